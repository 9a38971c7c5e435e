/*
 * Holds integer identifiers for string entries, one public static final int field per name, with
 * no methods and no state beyond these constants. Code elsewhere names a field, such as
 * export_success, to get its number. In the shown fields, numbers rise in the same order as the
 * names sorted by character code, from 2131820991 up to 2131821431, so no two fields share a
 * value. Every initializer is a plain literal, so each field is a compile-time constant: javac
 * copies the number into any class that reads it, and a changed value reaches only callers that
 * are recompiled.
 */
package com.altavan.akasodv.mine;

/**
 * Declared final, so no subclass can add or shadow entries. No constructor is written, so Java
 * supplies a public no-argument one, but an instance would carry nothing because every member is
 * static.
 */
public final class R$string {
  public static final int edit_menu_out = 2131820991;

  /**
   * edit_menu_panorama is edit_menu_out plus 1 because "out" sorts just before "panorama".
   * Inserting a name between them in sort order would push one of them to another number, so
   * compare against the field, never against the literal.
   */
  public static final int edit_menu_panorama = 2131820992;

  public static final int edit_menu_particle = 2131820993;

  public static final int edit_menu_picture_effects = 2131820994;

  public static final int edit_menu_picture_effects_add = 2131820995;

  /**
   * edit_menu_pip, edit_menu_pip_switch and edit_menu_pip_text take 2131820996 to 2131820998. The
   * bare name is a prefix of the other two, so it sorts first and gets the lowest number.
   */
  public static final int edit_menu_pip = 2131820996;

  public static final int edit_menu_pip_switch = 2131820997;

  public static final int edit_menu_pip_text = 2131820998;

  public static final int edit_menu_planted_point = 2131820999;

  public static final int edit_menu_proportion = 2131821000;

  public static final int edit_menu_record = 2131821001;

  public static final int edit_menu_replace = 2131821002;

  public static final int edit_menu_role = 2131821003;

  public static final int edit_menu_rotate = 2131821004;

  public static final int edit_menu_segment_person = 2131821005;

  public static final int edit_menu_segment_person_un = 2131821006;

  public static final int edit_menu_segment_reverse = 2131821007;

  /**
   * edit_menu_segment_reverse_limit (2131821008) falls between edit_menu_segment_reverse
   * (2131821007) and edit_menu_segment_reverse_un (2131821009), because 'l' sorts before 'u' and a
   * name that is a prefix sorts first.
   */
  public static final int edit_menu_segment_reverse_limit = 2131821008;

  public static final int edit_menu_segment_reverse_un = 2131821009;

  public static final int edit_menu_shelter_from = 2131821010;

  public static final int edit_menu_sound_effects = 2131821011;

  /**
   * The three edit_menu_speed fields run 2131821012 to 2131821014 in the order bare,
   * _conventional, _curve, following the sort order of their suffixes.
   */
  public static final int edit_menu_speed = 2131821012;

  public static final int edit_menu_speed_conventional = 2131821013;

  public static final int edit_menu_speed_curve = 2131821014;

  public static final int edit_menu_split = 2131821015;

  public static final int edit_menu_sticker = 2131821016;

  public static final int edit_menu_sticker_anim = 2131821017;

  public static final int edit_menu_subtitle_template = 2131821018;

  public static final int edit_menu_subtitle_template_add = 2131821019;

  public static final int edit_menu_switch_spindle = 2131821020;

  public static final int edit_menu_text = 2131821021;

  public static final int edit_menu_theme = 2131821022;

  public static final int edit_menu_unified_setting = 2131821023;

  public static final int edit_menu_upside_down = 2131821024;

  public static final int edit_menu_voice_changer = 2131821025;

  public static final int edit_menu_volume = 2131821026;

  public static final int edit_menu_watermark = 2131821027;

  public static final int edit_menu_watermark_add = 2131821028;

  public static final int edit_menu_watermark_delete = 2131821029;

  public static final int edit_menu_watermark_delete_add = 2131821030;

  /**
   * edit_name (2131821031) comes right after edit_menu_watermark_delete_add (2131821030) because
   * 'm' sorts before 'n' at the sixth character.
   */
  public static final int edit_name = 2131821031;

