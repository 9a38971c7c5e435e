/*
 * Holds int view identifiers as public static final fields of a final class that cannot be
 * instantiated, so other code refers to them by name instead of by raw number. The class mixes two
 * kinds of field. Fields with an inline literal are compile-time constant variables, and the
 * compiler copies their values into every class that reads them. The rest are blank finals that
 * the static initializer assigns exactly once, during class initialization. There are no methods
 * besides the private constructor, and the JVM runs the static block before any blank field can be
 * read from outside.
 */
package com.altavan.akasodv.common;

/**
 * View identifier constants. Identifiers without an inline initializer
 * get their values in the static block.
 */
public final class R$id {
    /**
     * The private constructor and the final modifier together mean no instance or subclass can
     * exist. Every use therefore goes through the static fields, and no per-object state is
     * involved.
     */
    private R$id() {
    }
    /**
     * Blank final: btnClose gets 2131296504 in the static block. Java's definite-assignment rules
     * require exactly one assignment there, so removing that line or adding a second one fails
     * compilation. Because this is not a constant variable, it cannot appear as a switch case
     * label or an annotation value. Code that branches on it must compare with == or if/else.
     */
    public static final int btnClose;

    public static final int btnSure;
    public static final int btn_center_tips_cancel;

    public static final int btn_center_tips_sure;
    public static final int btn_sign_sure;

    public static final int btn_to_device_link;
    public static final int btn_to_setting;

    public static final int btn_to_wifi_setting;
    public static final int centerIcon;

    public static final int check_all_date_media;
    public static final int cpt_wb_common;

    public static final int dp_center_dialog;
    public static final int et_bottom_input;

    public static final int et_input_center;
    public static final int et_login_password;

    /**
     * first and fourth are blank finals set to 2131297306 and 2131297340. A read from another
     * class goes through the field at run time, and that first read triggers class initialization
     * if it has not already happened.
     */
    public static final int first;
    public static final int fourth;

    public static final int icon;
    public static final int img_look_pwd;

    public static final int img_title_back;
    public static final int img_title_item_go;
    public static final int iv_close_bottom_list_dialog;
    public static final int iv_close_device_link_dialog;
    public static final int iv_close_device_wifi_guide;
    public static final int iv_device_link;
    public static final int iv_device_linking;

    public static final int iv_device_linking_error;
    public static final int iv_device_operating_gif;
    public static final int iv_device_operating_gif_blue;

    public static final int iv_device_top_setting;
    public static final int iv_download_media_img;
    public static final int iv_download_media_video;
    public static final int iv_iamge_content_item;
    public static final int iv_image_del;
    public static final int iv_image_select;
    public static final int iv_manual_back;

    public static final int iv_manual_wifi_guide_back;
    public static final int iv_media_detail_back;

    public static final int iv_point_mall_good;
    public static final int iv_point_task;
    public static final int iv_setting_help_right;

    public static final int iv_to_setting;
    /**
     * line through line5 are six blank finals. The static block assigns them consecutive values,
     * 2131297843 for line up to 2131297848 for line5, each set once in declaration order.
     */
    public static final int line;

    public static final int line1;
    public static final int line2;

    public static final int line3;
    public static final int line4;

    public static final int line5;
    /**
     * The link_opreat_1 to link_opreat_4 names are used exactly as spelled. Their static-block
     * values run 2131297856 to 2131297859, so a caller that wants an index can compute id minus
     * 2131297856 and get 0 to 3, as long as the four values stay consecutive.
     */
    public static final int link_opreat_1;

    public static final int link_opreat_2;
    public static final int link_opreat_3;

