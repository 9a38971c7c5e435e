/*
 * Maps drawable names to fixed integer IDs, kept as static final int fields in a class that cannot
 * be instantiated. Seven fields near the top are blank finals that get their values once, in the
 * static initializer at the end. Every other field gets its value where it is declared. All values
 * share the high half 0x7f08, and across the whole class a value rises as its field name sorts
 * later, character by character. Nothing changes after class initialization, so callers need no
 * call order beyond reading the fields.
 */
package com.altavan.akasodv.photo;

/**
 * Every member is static, and the constructor is private, so there is never an instance of this
 * type. Every use is a static field read such as R$drawable.vepub_more.
 */
public final class R$drawable {

  /**
   * Declared without a value, so this is a blank final, not a constant variable. It must be
   * assigned exactly once in the static block. It cannot be a switch case label or an annotation
   * argument. Callers read it at runtime, and that read first triggers class initialization, so a
   * new value here reaches callers without recompiling them.
   */
  public static final int icon_countdown_close;

  /**
   * Read at runtime like the field above. Its value 0x7f080628 is 0x21 (33) above
   * icon_countdown_close's 0x7f080607, so the IDs set in the static block are spread out, unlike
   * the declared ones below, which step by exactly one.
   */
  public static final int icon_load_fail;

  public static final int shape_rect_round_black_f1;

  public static final int shape_rect_round_gray_f1_stroke;

  /**
   * Gets 0x7f080868, directly after the plain _stroke name's 0x7f080867, because a name sorts
   * before any longer name that starts with it.
   */
  public static final int shape_rect_round_gray_f1_stroke_radius_10;

  /**
   * At 0x7f08086c this is four above the previous 0x7f080868, so the gaps in this group are not
   * constant and no ID here can be computed from a neighbour.
   */
  public static final int shape_rect_round_gray_f5_radius_8;

  /**
   * Last blank final, with value 0x7f080870. That is still below the first declared value
   * 0x7f080f77, so the ascending order holds across both groups of fields.
   */
  public static final int shape_rect_round_green_emerald;

  /**
   * First field with a declared constant value. A static final with a constant initializer is a
   * compile-time constant, so javac copies the number into every class that reads it. Changing it
   * here without recompiling those classes leaves them with the old number. Unlike the blank
   * finals above, these fields may be used as case labels.
   */
  public static final int vepub_menu_bg=0x7f080f77;

  /**
   * Each declared value is one more than the field above it. For example, 0x7f080f77 + 1 =
   * 0x7f080f78 here, so the run from vepub_menu_bg to the last field has no gaps.
   */
  public static final int vepub_menu_edit_hor_enabled=0x7f080f78;

  public static final int vepub_menu_edit_hor_n=0x7f080f79;

  /**
   * Sorts after vepub_menu_edit_hor_n because underscore (0x5F) comes before the letter i (0x69)
   * in character order. That is why the IDs are 0x7f080f79 for hor_n and 0x7f080f7a here.
   */
  public static final int vepub_menu_edit_horizontal=0x7f080f7a;

  public static final int vepub_menu_edit_ver_enabled=0x7f080f7b;

  public static final int vepub_menu_edit_ver_n=0x7f080f7c;

  public static final int vepub_menu_edit_vertical=0x7f080f7d;

  public static final int vepub_menu_item_checked=0x7f080f7e;

  public static final int vepub_menu_osd_sure=0x7f080f7f;

  public static final int vepub_menu_sure_n=0x7f080f80;

  public static final int vepub_more=0x7f080f81;

  public static final int vepub_more_music_menu_bg=0x7f080f82;

  public static final int vepub_more_music_menu_bg_n=0x7f080f83;

  public static final int vepub_more_music_menu_bg_selected=0x7f080f84;

  public static final int vepub_more_n=0x7f080f85;

  public static final int vepub_more_p=0x7f080f86;

  public static final int vepub_mosaic_blur_n=0x7f080f87;

  public static final int vepub_mosaic_square_n=0x7f080f88;

  public static final int vepub_music=0x7f080f89;

  public static final int vepub_music_library_additem_bg=0x7f080f8a;

  /**
   * The base name vepub_music_library_checkbox at 0x7f080f8b is directly followed by its _n and _p
   * variants at 0x7f080f8c and 0x7f080f8d, since those names extend it.
   */
  public static final int vepub_music_library_checkbox=0x7f080f8b;