  public static final int edit_names = 2131821032;

  public static final int edit_num = 2131821033;

  public static final int edit_reduction = 2131821034;

  public static final int edit_segment_person_loading = 2131821035;

  public static final int edit_segment_revoke = 2131821036;

  /**
   * Callers reach a constant only by this exact identifier. Renaming it means changing every
   * reference to it, and javac rejects any reference that is left behind.
   */
  public static final int edit_segment_revserse_loading = 2131821037;

  public static final int edit_type_prompt = 2131821038;

  public static final int edit_undo = 2131821039;

  /**
   * effcet_time (2131821040) sorts before effect (2131821041) because the fourth characters
   * compare 'c' before 'e'.
   */
  public static final int effcet_time = 2131821040;

  public static final int effect = 2131821041;

  public static final int effect_dingge_error = 2131821042;

  public static final int effect_filter_revoke = 2131821043;

  public static final int effect_time_repeat = 2131821044;

  public static final int effect_time_slow = 2131821045;

  /**
   * email and email_register hold consecutive numbers, 2131821046 and 2131821047. Because they are
   * constant variables, both can serve as case labels in an int switch, and their values are
   * distinct, so such a switch compiles.
   */
  public static final int email = 2131821046;

  public static final int email_register = 2131821047;

  public static final int emergence = 2131821048;

  public static final int empty = 2131821049;

  public static final int en = 2131821050;

  public static final int enhanced = 2131821051;

  /**
   * The error_ run goes from 2131821052 to 2131821069 without a gap, 18 fields on 18 numbers.
   */
  public static final int error_a11y_label = 2131821052;

  public static final int error_code = 2131821053;

  public static final int error_copy_no = 2131821054;

  public static final int error_delete_only = 2131821055;

  public static final int error_format = 2131821056;

  public static final int error_freeze_failure = 2131821057;

  public static final int error_freeze_no = 2131821058;

  public static final int error_icon_content_description = 2131821059;

  public static final int error_identify_lyrics_no = 2131821060;

  public static final int error_locking = 2131821061;

  public static final int error_music_none = 2131821062;

  public static final int error_parsing = 2131821063;

  public static final int error_record_audio_retry = 2131821064;

  public static final int error_scene_none = 2131821065;

  public static final int error_split_error_1 = 2131821066;

  public static final int error_split_no = 2131821067;

  public static final int error_switch = 2131821068;

  public static final int error_type = 2131821069;

  /**
   * es, ev and exit hold 2131821070, 2131821071 and 2131821073. No shown field uses 2131821072, so
   * code must never step from one identifier to the next by adding 1.
   */
  public static final int es = 2131821070;

  public static final int ev = 2131821071;

  public static final int exit = 2131821073;

  public static final int exit_black_screen = 2131821074;

  /**
   * expand is 2131821075 and export is 2131821077, so 2131821076 is skipped as well.
   */
  public static final int expand = 2131821075;

  /**
   * From here to export_with_draft, 27 fields occupy the 27 numbers 2131821077 to 2131821103 with
   * no gap.
   */
  public static final int export = 2131821077;

  /**
   * exportFailed sorts before export_canceled because uppercase 'F' (code 70) comes before '_'
   * (code 95). It and export_failed (2131821083) are separate fields with different values, so
   * swapping one for the other selects a different entry.
   */
  public static final int exportFailed = 2131821078;

  public static final int export_canceled = 2131821079;

  public static final int export_cover = 2131821080;

  public static final int export_direct = 2131821081;

  public static final int export_duration_limit = 2131821082;

  /**
   * export_failed and the two export_failed_ fields after it take 2131821083 to 2131821085. Each
   * extended name sorts after the bare name it begins with.
   */
  public static final int export_failed = 2131821083;

  public static final int export_failed_by_appverify = 2131821084;

  public static final int export_failed_no_free_space = 2131821085;

  public static final int export_file_size = 2131821086;

  public static final int export_file_size_about = 2131821087;

  public static final int export_format = 2131821088;

  public static final int export_fps = 2131821089;

  public static final int export_fps_tips = 2131821090;

  public static final int export_grade = 2131821091;

  public static final int export_music = 2131821092;

