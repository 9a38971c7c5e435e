/*
 * Holds named int constants, one field per identifier, in a class that is never instantiated.
 * Other code reads R$id.<name> to get a fixed number for a name. Each field is a static final int
 * set from a literal, so it is a compile-time constant. Java copies its value straight into every
 * class that reads it, and such a read does not initialise this class or touch any shared state.
 * The values rise from one line to the next and no two are equal, so a given int matches at most
 * one name here.
 */
package com.altavan.akasodv.home;

/**
 * The class is final and its only constructor is private, so it can be neither subclassed nor
 * created. Its fields are reached only statically. The dollar sign is a legal Java identifier
 * character, so code must spell the class name exactly as it is written here.
 */
public final class R$id {
    /**
     * Keeping this the sole constructor and making it private stops any outside code from calling
     * new on the class. The body is empty because the class has no instance state to set up.
     */
    private R$id() {
    }

    /**
     * Because readers get this value copied in at compile time, editing a number here changes
     * nothing in classes that were compiled earlier until they are rebuilt. Values run from this
     * one, 2131296737, up to 2131300225 on the last field, a span of 3488. An array indexed by id
     * minus 2131296737 would therefore need 3489 slots to hold the 367 names declared here.
     */
    public static final int btn_feed_back_commit = 2131296737;
    public static final int btn_home_reload = 2131296758;
    /**
     * These four take the consecutive values 2131297043 to 2131297046, but adjacency is not a rule
     * of the table. The two fields above differ by 21 with nothing declared between them, so code
     * should not step from one id to the next by adding 1.
     */
    public static final int cl_home_base = 2131297043;
    public static final int cl_home_learn = 2131297044;
    public static final int cl_learn_base = 2131297045;
    public static final int cl_learn_new_base = 2131297046;
    /**
     * Being constant expressions, these fields can serve directly as case labels in a switch on an
     * int. Java rejects a switch with two equal labels. Because every value in this class differs
     * from the others, any mix of these names can share one switch. Changing a value to equal
     * another one would break such switches at compile time.
     */
    public static final int cpt_feed_back = 2131297102;
    public static final int cpt_home_support_service = 2131297103;
    public static final int cshiv_customer_service = 2131297118;
    public static final int cshiv_email_link = 2131297119;
    public static final int cshiv_feed_back = 2131297120;
    public static final int cshiv_help_faq = 2131297121;
    /**
     * The value jumps from 2131297121 on the line above to 2131297133 here. A reverse lookup built
     * from this class finds no name for an int such as 2131297125 and must handle that miss, not
     * assume every number in range is declared.
     */
    public static final int cshiv_phone_link = 2131297133;
    public static final int et_feed_back_content = 2131297267;
    public static final int et_learn_search = 2131297272;
    public static final int gv_feed_back = 2131297378;
    public static final int home_banner = 2131297390;
    public static final int iv_bottom_list_dialog = 2131297595;
    public static final int iv_custom_item_video = 2131297618;
    public static final int iv_home_go_net = 2131297673;
    public static final int iv_home_moment_collect = 2131297674;
    public static final int iv_home_moments_head = 2131297675;
    public static final int iv_home_no_data = 2131297676;
    public static final int iv_home_one_click_editing = 2131297677;
    public static final int iv_home_service_support = 2131297678;
    public static final int iv_learn_back = 2131297688;
    public static final int iv_learn_down = 2131297689;
    public static final int iv_point_details_back = 2131297747;
    public static final int iv_point_mall_back = 2131297748;
    public static final int iv_point_mall_no_login_right = 2131297750;
    public static final int iv_point_mall_zd_right = 2131297751;
    public static final int iv_point_task_back = 2131297754;
    public static final int iv_point_task_no_login_right = 2131297755;
    public static final int iv_point_task_zd_right = 2131297756;
    public static final int iv_tutorial = 2131297801;
    /**
     * This name and iv_home_one_click_editing share the words click and editing but are distinct
     * fields with different numbers, 2131298002 against 2131297677. Choosing one for the other
     * compiles without error and silently refers to a different id.
     */
    public static final int ll_home_click_editing = 2131298002;
    public static final int ll_home_no_data = 2131298003;
    public static final int ll_home_point_mall = 2131298004;
    public static final int ll_home_service_support = 2131298005;
    public static final int ll_order_task = 2131298068;
    public static final int ll_point_details = 2131298071;
    public static final int ll_point_mall_check_more = 2131298072;
    public static final int ll_point_mall_order = 2131298073;
    public static final int ll_point_mall_task = 2131298074;
    public static final int nsl_home = 2131298365;
    public static final int point_task_rule = 2131298436;
    /**
     * The gap before this value is 400, from 2131298436 to 2131298836. A gap this wide is why an
     * array lookup keyed on raw ids is sparse: most slots between two declared values stay unused.
     */
    public static final int rl_feed_back_content = 2131298836;
    public static final int rl_home_device_learn_select = 2131298840;
    public static final int rl_home_head = 2131298841;
    public static final int rl_home_point_click_support = 2131298842;
    public static final int rl_learn_title = 2131298847;
    public static final int rl_point_mall_login = 2131298879;
    public static final int rl_point_mall_title = 2131298880;
    public static final int rl_point_task_login = 2131298881;
    public static final int rl_point_task_title = 2131298882;
    public static final int rv_home_base_input = 2131298988;
    public static final int rv_home_device_learn_select = 2131298989;
    public static final int rv_home_learn = 2131298990;
    public static final int rv_learn_basic = 2131298994;
    public static final int rv_learn_beggniers = 2131298995;
    public static final int rv_point_details = 2131299007;
    public static final int rv_point_mall = 2131299008;
    public static final int rv_point_task = 2131299009;
    /**
     * sr_home_moments at 2131299242 and srl_home at 2131299264 differ by one letter in their
     * prefixes. Both are ordinary distinct constants, so the compiler cannot catch a swap between
     * them. Only the number that ends up being used shows which was picked.
     */
    public static final int sr_home_moments = 2131299242;
    public static final int srl_home = 2131299264;
    public static final int tb_point_task_fragment = 2131299362;
    public static final int tv_bottom_list_dialog = 2131299655;
    public static final int tv_fedd_back_content_num = 2131299777;
    public static final int tv_feed_back_photo = 2131299778;
    public static final int tv_feed_back_photo_num = 2131299779;
    public static final int tv_feed_back_photo_tips = 2131299780;
    public static final int tv_feed_back_title = 2131299781;
    /**
     * tv_hava_point is a prefix of tv_hava_point_task on the next line, 2131299799 against
     * 2131299800. Any lookup that matches names by prefix or startsWith returns both, so such
     * matching must compare whole names to get a single id.
     */
    public static final int tv_hava_point = 2131299799;
    public static final int tv_hava_point_task = 2131299800;
    public static final int tv_home_base_input_title = 2131299801;
    public static final int tv_home_device_num = 2131299802;
    public static final int tv_home_learn_title = 2131299803;
    public static final int tv_home_moments_content = 2131299804;
    public static final int tv_home_moments_img = 2131299805;
    public static final int tv_home_moments_name = 2131299806;
    public static final int tv_home_moments_title = 2131299807;
    public static final int tv_home_no_data = 2131299808;
    public static final int tv_learn_base_input_title = 2131299826;
    public static final int tv_learn_new_base_input_title = 2131299827;
    public static final int tv_music_name = 2131299881;
    public static final int tv_music_path = 2131299882;
    public static final int tv_music_time = 2131299883;
    public static final int tv_name = 2131299884;
    public static final int tv_network = 2131299885;
    public static final int tv_new_add = 2131299886;
    public static final int tv_new_folder = 2131299887;
    public static final int tv_nose_h = 2131299888;
    public static final int tv_nose_w = 2131299889;
    public static final int tv_nudge = 2131299891;
    public static final int tv_num = 2131299892;
    public static final int tv_number = 2131299893;
    public static final int tv_ok = 2131299894;
    public static final int tv_operating_tips = 2131299895;
    public static final int tv_operating_tips2 = 2131299896;
    public static final int tv_original_properties = 2131299897;
    public static final int tv_password_tips = 2131299899;
    public static final int tv_pause_time = 2131299900;
    public static final int tv_photo = 2131299901;
    public static final int tv_play_time = 2131299902;
    public static final int tv_point = 2131299903;
    public static final int tv_point_details_add_or_cut = 2131299904;
    public static final int tv_point_details_content = 2131299905;
    public static final int tv_point_details_date = 2131299906;
    public static final int tv_point_details_ex_date = 2131299907;
    public static final int tv_point_details_rule = 2131299908;
    public static final int tv_point_details_rule_w = 2131299909;
    public static final int tv_point_details_title = 2131299910;
    public static final int tv_point_mall_check_more = 2131299911;
    public static final int tv_point_mall_details = 2131299912;
    public static final int tv_point_mall_good_money = 2131299913;
    public static final int tv_point_mall_good_money_old = 2131299914;
    public static final int tv_point_mall_good_name = 2131299915;
    public static final int tv_point_mall_intregal_rule = 2131299916;
    public static final int tv_point_mall_list_title = 2131299917;
    public static final int tv_point_mall_no_login = 2131299918;
    public static final int tv_point_mall_zd = 2131299919;
    public static final int tv_point_task_add = 2131299920;
    public static final int tv_point_task_is_finish = 2131299921;
    public static final int tv_point_task_no_login = 2131299922;
    public static final int tv_point_task_progress = 2131299923;
    public static final int tv_point_task_title = 2131299924;
    public static final int tv_point_task_zd = 2131299925;
    public static final int tv_position = 2131299926;
    public static final int tv_position_volume = 2131299927;
    public static final int tv_position_volume_in = 2131299928;
    public static final int tv_position_volume_out = 2131299929;
    /**
     * tv_progress and tv_progressNum differ only by a suffix and take the adjacent values
     * 2131299935 and 2131299936. Code must name the exact field it needs.
     */
    public static final int tv_progress = 2131299935;
    public static final int tv_progressNum = 2131299936;
    /**
     * tv_prompt, tv_prompts and tv_promptss are three separate constants, 2131299937, 2131299938
     * and 2131299939. Each trailing letter makes a new identifier with its own number, not another
     * form of the same id.
     */
    public static final int tv_prompt = 2131299937;
    public static final int tv_prompts = 2131299938;
    public static final int tv_promptss = 2131299939;
    public static final int tv_proportion = 2131299940;
    public static final int tv_radius = 2131299944;
    public static final int tv_range_time = 2131299945;
    public static final int tv_recommend = 2131299950;
    public static final int tv_recording_to_tex = 2131299951;
    public static final int tv_replace = 2131299952;
    /**
     * tv_reset is 2131299955 and tv_resets is 2131299956. As with the prompt fields, the extra s
     * yields a distinct value.
     */
    public static final int tv_reset = 2131299955;
    public static final int tv_resets = 2131299956;
    public static final int tv_return = 2131299957;
    public static final int tv_riqi = 2131299958;
    public static final int tv_rootPath = 2131299959;
    public static final int tv_rotate = 2131299960;
    public static final int tv_ruddy = 2131299961;
    public static final int tv_save_and_exit = 2131299962;
    public static final int tv_search_time = 2131299963;
    public static final int tv_second = 2131299964;
    public static final int tv_select = 2131299965;
    public static final int tv_select_all = 2131299966;
    public static final int tv_select_tag = 2131299967;
    public static final int tv_select_time = 2131299968;
    public static final int tv_selected_music = 2131299970;
    public static final int tv_set_pause_time = 2131299971;
    public static final int tv_set_pause_title = 2131299972;
    public static final int tv_setting_help_content = 2131299974;
    public static final int tv_setting_help_right = 2131299975;
    public static final int tv_setting_help_title = 2131299976;
    public static final int tv_share_tips = 2131299981;
    public static final int tv_shichang = 2131299982;
    public static final int tv_sign_countdown = 2131299985;
    public static final int tv_sign_get = 2131299986;
    public static final int tv_sign_success = 2131299987;
    public static final int tv_singer_details = 2131299988;
    public static final int tv_singer_name = 2131299989;
    public static final int tv_single_fixed_time = 2131299990;
    public static final int tv_size = 2131299991;
    /**
     * tv_size_h, tv_size_tips and tv_size_w run 2131299992, 2131299993, 2131299994. The name
     * containing tips falls between the h and w names in both spelling and number, so h and w are
     * not adjacent values even though their names pair up.
     */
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
    public static final int tv_task_point = 2131300013;
    public static final int tv_text = 2131300014;
    public static final int tv_text_btn = 2131300015;
    public static final int tv_text_time = 2131300016;
    public static final int tv_thickness = 2131300017;
    public static final int tv_third = 2131300018;
    public static final int tv_tilt = 2131300020;
    public static final int tv_time = 2131300021;
    public static final int tv_timeline = 2131300022;
    public static final int tv_tips_close = 2131300024;
    public static final int tv_title = 2131300025;
    public static final int tv_title_bottom_list_dialog = 2131300026;
    public static final int tv_title_center_dialog = 2131300027;
    public static final int tv_title_device_link_dialog = 2131300029;
    public static final int tv_title_device_wifi_guide = 2131300033;
    public static final int tv_title_item_go = 2131300034;
    public static final int tv_topic_content = 2131300035;
    public static final int tv_topic_num = 2131300036;
    public static final int tv_total_duration = 2131300037;
    public static final int tv_total_time = 2131300038;
    public static final int tv_trim_time = 2131300039;
    public static final int tv_tutorial = 2131300040;
    public static final int tv_type = 2131300041;
    public static final int tv_upload_dialog_title = 2131300047;
    public static final int tv_upload_schedule = 2131300048;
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
    /**
     * v_ae_select is 2131300098 and the next field is 2131300102. No field here takes 2131300099,
     * 2131300100 or 2131300101, so a map from int back to name built from this class holds no
     * entry for those three.
     */
    public static final int v_ae_select = 2131300098;
    public static final int v_home_support_space = 2131300102;
    public static final int v_learn = 2131300103;
    public static final int v_line = 2131300104;
    public static final int v_message_notify_line = 2131300106;
    public static final int v_space_1 = 2131300112;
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
    /**
     * Java identifiers are case-sensitive, so viewPager here at 2131300136 and viewpager further
     * down at 2131300146 are two unrelated constants. Refactoring or search tools that ignore case
     * will merge them, which would point code at the wrong number.
     */
    public static final int viewPager = 2131300136;
    public static final int viewTop = 2131300137;
    public static final int view_link_device_item = 2131300138;
    public static final int view_offset_helper = 2131300139;
    public static final int view_pager_temp = 2131300140;
    public static final int view_transition = 2131300141;
    /**
     * The four view_tree entries hold the consecutive values 2131300142 to 2131300145. As
     * elsewhere, the consecutive run gives no guarantee that code may derive one from another by
     * arithmetic.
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
    /**
     * The vp entries here skip values: 2131300155, then 2131300157, 2131300160 and 2131300163.
     * Only the declared names carry meaning, and the skipped numbers have no field in this class.
     */
    public static final int vp_data = 2131300155;
    public static final int vp_inscription = 2131300157;
    public static final int vp_media_detail = 2131300160;
    public static final int vp_point_task_fragment = 2131300163;
    public static final int vsCrop = 2131300164;
    public static final int vsGreenLayout = 2131300165;
    public static final int vsMediaNone = 2131300166;
    public static final int vtfv_fixed = 2131300167;
    public static final int vvMediaPlayer = 2131300168;
    public static final int vvPriview = 2131300169;
    public static final int vvp_video = 2131300170;
    public static final int waiting_text = 2131300171;
    public static final int warn_iv = 2131300172;
    public static final int watermarkLayout = 2131300173;
    public static final int wave = 2131300174;
    public static final int wb_common = 2131300175;
    public static final int west = 2131300176;
    public static final int wide = 2131300177;
    public static final int widget_container = 2131300178;
    public static final int width = 2131300179;
    public static final int withText = 2131300180;
    public static final int with_icon = 2131300181;
    public static final int withinBounds = 2131300182;
    public static final int word_hint_view = 2131300183;
    /**
     * wrap, wrap_content and wrap_content_constrained are three constants, 2131300185 to
     * 2131300187. The field above is 2131300183, so 2131300184 is not declared here. A lookup by a
     * shortened name such as wrap returns only the first of the three.
     */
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
     * The zma fields from here through zma_setting_button take every value from 2131300195 to
     * 2131300223, 29 names on 29 consecutive numbers. A range check on that span currently matches
     * exactly this group, but only while no field is added, removed or renumbered inside it.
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
    public static final int zoom = 2131300224;
    /**
     * zoomViewBar, at 2131300225, is the largest value declared, leaving 16183422 below
     * Integer.MAX_VALUE. Arithmetic that combines ids overflows quickly. For example, 2131300225 +
     * 2131296737 wraps to -32370334 in int, so any such sums or hashes should be done in long.
     */
    public static final int zoomViewBar = 2131300225;
}
