/*
 * Gives each listed string resource an int identifier as a public static final field, so calling
 * code can name a string by a constant instead of looking it up by text. No method here reads or
 * changes these fields; callers hand a value to Android resource lookup, which resolves it at run
 * time. Every value keeps the same upper half, 0x7f11, and only the lower half grows, in step with
 * the ASCII order of the field names. Because each field is a constant expression, javac copies
 * its number into every class that uses it, so users must be recompiled along with any change
 * here.
 */
package com.altavan.akasodv.home;

/**
 * Declared final, so no class can extend it, and given no constructor, so javac supplies a public
 * no-argument one; an instance would carry nothing, as every member is static and is read through
 * the class name, for example R$string.export.
 */
public final class R$string {

	/**
	 * Lowest value in the class, 0x7f1101b8. Each later field is one above the field before it
	 * except at eleven skipped values noted below, so the 427 fields end at 0x7f11036d: 0x36d −
	 * 0x1b8 = 437, giving 438 possible values, less 11 skipped, which leaves 427.
	 */
	public static final int edit_menu_new_filter = 0x7f1101b8;

	/**
	 * Exactly one above edit_menu_new_filter because its name extends that name, and a name sorts
	 * right after any name that is its prefix; the _add entries here all sit next to their base,
	 * as edit_menu_new_pip at 0x7f1101ba and edit_menu_new_pip_add at 0x7f1101bb show.
	 */
	public static final int edit_menu_new_filter_add = 0x7f1101b9;

	public static final int edit_menu_new_pip = 0x7f1101ba;

	public static final int edit_menu_new_pip_add = 0x7f1101bb;

	public static final int edit_menu_new_sticker = 0x7f1101bc;

	public static final int edit_menu_new_text = 0x7f1101bd;

	public static final int edit_menu_noise = 0x7f1101be;

	public static final int edit_menu_out = 0x7f1101bf;

	public static final int edit_menu_panorama = 0x7f1101c0;

	public static final int edit_menu_particle = 0x7f1101c1;

	public static final int edit_menu_picture_effects = 0x7f1101c2;

	public static final int edit_menu_picture_effects_add = 0x7f1101c3;

	public static final int edit_menu_pip = 0x7f1101c4;

	public static final int edit_menu_pip_switch = 0x7f1101c5;

	public static final int edit_menu_pip_text = 0x7f1101c6;

	public static final int edit_menu_planted_point = 0x7f1101c7;

	public static final int edit_menu_proportion = 0x7f1101c8;

	public static final int edit_menu_record = 0x7f1101c9;

	public static final int edit_menu_replace = 0x7f1101ca;

	public static final int edit_menu_role = 0x7f1101cb;

	public static final int edit_menu_rotate = 0x7f1101cc;

	public static final int edit_menu_segment_person = 0x7f1101cd;

	/**
	 * The _un entry is one above edit_menu_segment_person, and in the reverse group that follows
	 * _limit comes before _un because 'l' sorts before 'u'; neighbours in this range differ by
	 * one, so no unused number lies between them.
	 */
	public static final int edit_menu_segment_person_un = 0x7f1101ce;

	public static final int edit_menu_segment_reverse = 0x7f1101cf;

	public static final int edit_menu_segment_reverse_limit = 0x7f1101d0;

	public static final int edit_menu_segment_reverse_un = 0x7f1101d1;

	public static final int edit_menu_shelter_from = 0x7f1101d2;

	public static final int edit_menu_sound_effects = 0x7f1101d3;

	public static final int edit_menu_speed = 0x7f1101d4;

	public static final int edit_menu_speed_conventional = 0x7f1101d5;

	public static final int edit_menu_speed_curve = 0x7f1101d6;

	public static final int edit_menu_split = 0x7f1101d7;

	public static final int edit_menu_sticker = 0x7f1101d8;

	public static final int edit_menu_sticker_anim = 0x7f1101d9;

	public static final int edit_menu_subtitle_template = 0x7f1101da;

