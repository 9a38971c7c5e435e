/*
 * Declares integer identifiers as public static final int fields of one final class, R$id, with no
 * methods and no state beyond these constants. Each field is a compile-time constant, so javac
 * copies its value into any class that reads it, and such a class keeps the number it was compiled
 * with until it is compiled again. The values are distinct and lie between 2131297828 and
 * 2131298311. In source order they mostly rise by one in name order, with some values skipped and
 * nine fields placed out of order at the top.
 */
package com.altavan.akasodv.home;

/**
 * Holds only static constants and declares no constructor or instance fields, so an instance would
 * carry nothing; the fields are read through the class name. Because each one is a constant
 * expression, any of them can serve as a case label in a switch, and their distinct values mean
 * two labels from this class never clash.
 */
public final class R$id {
  /**
   * The nine fields before keying_ll_color_select break name order, but each value fills a slot
   * the ascending run leaves open. For example, 2131298002 to 2131298005 sit between
   * ll_green_screen 2131298001 and ll_info 2131298006, and ll_order_task 2131298068 sits between
   * ll_nose_w 2131298066 and ll_path_info 2131298069. Moving these lines changes nothing, but
   * editing a value can make it equal another field's.
   */
  public static final int ll_home_click_editing = 2131298002;

  public static final int ll_home_no_data = 2131298003;

  public static final int ll_home_point_mall = 2131298004;

  public static final int ll_home_service_support = 2131298005;

  public static final int ll_order_task = 2131298068;

  /**
   * The four ll_point_* values, 2131298071 to 2131298074, sit between ll_play 2131298070 and
   * ll_point_task_title 2131298075 further down, so the point-related names stay contiguous in
   * value though not in source order.
   */
  public static final int ll_point_details = 2131298071;

  public static final int ll_point_mall_check_more = 2131298072;

  public static final int ll_point_mall_order = 2131298073;

  public static final int ll_point_mall_task = 2131298074;

  /**
   * Start of the ascending run and the lowest value in the class. The distinct field
   * ll_color_select holds 2131297960 and ll_keying_color holds 2131298015, so the three similar
   * names cannot be swapped.
   */
  public static final int keying_ll_color_select = 2131297828;

  public static final int keying_staraw_color = 2131297829;

  /**
   * Names sort by character code, and uppercase letters come before the underscore. So lLayout_bg,
   * whose second character is an uppercase L, gets 2131297830, ahead of l_compress_fps at
   * 2131297831.
   */
  public static final int lLayout_bg = 2131297830;

  /**
   * These are unrelated to lsb_fps 2131298152 and lsb_size 2131298155; only the names look alike.
   */
  public static final int l_compress_fps = 2131297831;

  public static final int l_compress_size = 2131297832;

  public static final int labeled = 2131297833;

  public static final int landscapeLayout = 2131297834;

  public static final int language = 2131297835;

  public static final int layout = 2131297836;

  public static final int layout_bottom = 2131297837;

  public static final int layout_top = 2131297838;

  public static final int left = 2131297839;

  public static final int leftToRight = 2131297840;

  public static final int legacy = 2131297841;

  public static final int light = 2131297842;

  public static final int line = 2131297843;

  public static final int line1 = 2131297844;

  public static final int line2 = 2131297845;

  public static final int line3 = 2131297846;

  public static final int line4 = 2131297847;

  public static final int line5 = 2131297848;

  public static final int linear = 2131297849;

  /**
   * linearAlbum 2131297850 and linearWords 2131297851 differ from linear_words 2131297855. The
   * camel-case and underscore spellings compile equally well, so a wrong pick yields another
   * view's id without any compiler error.
   */
  public static final int linearAlbum = 2131297850;

  public static final int linearWords = 2131297851;

  public static final int linear_bg = 2131297852;

  public static final int linear_container = 2131297853;

  public static final int linear_now = 2131297854;

  public static final int linear_words = 2131297855;

  /**
   * Four consecutive values, 2131297856 to 2131297859, spelled as they stand.
   */
  public static final int link_opreat_1 = 2131297856;

  public static final int link_opreat_2 = 2131297857;

