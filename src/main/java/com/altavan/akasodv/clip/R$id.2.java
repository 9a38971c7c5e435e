/*
 * Holds 460 named int constants in one final class that can't be instantiated, so other code can
 * use a readable name in place of each fixed number. Nothing here runs logic, keeps changing state
 * or needs calls in any order; every field is static, final and set once to a literal. Down the
 * list the values rise strictly, so no two names share a number. The names are sorted by character
 * code, which puts digits before uppercase letters, uppercase letters before the underscore, and
 * the underscore before lowercase letters.
 */
package com.altavan.akasodv.clip;

/**
 * The `$` is a legal identifier character in Java, so `R$id` is used here as an ordinary top-level
 * class name. The class is final and its only constructor is private, so it can't be subclassed or
 * turned into objects. Its fields are reached only as static names, such as `R$id.tv_title`.
 */
public final class R$id {
    /**
     * Each field is a static final int set to a literal, which makes it a compile-time constant.
     * The Java compiler copies such values straight into any class that reads them. So if a number
     * here changes, classes compiled against the old number keep the old one until they are
     * compiled again. This first constant, 2131297047, is also the smallest value in the list.
     */
    public static final int cl_main_clip = 2131297047;
    /**
     * The step from 2131297047 to 2131297101 is 54, so the values are not contiguous. Being next
     * to each other in the list says nothing about whether their numbers are adjacent.
     */
    public static final int cpt_draft_title = 2131297101;
    /**
     * From cpt_draft_title at 2131297101 up to this 2131297579 is a gap of 478. It is the widest
     * skip in the list.
     */
    public static final int iv_add_clip = 2131297579;
    public static final int iv_clip_bg = 2131297602;
    public static final int iv_clip_one_click_editing = 2131297603;
    /**
     * iv_draft (2131297646) sorts ahead of iv_draft_all_check (2131297647), because a name that is
     * a prefix of another comes first. iv_draft_all_check then comes before iv_draft_check
     * (2131297648), since "all" sorts below "check". The three values run one after another,
     * following the names.
     */
    public static final int iv_draft = 2131297646;
    public static final int iv_draft_all_check = 2131297647;
    public static final int iv_draft_check = 2131297648;
    public static final int iv_draft_edit = 2131297649;
    public static final int iv_draft_more = 2131297650;
    public static final int iv_home_service_support = 2131297678;
    /**
     * The rl_ names start at 2131298797, which is 1119 above iv_home_service_support at
     * 2131297678. A new group of name prefixes can start far above the previous value.
     */
    public static final int rl_check_all = 2131298797;
    public static final int rl_clip_click_edit = 2131298799;
    public static final int rl_clip_create = 2131298800;
    public static final int rl_clip_drafts = 2131298801;
    public static final int rl_draft_title = 2131298829;
    /**
     * rv_draft (2131298983) is the last value below the tv_ group, which starts 638 higher at
     * tv_3.
     */
    public static final int rv_draft = 2131298983;
    /**
     * tv_3, tv_4 and tv_5 hold 2131299621, 2131299622 and 2131299623. They come first in the tv_
     * group because digits sort below letters.
     */
    public static final int tv_3 = 2131299621;
    public static final int tv_4 = 2131299622;
    public static final int tv_5 = 2131299623;
    /**
     * tv_BeginScan (2131299624) comes before tv_add_music, because uppercase letters sort below
     * lowercase ones. The values 2131299625 and 2131299626 are then skipped, and tv_add_music
     * takes 2131299627.
     */
    public static final int tv_BeginScan = 2131299624;
    public static final int tv_add_music = 2131299627;
    public static final int tv_add_pause_time = 2131299628;
    public static final int tv_add_video = 2131299630;
    public static final int tv_adjust = 2131299631;
    public static final int tv_ae_text_info = 2131299632;
    public static final int tv_ai = 2131299634;
    public static final int tv_album = 2131299635;
    public static final int tv_aligned = 2131299636;
    public static final int tv_all = 2131299637;
    public static final int tv_alpha = 2131299638;
    public static final int tv_anchor_details = 2131299639;
    public static final int tv_anchor_intonation = 2131299640;
    public static final int tv_anchor_name = 2131299641;
    public static final int tv_angle = 2131299642;
    public static final int tv_app = 2131299643;
    public static final int tv_audio_to_tex = 2131299644;
    public static final int tv_audition = 2131299645;
    public static final int tv_b_title = 2131299646;
    public static final int tv_back = 2131299647;
    public static final int tv_background = 2131299648;
    public static final int tv_background_music = 2131299649;
    public static final int tv_bar_value = 2131299650;
    public static final int tv_beauty = 2131299651;
    public static final int tv_beisu = 2131299652;
    public static final int tv_biaozhun = 2131299653;
    public static final int tv_bigeye = 2131299654;
    public static final int tv_bottom_list_dialog = 2131299655;
    public static final int tv_bottom_num = 2131299656;
    public static final int tv_brightness = 2131299657;
    /**
     * The value 2131299658 is skipped between tv_brightness (2131299657) and this 2131299659.
     * tv_cancelScan then follows at 2131299660, because the shorter name it starts with sorts
     * first.
     */
    public static final int tv_cancel = 2131299659;
    public static final int tv_cancelScan = 2131299660;
    public static final int tv_center_select_content = 2131299661;
    public static final int tv_center_tips = 2131299662;
    public static final int tv_center_tips_content = 2131299663;
    public static final int tv_center_yes = 2131299664;
    public static final int tv_change = 2131299665;
    public static final int tv_chin_h = 2131299666;
    public static final int tv_chin_w = 2131299667;
    public static final int tv_choose = 2131299668;
    public static final int tv_choose_date = 2131299669;
    public static final int tv_clip = 2131299670;
    public static final int tv_clip_bar = 2131299671;
    public static final int tv_clip_title = 2131299672;
    public static final int tv_close = 2131299673;
    public static final int tv_close_audio = 2131299674;
    public static final int tv_close_path = 2131299675;
    public static final int tv_code = 2131299676;
    public static final int tv_color = 2131299677;
    public static final int tv_complete = 2131299678;
    public static final int tv_compress = 2131299679;
    public static final int tv_compress_bit = 2131299680;
    public static final int tv_compress_customise_new_size = 2131299681;
    public static final int tv_compress_new_size = 2131299682;
    public static final int tv_compress_old_size = 2131299683;
    public static final int tv_config_brightness = 2131299684;
    public static final int tv_config_contrast = 2131299685;
    public static final int tv_config_exposure = 2131299686;
    public static final int tv_config_fade = 2131299687;
    public static final int tv_config_graininess = 2131299688;
    public static final int tv_config_highlight = 2131299689;
    public static final int tv_config_light_sensation = 2131299690;
    public static final int tv_config_saturation = 2131299691;
    public static final int tv_config_sharpness = 2131299692;
    public static final int tv_config_temperature = 2131299693;
    public static final int tv_config_tone = 2131299694;
    public static final int tv_config_vignette = 2131299695;
    public static final int tv_content_item = 2131299696;
    public static final int tv_copywriting_materials = 2131299697;
    /**
     * Three values, 2131299698 to 2131299700, are skipped after tv_copywriting_materials
     * (2131299697). Gaps like this can fall inside one prefix group as well as between groups.
     */
    public static final int tv_countdown = 2131299701;
    public static final int tv_countdowns = 2131299702;
    public static final int tv_current = 2131299703;
    public static final int tv_current_time = 2131299704;
    public static final int tv_date_title = 2131299705;
    public static final int tv_daxiao = 2131299706;
    public static final int tv_default = 2131299707;
    public static final int tv_degree = 2131299708;
    public static final int tv_delay_music = 2131299709;
    public static final int tv_delay_text = 2131299710;
    public static final int tv_density = 2131299711;
    public static final int tv_desc = 2131299712;
    public static final int tv_device_error_link = 2131299715;
    public static final int tv_device_error_research = 2131299716;
    public static final int tv_device_link_device_name = 2131299717;
    public static final int tv_device_link_error = 2131299718;
    public static final int tv_device_link_fails_tips = 2131299719;
    public static final int tv_device_link_name = 2131299720;
    public static final int tv_device_link_open_tips = 2131299721;
    public static final int tv_device_link_pwd = 2131299722;
    public static final int tv_device_link_pwd_tips = 2131299723;
    public static final int tv_device_link_ssid = 2131299724;
    public static final int tv_device_link_ssid_tips = 2131299725;
    public static final int tv_device_link_tips = 2131299726;
    public static final int tv_device_linking = 2131299727;
    /**
     * Between tv_device_linking (2131299727) and this 2131299733, five values are skipped. The
     * next three names run 733, 734 and 735, and then eight more values are skipped before
     * tv_dialog_ok (2131299744).
     */
    public static final int tv_device_right_setting_param_name = 2131299733;
    public static final int tv_device_right_setting_param_value = 2131299734;
    public static final int tv_device_setting_param_name = 2131299735;
    public static final int tv_dialog_ok = 2131299744;
    public static final int tv_distance = 2131299745;
    public static final int tv_draft_date = 2131299755;
    public static final int tv_draft_delete = 2131299756;
    public static final int tv_draft_edit = 2131299757;
    public static final int tv_draft_name = 2131299758;
    public static final int tv_draft_size = 2131299759;
    public static final int tv_drafts = 2131299760;
    public static final int tv_duration = 2131299761;
    public static final int tv_emergence = 2131299762;
    public static final int tv_empty = 2131299763;
    public static final int tv_end = 2131299764;
    public static final int tv_error = 2131299765;
    public static final int tv_export_text = 2131299768;
    public static final int tv_export_texts = 2131299769;
    public static final int tv_export_video = 2131299771;
    public static final int tv_export_word = 2131299773;
    public static final int tv_extract = 2131299774;
    public static final int tv_face_shape = 2131299775;
    public static final int tv_facelift = 2131299776;
    public static final int tv_filter = 2131299782;
    public static final int tv_first = 2131299784;
    public static final int tv_five = 2131299785;
    public static final int tv_folderPathName = 2131299786;
    public static final int tv_forehead = 2131299787;
    public static final int tv_fourth = 2131299789;
    public static final int tv_fps = 2131299790;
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
    /**
     * tv_loading (2131299835), tv_loading1 (2131299836) and tv_loading_error (2131299837) appear
     * in that order. The digit 1 has a lower character code than the underscore, so the name
     * ending in 1 sits between the other two.
     */
    public static final int tv_loading = 2131299835;
    public static final int tv_loading1 = 2131299836;
    public static final int tv_loading_error = 2131299837;
    public static final int tv_loading_text = 2131299838;
    public static final int tv_local = 2131299839;
    public static final int tv_local_music = 2131299840;
    public static final int tv_lottie = 2131299848;
    public static final int tv_lower = 2131299849;
    public static final int tv_manual_link = 2131299850;
    public static final int tv_max = 2131299852;
    public static final int tv_maxmax = 2131299853;
    /**
     * tv_mediaPathName (2131299854) comes before tv_media_date_title (2131299855), because the
     * uppercase P sorts below the underscore. This is the same rule that places tv_BeginScan ahead
     * of the lowercase tv_ names.
     */
    public static final int tv_mediaPathName = 2131299854;
    public static final int tv_media_date_title = 2131299855;
    public static final int tv_media_hint = 2131299858;
    public static final int tv_media_num = 2131299864;
    public static final int tv_message = 2131299867;
    public static final int tv_message_notify_content = 2131299868;
    public static final int tv_message_notify_date = 2131299869;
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
    public static final int tv_progress = 2131299935;
    public static final int tv_progressNum = 2131299936;
    public static final int tv_prompt = 2131299937;
    public static final int tv_prompts = 2131299938;
    public static final int tv_promptss = 2131299939;
    public static final int tv_proportion = 2131299940;
    public static final int tv_radius = 2131299944;
    public static final int tv_range_time = 2131299945;
    public static final int tv_recommend = 2131299950;
    public static final int tv_recording_to_tex = 2131299951;
    public static final int tv_replace = 2131299952;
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
    public static final int tv_size_h = 2131299992;
    public static final int tv_size_tips = 2131299993;
    public static final int tv_size_w = 2131299994;
    public static final int tv_smile = 2131299995;
    public static final int tv_sound = 2131299998;
    public static final int tv_sound_settings = 2131299999;
    /**
     * 2131300000 is just the next value after tv_sound_settings at 2131299999. It continues the
     * same sequence and nothing marks it as special in this class.
     */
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
    /**
     * tv_v_code_login (2131300052) comes before tv_value (2131300053): after the shared "tv_v",
     * the underscore sorts below the letter a.
     */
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
    /**
     * tv_zoom (2131300069) is the last tv_ value. The following name, twoMenuFragment, takes
     * 2131300072, because "w" sorts after "v" in the second letter. The values 2131300070 and
     * 2131300071 are skipped.
     */
    public static final int tv_zoom = 2131300069;
    public static final int twoMenuFragment = 2131300072;
    public static final int txColorPicker = 2131300073;
    /**
     * txt1 (2131300074) comes before txt_cancel (2131300075), for the same digit-before-underscore
     * reason as tv_loading1.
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
     * The v names sort with uppercase first. vBottom starts at 2131300088 and the run ends at vTop
     * (2131300097). v_ae_select follows at 2131300098, then come the lowercase forms such as
     * vbAudioTip at 2131300114.
     */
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
     * v_ae_select at 2131300098 and v_line at 2131300104 are six apart, so five values are skipped
     * inside the v_ names.
     */
    public static final int v_ae_select = 2131300098;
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
    /**
     * video_current_time (2131300122) follows videoUI (2131300121). The uppercase U sorts below
     * the underscore, so names joined with capitals come before the underscore forms.
     */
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
    public static final int view_link_device_item = 2131300138;
    public static final int view_offset_helper = 2131300139;
    public static final int view_pager_temp = 2131300140;
    public static final int view_transition = 2131300141;
    public static final int view_tree_lifecycle_owner = 2131300142;
    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131300143;
    public static final int view_tree_saved_state_registry_owner = 2131300144;
    public static final int view_tree_view_model_store_owner = 2131300145;
    /**
     * viewpager (2131300146) comes after all the view_ names ending at 2131300145, because the
     * lowercase p sorts above the underscore. Two names that differ only by case or underscores
     * can therefore sit well apart in the list.
     */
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
    public static final int vp_media_detail = 2131300160;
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
     * The value 2131300184 is skipped between word_hint_view (2131300183) and wrap (2131300185).
     * wrap, wrap_content and wrap_content_constrained then run one after another, each name
     * starting with the one before it.
     */
    public static final int wrap = 2131300185;
    public static final int wrap_content = 2131300186;
    public static final int wrap_content_constrained = 2131300187;
    /**
     * The value 2131300188 is skipped before x_left. x_left and x_right then take 2131300189 and
     * 2131300190, with "left" sorting below "right".
     */
    public static final int x_left = 2131300189;
    public static final int x_right = 2131300190;
    public static final int xiaoMenuLayout = 2131300191;
    public static final int xiaobtn = 2131300192;
    public static final int yun_artist = 2131300193;
    public static final int yun_sign = 2131300194;
    /**
     * The zma_ names run with no gaps from 2131300195 through 2131300223. That makes 29
     * consecutive values, the longest unbroken run of one prefix in the list.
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
     * zoom (2131300224) comes before zoomViewBar (2131300225) because it is a prefix of it. The
     * 460 constants span only 3179 numbers, from 2131297047 to 2131300225, and every skipped
     * number in that range belongs to none of them.
     */
    public static final int zoom = 2131300224;
    /**
     * This is the largest value in the class. It is 16183422 below Integer.MAX_VALUE (2147483647),
     * so every constant here is a positive int with no overflow.
     */
    public static final int zoomViewBar = 2131300225;

    /**
     * Nothing calls this constructor, and because it is private no other class can create an
     * instance, so the constants can only be used through the class name.
     */
    private R$id() {
    }
}
