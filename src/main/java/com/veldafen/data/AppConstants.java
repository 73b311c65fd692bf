/*
 * Holds the app's shared constants. These are enums for message kinds, personnel roles, operation
 * types and task types, plus int codes, String keys, action names, category slugs, status words
 * and display labels. Nothing here runs or holds mutable state. Every field is a public static
 * final primitive or String with a constant initializer, so javac copies its value into each class
 * that reads it, and a changed value only reaches callers once they are recompiled. Many fields
 * share one value under different names, so two constants comparing equal says nothing about which
 * name a caller meant.
 */
package com.veldafen.data;

/**
 * No constructor is declared, so the compiler supplies a public no-argument one, but an instance
 * carries no state and every member is reached statically.
 */
public class AppConstants {

    /**
     * Enum constants compare by identity, so == is enough. ordinal() follows declaration order:
     * APP_MESSAGE 0, TASK_MESSAGE 1, PUBLIC_NOTICE_MESSAGE 2. Inserting or reordering entries
     * shifts those numbers.
     */
    public enum MessageType {
        APP_MESSAGE,
        TASK_MESSAGE,
        PUBLIC_NOTICE_MESSAGE
    }

    /**
     * valueOf(String) on this enum matches only the exact upper-case names, so "MANAGER" returns
     * MANAGER while "manager" throws IllegalArgumentException.
     */
    public enum PersonnelRole {
        MANAGER,
        GUARDER,
        OTHER
    }

    /**
     * Ordinals run from CAR_COLLECT 0 to CLUE_ASSIGN 14. Anything that stores or compares
     * ordinal() values depends on this exact order.
     */
    public enum OperationType {
        CAR_COLLECT,
        RENTAL_HOUSE_COLLECT,
        CLUE_COLLECT,
        TASK_REPORT,
        PUBLISH_NOTICE,
        PUBLISH_TASK,
        /**
         * OTHER is not last: it takes ordinal 6, and PERSONNEL_COLLECT through CLUE_ASSIGN follow
         * it at 7 to 14. Moving OTHER to the end would renumber all eight of those.
         */
        OTHER,
        PERSONNEL_COLLECT,
        ILLEGAL_PARK_COLLECT, //违停采集
        CHECK_BACKGROUND,   //背景审查
        CASE_INPUT,        //案件录入
        SIGN,
        DISPOSE_CLUE,      //处理线索
        CLUE_FEEDBACK,     //线索反馈
        /**
         * The trailing comma after the last constant is legal Java and adds no entry. A constant
         * appended after it would get ordinal 15.
         */
        CLUE_ASSIGN,       //线索指派
    }

    /**
     * TaskType.PUBLISH_TASK and OperationType.PUBLISH_TASK are distinct constants of different
     * enum types. equals between them is false, and one cannot stand in for the other in a switch.
     */
    public enum TaskType {
        DELIVERY_TASK,  //分发任务
        TEMP_TASK,      //临时任务
        PUBLISH_TASK    //发布任务
    }

    /**
     * The int codes from 124 through 303 are split over seven blocks declared out of numeric
     * order: 124–149, 176–201, 150–175, 227–252, 202–226, 279–303, 253–278. Together they cover
     * every value in that range, so a new code outside it is needed to avoid reusing a number.
     */
    public static final int CODE_124 = 124;
    public static final int CODE_125 = 125;
    public static final int CODE_126 = 126;
    public static final int CODE_127 = 127;
    public static final int CODE_128 = 128;
    public static final int CODE_129 = 129;
    public static final int CODE_130 = 130;
    public static final int CODE_131 = 131;
    public static final int CODE_132 = 132;
    public static final int CODE_133 = 133;
    public static final int CODE_134 = 134;
    public static final int CODE_135 = 135;
    public static final int CODE_136 = 136;
    public static final int CODE_137 = 137;
    public static final int CODE_138 = 138;
    public static final int CODE_139 = 139;
    public static final int CODE_140 = 140;
    public static final int CODE_141 = 141;
    public static final int CODE_142 = 142;
    public static final int CODE_143 = 143;
    public static final int CODE_144 = 144;
    public static final int CODE_145 = 145;
    public static final int CODE_146 = 146;
    public static final int CODE_147 = 147;
    public static final int CODE_148 = 148;
    public static final int CODE_149 = 149;

    /**
     * Lookups by string key are case-sensitive, so "Type" or "TYPE" would not match this
     * lower-case key.
     */
    public static final String  TYPE_KEY    = "type";

    /**
     * Second block of the 124–303 range. It is declared before 150–175 even though its values are
     * higher; callers see only the values, not the declaration order.
     */
    public static final int CODE_176 = 176;
    public static final int CODE_177 = 177;
    public static final int CODE_178 = 178;
    public static final int CODE_179 = 179;
    public static final int CODE_180 = 180;
    public static final int CODE_181 = 181;
    public static final int CODE_182 = 182;
    public static final int CODE_183 = 183;
    public static final int CODE_184 = 184;
    public static final int CODE_185 = 185;
    public static final int CODE_186 = 186;
    public static final int CODE_187 = 187;
    public static final int CODE_188 = 188;
    public static final int CODE_189 = 189;
    public static final int CODE_190 = 190;
    public static final int CODE_191 = 191;
    public static final int CODE_192 = 192;
    public static final int CODE_193 = 193;
    public static final int CODE_194 = 194;
    public static final int CODE_195 = 195;
    public static final int CODE_196 = 196;
    public static final int CODE_197 = 197;
    public static final int CODE_198 = 198;
    public static final int CODE_199 = 199;
    public static final int CODE_200 = 200;
    public static final int CODE_201 = 201;

