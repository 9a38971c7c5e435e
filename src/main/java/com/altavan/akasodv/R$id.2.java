/*
 * Maps 468 public names to fixed int values through static final fields, with no methods and no
 * instance state. The values run without gaps from 0x7f090ad7 to 0x7f090caa, one per field. They
 * rise in the same order as the names, compared character by character by character code. Every
 * initializer is an int literal, so each field is a compile-time constant: javac copies its value
 * into each class that reads it, and the fields can be used as switch case labels. Changing a
 * value therefore has no effect on a caller until that caller is recompiled too.
 */
package com.altavan.akasodv;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance would carry no fields. Every member is static and is
 * read through the class name. A nested class id inside a class R in this package would have the
 * same binary name, R$id, so javac would not accept both in one compilation.
 */
public final class R$id {
  /**
   * The smallest value here is 0x7f090ad7, or 2131299031 in decimal. That is below
   * Integer.MAX_VALUE (2147483647), so this value and every later one, up to 0x7f090caa, is a
   * positive int, and a check such as value > 0 holds for all of them.
   */
  public static final int sbColorSize = 0x7f090ad7;

  /**
   * Each field's value is exactly one more than the field above it: 0x7f090ad7 plus one gives
   * 0x7f090ad8. No two fields share a value, so a map keyed by these ints leads back to exactly
   * one name.
   */
  public static final int sbEditor = 0x7f090ad8;

  public static final int sbGreenCurtain = 0x7f090ad9;

  public static final int sbMusicFactor = 0x7f090ada;

  public static final int sbOriginalFactor = 0x7f090adb;

  public static final int sbPickColor = 0x7f090adc;

  public static final int sbPreview = 0x7f090add;

  public static final int sbProgress = 0x7f090ade;

  public static final int sbStrokeWdith = 0x7f090adf;

  public static final int sbSubtitleColorAlpha = 0x7f090ae0;

  public static final int sbTransitionTime = 0x7f090ae1;

  public static final int sbVideo = 0x7f090ae2;

  public static final int sbX = 0x7f090ae3;

  /**
   * Names sort by raw character code, not ignoring case. 'Y' is 0x59 and '_' is 0x5f, so sbY
   * (0x7f090ae4) comes just before sb_alpha (0x7f090ae5), even though a case-insensitive sort
   * would put it later.
   */
  public static final int sbY = 0x7f090ae4;

  public static final int sb_alpha = 0x7f090ae5;

  public static final int sb_anchor_intonation = 0x7f090ae6;

  public static final int sb_angle = 0x7f090ae7;

  public static final int sb_anim = 0x7f090ae8;

  public static final int sb_app = 0x7f090ae9;

  public static final int sb_bar = 0x7f090aea;

  public static final int sb_beauty = 0x7f090aeb;

  public static final int sb_bigeye = 0x7f090aec;

  public static final int sb_bit_rate = 0x7f090aed;

  public static final int sb_blur = 0x7f090aee;

  public static final int sb_compress_bit = 0x7f090aef;

  public static final int sb_degree = 0x7f090af0;

  /**
   * The four sb_degree_ variants split at their seventh character. 'l' (0x6c) comes before 'u'
   * (0x75), so both lower names come before both upper names, and within each pair the trailing
   * '1' comes before '2'.
   */
  public static final int sb_degree_lower1 = 0x7f090af1;

  public static final int sb_degree_lower2 = 0x7f090af2;

  public static final int sb_degree_upper1 = 0x7f090af3;

  public static final int sb_degree_upper2 = 0x7f090af4;

  public static final int sb_duration = 0x7f090af5;

  public static final int sb_edges_center_x = 0x7f090af6;

  public static final int sb_edges_center_y = 0x7f090af7;

  public static final int sb_edges_innerRadius = 0x7f090af8;

  public static final int sb_edges_strength = 0x7f090af9;

  public static final int sb_facelift = 0x7f090afa;

  public static final int sb_factor = 0x7f090afb;

  public static final int sb_gaussian = 0x7f090afc;

