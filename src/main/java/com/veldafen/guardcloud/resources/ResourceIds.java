package com.veldafen.guardcloud.resources;

/**
 * Resource-ID holder class. It declares the styleable, style and string
 * resource constants and their index arrays.
 */
public final class ResourceIds {

    /**
     * Each array here lists attribute ids, and the int constants after it are positions into that
     * array, not ids. Passing the array to Context.obtainStyledAttributes gives a TypedArray laid
     * out in the same order, so the index constants only work while the array order is unchanged.
     * Every attribute id here starts with 0x7f01, and across all the arrays they run from
     * 0x7f010000 to 0x7f01001f, each used exactly once.
     */
    public static final class styleable {
        /**
         * A single-entry array, so the only valid index is 0.
         */
        public static final int[] AnimationImageView = {
      0x7f010004
  };
        /**
         * Index 0 reads 0x7f010004, the array's only entry.
         */
        public static final int AnimationImageView_animat_id = 0;
        /**
         * The four ids are consecutive and ascending, 0x7f010000 to 0x7f010003. Android's
         * attribute lookup expects the array to be in ascending id order, so new ids must go in
         * sorted position and every index below must shift with them.
         */
        public static final int[] CircleImageView = {
      0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
  };
        /**
         * Indices 0 to 3 cover the whole array. For example, civ_fill_color = 3 reads 0x7f010003,
         * the last entry. An index of 4 or more is out of range for this array.
         */
        public static final int CircleImageView_civ_border_width = 0;
        public static final int CircleImageView_civ_border_color = 1;
        public static final int CircleImageView_civ_border_overlay = 2;
        public static final int CircleImageView_civ_fill_color = 3;
        /**
         * Nine ascending ids, 0x7f010013 to 0x7f01001b, so the valid indices are 0 to 8. The two
         * leading lines of the initializer hold four and five entries, which carries no meaning.
         */
        public static final int[] CollectInputItem = {
      0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 
      0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b
  };
        /**
         * Each index matches one slot of the CollectInputItem array in order. keyText = 0 reads
         * 0x7f010013, and each later constant adds one to both the index and the id.
         */
        public static final int CollectInputItem_keyText = 0;
        public static final int CollectInputItem_valueText = 1;
        public static final int CollectInputItem_valueHint = 2;
        public static final int CollectInputItem_valueEnable = 3;
        public static final int CollectInputItem_requiredField = 4;
        public static final int CollectInputItem_attachText_text = 5;
        public static final int CollectInputItem_attachText_background = 6;
        public static final int CollectInputItem_attachImage_background = 7;
        /**
         * Index 8 is the last slot and reads 0x7f01001b. It is declared as its own constant even
         * though it shares the valueText prefix with index 1.
         */
        public static final int CollectInputItem_valueText_inputType = 8;
        /**
         * Three ascending ids, 0x7f010005 to 0x7f010007. They follow right after the
         * AnimationImageView entry, although this class declares the arrays in name order rather
         * than id order.
         */
        public static final int[] FocusImageView = {
      0x7f010005, 0x7f010006, 0x7f010007
  };
        /**
         * Indices 0 to 2 map to focusing, success and fail in array order. For example,
         * focus_fail_id = 2 reads 0x7f010007.
         */
        public static final int FocusImageView_focus_focusing_id = 0;
        public static final int FocusImageView_focus_success_id = 1;
        public static final int FocusImageView_focus_fail_id = 2;
        /**
         * Two ascending ids, 0x7f010011 and 0x7f010012, so only indices 0 and 1 are valid.
         */
        public static final int[] LockPatternView = {
      0x7f010011, 0x7f010012
  };
        /**
         * aspect = 0 reads 0x7f010011, and color = 1 reads 0x7f010012.
         */
        public static final int LockPatternView_aspect = 0;
        public static final int LockPatternView_color = 1;
        /**
         * Nine ascending ids, 0x7f010008 to 0x7f010010, laid out four, four and one across the
         * initializer lines. The largest valid index is 8.
         */
        public static final int[] ProgressWheel = {
      0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 
      0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 
      0x7f010010
  };
        /**
         * The indices follow array order. progressIndeterminate = 0 reads 0x7f010008, and each
         * step adds one, up to barWidth = 8, which reads 0x7f010010.
         */
        public static final int ProgressWheel_progressIndeterminate = 0;
        public static final int ProgressWheel_barColor = 1;
        public static final int ProgressWheel_rimColor = 2;
        public static final int ProgressWheel_rimWidth = 3;
        public static final int ProgressWheel_spinSpeed = 4;
        public static final int ProgressWheel_barSpinCycleTime = 5;
        public static final int ProgressWheel_circleRadius = 6;
        public static final int ProgressWheel_fillRadius = 7;
        /**
         * Index 8 is the last and ninth entry. Anything higher runs past the end of the
         * ProgressWheel array.
         */
        public static final int ProgressWheel_barWidth = 8;
        /**
         * This is the only lowercase styleable name here. The generated names for the array and
         * its indices keep the same spelling, so renaming one without the others breaks their
         * pairing. It holds four ascending ids, 0x7f01001c to 0x7f01001f, the highest attribute
         * ids in this class.
         */
        public static final int[] verticaltextview = {
      0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f
  };
        /**
         * Indices 0 to 3 follow array order. For example, direction = 3 reads 0x7f01001f.
         */
        public static final int verticaltextview_text = 0;
        public static final int verticaltextview_textColor = 1;
        public static final int verticaltextview_textSize = 2;
        public static final int verticaltextview_direction = 3;
    }

