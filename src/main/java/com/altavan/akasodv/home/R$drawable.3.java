/*
 * Maps each listed drawable name to a fixed int identifier, so other code can name a drawable
 * through a compile-checked field instead of a raw number. The class keeps no mutable state and
 * has no methods. Every member is a public static final int set from a hex literal. Going down the
 * list, values rise by exactly one per field in name order, with one jump after sr_vip. Callers
 * should use these values as opaque keys, never as numbers to compute with.
 */
package com.altavan.akasodv.home;

/**
 * Excerpt of a larger generated class. This part holds drawable resource identifiers,
 * from the shape_rect_round_* entries through the vecamera_menu_wb_* entries.
 */
public final class R$drawable {
  /**
   * The run begins at 0x7f080868, and each following field adds one. For example,
   * shape_rect_round_gray_f5 below is 0x7f080869 and shape_rect_round_gray_f5_10 is 0x7f08086a.
   * Because of this, a value's position in the list can be read from its low digits: 0x7f08086a
   * minus 0x7f080868 is 2, the third field.
   */
  public static final int shape_rect_round_gray_f1_stroke_radius_10 = 0x7f080868;

  /**
   * Every field here is a compile-time constant, so Java copies its literal value into each class
   * that reads it when that class is compiled. If a value here changes, any class not recompiled
   * keeps using the old number and silently points at whatever now has that id.
   */
  public static final int shape_rect_round_gray_f5 = 0x7f080869;

  public static final int shape_rect_round_gray_f5_10 = 0x7f08086a;

  /**
   * The order is by character code, not by the meaning of any numeric suffix.
   * shape_rect_round_gray_f5_10 (0x7f08086a) comes before shape_rect_round_gray_f5_radius_30
   * (0x7f08086b) only because '1' sorts before 'r'.
   */
  public static final int shape_rect_round_gray_f5_radius_30 = 0x7f08086b;

  public static final int shape_rect_round_gray_f5_radius_8 = 0x7f08086c;

  public static final int shape_rect_round_grayf6_stroke_10 = 0x7f08086d;

  public static final int shape_rect_round_green_9c = 0x7f08086e;

  public static final int shape_rect_round_green_a5 = 0x7f08086f;

  public static final int shape_rect_round_green_emerald = 0x7f080870;

  public static final int shape_rect_round_green_emerald_5 = 0x7f080871;

  public static final int shape_rect_round_green_ff_4 = 0x7f080872;

  public static final int shape_rect_round_green_stroke = 0x7f080873;

  public static final int shape_rect_round_red_ff = 0x7f080874;

  public static final int shape_rect_round_red_ff_stroke = 0x7f080875;

  /**
   * The plain name sorts ahead of every suffixed variant, so shape_rect_round_white is 0x7f080876
   * and shape_rect_round_white_10 is the next value, 0x7f080877.
   */
  public static final int shape_rect_round_white = 0x7f080876;

  public static final int shape_rect_round_white_10 = 0x7f080877;

  public static final int shape_rect_round_white_12 = 0x7f080878;

  public static final int shape_rect_round_white_20 = 0x7f080879;

  /**
   * Suffix digits compare as text, so _5 sorts after _20. shape_rect_round_white_5 is 0x7f08087a,
   * larger than shape_rect_round_white_20 at 0x7f080879. Code must not assume that a bigger suffix
   * means a bigger id.
   */
  public static final int shape_rect_round_white_5 = 0x7f08087a;

  public static final int shape_rect_round_white_cf = 0x7f08087b;

  /**
   * shape_rect_top_round_white follows every shape_rect_round_ entry because 't' sorts after 'r'.
   * Its value 0x7f08087c is therefore one above shape_rect_round_white_cf (0x7f08087b), not near
   * the other white shapes.
   */
  public static final int shape_rect_top_round_white = 0x7f08087c;

  public static final int shape_round_gray = 0x7f08087d;

  public static final int shape_round_gray_n = 0x7f08087e;

  public static final int shape_round_gray_p = 0x7f08087f;

  public static final int shape_size_bg = 0x7f080880;

  public static final int shape_theme_name = 0x7f080881;

  public static final int shape_title_bar_bg = 0x7f080882;

  public static final int shape_unified_setting = 0x7f080883;

  public static final int shape_wihte_stroke = 0x7f080884;

  public static final int single_text_bg = 0x7f080885;

  public static final int snapx_guide = 0x7f080886;

