package com.altavan.akasodv.home;

/**
 * Holds only public static final int fields with literal values, so each one is a compile-time
 * constant: javac copies the number straight into every class that reads it. A changed value here
 * therefore reaches callers only after they are recompiled too. The class is final and has no
 * methods, so it is never extended and its members are read statically without creating an
 * instance.
 */
public final class R$drawable {
  /**
   * The values form a strictly increasing run that follows the alphabetical order of the field
   * names. The run starts at 0x7F0806C4 and every entry shares the upper half 0x7F08, so only the
   * low 16 bits tell entries apart. No two fields share a value, which any lookup or switch keyed
   * on these numbers depends on.
   */
  public static final int m3_avd_hide_password = 0x7F0806C4;
  public static final int m3_avd_show_password = 0x7F0806C5;
  public static final int m3_bottom_sheet_drag_handle = 0x7F0806C6;
  /**
   * m3_password_eye (0x7F0806C7) comes after m3_avd_show_password (0x7F0806C5) and
   * m3_bottom_sheet_drag_handle (0x7F0806C6) because, after the shared "m3_", 'p' sorts after both
   * 'a' and 'b'. This is the same character order that fixes every position in the list.
   */
  public static final int m3_password_eye = 0x7F0806C7;
  public static final int m3_popupmenu_background_overlay = 0x7F0806C8;
  public static final int m3_radiobutton_ripple = 0x7F0806C9;
  public static final int m3_selection_control_ripple = 0x7F0806CA;
  public static final int m3_tabs_background = 0x7F0806CB;
  public static final int m3_tabs_line_indicator = 0x7F0806CC;
  public static final int m3_tabs_rounded_line_indicator = 0x7F0806CD;
  public static final int m3_tabs_transparent_background = 0x7F0806CE;
  /**
   * main_button_text_color gets 0x7F0806CF, one above m3_tabs_transparent_background (0x7F0806CE),
   * because the digit '3' sorts before the letter 'a'. A name inserted between them would need a
   * new value, and every later entry would move up.
   */
  public static final int main_button_text_color = 0x7F0806CF;
  public static final int main_camera = 0x7F0806D0;
  /**
   * main_camera_blackscreen_btn_back and its _n, _p and _un variants hold four consecutive values,
   * 0x7F0806D1 to 0x7F0806D4. The shorter name is a prefix of the others, so it sorts first. Among
   * the suffixes, "n" comes before "p", which comes before "un".
   */
  public static final int main_camera_blackscreen_btn_back = 0x7F0806D1;
  public static final int main_camera_blackscreen_btn_back_n = 0x7F0806D2;
  public static final int main_camera_blackscreen_btn_back_p = 0x7F0806D3;
  public static final int main_camera_blackscreen_btn_back_un = 0x7F0806D4;
  public static final int main_camera_link = 0x7F0806D5;
  public static final int main_camera_nor = 0x7F0806D6;
  /**
   * The _normal and _select pairs for clip, home, mind and photo alternate in steps of one, for
   * example 0x7F0806D7 and 0x7F0806D8, because "normal" sorts before "select". Any code that pairs
   * them should refer to both names, not add 1 to the first.
   */
  public static final int main_clip_normal = 0x7F0806D7;
  public static final int main_clip_select = 0x7F0806D8;
  public static final int main_home_normal = 0x7F0806D9;
  public static final int main_home_select = 0x7F0806DA;
  public static final int main_mind_normal = 0x7F0806DB;
  public static final int main_mind_select = 0x7F0806DC;
  public static final int main_photo_normal = 0x7F0806DD;
  public static final int main_photo_select = 0x7F0806DE;
  public static final int main_up = 0x7F0806DF;
  public static final int mask_circle = 0x7F0806E0;
  public static final int mask_line = 0x7F0806E1;
  public static final int mask_love = 0x7F0806E2;
  public static final int mask_parallel = 0x7F0806E3;
  public static final int mask_polygon = 0x7F0806E4;
  public static final int mask_portrait = 0x7F0806E5;
  public static final int mask_rectangle = 0x7F0806E6;
  public static final int mask_shape = 0x7F0806E7;
  public static final int mask_star = 0x7F0806E8;
  public static final int mask_svg_love = 0x7F0806E9;
  public static final int mask_svg_star = 0x7F0806EA;
  public static final int mask_text = 0x7F0806EB;
  /**
   * material_cursor_drawable (0x7F0806EC) sits before matting_lower (0x7F0806F6) because "mate"
   * sorts before "matt". The ten material_ entries in between are numbered 0x7F0806EC through
   * 0x7F0806F5.
   */
  public static final int material_cursor_drawable = 0x7F0806EC;
  public static final int material_ic_calendar_black_24dp = 0x7F0806ED;
  public static final int material_ic_clear_black_24dp = 0x7F0806EE;
  public static final int material_ic_edit_black_24dp = 0x7F0806EF;
  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7F0806F0;
  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7F0806F1;
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7F0806F2;
  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7F0806F3;
  public static final int material_ic_menu_arrow_down_black_24dp = 0x7F0806F4;
  public static final int material_ic_menu_arrow_up_black_24dp = 0x7F0806F5;
  /**
   * The matting_lower and matting_upper pair follows the last material_ic entry (0x7F0806F5)
   * directly, at 0x7F0806F6 and 0x7F0806F7, with no value skipped.
   */
  public static final int matting_lower = 0x7F0806F6;
  public static final int matting_upper = 0x7F0806F7;
  public static final int media_selected_rb_textcolor = 0x7F0806F8;
  public static final int menu_bg = 0x7F0806F9;
  public static final int menu_item_checked = 0x7F0806FA;
  public static final int menu_music_sort_text = 0x7F0806FB;
  public static final int menu_music_text = 0x7F0806FC;
  public static final int menu_osd_sure = 0x7F0806FD;
  public static final int menu_text_color = 0x7F0806FE;
  public static final int menu_text_colors = 0x7F0806FF;
  /**
   * menu_text_music at 0x7F080700 is followed by more at 0x7F080704, so 0x7F080701 to 0x7F080703
   * are unused in this class. The numbering is not dense, and an id must never be worked out by
   * adding an offset to a neighbour's value.
   */
  public static final int menu_text_music = 0x7F080700;
  public static final int more = 0x7F080704;
  public static final int more_music_menu_bg = 0x7F080705;
  public static final int more_music_menu_bg_n = 0x7F080706;
  public static final int more_music_menu_bg_selected = 0x7F080707;
  public static final int more_n = 0x7F080708;
  public static final int more_p = 0x7F080709;
  /**
   * mosaic_blur, mosaic_blur_n and mosaic_blur_p take 0x7F08070A, 0x7F08070B and 0x7F08070C, and
   * the square triple repeats this from 0x7F08070D. The base name always sorts first because it is
   * a prefix of its suffixed forms.
   */
  public static final int mosaic_blur = 0x7F08070A;
  public static final int mosaic_blur_n = 0x7F08070B;
  public static final int mosaic_blur_p = 0x7F08070C;
  public static final int mosaic_square = 0x7F08070D;
  public static final int mosaic_square_n = 0x7F08070E;
  public static final int mosaic_square_p = 0x7F08070F;
  /**
   * The mtrl_ block starts at 0x7F080710, right after mosaic_square_p at 0x7F08070F, because "mo"
   * sorts before "mt". It runs without gaps to mtrl_tabs_default_indicator at 0x7F080734.
   */
  public static final int mtrl_bottomsheet_drag_handle = 0x7F080710;
  public static final int mtrl_checkbox_button = 0x7F080711;
  public static final int mtrl_checkbox_button_checked_unchecked = 0x7F080712;
  public static final int mtrl_checkbox_button_icon = 0x7F080713;
  /**
   * The checkbox icon names that combine two states sort by the full suffix text. For example,
   * _checked_indeterminate (0x7F080714) comes before _checked_unchecked (0x7F080715) because 'i'
   * sorts before 'u'.
   */
  public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7F080714;
  public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7F080715;
  public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7F080716;
  public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7F080717;
  public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7F080718;
  public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7F080719;
  public static final int mtrl_checkbox_button_unchecked_checked = 0x7F08071A;
  public static final int mtrl_dialog_background = 0x7F08071B;
  public static final int mtrl_dropdown_arrow = 0x7F08071C;
  public static final int mtrl_ic_arrow_drop_down = 0x7F08071D;
  public static final int mtrl_ic_arrow_drop_up = 0x7F08071E;
  public static final int mtrl_ic_cancel = 0x7F08071F;
  public static final int mtrl_ic_check_mark = 0x7F080720;
  public static final int mtrl_ic_checkbox_checked = 0x7F080721;
  public static final int mtrl_ic_checkbox_unchecked = 0x7F080722;
  public static final int mtrl_ic_error = 0x7F080723;
  public static final int mtrl_ic_indeterminate = 0x7F080724;
  public static final int mtrl_navigation_bar_item_background = 0x7F080725;
  public static final int mtrl_popupmenu_background = 0x7F080726;
  public static final int mtrl_popupmenu_background_overlay = 0x7F080727;
  /**
   * mtrl_switch_thumb and its nine suffixed variants fill 0x7F080728 to 0x7F080731.
   * _checked_pressed (0x7F08072A) lands before _checked_unchecked (0x7F08072B) for the same
   * character-order reason as the checkbox group.
   */
  public static final int mtrl_switch_thumb = 0x7F080728;
  public static final int mtrl_switch_thumb_checked = 0x7F080729;
  public static final int mtrl_switch_thumb_checked_pressed = 0x7F08072A;
  public static final int mtrl_switch_thumb_checked_unchecked = 0x7F08072B;
  public static final int mtrl_switch_thumb_pressed = 0x7F08072C;
  public static final int mtrl_switch_thumb_pressed_checked = 0x7F08072D;
  public static final int mtrl_switch_thumb_pressed_unchecked = 0x7F08072E;
  public static final int mtrl_switch_thumb_unchecked = 0x7F08072F;
  public static final int mtrl_switch_thumb_unchecked_checked = 0x7F080730;
  public static final int mtrl_switch_thumb_unchecked_pressed = 0x7F080731;
  public static final int mtrl_switch_track = 0x7F080732;
  public static final int mtrl_switch_track_decoration = 0x7F080733;
  public static final int mtrl_tabs_default_indicator = 0x7F080734;
  /**
   * music (0x7F080735) directly follows mtrl_tabs_default_indicator because 'u' sorts after 't'.
   * All of its prefixed relatives then follow in one unbroken block up to 0x7F08074C.
   */
  public static final int music = 0x7F080735;
  public static final int music_factor_progress = 0x7F080736;
  public static final int music_factor_thumb = 0x7F080737;
  public static final int music_history_delete_n = 0x7F080738;
  public static final int music_history_delete_p = 0x7F080739;
  public static final int music_library_additem_bg = 0x7F08073A;
  public static final int music_library_additem_bg_s = 0x7F08073B;
  public static final int music_library_checkbox = 0x7F08073C;
  public static final int music_library_checkbox_n = 0x7F08073D;
  public static final int music_library_checkbox_p = 0x7F08073E;
  public static final int music_library_delete = 0x7F08073F;
  public static final int music_library_deleteall = 0x7F080740;
  public static final int music_library_scan = 0x7F080741;
  public static final int music_library_scan_bg = 0x7F080742;
  public static final int music_library_scan_n = 0x7F080743;
  public static final int music_library_scan_p = 0x7F080744;
  public static final int music_library_selectall_n = 0x7F080745;
  public static final int music_library_selectall_p = 0x7F080746;
  public static final int music_lines = 0x7F080747;
  public static final int music_seekbar = 0x7F080748;
  public static final int music_video_progress_time_bg_w = 0x7F080749;
  public static final int music_video_progress_time_bg_y = 0x7F08074A;
  public static final int music_video_progress_tips_bg_w = 0x7F08074B;
  public static final int music_video_progress_tips_bg_y = 0x7F08074C;
  public static final int navigation_empty_icon = 0x7F08074D;
  /**
   * none and its _freeze, _gray, _n and _p forms are numbered 0x7F08074E to 0x7F080752 in that
   * order. Among the suffixes, "freeze" sorts before "gray", which sorts before "n" and then "p".
   */
  public static final int none = 0x7F08074E;
  public static final int none_freeze = 0x7F08074F;
  public static final int none_gray = 0x7F080750;
  public static final int none_n = 0x7F080751;
  public static final int none_p = 0x7F080752;
  public static final int normal_bottom_button_text_color = 0x7F080753;
  public static final int notification_action_background = 0x7F080754;
  public static final int notification_bg = 0x7F080755;
  public static final int notification_bg_low = 0x7F080756;
  public static final int notification_bg_low_normal = 0x7F080757;
  public static final int notification_bg_low_pressed = 0x7F080758;
  public static final int notification_bg_normal = 0x7F080759;
  public static final int notification_bg_normal_pressed = 0x7F08075A;
  public static final int notification_icon_background = 0x7F08075B;
  public static final int notification_template_icon_bg = 0x7F08075C;
  public static final int notification_template_icon_low_bg = 0x7F08075D;
  public static final int notification_tile_bg = 0x7F08075E;
  public static final int notify_panel_notification_icon_bg = 0x7F08075F;
  public static final int osd_square = 0x7F080760;
  public static final int osd_square_n = 0x7F080761;
  public static final int osd_square_p = 0x7F080762;
  public static final int oval_green9c_stroke = 0x7F080763;
  public static final int overlay_permission = 0x7F080764;
  public static final int p_seekbar_thumb_normal = 0x7F080765;
  public static final int p_seekbar_thumb_pressed = 0x7F080766;
  /**
   * The pad_ block spans 0x7F080767 to 0x7F08079B. Within it, names are ordered by their full
   * text, so pad_ic_copy (0x7F08077F) precedes pad_ic_cover_delete (0x7F080780) because 'p' sorts
   * before 'v'.
   */
  public static final int pad_add_material_n = 0x7F080767;
  public static final int pad_add_material_p = 0x7F080768;
  public static final int pad_bg_directory = 0x7F080769;
  public static final int pad_bg_directorys = 0x7F08076A;
  public static final int pad_bg_edit_export = 0x7F08076B;
  public static final int pad_bottom_menu_sure = 0x7F08076C;
  public static final int pad_btn_edit_pause = 0x7F08076D;
  public static final int pad_btn_edit_play = 0x7F08076E;
  public static final int pad_btn_edit_play_e = 0x7F08076F;
  public static final int pad_btn_edit_play_n = 0x7F080770;
  public static final int pad_choice_hand_left = 0x7F080771;
  public static final int pad_choice_hand_right = 0x7F080772;
  public static final int pad_close = 0x7F080773;
  public static final int pad_config_sbar_thumb_n = 0x7F080774;
  public static final int pad_crop_bg = 0x7F080775;
  public static final int pad_crop_rotate_counter_clockwise_n = 0x7F080776;
  public static final int pad_edit_intercept_fullscreen = 0x7F080777;
  public static final int pad_edit_intercept_fullscreen_e = 0x7F080778;
  public static final int pad_edit_intercept_fullscreen_n = 0x7F080779;
  public static final int pad_edit_intercept_revert = 0x7F08077A;
  public static final int pad_edit_menu_color = 0x7F08077B;
  public static final int pad_first_edit_tips_bg = 0x7F08077C;
  public static final int pad_hand_left = 0x7F08077D;
  public static final int pad_hand_right = 0x7F08077E;
  public static final int pad_ic_copy = 0x7F08077F;
  public static final int pad_ic_cover_delete = 0x7F080780;
  public static final int pad_ic_cover_edit = 0x7F080781;
  public static final int pad_ic_cover_replace = 0x7F080782;
  public static final int pad_ic_cover_text = 0x7F080783;
  public static final int pad_ic_delete = 0x7F080784;
  public static final int pad_ic_edit_horizontal_enabled = 0x7F080785;
  public static final int pad_ic_edit_vertical_enabled = 0x7F080786;
  public static final int pad_ic_fast_end = 0x7F080787;
  public static final int pad_ic_fast_start = 0x7F080788;
  public static final int pad_ic_keyframe_add = 0x7F080789;
  public static final int pad_ic_keyframe_delete = 0x7F08078A;
  public static final int pad_ic_morph = 0x7F08078B;
  public static final int pad_ic_split = 0x7F08078C;
  public static final int pad_menu_btn = 0x7F08078D;
  public static final int pad_menu_btn_bg = 0x7F08078E;
  public static final int pad_osd = 0x7F08078F;
  /**
   * pad_select_down and pad_select_up each sit directly before their _n and _p forms. The down
   * triple (0x7F080790 to 0x7F080792) precedes the up triple (0x7F080793 to 0x7F080795).
   */
  public static final int pad_select_down = 0x7F080790;
  public static final int pad_select_down_n = 0x7F080791;
  public static final int pad_select_down_p = 0x7F080792;
  public static final int pad_select_up = 0x7F080793;
  public static final int pad_select_up_n = 0x7F080794;
  public static final int pad_select_up_p = 0x7F080795;
  public static final int pad_setting_bg = 0x7F080796;
  public static final int pad_setting_time_bg = 0x7F080797;
  public static final int pad_shape_rb_button = 0x7F080798;
  public static final int pad_tips_help = 0x7F080799;
  public static final int pad_voice_text_btn_recording = 0x7F08079A;
  public static final int pad_voice_text_btn_recording_pause = 0x7F08079B;
  public static final int picture_layer_progress = 0x7F08079C;
  public static final int picture_locking = 0x7F08079D;
  public static final int picture_locking_no = 0x7F08079E;
  public static final int picture_sb_thumb = 0x7F08079F;
  public static final int placeholder = 0x7F0807A0;
  public static final int point_mall_bg = 0x7F0807A1;
  public static final int points_mall = 0x7F0807A2;
  public static final int pop_text_black_gray = 0x7F0807A3;
  public static final int pro_menu_xiao_btn_bg = 0x7F0807A4;
  public static final int pro_menu_xiao_btn_rect_bg = 0x7F0807A5;
  public static final int progress = 0x7F0807A6;
  public static final int progress_background = 0x7F0807A7;
  public static final int progress_time_bg = 0x7F0807A8;
  public static final int prompt_line = 0x7F0807A9;
  public static final int prompt_line_none = 0x7F0807AA;
  public static final int prompt_point = 0x7F0807AB;
  public static final int prompt_point_white = 0x7F0807AC;
  /**
   * The proportion_ entries are ordered character by character, not by numeric size.
   * proportion_169 (0x7F0807AD) comes before proportion_1851 (0x7F0807B0) because '6' sorts before
   * '8', and both come before proportion_1x1 because digits sort before 'x'.
   */
  public static final int proportion_169 = 0x7F0807AD;
  public static final int proportion_169_n = 0x7F0807AE;
  public static final int proportion_169_p = 0x7F0807AF;
  public static final int proportion_1851 = 0x7F0807B0;
  public static final int proportion_1851_n = 0x7F0807B1;
  public static final int proportion_1851_p = 0x7F0807B2;
  public static final int proportion_1x1 = 0x7F0807B3;
  public static final int proportion_1x1_n = 0x7F0807B4;
  public static final int proportion_1x1_p = 0x7F0807B5;
  public static final int proportion_21 = 0x7F0807B6;
  public static final int proportion_21_n = 0x7F0807B7;
  public static final int proportion_21_p = 0x7F0807B8;
  /**
   * proportion_23 (0x7F0807B9) is not followed by its own _n and _p forms. proportion_2351 comes
   * next at 0x7F0807BA because "proportion_23" is a prefix of it.
   */
  public static final int proportion_23 = 0x7F0807B9;
  public static final int proportion_2351 = 0x7F0807BA;
  public static final int proportion_2351_n = 0x7F0807BB;
  public static final int proportion_2351_p = 0x7F0807BC;
  /**
   * proportion_23_n lands at 0x7F0807BD, after proportion_2351_p at 0x7F0807BC, because the digit
   * '5' sorts before '_'. The _n and _p partners of proportion_23 are therefore four and five
   * above it, not one and two.
   */
  public static final int proportion_23_n = 0x7F0807BD;
  public static final int proportion_23_p = 0x7F0807BE;
  public static final int proportion_32 = 0x7F0807BF;
  public static final int proportion_32_n = 0x7F0807C0;
  public static final int proportion_32_p = 0x7F0807C1;
  public static final int proportion_34 = 0x7F0807C2;
  public static final int proportion_34_n = 0x7F0807C3;
  public static final int proportion_34_p = 0x7F0807C4;
  public static final int proportion_35 = 0x7F0807C5;
  public static final int proportion_35_n = 0x7F0807C6;
  public static final int proportion_35_p = 0x7F0807C7;
  public static final int proportion_43 = 0x7F0807C8;
  public static final int proportion_43_n = 0x7F0807C9;
  public static final int proportion_43_p = 0x7F0807CA;
  public static final int proportion_45 = 0x7F0807CB;
  public static final int proportion_45_n = 0x7F0807CC;
  public static final int proportion_45_p = 0x7F0807CD;
  public static final int proportion_57 = 0x7F0807CE;
  public static final int proportion_57_n = 0x7F0807CF;
  public static final int proportion_57_p = 0x7F0807D0;
  public static final int proportion_58 = 0x7F0807D1;
  public static final int proportion_58_n = 0x7F0807D2;
  public static final int proportion_58_p = 0x7F0807D3;
  public static final int proportion_67 = 0x7F0807D4;
  public static final int proportion_67_n = 0x7F0807D5;
  public static final int proportion_67_p = 0x7F0807D6;
  /**
   * The proportion_916 triple (0x7F0807D7 to 0x7F0807D9) closes the group because its first digit
   * '9' is the highest leading digit among the proportion_ names.
   */
  public static final int proportion_916 = 0x7F0807D7;
  public static final int proportion_916_n = 0x7F0807D8;
  public static final int proportion_916_p = 0x7F0807D9;
  public static final int public_editor_backgroup = 0x7F0807DA;
  public static final int public_menu_cancel = 0x7F0807DB;
  public static final int public_menu_cancel_n = 0x7F0807DC;
  public static final int public_menu_cancel_p = 0x7F0807DD;
  public static final int public_menu_sure = 0x7F0807DE;
  public static final int public_menu_sure_n = 0x7F0807DF;
  public static final int public_menu_sure_p = 0x7F0807E0;
  public static final int radio_button = 0x7F0807E1;
  public static final int radio_music_txcolor = 0x7F0807E2;
  public static final int random = 0x7F0807E3;
  public static final int random_n = 0x7F0807E4;
  public static final int random_p = 0x7F0807E5;
  public static final int rangseekbar_hint = 0x7F0807E6;
  /**
   * rb (0x7F0807E7) heads the rb_ family as the shortest name. rb_p_2 (0x7F0807F4) follows rb_p
   * (0x7F0807F3) because a name that is a prefix of another always sorts first.
   */
  public static final int rb = 0x7F0807E7;
  public static final int rb_black_n = 0x7F0807E8;
  public static final int rb_black_p = 0x7F0807E9;
  public static final int rb_color = 0x7F0807EA;
  public static final int rb_enabled = 0x7F0807EB;
  public static final int rb_menu_left_n = 0x7F0807EC;
  public static final int rb_menu_left_p = 0x7F0807ED;
  public static final int rb_menu_right_n = 0x7F0807EE;
  public static final int rb_menu_right_p = 0x7F0807EF;
  public static final int rb_music_checkbox = 0x7F0807F0;
  public static final int rb_n = 0x7F0807F1;
  public static final int rb_osd_txcolor = 0x7F0807F2;
  public static final int rb_p = 0x7F0807F3;
  public static final int rb_p_2 = 0x7F0807F4;
  public static final int rb_white = 0x7F0807F5;
  public static final int rb_white_enabled = 0x7F0807F6;
  public static final int rb_white_n = 0x7F0807F7;
  /**
   * rdveuisdk_dialog_bg follows the last rb_ entry, rb_white_n (0x7F0807F7), at 0x7F0807F8 because
   * 'd' sorts after 'b'.
   */
  public static final int rdveuisdk_dialog_bg = 0x7F0807F8;
  public static final int record_timer_back = 0x7F0807F9;
  public static final int recorder_menu_text_color = 0x7F0807FA;
  public static final int round_editstyle = 0x7F0807FB;
  public static final int scaning_alert_dialog_bg = 0x7F0807FC;
  public static final int scaning_media_dialog_text_color = 0x7F0807FD;
  public static final int seekbar_hand_left = 0x7F0807FE;
  public static final int seekbar_hand_left_selected = 0x7F0807FF;
  public static final int seekbar_hand_right = 0x7F080800;
  public static final int seekbar_hand_right_selected = 0x7F080801;
  public static final int seekbar_jz = 0x7F080802;
  public static final int seekbar_setting = 0x7F080803;
  public static final int seekbar_thumb = 0x7F080804;
  public static final int seekbar_thumb_ver = 0x7F080805;
  public static final int seekbar_thumb_yl = 0x7F080806;
  public static final int select_bg = 0x7F080807;
  public static final int select_bucket = 0x7F080808;
  public static final int select_bucket_dropdown = 0x7F080809;
  public static final int select_bucket_dropup = 0x7F08080A;
  public static final int select_camera_button = 0x7F08080B;
  public static final int select_camera_normal = 0x7F08080C;
  public static final int select_camera_popwin_textcolor = 0x7F08080D;
  public static final int select_camera_popwind_bg = 0x7F08080E;
  public static final int select_del = 0x7F08080F;
  public static final int select_down = 0x7F080810;
  public static final int select_image = 0x7F080811;
  public static final int select_music_list_left_icon = 0x7F080812;
  public static final int select_music_list_left_icon_n = 0x7F080813;
  public static final int select_music_list_left_icon_s = 0x7F080814;
  public static final int select_music_scan_content = 0x7F080815;
  public static final int select_music_scan_content_n = 0x7F080816;
  public static final int select_music_scan_content_s = 0x7F080817;
  public static final int select_up = 0x7F080818;
  public static final int select_video = 0x7F080819;
  /**
   * selector_check_box begins the selector_ group at 0x7F08081A, after select_video, because
   * "select_" sorts before "selecto". The device_setting entries run in alphabetical order to
   * 0x7F08082C.
   */
  public static final int selector_check_box = 0x7F08081A;
  public static final int selector_device_setting_beishu = 0x7F08081B;
  public static final int selector_device_setting_burst = 0x7F08081C;
  public static final int selector_device_setting_countdown = 0x7F08081D;
  public static final int selector_device_setting_dart_light = 0x7F08081E;
  public static final int selector_device_setting_duration = 0x7F08081F;
  public static final int selector_device_setting_ev = 0x7F080820;
  public static final int selector_device_setting_filter = 0x7F080821;
  public static final int selector_device_setting_interval = 0x7F080822;
  public static final int selector_device_setting_iso = 0x7F080823;
  public static final int selector_device_setting_mic = 0x7F080824;
  public static final int selector_device_setting_pd = 0x7F080825;
  public static final int selector_device_setting_perspective = 0x7F080826;
  public static final int selector_device_setting_proportion = 0x7F080827;
  public static final int selector_device_setting_sharpness = 0x7F080828;
  public static final int selector_device_setting_shutter = 0x7F080829;
  public static final int selector_device_setting_stab = 0x7F08082A;
  public static final int selector_device_setting_video_size = 0x7F08082B;
  public static final int selector_device_setting_wb = 0x7F08082C;
  /**
   * selectrecorphoto_mark is 0x7F08082E, two above selector_device_setting_wb (0x7F08082C).
   * 0x7F08082D is unused in this class, a second gap that shows values cannot be assumed
   * consecutive.
   */
  public static final int selectrecorphoto_mark = 0x7F08082E;
  public static final int set_up = 0x7F08082F;
  public static final int setting_time_bg = 0x7F080830;
  public static final int shape_allow_permission = 0x7F080831;
  public static final int shape_beats = 0x7F080832;
  /**
   * shape_bg_button is followed by its _gray, _red and _yellow forms at 0x7F080833 to 0x7F080836,
   * so the base name again sorts ahead of its suffixed variants.
   */
  public static final int shape_bg_button = 0x7F080833;
  public static final int shape_bg_button_gray = 0x7F080834;
  public static final int shape_bg_button_red = 0x7F080835;
  public static final int shape_bg_button_yellow = 0x7F080836;
  public static final int shape_bg_edit = 0x7F080837;
  public static final int shape_bg_music = 0x7F080838;
  public static final int shape_bg_name = 0x7F080839;
  public static final int shape_bg_oval_accent = 0x7F08083A;
  public static final int shape_bg_round_white_5 = 0x7F08083B;
  public static final int shape_bg_tip = 0x7F08083C;
  public static final int shape_bg_tip_content = 0x7F08083D;
  public static final int shape_bg_top_gray = 0x7F08083E;
  public static final int shape_bg_top_round_white_15 = 0x7F08083F;
  public static final int shape_bg_tts_adjust = 0x7F080840;
  public static final int shape_black_oval = 0x7F080841;
  public static final int shape_button_cancel = 0x7F080842;
  public static final int shape_button_sure = 0x7F080843;
  public static final int shape_change_size = 0x7F080844;
  public static final int shape_edit_black = 0x7F080845;
  public static final int shape_edit_music = 0x7F080846;
  public static final int shape_gradient = 0x7F080847;
  public static final int shape_gradient_stroke = 0x7F080848;
  public static final int shape_gradient_top_to_bottom = 0x7F080849;
  public static final int shape_green_oval = 0x7F08084A;
  public static final int shape_item_books = 0x7F08084B;
  public static final int shape_item_n = 0x7F08084C;
  public static final int shape_item_p = 0x7F08084D;
  public static final int shape_music = 0x7F08084E;
  public static final int shape_next = 0x7F08084F;
  public static final int shape_permission = 0x7F080850;
  public static final int shape_popup = 0x7F080851;
  public static final int shape_popup_lock = 0x7F080852;
  public static final int shape_proportion = 0x7F080853;
  public static final int shape_rb_button = 0x7F080854;
  /**
   * The shape_rect_round_ names sort by colour word first: the black entries precede the gray
   * entries because 'b' sorts before 'g'. Within a colour they sort by the text that follows, so
   * shape_rect_round_black_f1 (0x7F080855) precedes shape_rect_round_black_f1_10_radius
   * (0x7F080856).
   */
  public static final int shape_rect_round_black_f1 = 0x7F080855;
  public static final int shape_rect_round_black_f1_10_radius = 0x7F080856;
  public static final int shape_rect_round_black_f3 = 0x7F080857;
  public static final int shape_rect_round_black_stroke = 0x7F080858;
  public static final int shape_rect_round_black_stroke_10 = 0x7F080859;
  public static final int shape_rect_round_black_stroke_radius_8 = 0x7F08085A;
  public static final int shape_rect_round_black_top_15 = 0x7F08085B;
  public static final int shape_rect_round_gray_33 = 0x7F08085C;
  public static final int shape_rect_round_gray_4d_radius = 0x7F08085D;
  public static final int shape_rect_round_gray_80_stroke = 0x7F08085E;
  public static final int shape_rect_round_gray_99_stroke = 0x7F08085F;
  public static final int shape_rect_round_gray_9e_5 = 0x7F080860;
  public static final int shape_rect_round_gray_cd = 0x7F080861;
  public static final int shape_rect_round_gray_dd_stroke = 0x7F080862;
  public static final int shape_rect_round_gray_ee = 0x7F080863;
  /**
   * For shape_rect_round_gray_ee_radiu_10, _5 and _8 (0x7F080864 to 0x7F080866), "10" sorts before
   * "5" because '1' sorts before '5'. This shows again that numeric-looking suffixes are ordered
   * as text.
   */
  public static final int shape_rect_round_gray_ee_radiu_10 = 0x7F080864;
  public static final int shape_rect_round_gray_ee_radiu_5 = 0x7F080865;
  public static final int shape_rect_round_gray_ee_radiu_8 = 0x7F080866;
  /**
   * shape_rect_round_gray_f1_stroke holds 0x7F080867, the highest value in the class. Any added
   * field must take a value not already used here so that every constant stays distinct.
   */
  public static final int shape_rect_round_gray_f1_stroke = 0x7F080867;
}