  public static final int vepub_music_library_checkbox_n=0x7f080f8c;

  public static final int vepub_music_library_checkbox_p=0x7f080f8d;

  public static final int vepub_music_library_deleteall=0x7f080f8e;

  public static final int vepub_music_library_scan=0x7f080f8f;

  public static final int vepub_music_library_scan_bg=0x7f080f90;

  public static final int vepub_music_library_scan_n=0x7f080f91;

  public static final int vepub_music_library_scan_p=0x7f080f92;

  public static final int vepub_music_library_selectall_n=0x7f080f93;

  public static final int vepub_music_library_selectall_p=0x7f080f94;

  public static final int vepub_music_local_n=0x7f080f95;

  public static final int vepub_music_local_p=0x7f080f96;

  public static final int vepub_music_original_enabled=0x7f080f97;

  public static final int vepub_music_original_mute=0x7f080f98;

  public static final int vepub_music_original_n=0x7f080f99;

  public static final int vepub_music_soundtrack_enabled=0x7f080f9a;

  public static final int vepub_music_soundtrack_mute=0x7f080f9b;

  public static final int vepub_music_soundtrack_n=0x7f080f9c;

  public static final int vepub_music_yun_n=0x7f080f9d;

  public static final int vepub_music_yun_old_n=0x7f080f9e;

  public static final int vepub_music_yun_old_p=0x7f080f9f;

  public static final int vepub_music_yun_p=0x7f080fa0;

  public static final int vepub_mv_ed=0x7f080fa1;

  public static final int vepub_mv_n=0x7f080fa2;

  public static final int vepub_none=0x7f080fa3;

  public static final int vepub_none_filter_n=0x7f080fa4;

  public static final int vepub_none_n=0x7f080fa5;

  public static final int vepub_none_p=0x7f080fa6;

  public static final int vepub_none_transparent=0x7f080fa7;

  public static final int vepub_normal_bottom_button_text_color=0x7f080fa8;

  public static final int vepub_normal_item_selected=0x7f080fa9;

  public static final int vepub_osd_square_n=0x7f080faa;

  public static final int vepub_page_focuese=0x7f080fab;

  public static final int vepub_page_unfocused=0x7f080fac;

  public static final int vepub_picture_locking=0x7f080fad;

  public static final int vepub_picture_locking_no=0x7f080fae;

  public static final int vepub_picture_reset=0x7f080faf;

  public static final int vepub_picture_reset_n=0x7f080fb0;

  public static final int vepub_picture_reset_p=0x7f080fb1;

  public static final int vepub_placeholder=0x7f080fb2;

  public static final int vepub_point=0x7f080fb3;

  public static final int vepub_pop_text_black_gray=0x7f080fb4;

  public static final int vepub_popup_crop=0x7f080fb5;

  public static final int vepub_popup_crop_enabled=0x7f080fb6;

  public static final int vepub_popup_crop_n=0x7f080fb7;

  public static final int vepub_popup_filter=0x7f080fb8;

  public static final int vepub_popup_filter_enabled=0x7f080fb9;

  public static final int vepub_popup_recorder=0x7f080fba;

  public static final int vepub_popup_recorder_enabled=0x7f080fbb;

  public static final int vepub_popup_recorder_n=0x7f080fbc;

  public static final int vepub_popup_replace=0x7f080fbd;

  public static final int vepub_popup_replace_enabled=0x7f080fbe;

  public static final int vepub_popup_replace_n=0x7f080fbf;

  public static final int vepub_popup_text=0x7f080fc0;

  public static final int vepub_popup_text_enabled=0x7f080fc1;

  public static final int vepub_popup_text_n=0x7f080fc2;

  public static final int vepub_popup_volume=0x7f080fc3;

  public static final int vepub_popup_volume_enabled=0x7f080fc4;

  public static final int vepub_popup_volume_n=0x7f080fc5;

  public static final int vepub_progress=0x7f080fc6;

  public static final int vepub_prompt_point=0x7f080fc7;

  public static final int vepub_prompt_point_white=0x7f080fc8;

  public static final int vepub_proportion_none=0x7f080fc9;

  public static final int vepub_public_editor_backgroup=0x7f080fca;

  public static final int vepub_public_menu_cancel=0x7f080fcb;

  public static final int vepub_public_menu_cancel_n=0x7f080fcc;

  public static final int vepub_public_menu_cancel_p=0x7f080fcd;