  public static final int export_pop_content = 2131821093;

  public static final int export_pop_title = 2131821094;

  public static final int export_preview = 2131821095;

  public static final int export_size = 2131821096;

  public static final int export_size_tips = 2131821097;

  public static final int export_success = 2131821098;

  public static final int export_template = 2131821099;

  public static final int export_title = 2131821100;

  public static final int export_titps = 2131821101;

  public static final int export_video_format = 2131821102;

  public static final int export_with_draft = 2131821103;

  /**
   * exporting (2131821104) follows export_with_draft (2131821103) because, once the common prefix
   * "export" ends, '_' (95) sorts before 'i' (105).
   */
  public static final int exporting = 2131821104;

  public static final int exporting_md5 = 2131821105;

  public static final int exporting_not_exit = 2131821106;

  public static final int exposed_dropdown_menu_content_description = 2131821107;

  public static final int expried = 2131821108;

  public static final int expried_date = 2131821109;

  public static final int expried_rule = 2131821110;

  public static final int expried_rule_1 = 2131821111;

  public static final int external_mic = 2131821112;

  public static final int extract_music = 2131821113;

  /**
   * The two fab_transformation_ fields differ only in "scrim" and "sheet". 'c' sorts before 'h',
   * so the scrim field takes the lower number, 2131821114.
   */
  public static final int fab_transformation_scrim_behavior = 2131821114;

  public static final int fab_transformation_sheet_behavior = 2131821115;

  public static final int factory_reset = 2131821116;

  public static final int fast = 2131821117;

  public static final int fast_export = 2131821118;

  public static final int feed_back = 2131821119;

  public static final int file_info = 2131821120;

  public static final int file_name = 2131821121;

  public static final int file_not_found = 2131821122;

  public static final int filter = 2131821123;

  public static final int filter_apply_to_all = 2131821124;

  /**
   * The fifteen filter_config_ fields run 2131821125 to 2131821139 in alphabetical order of their
   * suffixes, from brightness to vignette.
   */
  public static final int filter_config_brightness = 2131821125;

  public static final int filter_config_contrast = 2131821126;

  public static final int filter_config_curve = 2131821127;

  public static final int filter_config_exposure = 2131821128;

  public static final int filter_config_fade = 2131821129;

  public static final int filter_config_graininess = 2131821130;

  public static final int filter_config_highlight = 2131821131;

  public static final int filter_config_hsl = 2131821132;

  public static final int filter_config_light_sensation = 2131821133;

  public static final int filter_config_saturation = 2131821134;

  public static final int filter_config_sharpness = 2131821135;

  public static final int filter_config_temperature = 2131821136;

  public static final int filter_config_tint = 2131821137;

  public static final int filter_config_tone_separation = 2131821138;

  public static final int filter_config_vignette = 2131821139;

  public static final int find_pwd = 2131821140;

  public static final int finish = 2131821141;

  public static final int fix_video = 2131821142;

  public static final int fixed_short = 2131821143;

  public static final int float_bg_button_dialog = 2131821144;

  public static final int float_button_dialog = 2131821145;

  public static final int float_sr_camera_error = 2131821146;

  public static final int float_sr_camera_ondisconnected = 2131821147;

  public static final int float_wind = 2131821148;

  public static final int forget_pwd = 2131821149;

  /**
   * format_264 and format_265 sort by digit code, giving 2131821150 and 2131821151. format_sd
   * follows at 2131821152 because digits sort before letters.
   */
  public static final int format_264 = 2131821150;

  public static final int format_265 = 2131821151;

  public static final int format_sd = 2131821152;

  public static final int fr = 2131821153;

  /**
   * The seven fu_ fields hold the contiguous numbers 2131821154 to 2131821160.
   */
  public static final int fu_bigeye = 2131821154;

  public static final int fu_blue = 2131821155;

  public static final int fu_detail = 2131821156;

  public static final int fu_facelift = 2131821157;

  public static final int fu_five_senses = 2131821158;

  public static final int fu_ruddy = 2131821159;

  public static final int fu_whitening = 2131821160;

  public static final int full_size = 2131821161;

  public static final int function = 2131821162;