    /**
     * Fills the gap between the 124–149 block and the 176–201 block declared above it.
     */
    public static final int CODE_150 = 150;
    public static final int CODE_151 = 151;
    public static final int CODE_152 = 152;
    public static final int CODE_153 = 153;
    public static final int CODE_154 = 154;
    public static final int CODE_155 = 155;
    public static final int CODE_156 = 156;
    public static final int CODE_157 = 157;
    public static final int CODE_158 = 158;
    public static final int CODE_159 = 159;
    public static final int CODE_160 = 160;
    public static final int CODE_161 = 161;
    public static final int CODE_162 = 162;
    public static final int CODE_163 = 163;
    public static final int CODE_164 = 164;
    public static final int CODE_165 = 165;
    public static final int CODE_166 = 166;
    public static final int CODE_167 = 167;
    public static final int CODE_168 = 168;
    public static final int CODE_169 = 169;
    public static final int CODE_170 = 170;
    public static final int CODE_171 = 171;
    public static final int CODE_172 = 172;
    public static final int CODE_173 = 173;
    public static final int CODE_174 = 174;
    public static final int CODE_175 = 175;

    /**
     * Lower-case key, matched by exact text like TYPE_KEY.
     */
    public static final String RESULT_KEY   = "result";

    public static final int CODE_227 = 227;
    public static final int CODE_228 = 228;
    public static final int CODE_229 = 229;
    public static final int CODE_230 = 230;
    public static final int CODE_231 = 231;
    public static final int CODE_232 = 232;
    public static final int CODE_233 = 233;
    public static final int CODE_234 = 234;
    public static final int CODE_235 = 235;
    public static final int CODE_236 = 236;
    public static final int CODE_237 = 237;
    public static final int CODE_238 = 238;
    public static final int CODE_239 = 239;
    public static final int CODE_240 = 240;
    public static final int CODE_241 = 241;
    public static final int CODE_242 = 242;
    public static final int CODE_243 = 243;
    public static final int CODE_244 = 244;
    public static final int CODE_245 = 245;
    public static final int CODE_246 = 246;
    public static final int CODE_247 = 247;
    public static final int CODE_248 = 248;
    public static final int CODE_249 = 249;
    public static final int CODE_250 = 250;
    public static final int CODE_251 = 251;
    public static final int CODE_252 = 252;

    /**
     * Block 202–226 holds 26 fields but only 25 distinct values, because two of its names share
     * 205.
     */
    public static final int CODE_202 = 202;
    public static final int CODE_203 = 203;
    public static final int CODE_204 = 204;
    public static final int CODE_205 = 205;
    /**
     * Equal to CODE_205 (both 205). Since both are constant expressions, using the two as case
     * labels in one switch fails to compile as a duplicate label. An incoming 205 cannot tell
     * which name was meant.
     */
    public static final int CODE_205_2 = 205;
    public static final int CODE_206 = 206;
    public static final int CODE_207 = 207;
    public static final int CODE_208 = 208;
    public static final int CODE_209 = 209;
    public static final int CODE_210 = 210;
    public static final int CODE_211 = 211;
    public static final int CODE_212 = 212;
    public static final int CODE_213 = 213;
    public static final int CODE_214 = 214;
    public static final int CODE_215 = 215;
    public static final int CODE_216 = 216;
    public static final int CODE_217 = 217;
    public static final int CODE_218 = 218;
    public static final int CODE_219 = 219;
    public static final int CODE_220 = 220;
    public static final int CODE_221 = 221;
    public static final int CODE_222 = 222;
    public static final int CODE_223 = 223;
    public static final int CODE_224 = 224;
    public static final int CODE_225 = 225;
    public static final int CODE_226 = 226;

    /**
     * The only negative int in the class. It matches none of the other codes, all of which are 0
     * or above.
     */
    public static final int CODE_NONE = -1;

    /**
     * Ends at 303, the top of the contiguous 124–303 range. This block has 25 entries, one fewer
     * than most of the others.
     */
    public static final int CODE_279 = 279;
    public static final int CODE_280 = 280;
    public static final int CODE_281 = 281;
    public static final int CODE_282 = 282;
    public static final int CODE_283 = 283;
    public static final int CODE_284 = 284;
    public static final int CODE_285 = 285;
    public static final int CODE_286 = 286;
    public static final int CODE_287 = 287;
    public static final int CODE_288 = 288;
    public static final int CODE_289 = 289;
    public static final int CODE_290 = 290;
    public static final int CODE_291 = 291;
    public static final int CODE_292 = 292;
    public static final int CODE_293 = 293;
    public static final int CODE_294 = 294;
    public static final int CODE_295 = 295;
    public static final int CODE_296 = 296;
    public static final int CODE_297 = 297;
    public static final int CODE_298 = 298;
    public static final int CODE_299 = 299;
    public static final int CODE_300 = 300;
    public static final int CODE_301 = 301;
    public static final int CODE_302 = 302;
    public static final int CODE_303 = 303;

    /**
     * The value is the lower-case form of the field name. Matching is on exact characters.
     */
    public static final String REQUEST_LOCATION_ACTION = "request_location_action";