	public static final int edit_menu_subtitle_template_add = 0x7f1101db;

	public static final int edit_menu_switch_spindle = 0x7f1101dc;

	public static final int edit_menu_text = 0x7f1101dd;

	public static final int edit_menu_theme = 0x7f1101de;

	public static final int edit_menu_unified_setting = 0x7f1101df;

	public static final int edit_menu_upside_down = 0x7f1101e0;

	public static final int edit_menu_voice_changer = 0x7f1101e1;

	public static final int edit_menu_volume = 0x7f1101e2;

	public static final int edit_menu_watermark = 0x7f1101e3;

	public static final int edit_menu_watermark_add = 0x7f1101e4;

	public static final int edit_menu_watermark_delete = 0x7f1101e5;

	public static final int edit_menu_watermark_delete_add = 0x7f1101e6;

	/**
	 * edit_name follows the last edit_menu_ entry, going from 0x7f1101e6 to 0x7f1101e7, because
	 * the sixth character decides the order and 'm' sorts before 'n'; the edit_menu_ fields
	 * declared here thus fill one unbroken block from 0x7f1101b8.
	 */
	public static final int edit_name = 0x7f1101e7;

	public static final int edit_names = 0x7f1101e8;

	public static final int edit_num = 0x7f1101e9;

	public static final int edit_reduction = 0x7f1101ea;

	public static final int edit_segment_person_loading = 0x7f1101eb;

	public static final int edit_segment_revoke = 0x7f1101ec;

	public static final int edit_segment_revserse_loading = 0x7f1101ed;

	public static final int edit_type_prompt = 0x7f1101ee;

	public static final int edit_undo = 0x7f1101ef;

	/**
	 * effcet_time falls between edit_undo (0x7f1101ef) and effect (0x7f1101f1): 'd' sorts before
	 * 'f' at the second character and 'c' before 'e' at the fourth, so placement follows spelling
	 * as written, not meaning.
	 */
	public static final int effcet_time = 0x7f1101f0;

	public static final int effect = 0x7f1101f1;

	public static final int effect_dingge_error = 0x7f1101f2;

	public static final int effect_filter_revoke = 0x7f1101f3;

	public static final int effect_time_repeat = 0x7f1101f4;

	public static final int effect_time_slow = 0x7f1101f5;

	public static final int email = 0x7f1101f6;

	public static final int email_register = 0x7f1101f7;

	public static final int emergence = 0x7f1101f8;

	public static final int empty = 0x7f1101f9;

	public static final int en = 0x7f1101fa;

	public static final int enhanced = 0x7f1101fb;

	/**
	 * The error_ fields run without a gap from 0x7f1101fc to 0x7f11020d, 18 values (0x20d − 0x1fc
	 * = 17, plus one), so each one's value equals 0x7f1101fc plus its position in that run.
	 */
	public static final int error_a11y_label = 0x7f1101fc;

	public static final int error_code = 0x7f1101fd;

	public static final int error_copy_no = 0x7f1101fe;

	public static final int error_delete_only = 0x7f1101ff;

	public static final int error_format = 0x7f110200;

	public static final int error_freeze_failure = 0x7f110201;

	public static final int error_freeze_no = 0x7f110202;

	public static final int error_icon_content_description = 0x7f110203;

	public static final int error_identify_lyrics_no = 0x7f110204;

	public static final int error_locking = 0x7f110205;

	public static final int error_music_none = 0x7f110206;

	public static final int error_parsing = 0x7f110207;

	public static final int error_record_audio_retry = 0x7f110208;

	public static final int error_scene_none = 0x7f110209;

	public static final int error_split_error_1 = 0x7f11020a;

	public static final int error_split_no = 0x7f11020b;

	public static final int error_switch = 0x7f11020c;

	public static final int error_type = 0x7f11020d;

	public static final int es = 0x7f11020e;

	public static final int ev = 0x7f11020f;