  public static final int gentle_woman_voic = 2131821163;

  public static final int get_intergral = 2131821164;

  public static final int get_v_code = 2131821165;

  public static final int girl_voic = 2131821166;

  /**
   * give_up is 2131821167 and global is 2131821169. 2131821168 is unused here, the third
   * single-step gap.
   */
  public static final int give_up = 2131821167;

  public static final int global = 2131821169;

  public static final int go_setting = 2131821170;

  public static final int graffiti = 2131821171;

  public static final int gravity_sensor = 2131821172;

  public static final int green_screen = 2131821173;

  public static final int group = 2131821174;

  public static final int group_cancel = 2131821175;

  public static final int group_info = 2131821176;

  public static final int group_none = 2131821177;

  public static final int group_num = 2131821178;

  public static final int group_prompt_1 = 2131821179;

  public static final int group_prompt_2 = 2131821180;

  public static final int guide_open_wifi = 2131821181;

  public static final int gyroscope = 2131821182;

  public static final int hand_connect = 2131821183;

  public static final int hdr = 2131821184;

  public static final int head_img = 2131821185;

  public static final int hello_blank_fragment = 2131821186;

  public static final int hide_bottom_view_on_scroll_behavior = 2131821187;

  public static final int high = 2131821188;

  public static final int highlights = 2131821189;

  public static final int hint_type = 2131821190;

  public static final int history_recently = 2131821191;

  public static final int history_record = 2131821192;

  public static final int histroymusic = 2131821193;

  /**
   * The six hms_ fields run 2131821194 to 2131821199 without a gap.
   */
  public static final int hms_apk_not_installed_hints = 2131821194;

  public static final int hms_bindfaildlg_message = 2131821195;

  public static final int hms_bindfaildlg_title = 2131821196;

  public static final int hms_confirm = 2131821197;

  public static final int hms_is_spoof = 2131821198;

  public static final int hms_spoof_hints = 2131821199;

  public static final int hobby = 2131821200;

  /**
   * holdPitch (2131821201) comes after hobby (2131821200) because 'b' sorts before 'l'. The
   * uppercase 'P' only matters when two names share everything before it.
   */
  public static final int holdPitch = 2131821201;

  public static final int icon_content_description = 2131821202;

  public static final int ijkplayer_dummy = 2131821203;

  public static final int image_format = 2131821204;

  public static final int image_quality = 2131821205;

  public static final int image_selected = 2131821206;

  public static final int import_compress = 2131821207;

  public static final int import_compress_multiple = 2131821208;

  public static final int import_compressed = 2131821209;

  public static final int import_info = 2131821210;

  public static final int import_info_photo_only = 2131821211;

  public static final int import_info_video_only = 2131821212;

  /**
   * import_music is 2131821213 and indicator_color_error is 2131821216, so two numbers, 2131821214
   * and 2131821215, are skipped.
   */
  public static final int import_music = 2131821213;

  public static final int indicator_color_error = 2131821216;

  public static final int input_content_no_null = 2131821217;

  public static final int input_feed_content_null = 2131821218;

  public static final int input_introduction = 2131821219;

  public static final int input_mail_please = 2131821220;

  public static final int input_phone_num = 2131821221;

  public static final int input_pwd_again = 2131821222;

  public static final int input_think = 2131821223;

  public static final int integral = 2131821224;

  public static final int integral_details = 2131821225;

  public static final int integral_order = 2131821226;

  public static final int internal_music = 2131821227;

  public static final int interval = 2131821228;

  public static final int introducion = 2131821229;

  public static final int inverse = 2131821230;

  /**
   * isDrafting (2131821231) sorts before is_delete (2131821232) since 'D' (68) precedes '_' (95).
   * isloading (2131821235) comes after is_reset_device since '_' precedes 'l' (108).
   */
  public static final int isDrafting = 2131821231;

  public static final int is_delete = 2131821232;

  public static final int is_format_sd = 2131821233;

  public static final int is_reset_device = 2131821234;

  public static final int isloading = 2131821235;

  public static final int iso = 2131821236;

  public static final int it = 2131821237;

  public static final int item_view_role_description = 2131821238;

  public static final int jg_paizhao = 2131821239;