    /**
     * Last block of the 124–303 range, declared after the 279–303 block although its values are
     * lower.
     */
    public static final int CODE_253 = 253;
    public static final int CODE_254 = 254;
    public static final int CODE_255 = 255;
    public static final int CODE_256 = 256;
    public static final int CODE_257 = 257;
    public static final int CODE_258 = 258;
    public static final int CODE_259 = 259;
    public static final int CODE_260 = 260;
    public static final int CODE_261 = 261;
    public static final int CODE_262 = 262;
    public static final int CODE_263 = 263;
    public static final int CODE_264 = 264;
    public static final int CODE_265 = 265;
    public static final int CODE_266 = 266;
    public static final int CODE_267 = 267;
    public static final int CODE_268 = 268;
    public static final int CODE_269 = 269;
    public static final int CODE_270 = 270;
    public static final int CODE_271 = 271;
    public static final int CODE_272 = 272;
    public static final int CODE_273 = 273;
    public static final int CODE_274 = 274;
    public static final int CODE_275 = 275;
    public static final int CODE_276 = 276;
    public static final int CODE_277 = 277;
    public static final int CODE_278 = 278;

    /**
     * A fixed bound of 100. A check of count < MAX_FILE_COUNT admits counts 0 through 99, while <=
     * would also admit 100.
     */
    public static final int MAX_FILE_COUNT              = 100;

    /**
     * Codes 2 through 10 with no 0 or 1 in this group. CODE_0 and CODE_1 are declared further
     * down, after the push-message action names.
     */
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;

    /**
     * Across the class, an int named CODE_n or CODE_n_k holds n, for example CODE_7_20 is 7 and
     * CODE_11_23 is 11. The k suffix only separates names and never changes the value; CODE_NONE
     * is the one int outside this pattern.
     */
    public static final int CODE_0_2 = 0;
    public static final int CODE_1_2 = 1;
    public static final int CODE_2_2 = 2;
    public static final int CODE_3_2 = 3;
    public static final int CODE_4_2 = 4;
    public static final int CODE_5_2 = 5;
    public static final int CODE_6_2 = 6;
    public static final int CODE_7_2 = 7;
    public static final int CODE_8_2 = 8;
    public static final int CODE_9_2 = 9;
    public static final int CODE_10_2 = 10;
    public static final int CODE_11_2 = 11;
    public static final int CODE_12_2 = 12;

    /**秘钥*/
    public static final String  SIGN_SECRET_KEY = "YOUR_SIGN_SECRET_KEY";

    /** 贵州,黔东南苗族侗族自治州,凯里市 地区*/
    public static final String DISTRICT_LIST_TEXT = "贵州,黔东南苗族侗族自治州,凯里市";

    /**
     * WAITING_STATUS and the later WAITING hold the same literal, so they are one interned String.
     * Status text read at runtime is a different object, however, so it must be compared with
     * equals rather than ==.
     */
    public static final String  CREATED_STATUS  = "created";    //已创建
    public static final String  WAITING_STATUS  = "waiting";    //等待中

    /**
     * Paired with END_LOCATION_ACTION below; the two values differ only in the start/end word.
     */
    public static final String START_LOCATION_ACTION                      = "start_location_action";
    //结束定位
    public static final String END_LOCATION_ACTION                        = "end_location_action";

    /**
     * An open/close pair whose values differ only in that word. A receiver telling them apart must
     * compare the whole string.
     */
    public static final String  ANDROID_OPEN_PUSH_MESSAGE_GUARD          = "android_open_push_message_guard";
    public static final String  ANDROID_CLOSE_PUSH_MESSAGE_GUARD          = "android_close_push_message_guard";

    /**
     * Three action names sharing the record_location_ prefix. A prefix test such as
     * startsWith("record_location_") matches all three, while the patrol variants further down use
     * record_patrol_location_ and do not match it.
     */
    public static final String RECORD_LOCATION_TIMEUP       =   "record_location_timeup";
    public static final String RECORD_LOCATION_START        =   "record_location_start";
    public static final String RECORD_LOCATION_END          =   "record_location_end";
    /**
     * Start/stop pair. The stop value is the start value with "stop_" prepended, so a check with
     * contains("commit_online_person") matches both.
     */
    public static final String COMMIT_ONLINE_PERSON       = "commit_online_person"; //开始上报在线人员
    public static final String STOP_COMMIT_ONLINE_PERSON  = "stop_commit_online_person"; //停止上报在线人员

    public static final String VERSION_UDPATE_ACTION = "version_udpate_action";
    public static final String UPDATE_NOTIFICATION_ACTION = "update_notification_action";

    //文件上传
    public static final String FILEUPLOAD_ACTION = "fileupload_action";
    /**
     * Upload-related action names, matched by exact text.
     */
    public static final String UPDATE_FILEUPLOAD_ACTION = "update_fileupload_action";
    public static final String MANTUAL_CANCEL_FILEUPLOAD_ACTION = "mantual_cancel_fileupload_action";
    public static final String SHOW_BADGE_ACTION_KEY = "show_badge_action";
    public static final String CLEAR_BADGE_ACTION = "clear_badge_action";

    /**
     * Start/end pair for patrol location recording. Neither shares the record_location_ prefix
     * used by the earlier trio.
     */
    public static final String RECORD_PATROL_LOCATION_START = "record_patrol_location_start";
    public static final String RECORD_PATROL_LOCATION_END = "record_patrol_location_end";

    /**
     * Action names for ending and retrying a patrol, matched by exact text.
     */
    public static final String END_PATROL_PLUGIN_ACTION = "end_patrol_plugin_action";
    public static final String RETRY_PATROL_ACTION = "retry_patrol_action";