	/**
	 * exit holds 0x7f110211, and no field holds 0x7f110210, so the step from the field above is
	 * two. Code that walks IDs by adding one, or that derives an ID from an index, would reach a
	 * value this class does not declare.
	 */
	public static final int exit = 0x7f110211;

	public static final int exit_black_screen = 0x7f110212;

	public static final int expand = 0x7f110213;

	/**
	 * export is 0x7f110215 and expand is 0x7f110213, so 0x7f110214 has no field either; together
	 * with 0x7f110210 these are the first two of the eleven skipped values.
	 */
	public static final int export = 0x7f110215;

	/**
	 * exportFailed (0x7f110216) and export_failed (0x7f11021b) are separate fields with separate
	 * values; 'F' is 0x46 and '_' is 0x5f in ASCII, so the capitalised name sorts ahead of every
	 * export_ name, and picking one for the other resolves a different resource.
	 */
	public static final int exportFailed = 0x7f110216;

	public static final int export_canceled = 0x7f110217;

	public static final int export_cover = 0x7f110218;

	public static final int export_direct = 0x7f110219;

	public static final int export_duration_limit = 0x7f11021a;

	public static final int export_failed = 0x7f11021b;

	public static final int export_failed_by_appverify = 0x7f11021c;

	public static final int export_failed_no_free_space = 0x7f11021d;

	public static final int export_file_size = 0x7f11021e;

	public static final int export_file_size_about = 0x7f11021f;

	public static final int export_format = 0x7f110220;

	public static final int export_fps = 0x7f110221;

	public static final int export_fps_tips = 0x7f110222;

	public static final int export_grade = 0x7f110223;

	public static final int export_music = 0x7f110224;

	public static final int export_pop_content = 0x7f110225;

	public static final int export_pop_title = 0x7f110226;

	public static final int export_preview = 0x7f110227;

	public static final int export_size = 0x7f110228;

	public static final int export_size_tips = 0x7f110229;

	public static final int export_success = 0x7f11022a;

	public static final int export_template = 0x7f11022b;

	public static final int export_title = 0x7f11022c;

	public static final int export_titps = 0x7f11022d;

	public static final int export_video_format = 0x7f11022e;

	public static final int export_with_draft = 0x7f11022f;

	public static final int exporting = 0x7f110230;

	public static final int exporting_md5 = 0x7f110231;

	public static final int exporting_not_exit = 0x7f110232;

	public static final int exposed_dropdown_menu_content_description = 0x7f110233;

	public static final int expried = 0x7f110234;

	public static final int expried_date = 0x7f110235;

	public static final int expried_rule = 0x7f110236;

	public static final int expried_rule_1 = 0x7f110237;

	public static final int external_mic = 0x7f110238;

	public static final int extract_music = 0x7f110239;

	public static final int fab_transformation_scrim_behavior = 0x7f11023a;

	public static final int fab_transformation_sheet_behavior = 0x7f11023b;

	public static final int factory_reset = 0x7f11023c;

	public static final int fast = 0x7f11023d;

	public static final int fast_export = 0x7f11023e;

	public static final int feed_back = 0x7f11023f;

	public static final int file_info = 0x7f110240;

	public static final int file_name = 0x7f110241;

	public static final int file_not_found = 0x7f110242;

	public static final int filter = 0x7f110243;

	public static final int filter_apply_to_all = 0x7f110244;

	/**
	 * The fifteen filter_config_ fields take 0x7f110245 to 0x7f110253 with no gap, ordered by the
	 * text after the prefix; index i from 0 to 14 matches 0x7f110245 + i only because this block
	 * is unbroken.
	 */
	public static final int filter_config_brightness = 0x7f110245;

	public static final int filter_config_contrast = 0x7f110246;

	public static final int filter_config_curve = 0x7f110247;

	public static final int filter_config_exposure = 0x7f110248;

	public static final int filter_config_fade = 0x7f110249;

	public static final int filter_config_graininess = 0x7f11024a;

	public static final int filter_config_highlight = 0x7f11024b;

	public static final int filter_config_hsl = 0x7f11024c;

