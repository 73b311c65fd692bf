package com.veldafen.guardcloud.resources;

// Resource identifier constants for string values.
public final class ResourceIds {
	/**
	 * Each field is a compile-time constant int, so Java copies its value into every class that
	 * reads it. A changed value here reaches callers only after they are recompiled too. The
	 * fields are ordered by name, not by value, so a new entry goes in at its alphabetical place
	 * and its number says nothing about where it sits.
	 */
	public static final class StringRes {
		  /**
		   * The suffix 2 marks a separate constant with its own value. It does not point to a
		   * variant one above the base entry: no_one_online_format2 is 2131166454, and this class
		   * holds no field without the suffix.
		   */
		  public static final int no_one_online_format2 = 2131166454;
		  public static final int no_signature = 2131165326;
		  public static final int nodata = 2131165522;
		  public static final int nodata_new = 2131165327;
		  public static final int normal_iccard_check_type = 2131165960;
		  public static final int normal_person_power = 2131165485;
		  public static final int nosave_exit = 2131166166;
		  /**
		   * not_pair and not_pair2 happen to be consecutive (2131166520, 2131166521). Other
		   * suffixed pairs are not: please_input_patrol_title is 2131165442 and
		   * please_input_patrol_title2 is 2131165780. Never derive one id from another by adding
		   * 1.
		   */
		  public static final int not_pair = 2131166520;
		  public static final int not_pair2 = 2131166521;
		  public static final int not_range_pick = 2131165488;
		  public static final int not_route_info = 2131165814;
		  /**
		   * Here the order by name runs against the order by value. not_same_one is 2131166518 and
		   * not_same_one2 is 2131166519, both just below not_pair at 2131166520 though listed
		   * after it.
		   */
		  public static final int not_same_one = 2131166518;
		  public static final int not_same_one2 = 2131166519;
		  public static final int not_toast_again = 2131166140;
		  public static final int not_xiamen_user = 2131165480;
		  public static final int nothing_can_show = 2131166771;
		  public static final int notice_status = 2131166527;
		  public static final int notice_type = 2131166526;
		  public static final int notload_unuse = 2131165301;
		  public static final int number_date_format = 2131166274;
		  public static final int ocr_fail = 2131166349;
		  /**
		   * old_gestrue_code_wrong (2131166497) and old_gesture_wrong (2131166498) are two
		   * constants whose names differ by little. Callers compile against the exact spelling, so
		   * a rename of either breaks every reader, and a lookalike name must not be taken for the
		   * other id.
		   */
		  public static final int old_gestrue_code_wrong = 2131166497;
		  public static final int old_gesture_wrong = 2131166498;
		  public static final int online_all_string = 2131165866;
		  public static final int online_allcity_string = 2131165872;
		  public static final int online_category_string = 2131165916;
		  public static final int online_dispatch = 2131166620;
		  public static final int online_nickname_help = 2131165337;
		  public static final int online_nickname_setting_text = 2131165341;
		  public static final int online_police_string = 2131165870;
		  public static final int online_power_empty_cant_show = 2131165436;
		  public static final int online_qfll_string = 2131165871;
		  public static final int online_text_format = 2131165917;
		  public static final int online_text_format2 = 2131165918;
		  public static final int online_user_empty = 2131165387;
		  public static final int online_user_pos = 2131166168;
		  public static final int only_five_attach_canbe_add = 2131166550;
		  public static final int only_one_start_address = 2131165732;
		  public static final int only_single_address_selected = 2131165758;
		  public static final int open_gps = 2131165589;
		  public static final int open_map_fail = 2131165546;
		  public static final int operate_fail = 2131165481;
		  public static final int other_audio_device_conflict = 2131166014;
		  public static final int other_collect = 2131166048;
		  public static final int outof_sign_range = 2131166259;
		  public static final int owner_idcard_number_fornat_error = 2131165946;
		  public static final int paint_gesture_pic = 2131166495;
		  public static final int parcel_collect = 2131165803;
		  public static final int patrol_distance_format = 2131165355;
		  public static final int patrol_exec_duration_limit_format = 2131166268;
		  public static final int patrol_record = 2131165200;
		  public static final int patrol_record_string = 2131166185;
		  public static final int patrol_task_end_success = 2131165471;
		  public static final int patrol_time_exec_format = 2131165782;
		  public static final int patrol_title_over_limit = 2131165781;
		  public static final int pause_upload_string = 2131165737;
		  public static final int people_collect_need_gps = 2131165934;
		  /**
		   * The three person_delivery_method entries hold 2131166064, 2131166065 and 2131166066 in
		   * name order. Code that indexes them by position should name each field rather than add
		   * an offset to the first.
		   */
		  public static final int person_delivery_method1 = 2131166064;
		  public static final int person_delivery_method2 = 2131166065;
		  public static final int person_delivery_method3 = 2131166066;
		  public static final int person_delivery_string = 2131165743;
		  public static final int person_format = 2131165823;
		  public static final int person_info = 2131165555;
		  public static final int person_least_one = 2131165719;
		  public static final int person_tel_format = 2131165776;
		  public static final int person_type_format = 2131166835;
		  public static final int personal_collect_ongoing = 2131166742;
		  public static final int personal_effect_info_check = 2131166802;
		  public static final int personal_effects_check = 2131166789;
		  public static final int personal_live_detect_method = 2131165973;
		  public static final int personal_photo_collect_method = 2131166069;
		  public static final int personal_photo_method_toast = 2131165974;
		  public static final int personal_task_module_string = 2131165198;
		  public static final int personnel_basic_info = 2131166819;
		  public static final int personnel_certificate_type = 2131166408;
		  public static final int personnel_collect = 2131166401;
		  public static final int personnel_collect_tip = 2131166782;
		  public static final int personnel_idcard_num = 2131166407;
		  public static final int personnel_name = 2131166402;
		  public static final int personnel_residence = 2131166409;
		  public static final int phone_format_unvalid = 2131165467;
		  public static final int phone_unvalid = 2131166889;
		  public static final int phone_vertify_code = 2131165465;
		  public static final int photo_collect_method = 2131166071;
		  public static final int photo_iccard_check_type = 2131165961;
		  public static final int photo_process_fail = 2131166178;
		  public static final int photo_register_live_detect_method = 2131165972;
		  public static final int photo_register_normal_method_help_string = 2131165753;
		  public static final int photo_register_normal_method_society_string = 2131165752;
		  public static final int pic_address_empty = 2131166856;
		  public static final int pick_address_format = 2131165819;
		  public static final int pick_exec_persons_format = 2131165762;
		  public static final int pick_task = 2131165726;
		  public static final int pick_time_format = 2131165820;
		  public static final int pick_time_format2 = 2131165821;
		  public static final int picktimeout = 2131165766;
		  public static final int picture_load_fail = 2131165415;
		  public static final int plate_color = 2131166830;
		  public static final int please_add_marker = 2131165948;
		  public static final int please_check_info = 2131166471;
		  public static final int please_choose = 2131166423;
		  public static final int please_choose_belong_fpd = 2131166444;
		  public static final int please_choose_belong_jjd = 2131166442;
		  public static final int please_choose_belong_ywfpd_first = 2131165765;
		  public static final int please_choose_check_nopass_reason = 2131166439;
		  public static final int please_choose_clue_type = 2131166930;
		  public static final int please_choose_delete_member = 2131166636;
		  public static final int please_choose_fp_status = 2131166445;
		  public static final int please_choose_fz_role_first = 2131166675;
		  public static final int please_choose_jg = 2131166677;
		  public static final int please_choose_jj_status = 2131166443;
		  public static final int please_choose_keshi = 2131166667;
		  public static final int please_choose_mz = 2131166676;
		  public static final int please_choose_receive_share_person = 2131166773;
		  public static final int please_choose_szdq = 2131166665;
		  public static final int please_choose_szdq_first = 2131166352;
		  public static final int please_choose_szxq = 2131166080;
		  public static final int please_choose_szxq_first = 2131166354;
		  public static final int please_choose_task_category_first = 2131166622;
		  public static final int please_choose_user_group = 2131166434;
		  public static final int please_choose_user_to_group = 2131166556;
		  public static final int please_choose_whcd = 2131166678;
		  public static final int please_choose_xqpcs = 2131166081;
		  public static final int please_choose_yxjjd = 2131166682;
		  public static final int please_choose_zcdpcs = 2131166666;
		  public static final int please_choose_zy = 2131166680;
		  public static final int please_choose_zzmm = 2131166679;
		  public static final int please_focus_idcard = 2131165525;
		  public static final int please_focus_idcard_string = 2131165320;
		  public static final int please_gesture_again = 2131166487;
		  public static final int please_get_iccard_and_name = 2131166035;
		  public static final int please_house1 = 2131165524;
		  public static final int please_house2 = 2131165526;
		  public static final int please_input_address = 2131165710;
		  public static final int please_input_address1 = 2131166025;
		  public static final int please_input_carnum = 2131166023;
		  public static final int please_input_case_title = 2131166754;
		  public static final int please_input_check_nopass_reason = 2131166440;
		  public static final int please_input_check_nopass_reason2 = 2131166441;
		  public static final int please_input_churental_person = 2131165985;
		  public static final int please_input_collect_address = 2131165722;
		  public static final int please_input_collect_detail_address = 2131165723;
		  public static final int please_input_content = 2131165697;
		  public static final int please_input_content1 = 2131166026;
		  public static final int please_input_correct_email = 2131166684;
		  public static final int please_input_correct_emergency_phone = 2131166686;
		  public static final int please_input_current_person = 2131165708;
		  public static final int please_input_czddz = 2131166681;
		  public static final int please_input_delivery_person = 2131166059;
		  public static final int please_input_email = 2131166683;
		  public static final int please_input_emergency_phone = 2131166685;
		  public static final int please_input_endtime = 2131166389;
		  public static final int please_input_floor_count = 2131166899;
		  public static final int please_input_floor_num = 2131166883;
		  public static final int please_input_group_name = 2131166546;
		  public static final int please_input_group_name_hint = 2131166547;
		  public static final int please_input_hj_address = 2131165721;
		  public static final int please_input_house_address = 2131166881;
		  public static final int please_input_idcard = 2131166057;
		  public static final int please_input_need_person = 2131165709;
		  public static final int please_input_new_pwd = 2131166296;
		  public static final int please_input_nickname = 2131165340;
		  public static final int please_input_nickname2 = 2131165370;
		  public static final int please_input_numeric = 2131166316;
		  public static final int please_input_old_pwd = 2131166294;
		  public static final int please_input_owner_name = 2131166882;
		  public static final int please_input_patrol_title = 2131165442;
		  public static final int please_input_patrol_title2 = 2131165780;
		  public static final int please_input_personnel_name = 2131166403;
		  public static final int please_input_personnel_residence = 2131166404;
		  public static final int please_input_personnel_situation = 2131166406;
		  public static final int please_input_personnel_transfer = 2131166405;
		  public static final int please_input_pwd = 2131165532;
		  public static final int please_input_rental_keyword = 2131165591;
		  public static final int please_input_rental_person = 2131165984;
		  public static final int please_input_room_count = 2131166900;
		  public static final int please_input_room_num = 2131166884;
		  public static final int please_input_score = 2131165698;
		  public static final int please_input_score2 = 2131165699;
		  public static final int please_input_sex = 2131166058;
		  public static final int please_input_signature = 2131165325;
		  public static final int please_input_starttime = 2131166388;
		  public static final int please_input_subject = 2131165686;
		  public static final int please_input_terminate_task_reason = 2131166227;
		  public static final int please_input_train_experience = 2131166837;
		  public static final int please_input_url = 2131166535;
		  public static final int please_input_workunit_address = 2131165725;
		  public static final int please_into_time = 2131165994;
		  public static final int please_iuput_category = 2131165688;
		  public static final int please_iuput_duiperson = 2131165700;
		  public static final int please_iuput_subcategory = 2131165689;
		  public static final int please_mark_house_address = 2131166880;
		  public static final int please_marker_end_address = 2131165596;
		  public static final int please_marker_start_address = 2131165597;
		  public static final int please_open_gps_loc = 2131166500;
		  public static final int please_out_time = 2131165995;
		  /**
		   * The four please_paint_gesture entries sort by name as before, close, goon, modify, but
		   * their values run 2131166491, 2131166493, 2131166492, 2131166494. Neither order can
		   * stand in for the other.
		   */
		  public static final int please_paint_gesture_before = 2131166491;
		  public static final int please_paint_gesture_close = 2131166493;
		  public static final int please_paint_gesture_goon = 2131166492;
		  public static final int please_paint_gesture_modify = 2131166494;
		  public static final int please_paint_new_gestrue = 2131166496;
		  public static final int please_prepare_all_angle_image_file = 2131165888;
		  public static final int please_prepare_all_angle_image_file2 = 2131165889;
		  public static final int please_provide_audio_file = 2131166027;
		  public static final int please_provide_carphoto_file = 2131166028;
		  public static final int please_provide_chuzhu_photo_file = 2131166030;
		  public static final int please_provide_chuzhu_photo_file2 = 2131166031;
		  public static final int please_provide_chuzhu_photo_file3 = 2131166032;
		  public static final int please_provide_personnel_photo_face_file = 2131166034;
		  public static final int please_provide_personnel_photo_file = 2131166033;
		  public static final int please_provide_rentalphoto_file = 2131166029;
		  public static final int please_put_head_string = 2131165920;
		  public static final int please_put_idcard_string = 2131165921;
		  public static final int please_select_address_first = 2131166055;
		  public static final int please_select_assign_org = 2131166945;
		  /**
		   * please_select_car_color (2131165713) and please_select_carcolor (2131166111) are
		   * distinct constants that differ only by an underscore. Pick the one that matches the
		   * value expected, not the one that reads closer.
		   */
		  public static final int please_select_car_color = 2131165713;
		  public static final int please_select_carcolor = 2131166111;
		  public static final int please_select_delete_item = 2131166051;
		  public static final int please_select_deleted_file = 2131166145;
		  public static final int please_select_delivery_person = 2131166067;
		  public static final int please_select_dui_person = 2131165701;
		  public static final int please_select_final_address_before = 2131166038;
		  public static final int please_select_gj = 2131166265;
		  public static final int please_select_item = 2131166053;
		  public static final int please_select_jg = 2131166264;
		  public static final int please_select_load = 2131165421;
		  /**
		   * please_select_main_category (2131165891) and please_select_sub_category (2131165892)
		   * sit next to each other by value. please_select_subcategory (2131165594) is a separate
		   * constant far away in value.
		   */
		  public static final int please_select_main_category = 2131165891;
		  public static final int please_select_mainload = 2131165890;
		  public static final int please_select_mainload_first = 2131165636;
		  public static final int please_select_map = 2131165881;
		  public static final int please_select_onerole_atleast = 2131165498;
		  public static final int please_select_person_task = 2131165717;
		  public static final int please_select_publish_time = 2131165706;
		  public static final int please_select_range_person = 2131165707;
		  public static final int please_select_receiver = 2131165704;
		  public static final int please_select_report_category_string = 2131166216;
		  public static final int please_select_report_subcategory_string = 2131166218;
		  public static final int please_select_sex = 2131166115;
		  public static final int please_select_sub_category = 2131165892;
		  public static final int please_select_subcategory = 2131165594;
		  public static final int please_select_subload = 2131165907;
		  /**
		   * please_select_subload is 2131165907 and please_select_subload2 is 2131165910. Values
		   * from other entries lie between them, so the suffix does not mean the next id.
		   */
		  public static final int please_select_subload2 = 2131165910;
		  public static final int please_select_task_address = 2131165997;
		  public static final int please_select_task_end_address = 2131165999;
		  public static final int please_select_task_start_address = 2131165998;
		  public static final int please_select_taskcategory = 2131166114;
		  public static final int please_select_timeperiod = 2131165913;
		  public static final int please_select_upload_item = 2131166052;
		  public static final int please_wait = 2131165300;
		  public static final int please_work_unit = 2131165993;
		  public static final int poi_result_empty = 2131165598;
		  public static final int poi_search_ongoing = 2131165585;
		  public static final int police_loads_load_success = 2131165305;
		  public static final int police_park_load_search_string = 2131166106;
		  public static final int police_person_power = 2131165486;
		  public static final int police_select_load = 2131165908;
		  public static final int police_select_section_load = 2131165909;
		  public static final int positive_all_location = 2131165615;
		  public static final int positive_all_show_text = 2131166381;
		  public static final int positive_all_title = 2131166365;
		  public static final int positive_close_location = 2131165637;
		  public static final int positive_close_show_text = 2131166380;
		  public static final int positive_close_title = 2131166366;
		  /**
		   * Three power_low entries differ by value even where the names nearly match.
		   * power_low_stop_record is 2131166020 and power_low_stoprecord is 2131166003.
		   */
		  public static final int power_low_dont_start = 2131166000;
		  public static final int power_low_stop_record = 2131166020;
		  public static final int power_low_stoprecord = 2131166003;
		  public static final int press_again_exit = 2131166151;
		  public static final int proof_invalid = 2131165894;
		  public static final int public_order_detect = 2131165682;
		  public static final int publish_fail = 2131165484;
		  public static final int publish_notice = 2131165611;
		  public static final int publish_notice_category_key_empty = 2131165263;
		  public static final int publish_ongoing = 2131165684;
		  public static final int publish_record = 2131166524;
		  public static final int publish_success = 2131165487;
		  public static final int publish_task = 2131165669;
		  public static final int publish_task_attach_file = 2131165349;
		  public static final int publish_task_attach_text = 2131165353;
		  public static final int publish_task_ongoing = 2131166739;
		  public static final int publish_task_summary = 2131166183;
		  public static final int publish_task_unsupport = 2131166271;
		  public static final int publish_time_string = 2131165461;
		  /**
		   * pulldown_end_record (2131166002) is listed before pulldown_start_record (2131166001)
		   * only because of name order. Its value is the higher one.
		   */
		  public static final int pulldown_end_record = 2131166002;
		  public static final int pulldown_start_record = 2131166001;
		  public static final int push_channel_open_fail = 2131165215;
		  public static final int push_channel_open_success = 2131165216;
		  public static final int push_message_content = 2131166250;
		  public static final int qf_users_manage = 2131166457;
		  public static final int qfgl = 2131165846;
		  public static final int qfrw = 2131165641;
		  public static final int qfxc_exec_duration_limit_format = 2131166270;
		  public static final int qq_platform = 2131166581;
		  public static final int qrcode = 2131165208;
		  public static final int quit_exit_string = 2131166167;
		  public static final int qzone_platform = 2131166582;
		  public static final int random_capture = 2131165620;
		  public static final int rccj = 2131165650;
		  public static final int rcrw = 2131165652;
		  public static final int real_name = 2131166824;
		  public static final int realname_identify_string = 2131165317;
		  public static final int receive_person = 2131166398;
		  public static final int receiver_can_not_be_zero = 2131165705;
		  public static final int recog_bg = 2131165996;
		  public static final int recognized_failed = 2131166346;
		  public static final int record_audio = 2131166022;
		  public static final int record_collect_ongoing = 2131165321;
		  public static final int record_notip = 2131166004;
		  public static final int record_room_info = 2131166876;
		  public static final int record_time_duration = 2131166179;
		  public static final int record_time_limit = 2131166223;
		  public static final int referrer_phone_unvalid = 2131166659;
		  public static final int refreshing_listview = 2131166603;
		  public static final int reg_msg_toast = 2131165563;
		  public static final int reg_text = 2131165811;
		  public static final int reg_text2 = 2131165812;
		  public static final int reg_text3 = 2131165813;
		  public static final int register_account = 2131166422;
		  public static final int register_fail = 2131165492;
		  public static final int register_illegal_text = 2131165560;
		  public static final int register_info_check = 2131166410;
		  public static final int register_info_check_detail = 2131166421;
		  public static final int register_info_check_fail = 2131165568;
		  public static final int register_info_check_ok = 2131165566;
		  public static final int register_info_check_ongoing = 2131165567;
		  public static final int register_info_commit_ok = 2131165561;
		  public static final int register_now = 2131165417;
		  public static final int register_ongoing = 2131165504;
		  public static final int register_request_gpsopen = 2131165581;
		  public static final int register_result_will_notify_by_sms = 2131165562;
		  public static final int register_success = 2131165493;
		  public static final int remark = 2131166785;
		  public static final int remark_format = 2131166817;
		  public static final int remark_over_limit = 2131166812;
		  public static final int remember_code = 2131165303;
		  public static final int rent_room = 2131165802;
		  public static final int rental_address_format = 2131166119;
		  public static final int rental_check_in_need_gps = 2131166898;
		  public static final int rental_check_tip = 2131166903;
		  public static final int rental_chekc_manager = 2131166859;
		  public static final int rental_collect_ongoing = 2131166741;
		  public static final int rental_hj_format = 2131166122;
		  public static final int rental_house_address_repeat = 2131166901;
		  public static final int rental_house_check = 2131166905;
		  public static final int rental_house_check_pass_tip = 2131166890;
		  public static final int rental_house_collect = 2131166047;
		  public static final int rental_idcard_format = 2131166117;
		  public static final int rental_idcard_num = 2131166056;
		  public static final int rental_idcard_number_fornat_error = 2131165945;
		  public static final int rental_log_detail = 2131166787;
		  public static final int rental_manager = 2131165618;
		  public static final int rental_manager_module = 2131166795;
		  public static final int rental_map_area_format = 2131166744;
		  public static final int rental_map_area_total = 2131166745;
		  public static final int rental_name_format = 2131166116;
		  public static final int rental_own_person = 2131165981;
		  public static final int rental_person_add_format = 2131166424;
		  public static final int rental_person_info = 2131166635;
		  public static final int rental_person_type = 2131166525;
		  public static final int rental_phone_num = 2131165992;
		  public static final int rental_sex_format = 2131166118;
		  public static final int rental_tel_format = 2131166121;
		  public static final int rental_time_format = 2131166120;
		  public static final int rental_workunit_format = 2131166123;
		  public static final int reply_time_format = 2131166626;
		  public static final int report_acquire_score = 2131165864;
		  public static final int report_address = 2131166911;
		  public static final int report_illegal_commit = 2131165951;
		  public static final int report_illegal_driver = 2131165949;
		  public static final int report_illegal_park = 2131165950;
		  public static final int report_info_empty = 2131165556;
		  public static final int report_time = 2131166912;
		  public static final int report_tiny_accident = 2131165952;
		  public static final int reporter = 2131166913;
		  public static final int request_fail = 2131165748;
		  public static final int request_gpsopen = 2131165578;
		  public static final int reset_info_fail = 2131166479;
		  public static final int reset_info_success = 2131166478;
		  public static final int reset_init_pwd_string = 2131165352;
		  public static final int residence = 2131166818;
		  public static final int restart_capture = 2131165619;
		  public static final int rewards_format = 2131165727;
		  public static final int rewards_format2 = 2131165728;
		  public static final int rob_order = 2131165628;
		  public static final int rob_order_string = 2131165630;
		  public static final int rob_task_fail = 2131165354;
		  public static final int rob_task_fail_frame = 2131165351;
		  public static final int rob_task_ongoing = 2131165319;
		  public static final int rob_task_rightnow = 2131165863;
		  public static final int room_num_format = 2131166892;
		  public static final int room_num_not_numeric = 2131166885;
		  public static final int route_sync_ongoing = 2131166649;
		  public static final int run_background = 2131166173;
		  public static final int rwfb = 2131165651;
		  public static final int save_change = 2131166612;
		  /**
		   * The save entries form a run by value: save_record_success 2131166010,
		   * save_record_success2 2131166011, save_recording_file 2131166012 and
		   * save_recording_file2 2131166013. Each is still read through its own field.
		   */
		  public static final int save_record_success = 2131166010;
		  public static final int save_record_success2 = 2131166011;
		  public static final int save_recording_file = 2131166012;
		  public static final int save_recording_file2 = 2131166013;
		  public static final int score_blank = 2131165389;
		  public static final int score_bonus = 2131165624;
		  public static final int score_format = 2131166512;
		  public static final int score_format2 = 2131166513;
		  public static final int score_too_high_recommand = 2131166317;
		  public static final int sdcard_full_record_stop = 2131166005;
		  public static final int sdcard_invalid = 2131165964;
		  public static final int sdcard_invalud_interval_function_unuse = 2131165965;
		  public static final int search_address = 2131165595;
		  public static final int search_address_not_exist_or_over_distance = 2131166909;
		  public static final int search_choose_person = 2131166304;
		  public static final int search_collect_string = 2131166105;
		  public static final int search_house_address = 2131166867;
		  public static final int search_keshi_name = 2131166553;
		  public static final int search_police_station = 2131166555;
		  public static final int search_sign_address = 2131166908;
		  public static final int search_string = 2131166104;
		  public static final int search_user_name = 2131166552;
		  public static final int search_user_name_or_org = 2131166554;
		  public static final int second_check_pass = 2131165903;
		  public static final int second_check_unpass = 2131165904;
		  public static final int second_check_wait = 2131165902;
		  public static final int select_all = 2131165398;
		  public static final int select_all_tag = 2131165422;
		  public static final int select_area = 2131165957;
		  public static final int select_date_time = 2131166258;
		  public static final int select_env = 2131165439;
		  public static final int select_location_first = 2131166063;
		  public static final int select_mainload = 2131166411;
		  public static final int select_notall = 2131165397;
		  public static final int select_pcs = 2131165958;
		  public static final int select_register_identify = 2131165554;
		  public static final int select_sign_exit_time = 2131166256;
		  public static final int select_sign_start_time = 2131166257;
		  public static final int select_sms_person_count = 2131165403;
		  public static final int select_subload_string = 2131166414;
		  public static final int select_task_category_first = 2131165759;
		  public static final int self_patrol_exec_format_string = 2131165384;
		  public static final int self_patrol_string = 2131165672;
		  public static final int self_patrol_string_summary = 2131166184;
		  public static final int self_patrol_toast = 2131165536;
		  public static final int send_sms_string = 2131165867;
		  public static final int service_place = 2131165801;
		  public static final int set_already_read = 2131166084;
		  public static final int set_lock = 2131166489;
		  public static final int setting_describe = 2131165365;
		  public static final int setting_describe_content = 2131165366;
		  public static final int setting_immediately = 2131165362;
		  public static final int setting_ongoing = 2131166399;
		  /**
		   * sex_string, sex_text_man and sex_text_women hold 2131166060, 2131166061 and
		   * 2131166062. A list built from them stays correct under changed values only if it names
		   * each field.
		   */
		  public static final int sex_string = 2131166060;
		  public static final int sex_text_man = 2131166061;
		  public static final int sex_text_women = 2131166062;
		  public static final int share_cancel = 2131166599;
		  public static final int share_clue_text = 2131166588;
		  public static final int share_collect_text = 2131166589;
		  public static final int share_fail = 2131166598;
		  public static final int share_group = 2131166563;
		  public static final int share_group_fail = 2131166775;
		  public static final int share_group_success = 2131166774;
		  public static final int share_manhunt_text = 2131166591;
	  }
}
