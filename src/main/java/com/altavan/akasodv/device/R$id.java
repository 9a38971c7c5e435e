/*
 * Holds named int constants for a set of ids and has no behaviour of its own: other code reads the
 * fields by name and compares or passes the numbers. Most fields get their value in the
 * declaration, which makes them compile-time constants that the Java compiler copies into each
 * class that reads them. The names in the one multi-name declaration are blank finals instead. The
 * static initializer assigns them when the class is first initialized, so their values are read at
 * run time, and reading one triggers that initialization. The class is final with a private
 * constructor, so it cannot be subclassed or instantiated from outside and is used only through
 * its static fields.
 */
package com.altavan.akasodv.device;

/**
 * Being final with only a private constructor, the class works as a namespace for static int
 * fields. No instance is ever needed to read them, and no subclass can add names or hide any of
 * these behind fields of the same name.
 */
public final class R$id {

    /**
     * Each field from here down to zoomViewBar carries its value in the declaration, so under the
     * Java rules it is a constant variable. A class that reads it gets the number copied into its
     * own class file. A changed value here therefore reaches that class only when it is
     * recompiled, and such a read does not start this class's initialization.
     */
    public static final int av_working_loading = 2131296411;
    /**
     * As a compile-time constant, this field and the other initialized ones may stand as case
     * labels in a switch over an int. For example, case R$id.btn_connect_camera compiles, and a
     * switch on an int equal to 2131296681 takes that branch.
     */
    public static final int btn_connect_camera = 2131296681;
    public static final int btn_export_change = 2131296724;
    public static final int btn_media_export = 2131296787;
    public static final int btn_to_device_link_wifi_guide = 2131296948;
    public static final int btn_to_setting = 2131296949;
    public static final int btn_to_wifi_setting = 2131296950;
    public static final int btn_update_cancel = 2131296958;
    public static final int btn_update_download = 2131296959;
    public static final int btn_update_sure = 2131296960;
    public static final int cb_link_device_item = 2131297016;
    public static final int center_line = 2131297026;
    public static final int check_all_date_media = 2131297032;
    public static final int check_media = 2131297033;
    /**
     * Nothing in the class checks that two fields hold different numbers. If two names were given
     * the same value, code comparing an int against both would take whichever comparison it tests
     * first and could not tell them apart.
     */
    public static final int fullscreen = 2131297357;
    public static final int iv_blue_manual_back = 2131297594;
    public static final int iv_burst_tips = 2131297597;
    public static final int iv_cancel_btn = 2131297600;
    public static final int iv_close_device_link_blue = 2131297606;
    public static final int iv_close_device_link_dialog = 2131297607;
    public static final int iv_close_device_link_error = 2131297608;
    public static final int iv_close_device_link_second = 2131297609;
    public static final int iv_close_device_search = 2131297610;
    public static final int iv_close_device_wifi_guide = 2131297611;
    public static final int iv_device_battery = 2131297620;
    public static final int iv_device_detail = 2131297621;
    public static final int iv_device_download_back = 2131297622;
    public static final int iv_device_img = 2131297623;
    public static final int iv_device_link = 2131297624;
    public static final int iv_device_linking = 2131297625;
    public static final int iv_device_linking_error = 2131297626;
    public static final int iv_device_media = 2131297627;
    public static final int iv_device_media_check = 2131297628;
    public static final int iv_device_memory = 2131297629;
    public static final int iv_device_operating_gif = 2131297630;
    public static final int iv_device_operating_gif_blue = 2131297631;
    public static final int iv_device_play_back = 2131297632;
    public static final int iv_device_playback = 2131297633;
    public static final int iv_device_preview_back = 2131297634;
    public static final int iv_device_preview_more_setting = 2131297635;
    public static final int iv_device_setting_left = 2131297636;
    public static final int iv_device_setting_right = 2131297637;
    public static final int iv_device_setting_right_select = 2131297638;
    public static final int iv_device_start_stop = 2131297639;
    public static final int iv_device_update_img = 2131297641;
    public static final int iv_download_thumb = 2131297645;
    public static final int iv_export_device = 2131297655;
    public static final int iv_export_media_back = 2131297656;
    public static final int iv_export_status = 2131297657;
    public static final int iv_export_status_back = 2131297658;
    public static final int iv_linking_export_back = 2131297693;
    public static final int iv_manual_back = 2131297707;
    public static final int iv_manual_back_error = 2131297708;
    public static final int iv_manual_search_back = 2131297709;
    public static final int iv_manual_wifi_guide_back = 2131297710;
    public static final int iv_media_check_del = 2131297712;
    public static final int iv_media_check_download = 2131297713;
    public static final int iv_media_detail_back = 2131297714;
    public static final int iv_media_detail_del = 2131297715;
    public static final int iv_media_detail_info = 2131297716;
    public static final int iv_media_detail_sava = 2131297717;
    public static final int iv_media_downloaded = 2131297718;
    public static final int iv_media_info_back = 2131297719;
    public static final int iv_media_type = 2131297720;
    public static final int iv_play = 2131297746;
    public static final int iv_select_tips = 2131297772;
    public static final int iv_setting_title_back = 2131297776;
    public static final int iv_strat_download = 2131297789;
    public static final int iv_tips = 2131297797;
    public static final int iv_to_real_time = 2131297798;
    public static final int iv_to_setting = 2131297799;
    public static final int iv_update_error_img = 2131297804;
    public static final int iv_update_title_back = 2131297805;
    public static final int iv_updating_img = 2131297806;
    public static final int iv_zoom_tip = 2131297819;
    /**
     * line1 through line5 are five separate fields whose values run consecutively from 2131297844
     * to 2131297848. Nothing here enforces that spacing, so code must not step from one to the
     * next by adding 1 unless the values are kept that way.
     */
    public static final int line1 = 2131297844;
    public static final int line2 = 2131297845;
    public static final int line3 = 2131297846;
    public static final int line4 = 2131297847;
    public static final int line5 = 2131297848;
    /**
     * link_opreat_1 to link_opreat_4 also hold consecutive values, 2131297856 to 2131297859.
     * Renaming any field breaks every source that names it at compile time. Changing only its
     * value compiles quietly but, for initialized fields, leaves older compiled readers holding
     * the old number.
     */
    public static final int link_opreat_1 = 2131297856;
    public static final int link_opreat_2 = 2131297857;
    public static final int link_opreat_3 = 2131297858;
    public static final int link_opreat_4 = 2131297859;
    public static final int ll_del_or_download = 2131297973;
    public static final int ll_details_export = 2131297976;
    public static final int ll_device_link_error = 2131297977;
    public static final int ll_device_link_to_blue_setting = 2131297978;
    public static final int ll_device_preview_setting = 2131297980;
    public static final int ll_export_status = 2131297988;
    public static final int ll_exporting = 2131297989;
    public static final int ll_not_show_preview = 2131298067;
    public static final int ll_research_device = 2131298082;
    public static final int looper_center_line = 2131298148;
    /**
     * A short name such as name is a plain int like the rest, 2131298324 here, with no link to any
     * other field whose name looks similar.
     */
    public static final int name = 2131298324;
    public static final int pb_device_linking = 2131298418;
    public static final int pb_download_task = 2131298419;
    public static final int rec_center_line = 2131298687;
    public static final int rec_looper_time_tips_view = 2131298688;
    public static final int rec_slow_motion_timelapse_time_tips_view = 2131298689;
    public static final int rl_count_time = 2131298805;
    public static final int rl_device_download = 2131298809;
    public static final int rl_device_link_blue = 2131298810;
    public static final int rl_device_link_dialog = 2131298811;
    public static final int rl_device_link_error = 2131298812;
    public static final int rl_device_link_second = 2131298815;
    public static final int rl_device_linking = 2131298816;
    public static final int rl_device_media = 2131298817;
    public static final int rl_device_play_back = 2131298818;
    public static final int rl_device_preview_setting = 2131298819;
    public static final int rl_device_search = 2131298821;
    public static final int rl_device_setting = 2131298823;
    public static final int rl_device_update = 2131298824;
    public static final int rl_device_wifi_guide = 2131298825;
    public static final int rl_download_success = 2131298828;
    public static final int rl_export_tab = 2131298834;
    public static final int rl_link_device = 2131298848;
    public static final int rl_link_device_operating_blue = 2131298850;
    public static final int rl_link_device_wifi = 2131298851;
    public static final int rl_link_device_wifi_guide = 2131298852;
    public static final int rl_not_update = 2131298874;
    public static final int rl_preview_btn = 2131298884;
    public static final int rl_select_tips = 2131298896;
    public static final int rl_setting_auto = 2131298898;
    public static final int rl_setting_tips = 2131298899;
    public static final int rl_update = 2131298913;
    public static final int rl_update_error = 2131298914;
    public static final int rl_updating = 2131298915;
    public static final int rv_device_link = 2131298971;
    public static final int rv_device_link_first = 2131298972;
    public static final int rv_device_play_back = 2131298973;
    public static final int rv_device_preferences = 2131298974;
    public static final int rv_device_search_blue = 2131298975;
    public static final int rv_device_setting = 2131298976;
    public static final int rv_download_files = 2131298981;
    /**
     * tv_zoom_add at 2131300070 and tv_zoom_reducing at 2131300071 sit numerically right after
     * tv_zoom at 2131300069, yet tv_zoom is declared far below. Position in the file says nothing
     * about which numbers are neighbours.
     */
    public static final int tv_zoom_add = 2131300070;
    public static final int tv_zoom_reducing = 2131300071;
    public static final int v_bg = 2131300099;
    public static final int v_bottom = 2131300100;
    public static final int v_device_preview_mode = 2131300101;
    public static final int view_link_device_item = 2131300138;
    public static final int vp_device_playback = 2131300156;
    public static final int vp_media_detail = 2131300160;
    public static final int working_loading_view = 2131300184;
    /**
     * Up to this line each initialized value is larger than the one before it, ending at
     * 2131300226. No value anywhere in the class is larger, which leaves 16183421 below the int
     * maximum of 2147483647.
     */
    public static final int zoom_view = 2131300226;
    /**
     * From here the declarations stop following numeric order. v_line is 2131300104, yet it comes
     * after zoom_view at 2131300226 and before v_message_notify_line at 2131300106. A search over
     * these values must not assume they are sorted by position.
     */
    public static final int v_line = 2131300104;
    public static final int v_message_notify_line = 2131300106;
    public static final int tv_whitening = 2131300059;
    public static final int v_ae_select = 2131300098;
    public static final int v_space_1 = 2131300112;
    /**
     * Field names are case-sensitive and are used exactly as written, including mixed-case ones
     * like vStubFirstLayout. A name that differs only in capital letters would be a distinct field
     * with its own number.
     */
    public static final int vStubFirstLayout = 2131300093;
    public static final int typesetting = 2131300079;
    public static final int useLogo = 2131300087;
    public static final int volumeLayout = 2131300150;
    public static final int videoUI = 2131300121;
    public static final int voise_playint_icon = 2131300149;
    public static final int ve_exo_progress = 2131300115;
    public static final int unchecked = 2131300080;
    public static final int viewListType = 2131300135;
    public static final int view_offset_helper = 2131300139;
    public static final int tv_value = 2131300053;
    public static final int vertical = 2131300116;
    public static final int vPaintView = 2131300090;
    public static final int volume_image_tip = 2131300151;
    public static final int unlabeled = 2131300083;
    public static final int urlContent = 2131300085;
    public static final int vTop = 2131300097;
    public static final int urlLayout = 2131300086;
    public static final int txt1 = 2131300074;
    public static final int view1 = 2131300130;
    public static final int vsGreenLayout = 2131300165;
    public static final int wb_common = 2131300175;
    /**
     * viewpager holds 2131300146, while viewPager, declared below, holds 2131300136. The two names
     * differ only in one capital letter, so picking the wrong spelling compiles and silently
     * yields the other number.
     */
    public static final int viewpager = 2131300146;
    public static final int waiting_text = 2131300171;
    public static final int tv_v_code_login = 2131300052;
    public static final int tv_zihao = 2131300068;
    public static final int txt_title = 2131300078;
    public static final int tv_video_to_tex = 2131300057;
    public static final int vStubSys = 2131300096;
    public static final int tv_word = 2131300061;
    public static final int underline = 2131300081;
    public static final int tv_video = 2131300054;
    public static final int view_pager_temp = 2131300140;
    public static final int vgAI = 2131300118;
    public static final int view_tree_saved_state_registry_owner = 2131300144;
    public static final int video_relative = 2131300128;
    public static final int withinBounds = 2131300182;
    public static final int vvPriview = 2131300169;
    public static final int x_left = 2131300189;
    public static final int vtfv_fixed = 2131300167;
    public static final int warn_iv = 2131300172;
    public static final int tv_zhuanxie = 2131300066;
    public static final int tv_width = 2131300060;
    public static final int video_current_time = 2131300122;
    public static final int wide = 2131300177;
    public static final int watermarkLayout = 2131300173;
    public static final int vgCustom = 2131300119;
    public static final int vBottom = 2131300088;
    public static final int videoLayout = 2131300120;
    public static final int with_icon = 2131300181;
    public static final int view_transition = 2131300141;
    public static final int txt_md5 = 2131300076;
    public static final int vpMusic = 2131300153;
    public static final int visible_removing_fragment_view_tag = 2131300148;
    public static final int uniform = 2131300082;
    public static final int view = 2131300129;
    public static final int vbAudioTip = 2131300114;
    public static final int viewDivider = 2131300134;
    /**
     * viewPager is 2131300136, ten less than viewpager at 2131300146 declared above. The two are
     * separate fields, and nothing ties one to the other.
     */
    public static final int viewPager = 2131300136;
    public static final int up = 2131300084;
    public static final int view_tree_view_model_store_owner = 2131300145;
    public static final int video_new_seekbar = 2131300126;
    public static final int txt_cancel = 2131300075;
    public static final int view2 = 2131300131;
    public static final int tv_zoom = 2131300069;
    public static final int word_hint_view = 2131300183;
    public static final int vertical_only = 2131300117;
    public static final int twoMenuFragment = 2131300072;
    public static final int view3 = 2131300132;
    public static final int wrap_content_constrained = 2131300187;
    public static final int vStubMoreLayout = 2131300094;
    public static final int vsCrop = 2131300164;
    public static final int tv_video_size = 2131300056;
    public static final int x_right = 2131300190;
    public static final int vpMusicMain = 2131300154;
    public static final int view_tree_lifecycle_owner = 2131300142;
    public static final int vp_inscription = 2131300157;
    public static final int wrap_content = 2131300186;
    public static final int wave = 2131300174;
    public static final int video_item = 2131300123;
    /**
     * The zma_ names are not in numeric order among themselves either. zma_message_list at
     * 2131300213 is declared before zma_message_content at 2131300211, and
     * zma_conversations_list_view at 2131300207 comes before zma_conversation_header_view at
     * 2131300201.
     */
    public static final int zma_article_viewer = 2131300195;
    public static final int zma_avatar_space = 2131300196;
    public static final int zma_avatar_view = 2131300197;
    public static final int zma_button_container = 2131300198;
    public static final int vStubEdge = 2131300091;
    public static final int wrap = 2131300185;
    public static final int width = 2131300179;
    public static final int zma_connection_banner_view = 2131300199;
    public static final int yun_sign = 2131300194;
    public static final int zma_conversation_extension = 2131300200;
    public static final int yun_artist = 2131300193;
    public static final int zma_conversations_list_view = 2131300207;
    public static final int zma_conversation_header_view = 2131300201;
    public static final int zma_conversation_screen_conversation = 2131300202;
    public static final int zma_conversations_list_connection_banner = 2131300203;
    public static final int zma_create_conversation_button = 2131300208;
    public static final int zma_loading_indicator_view = 2131300209;
    public static final int zma_message_list = 2131300213;
    public static final int zma_message_content = 2131300211;
    public static final int zma_quick_reply = 2131300221;
    public static final int zma_retry_error_view = 2131300222;
    public static final int zma_setting_button = 2131300223;
    public static final int zma_messages_divider = 2131300218;
    public static final int zma_message_receipt = 2131300217;
    public static final int tv_volume = 2131300058;
    public static final int tv_wordKerning = 2131300062;
    public static final int vvp_video = 2131300170;
    public static final int withText = 2131300180;
    public static final int visible = 2131300147;
    public static final int tv_video_extraction = 2131300055;
    public static final int tv_zhuanxie_tips = 2131300067;
    public static final int txColorPicker = 2131300073;
    public static final int txt_msg = 2131300077;
    public static final int vLine = 2131300089;
    public static final int vStubEdgeAdjust = 2131300092;
    public static final int vStubSign = 2131300095;
    public static final int video_new_img_time_atlast = 2131300124;
    public static final int video_new_relative = 2131300125;
    public static final int video_quality_wrapper_area = 2131300127;
    public static final int viewBottom = 2131300133;
    public static final int viewTop = 2131300137;
    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131300143;
    public static final int volume_progressbar = 2131300152;
    public static final int vp_data = 2131300155;
    public static final int vsMediaNone = 2131300166;
    public static final int vvMediaPlayer = 2131300168;
    public static final int west = 2131300176;
    public static final int widget_container = 2131300178;
    public static final int xiaoMenuLayout = 2131300191;
    public static final int xiaobtn = 2131300192;
    public static final int zma_conversations_list_header_view = 2131300204;
    public static final int zma_conversations_list_screen = 2131300205;
    public static final int zma_conversations_list_screen_recycler_view = 2131300206;
    public static final int zma_message_composer_view = 2131300210;
    public static final int zma_message_label = 2131300212;
    public static final int zma_message_list_new_messages_view = 2131300214;
    public static final int zma_message_list_recycler_view = 2131300215;
    public static final int zma_message_list_see_latest_view = 2131300216;
    public static final int zma_messages_load_more = 2131300219;
    public static final int zma_postback_failure_banner = 2131300220;
    /**
     * zoom at 2131300224 and zoomViewBar at 2131300225 fall just below zoom_view at 2131300226,
     * which is declared far above. These are the last fields that carry their value in the
     * declaration.
     */
    public static final int zoom = 2131300224;
    public static final int zoomViewBar = 2131300225;
    /**
     * This single declaration lists names without initializers, making each a blank final. Java
     * requires the static block below to assign every one of them exactly once before it ends.
     * Adding a name here without an assignment there, or assigning one twice, fails to compile.
     * The block below holds 104 assignments.
     */
    public static final int rv_device_setting_filter, rv_device_snap_center, rv_device_top_setting,
            rv_preview_setting_params, rv_setting_list, sb_bit_rate, sb_setting_progress, sb_video_size,
            sb_video_smooth, sb_video_steady, sc_setting_value, scp_device_preview_mode, shots_nums_tips_view,
            slj_device_video, sljz_live_video, start, tb_device_playback, tb_export_select, tv_burst_tips,
            tv_count_time, tv_count_time_close, tv_count_time_line, tv_date_title, tv_device_battery,
            tv_device_download_title, tv_device_error_link, tv_device_error_research, tv_device_link_device_name,
            tv_device_link_error, tv_device_link_name, tv_device_link_open_tips, tv_device_linking,
            tv_device_memory, tv_device_name, tv_device_new_version, tv_device_play_back_title,
            tv_device_record_time, tv_device_right_setting_param_name, tv_device_right_setting_param_value,
            tv_device_snap_center, tv_device_update_name, tv_device_version, tv_device_version_size,
            tv_device_version_tips, tv_device_work_bursting, tv_device_work_count_down, tv_device_zoom,
            tv_download_file_name, tv_download_file_size, tv_download_progress, tv_download_success,
            tv_download_tips, tv_downloading_tips, tv_export_back, tv_export_status, tv_export_tips,
            tv_export_video_size, tv_link_after, tv_link_other, tv_manual_link_second, tv_media_duration,
            tv_media_export, tv_media_info_name, tv_media_info_param, tv_media_info_time, tv_media_info_title,
            tv_media_name, tv_media_param, tv_media_time, tv_not_show_mode, tv_operating_tips,
            tv_operating_tips2, tv_rec_loop_time, tv_rec_real_time, tv_rec_status_time, tv_rec_time,
            tv_research_device, tv_research_device_link, tv_search_time, tv_select_tips, tv_setting_auto,
            tv_setting_manual, tv_setting_name, tv_setting_text, tv_setting_title, tv_shots_num,
            tv_shots_num_title, tv_smooth_tip, tv_smooth_title, tv_split_time, tv_streay_tip, tv_streay_title,
            tv_tips, tv_title_device_link_blue, tv_title_device_link_dialog, tv_title_device_link_error,
            tv_title_device_link_second, tv_title_device_search, tv_title_device_wifi_guide, tv_update_error,
            tv_update_success_tips, tv_update_tips, tv_update_title, tv_updating;