  public static final int snapx_img = 0x7f080887;

  public static final int spinner_black_48 = 0x7f080888;

  public static final int splash_bg = 0x7f080889;

  public static final int splice_edit_bg = 0x7f08088a;

  public static final int splice_edit_lf = 0x7f08088b;

  public static final int splice_edit_r = 0x7f08088c;

  public static final int splice_edit_replace = 0x7f08088d;

  public static final int splice_edit_tb = 0x7f08088e;

  /**
   * The field type is plain int, and Java cannot tell one kind of identifier from another. Any int
   * is accepted wherever an int parameter is declared, whatever its name suggests, so the compiler
   * will not catch a field passed to the wrong kind of lookup.
   */
  public static final int splice_menu_text_color = 0x7f08088f;

  public static final int sr_as_on = 0x7f080890;

  public static final int sr_bar_progress = 0x7f080891;

  public static final int sr_btn_bottom_cancel = 0x7f080892;

  public static final int sr_btn_bottom_sure = 0x7f080893;

  public static final int sr_close = 0x7f080894;

  public static final int sr_config_next = 0x7f080895;

  public static final int sr_crop = 0x7f080896;

  public static final int sr_dialog_corners_bg = 0x7f080897;

  public static final int sr_duration_bg = 0x7f080898;

  public static final int sr_effect = 0x7f080899;

  public static final int sr_float_center = 0x7f08089a;

  public static final int sr_float_home = 0x7f08089b;

  /**
   * sr_float_pause + 1 happens to equal sr_float_resume (0x7f08089c + 1 = 0x7f08089d), but only
   * because of name order. Code that toggles between such states should pick the named field
   * rather than add an offset, since any new name sorting between them would break the arithmetic.
   */
  public static final int sr_float_pause = 0x7f08089c;

  public static final int sr_float_resume = 0x7f08089d;

  public static final int sr_float_stop = 0x7f08089e;

  public static final int sr_main_gradient_bg = 0x7f08089f;

  /**
   * The sr_main_ pause, resume and stop ids (0x7f0808a0 to 0x7f0808a2) are distinct from the
   * sr_float_ ids with the same endings (0x7f08089c to 0x7f08089e). Each field is its own key, and
   * a shared suffix gives no shared value.
   */
  public static final int sr_main_pause = 0x7f0808a0;

  public static final int sr_main_resume = 0x7f0808a1;

  public static final int sr_main_stop = 0x7f0808a2;

  public static final int sr_mark_on = 0x7f0808a3;

  public static final int sr_menu_bg = 0x7f0808a4;

  public static final int sr_menu_circle_bg = 0x7f0808a5;

  public static final int sr_menu_main_bg = 0x7f0808a6;

  public static final int sr_next = 0x7f0808a7;

  public static final int sr_ns = 0x7f0808a8;

  public static final int sr_open = 0x7f0808a9;

  /**
   * The three sr_orientation_ fields sit at 0x7f0808aa, 0x7f0808ab and 0x7f0808ac in the order
   * auto, landscape, portrait. This is alphabetical order, not an index into any orientation
   * setting.
   */
  public static final int sr_orientation_auto = 0x7f0808aa;

  public static final int sr_orientation_landscape = 0x7f0808ab;

  public static final int sr_orientation_portrait = 0x7f0808ac;

  public static final int sr_paint_back = 0x7f0808ad;

  public static final int sr_paint_close = 0x7f0808ae;

  public static final int sr_paint_color = 0x7f0808af;

  public static final int sr_paint_delete = 0x7f0808b0;

  public static final int sr_paint_shot = 0x7f0808b1;

  public static final int sr_remove_border = 0x7f0808b2;

  public static final int sr_rv_divider = 0x7f0808b3;

  public static final int sr_seekbar_thumb = 0x7f0808b4;

  public static final int sr_selected = 0x7f0808b5;

  public static final int sr_shape_delay_dialog_bg = 0x7f0808b6;

  public static final int sr_switch_track = 0x7f0808b7;

  public static final int sr_swtich_thumb = 0x7f0808b8;

  public static final int sr_tools_paint = 0x7f0808b9;

  public static final int sr_tools_shot = 0x7f0808ba;

  /**
   * sr_vip, 0x7f0808bb, is the last value before the jump in numbering. Up to here the values form
   * one unbroken run of 84 fields from 0x7f080868.
   */
  public static final int sr_vip = 0x7f0808bb;

