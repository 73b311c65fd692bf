package com.veldafen.guardcloud.resources;

/**
 * Holds Android resource IDs as compile-time int constants. Each value follows the platform layout
 * 0xPPTTEEEE: PP is the package byte (0x7f for the app's own resources), TT is the resource type
 * and EEEE is the entry index within that type.
 */
public final class ResourceIds
{
    /**
     * Every StringRes value shares the 0x7f07 prefix, so all entries sit in one type space and
     * differ only in the low 16 bits. The numbers must match the resource table packaged with the
     * same build. An ID with no entry there makes a lookup such as getString throw
     * Resources.NotFoundException. An ID that now belongs to another entry returns that entry's
     * text with no error.
     */
    public static final class StringRes
    {
        /**
         * These are static final ints with constant initializers, so javac copies the numbers into
         * every class that reads them. A changed value reaches callers only after they are
         * recompiled. The same rule makes each field usable as a switch case label.
         */
        public static final int ctid_no_pass_reason_yawangle = 0x7f070607;
        /**
         * Fields are ordered by name, not by value. Here 0x7f0705f9 follows 0x7f070607, so a new
         * entry goes in by name and takes the ID its resource received, not the next number in the
         * list.
         */
        public static final int ctid_pic_decting = 0x7f0705f9;
        /**
         * The top byte 0x7f is below 0x80, so every value here is a positive int. For example,
         * 0x7f07060e is 2130706432 + 458752 + 1550 = 2131166734. Zero is never a valid resource
         * ID, so a zero in a field typed like these means "no resource", not an entry.
         */
        public static final int ctid_shake_head = 0x7f07060e;
        public static final int ctid_str_exit = 0x7f0705ee;
        public static final int ctid_str_live_txt_title = 0x7f0705ed;
        public static final int ctid_str_look_left_right = 0x7f070612;
        /**
         * The ctid_ entries are spread from 0x7f0705e8 (this one, the lowest) to 0x7f070612. Their
         * name order and value order differ, so a range check over this prefix cannot rely on
         * either order.
         */
        public static final int ctid_str_main = 0x7f0705e8;
        public static final int ctid_str_main_btn_quality_judge = 0x7f0705e9;
        public static final int ctid_str_main_btn_setting = 0x7f0705eb;
        public static final int ctid_str_main_btn_start_check = 0x7f0705ea;
        public static final int ctid_str_main_btn_tip = 0x7f0705ec;
        public static final int ctid_timerdialog_recheck = 0x7f070611;
        public static final int ctid_timerdialog_return = 0x7f070610;
        public static final int prirorex_uploading = 0x7f070302;
        public static final int current_address_format = 0x7f070200;
        public static final int current_latest_version = 0x7f07029c;
        public static final int current_live_people_num_format = 0x7f0706ad;
        public static final int current_location_preffix = 0x7f07028e;
        public static final int current_nonewest_robtask = 0x7f07012b;
        /**
         * The three current_not_collect_permission entries take consecutive IDs, 0x7f0700c2
         * through 0x7f0700c4, with the unnumbered name first.
         */
        public static final int current_not_collect_permission = 0x7f0700c2;
        public static final int current_not_collect_permission2 = 0x7f0700c3;
        public static final int current_not_collect_permission3 = 0x7f0700c4;
        /**
         * current_renter at 0x7f07000c and history_renter at 0x7f07000d are adjacent entries even
         * though their names sort far apart.
         */
        public static final int current_renter = 0x7f07000c;
        public static final int current_video_make = 0x7f070457;
        public static final int custom_group = 0x7f07054e;
        public static final int custom_no_pass_reason = 0x7f0704dd;
        public static final int datepicker = 0x7f07042d;
        public static final int delete_fail = 0x7f0703a1;
        public static final int delete_group_fail = 0x7f07056b;
        public static final int delete_group_ing = 0x7f070562;
        public static final int delete_group_member = 0x7f0705a4;
        public static final int delete_group_member_fail = 0x7f070569;
        public static final int delete_group_member_success = 0x7f070568;
        public static final int delete_group_success = 0x7f07056a;
        public static final int delete_message_format = 0x7f070385;
        public static final int delete_message_format2 = 0x7f070386;
        public static final int delete_module_fail = 0x7f0701dc;
        public static final int delete_module_success = 0x7f0701df;
        public static final int delete_room = 0x7f0701cb;
        public static final int delete_string = 0x7f070383;
        public static final int delete_success = 0x7f0703a0;
        public static final int deleting_module = 0x7f0704b7;
        public static final int delivery_count = 0x7f07031e;
        public static final int delivery_method = 0x7f07031b;
        public static final int description_format = 0x7f070289;
        public static final int detail_address_string = 0x7f0702e8;
        public static final int disenableRoad_tip = 0x7f0700f0;
        public static final int dispose_feedback = 0x7f0706d9;
        public static final int dispose_feedback_content = 0x7f0706e0;
        public static final int dispose_person = 0x7f07064c;
        public static final int dispose_person_no_suspicion = 0x7f07064d;
        public static final int dispose_person_result = 0x7f07064a;
        public static final int dispose_person_suspicion = 0x7f07064e;
        public static final int dispose_result = 0x7f0706c3;
        public static final int distance_format = 0x7f070221;
        public static final int distance_you_format = 0x7f070222;
        public static final int distribute_dispose = 0x7f0706c5;
        public static final int doing_recognize = 0x7f07046e;
        public static final int dont_check = 0x7f0702ca;
        public static final int dont_worry_getting_user_online_info = 0x7f0700c0;
        public static final int door_no = 0x7f070327;
        public static final int download_format = 0x7f070455;
        public static final int download_newversion_fail = 0x7f070294;
        public static final int download_video_ongoing = 0x7f070391;
        public static final int driver_follow_person_info = 0x7f070646;
        public static final int duty_anti_pickpocket = 0x7f070436;
        public static final int duty_traffic_police = 0x7f070435;
        public static final int each_address_person_empty = 0x7f070416;
        public static final int edit_car_person_info = 0x7f07066c;
        public static final int edit_group = 0x7f070550;
        public static final int edite_string = 0x7f07065d;
        public static final int ee110_capturer_limit = 0x7f070358;
        public static final int ee110_collect = 0x7f07058f;
        public static final int ee110_collect_guard = 0x7f070590;
        public static final int effect_type__format = 0x7f07065e;
        public static final int effects_type = 0x7f070653;
        public static final int effects_type_bank_card = 0x7f070659;
        public static final int effects_type_computer = 0x7f07065b;
        public static final int effects_type_package = 0x7f07065a;
        public static final int effects_type_phone = 0x7f070658;
        public static final int encode_file_error = 0x7f070340;
        public static final int end_address_keyword = 0x7f070188;
        public static final int end_exec_address_route_string = 0x7f070207;
        public static final int end_exec_time_large_than_start = 0x7f07043b;
        public static final int end_house_time_large_than_start = 0x7f07043a;
        public static final int end_patrol_string = 0x7f07011e;
        public static final int end_pck_time_large_than_start = 0x7f070440;
        public static final int end_task_fail = 0x7f070248;
        public static final int end_task_ongoing = 0x7f0703ff;
        public static final int end_task_time_string = 0x7f0702e7;
        public static final int end_train_fail = 0x7f070110;
        public static final int end_train_string = 0x7f07011d;
        public static final int ending_train = 0x7f07049a;
        public static final int endrecord_file_error = 0x7f070342;
        public static final int endtime_format = 0x7f070291;
        public static final int enter_main_page = 0x7f0700c9;
        public static final int exam_exit_ongoing_toast = 0x7f0703da;
        public static final int exam_has_stop = 0x7f07022e;
        /**
         * The bare exception is at 0x7f07047e. 0x7f07047f belongs to my_score, so the exception
         * block starts one entry later.
         */
        public static final int exception = 0x7f07047e;
        /**
         * exception1 through exception10 take ten consecutive IDs, 0x7f070480 to 0x7f070489 (0x489
         * - 0x480 + 1 = 10). Indexing into the block as 0x7f07047f + n for n in 1..10 would land
         * on these fields. That holds only while the resource table keeps them together.
         */
        public static final int exception1 = 0x7f070480;
        /**
         * exception10 sorts before exception2 by name, but its value, 0x7f070489, is the highest
         * of the numbered block.
         */
        public static final int exception10 = 0x7f070489;
        public static final int exception2 = 0x7f070481;
        public static final int exception3 = 0x7f070482;
        public static final int exception4 = 0x7f070483;
        public static final int exception5 = 0x7f070484;
        public static final int exception6 = 0x7f070485;
        public static final int exception7 = 0x7f070486;
        public static final int exception8 = 0x7f070487;
        public static final int exception9 = 0x7f070488;
        public static final int exchange_record = 0x7f070591;
        public static final int exchange_time_format = 0x7f070592;
        public static final int exec_detail = 0x7f070271;
        public static final int exec_onbackgroud = 0x7f07029e;
        public static final int exec_ongoing1 = 0x7f07025b;
        public static final int exec_patrol = 0x7f070163;
        public static final int exec_person_format = 0x7f07028a;
        public static final int exec_persons_format = 0x7f070240;
        public static final int exec_result_report = 0x7f0701a6;
        public static final int exec_start = 0x7f070162;
        public static final int exec_stop = 0x7f070165;
        public static final int exec_task_has_stopped = 0x7f0701a5;
        public static final int exec_timelength_format = 0x7f07059a;
        public static final int exectime_format = 0x7f070287;
        /**
         * The thirteen failed_ entries fill 0x7f070470 through 0x7f07047c with no gap (0x47c -
         * 0x470 + 1 = 13). failed_readJPG_error holds the lowest value and failed_check_failure
         * the highest.
         */
        public static final int failed_check_activation_code = 0x7f070479;
        public static final int failed_check_failure = 0x7f07047c;
        public static final int failed_disconnected_server = 0x7f070474;
        public static final int failed_noInit_function = 0x7f070471;
        public static final int failed_noexist_serial_number = 0x7f070476;
        public static final int failed_not_active = 0x7f07047b;
        public static final int failed_obtain_activation_code = 0x7f070475;
        public static final int failed_other_errors = 0x7f07047a;
        /**
         * failed_readJPG_error at 0x7f070470 opens the failed_ block. The entry just below it,
         * 0x7f07046e, is doing_recognize.
         */
        public static final int failed_readJPG_error = 0x7f070470;
        public static final int failed_serial_number_null = 0x7f070473;
        public static final int failed_serial_number_used = 0x7f070477;
        public static final int failed_unable_create_authfile = 0x7f070478;
        public static final int failed_validation_faile = 0x7f070472;
        public static final int feedback_detail = 0x7f0705a0;
        public static final int feedback_record = 0x7f07059f;
        public static final int feedback_time_format = 0x7f0705a1;
        public static final int ffxc = 0x7f0701d8;
        public static final int file_modified = 0x7f070387;
        public static final int file_unexit = 0x7f0703c6;
        public static final int filepath_unexist = 0x7f070388;
        public static final int filter_range_btn_string = 0x7f0700da;
        public static final int filter_string = 0x7f070396;
        public static final int final_task = 0x7f070247;
        public static final int find_back_ongoing = 0x7f070148;
        public static final int findback_pwd = 0x7f070138;
        public static final int findback_pwd_fail = 0x7f070144;
        public static final int findback_pwd_success = 0x7f070145;
        public static final int fine_tune_address = 0x7f0706e9;
        public static final int first_check_pass = 0x7f0702cc;
        public static final int first_check_unpass = 0x7f0702cd;
        public static final int first_check_wait = 0x7f0702cb;
        public static final int fj_real_time_location = 0x7f0704f8;
        public static final int fj_real_time_location2 = 0x7f0704f7;
        public static final int flag_address = 0x7f0702bb;
        public static final int flag_map = 0x7f0702db;
        public static final int floor_num_format = 0x7f0706ab;
        public static final int focus_thing = 0x7f0702a6;
        public static final int forbid_take_picture = 0x7f070448;
        public static final int forbid_take_picture2 = 0x7f070449;
        public static final int forget_gesture = 0x7f07052c;
        public static final int forget_pwd = 0x7f0700cc;
        public static final int format_uncorrect = 0x7f070216;
        public static final int fpzy = 0x7f0701e1;
        public static final int front_all_time_limit = 0x7f0704d3;
        public static final int front_close_time_limit = 0x7f0704d2;
        public static final int gamble_category = 0x7f0701e4;
        /**
         * gaode_name and gaode_uninstall are not adjacent (0x7f0702b4 and 0x7f0702b8). A shared
         * name prefix says nothing about shared or neighbouring IDs anywhere in this class.
         */
        public static final int gaode_name = 0x7f0702b4;
        public static final int gaode_uninstall = 0x7f0702b8;
        public static final int general_public = 0x7f070434;
        public static final int gesture_code = 0x7f070511;
        public static final int gesture_lock_wrong_login = 0x7f07052a;
        public static final int gesture_lock_wrong_time = 0x7f070529;
        public static final int gesture_set_ok = 0x7f070514;
        public static final int gesture_tip = 0x7f07052b;
        public static final int get_exam_status_ongoing = 0x7f070501;
        public static final int get_group_detail_fail = 0x7f07056c;
        public static final int get_nickname_fail = 0x7f0700b8;
        public static final int get_patrol_distance_record_fail = 0x7f0705b5;
        public static final int get_share_url_fail = 0x7f0705ad;
        public static final int get_updateinfo_fail = 0x7f07026e;
        public static final int get_user_online_info_fail = 0x7f0700af;
        public static final int get_vertify_code = 0x7f07010d;
        public static final int getting_user_online_info = 0x7f0700b0;
        public static final int go_exec_string = 0x7f070243;
        public static final int goto_vertify = 0x7f0704b0;
        public static final int gps_format = 0x7f070282;
        public static final int gps_has_open = 0x7f0704aa;
        public static final int gps_have_not_open_cant_goon = 0x7f07026f;
        public static final int gps_invalid = 0x7f07044d;
        public static final int gps_lib_unsupport = 0x7f0704a3;
        public static final int grab_task_ongoing = 0x7f0703fd;
        public static final int group_member_too_much = 0x7f07055d;
        public static final int group_name = 0x7f070551;
        public static final int group_name_over_length = 0x7f070554;
        public static final int group_user = 0x7f07056f;
        public static final int handler_ongoing = 0x7f0704b6;
        public static final int has_accept = 0x7f0702c8;
        public static final int has_cancel1 = 0x7f07025e;
        public static final int has_checked = 0x7f0702c9;
        public static final int has_compelete = 0x7f07015d;
        public static final int has_compelete1 = 0x7f07025d;
        public static final int has_exec_duration_format = 0x7f070261;
        public static final int has_over = 0x7f070157;
        public static final int has_patrol_ongoging = 0x7f0701e6;
        public static final int has_picked = 0x7f070223;
        public static final int has_read_profile = 0x7f0703ce;
        public static final int has_select_usual_load = 0x7f070257;
        public static final int has_self_patrol_ongoging = 0x7f0701e7;
        public static final int hasnot_picked = 0x7f07023c;
        public static final int have_not_address_info = 0x7f0704fe;
        public static final int have_not_phone_info = 0x7f0704fd;
        public static final int have_not_select_dui_person = 0x7f070465;
        public static final int have_not_select_range_person = 0x7f070463;
        public static final int have_some_grab_task_format = 0x7f0703fb;
        public static final int havenot_mainload_info = 0x7f0701c0;
        public static final int havenot_mainload_info2 = 0x7f0701c1;
        public static final int havenot_mainload_info_maybe_loading = 0x7f0701c3;
        public static final int havenot_subload_info_maybe_loading = 0x7f0701c2;
        public static final int havent_acquire_current_location = 0x7f0701a1;
        public static final int havent_acquire_current_location2 = 0x7f070109;
        public static final int havent_acquire_current_location3 = 0x7f07010a;
        public static final int havent_compelete1 = 0x7f07025f;
        public static final int havent_get_result = 0x7f07017c;
        public static final int havent_loc_address_toast = 0x7f070192;
        public static final int havent_location_fixout_try_again_string = 0x7f0702d1;
        public static final int havent_network_text = 0x7f0704b1;
        public static final int havent_vertify_text = 0x7f0704ab;
        public static final int hello_world = 0x7f070070;
        public static final int help_center = 0x7f0704cf;
        public static final int hint_bank_card_number = 0x7f070657;
        public static final int hint_introduce_phone_number = 0x7f0700eb;
        public static final int hint_model_number = 0x7f070656;
        public static final int hint_phone_number = 0x7f0700ea;
        public static final int hint_pwd_number = 0x7f0700f3;
        public static final int hint_remark = 0x7f070642;
        public static final int hint_report_text = 0x7f0701a7;
        public static final int hint_terminate_task = 0x7f070410;
        public static final int hint_vertify_code = 0x7f0700f7;
        public static final int history_live_people_num_format = 0x7f0706ae;
        public static final int history_renter = 0x7f07000d;
        public static final int hjszd = 0x7f070374;
        public static final int home_into_time = 0x7f070324;
        public static final int home_out_time = 0x7f070325;
        public static final int hotel = 0x7f070268;
        public static final int house_address = 0x7f070695;
        public static final int house_address_format = 0x7f07068d;
        public static final int house_address_info = 0x7f0705a8;
        public static final int house_address_info2 = 0x7f070691;
        public static final int house_basic_info = 0x7f070644;
        public static final int house_check_no_pass = 0x7f07069f;
        public static final int house_check_pass = 0x7f07069e;
        public static final int house_check_time = 0x7f070696;
        public static final int house_check_time_format = 0x7f070690;
        public static final int house_collect_tip = 0x7f07063d;
        public static final int house_info_title = 0x7f0701ca;
        public static final int house_landlord_info = 0x7f0705a9;
        public static final int house_owner_info = 0x7f0705aa;
        public static final int house_ownewr_info = 0x7f070692;
        public static final int house_type = 0x7f070698;
        public static final int house_wait_check = 0x7f07069d;
        public static final int i_know = 0x7f070570;
        /**
         * The iccard_ entries occupy 0x7f07030e through 0x7f070312. iccard_front_empty holds the
         * lowest value even though it sorts after iccard_face_empty2 by name.
         */
        public static final int iccard_back_empty = 0x7f07030f;
        public static final int iccard_face_empty = 0x7f070310;
        public static final int iccard_face_empty2 = 0x7f070311;
        public static final int iccard_front_empty = 0x7f07030e;
        public static final int iccard_live_detect_empty = 0x7f070312;
        /**
         * iccard_number_fornat_error at 0x7f0702f7 lies outside the 0x7f07030e block above,
         * although it shares the iccard_ prefix.
         */
        public static final int iccard_number_fornat_error = 0x7f0702f7;
        public static final int idcard_exist = 0x7f070198;
        public static final int idcard_num = 0x7f070366;
        public static final int idcard_photo = 0x7f070665;
        public static final int identify_info = 0x7f070177;
        public static final int ignore_rob = 0x7f0702eb;
        public static final int illegal_behavior_format = 0x7f070290;
        public static final int illegal_capture_two_hours_limit = 0x7f0704d1;
        public static final int illegal_car_num = 0x7f070348;
        public static final int illegal_driver = 0x7f0704d0;
        public static final int illegal_park = 0x7f070445;
        public static final int illegal_park_collect_ongoing = 0x7f070617;
        public static final int illegal_park_collect_string = 0x7f07044f;
        public static final int illegal_park_permission_pass_string = 0x7f0703d1;
        public static final int illegal_park_upload_string = 0x7f070446;
        public static final int illegal_profile = 0x7f0703cc;
        public static final int illegal_profile_txt = 0x7f0703cb;
        public static final int illegal_report_existe = 0x7f07035c;
        public static final int illegal_report_profile_txt = 0x7f0704f2;
        public static final int illegal_report_record = 0x7f0702d8;
        public static final int illegal_video = 0x7f070444;
        public static final int imei_string = 0x7f0703c5;
        public static final int incoming_call_record_stop = 0x7f070343;
        public static final int info_collection = 0x7f070437;
        public static final int info_collection_task_address_limit = 0x7f070226;
        public static final int info_supple_title = 0x7f0703c4;
        public static final int init_record_error = 0x7f07033f;
        public static final int input_case = 0x7f070628;
        public static final int input_detail_address = 0x7f070307;
        public static final int input_end_exec_time = 0x7f070210;
        public static final int input_end_pick_time = 0x7f070213;
        public static final int input_iccard_number = 0x7f0702f6;
        public static final int input_keyword = 0x7f070196;
        public static final int input_phone_num = 0x7f070100;
        public static final int input_phone_num_idcardnum = 0x7f070101;
        public static final int input_pwd = 0x7f070107;
        public static final int input_pwd_please = 0x7f070105;
        public static final int input_realname = 0x7f0702f5;
        public static final int input_rental_idcard_number = 0x7f0702f8;
        public static final int input_right_pwd = 0x7f070106;
        public static final int input_start_exec_time = 0x7f07020f;
        public static final int input_start_pick_time = 0x7f070212;
        public static final int input_user = 0x7f0700fe;
        public static final int input_vertify_code = 0x7f070103;
        public static final int input_work_category = 0x7f0702fb;
        public static final int input_work_unit = 0x7f070304;
        public static final int intime_active = 0x7f0700e6;
        public static final int intime_do = 0x7f070108;
        public static final int intime_focus = 0x7f0702f1;
        public static final int intime_read = 0x7f0703cd;
        public static final int jtzy = 0x7f0701da;
        public static final int judging_register_time = 0x7f0705a5;
        public static final int jzgg = 0x7f0701d7;
        public static final int key_string = 0x7f07007e;
        public static final int know_thing = 0x7f07019f;
        public static final int landlord_name_format = 0x7f07068e;
        public static final int landlord_phone_format = 0x7f07068f;
        public static final int leader_format = 0x7f07027e;
        public static final int leader_record = 0x7f07053b;
        public static final int leave_tenantries = 0x7f0705af;
        public static final int limit_mark_more_addresses = 0x7f07023d;
        public static final int limit_picture_task_report = 0x7f070057;
        public static final int listview_empty_text = 0x7f070139;
        public static final int live_collect_method = 0x7f070376;
        public static final int live_detect_fail = 0x7f0705c2;
        public static final int live_detect_fail_next_cant = 0x7f0705c4;
        public static final int live_detect_help_toast = 0x7f070313;
        public static final int live_detect_ongoing = 0x7f0705a7;
        public static final int live_detect_unpass = 0x7f0705e3;
        public static final int load_error = 0x7f070073;
        public static final int load_online_list_fail = 0x7f070469;
        public static final int load_pic_fail = 0x7f070151;
        public static final int load_pic_format = 0x7f07014e;
        public static final int load_sub_paths_fail = 0x7f070468;
        public static final int loading = 0x7f070076;
        public static final int loading_point = 0x7f070078;
        public static final int loading_txt = 0x7f07014d;
        public static final int localrecord_isexist = 0x7f070336;
        public static final int locate_start = 0x7f0701c7;
        public static final int locate_string = 0x7f0701c6;
        public static final int location_info = 0x7f070175;
        public static final int location_not_xiamen = 0x7f07018e;
        public static final int location_not_xiamen2 = 0x7f07018f;
        public static final int location_unknown = 0x7f07015e;
        public static final int lockpattern_recording_incorrect_too_short = 0x7f070510;
        /**
         * The four lockscreen_access_pattern_ entries run 0x7f070525 (start), 0x7f070526
         * (cleared), 0x7f070527 (cell_added), 0x7f070528 (detected). Their value order differs
         * from their name order.
         */
        public static final int lockscreen_access_pattern_cell_added = 0x7f070527;
        public static final int lockscreen_access_pattern_cleared = 0x7f070526;
        public static final int lockscreen_access_pattern_detected = 0x7f070528;
        public static final int lockscreen_access_pattern_start = 0x7f070525;
        public static final int login_action = 0x7f07007b;
        public static final int login_fail = 0x7f07013b;
        public static final int login_firm_name = 0x7f070170;
        public static final int login_ongoing = 0x7f0700f8;
        public static final int login_session_timeout_text = 0x7f07045f;
        public static final int login_success = 0x7f0700f9;
        public static final int login_text = 0x7f07016f;
        public static final int login_timeout = 0x7f070117;
        public static final int login_timeout_retry = 0x7f07013c;
        public static final int lordland_name = 0x7f070697;
        public static final int main_load_format = 0x7f0702be;
        public static final int main_page = 0x7f070071;
        public static final int main_page_two = 0x7f070072;
        /**
         * The main_task_ values are created 0x7f0703e4, waitting 0x7f0703e5, then published,
         * started, ended and aborted at 0x7f0703eb to 0x7f0703ee. Nothing in this class makes
         * numeric order a status order, so comparing these IDs with < or > relies only on table
         * layout.
         */
        public static final int main_task_aborted = 0x7f0703ee;
        public static final int main_task_created = 0x7f0703e4;
        public static final int main_task_ended = 0x7f0703ed;
        public static final int main_task_published = 0x7f0703eb;
        public static final int main_task_started = 0x7f0703ec;
        public static final int main_task_waitting = 0x7f0703e5;
        public static final int make_sure_delete_room = 0x7f0706b6;
        public static final int manual_check_register = 0x7f07030b;
        public static final int manual_register_string = 0x7f07030a;
        public static final int manual_select_subload = 0x7f0702d2;
        public static final int map_init_complete = 0x7f07024f;
        public static final int map_init_not_complete = 0x7f07024e;
        public static final int mark_leave_fail = 0x7f0706b0;
        public static final int mark_leave_house = 0x7f070326;
        public static final int mark_leave_success = 0x7f0706af;
        public static final int mass_user_detail = 0x7f070505;
        public static final int mass_user_group = 0x7f07058d;
        public static final int mass_user_manage = 0x7f070504;
        public static final int mass_user_search_hint = 0x7f070544;
        public static final int mass_user_search_hint2 = 0x7f070545;
        public static final int mass_user_status = 0x7f070541;
        public static final int mass_user_type = 0x7f070540;
        public static final int max_score_format = 0x7f07038d;
        public static final int message_center = 0x7f07028b;
        public static final int message_grab_toast_format = 0x7f0703f8;
        public static final int micro_police_station = 0x7f0701d1;
        public static final int model_number = 0x7f070654;
        public static final int model_number_format = 0x7f07065f;
        public static final int modify_collect_info = 0x7f0704fa;
        public static final int modify_gesture_code = 0x7f070512;
        public static final int modify_gesture_success = 0x7f070516;
        public static final int modify_lock = 0x7f07051a;
        public static final int modify_module_fail = 0x7f0701dd;
        public static final int modify_module_success = 0x7f0701e0;
        public static final int modify_ongoing = 0x7f0705a6;
        public static final int modify_phone = 0x7f0705b7;
        /**
         * modify_phone_fail (0x7f0705be) and modify_phone_success (0x7f0705bf) are adjacent, but
         * modify_phone_tip (0x7f0705b6) sits below modify_phone (0x7f0705b7). Each field must be
         * read by name rather than by offset from a neighbour.
         */
        public static final int modify_phone_fail = 0x7f0705be;
        public static final int modify_phone_success = 0x7f0705bf;
        public static final int modify_phone_tip = 0x7f0705b6;
        public static final int modify_police_station = 0x7f0705c6;
        public static final int modify_police_station_by_qffz = 0x7f0705c8;
        /**
         * modify_police_station_by_qfsh holds 0x7f0705c7, one below modify_police_station_by_qffz
         * at 0x7f0705c8, although it sorts after it by name.
         */
        public static final int modify_police_station_by_qfsh = 0x7f0705c7;
        public static final int modify_police_station_fail = 0x7f0705cc;
        public static final int modify_police_station_success = 0x7f0705cd;
        public static final int modify_pwd_fail = 0x7f070146;
        public static final int modify_pwd_success = 0x7f070147;
        public static final int modifying_module = 0x7f0704b8;
        public static final int module_detail_string = 0x7f0704b3;
        public static final int module_name_empty = 0x7f0704b9;
        public static final int module_task_address_format = 0x7f0701ef;
        public static final int module_task_category_format = 0x7f0701ee;
        public static final int module_task_name_format = 0x7f0701ed;
        public static final int more_address = 0x7f070495;
        public static final int more_leader_string = 0x7f070496;
        public static final int more_receive_person_string = 0x7f0704c0;
        public static final int more_string = 0x7f070443;
        public static final int mulselect = 0x7f0700d7;
        public static final int mulsend_sms_string = 0x7f0700d9;
        public static final int my_case = 0x7f070627;
        public static final int my_cellect = 0x7f0702f3;
        public static final int my_score = 0x7f07047f;
        public static final int name_empty_string = 0x7f0704ba;
        public static final int name_string2 = 0x7f0704cc;
        public static final int name_tel_format = 0x7f07027a;
        public static final int nationality = 0x7f070378;
        public static final int need_person = 0x7f0702e4;
        public static final int need_select_subload = 0x7f0700ec;
        public static final int network_ba = 0x7f070267;
        public static final int network_invalid = 0x7f0700fa;
        public static final int network_invalid_patrol = 0x7f0700fd;
        public static final int network_invalid_transmit = 0x7f0700fb;
        public static final int network_pop_text = 0x7f07042e;
        public static final int network_setting = 0x7f0704a6;
        public static final int never_show_tip = 0x7f07049c;
        public static final int new_car_collection_task = 0x7f070421;
        public static final int new_check_message_coming = 0x7f0703fc;
        public static final int new_clue_collection_task = 0x7f070420;
        public static final int new_house_collection_task = 0x7f070422;
        public static final int new_notice_coming = 0x7f070424;
        public static final int new_people_collection_task = 0x7f070423;
        public static final int new_push_message_coming = 0x7f07041e;
        public static final int new_robtask_coming = 0x7f07041f;
        public static final int new_task_status_change_coming = 0x7f070426;
        public static final int new_train_plan_coming = 0x7f070425;
        public static final int new_upload_task_content = 0x7f07023a;
        public static final int new_upload_task_title = 0x7f070228;
        public static final int next_step = 0x7f0700c6;
        /**
         * Renaming a field breaks compilation of every caller that names it, while the number it
         * carries stays the same. A name and its value are changed independently.
         */
        public static final int nickname = 0x7f07009b;
        public static final int nickname_length_limit = 0x7f0700bb;
        public static final int nickname_setting = 0x7f0700b3;
        public static final int no_application_found = 0x7f07035e;
        public static final int no_create = 0x7f07054c;
        public static final int no_more_tip = 0x7f070571;
        public static final int no_one_online = 0x7f0704f4;
        public static final int no_one_online_format = 0x7f0704f5;
    }
}
