/*
 * Holds a run of Android drawable resource identifiers as public int constants, one per drawable
 * name, so code can name a drawable instead of writing its raw number. The values rise by exactly
 * one per field, from 0x7f080acc to 0x7f080bfa, which gives 303 distinct identifiers with no gaps.
 * There are no methods and no mutable state. Readers take a field's value and hand it to Android
 * resource calls that accept a drawable id, such as getDrawable.
 */
package com.altavan.akasodv.common;

/**
 * Each member is a public static final int set from a literal, so Java treats it as a compile-time
 * constant and copies the number into any class that reads it. Editing a value here changes only
 * the classes that are compiled again afterwards.
 */
public final class R$drawable {
    /**
     * This is the lowest id in the block, and each later field is one higher. A field's value is
     * therefore 0x7f080acc plus its zero-based position. For example, veliteuisdk_btn_ae_edit is
     * the fifth field, so its value is 0x7f080acc + 4 = 0x7f080ad0.
     */
    public static final int veliteuisdk_bottom_menu_cancel_p = 0x7f080acc;
    public static final int veliteuisdk_bottom_menu_sure = 0x7f080acd;
    public static final int veliteuisdk_bottom_menu_sure_n = 0x7f080ace;
    public static final int veliteuisdk_bottom_menu_sure_p = 0x7f080acf;
    public static final int veliteuisdk_btn_ae_edit = 0x7f080ad0;
    public static final int veliteuisdk_btn_ae_export_bg = 0x7f080ad1;
    public static final int veliteuisdk_btn_bottom_cancel = 0x7f080ad2;
    public static final int veliteuisdk_btn_bottom_sure = 0x7f080ad3;
    /**
     * Three names with a shared stem sit on three adjacent ids here: 0x7f080ad4, 0x7f080ad5 and
     * 0x7f080ad6. Nothing in this class groups them, though, so each is an independent constant.
     */
    public static final int veliteuisdk_btn_camera_filter = 0x7f080ad4;
    public static final int veliteuisdk_btn_camera_filter_n = 0x7f080ad5;
    public static final int veliteuisdk_btn_camera_filter_p = 0x7f080ad6;
    public static final int veliteuisdk_btn_camera_more = 0x7f080ad7;
    public static final int veliteuisdk_btn_camera_more_n = 0x7f080ad8;
    public static final int veliteuisdk_btn_camera_more_p = 0x7f080ad9;
    public static final int veliteuisdk_btn_camera_speed_off = 0x7f080ada;
    public static final int veliteuisdk_btn_camera_speed_on = 0x7f080adb;
    public static final int veliteuisdk_btn_camera_sure = 0x7f080adc;
    public static final int veliteuisdk_btn_camera_sure_n = 0x7f080add;
    public static final int veliteuisdk_btn_camera_sure_p = 0x7f080ade;
    public static final int veliteuisdk_btn_edit_pause = 0x7f080adf;
    public static final int veliteuisdk_btn_edit_play = 0x7f080ae0;
    public static final int veliteuisdk_btn_graffiti = 0x7f080ae1;
    public static final int veliteuisdk_btn_pause = 0x7f080ae2;
    public static final int veliteuisdk_btn_photo_n = 0x7f080ae3;
    public static final int veliteuisdk_btn_play = 0x7f080ae4;
    public static final int veliteuisdk_btn_retry_bg_shape = 0x7f080ae5;
    public static final int veliteuisdk_btn_shape_default_music = 0x7f080ae6;
    public static final int veliteuisdk_btn_splice_border = 0x7f080ae7;
    public static final int veliteuisdk_btn_splice_border_n = 0x7f080ae8;
    public static final int veliteuisdk_btn_splice_border_p = 0x7f080ae9;
    public static final int veliteuisdk_btn_splice_layout = 0x7f080aea;
    public static final int veliteuisdk_btn_splice_layout_n = 0x7f080aeb;
    public static final int veliteuisdk_btn_splice_layout_p = 0x7f080aec;
    public static final int veliteuisdk_btn_splice_music = 0x7f080aed;
    public static final int veliteuisdk_btn_splice_music_n = 0x7f080aee;
    public static final int veliteuisdk_btn_splice_music_p = 0x7f080aef;
    public static final int veliteuisdk_btn_splice_order = 0x7f080af0;
    public static final int veliteuisdk_btn_splice_order_n = 0x7f080af1;
    public static final int veliteuisdk_btn_splice_order_p = 0x7f080af2;
    public static final int veliteuisdk_btn_splice_play_at_the_same_time_open = 0x7f080af3;
    public static final int veliteuisdk_btn_splice_play_at_the_same_time_stop = 0x7f080af4;
    public static final int veliteuisdk_btn_splice_proportion = 0x7f080af5;
    public static final int veliteuisdk_btn_splice_proportion_n = 0x7f080af6;
    public static final int veliteuisdk_btn_splice_proportion_p = 0x7f080af7;
    public static final int veliteuisdk_btn_subtitle_color_default = 0x7f080af8;
    /**
     * Java accepts two constants with the same value without complaint. A field inserted mid-list
     * without shifting every later value would share an id with its neighbour, and both names
     * would then resolve to the same drawable.
     */
    public static final int veliteuisdk_btn_toning_reset_bg = 0x7f080af9;
    public static final int veliteuisdk_close_dark = 0x7f080afa;
    public static final int veliteuisdk_compress_customize_bg = 0x7f080afb;
    public static final int veliteuisdk_compress_customize_bg_n = 0x7f080afc;
    public static final int veliteuisdk_compress_customize_bg_selected = 0x7f080afd;
    public static final int veliteuisdk_compress_preview_bg = 0x7f080afe;
    public static final int veliteuisdk_compress_size_bg = 0x7f080aff;
    /**
     * This value is 0x7f080aff + 1 = 0x7f080b00. The run carries into the next hex digit here,
     * which shows the values are plain consecutive integers rather than counters that wrap within
     * a byte.
     */
    public static final int veliteuisdk_compress_size_bg_n = 0x7f080b00;
    public static final int veliteuisdk_compress_size_bg_selected = 0x7f080b01;
    public static final int veliteuisdk_compress_size_text_color = 0x7f080b02;
    public static final int veliteuisdk_cover_head_n = 0x7f080b03;
    public static final int veliteuisdk_cover_head_p = 0x7f080b04;
    public static final int veliteuisdk_cover_picture = 0x7f080b05;
    public static final int veliteuisdk_cover_tail_n = 0x7f080b06;
    public static final int veliteuisdk_cover_tail_p = 0x7f080b07;
    public static final int veliteuisdk_cover_text = 0x7f080b08;
    public static final int veliteuisdk_cover_time = 0x7f080b09;
    public static final int veliteuisdk_crop_reset = 0x7f080b0a;
    public static final int veliteuisdk_crop_rotate_counter_clockwise = 0x7f080b0b;
    public static final int veliteuisdk_crop_rotate_counter_clockwise_n = 0x7f080b0c;
    public static final int veliteuisdk_crop_rotate_counter_clockwise_p = 0x7f080b0d;
    public static final int veliteuisdk_crop_seekbar = 0x7f080b0e;
    public static final int veliteuisdk_crop_text_color = 0x7f080b0f;
    public static final int veliteuisdk_default = 0x7f080b10;
    public static final int veliteuisdk_dotted_line = 0x7f080b11;
    public static final int veliteuisdk_edit_add_normal = 0x7f080b12;
    public static final int veliteuisdk_edit_add_press = 0x7f080b13;
    public static final int veliteuisdk_edit_add_video_button = 0x7f080b14;
    public static final int veliteuisdk_edit_back_button = 0x7f080b15;
    public static final int veliteuisdk_edit_back_button_n = 0x7f080b16;
    public static final int veliteuisdk_edit_back_button_p = 0x7f080b17;
    public static final int veliteuisdk_edit_button = 0x7f080b18;
    public static final int veliteuisdk_edit_dark = 0x7f080b19;
    public static final int veliteuisdk_edit_enabled = 0x7f080b1a;
    public static final int veliteuisdk_edit_filter = 0x7f080b1b;
    public static final int veliteuisdk_edit_hor_enabled = 0x7f080b1c;
    public static final int veliteuisdk_edit_hor_n = 0x7f080b1d;
    public static final int veliteuisdk_edit_horizontal = 0x7f080b1e;
    public static final int veliteuisdk_edit_intercept_fullscreen = 0x7f080b1f;
    public static final int veliteuisdk_edit_intercept_fullscreen_n = 0x7f080b20;
    public static final int veliteuisdk_edit_intercept_fullscreen_p = 0x7f080b21;
    public static final int veliteuisdk_edit_intercept_revert = 0x7f080b22;
    public static final int veliteuisdk_edit_intercept_revert_n = 0x7f080b23;
    public static final int veliteuisdk_edit_intercept_revert_p = 0x7f080b24;
    public static final int veliteuisdk_edit_item_image = 0x7f080b25;
    public static final int veliteuisdk_edit_item_text = 0x7f080b26;
    public static final int veliteuisdk_edit_item_video = 0x7f080b27;
    public static final int veliteuisdk_edit_keying = 0x7f080b28;
    public static final int veliteuisdk_edit_mask = 0x7f080b29;
    public static final int veliteuisdk_edit_menu_color = 0x7f080b2a;
    /**
     * The position is worked out as 0x7f080b2b - 0x7f080acc = 0x5f, which is 95. That makes this
     * the 96th field, matching its place in the list.
     */
    public static final int veliteuisdk_edit_music = 0x7f080b2b;
    public static final int veliteuisdk_edit_music_icon = 0x7f080b2c;
    public static final int veliteuisdk_edit_music_pause = 0x7f080b2d;
    public static final int veliteuisdk_edit_music_play = 0x7f080b2e;
    public static final int veliteuisdk_edit_music_zishuo = 0x7f080b2f;
    public static final int veliteuisdk_edit_n = 0x7f080b30;
    public static final int veliteuisdk_edit_none_n = 0x7f080b31;
    public static final int veliteuisdk_edit_none_p = 0x7f080b32;
    public static final int veliteuisdk_edit_p = 0x7f080b33;
    public static final int veliteuisdk_edit_partedit = 0x7f080b34;
    public static final int veliteuisdk_edit_partedit_n = 0x7f080b35;
    public static final int veliteuisdk_edit_partedit_p = 0x7f080b36;
    public static final int veliteuisdk_edit_proportion = 0x7f080b37;
    public static final int veliteuisdk_edit_proportion_enabled = 0x7f080b38;
    public static final int veliteuisdk_edit_proportion_n = 0x7f080b39;
    public static final int veliteuisdk_edit_rb_musiceffect = 0x7f080b3a;
    public static final int veliteuisdk_edit_rotate = 0x7f080b3b;
    public static final int veliteuisdk_edit_rotate_enabled = 0x7f080b3c;
    public static final int veliteuisdk_edit_rotate_n = 0x7f080b3d;
    public static final int veliteuisdk_edit_sound = 0x7f080b3e;
    public static final int veliteuisdk_edit_special = 0x7f080b3f;
    public static final int veliteuisdk_edit_special_n = 0x7f080b40;
    public static final int veliteuisdk_edit_special_p = 0x7f080b41;
    public static final int veliteuisdk_edit_text_music_del = 0x7f080b42;
    public static final int veliteuisdk_edit_ver_enabled = 0x7f080b43;
    public static final int veliteuisdk_edit_ver_n = 0x7f080b44;
    public static final int veliteuisdk_edit_vertical = 0x7f080b45;
    public static final int veliteuisdk_edit_word = 0x7f080b46;
    public static final int veliteuisdk_edit_word_zishuo = 0x7f080b47;
    public static final int veliteuisdk_filter = 0x7f080b48;
    public static final int veliteuisdk_filter_select = 0x7f080b49;
    public static final int veliteuisdk_font = 0x7f080b4a;
    public static final int veliteuisdk_font_select = 0x7f080b4b;
    public static final int veliteuisdk_font_zishuo = 0x7f080b4c;
    public static final int veliteuisdk_font_zishuo_selected = 0x7f080b4d;
    public static final int veliteuisdk_fu_blue_rb__color = 0x7f080b4e;
    public static final int veliteuisdk_gradient20_anchor_bg = 0x7f080b4f;
    public static final int veliteuisdk_graffiti_n = 0x7f080b50;
    public static final int veliteuisdk_graffiti_p = 0x7f080b51;
    public static final int veliteuisdk_gray_button_box = 0x7f080b52;
    public static final int veliteuisdk_grey_bg = 0x7f080b53;
    /**
     * Every value in the block shares the upper bits 0x7f08. Only the low 16 bits change, running
     * from 0x0acc up to 0x0bfa.
     */
    public static final int veliteuisdk_ic_fast_end = 0x7f080b54;
    public static final int veliteuisdk_ic_fast_start = 0x7f080b55;
    public static final int veliteuisdk_ic_upside_down = 0x7f080b56;
    public static final int veliteuisdk_ic_upside_down_enabled = 0x7f080b57;
    public static final int veliteuisdk_ic_upside_down_n = 0x7f080b58;
    public static final int veliteuisdk_ic_watermark_delete = 0x7f080b59;
    public static final int veliteuisdk_ic_watermark_delete_enabled = 0x7f080b5a;
    public static final int veliteuisdk_ic_watermark_delete_n = 0x7f080b5b;
    public static final int veliteuisdk_icon_32_change_dark = 0x7f080b5c;
    public static final int veliteuisdk_icon_32_change_dark_select = 0x7f080b5d;
    public static final int veliteuisdk_icon_32_selected_dark = 0x7f080b5e;
    public static final int veliteuisdk_icon_44_edit = 0x7f080b5f;
    public static final int veliteuisdk_icon_close_dark = 0x7f080b60;
    public static final int veliteuisdk_icon_hand_left_white = 0x7f080b61;
    public static final int veliteuisdk_icon_hand_right = 0x7f080b62;
    public static final int veliteuisdk_icon_zoom_dark = 0x7f080b63;
    public static final int veliteuisdk_inverse_select = 0x7f080b64;
    public static final int veliteuisdk_inverse_unselect = 0x7f080b65;
    public static final int veliteuisdk_item_color_bg = 0x7f080b66;
    public static final int veliteuisdk_item_edit_add_normal = 0x7f080b67;
    public static final int veliteuisdk_item_priview_delete = 0x7f080b68;
    public static final int veliteuisdk_item_priview_num_bg = 0x7f080b69;
    public static final int veliteuisdk_item_text_bg = 0x7f080b6a;
    public static final int veliteuisdk_keying = 0x7f080b6b;
    public static final int veliteuisdk_keying_select = 0x7f080b6c;
    public static final int veliteuisdk_linear_gray_bg = 0x7f080b6d;
    public static final int veliteuisdk_local = 0x7f080b6e;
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
     * The position is worked out as 0x7f080b8f - 0x7f080acc = 0xc3, which is 195. That makes this
     * the 196th field, so the one-per-field step holds through the middle of the block.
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
    public static final int veliteuisdk_picture_tilt = 0x7f080b9c;
    public static final int veliteuisdk_picture_tilt_largeaperture = 0x7f080b9d;
    public static final int veliteuisdk_picture_tilt_largeaperture_n = 0x7f080b9e;
    public static final int veliteuisdk_picture_tilt_largeaperture_p = 0x7f080b9f;
    public static final int veliteuisdk_picture_tilt_linear = 0x7f080ba0;
    public static final int veliteuisdk_picture_tilt_linear_n = 0x7f080ba1;
    public static final int veliteuisdk_picture_tilt_linear_p = 0x7f080ba2;
    public static final int veliteuisdk_picture_tilt_n = 0x7f080ba3;
    public static final int veliteuisdk_picture_tilt_p = 0x7f080ba4;
    public static final int veliteuisdk_picture_tilt_shutdown = 0x7f080ba5;
    public static final int veliteuisdk_picture_tilt_shutdown_n = 0x7f080ba6;
    public static final int veliteuisdk_picture_tilt_shutdown_p = 0x7f080ba7;
    public static final int veliteuisdk_picture_toning = 0x7f080ba8;
    public static final int veliteuisdk_picture_toning_n = 0x7f080ba9;
    public static final int veliteuisdk_picture_toning_p = 0x7f080baa;
    public static final int veliteuisdk_pop_ups_bg = 0x7f080bab;
    public static final int veliteuisdk_pop_ups_bg_down = 0x7f080bac;
    public static final int veliteuisdk_pop_ups_bg_fork = 0x7f080bad;
    public static final int veliteuisdk_preview_toning = 0x7f080bae;
    public static final int veliteuisdk_preview_toning_enabled = 0x7f080baf;
    public static final int veliteuisdk_preview_toning_n = 0x7f080bb0;
    public static final int veliteuisdk_preview_toning_p = 0x7f080bb1;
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
    /**
     * Being constant expressions, these values can serve as case labels in a switch on an int id.
     * Any two fields with equal values in one switch would make that switch fail to compile.
     */
    public static final int veliteuisdk_record_timer_back = 0x7f080bc5;
    public static final int veliteuisdk_recorder_delay = 0x7f080bc6;
    public static final int veliteuisdk_recorder_down = 0x7f080bc7;
    public static final int veliteuisdk_recorder_export = 0x7f080bc8;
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
    /**
     * Fields here keep the same one-step spacing as the rest of the block: this one is 0x7f080bf3,
     * and the field just before it is 0x7f080bf2.
     */
    public static final int veliteuisdk_subtitle_apply_to_all_text_color = 0x7f080bf3;
    public static final int veliteuisdk_subtitle_clear = 0x7f080bf4;
    public static final int veliteuisdk_subtitle_clear_n = 0x7f080bf5;
    public static final int veliteuisdk_subtitle_clear_p = 0x7f080bf6;
    public static final int veliteuisdk_subtitle_edittext_background = 0x7f080bf7;
    public static final int veliteuisdk_subtitle_effect_controller_new = 0x7f080bf8;
    public static final int veliteuisdk_subtitle_effect_delete_new = 0x7f080bf9;
    /**
     * This is the highest id in the block. The span works out as 0x7f080bfa - 0x7f080acc = 0x12e,
     * which is 302, confirming 303 fields with no gaps. The next value after this one in the run
     * would be 0x7f080bfb.
     */
    public static final int veliteuisdk_subtitle_size_progress = 0x7f080bfa;
}
