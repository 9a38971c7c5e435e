/*
 * Holds the int ids that Android code can pass to calls such as findViewById to reach views,
 * fragments and view tags by name. The fields come in two kinds: constant variables with an
 * initializer, and blank finals that the single static block fills in once, when the class is
 * first initialized. Nothing here reads another field, so the two kinds share no state and no call
 * order applies beyond class initialization itself. All values differ from one another, so each
 * name selects its own id. The class has no methods; callers use only the static fields.
 */
package com.altavan.akasodv.mine;

// Resource ids; the ids without an initializer get their values in the static block.
public final class R$id {

  /**
   * Because this field has a constant initializer, javac copies 2131299924 into every class that
   * reads it, and such a read does not even initialize R$id; changing the number here reaches
   * callers only after they are recompiled.
   */
  public static final int tv_point_task_title = 2131299924;

  /**
   * A blank final: the static block must assign it exactly once, or compilation fails. Another
   * class reading it triggers initialization of R$id first, so it sees 2131299001, never the
   * default 0.
   */
  public static final int rv_message_notify;

  public static final int tv_setting_help_content = 2131299974;

  /**
   * Not a constant variable, so unlike tv_prompts below it cannot label a case in a switch
   * statement; code comparing an id against ll_delete (2131297974) has to use if/else tests.
   */
  public static final int ll_delete;

  /**
   * One of three near-identical names: tv_prompt is 2131299937, tv_prompts 2131299938 and
   * tv_promptss 2131299939. Each is a separate id, so a wrong trailing letter compiles fine and
   * picks a different view.
   */
  public static final int tv_prompts = 2131299938;

  public static final int tv_this_account;

  public static final int tv_title_center_dialog = 2131300027;

  public static final int tv_text = 2131300014;

  public static final int ll_mine_no_data;

  /**
   * tv_recording_to_tex (2131299951) and tv_video_to_tex (2131300057) share the same suffix
   * spelling; references must match it exactly, since Java resolves names character for character.
   */
  public static final int tv_recording_to_tex = 2131299951;

  public static final int tv_upper = 2131300049;

  public static final int tv_sound_settings = 2131299999;

  public static final int txt_msg = 2131300077;

  public static final int tv_second = 2131299964;

  public static final int tv_size_tips = 2131299993;

  public static final int tv_topic_num = 2131300036;

  public static final int viewDivider = 2131300134;

  /**
   * Differs from viewPager only in letter case. Java names are case-sensitive, so both fields
   * exist, and this one gets 2131300146 in the static block against viewPager's 2131300136.
   */
  public static final int viewpager;

  /**
   * view, view1, view2 and view3 hold the consecutive values 2131300129 to 2131300132, so the
   * digit in the name follows the same order as the number.
   */
  public static final int view2 = 2131300131;

  public static final int widget_container = 2131300178;

  public static final int tv_proportion = 2131299940;

  public static final int tv_upload_dialog_title = 2131300047;

  public static final int txt_title = 2131300078;

  public static final int word_hint_view = 2131300183;

  public static final int tv_stare_audio = 2131300004;

  public static final int viewTop = 2131300137;

  public static final int tv_video = 2131300054;

  public static final int wb_common = 2131300175;

  /**
   * btn_mine_reload gets 2131296795, one above btn_mine_publish_work at 2131296794; the btn_mine_
   * group in the static block runs from 2131296791 to 2131296795 with no gaps.
   */
  public static final int btn_mine_reload;

  public static final int tv_value = 2131300053;

  public static final int tv_progressNum = 2131299936;

  public static final int btn_mine_publish_work;

  public static final int tv_riqi = 2131299958;

  public static final int vgCustom = 2131300119;

  public static final int zma_avatar_space = 2131300196;

  public static final int up = 2131300084;

  public static final int txt_md5 = 2131300076;

  public static final int rl_introduction_content;

  public static final int tv_tips_close = 2131300024;

  /**
   * cb_language_select (2131297015) and tv_language_select (2131299824) share a suffix but differ
   * in prefix, so they are unrelated ids despite the similar names.
   */
  public static final int cb_language_select;

  public static final int cpt_mine_setting;

  /**
   * tv_reset is 2131299955 and tv_resets is 2131299956: the names differ by one letter and the
   * values by one, and code must pick the intended one by its exact spelling.
   */
  public static final int tv_resets = 2131299956;

  public static final int view_offset_helper = 2131300139;