  /**
   * The numbering resumes at 0x7f0808cf: 0x7f0808cf minus 0x7f0808bb is 0x14, that is 20. None of
   * these fields holds any of the 19 values between the two, so looping over ids by stepping one
   * at a time would hit numbers no field here names.
   */
  public static final int start_writing = 0x7f0808cf;

  public static final int stort_underline = 0x7f0808d0;

  public static final int subtitle_anim_bottom = 0x7f0808d1;

  public static final int subtitle_anim_fade_in = 0x7f0808d2;

  public static final int subtitle_anim_left = 0x7f0808d3;

  public static final int subtitle_anim_narrow = 0x7f0808d4;

  public static final int subtitle_anim_none = 0x7f0808d5;

  public static final int subtitle_anim_right = 0x7f0808d6;

  public static final int subtitle_anim_scroll = 0x7f0808d7;

  public static final int subtitle_anim_top = 0x7f0808d8;

  public static final int subtitle_anim_zoom = 0x7f0808d9;

  public static final int subtitle_clear = 0x7f0808da;

  public static final int subtitle_clear_n = 0x7f0808db;

  public static final int subtitle_clear_p = 0x7f0808dc;

  public static final int subtitle_edittext_background = 0x7f0808dd;

  public static final int subtitle_effect_controller_new = 0x7f0808de;

  public static final int subtitle_effect_delete_new = 0x7f0808df;

  public static final int subtitle_effect_edit_new = 0x7f0808e0;

  public static final int subtitle_effect_left_new = 0x7f0808e1;

  public static final int subtitle_effect_mid_new = 0x7f0808e2;

  public static final int subtitle_effect_no_color_n = 0x7f0808e3;

  public static final int subtitle_effect_no_color_p = 0x7f0808e4;

  public static final int subtitle_effect_right_new = 0x7f0808e5;

  public static final int subtitle_none_color = 0x7f0808e6;

  public static final int subtitle_position = 0x7f0808e7;

  public static final int subtitle_position_move_bottom = 0x7f0808e8;

  public static final int subtitle_position_move_left = 0x7f0808e9;

  public static final int subtitle_position_move_right = 0x7f0808ea;

  public static final int subtitle_position_move_top = 0x7f0808eb;

  public static final int subtitle_position_n = 0x7f0808ec;

  public static final int subtitle_position_p = 0x7f0808ed;

  /**
   * subtitle_preset_1 is 0x7f0808ee, but subtitle_preset_1 + 1 gives 0x7f0808ef, which is
   * subtitle_preset_10, not subtitle_preset_2. Text ordering puts _10 through _18 right after _1,
   * so a preset number must be mapped to a field explicitly.
   */
  public static final int subtitle_preset_1 = 0x7f0808ee;

  public static final int subtitle_preset_10 = 0x7f0808ef;

  public static final int subtitle_preset_11 = 0x7f0808f0;

  public static final int subtitle_preset_12 = 0x7f0808f1;

  public static final int subtitle_preset_13 = 0x7f0808f2;

  public static final int subtitle_preset_14 = 0x7f0808f3;

  public static final int subtitle_preset_15 = 0x7f0808f4;

  public static final int subtitle_preset_16 = 0x7f0808f5;

  public static final int subtitle_preset_17 = 0x7f0808f6;

  public static final int subtitle_preset_18 = 0x7f0808f7;

  /**
   * subtitle_preset_2 is 0x7f0808f8, ten above subtitle_preset_1, because the nine presets _10 to
   * _18 lie between them. A formula such as base + (n - 1) is wrong here for every n from 2 up.
   */
  public static final int subtitle_preset_2 = 0x7f0808f8;

  public static final int subtitle_preset_3 = 0x7f0808f9;

  public static final int subtitle_preset_4 = 0x7f0808fa;

  public static final int subtitle_preset_5 = 0x7f0808fb;

  public static final int subtitle_preset_6 = 0x7f0808fc;

  public static final int subtitle_preset_7 = 0x7f0808fd;

  public static final int subtitle_preset_8 = 0x7f0808fe;

  /**
   * subtitle_preset_9 holds 0x7f0808ff, the largest value among the presets even though _18 is
   * numerically higher. subtitle_preset_18 is 0x7f0808f7.
   */
  public static final int subtitle_preset_9 = 0x7f0808ff;

