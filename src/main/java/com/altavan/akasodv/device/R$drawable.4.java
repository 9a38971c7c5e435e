/*
 * Maps drawable resource names to the int identifiers that Android resource lookups take. The
 * class is final, has no methods and no instance state, and holds only static final int constants;
 * callers pass a field such as splash_bg wherever a drawable ID is expected. Every value starts
 * with 0x7f08. In the standard 0xPPTTEEEE resource ID layout that is package 0x7f and type 0x08,
 * so only the low 16 entry bits differ between fields. Fields are listed in ASCII name order, and
 * their IDs rise with that order.
 */
package com.altavan.akasodv.device;

/**
 * Each field is a constant expression, so javac copies its value into every class that reads it. A
 * changed value therefore reaches a caller only after that caller is recompiled. Code should
 * reference these fields by name, never by their literal numbers.
 */
public final class R$drawable {
  /**
   * Worked split of 0x7f0807da: package byte 0x7f (127), type byte 0x08, entry 0x07da (2010). This
   * is the lowest ID in the class. Every field from here through sr_vip is exactly one above the
   * field before it.
   */
  public static final int public_editor_backgroup = 0x7f0807da;

  public static final int public_menu_cancel = 0x7f0807db;

  /**
   * Names sort before longer names that extend them, so public_menu_cancel, then _n, then _p take
   * three consecutive IDs: 0x7f0807db, 0x7f0807dc and 0x7f0807dd. The same base, _n, _p triple
   * recurs through the class, for example random, subtitle_clear and toning_all.
   */
  public static final int public_menu_cancel_n = 0x7f0807dc;

  public static final int public_menu_cancel_p = 0x7f0807dd;

  public static final int public_menu_sure = 0x7f0807de;

  public static final int public_menu_sure_n = 0x7f0807df;

  public static final int public_menu_sure_p = 0x7f0807e0;

  public static final int radio_button = 0x7f0807e1;

  public static final int radio_music_txcolor = 0x7f0807e2;

  public static final int random = 0x7f0807e3;

  public static final int random_n = 0x7f0807e4;

  public static final int random_p = 0x7f0807e5;

  public static final int rangseekbar_hint = 0x7f0807e6;

  /**
   * The bare name rb comes before every rb_ name because a prefix sorts first. Its 0x7f0807e7
   * therefore sits between rangseekbar_hint at 0x7f0807e6 and rb_black_n at 0x7f0807e8.
   */
  public static final int rb = 0x7f0807e7;

  public static final int rb_black_n = 0x7f0807e8;

  public static final int rb_black_p = 0x7f0807e9;

  public static final int rb_color = 0x7f0807ea;

  public static final int rb_enabled = 0x7f0807eb;

  public static final int rb_menu_left_n = 0x7f0807ec;

  public static final int rb_menu_left_p = 0x7f0807ed;

  public static final int rb_menu_right_n = 0x7f0807ee;

  public static final int rb_menu_right_p = 0x7f0807ef;

  public static final int rb_music_checkbox = 0x7f0807f0;

  public static final int rb_n = 0x7f0807f1;

  public static final int rb_osd_txcolor = 0x7f0807f2;

  public static final int rb_p = 0x7f0807f3;

  /**
   * rb_p_2 follows rb_p because rb_p is a prefix of it, which gives 0x7f0807f4 against 0x7f0807f3.
   * Inserting a name between two fields would shift every later ID in a generated table, so
   * literals copied from here go stale.
   */
  public static final int rb_p_2 = 0x7f0807f4;

  public static final int rb_white = 0x7f0807f5;

  public static final int rb_white_enabled = 0x7f0807f6;

  public static final int rb_white_n = 0x7f0807f7;

  public static final int rdveuisdk_dialog_bg = 0x7f0807f8;

  public static final int record_timer_back = 0x7f0807f9;

  public static final int recorder_menu_text_color = 0x7f0807fa;

  public static final int round_editstyle = 0x7f0807fb;

  public static final int scaning_alert_dialog_bg = 0x7f0807fc;