    public static final int link_opreat_4;
    public static final int ll_device_link_error;
    public static final int ll_device_link_to_setting;
    public static final int ll_research_device;
    public static final int name;
    public static final int pb_device_linking;
    public static final int pb_point_task;
    public static final int pwd_et_find_check_password;
    public static final int pwd_et_find_password;
    public static final int refresh;
    public static final int rl_bottom_input;
    public static final int rl_center_dialog;
    public static final int rl_device_link_dialog;
    public static final int rl_device_link_error;
    public static final int rl_device_link_fails;
    public static final int rl_device_link_first;
    public static final int rl_device_linking;
    public static final int rl_device_wifi_guide;
    public static final int rl_link_device;
    public static final int rl_link_device_operating;
    public static final int rl_link_device_operating_blue;
    public static final int rl_link_device_wifi;
    public static final int rl_ssid_pwd;
    public static final int rpb_upload;
    /**
     * rv is a blank final (2131298935). Like every field in this class, it is only an int. Nothing
     * here ties it to a view type, so a caller that casts the found view must match how the view
     * was declared elsewhere.
     */
    public static final int rv;
    public static final int rv_bottom_list_dialog;
    public static final int rv_center_dialog;
    public static final int rv_center_dialog_child;
    public static final int rv_center_sex_dialog;
    public static final int rv_device_link;
    public static final int rv_device_link_first;
    public static final int rv_device_search_blue;
    /**
     * second and third are blank finals (2131299154 and 2131299392). Their values are not adjacent
     * even though first, second, third and fourth appear together by name, so no arithmetic over
     * these four is possible.
     */
    public static final int second;

    public static final int select_line;
    public static final int third;

    /**
     * tv1080p, tv480p and tv720p are assigned 2131299443, 2131299444 and 2131299445 in the static
     * block. The numeric order follows the declaration order, not the digits in the names, so
     * callers must not infer anything about quality from comparing these ids.
     */
    public static final int tv1080p;
    public static final int tv480p;

    public static final int tv720p;
    public static final int tv_bottom_num;
    public static final int tv_center_select_content;
    public static final int tv_center_tips;
    public static final int tv_center_tips_content;
    public static final int tv_center_yes;
    public static final int tv_content_item;
    public static final int tv_date_title;
    public static final int tv_device_error_link;

    public static final int tv_device_error_research;
    public static final int tv_device_link_device_name;
    public static final int tv_device_link_error;
    public static final int tv_device_link_fails_tips;
    public static final int tv_device_link_name;
    public static final int tv_device_link_open_tips;
    public static final int tv_device_link_pwd;
    public static final int tv_device_link_pwd_tips;
    public static final int tv_device_link_ssid;

    public static final int tv_device_link_ssid_tips;
    public static final int tv_device_link_tips;
    public static final int tv_device_linking;
    public static final int tv_device_right_setting_param_name;
    public static final int tv_device_right_setting_param_value;

    public static final int tv_device_setting_param_name;
    public static final int tv_first;
    public static final int tv_fourth;
    public static final int tv_image_content_item;

    public static final int tv_input_center;
    public static final int tv_link_after;
    public static final int tv_link_other;
    public static final int tv_link_timeout_title;
    public static final int tv_manual_link;
    public static final int tv_media_date_title;

    public static final int tv_operating_tips;
    public static final int tv_operating_tips2;
    public static final int tv_password_tips;
    public static final int tv_point_mall_good_money;
    public static final int tv_point_mall_good_money_old;
    public static final int tv_point_mall_good_name;
    public static final int tv_point_task_add;
    public static final int tv_point_task_is_finish;
    public static final int tv_point_task_progress;

    public static final int tv_point_task_title;
    public static final int tv_search_time;

    public static final int tv_second;
    /**
     * tv_select is the first field here with an inline literal, which makes it a constant
     * variable. A class that reads tv_select gets 2131299965 compiled straight into its own code.
     * That read does not trigger initialization of this class, and the value can serve as a switch
     * case label. If the literal ever changes, every reader must be recompiled, or it keeps the
     * old number.
     */
    public static final int tv_select = 2131299965;

    public static final int tv_select_all = 2131299966;
    public static final int tv_select_tag = 2131299967;

    public static final int tv_select_time = 2131299968;
    public static final int tv_selected_music = 2131299970;
    public static final int tv_set_pause_time = 2131299971;

    public static final int tv_set_pause_title = 2131299972;
    /**
     * tv_setting_help_content is a blank final placed among inline constants. Its static-block
     * value, 2131299974, falls between tv_set_pause_title (2131299972) and tv_share_tips
     * (2131299981). Whether a field is inline or blank has no effect on its value, only on how
     * callers compile against it.
     */
    public static final int tv_setting_help_content;

