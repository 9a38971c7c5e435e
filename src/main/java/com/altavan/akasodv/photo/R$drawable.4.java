/*
 * Declares fixed int identifiers for an Android application's drawable resources, one public
 * static final field per resource name, so other code can pass a name such as mask_star to
 * platform calls instead of a raw number. There are no methods, no mutable state and no required
 * call order; every member is a constant that callers read directly. Fields are listed in
 * ascending character-code order of their names. Their values climb with that order from
 * 0x7f0806c6 to 0x7f080868, and the only gap is three values wide, after menu_text_music.
 */
package com.altavan.akasodv.photo;

/**
 * The class holds 416 int constants and nothing else. Each one is a Java constant variable because
 * it is static, final, primitive and set from a literal. javac therefore copies the number into
 * every class that reads it, and such fields may serve as switch case labels. Changing a value
 * here does not reach classes already compiled against the old number until they are rebuilt. No
 * value appears twice: the values strictly increase down the class, so two names never resolve to
 * the same drawable.
 */
public final class R$drawable {

  /**
   * This is the lowest value in the class. Every following field adds one to the field before it,
   * with a single exception further down. For example, m3_password_eye is 0x7f0806c6 + 1 =
   * 0x7f0806c7.
   */
  public static final int m3_bottom_sheet_drag_handle = 0x7f0806c6;

  public static final int m3_password_eye = 0x7f0806c7;

  public static final int m3_popupmenu_background_overlay = 0x7f0806c8;

  public static final int m3_radiobutton_ripple = 0x7f0806c9;

  public static final int m3_selection_control_ripple = 0x7f0806ca;

  public static final int m3_tabs_background = 0x7f0806cb;

  public static final int m3_tabs_line_indicator = 0x7f0806cc;

  public static final int m3_tabs_rounded_line_indicator = 0x7f0806cd;

  public static final int m3_tabs_transparent_background = 0x7f0806ce;

  /**
   * Both this name and the previous one start with "m". The previous name's second character is
   * '3' (code 0x33) and this one's is 'a' (0x61), so this name sorts after it. Its value is
   * therefore one higher, 0x7f0806ce + 1 = 0x7f0806cf.
   */
  public static final int main_button_text_color = 0x7f0806cf;

  public static final int main_camera = 0x7f0806d0;

  public static final int main_camera_blackscreen_btn_back = 0x7f0806d1;

  /**
   * Names that extend another name sort right after it. The four main_camera_blackscreen_btn_back
   * names run back, back_n, back_p, back_un, with values 0x7f0806d1 to 0x7f0806d4 in that order.
   */
  public static final int main_camera_blackscreen_btn_back_n = 0x7f0806d2;

  public static final int main_camera_blackscreen_btn_back_p = 0x7f0806d3;

  public static final int main_camera_blackscreen_btn_back_un = 0x7f0806d4;

  public static final int main_camera_link = 0x7f0806d5;

  public static final int main_camera_nor = 0x7f0806d6;

  public static final int main_clip_normal = 0x7f0806d7;

  public static final int main_clip_select = 0x7f0806d8;

  public static final int main_home_normal = 0x7f0806d9;

  public static final int main_home_select = 0x7f0806da;

  public static final int main_mind_normal = 0x7f0806db;

  public static final int main_mind_select = 0x7f0806dc;

  public static final int main_photo_normal = 0x7f0806dd;

  public static final int main_photo_select = 0x7f0806de;

  public static final int main_up = 0x7f0806df;

  /**
   * mask_ sorts after main_ because at the third character 's' comes after 'i'. The mask group
   * therefore continues the run at 0x7f0806e0, one past main_up.
   */
  public static final int mask_circle = 0x7f0806e0;

  public static final int mask_line = 0x7f0806e1;

  public static final int mask_love = 0x7f0806e2;

  public static final int mask_parallel = 0x7f0806e3;

