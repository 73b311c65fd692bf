package com.veldafen.guardcloud.resources;

/**
 * Resource id constants: the view id constants (IdRes) and the drawable
 * constants (DrawableRes) that the application's resource table defines.
 */
public final class ResourceIds {
    
	/**
	 * Each value follows Android's resource id layout 0xPPTTEEEE: the package byte, then the type
	 * byte, then a 16-bit entry index. Every drawable here has prefix 0x7F02. For example,
	 * 2130837504 = 0x7F020000 is package 0x7F, type 0x02, entry 0. The values must match the
	 * resource table packaged with the app. If they drift, a lookup loads a different drawable or
	 * fails with Resources.NotFoundException.
	 */
	public static final class DrawableRes {
		/**
		 * Drawable entries are numbered consecutively in name order, starting at entry 0 here.
		 * Inserting, removing or renaming one drawable renumbers every entry after it. The ids are
		 * therefore regenerated from the resources as a whole, not edited one at a time.
		 */
		public static final int add_icon = 2130837504;
		public static final int add_load_icon = 2130837505;
		public static final int adv3 = 2130837506;
		public static final int apply_fail = 2130837507;
		public static final int apply_ongoing = 2130837508;
		public static final int apply_success = 2130837509;
		public static final int audio2 = 2130837510;
		public static final int back_img_icon = 2130837511;
		public static final int banner0 = 2130837512;
		public static final int banner1 = 2130837513;
		public static final int banner2 = 2130837514;
		public static final int banner3 = 2130837515;
		public static final int banner4 = 2130837516;
		public static final int banner5 = 2130837517;
		public static final int blue_wrapper_bg = 2130837518;
		public static final int border_dotted_line = 2130837519;
		public static final int btn_audio_play_start = 2130837520;
		public static final int btn_audio_play_stop = 2130837521;
		public static final int btn_check_disable = 2130837522;
		public static final int btn_check_normal = 2130837523;
		public static final int btn_check_pressed = 2130837524;
		public static final int btn_check_selector = 2130837525;
		public static final int btn_disenable = 2130837526;
		public static final int btn_normal = 2130837527;
		public static final int btn_pressed = 2130837528;
		public static final int btn_tran_pause = 2130837529;
		public static final int btn_tran_play = 2130837530;
		public static final int btn_upload_wait = 2130837531;
		public static final int cache_check_normal = 2130837532;
		public static final int cache_check_press = 2130837533;
		public static final int cache_check_selector = 2130837534;
		public static final int call = 2130837535;
		public static final int cancel_text_press = 2130837536;
		public static final int cancel_text_selector = 2130837537;
		public static final int car_demo_img = 2130837538;
		public static final int car_range = 2130837539;
		public static final int check_normal = 2130837540;
		public static final int check_result = 2130837541;
		public static final int check_select = 2130837542;
		public static final int check_selector = 2130837543;
		public static final int chqj = 2130837544;
		public static final int chqj_show = 2130837545;
		public static final int cn = 2130837546;
		public static final int collect_icon_car = 2130837547;
		public static final int collect_icon_house = 2130837548;
		public static final int collect_icon_illegal = 2130837549;
		public static final int collect_icon_personnel = 2130837550;
		public static final int corner1 = 2130837551;
		public static final int corner2 = 2130837552;
		public static final int corner3 = 2130837553;
		public static final int corner4 = 2130837554;
		/**
		 * count0 through count9 are consecutive, 2130837555 to 2130837564. So count0 + n equals
		 * the id for digit n (0..9) only while no other drawable name sorts between them. An n
		 * outside 0..9 gives a neighbouring drawable, not an error.
		 */
		public static final int count0 = 2130837555;
		public static final int count1 = 2130837556;
		public static final int count2 = 2130837557;
		public static final int count3 = 2130837558;
		public static final int count4 = 2130837559;
		public static final int count5 = 2130837560;
		public static final int count6 = 2130837561;
		public static final int count7 = 2130837562;
		public static final int count8 = 2130837563;
		public static final int count9 = 2130837564;
		public static final int cp = 2130837565;
		public static final int cqjj = 2130837566;
		public static final int cqjj_show = 2130837567;
		public static final int cqqj = 2130837568;
		public static final int cqqj_show = 2130837569;
		public static final int ctid_btn_start = 2130837570;
		public static final int ctid_downali = 2130837571;
		public static final int ctid_downali_just = 2130837572;
		public static final int ctid_face_make = 2130837573;
		public static final int ctid_fail = 2130837574;
		public static final int ctid_forntali_just = 2130837575;
		public static final int ctid_img = 2130837576;
		/**
		 * ctid_img_0 through ctid_img_9 run consecutively from 2130837577 to 2130837586.
		 * ctid_img_bag_botn follows at 2130837587, so ctid_img_0 + 10 lands on that unrelated
		 * drawable.
		 */
		public static final int ctid_img_0 = 2130837577;
		public static final int ctid_img_1 = 2130837578;
		public static final int ctid_img_2 = 2130837579;
		public static final int ctid_img_3 = 2130837580;
		public static final int ctid_img_4 = 2130837581;
		public static final int ctid_img_5 = 2130837582;
		public static final int ctid_img_6 = 2130837583;
		public static final int ctid_img_7 = 2130837584;
		public static final int ctid_img_8 = 2130837585;
		public static final int ctid_img_9 = 2130837586;
		public static final int ctid_img_bag_botn = 2130837587;
		public static final int ctid_img_count_1 = 2130837588;
		public static final int ctid_img_count_2 = 2130837589;
		public static final int ctid_img_count_3 = 2130837590;
		public static final int ctid_img_createrandom_btn = 2130837591;
		public static final int ctid_img_wait = 2130837592;
		public static final int ctid_liftali = 2130837593;
		public static final int ctid_liftali1 = 2130837594;
		public static final int ctid_line = 2130837595;
		public static final int ctid_miaodaianim = 2130837596;
		public static final int ctid_miaodaianimleft = 2130837597;
		public static final int ctid_miaodaianimnod = 2130837598;
		public static final int ctid_miaodaianimright = 2130837599;
		public static final int ctid_rightali = 2130837600;
		public static final int ctid_rightali1 = 2130837601;
		public static final int ctid_slog = 2130837602;
		public static final int ctid_success = 2130837603;
		public static final int ctid_success_6 = 2130837604;
		public static final int ctid_upali = 2130837605;
		public static final int ctid_upali_just = 2130837606;
		public static final int ctid_waiting_anim = 2130837607;
		public static final int ctidphonedown = 2130837608;
		public static final int ctidphoneup = 2130837609;
		public static final int prirorex = 2130837610;
		public static final int current_location_icon = 2130837611;
		public static final int custom_progress_normal = 2130837612;
		public static final int custom_progress_press = 2130837613;
		public static final int custom_progressbar = 2130837614;
		public static final int custom_progressbar_res = 2130837615;
		public static final int dark_point_icon = 2130837616;
		public static final int default_placeholder_picture = 2130837617;
		public static final int default_ptr_rotate = 2130837618;
		public static final int default_rank_user_head = 2130837619;
		public static final int default_welcome = 2130837620;
		public static final int delete_icon = 2130837621;
		public static final int dialog_background = 2130837622;
		public static final int dialog_btn_selector = 2130837623;
		public static final int dialog_negative_btn_text = 2130837624;
		public static final int dialog_positive_btn_text = 2130837625;
		public static final int dot = 2130837626;
		public static final int ee110_anim = 2130837627;
		public static final int empty_listview = 2130837628;
		public static final int empty_pic = 2130837629;
		public static final int end_icon = 2130837630;
		public static final int exec_destination_icon = 2130837631;
		public static final int file_bottom_play_icon = 2130837632;
		public static final int file_pull_down_bg = 2130837633;
		public static final int file_type_apk = 2130837634;
		public static final int file_type_audio = 2130837635;
		public static final int file_type_excel = 2130837636;
		public static final int file_type_other = 2130837637;
		public static final int file_type_pdf = 2130837638;
		public static final int file_type_ppt = 2130837639;
		public static final int file_type_txt = 2130837640;
		public static final int file_type_word = 2130837641;
		public static final int file_type_xml = 2130837642;
		public static final int first = 2130837643;
		public static final int first_rank_user_head = 2130837644;
		public static final int first_setting_nickname1 = 2130837645;
		public static final int first_setting_nickname2 = 2130837646;
		public static final int fit_loc = 2130837647;
		public static final int float_view_bg = 2130837648;
		public static final int focus_focusing = 2130837649;
		public static final int gesture_default = 2130837650;
		public static final int gradient = 2130837651;
		public static final int gray_rank_icon = 2130837652;
		public static final int gray_wrapper_bg = 2130837653;
		public static final int green_wrapper_bg = 2130837654;
		public static final int house_demo_img = 2130837655;
		public static final int house_num_img = 2130837656;
		public static final int ic_call_btn = 2130837657;
		public static final int icon = 2130837658;
		public static final int icon_auto_login = 2130837659;
		public static final int icon_auto_pass = 2130837660;
		public static final int icon_checkbox_checked = 2130837661;
		public static final int icon_checkbox_unchecked = 2130837662;
		public static final int icon_nav_passway = 2130837663;
		public static final int icon_user_header = 2130837664;
		public static final int idcard_demo_img = 2130837665;
		public static final int illegal_park_icon = 2130837666;
		public static final int indicator_list_expand = 2130837667;
		public static final int indicator_list_expand_press = 2130837668;
		public static final int indicator_list_unexpand = 2130837669;
		public static final int indicator_sword_selector = 2130837670;
		public static final int input_frame_bg = 2130837671;
		public static final int list_divider_line = 2130837672;
		public static final int list_normal = 2130837673;
		public static final int list_select = 2130837674;
		public static final int list_selector = 2130837675;
		public static final int listview_background = 2130837676;
		public static final int load_data_normal = 2130837677;
		public static final int load_data_selector = 2130837678;
		public static final int loading1 = 2130837679;
		public static final int loc_market_normal = 2130837680;
		public static final int location_icon = 2130837681;
		public static final int lock_tip_checked = 2130837682;
		public static final int lock_tip_normal = 2130837683;
		public static final int lock_tip_selector = 2130837684;
		public static final int login_btn_border = 2130837685;
		public static final int login_btn_normal = 2130837686;
		public static final int login_btn_press = 2130837687;
		public static final int login_btn_selector = 2130837688;
		public static final int login_icon = 2130837689;
		public static final int main_icon_bouns = 2130837690;
		public static final int main_icon_clue_dispose = 2130837691;
		public static final int main_icon_collect = 2130837692;
		public static final int main_icon_manhunt = 2130837693;
		public static final int main_icon_message = 2130837694;
		public static final int main_icon_micro_police_station = 2130837695;
		public static final int main_icon_patrol = 2130837696;
		public static final int main_icon_publish_task = 2130837697;
		public static final int main_icon_qf_task = 2130837698;
		public static final int main_icon_rental_house_mrg = 2130837699;
		public static final int main_icon_report = 2130837700;
		public static final int main_icon_sign = 2130837701;
		public static final int main_icon_train = 2130837702;
		public static final int main_task_count_background = 2130837703;
		public static final int map_all_normal = 2130837704;
		public static final int map_all_pressed = 2130837705;
		public static final int map_all_selector = 2130837706;
		public static final int map_back_normal = 2130837707;
		public static final int map_back_press = 2130837708;
		public static final int map_back_selector = 2130837709;
		public static final int map_bottom_bg = 2130837710;
		public static final int map_bottom_ok = 2130837711;
		public static final int map_center_normal = 2130837712;
		public static final int map_center_pressed = 2130837713;
		public static final int map_center_selector = 2130837714;
		public static final int map_enter_icon = 2130837715;
		public static final int map_left_normal = 2130837716;
		public static final int map_left_press = 2130837717;
		public static final int map_left_selector = 2130837718;
		public static final int map_marker_pop = 2130837719;
		public static final int map_right_normal = 2130837720;
		public static final int map_right_press = 2130837721;
		public static final int map_right_selector = 2130837722;
		public static final int map_switch_bg = 2130837723;
		public static final int mass_user_icon = 2130837724;
		public static final int message = 2130837725;
		public static final int message_icon = 2130837726;
		public static final int more = 2130837727;
		public static final int more_icon = 2130837728;
		public static final int more_menu = 2130837729;
		public static final int nav_location = 2130837730;
		public static final int navigation_next_item = 2130837731;
		public static final int new_delete = 2130837732;
		public static final int online_address = 2130837733;
		public static final int online_call = 2130837734;
		public static final int online_organization = 2130837735;
		public static final int online_signature = 2130837736;
		public static final int orange_rank_icon = 2130837737;
		public static final int passby_icon = 2130837738;
		public static final int patrol_distance_icon = 2130837739;
		public static final int person_range = 2130837740;
		public static final int pick_photo = 2130837741;
		public static final int pins = 2130837742;
		public static final int poi_select = 2130837743;
		public static final int popup_bar_press = 2130837744;
		public static final int pull_down_bottom_right = 2130837745;
		public static final int pull_refresh = 2130837746;
		public static final int pulldown = 2130837747;
		public static final int pushup = 2130837748;
		public static final int pwd_hide = 2130837749;
		public static final int pwd_show = 2130837750;
		public static final int qr_code = 2130837751;
		/**
		 * Name order, not digit order, fixes these values: r_eight is 2130837753 and r_zero is
		 * 2130837762. An offset from r_zero therefore does not reach r_one to r_nine; each digit
		 * needs its own constant. r_driver sorts first at 2130837752.
		 */
		public static final int r_driver = 2130837752;
		public static final int r_eight = 2130837753;
		public static final int r_five = 2130837754;
		public static final int r_four = 2130837755;
		public static final int r_nine = 2130837756;
		public static final int r_one = 2130837757;
		public static final int r_seven = 2130837758;
		public static final int r_six = 2130837759;
		public static final int r_three = 2130837760;
		public static final int r_two = 2130837761;
		public static final int r_zero = 2130837762;
		public static final int recent_photo = 2130837763;
		public static final int recog_background = 2130837764;
		public static final int record_button = 2130837765;
		public static final int record_line = 2130837766;
		public static final int red_rank_icon = 2130837767;
		public static final int red_wrapper_bg = 2130837768;
		public static final int refresh_failed = 2130837769;
		public static final int register_category_left = 2130837770;
		public static final int register_category_right = 2130837771;
		public static final int register_img01 = 2130837772;
		public static final int register_img02 = 2130837773;
		public static final int register_img03 = 2130837774;
		public static final int relocation_bg = 2130837775;
		public static final int relocation_bg_press = 2130837776;
		public static final int relocation_bg_selector = 2130837777;
		public static final int request_location = 2130837778;
		public static final int rob_action_selector = 2130837779;
		public static final int rob_frame_close = 2130837780;
		public static final int rob_order_action_normal = 2130837781;
		public static final int rob_order_action_press = 2130837782;
		public static final int sample_3 = 2130837783;
		public static final int sample_4 = 2130837784;
		public static final int score_bonus1 = 2130837785;
		public static final int score_bonus2 = 2130837786;
		public static final int score_icon = 2130837787;
		public static final int score_little_icon = 2130837788;
		public static final int score_rank_btn = 2130837789;
		public static final int scrubber_control_normal_holo = 2130837790;
		public static final int scrubber_control_pressed_holo = 2130837791;
		public static final int scrubber_primary_mtrl_alpha = 2130837792;
		public static final int scrubber_track_holo_dark = 2130837793;
		public static final int search_bg = 2130837794;
		public static final int search_icon = 2130837795;
		public static final int search_input = 2130837796;
		public static final int second = 2130837797;
		public static final int seek_bar_progress = 2130837798;
		public static final int seek_bar_thumb = 2130837799;
		public static final int seekbar = 2130837800;
		public static final int seekbar_normal = 2130837801;
		public static final int seekbar_progress = 2130837802;
		public static final int select_reg_normal = 2130837803;
		public static final int select_reg_press = 2130837804;
		public static final int selector_checkbox_square = 2130837805;
		public static final int shadow = 2130837806;
		public static final int share = 2130837807;
		public static final int sign_btn_background = 2130837808;
		public static final int sign_btn_normal = 2130837809;
		public static final int sign_btn_pressed = 2130837810;
		public static final int sign_fail = 2130837811;
		public static final int sign_success = 2130837812;
		public static final int single_check_normal = 2130837813;
		public static final int single_check_select = 2130837814;
		public static final int single_check_selector = 2130837815;
		public static final int skip = 2130837816;
		public static final int slide_icon_exit = 2130837817;
		public static final int slide_icon_help = 2130837818;
		public static final int slide_icon_info = 2130837819;
		public static final int slide_icon_message = 2130837820;
		public static final int slide_icon_qrcode = 2130837821;
		public static final int slide_icon_setting = 2130837822;
		public static final int slide_icon_suggestion = 2130837823;
		public static final int star_level_progress = 2130837824;
		public static final int star_normal = 2130837825;
		public static final int star_press = 2130837826;
		public static final int start_icon = 2130837827;
		public static final int start_route_icon = 2130837828;
		public static final int sword = 2130837829;
		public static final int task_item_address = 2130837830;
		public static final int task_item_category = 2130837831;
		public static final int task_item_time = 2130837832;
		public static final int team_mate_location = 2130837833;
		public static final int temp_add = 2130837834;
		public static final int third = 2130837835;
		public static final int umeng_socialize_back_icon = 2130837836;
		public static final int umeng_socialize_btn_bg = 2130837837;
		public static final int umeng_socialize_copy = 2130837838;
		public static final int umeng_socialize_copyurl = 2130837839;
		public static final int umeng_socialize_delete = 2130837840;
		public static final int umeng_socialize_edit_bg = 2130837841;
		public static final int umeng_socialize_fav = 2130837842;
		public static final int umeng_socialize_light_bar_bg_pad = 2130837843;
		public static final int umeng_socialize_menu_default = 2130837844;
		public static final int umeng_socialize_more = 2130837845;
		public static final int umeng_socialize_nav_bar_bg_pad = 2130837846;
		public static final int umeng_socialize_oauth_check_off = 2130837847;
		public static final int umeng_socialize_oauth_check_on = 2130837848;
		public static final int umeng_socialize_qq = 2130837849;
		public static final int umeng_socialize_qzone = 2130837850;
		public static final int umeng_socialize_share_music = 2130837851;
		public static final int umeng_socialize_share_video = 2130837852;
		public static final int umeng_socialize_share_web = 2130837853;
		public static final int umeng_socialize_sina = 2130837854;
		public static final int umeng_socialize_wechat = 2130837855;
		public static final int umeng_socialize_wxcircle = 2130837856;
		public static final int unread_message_background = 2130837857;
		public static final int user_check_normal = 2130837858;
		public static final int user_check_select = 2130837859;
		public static final int user_check_selector = 2130837860;
		public static final int user_delete_normal = 2130837861;
		public static final int user_delete_press = 2130837862;
		public static final int user_gridview_item_delete_selector = 2130837863;
		public static final int user_icon = 2130837864;
		public static final int user_map_icon_blue = 2130837865;
		public static final int user_map_icon_light_blue = 2130837866;
		public static final int user_map_icon_police_station = 2130837867;
		public static final int user_map_icon_red = 2130837868;
		public static final int user_map_icon_yellow = 2130837869;
		public static final int usualload_location = 2130837870;
		public static final int view_click_selector = 2130837871;
		public static final int view_line_bg = 2130837872;
		public static final int volume = 2130837873;
		/**
		 * volume0 at 2130837874 is followed by volume01 to volume10 (2130837875 to 2130837884),
		 * which makes volume0 + n the nth level for n in 0..10. The plain volume at 2130837873
		 * sits just before the run and is not level 0.
		 */
		public static final int volume0 = 2130837874;
		public static final int volume01 = 2130837875;
		public static final int volume02 = 2130837876;
		public static final int volume03 = 2130837877;
		public static final int volume04 = 2130837878;
		public static final int volume05 = 2130837879;
		public static final int volume06 = 2130837880;
		public static final int volume07 = 2130837881;
		public static final int volume08 = 2130837882;
		public static final int volume09 = 2130837883;
		public static final int volume10 = 2130837884;
		public static final int waiting = 2130837885;
		/**
		 * This welcome_bg is a drawable id (prefix 0x7F02). IdRes.welcome_bg has the same name but
		 * the different value 2131427986, and the two are not interchangeable. Passing one where
		 * the other's type is expected finds the wrong resource or none.
		 */
		public static final int welcome_bg = 2130837886;
		public static final int wheel_bg = 2130837887;
		public static final int wheel_left = 2130837888;
		public static final int wheel_right = 2130837889;
		public static final int wheel_val = 2130837890;
		public static final int white_wrapper_bg = 2130837891;
		public static final int wj_user_icon = 2130837892;
		public static final int wjr_main_icon_collect = 2130837893;
		public static final int wjr_main_icon_message = 2130837894;
		public static final int wjr_main_icon_online = 2130837895;
		public static final int wjr_main_icon_online_user = 2130837896;
		public static final int wjr_main_icon_partol = 2130837897;
		public static final int wjr_main_icon_publish_task = 2130837898;
		public static final int wjr_main_icon_register_check = 2130837899;
		public static final int wjr_main_icon_rental_house_mrg = 2130837900;
		public static final int wjr_main_icon_sign = 2130837901;
		public static final int wjr_main_icon_task_exec = 2130837902;
		public static final int wjr_main_icon_task_record = 2130837903;
		public static final int wjr_main_icon_user_mrg = 2130837904;
		public static final int yellow_rank_icon = 2130837905;
		public static final int yellow_wrapper_bg = 2130837906;
		public static final int zoom_add = 2130837907;
		/**
		 * Last drawable entry: 2130837908 - 2130837504 = 404, so entry 0x194 and 405 drawables in
		 * all. Its 16-bit entry field leaves room far beyond this count.
		 */
		public static final int zoom_delete = 2130837908;
	}
	
