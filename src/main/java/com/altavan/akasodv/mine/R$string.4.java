/*
 * Defines a flat table of named int constants, each one a public static final field with a literal
 * value, and nothing else. Names appear in character-code order, and the values rise strictly with
 * that order, from 2131820572 to 2131823499, so no two fields share a value. Callers read the
 * fields by name only. The class carries no instance state, needs no call order, and cannot be
 * instantiated or subclassed. Because every field is a compile-time constant, its value is copied
 * into code that reads it when that code is compiled, so a change here reaches other classes only
 * after they are recompiled too.
 */
package com.altavan.akasodv.mine;

/**
 * Being final and having only a private constructor, the class can be neither instantiated nor
 * extended, so the constants below are reachable only as static fields through the class name.
 */
public final class R$string {
    /**
     * Each field initialised from an int literal is a constant variable, so reading it does not
     * trigger initialisation of this class, and the value is inlined into every caller at compile
     * time. This value, 2131820572, is the smallest in the table, and every later field holds a
     * larger one.
     */
    public static final int about = 2131820572;
    /**
     * Because all values are distinct compile-time constants, any set of these fields can serve
     * together as case labels in one switch statement without a duplicate-label error.
     */
    public static final int about_akaso = 2131820573;
    public static final int account_check = 2131820574;
    /**
     * The value jumps from 2131820574 to 2131820656 here, a step of 82, so code must never derive
     * one field's value by adding an offset to another's. Always refer to the field by its own
     * name.
     */
    public static final int area = 2131820656;
    public static final int birthday = 2131820710;
    public static final int cancel = 2131820742;
    public static final int carema = 2131820750;
    public static final int check_net_link = 2131820759;
    public static final int clear_cache = 2131820764;
    public static final int collect = 2131820778;
    public static final int de = 2131820840;
    public static final int deselect_all = 2131820855;
    public static final int download_ed = 2131820871;
    /**
     * These draft_ fields happen to be consecutive, 2131820881 through 2131820885. That run is a
     * fact of the current values, not a rule, so a loop from the first to the last number must not
     * stand in for the named fields.
     */
    public static final int draft_backup_num = 2131820881;
    public static final int draft_backups = 2131820882;
    public static final int draft_batch_management = 2131820883;
    public static final int draft_dialog_neg = 2131820884;
    /**
     * After this field the next value is 2131821050, a step of 165, which again shows that
     * neighbouring names do not imply neighbouring values.
     */
    public static final int draft_dialog_pos = 2131820885;
    public static final int en = 2131821050;
    public static final int es = 2131821070;
    public static final int fr = 2131821153;
    public static final int get_v_code = 2131821165;
    public static final int head_img = 2131821185;
    public static final int hobby = 2131821200;
    public static final int input_content_no_null = 2131821217;
    public static final int integral = 2131821224;
    public static final int introducion = 2131821229;
    public static final int it = 2131821237;
    public static final int jp = 2131821241;
    public static final int language_setting = 2131821248;
    public static final int loading = 2131821258;
    public static final int logout_success = 2131821280;
    public static final int man = 2131821312;
    public static final int msg_notify = 2131821377;
    public static final int nick_name = 2131821465;
    public static final int now_account = 2131821492;
    public static final int person_info = 2131821543;
    public static final int photo = 2131821544;
    /**
     * please_input_pwd (2131821555) and please_input_v_code (2131821556) differ by one only
     * because they sort next to each other. A field added between them would push later values and
     * break any code that assumed the difference.
     */
    public static final int please_input_pwd = 2131821555;
    public static final int please_input_v_code = 2131821556;
    public static final int privacy_policy_1 = 2131821591;
    public static final int setting = 2131821744;
    public static final int sex = 2131821746;
    /**
     * The numeric suffixes in the string_ names do not track the values. string_06 is 2131822031,
     * string_08 is 2131822033, string_10 is 2131822035 and string_11 is 2131822039, so suffixes 10
     * and 11 differ by one while their values differ by four. Select these only by name, never by
     * arithmetic on the suffix.
     */
    public static final int string_06 = 2131822031;
    public static final int string_08 = 2131822033;
    public static final int string_09 = 2131822034;
    public static final int string_10 = 2131822035;
    public static final int string_11 = 2131822039;
    public static final int string_27 = 2131822054;
    public static final int string_28 = 2131822055;
    public static final int string_35 = 2131822062;
    /**
     * string_89 is 2131822113, 51 above string_35 (2131822062), which confirms that suffix
     * distance and value distance are unrelated.
     */
    public static final int string_89 = 2131822113;
    public static final int sure = 2131822159;
    public static final int tips = 2131822203;
    public static final int today = 2131822209;
    public static final int update_success = 2131822234;
    /**
     * The value steps from 2131822234 to 2131823068, a gap of 834, the largest in the table. Any
     * range check built on the lower block's limits would wrongly reject this field and everything
     * after it.
     */
    public static final int vemultitrack_select_all = 2131823068;
    /**
     * From this field through zma_permission_rationale the values run without a gap, each one
     * above the last, from 2131823144 to 2131823428. That gives 285 fields with 285 consecutive
     * values, but the run holds only while no field is inserted or removed within it.
     */
    public static final int vemultitrack_text_image_type_ai_title = 2131823144;
    public static final int vemultitrack_text_image_type_custom_msg = 2131823145;
    public static final int vemultitrack_text_image_type_custom_title = 2131823146;
    public static final int vemultitrack_text_image_url = 2131823147;
    public static final int vemultitrack_text_image_url_clipboard = 2131823148;
    public static final int vemultitrack_text_image_url_clipboard_pos = 2131823149;
    public static final int vemultitrack_text_image_url_dialog_msg = 2131823150;
    public static final int vemultitrack_text_image_url_dialog_pos = 2131823151;
    public static final int vemultitrack_text_image_url_failed_tip = 2131823152;
    public static final int vemultitrack_text_image_url_failed_tip_ok = 2131823153;
    public static final int vemultitrack_text_image_url_hint = 2131823154;
    public static final int vemultitrack_text_image_url_tip = 2131823155;
    public static final int vemultitrack_text_more_than_eight = 2131823156;
    public static final int vemultitrack_text_text_anchor = 2131823157;
    public static final int vemultitrack_text_text_anchor_preview = 2131823158;
    public static final int vemultitrack_text_text_processing = 2131823159;
    public static final int vemultitrack_toning_brightness = 2131823160;
    public static final int vemultitrack_toning_highlight_tone = 2131823161;
    public static final int vemultitrack_toning_hue = 2131823162;
    public static final int vemultitrack_toning_saturation = 2131823163;
    public static final int vemultitrack_toning_shadow_tone = 2131823164;
    public static final int vemultitrack_tracking = 2131823165;
    public static final int vemultitrack_tracking_cancel = 2131823166;
    public static final int vemultitrack_tracking_processing = 2131823167;
    public static final int vemultitrack_tracking_sure = 2131823168;
    public static final int vemultitrack_tracking_toast = 2131823169;
    public static final int vemultitrack_transition_tips = 2131823170;
    public static final int vemultitrack_triangle = 2131823171;
    public static final int vemultitrack_trim_music = 2131823172;
    public static final int vemultitrack_tts_adjust = 2131823173;
    /**
     * As with every field, the name is taken exactly as written. Any rename must be matched in
     * every reference and followed by a rebuild, because callers hold the inlined number, not a
     * link to this field.
     */
    public static final int vemultitrack_tts_aelayed_end_of_background_music = 2131823174;
    public static final int vemultitrack_tts_after_the_text_broadcast = 2131823175;
    public static final int vemultitrack_tts_all = 2131823176;
    public static final int vemultitrack_tts_anchor_intonation = 2131823177;
    public static final int vemultitrack_tts_anchor_list = 2131823178;
    public static final int vemultitrack_tts_anchor_speaking_speed = 2131823179;
    public static final int vemultitrack_tts_anchor_volume = 2131823180;
    public static final int vemultitrack_tts_ater_background_music = 2131823181;
    public static final int vemultitrack_tts_audition = 2131823182;
    public static final int vemultitrack_tts_audition_text = 2131823183;
    public static final int vemultitrack_tts_background_music = 2131823184;
    public static final int vemultitrack_tts_btn_set_pause = 2131823185;
    public static final int vemultitrack_tts_by_text_change = 2131823186;
    public static final int vemultitrack_tts_complete = 2131823187;
    public static final int vemultitrack_tts_copywriting_materials = 2131823188;
    public static final int vemultitrack_tts_edit_text = 2131823189;
    public static final int vemultitrack_tts_empty = 2131823190;
    public static final int vemultitrack_tts_failed_to_generate_audio = 2131823191;
    public static final int vemultitrack_tts_immediate_export_audio = 2131823192;
    public static final int vemultitrack_tts_immediate_synthesis = 2131823193;
    public static final int vemultitrack_tts_import_copy = 2131823194;
    public static final int vemultitrack_tts_in_use = 2131823195;
    public static final int vemultitrack_tts_language_failed = 2131823196;
    public static final int vemultitrack_tts_loading = 2131823197;
    public static final int vemultitrack_tts_loading_progress = 2131823198;
    public static final int vemultitrack_tts_more_anchors = 2131823199;
    public static final int vemultitrack_tts_not_bind = 2131823200;
    public static final int vemultitrack_tts_not_support_config = 2131823201;
    public static final int vemultitrack_tts_paused = 2131823202;
    public static final int vemultitrack_tts_preview = 2131823203;
    /**
     * The three repeat_alert fields sort as msg, sure, title and take 2131823204, 2131823205 and
     * 2131823206 in that order, so their values follow alphabetical order, not the order in which
     * a dialog might show them.
     */
    public static final int vemultitrack_tts_repeat_alert_msg = 2131823204;
    public static final int vemultitrack_tts_repeat_alert_sure = 2131823205;
    public static final int vemultitrack_tts_repeat_alert_title = 2131823206;
    public static final int vemultitrack_tts_return = 2131823207;
    public static final int vemultitrack_tts_save_success = 2131823208;
    public static final int vemultitrack_tts_search_not_found = 2131823209;
    public static final int vemultitrack_tts_select = 2131823210;
    public static final int vemultitrack_tts_set_pause = 2131823211;
    public static final int vemultitrack_tts_set_pause_tip = 2131823212;
    public static final int vemultitrack_tts_sound_settings = 2131823213;
    public static final int vemultitrack_tts_text_language = 2131823214;
    public static final int vemultitrack_tts_text_num = 2131823215;
    public static final int vemultitrack_tts_text_to_speech = 2131823216;
    public static final int vemultitrack_tts_use = 2131823217;
    public static final int vemultitrack_tts_voice = 2131823218;
    public static final int vemultitrack_typesetting = 2131823219;
    public static final int vemultitrack_typesetting_blend = 2131823220;
    public static final int vemultitrack_typesetting_layout = 2131823221;
    public static final int vemultitrack_typesetting_proportion = 2131823222;
    public static final int vemultitrack_typesetting_tips1 = 2131823223;
    public static final int vemultitrack_typesetting_tips2 = 2131823224;
    public static final int vemultitrack_unable_to_add = 2131823225;
    public static final int vemultitrack_unified_setting_1 = 2131823226;
    public static final int vemultitrack_unified_setting_2 = 2131823227;
    public static final int vemultitrack_unified_setting_3 = 2131823228;
    public static final int vemultitrack_unified_setting_4 = 2131823229;
    public static final int vemultitrack_unified_setting_5 = 2131823230;
    public static final int vemultitrack_unmodifieds = 2131823231;
    public static final int vemultitrack_update = 2131823232;
    public static final int vemultitrack_update_time = 2131823233;
    public static final int vemultitrack_update_time_hour = 2131823234;
    public static final int vemultitrack_update_time_now = 2131823235;
    public static final int vemultitrack_update_time_seconds = 2131823236;
    public static final int vemultitrack_upload_prompt = 2131823237;
    public static final int vemultitrack_video = 2131823238;
    public static final int vemultitrack_video_display_area = 2131823239;
    public static final int vemultitrack_video_frame = 2131823240;
    public static final int vemultitrack_video_not_support_function = 2131823241;
    public static final int vemultitrack_visible = 2131823242;
    public static final int vemultitrack_volume_music = 2131823243;
    public static final int vemultitrack_volume_origin = 2131823244;
    public static final int vemultitrack_word_text_changed_tts = 2131823245;
    public static final int vemultitrack_zoom_drag_mate = 2131823246;
    /**
     * This name sorts after every vemultitrack_ name because its seventh character is 'r' while
     * theirs is 'i', and 'i' compares lower. Its value, 2131823247, therefore follows
     * vemultitrack_zoom_drag_mate (2131823246) directly.
     */
    public static final int vemultriack_size = 2131823247;
    public static final int vepub_add_point = 2131823248;
    public static final int vepub_adjust_accuracy = 2131823249;
    public static final int vepub_adjust_volume = 2131823250;
    public static final int vepub_beauty_switch_faces = 2131823251;
    public static final int vepub_camera_beautify = 2131823252;
    public static final int vepub_camera_count_down = 2131823253;
    public static final int vepub_camera_filter = 2131823254;
    public static final int vepub_camera_flash_off_the_light = 2131823255;
    public static final int vepub_camera_flip = 2131823256;
    public static final int vepub_camera_particle = 2131823257;
    public static final int vepub_camera_speed_closing = 2131823258;
    public static final int vepub_capture_the_current_screen = 2131823259;
    public static final int vepub_convert_no_surport = 2131823260;
    public static final int vepub_cover_add_text = 2131823261;
    public static final int vepub_cover_crop_tips_text = 2131823262;
    public static final int vepub_cover_replace = 2131823263;
    public static final int vepub_cover_snap_time = 2131823264;
    public static final int vepub_cover_tail = 2131823265;
    public static final int vepub_cover_video_frame = 2131823266;
    public static final int vepub_crop_free = 2131823267;
    public static final int vepub_crop_rotate = 2131823268;
    public static final int vepub_data_null = 2131823269;
    public static final int vepub_delete_point = 2131823270;
    public static final int vepub_duration_text = 2131823271;
    public static final int vepub_edit_menu_speed_conventional = 2131823272;
    public static final int vepub_edit_menu_speed_curve = 2131823273;
    public static final int vepub_empty = 2131823274;
    public static final int vepub_file_not_supported = 2131823275;
    public static final int vepub_gif_emoticon = 2131823276;
    public static final int vepub_gif_high_custom = 2131823277;
    public static final int vepub_gif_high_definition = 2131823278;
    public static final int vepub_gif_media_type_limit = 2131823279;
    public static final int vepub_gif_standard_definition = 2131823280;
    /**
     * The mixed-case name still sorts by plain character codes: 'h' follows 'g', so it sits after
     * the vepub_gif_ fields with value 2131823281.
     */
    public static final int vepub_holdPitch = 2131823281;
    public static final int vepub_identify_recordings = 2131823282;
    public static final int vepub_identify_video = 2131823283;
    public static final int vepub_loading_error = 2131823284;
    public static final int vepub_mirror_hor = 2131823285;
    public static final int vepub_mirror_ver = 2131823286;
    public static final int vepub_music_data_return = 2131823287;
    public static final int vepub_music_soundtrack = 2131823288;
    public static final int vepub_music_stop = 2131823289;
    public static final int vepub_please_check_network = 2131823290;
    public static final int vepub_replace_img = 2131823291;
    public static final int vepub_restore_original = 2131823292;
    public static final int vepub_reverse_original = 2131823293;
    public static final int vepub_reverse_original_remove = 2131823294;
    public static final int vepub_reverse_original_reverse = 2131823295;
    public static final int vepub_reverse_preview = 2131823296;
    public static final int vepub_reverse_reset = 2131823297;
    public static final int vepub_rotate = 2131823298;
    public static final int vepub_scale_limit = 2131823299;
    public static final int vepub_screen = 2131823300;
    public static final int vepub_share_dy = 2131823301;
    public static final int vepub_share_dy_title = 2131823302;
    public static final int vepub_share_other = 2131823303;
    public static final int vepub_share_plat_not_found = 2131823304;
    public static final int vepub_share_qq = 2131823305;
    public static final int vepub_share_video_title = 2131823306;
    public static final int vepub_share_wechat = 2131823307;
    public static final int vepub_sound_aac = 2131823308;
    public static final int vepub_sound_mp4 = 2131823309;
    public static final int vepub_sound_output_format = 2131823310;
    public static final int vepub_speech_recognition = 2131823311;
    public static final int vepub_speed_duration_text = 2131823312;
    public static final int vepub_speed_original = 2131823313;
    public static final int vepub_speed_show = 2131823314;
    public static final int vepub_splice_local_music = 2131823315;
    public static final int vepub_splice_music_extract = 2131823316;
    public static final int vepub_splice_music_library = 2131823317;
    public static final int vepub_splice_music_mute = 2131823318;
    public static final int vepub_splice_music_no = 2131823319;
    public static final int vepub_splice_selected_music = 2131823320;
    /**
     * This entry precedes vepub_splicing_long_drawing because uppercase 'S' (code 83) is lower
     * than lowercase 'l' (code 108). The ordering is case-sensitive, which gives 2131823321 here
     * and 2131823322 for the next field.
     */
    public static final int vepub_splicing_Save_to_album = 2131823321;
    public static final int vepub_splicing_long_drawing = 2131823322;
    public static final int vepub_start_identifying = 2131823323;
    public static final int vepub_time_show = 2131823324;
    /**
     * The transcod_ format fields come first because digits and uppercase letters have lower codes
     * than lowercase ones. So 3GP through WMV take 2131823325 to 2131823330, and
     * vepub_transcod_file follows at 2131823331.
     */
    public static final int vepub_transcod_3GP = 2131823325;
    public static final int vepub_transcod_ASF = 2131823326;
    public static final int vepub_transcod_MKV = 2131823327;
    public static final int vepub_transcod_MOV = 2131823328;
    public static final int vepub_transcod_MP4 = 2131823329;
    public static final int vepub_transcod_WMV = 2131823330;
    public static final int vepub_transcod_file = 2131823331;
    public static final int vepub_transcod_format = 2131823332;
    public static final int vepub_transcod_high = 2131823333;
    public static final int vepub_transcod_in = 2131823334;
    public static final int vepub_transcod_lease_select_the_file_export_method = 2131823335;
    public static final int vepub_transcod_low = 2131823336;
    public static final int vepub_transcod_quality = 2131823337;
    public static final int vepub_transcod_trim = 2131823338;
    public static final int vepub_tts_init_failed = 2131823339;
    public static final int vepub_two_pictures = 2131823340;
    public static final int vepub_url_null = 2131823341;
    public static final int vepub_video_screenshot = 2131823342;
    public static final int vepub_zoom_drag_img = 2131823343;
    public static final int vepub_zoom_drag_mate = 2131823344;
    /**
     * With version_name at 2131823345, the consecutive run started at
     * vemultitrack_text_image_type_ai_title is still unbroken, since the vepub_ block ends at
     * 2131823344.
     */
    public static final int version_name = 2131823345;
    public static final int vibrate = 2131823346;
    public static final int video = 2131823347;
    /**
     * videoVoice and videoVoices sort before video_codec because 'V' (code 86) is lower than '_'
     * (code 95). They get 2131823348 and 2131823349, and video_codec gets 2131823350.
     */
    public static final int videoVoice = 2131823348;
    public static final int videoVoices = 2131823349;
    public static final int video_codec = 2131823350;
    public static final int video_duration_too_short_to_transition = 2131823351;
    public static final int video_duration_too_short_to_trim = 2131823352;
    public static final int video_edit = 2131823353;
    public static final int video_fragment = 2131823354;
    public static final int video_loading_failed = 2131823355;
    public static final int video_no_audio = 2131823356;
    public static final int video_not_found = 2131823357;
    public static final int video_save_failed = 2131823358;
    public static final int video_save_success = 2131823359;
    public static final int video_selected_tip = 2131823360;
    public static final int video_size = 2131823361;
    /**
     * The video_size_ suffixes compare as text, '1' then '4' then '7', so 1080 gets 2131823362,
     * 480 gets 2131823363 and 720 gets 2131823364. Value order therefore does not match numeric
     * resolution order, and code that picks one by resolution must map each number to its field
     * explicitly.
     */
    public static final int video_size_1080 = 2131823362;
    public static final int video_size_480 = 2131823363;
    public static final int video_size_720 = 2131823364;
    public static final int video_speed_duration_too_short_to_change = 2131823365;
    public static final int view_less = 2131823366;
    public static final int vivid = 2131823367;
    public static final int voice = 2131823368;
    public static final int voice_switch = 2131823369;
    public static final int voice_volume_switch = 2131823370;
    public static final int volume = 2131823371;
    public static final int volume_in = 2131823372;
    public static final int volume_out = 2131823373;
    public static final int wait = 2131823374;
    public static final int waiting = 2131823375;
    public static final int water_mode_default = 2131823376;
    public static final int water_mode_text = 2131823377;
    public static final int water_scene = 2131823378;
    public static final int water_turn_off = 2131823379;
    public static final int water_turn_on = 2131823380;
    /**
     * watermark (2131823381) comes after the water_ fields because '_' (code 95) is lower than 'm'
     * (code 109). Adding a water_ field would shift watermark and everything after it.
     */
    public static final int watermark = 2131823381;
    public static final int wb_cloudy = 2131823382;
    public static final int wb_daylight = 2131823383;
    public static final int wb_flourescent = 2131823384;
    public static final int wb_tungsten = 2131823385;
    public static final int wb_underwater = 2131823386;
    public static final int wb_white_tungsten = 2131823387;
    public static final int wdr = 2131823388;
    public static final int week_task = 2131823389;
    public static final int welcom_akaso = 2131823390;
    public static final int white_balance = 2131823391;
    public static final int wide_angle = 2131823392;
    public static final int width = 2131823393;
    public static final int wind_noise_reduction = 2131823394;
    public static final int within_15_minutes = 2131823395;
    public static final int wm_permission = 2131823396;
    public static final int woman = 2131823397;
    public static final int word_kerning = 2131823398;
    public static final int work = 2131823399;
    public static final int wx = 2131823400;
    public static final int yes = 2131823401;
    public static final int you_integral = 2131823402;
    public static final int yueyu_woman_voic = 2131823403;
    public static final int yunmusic_sign = 2131823404;
    public static final int zh = 2131823405;
    public static final int zh_ft = 2131823406;
    public static final int zip_file = 2131823407;
    /**
     * The zma_ and zuia_ fields sort last, with 'm' before 'u', so they hold the top of the value
     * range. Any new name above them alphabetically would shift none of their values, while a new
     * name below would shift all of them.
     */
    public static final int zma_contextual_menu_copy = 2131823408;
    public static final int zma_contextual_menu_delete = 2131823409;
    public static final int zma_conversation_list_item_description_carousel = 2131823410;
    public static final int zma_conversation_list_item_description_file = 2131823411;
    public static final int zma_conversation_list_item_description_form = 2131823412;
    public static final int zma_conversation_list_item_description_image = 2131823413;
    public static final int zma_conversation_list_item_description_no_messages = 2131823414;
    public static final int zma_conversation_list_item_description_sender_you = 2131823415;
    public static final int zma_conversation_list_item_timestamp_just_now = 2131823416;
    public static final int zma_conversation_message_label_cant_be_displayed = 2131823417;
    public static final int zma_conversation_new_messages_divider = 2131823418;
    public static final int zma_form_submission_error = 2131823419;
    public static final int zma_image_loading_error = 2131823420;
    public static final int zma_new_conversation_button = 2131823421;
    public static final int zma_new_conversation_error_alert = 2131823422;
    public static final int zma_new_conversation_error_alert_dismiss_button = 2131823423;
    public static final int zma_new_conversation_error_alert_message = 2131823424;
    public static final int zma_new_conversation_error_alert_title = 2131823425;
    public static final int zma_notification_channel_name = 2131823426;
    public static final int zma_notification_default_text = 2131823427;
    /**
     * This is the last field of the run without gaps that began at 2131823144. The next value is
     * three higher instead of one.
     */
    public static final int zma_permission_rationale = 2131823428;
    /**
     * From here the values step unevenly: 2131823431, 2131823433, 2131823439, then 2131823445.
     * Treat each as an independent constant.
     */
    public static final int zuia_attachment_permissions_rationale = 2131823431;
    public static final int zuia_carousel_action_not_supported = 2131823433;
    public static final int zuia_conversation_header_logo = 2131823439;
    /**
     * The ten fields from this one through zuia_dialog_gallery again take consecutive values,
     * 2131823445 to 2131823454, before the steps widen to 2131823457 and then 2131823480.
     */
    public static final int zuia_conversation_message_label_just_now = 2131823445;
    public static final int zuia_conversation_message_label_new = 2131823446;
    public static final int zuia_conversation_message_label_sending = 2131823447;
    public static final int zuia_conversation_message_label_sent_absolute = 2131823448;
    public static final int zuia_conversation_message_label_sent_relative = 2131823449;
    public static final int zuia_conversation_message_label_tap_to_retry = 2131823450;
    public static final int zuia_conversation_message_label_unsupported_item = 2131823451;
    public static final int zuia_conversations_list_tap_to_retry_message_label = 2131823452;
    public static final int zuia_dialog_camera = 2131823453;
    public static final int zuia_dialog_gallery = 2131823454;
    public static final int zuia_exceeds_max_file_size = 2131823457;
    public static final int zuia_hint_type_message = 2131823480;
    public static final int zuia_label_add_attachments = 2131823483;
    public static final int zuia_label_send_message = 2131823484;
    /**
     * zuia_new_message_label (2131823487) sorts before zuia_new_messages_label (2131823490)
     * because '_' (code 95) is lower than 's' (code 115).
     */
    public static final int zuia_new_message_label = 2131823487;
    public static final int zuia_new_messages_label = 2131823490;
    public static final int zuia_new_messages_nighty_night_plus_label = 2131823491;
    public static final int zuia_postback_error_banner_message = 2131823495;
    public static final int zuia_see_latest_label = 2131823497;
    /**
     * At 2131823499 this is the largest value in the table. It is 15660148 below Integer.MAX_VALUE
     * (2147483647), so every value here is a positive int. Adding even a modest offset to these
     * values stays within int range only while the sum stays below that limit.
     */
    public static final int zuia_settings = 2131823499;

    /**
     * The private constructor blocks instantiation from outside, and nothing in the class calls
     * it. No instance ever exists, and every field must be read statically.
     */
    private R$string() {}
}