  public static final int mask_polygon = 0x7f0806e4;

  public static final int mask_portrait = 0x7f0806e5;

  public static final int mask_rectangle = 0x7f0806e6;

  public static final int mask_shape = 0x7f0806e7;

  public static final int mask_star = 0x7f0806e8;

  public static final int mask_svg_love = 0x7f0806e9;

  public static final int mask_svg_star = 0x7f0806ea;

  public static final int mask_text = 0x7f0806eb;

  /**
   * material_ follows mask_text because the third characters compare as 't' after 's'. That rule
   * still places it after mask_ even though both names begin "ma". The value continues at
   * 0x7f0806ec.
   */
  public static final int material_cursor_drawable = 0x7f0806ec;

  public static final int material_ic_calendar_black_24dp = 0x7f0806ed;

  public static final int material_ic_clear_black_24dp = 0x7f0806ee;

  public static final int material_ic_edit_black_24dp = 0x7f0806ef;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0806f0;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0806f1;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0806f2;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0806f3;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0806f4;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0806f5;

  /**
   * matting_ sorts after every material_ name because the fifth character 't' follows 'e'. Its
   * value is 0x7f0806f6, one past the last material_ entry, 0x7f0806f5.
   */
  public static final int matting_lower = 0x7f0806f6;

  public static final int matting_upper = 0x7f0806f7;

  public static final int media_selected_rb_textcolor = 0x7f0806f8;

  public static final int menu_bg = 0x7f0806f9;

  public static final int menu_item_checked = 0x7f0806fa;

  public static final int menu_music_sort_text = 0x7f0806fb;

  public static final int menu_music_text = 0x7f0806fc;

  public static final int menu_osd_sure = 0x7f0806fd;

  public static final int menu_text_color = 0x7f0806fe;

  public static final int menu_text_colors = 0x7f0806ff;

  /**
   * This is the last value before the gap. The next field, more, is 0x7f080704, not 0x7f080701.
   * Code that finds an identifier by adding an offset to a neighbouring field would reach numbers
   * this class does not declare if it crosses this point.
   */
  public static final int menu_text_music = 0x7f080700;

  /**
   * The run resumes here after the three-value gap. The count still adds up: 0x7f080868 −
   * 0x7f0806c6 + 1 = 419 values in the span, minus the 3 skipped values, gives the 416 fields
   * declared.
   */
  public static final int more = 0x7f080704;

  public static final int more_music_menu_bg = 0x7f080705;

  public static final int more_music_menu_bg_n = 0x7f080706;

  public static final int more_music_menu_bg_selected = 0x7f080707;

  public static final int more_n = 0x7f080708;

  public static final int more_p = 0x7f080709;

  /**
   * The stems with _n and _p variants take three consecutive values each. Here mosaic_blur,
   * mosaic_blur_n and mosaic_blur_p hold 0x7f08070a, 0x7f08070b and 0x7f08070c. mosaic_square
   * follows the same pattern at 0x7f08070d to 0x7f08070f.
   */
  public static final int mosaic_blur = 0x7f08070a;

  public static final int mosaic_blur_n = 0x7f08070b;

  public static final int mosaic_blur_p = 0x7f08070c;

  public static final int mosaic_square = 0x7f08070d;

  public static final int mosaic_square_n = 0x7f08070e;

  public static final int mosaic_square_p = 0x7f08070f;

  public static final int mtrl_bottomsheet_drag_handle = 0x7f080710;

  public static final int mtrl_checkbox_button = 0x7f080711;

  public static final int mtrl_checkbox_button_checked_unchecked = 0x7f080712;

  public static final int mtrl_checkbox_button_icon = 0x7f080713;

  /**
   * The longer checkbox names sort by their next differing character rather than by length.
   * mtrl_checkbox_button_icon comes after mtrl_checkbox_button_checked_unchecked because 'i'
   * follows 'c'. mtrl_checkbox_button_unchecked_checked comes after all the icon names because 'u'
   * follows 'i'.
   */
  public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f080714;