  public static final int scaning_media_dialog_text_color = 0x7f0807fd;

  public static final int seekbar_hand_left = 0x7f0807fe;

  public static final int seekbar_hand_left_selected = 0x7f0807ff;

  /**
   * The entry crosses from 0x07ff (2047) at seekbar_hand_left_selected to 0x0800 (2048) here. The
   * carry stays inside the low 16 bits, and the 0x7f08 prefix is unchanged.
   */
  public static final int seekbar_hand_right = 0x7f080800;

  public static final int seekbar_hand_right_selected = 0x7f080801;

  public static final int seekbar_jz = 0x7f080802;

  public static final int seekbar_setting = 0x7f080803;

  public static final int seekbar_thumb = 0x7f080804;

  public static final int seekbar_thumb_ver = 0x7f080805;

  public static final int seekbar_thumb_yl = 0x7f080806;

  public static final int select_bg = 0x7f080807;

  public static final int select_bucket = 0x7f080808;

  public static final int select_bucket_dropdown = 0x7f080809;

  public static final int select_bucket_dropup = 0x7f08080a;

  public static final int select_camera_button = 0x7f08080b;

  public static final int select_camera_normal = 0x7f08080c;

  public static final int select_camera_popwin_textcolor = 0x7f08080d;

  /**
   * popwind_bg sorts after popwin_textcolor because '_' is 0x5F and 'd' is 0x64. Underscores
   * compare by their code value, not as word breaks. That is why select_camera_popwin_textcolor
   * gets the lower ID, 0x7f08080d.
   */
  public static final int select_camera_popwind_bg = 0x7f08080e;

  public static final int select_del = 0x7f08080f;

  public static final int select_down = 0x7f080810;

  public static final int select_image = 0x7f080811;

  public static final int select_music_list_left_icon = 0x7f080812;

  public static final int select_music_list_left_icon_n = 0x7f080813;

  public static final int select_music_list_left_icon_s = 0x7f080814;

  public static final int select_music_scan_content = 0x7f080815;

  public static final int select_music_scan_content_n = 0x7f080816;

  public static final int select_music_scan_content_s = 0x7f080817;

  public static final int select_up = 0x7f080818;

  public static final int select_video = 0x7f080819;

  /**
   * selector_check_box comes after select_video because at the seventh character '_' (0x5F) is
   * below 'o' (0x6F). The whole select_ group therefore precedes the selector_ group, and the
   * selector_device_setting_ group fills 0x7f08081b through 0x7f08082c, eighteen fields.
   */
  public static final int selector_check_box = 0x7f08081a;

  public static final int selector_device_setting_beishu = 0x7f08081b;

  public static final int selector_device_setting_burst = 0x7f08081c;

  public static final int selector_device_setting_countdown = 0x7f08081d;

  public static final int selector_device_setting_dart_light = 0x7f08081e;

  public static final int selector_device_setting_duration = 0x7f08081f;

  public static final int selector_device_setting_ev = 0x7f080820;

  public static final int selector_device_setting_filter = 0x7f080821;

  public static final int selector_device_setting_interval = 0x7f080822;

  public static final int selector_device_setting_iso = 0x7f080823;

  public static final int selector_device_setting_mic = 0x7f080824;

  public static final int selector_device_setting_pd = 0x7f080825;

  public static final int selector_device_setting_perspective = 0x7f080826;

  public static final int selector_device_setting_proportion = 0x7f080827;

  public static final int selector_device_setting_sharpness = 0x7f080828;

  public static final int selector_device_setting_shutter = 0x7f080829;

  public static final int selector_device_setting_stab = 0x7f08082a;

  public static final int selector_device_setting_video_size = 0x7f08082b;

  public static final int selector_device_setting_wb = 0x7f08082c;

  public static final int selector_tick_texts_2_color_thumb = 0x7f08082d;

  /**
   * selectrecorphoto_mark follows selector_tick_texts_2_color_thumb because 'o' (0x6F) sorts below
   * 'r' (0x72) at the seventh character, so this name comes after every selector_ name.
   */
  public static final int selectrecorphoto_mark = 0x7f08082e;

