/*
 * Holds the integer identifier constants of the photo package: each member is a public static
 * final int set from a hexadecimal literal, and the class has no methods, no instance state and no
 * run-time logic. Callers read a constant by name and then pass or compare the int, so the only
 * contract is that each name keeps its value and that no two names share one. Every value begins
 * with 0x7f09, and the values rise in the same order as the names, which are sorted by character
 * code: uppercase letters come before the underscore, and the underscore before lowercase letters.
 * The numbers are unique but skip some values, so each identifier has to be taken by its name and
 * never worked out from a neighbour.
 */
package com.altavan.akasodv.photo;

/**
 * The dollar sign is an ordinary identifier character in Java, so this top-level class is written
 * R$id wherever it is imported or qualified; the dotted form R.id would instead name a nested
 * class id inside a class R, which is a different type. Being final it cannot be extended, and
 * because it declares no constructor the compiler supplies a public no-argument one, though an
 * instance would carry no state since every member is static.
 */
public final class R$id {
  /**
   * Each member is a compile-time constant, so the compiler copies its value into every class that
   * reads it rather than fetching it from here at run time. Changing a number therefore takes
   * effect only in code that is recompiled, and older compiled callers keep the old value. As a
   * worked number, btn_effects_add is 0x7f0901d0, which is 0x7f090000 (2131296256) plus 0x1d0
   * (464), giving 2131296720 in decimal.
   */
  public static final int btn_effects_add = 0x7f0901d0;

  public static final int btn_equalizer = 0x7f0901d1;

  public static final int btn_eraser = 0x7f0901d2;

  public static final int btn_export = 0x7f0901d3;

  public static final int btn_export_change = 0x7f0901d4;

  public static final int btn_export_frame = 0x7f0901d5;

  public static final int btn_export_template = 0x7f0901d6;

  public static final int btn_exposure = 0x7f0901d7;

  public static final int btn_extract_music = 0x7f0901d8;

  public static final int btn_eye = 0x7f0901d9;

  public static final int btn_face_lift = 0x7f0901da;

  public static final int btn_face_shape = 0x7f0901db;

  /**
   * This name differs from btn_face_lift above only by an underscore, yet it carries its own
   * value, 0x7f0901dc against 0x7f0901da. The two are not interchangeable, and an equality test
   * between them is always false.
   */
  public static final int btn_facelift = 0x7f0901dc;

  public static final int btn_fade = 0x7f0901dd;

  public static final int btn_fade_in_out = 0x7f0901de;

  public static final int btn_fast_end = 0x7f0901df;

  public static final int btn_fast_start = 0x7f0901e0;

  /**
   * Worked example of a skipped value: btn_fast_start just above is 0x7f0901e0 and btn_filter is
   * 0x7f0901e2. They are adjacent in the listing but their values differ by 2, so no constant in
   * this class holds 0x7f0901e1, and adding one to a listed id does not reliably give the next
   * listed id.
   */
  public static final int btn_filter = 0x7f0901e2;

  public static final int btn_filter3 = 0x7f0901e3;

  public static final int btn_filter3_copy = 0x7f0901e4;

  public static final int btn_filter3_delete = 0x7f0901e5;

  public static final int btn_filter3_level = 0x7f0901e6;

  public static final int btn_filter3_split = 0x7f0901e7;

  public static final int btn_flower = 0x7f0901e9;

  public static final int btn_font = 0x7f0901ea;

  public static final int btn_forehead = 0x7f0901eb;

  public static final int btn_free = 0x7f0901ec;

  public static final int btn_freeze = 0x7f0901ed;

  public static final int btn_full = 0x7f0901ee;

  public static final int btn_full_play = 0x7f0901ef;

  public static final int btn_gaussian = 0x7f0901f0;

  public static final int btn_graffiti = 0x7f0901f1;

  public static final int btn_graininess = 0x7f0901f2;

  /**
   * btn_highlight (0x7f0901f3) and btn_hightlight on the next line (0x7f0901f4) are two separate
   * constants. Code that holds one will never match the other in an equality test or a switch
   * case, so each must be referenced by its exact spelling.
   */
  public static final int btn_highlight = 0x7f0901f3;