    // Ids whose fields are declared above without a value
    static {
        // The JVM runs these assignments once, top to bottom, when the class is initialized. A
        // first read of a field such as rv_device_setting_filter from another class causes that
        // initialization. Reads of the initialized fields above are copied into the reader at
        // compile time and do not cause it.
        rv_device_setting_filter = 2131298977;
        rv_device_snap_center = 2131298978;
        rv_device_top_setting = 2131298979;
        rv_preview_setting_params = 2131299011;
        rv_setting_list = 2131299014;
        sb_bit_rate = 2131299053;
        sb_setting_progress = 2131299078;
        sb_video_size = 2131299085;
        sb_video_smooth = 2131299086;
        sb_video_steady = 2131299087;
        sc_setting_value = 2131299127;
        scp_device_preview_mode = 2131299130;
        shots_nums_tips_view = 2131299185;
        slj_device_video = 2131299203;
        sljz_live_video = 2131299204;
        // Values in this block share one numeric sequence with the fields above rather than
        // forming a separate range. rv_device_setting_filter at 2131298977 falls between
        // rv_device_setting at 2131298976 and rv_download_files at 2131298981. start, at
        // 2131299281, lies inside the same span.
        start = 2131299281;
        tb_device_playback = 2131299355;
        tb_export_select = 2131299356;
        // Within this block each assigned value is larger than the one assigned before it, running
        // from 2131298977 up to 2131300046. That order is kept only by the lines as written and is
        // not checked anywhere.
        tv_burst_tips = 2131299658;
        tv_count_time = 2131299698;
        tv_count_time_close = 2131299699;
        tv_count_time_line = 2131299700;
        tv_date_title = 2131299705;
        tv_device_battery = 2131299713;
        tv_device_download_title = 2131299714;
        tv_device_error_link = 2131299715;
        tv_device_error_research = 2131299716;
        tv_device_link_device_name = 2131299717;
        tv_device_link_error = 2131299718;
        // tv_device_link_error is 2131299718 and tv_device_link_name is 2131299720, so consecutive
        // names here do not always differ by 1. Code must treat each number as an opaque value,
        // not compute one from another.
        tv_device_link_name = 2131299720;
        tv_device_link_open_tips = 2131299721;
        tv_device_linking = 2131299727;
        tv_device_memory = 2131299728;
        tv_device_name = 2131299729;
        tv_device_new_version = 2131299730;
        tv_device_play_back_title = 2131299731;
        tv_device_record_time = 2131299732;
        tv_device_right_setting_param_name = 2131299733;
        tv_device_right_setting_param_value = 2131299734;
        tv_device_snap_center = 2131299736;
        tv_device_update_name = 2131299737;
        tv_device_version = 2131299738;
        tv_device_version_size = 2131299739;
        tv_device_version_tips = 2131299740;
        tv_device_work_bursting = 2131299741;
        tv_device_work_count_down = 2131299742;
        tv_device_zoom = 2131299743;
        tv_download_file_name = 2131299747;
        tv_download_file_size = 2131299748;
        tv_download_progress = 2131299750;
        tv_download_success = 2131299751;
        tv_download_tips = 2131299752;
        tv_downloading_tips = 2131299754;
        tv_export_back = 2131299766;
        tv_export_status = 2131299767;
        tv_export_tips = 2131299770;
        tv_export_video_size = 2131299772;
        tv_link_after = 2131299831;
        tv_link_other = 2131299832;
        tv_manual_link_second = 2131299851;
        tv_media_duration = 2131299856;
        tv_media_export = 2131299857;
        tv_media_info_name = 2131299859;
        tv_media_info_param = 2131299860;
        tv_media_info_time = 2131299861;
        tv_media_info_title = 2131299862;
        tv_media_name = 2131299863;
        tv_media_param = 2131299865;
        tv_media_time = 2131299866;
        // Because these fields are blank finals, their values exist only after the assignments
        // above have run. A class reading them gets whatever number this block stores at run time
        // rather than a copy fixed when that reader was compiled.
        tv_not_show_mode = 2131299890;
        tv_operating_tips = 2131299895;
        tv_operating_tips2 = 2131299896;
        tv_rec_loop_time = 2131299946;
        tv_rec_real_time = 2131299947;
        tv_rec_status_time = 2131299948;
        tv_rec_time = 2131299949;
        tv_research_device = 2131299953;
        tv_research_device_link = 2131299954;
        tv_search_time = 2131299963;
        tv_select_tips = 2131299969;
        tv_setting_auto = 2131299973;
        tv_setting_manual = 2131299977;
        tv_setting_name = 2131299978;
        tv_setting_text = 2131299979;
        tv_setting_title = 2131299980;
        tv_shots_num = 2131299983;
        tv_shots_num_title = 2131299984;
        tv_smooth_tip = 2131299996;
        tv_smooth_title = 2131299997;
        tv_split_time = 2131300003;
        tv_streay_tip = 2131300008;
        tv_streay_title = 2131300009;
        // Unlike the initialized fields above, tv_tips is not a constant variable. It cannot serve
        // as a case label, so a switch with case R$id.tv_tips is rejected. Code must compare it
        // with if and == instead, for example checking an int against 2131300023.
        tv_tips = 2131300023;
        tv_title_device_link_blue = 2131300028;
        tv_title_device_link_dialog = 2131300029;
        tv_title_device_link_error = 2131300030;
        tv_title_device_link_second = 2131300031;
        tv_title_device_search = 2131300032;
        tv_title_device_wifi_guide = 2131300033;
        tv_update_error = 2131300042;
        tv_update_success_tips = 2131300043;
        tv_update_tips = 2131300044;
        tv_update_title = 2131300045;
        // This is the last assignment, and after it every blank final in the declaration above
        // holds its value. tv_updating at 2131300046 sits just below tv_value at 2131300053 in the
        // numeric sequence shared with the initialized fields.
        tv_updating = 2131300046;
    }

    /**
     * This private constructor is the only one, so other classes cannot create an instance, and
     * the fields are reached only through the class name.
     */
    private R$id() {
    }
}