  public static final int rl_message_notify_no_data;

  public static final int tv_splicing = 2131300002;

  public static final int iv_mine_work_img;

  public static final int ll_mine;

  public static final int tv_word = 2131300061;

  public static final int tv_replace = 2131299952;

  public static final int tv_progress = 2131299935;

  public static final int tv_range_time = 2131299945;

  public static final int video_relative = 2131300128;

  public static final int tv_timeline = 2131300022;

  /**
   * srl_mine, srl_mine_work and srl_other_user receive 2131299266, 2131299267 and 2131299268 in
   * the static block, three distinct ids despite the shared prefix.
   */
  public static final int srl_mine;

  public static final int cpt_mine_person_info;

  public static final int tv_rotate = 2131299960;

  public static final int tv_zhuanxie_tips = 2131300067;

  public static final int iv_mine_nick_name;

  public static final int rv_other_user_work;

  public static final int tv_recommend = 2131299950;

  public static final int tv_speaking_speed = 2131300000;

  public static final int view = 2131300129;

  public static final int zma_conversations_list_header_view = 2131300204;

  public static final int zma_connection_banner_view = 2131300199;

  public static final int tv_single_fixed_time = 2131299990;

  public static final int iv_preview_work_details;

  public static final int tv_prompt = 2131299937;

  /**
   * Being blank, this field gets its value only when the static block runs; inside R$id the static
   * block is the only place that may assign it.
   */
  public static final int srl_other_user;

  public static final int tv_text_time = 2131300016;

  public static final int vbAudioTip = 2131300114;

  public static final int tv_upload_schedule = 2131300048;

  public static final int rl_work_details;

  public static final int zma_quick_reply = 2131300221;

  /**
   * tv_stare_audio (2131300004) and tv_stare_video (2131300005) are adjacent values whose names
   * differ only in the last word.
   */
  public static final int tv_stare_video = 2131300005;

  public static final int tv_sign_get = 2131299986;

  public static final int tv_third = 2131300018;

  public static final int rl_view;

  public static final int ll_select_all;

  public static final int zma_postback_failure_banner = 2131300220;

  public static final int txColorPicker = 2131300073;

  public static final int et_logout_v_code;

  public static final int tv_zihao = 2131300068;

  public static final int rl_other_user_head;

  /**
   * The cpt_ fields take 2131297096 and then 2131297104 to 2131297110 in the static block, so
   * cpt_about stands apart from the rest of the group in value.
   */
  public static final int cpt_message_notify;

  public static final int ll_introduction;

  public static final int rl_mine_title;

  /**
   * The eleven cshiv_ fields take the gapless run 2131297122 to 2131297132, assigned in the same
   * alphabetical order as their names.
   */
  public static final int cshiv_mine_person_info_area;

  public static final int cshiv_mine_privacy_agreement;

  public static final int video_quality_wrapper_area = 2131300127;

  public static final int tv_return = 2131299957;

  public static final int zma_setting_button = 2131300223;

  public static final int srl_mine_work;

  public static final int view1 = 2131300130;

  public static final int tv_volume = 2131300058;

  public static final int tv_rootPath = 2131299959;

  public static final int tv_setting_help_title = 2131299976;

  public static final int tv_mine_work_no_data;

  public static final int cshiv_mine_language_setting;

  public static final int txt_cancel = 2131300075;

  public static final int rv_mine_work;

  /**
   * pwd_et_logout_password (2131298501) and et_logout_v_code (2131297276) are separate ids;
   * neither value can be derived from the other.
   */
  public static final int pwd_et_logout_password;

  public static final int tv_sure = 2131300012;

  public static final int tv_reset = 2131299955;

  public static final int rl_mine_person_info_head;

  public static final int cshiv_mine_clear_cache;

  public static final int volumeLayout = 2131300150;

  public static final int cpt_about;

  public static final int cpt_other_user;

  /**
   * draft_fragment (2131297197) and fragment (2131297342) share a suffix but are distinct, so a
   * lookup by one never finds the other.
   */
  public static final int draft_fragment;

  public static final int tv_tutorial = 2131300040;

  public static final int view3 = 2131300132;

  public static final int img_title_back;

  public static final int vPaintView = 2131300090;

  public static final int zoom = 2131300224;

  public static final int btn_mine_login_out;

  public static final int tv_width = 2131300060;

  public static final int cpt_mine_language_setting;

  public static final int viewListType = 2131300135;