  public static final int btn_hightlight = 0x7f0901f4;

  public static final int btn_history = 0x7f0901f5;

  public static final int btn_hsl = 0x7f0901f7;

  public static final int btn_identify_lyrics = 0x7f0901f8;

  public static final int btn_identify_subtitles = 0x7f0901f9;

  public static final int btn_info = 0x7f0901fa;

  public static final int btn_italic = 0x7f0901fb;

  public static final int btn_kadian = 0x7f0901fc;

  public static final int btn_keyframe = 0x7f0901fd;

  public static final int btn_keying = 0x7f0901fe;

  public static final int btn_largeaperture = 0x7f0901ff;

  public static final int btn_left_bottom = 0x7f090200;

  public static final int btn_left_center = 0x7f090201;

  public static final int btn_left_top = 0x7f090202;

  public static final int btn_level3 = 0x7f090203;

  public static final int btn_light_sensation = 0x7f090204;

  public static final int btn_linear = 0x7f090205;

  public static final int btn_local = 0x7f090206;

  /**
   * btn_local is 0x7f090206 and this constant is 0x7f090208, another step of 2 between names that
   * sit side by side.
   */
  public static final int btn_local_music = 0x7f090208;

  public static final int btn_local_voice = 0x7f090209;

  public static final int btn_location = 0x7f09020a;

  public static final int btn_lock = 0x7f09020b;

  public static final int btn_lock_pip = 0x7f09020c;

  /**
   * btn_lock_pip above is 0x7f09020c and btn_mask is 0x7f090210, a step of 4, which shows again
   * that consecutive names do not mean consecutive values.
   */
  public static final int btn_mask = 0x7f090210;

  public static final int btn_material_library = 0x7f090211;

  public static final int btn_matting = 0x7f090212;

  public static final int btn_media_export = 0x7f090213;

  public static final int btn_message_notify_give_up = 0x7f090214;

  public static final int btn_message_notify_yes = 0x7f090215;

  public static final int btn_mine = 0x7f090216;

  /**
   * btn_mine is 0x7f090216 and btn_more is 0x7f09021c, a step of 6. Any table indexed by
   * subtracting a base id from these constants would leave holes at such steps.
   */
  public static final int btn_more = 0x7f09021c;

  public static final int btn_morph = 0x7f09021d;

  public static final int btn_morph_add = 0x7f09021e;

  public static final int btn_morph_statue = 0x7f09021f;

  public static final int btn_mosaic = 0x7f090220;

  public static final int btn_mouth = 0x7f090221;

  public static final int btn_move_bottom = 0x7f090222;

  public static final int btn_move_left = 0x7f090223;

  public static final int btn_move_right = 0x7f090224;

  public static final int btn_move_top = 0x7f090225;

  public static final int btn_music_many = 0x7f090226;

  public static final int btn_neg = 0x7f090227;

  public static final int btn_new_adjust = 0x7f090228;

  public static final int btn_new_adjust_add = 0x7f090229;

  public static final int btn_new_beauty = 0x7f09022a;

  public static final int btn_new_filter = 0x7f09022b;

  public static final int btn_new_filter_add = 0x7f09022c;

  public static final int btn_new_pip = 0x7f09022d;

  public static final int btn_new_pip_add = 0x7f09022e;

  public static final int btn_new_senses = 0x7f09022f;

  public static final int btn_new_text = 0x7f090230;

  public static final int btn_new_text_add = 0x7f090231;

  public static final int btn_next = 0x7f090232;

  public static final int btn_noise = 0x7f090233;

  public static final int btn_nose = 0x7f090234;

  public static final int btn_original = 0x7f090235;

  public static final int btn_other = 0x7f090236;

  public static final int btn_panorama = 0x7f090237;

  public static final int btn_particle = 0x7f090238;

  public static final int btn_particle_delete3 = 0x7f090239;

  public static final int btn_particle_level = 0x7f09023a;