  public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f080715;

  public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f080716;

  public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f080717;

  public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f080718;

  public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f080719;

  public static final int mtrl_checkbox_button_unchecked_checked = 0x7f08071a;

  public static final int mtrl_dialog_background = 0x7f08071b;

  public static final int mtrl_dropdown_arrow = 0x7f08071c;

  public static final int mtrl_ic_arrow_drop_down = 0x7f08071d;

  public static final int mtrl_ic_arrow_drop_up = 0x7f08071e;

  public static final int mtrl_ic_cancel = 0x7f08071f;

  public static final int mtrl_ic_check_mark = 0x7f080720;

  /**
   * mtrl_ic_checkbox_checked follows mtrl_ic_check_mark because '_' (0x5F) sorts before 'b'
   * (0x62). It therefore sits one value above check_mark, at 0x7f080721.
   */
  public static final int mtrl_ic_checkbox_checked = 0x7f080721;

  public static final int mtrl_ic_checkbox_unchecked = 0x7f080722;

  public static final int mtrl_ic_error = 0x7f080723;

  public static final int mtrl_ic_indeterminate = 0x7f080724;

  public static final int mtrl_navigation_bar_item_background = 0x7f080725;

  public static final int mtrl_popupmenu_background = 0x7f080726;

  public static final int mtrl_popupmenu_background_overlay = 0x7f080727;

  /**
   * The ten mtrl_switch_thumb names run from 0x7f080728 to 0x7f080731 in name order. Within each
   * group, the bare stem comes first and longer suffixes follow by character.
   */
  public static final int mtrl_switch_thumb = 0x7f080728;

  public static final int mtrl_switch_thumb_checked = 0x7f080729;

  public static final int mtrl_switch_thumb_checked_pressed = 0x7f08072a;

  public static final int mtrl_switch_thumb_checked_unchecked = 0x7f08072b;

  public static final int mtrl_switch_thumb_pressed = 0x7f08072c;

  public static final int mtrl_switch_thumb_pressed_checked = 0x7f08072d;

  public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f08072e;

  public static final int mtrl_switch_thumb_unchecked = 0x7f08072f;

  public static final int mtrl_switch_thumb_unchecked_checked = 0x7f080730;

  public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f080731;

  public static final int mtrl_switch_track = 0x7f080732;

  public static final int mtrl_switch_track_decoration = 0x7f080733;

  public static final int mtrl_tabs_default_indicator = 0x7f080734;

  /**
   * music follows mtrl_tabs_default_indicator because the second character 'u' sorts after 't'.
   * The shorter music name then comes before every music_ name, giving 0x7f080735 here and
   * 0x7f080736 for music_factor_progress.
   */
  public static final int music = 0x7f080735;

  public static final int music_factor_progress = 0x7f080736;

  public static final int music_factor_thumb = 0x7f080737;

  public static final int music_history_delete_n = 0x7f080738;

  public static final int music_history_delete_p = 0x7f080739;

  public static final int music_library_additem_bg = 0x7f08073a;

  /**
   * music_library_additem_bg_s directly follows music_library_additem_bg because the shorter name
   * is a prefix of it. Its value is one more, 0x7f08073b.
   */
  public static final int music_library_additem_bg_s = 0x7f08073b;

  public static final int music_library_checkbox = 0x7f08073c;

  public static final int music_library_checkbox_n = 0x7f08073d;

  public static final int music_library_checkbox_p = 0x7f08073e;

  public static final int music_library_delete = 0x7f08073f;

  public static final int music_library_deleteall = 0x7f080740;

  public static final int music_library_scan = 0x7f080741;

  public static final int music_library_scan_bg = 0x7f080742;

  public static final int music_library_scan_n = 0x7f080743;

  public static final int music_library_scan_p = 0x7f080744;