  public static final int link_opreat_3 = 2131297858;

  public static final int link_opreat_4 = 2131297859;

  public static final int list = 2131297860;

  public static final int listMode = 2131297861;

  public static final int listView = 2131297862;

  public static final int list_item = 2131297863;

  /**
   * living_bar 2131297864 is a different constant from llliving_bar90, llliving_bar270 and
   * lrliving_bar0 further down.
   */
  public static final int living_bar = 2131297864;

  public static final int living_cameramore_bar = 2131297865;

  /**
   * ll through ll6 take the consecutive values 2131297866 to 2131297872.
   */
  public static final int ll = 2131297866;

  public static final int ll1 = 2131297867;

  public static final int ll2 = 2131297868;

  public static final int ll3 = 2131297869;

  public static final int ll4 = 2131297870;

  public static final int ll5 = 2131297871;

  public static final int ll6 = 2131297872;

  /**
   * From here to llXuanzhuan the names continue with an uppercase letter after "ll". These sort
   * before every "ll_" name because uppercase codes are lower than the underscore.
   */
  public static final int llAddMusic = 2131297873;

  public static final int llAdjust = 2131297874;

  public static final int llAlign = 2131297875;

  public static final int llAlpha = 2131297876;

  public static final int llArea = 2131297877;

  public static final int llAudioFactor = 2131297878;

  public static final int llBgFactor = 2131297879;

  public static final int llBottomMenu = 2131297880;

  public static final int llBucket = 2131297881;

  public static final int llButtons = 2131297882;

  public static final int llColor = 2131297883;

  public static final int llConfig = 2131297884;

  public static final int llContent = 2131297885;

  public static final int llCurve = 2131297886;

  public static final int llDurationSeekbar = 2131297887;

  public static final int llEditorGroups = 2131297888;

  public static final int llEmergence = 2131297889;

  public static final int llExport = 2131297890;

  public static final int llFeatures = 2131297891;

  public static final int llFileLibrary = 2131297892;

  public static final int llFilter = 2131297893;

  public static final int llGreenCurtain = 2131297894;

  public static final int llHsl = 2131297895;

  public static final int llInput = 2131297896;

  public static final int llMaskItem = 2131297897;

  /**
   * llMenu 2131297898 and llMune 2131297899 are separate ids with neighbouring values. Other menu
   * spellings are also distinct: ll_menu 2131298029, llmenu 2131298133 and menu 2131298212.
   */
  public static final int llMenu = 2131297898;

  public static final int llMune = 2131297899;

  public static final int llMusicDetails = 2131297900;

  public static final int llMy = 2131297901;

  public static final int llOperation = 2131297902;

  public static final int llPhotoBucket = 2131297903;

  public static final int llPlay = 2131297904;

  public static final int llPoint = 2131297905;

  public static final int llQuality = 2131297906;

  public static final int llQuanxuan = 2131297907;

  public static final int llRangeSeekBar = 2131297908;

  public static final int llRotateMirror = 2131297909;

  public static final int llSetting = 2131297910;

  public static final int llShibie = 2131297911;

  public static final int llStroke = 2131297912;

  public static final int llSubtitleMenu = 2131297913;

  public static final int llTape = 2131297914;

  public static final int llTemp = 2131297915;

  public static final int llTime = 2131297916;

  public static final int llTisps = 2131297917;

  public static final int llTitle = 2131297918;

  public static final int llTitlebar = 2131297919;

  public static final int llToneSeparation = 2131297920;

  public static final int llToning = 2131297921;

  public static final int llToningType = 2131297922;

  public static final int llToolbox = 2131297923;

  public static final int llTransitionList = 2131297924;

  public static final int llTrim = 2131297925;

  public static final int llVideoBucket = 2131297926;

  public static final int llVideoFactor = 2131297927;

  /**
   * llXuanzhuan 2131297928 is the last uppercase-suffixed name. The next field, ll_16_9, takes
   * 2131297929 because 'X' sorts before '_'.
   */
  public static final int llXuanzhuan = 2131297928;