  public static final int sb_mic = 0x7f090afd;

  public static final int sb_music = 0x7f090afe;

  public static final int sb_num = 0x7f090aff;

  public static final int sb_pause_time = 0x7f090b00;

  public static final int sb_play = 0x7f090b01;

  public static final int sb_radial_strength = 0x7f090b02;

  public static final int sb_redial_center_x = 0x7f090b03;

  public static final int sb_redial_center_y = 0x7f090b04;

  public static final int sb_ruddy = 0x7f090b05;

  public static final int sb_setting_progress = 0x7f090b06;

  public static final int sb_shadow = 0x7f090b07;

  public static final int sb_size = 0x7f090b08;

  public static final int sb_speaking_speed = 0x7f090b09;

  public static final int sb_speed = 0x7f090b0a;

  public static final int sb_time = 0x7f090b0b;

  public static final int sb_transparency = 0x7f090b0c;

  public static final int sb_video_size = 0x7f090b0d;

  public static final int sb_video_smooth = 0x7f090b0e;

  public static final int sb_video_steady = 0x7f090b0f;

  public static final int sb_voice = 0x7f090b10;

  public static final int sb_volume = 0x7f090b11;

  public static final int sb_volume_in = 0x7f090b12;

  public static final int sb_volume_out = 0x7f090b13;

  public static final int sb_whitening = 0x7f090b14;

  public static final int sb_width = 0x7f090b15;

  /**
   * '_' (0x5f) is lower than 'a' (0x61), so every sb_ name ends before sbar begins. sbar is the
   * 64th field, at position 63 counting from zero, and 0x7f090ad7 + 63 = 0x7f090b16, which matches
   * its initializer. Any field's value is the first value plus its zero-based position.
   */
  public static final int sbar = 0x7f090b16;

  public static final int sbarBlend = 0x7f090b17;

  public static final int sbarBrightness = 0x7f090b18;

  public static final int sbarHue = 0x7f090b19;

  public static final int sbarPitch = 0x7f090b1a;

  public static final int sbarSaturation = 0x7f090b1b;

  public static final int sbarStrength = 0x7f090b1c;

  public static final int sbarVideo = 0x7f090b1d;

  public static final int sbar_bright = 0x7f090b1e;

  public static final int sbar_config_brightness = 0x7f090b1f;

  public static final int sbar_config_contrast = 0x7f090b20;

  public static final int sbar_config_exposure = 0x7f090b21;

  public static final int sbar_config_fade = 0x7f090b22;

  public static final int sbar_config_graininess = 0x7f090b23;

  public static final int sbar_config_highlight = 0x7f090b24;

  public static final int sbar_config_light_sensation = 0x7f090b25;

  public static final int sbar_config_saturation = 0x7f090b26;

  public static final int sbar_config_sharpness = 0x7f090b27;

  public static final int sbar_config_temperature = 0x7f090b28;

  public static final int sbar_config_tone = 0x7f090b29;

  public static final int sbar_config_vignette = 0x7f090b2a;

  public static final int sbar_contrast = 0x7f090b2b;

  public static final int sbar_emergence = 0x7f090b2c;

  public static final int sbar_granules = 0x7f090b2d;

  public static final int sbar_green_shadow = 0x7f090b2e;

  public static final int sbar_green_strength = 0x7f090b2f;

  public static final int sbar_halo = 0x7f090b30;

  public static final int sbar_light_enhancement = 0x7f090b31;

  public static final int sbar_range = 0x7f090b32;

  public static final int sbar_saturation = 0x7f090b33;

  public static final int sbar_sharp = 0x7f090b34;

  public static final int sbar_style_shadow = 0x7f090b35;

  public static final int sbar_thickness = 0x7f090b36;

  /**
   * The group moves on from the sb prefix to the sc prefix here, because 'b' is lower than 'c'.
   * The step is still +1: 0x7f090b36 is followed by 0x7f090b37.
   */
  public static final int sc_setting_value = 0x7f090b37;

  public static final int scale = 0x7f090b38;