  public static final int vepub_public_menu_sure=0x7f080fce;

  public static final int vepub_public_menu_sure_n=0x7f080fcf;

  public static final int vepub_public_menu_sure_p=0x7f080fd0;

  public static final int vepub_radio_music_txcolor=0x7f080fd1;

  /**
   * Same trio layout as the checkbox names: vepub_random, vepub_random_n and vepub_random_p take
   * 0x7f080fd2, 0x7f080fd3 and 0x7f080fd4 in that order.
   */
  public static final int vepub_random=0x7f080fd2;

  public static final int vepub_random_n=0x7f080fd3;

  public static final int vepub_random_p=0x7f080fd4;

  /**
   * vepub_rangseekbar_hint comes after vepub_random_p because their fourth letters differ, d
   * before g. Its value 0x7f080fd5 continues the single-step run.
   */
  public static final int vepub_rangseekbar_hint=0x7f080fd5;

  public static final int vepub_rb=0x7f080fd6;

  public static final int vepub_rb_color=0x7f080fd7;

  public static final int vepub_rb_effect=0x7f080fd8;

  public static final int vepub_rb_effect_n=0x7f080fd9;

  public static final int vepub_rb_effect_p=0x7f080fda;

  public static final int vepub_rb_effect_un=0x7f080fdb;

  public static final int vepub_rb_enabled=0x7f080fdc;

  public static final int vepub_rb_more_music_menu=0x7f080fdd;

  public static final int vepub_rb_mv=0x7f080fde;

  public static final int vepub_rb_n=0x7f080fdf;

  public static final int vepub_rb_osd_txcolor=0x7f080fe0;

  public static final int vepub_rb_p=0x7f080fe1;

  public static final int vepub_record_menu_txt_color=0x7f080fe2;

  public static final int vepub_record_timer_back=0x7f080fe3;

  public static final int vepub_recorder_beauty_blur=0x7f080fe4;

  public static final int vepub_recorder_beauty_blur_n=0x7f080fe5;

  public static final int vepub_recorder_beauty_blur_p=0x7f080fe6;

  public static final int vepub_recorder_bigeyes=0x7f080fe7;

  public static final int vepub_recorder_bigeyes_n=0x7f080fe8;

  public static final int vepub_recorder_bigeyes_p=0x7f080fe9;

  public static final int vepub_recorder_close=0x7f080fea;

  public static final int vepub_recorder_facelift=0x7f080feb;

  public static final int vepub_recorder_facelift_n=0x7f080fec;

  public static final int vepub_recorder_facelift_p=0x7f080fed;

  public static final int vepub_recorder_ruddy=0x7f080fee;

  public static final int vepub_recorder_ruddy_n=0x7f080fef;

  public static final int vepub_recorder_ruddy_p=0x7f080ff0;

  public static final int vepub_recorder_whitening=0x7f080ff1;

  public static final int vepub_recorder_whitening_n=0x7f080ff2;

  public static final int vepub_recorder_whitening_p=0x7f080ff3;

  public static final int vepub_replaceable_progress_drawable=0x7f080ff4;

  public static final int vepub_rest_text_color=0x7f080ff5;

  public static final int vepub_rotate_crop_seekbar=0x7f080ff6;

  public static final int vepub_rotate_crop_thumb=0x7f080ff7;

  public static final int vepub_round_editstyle=0x7f080ff8;

  public static final int vepub_scaning_alert_dialog_bg=0x7f080ff9;

  public static final int vepub_scaning_media_dialog_text_color=0x7f080ffa;

  public static final int vepub_seekbar_hand_left=0x7f080ffb;

  public static final int vepub_seekbar_hand_left_selected=0x7f080ffc;

  public static final int vepub_seekbar_hand_right=0x7f080ffd;

  public static final int vepub_seekbar_hand_right_selected=0x7f080ffe;

  /**
   * vepub_select_bg is 0x7f080fff and the next field is 0x7f081000. The low digits carry into the
   * next hex place, but the difference is still exactly 1 (0x1000 - 0xfff), so the run stays
   * gapless across this boundary.
   */
  public static final int vepub_select_bg=0x7f080fff;

  public static final int vepub_select_camera_button=0x7f081000;

  public static final int vepub_select_camera_normal=0x7f081001;

  public static final int vepub_select_camera_popwin_textcolor=0x7f081002;

  public static final int vepub_select_del=0x7f081003;

  public static final int vepub_select_down=0x7f081004;

