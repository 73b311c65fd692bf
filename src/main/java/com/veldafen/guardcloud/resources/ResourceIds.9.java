package com.veldafen.guardcloud.resources;

// Resource identifier constants for dimensions, colors, attributes, arrays and animations.
public final class ResourceIds {

  /**
   * Every constant here is a compile-time constant, so javac copies the literal into each class
   * that reads it. A changed value only reaches callers that are recompiled. Animation ids run
   * from 2130968576 for ctid_alpha to 2130968601 for umeng_socialize_slide_out_from_bottom, 26
   * consecutive values for 26 entries.
   */
  public static final class AnimRes {
    public static final int ctid_alpha = 2130968576;
    public static final int ctid_cycle = 2130968577;
    public static final int ctid_myanim = 2130968578;
    public static final int ctid_right_to_left_in = 2130968579;
    public static final int ctid_right_to_left_out = 2130968580;
    public static final int ctid_scale = 2130968581;
    public static final int dialog_enter = 2130968582;
    public static final int dialog_exit = 2130968583;
    public static final int focusview_show = 2130968584;
    public static final int list_anim = 2130968585;
    public static final int list_anim_layout = 2130968586;
    public static final int list_enter = 2130968587;
    public static final int list_exit = 2130968588;
    public static final int poi_popup_enter = 2130968589;
    public static final int poi_popup_exit = 2130968590;
    public static final int recorder = 2130968591;
    public static final int share_popup_enter = 2130968592;
    public static final int share_popup_exit = 2130968593;
    public static final int sign_popup_enter = 2130968594;
    public static final int sign_popup_exit = 2130968595;
    /**
     * The umeng_socialize_ entries hold the top six values of this block, 2130968596 to
     * 2130968601. The same holds in Dimen and ColorRes, where these entries take the highest ids
     * of their kind.
     */
    public static final int umeng_socialize_fade_in = 2130968596;
    public static final int umeng_socialize_fade_out = 2130968597;
    public static final int umeng_socialize_shareboard_animation_in = 2130968598;
    public static final int umeng_socialize_shareboard_animation_out = 2130968599;
    public static final int umeng_socialize_slide_in_from_bottom = 2130968600;
    public static final int umeng_socialize_slide_out_from_bottom = 2130968601;
  }

  /**
   * Dimension ids cover 2131361792 to 2131361827 with no gap, 36 values for 36 entries. They are
   * listed by name, not by value: text_size_small holds the lowest id and
   * umeng_socialize_pad_window_width the highest. The value next to a name says nothing about its
   * neighbours.
   */
  public static final class Dimen {
    public static final int activity_horizontal_margin = 2131361796;
    public static final int activity_vertical_margin = 2131361797;
    public static final int album_header_bar_height = 2131361802;
    public static final int album_header_btn_width = 2131361805;
    public static final int album_rooter_bar_height = 2131361806;
    public static final int album_rooter_bar_text_size = 2131361807;
    public static final int alphabet_size = 2131361825;
    public static final int bar_width_small = 2131361820;
    public static final int bottom_bar_height = 2131361799;
    public static final int inner_circle_radius = 2131361823;
    public static final int list_text_size = 2131361822;
    public static final int margin = 2131361818;
    public static final int outer_circle_radius = 2131361824;
    public static final int rim_width_small = 2131361821;
    public static final int select_color_checked_border = 2131361813;
    public static final int select_color_size = 2131361812;
    public static final int shadow_width = 2131361814;
    public static final int shutter_bottom_size = 2131361801;
    public static final int slidingmenu_offset = 2131361815;
    public static final int switch_bg_circle_height = 2131361811;
    public static final int switch_bg_circle_width = 2131361810;
    /**
     * This has the same simple name as Attr.text but a different id: 2131361819 against
     * 2130771996. After static-importing both nested classes, the bare name is an ambiguous
     * reference and does not compile, so keep the class qualifier.
     */
    public static final int text = 2131361819;
    public static final int text_size_big = 2131361794;
    public static final int text_size_middle = 2131361793;
    public static final int text_size_small = 2131361792;
    public static final int thumbnail_imageview_size = 2131361798;
    public static final int title_view_left_back_padding_left = 2131361803;
    public static final int title_view_left_back_padding_right = 2131361804;
    public static final int titlebar_height = 2131361795;
    public static final int top_menu_bar_height = 2131361800;
    public static final int umeng_socialize_pad_window_height = 2131361826;
    public static final int umeng_socialize_pad_window_width = 2131361827;
    public static final int video_bottom_bar_height = 2131361809;
    public static final int videodetails_textsize_time = 2131361808;
    public static final int wheel_progress_radius = 2131361816;
    public static final int wheel_progress_radius_small = 2131361817;
  }

