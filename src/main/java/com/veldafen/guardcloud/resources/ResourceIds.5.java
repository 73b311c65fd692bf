package com.veldafen.guardcloud.resources;

/**
 * Every field below is a static final int with a constant initializer, so Java copies the value
 * into each class that reads it when that class is compiled. A changed number reaches existing
 * callers only after they are rebuilt. Marking the classes final only stops subclassing; it does
 * not stop instances from being created.
 */
public final class ResourceIds {

    /**
     * string ids
     */
    public static final class StringRes {
        /**
         * String ids are written in decimal and are not in value order. For example, 2131166089 is
         * 0x7f070389. Every value in this class lies in 0x7f070000..0x7f07ffff
         * (2131165184..2131230719). That upper half differs from RawRes (0x7f05), LayoutRes
         * (0x7f03) and IdRes (0x7f0b), so a string id can never equal an id from another class
         * here. A new entry must stay inside that range.
         */
        public static final int upload_personnel_face_photo = 2131166089;
        public static final int upload_police_code_format = 2131166764;
        public static final int upload_profile_text = 2131166174;
        public static final int upload_publish_notice_ongoing = 2131166092;
        public static final int upload_register_iccard_ongoing = 2131166098;
        public static final int upload_register_info_fali = 2131166043;
        public static final int upload_string = 2131165600;
        /**
         * upload_time_format (2131166763) and upload_police_code_format (2131166764) are adjacent
         * values even though their lines appear in the opposite order. In StringRes a value cannot
         * be inferred from its neighbour's line.
         */
        public static final int upload_time_format = 2131166763;
        public static final int upload_waitting_string = 2131165751;
        public static final int uploaded_prirorex = 2131165953;
        public static final int uploading = 2131166363;
        public static final int uploading_string = 2131165980;
        public static final int upvote = 2131165322;
        /**
         * Names ending in _format mark strings meant to take arguments. The int here only
         * identifies the string; the argument count and types are defined by the string itself,
         * not by this constant.
         */
        public static final int upvote_count_format = 2131165336;
        public static final int upvote_fail = 2131165367;
        public static final int upvote_score_format = 2131165357;
        public static final int upvote_success = 2131165369;
        public static final int upvote_tip_available = 2131165332;
        public static final int upvote_tip_for_myself = 2131165329;
        public static final int upvote_tip_myself_no_open = 2131165331;
        public static final int upvote_tip_no_open = 2131165333;
        public static final int upvote_tip_over_limit = 2131165330;
        public static final int upvoted_count_format = 2131165358;
        public static final int upvoted_record = 2131165356;
        public static final int upvoting = 2131165364;
        public static final int url = 2131166534;
        public static final int user_custom_group_over_limit = 2131166627;
        public static final int user_group_empty = 2131165940;
        public static final int user_group_search_hint = 2131166573;
        public static final int user_group_search_hint2 = 2131166574;
        public static final int user_mrg = 2131166549;
        /**
         * usual_collect and usual_load also have counterparts under different names in LayoutRes
         * (usual_collect_screen, usual_load_listitem). Those are separate values, so check the
         * class before using either.
         */
        public static final int usual_collect = 2131165842;
        public static final int usual_load = 2131166377;
        public static final int usual_load_exit = 2131165784;
        public static final int usual_sign = 2131165617;
        /**
         * usual_task = 2131165194 is 0x7f07000a. It sits right after the xlistview strings in
         * value order while appearing far from them by name.
         */
        public static final int usual_task = 2131165194;
        public static final int verify_collect_address_fail = 2131166537;
        public static final int verify_collect_address_fail2 = 2131166538;
        public static final int verify_collect_address_ing = 2131166536;
        public static final int verify_ongoing = 2131165507;
        public static final int vertify_lock = 2131166499;
        public static final int video_profile_format = 2131166292;
        public static final int video_title_format = 2131166291;
        public static final int view_area = 2131166376;
        public static final int view_clue_info = 2131165535;
        public static final int view_detail = 2131165377;
        public static final int view_landlord_history = 2131166617;
        public static final int view_map = 2131165865;
        public static final int view_owner_history = 2131166619;
        public static final int view_task_attach_file = 2131165383;
        public static final int wait_center_confirm_check = 2131166946;
        public static final int wait_check_status = 2131166531;
        public static final int wait_comment = 2131165530;
        public static final int wait_comment1 = 2131165788;
        public static final int wait_comment_task = 2131165856;
        public static final int wait_exec = 2131165529;
        public static final int wait_exec1 = 2131165786;
        public static final int wait_exec_task = 2131165860;
        public static final int wait_exec_task_count = 2131165203;
        public static final int wait_for_develop = 2131166103;
        public static final int wait_pick1 = 2131165785;
        public static final int wait_pick_task = 2131165859;
        public static final int wait_process_clue = 2131165861;
        public static final int wait_receive = 2131165528;
        public static final int wait_report1 = 2131165792;
        public static final int wait_rewards = 2131165531;
        public static final int wait_rob_action = 2131165482;
        public static final int wait_start = 2131165523;
        public static final int wait_upload_handling = 2131165746;
        public static final int want_collect = 2131165612;
        public static final int want_patrol = 2131165540;
        public static final int want_publish = 2131165640;
        public static final int want_report = 2131165623;
        public static final int want_sign = 2131166843;
        public static final int want_sign_tip = 2131166844;
        public static final int weixin_platform = 2131166579;
        public static final int wfjb = 2131165645;
        public static final int why_result_info = 2131165572;
        public static final int wifi_env_play_video_toast = 2131166177;
        public static final int wjr_group = 2131166604;
        public static final int wjr_message_grab_toast_format = 2131166201;
        public static final int wjr_user_mrg = 2131166551;
        public static final int word_limit_tip = 2131166199;
        public static final int work_unit = 2131165987;
        public static final int work_unit_format = 2131166564;
        public static final int would_you_save_current_group = 2131166611;
        public static final int write_your_telephone_first = 2131166656;
        public static final int xia_men = 2131166348;
        public static final int xiamen_city_map = 2131165911;
        public static final int xiamen_people_nice_to_meet_you = 2131165565;
        public static final int xlistview_footer_hint_loading = 2131165190;
        public static final int xlistview_footer_hint_normal = 2131165188;
        public static final int xlistview_footer_hint_ready = 2131165189;
        /**
         * The seven xlistview header and footer strings hold the lowest string values,
         * 2131165184..2131165190, which is 0x7f070000..0x7f070006. header_hint_normal here is
         * entry 0. No string in this class may go below 2131165184 without leaving the shared
         * 0x7f07 range.
         */
        public static final int xlistview_header_hint_loading = 2131165186;
        public static final int xlistview_header_hint_normal = 2131165184;
        public static final int xlistview_header_hint_ready = 2131165185;
        public static final int xlistview_header_last_time = 2131165187;
        public static final int xscl = 2131165853;
        public static final int xszj = 2131165666;
        public static final int xxcj = 2131165657;
        public static final int yes_view_detail = 2131166539;
        public static final int ywfp_status = 2131166433;
        public static final int ywfp_task_string = 2131165716;
        public static final int ywjj_status = 2131166431;
        public static final int zangan_exec_duration_limit_format = 2131166269;
        public static final int zaxl = 2131165654;
        public static final int zaxl_task_address_limit = 2131165733;
        public static final int zoom_area_sms_string = 2131165400;
        public static final int zuiji_blank = 2131165648;
        public static final int zuiji_video = 2131166288;
        public static final int zuiji_video_detail = 2131166290;
        public static final int zxgg = 2131166286;
    }