    /**
     * A separate patrol action from the record_patrol_location_ pair; its value shares neither of
     * their prefixes.
     */
    public static final String COLLECT_PATROL_LOCATION_ACTION = "collect_patrol_location_action";

    public static final String NOTIFY_PUSH_MESSAGE = "notify_push_message";
    public static final String UPDATE_PUSH_MESSAGE = "update_psuh_message";
    public static final String CANCEL_PUSH_MESSAGE = "cancel_push_message";

    /**
     * CODE_0 and CODE_1 complete the CODE_2 through CODE_10 group declared earlier.
     */
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;

    public static final int CODE_101 = 101;

    /**
     * Category slugs, all lower-case and hyphen-joined. INFO_COLLECTION and the three
     * *_INFO_COLLECTION values reappear under _2 names further down.
     */
    public static final String CAR_ANTI_PICKPOCKET = "car-anti-pickpocket";
    public static final String LARGE_ACTIVITY = "large-activity";              //大型活动
    public static final String CAR_INFO_COLLECTION = "car-info-collection";
    public static final String HOUSE_INFO_COLLECTION = "house-info-collection";
    public static final String PEOPLE_INFO_COLLECTION = "people-info-collection";
    public static final String ILLEGAL_PARK_COLLECTION = "illegal-park-collection";
    public static final String INFO_COLLECTION = "info-collection";
    public static final String ANTI_PICKPOCKET_SUPPORT = "anti-pickpocket-support";
    public static final String TRAFFIC_SUPPORT = "traffic-support";
    public static final String CLUE_COLLECTION = "clue-collection";

    /**
     * Audience slugs in the same lower-case, hyphen-joined form as the categories above.
     */
    public static final String GENERAL_PUBLIC = "general-public";
    public static final String DUTY_TRAFFIC_POLICE = "duty-traffic-police";
    public static final String DUTY_ANTI_PICKPOCKET = "duty-anti-pickpocket";

    /**
     * Same text as INFO_COLLECTION, so equals and even == between the two are true. Either name
     * matches the same input.
     */
    public static final String INFO_COLLECTION_2 = "info-collection";
    public static final String GENERAL = "general";

    /**
     * Task kind slugs. Unlike the categories, these are single words with no hyphen.
     */
    public static final String DIRECTIONAL = "directional";          //定向任务
    public static final String TEMP = "temp";                        //临时任务
    /**
     * Digit strings, not ints: Integer.parseInt(ONE) yields 1, but ONE.equals(1) is false because
     * an Integer is never equal to a String.
     */
    public static final String ONE = "1";

    public static final String TWO = "2";
    public static final String THREE = "3";
    public static final String ZERO = "0";

    //app消息类型
    public static final String TM_TASK_PUBLISHED = "tm-task-published";
    /**
     * Message type names here use hyphens, while NOTICE_MESSAGE below uses an underscore. Each
     * must be matched exactly as written.
     */
    public static final String TM_TASK_WAITING = "tm-task-waiting";
    public static final String NOTICE_MESSAGE = "notice_message";

    /**
     * Same tm- prefix as the other task message names.
     */
    public static final String TM_TASK_CONFIRMED = "tm-task-confirmed";

    /**
     * Notice message name; it starts with notice-, not tm-.
     */
    public static final String NOTICE_INFO_PUBLISHED = "notice-info-published";

    /**
     * Lifecycle status words: all lower-case, with multi-word ones joined by hyphens, such as
     * not-executed and not-submit. "not-executed".equals("not_executed") is false.
     */
    public static final String PUBLISHED      = "published";
    public static final String STARTED       = "started";
    public static final String ENDED         = "ended";
    public static final String ABORTED       = "aborted";
    public static final String NOT_EXECUTED  = "not-executed";
    public static final String EXECUTING     = "executing";
    public static final String NOT_SUBMIT    = "not-submit";
    public static final String NOT_COMPLETED  = "not-completed";
    public static final String COMPLETED      = "completed";
    public static final String CONFIRMED      = "confirmed";
    public static final String CANCELLED      = "cancelled";
    public static final String COMMENTED      = "commented";

    /**
     * Activity slugs, lower-case and hyphen-joined.
     */
    public static final String PEACE_PATROL     = "peace-patrol";
    public static final String SALVATION        = "salvation";
    public static final String GENERA_PUBLIC_PROPAGANDA = "genera-public-propaganda";
    public static final String CLUE_REPORT      = "clue-report";

    public static final String ZHAN_GANG        = "zhan-gang";

    /**
     * Training and duty slugs keep the spelling in their values. Matching input must use these
     * exact characters.
     */
    public static final String TRAINNING_ONE    = "trainning-one";
    public static final String TRAINNING_TWO    = "trainning-two";
    public static final String TRAINNING_THREE  = "trainning-three";
    public static final String TE_QIN   = "te-qin";
    public static final String NEI_QIN   = "nei-qin";
    public static final String WAI_QIN   = "wai-qin";
    public static final String TRAINNING        = "trainning";
    public static final String KEEP_WATCH_PROPAGANDA          = "keep-watch-propaganda";
    public static final String KEEP_STATION          = "keep-station";

    public static final int CODE_102 = 102;

    public static final String CHU_MEN_CITY = "厦门市";

    /**
     * Key name in lower snake case. Unlike the slugs above, it uses underscores.
     */
    public static final String COMMENT_STATUS = "comment_status";

    /**
     * CODE_0_3 and CODE_1_3 are 0 and 1, the same ints as CODE_0 and CODE_1 under other names.
     */
    public static final int CODE_0_3 = 0;