	/**
	 * View ids share the prefix 0x7F0B. For example, 2131427520 = 0x7F0B00C0 is entry 192 of that
	 * type. Unlike the drawables, these values do not follow the order of the names listed here;
	 * they are scattered between 2131427402 and 2131428503. Code must never derive one view id
	 * from another by arithmetic.
	 */
	public static final class IdRes {
        /**
         * The values fit in a positive int because the package byte 0x7F is below 0x80. They can
         * be stored, compared and used as keys like any other int.
         */
        public static final int view_error_page = 2131427520;
        public static final int view_map = 2131427724;
        public static final int view_map_final = 2131428466;
        public static final int view_map_layout = 2131428240;
        public static final int view_map_start = 2131428464;
        public static final int view_map_view = 2131428241;
        public static final int viewid = 2131427402;
        public static final int viewmap = 2131428357;
        public static final int viewpager = 2131428292;
        public static final int virtual_person_view = 2131427922;
        public static final int wait_comment_task_count = 2131428442;
        public static final int wait_exec_task_count = 2131428021;
        public static final int wait_pick_task_count = 2131428020;
        public static final int want_collect = 2131428014;
        public static final int webView = 2131427926;
        public static final int webview_summary = 2131427530;
        /**
         * This is the view id named welcome_bg, distinct from DrawableRes.welcome_bg (2130837886).
         * It is for findViewById and must not be passed to drawable loading.
         */
        public static final int welcome_bg = 2131427986;
        public static final int wfjb = 2131428022;
        public static final int whcd = 2131427545;
        public static final int whcd_layout = 2131427650;
        public static final int whcd_layout2 = 2131427649;
        public static final int wheel = 2131428196;
        public static final int work_place = 2131428269;
        public static final int work_unit = 2131427406;
        public static final int wujian_group = 2131428455;
        public static final int xexpandablelistview = 2131427615;
        public static final int xlistview = 2131427464;
        /**
         * The xlistview_footer_* ids are not sequential in name order: content is 2131428496,
         * progressbar 2131428497 and hint_textview 2131428498. Each is looked up by its own
         * constant.
         */
        public static final int xlistview_footer_content = 2131428496;
        public static final int xlistview_footer_hint_textview = 2131428498;
        public static final int xlistview_footer_progressbar = 2131428497;
        /**
         * The header ids fall in one block, 2131428499 to 2131428503, but in a different order
         * from the names: content 499, text 500, hint_textview 501, time 502, progressbar 503.
         * Adjacency of values says nothing about which view comes next.
         */
        public static final int xlistview_header_content = 2131428499;
        public static final int xlistview_header_hint_textview = 2131428501;
        public static final int xlistview_header_progressbar = 2131428503;
        public static final int xlistview_header_text = 2131428500;
        public static final int xlistview_header_time = 2131428502;
        public static final int xqpcs = 2131428213;
        public static final int xqpcs_input = 2131428246;
        public static final int xqpcs_layout = 2131428245;
        public static final int xscl = 2131428445;
        public static final int year = 2131428390;
        /**
         * Ids ending in _check, _check_layout, _layout, _status_layout and _status_text come in
         * families sharing a prefix, yet their values are unrelated. For example,
         * ywfp_check_layout is 2131427636 and ywfp_layout is 2131427563. Each view is looked up by
         * its own constant.
         */
        public static final int ywfp_check = 2131427637;
        public static final int ywfp_check_layout = 2131427636;
        public static final int ywfp_layout = 2131427563;
        public static final int ywfp_status_layout = 2131427741;
        public static final int ywfp_status_text = 2131427742;
        public static final int ywjj_check = 2131427639;
        public static final int ywjj_check_layout = 2131427638;
        public static final int ywjj_layout = 2131427558;
        public static final int ywjj_status_layout = 2131427737;
        public static final int ywjj_status_text = 2131427738;
        public static final int ywjjxx_layout = 2131427671;
        public static final int yxjjd_input = 2131427673;
        public static final int yxjjd_layout = 2131427672;
        public static final int yxywjjd = 2131427560;
        public static final int zcdpcs_input = 2131428045;
        public static final int zcdpcs_layout = 2131428044;
        public static final int zcxxsh = 2131428443;
        public static final int zoom_layout = 2131427862;
        /**
         * zsfjgjzd_input has no matching _layout constant in this class, unlike most _input ids
         * here. A lookup of such a layout id by name would fail at compile time rather than at run
         * time.
         */
        public static final int zsfjgjzd_input = 2131427669;
        public static final int zuiji = 2131428025;
        public static final int zwxl = 2131428024;
        public static final int zy_input = 2131427659;
        public static final int zy_layout = 2131427658;
        public static final int zy_layout2 = 2131427657;
        public static final int zyjj_input = 2131427665;
        public static final int zyjj_layout = 2131427664;
        public static final int zzmm = 2131427544;
        public static final int zzmm_input = 2131427656;
        public static final int zzmm_layout = 2131427655;
        public static final int zzmm_layout2 = 2131427654;
    }
}