  /**
   * Within the "ll_" names a digit sorts before '_'. So ll_16_9 2131297929 comes before ll_1_1
   * 2131297930, and the seven ratio-like names fill 2131297929 to 2131297935.
   */
  public static final int ll_16_9 = 2131297929;

  public static final int ll_1_1 = 2131297930;

  public static final int ll_2_3 = 2131297931;

  public static final int ll_3_2 = 2131297932;

  public static final int ll_3_4 = 2131297933;

  public static final int ll_4_3 = 2131297934;

  public static final int ll_9_16 = 2131297935;

  public static final int ll_add = 2131297936;

  public static final int ll_add_image = 2131297937;

  public static final int ll_add_page = 2131297938;

  public static final int ll_add_text = 2131297939;

  public static final int ll_adjust_fragment = 2131297940;

  public static final int ll_administration = 2131297941;

  public static final int ll_ae = 2131297942;

  public static final int ll_ai = 2131297943;

  public static final int ll_album = 2131297944;

  public static final int ll_audition = 2131297945;

  public static final int ll_bacth = 2131297946;

  public static final int ll_bacth_edit = 2131297947;

  public static final int ll_base = 2131297948;

  public static final int ll_beauty = 2131297949;

  public static final int ll_blur = 2131297950;

  public static final int ll_bold_italic = 2131297951;

  public static final int ll_change_bg = 2131297952;

  public static final int ll_chin_w = 2131297953;

  public static final int ll_clear = 2131297954;

  public static final int ll_close = 2131297955;

  public static final int ll_coice_memo = 2131297956;

  public static final int ll_collage = 2131297957;

  public static final int ll_color = 2131297958;

  public static final int ll_color_fragment = 2131297959;

  public static final int ll_color_select = 2131297960;

  public static final int ll_color_shifting = 2131297961;

  public static final int ll_color_size = 2131297962;

  public static final int ll_compress = 2131297963;

  public static final int ll_control = 2131297964;

  public static final int ll_copy = 2131297965;

  public static final int ll_countdown = 2131297966;

  public static final int ll_cover = 2131297967;

  public static final int ll_crop = 2131297968;

  public static final int ll_custom_books = 2131297969;

  public static final int ll_data = 2131297970;

  public static final int ll_data_group = 2131297971;

  public static final int ll_degree = 2131297972;

  /**
   * ll_degree is 2131297972 and ll_delete is 2131297974. No field here holds 2131297973, so code
   * must not assume neighbouring names have consecutive values.
   */
  public static final int ll_delete = 2131297974;

  public static final int ll_delete_page = 2131297975;

  /**
   * Gaps keep occurring: ll_delete_page 2131297975, ll_device_link_error 2131297977 and
   * ll_device_link_to_setting 2131297979 leave 2131297976 and 2131297978 unassigned in this class.
   */
  public static final int ll_device_link_error = 2131297977;

  public static final int ll_device_link_to_setting = 2131297979;

  public static final int ll_dialog = 2131297981;

  public static final int ll_edges = 2131297984;

  public static final int ll_effect = 2131297985;

  public static final int ll_emergence = 2131297986;

  public static final int ll_end = 2131297987;

  public static final int ll_eye_tilt = 2131297990;

  public static final int ll_face_shape = 2131297991;

  public static final int ll_file = 2131297992;

  public static final int ll_filter_config = 2131297993;

  public static final int ll_five = 2131297994;

  public static final int ll_forehead = 2131297995;

  public static final int ll_fragment = 2131297996;

  public static final int ll_full_screen = 2131297997;

  public static final int ll_gallery = 2131297998;

  public static final int ll_gaussian = 2131297999;

  public static final int ll_generate_dubbing = 2131298000;

  public static final int ll_green_screen = 2131298001;

  /**
   * ll_info 2131298006 follows ll_green_screen 2131298001 in this run. The values between them
   * belong to the four ll_home_* fields at the top.
   */
  public static final int ll_info = 2131298006;

  public static final int ll_input = 2131298007;

  public static final int ll_inscription = 2131298008;

  public static final int ll_intercept = 2131298009;

  public static final int ll_item = 2131298011;

  public static final int ll_item_left = 2131298012;

  public static final int ll_just = 2131298013;

  public static final int ll_kadian = 2131298014;