    public static final int tv_setting_help_right;
    public static final int tv_setting_help_title;

    public static final int tv_share_tips = 2131299981;
    public static final int tv_shichang = 2131299982;
    /**
     * tv_sign_countdown and tv_sign_get are blank finals assigned 2131299985 and 2131299986. The
     * next field, tv_sign_success, has the inline value 2131299987. So the three adjacent ids
     * behave differently: only the last can be a case label, and only the first two need this
     * class initialized.
     */
    public static final int tv_sign_countdown;

    public static final int tv_sign_get;
    public static final int tv_sign_success = 2131299987;
    public static final int tv_singer_details = 2131299988;
    public static final int tv_singer_name = 2131299989;

    public static final int tv_single_fixed_time = 2131299990;
    public static final int tv_size = 2131299991;
    public static final int tv_size_h = 2131299992;
    public static final int tv_size_tips = 2131299993;
    public static final int tv_size_w = 2131299994;
    public static final int tv_smile = 2131299995;
    public static final int tv_sound = 2131299998;
    public static final int tv_sound_settings = 2131299999;

    public static final int tv_speaking_speed = 2131300000;
    public static final int tv_speed = 2131300001;
    public static final int tv_splicing = 2131300002;
    public static final int tv_stare_audio = 2131300004;
    public static final int tv_stare_video = 2131300005;
    public static final int tv_start = 2131300006;
    public static final int tv_step = 2131300007;
    public static final int tv_style = 2131300010;
    public static final int tv_style_shadow = 2131300011;
    public static final int tv_sure = 2131300012;
    public static final int tv_text = 2131300014;
    public static final int tv_text_btn = 2131300015;
    public static final int tv_text_time = 2131300016;
    public static final int tv_thickness = 2131300017;
    /**
     * tv_third is a blank final. Its assigned value, 2131300018, sits between tv_thickness
     * (2131300017) and tv_tilt (2131300020). Editing it in the static block needs only this class
     * recompiled, because readers fetch the field at run time rather than holding a copy.
     */
    public static final int tv_third;
    public static final int tv_tilt = 2131300020;
    public static final int tv_time = 2131300021;
    public static final int tv_timeline = 2131300022;
    /**
     * The tv_title group runs from tv_title to tv_title_item_go, six blank finals. They are
     * assigned 2131300025, 2131300026, 2131300027, 2131300029, 2131300033 and 2131300034. The gaps
     * mean this run is not contiguous, so callers must not iterate over it by adding one.
     */
    public static final int tv_title;
    public static final int tv_title_bottom_list_dialog;
    public static final int tv_title_center_dialog;
    public static final int tv_title_device_link_dialog;
    public static final int tv_title_device_wifi_guide;
    public static final int tv_title_item_go;
    public static final int tv_tips_close = 2131300024;
    public static final int tv_topic_content = 2131300035;
    public static final int tv_topic_num = 2131300036;
    public static final int tv_total_duration = 2131300037;
    public static final int tv_total_time = 2131300038;
    public static final int tv_trim_time = 2131300039;
    public static final int tv_tutorial = 2131300040;
    public static final int tv_type = 2131300041;
    public static final int tv_upload_dialog_title;
    public static final int tv_upload_schedule;
    public static final int tv_upper = 2131300049;
    public static final int tv_use = 2131300050;
    public static final int tv_use_dubbing = 2131300051;
    public static final int tv_v_code_login = 2131300052;
    public static final int tv_value = 2131300053;
    public static final int tv_video = 2131300054;
    public static final int tv_video_extraction = 2131300055;
    public static final int tv_video_size = 2131300056;
    public static final int tv_video_to_tex = 2131300057;
    public static final int tv_volume = 2131300058;
    public static final int tv_whitening = 2131300059;
    public static final int tv_width = 2131300060;
    public static final int tv_word = 2131300061;
    public static final int tv_wordKerning = 2131300062;
    public static final int tv_zhuanxie = 2131300066;
    public static final int tv_zhuanxie_tips = 2131300067;
    public static final int tv_zihao = 2131300068;
    public static final int tv_zoom = 2131300069;
    /**
     * From here onward, most fields are inline constants. A reader that only ever touches such
     * fields never causes the static block to run, because constant reads do not initialize the
     * class.
     */
    public static final int twoMenuFragment = 2131300072;
    public static final int txColorPicker = 2131300073;
    public static final int txt1 = 2131300074;
    public static final int txt_cancel = 2131300075;
    public static final int txt_md5 = 2131300076;
    public static final int txt_msg = 2131300077;
    public static final int txt_title = 2131300078;
    public static final int typesetting = 2131300079;
    public static final int unchecked = 2131300080;
    public static final int underline = 2131300081;
    public static final int uniform = 2131300082;
    public static final int unlabeled = 2131300083;
    public static final int up = 2131300084;
    public static final int urlContent = 2131300085;
    public static final int urlLayout = 2131300086;
    public static final int useLogo = 2131300087;
    public static final int vBottom = 2131300088;
    public static final int vLine = 2131300089;
    public static final int vPaintView = 2131300090;
    public static final int vStubEdge = 2131300091;
    public static final int vStubEdgeAdjust = 2131300092;
    public static final int vStubFirstLayout = 2131300093;
    public static final int vStubMoreLayout = 2131300094;
    public static final int vStubSign = 2131300095;
    public static final int vStubSys = 2131300096;
    public static final int vTop = 2131300097;
    public static final int v_ae_select = 2131300098;
    public static final int v_line = 2131300104;
    public static final int v_message_notify_line = 2131300106;
    /**
     * v_space_1 is a blank final (2131300112) among inline constants. Any code needing a
     * compile-time constant, such as a case label, cannot use it.
     */
    public static final int v_space_1;
    public static final int vbAudioTip = 2131300114;
    public static final int ve_exo_progress = 2131300115;
    public static final int vertical = 2131300116;
    public static final int vertical_only = 2131300117;
    public static final int vgAI = 2131300118;
    public static final int vgCustom = 2131300119;
    public static final int videoLayout = 2131300120;
    public static final int videoUI = 2131300121;
    public static final int video_current_time = 2131300122;
    public static final int video_item = 2131300123;
    public static final int video_new_img_time_atlast = 2131300124;
    public static final int video_new_relative = 2131300125;
    public static final int video_new_seekbar = 2131300126;
    public static final int video_quality_wrapper_area = 2131300127;
    public static final int video_relative = 2131300128;
    public static final int view = 2131300129;
    public static final int view1 = 2131300130;
    public static final int view2 = 2131300131;
    public static final int view3 = 2131300132;
    public static final int viewBottom = 2131300133;
    public static final int viewDivider = 2131300134;
    public static final int viewListType = 2131300135;
    public static final int viewPager = 2131300136;
    public static final int viewTop = 2131300137;
    /**
     * view_link_device_item is assigned 2131300138 in the static block. That fills the single gap
     * between viewTop (2131300137) and view_offset_helper (2131300139), which are both inline
     * constants.
     */
    public static final int view_link_device_item;
    public static final int view_offset_helper = 2131300139;
    public static final int view_pager_temp = 2131300140;
    public static final int view_transition = 2131300141;
    /**
     * The four view_tree_ constants hold 2131300142 to 2131300145 in declaration order. Being
     * inline, their values are fixed inside any class compiled against them.
     */
    public static final int view_tree_lifecycle_owner = 2131300142;
    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131300143;
    public static final int view_tree_saved_state_registry_owner = 2131300144;
    public static final int view_tree_view_model_store_owner = 2131300145;
    public static final int viewpager = 2131300146;
    public static final int visible = 2131300147;
    public static final int visible_removing_fragment_view_tag = 2131300148;
    public static final int voise_playint_icon = 2131300149;
    public static final int volumeLayout = 2131300150;
    public static final int volume_image_tip = 2131300151;
    public static final int volume_progressbar = 2131300152;
    public static final int vpMusic = 2131300153;
    public static final int vpMusicMain = 2131300154;
    public static final int vp_data = 2131300155;
    public static final int vp_inscription = 2131300157;
    /**
     * vp_media_detail is a blank final (2131300160). The inline neighbours vp_inscription
     * (2131300157) and vsCrop (2131300164) leave gaps on both sides, so no neighbour can be
     * derived from it.
     */
    public static final int vp_media_detail;
    public static final int vsCrop = 2131300164;