  public static final int set_up = 0x7f08082f;

  public static final int setting_time_bg = 0x7f080830;

  /**
   * The shape_ fields run from 0x7f080831 here to 0x7f080884 at shape_wihte_stroke. That is 0x53 +
   * 1 = 84 consecutive IDs, with no gaps inside the group.
   */
  public static final int shape_allow_permission = 0x7f080831;

  public static final int shape_beats = 0x7f080832;

  public static final int shape_bg_button = 0x7f080833;

  public static final int shape_bg_button_gray = 0x7f080834;

  public static final int shape_bg_button_red = 0x7f080835;

  public static final int shape_bg_button_yellow = 0x7f080836;

  public static final int shape_bg_edit = 0x7f080837;

  public static final int shape_bg_music = 0x7f080838;

  public static final int shape_bg_name = 0x7f080839;

  public static final int shape_bg_oval_accent = 0x7f08083a;

  public static final int shape_bg_round_white_5 = 0x7f08083b;

  public static final int shape_bg_tip = 0x7f08083c;

  public static final int shape_bg_tip_content = 0x7f08083d;

  public static final int shape_bg_top_gray = 0x7f08083e;

  public static final int shape_bg_top_round_white_15 = 0x7f08083f;

  public static final int shape_bg_tts_adjust = 0x7f080840;

  public static final int shape_black_oval = 0x7f080841;

  public static final int shape_button_cancel = 0x7f080842;

  public static final int shape_button_sure = 0x7f080843;

  public static final int shape_change_size = 0x7f080844;

  public static final int shape_edit_black = 0x7f080845;

  public static final int shape_edit_music = 0x7f080846;

  public static final int shape_gradient = 0x7f080847;

  public static final int shape_gradient_stroke = 0x7f080848;

  public static final int shape_gradient_top_to_bottom = 0x7f080849;

  public static final int shape_green_oval = 0x7f08084a;

  public static final int shape_item_books = 0x7f08084b;

  public static final int shape_item_n = 0x7f08084c;

  public static final int shape_item_p = 0x7f08084d;

  public static final int shape_music = 0x7f08084e;

  public static final int shape_next = 0x7f08084f;

  public static final int shape_permission = 0x7f080850;

  public static final int shape_popup = 0x7f080851;

  public static final int shape_popup_lock = 0x7f080852;

  public static final int shape_proportion = 0x7f080853;

  public static final int shape_rb_button = 0x7f080854;

  public static final int shape_rect_round_black_f1 = 0x7f080855;

  public static final int shape_rect_round_black_f1_10_radius = 0x7f080856;

  public static final int shape_rect_round_black_f3 = 0x7f080857;

  public static final int shape_rect_round_black_stroke = 0x7f080858;

  public static final int shape_rect_round_black_stroke_10 = 0x7f080859;

  public static final int shape_rect_round_black_stroke_radius_8 = 0x7f08085a;

  public static final int shape_rect_round_black_top_15 = 0x7f08085b;

  public static final int shape_rect_round_gray_33 = 0x7f08085c;

  public static final int shape_rect_round_gray_4d_radius = 0x7f08085d;

  public static final int shape_rect_round_gray_80_stroke = 0x7f08085e;

  public static final int shape_rect_round_gray_99_stroke = 0x7f08085f;

  public static final int shape_rect_round_gray_9e_5 = 0x7f080860;

  public static final int shape_rect_round_gray_cd = 0x7f080861;

  public static final int shape_rect_round_gray_dd_stroke = 0x7f080862;

  public static final int shape_rect_round_gray_ee = 0x7f080863;

  public static final int shape_rect_round_gray_ee_radiu_10 = 0x7f080864;

  public static final int shape_rect_round_gray_ee_radiu_5 = 0x7f080865;

  public static final int shape_rect_round_gray_ee_radiu_8 = 0x7f080866;

  public static final int shape_rect_round_gray_f1_stroke = 0x7f080867;