  public static final int scan_sd = 0x7f090b39;

  public static final int scp_device_preview_mode = 0x7f090b3a;

  public static final int screen = 0x7f090b3b;

  public static final int scroll = 0x7f090b3c;

  public static final int scrollColorPicker = 0x7f090b3d;

  public static final int scrollIndicatorDown = 0x7f090b3e;

  public static final int scrollIndicatorUp = 0x7f090b3f;

  public static final int scrollView = 0x7f090b40;

  public static final int scrollable = 0x7f090b41;

  public static final int scv_curve = 0x7f090b42;

  public static final int sdLayout = 0x7f090b43;

  public static final int sdv_icon = 0x7f090b44;

  public static final int sdv_none = 0x7f090b45;

  public static final int sdv_src = 0x7f090b46;

  public static final int searchDataLayout = 0x7f090b47;

  public static final int search_badge = 0x7f090b48;

  public static final int search_bar = 0x7f090b49;

  public static final int search_button = 0x7f090b4a;

  public static final int search_close_btn = 0x7f090b4b;

  public static final int search_edit_frame = 0x7f090b4c;

  public static final int search_go_btn = 0x7f090b4d;

  public static final int search_mag_icon = 0x7f090b4e;

  public static final int search_plate = 0x7f090b4f;

  public static final int search_src_text = 0x7f090b50;

  public static final int search_voice_btn = 0x7f090b51;

  public static final int second = 0x7f090b52;

  public static final int seek = 0x7f090b53;

  /**
   * seekBar and seekbar are two different Java identifiers with different values, 0x7f090b54 and
   * 0x7f090b58. Uppercase 'B' (0x42) sorts far below lowercase 'b' (0x62), so three other seek
   * names fall between them.
   */
  public static final int seekBar = 0x7f090b54;

  public static final int seekBarTime = 0x7f090b55;

  public static final int seekBarVolume = 0x7f090b56;

  public static final int seekLoading = 0x7f090b57;

  public static final int seekbar = 0x7f090b58;

  /**
   * seekbatText comes after seekbar because the two first differ at their seventh character, and
   * 'r' (0x72) is lower than 't' (0x74). A name that is a prefix of another, such as seek before
   * seekBar, always comes first.
   */
  public static final int seekbatText = 0x7f090b59;

  public static final int select_dialog_listview = 0x7f090b5a;

  public static final int select_line = 0x7f090b5b;

  public static final int selected = 0x7f090b5c;

  public static final int selectedTextAlignCenter = 0x7f090b5d;

  public static final int selectedTextAlignLeft = 0x7f090b5e;

  public static final int selectedTextAlignRight = 0x7f090b5f;

  public static final int selection_type = 0x7f090b60;

  public static final int serif = 0x7f090b61;

  public static final int set_up = 0x7f090b62;

  public static final int setting_bg = 0x7f090b63;

  public static final int shadown_color = 0x7f090b64;

  public static final int shareDy = 0x7f090b65;

  public static final int shareLayout = 0x7f090b66;

  public static final int shareOther = 0x7f090b67;

  public static final int shareQQ = 0x7f090b68;

  public static final int shareWecaht = 0x7f090b69;

  public static final int share_pyq = 0x7f090b6a;

  public static final int share_qq = 0x7f090b6b;

  /**
   * sharedValueSet comes after share_qq because the sixth characters differ, and '_' (0x5f) is
   * lower than 'd' (0x64). So all share_ names appear before the shared names.
   */
  public static final int sharedValueSet = 0x7f090b6c;

  public static final int sharedValueUnset = 0x7f090b6d;

  public static final int sharesdk_agreement_dialog_accept_tv = 0x7f090b6e;

  public static final int sharesdk_agreement_dialog_reject_tv = 0x7f090b6f;

  public static final int shortcut = 0x7f090b70;

  public static final int shots_nums_tips_view = 0x7f090b71;

  public static final int showCustom = 0x7f090b72;

  public static final int showHome = 0x7f090b73;

  public static final int showTitle = 0x7f090b74;