  /**
   * btn_picture_duration (0x7f09023b) and btn_pip_picture_duration further down (0x7f090250) are
   * different constants with values 21 apart. Code that handles one does not handle the other
   * unless it names both.
   */
  public static final int btn_picture_duration = 0x7f09023b;

  public static final int btn_pip_adjust = 0x7f09023c;

  public static final int btn_pip_alpha = 0x7f09023d;

  public static final int btn_pip_anim = 0x7f09023e;

  public static final int btn_pip_audio_separate = 0x7f09023f;

  public static final int btn_pip_beauty = 0x7f090240;

  public static final int btn_pip_binding = 0x7f090241;

  public static final int btn_pip_blurry = 0x7f090242;

  public static final int btn_pip_copy = 0x7f090243;

  public static final int btn_pip_delete = 0x7f090244;

  public static final int btn_pip_edit = 0x7f090245;

  public static final int btn_pip_equalizer = 0x7f090246;

  public static final int btn_pip_filter = 0x7f090247;

  public static final int btn_pip_freeze = 0x7f090248;

  public static final int btn_pip_keying = 0x7f090249;

  public static final int btn_pip_level = 0x7f09024a;

  public static final int btn_pip_mask = 0x7f09024b;

  public static final int btn_pip_mixed = 0x7f09024c;

  public static final int btn_pip_morph = 0x7f09024d;

  public static final int btn_pip_noise = 0x7f09024e;

  public static final int btn_pip_panorama = 0x7f09024f;

  public static final int btn_pip_picture_duration = 0x7f090250;

  public static final int btn_pip_recorder = 0x7f090251;

  public static final int btn_pip_replace = 0x7f090252;

  public static final int btn_pip_shake = 0x7f090253;

  public static final int btn_pip_speed = 0x7f090254;

  public static final int btn_pip_split = 0x7f090255;

  public static final int btn_pip_switch = 0x7f090256;

  public static final int btn_pip_upside_down = 0x7f090257;

  public static final int btn_pip_volume = 0x7f090258;

  /**
   * Because every member is a static final int initialised from a literal, each can serve as a
   * case label in a Java switch. Java rejects two case labels with the same value in one switch,
   * and that cannot happen with these constants, since the values strictly increase down the
   * listing and so no value repeats.
   */
  public static final int btn_play = 0x7f090259;

  public static final int btn_player = 0x7f09025a;

  public static final int btn_point = 0x7f09025b;

  public static final int btn_pos = 0x7f09025c;

  public static final int btn_preview = 0x7f09025d;

  public static final int btn_publication_commit = 0x7f09025e;

  public static final int btn_radial = 0x7f09025f;

  public static final int btn_radio_group = 0x7f090260;

  public static final int btn_random = 0x7f090261;

  public static final int btn_recorder = 0x7f090262;

  public static final int btn_reduction = 0x7f090263;

  public static final int btn_replace = 0x7f090265;

  public static final int btn_reset = 0x7f090266;

  public static final int btn_revoke = 0x7f090267;

  public static final int btn_right_bottom = 0x7f090268;

  public static final int btn_right_center = 0x7f090269;

  public static final int btn_right_top = 0x7f09026a;

  public static final int btn_role = 0x7f09026b;

  public static final int btn_roll = 0x7f09026c;

  public static final int btn_rotate = 0x7f09026d;

  public static final int btn_ruddy = 0x7f09026e;

  public static final int btn_saturation = 0x7f09026f;

  public static final int btn_segment_person = 0x7f090270;

  public static final int btn_segment_reverse = 0x7f090271;

  public static final int btn_selected = 0x7f090272;

  public static final int btn_shadow = 0x7f090273;

  public static final int btn_shake = 0x7f090274;

  public static final int btn_share = 0x7f090275;

  public static final int btn_sharpen = 0x7f090276;

  public static final int btn_shelter_from = 0x7f090277;

  public static final int btn_shutdown = 0x7f090278;

  public static final int btn_sign_sure = 0x7f090279;

  public static final int btn_size = 0x7f09027a;

  public static final int btn_smile = 0x7f09027b;