  public static final int music_library_selectall_n = 0x7f080745;

  public static final int music_library_selectall_p = 0x7f080746;

  public static final int music_lines = 0x7f080747;

  public static final int music_seekbar = 0x7f080748;

  public static final int music_video_progress_time_bg_w = 0x7f080749;

  public static final int music_video_progress_time_bg_y = 0x7f08074a;

  public static final int music_video_progress_tips_bg_w = 0x7f08074b;

  public static final int music_video_progress_tips_bg_y = 0x7f08074c;

  public static final int navigation_empty_icon = 0x7f08074d;

  /**
   * none is a prefix of the next four names, so it takes the lowest value of the group,
   * 0x7f08074e. The names with suffixes follow at 0x7f08074f to 0x7f080752.
   */
  public static final int none = 0x7f08074e;

  public static final int none_freeze = 0x7f08074f;

  public static final int none_gray = 0x7f080750;

  public static final int none_n = 0x7f080751;

  public static final int none_p = 0x7f080752;

  public static final int normal_bottom_button_text_color = 0x7f080753;

  public static final int notification_action_background = 0x7f080754;

  public static final int notification_bg = 0x7f080755;

  public static final int notification_bg_low = 0x7f080756;

  public static final int notification_bg_low_normal = 0x7f080757;

  public static final int notification_bg_low_pressed = 0x7f080758;

  public static final int notification_bg_normal = 0x7f080759;

  public static final int notification_bg_normal_pressed = 0x7f08075a;

  public static final int notification_icon_background = 0x7f08075b;

  public static final int notification_template_icon_bg = 0x7f08075c;

  public static final int notification_template_icon_low_bg = 0x7f08075d;

  public static final int notification_tile_bg = 0x7f08075e;

  /**
   * notify_panel_notification_icon_bg comes after every notification_ name because at the sixth
   * character 'y' sorts after 'i'.
   */
  public static final int notify_panel_notification_icon_bg = 0x7f08075f;

  public static final int osd_square = 0x7f080760;

  public static final int osd_square_n = 0x7f080761;

  public static final int osd_square_p = 0x7f080762;

  public static final int oval_green9c_stroke = 0x7f080763;

  public static final int overlay_permission = 0x7f080764;

  /**
   * p_seekbar_thumb_normal comes before all the pad_ names because its second character '_' (0x5F)
   * sorts before 'a' (0x61). Its value, 0x7f080765, is therefore lower than pad_add_material_n at
   * 0x7f080766 + 1.
   */
  public static final int p_seekbar_thumb_normal = 0x7f080765;

  public static final int p_seekbar_thumb_pressed = 0x7f080766;

  public static final int pad_add_material_n = 0x7f080767;

  public static final int pad_add_material_p = 0x7f080768;

  /**
   * pad_bg_directory and pad_bg_directorys hold consecutive values 0x7f080769 and 0x7f08076a. The
   * longer name follows because the shorter one is its prefix.
   */
  public static final int pad_bg_directory = 0x7f080769;

  public static final int pad_bg_directorys = 0x7f08076a;

  public static final int pad_bg_edit_export = 0x7f08076b;

  public static final int pad_bottom_menu_sure = 0x7f08076c;

  public static final int pad_btn_edit_pause = 0x7f08076d;

  public static final int pad_btn_edit_play = 0x7f08076e;

  public static final int pad_btn_edit_play_e = 0x7f08076f;

  public static final int pad_btn_edit_play_n = 0x7f080770;

  public static final int pad_choice_hand_left = 0x7f080771;

  public static final int pad_choice_hand_right = 0x7f080772;

  public static final int pad_close = 0x7f080773;

  public static final int pad_config_sbar_thumb_n = 0x7f080774;

  public static final int pad_crop_bg = 0x7f080775;

  public static final int pad_crop_rotate_counter_clockwise_n = 0x7f080776;

  public static final int pad_edit_intercept_fullscreen = 0x7f080777;