  public static final int show_image = 0x7f090b75;

  public static final int si_select = 0x7f090b76;

  public static final int side_lines = 0x7f090b77;

  public static final int sign_layout = 0x7f090b78;

  public static final int sin = 0x7f090b79;

  public static final int size = 0x7f090b7a;

  /**
   * Digits are compared one character at a time, not as numbers. '1' is lower than '4', which is
   * lower than '7', so size_1080p (0x7f090b7b) comes before size_480p and size_720p. size_original
   * comes last because 'o' is higher than any digit.
   */
  public static final int size_1080p = 0x7f090b7b;

  public static final int size_480p = 0x7f090b7c;

  public static final int size_720p = 0x7f090b7d;

  public static final int size_original = 0x7f090b7e;

  public static final int skipCollapsed = 0x7f090b7f;

  public static final int skipped = 0x7f090b80;

  public static final int slide = 0x7f090b81;

  public static final int slideView = 0x7f090b82;

  public static final int slj_device_video = 0x7f090b83;

  public static final int sljz_live_video = 0x7f090b84;

  public static final int small_close = 0x7f090b85;

  public static final int small_id = 0x7f090b86;

  public static final int snackbar_action = 0x7f090b87;

  public static final int snackbar_text = 0x7f090b88;

  public static final int snap = 0x7f090b89;

  public static final int snapMargins = 0x7f090b8a;

  public static final int songname = 0x7f090b8b;

  public static final int sort_none = 0x7f090b8c;

  public static final int sort_prompt = 0x7f090b8d;

  public static final int sort_transition = 0x7f090b8e;

  /**
   * south comes after the three sort_ names because the fourth characters differ: 'r' (0x72) is
   * lower than 'u' (0x75).
   */
  public static final int south = 0x7f090b8f;

  public static final int spPresets = 0x7f090b90;

  public static final int spacer = 0x7f090b91;

  public static final int speaker_add = 0x7f090b92;

  public static final int speaker_cancel = 0x7f090b93;

  public static final int speaker_drawe = 0x7f090b94;

  public static final int speaker_er_sure = 0x7f090b95;

  public static final int speaker_layout = 0x7f090b96;

  public static final int speaker_no = 0x7f090b97;

  public static final int speaker_replaces = 0x7f090b98;

  public static final int speaker_rv = 0x7f090b99;

  public static final int speaker_voic = 0x7f090b9a;

  public static final int special_effects_controller_view_tag = 0x7f090b9b;

  public static final int special_menu_layout = 0x7f090b9c;

  public static final int speed = 0x7f090b9d;

  public static final int speedLayout = 0x7f090b9e;

  public static final int speed_duration = 0x7f090b9f;

  public static final int spliceParent = 0x7f090ba0;

  public static final int splicePlayer = 0x7f090ba1;

  public static final int spline = 0x7f090ba2;

  public static final int split_action_bar = 0x7f090ba3;

  public static final int split_item_progress = 0x7f090ba4;

  public static final int split_videoview = 0x7f090ba5;

  public static final int spread = 0x7f090ba6;

  public static final int spread_inside = 0x7f090ba7;

  public static final int spring = 0x7f090ba8;

  public static final int square = 0x7f090ba9;

  public static final int sr_home_moments = 0x7f090baa;

  public static final int sr_paint_back = 0x7f090bab;

  public static final int sr_paint_close = 0x7f090bac;

  public static final int sr_paint_color = 0x7f090bad;

  public static final int sr_paint_color_layout = 0x7f090bae;

  public static final int sr_paint_delete = 0x7f090baf;

  public static final int sr_paint_menu_layout = 0x7f090bb0;

  public static final int sr_paint_shot = 0x7f090bb1;

  /**
   * Each plural name directly follows its singular form, as srcBitRate (0x7f090bb2) is followed by
   * srcBitRates (0x7f090bb3), because a shorter prefix sorts first. The src_ names only start
   * after srcSizes, since 'S' (0x53) is lower than '_'.
   */
  public static final int srcBitRate = 0x7f090bb2;