	public static final int filter_config_light_sensation = 0x7f11024d;

	public static final int filter_config_saturation = 0x7f11024e;

	public static final int filter_config_sharpness = 0x7f11024f;

	public static final int filter_config_temperature = 0x7f110250;

	public static final int filter_config_tint = 0x7f110251;

	public static final int filter_config_tone_separation = 0x7f110252;

	public static final int filter_config_vignette = 0x7f110253;

	public static final int find_pwd = 0x7f110254;

	public static final int finish = 0x7f110255;

	public static final int fix_video = 0x7f110256;

	public static final int fixed_short = 0x7f110257;

	public static final int float_bg_button_dialog = 0x7f110258;

	public static final int float_button_dialog = 0x7f110259;

	public static final int float_sr_camera_error = 0x7f11025a;

	public static final int float_sr_camera_ondisconnected = 0x7f11025b;

	public static final int float_wind = 0x7f11025c;

	public static final int forget_pwd = 0x7f11025d;

	/**
	 * format_264 and format_265 differ only in their last digit and take 0x7f11025e and
	 * 0x7f11025f; digits sort below letters, so both precede format_sd at 0x7f110260.
	 */
	public static final int format_264 = 0x7f11025e;

	public static final int format_265 = 0x7f11025f;

	public static final int format_sd = 0x7f110260;

	public static final int fr = 0x7f110261;

	public static final int fu_bigeye = 0x7f110262;

	public static final int fu_blue = 0x7f110263;

	public static final int fu_detail = 0x7f110264;

	public static final int fu_facelift = 0x7f110265;

	public static final int fu_five_senses = 0x7f110266;

	public static final int fu_ruddy = 0x7f110267;

	public static final int fu_whitening = 0x7f110268;

	public static final int full_size = 0x7f110269;

	public static final int function = 0x7f11026a;

	public static final int gentle_woman_voic = 0x7f11026b;

	public static final int get_intergral = 0x7f11026c;

	public static final int get_v_code = 0x7f11026d;

	public static final int girl_voic = 0x7f11026e;

	public static final int give_up = 0x7f11026f;

	/**
	 * global is 0x7f110271 while give_up is 0x7f11026f, so 0x7f110270 is the third skipped value.
	 */
	public static final int global = 0x7f110271;

	public static final int go_setting = 0x7f110272;

	public static final int graffiti = 0x7f110273;

	public static final int gravity_sensor = 0x7f110274;

	public static final int green_screen = 0x7f110275;

	public static final int group = 0x7f110276;

	public static final int group_cancel = 0x7f110277;

	public static final int group_info = 0x7f110278;

	public static final int group_none = 0x7f110279;

	public static final int group_num = 0x7f11027a;

	public static final int group_prompt_1 = 0x7f11027b;

	public static final int group_prompt_2 = 0x7f11027c;

	public static final int guide_open_wifi = 0x7f11027d;

	public static final int gyroscope = 0x7f11027e;

	public static final int hand_connect = 0x7f11027f;

	public static final int hdr = 0x7f110280;

	public static final int head_img = 0x7f110281;

	public static final int hello_blank_fragment = 0x7f110282;

	public static final int hide_bottom_view_on_scroll_behavior = 0x7f110283;

	public static final int high = 0x7f110284;

	public static final int highlights = 0x7f110285;

	public static final int hint_type = 0x7f110286;

	public static final int history_recently = 0x7f110287;

	public static final int history_record = 0x7f110288;

	public static final int histroymusic = 0x7f110289;

	/**
	 * The six hms_ fields form one run from 0x7f11028a to 0x7f11028f; within it
	 * hms_bindfaildlg_message precedes hms_bindfaildlg_title because 'm' sorts before 't'.
	 */
	public static final int hms_apk_not_installed_hints = 0x7f11028a;

	public static final int hms_bindfaildlg_message = 0x7f11028b;

	public static final int hms_bindfaildlg_title = 0x7f11028c;

	public static final int hms_confirm = 0x7f11028d;

