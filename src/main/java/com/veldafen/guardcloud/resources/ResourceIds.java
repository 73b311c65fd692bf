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
    public static final class StyleableRes {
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
	/**
	 * Each field is a compile-time constant int, so Java copies its value into every class that
	 * reads it. A changed value here reaches callers only after they are recompiled too. The
	 * fields are ordered by name, not by value, so a new entry goes in at its alphabetical place
	 * and its number says nothing about where it sits.
	 */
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

	/**
	 * Every member is a static final int set from a literal, so each is a compile-time constant.
	 * javac copies the value into every class that reads it, so a changed value here reaches those
	 * classes only when they are recompiled as well. Being constants, they can also serve as case
	 * labels in a switch.
	 */
		/**
		 * Declarations follow name order, not value order, and the values have gaps, so never
		 * reach a neighbouring string by adding to an id. For example, share_panel_title2 is
		 * 0x7f070579, but 0x7f07057a is share_sign_text, and share_task_text is 0x7f07057b.
		 */
		public static final int share_title=0x7f070577;
		public static final int share_panel_title1 = 0x7f070578;
		public static final int share_panel_title2 = 0x7f070579;
		public static final int share_task_text=0x7f07057b;
		public static final int share_train_text=0x7f07057e;
		public static final int share_notice_text=0x7f070580;
		public static final int share_qrcode_text=0x7f070581;
		public static final int share_patrol_text=0x7f070582;
		public static final int share_sign_clock_text=0x7f070583;
		public static final int share_success=0x7f070584;
		public static final int share_success_friend_no_score = 0x7f070585;
		public static final int share_sign_text=0x7f07057a;
		public static final int share_right_now=0x7f07058a;
		public static final int share_success_score_add=0x7f07058e;
		public static final int share_task_module_string = 0x7f0701ea;
		public static final int sharing=0x7f070639;
		public static final int show_exit_exec_string=0x7f07018b;
		public static final int show_online_user_string=0x7f070118;
		public static final int show_rental_map_area_count=0x7f07061a;
		public static final int sign_address=0x7f07067a;
		public static final int sign_address_format=0x7f070685;
		public static final int sign_again=0x7f07045c;
		public static final int sign_clock=0x7f070681;
		public static final int sign_clock_fail=0x7f070683;
		public static final int sign_clock_success=0x7f070682;
		public static final int sign_count_format=0x7f070684;
		public static final int sign_detail=0x7f070680;
		public static final int sign_dialog_text=0x7f070588;
		public static final int sign_fail=0x7f07045d;
		public static final int sign_need_gps=0x7f07067f;
		public static final int sign_ongoing=0x7f07045e;
		public static final int sign_success=0x7f07045b;
		public static final int sign_time=0x7f070679;
		public static final int sign_time_format=0x7f070686;
		public static final int signature=0x7f070096;
		public static final int signature_length_limit=0x7f0700bc;
		public static final int sina_platform=0x7f070572;
		public static final int skip_setting=0x7f0700b1;
		public static final int sms_receiver_empty=0x7f0702ac;
		public static final int software_update=0x7f070293;
		public static final int star_level=0x7f07063a;
		public static final int star_level_dialog_content=0x7f07063b;
		public static final int start_address_keyword=0x7f070187;
		public static final int start_address_only_one=0x7f070251;
		/**
		 * start_captrue (0x7f0701b5) and start_capture (0x7f0704a7) are two separate constants
		 * with different values; referencing one never yields the other's string.
		 */
		public static final int start_captrue=0x7f0701b5;
		public static final int start_capture=0x7f0704a7;
		public static final int start_exec_address_route_string=0x7f070206;
		public static final int start_exec_task=0x7f0701a4;
		public static final int start_patrol_fail=0x7f07024a;
		public static final int start_patrol_fail_starting=0x7f07024c;
		public static final int start_record=0x7f070176;
		public static final int start_task_fail=0x7f070249;
		public static final int start_task_ongoing=0x7f0703fe;
		public static final int start_task_time_string=0x7f0702e6;
		public static final int start_train_fail=0x7f07010f;
		public static final int start_train_string=0x7f070120;
		public static final int start_upload=0x7f0701b6;
		public static final int starting_train=0x7f070499;
		public static final int startrecord_file_error=0x7f070341;
		public static final int starttime_format=0x7f07028f;
		public static final int static_car_photo_upload=0x7f070318;
		public static final int status_string=0x7f0702e5;
		public static final int stop_exec_task=0x7f0701a3;
		public static final int stop_patrol_fail=0x7f07024b;
		public static final int stop_patrol_fail_stoping=0x7f07024d;
		public static final int stop_self_patrol_string=0x7f07018c;
		public static final int sub_load_format=0x7f0702bf;
		public static final int sub_road_tip=0x7f07044c;
		public static final int sub_task_cancelled=0x7f0703f5;
		public static final int sub_task_commented=0x7f0703f6;
		public static final int sub_task_compeleted=0x7f0703f3;
		public static final int sub_task_confirmed=0x7f0703f4;
		public static final int sub_task_executing=0x7f0703f0;
		public static final int sub_task_not_compeleted=0x7f0703f2;
		public static final int sub_task_not_submit=0x7f0703f1;
		public static final int sub_task_wait_execute=0x7f0703ef;
		public static final int subject_alleast_limit = 0x7f0701fd;
		public static final int subject_string = 0x7f0702b6;
		public static final int submit_case_fail=0x7f070625;
		public static final int submit_case_success=0x7f070624;
		public static final int submit_info_fail=0x7f070502;
		public static final int submit_info_success=0x7f070503;
		public static final int submit_report=0x7f070167;
		public static final int submit_suggestion_fail=0x7f070598;
		public static final int submit_suggestion_success=0x7f070597;
		public static final int submit_trian_experience_fail=0x7f070677;
		public static final int submit_trian_experience_success=0x7f070676;
		public static final int submiting_module=0x7f070500;
		public static final int subtaskid_empty=0x7f07046b;
		public static final int suggestion_feedback=0x7f070595;
		public static final int suggestion_hint=0x7f070596;
		public static final int sure_and_commit=0x7f0704ff;
		public static final int sure_apply_format=0x7f0705df;
		public static final int sure_check_pass=0x7f0704dc;
		public static final int tag_time=0x7f070007;
		public static final int tag_type=0x7f070008;
		public static final int take_photo_land=0x7f070493;
		public static final int task_ablum_string=0x7f070405;
		public static final int task_address_format=0x7f070169;
		public static final int task_address_format2 = 0x7f07016b;
		public static final int task_addresses = 0x7f07022c;
		public static final int task_cancel_profile=0x7f0700e4;
		public static final int task_cancel_reason_desc=0x7f0700f6;
		public static final int task_cancel_time_format=0x7f0700f4;
		public static final int task_cancel_time_format2=0x7f0700f5;
		public static final int task_category_empty = 0x7f0701ff;
		public static final int task_category_format2 = 0x7f07016c;
		public static final int task_category_format3 = 0x7f07016d;
		public static final int task_comment_ongoing=0x7f0701f5;
		public static final int task_confirmed_format=0x7f070429;
		public static final int task_content=0x7f07031a;
		/**
		 * Numeric suffixes say nothing about value order. task_content_input_limit_2 (0x7f0701fb)
		 * and _3 (0x7f0701fc) lie below the unsuffixed task_content_input_limit (0x7f0701fe), with
		 * task_category_empty (0x7f0701ff) right after it.
		 */
		public static final int task_content_input_limit = 0x7f0701fe;
		public static final int task_content_input_limit_2 = 0x7f0701fb;
		public static final int task_content_input_limit_3 = 0x7f0701fc;
		public static final int task_detail=0x7f070168;
		public static final int task_end_address_suffix=0x7f070253;
		public static final int task_endaddress_format=0x7f07040c;
		public static final int task_endtime_format=0x7f07040b;
		public static final int task_exec=0x7f070687;
		public static final int task_exec_already_cancel=0x7f070265;
		public static final int task_exec_havent_compelete=0x7f070264;
		public static final int task_exec_havent_start=0x7f070263;
		public static final int task_exec_not_submit=0x7f070266;
		public static final int task_exec_ongoing=0x7f0701a2;
		public static final int task_has_commented=0x7f070428;
		public static final int task_has_confirmed=0x7f070427;
		public static final int task_havenot_edit_ok=0x7f0703d3;
		public static final int task_havenot_edit_ok2=0x7f0703d4;
		/**
		 * These three happen to be consecutive (0x7f070277 to 0x7f070279), but that is not a
		 * pattern to rely on elsewhere: share_train_text (0x7f07057e) is three above
		 * share_task_text (0x7f07057b), not one.
		 */
		public static final int task_limit_12_string=0x7f070277;
		public static final int task_limit_12_string2=0x7f070278;
		public static final int task_limit_12_string3=0x7f070279;
		public static final int task_module_string = 0x7f0701e9;
		public static final int task_photo_string=0x7f070404;
		public static final int task_pick_ongoing=0x7f0701bf;
		public static final int task_publish_time_format=0x7f070285;
		public static final int task_publish_unit_format=0x7f070286;
		public static final int task_publisher_format=0x7f070284;
		public static final int task_record=0x7f070270;
		public static final int task_report_commit_fail=0x7f070400;
		public static final int task_report_commit_success=0x7f070403;
		public static final int task_reports_string=0x7f070166;
		public static final int task_start_address_suffix=0x7f070252;
		public static final int task_startaddress_format=0x7f070407;
		public static final int task_starttime_format=0x7f070406;
		public static final int task_state_stop=0x7f07014c;
		public static final int task_state_wait=0x7f07014b;
		public static final int task_status_nopick=0x7f070459;
		public static final int task_status_nostart=0x7f07045a;
		public static final int task_subject_input_limit = 0x7f0701fa;
		public static final int task_time_format=0x7f07016e;
		public static final int task_time_invalid = 0x7f070441;
		public static final int task_uncompelete_profile=0x7f0700df;
		public static final int task_uncompelete_profile2=0x7f0700e2;
		public static final int task_uncompelete_profile3=0x7f0700e3;
		public static final int tasktime_format=0x7f070288;
		public static final int teach_safe=0x7f070451;
		public static final int team_mate=0x7f0704fb;
		public static final int tel_phone_string=0x7f070322;
		public static final int temp_focus_task=0x7f0702f2;
		public static final int temp_havent_location_gps=0x7f0703c2;
		public static final int temp_no_acquire_address=0x7f0703af;
		public static final int temp_no_carnum=0x7f0703b8;
		public static final int temp_no_comment=0x7f07041b;
		public static final int temp_no_comment_person=0x7f07041c;
		public static final int temp_noaddress=0x7f0703ac;
		public static final int temp_nobehavior=0x7f0703ae;
		public static final int temp_nocaptioner=0x7f0703b1;
		public static final int temp_nodata_record_retry=0x7f070113;
		public static final int temp_nomainload_string=0x7f0701bd;
		public static final int temp_nomember_record=0x7f070116;
		public static final int temp_nopick_record=0x7f070112;
		public static final int temp_norecg_func=0x7f070394;
		public static final int temp_not_account=0x7f0703b2;
		public static final int temp_not_desc=0x7f0703b0;
		public static final int temp_not_jinhao=0x7f0703b5;
		public static final int temp_not_leader=0x7f0703ba;
		public static final int temp_not_person=0x7f0703bb;
		public static final int temp_not_policeoffice=0x7f0703b6;
		public static final int temp_not_realname=0x7f0703b4;
		public static final int temp_not_search_online_user = 0x7f0705b1;
		public static final int temp_not_search_police_station = 0x7f0705b2;
		public static final int temp_not_task_grab=0x7f0703fa;
		public static final int temp_not_time=0x7f0703b7;
		public static final int temp_not_unit=0x7f0703b3;
		public static final int temp_task=0x7f07000b;
		public static final int temp_unopen=0x7f070466;
		public static final int temp_write_comment_content=0x7f07041d;
		public static final int temporary_no=0x7f070565;
		public static final int tenant_detail=0x7f0706b1;
		public static final int tencent_name = 0x7f0702b5;
		public static final int terminate_has_finaled=0x7f070414;
		public static final int terminate_reason_format=0x7f070241;
		public static final int terminate_task=0x7f07040d;
		public static final int terminate_task_close_task=0x7f0703df;
		public static final int terminate_task_fali=0x7f070412;
		public static final int terminate_task_success=0x7f070411;
		public static final int text_number_over_500=0x7f070678;
		public static final int thisload_has_fav=0x7f0700f2;
		public static final int time=0x7f0706c2;
		public static final int time_empty_string=0x7f0704bd;
		public static final int time_format=0x7f070283;
		public static final int time_limit1=0x7f0701b9;
		public static final int time_limit2=0x7f0701ba;
		public static final int time_limit3=0x7f0701bb;
		public static final int time_period_format=0x7f0702da;
		public static final int time_period_string=0x7f0701cf;
		public static final int timepicker=0x7f07042f;
		public static final int timer_format=0x7f070345;
		public static final int tip=0x7f070190;
		public static final int toast_map_click=0x7f0702ba;
		public static final int top_reward_score_format=0x7f070280;
		public static final int total_comment_format2=0x7f070532;
		public static final int total_patrol_string_format=0x7f0704cd;
		public static final int traffic_help=0x7f0701f1;
		public static final int train_compelete_format=0x7f0703e6;
		public static final int train_compelete_toast=0x7f0703dc;
		public static final int train_compeleted=0x7f07008c;
		public static final int train_compeleted_string=0x7f0700a0;
		public static final int train_detail_string=0x7f07011c;
		public static final int train_eaxm_string=0x7f07022d;
		public static final int train_exit_page_toast=0x7f0703d9;
		public static final int train_experience=0x7f070674;
		public static final int train_kaoti_count_format=0x7f07039d;
		public static final int train_learn_string=0x7f07022b;
		public static final int train_length_format=0x7f07039c;
		public static final int train_pause=0x7f070090;
		public static final int train_pause_format=0x7f0703ea;
		public static final int train_pause_string=0x7f0700a1;
		public static final int train_plan_string=0x7f07022a;
		public static final int train_plan_summary=0x7f070230;
		public static final int train_puase_string2=0x7f0700a2;
		public static final int train_score_format=0x7f070114;
		public static final int train_stop_string2=0x7f0700a3;
		public static final int train_stop_toast=0x7f0703db;
		public static final int train_unstart=0x7f07008b;
		public static final int train_unstart_string=0x7f07009e;
		public static final int train_unstart_string2=0x7f0701e3;
		public static final int traing_ongoing_string=0x7f07009f;
		public static final int tran_record=0x7f070409;
		public static final int transfer_address=0x7f07064f;
		public static final int try_again=0x7f0704a2;
		public static final int twice_gesture_unsame=0x7f070513;
		public static final int twice_pwd_unsame=0x7f070218;
		public static final int txt_app_center_day_sign = 0x7f070016;
		public static final int txt_app_center_message_center = 0x7f070011;
		public static final int txt_app_center_my_member_point = 0x7f070014;
		public static final int txt_app_center_my_task = 0x7f070012;
		public static final int txt_app_center_personal_info = 0x7f07000f;
		public static final int txt_app_center_unread_message = 0x7f070015;
		public static final int txt_app_setting_about = 0x7f07002d;
		public static final int txt_app_setting_change_pwd = 0x7f07002a;
		public static final int txt_app_setting_title = 0x7f070029;
		public static final int txt_app_setting_version = 0x7f07002e;
		public static final int txt_change_pwd_et_old_pwd_hint = 0x7f070030;
		public static final int txt_change_pwd_title = 0x7f07002f;
		public static final int txt_clue_dispose_result_empty_error = 0x7f0706e3;
		public static final int txt_clue_dispose_result_limit_error = 0x7f0706e4;
		public static final int txt_clue_assgin_empty_error = 0x7f0706e5;
		public static final int txt_clue_assgin_limit_error = 0x7f0706e6;
		public static final int txt_clue_feedback_empty_error = 0x7f0706e7;
		public static final int txt_clue_feedback_limit_error= 0x7f0706e8;
		public static final int txt_content = 0x7f07003c;
		public static final int txt_exit = 0x7f070019;
		public static final int txt_illegal_child_category_empty = 0x7f070051;
		public static final int txt_illegal_main_category_empty = 0x7f07004e;
		public static final int txt_illegal_report_address = 0x7f070038;
		public static final int txt_illegal_report_btn_report = 0x7f070032;
		public static final int txt_illegal_report_child_type = 0x7f070034;
		public static final int txt_illegal_report_code = 0x7f070039;
		public static final int txt_illegal_report_detail_failed = 0x7f070044;
		public static final int txt_illegal_report_detail_h_pic_audio_record = 0x7f070041;
		public static final int txt_illegal_report_detail_h_report_record = 0x7f070040;
		public static final int txt_illegal_report_detail_look_in_map = 0x7f070042;
		public static final int txt_illegal_report_detail_title = 0x7f07003f;
		public static final int txt_illegal_report_detail_zp_person_group = 0x7f070043;
		public static final int txt_illegal_report_executor = 0x7f07003d;
		public static final int txt_illegal_report_get_constants_failed_and_refresh = 0x7f07005c;
		public static final int txt_illegal_report_status_undeal = 0x7f07003e;
		public static final int txt_illegal_report_sub_type = 0x7f070033;
		public static final int txt_illegal_report_summary = 0x7f07003b;
		public static final int txt_illegal_report_time = 0x7f070037;
		public static final int txt_illegal_report_tip = 0x7f07005a;
		public static final int txt_illegal_report_title = 0x7f07003a;
		public static final int txt_illegal_report_title2 = 0x7f070036;
		public static final int txt_illegal_report_type = 0x7f070035;
		public static final int txt_illegal_report_upload_address_empty_error = 0x7f070052;
		public static final int txt_illegal_report_upload_confirm_content = 0x7f070053;
		public static final int txt_illegal_report_upload_confirm_content_video_limit = 0x7f070056;
		public static final int txt_illegal_report_upload_confirm_continue = 0x7f070055;
		public static final int txt_illegal_report_upload_confirm_open_wifi = 0x7f070054;
		public static final int txt_illegal_report_upload_confirm_sure = 0x7f070058;
		public static final int txt_illegal_report_upload_summary_empty_error = 0x7f07004c;
		public static final int txt_illegal_report_upload_summary_hint = 0x7f070049;
		public static final int txt_illegal_report_upload_summary_limit_error = 0x7f07004d;
		public static final int txt_illegal_report_upload_title = 0x7f070045;
		public static final int txt_illegal_report_upload_title_empty_error = 0x7f070047;
		public static final int txt_illegal_report_upload_title_hint = 0x7f070046;
		public static final int txt_illegal_report_upload_title_limit_error = 0x7f070048;
		public static final int txt_illegal_sub_category_empty = 0x7f070050;
		public static final int txt_member_point_all_member_points_value = 0x7f07001d;
		public static final int txt_member_point_all_member_points_value2 = 0x7f07001e;
		public static final int txt_member_point_current_account = 0x7f07001b;
		public static final int txt_member_point_real_name = 0x7f07001c;
		public static final int txt_member_point_title = 0x7f07001a;
		public static final int txt_message_center_multi_select = 0x7f070031;
		public static final int txt_notice_detail_failed = 0x7f070064;
		public static final int txt_notice_detail_title = 0x7f070062;
		public static final int txt_notice_info_type_all = 0x7f070065;
		public static final int txt_notice_list_failed = 0x7f070060;
		public static final int txt_notice_summary_empty_erro = 0x7f07004b;
		public static final int txt_notice_tab_all_title = 0x7f07005f;
		public static final int txt_notice_tab_my_title = 0x7f07005e;
		public static final int txt_notice_time = 0x7f070063;
		public static final int txt_notice_title = 0x7f07005d;
		public static final int txt_notice_type = 0x7f070061;
		public static final int txt_personal_info_background_check_detail = 0x7f070025;
		public static final int txt_personal_info_check_detail = 0x7f070026;
		public static final int txt_personal_info_check_no_pass = 0x7f070028;
		public static final int txt_personal_info_check_pass = 0x7f070027;
		public static final int txt_personal_info_personal_detail = 0x7f070022;
		public static final int txt_personal_info_personal_title = 0x7f070021;
		public static final int txt_personal_info_ywfp_detail = 0x7f070024;
		public static final int txt_personal_info_ywjj_detail = 0x7f070023;
		public static final int txt_sdcard_space_limit = 0x7f070059;
		public static final int txt_setting = 0x7f070017;
		public static final int txt_summary_notice_content = 0x7f07004a;
		public static final int txt_wjr_group_btn_search = 0x7f07006c;
		public static final int txt_wjr_group_person_list_add_group = 0x7f07006a;
		public static final int txt_wjr_group_person_list_get_groups_failed = 0x7f07006e;
		public static final int txt_wjr_group_person_list_get_users_failed = 0x7f07006d;
		public static final int txt_wjr_group_person_list_group_tab = 0x7f070069;
		public static final int txt_wjr_group_person_list_groupmember_cnt = 0x7f07006b;
		public static final int txt_wjr_group_person_list_person_tab = 0x7f070068;
		public static final int txt_wjr_group_person_search_group_hint = 0x7f070067;
		public static final int txt_wjr_group_person_search_person_hint = 0x7f070066;
		public static final int tyr_refresh=0x7f070634;
		public static final int ug_110_rank_string=0x7f0700ce;
		public static final int ug_area_rank_string=0x7f0700d2;
		public static final int ug_city_rank_string=0x7f0700d1;
		public static final int ug_fp_rank_string=0x7f0700cf;
		public static final int ug_jj_rank_string=0x7f0700d0;
		public static final int ug_station_rank_string=0x7f0700d3;
		public static final int ug_workunit_rank_string=0x7f0700d4;
		public static final int umeng_example_home_btn_plus=0x7f0706fc;
		public static final int umeng_socialize_cancel_btn_str=0x7f0706ff;
		public static final int umeng_socialize_content_hint=0x7f0706fe;
		public static final int umeng_socialize_female=0x7f070701;
		public static final int umeng_socialize_mail=0x7f070704;
		public static final int umeng_socialize_male=0x7f070702;
		public static final int umeng_socialize_send_btn_str=0x7f070700;
		public static final int umeng_socialize_share=0x7f070703;
		public static final int umeng_socialize_sina=0x7f070706;
		public static final int umeng_socialize_sms=0x7f070705;
		public static final int umeng_socialize_text_add_custom_platform=0x7f0706fb;
		public static final int umeng_socialize_text_alipay_key=0x7f070718;
		public static final int umeng_socialize_text_dingding_key=0x7f07071c;
		public static final int umeng_socialize_text_douban_key=0x7f0706f7;
		public static final int umeng_socialize_text_dropbox_key=0x7f07071e;
		public static final int umeng_socialize_text_evernote_key=0x7f07070a;
		public static final int umeng_socialize_text_facebook_key=0x7f07070c;
		public static final int umeng_socialize_text_facebookmessager_key=0x7f07070d;
		public static final int umeng_socialize_text_flickr_key=0x7f070716;
		public static final int umeng_socialize_text_foursquare_key=0x7f070713;
		public static final int umeng_socialize_text_googleplus_key=0x7f07071a;
		public static final int umeng_socialize_text_instagram_key=0x7f07070f;
		public static final int umeng_socialize_text_kakao_key=0x7f070719;
		public static final int umeng_socialize_text_laiwangdynamic_key=0x7f070709;
		public static final int umeng_socialize_text_line_key=0x7f070715;
		public static final int umeng_socialize_text_linkedin_key=0x7f070712;
		public static final int umeng_socialize_text_more_key=0x7f07071b;
		public static final int umeng_socialize_text_pinterest_key=0x7f070710;
		public static final int umeng_socialize_text_pocket_key=0x7f070711;
		public static final int umeng_socialize_text_qq_key=0x7f0706f4;
		public static final int umeng_socialize_text_qq_zone_key=0x7f0706f5;
		public static final int umeng_socialize_text_renren_key=0x7f0706f6;
		public static final int umeng_socialize_text_sina_key=0x7f0706f3;
		public static final int umeng_socialize_text_tencent_key=0x7f0706f1;
		public static final int umeng_socialize_text_tumblr_key=0x7f070717;
		public static final int umeng_socialize_text_twitter_key=0x7f07070e;
		public static final int umeng_socialize_text_vkontakte_key=0x7f07071d;
		public static final int umeng_socialize_text_waitting_share=0x7f0706fd;
		public static final int umeng_socialize_text_weixin_circle_key=0x7f0706f9;
		public static final int umeng_socialize_text_weixin_fav_key=0x7f0706fa;
		public static final int umeng_socialize_text_weixin_key=0x7f0706f8;
		public static final int umeng_socialize_text_wenxin_fav=0x7f0706f2;
		public static final int umeng_socialize_text_whatsapp_key=0x7f070714;
		public static final int umeng_socialize_text_ydnote_key=0x7f07070b;
		public static final int umeng_socialize_text_yixin_key=0x7f070707;
		public static final int umeng_socialize_text_yixincircle_key=0x7f070708;
		public static final int un_accept=0x7f0702c7;
		public static final int uncheck_count=0x7f0702a2;
		public static final int unkown_time_period=0x7f070161;
		public static final int unread_notice_count=0x7f07053a;
		public static final int unselect_all_tag = 0x7f0700ef;
		public static final int update=0x7f070297;
		public static final int update_group_fail=0x7f070567;
		public static final int update_group_ing=0x7f070561;
		public static final int update_group_success=0x7f070566;
		public static final int update_nickname_fail=0x7f0700be;
		public static final int update_nickname_success=0x7f0700bf;
		public static final int update_ongoing=0x7f070299;
		public static final int update_ongoing_string=0x7f070298;
		public static final int update_prompt=0x7f07029a;
		public static final int update_system_invalid=0x7f070303;
		public static final int updating=0x7f07029b;
		public static final int upload_clue_report_fali=0x7f07035a;
		public static final int upload_clue_report_success=0x7f070355;
		public static final int upload_collect_fali=0x7f070359;
		public static final int upload_collect_progress=0x7f07038a;
		public static final int upload_collect_success=0x7f070354;
		public static final int upload_dump_file_dialog_string=0x7f0703ca;
		public static final int upload_handled_string=0x7f070236;
		public static final int upload_head_fail=0x7f0702b2;
		public static final int upload_head_success=0x7f0702b1;
		public static final int upload_illegal_report_ongoing=0x7f07038b;
		public static final int upload_list_string=0x7f07002b;
		public static final int upload_name_format=0x7f070629;
		public static final int upload_org_format=0x7f07062a;

    /**
     * string ids
     */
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
  /**
   * Every field is a `static final int` initialised with a literal, so each is a compile-time
   * constant. The compiler copies the number into any class that names it, and such classes keep
   * the old number until they are recompiled. Because these are constants, they can also be used
   * directly as `case` labels in a `switch` on an int.
   */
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

    /**
     * Every field is a public static final int set from a literal, so each is a compile-time
     * constant. The compiler copies the value into every class that reads it, and the value can
     * serve as a switch case label. A changed value here does not reach callers compiled earlier
     * until they are rebuilt too. The nested class is static, so fields are read as
     * ResourceIds.IdRes.name with no instance.
     */
        /**
         * Entries are sorted by name, not by value, so neighbours in this list need not have
         * neighbouring values. For example, nation is 0x7f0b00d6, while nation_text, one line
         * below, is 0x7f0b02ed. Every value here starts with 0x7f0b and differs only in the low 16
         * bits. Because the top byte 0x7f is below 0x80, every value is a positive int, and none
         * equals 0 or -1.
         */
        public static final int nation = 0x7f0b00d6;
        public static final int nation_text = 0x7f0b02ed;
        public static final int nation_text_layout = 0x7f0b02ec;
        public static final int native_place = 0x7f0b00d7;
        public static final int nav_icon = 0x7f0b02d6;
        public static final int nav_more = 0x7f0b0316;
        public static final int need_persons = 0x7f0b0453;
        public static final int network_layout = 0x7f0b034f;
        public static final int network_pop_include = 0x7f0b02ce;
        public static final int new_all_layout = 0x7f0b025c;
        public static final int new_load_layout = 0x7f0b025d;
        public static final int new_pwd = 0x7f0b0249;
        public static final int next_page = 0x7f0b03d8;
        public static final int nickname = 0x7f0b0111;
        public static final int nickname_help = 0x7f0b0113;
        public static final int no_detail = 0x7f0b017a;
        public static final int no_pass_reason_detail_divide = 0x7f0b0106;
        public static final int no_pass_reason_detail_layout = 0x7f0b0104;
        public static final int no_pass_reason_detail_text = 0x7f0b0105;
        public static final int no_pass_reason_divide = 0x7f0b0103;
        public static final int no_pass_reason_layout = 0x7f0b0101;
        public static final int no_pass_reason_text = 0x7f0b0102;
        /**
         * Despite its name, none holds 0x7f0b0002, not 0, so a check against 0 or -1 will never
         * match it.
         */
        public static final int none = 0x7f0b0002;
        public static final int nopass = 0x7f0b00fb;
        public static final int normal_address = 0x7f0b00e3;
        public static final int normal_btn_layout = 0x7f0b0481;
        public static final int normal_check_type = 0x7f0b02ff;
        public static final int notice_layout = 0x7f0b026d;
        public static final int notice_type = 0x7f0b033c;
        /**
         * number, numberDecimal, numberPassword and numberSigned hold 0x7f0b0003 to 0x7f0b0006. In
         * this class they are plain int ids like every other field, with no further meaning
         * attached.
         */
        public static final int number = 0x7f0b0003;
        public static final int numberDecimal = 0x7f0b0004;
        public static final int numberPassword = 0x7f0b0005;
        public static final int numberSigned = 0x7f0b0006;
        public static final int occupration = 0x7f0b00db;
        public static final int one_wrapper = 0x7f0b0302;
        public static final int online_category = 0x7f0b0241;
        public static final int online_check_type = 0x7f0b030e;
        public static final int online_count = 0x7f0b0239;
        public static final int online_imgone = 0x7f0b0312;
        public static final int online_imgone_layout = 0x7f0b0311;
        public static final int online_layout = 0x7f0b0240;
        public static final int online_one_wrapper = 0x7f0b0310;
        public static final int online_power = 0x7f0b02bb;
        public static final int online_real_imgone = 0x7f0b0313;
        public static final int order_num = 0x7f0b0211;
        public static final int org = 0x7f0b0451;
        public static final int owner = 0x7f0b0282;
        public static final int owner_car_photo = 0x7f0b039b;
        public static final int owner_ce_type = 0x7f0b037d;
        public static final int owner_certificate_type_layout = 0x7f0b0399;
        public static final int owner_certificate_type_text = 0x7f0b039a;
        public static final int owner_idcard = 0x7f0b037e;
        public static final int owner_idcard_number = 0x7f0b039c;
        public static final int owner_idcard_photo = 0x7f0b037f;
        public static final int owner_layout = 0x7f0b037a;
        public static final int owner_name = 0x7f0b010d;
        public static final int owner_rental_own_person = 0x7f0b039d;
        public static final int owner_tel = 0x7f0b037c;
        public static final int owner_tel_num = 0x7f0b039e;
        public static final int pair_result = 0x7f0b00f2;
        public static final int pair_similarity = 0x7f0b00f3;
        public static final int pass = 0x7f0b00fc;
        public static final int patrol_distance = 0x7f0b03de;
        public static final int patrol_record = 0x7f0b0066;
        public static final int pcs = 0x7f0b00e1;
        public static final int person_layout = 0x7f0b0251;
        public static final int person_list = 0x7f0b0210;
        public static final int person_name = 0x7f0b0034;
        public static final int person_name_tel = 0x7f0b0404;
        public static final int person_toast = 0x7f0b0253;
        public static final int person_type = 0x7f0b017c;
        public static final int person_type_layout = 0x7f0b002e;
        public static final int person_type_text = 0x7f0b002f;
        public static final int personal_effects_list = 0x7f0b02e1;
        public static final int personal_effects_title = 0x7f0b02e0;
        public static final int personnel_photo = 0x7f0b02f2;
        public static final int personnel_remark = 0x7f0b0039;
        public static final int persons_range = 0x7f0b0476;
        public static final int phone = 0x7f0b0007;
        public static final int phone_edit = 0x7f0b0024;
        public static final int phonenum = 0x7f0b017e;
        /**
         * pic1 is 0x7f0b03b8 and pic2 is 0x7f0b03bd, so the numbered names are five apart in
         * value, not one.
         */
        public static final int pic1 = 0x7f0b03b8;
        public static final int pic2 = 0x7f0b03bd;
        public static final int pick_button = 0x7f0b031e;
        public static final int pick_car = 0x7f0b0188;
        public static final int place_area_text = 0x7f0b0326;
        public static final int place_load_duan = 0x7f0b032a;
        public static final int place_load_layout = 0x7f0b0327;
        public static final int police_btns = 0x7f0b0331;
        public static final int police_ee110_include = 0x7f0b0271;
        public static final int pop_bg = 0x7f0b0128;
        public static final int pop_text = 0x7f0b02c1;
        /**
         * positive_all and its two image ids (0x7f0b0265 to 0x7f0b0267) are listed first by name
         * but sit above positive_close and its two (0x7f0b0262 to 0x7f0b0264) in value.
         */
        public static final int positive_all = 0x7f0b0265;
        public static final int positive_all_img = 0x7f0b0266;
        public static final int positive_all_img_anim = 0x7f0b0267;
        public static final int positive_close = 0x7f0b0262;
        public static final int positive_close_img = 0x7f0b0263;
        public static final int positive_close_img_anim = 0x7f0b0264;
        public static final int profession_input = 0x7f0b0145;
        public static final int profile = 0x7f0b0314;
        public static final int profile_bar = 0x7f0b0089;
        public static final int profile_layout = 0x7f0b0086;
        public static final int profile_text = 0x7f0b03d7;
        public static final int progress = 0x7f0b022d;
        public static final int progressBar1 = 0x7f0b022b;
        public static final int progress_bar_parent = 0x7f0b0446;
        public static final int progress_layout = 0x7f0b022a;
        public static final int progress_wheel = 0x7f0b0258;
        public static final int province = 0x7f0b0322;
        public static final int publish_btn = 0x7f0b02da;
        public static final int publish_filter_view = 0x7f0b0344;
        public static final int publish_task = 0x7f0b02af;
        public static final int publish_time = 0x7f0b0435;
        public static final int publish_time_layout = 0x7f0b033f;
        public static final int publish_time_text = 0x7f0b0340;
        public static final int publish_type_layout = 0x7f0b0341;
        public static final int publish_type_text = 0x7f0b0342;
        public static final int pull_icon = 0x7f0b0423;
        public static final int pull_text = 0x7f0b0424;
        public static final int pwd_edit = 0x7f0b0028;
        public static final int pwd_right_layout = 0x7f0b027b;
        public static final int qffz_layout = 0x7f0b00d4;
        public static final int qfrw = 0x7f0b02b3;
        public static final int qfrygl = 0x7f0b0464;
        public static final int range_select_btn = 0x7f0b016b;
        public static final int read_btn = 0x7f0b00c7;
        /**
         * real_img_one, real_img_two and real_img_three are 0x7f0b0305, 0x7f0b0309 and 0x7f0b030d,
         * four apart. one_wrapper, two_wrapper and three_wrapper (0x7f0b0302, 0x7f0b0306,
         * 0x7f0b030a) step the same way. Other numbered groups in this class do not, so the
         * spacing holds only for these six.
         */
        public static final int real_img_one = 0x7f0b0305;
        public static final int real_img_three = 0x7f0b030d;
        public static final int real_img_two = 0x7f0b0309;
        public static final int realname = 0x7f0b00d0;
        public static final int realname_layout = 0x7f0b02f8;
        public static final int reason_desc = 0x7f0b01b1;
        public static final int reason_layout = 0x7f0b01b0;
        public static final int receiver_layout = 0x7f0b033d;
        public static final int receiver_text = 0x7f0b033e;
        public static final int recog_bg = 0x7f0b018a;
        public static final int record_btn = 0x7f0b0358;
        public static final int record_panel = 0x7f0b0359;
        public static final int record_timer = 0x7f0b035a;
        public static final int recordanim = 0x7f0b0498;
        public static final int register = 0x7f0b036c;
        public static final int register_content = 0x7f0b0369;
        public static final int register_now = 0x7f0b02a4;
        public static final int register_result = 0x7f0b0368;
        public static final int register_time = 0x7f0b036e;
        public static final int register_type = 0x7f0b036f;
        public static final int register_user_item = 0x7f0b036d;
        public static final int remark = 0x7f0b0048;
        public static final int remember_pwd = 0x7f0b02a0;
        public static final int renal_flag = 0x7f0b0380;
        public static final int rental_address = 0x7f0b03a6;
        public static final int rental_house_detail = 0x7f0b0370;
        public static final int rental_house_manage = 0x7f0b02ac;
        public static final int rental_name = 0x7f0b03a7;
        public static final int rental_own_person = 0x7f0b004b;
        public static final int rental_person_list = 0x7f0b0382;
        public static final int rental_person_type_layout = 0x7f0b0397;
        public static final int rental_person_type_text = 0x7f0b0398;
        public static final int rental_phone = 0x7f0b03a8;
        public static final int reply_content = 0x7f0b0232;
        public static final int reply_layout = 0x7f0b0231;
        public static final int reply_time = 0x7f0b0233;
        public static final int report_gridview = 0x7f0b0409;
        public static final int report_input = 0x7f0b0224;
        public static final int report_result = 0x7f0b00ac;
        public static final int request_icon = 0x7f0b0117;
        public static final int residence = 0x7f0b02df;
        public static final int residence_input = 0x7f0b02ee;
        public static final int reson_layout = 0x7f0b00f8;
        public static final int resson_input = 0x7f0b0132;
        public static final int resume = 0x7f0b00dd;
        public static final int right_attach_img = 0x7f0b0281;
        public static final int right_attach_text = 0x7f0b0280;
        public static final int right_menu = 0x7f0b0433;
        public static final int right_menu_layout = 0x7f0b0432;
        public static final int right_text = 0x7f0b0430;
        public static final int right_view = 0x7f0b0425;
        public static final int rl_app_setting_about = 0x7f0b0058;
        public static final int rl_app_setting_change_pwd = 0x7f0b0053;
        public static final int rl_app_setting_version = 0x7f0b0057;
        public static final int rl_exit = 0x7f0b006d;
        public static final int rl_message_center = 0x7f0b0067;
        public static final int rl_personal_info = 0x7f0b0065;
        public static final int rl_search = 0x7f0b011a;
        public static final int rl_setting = 0x7f0b006c;
        public static final int rob_action_checker = 0x7f0b0478;
        public static final int roles = 0x7f0b00d2;
        public static final int room_num = 0x7f0b0047;
        public static final int root_layout = 0x7f0b01a2;
        public static final int rwjr = 0x7f0b0459;
        public static final int ryxxcj = 0x7f0b0461;
        public static final int score = 0x7f0b0212;
        public static final int score_bonus = 0x7f0b02ad;
        public static final int score_content = 0x7f0b009c;
        public static final int score_input = 0x7f0b0419;
        public static final int score_layout = 0x7f0b00a3;
        public static final int score_list = 0x7f0b00c6;
        public static final int score_rank_btn = 0x7f0b00c5;
        /**
         * scrollView (0x7f0b03b7) and scroll_view (0x7f0b00a8) are separate constants with
         * different values. Using one spelling in place of the other names a different view.
         */
        public static final int scrollView = 0x7f0b03b7;
        public static final int scroll_view = 0x7f0b00a8;
        public static final int search = 0x7f0b038d;
        public static final int search_address = 0x7f0b0109;
        public static final int search_bar = 0x7f0b0431;
        public static final int search_bar_map = 0x7f0b03c7;
        public static final int search_bars = 0x7f0b038e;
        public static final int search_frame = 0x7f0b03cc;
        public static final int search_layout = 0x7f0b042f;
        public static final int search_subload_icon = 0x7f0b032c;
        public static final int searchs = 0x7f0b0243;
        /**
         * second1 is 0x7f0b0363 and second2 is 0x7f0b0362, so here the higher suffix has the lower
         * value. Code that orders these ids by number gets them in reverse of their names.
         */
        public static final int second = 0x7f0b0361;
        public static final int second1 = 0x7f0b0363;
        public static final int second2 = 0x7f0b0362;
        public static final int select_all_btn = 0x7f0b016a;
        public static final int select_btn = 0x7f0b0118;
        public static final int select_load_layout = 0x7f0b021c;
        public static final int select_mainload = 0x7f0b0220;
        public static final int self_patrol = 0x7f0b0458;
        public static final int send_btn = 0x7f0b0403;
        public static final int send_msg = 0x7f0b02d7;
        public static final int setting_list1 = 0x7f0b02d9;
        public static final int sex = 0x7f0b00d1;
        public static final int sex_input = 0x7f0b02fa;
        public static final int sex_layout = 0x7f0b02f9;
        public static final int sex_text = 0x7f0b0036;
        public static final int sex_text_layout = 0x7f0b0035;
        public static final int sfv_preview = 0x7f0b01cf;
        public static final int share = 0x7f0b03e9;
        public static final int share_icon = 0x7f0b03ea;
        public static final int share_text = 0x7f0b03eb;
        /**
         * show_text (0x7f0b012b) and show_txt (0x7f0b030f) differ in value and are not
         * interchangeable.
         */
        public static final int show_img = 0x7f0b012a;
        public static final int show_text = 0x7f0b012b;
        public static final int show_txt = 0x7f0b030f;
        public static final int sign_btn = 0x7f0b0115;
        public static final int sign_clock = 0x7f0b0457;
        public static final int sign_count = 0x7f0b0114;
        public static final int sign_exit_layout = 0x7f0b040f;
        public static final int sign_exit_time = 0x7f0b0410;
        public static final int sign_start_layout = 0x7f0b040d;
        public static final int sign_start_time = 0x7f0b040e;
        public static final int sign_time = 0x7f0b0116;
        public static final int signature = 0x7f0b0112;
        public static final int single_person_layout = 0x7f0b03f9;
        public static final int size = 0x7f0b015f;
        public static final int skipbtn = 0x7f0b01bd;
        public static final int sound_volume = 0x7f0b0367;
        public static final int specialty = 0x7f0b00dc;
        public static final int ssppk_check = 0x7f0b0139;
        public static final int ssppk_check_layout = 0x7f0b0138;
        public static final int star_bar = 0x7f0b03c1;
        /**
         * start1 to start5 run without gaps from 0x7f0b0414 to 0x7f0b0418. For this run only,
         * start1 + 2 equals start3.
         */
        public static final int start1 = 0x7f0b0414;
        public static final int start2 = 0x7f0b0415;
        public static final int start3 = 0x7f0b0416;
        public static final int start4 = 0x7f0b0417;
        public static final int start5 = 0x7f0b0418;
        public static final int start_addr_flag = 0x7f0b0318;
        public static final int start_address = 0x7f0b0319;
        public static final int start_address_input = 0x7f0b046f;
        public static final int start_address_layout = 0x7f0b0317;
        public static final int start_report_layout = 0x7f0b0479;
        public static final int start_report_time = 0x7f0b047a;
        public static final int start_search_bar = 0x7f0b03c9;
        public static final int start_search_bar_layout = 0x7f0b03c8;
        public static final int start_time = 0x7f0b03e1;
        public static final int start_time_layout = 0x7f0b0473;
        public static final int state = 0x7f0b041e;
        public static final int status = 0x7f0b01ac;
        public static final int status_layout = 0x7f0b023b;
        public static final int still_count = 0x7f0b0377;
        public static final int still_layout = 0x7f0b0376;
        public static final int stop_wheel_left = 0x7f0b0365;
        public static final int stop_wheel_right = 0x7f0b0366;
        public static final int sub_category = 0x7f0b01ba;
        public static final int sub_category_layout = 0x7f0b046d;
        public static final int sub_layout = 0x7f0b0221;
        public static final int sub_ll_type = 0x7f0b00b4;
        public static final int sub_load_text = 0x7f0b025f;
        public static final int sub_tv_type = 0x7f0b00b5;
        public static final int subject = 0x7f0b0345;
        public static final int subload = 0x7f0b0222;
        public static final int sucessd_tv = 0x7f0b01ee;
        public static final int suggestion_feedback_layout = 0x7f0b006b;
        public static final int summary = 0x7f0b0439;
        public static final int summary_list = 0x7f0b03b4;
        public static final int supplement_info = 0x7f0b013a;
        public static final int surfaceView01 = 0x7f0b01d0;
        public static final int switch_button = 0x7f0b02c5;
        public static final int switch_check_mode_layout = 0x7f0b02fd;
        public static final int switch_prirorex = 0x7f0b01ce;
        public static final int switch_inv = 0x7f0b0294;
        public static final int switch_method_toast = 0x7f0b02f1;
        public static final int switch_photo_method = 0x7f0b02ef;
        public static final int switch_pwd = 0x7f0b027d;
        public static final int szdq = 0x7f0b02cb;
        public static final int szdq_layout = 0x7f0b02ca;
        public static final int szxq = 0x7f0b0374;
        public static final int szxq_layout = 0x7f0b0394;
        /**
         * tab1 and tab2 are adjacent values, 0x7f0b01a5 and 0x7f0b01a6.
         */
        public static final int tab1 = 0x7f0b01a5;
        public static final int tab2 = 0x7f0b01a6;
        public static final int take_layout = 0x7f0b0189;
        public static final int take_picture_tip = 0x7f0b012d;
        public static final int task_address = 0x7f0b0420;
        public static final int task_attach = 0x7f0b047f;
        public static final int task_category = 0x7f0b016e;
        public static final int task_category_img = 0x7f0b0354;
        public static final int task_comment_toast_show = 0x7f0b03be;
        public static final int task_desc_include = 0x7f0b02c0;
        public static final int task_exec = 0x7f0b045f;
        public static final int task_exec_count = 0x7f0b0460;
        public static final int task_exec_status = 0x7f0b029d;
        public static final int task_name = 0x7f0b041f;
        public static final int task_profile = 0x7f0b0087;
        public static final int task_pull_layout = 0x7f0b02cf;
        public static final int task_start_address_layout = 0x7f0b046e;
        public static final int task_status = 0x7f0b0406;
        public static final int task_toast = 0x7f0b02aa;
        public static final int tc_input = 0x7f0b014f;
        public static final int te_chang_layout = 0x7f0b014e;
        public static final int tel = 0x7f0b025a;
        public static final int tel_num = 0x7f0b0037;
        /**
         * text holds 0x7f0b0008. The text-prefixed names below it, from textAutoComplete at
         * 0x7f0b0009 to textWebPassword at 0x7f0b001e, are again plain int ids like the rest.
         */
        public static final int text = 0x7f0b0008;
        /**
         * text1 to text4 are 0x7f0b03ce, 0x7f0b03cf, 0x7f0b03d1 and 0x7f0b03d2. The run skips
         * 0x7f0b03d0, so text1 + 2 is not text3.
         */
        public static final int text1 = 0x7f0b03ce;
        public static final int text2 = 0x7f0b03cf;
        public static final int text3 = 0x7f0b03d1;
        public static final int text4 = 0x7f0b03d2;
        public static final int textAutoComplete = 0x7f0b0009;
        public static final int textAutoCorrect = 0x7f0b000a;
        public static final int textCapCharacters = 0x7f0b000b;
        public static final int textCapSentences = 0x7f0b000c;
        public static final int textCapWords = 0x7f0b000d;
        public static final int textEmailAddress = 0x7f0b000e;
        public static final int textEmailSubject = 0x7f0b000f;
        public static final int textFilter = 0x7f0b0010;
        public static final int textImeMultiLine = 0x7f0b0011;
        public static final int textLongMessage = 0x7f0b0012;
        public static final int textMultiLine = 0x7f0b0013;
        public static final int textNoSuggestions = 0x7f0b0014;
        public static final int textPassword = 0x7f0b0015;
        public static final int textPersonName = 0x7f0b0016;
        public static final int textPhonetic = 0x7f0b0017;
        public static final int textPostalAddress = 0x7f0b0018;
        public static final int textShortMessage = 0x7f0b0019;
        public static final int textUri = 0x7f0b001a;
        /**
         * textView4 (0x7f0b03b9) is not part of the text1 to text4 run and lies far from it in
         * value.
         */
        public static final int textView4 = 0x7f0b03b9;
        public static final int textVisiblePassword = 0x7f0b001b;
        public static final int textWebEditText = 0x7f0b001c;
        public static final int textWebEmailAddress = 0x7f0b001d;
        public static final int textWebPassword = 0x7f0b001e;
        public static final int texture_view = 0x7f0b01fd;
        public static final int three_wrapper = 0x7f0b030a;
        public static final int thumb = 0x7f0b016c;
        public static final int thumb_layout = 0x7f0b0408;
        public static final int thumb_play = 0x7f0b0254;
        public static final int time = 0x7f0b001f;
        public static final int timePicker1 = 0x7f0b0321;
        public static final int time_img = 0x7f0b034c;
        public static final int time_layout = 0x7f0b01ad;
        public static final int time_length = 0x7f0b03e0;
        public static final int time_limit_gps = 0x7f0b026e;
        /**
         * time_limit_gps, time_limit_gps1 and time_limit_gps2 are 0x7f0b026e to 0x7f0b0270 in that
         * order, so the unsuffixed name has the lowest value of the three.
         */
        public static final int time_limit_gps1 = 0x7f0b026f;
        public static final int time_limit_gps2 = 0x7f0b0270;
        public static final int time_period_text = 0x7f0b0260;
        public static final int time_picker = 0x7f0b0339;
        public static final int time_type = 0x7f0b0332;
        public static final int tip = 0x7f0b0357;
        /**
         * tip1 to tip9 run without gaps from 0x7f0b01c0 to 0x7f0b01c8. In this run tipN equals
         * tip1 + (N - 1), for example tip9 = 0x7f0b01c0 + 8.
         */
        public static final int tip1 = 0x7f0b01c0;
        public static final int tip2 = 0x7f0b01c1;
        public static final int tip3 = 0x7f0b01c2;
        public static final int tip4 = 0x7f0b01c3;
        public static final int tip5 = 0x7f0b01c4;
        public static final int tip6 = 0x7f0b01c5;
        public static final int tip7 = 0x7f0b01c6;
        public static final int tip8 = 0x7f0b01c7;
        public static final int tip9 = 0x7f0b01c8;
        /**
         * tip_text (0x7f0b0133) and tip_text_layout (0x7f0b0438) share a prefix with tip1 to tip9
         * but lie outside that run.
         */
        public static final int tip_text = 0x7f0b0133;
        public static final int tip_text_layout = 0x7f0b0438;
        public static final int title = 0x7f0b0022;
        public static final int title_bar = 0x7f0b03e3;
        public static final int title_checkstate = 0x7f0b03ae;
        public static final int title_summary = 0x7f0b03a5;
        public static final int title_text = 0x7f0b0129;
        public static final int toask_include = 0x7f0b0023;
        public static final int toast_text = 0x7f0b0246;
        public static final int toast_text_layout = 0x7f0b0245;
        public static final int toggle_btn = 0x7f0b0447;
        public static final int top_layout = 0x7f0b00c8;
        public static final int total = 0x7f0b0173;
        public static final int total_score = 0x7f0b03b3;
        public static final int train_duration = 0x7f0b03e7;
        public static final int train_experience_layout = 0x7f0b043d;
        public static final int train_experience_text = 0x7f0b043e;
        public static final int train_module = 0x7f0b0462;
        public static final int train_plan_layout = 0x7f0b02b7;
        public static final int train_progress = 0x7f0b0436;
        public static final int train_progress_layout = 0x7f0b03e5;
        public static final int train_progressbar = 0x7f0b03e6;
        public static final int train_time_length = 0x7f0b043f;
        public static final int train_title = 0x7f0b0434;
        public static final int train_total = 0x7f0b0437;
        public static final int transfer_address = 0x7f0b02e4;
        public static final int transfer_address_divide = 0x7f0b02e5;
        public static final int transfer_address_layout = 0x7f0b02e3;
        public static final int tuijian_phone = 0x7f0b00df;
        public static final int tvItem = 0x7f0b033b;
        public static final int tv_account = 0x7f0b005b;
        public static final int tv_address = 0x7f0b0097;
        public static final int tv_category = 0x7f0b0291;
        public static final int tv_child_type = 0x7f0b0096;
        public static final int tv_clue_dispose_result_content = 0x7f0b007e;
        public static final int tv_code = 0x7f0b028a;
        public static final int tv_collect_detail = 0x7f0b040b;
        public static final int tv_content_type = 0x7f0b0286;
        public static final int tv_count = 0x7f0b01d3;
        public static final int tv_descript = 0x7f0b00c9;
        public static final int tv_dialog_content = 0x7f0b0204;
        public static final int tv_dialog_title = 0x7f0b0201;
        public static final int tv_dispose_big_type = 0x7f0b009e;
        public static final int tv_dispose_remark = 0x7f0b00a2;
        public static final int tv_dispose_small_type = 0x7f0b00a0;
        public static final int tv_groupmember_cnt = 0x7f0b029c;
        public static final int tv_groupmember_groupname = 0x7f0b0299;
        public static final int tv_groupmember_realname = 0x7f0b0297;
        public static final int tv_groupmember_username = 0x7f0b0298;
        public static final int tv_groupname = 0x7f0b029b;
        public static final int tv_member_point_all_member_points_value = 0x7f0b00c3;
        public static final int tv_member_point_current_account = 0x7f0b00c1;
        public static final int tv_member_point_real_name = 0x7f0b00c2;
        public static final int tv_member_point_src = 0x7f0b028b;
        public static final int tv_member_point_value = 0x7f0b028c;
        public static final int tv_message_center_createtime = 0x7f0b028f;
        public static final int tv_message_center_title = 0x7f0b028e;
        public static final int tv_name = 0x7f0b005c;
        public static final int tv_nickname = 0x7f0b0449;
        public static final int tv_organization = 0x7f0b044e;
        public static final int tv_policeoffice = 0x7f0b005d;
        public static final int tv_realname = 0x7f0b044a;
        public static final int tv_score = 0x7f0b00a4;
        public static final int tv_signature = 0x7f0b044d;
        public static final int tv_status = 0x7f0b0093;
        public static final int tv_summary = 0x7f0b009a;
        public static final int tv_time = 0x7f0b0098;
        public static final int tv_tip = 0x7f0b0450;
        public static final int tv_title = 0x7f0b0094;
        public static final int tv_topic = 0x7f0b018e;
        public static final int tv_type = 0x7f0b0092;
        public static final int tv_update_time = 0x7f0b00a6;
        public static final int tv_upvoteCount = 0x7f0b044b;
        public static final int tv_video_length = 0x7f0b0288;
        /**
         * tv_view_map (0x7f0b02de) and tv_viewmap (0x7f0b0099) differ only by an underscore but
         * hold different values.
         */
        public static final int tv_view_map = 0x7f0b02de;
        public static final int tv_viewmap = 0x7f0b0099;
        public static final int tvload = 0x7f0b0255;
        public static final int tvyxywjjd = 0x7f0b00e7;
        public static final int two_wrapper = 0x7f0b0306;
        public static final int txt = 0x7f0b03f8;
        public static final int txt_message = 0x7f0b01e5;
        public static final int txt_title = 0x7f0b01ed;
        public static final int type = 0x7f0b03b2;
        public static final int umeng_back = 0x7f0b0442;
        public static final int umeng_share_btn = 0x7f0b0443;
        public static final int umeng_socialize_follow = 0x7f0b0444;
        public static final int umeng_socialize_follow_check = 0x7f0b0445;
        public static final int umeng_socialize_titlebar = 0x7f0b0440;
        public static final int umeng_title = 0x7f0b0441;
        public static final int unit = 0x7f0b02d5;
        public static final int unit_bitch = 0x7f0b014c;
        public static final int unread_message_count = 0x7f0b0068;
        public static final int unread_msg = 0x7f0b0064;
        public static final int unread_notice_count = 0x7f0b02b2;
        public static final int unread_notice_string = 0x7f0b02b1;
        public static final int update_time_layout = 0x7f0b00a5;
        public static final int updator = 0x7f0b0285;
        public static final int upload_btn = 0x7f0b0273;
        /**
         * upload_btn (0x7f0b0273) and upload_button (0x7f0b0168) are distinct ids, so each name
         * must be used where its own value is meant.
         */
        public static final int upload_button = 0x7f0b0168;
        public static final int upload_list_layout = 0x7f0b0055;
        public static final int upload_org = 0x7f0b0192;
        public static final int upload_profile = 0x7f0b0300;
        public static final int upload_time = 0x7f0b0193;
        public static final int uploader = 0x7f0b0190;
        public static final int uploader_code = 0x7f0b0191;
        public static final int uptodown = 0x7f0b0021;
        public static final int use_module_layout_first = 0x7f0b0468;
        public static final int user_address = 0x7f0b02d4;
        public static final int user_faceback = 0x7f0b0401;
        public static final int user_group_layout = 0x7f0b019f;
        public static final int user_head = 0x7f0b01be;
        public static final int user_icon = 0x7f0b02d8;
        public static final int user_info = 0x7f0b005a;
        public static final int user_name = 0x7f0b0279;
        public static final int user_phone = 0x7f0b02d3;
        public static final int user_pwd = 0x7f0b027c;
        public static final int user_right_layout = 0x7f0b0277;
        public static final int user_vertify = 0x7f0b0026;
        public static final int user_vertify_layout = 0x7f0b02c8;
        public static final int user_views = 0x7f0b03b5;
        public static final int usergroup = 0x7f0b03f0;
        public static final int usual_bus_line = 0x7f0b00ed;
        public static final int usual_email = 0x7f0b00e9;
        public static final int usual_layout = 0x7f0b021d;
        public static final int usual_load = 0x7f0b021e;
        public static final int usual_sign = 0x7f0b02ab;
        public static final int vPager = 0x7f0b01aa;
        public static final int value = 0x7f0b0163;
        public static final int version = 0x7f0b002c;
        public static final int video_layout = 0x7f0b043a;
        public static final int video_view = 0x7f0b043c;
        public static final int video_view_layout = 0x7f0b043b;
        public static final int view_detail_btn = 0x7f0b03a9;
        public static final int view_dialog_bottom = 0x7f0b0206;
        public static final int view_dialog_bottom_btn_divider = 0x7f0b0209;
        public static final int view_dialog_bottom_divider = 0x7f0b0205;
        public static final int view_dialog_content = 0x7f0b0203;
        public static final int view_dialog_title = 0x7f0b0200;
        public static final int view_dialog_top_divider = 0x7f0b0202;
        public static final int view_divider = 0x7f0b0454;
	
	/**
	 * View ids share the prefix 0x7F0B. For example, 2131427520 = 0x7F0B00C0 is entry 192 of that
	 * type. Unlike the drawables, these values do not follow the order of the names listed here;
	 * they are scattered between 2131427402 and 2131428503. Code must never derive one view id
	 * from another by arithmetic.
	 */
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

/**
 * Holds Android resource IDs as compile-time int constants. Each value follows the platform layout
 * 0xPPTTEEEE: PP is the package byte (0x7f for the app's own resources), TT is the resource type
 * and EEEE is the entry index within that type.
 */
// Resource identifier constants for string values.
// Resource identifiers; StringRes holds the string resource ids.
/**
 * Every field below is a static final int with a constant initializer, so Java copies the value
 * into each class that reads it when that class is compiled. A changed number reaches existing
 * callers only after they are rebuilt. Marking the classes final only stops subclassing; it does
 * not stop instances from being created.
 */
/**
 * Holder only for the nested constant table below. Every member is static, so nothing here depends
 * on an instance being created.
 */
// Holds a nested class of view id constants.
/**
 * Resource id constants: the view id constants (IdRes) and the drawable
 * constants (DrawableRes) that the application's resource table defines.
 */
// Resource identifier constants for dimensions, colors, attributes, arrays and animations.