  public static final int srcBitRates = 0x7f090bb3;

  public static final int srcFrame = 0x7f090bb4;

  public static final int srcFrames = 0x7f090bb5;

  public static final int srcSize = 0x7f090bb6;

  public static final int srcSizes = 0x7f090bb7;

  public static final int src_atop = 0x7f090bb8;

  public static final int src_in = 0x7f090bb9;

  public static final int src_over = 0x7f090bba;

  public static final int srl_classics_arrow = 0x7f090bbb;

  public static final int srl_classics_center = 0x7f090bbc;

  public static final int srl_classics_progress = 0x7f090bbd;

  public static final int srl_classics_title = 0x7f090bbe;

  public static final int srl_classics_update = 0x7f090bbf;

  public static final int srl_home = 0x7f090bc0;

  public static final int srl_load_more = 0x7f090bc1;

  public static final int srl_mine = 0x7f090bc2;

  public static final int srl_mine_work = 0x7f090bc3;

  public static final int srl_other_user = 0x7f090bc4;

  public static final int ssdk_sina_web_title_id = 0x7f090bc5;

  public static final int ssdk_sms_id_clCountry = 0x7f090bc6;

  public static final int ssdk_sms_id_et_put_identify = 0x7f090bc7;

  public static final int ssdk_sms_id_ivSearch = 0x7f090bc8;

  public static final int ssdk_sms_id_iv_clear = 0x7f090bc9;

  public static final int ssdk_sms_id_llSearch = 0x7f090bca;

  public static final int ssdk_sms_id_llTitle = 0x7f090bcb;

  public static final int ssdk_sms_id_ll_back = 0x7f090bcc;

  public static final int ssdk_sms_id_tv_title = 0x7f090bcd;

  /**
   * stMenuContentLayout comes after every ss name because 't' is higher than 's'. It comes before
   * standard because uppercase 'M' (0x4d) is lower than 'a' (0x61).
   */
  public static final int stMenuContentLayout = 0x7f090bce;

  public static final int standard = 0x7f090bcf;

  public static final int staraw_color = 0x7f090bd0;

  /**
   * start is followed by startHorizontal through startVertical and only then by start_layout,
   * because uppercase letters (0x41 to 0x5a) sort below '_'.
   */
  public static final int start = 0x7f090bd1;

  public static final int startHorizontal = 0x7f090bd2;

  public static final int startRecord = 0x7f090bd3;

  public static final int startToEnd = 0x7f090bd4;

  public static final int startVertical = 0x7f090bd5;

  public static final int start_layout = 0x7f090bd6;

  public static final int statebar = 0x7f090bd7;

  public static final int staticLayout = 0x7f090bd8;

  public static final int staticPostLayout = 0x7f090bd9;

  public static final int status_bar_latest_event_content = 0x7f090bda;

  public static final int sticker_add_layout = 0x7f090bdb;

  public static final int sticker_data = 0x7f090bdc;

  public static final int sticker_sort = 0x7f090bdd;

  public static final int stop = 0x7f090bde;

  public static final int strengthLayout = 0x7f090bdf;

  public static final int stretch = 0x7f090be0;

  public static final int subline_view = 0x7f090be1;

  public static final int submenuarrow = 0x7f090be2;

  public static final int submit_area = 0x7f090be3;

  public static final int subtitle_add_layout = 0x7f090be4;

  public static final int subtitle_anim = 0x7f090be5;

  public static final int subtitle_anim_layout = 0x7f090be6;

  public static final int subtitle_bubble = 0x7f090be7;

  public static final int subtitle_color_layout = 0x7f090be8;

  public static final int subtitle_et = 0x7f090be9;

  public static final int subtitle_flower = 0x7f090bea;

  public static final int subtitle_font = 0x7f090beb;

  public static final int subtitle_menu_group = 0x7f090bec;

  public static final int subtitle_menu_layout = 0x7f090bed;

  public static final int subtitle_position = 0x7f090bee;

  public static final int subtitle_save = 0x7f090bef;