  public static final int vepub_select_gallery_rb_textcolor=0x7f081005;

  public static final int vepub_select_image=0x7f081006;

  public static final int vepub_select_music_list_left_icon=0x7f081007;

  public static final int vepub_select_music_list_left_icon_n=0x7f081008;

  public static final int vepub_select_music_list_left_icon_s=0x7f081009;

  public static final int vepub_select_music_scan_content=0x7f08100a;

  public static final int vepub_select_music_scan_content_n=0x7f08100b;

  public static final int vepub_select_music_scan_content_s=0x7f08100c;

  public static final int vepub_select_right=0x7f08100d;

  public static final int vepub_select_up=0x7f08100e;

  public static final int vepub_select_video=0x7f08100f;

  public static final int vepub_selected_music=0x7f081010;

  public static final int vepub_selected_music_n=0x7f081011;

  public static final int vepub_selected_music_p=0x7f081012;

  public static final int vepub_selectrecorphoto_mark=0x7f081013;

  public static final int vepub_shape_ae_pop_bg=0x7f081014;

  public static final int vepub_shape_change_size=0x7f081015;

  public static final int vepub_shape_filter_name=0x7f081016;

  public static final int vepub_shape_menu=0x7f081017;

  public static final int vepub_shape_popup=0x7f081018;

  public static final int vepub_shape_rb_button=0x7f081019;

  public static final int vepub_shape_select_rb_bottom=0x7f08101a;

  public static final int vepub_shape_select_rb_bottom_n=0x7f08101b;

  public static final int vepub_shape_select_rb_bottom_p=0x7f08101c;

  public static final int vepub_shape_sub_apply_current=0x7f08101d;

  public static final int vepub_shape_title_bar_bg=0x7f08101e;

  public static final int vepub_share_douyin=0x7f08101f;

  public static final int vepub_share_more=0x7f081020;

  public static final int vepub_share_ovalshape=0x7f081021;

  public static final int vepub_share_qq=0x7f081022;

  public static final int vepub_share_shape=0x7f081023;

  public static final int vepub_share_weixin=0x7f081024;

  public static final int vepub_single_text_bg=0x7f081025;

  public static final int vepub_sort_edit_dark=0x7f081026;

  public static final int vepub_sort_radius_bg=0x7f081027;

  public static final int vepub_sort_text_color=0x7f081028;

  public static final int vepub_sound_bar=0x7f081029;

  public static final int vepub_speaker_er_sure_bg=0x7f08102a;

  public static final int vepub_speaker_item_bg=0x7f08102b;

  public static final int vepub_speaker_no=0x7f08102c;

  public static final int vepub_speed=0x7f08102d;

  public static final int vepub_speed_bg_btn=0x7f08102e;

  public static final int vepub_speed_bg_btn_gray=0x7f08102f;

  public static final int vepub_speed_enabled=0x7f081030;

  public static final int vepub_speed_menu_color=0x7f081031;

  public static final int vepub_speed_n=0x7f081032;

  public static final int vepub_speed_p=0x7f081033;

  public static final int vepub_spinner_black_48=0x7f081034;

  public static final int vepub_splice_music_layout_bg=0x7f081035;

  public static final int vepub_splice_music_search=0x7f081036;

  public static final int vepub_sub_ai_distinguish=0x7f081037;

  public static final int vepub_sub_cop=0x7f081038;

  public static final int vepub_sub_copy_n=0x7f081039;

  public static final int vepub_sub_copy_p=0x7f08103a;

  public static final int vepub_sub_distinguish_n=0x7f08103b;

  public static final int vepub_sub_distinguish_p=0x7f08103c;

  public static final int vepub_sub_ed=0x7f08103d;

  public static final int vepub_sub_edit_n=0x7f08103e;

  public static final int vepub_sub_edit_p=0x7f08103f;

  public static final int vepub_sub_menu_x_textcolor=0x7f081040;

  public static final int vepub_subtitle_clear=0x7f081041;

  public static final int vepub_subtitle_clear_n=0x7f081042;

  public static final int vepub_subtitle_clear_p=0x7f081043;

  public static final int vepub_subtitle_edittext_background=0x7f081044;

  public static final int vepub_subtitle_effect_controller_new=0x7f081045;

  public static final int vepub_subtitle_effect_delete_new=0x7f081046;

  public static final int vepub_subtitle_effect_edit_new=0x7f081047;