  public static final int pad_edit_intercept_fullscreen_e = 0x7f080778;

  public static final int pad_edit_intercept_fullscreen_n = 0x7f080779;

  public static final int pad_edit_intercept_revert = 0x7f08077a;

  public static final int pad_edit_menu_color = 0x7f08077b;

  public static final int pad_first_edit_tips_bg = 0x7f08077c;

  public static final int pad_hand_left = 0x7f08077d;

  public static final int pad_hand_right = 0x7f08077e;

  public static final int pad_ic_copy = 0x7f08077f;

  public static final int pad_ic_cover_delete = 0x7f080780;

  public static final int pad_ic_cover_edit = 0x7f080781;

  public static final int pad_ic_cover_replace = 0x7f080782;

  public static final int pad_ic_cover_text = 0x7f080783;

  public static final int pad_ic_delete = 0x7f080784;

  public static final int pad_ic_edit_horizontal_enabled = 0x7f080785;

  public static final int pad_ic_edit_vertical_enabled = 0x7f080786;

  public static final int pad_ic_fast_end = 0x7f080787;

  public static final int pad_ic_fast_start = 0x7f080788;

  public static final int pad_ic_keyframe_add = 0x7f080789;

  public static final int pad_ic_keyframe_delete = 0x7f08078a;

  public static final int pad_ic_morph = 0x7f08078b;

  public static final int pad_ic_split = 0x7f08078c;

  public static final int pad_menu_btn = 0x7f08078d;

  public static final int pad_menu_btn_bg = 0x7f08078e;

  /**
   * pad_osd sorts between the pad_menu_ and pad_select_ names because 'o' falls between 'm' and
   * 's'. Its value is 0x7f08078f.
   */
  public static final int pad_osd = 0x7f08078f;

  public static final int pad_select_down = 0x7f080790;

  public static final int pad_select_down_n = 0x7f080791;

  public static final int pad_select_down_p = 0x7f080792;

  public static final int pad_select_up = 0x7f080793;

  public static final int pad_select_up_n = 0x7f080794;

  public static final int pad_select_up_p = 0x7f080795;

  public static final int pad_setting_bg = 0x7f080796;

  public static final int pad_setting_time_bg = 0x7f080797;

  public static final int pad_shape_rb_button = 0x7f080798;

  public static final int pad_tips_help = 0x7f080799;

  public static final int pad_voice_text_btn_recording = 0x7f08079a;

  public static final int pad_voice_text_btn_recording_pause = 0x7f08079b;

  public static final int picture_layer_progress = 0x7f08079c;

  public static final int picture_locking = 0x7f08079d;

  public static final int picture_locking_no = 0x7f08079e;

  public static final int picture_sb_thumb = 0x7f08079f;

  public static final int placeholder = 0x7f0807a0;

  public static final int point_mall_bg = 0x7f0807a1;

  /**
   * points_mall follows point_mall_bg because at the sixth character '_' (0x5F) sorts before 's'
   * (0x73). The two values are consecutive, 0x7f0807a1 and 0x7f0807a2.
   */
  public static final int points_mall = 0x7f0807a2;

  public static final int pop_text_black_gray = 0x7f0807a3;

  public static final int pro_menu_xiao_btn_bg = 0x7f0807a4;

  public static final int pro_menu_xiao_btn_rect_bg = 0x7f0807a5;

  /**
   * progress sorts after pro_menu_xiao_btn_rect_bg because at the fourth character '_' (0x5F)
   * comes before 'g' (0x67). This puts progress at 0x7f0807a6.
   */
  public static final int progress = 0x7f0807a6;

  public static final int progress_background = 0x7f0807a7;

  public static final int progress_time_bg = 0x7f0807a8;

  public static final int prompt_line = 0x7f0807a9;

  public static final int prompt_line_none = 0x7f0807aa;

  public static final int prompt_point = 0x7f0807ab;