  public static final int subtitle_style = 0x7f090bf0;

  public static final int subtitleline_media = 0x7f090bf1;

  public static final int supportScrollUp = 0x7f090bf2;

  public static final int surface_container = 0x7f090bf3;

  public static final int svMenu = 0x7f090bf4;

  public static final int svPlayer = 0x7f090bf5;

  public static final int sv_sticker = 0x7f090bf6;

  public static final int sv_subtitle = 0x7f090bf7;

  public static final int sv_temp = 0x7f090bf8;

  public static final int swAERepeat = 0x7f090bf9;

  public static final int swAudioTip = 0x7f090bfa;

  public static final int swFloatWind = 0x7f090bfb;

  public static final int swPaint = 0x7f090bfc;

  public static final int swShot = 0x7f090bfd;

  public static final int sw_clear = 0x7f090bfe;

  public static final int sw_clears = 0x7f090bff;

  /**
   * Between sw_clears (0x7f090bff) and sw_cutout (0x7f090c00), the low digits carry from bff to
   * c00. The +1 step holds here too, with no gap.
   */
  public static final int sw_cutout = 0x7f090c00;

  public static final int sw_narrator = 0x7f090c01;

  public static final int swipe = 0x7f090c02;

  public static final int swipe_ae = 0x7f090c03;

  public static final int swipe_inscription = 0x7f090c04;

  public static final int swipe_sound = 0x7f090c05;

  public static final int switchGyroscope = 0x7f090c06;

  public static final int switchVR = 0x7f090c07;

  public static final int swpRefresh = 0x7f090c08;

  /**
   * tabMode is 0x7f090c09. Counting from the first field, that is position 3081 - 2775 = 306,
   * which matches field number 307.
   */
  public static final int tabMode = 0x7f090c09;

  public static final int tag_accessibility_actions = 0x7f090c0a;

  public static final int tag_accessibility_clickable_spans = 0x7f090c0b;

  public static final int tag_accessibility_heading = 0x7f090c0c;

  public static final int tag_accessibility_pane_title = 0x7f090c0d;

  public static final int tag_on_apply_window_listener = 0x7f090c0e;

  public static final int tag_on_receive_content_listener = 0x7f090c0f;

  public static final int tag_on_receive_content_mime_types = 0x7f090c10;

  public static final int tag_screen_reader_focusable = 0x7f090c11;

  public static final int tag_state_description = 0x7f090c12;

  public static final int tag_transition_group = 0x7f090c13;

  public static final int tag_unhandled_key_event_manager = 0x7f090c14;

  public static final int tag_unhandled_key_listeners = 0x7f090c15;

  public static final int tag_window_insets_animation_callback = 0x7f090c16;

  public static final int taskClose = 0x7f090c17;

  public static final int taskLoading = 0x7f090c18;

  public static final int taskName = 0x7f090c19;

  public static final int tb = 0x7f090c1a;

  public static final int tb_device_playback = 0x7f090c1b;

  public static final int tb_export_select = 0x7f090c1c;

  public static final int tb_find_password = 0x7f090c1d;

  public static final int tb_local_photo_fragment = 0x7f090c1e;

  public static final int tb_login = 0x7f090c1f;

  public static final int tb_mine_fragment = 0x7f090c20;

  public static final int tb_photo_fragment = 0x7f090c21;

  public static final int tb_point_task_fragment = 0x7f090c22;

  public static final int tb_register = 0x7f090c23;

  public static final int temp = 0x7f090c24;

  public static final int template_sort = 0x7f090c25;

  public static final int templatefragment = 0x7f090c26;

  public static final int text = 0x7f090c27;

  /**
   * text2 comes before textAlignCenter because '2' (0x32) is lower than 'A' (0x41). Digits sort
   * below every letter and below '_'.
   */
  public static final int text2 = 0x7f090c28;

  public static final int textAlignCenter = 0x7f090c29;

  public static final int textAlignLeft = 0x7f090c2a;

  public static final int textAlignRight = 0x7f090c2b;

  public static final int textContent = 0x7f090c2c;