	public static final int hms_is_spoof = 0x7f11028e;

	public static final int hms_spoof_hints = 0x7f11028f;

	public static final int hobby = 0x7f110290;

	public static final int holdPitch = 0x7f110291;

	public static final int icon_content_description = 0x7f110292;

	public static final int ijkplayer_dummy = 0x7f110293;

	public static final int image_format = 0x7f110294;

	public static final int image_quality = 0x7f110295;

	public static final int image_selected = 0x7f110296;

	public static final int import_compress = 0x7f110297;

	public static final int import_compress_multiple = 0x7f110298;

	public static final int import_compressed = 0x7f110299;

	public static final int import_info = 0x7f11029a;

	public static final int import_info_photo_only = 0x7f11029b;

	public static final int import_info_video_only = 0x7f11029c;

	public static final int import_music = 0x7f11029d;

	/**
	 * indicator_color_error is 0x7f1102a0 and import_music is 0x7f11029d, so 0x7f11029e and
	 * 0x7f11029f have no field, the fourth and fifth skipped values.
	 */
	public static final int indicator_color_error = 0x7f1102a0;

	public static final int input_content_no_null = 0x7f1102a1;

	public static final int input_feed_content_null = 0x7f1102a2;

	public static final int input_introduction = 0x7f1102a3;

	public static final int input_mail_please = 0x7f1102a4;

	public static final int input_phone_num = 0x7f1102a5;

	public static final int input_pwd_again = 0x7f1102a6;

	public static final int input_think = 0x7f1102a7;

	public static final int integral = 0x7f1102a8;

	public static final int integral_details = 0x7f1102a9;

	public static final int integral_order = 0x7f1102aa;

	public static final int internal_music = 0x7f1102ab;

	public static final int interval = 0x7f1102ac;

	public static final int introducion = 0x7f1102ad;

	public static final int inverse = 0x7f1102ae;

	/**
	 * isDrafting (0x7f1102af) precedes is_delete (0x7f1102b0) because 'D' sorts before '_', while
	 * isloading (0x7f1102b3) follows is_reset_device (0x7f1102b2) because 'l' sorts after '_';
	 * names that differ only by case or an underscore can land apart.
	 */
	public static final int isDrafting = 0x7f1102af;

	public static final int is_delete = 0x7f1102b0;

	public static final int is_format_sd = 0x7f1102b1;

	public static final int is_reset_device = 0x7f1102b2;

	public static final int isloading = 0x7f1102b3;

	public static final int iso = 0x7f1102b4;

	public static final int it = 0x7f1102b5;

	public static final int item_view_role_description = 0x7f1102b6;

	public static final int jg_paizhao = 0x7f1102b7;

	public static final int jg_time = 0x7f1102b8;

	public static final int jp = 0x7f1102b9;

	public static final int jump_ad = 0x7f1102ba;

	public static final int just_only_one_image = 0x7f1102bb;

	public static final int just_only_one_scene = 0x7f1102bc;

	public static final int just_only_one_video = 0x7f1102bd;

	public static final int kadian_num = 0x7f1102be;

	public static final int keep_export = 0x7f1102bf;

	public static final int language_setting = 0x7f1102c0;

	public static final int lapse_video = 0x7f1102c1;

	public static final int left = 0x7f1102c2;

	public static final int light_frequency = 0x7f1102c3;

	public static final int limit_none = 0x7f1102c4;

	public static final int limit_picture = 0x7f1102c5;

	public static final int limit_video = 0x7f1102c6;

	public static final int line_spacing = 0x7f1102c7;

	public static final int livecamera_record_switch_filter_failed = 0x7f1102c8;

	public static final int load_http_failed = 0x7f1102c9;

	public static final int loading = 0x7f1102ca;

	public static final int loading_error = 0x7f1102cb;

	public static final int local = 0x7f1102cc;

	public static final int local_draft = 0x7f1102cd;

	public static final int local_draft_template = 0x7f1102ce;