  public static final int tv_sign_success = 2131299987;

  /**
   * vsCrop, vsGreenLayout and vsMediaNone hold 2131300164, 2131300165 and 2131300166, another
   * consecutive run, here made only of constants.
   */
  public static final int vsCrop = 2131300164;

  public static final int tv_sign_countdown = 2131299985;

  public static final int tv_size_w = 2131299994;

  public static final int cpt_logout_warn;

  /**
   * width (2131300179) and tv_width (2131300060) are separate ids; the prefix is part of the name
   * and changes the value.
   */
  public static final int width = 2131300179;

  public static final int rl_mine_work_no_data;

  public static final int rl_mine_head;

  public static final int zma_loading_indicator_view = 2131300209;

  public static final int tv_mine_no_data;

  public static final int cpt_logout;

  public static final int tv_mine_person_info_head_title;

  public static final int v_message_notify_space;

  public static final int rv_download_local_media;

  public static final int iv_message_notify_no_data;

  public static final int iv_mine_no_data;

  public static final int tv_position_volume_out = 2131299929;

  public static final int tv_tilt = 2131300020;

  public static final int tv_introduction_sure;

  public static final int cshiv_mine_person_info;

  public static final int btn_logout;

  public static final int vLine = 2131300089;

  public static final int viewBottom = 2131300133;

  /**
   * Pairs with the lower-case viewpager declared above; this is the constant one, so only this of
   * the two can serve as a switch case label.
   */
  public static final int viewPager = 2131300136;

  public static final int tv_message_notify_title;

  public static final int iv_preview_work_details_video;

  public static final int videoLayout = 2131300120;

  public static final int btn_mine_clear_accout;

  public static final int et_introduction_content;

  public static final int tv_introduction_title;

  /**
   * backup, backups and backups_name get 2131296415, 2131296416 and 2131296417, the lowest values
   * anywhere in the class.
   */
  public static final int backup;

  public static final int backups;

  public static final int backups_name;

  public static final int batch_management;

  public static final int btn_local_download_reload;

  public static final int btn_logout_warn;

  public static final int btn_mine_about_check_update;

  public static final int cshiv_mine_about_akaso;

  public static final int cshiv_mine_person_info_birthday;

  public static final int cshiv_mine_person_info_hobby;

  public static final int cshiv_mine_person_info_introduction;

  public static final int cshiv_mine_person_info_name;

  public static final int cshiv_mine_person_info_sex;

  /**
   * fragment is blank and set to 2131297342; a name this short is easy to confuse with
   * draft_fragment or twoMenuFragment, which are different ids.
   */
  public static final int fragment;

  public static final int icon_backups;

  public static final int icon_select_all;

  public static final int iv_introduction_back;

  public static final int iv_logout_warn;

  public static final int iv_message_notify_head;

  public static final int iv_mine_draft;

  public static final int iv_mine_head;

  public static final int iv_mine_message;

  public static final int iv_mine_person_info_head;

  public static final int iv_mine_person_info_head_right;

  public static final int iv_mine_setting;

  public static final int iv_mine_sex;

  public static final int iv_mine_work_no_data;

  public static final int iv_mine_work_video;

  public static final int iv_other_user_head;

  public static final int iv_other_user_nick_name;

  public static final int iv_work_details;

  public static final int iv_work_details_back;

  public static final int iv_work_details_collect;

  public static final int iv_work_details_del;

  /**
   * ll_administration (2131297941) and batch_management (2131296444) are unrelated ids; nothing in
   * the values ties similar meanings together.
   */
  public static final int ll_administration;

  public static final int ll_download_local_no_data;

  public static final int ll_download_tab;

  public static final int local_draft;

  public static final int local_draft_template;

  public static final int numDraft;

  public static final int rl_logout;

  public static final int rl_message_notify_btn;

  public static final int rl_message_notify_details_btn;

  public static final int rl_mine_work_content;

  public static final int tb_mine_fragment;

  public static final int tv_about_title;

  public static final int tv_about_version_name;

  public static final int tv_download_all;

  public static final int tv_download_photo;

  public static final int tv_download_video;

  public static final int tv_introduction_content_num;

  public static final int tv_language_select;

  public static final int tv_logout_get_v_code;

  public static final int tv_logout_password_check;

  public static final int tv_message_notify_content;

  public static final int tv_message_notify_date;

  public static final int tv_message_notify_no_data;

  public static final int tv_mine_content;