  public static final int ll_keying_color = 2131298015;

  public static final int ll_label = 2131298016;

  public static final int ll_layer = 2131298017;

  public static final int ll_lift = 2131298018;

  public static final int ll_loading = 2131298019;

  public static final int ll_local = 2131298020;

  public static final int ll_local_files = 2131298021;

  public static final int ll_local_image = 2131298022;

  public static final int ll_lock = 2131298023;

  /**
   * ll_lock 2131298023 is followed by ll_long_time 2131298027, so three values are skipped here.
   */
  public static final int ll_long_time = 2131298027;

  public static final int ll_material = 2131298028;

  public static final int ll_menu = 2131298029;

  public static final int ll_menu1 = 2131298030;

  /**
   * The sixteen ll_menu3_* fields take 2131298031 to 2131298046 without gaps, in name order.
   */
  public static final int ll_menu3_anim = 2131298031;

  public static final int ll_menu3_audio = 2131298032;

  public static final int ll_menu3_del_copy = 2131298033;

  public static final int ll_menu3_edit = 2131298034;

  public static final int ll_menu3_effect = 2131298035;

  public static final int ll_menu3_filter = 2131298036;

  public static final int ll_menu3_morph = 2131298037;

  public static final int ll_menu3_particle = 2131298038;

  public static final int ll_menu3_pip = 2131298039;

  public static final int ll_menu3_segment = 2131298040;

  public static final int ll_menu3_speed = 2131298041;

  public static final int ll_menu3_sticker = 2131298042;

  public static final int ll_menu3_text = 2131298043;

  public static final int ll_menu3_text_template = 2131298044;

  public static final int ll_menu3_volume = 2131298045;

  public static final int ll_menu3_watermark = 2131298046;

  /**
   * The ll_menu_* names run from 2131298047 to 2131298057. They are distinct from llMenu, llmenu
   * and the ll_menu3_* ids above.
   */
  public static final int ll_menu_audio = 2131298047;

  public static final int ll_menu_background = 2131298048;

  public static final int ll_menu_beauty = 2131298049;

  public static final int ll_menu_edit = 2131298050;

  public static final int ll_menu_effect = 2131298051;

  public static final int ll_menu_filter = 2131298052;

  public static final int ll_menu_fragment = 2131298053;

  public static final int ll_menu_pip = 2131298054;

  public static final int ll_menu_proportion = 2131298055;

  public static final int ll_menu_text = 2131298056;

  public static final int ll_menu_watermark = 2131298057;

  /**
   * ll_music 2131298060 follows ll_menu_watermark 2131298057, leaving two values unassigned here.
   */
  public static final int ll_music = 2131298060;

  public static final int ll_music_fragment = 2131298061;

  public static final int ll_music_info = 2131298062;

  public static final int ll_no_custom = 2131298063;

  public static final int ll_none_backup = 2131298064;

  public static final int ll_none_draft = 2131298065;

  public static final int ll_nose_w = 2131298066;

  /**
   * ll_path_info 2131298069 and ll_play 2131298070 surround ll_order_task 2131298068 and the
   * ll_point_* ids declared at the top.
   */
  public static final int ll_path_info = 2131298069;

  public static final int ll_play = 2131298070;

  public static final int ll_point_task_title = 2131298075;

  public static final int ll_position = 2131298076;

  public static final int ll_primordial = 2131298077;

  public static final int ll_progress = 2131298078;

  public static final int ll_radial = 2131298079;

  /**
   * ll_radial 2131298079 is followed by ll_research_device 2131298082.
   */
  public static final int ll_research_device = 2131298082;

  public static final int ll_right = 2131298083;

  public static final int ll_root = 2131298084;

  public static final int ll_sbar = 2131298085;

  public static final int ll_scroll = 2131298086;

  public static final int ll_seekbar = 2131298087;

  public static final int ll_select_all = 2131298088;

  public static final int ll_setting_help_title = 2131298089;

  public static final int ll_setting_tips = 2131298090;

  public static final int ll_shadow = 2131298091;

  public static final int ll_shake_tips = 2131298092;

  public static final int ll_show_full_text = 2131298093;