	/**
	 * local_music (0x7f1102cf) and localmusic (0x7f1102d4) are distinct fields five values apart,
	 * because every local_ name, with '_' at 0x5f, sorts before a name that has a letter in that
	 * place.
	 */
	public static final int local_music = 0x7f1102cf;

	public static final int local_music_none = 0x7f1102d0;

	public static final int local_search_music_none = 0x7f1102d1;

	public static final int local_video = 0x7f1102d2;

	public static final int local_voice_music = 0x7f1102d3;

	public static final int localmusic = 0x7f1102d4;

	public static final int lock_orientation = 0x7f1102d5;

	public static final int locking = 0x7f1102d6;

	public static final int locking_angle = 0x7f1102d7;

	public static final int locking_angle_prompt = 0x7f1102d8;

	public static final int locking_size = 0x7f1102d9;

	public static final int locking_size_prompt = 0x7f1102da;

	/**
	 * login (0x7f1102db) is followed by login_agree, login_out and login_success, and only then by
	 * logout (0x7f1102df); login_out and logout are different fields two values apart, as '_'
	 * sorts before 'o'.
	 */
	public static final int login = 0x7f1102db;

	public static final int login_agree = 0x7f1102dc;

	public static final int login_out = 0x7f1102dd;

	public static final int login_success = 0x7f1102de;

	public static final int logout = 0x7f1102df;

	public static final int logout_success = 0x7f1102e0;

	public static final int loli_voic = 0x7f1102e1;

	public static final int long_s = 0x7f1102e2;

	public static final int look_details = 0x7f1102e3;

	public static final int looper = 0x7f1102e4;

	public static final int low = 0x7f1102e5;

	public static final int low_battery = 0x7f1102e6;

	public static final int low_sd = 0x7f1102e7;

	/**
	 * The sixteen m3_ fields take 0x7f1102e8 to 0x7f1102f7 without a gap; they precede m_short_mv
	 * because '3' (0x33) is below '_' (0x5f), and m_short_mv in turn precedes magnetic_man_voic
	 * because '_' is below 'a'.
	 */
	public static final int m3_exceed_max_badge_text_suffix = 0x7f1102e8;

	public static final int m3_ref_typeface_brand_medium = 0x7f1102e9;

	public static final int m3_ref_typeface_brand_regular = 0x7f1102ea;

	public static final int m3_ref_typeface_plain_medium = 0x7f1102eb;

	public static final int m3_ref_typeface_plain_regular = 0x7f1102ec;

	public static final int m3_sys_motion_easing_emphasized = 0x7f1102ed;

	public static final int m3_sys_motion_easing_emphasized_accelerate = 0x7f1102ee;

	public static final int m3_sys_motion_easing_emphasized_decelerate = 0x7f1102ef;

	public static final int m3_sys_motion_easing_emphasized_path_data = 0x7f1102f0;

	public static final int m3_sys_motion_easing_legacy = 0x7f1102f1;

	public static final int m3_sys_motion_easing_legacy_accelerate = 0x7f1102f2;

	public static final int m3_sys_motion_easing_legacy_decelerate = 0x7f1102f3;

	public static final int m3_sys_motion_easing_linear = 0x7f1102f4;

	public static final int m3_sys_motion_easing_standard = 0x7f1102f5;

	public static final int m3_sys_motion_easing_standard_accelerate = 0x7f1102f6;

	public static final int m3_sys_motion_easing_standard_decelerate = 0x7f1102f7;

	public static final int m_short_mv = 0x7f1102f8;

	public static final int m_short_mv_no_line = 0x7f1102f9;

	public static final int magnetic_man_voic = 0x7f1102fa;

	public static final int main_clip = 0x7f1102fb;

	public static final int main_home = 0x7f1102fc;

	public static final int main_mind = 0x7f1102fd;

	public static final int main_photo = 0x7f1102fe;

	public static final int main_save_draft = 0x7f1102ff;

	public static final int man = 0x7f110300;

	public static final int mark_alpha = 0x7f110301;

	public static final int mask = 0x7f110302;