  public static final int tv_mine_work_content;

  public static final int tv_other_user;

  /**
   * tv_position, tv_position_volume, tv_position_volume_in and tv_position_volume_out hold
   * 2131299926 to 2131299929, consecutive in name order.
   */
  public static final int tv_position = 2131299926;

  public static final int tv_position_volume = 2131299927;

  public static final int tv_position_volume_in = 2131299928;

  public static final int tv_promptss = 2131299939;

  public static final int tv_radius = 2131299944;

  public static final int tv_ruddy = 2131299961;

  public static final int tv_save_and_exit = 2131299962;

  public static final int tv_search_time = 2131299963;

  public static final int tv_select = 2131299965;

  /**
   * tv_select_all sits between the constants tv_select (2131299965) and tv_select_tag (2131299967)
   * in value, yet gets its 2131299966 from the static block, so the kind of field does not follow
   * the value range.
   */
  public static final int tv_select_all;

  public static final int tv_select_tag = 2131299967;

  public static final int tv_select_time = 2131299968;

  public static final int tv_selected_music = 2131299970;

  public static final int tv_set_pause_time = 2131299971;

  public static final int tv_set_pause_title = 2131299972;

  public static final int tv_setting_help_right = 2131299975;

  public static final int tv_share_tips = 2131299981;

  public static final int tv_shichang = 2131299982;

  public static final int tv_singer_details = 2131299988;

  public static final int tv_singer_name = 2131299989;

  /**
   * tv_size, tv_size_h, tv_size_tips and tv_size_w take 2131299991 to 2131299994 in alphabetical
   * order, so tv_size_w is above tv_size_tips.
   */
  public static final int tv_size = 2131299991;

  public static final int tv_size_h = 2131299992;

  public static final int tv_smile = 2131299995;

  public static final int tv_sound = 2131299998;

  public static final int tv_speed = 2131300001;

  public static final int tv_start = 2131300006;

  public static final int tv_step = 2131300007;

  public static final int tv_style = 2131300010;

  public static final int tv_style_shadow = 2131300011;

  public static final int tv_text_btn = 2131300015;

  public static final int tv_thickness = 2131300017;

  public static final int tv_time = 2131300021;

  public static final int tv_title = 2131300025;

  public static final int tv_title_bottom_list_dialog = 2131300026;

  public static final int tv_title_device_link_dialog = 2131300029;

  public static final int tv_title_device_wifi_guide = 2131300033;

  public static final int tv_title_item_go = 2131300034;

  public static final int tv_topic_content = 2131300035;

  public static final int tv_total_duration = 2131300037;

  public static final int tv_total_time = 2131300038;

  public static final int tv_trim_time = 2131300039;

  public static final int tv_type = 2131300041;

  public static final int tv_use = 2131300050;

  public static final int tv_use_dubbing = 2131300051;

  public static final int tv_v_code_login = 2131300052;

  public static final int tv_video_extraction = 2131300055;

  public static final int tv_video_size = 2131300056;

  public static final int tv_video_to_tex = 2131300057;

  public static final int tv_whitening = 2131300059;

  public static final int tv_wordKerning = 2131300062;

  /**
   * tv_work_details_content, _expland_content and _name get 2131300063 to 2131300065, between the
   * constants tv_wordKerning (2131300062) and tv_zhuanxie (2131300066).
   */
  public static final int tv_work_details_content;

  public static final int tv_work_details_expland_content;

  public static final int tv_work_details_name;

  public static final int tv_zhuanxie = 2131300066;

  public static final int tv_zoom = 2131300069;

  public static final int twoMenuFragment = 2131300072;

  public static final int txt1 = 2131300074;

  public static final int typesetting = 2131300079;

  public static final int unchecked = 2131300080;

  public static final int underline = 2131300081;

  public static final int uniform = 2131300082;

  public static final int unlabeled = 2131300083;

  public static final int urlContent = 2131300085;

  public static final int urlLayout = 2131300086;

  public static final int useLogo = 2131300087;

  public static final int vBottom = 2131300088;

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
   * v_message_notify_space through v_other_user_space take 2131300107 to 2131300110 in the static
   * block, four consecutive values.
   */
  public static final int v_mine_person_info_space;

  public static final int v_mine_setting_space;

  public static final int v_other_user_space;

  public static final int v_space_1 = 2131300112;

  public static final int ve_exo_progress = 2131300115;