    public static final int CODE_1_3 = 1;

    /**
     * Type keys in lower snake case. Matching input must use underscores, so "police-station"
     * would not equal POLICE_STATION.
     */
    public static final String POLICE_STATION = "police_station";       //派出所
    public static final String CULTURE = "culture";
    public static final String POLITICS = "politics";
    public static final String JOB = "job";
    public static final String TRAFFIC_POLICE = "traffic_police";

    public static final String MASS_HELP = "mass_help";

    public static final String MASS_SOCIETY = "mass_society";

    //区域编码
    public static final String AREA_CODE = "area_code";

    /**
     * Lower snake case keys, like the ones before them.
     */
    public static final String NATIONALITY = "nationality";
    public static final String  NOTICE_INFO_TYPE = "notice_info_type";

    public static final String STEAL_POLICE = "steal_police";
    public static final String TRAFFIC_POLICE_TYPE = "traffic_police_type";
    public static final String STEAL_POLICE_TYPE = "steal_police_type";
    /**
     * These two values are upper-case, unlike the lower-case keys around them. A case-sensitive
     * match needs that exact case, or equalsIgnoreCase must be used.
     */
    public static final String CERTIFICATE_TYPE = "CERTIFICATE_TYPE";
    public static final String COLL_HIRE_TYPE = "COLL_HIRE_TYPE";

    public static final String CHASE = "chase";
    public static final String SAFETY = "safety";

    /**
     * Display labels stored as full Chinese text. Comparisons must match every character,
     * including the full-width parentheses and the enumeration comma in AUXILIARY_POLICE.
     */
    public static final String VOLUNTEER_ANTI_PICKPOCKET_MEMBER = "义务反扒队员";
    public static final String VOLUNTEER_TRAFFIC_POLICE_MEMBER = "义务交警队员";
    public static final String SNAPSHOT_REPORTER_110 = "110随手拍拍客";
    public static final String AUXILIARY_POLICE = "警辅（治安协警、交通协警）";
    public static final String COMMUNITY_GRID_MEMBER = "社区网格员";

    /**
     * Event names under the tm- prefix; the sub-task ones add sub-task after it.
     */
    public static final String TM_TASK_STATUS_CHANGED = "tm-task-status-changed";
    public static final String TM_SUB_TASK_STATUS_CHANGED = "tm-sub-task-status-changed";
    public static final String TM_SUB_TASK_COMMENTED = "tm-sub-task-commented";

    /**
     * These notice names mix separators, such as "notice-check_user" and "notice-clue-assign".
     * Each must be matched exactly as written.
     */
    public static final String NOTICE_TRAIN_MY = "notice-train-my";
    public static final String NOTICE_CHECK_USER = "notice-check_user";
    public static final String NOTICE_GROUP_CHANGE = "notice-group_change";
    public static final String NOTICE_CLUE_ASSIGN = "notice-clue-assign";
    public static final String NOTICE_CLUE_CHECK = "notice-clue-check";
    public static final String NOTICE_CLUE_CONFIRM = "notice-clue-confirm";

    /**
     * Same interned text as WAITING_STATUS.
     */
    public static final String WAITING = "waiting";
    public static final String CLUE = "clue";

    /**
     * Each of these equals its counterpart without the suffix, for example CAR_INFO_COLLECTION_2
     * and CAR_INFO_COLLECTION are both "car-info-collection".
     */
    public static final String CAR_INFO_COLLECTION_2 = "car-info-collection";
    public static final String HOUSE_INFO_COLLECTION_2 = "house-info-collection";
    public static final String PEOPLE_INFO_COLLECTION_2 = "people-info-collection";

    /**
     * The three ints 0, 1 and 2 under yet another suffix group.
     */
    public static final int CODE_0_4 = 0;
    public static final int CODE_1_4 = 1;
    public static final int CODE_2_4 = 2;

    /**
     * Key values are mostly camelCase, but TID is "tid" and USER_ID is "user_id". What must match
     * is the value, not the field name.
     */
    public static final String FROM_TASK = "fromTask";
    public static final String FROM_SLIDE_MENU = "fromSlideMenu";
    public static final String TID = "tid";
    public static final String USER_ID = "user_id";
    public static final String TASK_BEAN = "tasbBean";
    public static final String MAIN_TASK_BEAN = "mainTaskBean";
    public static final String IS_MAIN_TASK = "isMainTask";
    public static final String COLL_VALUE = "collValue";
    public static final String FROM_ROB = "fromRob";

    /**
     * A lone code between the 101 and 104 neighbours declared elsewhere.
     */
    public static final int CODE_103 = 103;

    /**
     * Group _5 holds 2, 3 and 4 here. CODE_1_5 completes it further down, after the 401–407 codes.
     */
    public static final int CODE_2_5 = 2;
    public static final int CODE_3_5 = 3;
    public static final int CODE_4_5 = 4;

    /**
     * Group _6 runs 1 through 9 with no 0.
     */
    public static final int CODE_1_6 = 1;
    public static final int CODE_2_6 = 2;
    public static final int CODE_3_6 = 3;
    public static final int CODE_4_6 = 4;
    public static final int CODE_5_6 = 5;
    public static final int CODE_6_6 = 6;
    public static final int CODE_7_6 = 7;
    public static final int CODE_8_6 = 8;
    public static final int CODE_9_6 = 9;

