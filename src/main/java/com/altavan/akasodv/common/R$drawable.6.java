/*
 * Declares a fixed table of drawable resource identifiers as public static final int constants,
 * with no methods, no instance state and no logic. Each constant pairs one drawable name with a
 * distinct int value, so code elsewhere can refer to an image or drawable by a compile-time symbol
 * rather than by a raw number. The values form one unbroken run that rises by exactly one from
 * field to field. The names are sorted in plain character order, so a field's position fixes its
 * number. Because every field is a constant variable, the Java compiler copies each value into the
 * classes that use it, so those classes must be rebuilt whenever a value here changes.
 */
package com.altavan.akasodv.common;

/**
 * All members are static constants, so the class is only ever read through its fields and never
 * needs an instance; being final, it also cannot be extended to add or shadow identifiers. Its
 * values are constant expressions, so they can serve as case labels in a switch over a resource
 * id.
 */
public final class R$drawable {
    /**
     * First identifier in this run. Every following value is the one before it plus one, so any
     * field's value equals 0x7f080bfb plus the number of fields declared before it. No two fields
     * share a value, so an id maps back to exactly one name.
     */
    public static final int veliteuisdk_subtitle_size_thumb = 0x7f080bfb;
    public static final int veliteuisdk_subtitle_switch = 0x7f080bfc;
    public static final int veliteuisdk_subtitle_switch_off = 0x7f080bfd;
    public static final int veliteuisdk_subtitle_switch_on = 0x7f080bfe;
    public static final int veliteuisdk_sure_dark = 0x7f080bff;
    /**
     * The low part of the value rolls from 0x0bff to 0x0c00 here without a gap; the step is still
     * one, since 0x7f080c00 minus 0x7f080bff is 1. Only the low 16 bits change across the whole
     * table, while the upper half stays 0x7f08.
     */
    public static final int veliteuisdk_template = 0x7f080c00;
    public static final int veliteuisdk_template_select = 0x7f080c01;
    public static final int veliteuisdk_toning_all = 0x7f080c02;
    public static final int veliteuisdk_toning_all_n = 0x7f080c03;
    public static final int veliteuisdk_toning_all_p = 0x7f080c04;
    /**
     * The too_seekbar names sort before the tool_ names because the compared characters are '_'
     * and 'l', and '_' (0x5F) has the lower character code. The values follow that same sorted
     * order.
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
     * The double underscore is part of the name as it stands; it sorts before tool_trim_line for
     * the same '_' versus 'l' reason. Renaming it would move it in the sort order and shift the
     * numbers of the fields around it.
     */
    public static final int veliteuisdk_tool_trim__video_construct_p = 0x7f080c11;
    public static final int veliteuisdk_tool_trim_line = 0x7f080c12;
    public static final int veliteuisdk_transparent_btn_bg = 0x7f080c13;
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
    public static final int veliteuisdk_video_crop_bottom_left = 0x7f080c1e;
    public static final int veliteuisdk_video_crop_bottom_right = 0x7f080c1f;
    public static final int veliteuisdk_video_crop_move_left_right = 0x7f080c20;
    public static final int veliteuisdk_video_crop_move_top_bottom = 0x7f080c21;
    public static final int veliteuisdk_video_crop_top_left = 0x7f080c22;
    public static final int veliteuisdk_video_crop_top_right = 0x7f080c23;
    /**
     * Values keep counting up through the voice and zishuo names; this field sits 41 steps after
     * the first, 0x7f080bfb plus 0x29 giving 0x7f080c24.
     */
    public static final int veliteuisdk_video_md5_progress = 0x7f080c24;
    public static final int veliteuisdk_voice_seekbar_progress = 0x7f080c25;
    public static final int veliteuisdk_voice_seekbar_thumb = 0x7f080c26;
    public static final int veliteuisdk_voice_seekbar_thumb_n = 0x7f080c27;
    public static final int veliteuisdk_voice_seekbar_thumb_p = 0x7f080c28;
    public static final int veliteuisdk_voice_seekbar_thumb_un = 0x7f080c29;
    public static final int veliteuisdk_voice_text_btn_continue_prohibited = 0x7f080c2a;
    public static final int veliteuisdk_voice_text_btn_delete = 0x7f080c2b;
    public static final int veliteuisdk_voice_text_btn_next = 0x7f080c2c;
    public static final int veliteuisdk_voice_text_btn_pause = 0x7f080c2d;
    public static final int veliteuisdk_voice_text_btn_play = 0x7f080c2e;
    public static final int veliteuisdk_voice_text_btn_recording = 0x7f080c2f;
    public static final int veliteuisdk_voice_text_btn_recording_continue = 0x7f080c30;
    public static final int veliteuisdk_voice_text_btn_recording_pause = 0x7f080c31;
    public static final int veliteuisdk_voice_text_point = 0x7f080c32;
    public static final int veliteuisdk_voice_text_tv_bg = 0x7f080c33;
    /**
     * Last group under the veliteuisdk prefix. The next field continues the same counter rather
     * than starting a new range, since that prefix sorts later.
     */
    public static final int veliteuisdk_zishuo_alpha = 0x7f080c34;
    public static final int veliteuisdk_zishuo_choose_p = 0x7f080c35;
    public static final int veliteuisdk_zishuo_plus = 0x7f080c36;
    public static final int veliteuisdk_zishuo_text_font_p = 0x7f080c37;
    public static final int veliteuisdk_zishuo_text_shadow_p = 0x7f080c38;
    public static final int veliteuisdk_zishuo_text_strok_p = 0x7f080c39;
    /**
     * First field under the vemultitrack prefix, which sorts after veliteuisdk because 'm' follows
     * 'l'. Its value is 0x7f080bfb plus 0x3f, so 63 fields come before it in this table.
     */
    public static final int vemultitrack_ai_audio_rb_bg = 0x7f080c3a;
    public static final int vemultitrack_ai_audio_rb_bg_n = 0x7f080c3b;
    public static final int vemultitrack_ai_audio_rb_bg_p = 0x7f080c3c;
    public static final int vemultitrack_ai_audio_rb_bg_un = 0x7f080c3d;
    public static final int vemultitrack_anim_change_paint = 0x7f080c3e;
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
    public static final int vemultitrack_doodle_free = 0x7f080c57;
    public static final int vemultitrack_doodle_free_n = 0x7f080c58;
    public static final int vemultitrack_doodle_free_p = 0x7f080c59;
    public static final int vemultitrack_doodle_rect = 0x7f080c5a;
    public static final int vemultitrack_doodle_rect_n = 0x7f080c5b;
    public static final int vemultitrack_doodle_rect_p = 0x7f080c5c;
    public static final int vemultitrack_doodle_triangle = 0x7f080c5d;
    public static final int vemultitrack_doodle_triangle_n = 0x7f080c5e;
    public static final int vemultitrack_doodle_triangle_p = 0x7f080c5f;
    /**
     * Sequence check partway through: 0x7f080c60 minus 0x7f080bfb is 0x65, which is 101 fields
     * earlier, and the count of declarations above agrees, so no value is skipped or repeated
     * here.
     */
    public static final int vemultitrack_edit_item = 0x7f080c60;
    public static final int vemultitrack_expand = 0x7f080c61;
    public static final int vemultitrack_fragment_top_radius_bg = 0x7f080c62;
    public static final int vemultitrack_gif_all_color = 0x7f080c63;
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
     * Names such as coice_memo, fanyi and guanli are used exactly as they stand. Only their place
     * in the sort order matters to the numbering, so each keeps its id because its neighbours keep
     * theirs.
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
    public static final int vemultitrack_ic_recorder_tape = 0x7f080c8a;
    public static final int vemultitrack_ic_recorder_tape_continue = 0x7f080c8b;
    public static final int vemultitrack_ic_recorder_tape_effect = 0x7f080c8c;
    public static final int vemultitrack_ic_recorder_tape_n = 0x7f080c8d;
    public static final int vemultitrack_ic_recorder_tape_noise = 0x7f080c8e;
    public static final int vemultitrack_ic_recorder_tape_p = 0x7f080c8f;
    public static final int vemultitrack_ic_recorder_tape_pause = 0x7f080c90;
    public static final int vemultitrack_ic_recorder_tape_start = 0x7f080c91;
    public static final int vemultitrack_ic_recorder_tape_stop = 0x7f080c92;
    public static final int vemultitrack_ic_recorder_toolbox = 0x7f080c93;
    public static final int vemultitrack_ic_recorder_toolbox_audio_to_text = 0x7f080c94;
    public static final int vemultitrack_ic_recorder_toolbox_image_to_text = 0x7f080c95;
    public static final int vemultitrack_ic_recorder_toolbox_n = 0x7f080c96;
    public static final int vemultitrack_ic_recorder_toolbox_p = 0x7f080c97;
    public static final int vemultitrack_ic_recorder_toolbox_rocording_to_text = 0x7f080c98;
    public static final int vemultitrack_ic_recorder_toolbox_video_to_text = 0x7f080c99;
    public static final int vemultitrack_ic_splice_blend = 0x7f080c9a;
    public static final int vemultitrack_ic_splice_blend_n = 0x7f080c9b;
    public static final int vemultitrack_ic_splice_blend_p = 0x7f080c9c;
    public static final int vemultitrack_ic_template_none = 0x7f080c9d;
    public static final int vemultitrack_ic_tts_gender_nan = 0x7f080c9e;
    public static final int vemultitrack_iv_none_res = 0x7f080c9f;
    /**
     * Values stay contiguous through the level_ group. level_select falls after level_bottom_p and
     * before level_text_color in character order, so it takes the value between them.
     */
    public static final int vemultitrack_level_bottom = 0x7f080ca0;
    public static final int vemultitrack_level_bottom_n = 0x7f080ca1;
    public static final int vemultitrack_level_bottom_p = 0x7f080ca2;
    public static final int vemultitrack_level_select = 0x7f080ca3;
    public static final int vemultitrack_level_text_color = 0x7f080ca4;
    public static final int vemultitrack_level_top = 0x7f080ca5;
    public static final int vemultitrack_level_top_n = 0x7f080ca6;
    public static final int vemultitrack_level_top_p = 0x7f080ca7;
    public static final int vemultitrack_live_rb_text_color = 0x7f080ca8;
    public static final int vemultitrack_live_sound = 0x7f080ca9;
    public static final int vemultitrack_live_sound_n = 0x7f080caa;
    public static final int vemultitrack_live_sound_p = 0x7f080cab;
    public static final int vemultitrack_loading_banck_bg = 0x7f080cac;
    public static final int vemultitrack_local_sticker = 0x7f080cad;
    public static final int vemultitrack_more = 0x7f080cae;
    public static final int vemultitrack_more_music_menu_bg = 0x7f080caf;
    public static final int vemultitrack_more_music_menu_bg_n = 0x7f080cb0;
    public static final int vemultitrack_more_music_menu_bg_selected = 0x7f080cb1;
    public static final int vemultitrack_music_default = 0x7f080cb2;
    public static final int vemultitrack_music_library_additem_bg = 0x7f080cb3;
    public static final int vemultitrack_music_local = 0x7f080cb4;
    public static final int vemultitrack_music_network = 0x7f080cb5;
    public static final int vemultitrack_music_replace = 0x7f080cb6;
    public static final int vemultitrack_music_video = 0x7f080cb7;
    public static final int vemultitrack_no_kadian_bg = 0x7f080cb8;
    public static final int vemultitrack_point = 0x7f080cb9;
    public static final int vemultitrack_radio_music_txcolor = 0x7f080cba;
    public static final int vemultitrack_rb_black = 0x7f080cbb;
    public static final int vemultitrack_rb_gif_bg_n = 0x7f080cbc;
    public static final int vemultitrack_rb_gif_bg_p = 0x7f080cbd;
    public static final int vemultitrack_rb_text_color_picture_all = 0x7f080cbe;
    public static final int vemultitrack_recorder_file_library_close = 0x7f080cbf;
    public static final int vemultitrack_recorder_file_library_cloud_storage_n = 0x7f080cc0;
    public static final int vemultitrack_recorder_file_library_cloud_storage_p = 0x7f080cc1;
    public static final int vemultitrack_recorder_file_library_guanli = 0x7f080cc2;
    public static final int vemultitrack_recorder_file_library_more = 0x7f080cc3;
    public static final int vemultitrack_recorder_file_library_play = 0x7f080cc4;
    public static final int vemultitrack_recorder_file_library_rights = 0x7f080cc5;
    public static final int vemultitrack_recorder_file_library_share = 0x7f080cc6;
    public static final int vemultitrack_recorder_file_library_stop = 0x7f080cc7;
    public static final int vemultitrack_rect_bg = 0x7f080cc8;
    public static final int vemultitrack_replace_speech = 0x7f080cc9;
    public static final int vemultitrack_search = 0x7f080cca;
    public static final int vemultitrack_search_back = 0x7f080ccb;
    public static final int vemultitrack_search_bg = 0x7f080ccc;
    public static final int vemultitrack_search_bg_w = 0x7f080ccd;
    /**
     * search_bg_w sorts before search_bgs because '_' has a lower character code than 's', so it
     * takes 0x7f080ccd and search_bgs takes the next value, 0x7f080cce.
     */
    public static final int vemultitrack_search_bgs = 0x7f080cce;
    public static final int vemultitrack_search_material_bg = 0x7f080ccf;
    public static final int vemultitrack_search_text_clear = 0x7f080cd0;
    public static final int vemultitrack_select_bg = 0x7f080cd1;
    public static final int vemultitrack_select_gallery_textcolor = 0x7f080cd2;
    public static final int vemultitrack_setting_tips_bg = 0x7f080cd3;
    public static final int vemultitrack_shape_level_item_adjust_bg = 0x7f080cd4;
    public static final int vemultitrack_shape_level_item_demark_bg = 0x7f080cd5;
    public static final int vemultitrack_shape_level_item_doodle_bg = 0x7f080cd6;
    public static final int vemultitrack_shape_level_item_effect_bg = 0x7f080cd7;
    public static final int vemultitrack_shape_level_item_filter_bg = 0x7f080cd8;
    public static final int vemultitrack_shape_level_item_graffiti_bg = 0x7f080cd9;
    public static final int vemultitrack_shape_level_item_mosaic_bg = 0x7f080cda;
    public static final int vemultitrack_shape_level_item_particle_bg = 0x7f080cdb;
    public static final int vemultitrack_shape_level_item_pip_bg = 0x7f080cdc;
    public static final int vemultitrack_shape_level_item_sticker_bg = 0x7f080cdd;
    public static final int vemultitrack_shape_level_item_text_bg = 0x7f080cde;
    public static final int vemultitrack_shape_level_item_text_template_bg = 0x7f080cdf;
    public static final int vemultitrack_shape_level_item_title_bg = 0x7f080ce0;
    public static final int vemultitrack_shape_next_bg = 0x7f080ce1;
    public static final int vemultitrack_shape_red = 0x7f080ce2;
    public static final int vemultitrack_shape_select_rb_bottom = 0x7f080ce3;
    public static final int vemultitrack_shape_select_rb_bottom_n = 0x7f080ce4;
    public static final int vemultitrack_shape_select_rb_bottom_p = 0x7f080ce5;
    public static final int vemultitrack_shape_stroke_red = 0x7f080ce6;
    public static final int vemultitrack_share_douyin = 0x7f080ce7;
    public static final int vemultitrack_share_more = 0x7f080ce8;
    public static final int vemultitrack_share_ovalshape = 0x7f080ce9;
    public static final int vemultitrack_share_qq = 0x7f080cea;
    /**
     * The shape_ names come before the share_ names because 'p' sorts before 'r'. The numbering
     * simply carries on across that change of name.
     */
    public static final int vemultitrack_share_shape = 0x7f080ceb;
    public static final int vemultitrack_share_weixin = 0x7f080cec;
    public static final int vemultitrack_sort_template_item_text_color = 0x7f080ced;
    public static final int vemultitrack_sticker_audio = 0x7f080cee;
    public static final int vemultitrack_sub_menu_rb = 0x7f080cef;
    public static final int vemultitrack_tab_indicator = 0x7f080cf0;
    public static final int vemultitrack_template_btn_bg = 0x7f080cf1;
    public static final int vemultitrack_template_btn_bg_new = 0x7f080cf2;
    public static final int vemultitrack_template_sort_item_drawable_bg = 0x7f080cf3;
    public static final int vemultitrack_template_up_page = 0x7f080cf4;
    public static final int vemultitrack_text_anim_add_item = 0x7f080cf5;
    public static final int vemultitrack_text_anim_canvas = 0x7f080cf6;
    public static final int vemultitrack_text_anim_canvas_ed = 0x7f080cf7;
    public static final int vemultitrack_text_anim_canvas_n = 0x7f080cf8;
    public static final int vemultitrack_text_anim_canvas_p = 0x7f080cf9;
    public static final int vemultitrack_text_anim_clear = 0x7f080cfa;
    public static final int vemultitrack_text_anim_delete = 0x7f080cfb;
    public static final int vemultitrack_text_anim_dialog_close = 0x7f080cfc;
    public static final int vemultitrack_text_anim_edit_menu_text_color = 0x7f080cfd;
    public static final int vemultitrack_text_anim_ic_music = 0x7f080cfe;
    public static final int vemultitrack_text_anim_import = 0x7f080cff;
    /**
     * The low part rolls over from 0x0cff to 0x0d00 here while still rising by one. That puts this
     * field 0x105, or 261, steps after the first value, 0x7f080bfb.
     */
    public static final int vemultitrack_text_anim_import_text = 0x7f080d00;
    public static final int vemultitrack_text_anim_item_edit_p = 0x7f080d01;
    public static final int vemultitrack_text_anim_menu_bg = 0x7f080d02;
    public static final int vemultitrack_text_anim_menu_bg_color = 0x7f080d03;
    public static final int vemultitrack_text_anim_music = 0x7f080d04;
    public static final int vemultitrack_text_anim_music_ed = 0x7f080d05;
    public static final int vemultitrack_text_anim_music_n = 0x7f080d06;
    public static final int vemultitrack_text_anim_music_p = 0x7f080d07;
    public static final int vemultitrack_text_anim_next_text_color = 0x7f080d08;
    public static final int vemultitrack_text_anim_proportion = 0x7f080d09;
    public static final int vemultitrack_text_anim_proportion_ed = 0x7f080d0a;
    public static final int vemultitrack_text_anim_proportion_n = 0x7f080d0b;
    public static final int vemultitrack_text_anim_proportion_p = 0x7f080d0c;
    public static final int vemultitrack_text_anim_rb_bg = 0x7f080d0d;
    public static final int vemultitrack_text_anim_rb_bg_n = 0x7f080d0e;
    public static final int vemultitrack_text_anim_rb_bg_p = 0x7f080d0f;
    public static final int vemultitrack_text_anim_rb_text_color = 0x7f080d10;
    public static final int vemultitrack_text_anim_rec_pause = 0x7f080d11;
    public static final int vemultitrack_text_anim_rec_start = 0x7f080d12;
    public static final int vemultitrack_text_anim_rec_stop = 0x7f080d13;
    /**
     * rec_pause, rec_start and rec_stop all sort before record because '_' has a lower code than
     * 'o'. So record takes the value right after rec_stop, 0x7f080d13 plus one.
     */
    public static final int vemultitrack_text_anim_record = 0x7f080d14;
    public static final int vemultitrack_text_anim_reset = 0x7f080d15;
    public static final int vemultitrack_text_anim_shape_ae_pop_bg = 0x7f080d16;
    public static final int vemultitrack_text_anim_shape_menu = 0x7f080d17;
    public static final int vemultitrack_text_anim_sort_item_bg = 0x7f080d18;
    public static final int vemultitrack_text_anim_sort_item_bg_color = 0x7f080d19;
    public static final int vemultitrack_text_anim_sure = 0x7f080d1a;
    public static final int vemultitrack_text_anim_text = 0x7f080d1b;
    public static final int vemultitrack_text_anim_text_ed = 0x7f080d1c;
    public static final int vemultitrack_text_anim_text_n = 0x7f080d1d;
    public static final int vemultitrack_text_anim_tts = 0x7f080d1e;
    public static final int vemultitrack_text_anim_type_zishuo = 0x7f080d1f;
    public static final int vemultitrack_text_anim_volume = 0x7f080d20;
    public static final int vemultitrack_text_anim_volume_ed = 0x7f080d21;
    public static final int vemultitrack_text_anim_volume_n = 0x7f080d22;
    /**
     * Last identifier in the table. The run spans 0x7f080bfb to 0x7f080d23 inclusive: 0xd23 minus
     * 0xbfb is 0x128, or 296, and adding one gives 297 fields, one for each declaration. Any value
     * outside that span does not name a drawable declared here.
     */
    public static final int vemultitrack_text_anim_volume_p = 0x7f080d23;
}