	public static final int mask_circle = 0x7f110303;

	public static final int mask_line = 0x7f110304;

	public static final int mask_love = 0x7f110305;

	public static final int mask_parallel = 0x7f110306;

	public static final int mask_polygon = 0x7f110307;

	public static final int mask_portrait = 0x7f110308;

	public static final int mask_rectangle = 0x7f110309;

	public static final int mask_star = 0x7f11030a;

	/**
	 * The material_ fields span 0x7f11030b to 0x7f110321, 23 values with no gap; material_library
	 * at 0x7f110310 sits among them purely by spelling, its 'l' falling between the 'h' of
	 * material_hour_suffix and the 'm' of material_minute_selection.
	 */
	public static final int material_clock_display_divider = 0x7f11030b;

	public static final int material_clock_toggle_content_description = 0x7f11030c;

	public static final int material_hour_24h_suffix = 0x7f11030d;

	public static final int material_hour_selection = 0x7f11030e;

	public static final int material_hour_suffix = 0x7f11030f;

	public static final int material_library = 0x7f110310;

	public static final int material_minute_selection = 0x7f110311;

	public static final int material_minute_suffix = 0x7f110312;

	public static final int material_motion_easing_accelerated = 0x7f110313;

	public static final int material_motion_easing_decelerated = 0x7f110314;

	public static final int material_motion_easing_emphasized = 0x7f110315;

	public static final int material_motion_easing_linear = 0x7f110316;

	public static final int material_motion_easing_standard = 0x7f110317;

	/**
	 * material_slider_range_end (0x7f110318) sorts before material_slider_range_start (0x7f110319)
	 * because 'e' is below 's', so values follow letters, not any start-then-end pairing.
	 */
	public static final int material_slider_range_end = 0x7f110318;

	public static final int material_slider_range_start = 0x7f110319;

	public static final int material_slider_value = 0x7f11031a;

	public static final int material_timepicker_am = 0x7f11031b;

	public static final int material_timepicker_clock_mode_description = 0x7f11031c;

	public static final int material_timepicker_hour = 0x7f11031d;

	public static final int material_timepicker_minute = 0x7f11031e;

	public static final int material_timepicker_pm = 0x7f11031f;

	public static final int material_timepicker_select_time = 0x7f110320;

	public static final int material_timepicker_text_input_mode_description = 0x7f110321;

	public static final int matting_music = 0x7f110322;

	public static final int media = 0x7f110323;

	public static final int media_info = 0x7f110324;

	public static final int media_info_num = 0x7f110325;

	public static final int media_not_found = 0x7f110326;

	public static final int media_select = 0x7f110327;

	public static final int media_selected = 0x7f110328;

	public static final int media_time_prompt = 0x7f110329;

	public static final int media_un_exceed_num = 0x7f11032a;

	public static final int media_volume = 0x7f11032b;

	public static final int medium = 0x7f11032c;

	public static final int metering = 0x7f11032d;

	public static final int mid = 0x7f11032e;

	public static final int middle = 0x7f11032f;

	public static final int mine = 0x7f110330;

	public static final int mine_integral = 0x7f110331;

	public static final int mirror_hor = 0x7f110332;

	public static final int mirror_ver = 0x7f110333;

	public static final int mixed_mode = 0x7f110334;

	/**
	 * mobile_photo is 0x7f11033b while mixed_mode is 0x7f110334, so the six values 0x7f110335 to
	 * 0x7f11033a have no field; this widest and last gap brings the skipped total to eleven, 1 + 1
	 * + 1 + 2 + 6.
	 */
	public static final int mobile_photo = 0x7f11033b;

	public static final int more_orientation = 0x7f11033c;

	public static final int more_setting = 0x7f11033d;

	public static final int more_than_200 = 0x7f11033e;

	public static final int mosaic = 0x7f11033f;

	public static final int motionlapse_video = 0x7f110340;

	public static final int msg_notify = 0x7f110341;