    /**
     * raw ids
     */
    public static final class RawRes {
        /**
         * Raw ids follow the same rule in decimal. 2131034112 is 0x7f050000, and each line adds
         * one up to 2131034130 (0x7f050012), which makes 19 entries in name order. Keep a new
         * entry contiguous and inside 0x7f050000..0x7f05ffff.
         */
        public static final int ctiddownphone = 2131034112;
        public static final int ctidfacein = 2131034113;
        public static final int ctidfail = 2131034114;
        public static final int ctidgaze = 2131034115;
        public static final int ctidgetpicsuccess = 2131034116;
        public static final int ctidleft = 2131034117;
        public static final int ctidnextmove = 2131034118;
        public static final int ctidnextone = 2131034119;
        public static final int ctidnod = 2131034120;
        public static final int ctidright = 2131034121;
        public static final int ctidshake = 2131034122;
        public static final int ctidslownod = 2131034123;
        public static final int ctidtakeoffwear = 2131034124;
        public static final int ctidtimeout = 2131034125;
        public static final int ctidupphone = 2131034126;
        public static final int ctidvertical = 2131034127;
        /**
         * gps_backup and the two loads entries continue the same run of consecutive values after
         * the ctid entries. They are not a separate range.
         */
        public static final int gps_backup = 2131034128;
        public static final int police_ee110_loads = 2131034129;
        public static final int police_single_loads = 2131034130;
    }