  public static final int btn_sound_changer = 0x7f09027c;

  public static final int btn_sound_effects = 0x7f09027d;

  public static final int btn_speed = 0x7f09027e;

  public static final int btn_speed_conventional = 0x7f09027f;

  public static final int btn_speed_curve = 0x7f090280;

  public static final int btn_splice_layout = 0x7f090281;

  public static final int btn_splice_proportion = 0x7f090282;

  public static final int btn_split = 0x7f090283;

  public static final int btn_split3 = 0x7f090284;

  /**
   * Every value here has 0x7f as its top byte, which is below 0x80, so the sign bit is clear and
   * each constant is a positive int. For example, btn_start is 0x7f090285, or 2131296901. None of
   * these constants equals 0 or any negative number, so a comparison against 0 or -1 never matches
   * one of them.
   */
  public static final int btn_start = 0x7f090285;

  public static final int btn_sticker = 0x7f090286;

  public static final int btn_sticker_add = 0x7f090287;

  public static final int btn_sticker_alpha = 0x7f090288;

  public static final int btn_sticker_anim = 0x7f090289;

  public static final int btn_sticker_copy = 0x7f09028a;

  public static final int btn_sticker_delete = 0x7f09028b;

  public static final int btn_sticker_edit = 0x7f09028c;

  public static final int btn_sticker_level = 0x7f09028d;

  public static final int btn_sticker_mirror = 0x7f09028e;

  public static final int btn_sticker_split = 0x7f09028f;

  public static final int btn_sticker_track = 0x7f090290;

  public static final int btn_sticker_volume = 0x7f090291;

  public static final int btn_style = 0x7f090292;

  public static final int btn_subtitle_template = 0x7f090293;

  public static final int btn_subtitle_template_add = 0x7f090294;

  public static final int btn_subtle_left = 0x7f090295;

  public static final int btn_subtle_right = 0x7f090296;

  public static final int btn_sure = 0x7f090297;

  public static final int btn_switch_pip = 0x7f090298;

  public static final int btn_temperature = 0x7f090299;

  public static final int btn_template_level = 0x7f09029a;

  public static final int btn_text = 0x7f09029b;

  public static final int btn_text_align = 0x7f09029c;

  public static final int btn_text_anim = 0x7f09029d;

  public static final int btn_text_batch_edit = 0x7f09029e;

  public static final int btn_text_binding = 0x7f09029f;

  public static final int btn_text_color = 0x7f0902a0;

  public static final int btn_text_copy = 0x7f0902a1;

  public static final int btn_text_delete = 0x7f0902a2;

  public static final int btn_text_edit = 0x7f0902a3;

  public static final int btn_text_flower = 0x7f0902a4;

  public static final int btn_text_level = 0x7f0902a5;

  public static final int btn_text_split = 0x7f0902a6;

  public static final int btn_text_style = 0x7f0902a7;

  public static final int btn_text_template_binding = 0x7f0902a8;

  public static final int btn_text_template_copy = 0x7f0902a9;

  public static final int btn_text_template_delete = 0x7f0902aa;

  public static final int btn_text_template_replace = 0x7f0902ab;

  public static final int btn_text_template_split = 0x7f0902ac;

  public static final int btn_text_template_text_to_speech = 0x7f0902ad;

  public static final int btn_text_to_music_item = 0x7f0902ae;

  public static final int btn_text_to_speech = 0x7f0902af;

  public static final int btn_text_track = 0x7f0902b0;

  public static final int btn_text_unified_setting = 0x7f0902b1;

  public static final int btn_tint = 0x7f0902b2;

  public static final int btn_to_device_link = 0x7f0902b3;

  public static final int btn_to_device_link_wifi_guide = 0x7f0902b4;

  public static final int btn_to_setting = 0x7f0902b5;

  public static final int btn_to_wifi_setting = 0x7f0902b6;

  public static final int btn_today = 0x7f0902b7;

  public static final int btn_tone_separation = 0x7f0902b8;

  public static final int btn_track = 0x7f0902b9;

  public static final int btn_transition = 0x7f0902ba;