  public static final int vepub_subtitle_effect_left_new=0x7f081048;

  public static final int vepub_subtitle_effect_mid_new=0x7f081049;

  public static final int vepub_subtitle_effect_no_color_n=0x7f08104a;

  public static final int vepub_subtitle_effect_no_color_p=0x7f08104b;

  public static final int vepub_subtitle_effect_right_new=0x7f08104c;

  public static final int vepub_subtitle_menu_text_color=0x7f08104d;

  public static final int vepub_subtitle_none_color=0x7f08104e;

  public static final int vepub_subtitle_position=0x7f08104f;

  public static final int vepub_subtitle_position_move_bottom=0x7f081050;

  public static final int vepub_subtitle_position_move_left=0x7f081051;

  public static final int vepub_subtitle_position_move_right=0x7f081052;

  public static final int vepub_subtitle_position_move_top=0x7f081053;

  public static final int vepub_subtitle_position_n=0x7f081054;

  public static final int vepub_subtitle_position_p=0x7f081055;

  /**
   * Preset names sort as text, not as numbers. preset_1 is 0x7f081056, preset_10 through preset_18
   * take 0x7f081057 to 0x7f08105f, and preset_2 only comes at 0x7f081060. Adding n - 1 to preset_1
   * therefore gives preset_10 for n = 2, not preset_2, so each preset has to be read through its
   * own field.
   */
  public static final int vepub_subtitle_preset_1=0x7f081056;

  public static final int vepub_subtitle_preset_10=0x7f081057;

  public static final int vepub_subtitle_preset_11=0x7f081058;

  public static final int vepub_subtitle_preset_12=0x7f081059;

  public static final int vepub_subtitle_preset_13=0x7f08105a;

  public static final int vepub_subtitle_preset_14=0x7f08105b;

  public static final int vepub_subtitle_preset_15=0x7f08105c;

  public static final int vepub_subtitle_preset_16=0x7f08105d;

  public static final int vepub_subtitle_preset_17=0x7f08105e;

  public static final int vepub_subtitle_preset_18=0x7f08105f;

  public static final int vepub_subtitle_preset_2=0x7f081060;

  public static final int vepub_subtitle_preset_3=0x7f081061;

  public static final int vepub_subtitle_preset_4=0x7f081062;

  public static final int vepub_subtitle_preset_5=0x7f081063;

  public static final int vepub_subtitle_preset_6=0x7f081064;

  public static final int vepub_subtitle_preset_7=0x7f081065;

  public static final int vepub_subtitle_preset_8=0x7f081066;

  /**
   * preset_9 closes the preset block at 0x7f081067. That is 0x11 above preset_1's 0x7f081056, so
   * the eighteen presets fill eighteen consecutive values with none skipped.
   */
  public static final int vepub_subtitle_preset_9=0x7f081067;

  public static final int vepub_subtitle_size_progress=0x7f081068;

  public static final int vepub_subtitle_thin=0x7f081069;

  public static final int vepub_subtitle_wide=0x7f08106a;

  public static final int vepub_switch=0x7f08106b;

  public static final int vepub_switch_open=0x7f08106c;

  public static final int vepub_switch_shut=0x7f08106d;

  public static final int vepub_text_to_music_img=0x7f08106e;

  public static final int vepub_text_to_music_n=0x7f08106f;

  public static final int vepub_text_to_music_select=0x7f081070;

  public static final int vepub_textboard_leftside=0x7f081071;

  public static final int vepub_textboard_leftside_button=0x7f081072;

  public static final int vepub_textboard_leftside_selected=0x7f081073;

  public static final int vepub_textboard_midside=0x7f081074;

  public static final int vepub_textboard_midside_button=0x7f081075;

  public static final int vepub_textboard_midside_selected=0x7f081076;

  public static final int vepub_textboard_rightside=0x7f081077;

  public static final int vepub_textboard_rightside_button=0x7f081078;

  public static final int vepub_textboard_rightside_selected=0x7f081079;

  public static final int vepub_theme_n=0x7f08107a;

  public static final int vepub_theme_p=0x7f08107b;

  public static final int vepub_theme_title_preview_back=0x7f08107c;

  public static final int vepub_thumb_corner=0x7f08107d;

  public static final int vepub_thumb_height=0x7f08107e;

  public static final int vepub_thumb_rotate=0x7f08107f;

  public static final int vepub_thumb_width=0x7f081080;

