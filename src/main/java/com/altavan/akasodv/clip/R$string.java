/*
 * Maps names to int IDs for the string resources of an Android app, so code can ask for a piece of
 * text by a named constant instead of a bare number. The class holds only public static final int
 * fields, each read directly, with no setup, shared state or call order. Passing one of these
 * values to Context.getString or Resources.getString returns the text stored under that ID for the
 * current configuration. Below the first field, names run in text sort order and values mostly
 * rise by one per field, with a few values held by no field.
 */
package com.altavan.akasodv.clip;

/**
 * Declared final, so it cannot be subclassed; it has no methods and no instance fields, so an
 * instance would carry nothing, and every use goes through the class name, as in R$string.tips.
 */
public final class R$string {
    /**
     * Each field is static final and set from a literal, which makes it a compile-time constant:
     * Java copies the number into every class that reads it, and it may serve as a case label in a
     * switch. Editing a value here therefore reaches only code compiled again against the new
     * value, while classes built earlier keep the old number. Declaring this field first, out of
     * name order, has no effect on its value.
     */
    public static final int tips = 2131822203;
    /**
     * Names sort as text, not as numbers: string_10 holds 2131822035, string_100, string_101 and
     * string_102 take the next three values, and string_11 comes after them at 2131822039. A
     * name's numeric suffix tells nothing about its ID, so look a field up by its full name.
     */
    public static final int string_10 = 2131822035;
    public static final int string_100 = 2131822036;
    public static final int string_101 = 2131822037;
    public static final int string_102 = 2131822038;
    public static final int string_11 = 2131822039;
    public static final int string_12 = 2131822040;
    public static final int string_13 = 2131822041;
    public static final int string_14 = 2131822042;
    public static final int string_15 = 2131822043;
    public static final int string_16 = 2131822044;
    public static final int string_17 = 2131822045;
    public static final int string_18 = 2131822046;
    public static final int string_19 = 2131822047;
    /**
     * An example of the one-step rise: string_19 holds 2131822047 and string_20 holds 2131822048.
     * The difference of 1 comes from the two names being neighbours in the sorted list, not from
     * the suffixes 19 and 20.
     */
    public static final int string_20 = 2131822048;
    public static final int string_21 = 2131822049;
    public static final int string_22 = 2131822050;
    public static final int string_23 = 2131822051;
    public static final int string_24 = 2131822052;
    public static final int string_25 = 2131822053;
    /**
     * No string_26 is declared, yet the values stay contiguous: string_25 holds 2131822053 and
     * string_27 holds 2131822054. IDs follow the names that exist, so a missing suffix leaves no
     * hole in the numbers.
     */
    public static final int string_27 = 2131822054;
    public static final int string_28 = 2131822055;
    public static final int string_29 = 2131822056;
    public static final int string_30 = 2131822057;
    public static final int string_31 = 2131822058;
    public static final int string_32 = 2131822059;
    public static final int string_33 = 2131822060;
    public static final int string_34 = 2131822061;
    public static final int string_35 = 2131822062;
    public static final int string_36 = 2131822063;
    public static final int string_37 = 2131822064;
    public static final int string_38 = 2131822065;
    public static final int string_39 = 2131822066;
    public static final int string_40 = 2131822067;
    public static final int string_41 = 2131822068;
    public static final int string_42 = 2131822069;
    public static final int string_43 = 2131822070;
    public static final int string_44 = 2131822071;
    public static final int string_45 = 2131822072;
    public static final int string_46 = 2131822073;
    public static final int string_47 = 2131822074;
    public static final int string_48 = 2131822075;
    public static final int string_49 = 2131822076;
    public static final int string_50 = 2131822077;
    public static final int string_51 = 2131822078;
    public static final int string_52 = 2131822079;
    public static final int string_53 = 2131822080;
    public static final int string_54 = 2131822081;
    public static final int string_55 = 2131822082;
    public static final int string_56 = 2131822083;
    public static final int string_57 = 2131822084;
    public static final int string_58 = 2131822085;
    public static final int string_59 = 2131822086;
    public static final int string_60 = 2131822087;
    public static final int string_61 = 2131822088;
    public static final int string_62 = 2131822089;
    public static final int string_63 = 2131822090;
    /**
     * The same holds at string_63 (2131822090) and string_65 (2131822091): there is no string_64
     * and no skipped value. Any reference to string_64 fails to compile, because the field is not
     * declared.
     */
    public static final int string_65 = 2131822091;
    public static final int string_66 = 2131822092;
    public static final int string_67 = 2131822093;
    public static final int string_68 = 2131822094;
    public static final int string_69 = 2131822095;
    public static final int string_70 = 2131822096;
    public static final int string_71 = 2131822097;
    public static final int string_72 = 2131822098;
    public static final int string_73 = 2131822099;
    public static final int string_74 = 2131822100;
    public static final int string_75 = 2131822101;
    public static final int string_76 = 2131822102;
    public static final int string_77 = 2131822103;
    public static final int string_78 = 2131822104;
    /**
     * string_78 holds 2131822104 and string_80 follows at 2131822105; there is no string_79 and no
     * gap in the values.
     */
    public static final int string_80 = 2131822105;
    public static final int string_81 = 2131822106;
    public static final int string_82 = 2131822107;
    /**
     * string_84 follows string_82 directly in value, 2131822107 then 2131822108, with no string_83
     * between them.
     */
    public static final int string_84 = 2131822108;
    public static final int string_85 = 2131822109;
    public static final int string_86 = 2131822110;
    public static final int string_87 = 2131822111;
    public static final int string_88 = 2131822112;
    public static final int string_89 = 2131822113;
    public static final int string_90 = 2131822114;
    public static final int string_91 = 2131822115;
    public static final int string_92 = 2131822116;
    public static final int string_93 = 2131822117;
    public static final int string_94 = 2131822118;
    public static final int string_95 = 2131822119;
    public static final int string_96 = 2131822120;
    public static final int string_97 = 2131822121;
    public static final int string_98 = 2131822122;
    /**
     * string_99 closes the numbered run at 2131822123. Counting from string_10 at 2131822035, the
     * run covers 89 consecutive values, matching the 89 numbered fields. The next field,
     * sub_distinguish, takes 2131822124, so the numbered and the named fields share one unbroken
     * range.
     */
    public static final int string_99 = 2131822123;
    /**
     * Fields from here on carry word names, still sorted as text and still one apart in value:
     * sub_distinguish holds 2131822124, sub_hint 2131822125 and sub_menu_anim 2131822126.
     */
    public static final int sub_distinguish = 2131822124;
    public static final int sub_hint = 2131822125;
    public static final int sub_menu_anim = 2131822126;
    public static final int sub_menu_bubble = 2131822127;
    public static final int sub_menu_color = 2131822128;
    public static final int sub_menu_flower = 2131822129;
    public static final int sub_menu_flower_word = 2131822130;
    public static final int sub_menu_font = 2131822131;
    public static final int sub_menu_input = 2131822132;
    public static final int sub_menu_keyboard = 2131822133;
    public static final int sub_menu_location = 2131822134;
    public static final int sub_menu_style = 2131822135;
    public static final int sub_menu_text_to_speech = 2131822136;
    /**
     * subtitle sorts before subtitle_align because a name that is a prefix of a longer one comes
     * first. The same rule places template (2131822168) before template_description (2131822169),
     * and time (2131822193) before time_date (2131822194).
     */
    public static final int subtitle = 2131822137;
    public static final int subtitle_align = 2131822138;
    public static final int subtitle_aligned = 2131822139;
    public static final int subtitle_alpha = 2131822140;
    public static final int subtitle_bold = 2131822141;
    public static final int subtitle_color = 2131822142;
    public static final int subtitle_font_style = 2131822143;
    public static final int subtitle_label = 2131822144;
    public static final int subtitle_nudge = 2131822145;
    public static final int subtitle_seekbar_stroke = 2131822146;
    public static final int subtitle_size = 2131822147;
    public static final int subtitle_spacing = 2131822148;
    public static final int subtitle_stroke = 2131822149;
    public static final int subtitle_text = 2131822150;
    public static final int subtitle_thin = 2131822151;
    public static final int subtitle_wide = 2131822152;
    public static final int subtitle_wide_thin = 2131822153;
    public static final int super_download = 2131822154;
    public static final int super_stabilization = 2131822155;
    public static final int super_video = 2131822156;
    public static final int super_wide_angle = 2131822157;
    public static final int support_service = 2131822158;
    public static final int sure = 2131822159;
    public static final int sure_delete = 2131822160;
    /**
     * sure_delete holds 2131822160 and this field holds 2131822163, so no field in the class holds
     * 2131822161 or 2131822162, and a search here for either value finds nothing. The name order
     * still runs on without a break from sure_delete to this field.
     */
    public static final int taiwan_woman_voic = 2131822163;
    public static final int take_photo_failed = 2131822164;
    public static final int take_quality = 2131822165;
    public static final int taked_photo_nums = 2131822166;
    public static final int temp = 2131822167;
    public static final int template = 2131822168;
    public static final int template_description = 2131822169;
    public static final int template_draft = 2131822170;
    public static final int template_edit = 2131822171;
    public static final int template_local = 2131822172;
    public static final int template_music = 2131822173;
    public static final int template_name = 2131822174;
    public static final int template_none = 2131822175;
    public static final int template_none_down = 2131822176;
    public static final int template_none_mime = 2131822177;
    /**
     * template_none_mime holds 2131822177 and template_reverse holds 2131822179, so 2131822178
     * belongs to no field here, even though the two names are neighbours in the sorted list.
     */
    public static final int template_reverse = 2131822179;
    public static final int template_type = 2131822180;
    public static final int template_word = 2131822181;
    public static final int text_delete_txt = 2131822182;
    public static final int text_more_than_eight = 2131822183;
    public static final int text_sticker = 2131822184;
    public static final int text_style_bold = 2131822185;
    public static final int text_style_italic = 2131822186;
    public static final int text_style_shadow = 2131822187;
    public static final int text_style_underline = 2131822188;
    public static final int text_update_txt = 2131822189;
    public static final int theme = 2131822190;
    public static final int thickness = 2131822191;
    public static final int this_integral = 2131822192;
    public static final int time = 2131822193;
    public static final int time_date = 2131822194;
    public static final int time_short = 2131822195;
    public static final int time_show = 2131822196;
    public static final int timelapse_photo = 2131822197;
    public static final int timelapse_video = 2131822198;
    public static final int timeout = 2131822199;
    public static final int tip_books = 2131822200;
    public static final int tip_template = 2131822201;
    public static final int tip_theme = 2131822202;
    /**
     * No field below holds 2131822203, between tip_theme (2131822202) and tips_light (2131822204). The
     * name tips sorts between those two and holds that value, declared at the top of the class.
     */
    public static final int tips_light = 2131822204;
    /**
     * tips_not_wifi, tips_not_wifi_cancel and tips_not_wifi_confirm take 2131822205 through
     * 2131822207 in a row. The prefix rule puts the shortest name first, then _cancel before
     * _confirm by letter order.
     */
    public static final int tips_not_wifi = 2131822205;
    public static final int tips_not_wifi_cancel = 2131822206;
    public static final int tips_not_wifi_confirm = 2131822207;
    public static final int toast_effects = 2131822208;
    public static final int today = 2131822209;
    public static final int toning = 2131822210;
    public static final int toning_all = 2131822211;
    public static final int toning_diff = 2131822212;
    public static final int toning_diff_msg = 2131822213;
    public static final int toning_reset = 2131822214;
    public static final int toning_reset_msg = 2131822215;
    public static final int top = 2131822216;
    public static final int topic = 2131822217;
    public static final int track_main = 2131822218;
    public static final int transition = 2131822219;
    public static final int transition_apply_to_all = 2131822220;
    public static final int transition_default = 2131822221;
    public static final int transition_default_duration = 2131822222;
    public static final int transition_duration = 2131822223;
    public static final int transition_random = 2131822224;
    public static final int trim_audio_factor_tip = 2131822225;
    public static final int ultra_night = 2131822226;
    public static final int un_allow_video_photo = 2131822227;
    public static final int unknown_mistake = 2131822228;
    public static final int unlimited = 2131822229;
    public static final int unsupport_video_o_photo = 2131822230;
    public static final int up_load_more = 2131822231;
    public static final int update_content = 2131822232;
    public static final int update_firware = 2131822233;
    public static final int update_success = 2131822234;
    public static final int update_time = 2131822235;
    public static final int update_time_hour = 2131822236;
    public static final int update_time_now = 2131822237;
    public static final int update_time_seconds = 2131822238;
    public static final int upload = 2131822239;
    public static final int upload_fail = 2131822240;
    public static final int upload_species = 2131822241;
    public static final int uploading = 2131822242;
    /**
     * url_none (2131822243) and url_null (2131822244) are separate IDs. Choosing one over the
     * other selects a different resource, even where the names look alike.
     */
    public static final int url_none = 2131822243;
    public static final int url_null = 2131822244;
    public static final int use_reverse_prompt = 2131822245;
    public static final int user_agree = 2131822246;
    public static final int user_agreement = 2131822247;
    public static final int v_code_login = 2131822248;
    public static final int ve_media = 2131822249;
    /**
     * Fields beginning with vecamera_ run from vecamera_add at 2131822250 to
     * vecamera_white_balance_warm_fluorescent at 2131822335, which is 86 consecutive values on 86
     * consecutive fields.
     */
    public static final int vecamera_add = 2131822250;
    public static final int vecamera_ae_template_error = 2131822251;
    public static final int vecamera_album = 2131822252;
    public static final int vecamera_already_bottom = 2131822253;
    /**
     * vecamera_autoWhiteBalanceLock keeps its upper-case letters. Java names are case-sensitive,
     * so every reference must match this spelling exactly.
     */
    public static final int vecamera_autoWhiteBalanceLock = 2131822254;
    public static final int vecamera_cancel = 2131822255;
    public static final int vecamera_choose_template = 2131822256;
    public static final int vecamera_delay_sure = 2131822257;
    public static final int vecamera_delay_title = 2131822258;
    public static final int vecamera_desc = 2131822259;
    public static final int vecamera_download_failed = 2131822260;
    public static final int vecamera_error_code = 2131822261;
    public static final int vecamera_extract_music = 2131822262;
    public static final int vecamera_eye_hint = 2131822263;
    public static final int vecamera_green_screen = 2131822264;
    public static final int vecamera_handgood_hint = 2131822265;
    public static final int vecamera_handpoint_hint = 2131822266;
    public static final int vecamera_import_edit = 2131822267;
    public static final int vecamera_import_from_file = 2131822268;
    public static final int vecamera_loading = 2131822269;
    public static final int vecamera_local = 2131822270;
    public static final int vecamera_local_music = 2131822271;
    public static final int vecamera_local_music_none = 2131822272;
    public static final int vecamera_local_video = 2131822273;
    public static final int vecamera_lovepoint_hint = 2131822274;
    public static final int vecamera_max_duration = 2131822275;
    /**
     * Upper-case letters sort ahead of lower-case ones, which is why vecamera_menu_MV_15s, at
     * 2131822276, comes before vecamera_menu_beautify at 2131822277: 'M' has a lower character
     * code than 'b'.
     */
    public static final int vecamera_menu_MV_15s = 2131822276;
    public static final int vecamera_menu_beautify = 2131822277;
    public static final int vecamera_menu_count_down = 2131822278;
    public static final int vecamera_menu_filter = 2131822279;
    public static final int vecamera_menu_flash_off_the_light = 2131822280;
    public static final int vecamera_menu_flip = 2131822281;
    public static final int vecamera_menu_particle = 2131822282;
    public static final int vecamera_menu_photograph = 2131822283;
    public static final int vecamera_menu_proportion = 2131822284;
    public static final int vecamera_menu_setting = 2131822285;
    public static final int vecamera_menu_speed = 2131822286;
    public static final int vecamera_menu_videotape = 2131822287;
    public static final int vecamera_menu_whitebalance = 2131822288;
    public static final int vecamera_mouth_hint = 2131822289;
    public static final int vecamera_music = 2131822290;
    public static final int vecamera_music_selected = 2131822291;
    public static final int vecamera_permission_alert_cancel = 2131822292;
    public static final int vecamera_permission_alert_msg = 2131822293;
    public static final int vecamera_permission_audio_error_p_allow = 2131822294;
    public static final int vecamera_permission_camera = 2131822295;
    public static final int vecamera_permission_read_audio = 2131822296;
    public static final int vecamera_permission_read_photo = 2131822297;
    public static final int vecamera_permission_read_video = 2131822298;
    public static final int vecamera_permission_record_audio = 2131822299;
    public static final int vecamera_permission_write_external_storage = 2131822300;
    public static final int vecamera_please_check_network = 2131822301;
    public static final int vecamera_recorder_particle_num = 2131822302;
    public static final int vecamera_recorder_particle_size = 2131822303;
    public static final int vecamera_recorder_particle_speed = 2131822304;
    public static final int vecamera_recorder_save = 2131822305;
    public static final int vecamera_recording_cancel = 2131822306;
    public static final int vecamera_recording_exit = 2131822307;
    public static final int vecamera_recording_msg = 2131822308;
    public static final int vecamera_remake = 2131822309;
    public static final int vecamera_reset = 2131822310;
    public static final int vecamera_return = 2131822311;
    public static final int vecamera_save = 2131822312;
    public static final int vecamera_save_and_return = 2131822313;
    public static final int vecamera_selected_music = 2131822314;
    public static final int vecamera_share_error = 2131822315;
    public static final int vecamera_sure = 2131822316;
    public static final int vecamera_take_photo_failed = 2131822317;
    public static final int vecamera_temp = 2131822318;
    public static final int vecamera_up_load_more = 2131822319;
    /**
     * The vecamera_wb_ names and the vecamera_white_balance_ names form two separate runs with
     * separate values. For example, vecamera_wb_auto holds 2131822320 and
     * vecamera_white_balance_auto holds 2131822328, so swapping one for the other changes which
     * resource is loaded.
     */
    public static final int vecamera_wb_auto = 2131822320;
    public static final int vecamera_wb_cloudy_daylight = 2131822321;
    public static final int vecamera_wb_daylight = 2131822322;
    public static final int vecamera_wb_fluorescent = 2131822323;
    public static final int vecamera_wb_shadow = 2131822324;
    public static final int vecamera_wb_twilight = 2131822325;
    public static final int vecamera_wb_un_support = 2131822326;
    public static final int vecamera_wb_warm_fluorescent = 2131822327;
    public static final int vecamera_white_balance_auto = 2131822328;
    public static final int vecamera_white_balance_cloudy_daylight = 2131822329;
    public static final int vecamera_white_balance_daylight = 2131822330;
    public static final int vecamera_white_balance_fluorescent = 2131822331;
    public static final int vecamera_white_balance_incandescent = 2131822332;
    public static final int vecamera_white_balance_shade = 2131822333;
    public static final int vecamera_white_balance_twilight = 2131822334;
    public static final int vecamera_white_balance_warm_fluorescent = 2131822335;
    /**
     * Fields beginning with velite_ run from here at 2131822336 to velite_volume at 2131822397,
     * which is 62 consecutive values on 62 consecutive fields.
     */
    public static final int velite_adjust_param = 2131822336;
    public static final int velite_ae_default_music = 2131822337;
    public static final int velite_ae_material = 2131822338;
    public static final int velite_ae_music = 2131822339;
    public static final int velite_ae_original = 2131822340;
    public static final int velite_ae_text = 2131822341;
    public static final int velite_and = 2131822342;
    public static final int velite_audio_all = 2131822343;
    public static final int velite_audio_duration = 2131822344;
    public static final int velite_audio_file = 2131822345;
    public static final int velite_audio_mic = 2131822346;
    public static final int velite_audio_mic_all = 2131822347;
    public static final int velite_audio_mime = 2131822348;
    public static final int velite_audio_mute = 2131822349;
    public static final int velite_audio_no_data = 2131822350;
    public static final int velite_audio_notification_info = 2131822351;
    public static final int velite_audio_record = 2131822352;
    public static final int velite_audio_tools = 2131822353;
    public static final int velite_audio_volume_app = 2131822354;
    public static final int velite_audiorecord = 2131822355;
    public static final int velite_audiorecord_effect = 2131822356;
    public static final int velite_convet_cancel_tip = 2131822357;
    public static final int velite_cover_snap_time = 2131822358;
    public static final int velite_crop_image = 2131822359;
    public static final int velite_extract_music = 2131822360;
    public static final int velite_extract_video_warning = 2131822361;
    public static final int velite_format_convert = 2131822362;
    public static final int velite_import_from_file = 2131822363;
    public static final int velite_long_press_drag = 2131822364;
    public static final int velite_matting_background_menu_color = 2131822365;
    public static final int velite_matting_background_menu_original_video = 2131822366;
    public static final int velite_matting_background_menu_style = 2131822367;
    public static final int velite_matting_delete_tips = 2131822368;
    public static final int velite_mv_default = 2131822369;
    public static final int velite_next_step = 2131822370;
    public static final int velite_no_convert_tip = 2131822371;
    public static final int velite_nslevel = 2131822372;
    public static final int velite_nslevel_high = 2131822373;
    public static final int velite_nslevel_low = 2131822374;
    public static final int velite_nslevel_none = 2131822375;
    public static final int velite_nslevel_normal = 2131822376;
    public static final int velite_please_open_wifi_new = 2131822377;
    public static final int velite_recorder_config = 2131822378;
    public static final int velite_return = 2131822379;
    public static final int velite_same_as_src_video = 2131822380;
    public static final int velite_saving = 2131822381;
    public static final int velite_search_hint = 2131822382;
    public static final int velite_selected_music = 2131822383;
    public static final int velite_start_audiorecord = 2131822384;
    public static final int velite_start_convert = 2131822385;
    public static final int velite_start_stoprecord = 2131822386;
    public static final int velite_stop_record = 2131822387;
    public static final int velite_template_none = 2131822388;
    public static final int velite_tts_not_bind = 2131822389;
    public static final int velite_update_md5_text = 2131822390;
    public static final int velite_vedio_convert_progress = 2131822391;
    public static final int velite_video_convert = 2131822392;
    public static final int velite_video_convert_error = 2131822393;
    public static final int velite_video_convert_save_tip = 2131822394;
    public static final int velite_video_no_preview = 2131822395;
    public static final int velite_video_original = 2131822396;
    public static final int velite_volume = 2131822397;
    /**
     * veliteuisdk_ fields come after every velite_ field because the underscore has a lower
     * character code than the lower-case 'u'. So velite_volume at 2131822397 is followed by
     * veliteuisdk_add_network_music at 2131822398.
     */
    public static final int veliteuisdk_add_network_music = 2131822398;
    public static final int veliteuisdk_addanim = 2131822399;
    public static final int veliteuisdk_added = 2131822400;
    public static final int veliteuisdk_addmenu_addimage = 2131822401;
    public static final int veliteuisdk_addmenu_addtext = 2131822402;
    public static final int veliteuisdk_addmenu_addvideo = 2131822403;
    public static final int veliteuisdk_addmenu_transition = 2131822404;
    public static final int veliteuisdk_ae_enable_repeat = 2131822405;
    public static final int veliteuisdk_ae_item_edit = 2131822406;
    public static final int veliteuisdk_ae_item_replace = 2131822407;
    public static final int veliteuisdk_ae_list = 2131822408;
    public static final int veliteuisdk_ae_media_image = 2131822409;
    public static final int veliteuisdk_ae_media_info = 2131822410;
    public static final int veliteuisdk_ae_media_item_image = 2131822411;
    public static final int veliteuisdk_ae_media_word = 2131822412;
    public static final int veliteuisdk_ae_menu_image = 2131822413;
    public static final int veliteuisdk_ae_mode_media = 2131822414;
    public static final int veliteuisdk_ae_preview_change_music_btn = 2131822415;
    public static final int veliteuisdk_ae_preview_sound = 2131822416;
    public static final int veliteuisdk_ae_same_style = 2131822417;
    public static final int veliteuisdk_ae_template_error = 2131822418;
    public static final int veliteuisdk_ae_text_info = 2131822419;
    public static final int veliteuisdk_album = 2131822420;
    public static final int veliteuisdk_album_dialog_ok = 2131822421;
    public static final int veliteuisdk_album_no_video = 2131822422;
    public static final int veliteuisdk_alert_remove_watermark = 2131822423;
    public static final int veliteuisdk_all_sound_effect = 2131822424;
    public static final int veliteuisdk_anim_none = 2131822425;
    public static final int veliteuisdk_audio = 2131822426;
    public static final int veliteuisdk_auto_subtitle = 2131822427;
    public static final int veliteuisdk_background = 2131822428;
    public static final int veliteuisdk_bit_point = 2131822429;
    public static final int veliteuisdk_border_size = 2131822430;
    public static final int veliteuisdk_camare_fu_beauty = 2131822431;
    public static final int veliteuisdk_camera_min_limit_text = 2131822432;
    public static final int veliteuisdk_cancel = 2131822433;
    public static final int veliteuisdk_cancel_all_changed = 2131822434;
    public static final int veliteuisdk_canceling = 2131822435;
    public static final int veliteuisdk_choose_template = 2131822436;
    public static final int veliteuisdk_click_edit = 2131822437;
    public static final int veliteuisdk_click_replace = 2131822438;
    public static final int veliteuisdk_close = 2131822439;
    public static final int veliteuisdk_collage = 2131822440;
    public static final int veliteuisdk_complete = 2131822441;
    /**
     * veliteuisdk_compress, at 2131822442, comes ahead of its longer forms such as
     * veliteuisdk_compress_add_error at 2131822443 under the prefix rule. The longer forms then
     * follow in letter order after the underscore.
     */
    public static final int veliteuisdk_compress = 2131822442;
    public static final int veliteuisdk_compress_add_error = 2131822443;
    public static final int veliteuisdk_compress_after = 2131822444;
    public static final int veliteuisdk_compress_ago = 2131822445;
    public static final int veliteuisdk_compress_bitrate = 2131822446;
    public static final int veliteuisdk_compress_bitrate_new = 2131822447;
    public static final int veliteuisdk_compress_cancel = 2131822448;
    public static final int veliteuisdk_compress_clarity_first = 2131822449;
    public static final int veliteuisdk_compress_dst_height = 2131822450;
    public static final int veliteuisdk_compress_dst_width = 2131822451;
    public static final int veliteuisdk_compress_error = 2131822452;
    public static final int veliteuisdk_compress_file_new_size = 2131822453;
    /**
     * The last field holds 2131822454. From string_10 at 2131822035 to here the values span 420
     * numbers and 417 fields are declared: tips fills 2131822203, and the three values noted after
     * sure_delete and template_none_mime are held by no field.
     */
    public static final int veliteuisdk_compress_file_old_size = 2131822454;
}