  public static final int btn_underline = 0x7f0902bb;

  public static final int btn_undo = 0x7f0902bc;

  public static final int btn_update = 0x7f0902bd;

  public static final int btn_update_cancel = 0x7f0902be;

  public static final int btn_update_download = 0x7f0902bf;

  public static final int btn_update_sure = 0x7f0902c0;

  public static final int btn_upside_down = 0x7f0902c1;

  public static final int btn_vignette = 0x7f0902c2;

  public static final int btn_voice_change = 0x7f0902c3;

  /**
   * btn_voice_volume (0x7f0902c4) and btn_volume_voice below (0x7f0902c7) use the same two words
   * in opposite order and are distinct ids. btn_volume_volume (0x7f0902c8) is a third, separate
   * one.
   */
  public static final int btn_voice_volume = 0x7f0902c4;

  public static final int btn_volume = 0x7f0902c5;

  public static final int btn_volume_mute = 0x7f0902c6;

  public static final int btn_volume_voice = 0x7f0902c7;

  public static final int btn_volume_volume = 0x7f0902c8;

  public static final int btn_water = 0x7f0902c9;

  public static final int btn_watermark = 0x7f0902ca;

  public static final int btn_watermark_delete = 0x7f0902cb;

  public static final int btn_watermark_position = 0x7f0902cc;

  public static final int btn_watermark_replace = 0x7f0902cd;

  public static final int btn_whitening = 0x7f0902ce;

  /**
   * buttomLayout follows the btn_ group because the second letter 't' sorts before 'u'. Its value
   * 0x7f0902cf is exactly one above btn_whitening's 0x7f0902ce, so name order and value order stay
   * in step across the change of prefix.
   */
  public static final int buttomLayout = 0x7f0902cf;

  public static final int buttonPanel = 0x7f0902d0;

  public static final int ca_view = 0x7f0902d1;

  public static final int callMeasure = 0x7f0902d3;

  public static final int cameraMenuLayout = 0x7f0902d4;

  public static final int cameraParent = 0x7f0902d5;

  public static final int cameraParentLayout = 0x7f0902d6;

  public static final int cameraPreview = 0x7f0902d7;

  public static final int cameraPreviewLayout = 0x7f0902d8;

  public static final int cancel = 0x7f0902d9;

  public static final int cancel_action = 0x7f0902da;

  public static final int cancel_button = 0x7f0902db;

  public static final int carryVelocity = 0x7f0902dc;

  /**
   * cbApplyAll, cbApplyAll2 and cbApplyToAll hold 0x7f0902dd, 0x7f0902de and 0x7f0902df, three
   * distinct ids despite near-identical names. cbVolumeApplyToAll further down is a fourth, with
   * its own value 0x7f0902f2.
   */
  public static final int cbApplyAll = 0x7f0902dd;

  public static final int cbApplyAll2 = 0x7f0902de;

  public static final int cbApplyToAll = 0x7f0902df;

  public static final int cbArea = 0x7f0902e0;

  public static final int cbFiles = 0x7f0902e1;

  public static final int cbHistoryCheck = 0x7f0902e2;

  public static final int cbInterpolation = 0x7f0902e3;

  public static final int cbItem = 0x7f0902e4;

  public static final int cbLive = 0x7f0902e5;

  public static final int cbLocking = 0x7f0902e6;

  public static final int cbMime = 0x7f0902e7;

  public static final int cbRecord = 0x7f0902e8;

  public static final int cbReplace = 0x7f0902e9;

  public static final int cbSelect = 0x7f0902ea;

  public static final int cbSrcBG = 0x7f0902eb;

  public static final int cbToningAll = 0x7f0902ec;

  public static final int cbTool = 0x7f0902ed;

  public static final int cbTrim1x1 = 0x7f0902ee;

  public static final int cbTypeAllTrack = 0x7f0902ef;

  public static final int cbTypeSelf = 0x7f0902f0;

  public static final int cbVisible = 0x7f0902f1;

  public static final int cbVolumeApplyToAll = 0x7f0902f2;