    public static final int vsGreenLayout = 2131300165;
    public static final int vsMediaNone = 2131300166;
    public static final int vtfv_fixed = 2131300167;
    public static final int vvMediaPlayer = 2131300168;
    public static final int vvPriview = 2131300169;
    public static final int vvp_video = 2131300170;
    public static final int waiting_text = 2131300171;
    /**
     * warn_iv is a blank final assigned 2131300172. It lies between the inline constants
     * waiting_text (2131300171) and watermarkLayout (2131300173).
     */
    public static final int warn_iv;
    public static final int watermarkLayout = 2131300173;
    public static final int wave = 2131300174;
    /**
     * wb_common is the last blank final declared and the last one assigned, with 2131300175. Like
     * cpt_wb_common, it must be read after class initialization, which the JVM ensures on any
     * external access.
     */
    public static final int wb_common;
    public static final int west = 2131300176;
    public static final int wide = 2131300177;
    public static final int widget_container = 2131300178;
    public static final int width = 2131300179;
    public static final int withText = 2131300180;
    public static final int with_icon = 2131300181;
    public static final int withinBounds = 2131300182;
    public static final int word_hint_view = 2131300183;
    public static final int wrap = 2131300185;
    public static final int wrap_content = 2131300186;
    public static final int wrap_content_constrained = 2131300187;
    public static final int x_left = 2131300189;
    public static final int x_right = 2131300190;
    public static final int xiaoMenuLayout = 2131300191;
    public static final int xiaobtn = 2131300192;
    public static final int yun_artist = 2131300193;
    public static final int yun_sign = 2131300194;
    /**
     * The twenty-nine zma_ constants run without gaps from 2131300195 for zma_article_viewer to
     * 2131300223 for zma_setting_button, one per line in declaration order. An offset from
     * 2131300195 would give 0 to 28, but only while no field is inserted or removed inside the
     * run.
     */
    public static final int zma_article_viewer = 2131300195;
    public static final int zma_avatar_space = 2131300196;
    public static final int zma_avatar_view = 2131300197;
    public static final int zma_button_container = 2131300198;
    public static final int zma_connection_banner_view = 2131300199;
    public static final int zma_conversation_extension = 2131300200;
    public static final int zma_conversation_header_view = 2131300201;
    public static final int zma_conversation_screen_conversation = 2131300202;
    public static final int zma_conversations_list_connection_banner = 2131300203;
    public static final int zma_conversations_list_header_view = 2131300204;
    public static final int zma_conversations_list_screen = 2131300205;
    public static final int zma_conversations_list_screen_recycler_view = 2131300206;
    public static final int zma_conversations_list_view = 2131300207;
    public static final int zma_create_conversation_button = 2131300208;
    public static final int zma_loading_indicator_view = 2131300209;
    public static final int zma_message_composer_view = 2131300210;
    public static final int zma_message_content = 2131300211;
    public static final int zma_message_label = 2131300212;
    public static final int zma_message_list = 2131300213;
    public static final int zma_message_list_new_messages_view = 2131300214;
    public static final int zma_message_list_recycler_view = 2131300215;
    public static final int zma_message_list_see_latest_view = 2131300216;
    public static final int zma_message_receipt = 2131300217;
    public static final int zma_messages_divider = 2131300218;
    public static final int zma_messages_load_more = 2131300219;
    public static final int zma_postback_failure_banner = 2131300220;
    public static final int zma_quick_reply = 2131300221;
    public static final int zma_retry_error_view = 2131300222;
    public static final int zma_setting_button = 2131300223;
    /**
     * zoomViewBar holds 2131300225, the largest value in the class. Every literal here is positive
     * and below Integer.MAX_VALUE (2147483647), so each fits in an int without overflow or sign
     * change.
     */
    public static final int zoom = 2131300224;
    public static final int zoomViewBar = 2131300225;