  /**
   * Color ids fill 2131099648 through 2131099905 with no gap, 258 values for 258 entries, sorted
   * by name rather than value. Near-identical names such as gray, grey, darkgray, dark_gray and
   * dark_grey are separate entries with separate ids. Swapping one for another changes which
   * resource is looked up.
   */
  public static final class ColorRes {
    public static final int actionbar_background_end = 2131099669;
    public static final int actionbar_background_item_pressed_end = 2131099672;
    public static final int actionbar_background_item_pressed_start = 2131099671;
    public static final int actionbar_background_start = 2131099668;
    public static final int actionbar_separator = 2131099667;
    public static final int actionbar_title = 2131099670;
    public static final int aliceblue = 2131099787;
    public static final int ampm_text_color = 2131099711;
    public static final int antiquewhite = 2131099851;
    public static final int aqua = 2131099799;
    public static final int aquamarine = 2131099807;
    public static final int azure = 2131099795;
    public static final int ban_touming_black = 2131099889;
    public static final int beige = 2131099829;
    public static final int bisque = 2131099854;
    public static final int black = 2131099888;
    public static final int blanchedalmond = 2131099849;
    /**
     * blue and blue_focused sit on adjacent ids, 2131099716 and 2131099717. The same goes for red
     * and red_focused, 2131099725 and 2131099726. Each is still its own entry, so changing one
     * leaves the other as it was.
     */
    public static final int blue = 2131099716;
    public static final int blue_focused = 2131099717;
    public static final int blueviolet = 2131099770;
    public static final int brown = 2131099875;
    public static final int burlywood = 2131099853;
    public static final int cadetblue = 2131099794;
    public static final int calendar_header = 2131099722;
    public static final int calendar_selected_date_text = 2131099724;
    public static final int chartreuse = 2131099823;
    public static final int chocolate = 2131099860;
    public static final int circle_background = 2131099709;
    public static final int circle_map_color = 2131099662;
    public static final int color_list_normal0 = 2131099654;
    public static final int color_list_normal1 = 2131099656;
    public static final int color_list_pressed = 2131099655;
    public static final int color_orange = 2131099657;
    public static final int coral = 2131099865;
    public static final int cornflowerblue = 2131099782;
    public static final int cornsilk = 2131099840;
    public static final int crimson = 2131099752;
    public static final int ctid_bg_blue = 2131099746;
    public static final int ctid_bg_bluelight = 2131099747;
    public static final int ctid_bg_green = 2131099745;
    public static final int ctid_black = 2131099739;
    public static final int ctid_blue = 2131099741;
    public static final int ctid_green = 2131099743;
    public static final int ctid_main_bg = 2131099737;
    public static final int ctid_orange = 2131099740;
    public static final int ctid_red = 2131099742;
    public static final int ctid_txt_blue = 2131099744;
    public static final int ctid_white = 2131099738;
    public static final int cyan = 2131099798;
    public static final int dark = 2131099658;
    public static final int dark_blue = 2131099659;
    public static final int dark_gray = 2131099728;
    /**
     * dark_grey (2131099653) and dark_gray (2131099728) are unrelated ids despite the spelling.
     * Neither stands in for the other.
     */
    public static final int dark_grey = 2131099653;
    public static final int darkblue = 2131099779;
    public static final int darkcyan = 2131099802;
    public static final int darker_blue = 2131099719;
    public static final int darkgoldenrod = 2131099842;
    public static final int darkgray = 2131099885;
    public static final int darkgreen = 2131099822;
    public static final int darkkhaki = 2131099835;
    public static final int darkmagenta = 2131099764;
    public static final int darkolivegreen = 2131099826;
    public static final int darkorange = 2131099855;
    public static final int darkorchid = 2131099768;
    public static final int darkred = 2131099877;
    public static final int darksalmon = 2131099867;
    public static final int darkseagreen = 2131099817;
    public static final int darkslateblue = 2131099774;
    public static final int darkslategray = 2131099801;
    public static final int darkturquoise = 2131099800;
    public static final int darkviolet = 2131099767;
    public static final int date_picker_text_disabled = 2131099721;
    public static final int date_picker_text_normal = 2131099720;
    public static final int date_picker_view_animator = 2131099723;
    public static final int deeppink = 2131099756;
    public static final int deepskyblue = 2131099791;
    public static final int dialog_btn_normal_color = 2131099648;
    public static final int dialog_btn_press_color = 2131099649;
    public static final int dialog_content_btn_normal_color = 2131099650;
    public static final int dialog_content_btn_press_color = 2131099651;
    public static final int dimgray = 2131099887;
    public static final int divide_line = 2131099686;
    public static final int divider_dark_color = 2131099748;
    public static final int dodgerblue = 2131099786;
    public static final int done_text_color_disabled = 2131099713;
    public static final int done_text_color_normal = 2131099712;
    public static final int driver_line_color = 2131099701;
    public static final int firebrick = 2131099876;
    public static final int floralwhite = 2131099843;
    public static final int forestgreen = 2131099820;
    public static final int fuchsia = 2131099763;
    public static final int gainsboro = 2131099882;
    public static final int ghostwhite = 2131099776;
    public static final int gold = 2131099839;
    public static final int goldenrod = 2131099841;
    public static final int gray = 2131099886;
    public static final int green = 2131099821;
    public static final int greenyellow = 2131099825;
    public static final int grey = 2131099652;
    public static final int grey_black = 2131099663;
    public static final int grey_black_window = 2131099675;
    public static final int half_trans = 2131099684;
    public static final int honeydew = 2131099814;
    public static final int hotpink = 2131099755;
    public static final int indianred = 2131099874;
    public static final int indigo = 2131099769;
    public static final int input_text = 2131099688;
    public static final int input_text_hint = 2131099687;
    public static final int ivory = 2131099831;
    public static final int khaki = 2131099838;
    public static final int lavender = 2131099775;
    public static final int lavenderblush = 2131099753;
    public static final int lawngreen = 2131099824;
    public static final int lemonchiffon = 2131099836;
    public static final int light = 2131099661;
    public static final int light_blue = 2131099666;
    public static final int light_gray = 2131099727;
    public static final int lightblue = 2131099792;
    public static final int lightcoral = 2131099872;
    public static final int lightcyan = 2131099796;
    public static final int lightgoldenrodyellow = 2131099830;
    public static final int lightgreen = 2131099815;
    public static final int lightgrey = 2131099883;
    public static final int lightpink = 2131099750;
    public static final int lightsalmon = 2131099864;
    public static final int lightseagreen = 2131099805;
    public static final int lightskyblue = 2131099789;
    public static final int lightslategray = 2131099784;
    public static final int lightsteelblue = 2131099783;
    public static final int lightyellow = 2131099832;
    public static final int lime = 2131099819;
    public static final int limegreen = 2131099818;
    public static final int line_background = 2131099710;
    public static final int line_dark = 2131099729;
    public static final int linen = 2131099856;
    public static final int list_item_blue_color = 2131099704;
    public static final int list_item_gray_color = 2131099706;
    public static final int list_item_green_color = 2131099705;
    public static final int list_item_red_color = 2131099703;
    public static final int list_item_white_color = 2131099708;
    public static final int list_item_yellow_color = 2131099702;
    public static final int lock_pattern_select = 2131099692;
    public static final int lock_pattern_text = 2131099693;
    public static final int lock_pattern_unselect = 2131099691;
    public static final int magenta = 2131099762;
    public static final int main_color = 2131099664;
    public static final int main_color_window = 2131099676;
    public static final int maroon = 2131099878;
    public static final int mediumaquamarine = 2131099808;
    public static final int mediumblue = 2131099777;
    public static final int mediumorchid = 2131099766;
    public static final int mediumpurple = 2131099771;
    public static final int mediumseagreen = 2131099812;
    public static final int mediumslateblue = 2131099772;
    public static final int mediumspringgreen = 2131099809;
    public static final int mediumturquoise = 2131099804;
    public static final int mediumvioletred = 2131099757;
    public static final int midnightblue = 2131099778;
    public static final int mintcream = 2131099810;
    public static final int mistyrose = 2131099869;
    public static final int moccasin = 2131099846;
    public static final int navajowhite = 2131099850;
    public static final int navy = 2131099780;
    public static final int neutral_pressed = 2131099718;
    public static final int numbers_text_color = 2131099714;
    public static final int oldlace = 2131099844;
    public static final int olive = 2131099834;
    public static final int olivedrab = 2131099828;
    public static final int orange = 2131099847;
    public static final int orangered = 2131099866;
    public static final int orchid = 2131099758;
    public static final int page_background = 2131099694;
    public static final int palegoldenrod = 2131099837;
    public static final int palegreen = 2131099816;
    public static final int paleturquoise = 2131099797;
    public static final int palevioletred = 2131099754;
    public static final int papayawhip = 2131099848;
    public static final int peachpuff = 2131099858;
    public static final int peru = 2131099857;
    public static final int pick_task_leader_text_color = 2131099730;
    public static final int pick_task_text_color = 2131099731;
    public static final int pink = 2131099751;
    public static final int plum = 2131099760;
    public static final int pop_text_color_frame = 2131099733;
    public static final int popmenu_item_divide_line = 2131099683;
    public static final int popmenu_item_normal = 2131099681;
    public static final int popmenu_item_press = 2131099682;
    public static final int popmenu_item_text = 2131099680;
    public static final int powderblue = 2131099793;
    public static final int progress_wheel_color = 2131099707;
    public static final int purple = 2131099765;
    public static final int red = 2131099725;
    public static final int red_focused = 2131099726;
    public static final int reg_text_normal = 2131099700;
    public static final int reg_text_press = 2131099699;
    public static final int rosybrown = 2131099873;
    public static final int royalblue = 2131099781;
    public static final int saddlebrown = 2131099861;
    public static final int salmon = 2131099870;
    public static final int sandybrown = 2131099859;
    public static final int screenshot_save_normal = 2131099673;
    public static final int screenshot_save_press = 2131099674;
    public static final int screenshot_window_bg = 2131099677;
    public static final int screenshot_window_press = 2131099678;
    public static final int seagreen = 2131099813;
    public static final int seashell = 2131099862;
    public static final int setting_listitem_press = 2131099679;
    public static final int sienna = 2131099863;
    public static final int silver = 2131099884;
    /**
     * sky_blue (2131099695) and skyblue (2131099790) are distinct entries. The same holds for
     * light_blue against lightblue, and light_gray against lightgrey.
     */
    public static final int sky_blue = 2131099695;
    public static final int skyblue = 2131099790;
    public static final int slateblue = 2131099773;
    public static final int slategray = 2131099785;
    public static final int snow = 2131099871;
    public static final int springgreen = 2131099811;
    public static final int steelblue = 2131099788;
    public static final int tab_normal_grey = 2131099697;
    public static final int tab_normal_white = 2131099698;
    public static final int tab_select_blue = 2131099696;
    public static final int tab_text_color = 2131099665;
    public static final int tan = 2131099852;
    public static final int task_profile_textcolor = 2131099734;
    public static final int teal = 2131099803;
    public static final int thistle = 2131099759;
    public static final int tip_text_color = 2131099736;
    public static final int title_bar = 2131099685;
    public static final int title_bar_disable = 2131099690;
    public static final int title_bar_pressed = 2131099689;
    public static final int toast_pop_view_text_color = 2131099732;
    public static final int tomato = 2131099868;
    public static final int tran_dark = 2131099660;
    public static final int transparent = 2131099749;
    public static final int transparent_black = 2131099715;
    public static final int turquoise = 2131099806;
    /**
     * These sixteen umeng_socialize_ colors hold the last sixteen ids of the block, 2131099890 to
     * 2131099905.
     */
    public static final int umeng_socialize_color_group = 2131099891;
    public static final int umeng_socialize_comments_bg = 2131099890;
    public static final int umeng_socialize_divider = 2131099894;
    public static final int umeng_socialize_edit_bg = 2131099901;
    public static final int umeng_socialize_grid_divider_line = 2131099902;
    public static final int umeng_socialize_list_item_bgcolor = 2131099893;
    public static final int umeng_socialize_list_item_textcolor = 2131099892;
    public static final int umeng_socialize_shareactivity = 2131099904;
    public static final int umeng_socialize_shareactivitydefault = 2131099905;
    public static final int umeng_socialize_text_friends_list = 2131099897;
    public static final int umeng_socialize_text_share_content = 2131099898;
    public static final int umeng_socialize_text_time = 2131099895;
    public static final int umeng_socialize_text_title = 2131099896;
    public static final int umeng_socialize_text_ucenter = 2131099900;
    public static final int umeng_socialize_ucenter_bg = 2131099899;
    public static final int umeng_socialize_web_bg = 2131099903;
    public static final int usercenter_driver_line = 2131099881;
    public static final int usercenter_item_background = 2131099735;
    public static final int violet = 2131099761;
    public static final int wheat = 2131099845;
    public static final int white = 2131099879;
    public static final int whitesmoke = 2131099880;
    public static final int yellow = 2131099833;
    public static final int yellowgreen = 2131099827;
  }