  /**
   * cb_All comes after cbVolumeApplyToAll because uppercase letters sort before the underscore
   * ('V' is code 86, '_' is 95), and the underscore sorts before lowercase letters. Its value
   * 0x7f0902f3 again rises with the name.
   */
  public static final int cb_All = 0x7f0902f3;

  /**
   * cb_All is 0x7f0902f3 and cb_angle is 0x7f0902f5, so the value between them is not assigned to
   * any member here.
   */
  public static final int cb_angle = 0x7f0902f5;

  public static final int cb_bg = 0x7f0902f6;

  public static final int cb_link_device_item = 0x7f0902f8;

  public static final int cb_selectAll = 0x7f0902f9;

  public static final int cb_select_one_folder = 0x7f0902fa;

  public static final int cb_size = 0x7f0902fb;

  public static final int cb_undo = 0x7f0902fc;

  public static final int center = 0x7f0902fd;

  public static final int centerCrop = 0x7f0902fe;

  public static final int centerIcon = 0x7f0902ff;

  public static final int centerInside = 0x7f090300;

  /**
   * centerInside above is 0x7f090300 and center_line is 0x7f090302. The name order also puts
   * center_line after centerInside, because 'I' sorts before '_'.
   */
  public static final int center_line = 0x7f090302;

  public static final int chain = 0x7f090304;

  public static final int chain2 = 0x7f090305;

  public static final int changeMusic = 0x7f090307;

  public static final int check_all_date_media = 0x7f090308;

  public static final int check_media = 0x7f090309;

  public static final int checkbox = 0x7f09030a;

  public static final int checked = 0x7f09030b;

  public static final int child_hintview = 0x7f09030c;

  public static final int chromaLayout = 0x7f09030d;

  public static final int chronometer = 0x7f09030e;

  public static final int circle = 0x7f09030f;

  public static final int circle_center = 0x7f090310;

  public static final int circular_bubble = 0x7f090311;

  public static final int clMusic = 0x7f090312;

  /**
   * clMusic (0x7f090312) sorts before clarity because uppercase 'M' has a lower code than
   * lowercase 'a'. Their values differ by 7.
   */
  public static final int clarity = 0x7f090319;

  public static final int clear_text = 0x7f09031a;

  public static final int clip_image_view = 0x7f09031c;

  public static final int clip_part_menu_layout = 0x7f09031d;

  public static final int clockwise = 0x7f09031f;

  public static final int close = 0x7f090320;

  public static final int closest = 0x7f090321;

  public static final int cmv_clip_music = 0x7f090322;

  public static final int cmv_rec_photo = 0x7f090323;

  public static final int collageScrollLayout = 0x7f090325;

  public static final int collapseActionView = 0x7f090326;

  public static final int color = 0x7f090327;

  public static final int colorDragView = 0x7f090328;

  public static final int colorHue = 0x7f090329;

  public static final int color_bg = 0x7f09032a;

  public static final int color_doodle = 0x7f09032b;

  public static final int color_picker = 0x7f09032c;

  public static final int color_straw = 0x7f09032d;

  public static final int color_swatches = 0x7f09032e;

  public static final int compress = 0x7f090330;

  public static final int confirm_button = 0x7f090331;

  public static final int constraint = 0x7f090332;

  public static final int container = 0x7f090334;

  public static final int content = 0x7f090335;

  public static final int contentLayout = 0x7f090336;

  public static final int contentPanel = 0x7f090337;

  public static final int contiguous = 0x7f090338;

  public static final int continuousVelocity = 0x7f090339;

  public static final int convert = 0x7f09033a;

  public static final int coordinator = 0x7f09033b;

  public static final int cos = 0x7f09033c;

  public static final int counterclockwise = 0x7f09033d;

  public static final int course = 0x7f09033e;

  public static final int cover = 0x7f09033f;

  public static final int cover_add_layout = 0x7f090340;

  public static final int cover_change_duration = 0x7f090341;

  public static final int cover_duration = 0x7f090342;

  public static final int cover_import = 0x7f090343;

  public static final int cover_subtitle = 0x7f090344;

