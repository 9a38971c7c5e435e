/*
 * Holds 382 public static final int constants, one per drawable name, each a resource ID laid out
 * as 0xPPTTEEEE: a package byte, a type byte and a 16-bit entry index. Android code passes these
 * numbers to resource lookups and view setters. No methods run here, and the values are
 * compile-time constants, so the compiler copies each number into every class that reads it. Every
 * value shares the upper half 0x7f08 and counts up by exactly one, in the byte order of the names,
 * from 0x7f080340 to 0x7f0804bd. A value that stops matching the app's compiled resource table
 * makes a lookup return another entry or fail.
 */
package com.altavan.akasodv.common;

/**
 * The class is final and declares only static fields, so it acts purely as a namespace; its
 * implicit constructor yields an object with no state. Each field is a static final int with a
 * constant initializer, which makes it usable as a switch case label. It also means a caller
 * embeds the number itself instead of reading the field at run time, so a changed value reaches a
 * caller only after that caller is recompiled.
 */
public final class R$drawable {
    /**
     * Split as 0xPPTTEEEE, this value has package byte 0x7f, type byte 0x08 and entry index
     * 0x0340, which is 832 in decimal. It is the lowest value in the class, and each constant
     * below equals it plus its position. For example, ic_download, seventh from the top, is
     * 0x7f080340 + 6 = 0x7f080346.
     */
    public static final int ic_division = 0x7f080340;
    public static final int ic_doodle = 0x7f080341;
    public static final int ic_doodle_n = 0x7f080342;
    public static final int ic_doodle_p = 0x7f080343;
    public static final int ic_double_bar_left = 0x7f080344;
    public static final int ic_double_bar_right = 0x7f080345;
    public static final int ic_download = 0x7f080346;
    /**
     * The ic_draft_ names fill fifteen consecutive entries, from ic_draft_again at 0x7f080347 to
     * ic_draft_upload at 0x7f080355. Because names take numbers in byte order with no gaps, the
     * sequence leaves no free slot between two of these names.
     */
    public static final int ic_draft_again = 0x7f080347;
    public static final int ic_draft_backup_cloud = 0x7f080348;
    public static final int ic_draft_backup_down_success = 0x7f080349;
    public static final int ic_draft_backup_download = 0x7f08034a;
    public static final int ic_draft_backup_none = 0x7f08034b;
    public static final int ic_draft_backup_upload = 0x7f08034c;
    public static final int ic_draft_cancel = 0x7f08034d;
    public static final int ic_draft_delete = 0x7f08034e;
    public static final int ic_draft_fail = 0x7f08034f;
    public static final int ic_draft_menu_export = 0x7f080350;
    public static final int ic_draft_menu_more = 0x7f080351;
    public static final int ic_draft_menu_rename = 0x7f080352;
    public static final int ic_draft_none = 0x7f080353;
    public static final int ic_draft_success = 0x7f080354;
    public static final int ic_draft_upload = 0x7f080355;
    public static final int ic_drag_ball = 0x7f080356;
    /**
     * ic_edit, entry 0x357 (855), comes before every ic_edit_ name because a name that is a prefix
     * of another sorts first. For the same reason, ic_loading_gray comes before ic_loading_gray1
     * further down.
     */
    public static final int ic_edit = 0x7f080357;
    public static final int ic_edit_crop = 0x7f080358;
    /**
     * Variants of one stem are not at fixed offsets from it, because other names sharing the
     * prefix fall between them. ic_edit_crop to ic_edit_crop_enabled is +1, 0x358 to 0x359. But
     * ic_edit is 0x357, ic_edit_enabled is 0x35b and ic_edit_n is 0x364, offsets of +4 and +13.
     * Code that switches a view between variants must pass each exact constant rather than add a
     * number to the stem.
     */
    public static final int ic_edit_crop_enabled = 0x7f080359;
    public static final int ic_edit_crop_n = 0x7f08035a;
    public static final int ic_edit_enabled = 0x7f08035b;
    public static final int ic_edit_horizontal = 0x7f08035c;
    public static final int ic_edit_horizontal_enabled = 0x7f08035d;
    public static final int ic_edit_horizontal_n = 0x7f08035e;
    public static final int ic_edit_horizontals = 0x7f08035f;
    public static final int ic_edit_menu_rotate = 0x7f080360;
    public static final int ic_edit_menu_rotate_n = 0x7f080361;
    public static final int ic_edit_music_pause = 0x7f080362;
    public static final int ic_edit_music_play = 0x7f080363;
    public static final int ic_edit_n = 0x7f080364;
    public static final int ic_edit_rotate = 0x7f080365;
    public static final int ic_edit_rotate_enabled = 0x7f080366;
    public static final int ic_edit_rotate_n = 0x7f080367;
    public static final int ic_edit_rotates = 0x7f080368;
    public static final int ic_edit_sticker = 0x7f080369;
    public static final int ic_edit_sticker_enabled = 0x7f08036a;
    public static final int ic_edit_sticker_n = 0x7f08036b;
    public static final int ic_edit_vertical = 0x7f08036c;
    public static final int ic_edit_vertical_enabled = 0x7f08036d;
    public static final int ic_edit_vertical_n = 0x7f08036e;
    public static final int ic_edit_verticals = 0x7f08036f;
    public static final int ic_effect = 0x7f080370;
    public static final int ic_effect_adjust = 0x7f080371;
    public static final int ic_effect_enabled = 0x7f080372;
    public static final int ic_effect_n = 0x7f080373;
    public static final int ic_enable_mute = 0x7f080374;
    public static final int ic_enable_mute_min = 0x7f080375;
    public static final int ic_end_time = 0x7f080376;
    public static final int ic_end_time_n = 0x7f080377;
    public static final int ic_end_time_p = 0x7f080378;
    public static final int ic_equalizer = 0x7f080379;
    public static final int ic_equalizer_enabled = 0x7f08037a;
    public static final int ic_equalizer_n = 0x7f08037b;
    public static final int ic_eraser = 0x7f08037c;
    public static final int ic_eraser_n = 0x7f08037d;
    public static final int ic_eraser_p = 0x7f08037e;
    /**
     * ic_export, at 0x7f08037f (entry 895), is followed by ic_export_frame at 0x7f080380. Adding
     * one carries out of the low hex digit but stays inside the 16-bit entry field, so the package
     * and type bytes 0x7f08 stay the same.
     */
    public static final int ic_export = 0x7f08037f;
    public static final int ic_export_frame = 0x7f080380;
    public static final int ic_export_frame_n = 0x7f080381;
    public static final int ic_export_frame_p = 0x7f080382;
    public static final int ic_extract_music = 0x7f080383;
    public static final int ic_extract_music_enabled = 0x7f080384;
    public static final int ic_extract_music_n = 0x7f080385;
    public static final int ic_fail_again = 0x7f080386;
    public static final int ic_fail_again_big = 0x7f080387;
    public static final int ic_fast_end = 0x7f080388;
    public static final int ic_fast_start = 0x7f080389;
    public static final int ic_file_library = 0x7f08038a;
    public static final int ic_filter = 0x7f08038b;
    public static final int ic_filter_edit = 0x7f08038c;
    public static final int ic_filter_edit_enabled = 0x7f08038d;
    public static final int ic_filter_edit_n = 0x7f08038e;
    public static final int ic_filter_enabled = 0x7f08038f;
    public static final int ic_filter_n = 0x7f080390;
    public static final int ic_five_sences = 0x7f080391;
    public static final int ic_five_sences_enabled = 0x7f080392;
    public static final int ic_five_sences_n = 0x7f080393;
    public static final int ic_fork = 0x7f080394;
    public static final int ic_freeze = 0x7f080395;
    public static final int ic_freeze_enabled = 0x7f080396;
    public static final int ic_freeze_n = 0x7f080397;
    public static final int ic_function = 0x7f080398;
    public static final int ic_gallery = 0x7f080399;
    public static final int ic_gallery_empty1 = 0x7f08039a;
    public static final int ic_graffiti = 0x7f08039b;
    public static final int ic_graffiti_n = 0x7f08039c;
    public static final int ic_graffiti_p = 0x7f08039d;
    public static final int ic_identify_lyrics = 0x7f08039e;
    public static final int ic_identify_lyrics_enabled = 0x7f08039f;
    public static final int ic_identify_lyrics_n = 0x7f0803a0;
    public static final int ic_identify_subtitle_template = 0x7f0803a1;
    public static final int ic_identify_subtitle_template_enabled = 0x7f0803a2;
    public static final int ic_identify_subtitle_template_n = 0x7f0803a3;
    public static final int ic_identify_subtitles = 0x7f0803a4;
    public static final int ic_identify_subtitles_enabled = 0x7f0803a5;
    public static final int ic_identify_subtitles_n = 0x7f0803a6;
    /**
     * The numbered names ic_illustrate_1 to ic_illustrate_3 sit at 0x3a7, 0x3a8 and 0x3a9. The
     * digit is compared as a character, which happens to match numeric order only because each
     * number has a single digit.
     */
    public static final int ic_illustrate_1 = 0x7f0803a7;
    public static final int ic_illustrate_2 = 0x7f0803a8;
    public static final int ic_illustrate_3 = 0x7f0803a9;
    public static final int ic_image_text_f = 0x7f0803aa;
    public static final int ic_image_text_i = 0x7f0803ab;
    public static final int ic_image_text_r = 0x7f0803ac;
    public static final int ic_italic = 0x7f0803ad;
    public static final int ic_italic_n = 0x7f0803ae;
    public static final int ic_italic_p = 0x7f0803af;
    public static final int ic_jifen_wanshan = 0x7f0803b0;
    public static final int ic_kadian = 0x7f0803b1;
    public static final int ic_kadian_enabled = 0x7f0803b2;
    public static final int ic_kadian_n = 0x7f0803b3;
    public static final int ic_keyboard_black_24dp = 0x7f0803b4;
    public static final int ic_keyframe_add = 0x7f0803b5;
    public static final int ic_keyframe_delete = 0x7f0803b6;
    public static final int ic_keyframe_n = 0x7f0803b7;
    public static final int ic_keyframe_p = 0x7f0803b8;
    public static final int ic_keying = 0x7f0803b9;
    public static final int ic_keying_enabled = 0x7f0803ba;
    public static final int ic_keying_n = 0x7f0803bb;
    public static final int ic_keying_temp = 0x7f0803bc;
    public static final int ic_launcher = 0x7f0803bd;
    public static final int ic_launcher_background = 0x7f0803be;
    public static final int ic_layer = 0x7f0803bf;
    public static final int ic_line_hor = 0x7f0803c0;
    public static final int ic_live_add = 0x7f0803c1;
    public static final int ic_live_filter_none = 0x7f0803c2;
    public static final int ic_live_room_bottom_cancel = 0x7f0803c3;
    public static final int ic_live_room_camera_close = 0x7f0803c4;
    public static final int ic_live_room_camera_open = 0x7f0803c5;
    public static final int ic_live_room_filter = 0x7f0803c6;
    public static final int ic_live_room_filter_enabled = 0x7f0803c7;
    public static final int ic_live_room_filter_n = 0x7f0803c8;
    public static final int ic_live_room_filter_p = 0x7f0803c9;
    public static final int ic_live_room_media = 0x7f0803ca;
    public static final int ic_live_room_media_n = 0x7f0803cb;
    public static final int ic_live_room_media_p = 0x7f0803cc;
    public static final int ic_live_room_more = 0x7f0803cd;
    public static final int ic_live_room_more_n = 0x7f0803ce;
    public static final int ic_live_room_more_p = 0x7f0803cf;
    public static final int ic_live_room_pip = 0x7f0803d0;
    public static final int ic_live_room_pip_enabled = 0x7f0803d1;
    public static final int ic_live_room_pip_n = 0x7f0803d2;
    public static final int ic_live_room_pip_p = 0x7f0803d3;
    public static final int ic_live_room_recorder = 0x7f0803d4;
    public static final int ic_live_room_recorder_n = 0x7f0803d5;
    public static final int ic_live_room_recorder_p = 0x7f0803d6;
    public static final int ic_live_room_segmentation = 0x7f0803d7;
    public static final int ic_live_room_segmentation_enabled = 0x7f0803d8;
    public static final int ic_live_room_segmentation_n = 0x7f0803d9;
    public static final int ic_live_room_segmentation_p = 0x7f0803da;
    public static final int ic_live_room_sticker = 0x7f0803db;
    public static final int ic_live_room_sticker_n = 0x7f0803dc;
    public static final int ic_live_room_sticker_p = 0x7f0803dd;
    /**
     * The ic_loading family takes the seven entries 0x3de to 0x3e4. ic_loading_gray at 0x3e1 comes
     * before ic_loading_gray1 at 0x3e2 because the shorter name is a prefix of the longer one.
     */
    public static final int ic_loading = 0x7f0803de;
    public static final int ic_loading_eletric_fan = 0x7f0803df;
    public static final int ic_loading_error = 0x7f0803e0;
    public static final int ic_loading_gray = 0x7f0803e1;
    public static final int ic_loading_gray1 = 0x7f0803e2;
    public static final int ic_loading_leaf = 0x7f0803e3;
    public static final int ic_loading_white = 0x7f0803e4;
    public static final int ic_local_image = 0x7f0803e5;
    public static final int ic_local_music = 0x7f0803e6;
    public static final int ic_local_music_n = 0x7f0803e7;
    public static final int ic_local_music_p = 0x7f0803e8;
    public static final int ic_lock_locking = 0x7f0803e9;
    public static final int ic_locking = 0x7f0803ea;
    public static final int ic_locking_edit = 0x7f0803eb;
    public static final int ic_locking_edit_n = 0x7f0803ec;
    public static final int ic_locking_enabled = 0x7f0803ed;
    public static final int ic_locking_un = 0x7f0803ee;
    public static final int ic_long_time = 0x7f0803ef;
    /**
     * The digit '3' (0x33) is lower than any lowercase letter, so the three ic_m3_chip_ names at
     * 0x3f0 to 0x3f2 come before ic_mask at 0x3f3.
     */
    public static final int ic_m3_chip_check = 0x7f0803f0;
    public static final int ic_m3_chip_checked_circle = 0x7f0803f1;
    public static final int ic_m3_chip_close = 0x7f0803f2;
    public static final int ic_mask = 0x7f0803f3;
    public static final int ic_mask_enabled = 0x7f0803f4;
    public static final int ic_mask_intercept = 0x7f0803f5;
    public static final int ic_mask_intercept_n = 0x7f0803f6;
    public static final int ic_mask_intercept_p = 0x7f0803f7;
    public static final int ic_mask_local = 0x7f0803f8;
    public static final int ic_mask_n = 0x7f0803f9;
    public static final int ic_mask_text_edit = 0x7f0803fa;
    public static final int ic_material_edit = 0x7f0803fb;
    public static final int ic_media_switch = 0x7f0803fc;
    public static final int ic_media_switch_enabled = 0x7f0803fd;
    public static final int ic_media_switch_n = 0x7f0803fe;
    /**
     * ic_menu_beauty is 0x7f0803ff, entry 1023, and the next name, ic_menu_close, is 0x7f080400,
     * entry 1024. Here the carry crosses from the low byte into the high byte of the entry field.
     * The low byte alone is 0x00 for 0x400, just as it is for 0x300 or 0x500, so the full int is
     * needed to tell entries apart.
     */
    public static final int ic_menu_beauty = 0x7f0803ff;
    public static final int ic_menu_close = 0x7f080400;
    public static final int ic_menu_export = 0x7f080401;
    public static final int ic_menu_go = 0x7f080402;
    public static final int ic_menu_template = 0x7f080403;
    public static final int ic_menu_upload = 0x7f080404;
    /**
     * The ic_morph names run from 0x405 to 0x40d. ic_morph_import and its three suffixed forms sit
     * between ic_morph_enabled and ic_morph_n because 'i' falls between 'e' and 'n'.
     */
    public static final int ic_morph = 0x7f080405;
    public static final int ic_morph_enabled = 0x7f080406;
    public static final int ic_morph_import = 0x7f080407;
    public static final int ic_morph_import_enabled = 0x7f080408;
    public static final int ic_morph_import_n = 0x7f080409;
    public static final int ic_morph_import_p = 0x7f08040a;
    public static final int ic_morph_n = 0x7f08040b;
    public static final int ic_morph_nail = 0x7f08040c;
    public static final int ic_morph_p = 0x7f08040d;
    public static final int ic_mosaic = 0x7f08040e;
    public static final int ic_mosaic_enabled = 0x7f08040f;
    public static final int ic_mosaic_n = 0x7f080410;
    public static final int ic_mtrl_checked_circle = 0x7f080411;
    public static final int ic_mtrl_chip_checked_black = 0x7f080412;
    public static final int ic_mtrl_chip_checked_circle = 0x7f080413;
    public static final int ic_mtrl_chip_close_circle = 0x7f080414;
    /**
     * ic_music at 0x415 (1045) is followed by thirteen longer ic_music_ names up to 0x422.
     * ic_music_enabled is 0x41d and ic_music_n is 0x41f, with ic_music_icon between them, since
     * 'i' is lower than 'n'.
     */
    public static final int ic_music = 0x7f080415;
    public static final int ic_music_bg = 0x7f080416;
    public static final int ic_music_cd_play = 0x7f080417;
    public static final int ic_music_cd_playing = 0x7f080418;
    public static final int ic_music_collection = 0x7f080419;
    public static final int ic_music_cover = 0x7f08041a;
    public static final int ic_music_download = 0x7f08041b;
    public static final int ic_music_download_fail = 0x7f08041c;
    public static final int ic_music_enabled = 0x7f08041d;
    public static final int ic_music_icon = 0x7f08041e;
    public static final int ic_music_n = 0x7f08041f;
    public static final int ic_music_trim_left = 0x7f080420;
    public static final int ic_music_trim_right = 0x7f080421;
    public static final int ic_music_uri_download = 0x7f080422;
    public static final int ic_mute_n = 0x7f080423;
    public static final int ic_mv_music = 0x7f080424;
    public static final int ic_nail_line_speed = 0x7f080425;
    public static final int ic_noise = 0x7f080426;
    public static final int ic_noise_enabled = 0x7f080427;
    public static final int ic_noise_n = 0x7f080428;
    public static final int ic_novice = 0x7f080429;
    /**
     * ic_null is an ordinary nonzero ID, 0x7f08042a. Android setters such as
     * View.setBackgroundResource take 0 to mean no resource, and no value in this class is 0, so
     * none of these IDs can be mistaken for that case.
     */
    public static final int ic_null = 0x7f08042a;
    public static final int ic_pack_up = 0x7f08042b;
    public static final int ic_pad_add = 0x7f08042c;
    public static final int ic_pad_add_h = 0x7f08042d;
    public static final int ic_pad_adds = 0x7f08042e;
    public static final int ic_pad_copy = 0x7f08042f;
    public static final int ic_pad_copy_p = 0x7f080430;
    public static final int ic_pad_delete = 0x7f080431;
    public static final int ic_pad_delete_p = 0x7f080432;
    public static final int ic_pad_keyframe_add = 0x7f080433;
    public static final int ic_pad_keyframe_add_p = 0x7f080434;
    public static final int ic_pad_keyframe_delete = 0x7f080435;
    public static final int ic_pad_keyframe_delete_p = 0x7f080436;
    public static final int ic_pad_morph_e = 0x7f080437;
    public static final int ic_pad_morph_n = 0x7f080438;
    public static final int ic_pad_morph_p = 0x7f080439;
    public static final int ic_pad_no_place = 0x7f08043a;
    public static final int ic_pad_place = 0x7f08043b;
    /**
     * ic_pad_proportion_16_9 at 0x43c comes before ic_pad_proportion_1_1 at 0x43f because the
     * character '6' (0x36) is lower than '_' (0x5f). The order follows characters, not the size of
     * the ratio.
     */
    public static final int ic_pad_proportion_16_9 = 0x7f08043c;
    public static final int ic_pad_proportion_16_9_n = 0x7f08043d;
    public static final int ic_pad_proportion_16_9_selected = 0x7f08043e;
    public static final int ic_pad_proportion_1_1 = 0x7f08043f;
    public static final int ic_pad_proportion_1_1_n = 0x7f080440;
    public static final int ic_pad_proportion_1_1_selected = 0x7f080441;
    public static final int ic_pad_proportion_3_4 = 0x7f080442;
    public static final int ic_pad_proportion_3_4_n = 0x7f080443;
    public static final int ic_pad_proportion_3_4_selected = 0x7f080444;
    public static final int ic_pad_proportion_4_3 = 0x7f080445;
    public static final int ic_pad_proportion_4_3_n = 0x7f080446;
    public static final int ic_pad_proportion_4_3_selected = 0x7f080447;
    public static final int ic_pad_proportion_9_16 = 0x7f080448;
    public static final int ic_pad_proportion_9_16_n = 0x7f080449;
    public static final int ic_pad_proportion_9_16_selected = 0x7f08044a;
    /**
     * Each of the six pad ratios, origin included, has a bare name plus _n and _selected forms.
     * Six times three gives 18 entries, 0x43c + 17 = 0x44d, which is where
     * ic_pad_proportion_origin_selected ends.
     */
    public static final int ic_pad_proportion_origin = 0x7f08044b;
    public static final int ic_pad_proportion_origin_n = 0x7f08044c;
    public static final int ic_pad_proportion_origin_selected = 0x7f08044d;
    public static final int ic_pad_split = 0x7f08044e;
    public static final int ic_pad_split_p = 0x7f08044f;
    public static final int ic_particle = 0x7f080450;
    public static final int ic_particle_n = 0x7f080451;
    public static final int ic_particle_p = 0x7f080452;
    public static final int ic_pen_background = 0x7f080453;
    public static final int ic_pen_eraser_n = 0x7f080454;
    public static final int ic_pen_eraser_p = 0x7f080455;
    public static final int ic_pen_n = 0x7f080456;
    public static final int ic_pen_p = 0x7f080457;
    public static final int ic_permission_audio = 0x7f080458;
    public static final int ic_permission_camera = 0x7f080459;
    public static final int ic_permission_storage = 0x7f08045a;
    public static final int ic_phone_contrast = 0x7f08045b;
    public static final int ic_phone_contrast_n = 0x7f08045c;
    public static final int ic_phone_contrast_p = 0x7f08045d;
    public static final int ic_phone_reset = 0x7f08045e;
    public static final int ic_phone_reset_n = 0x7f08045f;
    public static final int ic_phone_reset_p = 0x7f080460;
    public static final int ic_picture_color_edit = 0x7f080461;
    public static final int ic_picture_duration = 0x7f080462;
    public static final int ic_picture_duration_n = 0x7f080463;
    public static final int ic_picture_duration_p = 0x7f080464;
    /**
     * ic_pip, at 0x465 (1125), opens a run of 28 consecutive ic_pip names ending at
     * ic_pip_thumb_pads, 0x480. 0x480 - 0x465 = 0x1b = 27, plus one for the first entry.
     * ic_pip_enabled at 0x469 follows the three ic_pip_cutout names because 'c' is lower than 'e'.
     */
    public static final int ic_pip = 0x7f080465;
    public static final int ic_pip_cutout = 0x7f080466;
    public static final int ic_pip_cutout_enabled = 0x7f080467;
    public static final int ic_pip_cutout_p = 0x7f080468;
    public static final int ic_pip_enabled = 0x7f080469;
    public static final int ic_pip_level = 0x7f08046a;
    public static final int ic_pip_level_enabled = 0x7f08046b;
    public static final int ic_pip_level_n = 0x7f08046c;
    public static final int ic_pip_mixed = 0x7f08046d;
    public static final int ic_pip_mixed_enabled = 0x7f08046e;
    public static final int ic_pip_mixed_n = 0x7f08046f;
    public static final int ic_pip_n = 0x7f080470;
    public static final int ic_pip_recorder_pause = 0x7f080471;
    public static final int ic_pip_recorder_start = 0x7f080472;
    public static final int ic_pip_recorder_sure = 0x7f080473;
    public static final int ic_pip_recorder_sure_enabled = 0x7f080474;
    public static final int ic_pip_recorder_sure_n = 0x7f080475;
    public static final int ic_pip_recorder_undo = 0x7f080476;
    public static final int ic_pip_recorder_undo_enabled = 0x7f080477;
    public static final int ic_pip_recorder_undo_n = 0x7f080478;
    public static final int ic_pip_switch = 0x7f080479;
    public static final int ic_pip_switch_enabled = 0x7f08047a;
    public static final int ic_pip_switch_n = 0x7f08047b;
    public static final int ic_pip_text_bg = 0x7f08047c;
    public static final int ic_pip_text_bg_w = 0x7f08047d;
    public static final int ic_pip_thumb = 0x7f08047e;
    public static final int ic_pip_thumb_pad = 0x7f08047f;
    public static final int ic_pip_thumb_pads = 0x7f080480;
    /**
     * The ic_popup_ names cover 0x481 to 0x493, which is 19 entries. Six stems each have bare,
     * _enabled and _n forms, 6 × 3 = 18, and ic_popup_edit at 0x487 stands alone without suffixed
     * forms.
     */
    public static final int ic_popup_anim = 0x7f080481;
    public static final int ic_popup_anim_enabled = 0x7f080482;
    public static final int ic_popup_anim_n = 0x7f080483;
    public static final int ic_popup_crop = 0x7f080484;
    public static final int ic_popup_crop_enabled = 0x7f080485;
    public static final int ic_popup_crop_n = 0x7f080486;
    public static final int ic_popup_edit = 0x7f080487;
    public static final int ic_popup_recorder = 0x7f080488;
    public static final int ic_popup_recorder_enabled = 0x7f080489;
    public static final int ic_popup_recorder_n = 0x7f08048a;
    public static final int ic_popup_replace = 0x7f08048b;
    public static final int ic_popup_replace_enabled = 0x7f08048c;
    public static final int ic_popup_replace_n = 0x7f08048d;
    public static final int ic_popup_text = 0x7f08048e;
    public static final int ic_popup_text_enabled = 0x7f08048f;
    public static final int ic_popup_text_n = 0x7f080490;
    public static final int ic_popup_volume = 0x7f080491;
    public static final int ic_popup_volume_enabled = 0x7f080492;
    public static final int ic_popup_volume_n = 0x7f080493;
    /**
     * ic_proportion, at 0x7f080494 (entry 1172), is the bare name. Every ic_proportion_ ratio name
     * follows it, starting with ic_proportion_16_9 at 0x495.
     */
    public static final int ic_proportion = 0x7f080494;
    public static final int ic_proportion_16_9 = 0x7f080495;
    public static final int ic_proportion_16_9_n = 0x7f080496;
    public static final int ic_proportion_16_9_selected = 0x7f080497;
    /**
     * ic_proportion_185_1 at 0x498 comes before ic_proportion_1_1 at 0x49b because '8' is lower
     * than '_'. In the same way, ic_proportion_235_1 at 0x49e comes before ic_proportion_2_1 at
     * 0x4a1, although 2.35 is larger than 2.
     */
    public static final int ic_proportion_185_1 = 0x7f080498;
    public static final int ic_proportion_185_1_n = 0x7f080499;
    public static final int ic_proportion_185_1_selected = 0x7f08049a;
    public static final int ic_proportion_1_1 = 0x7f08049b;
    public static final int ic_proportion_1_1_n = 0x7f08049c;
    public static final int ic_proportion_1_1_selected = 0x7f08049d;
    public static final int ic_proportion_235_1 = 0x7f08049e;
    public static final int ic_proportion_235_1_n = 0x7f08049f;
    public static final int ic_proportion_235_1_selected = 0x7f0804a0;
    public static final int ic_proportion_2_1 = 0x7f0804a1;
    public static final int ic_proportion_2_1_n = 0x7f0804a2;
    public static final int ic_proportion_2_1_selected = 0x7f0804a3;
    public static final int ic_proportion_2_3 = 0x7f0804a4;
    public static final int ic_proportion_2_3_n = 0x7f0804a5;
    public static final int ic_proportion_2_3_selected = 0x7f0804a6;
    public static final int ic_proportion_3_2 = 0x7f0804a7;
    public static final int ic_proportion_3_2_n = 0x7f0804a8;
    public static final int ic_proportion_3_2_selected = 0x7f0804a9;
    /**
     * From here the ratios are ordered by first digit and then by second digit, 3_4, 3_5, 4_3,
     * 4_5, 5_7, 5_8, 6_7. Each full ratio takes three entries, so ic_proportion_3_4 at 0x4aa is
     * followed by ic_proportion_3_5 at 0x4aa + 3 = 0x4ad.
     */
    public static final int ic_proportion_3_4 = 0x7f0804aa;
    public static final int ic_proportion_3_4_n = 0x7f0804ab;
    public static final int ic_proportion_3_4_selected = 0x7f0804ac;
    public static final int ic_proportion_3_5 = 0x7f0804ad;
    public static final int ic_proportion_3_5_n = 0x7f0804ae;
    public static final int ic_proportion_3_5_selected = 0x7f0804af;
    public static final int ic_proportion_4_3 = 0x7f0804b0;
    public static final int ic_proportion_4_3_n = 0x7f0804b1;
    public static final int ic_proportion_4_3_selected = 0x7f0804b2;
    public static final int ic_proportion_4_5 = 0x7f0804b3;
    public static final int ic_proportion_4_5_n = 0x7f0804b4;
    public static final int ic_proportion_4_5_selected = 0x7f0804b5;
    public static final int ic_proportion_5_7 = 0x7f0804b6;
    public static final int ic_proportion_5_7_n = 0x7f0804b7;
    public static final int ic_proportion_5_7_selected = 0x7f0804b8;
    public static final int ic_proportion_5_8 = 0x7f0804b9;
    public static final int ic_proportion_5_8_n = 0x7f0804ba;
    public static final int ic_proportion_5_8_selected = 0x7f0804bb;
    public static final int ic_proportion_6_7 = 0x7f0804bc;
    /**
     * ic_proportion_6_7_n is 0x7f0804bd, entry 1213, the highest value in the class. The count
     * checks out: 1213 - 832 + 1 = 382, one ID for each field between ic_division and here, with
     * no number skipped or repeated.
     */
    public static final int ic_proportion_6_7_n = 0x7f0804bd;
}