  /**
   * Attribute ids are the lowest in this file. They run from 2130771968 for civ_border_width to
   * 2130771999 for direction, 32 consecutive values. Each other class starts a multiple of 65536
   * above this base: AnimRes 196608 above, ColorRes 327680, ArrayRes 458752 and Dimen 589824. No
   * block overlaps another, so within this file a value alone tells which class it belongs to.
   */
  public static final class Attr {
    public static final int animat_id = 2130771972;
    public static final int aspect = 2130771985;
    public static final int attachImage_background = 2130771994;
    public static final int attachText_background = 2130771993;
    public static final int attachText_text = 2130771992;
    public static final int barColor = 2130771977;
    public static final int barSpinCycleTime = 2130771981;
    public static final int barWidth = 2130771984;
    public static final int circleRadius = 2130771982;
    /**
     * The four civ_ attributes take the four lowest ids in value order width, color, overlay,
     * fill: 2130771968 to 2130771971. Their value order differs from their alphabetical order
     * here.
     */
    public static final int civ_border_color = 2130771969;
    public static final int civ_border_overlay = 2130771970;
    public static final int civ_border_width = 2130771968;
    public static final int civ_fill_color = 2130771971;
    public static final int color = 2130771986;
    public static final int direction = 2130771999;
    public static final int fillRadius = 2130771983;
    public static final int focus_fail_id = 2130771975;
    public static final int focus_focusing_id = 2130771973;
    public static final int focus_success_id = 2130771974;
    public static final int keyText = 2130771987;
    public static final int progressIndeterminate = 2130771976;
    /**
     * requiredField, valueEnable, valueHint, valueText and keyText occupy 2130771987 to 2130771991
     * in descending name order. Alphabetical position still carries no meaning for the value.
     */
    public static final int requiredField = 2130771991;
    public static final int rimColor = 2130771978;
    public static final int rimWidth = 2130771979;
    public static final int spinSpeed = 2130771980;
    public static final int text = 2130771996;
    public static final int textColor = 2130771997;
    public static final int textSize = 2130771998;
    public static final int valueEnable = 2130771990;
    public static final int valueHint = 2130771989;
    public static final int valueText = 2130771988;
    public static final int valueText_inputType = 2130771995;
  }