  /**
   * Here the value carries from 0x7f0808ff to 0x7f080900. Comparing whole ints keeps the order
   * correct, but code that looked only at the lowest byte would see 0xff fall to 0x00.
   */
  public static final int subtitle_size_progress = 0x7f080900;

  public static final int subtitle_size_thumb = 0x7f080901;

  public static final int subtitle_size_thumb_01 = 0x7f080902;

  public static final int switch_ios_thumb = 0x7f080903;

  /**
   * switch_ios_track_selector, _2 and _3 take 0x7f080904, 0x7f080905 and 0x7f080906. The
   * unsuffixed name comes first because a name that is a prefix of another sorts before it.
   */
  public static final int switch_ios_track_selector = 0x7f080904;

  public static final int switch_ios_track_selector_2 = 0x7f080905;

  public static final int switch_ios_track_selector_3 = 0x7f080906;

  public static final int tab_indicator = 0x7f080907;

  public static final int template_tab_text_color = 0x7f080908;

  public static final int template_text_bg = 0x7f080909;

  public static final int template_text_bg_color = 0x7f08090a;

  public static final int test_level_drawable = 0x7f08090b;

  public static final int text_black_gray = 0x7f08090c;

  public static final int text_select_yellow_color = 0x7f08090d;

  public static final int text_white_gray = 0x7f08090e;

  /**
   * The textboard_ group runs in sets of three per side: plain, _button, then _selected, for
   * example 0x7f08090f, 0x7f080910 and 0x7f080911 for leftside. Within a set the order is
   * alphabetical, not a state sequence.
   */
  public static final int textboard_leftside = 0x7f08090f;

  public static final int textboard_leftside_button = 0x7f080910;

  public static final int textboard_leftside_selected = 0x7f080911;

  public static final int textboard_midside = 0x7f080912;

  public static final int textboard_midside_button = 0x7f080913;

  public static final int textboard_midside_selected = 0x7f080914;

  public static final int textboard_rightside = 0x7f080915;

  public static final int textboard_rightside_button = 0x7f080916;

  public static final int textboard_rightside_selected = 0x7f080917;

  public static final int theme_title_preview_back = 0x7f080918;

  public static final int thumb_corner = 0x7f080919;

  public static final int thumb_height = 0x7f08091a;

  public static final int thumb_rotate = 0x7f08091b;

  public static final int thumb_width = 0x7f08091c;

  public static final int toning_all = 0x7f08091d;

  public static final int toning_all_n = 0x7f08091e;

  public static final int toning_all_p = 0x7f08091f;

  public static final int tooltip_frame_dark = 0x7f080920;

  public static final int tooltip_frame_light = 0x7f080921;

  public static final int track_bg_loading = 0x7f080922;

  /**
   * The transition_ names take consecutive values from 0x7f080923 to 0x7f080926. transition_random
   * follows transition_on only because 'r' sorts after 'o'.
   */
  public static final int transition_add = 0x7f080923;

  public static final int transition_duration_progress = 0x7f080924;

  public static final int transition_on = 0x7f080925;

  public static final int transition_random = 0x7f080926;

  public static final int transparent_btn_bg = 0x7f080927;

  /**
   * trim_1x1_button, trim_1x1_normal and trim_1x1_selected are 0x7f080928 to 0x7f08092a. The next
   * trim_ fields continue by name, so trim_front_handle comes right after at 0x7f08092b.
   */
  public static final int trim_1x1_button = 0x7f080928;

  public static final int trim_1x1_normal = 0x7f080929;

  public static final int trim_1x1_selected = 0x7f08092a;

  public static final int trim_front_handle = 0x7f08092b;

  public static final int trim_line = 0x7f08092c;

  public static final int trim_menu_radiobtn = 0x7f08092d;

  public static final int trim_rear_handle = 0x7f08092e;

  public static final int tts_stort_text_color = 0x7f08092f;

  public static final int txt_to_music_type = 0x7f080930;

  public static final int unlock = 0x7f080931;

  public static final int up = 0x7f080932;

  public static final int updating = 0x7f080933;

  /**
   * v50elite_img, v50pro_image and v50x_img sort by the character after "v50" ('e' < 'p' < 'x'),
   * so their values run 0x7f080934, 0x7f080935, 0x7f080936 in that order, whatever the other parts
   * of their names.
   */
  public static final int v50elite_img = 0x7f080934;

  public static final int v50pro_image = 0x7f080935;

  public static final int v50x_img = 0x7f080936;