    /**
     * Task action verbs, lower-case. COMPLETE_EXEC is the only one with a hyphen.
     */
    public static final String JOIN = "join"; //参加任务
    public static final String EXEC = "exec"; //执行任务
    public static final String COMPLETE_EXEC = "complete-exec"; //完成执行
    public static final String SUBMIT = "submit"; //提交成果
    public static final String CONFIRM = "confirm"; //确认成果
    public static final String CANCEL = "cancel"; //放弃任务
    public static final String COMMENT = "comment"; //评论任务
    /**
     * Task event names sharing the task- prefix, together with TASK_ABORT and TASK_DIED below.
     */
    public static final String TASK_END = "task-end";

    /**
     * Same task- prefix as TASK_END, so startsWith("task-") matches all three.
     */
    public static final String TASK_ABORT = "task-abort";
    public static final String TASK_DIED = "task-died";

    /**
     * 出租房房东
     **/
    public static final String OUTSOURCE_HOUSE_OWNER = "出租房房东";

    /**
     * 当前任务地点及路线
     */
    public static final String LOCATIONS_INTENT = "locations_intent";

    /**
     * Key for the route string, paired with the location keys around it.
     */
    public static final String ROUTE_STRING = "route_string";

    /**
     * 选择点
     */
    public static final String LOCATIONS_SELECTED_INTENT = "locations_selected_intent";

    /**
     * 护村队
     **/
    public static final String PROTECT_VILLAGE_TEAM = "护村队";

    /**
     * These codes are Strings, so an int 2000 must be turned into text first.
     * String.valueOf(2000).equals(CODE_2000) is true, but "2000 " with a trailing space is not.
     */
    public static final String CODE_2000 = "2000";
    public static final String CODE_2012 = "2012";
    public static final String CODE_6001 = "6001";

    /**
     * Charset names are case-insensitive, so Charset.forName with "utf-8" resolves the same
     * charset as "UTF-8".
     */
    public static final String CHARSET_UTF8 = "utf-8";

    /**
     * The bounds 2048 by 1536 form a 4:3 box of 3,145,728 pixels. Fitting an image inside both
     * keeps its aspect by taking the smaller ratio: for 4096×2048, the ratios are 0.5 and 0.75, so
     * 0.5 gives 2048×1024.
     */
    public static final int MAX_IMAGE_WIDTH = 2048;
    public static final int MAX_IMAGE_HEIGHT = 1536;

    /**
     * Fixed file name with its .jpg extension included.
     */
    public static final String CAR_RECOGNIZE_IMAGE = "car_recognize.jpg";

    /**
     * Fixed file name with its .jpg extension included, like CAR_RECOGNIZE_IMAGE.
     */
    public static final String IDCARD_RECOGNIZE_IMAGE = "idcard_recognize.jpg";

    /**
     * Group _7 skips 4: it holds 0, 1, 2, 3, 5 and 6.
     */
    public static final int CODE_0_7 = 0;
    public static final int CODE_1_7 = 1;
    public static final int CODE_2_7 = 2;
    public static final int CODE_3_7 = 3;
    public static final int CODE_5_7 = 5;
    public static final int CODE_6_7 = 6;

    /**
     * Bare extension without a leading dot. Building a file name needs "." + AUDIO_FORMAT_WAV.
     */
    public static final String AUDIO_FORMAT_WAV = "wav";

    /**
     * 刷新flag
     */
    public static final String REFRESH_FLAG = "refresh_flag";

    /**
     * CODE_500 is declared first, followed by the run from 401 through 407.
     */
    public static final int CODE_500 = 500;
    public static final int CODE_401 = 401;
    public static final int CODE_402 = 402;
    public static final int CODE_403 = 403;
    public static final int CODE_404 = 404;
    public static final int CODE_405 = 405;
    public static final int CODE_406 = 406;
    public static final int CODE_407 = 407;

    /**
     * Completes group _5, whose other members (2 to 4) are declared earlier.
     */
    public static final int CODE_1_5 = 1;

    public static final int CODE_104    = 104;

    /**
     * Each UG_ value equals its own field name, upper-case with underscores.
     */
    public static final String UG_VTP = "UG_VTP";
    public static final String UG_OFT = "UG_OFT";
    public static final String UG_110 = "UG_110";
    public static final String UG_FJ = "UG_FJ";
    public static final String UG_HCD = "UG_HCD";
    public static final String UG_COURIER = "UG_COURIER";
    public static final String UG_CZFFD = "UG_CZFFD";

    /**
     * Doubles near 1.0 are spaced about 2.2e-16 apart, so this tolerance spans only a few steps
     * there. At magnitudes of 8 and above the spacing is about 1.8e-15, larger than EPSILON.
     * There, |a - b| < EPSILON holds only when a == b.
     */
    public static final double EPSILON = 1e-15;

    /**
     * Four ints from 0 to 3 under group _8.
     */
    public static final int CODE_0_8 = 0;
    public static final int CODE_1_8 = 1;
    public static final int CODE_2_8 = 2;
    public static final int CODE_3_8 = 3;

    /**
     * Groups _9 and _10 hold the values 0 to 2. In _10 they are declared as 0, 2, 1.
     */
    public static final int CODE_0_9 = 0;
    public static final int CODE_1_9  = 1;

    public static final int CODE_0_10 = 0;
    public static final int CODE_2_10 = 2;
    public static final int CODE_1_10 = 1;

    /**
     * Four-digit int code, not to be confused with the CODE_1000 declared below.
     */
    public static final int CODE_1111 = 1111;