  public static final int ll_show_set_pause = 2131298094;

  public static final int ll_size = 2131298095;

  public static final int ll_smile = 2131298096;

  public static final int ll_sort = 2131298097;

  public static final int ll_spacing = 2131298098;

  public static final int ll_speed = 2131298099;

  public static final int ll_spilt = 2131298100;

  public static final int ll_splicing = 2131298101;

  public static final int ll_start = 2131298102;

  public static final int ll_stop = 2131298103;

  public static final int ll_style = 2131298104;

  public static final int ll_subtitle = 2131298105;

  public static final int ll_subtitle_edit = 2131298106;

  public static final int ll_tape_fragment = 2131298107;

  public static final int ll_template = 2131298108;

  public static final int ll_text_btn = 2131298109;

  public static final int ll_thumb = 2131298110;

  public static final int ll_tick = 2131298111;

  public static final int ll_time = 2131298112;

  public static final int ll_timeline = 2131298113;

  public static final int ll_tips = 2131298114;

  public static final int ll_title = 2131298115;

  public static final int ll_tmp = 2131298116;

  public static final int ll_toast = 2131298117;

  public static final int ll_tts_fragment = 2131298118;

  public static final int ll_txt_to_voice = 2131298119;

  public static final int ll_underline = 2131298120;

  public static final int ll_upload = 2131298121;

  public static final int ll_upper = 2131298122;

  /**
   * ll_upper 2131298122 is followed by ll_video 2131298124.
   */
  public static final int ll_video = 2131298124;

  public static final int ll_video_album = 2131298125;

  public static final int ll_video_weixin = 2131298126;

  public static final int ll_voice_volume = 2131298127;

  public static final int ll_volume = 2131298128;

  /**
   * ll_ziyou 2131298129 ends the underscore names. llfiltersContainer comes next at 2131298130
   * because lowercase 'f' sorts after '_'.
   */
  public static final int ll_ziyou = 2131298129;

  public static final int llfiltersContainer = 2131298130;

  /**
   * llliving_bar270 2131298131 sorts before llliving_bar90 2131298132 because the digit '2'
   * precedes '9'. The order compares characters, not numeric magnitude.
   */
  public static final int llliving_bar270 = 2131298131;

  public static final int llliving_bar90 = 2131298132;

  public static final int llmenu = 2131298133;

  /**
   * llmenu 2131298133 is followed by load_more_load_complete_view 2131298136. The four load_more_*
   * ids then run consecutively to 2131298139.
   */
  public static final int load_more_load_complete_view = 2131298136;

  public static final int load_more_load_end_view = 2131298137;

  public static final int load_more_load_fail_view = 2131298138;

  public static final int load_more_loading_view = 2131298139;

  public static final int loading = 2131298140;

  public static final int loading_black = 2131298141;

  public static final int loading_progress = 2131298142;

  public static final int loading_text = 2131298143;

  /**
   * loading_text 2131298143 is followed by local_sticker 2131298146.
   */
  public static final int local_sticker = 2131298146;

  public static final int lock_screen = 2131298147;

  /**
   * lock_screen 2131298147 is followed by lr 2131298149, and lrliving_bar0 takes 2131298150.
   */
  public static final int lr = 2131298149;

  public static final int lrliving_bar0 = 2131298150;

  /**
   * lsbValue 2131298151 precedes the lsb_* fields because 'V' sorts before '_'. These share no
   * values with l_compress_fps or l_compress_size.
   */
  public static final int lsbValue = 2131298151;

  public static final int lsb_fps = 2131298152;

  public static final int lsb_noise = 2131298153;

  public static final int lsb_shake = 2131298154;

  public static final int lsb_size = 2131298155;

  public static final int lvBucket = 2131298156;

  public static final int lvContent = 2131298157;

  public static final int lvItems = 2131298158;

  public static final int lv_folderList = 2131298159;

  /**
   * From here the names start with "m", continuing the same ascending numbering.
   */
  public static final int m3_side_sheet = 2131298160;

  public static final int mAdjustLayout = 2131298161;

  public static final int mCustom = 2131298162;

  public static final int mCustom_preview = 2131298163;