  public static final int jg_time = 2131821240;

  public static final int jp = 2131821241;

  public static final int jump_ad = 2131821242;

  /**
   * The three just_only_one_ fields are ordered image, scene, video and numbered 2131821243 to
   * 2131821245.
   */
  public static final int just_only_one_image = 2131821243;

  public static final int just_only_one_scene = 2131821244;

  public static final int just_only_one_video = 2131821245;

  public static final int kadian_num = 2131821246;

  public static final int keep_export = 2131821247;

  public static final int language_setting = 2131821248;

  public static final int lapse_video = 2131821249;

  public static final int left = 2131821250;

  public static final int light_frequency = 2131821251;

  public static final int limit_none = 2131821252;

  public static final int limit_picture = 2131821253;

  public static final int limit_video = 2131821254;

  public static final int line_spacing = 2131821255;

  public static final int livecamera_record_switch_filter_failed = 2131821256;

  public static final int load_http_failed = 2131821257;

  public static final int loading = 2131821258;

  public static final int loading_error = 2131821259;

  public static final int local = 2131821260;

  public static final int local_draft = 2131821261;

  public static final int local_draft_template = 2131821262;

  public static final int local_music = 2131821263;

  public static final int local_music_none = 2131821264;

  public static final int local_search_music_none = 2131821265;

  public static final int local_video = 2131821266;

  public static final int local_voice_music = 2131821267;

  public static final int localmusic = 2131821268;

  public static final int lock_orientation = 2131821269;

  public static final int locking = 2131821270;

  public static final int locking_angle = 2131821271;

  public static final int locking_angle_prompt = 2131821272;

  public static final int locking_size = 2131821273;

  public static final int locking_size_prompt = 2131821274;

  /**
   * The login run and logout fields lie on 2131821275 to 2131821280. login_out and logout are
   * different identifiers with different numbers, 2131821277 and 2131821280.
   */
  public static final int login = 2131821275;

  public static final int login_agree = 2131821276;

  public static final int login_out = 2131821277;

  public static final int login_success = 2131821278;

  public static final int logout = 2131821279;

  public static final int logout_success = 2131821280;

  public static final int loli_voic = 2131821281;

  public static final int long_s = 2131821282;

  public static final int look_details = 2131821283;

  public static final int looper = 2131821284;

  public static final int low = 2131821285;

  public static final int low_battery = 2131821286;

  public static final int low_sd = 2131821287;

  /**
   * m3_ names sort before m_short_mv because '3' (51) comes before '_' (95). That places this run,
   * 2131821288 onward, ahead of m_short_mv at 2131821304.
   */
  public static final int m3_exceed_max_badge_text_suffix = 2131821288;

  public static final int m3_ref_typeface_brand_medium = 2131821289;

  public static final int m3_ref_typeface_brand_regular = 2131821290;

  public static final int m3_ref_typeface_plain_medium = 2131821291;

  public static final int m3_ref_typeface_plain_regular = 2131821292;

  /**
   * The eleven m3_sys_motion_easing_ fields take 2131821293 to 2131821303. A bare name always
   * comes before its _accelerate and _decelerate variants.
   */
  public static final int m3_sys_motion_easing_emphasized = 2131821293;

  public static final int m3_sys_motion_easing_emphasized_accelerate = 2131821294;

  public static final int m3_sys_motion_easing_emphasized_decelerate = 2131821295;

  public static final int m3_sys_motion_easing_emphasized_path_data = 2131821296;

  public static final int m3_sys_motion_easing_legacy = 2131821297;

  public static final int m3_sys_motion_easing_legacy_accelerate = 2131821298;

  public static final int m3_sys_motion_easing_legacy_decelerate = 2131821299;

  public static final int m3_sys_motion_easing_linear = 2131821300;

  public static final int m3_sys_motion_easing_standard = 2131821301;

  public static final int m3_sys_motion_easing_standard_accelerate = 2131821302;

  public static final int m3_sys_motion_easing_standard_decelerate = 2131821303;

  /**
   * m_short_mv sits after the m3_ run and before magnetic_man_voic (2131821306) because '_' (95)
   * sorts before 'a' (97).
   */
  public static final int m_short_mv = 2131821304;