  public static final int vertical = 2131300116;

  public static final int vertical_only = 2131300117;

  public static final int vgAI = 2131300118;

  public static final int videoUI = 2131300121;

  public static final int video_current_time = 2131300122;

  public static final int video_item = 2131300123;

  public static final int video_new_img_time_atlast = 2131300124;

  public static final int video_new_relative = 2131300125;

  public static final int video_new_seekbar = 2131300126;

  public static final int view_link_device_item = 2131300138;

  public static final int view_pager_temp = 2131300140;

  public static final int view_transition = 2131300141;

  /**
   * The view_tree_ fields hold 2131300142 to 2131300145, four consecutive constants in
   * alphabetical order.
   */
  public static final int view_tree_lifecycle_owner = 2131300142;

  public static final int view_tree_on_back_pressed_dispatcher_owner = 2131300143;

  public static final int view_tree_saved_state_registry_owner = 2131300144;

  public static final int view_tree_view_model_store_owner = 2131300145;

  public static final int visible = 2131300147;

  public static final int visible_removing_fragment_view_tag = 2131300148;

  public static final int voise_playint_icon = 2131300149;

  public static final int volume_image_tip = 2131300151;

  public static final int volume_progressbar = 2131300152;

  public static final int vpMusic = 2131300153;

  public static final int vpMusicMain = 2131300154;

  public static final int vp_data = 2131300155;

  public static final int vp_inscription = 2131300157;

  public static final int vp_media_detail = 2131300160;

  /**
   * Its 2131300161 is the highest value the static block assigns and the last line there.
   */
  public static final int vp_mine_fragment;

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

  public static final int west = 2131300176;

  public static final int wide = 2131300177;

  public static final int withText = 2131300180;

  public static final int with_icon = 2131300181;

  public static final int withinBounds = 2131300182;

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
   * The 29 fields beginning zma_ are spread across the class but hold the gapless run 2131300195
   * to 2131300223, in alphabetical order of name.
   */
  public static final int zma_article_viewer = 2131300195;

  public static final int zma_avatar_view = 2131300197;

  public static final int zma_button_container = 2131300198;

  public static final int zma_conversation_extension = 2131300200;

  public static final int zma_conversation_header_view = 2131300201;

  public static final int zma_conversation_screen_conversation = 2131300202;

  public static final int zma_conversations_list_connection_banner = 2131300203;

  public static final int zma_conversations_list_screen = 2131300205;

  public static final int zma_conversations_list_screen_recycler_view = 2131300206;

  public static final int zma_conversations_list_view = 2131300207;

  public static final int zma_create_conversation_button = 2131300208;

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

  public static final int zma_retry_error_view = 2131300222;

  /**
   * zoomViewBar holds 2131300225, one above zoom (2131300224) and the highest value in the class.
   */
  public static final int zoomViewBar = 2131300225;