    /**
     * layout ids
     */
    public static final class LayoutRes {
        /**
         * Layout ids are written in hex. They start at 0x7f030000 and rise by exactly one per
         * line, in name order, through 0x7f0300fa, which makes 251 entries with no gaps. A line
         * inserted in the middle must shift every later value up by one. Otherwise two names would
         * share a value and a lookup would return the wrong layout.
         */
        public static final int active_account = 0x7f030000;
        public static final int activity_about = 0x7f030001;
        public static final int activity_add_car_driver = 0x7f030002;
        public static final int activity_add_personal_effects_info = 0x7f030003;
        public static final int activity_add_rental_room = 0x7f030004;
        public static final int activity_add_rental_room_batch = 0x7f030005;
        public static final int activity_add_tenant = 0x7f030006;
        public static final int activity_app_setting = 0x7f030007;
        public static final int activity_appcenter = 0x7f030008;
        public static final int activity_change_pwd = 0x7f030009;
        public static final int activity_clue_dispose_detail = 0x7f03000a;
        public static final int activity_clue_pre_dispose_content = 0x7f03000b;
        public static final int activity_collect_cache_detail = 0x7f03000c;
        public static final int activity_custom_camera = 0x7f03000d;
        public static final int activity_first_set_nickl_name = 0x7f03000e;
        public static final int activity_illegal_report_detail = 0x7f03000f;
        public static final int activity_illegal_report_detail2 = 0x7f030010;
        public static final int activity_illegal_report_list = 0x7f030011;
        public static final int activity_illegal_report_upload = 0x7f030012;
        public static final int activity_member_point = 0x7f030013;
        public static final int activity_message_center = 0x7f030014;
        public static final int activity_notice_detail = 0x7f030015;
        public static final int activity_notice_list = 0x7f030016;
        public static final int activity_personal_info = 0x7f030017;
        public static final int activity_rental_house_check = 0x7f030018;
        public static final int activity_rental_house_check_in = 0x7f030019;
        public static final int activity_rental_house_tenant_leave = 0x7f03001a;
        public static final int activity_room_detail = 0x7f03001b;
        public static final int activity_setting_nickname = 0x7f03001c;
        public static final int activity_sign_detail = 0x7f03001d;
        public static final int activity_sign_history_list = 0x7f03001e;
        public static final int activity_want_sign = 0x7f03001f;
        public static final int activity_wjr_choose_person = 0x7f030020;
        public static final int activity_wjr_group_person_group_list = 0x7f030021;
        public static final int activity_wjr_group_person_person_list = 0x7f030022;
        public static final int activity_wjr_notice_list = 0x7f030023;
        public static final int address_listitem = 0x7f030024;
        public static final int angle_bottom_panel = 0x7f030025;
        public static final int angle_screen_one = 0x7f030026;
        public static final int apply_ee110_layout = 0x7f030027;
        public static final int apply_fz_role = 0x7f030028;
        public static final int attach_file_list = 0x7f030029;
        public static final int attach_item = 0x7f03002a;
        public static final int back_screen = 0x7f03002b;
        public static final int badge_icon = 0x7f03002c;
        public static final int basic_info_item = 0x7f03002d;
        public static final int bottom_include = 0x7f03002e;
        /**
         * bottom_online_btns (0x7f03002f) and the other layouts are plain ints. Nothing in the
         * type stops a StringRes or IdRes value from being passed where a layout is expected. Only
         * the distinct upper halves described above keep such a mix-up from silently matching
         * another entry.
         */
        public static final int bottom_online_btns = 0x7f03002f;
        public static final int cache_list_item = 0x7f030030;
        public static final int cache_record_list = 0x7f030031;
        public static final int car_collect_detail = 0x7f030032;
        public static final int car_collect_inner_view = 0x7f030033;
        public static final int car_collect_layout = 0x7f030034;
        public static final int case_input_detail_screen = 0x7f030035;
        public static final int case_input_list_item = 0x7f030036;
        public static final int case_input_screen = 0x7f030037;
        public static final int cell_filter_include = 0x7f030038;
        public static final int cell_rank_category = 0x7f030039;
        public static final int check_list_item = 0x7f03003a;
        public static final int check_result_screen = 0x7f03003b;
        public static final int choose_person_double_tab_page = 0x7f03003c;
        public static final int close_window_layout = 0x7f03003d;
        public static final int collect_basic_inner_layout = 0x7f03003e;
        public static final int collect_inner_layout = 0x7f03003f;
        public static final int collect_list_item = 0x7f030040;
        public static final int collect_main_listitem = 0x7f030041;
        public static final int create_modify_close_lock = 0x7f030042;
        public static final int create_user_group = 0x7f030043;
        public static final int ctid_activity_livedetect = 0x7f030044;
        public static final int ctid_activity_main = 0x7f030045;
        public static final int ctid_countdown_dialog = 0x7f030046;
        public static final int current_house_list = 0x7f030047;
        public static final int custom_camera_view = 0x7f030048;
        public static final int custom_marker_view = 0x7f030049;
        public static final int custom_progressbar_progress = 0x7f03004a;
        public static final int custom_star_level_ratingbar = 0x7f03004b;
        public static final int default_dlg_layout = 0x7f03004c;
        public static final int delete_group_member = 0x7f03004d;
        public static final int delivery_person_layout = 0x7f03004e;
        public static final int detail_score_rank_item = 0x7f03004f;
        public static final int double_tab_page = 0x7f030050;
        public static final int ee110_map_layout = 0x7f030051;
        public static final int exchange_record_list_item = 0x7f030052;
        public static final int exec_result_report = 0x7f030053;
        public static final int exec_task_screen = 0x7f030054;
        public static final int feedback_detail = 0x7f030055;
        public static final int filter_content_list = 0x7f030056;
        public static final int filter_content_list_item = 0x7f030057;
        public static final int filter_task_view = 0x7f030058;
        public static final int fj_real_time_location_screen = 0x7f030059;
        public static final int forget_pwd = 0x7f03005a;
        public static final int gesture_view_layout = 0x7f03005b;
        public static final int gesture_view_layout_land = 0x7f03005c;
        public static final int grid_item_rental_house = 0x7f03005d;
        public static final int gridview_item = 0x7f03005e;
        public static final int help = 0x7f03005f;
        public static final int house_listitem = 0x7f030060;
        public static final int illegal_park_image_screen = 0x7f030061;
        public static final int illegal_report_screen = 0x7f030062;
        public static final int image_preview = 0x7f030063;
        public static final int include_login_main = 0x7f030064;
        public static final int item_collect_input = 0x7f030065;
        public static final int keshi_layout = 0x7f030066;
        public static final int landlord_history_list_item = 0x7f030067;
        public static final int layout_cluelist_listitem = 0x7f030068;
        public static final int layout_error_page = 0x7f030069;
        public static final int layout_illegal_report_detail_gridview_item = 0x7f03006a;
        public static final int layout_illegal_report_listitem = 0x7f03006b;
        public static final int layout_member_point_listitem = 0x7f03006c;
        public static final int layout_message_center_listitem = 0x7f03006d;
        public static final int layout_notice_listitem = 0x7f03006e;
        public static final int layout_welcome = 0x7f03006f;
        public static final int layout_wjr_group_person_bottom_add = 0x7f030070;
        public static final int layout_wjr_group_person_listitem_child = 0x7f030071;
        public static final int layout_wjr_group_person_listitem_parent = 0x7f030072;
        public static final int leader_list_item = 0x7f030073;
        public static final int listview = 0x7f030074;
        public static final int listview_empty_view = 0x7f030075;
        public static final int login = 0x7f030076;
        public static final int main = 0x7f030077;
        public static final int main_content_banner_item = 0x7f030078;
        public static final int map_bottom_panel = 0x7f030079;
        public static final int map_pop_include = 0x7f03007a;
        public static final int message_setting_list_item = 0x7f03007b;
        public static final int modify_phone = 0x7f03007c;
        public static final int modify_police_station = 0x7f03007d;
        public static final int netwok_change_include = 0x7f03007e;
        public static final int new_user_listitem = 0x7f03007f;
        public static final int notfication_bar = 0x7f030080;
        public static final int notice_double_screen = 0x7f030081;
        public static final int online_fj_map_pop = 0x7f030082;
        public static final int online_map_search_item = 0x7f030083;
        public static final int open_modify_gesture_code_screen = 0x7f030084;
        public static final int patrol_distance_item = 0x7f030085;
        public static final int patrol_screen = 0x7f030086;
        public static final int personal_effect_listitem = 0x7f030087;
        public static final int personnel_collect_detail = 0x7f030088;
        public static final int personnel_collect_layout = 0x7f030089;
        public static final int photo_register_screen = 0x7f03008a;
        public static final int pick_detail_item = 0x7f03008b;
        public static final int pick_task_screen = 0x7f03008c;
        public static final int picker_hj_location = 0x7f03008d;
        public static final int picker_nation = 0x7f03008e;
        public static final int place_ee110_include = 0x7f03008f;
        public static final int poi_search_item = 0x7f030090;
        public static final int poi_search_listview = 0x7f030091;
        public static final int police_illegal_parkrecord_item = 0x7f030092;
        public static final int pop_time_selector = 0x7f030093;
        public static final int popup_menu_item = 0x7f030094;
        public static final int publish_notice_layout = 0x7f030095;
        public static final int publish_task_list = 0x7f030096;
        public static final int publish_task_listitem = 0x7f030097;
        public static final int publish_task_record = 0x7f030098;
        public static final int qfrw_double_screen = 0x7f030099;
        public static final int qfrw_listitem = 0x7f03009a;
        public static final int qfrw_screen = 0x7f03009b;
        public static final int qrcode_layout = 0x7f03009c;
        public static final int receive_person_list_item = 0x7f03009d;
        public static final int record_audio_screen = 0x7f03009e;
        public static final int record_wheel_panel = 0x7f03009f;
        public static final int reg_listitem = 0x7f0300a0;
        public static final int reg_listitem2 = 0x7f0300a1;
        public static final int register_result = 0x7f0300a2;
        public static final int register_screen = 0x7f0300a3;
        public static final int register_user_list_item = 0x7f0300a4;
        public static final int rental_detail = 0x7f0300a5;
        public static final int rental_detail_listitem = 0x7f0300a6;
        public static final int rental_house_layout = 0x7f0300a7;
        public static final int rental_manager_detail = 0x7f0300a8;
        public static final int rental_manager_detail_house_listitem = 0x7f0300a9;
        public static final int rental_manager_list = 0x7f0300aa;
        public static final int rental_manager_listitem = 0x7f0300ab;
        public static final int rental_map_bottom = 0x7f0300ac;
        public static final int rental_map_layout = 0x7f0300ad;
        public static final int rental_person_listitem = 0x7f0300ae;
        public static final int rental_search_layout = 0x7f0300af;
        public static final int report_list_item = 0x7f0300b0;
        public static final int score_blank = 0x7f0300b1;
        public static final int score_bonus = 0x7f0300b2;
        public static final int score_comment_blank = 0x7f0300b3;
        public static final int scroll_show = 0x7f0300b4;
        public static final int search_bar_map = 0x7f0300b5;
        public static final int search_frame_include = 0x7f0300b6;
        public static final int select_identify_screen = 0x7f0300b7;
        public static final int select_usual_load = 0x7f0300b8;
        public static final int self_patrol_record_item = 0x7f0300b9;
        public static final int self_patrol_screen = 0x7f0300ba;
        public static final int share_panel = 0x7f0300bb;
        public static final int share_panel_item = 0x7f0300bc;
        public static final int show_check_result = 0x7f0300bd;
        public static final int show_map = 0x7f0300be;
        public static final int sign_pop = 0x7f0300bf;
        public static final int single_line_listitem = 0x7f0300c0;
        public static final int single_person_listitem = 0x7f0300c1;
        public static final int sms_online_item = 0x7f0300c2;
        public static final int sms_online_list = 0x7f0300c3;
        public static final int spinner_item = 0x7f0300c4;
        public static final int suggestion_feedback_layout = 0x7f0300c5;
        public static final int summary_score_item = 0x7f0300c6;
        public static final int task_detail = 0x7f0300c7;
        public static final int task_list = 0x7f0300c8;
        public static final int task_list_item = 0x7f0300c9;
        public static final int task_module_listitem = 0x7f0300ca;
        public static final int task_molude_list = 0x7f0300cb;
        public static final int task_pop_pull_layout = 0x7f0300cc;
        public static final int task_profile_item = 0x7f0300cd;
        public static final int text_bubble = 0x7f0300ce;
        public static final int timepicker = 0x7f0300cf;
        public static final int toask_tip_include = 0x7f0300d0;
        public static final int top_title = 0x7f0300d1;
        public static final int train_detail_layout = 0x7f0300d2;
        public static final int train_exam = 0x7f0300d3;
        public static final int train_list = 0x7f0300d4;
        public static final int train_list_item = 0x7f0300d5;
        public static final int umeng_socialize_oauth_dialog = 0x7f0300d6;
        public static final int upload_list = 0x7f0300d7;
        public static final int upload_list_item = 0x7f0300d8;
        public static final int upvote_pop = 0x7f0300d9;
        public static final int user_group_detail_list_item = 0x7f0300da;
        public static final int user_group_list_item = 0x7f0300db;
        public static final int user_map_icon__light_blue_small_view = 0x7f0300dc;
        public static final int user_map_icon_blue_big_view = 0x7f0300dd;
        public static final int user_map_icon_blue_small_view = 0x7f0300de;
        public static final int user_map_icon_light_blue_big_view = 0x7f0300df;
        public static final int user_map_icon_police_station_big_view = 0x7f0300e0;
        public static final int user_map_icon_police_station_small_view = 0x7f0300e1;
        public static final int user_map_icon_red_big_view = 0x7f0300e2;
        public static final int user_map_icon_red_small_view = 0x7f0300e3;
        public static final int user_map_icon_yellow_big_view = 0x7f0300e4;
        public static final int user_map_icon_yellow_small_view = 0x7f0300e5;
        public static final int usual_collect_screen = 0x7f0300e6;
        public static final int usual_list_item = 0x7f0300e7;
        public static final int usual_load_listitem = 0x7f0300e8;
        public static final int usual_record_list = 0x7f0300e9;
        public static final int view_divider_dark_horizontal = 0x7f0300ea;
        public static final int view_divider_white_horizontal = 0x7f0300eb;
        public static final int view_divider_white_vertical = 0x7f0300ec;
        public static final int view_popup_menu = 0x7f0300ed;
        /**
         * LayoutRes.want_collect and StringRes.want_collect (2131165612) are different values
         * under one name. Passing one where the other kind is expected resolves to no resource or
         * to the wrong one.
         */
        public static final int want_collect = 0x7f0300ee;
        public static final int wheel_progress_style = 0x7f0300ef;
        public static final int wjr_appcenter = 0x7f0300f0;
        public static final int wjr_check_register_user = 0x7f0300f1;
        public static final int wjr_main = 0x7f0300f2;
        public static final int wjr_person_info = 0x7f0300f3;
        public static final int wjr_publish_task_screen = 0x7f0300f4;
        public static final int wjr_user_manager = 0x7f0300f5;
        public static final int write_register = 0x7f0300f6;
        /**
         * xlistview, xlistview_footer, xlistview_header and xlistview_without_animation are the
         * last four layout values, 0x7f0300f7..0x7f0300fa. A layout whose name sorts after them
         * gets 0x7f0300fb.
         */
        public static final int xlistview = 0x7f0300f7;
        public static final int xlistview_footer = 0x7f0300f8;
        public static final int xlistview_header = 0x7f0300f9;
        public static final int xlistview_without_animation = 0x7f0300fa;
    }