  public static final int cover_thumbnail = 0x7f090345;

  public static final int coverfragment = 0x7f090346;

  public static final int cpb_loadFileProgress = 0x7f090347;

  public static final int cpt_add_tag = 0x7f090349;

  public static final int cpt_add_topic = 0x7f09034a;

  /**
   * cpt_add_topic above is 0x7f09034a and cpt_publication is 0x7f090357, a step of 13 between
   * neighbouring names.
   */
  public static final int cpt_publication = 0x7f090357;

  public static final int cpt_publication_select = 0x7f090358;

  public static final int cpt_wb_common = 0x7f090359;

  public static final int cradle = 0x7f09035a;

  public static final int cropLayout = 0x7f09035b;

  public static final int cropView = 0x7f09035c;

  public static final int crop_proportion = 0x7f09035d;

  /**
   * crop_proportion above is 0x7f09035d and current is 0x7f09036e. The difference, 0x36e - 0x35d =
   * 878 - 861, is 17, the widest step between any two neighbouring constants in this class.
   */
  public static final int current = 0x7f09036e;

  public static final int currentState = 0x7f09036f;

  public static final int curveView = 0x7f090370;

  public static final int custom = 0x7f090371;

  public static final int customPanel = 0x7f090372;

  public static final int customize_bit = 0x7f090373;

  public static final int cut = 0x7f090374;

  public static final int cut_view = 0x7f090375;

  public static final int cvAudioSource = 0x7f090376;

  public static final int cvToast = 0x7f090377;

  public static final int cvVideoCrop = 0x7f090378;

  public static final int cv_color = 0x7f090379;

  public static final int cv_color_gamut = 0x7f09037a;

  public static final int cv_crop = 0x7f09037b;

  public static final int dark = 0x7f09037c;

  public static final int data = 0x7f09037d;

  /**
   * data is 0x7f09037d and dataLayout is 0x7f09037f. dataLayout, data_group and dataline then
   * follow in that order, because 'L' sorts before '_', which sorts before 'l'.
   */
  public static final int dataLayout = 0x7f09037f;

  public static final int data_group = 0x7f090380;

  public static final int dataline = 0x7f090381;

  public static final int dateTimePicker = 0x7f090382;

  public static final int date_picker_actions = 0x7f090383;

  public static final int dbar_time = 0x7f090384;

  public static final int dblView = 0x7f090385;

  /**
   * dblView (0x7f090385) and dbl_view (0x7f090386) are separate constants, so a lookup by one
   * never yields the element registered under the other.
   */
  public static final int dbl_view = 0x7f090386;

  public static final int decelerate = 0x7f090387;

  public static final int decelerateAndComplete = 0x7f090388;

  public static final int decor_content_parent = 0x7f090389;

  public static final int default_activity_button = 0x7f09038a;

  public static final int delPip = 0x7f09038b;

  public static final int deltaRelative = 0x7f09038c;

  public static final int descending = 0x7f09038e;

  public static final int design_bottom_sheet = 0x7f09038f;

  public static final int design_menu_item_action_area = 0x7f090390;

  public static final int design_menu_item_action_area_stub = 0x7f090391;

  public static final int design_menu_item_text = 0x7f090392;

  public static final int design_navigation_view = 0x7f090393;

  public static final int dialog_button = 0x7f090394;

  public static final int dialog_cancel = 0x7f090395;

  public static final int dialog_loading_bg = 0x7f090396;

  public static final int dialog_select_border = 0x7f090397;

  public static final int dialog_submit = 0x7f090398;

  public static final int dialog_view = 0x7f090399;

  public static final int diff = 0x7f09039a;

  public static final int disableHome = 0x7f09039d;

  public static final int disjoint = 0x7f0903a1;

  public static final int divider = 0x7f0903a2;

  public static final int divider_bottom = 0x7f0903a3;

  public static final int divider_top = 0x7f0903a4;

  public static final int division = 0x7f0903a5;

  public static final int doodleView = 0x7f0903a6;

  public static final int down_bg = 0x7f0903a7;

  public static final int down_item_layout = 0x7f0903a8;