  public static final int shape_rect_round_gray_f1_stroke_radius_10 = 0x7f080868;

  public static final int shape_rect_round_gray_f5 = 0x7f080869;

  public static final int shape_rect_round_gray_f5_10 = 0x7f08086a;

  public static final int shape_rect_round_gray_f5_radius_30 = 0x7f08086b;

  public static final int shape_rect_round_gray_f5_radius_8 = 0x7f08086c;

  /**
   * shape_rect_round_grayf6_stroke_10 lands after every shape_rect_round_gray_ name because 'f'
   * (0x66) is above '_' (0x5F). Its 0x7f08086d follows gray_f5_radius_8 at 0x7f08086c.
   */
  public static final int shape_rect_round_grayf6_stroke_10 = 0x7f08086d;

  public static final int shape_rect_round_green_9c = 0x7f08086e;

  public static final int shape_rect_round_green_a5 = 0x7f08086f;

  public static final int shape_rect_round_green_emerald = 0x7f080870;

  public static final int shape_rect_round_green_emerald_5 = 0x7f080871;

  public static final int shape_rect_round_green_ff_4 = 0x7f080872;

  public static final int shape_rect_round_green_stroke = 0x7f080873;

  public static final int shape_rect_round_red_ff = 0x7f080874;

  public static final int shape_rect_round_red_ff_stroke = 0x7f080875;

  public static final int shape_rect_round_white = 0x7f080876;

  /**
   * Numeric suffixes compare as text, not as numbers. white_10, white_12, white_20 and white_5 get
   * 0x7f080877, 0x7f080878, 0x7f080879 and 0x7f08087a, so white_5 has the highest ID of the four.
   */
  public static final int shape_rect_round_white_10 = 0x7f080877;

  public static final int shape_rect_round_white_12 = 0x7f080878;

  public static final int shape_rect_round_white_20 = 0x7f080879;

  public static final int shape_rect_round_white_5 = 0x7f08087a;

  public static final int shape_rect_round_white_cf = 0x7f08087b;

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

  public static final int splice_menu_text_color = 0x7f08088f;

  /**
   * The sr_ fields run from 0x7f080890 here to 0x7f0808bb at sr_vip. That is 0x2b + 1 = 44
   * consecutive IDs.
   */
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

  public static final int sr_float_pause = 0x7f08089c;

  public static final int sr_float_resume = 0x7f08089d;

  public static final int sr_float_stop = 0x7f08089e;

  public static final int sr_main_gradient_bg = 0x7f08089f;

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

  /**
   * sr_swtich_thumb follows sr_switch_track because 'i' sorts below 't' at the fourth character
   * after sr_s. The name is spelled as the field is declared, and references must match it
   * exactly.
   */
  public static final int sr_swtich_thumb = 0x7f0808b8;

  public static final int sr_tools_paint = 0x7f0808b9;

  public static final int sr_tools_shot = 0x7f0808ba;

  /**
   * 0x7f0808bb has entry 0x08bb (2235). It closes the first unbroken run, from 2010 to 2235, which
   * is 226 fields each one above the last.
   */
  public static final int sr_vip = 0x7f0808bb;

  /**
   * 0x7f0808cf steps up from sr_vip's 0x7f0808bb by 0x14 (20), not by 1. An ID here cannot be
   * worked out by counting fields from the top of the class. From this field on, each value is
   * again one above the previous one.
   */
  public static final int start_writing = 0x7f0808cf;

  public static final int stort_underline = 0x7f0808d0;

  /**
   * The subtitle_ fields span 0x7f0808d1 to 0x7f080902, which is 0x31 + 1 = 50 IDs. They begin
   * with nine subtitle_anim_ names in text order, from bottom through zoom.
   */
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
   * The eighteen presets are ordered as text. preset_1 is 0x7f0808ee, then preset_10 through
   * preset_18 take 0x7f0808ef to 0x7f0808f7, and preset_2 comes only after them at 0x7f0808f8.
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

  public static final int subtitle_preset_2 = 0x7f0808f8;