  public static final int m_short_mv_no_line = 2131821305;

  public static final int magnetic_man_voic = 2131821306;

  public static final int main_clip = 2131821307;

  public static final int main_home = 2131821308;

  public static final int main_mind = 2131821309;

  public static final int main_photo = 2131821310;

  public static final int main_save_draft = 2131821311;

  public static final int man = 2131821312;

  public static final int mark_alpha = 2131821313;

  public static final int mask = 2131821314;

  public static final int mask_circle = 2131821315;

  public static final int mask_line = 2131821316;

  public static final int mask_love = 2131821317;

  public static final int mask_parallel = 2131821318;

  public static final int mask_polygon = 2131821319;

  public static final int mask_portrait = 2131821320;

  public static final int mask_rectangle = 2131821321;

  public static final int mask_star = 2131821322;

  /**
   * The material_ run holds 23 fields on 23 contiguous numbers, 2131821323 to 2131821345.
   * material_library lands at 2131821328, between the hour and minute fields, purely by sort
   * order.
   */
  public static final int material_clock_display_divider = 2131821323;

  public static final int material_clock_toggle_content_description = 2131821324;

  public static final int material_hour_24h_suffix = 2131821325;

  public static final int material_hour_selection = 2131821326;

  public static final int material_hour_suffix = 2131821327;

  public static final int material_library = 2131821328;

  public static final int material_minute_selection = 2131821329;

  public static final int material_minute_suffix = 2131821330;

  public static final int material_motion_easing_accelerated = 2131821331;

  public static final int material_motion_easing_decelerated = 2131821332;

  public static final int material_motion_easing_emphasized = 2131821333;

  public static final int material_motion_easing_linear = 2131821334;

  public static final int material_motion_easing_standard = 2131821335;

  public static final int material_slider_range_end = 2131821336;

  public static final int material_slider_range_start = 2131821337;

  public static final int material_slider_value = 2131821338;

  public static final int material_timepicker_am = 2131821339;

  public static final int material_timepicker_clock_mode_description = 2131821340;

  public static final int material_timepicker_hour = 2131821341;

  public static final int material_timepicker_minute = 2131821342;

  public static final int material_timepicker_pm = 2131821343;

  public static final int material_timepicker_select_time = 2131821344;

  public static final int material_timepicker_text_input_mode_description = 2131821345;

  public static final int matting_music = 2131821346;

  public static final int media = 2131821347;

  public static final int media_info = 2131821348;

  public static final int media_info_num = 2131821349;

  public static final int media_not_found = 2131821350;

  public static final int media_select = 2131821351;

  public static final int media_selected = 2131821352;

  public static final int media_time_prompt = 2131821353;

  public static final int media_un_exceed_num = 2131821354;

  public static final int media_volume = 2131821355;

  public static final int medium = 2131821356;

  public static final int metering = 2131821357;

  public static final int mid = 2131821358;

  public static final int middle = 2131821359;

  public static final int mine = 2131821360;

  public static final int mine_integral = 2131821361;

  public static final int mirror_hor = 2131821362;

  public static final int mirror_ver = 2131821363;

  /**
   * mixed_mode is 2131821364 and mobile_photo is 2131821371. The six values from 2131821365 to
   * 2131821370 are not used by any field here, the widest gap in this class.
   */
  public static final int mixed_mode = 2131821364;

  public static final int mobile_photo = 2131821371;

  public static final int more_orientation = 2131821372;

  public static final int more_setting = 2131821373;

  public static final int more_than_200 = 2131821374;

  public static final int mosaic = 2131821375;

  public static final int motionlapse_video = 2131821376;

  public static final int msg_notify = 2131821377;

  /**
   * The mtrl_ names come after msg_notify because 't' sorts after 's' at the second character.
   */
  public static final int mtrl_badge_numberless_content_description = 2131821378;

  public static final int mtrl_checkbox_button_icon_path_checked = 2131821379;

  public static final int mtrl_checkbox_button_icon_path_group_name = 2131821380;

  public static final int mtrl_checkbox_button_icon_path_indeterminate = 2131821381;

  public static final int mtrl_checkbox_button_icon_path_name = 2131821382;