    /**
     * id ids
     */
    public static final class IdRes {
        /**
         * Id values fall between 2131427370 and 2131428480, all inside 0x7f0b0000..0x7f0bffff. For
         * example, above = 2131427960 = 0x7f0b0278. As in StringRes, line order here does not
         * follow value order.
         */
        public static final int above = 2131427960;
        public static final int account = 2131427533;
        public static final int account_describe = 2131427532;
        public static final int acquire_gps = 2131427879;
        public static final int action_text = 2131427786;
        /**
         * This active_account is 2131428003, while LayoutRes.active_account is 0x7f030000. The
         * same name in two classes means two different values. Statically importing both makes an
         * unqualified use ambiguous, so refer to it as IdRes.active_account.
         */
        public static final int active_account = 2131428003;
        /**
         * active_btn (2131427370) is the lowest id value listed here. The ids do not start at
         * 0x7f0b0000, so gaps below it are expected and are not free slots to assume.
         */
        public static final int active_btn = 2131427370;
        public static final int add = 2131427767;
        public static final int add_driver = 2131427387;
        public static final int add_dui_persons = 2131428469;
        public static final int add_effect = 2131427397;
        public static final int add_group = 2131427990;
        public static final int add_img = 2131427867;
        public static final int add_layout = 2131427866;
        public static final int add_range_persons = 2131428471;
        public static final int add_rental_person = 2131428255;
        public static final int add_text = 2131427768;
        public static final int add_usual_load_btn = 2131428316;
        public static final int address = 2131427515;
        public static final int address_detail = 2131427695;
        public static final int address_detail_input = 2131427594;
        public static final int address_img = 2131428171;
        public static final int address_info_layout = 2131427666;
        public static final int address_input = 2131428144;
        public static final int address_layout = 2131427763;
        public static final int address_list = 2131427853;
        public static final int address_tag = 2131428346;
        public static final int advertisement_iv = 2131427815;
        public static final int again_pwd_edit = 2131427369;
        public static final int all_btn = 2131427894;
        public static final int all_exchange_count = 2131428283;
        public static final int alread_exchange_count = 2131428282;
        public static final int anim_head_RelativeLayout = 2131427801;
        public static final int apply_house_address_again = 2131428258;
        public static final int area = 2131427552;
        public static final int area_layout = 2131428133;
        public static final int arrest_person_situation = 2131428071;
        public static final int arrest_person_situation_divide = 2131428072;
        public static final int arrest_person_situation_layout = 2131428070;
        public static final int attach_btn = 2131427684;
        public static final int attach_grid = 2131428075;
        public static final int attach_grid_title = 2131428074;
        public static final int attach_info = 2131427727;
        public static final int attach_layout = 2131427697;
        /**
         * attach_text (2131428480) is the highest id value listed here. A new id placed above it
         * must still stay at or below 2131492863 (0x7f0bffff).
         */
        public static final int attach_text = 2131428480;
        public static final int auto_enter = 2131428001;
        public static final int auto_rec = 2131427379;
        public static final int back_all = 2131427945;
        public static final int back_all_img = 2131427946;
        public static final int back_all_img_anim = 2131427947;
        public static final int back_text = 2131428395;
        public static final int background = 2131427987;
        public static final int background_check_layout = 2131427566;
        public static final int badge = 2131427681;
        public static final int bank_card_number_divide = 2131427395;
        public static final int bank_card_number_layout = 2131427393;
        public static final int bank_card_number_text = 2131427394;
        public static final int banner_indicator = 2131428009;
        public static final int banner_item = 2131428028;
        public static final int banner_layout = 2131428006;
        public static final int bar = 2131427839;
        public static final int bar_layout = 2131428050;
        public static final int basic = 2131428273;
        public static final int basic_info = 2131427461;
        public static final int begin_time = 2131427901;
        public static final int begin_time_layout = 2131427900;
        public static final int belong_ywfpd_layout = 2131427739;
        public static final int belong_ywfpd_text = 2131427740;
        public static final int belong_ywjjd_layout = 2131427735;
        public static final int belong_ywjjd_text = 2131427736;
        public static final int belonging_memo = 2131427717;
        public static final int belonging_name = 2131427716;
        public static final int belonging_type = 2131427715;
        public static final int bg = 2131427680;
        public static final int birthday = 2131427541;
        public static final int blank1 = 2131428301;
        public static final int blank1_list = 2131428307;
        public static final int blank1_listview = 2131428308;
        public static final int blank2 = 2131428304;
        public static final int blank2_list = 2131428309;
    }
}