	/**
	 * The 44 mtrl_ fields close the class, running 0x7f110342 to 0x7f11036d (0x36d − 0x342 = 43,
	 * plus one) with no gap; mtrl_ follows msg_notify because 't' sorts after 's'.
	 */
	public static final int mtrl_badge_numberless_content_description = 0x7f110342;

	public static final int mtrl_checkbox_button_icon_path_checked = 0x7f110343;

	public static final int mtrl_checkbox_button_icon_path_group_name = 0x7f110344;

	public static final int mtrl_checkbox_button_icon_path_indeterminate = 0x7f110345;

	public static final int mtrl_checkbox_button_icon_path_name = 0x7f110346;

	public static final int mtrl_checkbox_button_path_checked = 0x7f110347;

	public static final int mtrl_checkbox_button_path_group_name = 0x7f110348;

	public static final int mtrl_checkbox_button_path_name = 0x7f110349;

	public static final int mtrl_checkbox_button_path_unchecked = 0x7f11034a;

	public static final int mtrl_checkbox_state_description_checked = 0x7f11034b;

	public static final int mtrl_checkbox_state_description_indeterminate = 0x7f11034c;

	public static final int mtrl_checkbox_state_description_unchecked = 0x7f11034d;

	public static final int mtrl_chip_close_icon_content_description = 0x7f11034e;

	public static final int mtrl_exceed_max_badge_number_content_description = 0x7f11034f;

	/**
	 * Adjacent to the field above, 0x7f11034f to 0x7f110350; the carry there changes only the
	 * lower half, as the upper half 0x7f11 stays the same for every field in the class.
	 */
	public static final int mtrl_exceed_max_badge_number_suffix = 0x7f110350;

	public static final int mtrl_picker_a11y_next_month = 0x7f110351;

	public static final int mtrl_picker_a11y_prev_month = 0x7f110352;

	public static final int mtrl_picker_announce_current_range_selection = 0x7f110353;

	public static final int mtrl_picker_announce_current_selection = 0x7f110354;

	public static final int mtrl_picker_announce_current_selection_none = 0x7f110355;

	public static final int mtrl_picker_cancel = 0x7f110356;

	public static final int mtrl_picker_confirm = 0x7f110357;

	public static final int mtrl_picker_date_header_selected = 0x7f110358;

	public static final int mtrl_picker_date_header_title = 0x7f110359;

	public static final int mtrl_picker_date_header_unselected = 0x7f11035a;

	public static final int mtrl_picker_day_of_week_column_header = 0x7f11035b;

	public static final int mtrl_picker_end_date_description = 0x7f11035c;

	public static final int mtrl_picker_invalid_format = 0x7f11035d;

	public static final int mtrl_picker_invalid_format_example = 0x7f11035e;

	public static final int mtrl_picker_invalid_format_use = 0x7f11035f;

	public static final int mtrl_picker_invalid_range = 0x7f110360;

	public static final int mtrl_picker_navigate_to_current_year_description = 0x7f110361;

	public static final int mtrl_picker_navigate_to_year_description = 0x7f110362;

	public static final int mtrl_picker_out_of_range = 0x7f110363;

	public static final int mtrl_picker_range_header_only_end_selected = 0x7f110364;

	public static final int mtrl_picker_range_header_only_start_selected = 0x7f110365;

	public static final int mtrl_picker_range_header_selected = 0x7f110366;

	public static final int mtrl_picker_range_header_title = 0x7f110367;

	public static final int mtrl_picker_range_header_unselected = 0x7f110368;

	public static final int mtrl_picker_save = 0x7f110369;

	public static final int mtrl_picker_start_date_description = 0x7f11036a;

	public static final int mtrl_picker_text_input_date_hint = 0x7f11036b;

	public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f11036c;

	/**
	 * Highest value, 0x7f11036d. Since the values rise strictly from 0x7f1101b8 to here, no two
	 * fields share one, so any set of them can serve as distinct case labels in a Java switch,
	 * which the compiler allows because each is a constant expression.
	 */
	public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f11036d;
}