  public static final int subtitle_preset_3 = 0x7f0808f9;

  public static final int subtitle_preset_4 = 0x7f0808fa;

  public static final int subtitle_preset_5 = 0x7f0808fb;

  public static final int subtitle_preset_6 = 0x7f0808fc;

  public static final int subtitle_preset_7 = 0x7f0808fd;

  public static final int subtitle_preset_8 = 0x7f0808fe;

  /**
   * preset_9 at 0x7f0808ff is the last preset. Under text order it follows preset_8 at 0x7f0808fe,
   * and the next field, subtitle_size_progress, is the first after it.
   */
  public static final int subtitle_preset_9 = 0x7f0808ff;

  /**
   * The entry moves from 0x08ff (2303) to 0x0900 (2304). As at seekbar_hand_right, only the low 16
   * bits carry, and the 0x7f08 prefix is unchanged.
   */
  public static final int subtitle_size_progress = 0x7f080900;

  public static final int subtitle_size_thumb = 0x7f080901;

  public static final int subtitle_size_thumb_01 = 0x7f080902;

  public static final int switch_ios_thumb = 0x7f080903;

  public static final int switch_ios_track_selector = 0x7f080904;

  public static final int switch_ios_track_selector_2 = 0x7f080905;

  public static final int switch_ios_track_selector_3 = 0x7f080906;

  public static final int tab_indicator = 0x7f080907;

  public static final int template_tab_text_color = 0x7f080908;

  public static final int template_text_bg = 0x7f080909;

  /**
   * template_text_bg_color comes right after template_text_bg because that name is its prefix,
   * giving 0x7f08090a after 0x7f080909.
   */
  public static final int template_text_bg_color = 0x7f08090a;

  public static final int test_level_drawable = 0x7f08090b;

  public static final int text_black_gray = 0x7f08090c;

  public static final int text_select_yellow_color = 0x7f08090d;

  public static final int text_white_gray = 0x7f08090e;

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

  public static final int transition_add = 0x7f080923;

  public static final int transition_duration_progress = 0x7f080924;

  public static final int transition_on = 0x7f080925;

  public static final int transition_random = 0x7f080926;

  public static final int transparent_btn_bg = 0x7f080927;

  /**
   * trim_1x1_button follows transparent_btn_bg because "tri" sorts above "tra". Within trim_, the
   * digit '1' (0x31) sorts below letters, so the trim_1x1_ trio comes before trim_front_handle.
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
   * v50elite_img, v50pro_image and v50x_img take 0x7f080934 to 0x7f080936 in the order e, p, x.
   */
  public static final int v50elite_img = 0x7f080934;

  public static final int v50pro_image = 0x7f080935;

  public static final int v50x_img = 0x7f080936;

  /**
   * The four ve_ fields all sit before the vecamera_ block because '_' (0x5F) sorts below 'c'
   * (0x63) at the third character. That places them at 0x7f080937 to 0x7f08093a.
   */
  public static final int ve_album_selector_bg_color = 0x7f080937;

  public static final int ve_album_selector_text = 0x7f080938;

  public static final int ve_default = 0x7f080939;

  public static final int ve_template_ic_locking = 0x7f08093a;

  public static final int vecamera_alert_button_text_color = 0x7f08093b;

  public static final int vecamera_bar_progress_color = 0x7f08093c;

  /**
   * The vecamera_beauty_ block runs from 0x7f08093d to 0x7f08096d, which is 0x30 + 1 = 49 fields.
   * It is made of sixteen base, _n, _p triples plus one single field.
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
   * vecamera_beauty_menu_text_color has no _n or _p siblings. It takes the one ID, 0x7f080958,
   * between the face triple ending at 0x7f080957 and the mouth_lower triple starting at
   * 0x7f080959.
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

  /**
   * 0x7f08096d has entry 0x096d (2413), the highest ID in the class. The second run spans 2255 to
   * 2413, which is 159 fields, and with the first run's 226 the class declares 385 constants.
   */
  public static final int vecamera_beauty_shape_p = 0x7f08096d;
}