  /**
   * Array ids fill 2131230720 to 2131230753 with no gap, 34 values for 34 entries.
   * array_illegal_report_upload_select_media holds the lowest and rental_house_no_pass_reason the
   * highest.
   */
  public static final class ArrayRes {
    public static final int app_map_support = 2131230751;
    public static final int array_case_input_select_media = 2131230724;
    public static final int array_clue_dispose_select_media = 2131230725;
    public static final int array_illegal_report_upload_select_media = 2131230720;
    public static final int car_collect_capture_array = 2131230721;
    public static final int car_color = 2131230726;
    public static final int change_head_pic = 2131230746;
    public static final int collect_list_type = 2131230752;
    public static final int delivery_method_array = 2131230722;
    public static final int ee110_capture_array = 2131230748;
    public static final int env_string = 2131230735;
    public static final int func_array_cache_list = 2131230733;
    /**
     * The trailing 2 names a separate array with its own id, 2131230734, one above
     * func_array_cache_list. It is not an alias of it. The same holds for iccard_check_type_array2
     * and police_illeagl_park_menu_string2.
     */
    public static final int func_array_cache_list2 = 2131230734;
    public static final int func_array_upload_list = 2131230731;
    public static final int iccard_check_type_array = 2131230728;
    public static final int iccard_check_type_array2 = 2131230729;
    public static final int illegal_report_array = 2131230741;
    public static final int illegal_report_menu_array = 2131230740;
    public static final int kaoti_string = 2131230743;
    public static final int more_item6 = 2131230742;
    /**
     * no_pass_reason (2131230747) and rental_house_no_pass_reason (2131230753) are different
     * arrays. Choosing one does not pick up the other's entries.
     */
    public static final int no_pass_reason = 2131230747;
    public static final int notice_list_array = 2131230732;
    public static final int personal_collect_methods = 2131230730;
    public static final int police_illeagl_park_menu_string = 2131230737;
    public static final int police_illeagl_park_menu_string2 = 2131230739;
    public static final int publish_notice_select_media = 2131230723;
    public static final int publish_task_menu_string = 2131230738;
    public static final int rental_house_no_pass_reason = 2131230753;
    public static final int sex_string = 2131230727;
    public static final int task_status_array = 2131230745;
    public static final int train_category_string = 2131230736;
    public static final int use_module_array = 2131230744;
    public static final int user_group_pop = 2131230750;
    public static final int user_mrg = 2131230749;
  }
}