  public static final int mtrl_checkbox_button_path_checked = 2131821383;

  public static final int mtrl_checkbox_button_path_group_name = 2131821384;

  public static final int mtrl_checkbox_button_path_name = 2131821385;

  public static final int mtrl_checkbox_button_path_unchecked = 2131821386;

  public static final int mtrl_checkbox_state_description_checked = 2131821387;

  public static final int mtrl_checkbox_state_description_indeterminate = 2131821388;

  public static final int mtrl_checkbox_state_description_unchecked = 2131821389;

  public static final int mtrl_chip_close_icon_content_description = 2131821390;

  public static final int mtrl_exceed_max_badge_number_content_description = 2131821391;

  public static final int mtrl_exceed_max_badge_number_suffix = 2131821392;

  /**
   * The thirty-seven mtrl_picker_ fields fill 2131821393 to 2131821429 with no gap.
   */
  public static final int mtrl_picker_a11y_next_month = 2131821393;

  public static final int mtrl_picker_a11y_prev_month = 2131821394;

  public static final int mtrl_picker_announce_current_range_selection = 2131821395;

  public static final int mtrl_picker_announce_current_selection = 2131821396;

  public static final int mtrl_picker_announce_current_selection_none = 2131821397;

  public static final int mtrl_picker_cancel = 2131821398;

  public static final int mtrl_picker_confirm = 2131821399;

  public static final int mtrl_picker_date_header_selected = 2131821400;

  public static final int mtrl_picker_date_header_title = 2131821401;

  public static final int mtrl_picker_date_header_unselected = 2131821402;

  public static final int mtrl_picker_day_of_week_column_header = 2131821403;

  public static final int mtrl_picker_end_date_description = 2131821404;

  public static final int mtrl_picker_invalid_format = 2131821405;

  public static final int mtrl_picker_invalid_format_example = 2131821406;

  public static final int mtrl_picker_invalid_format_use = 2131821407;

  public static final int mtrl_picker_invalid_range = 2131821408;

  public static final int mtrl_picker_navigate_to_current_year_description = 2131821409;

  public static final int mtrl_picker_navigate_to_year_description = 2131821410;

  public static final int mtrl_picker_out_of_range = 2131821411;

  public static final int mtrl_picker_range_header_only_end_selected = 2131821412;

  public static final int mtrl_picker_range_header_only_start_selected = 2131821413;

  public static final int mtrl_picker_range_header_selected = 2131821414;

  public static final int mtrl_picker_range_header_title = 2131821415;

  public static final int mtrl_picker_range_header_unselected = 2131821416;

  public static final int mtrl_picker_save = 2131821417;

  public static final int mtrl_picker_start_date_description = 2131821418;

  public static final int mtrl_picker_text_input_date_hint = 2131821419;

  public static final int mtrl_picker_text_input_date_range_end_hint = 2131821420;

  public static final int mtrl_picker_text_input_date_range_start_hint = 2131821421;

  public static final int mtrl_picker_text_input_day_abbr = 2131821422;

  public static final int mtrl_picker_text_input_month_abbr = 2131821423;

  public static final int mtrl_picker_text_input_year_abbr = 2131821424;

  public static final int mtrl_picker_today_description = 2131821425;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131821426;

  public static final int mtrl_picker_toggle_to_day_selection = 2131821427;

  public static final int mtrl_picker_toggle_to_text_input_mode = 2131821428;

  public static final int mtrl_picker_toggle_to_year_selection = 2131821429;

  /**
   * mtrl_switch_thumb_group_name (2131821430) precedes mtrl_switch_thumb_path_checked because 'g'
   * sorts before 'p'.
   */
  public static final int mtrl_switch_thumb_group_name = 2131821430;

  /**
   * 2131821431 is the highest value here and is below Integer.MAX_VALUE (2147483647) by 15662216.
   * All values are therefore positive, and signed int comparison matches their numeric order. The
   * span from 2131820991 covers 441 numbers, and 430 of them are used by these fields. The 11 left
   * over are exactly the gaps of 1, 1, 1, 2 and 6 noted above.
   */
  public static final int mtrl_switch_thumb_path_checked = 2131821431;
}