  /**
   * Every ve_ field sorts before every vecamera_ field, because '_' (0x5f) is below 'c' (0x63). So
   * ve_template_ic_locking at 0x7f08093a directly precedes vecamera_alert_button_text_color at
   * 0x7f08093b.
   */
  public static final int ve_album_selector_bg_color = 0x7f080937;

  public static final int ve_album_selector_text = 0x7f080938;

  public static final int ve_default = 0x7f080939;

  public static final int ve_template_ic_locking = 0x7f08093a;

  public static final int vecamera_alert_button_text_color = 0x7f08093b;

  public static final int vecamera_bar_progress_color = 0x7f08093c;

  /**
   * From here the vecamera_beauty_ entries come in threes (plain, _n, _p). For example,
   * vecamera_beauty_beauty is 0x7f08093d, its _n form is 0x7f08093e and its _p form is 0x7f08093f.
   */
  public static final int vecamera_beauty_beauty = 0x7f08093d;

  public static final int vecamera_beauty_beauty_n = 0x7f08093e;

  public static final int vecamera_beauty_beauty_p = 0x7f08093f;

  public static final int vecamera_beauty_big_eye = 0x7f080940;

  public static final int vecamera_beauty_big_eye_n = 0x7f080941;

  public static final int vecamera_beauty_big_eye_p = 0x7f080942;

  public static final int vecamera_beauty_chin_height = 0x7f080943;

  public static final int vecamera_beauty_chin_height_n = 0x7f080944;

  public static final int vecamera_beauty_chin_height_p = 0x7f080945;

  public static final int vecamera_beauty_chin_width = 0x7f080946;

  public static final int vecamera_beauty_chin_width_n = 0x7f080947;

  public static final int vecamera_beauty_chin_width_p = 0x7f080948;

  public static final int vecamera_beauty_eye_distance = 0x7f080949;

  public static final int vecamera_beauty_eye_distance_n = 0x7f08094a;

  public static final int vecamera_beauty_eye_distance_p = 0x7f08094b;

  public static final int vecamera_beauty_eye_height = 0x7f08094c;

  public static final int vecamera_beauty_eye_height_n = 0x7f08094d;

  public static final int vecamera_beauty_eye_height_p = 0x7f08094e;

  public static final int vecamera_beauty_eye_tilt = 0x7f08094f;

  public static final int vecamera_beauty_eye_tilt_n = 0x7f080950;

  public static final int vecamera_beauty_eye_tilt_p = 0x7f080951;

  public static final int vecamera_beauty_eye_width = 0x7f080952;

  public static final int vecamera_beauty_eye_width_n = 0x7f080953;

  public static final int vecamera_beauty_eye_width_p = 0x7f080954;

  public static final int vecamera_beauty_face = 0x7f080955;

  public static final int vecamera_beauty_face_n = 0x7f080956;

  public static final int vecamera_beauty_face_p = 0x7f080957;

  /**
   * vecamera_beauty_menu_text_color breaks the run of threes. Stepping 3 × 9 from
   * vecamera_beauty_beauty gives 0x7f08093d + 27 = 0x7f080958, which is this field, not
   * vecamera_beauty_mouth_lower at 0x7f080959. Offsets after this point shift by one.
   */
  public static final int vecamera_beauty_menu_text_color = 0x7f080958;

  public static final int vecamera_beauty_mouth_lower = 0x7f080959;

  public static final int vecamera_beauty_mouth_lower_n = 0x7f08095a;

  public static final int vecamera_beauty_mouth_lower_p = 0x7f08095b;

  public static final int vecamera_beauty_mouth_upper = 0x7f08095c;

  public static final int vecamera_beauty_mouth_upper_n = 0x7f08095d;

  public static final int vecamera_beauty_mouth_upper_p = 0x7f08095e;

  public static final int vecamera_beauty_mouth_width = 0x7f08095f;

  public static final int vecamera_beauty_mouth_width_n = 0x7f080960;

  public static final int vecamera_beauty_mouth_width_p = 0x7f080961;

  public static final int vecamera_beauty_nose_height = 0x7f080962;

  public static final int vecamera_beauty_nose_height_n = 0x7f080963;

  public static final int vecamera_beauty_nose_height_p = 0x7f080964;

  public static final int vecamera_beauty_nose_width = 0x7f080965;

  public static final int vecamera_beauty_nose_width_n = 0x7f080966;

  public static final int vecamera_beauty_nose_width_p = 0x7f080967;

