/*
 * Defines a fixed table of named int constants as public static final fields of a class that can
 * be neither created nor extended, so reading the constants is its only use. No method, state or
 * call order ties the fields together; each name holds one literal value. Read top to bottom, the
 * names rise in character-code order and the values rise strictly with them, so no two fields
 * share a value. Because every field is a compile-time constant set by a literal, javac copies the
 * number into each class that reads it, so a changed value reaches callers only once they are
 * recompiled.
 */
package com.altavan.akasodv.photo;

/**
 * Being final with only a private constructor, the class is a namespace for constants: no instance
 * or subclass exists through which a value could be read differently at run time.
 */
public final class R$id {
    /**
     * Private and empty, so no caller can create an instance. The constants are read through the
     * class name, for example as a case label in a switch, which Java allows because each is a
     * constant expression, or in an equality test against tv_ok's value 2131299894.
     */
    private R$id() {
    }

    /**
     * The smallest value, 2131296381, opens the table. Each later literal is larger than the one
     * before, and anll_un_select_tag is one higher at 2131296382. A field added out of this order
     * would still compile, but distinctness could then no longer be seen at a glance from the
     * ordering.
     */
    public static final int anll_select_tag = 2131296381;
    public static final int anll_un_select_tag = 2131296382;
    /**
     * The first gap opens here: 2131296382 to 2131296616 is a step of 234, and no field in this
     * class holds any of the skipped numbers.
     */
    public static final int btn_add_tag_custom = 2131296616;
    public static final int btn_add_topic = 2131296617;
    public static final int btn_publication_commit = 2131296862;
    /**
     * Another gap: btn_publication_commit is 2131296862 and cpt_add_tag is 2131297097, which is
     * 235 apart.
     */
    public static final int cpt_add_tag = 2131297097;
    public static final int cpt_add_topic = 2131297098;
    /**
     * cpt_add_topic is 2131297098 and this field is 2131297111. The 13-number step means the
     * values cannot be used as dense array indexes without subtracting and bounds-checking.
     */
    public static final int cpt_publication = 2131297111;
    public static final int cpt_publication_select = 2131297112;
    public static final int et_publication_content = 2131297277;
    public static final int et_topic_search = 2131297284;
    public static final int gv_publication = 2131297379;
    public static final int iv_device_detail = 2131297621;
    public static final int iv_local_photo_video = 2131297696;
    public static final int iv_photo_preview_back = 2131297745;
    public static final int iv_play = 2131297746;
    /**
     * iv_preview through iv_preview_video take the consecutive values 2131297757 to 2131297761,
     * one per field in name order. Neighbouring names therefore differ by exactly one, and a wrong
     * pick among them still compiles.
     */
    public static final int iv_preview = 2131297757;
    public static final int iv_preview_del = 2131297758;
    public static final int iv_preview_sava = 2131297759;
    public static final int iv_preview_share = 2131297760;
    public static final int iv_preview_video = 2131297761;
    public static final int iv_publication_add_tag = 2131297765;
    public static final int iv_publication_video = 2131297766;
    public static final int iv_tag_del = 2131297791;
    public static final int iv_video_del = 2131297808;
    /**
     * The jump from iv_video_del at 2131297808 to 2131298788 is 980, the widest step in the table.
     */
    public static final int rl_add_topic_search = 2131298788;
    public static final int rl_preview_btn = 2131298884;
    public static final int rl_publication_add_content = 2131298886;
    public static final int rl_publication_add_img = 2131298887;
    public static final int rl_publication_add_tips = 2131298888;
    public static final int rl_publication_content = 2131298889;
    public static final int rl_publication_video = 2131298890;
    public static final int rv_add_topic = 2131298956;
    public static final int rv_photo_local_media = 2131299006;
    public static final int rv_publication_add_tag = 2131299012;
    public static final int slj_device_video = 2131299203;
    public static final int srl_load_more = 2131299265;
    public static final int tb_device_playback = 2131299355;
    public static final int tb_local_photo_fragment = 2131299358;
    public static final int tb_photo_fragment = 2131299361;
    /**
     * tv_add_topic_title at 2131299629 is followed by a 148-number gap, up to 2131299777.
     */
    public static final int tv_add_topic_title = 2131299629;
    /**
     * The two names here differ in how their second word is spelled, fedd against feed. Java
     * matches identifiers exactly, so a reference must copy each spelling as it stands, or it
     * fails to compile.
     */
    public static final int tv_fedd_back_content_num = 2131299777;
    public static final int tv_feed_back_photo = 2131299778;
    public static final int tv_fps_tips = 2131299791;
    public static final int tv_geshi = 2131299792;
    public static final int tv_gif = 2131299794;
    public static final int tv_gif_size = 2131299795;
    public static final int tv_go_back = 2131299796;
    public static final int tv_green_screen = 2131299797;
    public static final int tv_group = 2131299798;
    public static final int tv_image_content_item = 2131299809;
    public static final int tv_image_to_tex = 2131299810;
    public static final int tv_immediate_synthesis = 2131299811;
    public static final int tv_import_audio = 2131299812;
    public static final int tv_import_copy = 2131299813;
    public static final int tv_import_from_file = 2131299814;
    public static final int tv_input_center = 2131299815;
    public static final int tv_intercept = 2131299816;
    public static final int tv_item_name = 2131299820;
    public static final int tv_just = 2131299821;
    public static final int tv_justs = 2131299822;
    public static final int tv_keying = 2131299823;
    public static final int tv_limit = 2131299828;
    public static final int tv_line = 2131299829;
    public static final int tv_line_spacing = 2131299830;
    public static final int tv_link_after = 2131299831;
    public static final int tv_link_other = 2131299832;
    public static final int tv_link_timeout_title = 2131299833;
    public static final int tv_live_menu_title = 2131299834;
    public static final int tv_loading = 2131299835;
    public static final int tv_loading1 = 2131299836;
    public static final int tv_loading_error = 2131299837;
    public static final int tv_loading_text = 2131299838;
    public static final int tv_local = 2131299839;
    public static final int tv_local_music = 2131299840;
    public static final int tv_lottie = 2131299848;
    public static final int tv_lower = 2131299849;
    public static final int tv_manual_link = 2131299850;
    public static final int tv_manual_link_second = 2131299851;
    public static final int tv_max = 2131299852;
    public static final int tv_maxmax = 2131299853;
    public static final int tv_mediaPathName = 2131299854;
    public static final int tv_media_date_title = 2131299855;
    public static final int tv_media_duration = 2131299856;
    public static final int tv_media_export = 2131299857;
    public static final int tv_media_hint = 2131299858;
    public static final int tv_media_info_name = 2131299859;
    public static final int tv_media_info_param = 2131299860;
    public static final int tv_media_info_time = 2131299861;
    public static final int tv_media_info_title = 2131299862;
    public static final int tv_media_name = 2131299863;
    public static final int tv_media_num = 2131299864;
    public static final int tv_media_param = 2131299865;
    public static final int tv_media_time = 2131299866;
    public static final int tv_message = 2131299867;
    public static final int tv_message_notify_content = 2131299868;
    public static final int tv_message_notify_date = 2131299869;
    /**
     * A single number is skipped here: tv_message_notify_date is 2131299869 and this field is
     * 2131299871, so nothing holds 2131299870.
     */
    public static final int tv_message_notify_title = 2131299871;
    public static final int tv_mic = 2131299872;
    public static final int tv_mine_work_content = 2131299876;
    public static final int tv_more_anchors = 2131299878;
    public static final int tv_music = 2131299879;
    public static final int tv_music_bg = 2131299880;
    public static final int tv_music_name = 2131299881;
    public static final int tv_music_path = 2131299882;
    public static final int tv_music_time = 2131299883;
    public static final int tv_name = 2131299884;
    public static final int tv_network = 2131299885;
    public static final int tv_new_add = 2131299886;
    public static final int tv_new_folder = 2131299887;
    /**
     * tv_nose_h and tv_nose_w, like tv_size_h and tv_size_w further down, differ only in their
     * final letter and are one apart. Swapping them compiles without complaint.
     */
    public static final int tv_nose_h = 2131299888;
    public static final int tv_nose_w = 2131299889;
    public static final int tv_not_show_mode = 2131299890;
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
    public static final int tv_point_details_add_or_cut = 2131299904;
    public static final int tv_point_details_ex_date = 2131299907;
    public static final int tv_point_details_title = 2131299910;
    public static final int tv_point_mall_good_money = 2131299913;
    public static final int tv_point_mall_good_money_old = 2131299914;
    public static final int tv_point_mall_good_name = 2131299915;
    public static final int tv_point_task_add = 2131299920;
    public static final int tv_point_task_is_finish = 2131299921;
    public static final int tv_point_task_progress = 2131299923;
    public static final int tv_point_task_title = 2131299924;
    public static final int tv_position = 2131299926;
    public static final int tv_position_volume = 2131299927;
    public static final int tv_position_volume_in = 2131299928;
    public static final int tv_position_volume_out = 2131299929;
    /**
     * From here through tv_sure the values run without a gap, 2131299935 up to 2131300012: 78
     * fields for 78 numbers.
     */
    public static final int tv_progress = 2131299935;
    /**
     * tv_progressNum differs from tv_progress by a mixed-case suffix. Java identifiers are
     * case-sensitive, so a reference must match the capital N exactly.
     */
    public static final int tv_progressNum = 2131299936;
    /**
     * tv_prompt, tv_prompts and tv_promptss are three separate fields with the adjacent values
     * 2131299937, 2131299938 and 2131299939. Adding or dropping an s in a reference selects a
     * neighbour instead of failing to compile.
     */
    public static final int tv_prompt = 2131299937;
    public static final int tv_prompts = 2131299938;
    public static final int tv_promptss = 2131299939;
    public static final int tv_proportion = 2131299940;
    public static final int tv_publication_add_tag = 2131299941;
    public static final int tv_publication_content = 2131299942;
    public static final int tv_publication_title = 2131299943;
    public static final int tv_radius = 2131299944;
    public static final int tv_range_time = 2131299945;
    public static final int tv_rec_loop_time = 2131299946;
    public static final int tv_rec_real_time = 2131299947;
    public static final int tv_rec_status_time = 2131299948;
    public static final int tv_rec_time = 2131299949;
    public static final int tv_recommend = 2131299950;
    public static final int tv_recording_to_tex = 2131299951;
    public static final int tv_replace = 2131299952;
    public static final int tv_research_device = 2131299953;
    public static final int tv_research_device_link = 2131299954;
    /**
     * tv_reset at 2131299955 and tv_resets at 2131299956 follow the same pattern, as do tv_just
     * and tv_justs at 2131299821 and 2131299822. They are distinct constants despite the
     * near-identical names.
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
    public static final int tv_select_tips = 2131299969;
    public static final int tv_selected_music = 2131299970;
    public static final int tv_set_pause_time = 2131299971;
    public static final int tv_set_pause_title = 2131299972;
    public static final int tv_setting_auto = 2131299973;
    public static final int tv_setting_help_content = 2131299974;
    public static final int tv_setting_help_right = 2131299975;
    public static final int tv_setting_help_title = 2131299976;
    public static final int tv_setting_manual = 2131299977;
    public static final int tv_setting_name = 2131299978;
    public static final int tv_setting_text = 2131299979;
    public static final int tv_setting_title = 2131299980;
    public static final int tv_share_tips = 2131299981;
    public static final int tv_shichang = 2131299982;
    public static final int tv_shots_num = 2131299983;
    public static final int tv_shots_num_title = 2131299984;
    public static final int tv_sign_countdown = 2131299985;
    public static final int tv_sign_get = 2131299986;
    public static final int tv_sign_success = 2131299987;
    public static final int tv_singer_details = 2131299988;
    public static final int tv_singer_name = 2131299989;
    public static final int tv_single_fixed_time = 2131299990;
    public static final int tv_size = 2131299991;
    public static final int tv_size_h = 2131299992;
    public static final int tv_size_tips = 2131299993;
    public static final int tv_size_w = 2131299994;
    public static final int tv_smile = 2131299995;
    public static final int tv_smooth_tip = 2131299996;
    public static final int tv_smooth_title = 2131299997;
    public static final int tv_sound = 2131299998;
    public static final int tv_sound_settings = 2131299999;
    /**
     * The run crosses from 2131299999 on tv_sound_settings to 2131300000 here. The values are
     * compared only as whole ints, so the extra digit changes nothing.
     */
    public static final int tv_speaking_speed = 2131300000;
    public static final int tv_speed = 2131300001;
    public static final int tv_splicing = 2131300002;
    public static final int tv_split_time = 2131300003;
    public static final int tv_stare_audio = 2131300004;
    public static final int tv_stare_video = 2131300005;
    public static final int tv_start = 2131300006;
    public static final int tv_step = 2131300007;
    public static final int tv_streay_tip = 2131300008;
    public static final int tv_streay_title = 2131300009;
    public static final int tv_style = 2131300010;
    public static final int tv_style_shadow = 2131300011;
    public static final int tv_sure = 2131300012;
    /**
     * tv_text at 2131300014 skips 2131300013 after tv_sure.
     */
    public static final int tv_text = 2131300014;
    public static final int tv_text_btn = 2131300015;
    public static final int tv_text_time = 2131300016;
    public static final int tv_thickness = 2131300017;
    public static final int tv_third = 2131300018;
    /**
     * tv_tilt at 2131300020 skips 2131300019.
     */
    public static final int tv_tilt = 2131300020;
    public static final int tv_time = 2131300021;
    public static final int tv_timeline = 2131300022;
    public static final int tv_tips = 2131300023;
    public static final int tv_tips_close = 2131300024;
    public static final int tv_title = 2131300025;
    public static final int tv_title_bottom_list_dialog = 2131300026;
    public static final int tv_title_center_dialog = 2131300027;
    public static final int tv_title_device_link_blue = 2131300028;
    public static final int tv_title_device_link_dialog = 2131300029;
    public static final int tv_title_device_link_error = 2131300030;
    public static final int tv_title_device_link_second = 2131300031;
    public static final int tv_title_device_search = 2131300032;
    public static final int tv_title_device_wifi_guide = 2131300033;
    public static final int tv_title_item_go = 2131300034;
    public static final int tv_topic_content = 2131300035;
    public static final int tv_topic_num = 2131300036;
    public static final int tv_total_duration = 2131300037;
    public static final int tv_total_time = 2131300038;
    public static final int tv_trim_time = 2131300039;
    public static final int tv_tutorial = 2131300040;
    public static final int tv_type = 2131300041;
    public static final int tv_update_error = 2131300042;
    public static final int tv_update_success_tips = 2131300043;
    public static final int tv_update_tips = 2131300044;
    public static final int tv_update_title = 2131300045;
    public static final int tv_updating = 2131300046;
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
    /**
     * Three numbers, 2131300063 to 2131300065, are skipped before tv_zhuanxie. From here through
     * v_device_preview_mode the values are again consecutive, 2131300066 to 2131300101, 36 fields
     * in all.
     */
    public static final int tv_zhuanxie = 2131300066;
    public static final int tv_zhuanxie_tips = 2131300067;
    public static final int tv_zihao = 2131300068;
    public static final int tv_zoom = 2131300069;
    public static final int tv_zoom_add = 2131300070;
    public static final int tv_zoom_reducing = 2131300071;
    public static final int twoMenuFragment = 2131300072;
    public static final int txColorPicker = 2131300073;
    /**
     * txt1 sorts before txt_cancel because the digit 1 has a lower character code than the
     * underscore. The same rule puts tv_loading1 between tv_loading and tv_loading_error, and it
     * matches the rising values in both places.
     */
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
    /**
     * vBottom at 2131300088, v_bottom at 2131300100 and viewBottom at 2131300133 are three
     * unrelated constants with near-identical names. vTop at 2131300097 and viewTop at 2131300137
     * likewise differ only in their prefix.
     */
    public static final int vBottom = 2131300088;
    /**
     * vLine is 2131300089, while v_line, a few entries below, is 2131300104. Underscore and case
     * differences make them separate fields.
     */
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
    public static final int v_bg = 2131300099;
    public static final int v_bottom = 2131300100;
    public static final int v_device_preview_mode = 2131300101;
    /**
     * Two numbers, 2131300102 and 2131300103, are skipped here, and v_message_notify_line on the
     * next line skips 2131300105 as well.
     */
    public static final int v_line = 2131300104;
    public static final int v_message_notify_line = 2131300106;
    /**
     * v_publication at 2131300111 comes after a four-number gap. From here the run goes unbroken
     * up to vp_local_photo_fragment at 2131300159, 49 fields.
     */
    public static final int v_publication = 2131300111;
    public static final int v_space_1 = 2131300112;
    public static final int v_tag_line = 2131300113;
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
    /**
     * view, view1, view2 and view3 hold 2131300129 to 2131300132 in order. Only the trailing digit
     * tells them apart in source.
     */
    public static final int view = 2131300129;
    public static final int view1 = 2131300130;
    public static final int view2 = 2131300131;
    public static final int view3 = 2131300132;
    public static final int viewBottom = 2131300133;
    public static final int viewDivider = 2131300134;
    public static final int viewListType = 2131300135;
    /**
     * viewPager is 2131300136, while viewpager further down is 2131300146 and view_pager_temp is
     * 2131300140. Because identifiers are case-sensitive, a reference that gets the capital P
     * wrong still compiles but yields a different number.
     */
    public static final int viewPager = 2131300136;
    public static final int viewTop = 2131300137;
    public static final int view_link_device_item = 2131300138;
    public static final int view_offset_helper = 2131300139;
    public static final int view_pager_temp = 2131300140;
    public static final int view_transition = 2131300141;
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
    public static final int vp_device_playback = 2131300156;
    public static final int vp_inscription = 2131300157;
    public static final int vp_local_media_detail = 2131300158;
    public static final int vp_local_photo_fragment = 2131300159;
    public static final int vp_media_detail = 2131300160;
    /**
     * vp_photo_fragment at 2131300162 skips 2131300161, and vsCrop on the next line skips
     * 2131300163.
     */
    public static final int vp_photo_fragment = 2131300162;
    public static final int vsCrop = 2131300164;
    /**
     * From vsGreenLayout at 2131300165 through wrap_content_constrained at 2131300187 the values
     * are consecutive, 23 fields.
     */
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
    /**
     * withText, with_icon and withinBounds sort in that order because the capital T sorts below
     * the underscore, which sorts below the lowercase i. Their values 2131300180, 2131300181 and
     * 2131300182 follow the same order.
     */
    public static final int withText = 2131300180;
    public static final int with_icon = 2131300181;
    public static final int withinBounds = 2131300182;
    public static final int word_hint_view = 2131300183;
    public static final int working_loading_view = 2131300184;
    public static final int wrap = 2131300185;
    public static final int wrap_content = 2131300186;
    public static final int wrap_content_constrained = 2131300187;
    /**
     * x_left at 2131300189 skips 2131300188. From here to the end of the table every value is
     * consecutive, up to 2131300226.
     */
    public static final int x_left = 2131300189;
    public static final int x_right = 2131300190;
    public static final int xiaoMenuLayout = 2131300191;
    public static final int xiaobtn = 2131300192;
    public static final int yun_artist = 2131300193;
    public static final int yun_sign = 2131300194;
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
    public static final int zoomViewBar = 2131300225;
    /**
     * The largest value ends the table at 2131300226. The whole table spans 3845 numbers from its
     * smallest value and sits 16183421 below Integer.MAX_VALUE, so every value is a positive int
     * and adding one to any of them cannot overflow.
     */
    public static final int zoom_view = 2131300226;
}