    static {
        // The static initializer runs once, when the class is first initialized, for example on
        // the first external read of btnClose. It must assign every blank final exactly once.
        // Within this block, reading a blank field before its own assignment is a compile error,
        // so the order of these statements only matters if one assignment is made to depend on
        // another. Assignments that are pure literals like these cannot throw, so initialization
        // cannot fail here.
        btnClose = 2131296504;
        btnSure = 2131296578;
        btn_center_tips_cancel = 2131296674;
        btn_center_tips_sure = 2131296675;
        btn_sign_sure = 2131296889;
        btn_to_device_link = 2131296947;
        btn_to_setting = 2131296949;
        btn_to_wifi_setting = 2131296950;
        centerIcon = 2131297023;
        // check_all_date_media (2131297032) and cpt_wb_common (2131297113) are assigned here. Any
        // field added to the declarations without an inline literal also needs a matching line
        // somewhere in this block.
        check_all_date_media = 2131297032;
        cpt_wb_common = 2131297113;
        dp_center_dialog = 2131297196;
        et_bottom_input = 2131297266;
        et_input_center = 2131297270;
        et_login_password = 2131297274;
        first = 2131297306;
        fourth = 2131297340;
        icon = 2131297412;
        img_look_pwd = 2131297439;
        img_title_back = 2131297443;
        img_title_item_go = 2131297444;
        iv_close_bottom_list_dialog = 2131297605;
        iv_close_device_link_dialog = 2131297607;
        iv_close_device_wifi_guide = 2131297611;
        iv_device_link = 2131297624;
        iv_device_linking = 2131297625;
        iv_device_linking_error = 2131297626;
        iv_device_operating_gif = 2131297630;
        iv_device_operating_gif_blue = 2131297631;
        iv_device_top_setting = 2131297640;
        iv_download_media_img = 2131297643;
        iv_download_media_video = 2131297644;
        iv_iamge_content_item = 2131297680;
        iv_image_del = 2131297684;
        iv_image_select = 2131297685;
        iv_manual_back = 2131297707;
        iv_manual_wifi_guide_back = 2131297710;
        iv_media_detail_back = 2131297714;
        iv_point_mall_good = 2131297749;
        iv_point_task = 2131297752;
        iv_setting_help_right = 2131297775;
        iv_to_setting = 2131297799;
        // These six assignments give line through line5 the consecutive values 2131297843 to
        // 2131297848.
        line = 2131297843;
        line1 = 2131297844;
        line2 = 2131297845;
        line3 = 2131297846;
        line4 = 2131297847;
        line5 = 2131297848;
        link_opreat_1 = 2131297856;
        link_opreat_2 = 2131297857;
        link_opreat_3 = 2131297858;
        link_opreat_4 = 2131297859;
        ll_device_link_error = 2131297977;
        ll_device_link_to_setting = 2131297979;
        // ll_research_device is set to 2131298082 and name to 2131298324. Nothing in this class
        // requires values to be close together, only that each blank field gets one int.
        ll_research_device = 2131298082;
        name = 2131298324;
        pb_device_linking = 2131298418;
        pb_point_task = 2131298420;
        pwd_et_find_check_password = 2131298498;
        pwd_et_find_password = 2131298499;
        refresh = 2131298701;
        rl_bottom_input = 2131298792;
        rl_center_dialog = 2131298796;
        rl_device_link_dialog = 2131298811;
        rl_device_link_error = 2131298812;
        rl_device_link_fails = 2131298813;
        rl_device_link_first = 2131298814;
        rl_device_linking = 2131298816;
        rl_device_wifi_guide = 2131298825;
        rl_link_device = 2131298848;
        rl_link_device_operating = 2131298849;
        rl_link_device_operating_blue = 2131298850;
        rl_link_device_wifi = 2131298851;
        rl_ssid_pwd = 2131298902;
        rpb_upload = 2131298929;
        // rv (2131298935) and the rv_ fields that follow are assigned in declaration order. The
        // rv_ values rise from 2131298963 to 2131298975 with gaps at 2131298967 to 2131298970,
        // 2131298973 and 2131298974.
        rv = 2131298935;
        rv_bottom_list_dialog = 2131298963;
        rv_center_dialog = 2131298964;
        rv_center_dialog_child = 2131298965;
        rv_center_sex_dialog = 2131298966;
        rv_device_link = 2131298971;
        rv_device_link_first = 2131298972;
        rv_device_search_blue = 2131298975;
        second = 2131299154;
        select_line = 2131299163;
        third = 2131299392;
        // This is where the three tv1080p, tv480p and tv720p values, 2131299443 to 2131299445, are
        // set. Swapping two of these lines would silently swap what the names refer to, with no
        // compile error.
        tv1080p = 2131299443;
        tv480p = 2131299444;
        tv720p = 2131299445;
        tv_bottom_num = 2131299656;
        tv_center_select_content = 2131299661;
        tv_center_tips = 2131299662;
        tv_center_tips_content = 2131299663;
        tv_center_yes = 2131299664;
        tv_content_item = 2131299696;
        tv_date_title = 2131299705;
        tv_device_error_link = 2131299715;
        tv_device_error_research = 2131299716;
        tv_device_link_device_name = 2131299717;
        tv_device_link_error = 2131299718;
        tv_device_link_fails_tips = 2131299719;
        tv_device_link_name = 2131299720;
        tv_device_link_open_tips = 2131299721;
        tv_device_link_pwd = 2131299722;
        tv_device_link_pwd_tips = 2131299723;
        tv_device_link_ssid = 2131299724;
        tv_device_link_ssid_tips = 2131299725;
        tv_device_link_tips = 2131299726;
        tv_device_linking = 2131299727;
        tv_device_right_setting_param_name = 2131299733;
        tv_device_right_setting_param_value = 2131299734;
        tv_device_setting_param_name = 2131299735;
        tv_first = 2131299784;
        tv_fourth = 2131299789;
        tv_image_content_item = 2131299809;
        tv_input_center = 2131299815;
        tv_link_after = 2131299831;
        tv_link_other = 2131299832;
        tv_link_timeout_title = 2131299833;
        tv_manual_link = 2131299850;
        tv_media_date_title = 2131299855;
        tv_operating_tips = 2131299895;
        tv_operating_tips2 = 2131299896;
        tv_password_tips = 2131299899;
        tv_point_mall_good_money = 2131299913;
        tv_point_mall_good_money_old = 2131299914;
        tv_point_mall_good_name = 2131299915;
        tv_point_task_add = 2131299920;
        tv_point_task_is_finish = 2131299921;
        tv_point_task_progress = 2131299923;
        tv_point_task_title = 2131299924;
        tv_search_time = 2131299963;
        // tv_second gets 2131299964, one below the inline tv_select (2131299965). After class
        // initialization both read as plain ints, but only tv_select is a compile-time constant.
        tv_second = 2131299964;
        tv_setting_help_content = 2131299974;
        tv_setting_help_right = 2131299975;
        tv_setting_help_title = 2131299976;
        tv_sign_countdown = 2131299985;
        tv_sign_get = 2131299986;
        // tv_third is assigned here, 2131300018. This is one of the blank fields scattered among
        // the inline-constant block further down the declarations, which is why it appears out of
        // name order relative to them.
        tv_third = 2131300018;
        tv_title = 2131300025;
        tv_title_bottom_list_dialog = 2131300026;
        tv_title_center_dialog = 2131300027;
        tv_title_device_link_dialog = 2131300029;
        tv_title_device_wifi_guide = 2131300033;
        tv_title_item_go = 2131300034;
        // tv_upload_dialog_title (2131300047) and tv_upload_schedule (2131300048) come just before
        // the inline tv_upper (2131300049). The three form a contiguous run even though they are
        // of mixed kinds.
        tv_upload_dialog_title = 2131300047;
        tv_upload_schedule = 2131300048;
        v_space_1 = 2131300112;
        view_link_device_item = 2131300138;
        vp_media_detail = 2131300160;
        warn_iv = 2131300172;
        // This final assignment completes class initialization. Afterwards every blank final holds
        // its value for the life of the class loader, and no code in this class changes any of
        // them again.
        wb_common = 2131300175;
    }
}