    public static final int CODE_0_11 = 0;
    public static final int CODE_1_11 = 1;
    public static final int CODE_2_11 = 2;
    public static final int CODE_3_11 = 3;

    /**
     * Holds 1000, following the CODE_n naming rule.
     */
    public static final int CODE_1000   = 1000;

    public static final int CODE_1_12 = 1;
    public static final int CODE_0_12 = 0;
    public static final int CODE_0_13 = 0;

    /**
     * Key names in lower snake case, except TASK_ID "taskId" and MAIN_TASK_ID "main_taskId", which
     * mix styles.
     */
    public static final String LOCATION_SINGLE      = "location_single";
    public static final String SHOW_MAP_REQUEST     = "show_map_request";
    public static final String MARKER_TASK_CATEGORY = "marker_task_category";
    public static final String MARKER_TASK_SUBCATEGORY = "marker_task_subcategory";
    public static final String ROUTES               =   "routes";
    public static final String EXEC_STATUS_MARKER   =   "exec_status_marker";
    public static final String REQUEST_CODE_KEY     =   "request_code";
    public static final String TASK_ID              =   "taskId";
    public static final String MAIN_TASK_ID         =   "main_taskId";

    /**
     * Three ints from 0 to 2 under group _14.
     */
    public static final int CODE_0_14 = 0;
    public static final int CODE_1_14 = 1;
    public static final int CODE_2_14 = 2;

    //待审核
    public static final String PENDING_REVIEW = "待审核";
    /**
     * Review result labels in Chinese, matched by full text together with PENDING_REVIEW above.
     */
    public static final String REVIEW_PASSED = "审核通过";
    public static final String REVIEW_REJECTED = "审核不通过";

    /**
     * Holds 99, following the CODE_n naming rule.
     */
    public static final int CODE_99 = 99;

    /**
     * Groups _15 and _16 each hold 0 and 1.
     */
    public static final int CODE_1_15 = 1;
    public static final int CODE_0_15 = 0;

    public static final int CODE_0_16 = 0;
    public static final int CODE_1_16 = 1;

    /**
     * Fixed file name with its .jpg extension included.
     */
    public static final String HEAD_IMAGE = "head.jpg";

    /**
     * Group _17 is declared in the order 1, 3, 2, 0, 4; values follow the names, not the order.
     */
    public static final int CODE_1_17 = 1;
    public static final int CODE_3_17 = 3;
    public static final int CODE_2_17 = 2;
    public static final int CODE_0_17 = 0;
    public static final int CODE_4_17 = 4;

    public static final int CODE_105 = 105;

    /**
     * The leading zero is kept: "02".equals("2") is false, though Integer.parseInt("02") gives 2.
     */
    public static final String ORDER_TYPE_02 = "02";

    public static final int CODE_1_19 = 1;

    /**
     * String values named VALUE_n_k hold the text of n, for example VALUE_30_3 is "30". Every
     * equal literal is one interned String, so VALUE_1_1 == ONE.
     */
    public static final String VALUE_0_1 = "0";
    public static final String VALUE_1_1 = "1";
    public static final String VALUE_2_1 = "2";
    public static final String VALUE_3_1 = "3";

    public static final String VALUE_0_2 = "0";
    public static final String VALUE_1_2 = "1";
    public static final String VALUE_2_2 = "2";
    public static final String VALUE_3_2 = "3";

    public static final String VALUE_1_3 = "1";
    public static final String VALUE_2_3 = "2";
    public static final String VALUE_3_3 = "3";
    public static final String VALUE_30_3 = "30";
    public static final String VALUE_4_3 = "4";
    public static final String VALUE_5_3 = "5";

    public static final String VALUE_0_4 = "0";
    public static final String VALUE_1_4 = "1";

    public static final String VALUE_0_5 = "0";
    public static final String VALUE_1_5 = "1";
    public static final String VALUE_2_5 = "2";
    public static final String VALUE_3_5 = "3";

    /**
     * Groups _22 and _18 hold small ints starting at 1.
     */
    public static final int CODE_1_22 = 1;
    public static final int CODE_2_22 = 2;
    public static final int CODE_3_22 = 3;
    public static final int CODE_4_22 = 4;

    public static final int CODE_1_18 = 1;
    public static final int CODE_2_18 = 2;
    public static final int CODE_3_18 = 3;

    /**
     * Despite the KEY suffix, the value is the flag text "0" itself. ZERO_FLAG_KEY, CODE_ZERO_STR
     * and ZERO are the same String.
     */
    public static final String ZERO_FLAG_KEY = "0";

    public static final String ONE_FLAG = "1";

    public static final String CODE_ZERO_STR = "0";
    public static final String CODE_ONE_STR = "1";

    /**
     * Group _20 skips 4: it holds 0, 1, 2, 3, 5, 6 and 7.
     */
    public static final int CODE_0_20 = 0;
    public static final int CODE_1_20 = 1;
    public static final int CODE_2_20 = 2;
    public static final int CODE_3_20 = 3;
    public static final int CODE_5_20 = 5;
    public static final int CODE_6_20 = 6;
    public static final int CODE_7_20 = 7;

    /**
     * 分割符
     */
    public static final String COMMA = ",";

    /**
     * COMMA_2 and COMMA_3 equal COMMA. Splitting DISTRICT_LIST_TEXT on "," yields three parts:
     * province, prefecture, then city.
     */
    public static final String COMMA_2 = ",";

    public static final String COMMA_3 = ",";

    /**
     * A standard zone ID accepted by ZoneId.of and TimeZone.getTimeZone, at a fixed UTC+8 with no
     * daylight saving.
     */
    public static final String TIME_ZONE_SHANGHAI = "Asia/Shanghai";