  public static final int prompt_point_white = 0x7f0807ac;

  public static final int proportion_169 = 0x7f0807ad;

  public static final int proportion_169_n = 0x7f0807ae;

  public static final int proportion_169_p = 0x7f0807af;

  /**
   * The digits in the proportion_ names compare as characters, not as numbers. proportion_1851
   * follows proportion_169 because '8' comes after '6' at the second digit. It is placed at
   * 0x7f0807b0.
   */
  public static final int proportion_1851 = 0x7f0807b0;

  public static final int proportion_1851_n = 0x7f0807b1;

  public static final int proportion_1851_p = 0x7f0807b2;

  /**
   * proportion_1x1 follows the proportion_1851 names because 'x' (0x78) sorts after '8' (0x38).
   * Its three variants take 0x7f0807b3 to 0x7f0807b5.
   */
  public static final int proportion_1x1 = 0x7f0807b3;

  public static final int proportion_1x1_n = 0x7f0807b4;

  public static final int proportion_1x1_p = 0x7f0807b5;

  public static final int proportion_21 = 0x7f0807b6;

  public static final int proportion_21_n = 0x7f0807b7;

  public static final int proportion_21_p = 0x7f0807b8;

  /**
   * Plain proportion_23 gets 0x7f0807b9, but its _n and _p variants do not follow it directly.
   * proportion_2351 sorts first because '5' (0x35) comes before '_' (0x5F). The order is therefore
   * 23 at 0x7f0807b9, 2351 at 0x7f0807ba to 0x7f0807bc, then 23_n and 23_p at 0x7f0807bd and
   * 0x7f0807be.
   */
  public static final int proportion_23 = 0x7f0807b9;

  public static final int proportion_2351 = 0x7f0807ba;

  public static final int proportion_2351_n = 0x7f0807bb;

  public static final int proportion_2351_p = 0x7f0807bc;

  public static final int proportion_23_n = 0x7f0807bd;

  public static final int proportion_23_p = 0x7f0807be;

  public static final int proportion_32 = 0x7f0807bf;

  public static final int proportion_32_n = 0x7f0807c0;

  public static final int proportion_32_p = 0x7f0807c1;

  public static final int proportion_34 = 0x7f0807c2;

  public static final int proportion_34_n = 0x7f0807c3;

  public static final int proportion_34_p = 0x7f0807c4;

  public static final int proportion_35 = 0x7f0807c5;

  public static final int proportion_35_n = 0x7f0807c6;

  public static final int proportion_35_p = 0x7f0807c7;

  public static final int proportion_43 = 0x7f0807c8;

  public static final int proportion_43_n = 0x7f0807c9;

  public static final int proportion_43_p = 0x7f0807ca;

  public static final int proportion_45 = 0x7f0807cb;

  public static final int proportion_45_n = 0x7f0807cc;

  public static final int proportion_45_p = 0x7f0807cd;

  public static final int proportion_57 = 0x7f0807ce;

  public static final int proportion_57_n = 0x7f0807cf;

  public static final int proportion_57_p = 0x7f0807d0;

  public static final int proportion_58 = 0x7f0807d1;

  public static final int proportion_58_n = 0x7f0807d2;

  public static final int proportion_58_p = 0x7f0807d3;

  public static final int proportion_67 = 0x7f0807d4;

  public static final int proportion_67_n = 0x7f0807d5;

  public static final int proportion_67_p = 0x7f0807d6;

  /**
   * proportion_916 comes last among the proportion_ names because its first digit '9' is the
   * highest. Its three values, 0x7f0807d7 to 0x7f0807d9, close the group.
   */
  public static final int proportion_916 = 0x7f0807d7;

  public static final int proportion_916_n = 0x7f0807d8;

  public static final int proportion_916_p = 0x7f0807d9;

  public static final int public_editor_backgroup = 0x7f0807da;