  public static final int vecamera_beauty_ruddy = 0x7f080968;

  public static final int vecamera_beauty_ruddy_n = 0x7f080969;

  public static final int vecamera_beauty_ruddy_p = 0x7f08096a;

  public static final int vecamera_beauty_shape = 0x7f08096b;

  public static final int vecamera_beauty_shape_n = 0x7f08096c;

  public static final int vecamera_beauty_shape_p = 0x7f08096d;

  public static final int vecamera_beauty_smile = 0x7f08096e;

  public static final int vecamera_beauty_smile_n = 0x7f08096f;

  public static final int vecamera_beauty_smile_p = 0x7f080970;

  public static final int vecamera_beauty_switch_faces = 0x7f080971;

  public static final int vecamera_beauty_switch_faces_n = 0x7f080972;

  public static final int vecamera_beauty_switch_faces_p = 0x7f080973;

  public static final int vecamera_beauty_whitening = 0x7f080974;

  public static final int vecamera_beauty_whitening_n = 0x7f080975;

  public static final int vecamera_beauty_whitening_p = 0x7f080976;

  /**
   * The vecamera_bg_ names sort after every vecamera_beauty_ name because 'g' follows 'e'. The
   * first of them, vecamera_bg_local_music, is 0x7f080977, one past vecamera_beauty_whitening_p.
   */
  public static final int vecamera_bg_local_music = 0x7f080977;

  public static final int vecamera_bg_select_music = 0x7f080978;

  public static final int vecamera_bg_select_music_left = 0x7f080979;

  public static final int vecamera_bg_select_music_right = 0x7f08097a;

  public static final int vecamera_bg_text_color = 0x7f08097b;

  public static final int vecamera_close = 0x7f08097c;

  public static final int vecamera_complete = 0x7f08097d;

  public static final int vecamera_config_rg_bg = 0x7f08097e;

  public static final int vecamera_config_sbar_text_bg = 0x7f08097f;

  public static final int vecamera_config_sbar_thumb_p = 0x7f080980;

  public static final int vecamera_default_cover = 0x7f080981;

  public static final int vecamera_delay_sure_bg = 0x7f080982;

  public static final int vecamera_dialog_bg = 0x7f080983;

  public static final int vecamera_dialog_trans = 0x7f080984;

  public static final int vecamera_diff = 0x7f080985;

  public static final int vecamera_down_btn = 0x7f080986;

  public static final int vecamera_download = 0x7f080987;

  public static final int vecamera_edit_back_button = 0x7f080988;

  public static final int vecamera_edit_back_button_n = 0x7f080989;

  public static final int vecamera_edit_back_button_p = 0x7f08098a;

  public static final int vecamera_edit_menu_color = 0x7f08098b;

  public static final int vecamera_edit_music_pause = 0x7f08098c;

  public static final int vecamera_edit_music_play = 0x7f08098d;

  public static final int vecamera_edit_music_seekbar_thumbs = 0x7f08098e;

  public static final int vecamera_edit_partedit = 0x7f08098f;

  public static final int vecamera_edit_partedit_n = 0x7f080990;

  public static final int vecamera_edit_partedit_p = 0x7f080991;

  public static final int vecamera_exposure_n = 0x7f080992;

  public static final int vecamera_exposure_p = 0x7f080993;

  public static final int vecamera_filter_brightness = 0x7f080994;

  public static final int vecamera_filter_brightness_n = 0x7f080995;

  public static final int vecamera_filter_brightness_p = 0x7f080996;

  public static final int vecamera_filter_contrast = 0x7f080997;

  public static final int vecamera_filter_contrast_n = 0x7f080998;

  public static final int vecamera_filter_contrast_p = 0x7f080999;

  /**
   * vecamera_filter_exposure (0x7f08099a) and its _n and _p forms are separate ids from
   * vecamera_exposure_n and vecamera_exposure_p (0x7f080992, 0x7f080993). A similar name does not
   * give a shared or related value.
   */
  public static final int vecamera_filter_exposure = 0x7f08099a;

  public static final int vecamera_filter_exposure_n = 0x7f08099b;

  public static final int vecamera_filter_exposure_p = 0x7f08099c;

  public static final int vecamera_filter_fade = 0x7f08099d;

  public static final int vecamera_filter_fade_n = 0x7f08099e;

  public static final int vecamera_filter_fade_p = 0x7f08099f;

