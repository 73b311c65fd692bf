package com.veldafen.guardcloud.resources;

// Holds a nested class of view id constants.
public final class ResourceIds {

    /**
     * Every field is a public static final int set from a literal, so each is a compile-time
     * constant. The compiler copies the value into every class that reads it, and the value can
     * serve as a switch case label. A changed value here does not reach callers compiled earlier
     * until they are rebuilt too. The nested class is static, so fields are read as
     * ResourceIds.IdRes.name with no instance.
     */
    public static final class IdRes {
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
    }
}
