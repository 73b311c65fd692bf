package com.veldafen.guardcloud.resources;

/**
 * Holder only for the nested constant table below. Every member is static, so nothing here depends
 * on an instance being created.
 */
public final class ResourceIds
{
  /**
   * Every field is a `static final int` initialised with a literal, so each is a compile-time
   * constant. The compiler copies the number into any class that names it, and such classes keep
   * the old number until they are recompiled. Because these are constants, they can also be used
   * directly as `case` labels in a `switch` on an int.
   */
  public static final class IdRes
  {
    /**
     * Fields are ordered by name, not by value, and position says nothing about the number. Here
     * blank2_listview is 2131428310, while the next line, bmapView, is the much lower 2131427592.
     * Values are not ascending down the list, so a lookup must go through the name.
     */
    public static final int blank2_listview = 2131428310;
    public static final int bmapView = 2131427592;
    public static final int borthday = 2131428092;
    public static final int borthday_layout = 2131428091;
    public static final int borthday_layout2 = 2131428489;
    public static final int bottom = 2131428029;
    public static final int bottom_add_view = 2131427617;
    public static final int bottom_btn_layout = 2131427912;
    public static final int bottom_button = 2131427578;
    public static final int bottom_function_bar = 2131428317;
    public static final int bottom_layout = 2131427468;
    public static final int bottom_panel = 2131427875;
    public static final int bottom_search_layout = 2131427911;
    /**
     * btn1, btn2 and btn3 are 2131427621, 2131427622 and 2131427623, each one more than the last.
     * That adjacency is only a property of these literal numbers. Code that computes btn1 + 1
     * instead of naming btn2 gets the right view only while the literals stay consecutive.
     */
    public static final int btn1 = 2131427621;
    public static final int btn2 = 2131427622;
    public static final int btn3 = 2131427623;
    public static final int btn_apply_role = 2131427581;
    public static final int btn_change_pwd_hand_up = 2131427441;
    public static final int btn_check_no_pass = 2131428259;
    public static final int btn_check_pass = 2131428260;
    public static final int btn_close = 2131428342;
    public static final int btn_commit = 2131427459;
    public static final int btn_confirm = 2131427401;
    public static final int btn_dialog_negative = 2131427848;
    public static final int btn_dialog_positive = 2131427847;
    public static final int btn_leave_tenantries = 2131428227;
    public static final int btn_modify = 2131428041;
    public static final int btn_quality_judge = 2131427834;
    public static final int btn_report = 2131427506;
    public static final int btn_search = 2131427614;
    public static final int btn_setting = 2131427836;
    public static final int btn_share = 2131428343;
    public static final int btn_sign = 2131427422;
    public static final int btn_start = 2131427832;
    public static final int btn_start_check = 2131427835;
    public static final int btn_upvote = 2131428431;
    public static final int bus_station = 2131427564;
    public static final int buttom_layout = 2131427686;
    public static final int button = 2131428294;
    public static final int buttons_include = 2131427685;
    public static final int cache_btn = 2131427518;
    public static final int call_phone = 2131427384;
    public static final int camera_view = 2131427469;
    public static final int can_exchange_count = 2131428284;
    public static final int cancel_btn = 2131427745;
    public static final int capture_btn = 2131427954;
    public static final int capture_ib = 2131427470;
    public static final int capture_record = 2131427456;
    public static final int car_address = 2131427703;
    public static final int car_category_layout = 2131427718;
    public static final int car_category_text = 2131427719;
    public static final int car_collect_layout = 2131427700;
    public static final int car_color = 2131427702;
    public static final int car_color_layout = 2131427723;
    public static final int car_layout = 2131427916;
    public static final int car_num = 2131428151;
    public static final int car_num_title = 2131427693;
    public static final int car_number = 2131427701;
    public static final int car_photo = 2131427632;
    public static final int car_toast = 2131427917;
    public static final int car_view = 2131427918;
    public static final int card_layout = 2131427919;
    public static final int card_toast = 2131427920;
    public static final int carnum_input = 2131428132;
    public static final int case_input = 2131428451;
    public static final int category = 2131428460;
    public static final int category_layout = 2131427898;
    public static final int cb_message_center_select = 2131427984;
    public static final int cb_nerver_show_tip = 2131427630;
    public static final int ce_type = 2131427971;
    public static final int certificate_type = 2131427709;
    public static final int certificate_type_layout = 2131427376;
    public static final int certificate_type_text = 2131427377;
    public static final int check = 2131427696;
    public static final int check_again_layout = 2131428338;
    public static final int check_btn = 2131428339;
    public static final int check_button = 2131428038;
    public static final int check_count = 2131428444;
    public static final int check_layout = 2131427572;
    public static final int check_no_pass_info = 2131428257;
    public static final int check_not_pass_reason = 2131427577;
    public static final int check_personnel_background_info = 2131428084;
    public static final int check_result = 2131427573;
    public static final int check_result_description = 2131428335;
    public static final int check_result_img = 2131428333;
    public static final int check_result_status = 2131428334;
    public static final int check_state = 2131428271;
    public static final int check_status = 2131428147;
    public static final int check_string = 2131428170;
    public static final int check_time = 2131427575;
    public static final int check_toast = 2131428438;
    public static final int checker = 2131427574;
    public static final int child_listview = 2131428049;
    public static final int child_ll_type = 2131427510;
    public static final int child_tv_type = 2131427511;
    public static final int child_type_layout = 2131427477;
    public static final int choose_mainload = 2131428314;
    public static final int choose_subload = 2131428315;
    public static final int choose_task_module = 2131428457;
    public static final int choose_user_group_text = 2131427744;
    public static final int cjzd_input = 2131427667;
    /**
     * cjzd_text holds the highest value in the table, 2131428495, which is 0x7F0B048F with a low
     * part of 1167. Together with date at low part 0, this gives the full span of entries shown.
     */
    public static final int cjzd_text = 2131428495;
    public static final int clean_text = 2131427962;
    public static final int clear_btn = 2131428154;
    public static final int clear_cache_layout = 2131427414;
    public static final int click_refresh = 2131427998;
    public static final int client = 2131427371;
    public static final int close = 2131428394;
    public static final int close_pop = 2131428034;
    public static final int close_reason = 2131427762;
    public static final int close_time = 2131427759;
    public static final int close_time_string = 2131427758;
    /**
     * The clue_* names here are related but are not numbered consecutively. For example,
     * clue_check_dispose_layout is 2131427442 and clue_child_type_layout is 2131427451. Grouping
     * by name prefix tells you nothing about how close the values are.
     */
    public static final int clue_check_dispose_layout = 2131427442;
    public static final int clue_child_type_layout = 2131427451;
    public static final int clue_child_type_text = 2131427452;
    public static final int clue_code_layout = 2131427977;
    public static final int clue_dispose = 2131428453;
    public static final int clue_dispose_big_type_layout = 2131427485;
    public static final int clue_dispose_remark_layout = 2131427489;
    public static final int clue_dispose_small_type_layout = 2131427487;
    public static final int clue_not_open_tip = 2131427499;
    public static final int clue_pre_dispose_content = 2131427460;
    public static final int clue_report = 2131428446;
    public static final int clue_status = 2131427498;
    public static final int clue_sub_type_layout = 2131427448;
    public static final int clue_sub_type_text = 2131427449;
    public static final int clue_topic = 2131427497;
    /**
     * The clue type rows form one consecutive run from 2131427445 to 2131427453. The order is
     * layout, text, divider for the type, then the same three for the sub type and the child type.
     * clue_type_layout is 445, clue_type_text is 446 and divide_clue_type is 447, but the divider
     * sits dozens of lines lower in this list because of the name sort.
     */
    public static final int clue_type_layout = 2131427445;
    public static final int clue_type_text = 2131427446;
    public static final int code_btn = 2131427367;
    public static final int code_layout = 2131427433;
    public static final int collect_address_input = 2131428239;
    public static final int collect_address_layout = 2131427514;
    public static final int collect_detail_address_input = 2131428243;
    public static final int collect_detail_address_layout = 2131428242;
    public static final int collect_detail_layout = 2131428362;
    public static final int collect_method = 2131428080;
    public static final int collect_photo = 2131427765;
    public static final int collect_photo_describe = 2131427766;
    public static final int comment_content = 2131428290;
    public static final int comment_display = 2131427467;
    public static final int comment_input = 2131428379;
    public static final int comment_layout = 2131427483;
    public static final int comment_person = 2131428291;
    public static final int comment_score = 2131428287;
    public static final int comment_stars = 2131428288;
    public static final int comment_write_toast = 2131428371;
    public static final int commit_btn = 2131427519;
    public static final int company = 2131427373;
    public static final int compelete_comment_layout = 2131428364;
    public static final int complete_count = 2131428169;
    public static final int confirm = 2131428202;
    public static final int confirm_add = 2131428340;
    public static final int confirm_btn = 2131427591;
    public static final int confirm_create_btn = 2131428484;
    public static final int confirm_modify_btn2 = 2131428486;
    public static final int confirm_pwd = 2131427914;
    public static final int content = 2131427619;
    public static final int content_image = 2131428152;
    public static final int content_layout = 2131427704;
    public static final int content_text = 2131428163;
    public static final int count_pic_rl = 2131427816;
    /**
     * The sort compares raw character codes. '_' (95) comes before 'd' (100), so count_pic_rl
     * sorts above countdown_anim_RelativeLayout. Adding a field out of this order changes nothing
     * at run time, but it makes the list harder to search.
     */
    public static final int countdown_anim_RelativeLayout = 2131427814;
    public static final int cover = 2131427850;
    public static final int create_btn = 2131428267;
    public static final int create_layout = 2131428266;
    public static final int create_module_btn = 2131428386;
    public static final int create_module_layout = 2131428482;
    public static final int create_publish_btn = 2131428483;
    public static final int create_time = 2131427535;
    public static final int crime_type = 2131428148;
    public static final int prirorex_layout = 2131428272;
    public static final int current_address = 2131427878;
    public static final int current_live_people = 2131428178;
    public static final int current_persons = 2131428477;
    public static final int current_pick_persons = 2131428127;
    public static final int cursor = 2131427751;
    public static final int cursor1 = 2131427944;
    public static final int cursor2 = 2131427948;
    public static final int cydzyx_input = 2131427674;
    public static final int czddz_layout = 2131428494;
    public static final int czdpcs_input = 2131428492;
    public static final int czdpcs_layout = 2131428491;
    /**
     * date is the lowest value in the table, 2131427328, which is 0x7F0B0000 with a low part of 0.
     * datetime follows at 2131427329. Low parts count up from zero in steps of one, although not
     * every step appears here.
     */
    public static final int date = 2131427328;
    public static final int datetime = 2131427329;
    public static final int day = 2131428392;
    public static final int delete = 2131427712;
    public static final int delete_button = 2131427687;
    public static final int delete_img = 2131427865;
    public static final int delete_layout = 2131427864;
    public static final int delete_module_btn = 2131428485;
    public static final int delete_text = 2131427851;
    public static final int delivery_count = 2131428347;
    public static final int delivery_method = 2131427855;
    public static final int delivery_method_layout = 2131427854;
    public static final int delivery_persons_points = 2131428478;
    public static final int des_content = 2131427705;
    public static final int description = 2131427725;
    public static final int detail = 2131427881;
    public static final int detail_btn_layout = 2131427689;
    public static final int detail_list = 2131428278;
    public static final int detail_module_layout = 2131428385;
    public static final int dispose_feedback = 2131427502;
    public static final int dispose_reslut_layout = 2131427443;
    public static final int dispose_reslut_text = 2131427444;
    public static final int dispose_result = 2131427466;
    public static final int dispose_result_layout = 2131428085;
    public static final int dispose_result_remark = 2131428073;
    public static final int dispose_result_text = 2131428066;
    public static final int dispose_situation = 2131427501;
    public static final int distance = 2131427886;
    public static final int district = 2131428131;
    public static final int divide = 2131427772;
    public static final int divide_clue_child_type = 2131427453;
    public static final int divide_clue_sub_type = 2131427450;
    public static final int divide_clue_type = 2131427447;
    public static final int door_no = 2131428236;
    public static final int door_no_layout = 2131428235;
    /**
     * downtoup is 2131427360, which is 0x7F0B0020, low part 32. The low 16 bits alone are enough
     * to tell entries apart. Comparing two ids by their full int value gives the same result as
     * comparing their low halves.
     */
    public static final int downtoup = 2131427360;
    public static final int driver_line = 2131427713;
    public static final int dui_persons = 2131428468;
    public static final int duration = 2131427884;
    public static final int dwjzw_input = 2131427661;
    public static final int e_phone = 2131427562;
    public static final int edit = 2131427711;
    public static final int edit_faceback = 2131428354;
    public static final int effect_remark = 2131427396;
    public static final int effect_type = 2131428059;
    public static final int effect_type_layout = 2131427388;
    public static final int effect_type_text = 2131427389;
    public static final int empty = 2131427504;
    public static final int end_addr_flag = 2131428123;
    public static final int end_address = 2131428322;
    public static final int end_report_layout = 2131428475;
    public static final int end_report_time = 2131428476;
    public static final int end_search_bar = 2131428299;
    public static final int end_search_bar_layout = 2131428298;
    public static final int end_time = 2131427903;
    public static final int end_time_layout = 2131427902;
    public static final int enter = 2131427409;
    public static final int enter_btn = 2131427410;
    public static final int enter_checkbox = 2131427999;
    public static final int enter_house_time = 2131427407;
    public static final int enter_item = 2131428337;
    public static final int enter_time = 2131428232;
    public static final int et_case_input_detail = 2131427733;
    public static final int et_case_input_title = 2131427732;
    public static final int et_change_pwd_new_pwd = 2131427439;
    public static final int et_change_pwd_old_pwd = 2131427438;
    public static final int et_change_pwd_sure_pwd = 2131427440;
    public static final int et_clue_dispose_reslut_content = 2131427455;
    public static final int et_report_input_summary = 2131427513;
    public static final int et_report_input_title = 2131427512;
    public static final int et_search = 2131427612;
    public static final int exec_btn = 2131427887;
    public static final int exec_status = 2131428168;
    public static final int exec_status_layout = 2131428369;
    public static final int exec_status_text = 2131428370;
    public static final int exec_time_duration = 2131428359;
    public static final int exit = 2131427859;
    public static final int face_photo = 2131428061;
    public static final int faceback = 2131428351;
    public static final int facemake_fist = 2131427797;
    public static final int facemake_second = 2131427798;
    public static final int fail_tv = 2131427823;
    public static final int feed_time = 2131427888;
    public static final int feedback_capture_record = 2131427503;
    public static final int filename = 2131427678;
    public static final int filter = 2131428174;
    public static final int filter_view = 2131427531;
    public static final int final_address = 2131428124;
    public static final int final_address_input = 2131428465;
    public static final int final_address_layout = 2131428122;
    public static final int find_btn = 2131427915;
    public static final int finish_bar = 2131428319;
    public static final int finish_layout = 2131428030;
    public static final int firm_work = 2131427550;
    public static final int first = 2131428332;
    public static final int float_view = 2131427471;
    public static final int floor_num = 2131427398;
    public static final int focus_flag = 2131427838;
    public static final int forget = 2131427789;
    public static final int forget_pwd = 2131428002;
    public static final int fpdyxx_layout = 2131427668;
    public static final int func = 2131427788;
    public static final int func_panel = 2131427631;
    public static final int gesture_code_layout = 2131427412;
    public static final int getsture_username = 2131427785;
    public static final int go_exec = 2131428128;
    public static final int gps_alert_text = 2131427628;
    public static final int gps_layout = 2131428143;
    public static final int gridview = 2131427517;
    public static final int gridview_report_pic_audio = 2131427495;
    public static final int group_name = 2131427753;
    public static final int group_name_layout = 2131427752;
    public static final int has_criminal_record = 2131427568;
    public static final int head_text = 2131428348;
    public static final int head_txt = 2131427764;
    public static final int help_layout = 2131427434;
    public static final int dravelin_tv_fist = 2131427793;
    public static final int dravelin_tv_second = 2131427794;
    public static final int history_btn = 2131428229;
    public static final int history_live_people = 2131428179;
    public static final int hj = 2131428231;
    public static final int hjszd = 2131428268;
    public static final int hjszd_text = 2131427405;
    public static final int home_into_time = 2131427408;
    public static final int home_leave_time = 2131427599;
    /**
     * A numbered suffix does not follow the numeric order. hour1 is 2131428189 and hour2 is
     * 2131428188, so hour2 is the smaller value. minute1 and minute2 below (2131428192 and
     * 2131428191) are the same way round. Sorting these ids numerically would put the "2" field
     * first.
     */
    public static final int hour = 2131428187;
    public static final int hour1 = 2131428189;
    public static final int hour2 = 2131428188;
    public static final int house_address_divide = 2131427584;
    public static final int house_address_layout = 2131427582;
    public static final int house_address_text = 2131427583;
    public static final int house_demo_img1 = 2131428210;
    public static final int house_demo_img2 = 2131428211;
    public static final int house_detail_layout = 2131428177;
    public static final int house_layout = 2131428209;
    public static final int house_owner = 2131428219;
    public static final int house_owner_info = 2131428256;
    public static final int house_type_layout = 2131427595;
    public static final int house_type_text = 2131427596;
    public static final int iccard = 2131427929;
    public static final int iccard_check_type = 2131428094;
    public static final int iccard_imgs = 2131428097;
    public static final int iccard_input = 2131428087;
    public static final int iccard_layout = 2131428086;
    public static final int iccard_num = 2131428488;
    public static final int icon = 2131427677;
    public static final int icon_more = 2131428039;
    public static final int idcard = 2131427539;
    public static final int idcard_number = 2131427378;
    public static final int idcard_number_layout = 2131428487;
    public static final int idcard_photo = 2131427972;
    public static final int iiiumine_tv = 2131427799;
    public static final int iiiumine_tv_s = 2131427800;
    public static final int illeagl_behavior_layout = 2131428141;
    public static final int illeagl_behavior_text = 2131428142;
    public static final int image = 2131427956;
    public static final int imageView = 2131427472;
    public static final int imageView2 = 2131427473;
    public static final int img = 2131427676;
    public static final int img1 = 2131428100;
    public static final int img2 = 2131428104;
    public static final int img3 = 2131428108;
    public static final int img_count = 2131427820;
    /**
     * img_count1, img_count2 and img_count are 2131427818, 2131427819 and 2131427820. Here the
     * unsuffixed name is the largest of the three, the reverse of hour and hour1.
     */
    public static final int img_count1 = 2131427818;
    public static final int img_count2 = 2131427819;
    public static final int img_fail = 2131427827;
    public static final int img_layout = 2131427880;
    public static final int img_left = 2131427809;
    /**
     * img_logo1 (2131427824) is one below img_logo (2131427825). Like img_count, the suffixed name
     * takes the lower value.
     */
    public static final int img_logo = 2131427825;
    public static final int img_logo1 = 2131427824;
    public static final int img_nod = 2131427807;
    public static final int img_right = 2131427811;
    public static final int img_shake = 2131427805;
    public static final int img_success = 2131427826;
    public static final int img_wait = 2131427817;
    public static final int imgone_layout = 2131428099;
    public static final int imgthree_layout = 2131428107;
    public static final int imgtwo_layout = 2131428103;
    public static final int indicator = 2131427994;
    public static final int info = 2131427796;
    public static final int infotest = 2131427828;
    public static final int infotestrezion = 2131427829;
    public static final int infotestrezion2 = 2131427830;
    public static final int infotestrezion3 = 2131427831;
    public static final int inner_view = 2131427386;
    public static final int input_area = 2131427365;
    public static final int input_key = 2131427966;
    public static final int input_layout = 2131427633;
    public static final int input_title = 2131428324;
    public static final int input_value = 2131427967;
    public static final int introduce_phone_input = 2131428490;
    public static final int is_escaped_convict = 2131427569;
    public static final int is_same_one = 2131427567;
    public static final int item = 2131427618;
    public static final int item1 = 2131427981;
    public static final int item_layout = 2131428434;
    public static final int iv_civ = 2131427417;
    public static final int iv_clear_input = 2131427613;
    public static final int iv_error = 2131427975;
    public static final int iv_logo = 2131428424;
    public static final int iv_phone = 2131428428;
    public static final int iv_qrcode = 2131428182;
    public static final int iv_result = 2131428341;
    public static final int iv_search = 2131427611;
    public static final int jcczgjxl_input = 2131427670;
    /**
     * jg_layout2 is 2131427646, one below jg_layout at 2131427647. major_layout2 and major_layout
     * (2131427651 and 2131427652) and mingzu_layout2 and mingzu_layout (2131427643 and 2131427644)
     * follow the same pattern. For these pairs, the "2" variant always comes first numerically.
     */
    public static final int jg_layout = 2131427647;
    public static final int jg_layout2 = 2131427646;
    public static final int jhszd_text_layout = 2131427404;
    public static final int jiguang = 2131427648;
    public static final int jihao = 2131428048;
    public static final int jinghao = 2131428454;
    public static final int jinhao = 2131428437;
    public static final int jjlxrdh_input = 2131427675;
    public static final int keshi_input = 2131428493;
    public static final int keshi_layout = 2131427556;
    public static final int keshi_txt = 2131427557;
    public static final int key = 2131427682;
    public static final int layout = 2131427906;
    public static final int layout1 = 2131427707;
    public static final int layout2 = 2131427714;
    public static final int layout_bottom = 2131427620;
    public static final int layout_setting = 2131428035;
    public static final int leader_count = 2131428181;
    public static final int leave_count = 2131428217;
    public static final int leave_house = 2131427931;
    public static final int leave_house_time = 2131427598;
    public static final int leave_layout = 2131428216;
    public static final int leave_score = 2131427524;
    public static final int leave_time = 2131428234;
    public static final int leave_time_layout = 2131428233;
    public static final int left = 2131428381;
    public static final int left_text = 2131428396;
    public static final int legal_text = 2131428203;
    public static final int line = 2131427734;
    public static final int linearLayout = 2131427747;
    public static final int linearLayout01 = 2131428350;
    public static final int linearLayout3 = 2131427748;
    public static final int linearLayout_focus = 2131428352;
    public static final int list_layout = 2131428173;
    public static final int list_wrapper = 2131428225;
    public static final int listview = 2131427769;
    public static final int listview1 = 2131427893;
    public static final int listview1_layout = 2131427892;
    public static final int listview2 = 2131427896;
    public static final int listview2_layout = 2131427895;
    public static final int listview_bottom_add_view = 2131427616;
    public static final int live_personnel_photo = 2131428083;
    public static final int ll = 2131428293;
    /**
     * Upper-case letters sort before '_'. 'B' is 66 and '_' is 95, so llBanner sits above ll_btn
     * even though it has a capital in the middle.
     */
    public static final int llBanner = 2131428008;
    public static final int ll_btn = 2131427833;
    public static final int ll_gaze3 = 2131427802;
    public static final int ll_gazeiv3 = 2131427803;
    public static final int ll_left = 2131427808;
    public static final int ll_message = 2131427812;
    public static final int ll_my_member_point = 2131427425;
    public static final int ll_my_star_level = 2131427423;
    public static final int ll_nod = 2131427806;
    public static final int ll_refresh = 2131427516;
    public static final int ll_report = 2131427505;
    public static final int ll_right = 2131427810;
    public static final int ll_search = 2131427609;
    public static final int ll_shake = 2131427804;
    public static final int ll_type = 2131427507;
    public static final int ll_unread_message = 2131427427;
    public static final int load_duan_text = 2131428139;
    public static final int load_search_icon = 2131428137;
    public static final int load_text = 2131428136;
    public static final int loading = 2131428380;
    public static final int loading_data_text = 2131427927;
    public static final int loading_txt = 2131427957;
    public static final int locate = 2131427860;
    public static final int locate_img = 2131427863;
    public static final int locate_layout = 2131427861;
    public static final int location_img = 2131428176;
    public static final int location_layout = 2131427877;
    public static final int lock_pattern = 2131427787;
    public static final int lock_tip = 2131427775;
    public static final int login_now = 2131428313;
    public static final int login_pop = 2131427958;
    public static final int logining = 2131427989;
    public static final int logo = 2131427600;
    public static final int main = 2131428005;
    public static final int main_category = 2131428167;
    public static final int main_category_img = 2131428166;
    public static final int main_content_banner = 2131428007;
    public static final int main_empty = 2131427458;
    public static final int main_layout = 2131427871;
    public static final int main_load_text = 2131427934;
    public static final int main_xlistview = 2131427457;
    public static final int mainload = 2131428149;
    public static final int maintable = 2131428328;
    public static final int major = 2131427546;
    public static final int major_layout = 2131427652;
    public static final int major_layout2 = 2131427651;
    public static final int map_circle = 2131427908;
    public static final int map_contrl = 2131428031;
    public static final int map_control_layout = 2131427937;
    public static final int max_score = 2131428378;
    /**
     * Names like message_center and micro_police_station are looked up only by name, and the value
     * is just an int with no meaning of its own. Two names given the same literal could not be
     * told apart by any comparison on the int.
     */
    public static final int message_center = 2131428016;
    public static final int micro_police_station = 2131428026;
    public static final int middle_layout = 2131428397;
    public static final int middle_title = 2131428398;
    public static final int min = 2131428393;
    public static final int mingzu_layout = 2131427644;
    public static final int mingzu_layout2 = 2131427643;
    public static final int minute = 2131428190;
    public static final int minute1 = 2131428192;
    public static final int minute2 = 2131428191;
    public static final int minzu_input = 2131427645;
    public static final int mmList = 2131428036;
    public static final int model_number = 2131428060;
    public static final int model_number_divide = 2131427392;
    public static final int model_number_layout = 2131427390;
    public static final int model_number_text = 2131427391;
    public static final int modify_btn_layout = 2131428228;
    public static final int modify_button = 2131428230;
    public static final int modify_phone = 2131427534;
    public static final int modify_police_station = 2131427554;
    public static final int module_name = 2131428459;
    public static final int module_name_layout = 2131428458;
    public static final int month = 2131428391;
    public static final int more = 2131427771;
    public static final int more_call = 2131428117;
    public static final int more_final_address = 2131428125;
    public static final int multi_delete_text = 2131427852;
    public static final int my_score_text = 2131427426;
    public static final int my_star_level = 2131427424;
    public static final int name = 2131427698;
    public static final int name_cateogry = 2131428349;
    public static final int name_tel = 2131427755;
  }
}