  /**
   * Each vecamera_filter_ adjustment again takes three consecutive values, plain, _n, then _p.
   * vecamera_filter_graininess is 0x7f0809a0, with its _n and _p forms at 0x7f0809a1 and
   * 0x7f0809a2.
   */
  public static final int vecamera_filter_graininess = 0x7f0809a0;

  public static final int vecamera_filter_graininess_n = 0x7f0809a1;

  public static final int vecamera_filter_graininess_p = 0x7f0809a2;

  public static final int vecamera_filter_highlight = 0x7f0809a3;

  public static final int vecamera_filter_highlight_n = 0x7f0809a4;

  public static final int vecamera_filter_highlight_p = 0x7f0809a5;

  public static final int vecamera_filter_light_sensation = 0x7f0809a6;

  public static final int vecamera_filter_light_sensation_n = 0x7f0809a7;

  public static final int vecamera_filter_light_sensation_p = 0x7f0809a8;

  public static final int vecamera_filter_saturation = 0x7f0809a9;

  public static final int vecamera_filter_saturation_n = 0x7f0809aa;

  public static final int vecamera_filter_saturation_p = 0x7f0809ab;

  public static final int vecamera_filter_shadow = 0x7f0809ac;

  public static final int vecamera_filter_shadow_n = 0x7f0809ad;

  public static final int vecamera_filter_shadow_p = 0x7f0809ae;

  public static final int vecamera_filter_sharpen = 0x7f0809af;

  public static final int vecamera_filter_sharpen_n = 0x7f0809b0;

  public static final int vecamera_filter_sharpen_p = 0x7f0809b1;

  public static final int vecamera_filter_temperature = 0x7f0809b2;

  public static final int vecamera_filter_temperature_n = 0x7f0809b3;

  public static final int vecamera_filter_temperature_p = 0x7f0809b4;

  public static final int vecamera_filter_tint = 0x7f0809b5;

  public static final int vecamera_filter_tint_n = 0x7f0809b6;

  public static final int vecamera_filter_tint_p = 0x7f0809b7;

  public static final int vecamera_filter_vignette = 0x7f0809b8;

  public static final int vecamera_filter_vignette_n = 0x7f0809b9;

  public static final int vecamera_filter_vignette_p = 0x7f0809ba;

  public static final int vecamera_focus_lock_n = 0x7f0809bb;

  public static final int vecamera_focus_lock_p = 0x7f0809bc;

  public static final int vecamera_fragment_delay_bg = 0x7f0809bd;

  public static final int vecamera_gif_loading = 0x7f0809be;

  public static final int vecamera_ic_live_room_select_music = 0x7f0809bf;

  public static final int vecamera_ic_loading_gray = 0x7f0809c0;

  public static final int vecamera_ic_recorder_close = 0x7f0809c1;

  public static final int vecamera_ic_retry_gray = 0x7f0809c2;

  public static final int vecamera_ic_sbar_thumb = 0x7f0809c3;

  public static final int vecamera_iv_none_res = 0x7f0809c4;

  public static final int vecamera_loading = 0x7f0809c5;

  public static final int vecamera_local_music = 0x7f0809c6;

  public static final int vecamera_local_music_n = 0x7f0809c7;

  public static final int vecamera_local_music_p = 0x7f0809c8;

  public static final int vecamera_main_button_text_color = 0x7f0809c9;

  public static final int vecamera_menu_album = 0x7f0809ca;

  public static final int vecamera_menu_beautify = 0x7f0809cb;

  public static final int vecamera_menu_beautify_n = 0x7f0809cc;

  public static final int vecamera_menu_beautify_p = 0x7f0809cd;

  public static final int vecamera_menu_cancel = 0x7f0809ce;

  public static final int vecamera_menu_color = 0x7f0809cf;

  public static final int vecamera_menu_count_down = 0x7f0809d0;

  public static final int vecamera_menu_delete = 0x7f0809d1;

  public static final int vecamera_menu_filter = 0x7f0809d2;

  public static final int vecamera_menu_flash_lamp = 0x7f0809d3;

  public static final int vecamera_menu_flash_lamp_n = 0x7f0809d4;

  public static final int vecamera_menu_flash_lamp_p = 0x7f0809d5;

  public static final int vecamera_menu_flip = 0x7f0809d6;

  public static final int vecamera_menu_particle = 0x7f0809d7;

  public static final int vecamera_menu_proportion = 0x7f0809d8;

