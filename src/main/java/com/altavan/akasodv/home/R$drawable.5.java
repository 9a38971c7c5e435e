/*
 * Gives each named image resource a fixed int id, so code can pass a field such as
 * veliteuisdk_music wherever Android's resource APIs expect an int resource id. There are no
 * methods and no mutable state; the type only holds 320 public static final int constants. Every
 * value has the same top two bytes, 0x7f and 0x08. The low 16 bits go up by exactly one per line,
 * in the alphabetical order of the field names, from 0x0b5f to 0x0c9e. Because each field is a
 * constant variable, code that reads one copies the number into itself at compile time, so a
 * changed value only reaches callers once they are rebuilt.
 */
package com.altavan.akasodv.home;

/**
 * Declared final, so it cannot be subclassed, and it has no instance fields, so an instance would
 * carry nothing. Fields are read statically as R$drawable.name, since $ is a legal identifier
 * character in Java.
 */
public final class R$drawable {
  /**
   * Lowest value in the run: the low 16 bits 0x0b5f are 11*256 + 5*16 + 15 = 2911, and each later
   * line adds one to this.
   */
  public static final int veliteuisdk_icon_44_edit = 0x7f080b5f;
  public static final int veliteuisdk_icon_close_dark = 0x7f080b60;
  public static final int veliteuisdk_icon_hand_left_white = 0x7f080b61;
  public static final int veliteuisdk_icon_hand_right = 0x7f080b62;
  /**
   * The sort is plain character order on the whole name, so icon_zoom_dark, at 0x0b63, comes
   * before inverse_select, at 0x0b64, because 'c' sorts below 'n' at the second letter.
   */
  public static final int veliteuisdk_icon_zoom_dark = 0x7f080b63;
  public static final int veliteuisdk_inverse_select = 0x7f080b64;
  public static final int veliteuisdk_inverse_unselect = 0x7f080b65;
  /**
   * Names are not grouped by kind; ids for a name ending in _bg and for one ending in _text_color
   * share one numbering and differ only by where the name sorts.
   */
  public static final int veliteuisdk_item_color_bg = 0x7f080b66;
  public static final int veliteuisdk_item_edit_add_normal = 0x7f080b67;
  public static final int veliteuisdk_item_priview_delete = 0x7f080b68;
  public static final int veliteuisdk_item_priview_num_bg = 0x7f080b69;
  public static final int veliteuisdk_item_text_bg = 0x7f080b6a;
  public static final int veliteuisdk_keying = 0x7f080b6b;
  public static final int veliteuisdk_keying_select = 0x7f080b6c;
  public static final int veliteuisdk_linear_gray_bg = 0x7f080b6d;
  public static final int veliteuisdk_local = 0x7f080b6e;
  /**
   * Even though this name ends in text_color, it sits in the same series under the same type byte
   * as every icon around it; nothing in the value marks it apart.
   */
  public static final int veliteuisdk_main_button_text_color = 0x7f080b6f;
  public static final int veliteuisdk_matting_bg_btn = 0x7f080b70;
  public static final int veliteuisdk_matting_bg_r = 0x7f080b71;
  public static final int veliteuisdk_matting_bg_w = 0x7f080b72;
  public static final int veliteuisdk_matting_btn_edit_play = 0x7f080b73;
  public static final int veliteuisdk_matting_local = 0x7f080b74;
  public static final int veliteuisdk_matting_music_btn = 0x7f080b75;
  public static final int veliteuisdk_matting_music_btn_r = 0x7f080b76;
  public static final int veliteuisdk_matting_music_btn_w = 0x7f080b77;
  public static final int veliteuisdk_matting_sound = 0x7f080b78;
  public static final int veliteuisdk_matting_text_color = 0x7f080b79;
  public static final int veliteuisdk_media_selected_rb_textcolor = 0x7f080b7a;
  public static final int veliteuisdk_menu_bg = 0x7f080b7b;
  public static final int veliteuisdk_menu_item_checked = 0x7f080b7c;
  public static final int veliteuisdk_menu_osd_sure = 0x7f080b7d;
  public static final int veliteuisdk_mirror_ver_shape_bg = 0x7f080b7e;
  public static final int veliteuisdk_more_music_menu_bg = 0x7f080b7f;
  /**
   * A suffixed name sorts right after its bare name when no other suffix falls between, so _n
   * follows more_music_menu_bg at once. The step from 0x0b7f to 0x0b80 is an ordinary carry: the
   * ids are plain integers, so adding one to 0x7f080b7f gives 0x7f080b80.
   */
  public static final int veliteuisdk_more_music_menu_bg_n = 0x7f080b80;
  public static final int veliteuisdk_more_music_menu_bg_selected = 0x7f080b81;
  public static final int veliteuisdk_music = 0x7f080b82;
  public static final int veliteuisdk_music_factor_progress = 0x7f080b83;
  public static final int veliteuisdk_music_factor_thumb = 0x7f080b84;
  public static final int veliteuisdk_music_library_additem_bg = 0x7f080b85;
  public static final int veliteuisdk_music_select = 0x7f080b86;
  public static final int veliteuisdk_music_zishuo = 0x7f080b87;
  public static final int veliteuisdk_music_zishuo_selected = 0x7f080b88;
  public static final int veliteuisdk_musiceffect_n = 0x7f080b89;
  public static final int veliteuisdk_musiceffect_p = 0x7f080b8a;
  public static final int veliteuisdk_network = 0x7f080b8b;
  public static final int veliteuisdk_none = 0x7f080b8c;
  public static final int veliteuisdk_one_key_make = 0x7f080b8d;
  public static final int veliteuisdk_picture = 0x7f080b8e;
  /**
   * Here a bare name and its _n and _p variants take three values in a row, 0x0b8f, 0x0b90 and
   * 0x0b91, because nothing else sorts between them.
   */
  public static final int veliteuisdk_picture_color_gamut = 0x7f080b8f;
  public static final int veliteuisdk_picture_color_gamut_n = 0x7f080b90;
  public static final int veliteuisdk_picture_color_gamut_p = 0x7f080b91;
  public static final int veliteuisdk_picture_eraser = 0x7f080b92;
  public static final int veliteuisdk_picture_eraser_n = 0x7f080b93;
  public static final int veliteuisdk_picture_eraser_p = 0x7f080b94;
  public static final int veliteuisdk_picture_locking = 0x7f080b95;
  public static final int veliteuisdk_picture_locking_no = 0x7f080b96;
  public static final int veliteuisdk_picture_reset_p = 0x7f080b97;
  public static final int veliteuisdk_picture_select = 0x7f080b98;
  public static final int veliteuisdk_picture_shadow = 0x7f080b99;
  public static final int veliteuisdk_picture_shadow_n = 0x7f080b9a;
  public static final int veliteuisdk_picture_shadow_p = 0x7f080b9b;
  /**
   * Variants are not always next to their base: picture_tilt is 0x0b9c but picture_tilt_n is
   * 0x0ba3, seven entries later. The three tilt_largeaperture names and the three tilt_linear
   * names come first because "_l" sorts below "_n". That gives 0x0b9c + 1 + 3 + 3 = 0x0ba3.
   */
  public static final int veliteuisdk_picture_tilt = 0x7f080b9c;
  public static final int veliteuisdk_picture_tilt_largeaperture = 0x7f080b9d;
  public static final int veliteuisdk_picture_tilt_largeaperture_n = 0x7f080b9e;
  public static final int veliteuisdk_picture_tilt_largeaperture_p = 0x7f080b9f;
  public static final int veliteuisdk_picture_tilt_linear = 0x7f080ba0;
  public static final int veliteuisdk_picture_tilt_linear_n = 0x7f080ba1;
  public static final int veliteuisdk_picture_tilt_linear_p = 0x7f080ba2;
  public static final int veliteuisdk_picture_tilt_n = 0x7f080ba3;
  public static final int veliteuisdk_picture_tilt_p = 0x7f080ba4;
  /**
   * tilt_shutdown follows tilt_p because 's' sorts after 'p'. So the shutdown family, 0x0ba5 to
   * 0x0ba7, lands after every _n and _p entry of picture_tilt.
   */
  public static final int veliteuisdk_picture_tilt_shutdown = 0x7f080ba5;
  public static final int veliteuisdk_picture_tilt_shutdown_n = 0x7f080ba6;
  public static final int veliteuisdk_picture_tilt_shutdown_p = 0x7f080ba7;
  public static final int veliteuisdk_picture_toning = 0x7f080ba8;
  public static final int veliteuisdk_picture_toning_n = 0x7f080ba9;
  public static final int veliteuisdk_picture_toning_p = 0x7f080baa;
  public static final int veliteuisdk_pop_ups_bg = 0x7f080bab;
  public static final int veliteuisdk_pop_ups_bg_down = 0x7f080bac;
  public static final int veliteuisdk_pop_ups_bg_fork = 0x7f080bad;
  /**
   * The preview_toning family has four members. _enabled, at 0x0baf, sorts before _n and _p
   * because 'e' comes before 'n', so the bare name is 0x0bae and _p is 0x0bb1.
   */
  public static final int veliteuisdk_preview_toning = 0x7f080bae;
  public static final int veliteuisdk_preview_toning_enabled = 0x7f080baf;
  public static final int veliteuisdk_preview_toning_n = 0x7f080bb0;
  public static final int veliteuisdk_preview_toning_p = 0x7f080bb1;
  /**
   * Two parallel families follow, each a bare name plus _n and _p. The cancel group takes 0x0bb2
   * to 0x0bb4 and the sure group 0x0bb5 to 0x0bb7, because "cancel" sorts before "sure".
   */
  public static final int veliteuisdk_public_menu_cancel = 0x7f080bb2;
  public static final int veliteuisdk_public_menu_cancel_n = 0x7f080bb3;
  public static final int veliteuisdk_public_menu_cancel_p = 0x7f080bb4;
  public static final int veliteuisdk_public_menu_sure = 0x7f080bb5;
  public static final int veliteuisdk_public_menu_sure_n = 0x7f080bb6;
  public static final int veliteuisdk_public_menu_sure_p = 0x7f080bb7;
  public static final int veliteuisdk_qsy_bg_select = 0x7f080bb8;
  public static final int veliteuisdk_quik_text_edit_bg = 0x7f080bb9;
  public static final int veliteuisdk_radio_music_txcolor = 0x7f080bba;
  public static final int veliteuisdk_radius_bg = 0x7f080bbb;
  public static final int veliteuisdk_rb_background = 0x7f080bbc;
  public static final int veliteuisdk_rb_background_n = 0x7f080bbd;
  public static final int veliteuisdk_rb_background_p = 0x7f080bbe;
  public static final int veliteuisdk_rb_mv = 0x7f080bbf;
  public static final int veliteuisdk_rb_proportion = 0x7f080bc0;
  public static final int veliteuisdk_rb_proportion_n = 0x7f080bc1;
  public static final int veliteuisdk_rb_proportion_p = 0x7f080bc2;
  public static final int veliteuisdk_rb_splice_order_textcolor = 0x7f080bc3;
  public static final int veliteuisdk_record_menu_txt_color = 0x7f080bc4;
  public static final int veliteuisdk_record_timer_back = 0x7f080bc5;
  public static final int veliteuisdk_recorder_delay = 0x7f080bc6;
  public static final int veliteuisdk_recorder_down = 0x7f080bc7;
  public static final int veliteuisdk_recorder_export = 0x7f080bc8;
  /**
   * The flash family has four variants, _g, _n and _un after the bare name. Together they fill
   * 0x0bc9 to 0x0bcc in that alphabetical order: 'g' < 'n' < 'u'.
   */
  public static final int veliteuisdk_recorder_flash = 0x7f080bc9;
  public static final int veliteuisdk_recorder_flash_g = 0x7f080bca;
  public static final int veliteuisdk_recorder_flash_n = 0x7f080bcb;
  public static final int veliteuisdk_recorder_flash_un = 0x7f080bcc;
  public static final int veliteuisdk_recorder_fullscreen = 0x7f080bcd;
  public static final int veliteuisdk_recorder_recorder = 0x7f080bce;
  public static final int veliteuisdk_recorder_setting = 0x7f080bcf;
  public static final int veliteuisdk_recorder_switch = 0x7f080bd0;
  public static final int veliteuisdk_recorder_voice = 0x7f080bd1;
  public static final int veliteuisdk_recorder_voice_no = 0x7f080bd2;
  public static final int veliteuisdk_recorder_whitening_close = 0x7f080bd3;
  public static final int veliteuisdk_recorder_whitening_open = 0x7f080bd4;
  public static final int veliteuisdk_red_gry_txcolor = 0x7f080bd5;
  /**
   * reduction, revoke and sort each repeat the pattern of a bare name followed by _n and _p, three
   * values apiece. Each family fills a block of three consecutive ids.
   */
  public static final int veliteuisdk_reduction = 0x7f080bd6;
  public static final int veliteuisdk_reduction_n = 0x7f080bd7;
  public static final int veliteuisdk_reduction_p = 0x7f080bd8;
  public static final int veliteuisdk_revoke = 0x7f080bd9;
  public static final int veliteuisdk_revoke_n = 0x7f080bda;
  public static final int veliteuisdk_revoke_p = 0x7f080bdb;
  public static final int veliteuisdk_root_menu_bg = 0x7f080bdc;
  public static final int veliteuisdk_rotate_crop_seekbar = 0x7f080bdd;
  public static final int veliteuisdk_rotate_crop_thumb = 0x7f080bde;
  public static final int veliteuisdk_round_editstyle = 0x7f080bdf;
  public static final int veliteuisdk_select_del = 0x7f080be0;
  public static final int veliteuisdk_shape_ae_pop_bg = 0x7f080be1;
  public static final int veliteuisdk_shape_rb_button = 0x7f080be2;
  public static final int veliteuisdk_shape_title_bar_bg = 0x7f080be3;
  public static final int veliteuisdk_share = 0x7f080be4;
  public static final int veliteuisdk_single_text_bg = 0x7f080be5;
  public static final int veliteuisdk_sort = 0x7f080be6;
  public static final int veliteuisdk_sort_n = 0x7f080be7;
  public static final int veliteuisdk_sort_p = 0x7f080be8;
  /**
   * A name that extends a base with a longer suffix still sorts after the short variants.
   * sort_text_color, at 0x0be9, follows sort_p because 't' sorts after 'p'.
   */
  public static final int veliteuisdk_sort_text_color = 0x7f080be9;
  public static final int veliteuisdk_sound = 0x7f080bea;
  public static final int veliteuisdk_sound_bar = 0x7f080beb;
  public static final int veliteuisdk_sound_select = 0x7f080bec;
  public static final int veliteuisdk_sp_preview_addimage = 0x7f080bed;
  public static final int veliteuisdk_splice_edit_sure = 0x7f080bee;
  public static final int veliteuisdk_splice_menu_textcolor = 0x7f080bef;
  public static final int veliteuisdk_splice_replace = 0x7f080bf0;
  public static final int veliteuisdk_splice_rotate = 0x7f080bf1;
  public static final int veliteuisdk_splice_trim_n = 0x7f080bf2;
  public static final int veliteuisdk_subtitle_apply_to_all_text_color = 0x7f080bf3;
  public static final int veliteuisdk_subtitle_clear = 0x7f080bf4;
  public static final int veliteuisdk_subtitle_clear_n = 0x7f080bf5;
  public static final int veliteuisdk_subtitle_clear_p = 0x7f080bf6;
  public static final int veliteuisdk_subtitle_edittext_background = 0x7f080bf7;
  public static final int veliteuisdk_subtitle_effect_controller_new = 0x7f080bf8;
  public static final int veliteuisdk_subtitle_effect_delete_new = 0x7f080bf9;
  public static final int veliteuisdk_subtitle_size_progress = 0x7f080bfa;
  public static final int veliteuisdk_subtitle_size_thumb = 0x7f080bfb;
  public static final int veliteuisdk_subtitle_switch = 0x7f080bfc;
  public static final int veliteuisdk_subtitle_switch_off = 0x7f080bfd;
  public static final int veliteuisdk_subtitle_switch_on = 0x7f080bfe;
  /**
   * Crossing 0x0bff to 0x0c00 is a carry into the third hex digit, not a break in the run.
   * 0x7f080bff + 1 = 0x7f080c00, so the next field continues the series.
   */
  public static final int veliteuisdk_sure_dark = 0x7f080bff;
  public static final int veliteuisdk_template = 0x7f080c00;
  public static final int veliteuisdk_template_select = 0x7f080c01;
  public static final int veliteuisdk_toning_all = 0x7f080c02;
  public static final int veliteuisdk_toning_all_n = 0x7f080c03;
  public static final int veliteuisdk_toning_all_p = 0x7f080c04;
  /**
   * Character order puts '_' (0x5F) below 'l' (0x6C), so too_seekbar_hand_right sorts before every
   * tool_ name. Its id is 0x0c05, while tool_seekbar_hand_left is 0x0c0f, ten entries further on.
   */
  public static final int veliteuisdk_too_seekbar_hand_right = 0x7f080c05;
  public static final int veliteuisdk_too_seekbar_hand_right_selected = 0x7f080c06;
  public static final int veliteuisdk_tool_btn_bottom_cancel = 0x7f080c07;
  public static final int veliteuisdk_tool_btn_bottom_sure = 0x7f080c08;
  public static final int veliteuisdk_tool_btn_edit_pause = 0x7f080c09;
  public static final int veliteuisdk_tool_btn_edit_play = 0x7f080c0a;
  public static final int veliteuisdk_tool_cover_tail_n = 0x7f080c0b;
  public static final int veliteuisdk_tool_edit_duration_bg_white = 0x7f080c0c;
  public static final int veliteuisdk_tool_edit_music_pause = 0x7f080c0d;
  public static final int veliteuisdk_tool_edit_music_play = 0x7f080c0e;
  public static final int veliteuisdk_tool_seekbar_hand_left = 0x7f080c0f;
  public static final int veliteuisdk_tool_seekbar_hand_left_selected = 0x7f080c10;
  /**
   * The double underscore makes this name sort before tool_trim_line, again because '_' is below
   * 'l'. It takes 0x0c11 and tool_trim_line takes 0x0c12.
   */
  public static final int veliteuisdk_tool_trim__video_construct_p = 0x7f080c11;
  public static final int veliteuisdk_tool_trim_line = 0x7f080c12;
  public static final int veliteuisdk_transparent_btn_bg = 0x7f080c13;
  /**
   * A digit sorts below any lowercase letter, '1' being 0x31. So the three trim_1x1 names, 0x0c14
   * to 0x0c16, come before trim_adjust_textcolor at 0x0c17.
   */
  public static final int veliteuisdk_trim_1x1_button = 0x7f080c14;
  public static final int veliteuisdk_trim_1x1_normal = 0x7f080c15;
  public static final int veliteuisdk_trim_1x1_selected = 0x7f080c16;
  public static final int veliteuisdk_trim_adjust_textcolor = 0x7f080c17;
  public static final int veliteuisdk_trim_menu_radiobtn = 0x7f080c18;
  public static final int veliteuisdk_trim_video_amplification = 0x7f080c19;
  public static final int veliteuisdk_trim_video_cancel = 0x7f080c1a;
  public static final int veliteuisdk_tv_reset_all_img = 0x7f080c1b;
  public static final int veliteuisdk_tv_reset_all_text_color = 0x7f080c1c;
  public static final int veliteuisdk_video = 0x7f080c1d;
  /**
   * The six video_crop names sort by the word after crop: bottom, move, top. Within each word they
   * sort by the word after that, so bottom_left (0x0c1e) precedes bottom_right (0x0c1f).
   */
  public static final int veliteuisdk_video_crop_bottom_left = 0x7f080c1e;
  public static final int veliteuisdk_video_crop_bottom_right = 0x7f080c1f;
  public static final int veliteuisdk_video_crop_move_left_right = 0x7f080c20;
  public static final int veliteuisdk_video_crop_move_top_bottom = 0x7f080c21;
  public static final int veliteuisdk_video_crop_top_left = 0x7f080c22;
  public static final int veliteuisdk_video_crop_top_right = 0x7f080c23;
  public static final int veliteuisdk_video_md5_progress = 0x7f080c24;
  /**
   * The voice_seekbar family puts _progress before the thumb names, and the thumb base before its
   * _n, _p and _un variants. Together they take 0x0c25 to 0x0c29.
   */
  public static final int veliteuisdk_voice_seekbar_progress = 0x7f080c25;
  public static final int veliteuisdk_voice_seekbar_thumb = 0x7f080c26;
  public static final int veliteuisdk_voice_seekbar_thumb_n = 0x7f080c27;
  public static final int veliteuisdk_voice_seekbar_thumb_p = 0x7f080c28;
  public static final int veliteuisdk_voice_seekbar_thumb_un = 0x7f080c29;
  public static final int veliteuisdk_voice_text_btn_continue_prohibited = 0x7f080c2a;
  public static final int veliteuisdk_voice_text_btn_delete = 0x7f080c2b;
  public static final int veliteuisdk_voice_text_btn_next = 0x7f080c2c;
  /**
   * The voice_text_btn names run in plain alphabetical order: pause, play, recording, then the
   * recording_ variants. The shorter "recording" at 0x0c2f sorts before "recording_continue" at
   * 0x0c30 because a prefix sorts first.
   */
  public static final int veliteuisdk_voice_text_btn_pause = 0x7f080c2d;
  public static final int veliteuisdk_voice_text_btn_play = 0x7f080c2e;
  public static final int veliteuisdk_voice_text_btn_recording = 0x7f080c2f;
  public static final int veliteuisdk_voice_text_btn_recording_continue = 0x7f080c30;
  public static final int veliteuisdk_voice_text_btn_recording_pause = 0x7f080c31;
  public static final int veliteuisdk_voice_text_point = 0x7f080c32;
  public static final int veliteuisdk_voice_text_tv_bg = 0x7f080c33;
  /**
   * Names starting with zishuo sort last in the veliteuisdk group because 'z' is the highest first
   * letter after the prefix. This group ends at 0x0c39.
   */
  public static final int veliteuisdk_zishuo_alpha = 0x7f080c34;
  public static final int veliteuisdk_zishuo_choose_p = 0x7f080c35;
  public static final int veliteuisdk_zishuo_plus = 0x7f080c36;
  public static final int veliteuisdk_zishuo_text_font_p = 0x7f080c37;
  public static final int veliteuisdk_zishuo_text_shadow_p = 0x7f080c38;
  public static final int veliteuisdk_zishuo_text_strok_p = 0x7f080c39;
  /**
   * The prefix changes here, and "vel" sorts below "vem" because 'l' < 'm', so every vemultitrack
   * name follows every veliteuisdk name. Numbering does not restart: 0x0c39 + 1 = 0x0c3a. Since
   * the run has no gaps, a name added inside it can only get a number by shifting every value
   * after it.
   */
  public static final int vemultitrack_ai_audio_rb_bg = 0x7f080c3a;
  public static final int vemultitrack_ai_audio_rb_bg_n = 0x7f080c3b;
  /**
   * ai_audio_rb_bg follows the same scheme as the older prefix: the bare name, then _n, _p and
   * _un, at 0x0c3a to 0x0c3d.
   */
  public static final int vemultitrack_ai_audio_rb_bg_p = 0x7f080c3c;
  public static final int vemultitrack_ai_audio_rb_bg_un = 0x7f080c3d;
  public static final int vemultitrack_anim_change_paint = 0x7f080c3e;
  /**
   * audio_tip_bg, _drag and _edit sort before _n and _p because 'b', 'd' and 'e' are lower
   * letters. That pushes audio_tip_n to 0x0c43, four entries after the bare name at 0x0c3f.
   */
  public static final int vemultitrack_audio_tip = 0x7f080c3f;
  public static final int vemultitrack_audio_tip_bg = 0x7f080c40;
  public static final int vemultitrack_audio_tip_drag = 0x7f080c41;
  public static final int vemultitrack_audio_tip_edit = 0x7f080c42;
  public static final int vemultitrack_audio_tip_n = 0x7f080c43;
  public static final int vemultitrack_audio_tip_p = 0x7f080c44;
  public static final int vemultitrack_audio_tip_stretch = 0x7f080c45;
  public static final int vemultitrack_bg_export_white = 0x7f080c46;
  public static final int vemultitrack_bg_shadow = 0x7f080c47;
  public static final int vemultitrack_btn_sure_bg = 0x7f080c48;
  public static final int vemultitrack_camera_exposure_n = 0x7f080c49;
  public static final int vemultitrack_camera_exposure_p = 0x7f080c4a;
  public static final int vemultitrack_camera_focus_lock_n = 0x7f080c4b;
  public static final int vemultitrack_camera_focus_lock_p = 0x7f080c4c;
  public static final int vemultitrack_cb_beats = 0x7f080c4d;
  public static final int vemultitrack_collaps = 0x7f080c4e;
  public static final int vemultitrack_cover_indicator = 0x7f080c4f;
  public static final int vemultitrack_cover_rb = 0x7f080c50;
  public static final int vemultitrack_cover_sticker = 0x7f080c51;
  public static final int vemultitrack_cover_template = 0x7f080c52;
  public static final int vemultitrack_custom_bg = 0x7f080c53;
  public static final int vemultitrack_delay_thumb = 0x7f080c54;
  public static final int vemultitrack_dialog_bottom_bg = 0x7f080c55;
  public static final int vemultitrack_dialog_pos_bg = 0x7f080c56;
  /**
   * Each doodle shape, free, rect and triangle, has a bare name followed by _n and _p. That gives
   * three blocks of three consecutive ids, 0x0c57 to 0x0c5f.
   */
  public static final int vemultitrack_doodle_free = 0x7f080c57;
  public static final int vemultitrack_doodle_free_n = 0x7f080c58;
  public static final int vemultitrack_doodle_free_p = 0x7f080c59;
  public static final int vemultitrack_doodle_rect = 0x7f080c5a;
  public static final int vemultitrack_doodle_rect_n = 0x7f080c5b;
  public static final int vemultitrack_doodle_rect_p = 0x7f080c5c;
  public static final int vemultitrack_doodle_triangle = 0x7f080c5d;
  public static final int vemultitrack_doodle_triangle_n = 0x7f080c5e;
  public static final int vemultitrack_doodle_triangle_p = 0x7f080c5f;
  public static final int vemultitrack_edit_item = 0x7f080c60;
  public static final int vemultitrack_expand = 0x7f080c61;
  public static final int vemultitrack_fragment_top_radius_bg = 0x7f080c62;
  public static final int vemultitrack_gif_all_color = 0x7f080c63;
  /**
   * ic_beats has only _n and _p here, with no bare name. By contrast, ic_doodle just below has all
   * three, at 0x0c66 to 0x0c68.
   */
  public static final int vemultitrack_ic_beats_n = 0x7f080c64;
  public static final int vemultitrack_ic_beats_p = 0x7f080c65;
  public static final int vemultitrack_ic_doodle = 0x7f080c66;
  public static final int vemultitrack_ic_doodle_n = 0x7f080c67;
  public static final int vemultitrack_ic_doodle_p = 0x7f080c68;
  public static final int vemultitrack_ic_loading_black = 0x7f080c69;
  public static final int vemultitrack_ic_more = 0x7f080c6a;
  public static final int vemultitrack_ic_recorder_bg = 0x7f080c6b;
  public static final int vemultitrack_ic_recorder_continue = 0x7f080c6c;
  /**
   * The ic_recorder_dialog names sort by their last word. The thirteen of them fill 0x0c6d to
   * 0x0c79 with no other name between.
   */
  public static final int vemultitrack_ic_recorder_dialog_coice_memo = 0x7f080c6d;
  public static final int vemultitrack_ic_recorder_dialog_delete = 0x7f080c6e;
  public static final int vemultitrack_ic_recorder_dialog_export_text = 0x7f080c6f;
  public static final int vemultitrack_ic_recorder_dialog_export_word = 0x7f080c70;
  public static final int vemultitrack_ic_recorder_dialog_local_files = 0x7f080c71;
  public static final int vemultitrack_ic_recorder_dialog_move = 0x7f080c72;
  public static final int vemultitrack_ic_recorder_dialog_qq = 0x7f080c73;
  public static final int vemultitrack_ic_recorder_dialog_rename = 0x7f080c74;
  public static final int vemultitrack_ic_recorder_dialog_share_audio = 0x7f080c75;
  public static final int vemultitrack_ic_recorder_dialog_share_video = 0x7f080c76;
  public static final int vemultitrack_ic_recorder_dialog_to_text = 0x7f080c77;
  public static final int vemultitrack_ic_recorder_dialog_video_album = 0x7f080c78;
  public static final int vemultitrack_ic_recorder_dialog_weixin = 0x7f080c79;
  /**
   * file_library's other three suffixes sort between its bare name and its _n variant because 'c'
   * and 'f' are below 'n'. So the bare name is 0x0c7a, while _n is 0x0c7e and _p is 0x0c7f.
   */
  public static final int vemultitrack_ic_recorder_file_library = 0x7f080c7a;
  public static final int vemultitrack_ic_recorder_file_library_copy = 0x7f080c7b;
  public static final int vemultitrack_ic_recorder_file_library_fanyi = 0x7f080c7c;
  public static final int vemultitrack_ic_recorder_file_library_fenxiang = 0x7f080c7d;
  public static final int vemultitrack_ic_recorder_file_library_n = 0x7f080c7e;
  public static final int vemultitrack_ic_recorder_file_library_p = 0x7f080c7f;
  public static final int vemultitrack_ic_recorder_import_audio = 0x7f080c80;
  public static final int vemultitrack_ic_recorder_left = 0x7f080c81;
  public static final int vemultitrack_ic_recorder_my = 0x7f080c82;
  public static final int vemultitrack_ic_recorder_my_n = 0x7f080c83;
  public static final int vemultitrack_ic_recorder_my_p = 0x7f080c84;
  public static final int vemultitrack_ic_recorder_new_folder = 0x7f080c85;
  public static final int vemultitrack_ic_recorder_right = 0x7f080c86;
  public static final int vemultitrack_ic_recorder_set_up = 0x7f080c87;
  public static final int vemultitrack_ic_recorder_stop = 0x7f080c88;
  public static final int vemultitrack_ic_recorder_suspend = 0x7f080c89;
  /**
   * The tape family has nine members, from 0x0c8a to 0x0c92. tape_n (0x0c8d) sorts before
   * tape_noise (0x0c8e) because the shorter name is a prefix of the longer, and _p (0x0c8f) sorts
   * before _pause (0x0c90) for the same reason.
   */
  public static final int vemultitrack_ic_recorder_tape = 0x7f080c8a;
  public static final int vemultitrack_ic_recorder_tape_continue = 0x7f080c8b;
  public static final int vemultitrack_ic_recorder_tape_effect = 0x7f080c8c;
  public static final int vemultitrack_ic_recorder_tape_n = 0x7f080c8d;
  public static final int vemultitrack_ic_recorder_tape_noise = 0x7f080c8e;
  public static final int vemultitrack_ic_recorder_tape_p = 0x7f080c8f;
  public static final int vemultitrack_ic_recorder_tape_pause = 0x7f080c90;
  public static final int vemultitrack_ic_recorder_tape_start = 0x7f080c91;
  public static final int vemultitrack_ic_recorder_tape_stop = 0x7f080c92;
  /**
   * The toolbox names interleave the _n and _p variants with the longer suffixes. audio_to_text
   * and image_to_text come before _n, and the two names starting with 'r' and 'v' come after _p,
   * so the family spans 0x0c93 to 0x0c99.
   */
  public static final int vemultitrack_ic_recorder_toolbox = 0x7f080c93;
  public static final int vemultitrack_ic_recorder_toolbox_audio_to_text = 0x7f080c94;
  public static final int vemultitrack_ic_recorder_toolbox_image_to_text = 0x7f080c95;
  public static final int vemultitrack_ic_recorder_toolbox_n = 0x7f080c96;
  public static final int vemultitrack_ic_recorder_toolbox_p = 0x7f080c97;
  public static final int vemultitrack_ic_recorder_toolbox_rocording_to_text = 0x7f080c98;
  public static final int vemultitrack_ic_recorder_toolbox_video_to_text = 0x7f080c99;
  /**
   * splice_blend returns to the bare, _n, _p pattern at 0x0c9a to 0x0c9c. ic_template_none then
   * follows because "t" sorts after "s".
   */
  public static final int vemultitrack_ic_splice_blend = 0x7f080c9a;
  public static final int vemultitrack_ic_splice_blend_n = 0x7f080c9b;
  public static final int vemultitrack_ic_splice_blend_p = 0x7f080c9c;
  public static final int vemultitrack_ic_template_none = 0x7f080c9d;
  /**
   * This is the highest value in the run: 0x0c9e is 12*256 + 9*16 + 14 = 3230. 3230 - 2911 + 1 =
   * 320, which matches the number of fields. So the run from the first line to here has no gaps
   * and no repeated values.
   */
  public static final int vemultitrack_ic_tts_gender_nan = 0x7f080c9e;
}