  public static final int down_loading = 0x7f0903a9;

  public static final int down_pbar = 0x7f0903aa;

  public static final int down_state = 0x7f0903ab;

  public static final int dp_center_dialog = 0x7f0903ac;

  public static final int dragAllView = 0x7f0903ae;

  public static final int dragAnticlockwise = 0x7f0903af;

  public static final int dragClockwise = 0x7f0903b0;

  public static final int dragDown = 0x7f0903b1;

  public static final int dragEnd = 0x7f0903b2;

  public static final int dragLeft = 0x7f0903b3;

  public static final int dragLv = 0x7f0903b4;

  public static final int dragMedia = 0x7f0903b5;

  public static final int dragRight = 0x7f0903b6;

  public static final int dragSeekbar = 0x7f0903b7;

  public static final int dragStart = 0x7f0903b8;

  public static final int dragUp = 0x7f0903b9;

  public static final int dragView = 0x7f0903ba;

  /**
   * drag_media (0x7f0903bb) is distinct from dragMedia above (0x7f0903b5). drag_pip, drag_sticker
   * and drag_word continue the underscore-named run after every camel-case drag name, because '_'
   * sorts after all uppercase letters.
   */
  public static final int drag_media = 0x7f0903bb;

  public static final int drag_pip = 0x7f0903bc;

  public static final int drag_sticker = 0x7f0903bd;

  public static final int drag_word = 0x7f0903be;

  public static final int dropdown_menu = 0x7f0903bf;

  public static final int dubbingDialog = 0x7f0903c0;

  public static final int duration = 0x7f0903c1;

  public static final int duration_image_tip = 0x7f0903c2;

  public static final int duration_progressbar = 0x7f0903c3;

  public static final int easeIn = 0x7f0903c4;

  public static final int easeInOut = 0x7f0903c5;

  public static final int easeOut = 0x7f0903c6;

  public static final int east = 0x7f0903c7;

  public static final int ebtnCancel = 0x7f0903c8;

  public static final int ebtnSure = 0x7f0903c9;

  public static final int edText = 0x7f0903ca;

  /**
   * ed_text (0x7f0903cb) and edText above (0x7f0903ca) are two ids with adjacent values, and they
   * must not be swapped for one another.
   */
  public static final int ed_text = 0x7f0903cb;

  public static final int ed_thumbnail = 0x7f0903cc;

  public static final int edge = 0x7f0903cd;

  public static final int edgeLayout = 0x7f0903ce;

  public static final int editFragment = 0x7f0903cf;

  public static final int editUri = 0x7f0903d0;

  public static final int edit_line = 0x7f0903d1;

  public static final int edit_or_th = 0x7f0903d2;

  public static final int edit_or_th_img = 0x7f0903d3;

  public static final int edit_query = 0x7f0903d4;

  public static final int edit_subtitle = 0x7f0903d5;

  public static final int edit_text_music_name = 0x7f0903d6;

  public static final int edit_video_layout = 0x7f0903d7;

  public static final int effectLayout = 0x7f0903d8;

  public static final int effectParent = 0x7f0903d9;

  public static final int elastic = 0x7f0903da;

  public static final int em_add_lyrics = 0x7f0903db;

  public static final int em_colorful_border = 0x7f0903dc;

  public static final int em_lyrics_animation = 0x7f0903dd;

  public static final int em_progress_bar = 0x7f0903de;

  public static final int em_theme_and_map = 0x7f0903df;

  public static final int em_title_animation = 0x7f0903e0;

  public static final int embed = 0x7f0903e1;

  public static final int enable_service_text = 0x7f0903e2;

  public static final int end = 0x7f0903e3;

  public static final int endToStart = 0x7f0903e4;

  /**
   * end_padder, at 0x7f0903e5, is the last and highest constant. It lies 0x215 (533) above
   * btn_effects_add, so the span from the lowest to the highest value covers 534 numbers, while
   * the class declares 467 constants, leaving 67 values in that span held by no member here.
   */
  public static final int end_padder = 0x7f0903e5;
}