  public static final int vepub_toning_all=0x7f081081;

  public static final int vepub_toning_all_n=0x7f081082;

  public static final int vepub_toning_all_p=0x7f081083;

  public static final int vepub_transcod_layout_bg=0x7f081084;

  public static final int vepub_transcod_text_bg=0x7f081085;

  public static final int vepub_transition_add=0x7f081086;

  public static final int vepub_transition_duration_progress=0x7f081087;

  public static final int vepub_transition_on=0x7f081088;

  public static final int vepub_transition_random=0x7f081089;

  public static final int vepub_transparent=0x7f08108a;

  public static final int vepub_transparent_btn_bg=0x7f08108b;

  public static final int vepub_trash_n=0x7f08108c;

  public static final int vepub_trash_p=0x7f08108d;

  public static final int vepub_trim_1x1_button=0x7f08108e;

  public static final int vepub_trim_1x1_normal=0x7f08108f;

  public static final int vepub_trim_1x1_selected=0x7f081090;

  public static final int vepub_trim_front_handle=0x7f081091;

  public static final int vepub_trim_line=0x7f081092;

  public static final int vepub_trim_menu_radiobtn=0x7f081093;

  public static final int vepub_trim_rear_handle=0x7f081094;

  public static final int vepub_trim_video_construct_p=0x7f081095;

  public static final int vepub_trim_video_cutoff_p=0x7f081096;

  public static final int vepub_tts_add_dark=0x7f081097;

  public static final int vepub_tts_close_dark=0x7f081098;

  public static final int vepub_tts_replace_dark=0x7f081099;

  public static final int vepub_up=0x7f08109a;

  public static final int vepub_ve_default=0x7f08109b;

  public static final int vepub_ve_dialog_bg=0x7f08109c;

  public static final int vepub_ve_edit_none_n=0x7f08109d;

  public static final int vepub_ve_edit_none_p=0x7f08109e;

  public static final int vepub_ve_hand_left=0x7f08109f;

  public static final int vepub_ve_hand_right=0x7f0810a0;

  public static final int vepub_ve_icon_hand_left_white=0x7f0810a1;

  public static final int vepub_ve_icon_hand_right=0x7f0810a2;

  public static final int vepub_ve_menu_gradient_bg=0x7f0810a3;

  public static final int vepub_velite_matting_copy=0x7f0810a4;

  public static final int vepub_velite_matting_delete=0x7f0810a5;

  public static final int vepub_velite_matting_lr_dark=0x7f0810a6;

  public static final int vepub_velite_matting_zoom=0x7f0810a7;

  public static final int vepub_veliteuisdk_ae_download=0x7f0810a8;

  /**
   * These vepub_video_crop_ IDs are separate constants from the video_crop_ fields further down,
   * even though the suffixes match. For example, vepub_video_crop_top_left is 0x7f0810ad, while
   * video_crop_top_left is 0x7f0810c5.
   */
  public static final int vepub_video_crop_bottom_left=0x7f0810a9;

  public static final int vepub_video_crop_bottom_right=0x7f0810aa;

  public static final int vepub_video_crop_move_left_right=0x7f0810ab;

  public static final int vepub_video_crop_move_top_bottom=0x7f0810ac;

  public static final int vepub_video_crop_top_left=0x7f0810ad;

  public static final int vepub_video_crop_top_right=0x7f0810ae;

  public static final int vepub_video_edit_audio_tip_background=0x7f0810af;

  public static final int vepub_video_editor_progress=0x7f0810b0;

  public static final int vepub_video_import_progress_bg=0x7f0810b1;

  public static final int vepub_video_screenshot=0x7f0810b2;

  public static final int vepub_video_selected_rb_textcolor=0x7f0810b3;

  public static final int vepub_watermark=0x7f0810b4;

  public static final int vepub_watermark_bg=0x7f0810b5;

  public static final int vepub_watermark_close=0x7f0810b6;

  public static final int vepub_word_broad=0x7f0810b7;

  /**
   * Sorts after every vepub_ name because the third letter u follows p. Its value 0x7f0810b8 is
   * one above vepub_word_broad's 0x7f0810b7.
   */
  public static final int veultitrack_cb_text_color=0x7f0810b8;

  public static final int vevamera_music_cancel=0x7f0810b9;

  public static final int vevamera_search=0x7f0810ba;

  /**
   * video_ names follow the vevamera_ names because the second letter i comes after e, so
   * video_back continues the run at 0x7f0810bb.
   */
  public static final int video_back=0x7f0810bb;