  /**
   * The proportion fields do not follow the ratio order in their names. The suffixes are compared
   * as text, so their sequence depends on where '_' (0x5f) falls relative to the digits.
   */
  public static final int vecamera_menu_proportion_0 = 0x7f0809d9;

  public static final int vecamera_menu_proportion_0_n = 0x7f0809da;

  /**
   * vecamera_menu_proportion_0_n (0x7f0809da) comes before _0_un (0x7f0809db) because 'n' sorts
   * before 'u'. The same _n then _un pattern repeats in each proportion group.
   */
  public static final int vecamera_menu_proportion_0_un = 0x7f0809db;

  public static final int vecamera_menu_proportion_1 = 0x7f0809dc;

  public static final int vecamera_menu_proportion_169 = 0x7f0809dd;

  public static final int vecamera_menu_proportion_169_n = 0x7f0809de;

  public static final int vecamera_menu_proportion_169_un = 0x7f0809df;

  /**
   * vecamera_menu_proportion_1_n is 0x7f0809e0, four above vecamera_menu_proportion_1
   * (0x7f0809dc). Because '6' sorts before '_', the three _169 fields take 0x7f0809dd to
   * 0x7f0809df between them.
   */
  public static final int vecamera_menu_proportion_1_n = 0x7f0809e0;

  public static final int vecamera_menu_proportion_1_un = 0x7f0809e1;

  public static final int vecamera_menu_proportion_34 = 0x7f0809e2;

  public static final int vecamera_menu_proportion_34_n = 0x7f0809e3;

  public static final int vecamera_menu_proportion_34_un = 0x7f0809e4;

  public static final int vecamera_menu_proportion_43 = 0x7f0809e5;

  public static final int vecamera_menu_proportion_43_n = 0x7f0809e6;

  public static final int vecamera_menu_proportion_43_un = 0x7f0809e7;

  public static final int vecamera_menu_proportion_916 = 0x7f0809e8;

  public static final int vecamera_menu_proportion_916_n = 0x7f0809e9;

  public static final int vecamera_menu_proportion_916_un = 0x7f0809ea;

  public static final int vecamera_menu_speed = 0x7f0809eb;

  public static final int vecamera_menu_speed_n = 0x7f0809ec;

  public static final int vecamera_menu_speed_p = 0x7f0809ed;

  public static final int vecamera_menu_stting = 0x7f0809ee;

  public static final int vecamera_menu_template = 0x7f0809ef;

  public static final int vecamera_menu_text_color = 0x7f0809f0;

  /**
   * vecamera_menu_wb is 0x7f0809f1 and sorts before all its suffixed forms. Its own _n and _p
   * forms come much later, at 0x7f0809fe and 0x7f0809ff, after the _fluorescent_ fields, since 'f'
   * < 'n' < 'p'.
   */
  public static final int vecamera_menu_wb = 0x7f0809f1;

  public static final int vecamera_menu_wb_auto = 0x7f0809f2;

  public static final int vecamera_menu_wb_auto_n = 0x7f0809f3;

  public static final int vecamera_menu_wb_auto_p = 0x7f0809f4;

  public static final int vecamera_menu_wb_cloud = 0x7f0809f5;

  public static final int vecamera_menu_wb_cloud_n = 0x7f0809f6;

  public static final int vecamera_menu_wb_cloud_p = 0x7f0809f7;

  public static final int vecamera_menu_wb_daylight = 0x7f0809f8;

  public static final int vecamera_menu_wb_daylight_n = 0x7f0809f9;

  public static final int vecamera_menu_wb_daylight_p = 0x7f0809fa;

  public static final int vecamera_menu_wb_fluorescent = 0x7f0809fb;

  public static final int vecamera_menu_wb_fluorescent_n = 0x7f0809fc;

  public static final int vecamera_menu_wb_fluorescent_p = 0x7f0809fd;

  public static final int vecamera_menu_wb_n = 0x7f0809fe;

  public static final int vecamera_menu_wb_p = 0x7f0809ff;

  /**
   * vecamera_menu_wb_shade, 0x7f080a00, is the highest value here. From 0x7f080868 through it
   * there are 409 numbers: the 390 fields plus the 19 skipped after sr_vip. The carry from
   * 0x7f0809ff to 0x7f080a00 is one more reason to compare these only as whole ints.
   */
  public static final int vecamera_menu_wb_shade = 0x7f080a00;
}