  public static final int textEnd = 0x7f090c2d;

  public static final int textLayout = 0x7f090c2e;

  public static final int textSpacerNoButtons = 0x7f090c2f;

  public static final int textSpacerNoTitle = 0x7f090c30;

  public static final int textStart = 0x7f090c31;

  public static final int textTop = 0x7f090c32;

  /**
   * text_color_picker comes only after textTop and the other uppercase-suffixed text names,
   * because '_' is higher than every uppercase letter.
   */
  public static final int text_color_picker = 0x7f090c33;

  public static final int text_input_end_icon = 0x7f090c34;

  public static final int text_input_error_icon = 0x7f090c35;

  public static final int text_input_start_icon = 0x7f090c36;

  public static final int text_select_view = 0x7f090c37;

  public static final int textinput_counter = 0x7f090c38;

  public static final int textinput_error = 0x7f090c39;

  public static final int textinput_helper_text = 0x7f090c3a;

  public static final int textinput_placeholder = 0x7f090c3b;

  public static final int textinput_prefix_text = 0x7f090c3c;

  public static final int textinput_suffix_text = 0x7f090c3d;

  public static final int theFrame = 0x7f090c3e;

  public static final int thelocation = 0x7f090c3f;

  public static final int third = 0x7f090c40;

  public static final int thumb = 0x7f090c41;

  public static final int thumbImage = 0x7f090c42;

  public static final int thumbnail = 0x7f090c43;

  public static final int thumbnail2 = 0x7f090c44;

  public static final int tick = 0x7f090c45;

  public static final int time = 0x7f090c46;

  public static final int timeSeekBar = 0x7f090c47;

  public static final int time_view = 0x7f090c48;

  public static final int timeline = 0x7f090c49;

  public static final int timeline_media = 0x7f090c4a;

  public static final int tipTextView = 0x7f090c4b;

  public static final int title = 0x7f090c4c;

  public static final int titleDividerNoCustom = 0x7f090c4d;

  public static final int title_line = 0x7f090c4e;

  public static final int title_template = 0x7f090c4f;

  public static final int titlebar_layout = 0x7f090c50;

  /**
   * The tmp names run in this order: plain tmp, then the digit suffixes tmp1 to tmp3, then tmpBar
   * and tmpView, then tmp_menu. This follows the order digits, uppercase, underscore.
   */
  public static final int tmp = 0x7f090c51;

  public static final int tmp1 = 0x7f090c52;

  public static final int tmp2 = 0x7f090c53;

  public static final int tmp3 = 0x7f090c54;

  public static final int tmpBar = 0x7f090c55;

  public static final int tmpView = 0x7f090c56;

  public static final int tmp_menu = 0x7f090c57;

  public static final int toggle = 0x7f090c58;

  public static final int toneSeparationView = 0x7f090c59;

  public static final int top = 0x7f090c5a;

  public static final int topPanel = 0x7f090c5b;

  public static final int total = 0x7f090c5c;

  public static final int touch_outside = 0x7f090c5d;

  public static final int transitionLayout = 0x7f090c5e;

  public static final int transitionToEnd = 0x7f090c5f;

  public static final int transitionToStart = 0x7f090c60;

  public static final int transition_current_scene = 0x7f090c61;

  public static final int transition_item_icon = 0x7f090c62;

  public static final int transition_item_text = 0x7f090c63;

  public static final int transition_layout_save = 0x7f090c64;

  public static final int transition_position = 0x7f090c65;

  public static final int transition_scene_layoutid_cache = 0x7f090c66;

  public static final int transition_transform = 0x7f090c67;

  public static final int triangle = 0x7f090c68;

  public static final int trimWave = 0x7f090c69;

  public static final int trim_long = 0x7f090c6a;

  public static final int trim_menu_group = 0x7f090c6b;

  public static final int trim_shot = 0x7f090c6c;

  public static final int ttf_img = 0x7f090c6d;

  public static final int ttf_pbar = 0x7f090c6e;

  public static final int ttf_state = 0x7f090c6f;