  static {
    // Runs once, on the first access that initializes R$id. The assignments do not depend on each
    // other, so their order has no effect; they are listed by rising value, which here also
    // matches name order.
    backup = 2131296415;
    backups = 2131296416;
    backups_name = 2131296417;
    batch_management = 2131296444;
    btn_local_download_reload = 2131296775;
    btn_logout = 2131296782;
    btn_logout_warn = 2131296783;
    btn_mine_about_check_update = 2131296791;
    btn_mine_clear_accout = 2131296792;
    btn_mine_login_out = 2131296793;
    btn_mine_publish_work = 2131296794;
    btn_mine_reload = 2131296795;
    cb_language_select = 2131297015;
    cpt_about = 2131297096;
    cpt_logout = 2131297104;
    cpt_logout_warn = 2131297105;
    cpt_message_notify = 2131297106;
    cpt_mine_language_setting = 2131297107;
    cpt_mine_person_info = 2131297108;
    cpt_mine_setting = 2131297109;
    cpt_other_user = 2131297110;
    cshiv_mine_about_akaso = 2131297122;
    cshiv_mine_clear_cache = 2131297123;
    cshiv_mine_language_setting = 2131297124;
    cshiv_mine_person_info = 2131297125;
    cshiv_mine_person_info_area = 2131297126;
    cshiv_mine_person_info_birthday = 2131297127;
    cshiv_mine_person_info_hobby = 2131297128;
    cshiv_mine_person_info_introduction = 2131297129;
    cshiv_mine_person_info_name = 2131297130;
    cshiv_mine_person_info_sex = 2131297131;
    cshiv_mine_privacy_agreement = 2131297132;
    draft_fragment = 2131297197;
    et_introduction_content = 2131297271;
    et_logout_v_code = 2131297276;
    fragment = 2131297342;
    icon_backups = 2131297414;
    icon_select_all = 2131297417;
    img_title_back = 2131297443;
    iv_introduction_back = 2131297686;
    iv_logout_warn = 2131297705;
    iv_message_notify_head = 2131297721;
    iv_message_notify_no_data = 2131297722;
    iv_mine_draft = 2131297724;
    iv_mine_head = 2131297725;
    iv_mine_message = 2131297726;
    iv_mine_nick_name = 2131297727;
    iv_mine_no_data = 2131297728;
    iv_mine_person_info_head = 2131297729;
    iv_mine_person_info_head_right = 2131297730;
    iv_mine_setting = 2131297731;
    iv_mine_sex = 2131297732;
    iv_mine_work_img = 2131297733;
    iv_mine_work_no_data = 2131297734;
    iv_mine_work_video = 2131297735;
    iv_other_user_head = 2131297741;
    iv_other_user_nick_name = 2131297742;
    iv_preview_work_details = 2131297762;
    iv_preview_work_details_video = 2131297763;
    iv_work_details = 2131297814;
    iv_work_details_back = 2131297815;
    iv_work_details_collect = 2131297816;
    iv_work_details_del = 2131297817;
    ll_administration = 2131297941;
    ll_delete = 2131297974;
    ll_download_local_no_data = 2131297982;
    ll_download_tab = 2131297983;
    ll_introduction = 2131298010;
    ll_mine = 2131298058;
    ll_mine_no_data = 2131298059;
    ll_select_all = 2131298088;
    local_draft = 2131298144;
    local_draft_template = 2131298145;
    numDraft = 2131298366;
    // A reflective change to a static final field is not guaranteed to be seen by code that
    // already read it, so this block is the one place where the id is set.
    pwd_et_logout_password = 2131298501;
    rl_introduction_content = 2131298845;
    rl_logout = 2131298855;
    rl_message_notify_btn = 2131298862;
    rl_message_notify_details_btn = 2131298863;
    rl_message_notify_no_data = 2131298864;
    rl_mine_head = 2131298865;
    rl_mine_person_info_head = 2131298866;
    rl_mine_title = 2131298867;
    rl_mine_work_content = 2131298868;
    rl_mine_work_no_data = 2131298869;
    rl_other_user_head = 2131298876;
    rl_view = 2131298918;
    rl_work_details = 2131298921;
    rv_download_local_media = 2131298982;
    rv_message_notify = 2131299001;
    rv_mine_work = 2131299002;
    rv_other_user_work = 2131299005;
    srl_mine = 2131299266;
    srl_mine_work = 2131299267;
    srl_other_user = 2131299268;
    tb_mine_fragment = 2131299360;
    tv_about_title = 2131299625;
    tv_about_version_name = 2131299626;
    tv_download_all = 2131299746;
    tv_download_photo = 2131299749;
    tv_download_video = 2131299753;
    tv_introduction_content_num = 2131299817;
    tv_introduction_sure = 2131299818;
    tv_introduction_title = 2131299819;
    tv_language_select = 2131299824;
    tv_logout_get_v_code = 2131299846;
    tv_logout_password_check = 2131299847;
    tv_message_notify_content = 2131299868;
    tv_message_notify_date = 2131299869;
    tv_message_notify_no_data = 2131299870;
    tv_message_notify_title = 2131299871;
    tv_mine_content = 2131299873;
    tv_mine_no_data = 2131299874;
    tv_mine_person_info_head_title = 2131299875;
    tv_mine_work_content = 2131299876;
    tv_mine_work_no_data = 2131299877;
    tv_other_user = 2131299898;
    tv_select_all = 2131299966;
    tv_this_account = 2131300019;
    tv_work_details_content = 2131300063;
    tv_work_details_expland_content = 2131300064;
    tv_work_details_name = 2131300065;
    v_message_notify_space = 2131300107;
    v_mine_person_info_space = 2131300108;
    v_mine_setting_space = 2131300109;
    v_other_user_space = 2131300110;
    viewpager = 2131300146;
    vp_mine_fragment = 2131300161;
  }

  /**
   * Private and empty so no instance can be made; the class is reached only through its static
   * fields.
   */
  private R$id() {}
}