  public static final int mFrameGroup = 2131298164;

  public static final int mMenuGroup = 2131298165;

  public static final int mPlayer = 2131298166;

  public static final int mRCLayout = 2131298167;

  public static final int mTrimLayout = 2131298168;

  public static final int m_extRangeSeekBar = 2131298169;

  public static final int m_tvTitle = 2131298170;

  public static final int mainDataLayout = 2131298171;

  public static final int mainLayout = 2131298172;

  /**
   * mainLayout 2131298172 is followed by maniMenuFragment 2131298175, skipping two values.
   * maniMenuFragment is spelled as it stands and differs from menuFragment 2131298214,
   * menu_fragment 2131298231 and menufragment 2131298261.
   */
  public static final int maniMenuFragment = 2131298175;

  public static final int marquee = 2131298176;

  public static final int mask = 2131298177;

  public static final int maskBar = 2131298178;

  public static final int mask_music = 2131298179;

  public static final int mask_original = 2131298180;

  public static final int mask_type = 2131298181;

  public static final int masked = 2131298182;

  public static final int match_constraint = 2131298183;

  public static final int match_parent = 2131298184;

  public static final int materialLayout = 2131298185;

  /**
   * The twenty material_* fields from here take the consecutive values 2131298186 to 2131298205.
   */
  public static final int material_clock_display = 2131298186;

  public static final int material_clock_display_and_toggle = 2131298187;

  public static final int material_clock_face = 2131298188;

  public static final int material_clock_hand = 2131298189;

  public static final int material_clock_level = 2131298190;

  public static final int material_clock_period_am_button = 2131298191;

  public static final int material_clock_period_pm_button = 2131298192;

  public static final int material_clock_period_toggle = 2131298193;

  public static final int material_hour_text_input = 2131298194;

  public static final int material_hour_tv = 2131298195;

  public static final int material_label = 2131298196;

  public static final int material_minute_text_input = 2131298197;

  public static final int material_minute_tv = 2131298198;

  public static final int material_textinput_timepicker = 2131298199;

  public static final int material_timepicker_cancel_button = 2131298200;

  public static final int material_timepicker_container = 2131298201;

  public static final int material_timepicker_mode_button = 2131298202;

  public static final int material_timepicker_ok_button = 2131298203;

  public static final int material_timepicker_view = 2131298204;

  public static final int material_value_index = 2131298205;

  public static final int matrix = 2131298206;

  public static final int maxVolume = 2131298207;

  public static final int mediaSort = 2131298208;

  public static final int mediaTypeLayout = 2131298209;

  public static final int mediaViewPager = 2131298210;

  public static final int media_actions = 2131298211;

  /**
   * menu 2131298212 and menuContainer 2131298213 differ from llMenu, ll_menu and llmenu; the word
   * alone does not identify one id.
   */
  public static final int menu = 2131298212;

  public static final int menuContainer = 2131298213;

  public static final int menuFragment = 2131298214;

  public static final int menuLayout = 2131298215;

  public static final int menuLevelTwo = 2131298216;

  public static final int menuTrim = 2131298217;

  public static final int menu_anim = 2131298218;

  public static final int menu_background = 2131298219;

  public static final int menu_beauty = 2131298220;

  public static final int menu_bottom = 2131298221;

  public static final int menu_bubble = 2131298222;

  public static final int menu_cancel = 2131298223;

  public static final int menu_color_gamut = 2131298224;

  public static final int menu_delay = 2131298225;

  public static final int menu_doodle = 2131298226;

  public static final int menu_filter = 2131298227;

  public static final int menu_flash = 2131298228;

  public static final int menu_flower_text = 2131298229;

  public static final int menu_font = 2131298230;

  public static final int menu_fragment = 2131298231;

  public static final int menu_hide = 2131298232;

  public static final int menu_import = 2131298233;

  /**
   * menu_import 2131298233 is followed by menu_iv_open 2131298236.
   */
  public static final int menu_iv_open = 2131298236;

  public static final int menu_keyboard = 2131298237;

  public static final int menu_left = 2131298238;

  public static final int menu_line = 2131298239;