  public static final int video_backward_icon=0x7f0810bc;

  public static final int video_brightness_6_white_36dp=0x7f0810bd;

  public static final int video_click_error_selector=0x7f0810be;

  public static final int video_click_pause_selector=0x7f0810bf;

  public static final int video_click_play_selector=0x7f0810c0;

  public static final int video_crop_bottom_left=0x7f0810c1;

  public static final int video_crop_bottom_right=0x7f0810c2;

  public static final int video_crop_move_left_right=0x7f0810c3;

  public static final int video_crop_move_top_bottom=0x7f0810c4;

  public static final int video_crop_top_left=0x7f0810c5;

  public static final int video_crop_top_right=0x7f0810c6;

  public static final int video_detail_player_progress=0x7f0810c7;

  public static final int video_dialog_progress=0x7f0810c8;

  public static final int video_dialog_progress_bg=0x7f0810c9;

  public static final int video_enlarge=0x7f0810ca;

  public static final int video_error_normal=0x7f0810cb;

  public static final int video_error_pressed=0x7f0810cc;

  public static final int video_forward_icon=0x7f0810cd;

  public static final int video_import_progress_bg=0x7f0810ce;

  public static final int video_jump_btn_bg=0x7f0810cf;

  public static final int video_loading=0x7f0810d0;

  public static final int video_loading_bg=0x7f0810d1;

  public static final int video_pause_normal=0x7f0810d2;

  public static final int video_pause_pressed=0x7f0810d3;

  public static final int video_play_normal=0x7f0810d4;

  public static final int video_play_pressed=0x7f0810d5;

  public static final int video_progress=0x7f0810d6;

  public static final int video_seek_progress=0x7f0810d7;

  public static final int video_seek_thumb=0x7f0810d8;

  public static final int video_seek_thumb_normal=0x7f0810d9;

  public static final int video_seek_thumb_pressed=0x7f0810da;

  public static final int video_selected_rb_textcolor=0x7f0810db;

  public static final int video_shrink=0x7f0810dc;

  public static final int video_small_close=0x7f0810dd;

  public static final int video_title_bg=0x7f0810de;

  public static final int video_volume_icon=0x7f0810df;

  public static final int video_volume_progress_bg=0x7f0810e0;

  public static final int voice_revoke=0x7f0810e1;

  public static final int voice_revoke_n=0x7f0810e2;

  public static final int voice_revoke_p=0x7f0810e3;

  public static final int voice_text_btn_count_down=0x7f0810e4;

  public static final int voice_text_btn_delete=0x7f0810e5;

  public static final int voice_text_btn_recording=0x7f0810e6;

  public static final int voice_text_btn_recording_pause=0x7f0810e7;

  /**
   * word_broad (0x7f0810e8) and word_broad_en (0x7f0810e9) are distinct from vepub_word_broad
   * (0x7f0810b7). A lookup by suffix alone would not find one unique value.
   */
  public static final int word_broad=0x7f0810e8;

  public static final int word_broad_en=0x7f0810e9;

  /**
   * Last declared field. 0x7f0810ea - 0x7f080f77 = 0x173 = 371, so the declared block holds 372
   * consecutive values, one per field from vepub_menu_bg to here.
   */
  public static final int zma_default_notification_icon=0x7f0810ea;

  static {
    // Runs once, when the JVM initializes the class. The JVM finishes this before any read of
    // these seven fields completes, and it locks initialization, so other threads see the assigned
    // values. Each blank final must be assigned exactly once here or compilation fails. No
    // assignment depends on another, so their order does not matter.
    icon_countdown_close=0x7f080607;
    icon_load_fail=0x7f080628;
    // Jumps 0x22d (557) above icon_load_fail's 0x7f080628. The static-block values are ascending
    // but far apart, so no arithmetic on them is meaningful.
    shape_rect_round_black_f1=0x7f080855;
    shape_rect_round_gray_f1_stroke=0x7f080867;
    shape_rect_round_gray_f1_stroke_radius_10=0x7f080868;
    shape_rect_round_gray_f5_radius_8=0x7f08086c;
    shape_rect_round_green_emerald=0x7f080870;
  }

  /**
   * Never called inside the class, so no instance can exist. Because the class is also final, it
   * cannot be subclassed, and its fields are reachable only as statics.
   */
  private R$drawable() {}

}