    /**
     * Style ids all start with 0x7f09, and the thirty constants cover 0x7f090000 to 0x7f09001d
     * with no gaps and no repeats. They are declared out of numeric order, and since lookups go by
     * value, declaration order carries no meaning.
     */
    public static final class style {
        /**
         * The Bubble and ClusterIcon text appearances sit next to each other at 0x7f09000f to
         * 0x7f090011.
         */
        public static final int Bubble_TextAppearance_Dark = 0x7f09000f;
        public static final int Bubble_TextAppearance_Light = 0x7f090010;
        public static final int ClusterIcon_TextAppearance = 0x7f090011;
        /**
         * CustomDialog is 0x7f090000, the lowest style id. Its positive and negative button styles
         * are 0x7f090001 and 0x7f090002, in the opposite order to how they are declared below.
         */
        public static final int CustomDialog = 0x7f090000;
        public static final int CustomDialogNegativeBtn = 0x7f090002;
        public static final int CustomDialogPositiveBtn = 0x7f090001;
        /**
         * The three CustomProgressHorizontal variants are consecutive, 0x7f09000b to 0x7f09000d,
         * base style first.
         */
        public static final int CustomProgressHorizontal = 0x7f09000b;
        public static final int CustomProgressHorizontal_Train = 0x7f09000c;
        public static final int CustomProgressHorizontal_patrol = 0x7f09000d;
        public static final int GuardCloud_Theme = 0x7f090013;
        public static final int ShareDialogStyle = 0x7f090012;
        /**
         * Theme_UMDefault (0x7f09001a) is declared before Theme_UMDialog (0x7f090019), even though
         * its id is higher.
         */
        public static final int Theme_UMDefault = 0x7f09001a;
        public static final int Theme_UMDialog = 0x7f090019;
        public static final int ACPLDialog = 0x7f090014;
        public static final int list_anim_style = 0x7f090008;
        public static final int myDialogAnim = 0x7f09000a;
        public static final int poi_search_popup_style = 0x7f090004;
        public static final int refreshbar = 0x7f090009;
        public static final int share_popup_style = 0x7f090005;
        public static final int sign_popup_style = 0x7f090007;
        public static final int star_level_progress_style = 0x7f09000e;
        /**
         * The umeng_socialize action-bar styles run 0x7f090015 to 0x7f090017, with the item layout
         * lowest. The popup dialog style follows at 0x7f090018.
         */
        public static final int umeng_socialize_action_bar_item_im = 0x7f090016;
        public static final int umeng_socialize_action_bar_item_tv = 0x7f090017;
        public static final int umeng_socialize_action_bar_itemlayout = 0x7f090015;
        public static final int umeng_socialize_popup_dialog = 0x7f090018;
        public static final int upvoteDialog = 0x7f090006;
        public static final int waitbar = 0x7f090003;
        /**
         * These three umeng_socialize styles hold the last ids, 0x7f09001b to 0x7f09001d, and are
         * not in numeric order among themselves.
         */
        public static final int umeng_socialize_divider = 0x7f09001b;
        public static final int umeng_socialize_edit_padding = 0x7f09001d;
        public static final int umeng_socialize_list_item = 0x7f09001c;
    }