  public static final int ttf_tv = 0x7f090c70;

  public static final int ttsLayout = 0x7f090c71;

  /**
   * tv0 comes first among the tv names because '0' is the lowest digit. The resolution names that
   * follow are ordered by their first digit, not by numeric size.
   */
  public static final int tv0 = 0x7f090c72;

  public static final int tv1080p = 0x7f090c73;

  public static final int tv480p = 0x7f090c74;

  public static final int tv720p = 0x7f090c75;

  /**
   * tvAddImage comes after tv720p because '7' (0x37) is lower than 'A' (0x41). From here to the
   * end, every name continues the tv prefix with an uppercase letter.
   */
  public static final int tvAddImage = 0x7f090c76;

  public static final int tvAddMaterial = 0x7f090c77;

  public static final int tvAddPicture = 0x7f090c78;

  public static final int tvAddProgress = 0x7f090c79;

  public static final int tvAddSticker = 0x7f090c7a;

  public static final int tvAddTemplate = 0x7f090c7b;

  public static final int tvAddText = 0x7f090c7c;

  public static final int tvAddTime = 0x7f090c7d;

  public static final int tvAddTransition = 0x7f090c7e;

  public static final int tvAddVideo = 0x7f090c7f;

  public static final int tvAdded = 0x7f090c80;

  public static final int tvAdjustLeft = 0x7f090c81;

  public static final int tvAdjustRight = 0x7f090c82;

  public static final int tvAlpha = 0x7f090c83;

  public static final int tvAnchor = 0x7f090c84;

  public static final int tvAnchorExt = 0x7f090c85;

  public static final int tvAudio = 0x7f090c86;

  public static final int tvAudioType = 0x7f090c87;

  public static final int tvAudioValue = 0x7f090c88;

  public static final int tvAuthor = 0x7f090c89;

  public static final int tvBack = 0x7f090c8a;

  public static final int tvBand = 0x7f090c8b;

  public static final int tvBeats = 0x7f090c8c;

  public static final int tvBeautify = 0x7f090c8d;

  public static final int tvBg = 0x7f090c8e;

  public static final int tvBlend = 0x7f090c8f;

  public static final int tvBorder = 0x7f090c90;

  public static final int tvBorderValue = 0x7f090c91;

  public static final int tvBottomTitle = 0x7f090c92;

  public static final int tvBucketItem = 0x7f090c93;

  public static final int tvCancel = 0x7f090c94;

  public static final int tvChangePaint = 0x7f090c95;

  public static final int tvClearSound = 0x7f090c96;

  public static final int tvColor = 0x7f090c97;

  public static final int tvColorAlphaPercent = 0x7f090c98;

  public static final int tvCopy = 0x7f090c99;

  public static final int tvCountDown = 0x7f090c9a;

  public static final int tvCoverCropTips = 0x7f090c9b;

  public static final int tvCrop = 0x7f090c9c;

  public static final int tvCurTime = 0x7f090c9d;

  public static final int tvDefault = 0x7f090c9e;

  public static final int tvDelete = 0x7f090c9f;

  public static final int tvDialogItem = 0x7f090ca0;

  public static final int tvDirName = 0x7f090ca1;

  public static final int tvDirNum = 0x7f090ca2;

  public static final int tvDuration = 0x7f090ca3;

  public static final int tvDurationValue = 0x7f090ca4;

  public static final int tvEdit = 0x7f090ca5;

  public static final int tvEditorCurrentPos = 0x7f090ca6;

  public static final int tvEditorDuration = 0x7f090ca7;

  public static final int tvEffectTitle = 0x7f090ca8;

  public static final int tvEffectValue = 0x7f090ca9;

  /**
   * tvEnd holds the largest value, 0x7f090caa. The run covers 0xcaa - 0xad7 + 1 = 3242 - 2775 + 1
   * = 468 values, one per field. A new field placed in name order inside the run would force every
   * later value up by one to keep the run gap-free and in name order.
   */
  public static final int tvEnd = 0x7f090caa;
}