    /**
     * Status strings named STATUS_n_k hold the text of n, so STATUS_5_2 is "5".
     */
    public static final String STATUS_0_5 = "0";
    public static final String STATUS_1_6 = "1";
    public static final String STATUS_2_5 = "2";
    public static final String STATUS_3_5 = "3";
    public static final String STATUS_5_2 = "5";

    /**
     * Group _21 holds 0 to 2.
     */
    public static final int CODE_0_21 = 0;
    public static final int CODE_1_21 = 1;
    public static final int CODE_2_21 = 2;

    public static final int CODE_106 = 106;

    /**
     * Action names for profile changes, matched by exact text.
     */
    public static final String MODIFY_HEAD_ACTION = "modify_head_action";
    public static final String MODIFY_PHONE_ACTION = "modify_phone_action";

    /**
     * More one-digit strings following the VALUE_n_k rule.
     */
    public static final String VALUE_1_6 = "1";
    public static final String VALUE_2_6 = "2";

    public static final String VALUE_1_7 = "1";
    public static final String VALUE_2_7 = "2";
    public static final String VALUE_3_7 = "3";
    public static final String VALUE_4_7 = "4";

    public static final String VALUE_1_8 = "1";
    public static final String VALUE_2_8 = "2";

    public static final String VALUE_1_9 = "1";
    public static final String VALUE_2_9 = "2";
    public static final String VALUE_3_9 = "3";
    public static final String VALUE_4_9 = "4";

    public static final String VALUE_1_10 = "1";
    public static final String VALUE_0_10 = "0";

    /**
     * Groups _27 and _28 each hold 0, 1 and 2.
     */
    public static final int CODE_0_27 = 0;
    public static final int CODE_1_27 = 1;
    public static final int CODE_2_27 = 2;

    public static final int CODE_0_28 = 0;
    public static final int CODE_1_28 = 1;
    public static final int CODE_2_28 = 2;

    public static final String VALUE_1_11 = "1";

    /**
     * Three check outcomes. Their values differ only in the middle word: valid, invalid and
     * unhandle.
     */
    public static final String CHECK_VALID_DEAL = "check_valid_deal";
    public static final String CHECK_INVALID_DEAL = "check_invalid_deal";
    public static final String CHECK_UNHANDLE_DEAL = "check_unhandle_deal";

    /**
     * Group _23 holds 5, 7 and 11.
     */
    public static final int CODE_5_23 = 5;
    public static final int CODE_7_23 = 7;
    public static final int CODE_11_23 = 11;

    public static final String VALUE_1_12 = "1";
    public static final String VALUE_2_12 = "2";
    public static final String VALUE_3_12 = "3";
    public static final String VALUE_4_12 = "4";

    /**
     * Group _24 holds 0 to 3.
     */
    public static final int CODE_0_24 = 0;
    public static final int CODE_1_24 = 1;
    public static final int CODE_2_24 = 2;
    public static final int CODE_3_24 = 3;

    public static final String VALUE_1_13 = "1";

    /**
     * Lower-case platform name, matched by exact text.
     */
    public static final String PLATFORM_ANDROID = "android";

    /**
     * Groups _25 and _26 start at 1.
     */
    public static final int CODE_1_25 = 1;
    public static final int CODE_2_25 = 2;
    public static final int CODE_3_25 = 3;

    public static final int CODE_1_26 = 1;

    /**
     * Category and subcategory slugs; they differ only in the sub prefix.
     */
    public static final String SELF_CATEGORY = "self-category";
    public static final String SELF_SUBCATEGORY = "self-subcategory";

    /**
     * Both names hold the same text, so either matches the same input.
     */
    public static final String QFJ_CODE_1 = "QFJ000000002";
    public static final String QFJ_CODE_2 = "QFJ000000002";

    /**
     * A digit string, not an int, like ONE, TWO and THREE.
     */
    public static final String EIGHT = "8";

    public static final String APP_ACCESS_TOKEN = "YOUR_APP_ACCESS_TOKEN";

    /**
     * 12 * 1000L is evaluated in long arithmetic and gives 12,000 ms, that is 12 seconds.
     */
    public static final long NETWORK_TIMEOUT_MS = 12 * 1000L;

    /**
     * Action name in the same lower snake case style as the other modify actions.
     */
    public static final String MODIFY_POLICE_STATION_ACTION = "modify_police_station_action";

    /**
     * Same text as DISTRICT_LIST_TEXT, so equals between the two is true. Splitting on COMMA
     * yields the same three parts.
     */
    public static final String DISTRICT_LIST_TEXT_2 = "贵州,黔东南苗族侗族自治州,凯里市";

    /**
     * Continues the 101–106 codes declared elsewhere in the class. No field in this block holds
     * 110.
     */
    public static final int CODE_107 = 107;
    public static final int CODE_108 = 108;
    public static final int CODE_109 = 109;
    public static final int CODE_111 = 111;
    public static final int CODE_112 = 112;
    public static final int CODE_113 = 113;
    public static final int CODE_114 = 114;
    public static final int CODE_115 = 115;
    public static final int CODE_116 = 116;
    public static final int CODE_117 = 117;
    public static final int CODE_118 = 118;
    public static final int CODE_119 = 119;
    public static final int CODE_120 = 120;
    public static final int CODE_121 = 121;
    public static final int CODE_122 = 122;
    public static final int CODE_123 = 123;
}