    /**
     * String ids all start with 0x7f07. Constants are declared in no numeric or alphabetical
     * order, so a lookup must go by name or value, never by position in this class. Several names
     * differ only by a trailing digit or suffix and map to separate ids.
     */
    public static final class string {
        public static final int acquire_fail = 0x7f070123;
        public static final int acquire_gps_fail = 0x7f0704a0;
        public static final int acquire_nickname = 0x7f0700bd;
        public static final int acquire_online_fj_fail = 0x7f0704ee;
        /**
         * The base string and its two format variants use consecutive ids, 0x7f0704ee to
         * 0x7f0704f0.
         */
        public static final int acquire_online_fj_fail_format = 0x7f0704ef;
        public static final int acquire_online_fj_fail_format2 = 0x7f0704f0;
        public static final int acquire_patrol_count_fail = 0x7f070127;
        public static final int acquire_rental_list_empty = 0x7f0704f3;
        public static final int acquire_request_address_ongoing = 0x7f0702e9;
        public static final int acquire_task_info_ongoing = 0x7f070126;
        public static final int acquire_vcode_fail = 0x7f070122;
        public static final int acquire_zuiji_fail = 0x7f070124;
        public static final int active_account = 0x7f0700e5;
        public static final int active_success = 0x7f070136;
        public static final int active_fail = 0x7f070137;
        public static final int again_confirm_pwd = 0x7f07010c;
        public static final int add_cache_success = 0x7f070193;
        public static final int add_cache_fail = 0x7f070194;
        public static final int cant_locate_collect_address = 0x7f07021c;
        public static final int cant_commit_register = 0x7f070235;
        public static final int action_register = 0x7f07010e;
        public static final int address_info = 0x7f070104;
        public static final int clue_process = 0x7f0701ce;
        public static final int car_capture_toast_string = 0x7f07014f;
        public static final int car_cache_record = 0x7f0700a6;
        public static final int check_feedback = 0x7f070182;
        public static final int cluelist_title = 0x7f070009;
        public static final int confirm_exit_app = 0x7f0703c8;
        public static final int content_string = 0x7f0702df;
        public static final int capture_again = 0x7f07052e;
        public static final int cant_recognize = 0x7f07052f;
        public static final int cannot_check_again = 0x7f0700a4;
        public static final int change_head_pic = 0x7f070497;
        public static final int camera_tip = 0x7f070494;
        public static final int commit_task_success = 0x7f07007f;
        public static final int cloud_calling = 0x7f070630;
        /**
         * cloud_call_success (0x7f070632) has a higher id than cloud_call_fail (0x7f070631), even
         * though it is declared first.
         */
        public static final int cloud_call_success = 0x7f070632;
        public static final int cloud_call_fail = 0x7f070631;
        public static final int commit_collect_fail = 0x7f070084;
        public static final int check_pass = 0x7f0704d9;
        public static final int commit_success = 0x7f07007d;
        public static final int car_photo = 0x7f070666;
        public static final int capture_record = 0x7f07067d;
        public static final int collect_time = 0x7f07037c;
        public static final int commit_register_ongoing = 0x7f070393;
        public static final int commit_task_report_info_ongoing2 = 0x7f070390;
        public static final int circle_platform = 0x7f070574;
        public static final int category_string = 0x7f0702bc;
        public static final int clear_cache_string = 0x7f07002c;
        public static final int car_category_women_motorcycle = 0x7f070672;
        public static final int collect_upload_ongoing = 0x7f07029f;
        public static final int cancel_task = 0x7f070244;
        public static final int change = 0x7f07050d;
        public static final int clear_success = 0x7f0705cf;
        public static final int carnum_format = 0x7f0703b9;
        public static final int confirm_cancel_task = 0x7f0703e0;
        public static final int comment_task_success = 0x7f07046a;
        public static final int call_vertify_toast = 0x7f07037d;
        public static final int cancel_dispatch = 0x7f07059d;
        public static final int click_cancel = 0x7f070150;
        /**
         * The commmit spelling with three m's is part of the constant name and is kept as it
         * stands. The same spelling appears in the fail variant at 0x7f07044b.
         */
        public static final int commmit_illegal_report_success = 0x7f07044a;
        public static final int car_collect_tip = 0x7f07063c;
        public static final int capture_time_invalid = 0x7f070447;
        public static final int capture_num_over_6 = 0x7f07067e;
        public static final int car_collect = 0x7f0702ec;
        public static final int car_person_type = 0x7f070669;
        public static final int car_category_sedan = 0x7f07066f;
        public static final int car_basic_info = 0x7f070664;
        public static final int certificate_number = 0x7f070667;
        public static final int collect_photo_record = 0x7f070651;
        public static final int commit_upload_fail = 0x7f070233;
        public static final int client_logo_text = 0x7f070086;
        public static final int commit_task_report_info_ongoing = 0x7f07038e;
        public static final int commit_task_fail = 0x7f07038f;
        public static final int commmit_illegal_report_fail = 0x7f07044b;
        public static final int checking_info_text = 0x7f070186;
        public static final int collect_detail_not_submit = 0x7f0702f0;
        public static final int create_personal_module_string = 0x7f0701eb;
        public static final int confirm_commit = 0x7f0701a8;
        public static final int confirm_view_self_patrol_string = 0x7f0703d2;
        public static final int confirm_active_register_ixm_format = 0x7f0703c9;
        public static final int confirm_terminate = 0x7f07040e;
        public static final int confirm_delete_record = 0x7f070339;
        public static final int confirm_stop_current_record = 0x7f070338;
        public static final int comment_task_fail = 0x7f070467;
        public static final int car_category_men_motorcycle = 0x7f070671;
        public static final int call_and_check = 0x7f070640;
        public static final int car_person_type_other = 0x7f07066b;
        public static final int create_rental_collect = 0x7f0704bc;
        public static final int cancel_task_fail = 0x7f070415;
        public static final int cancel_task_success = 0x7f070417;
        public static final int click_pullup = 0x7f07042b;
        public static final int confirm_phone_format = 0x7f0705bd;
        public static final int confirm_phone_correct_first = 0x7f0705bc;
        public static final int check_personnel_background = 0x7f0705b4;
        public static final int check_phone_fail = 0x7f0705b3;
        public static final int car_category_truck = 0x7f070670;
        public static final int choose_leader = 0x7f070461;
        public static final int choose_duiperson = 0x7f070462;
        public static final int create_group = 0x7f07054f;
        public static final int check_background_fail2 = 0x7f070535;
        public static final int add_personal_effects_info = 0x7f070648;
        public static final int add_driver_info = 0x7f070649;
        public static final int check_background_fail = 0x7f070534;
        public static final int continuing_train = 0x7f0704af;
        public static final int create_module_fail = 0x7f0701db;
        public static final int create_group_fail = 0x7f07055f;
        public static final int create_group_ing = 0x7f070560;
        public static final int cphm = 0x7f070362;
        public static final int choose_xqpcs = 0x7f070491;
        public static final int choose_keshi = 0x7f07048f;
        public static final int choose_czdpcs = 0x7f07048e;
        public static final int check_pass_time_format = 0x7f070506;
        public static final int check_user_fail = 0x7f0704e3;
        /**
         * check_info_format3 is declared here, apart from its siblings further down. Its id,
         * 0x7f07050b, still falls in the consecutive run 0x7f070508 to 0x7f07050c for format0 to
         * format4.
         */
        public static final int check_info_format3 = 0x7f07050b;
        public static final int create_general_module_string = 0x7f0701ec;
        public static final int cancel_ongoing = 0x7f0701f7;
        public static final int confirm_publish = 0x7f0701f3;
        public static final int car_category = 0x7f07066d;
        public static final int cache_and_exit = 0x7f0703d5;
        public static final int capture_110_interval_limit = 0x7f0702c5;
        public static final int create_module_not_permission = 0x7f0704da;
        public static final int calc_route_ongoing = 0x7f070361;
        /**
         * cellect_record_title is spelled this way in the constant name and must be referred to
         * exactly as written.
         */
        public static final int cellect_record_title = 0x7f070295;
        public static final int create_module_string = 0x7f0702a1;
        public static final int case_input_title = 0x7f07061d;
        public static final int case_detail = 0x7f07062f;
        public static final int collect_address = 0x7f07037b;
        public static final int check_no_pass_reason = 0x7f070699;
        public static final int clue_wait_dispose = 0x7f0706d7;
        public static final int clue_dispose = 0x7f0706d6;
        public static final int commit_time = 0x7f0706f0;
        public static final int cancel = 0x7f070199;
        public static final int confirm_publish_string = 0x7f0701aa;
        public static final int close_lock = 0x7f070518;
        public static final int cancel_send = 0x7f0702ad;
        public static final int can_get_score = 0x7f070272;
        public static final int click_map_marker_address = 0x7f07023b;
        public static final int clear_route = 0x7f07026c;
        public static final int clear_string = 0x7f07026d;
        public static final int continue_text = 0x7f070083;
        public static final int continue_register = 0x7f0700e8;
        public static final int collect_usual_load = 0x7f0700f1;
        public static final int clue_sub_type = 0x7f0706d0;
        public static final int create_module_success = 0x7f0701de;
        public static final int clue_not_open = 0x7f0706c8;
        public static final int commit_person = 0x7f0706ef;
        public static final int checker = 0x7f07069b;
        public static final int clue_dispose_media_record_over_limit = 0x7f0706d5;
        public static final int clue_media_record = 0x7f0706be;
        public static final int clue_feedback_media_record = 0x7f0706d4;
        public static final int car_person_type_driver = 0x7f07066a;
        public static final int collect_address_detail = 0x7f07037e;
        /**
         * The name keeps the invaild spelling as it stands.
         */
        public static final int case_title_invaild = 0x7f070623;
        public static final int case_input = 0x7f070621;
        public static final int clue_dispose_result_content = 0x7f0706cc;
        public static final int clue_check_dispose = 0x7f0706c4;
        public static final int collect_record_existed = 0x7f070337;
        public static final int clue_check_dispose_situation = 0x7f0706c6;
        public static final int clue_dispose_result_invalid = 0x7f0706ca;
        public static final int clue_dispose_result_effective = 0x7f0706c9;
        public static final int clue_dispose_result_cannot_dispose = 0x7f0706cb;
        public static final int clue_dispose_result_content_hint = 0x7f0706cd;
        public static final int clue_code = 0x7f0706ce;
        public static final int clue_type = 0x7f0706cf;
        public static final int clue_child_type = 0x7f0706d1;
        public static final int clue_check_dispose_result = 0x7f0706c7;
        public static final int clue_already_dispose = 0x7f0706d8;
        public static final int clue_dispose_media_record = 0x7f0706d3;
        public static final int clue_pre_dispose_content = 0x7f0706eb;
        public static final int clue_pre_dispose_content_hint = 0x7f0706ec;
        public static final int clue_pre_dispose_content_tip = 0x7f0706ee;
        public static final int clue_pre_dispose_content_over_limit = 0x7f0706ed;
        /**
         * The name keeps the cahce spelling as it stands.
         */
        public static final int collect_cahce_time_not_today = 0x7f0706ea;
        public static final int case_input_title_hint = 0x7f07061e;
        public static final int case_input_detail_hint = 0x7f07061f;
        public static final int car_collect_ongoing = 0x7f070614;
        public static final int car_collect_need_gps = 0x7f0702ed;
        public static final int collect_tip = 0x7f0705c5;
        public static final int checking_user_info = 0x7f070498;
        public static final int change_pwd_dialog = 0x7f0703d0;
        /**
         * app_name is 0x7f07006f, declared far from the other low string ids.
         */
        public static final int app_name = 0x7f07006f;
        public static final int close_task_time_format = 0x7f0700dd;
        public static final int auto_enter_string = 0x7f07007a;
        public static final int back_all_title = 0x7f07049f;
        public static final int back_all_show_text = 0x7f0704ae;
        public static final int clear_all = 0x7f0700dc;
        public static final int content_text_limit = 0x7f0702e2;
        public static final int content_text_limit_five = 0x7f0702e3;
        public static final int active_account_page = 0x7f07011a;
        public static final int acquire_ongoing = 0x7f070141;
        public static final int active_account_tip = 0x7f07005b;
        public static final int apply_fz_role_tip_checking = 0x7f0705d1;
        public static final int apply_fz_role_tip_normal = 0x7f0705d2;
        public static final int aboutus_below = 0x7f070171;
        public static final int account_apply_unpass = 0x7f0705e4;
        public static final int account_create_time_format = 0x7f0704e5;
        public static final int account_has_active_login = 0x7f0703cf;
        public static final int account_type_format = 0x7f0704e6;
        public static final int acquire_110_load_info_fails = 0x7f0702bd;
        public static final int acquire_case_detail_fail = 0x7f07062e;
        public static final int acquire_case_list_fail = 0x7f07062d;
        public static final int acquire_collect_list_fail = 0x7f070131;
        public static final int acquire_list_fail = 0x7f070097;
        public static final int acquire_patrol_detail_fail = 0x7f0704a1;
        public static final int acquire_patrol_list_fail = 0x7f070133;
        public static final int acquire_rank_list_fail = 0x7f070132;
        public static final int acquire_rental_list_fail = 0x7f0704f1;
        public static final int acquire_task_info_fail = 0x7f070125;
        public static final int acquire_team_mate_fail = 0x7f0704fc;
        public static final int acquiring_call_ongoing = 0x7f07063f;
        public static final int acquiring_exec_time = 0x7f070262;
        public static final int acquiring_gps = 0x7f0704a4;
        public static final int acquiring_paths_ongoing = 0x7f070464;
        public static final int acquiring_rental_map_area_count = 0x7f07061b;
        public static final int acquiring_rental_map_area_count_fail = 0x7f07061c;
        public static final int acquiring_url = 0x7f0705ae;
        public static final int acquiring_vcode_ongoing = 0x7f07013f;
        public static final int active_account_ongoing = 0x7f07014a;
        public static final int active_login = 0x7f070111;
        public static final int add = 0x7f0700c5;
        public static final int add_attachment = 0x7f070620;
        public static final int add_collect_record_upload_queue_format = 0x7f07039e;
        public static final int add_house_address = 0x7f0701ad;
        public static final int add_house_string = 0x7f0701ae;
        public static final int add_marker_address_format = 0x7f0703bd;
        public static final int add_person = 0x7f070382;
        public static final int add_renter_string = 0x7f0701cc;
        public static final int add_room = 0x7f0706a7;
        public static final int addr_detail_format = 0x7f0705b0;
        public static final int address_acquire_ongoing_publish = 0x7f0703ad;
        public static final int address_empty_string = 0x7f0704bb;
        public static final int address_format = 0x7f070281;
        public static final int address_location_empty_pick = 0x7f0703c0;
        public static final int adjust_address = 0x7f070694;
        public static final int adjust_address2 = 0x7f0706bb;
        public static final int again_input_pwd = 0x7f07010b;
        public static final int again_steal_help = 0x7f0701f0;
        public static final int all_btn_string = 0x7f07009a;
        public static final int all_case = 0x7f070626;
        public static final int all_police = 0x7f070638;
        public static final int all_qf = 0x7f0705c1;
        public static final int all_rob_order = 0x7f0702ea;
        public static final int all_user = 0x7f07054d;
        public static final int already_collect_count_format = 0x7f0706ba;
        public static final int angle_time_interval = 0x7f0704a5;
        public static final int appcenter_jinhao_format = 0x7f0703bf;
        public static final int appcenter_name_format = 0x7f0703be;
        public static final int apply_check_address = 0x7f07068c;
        public static final int apply_fz_role = 0x7f0705d0;
        public static final int apply_fz_role_fail = 0x7f0705e1;
        public static final int apply_fz_role_success = 0x7f0705e0;
        public static final int apply_police_commit_success = 0x7f070395;
        public static final int apply_qffz_role = 0x7f0705e2;
        public static final int arrest_person_situation = 0x7f070650;
        public static final int assign_clue = 0x7f0706da;
        public static final int assign_clue_content = 0x7f0706df;
        public static final int assign_fail = 0x7f0706de;
        public static final int assign_remark = 0x7f0706db;
        public static final int assign_success = 0x7f0706dd;
        public static final int attach_file_format = 0x7f070402;
        public static final int attach_file_view = 0x7f070401;
        public static final int audio_file_cantload = 0x7f0703c3;
        public static final int back_all_location = 0x7f0701b0;
        public static final int back_all_time_limit = 0x7f0704d4;
        public static final int background_exec = 0x7f070418;
        public static final int baidumap_name = 0x7f0702b3;
        public static final int baidumap_uninstall = 0x7f0702b7;
        public static final int bank_card_format = 0x7f070660;
        public static final int bank_card_number = 0x7f070655;
        public static final int batch_add_room = 0x7f0706a6;
        public static final int batch_add_room2 = 0x7f0706a8;
        public static final int before_live_detect_iccard_need = 0x7f0705b8;
        public static final int before_live_detect_picdata_need = 0x7f0705ba;
        public static final int before_live_detect_realname_need = 0x7f0705bb;
        public static final int belong_jjd = 0x7f07048b;
        public static final int belong_ywfpd = 0x7f0704e0;
        public static final int belong_ywjjd = 0x7f0704de;
        public static final int bind_phone_text = 0x7f070189;
        public static final int blue_car_color = 0x7f070357;
        public static final int cache_car_collect = 0x7f070080;
        public static final int cache_ongoing = 0x7f070142;
        public static final int cache_record_has_commited = 0x7f07039b;
        public static final int cannot_recognize = 0x7f07046f;
        public static final int certificate_type = 0x7f070379;
        public static final int certificate_type_format = 0x7f07037a;
        public static final int check_again_btn_string = 0x7f0700ca;
        public static final int check_id_status_ing = 0x7f070533;
        public static final int check_info = 0x7f0706b8;
        /**
         * format0 to format2 and format4 are consecutive with format3 above, 0x7f070508 to
         * 0x7f07050c.
         */
        public static final int check_info_format0 = 0x7f070508;
        public static final int check_info_format1 = 0x7f070509;
        public static final int check_info_format2 = 0x7f07050a;
        public static final int check_info_format4 = 0x7f07050c;
        public static final int check_nopass = 0x7f0704db;
        public static final int check_over = 0x7f070689;
        public static final int check_register_status = 0x7f070542;
        public static final int check_result_acquiring = 0x7f070149;
        public static final int check_result_checking = 0x7f070185;
        public static final int check_result_unpass = 0x7f070183;
        public static final int check_time = 0x7f07069a;
        public static final int check_user_success = 0x7f0704e4;
        public static final int check_user_unpass = 0x7f07013e;
        public static final int check_welcome_text = 0x7f070181;
        public static final int checking = 0x7f07068a;
        public static final int chu_own_person = 0x7f07031f;
        public static final int city_stand = 0x7f0701d5;
        public static final int clear_btn_string = 0x7f070082;
        public static final int clearing = 0x7f0705ce;
        public static final int click_map_marker_route = 0x7f070227;
        public static final int click_modify_comment = 0x7f0700e0;
        public static final int click_pick_photo = 0x7f070317;
        public static final int click_pushdown = 0x7f07042c;
        public static final int click_refresh = 0x7f07013d;
        public static final int click_view_detail = 0x7f0700e1;
        public static final int close = 0x7f070589;
        public static final int close_gesture_success = 0x7f070515;
        public static final int close_gesture_tip = 0x7f07052d;
        public static final int close_task_time_format2 = 0x7f0700de;
        /**
         * The two tab strings are consecutive, 0x7f07028c and 0x7f07028d. cluelist_title at
         * 0x7f070009 is separate from them.
         */
        public static final int cluelist_tab1 = 0x7f07028c;
        public static final int cluelist_tab2 = 0x7f07028d;
        public static final int collect_address_detail_hint = 0x7f07037f;
        public static final int collect_capture_record = 0x7f070647;
        public static final int collect_detail = 0x7f0702ef;
        public static final int comment_content_format = 0x7f070419;
        public static final int comment_person_format = 0x7f07041a;
        public static final int comment_toast_txt = 0x7f07035d;
        public static final int commit_apply_string = 0x7f0701a9;
        public static final int commit_assign = 0x7f0706dc;
        public static final int commit_collect = 0x7f07007c;
        public static final int company_name = 0x7f07047d;
        public static final int confirm = 0x7f070081;
        public static final int content_description = 0x7f070319;
        public static final int continue_train_string = 0x7f070121;
        public static final int continue_upload_string = 0x7f070231;
        public static final int create_group_success = 0x7f07055e;
        public static final int creating_module = 0x7f0704b2;
        /**
         * The ctid_ strings take ids from 0x7f0705e5 upward. They are declared alphabetically
         * here, so ids go up and down within the run. For example, ctid_btn_dec is 0x7f0705f1 and
         * the following ctid_btn_inc is 0x7f0705f0.
         */
        public static final int ctid_app_name = 0x7f0705e5;
        public static final int ctid_app_name_overlight = 0x7f0705e6;
        public static final int ctid_app_name_picquality = 0x7f0705e7;
        public static final int ctid_attention_not_shake = 0x7f0705ef;
        public static final int ctid_btn_dec = 0x7f0705f1;
        public static final int ctid_btn_inc = 0x7f0705f0;
        public static final int ctid_btn_resume = 0x7f0705f3;
        public static final int ctid_btn_return = 0x7f0705f2;
        public static final int ctid_camera_not_start = 0x7f0705fd;
        public static final int ctid_dect_fail = 0x7f07060f;
        public static final int ctid_env_pass = 0x7f07060a;
        public static final int ctid_face_in_box = 0x7f07060c;
        /**
         * The four friendly tips are consecutive, 0x7f0705f4 to 0x7f0705f7, with the suffix digit
         * 0 to 3 matching that order.
         */
        public static final int ctid_friendly_tip_0 = 0x7f0705f4;
        public static final int ctid_friendly_tip_1 = 0x7f0705f5;
        public static final int ctid_friendly_tip_2 = 0x7f0705f6;
        public static final int ctid_friendly_tip_3 = 0x7f0705f7;
        public static final int ctid_gazing = 0x7f07060b;
        public static final int ctid_look_at_me = 0x7f0705f8;
        public static final int ctid_memory_not_enough = 0x7f07060d;
        public static final int ctid_multi_face = 0x7f0705fb;
        public static final int ctid_no_SDCard = 0x7f0705fe;
        public static final int ctid_no_best_pic = 0x7f0705fc;
        public static final int ctid_no_face = 0x7f0705fa;
        public static final int ctid_no_facing_front_camera = 0x7f0705ff;
        /**
         * The no_pass_reason ids share the 0x7f0706xx range. no_face is 0x7f070600 and too_far is
         * 0x7f070605, while blur, picangle and mouthclosed come later at 0x7f070606, 0x7f070608
         * and 0x7f070609.
         */
        public static final int ctid_no_pass_reason_blur = 0x7f070606;
        public static final int ctid_no_pass_reason_mouthclosed = 0x7f070609;
        public static final int ctid_no_pass_reason_multi_face = 0x7f070601;
        public static final int ctid_no_pass_reason_no_face = 0x7f070600;
        public static final int ctid_no_pass_reason_picangle = 0x7f070608;
        public static final int ctid_no_pass_reason_skew_face = 0x7f070602;
        public static final int ctid_no_pass_reason_too_bright = 0x7f070603;
        public static final int ctid_no_pass_reason_too_dark = 0x7f070604;
        public static final int ctid_no_pass_reason_too_far = 0x7f070605;
    }
}