  public static final int menu_live_all = 2131298240;

  public static final int menu_mask = 2131298241;

  public static final int menu_music = 2131298242;

  public static final int menu_pip = 2131298243;

  public static final int menu_position = 2131298244;

  public static final int menu_record = 2131298245;

  public static final int menu_recorder = 2131298246;

  public static final int menu_right = 2131298247;

  public static final int menu_segment = 2131298248;

  public static final int menu_shadow = 2131298249;

  public static final int menu_sound_mute = 2131298250;

  public static final int menu_speed = 2131298251;

  public static final int menu_sticker = 2131298252;

  public static final int menu_style = 2131298253;

  public static final int menu_subtitle = 2131298254;

  public static final int menu_switch = 2131298255;

  public static final int menu_text = 2131298256;

  public static final int menu_tilt = 2131298257;

  public static final int menu_toning = 2131298258;

  public static final int menu_top = 2131298259;

  public static final int menu_tts = 2131298260;

  /**
   * menufragment 2131298261 sorts after menu_tts 2131298260 because lowercase 'f' follows '_'.
   */
  public static final int menufragment = 2131298261;

  public static final int message = 2131298262;

  public static final int middle = 2131298263;

  public static final int mini = 2131298264;

  public static final int mixContainer = 2131298265;

  public static final int mixRecorderSpeed = 2131298266;

  public static final int mixVolume = 2131298267;

  /**
   * mixVolume 2131298267 is followed by modelLayout 2131298272, the largest jump in this part of
   * the run.
   */
  public static final int modelLayout = 2131298272;

  public static final int monospace = 2131298273;

  /**
   * The six month_* fields take the consecutive values 2131298274 to 2131298279.
   */
  public static final int month_grid = 2131298274;

  public static final int month_navigation_bar = 2131298275;

  public static final int month_navigation_fragment_toggle = 2131298276;

  public static final int month_navigation_next = 2131298277;

  public static final int month_navigation_previous = 2131298278;

  public static final int month_title = 2131298279;

  public static final int motion_base = 2131298280;

  public static final int mouth_lower = 2131298281;

  public static final int mouth_upper = 2131298282;

  public static final int mouth_width = 2131298283;

  public static final int mrangseekbar = 2131298284;

  /**
   * The twenty-three mtrl_* fields take the consecutive values 2131298285 to 2131298307.
   */
  public static final int mtrl_anchor_parent = 2131298285;

  public static final int mtrl_calendar_day_selector_frame = 2131298286;

  public static final int mtrl_calendar_days_of_week = 2131298287;

  public static final int mtrl_calendar_frame = 2131298288;

  public static final int mtrl_calendar_main_pane = 2131298289;

  public static final int mtrl_calendar_months = 2131298290;

  public static final int mtrl_calendar_selection_frame = 2131298291;

  public static final int mtrl_calendar_text_input_frame = 2131298292;

  public static final int mtrl_calendar_year_selector_frame = 2131298293;

  public static final int mtrl_card_checked_layer_id = 2131298294;

  public static final int mtrl_child_content_container = 2131298295;

  public static final int mtrl_internal_children_alpha_tag = 2131298296;

  public static final int mtrl_motion_snapshot_view = 2131298297;

  public static final int mtrl_picker_fullscreen = 2131298298;

  public static final int mtrl_picker_header = 2131298299;

  public static final int mtrl_picker_header_selection_text = 2131298300;

  public static final int mtrl_picker_header_title_and_selection = 2131298301;

  public static final int mtrl_picker_header_toggle = 2131298302;

  public static final int mtrl_picker_text_input_date = 2131298303;

  public static final int mtrl_picker_text_input_range_end = 2131298304;

  public static final int mtrl_picker_text_input_range_start = 2131298305;

  public static final int mtrl_picker_title_text = 2131298306;

  public static final int mtrl_view_tag_bottom_padding = 2131298307;

  public static final int multiply = 2131298308;

  public static final int musicInfo = 2131298309;

  public static final int musicLayout = 2131298310;

  /**
   * musicSeekBar holds 2131298311, the highest value in the class.
   */
  public static final int musicSeekBar = 2131298311;
}