  public static final int public_menu_cancel = 0x7f0807db;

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
   * rb is a prefix of every rb_ name that follows, so it takes the lowest value in that run,
   * 0x7f0807e7. It comes after rangseekbar_hint because 'b' sorts after 'a' at the second
   * character.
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
   * rb_p_2 sits between rb_p and rb_white at 0x7f0807f4. It follows rb_p because rb_p is its
   * prefix, and it precedes rb_white because 'p' sorts before 'w'.
   */
  public static final int rb_p_2 = 0x7f0807f4;

  public static final int rb_white = 0x7f0807f5;

  public static final int rb_white_enabled = 0x7f0807f6;

  public static final int rb_white_n = 0x7f0807f7;

  public static final int rdveuisdk_dialog_bg = 0x7f0807f8;

  public static final int record_timer_back = 0x7f0807f9;

  /**
   * recorder_menu_text_color follows record_timer_back because at the seventh character '_' (0x5F)
   * sorts before 'e' (0x65).
   */
  public static final int recorder_menu_text_color = 0x7f0807fa;

  public static final int round_editstyle = 0x7f0807fb;

  public static final int scaning_alert_dialog_bg = 0x7f0807fc;

  public static final int scaning_media_dialog_text_color = 0x7f0807fd;

  public static final int seekbar_hand_left = 0x7f0807fe;

  public static final int seekbar_hand_left_selected = 0x7f0807ff;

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
   * select_camera_popwind_bg comes after select_camera_popwin_textcolor because, after the shared
   * "popwin", '_' sorts before 'd'. The values are 0x7f08080d and 0x7f08080e.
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
   * selector_ names follow every select_ name because at the seventh character '_' sorts before
   * 'o'. The selector_device_setting_ run therefore starts right after select_video, at
   * 0x7f08081b.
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
   * selectrecorphoto_mark sorts after all selector_ names because at the seventh character 'r'
   * follows 'o'. It takes 0x7f08082e.
   */
  public static final int selectrecorphoto_mark = 0x7f08082e;

  /**
   * set_up and setting_time_bg are consecutive, with set_up first because '_' sorts before 't'.
   * Both come after every select name because the third character 't' follows 'l'.
   */
  public static final int set_up = 0x7f08082f;

  public static final int setting_time_bg = 0x7f080830;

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

  /**
   * The shade suffixes of the gray shapes also compare character by character. For example,
   * gray_99 at 0x7f08085f precedes gray_9e at 0x7f080860 because '9' (0x39) sorts before 'e'
   * (0x65).
   */
  public static final int shape_rect_round_gray_4d_radius = 0x7f08085d;

  public static final int shape_rect_round_gray_80_stroke = 0x7f08085e;

  public static final int shape_rect_round_gray_99_stroke = 0x7f08085f;

  public static final int shape_rect_round_gray_9e_5 = 0x7f080860;

  public static final int shape_rect_round_gray_cd = 0x7f080861;

  public static final int shape_rect_round_gray_dd_stroke = 0x7f080862;

  public static final int shape_rect_round_gray_ee = 0x7f080863;

  /**
   * The radius suffixes sort as text, not as numbers. radiu_10 (0x7f080864) comes before radiu_5
   * (0x7f080865) and radiu_8 (0x7f080866) because '1' sorts before '5' and '8'.
   */
  public static final int shape_rect_round_gray_ee_radiu_10 = 0x7f080864;

  public static final int shape_rect_round_gray_ee_radiu_5 = 0x7f080865;

  public static final int shape_rect_round_gray_ee_radiu_8 = 0x7f080866;

  public static final int shape_rect_round_gray_f1_stroke = 0x7f080867;

  /**
   * This is the highest value in the class, 0x7f080868. It sorts after
   * shape_rect_round_gray_f1_stroke because that name is its prefix.
   */
  public static final int shape_rect_round_gray_f1_stroke_radius_10 = 0x7f080868;
}
