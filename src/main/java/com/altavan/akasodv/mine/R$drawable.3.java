/*
 * Defines drawable resource ids as public static final int constants, so code can name a drawable
 * by field instead of by raw number when it passes an id to Android calls that load or show a
 * drawable. Each value follows the Android resource id layout: the top byte 0x7f is the
 * application package id, the next byte 0x08 is the resource type id that every field below
 * shares, and the low 16 bits are the entry index. The fields rise by one from entry 0x0a01 to
 * 0x0b5e, so 350 constants fill that block with no gaps. Nothing here is mutable or computed at
 * run time, so there is no shared state and no call order to respect.
 */
package com.altavan.akasodv.mine;

/**
 * Declared final so it cannot be subclassed, and every member is static, so callers read the
 * constants through the class name and never need an instance. In Java the $ in the name is an
 * ordinary identifier character, so a reference is written as R$drawable.vecamera_music.
 */
public final class R$drawable {
    /**
     * Each initializer is a constant expression, so javac copies the number into every class that
     * reads the field instead of loading it at run time, and a changed value here leaves the old
     * number in any caller that is not recompiled. Worked value: 0x7f080a01 is 2130706432 + 524288
     * + 2561 = 2131233281. It is a positive int because the top byte 0x7f is below 0x80.
     */
    public static final int vecamera_menu_wb_shade_n=0x7f080a01;
	public static final int vecamera_menu_wb_shade_p=0x7f080a02;
	public static final int vecamera_menu_wb_twilight=0x7f080a03;
	public static final int vecamera_menu_wb_twilight_n=0x7f080a04;
	public static final int vecamera_menu_wb_twilight_p=0x7f080a05;
	public static final int vecamera_menu_wb_warm_fluorescent=0x7f080a06;
	public static final int vecamera_menu_wb_warm_fluorescent_n=0x7f080a07;
	public static final int vecamera_menu_wb_warm_fluorescent_p=0x7f080a08;
	/**
	 * Each id must match the entry that the packaged resource table holds under this name. If it
	 * does not, a lookup such as Resources.getDrawable either throws Resources.NotFoundException
	 * or returns whatever other drawable owns that index. Here the id is one above the previous
	 * field: 0x0a08 + 1 = 0x0a09.
	 */
	public static final int vecamera_more_music_menu_bg=0x7f080a09;
	public static final int vecamera_music=0x7f080a0a;
	public static final int vecamera_music_icon=0x7f080a0b;
	public static final int vecamera_music_library_checkbox=0x7f080a0c;
	public static final int vecamera_music_library_checkbox_n=0x7f080a0d;
	public static final int vecamera_music_library_checkbox_p=0x7f080a0e;
	public static final int vecamera_music_lines=0x7f080a0f;
	/**
	 * Because the fields are compile-time constants, they can serve as case labels in a switch.
	 * Every value in this class is distinct, so any set of them can share one switch without a
	 * duplicate-label error.
	 */
	public static final int vecamera_none_n=0x7f080a10;
	public static final int vecamera_none_p=0x7f080a11;
	public static final int vecamera_open_menu=0x7f080a12;
	public static final int vecamera_open_menu_n=0x7f080a13;
	public static final int vecamera_open_menu_p=0x7f080a14;
	public static final int vecamera_point=0x7f080a15;
	/**
	 * The three parts of an id can be read with shifts and masks. For 0x7f080a16, id >>> 24 gives
	 * 0x7f, (id >>> 16) & 0xff gives 0x08, and id & 0xffff gives 0x0a16, which is entry 2582.
	 */
	public static final int vecamera_preview_toast_bg=0x7f080a16;
	public static final int vecamera_prompt_point=0x7f080a17;
	public static final int vecamera_proportion_pop_bg=0x7f080a18;
	public static final int vecamera_rangseekbar_hint=0x7f080a19;
	public static final int vecamera_rb_item_bg=0x7f080a1a;
	public static final int vecamera_rb_item_delay_bg=0x7f080a1b;
	public static final int vecamera_rb_item_delay_p=0x7f080a1c;
	public static final int vecamera_rb_item_delay_text_color=0x7f080a1d;
	public static final int vecamera_rb_item_n=0x7f080a1e;
	public static final int vecamera_rb_item_p=0x7f080a1f;
	public static final int vecamera_rb_item_text_color=0x7f080a20;
	/**
	 * The five vecamera_record_ fields take 0x0a21 to 0x0a25, and the vecamera_recorder_ fields
	 * continue at 0x0a26. Names are ordered character by character, and record_ sorts before
	 * recorder because '_' (0x5f) is below 'e' (0x65).
	 */
	public static final int vecamera_record_photo=0x7f080a21;
	public static final int vecamera_record_progress=0x7f080a22;
	public static final int vecamera_record_start=0x7f080a23;
	public static final int vecamera_record_stop=0x7f080a24;
	public static final int vecamera_record_stop_pad=0x7f080a25;
	public static final int vecamera_recorder_export=0x7f080a26;
	public static final int vecamera_recorder_voice=0x7f080a27;
	public static final int vecamera_recorder_voice_no=0x7f080a28;
	/**
	 * A base name and its _n and _p variants get three adjacent ids, 0x0a29, 0x0a2a and 0x0a2b,
	 * but they are separate entries. Code that reaches a variant by adding 1 or 2 to the base id
	 * relies on this ordering and would land on the wrong drawable if another name sorted between
	 * them.
	 */
	public static final int vecamera_reset=0x7f080a29;
	public static final int vecamera_reset_n=0x7f080a2a;
	public static final int vecamera_reset_p=0x7f080a2b;
	public static final int vecamera_rg_bg=0x7f080a2c;
	public static final int vecamera_search=0x7f080a2d;
	public static final int vecamera_selected_music=0x7f080a2e;
	public static final int vecamera_selected_music_n=0x7f080a2f;
	public static final int vecamera_selected_music_p=0x7f080a30;
	public static final int vecamera_selector_radio_music_txcolor=0x7f080a31;
	public static final int vecamera_shape_bg_button_red=0x7f080a32;
	public static final int vecamera_shape_filter_name=0x7f080a33;
	public static final int vecamera_shape_more_music_menu_bg_n=0x7f080a34;
	public static final int vecamera_shape_more_music_menu_bg_selected=0x7f080a35;
	public static final int vecamera_shape_music_library_additem_bg=0x7f080a36;
	public static final int vecamera_share=0x7f080a37;
	public static final int vecamera_sure=0x7f080a38;
	public static final int vecamera_video_editor_progress=0x7f080a39;
	public static final int vecamera_zoom_bg=0x7f080a3a;
	/**
	 * This is the only vecommon_ constant, and it sits at 0x0a3b between the vecamera_ and velite_
	 * blocks. The fourth character ('a' before 'o') places it after vecamera_, and the third
	 * character ('c' before 'l') places it before velite_.
	 */
	public static final int vecommon_cv_dialog_bg=0x7f080a3b;
	/**
	 * The velite_ block starts here at 0x0a3c and ends with velite_up_page at 0x0aa4, so it spans
	 * 0x0aa4 - 0x0a3c + 1 = 105 ids.
	 */
	public static final int velite_ae_btn_md5_bg=0x7f080a3c;
	public static final int velite_ae_material_menu_bg=0x7f080a3d;
	public static final int velite_ae_muisc_icon=0x7f080a3e;
	public static final int velite_ae_music_menu_bg=0x7f080a3f;
	public static final int velite_ae_rb_menu_drawablebottom=0x7f080a40;
	public static final int velite_ae_rb_menu_drawablebottom_n=0x7f080a41;
	public static final int velite_ae_rb_menu_drawablebottom_p=0x7f080a42;
	public static final int velite_ae_rb_menu_textcolor=0x7f080a43;
	public static final int velite_ar_ns_thumb=0x7f080a44;
	public static final int velite_audio_notification_start=0x7f080a45;
	public static final int velite_audio_notification_stop=0x7f080a46;
	public static final int velite_beauty_export=0x7f080a47;
	public static final int velite_beauty_menu=0x7f080a48;
	public static final int velite_beauty_shape_bg_export=0x7f080a49;
	public static final int velite_bg_btn_text_color=0x7f080a4a;
	public static final int velite_bg_checked=0x7f080a4b;
	public static final int velite_bg_like=0x7f080a4c;
	public static final int velite_bg_local_music=0x7f080a4d;
	public static final int velite_bg_style_local=0x7f080a4e;
	public static final int velite_bottom_menu_sure_n=0x7f080a4f;
	public static final int velite_cb_beats=0x7f080a50;
	public static final int velite_compress_after=0x7f080a51;
	public static final int velite_compress_ago=0x7f080a52;
	public static final int velite_compress_arrow=0x7f080a53;
	public static final int velite_config_sbar_thumb=0x7f080a54;
	public static final int velite_cover_edit=0x7f080a55;
	public static final int velite_cover_edits=0x7f080a56;
	public static final int velite_down_btn=0x7f080a57;
	public static final int velite_effect_adjust=0x7f080a58;
	public static final int velite_gif_all_color=0x7f080a59;
	public static final int velite_ic_and_color_bg=0x7f080a5a;
	public static final int velite_ic_beats_n=0x7f080a5b;
	public static final int velite_ic_beats_p=0x7f080a5c;
	public static final int velite_ic_color_straw=0x7f080a5d;
	public static final int velite_ic_color_straw_n=0x7f080a5e;
	public static final int velite_ic_color_straw_p=0x7f080a5f;
	/**
	 * A larger id means only a name that sorts later, never a different kind of drawable, so
	 * equality is the only meaningful comparison. For example, swatches (0x0a60, entry 2656)
	 * follows straw_p (0x0a5f) because, after the shared 's', 'w' is greater than 't'.
	 */
	public static final int velite_ic_color_swatches=0x7f080a60;
	public static final int velite_ic_music_icon=0x7f080a61;
	public static final int velite_ic_reset_enabled=0x7f080a62;
	public static final int velite_ic_reset_n=0x7f080a63;
	public static final int velite_ic_reset_reset=0x7f080a64;
	public static final int velite_ic_retry_gray=0x7f080a65;
	public static final int velite_ic_selectle_coloe_bubble=0x7f080a66;
	public static final int velite_ic_selectle_coloe_bubble_p=0x7f080a67;
	public static final int velite_local_music=0x7f080a68;
	public static final int velite_local_music_n=0x7f080a69;
	public static final int velite_local_music_p=0x7f080a6a;
	public static final int velite_matting_gradient_bg=0x7f080a6b;
	public static final int velite_matting_icon_bg=0x7f080a6c;
	public static final int velite_matting_music_bg=0x7f080a6d;
	public static final int velite_matting_music_menu_bg=0x7f080a6e;
	public static final int velite_matting_music_menu_color=0x7f080a6f;
	public static final int velite_matting_music_replace=0x7f080a70;
	public static final int velite_matting_none_gray=0x7f080a71;
	public static final int velite_matting_none_gray_n=0x7f080a72;
	public static final int velite_matting_style_local=0x7f080a73;
	public static final int velite_media_duration_shape_bg=0x7f080a74;
	/**
	 * velite_music (0x0a75, entry 2677) and vecamera_music (0x0a0a) are different fields with
	 * different ids. Using the wrong prefix still compiles but shows a different drawable.
	 */
	public static final int velite_music=0x7f080a75;
	public static final int velite_music_cancel=0x7f080a76;
	public static final int velite_music_enabled=0x7f080a77;
	public static final int velite_music_library_item_bg=0x7f080a78;
	public static final int velite_music_lines=0x7f080a79;
	public static final int velite_music_n=0x7f080a7a;
	public static final int velite_none_gray=0x7f080a7b;
	public static final int velite_ns_bar_thumb=0x7f080a7c;
	public static final int velite_particle=0x7f080a7d;
	public static final int velite_rb_intercept_bg=0x7f080a7e;
	public static final int velite_recorder_beauty=0x7f080a7f;
	public static final int velite_recorder_beauty_n=0x7f080a80;
	public static final int velite_recorder_beauty_p=0x7f080a81;
	public static final int velite_recorder_config=0x7f080a82;
	public static final int velite_reverse_preview_bg=0x7f080a83;
	public static final int velite_reverse_preview_draw_left=0x7f080a84;
	public static final int velite_reverse_restore=0x7f080a85;
	public static final int velite_search=0x7f080a86;
	public static final int velite_search_bg=0x7f080a87;
	public static final int velite_search_bg_w=0x7f080a88;
	public static final int velite_search_text_clear=0x7f080a89;
	public static final int velite_search_w_bg=0x7f080a8a;
	public static final int velite_selected_music=0x7f080a8b;
	public static final int velite_selected_music_n=0x7f080a8c;
	public static final int velite_selected_music_p=0x7f080a8d;
	public static final int velite_shape_bg_adjust=0x7f080a8e;
	public static final int velite_shape_reverse_preview_bg=0x7f080a8f;
	public static final int velite_shape_reverse_preview_bg_n=0x7f080a90;
	public static final int velite_shape_reverse_preview_bg_p=0x7f080a91;
	public static final int velite_sort_template_item_text_color=0x7f080a92;
	public static final int velite_sure=0x7f080a93;
	/**
	 * These are plain ints, so the compiler cannot tell a drawable id from any other int. Passing
	 * one of these where another resource type is expected compiles, and the mismatch appears only
	 * at run time.
	 */
	public static final int velite_tab_indicator=0x7f080a94;
	public static final int velite_template_btn_bg=0x7f080a95;
	public static final int velite_template_sort_item_drawable_bg=0x7f080a96;
	public static final int velite_template_tab_edit=0x7f080a97;
	public static final int velite_template_tab_edit_n=0x7f080a98;
	public static final int velite_template_tab_edit_p=0x7f080a99;
	public static final int velite_template_tab_music=0x7f080a9a;
	public static final int velite_template_tab_music_n=0x7f080a9b;
	public static final int velite_template_tab_music_p=0x7f080a9c;
	public static final int velite_template_tab_text=0x7f080a9d;
	public static final int velite_template_tab_text_color=0x7f080a9e;
	public static final int velite_template_tab_text_n=0x7f080a9f;
	public static final int velite_template_tab_text_p=0x7f080aa0;
	public static final int velite_template_text_bg=0x7f080aa1;
	public static final int velite_template_text_bg_color=0x7f080aa2;
	public static final int velite_text_anim_sort_item_bg_color=0x7f080aa3;
	public static final int velite_up_page=0x7f080aa4;
	/**
	 * The veliteuisdk_ block starts here at 0x0aa5 and runs to 0x0b5e, which is 186 ids.
	 * velite_up_page comes just before it because at the seventh character '_' (0x5f) sorts below
	 * 'u' (0x75).
	 */
	public static final int veliteuisdk_add_item_text_color=0x7f080aa5;
	public static final int veliteuisdk_add_item_transition=0x7f080aa6;
	public static final int veliteuisdk_add_white_dark=0x7f080aa7;
	public static final int veliteuisdk_addmenu_addimage=0x7f080aa8;
	public static final int veliteuisdk_addmenu_addimage_normal=0x7f080aa9;
	public static final int veliteuisdk_addmenu_addimage_press=0x7f080aaa;
	public static final int veliteuisdk_addmenu_addtext=0x7f080aab;
	public static final int veliteuisdk_addmenu_addtext_normal=0x7f080aac;
	public static final int veliteuisdk_addmenu_addtext_press=0x7f080aad;
	public static final int veliteuisdk_addmenu_addvideo=0x7f080aae;
	public static final int veliteuisdk_addmenu_addvideo_normal=0x7f080aaf;
	public static final int veliteuisdk_addmenu_addvideo_press=0x7f080ab0;
	public static final int veliteuisdk_addmenu_transition=0x7f080ab1;
	public static final int veliteuisdk_addmenu_transition_enabled=0x7f080ab2;
	public static final int veliteuisdk_addmenu_transition_normal=0x7f080ab3;
	public static final int veliteuisdk_addmenu_transition_press=0x7f080ab4;
	/**
	 * 'a' < 'n' < 'u' orders the left variants as 0x0ab5, 0x0ab6 and 0x0ab7. The right variants
	 * follow at 0x0ab8 to 0x0aba because 'l' < 'r'.
	 */
	public static final int veliteuisdk_adjust_left_able=0x7f080ab5;
	public static final int veliteuisdk_adjust_left_n=0x7f080ab6;
	public static final int veliteuisdk_adjust_left_un=0x7f080ab7;
	public static final int veliteuisdk_adjust_right_able=0x7f080ab8;
	public static final int veliteuisdk_adjust_right_n=0x7f080ab9;
	public static final int veliteuisdk_adjust_right_un=0x7f080aba;
	public static final int veliteuisdk_ae_download=0x7f080abb;
	public static final int veliteuisdk_ae_item_edit=0x7f080abc;
	public static final int veliteuisdk_ae_item_edit_n=0x7f080abd;
	public static final int veliteuisdk_ae_item_edit_p=0x7f080abe;
	public static final int veliteuisdk_ae_item_replace=0x7f080abf;
	public static final int veliteuisdk_ae_item_select=0x7f080ac0;
	public static final int veliteuisdk_ae_media_item_bg=0x7f080ac1;
	public static final int veliteuisdk_ae_preview_music=0x7f080ac2;
	public static final int veliteuisdk_arrow_left=0x7f080ac3;
	public static final int veliteuisdk_arrow_right=0x7f080ac4;
	public static final int veliteuisdk_beauty_thumb=0x7f080ac5;
	public static final int veliteuisdk_bg_osd_popup=0x7f080ac6;
	public static final int veliteuisdk_bg_text=0x7f080ac7;
	public static final int veliteuisdk_bg_text_beauty=0x7f080ac8;
	public static final int veliteuisdk_bg_text_camera=0x7f080ac9;
	public static final int veliteuisdk_bottom_menu_cancel=0x7f080aca;
	public static final int veliteuisdk_bottom_menu_cancel_n=0x7f080acb;
	public static final int veliteuisdk_bottom_menu_cancel_p=0x7f080acc;
	public static final int veliteuisdk_bottom_menu_sure=0x7f080acd;
	public static final int veliteuisdk_bottom_menu_sure_n=0x7f080ace;
	public static final int veliteuisdk_bottom_menu_sure_p=0x7f080acf;
	public static final int veliteuisdk_btn_ae_edit=0x7f080ad0;
	public static final int veliteuisdk_btn_ae_export_bg=0x7f080ad1;
	public static final int veliteuisdk_btn_bottom_cancel=0x7f080ad2;
	public static final int veliteuisdk_btn_bottom_sure=0x7f080ad3;
	public static final int veliteuisdk_btn_camera_filter=0x7f080ad4;
	public static final int veliteuisdk_btn_camera_filter_n=0x7f080ad5;
	public static final int veliteuisdk_btn_camera_filter_p=0x7f080ad6;
	public static final int veliteuisdk_btn_camera_more=0x7f080ad7;
	public static final int veliteuisdk_btn_camera_more_n=0x7f080ad8;
	public static final int veliteuisdk_btn_camera_more_p=0x7f080ad9;
	public static final int veliteuisdk_btn_camera_speed_off=0x7f080ada;
	public static final int veliteuisdk_btn_camera_speed_on=0x7f080adb;
	public static final int veliteuisdk_btn_camera_sure=0x7f080adc;
	public static final int veliteuisdk_btn_camera_sure_n=0x7f080add;
	public static final int veliteuisdk_btn_camera_sure_p=0x7f080ade;
	public static final int veliteuisdk_btn_edit_pause=0x7f080adf;
	public static final int veliteuisdk_btn_edit_play=0x7f080ae0;
	public static final int veliteuisdk_btn_graffiti=0x7f080ae1;
	public static final int veliteuisdk_btn_pause=0x7f080ae2;
	public static final int veliteuisdk_btn_photo_n=0x7f080ae3;
	public static final int veliteuisdk_btn_play=0x7f080ae4;
	public static final int veliteuisdk_btn_retry_bg_shape=0x7f080ae5;
	public static final int veliteuisdk_btn_shape_default_music=0x7f080ae6;
	public static final int veliteuisdk_btn_splice_border=0x7f080ae7;
	public static final int veliteuisdk_btn_splice_border_n=0x7f080ae8;
	public static final int veliteuisdk_btn_splice_border_p=0x7f080ae9;
	public static final int veliteuisdk_btn_splice_layout=0x7f080aea;
	public static final int veliteuisdk_btn_splice_layout_n=0x7f080aeb;
	public static final int veliteuisdk_btn_splice_layout_p=0x7f080aec;
	public static final int veliteuisdk_btn_splice_music=0x7f080aed;
	public static final int veliteuisdk_btn_splice_music_n=0x7f080aee;
	public static final int veliteuisdk_btn_splice_music_p=0x7f080aef;
	public static final int veliteuisdk_btn_splice_order=0x7f080af0;
	public static final int veliteuisdk_btn_splice_order_n=0x7f080af1;
	public static final int veliteuisdk_btn_splice_order_p=0x7f080af2;
	/**
	 * The length of a name has no effect on its id: these two long names take the single
	 * consecutive entries 0x0af3 and 0x0af4, with open before stop because 'o' < 's'.
	 */
	public static final int veliteuisdk_btn_splice_play_at_the_same_time_open=0x7f080af3;
	public static final int veliteuisdk_btn_splice_play_at_the_same_time_stop=0x7f080af4;
	public static final int veliteuisdk_btn_splice_proportion=0x7f080af5;
	public static final int veliteuisdk_btn_splice_proportion_n=0x7f080af6;
	public static final int veliteuisdk_btn_splice_proportion_p=0x7f080af7;
	public static final int veliteuisdk_btn_subtitle_color_default=0x7f080af8;
	public static final int veliteuisdk_btn_toning_reset_bg=0x7f080af9;
	public static final int veliteuisdk_close_dark=0x7f080afa;
	public static final int veliteuisdk_compress_customize_bg=0x7f080afb;
	public static final int veliteuisdk_compress_customize_bg_n=0x7f080afc;
	public static final int veliteuisdk_compress_customize_bg_selected=0x7f080afd;
	public static final int veliteuisdk_compress_preview_bg=0x7f080afe;
	public static final int veliteuisdk_compress_size_bg=0x7f080aff;
	/**
	 * The entry index is 16 bits wide, so the step from 0x0aff (2815) to 0x0b00 (2816) carries
	 * into the third byte. Code that masked with 0xff instead of 0xffff to read the index would
	 * get 0 here instead of 2816.
	 */
	public static final int veliteuisdk_compress_size_bg_n=0x7f080b00;
	public static final int veliteuisdk_compress_size_bg_selected=0x7f080b01;
	public static final int veliteuisdk_compress_size_text_color=0x7f080b02;
	public static final int veliteuisdk_cover_head_n=0x7f080b03;
	public static final int veliteuisdk_cover_head_p=0x7f080b04;
	public static final int veliteuisdk_cover_picture=0x7f080b05;
	public static final int veliteuisdk_cover_tail_n=0x7f080b06;
	public static final int veliteuisdk_cover_tail_p=0x7f080b07;
	public static final int veliteuisdk_cover_text=0x7f080b08;
	public static final int veliteuisdk_cover_time=0x7f080b09;
	public static final int veliteuisdk_crop_reset=0x7f080b0a;
	public static final int veliteuisdk_crop_rotate_counter_clockwise=0x7f080b0b;
	public static final int veliteuisdk_crop_rotate_counter_clockwise_n=0x7f080b0c;
	public static final int veliteuisdk_crop_rotate_counter_clockwise_p=0x7f080b0d;
	public static final int veliteuisdk_crop_seekbar=0x7f080b0e;
	public static final int veliteuisdk_crop_text_color=0x7f080b0f;
	public static final int veliteuisdk_default=0x7f080b10;
	public static final int veliteuisdk_dotted_line=0x7f080b11;
	public static final int veliteuisdk_edit_add_normal=0x7f080b12;
	public static final int veliteuisdk_edit_add_press=0x7f080b13;
	public static final int veliteuisdk_edit_add_video_button=0x7f080b14;
	public static final int veliteuisdk_edit_back_button=0x7f080b15;
	public static final int veliteuisdk_edit_back_button_n=0x7f080b16;
	public static final int veliteuisdk_edit_back_button_p=0x7f080b17;
	public static final int veliteuisdk_edit_button=0x7f080b18;
	public static final int veliteuisdk_edit_dark=0x7f080b19;
	public static final int veliteuisdk_edit_enabled=0x7f080b1a;
	public static final int veliteuisdk_edit_filter=0x7f080b1b;
	public static final int veliteuisdk_edit_hor_enabled=0x7f080b1c;
	public static final int veliteuisdk_edit_hor_n=0x7f080b1d;
	public static final int veliteuisdk_edit_horizontal=0x7f080b1e;
	public static final int veliteuisdk_edit_intercept_fullscreen=0x7f080b1f;
	public static final int veliteuisdk_edit_intercept_fullscreen_n=0x7f080b20;
	public static final int veliteuisdk_edit_intercept_fullscreen_p=0x7f080b21;
	public static final int veliteuisdk_edit_intercept_revert=0x7f080b22;
	public static final int veliteuisdk_edit_intercept_revert_n=0x7f080b23;
	public static final int veliteuisdk_edit_intercept_revert_p=0x7f080b24;
	public static final int veliteuisdk_edit_item_image=0x7f080b25;
	public static final int veliteuisdk_edit_item_text=0x7f080b26;
	public static final int veliteuisdk_edit_item_video=0x7f080b27;
	public static final int veliteuisdk_edit_keying=0x7f080b28;
	public static final int veliteuisdk_edit_mask=0x7f080b29;
	public static final int veliteuisdk_edit_menu_color=0x7f080b2a;
	public static final int veliteuisdk_edit_music=0x7f080b2b;
	public static final int veliteuisdk_edit_music_icon=0x7f080b2c;
	public static final int veliteuisdk_edit_music_pause=0x7f080b2d;
	public static final int veliteuisdk_edit_music_play=0x7f080b2e;
	public static final int veliteuisdk_edit_music_zishuo=0x7f080b2f;
	/**
	 * A name that is a prefix of another sorts first, so veliteuisdk_edit_n at 0x0b30 comes before
	 * veliteuisdk_edit_none_n at 0x0b31. It follows edit_music_zishuo because 'm' < 'n'.
	 */
	public static final int veliteuisdk_edit_n=0x7f080b30;
	public static final int veliteuisdk_edit_none_n=0x7f080b31;
	public static final int veliteuisdk_edit_none_p=0x7f080b32;
	public static final int veliteuisdk_edit_p=0x7f080b33;
	public static final int veliteuisdk_edit_partedit=0x7f080b34;
	public static final int veliteuisdk_edit_partedit_n=0x7f080b35;
	public static final int veliteuisdk_edit_partedit_p=0x7f080b36;
	public static final int veliteuisdk_edit_proportion=0x7f080b37;
	public static final int veliteuisdk_edit_proportion_enabled=0x7f080b38;
	public static final int veliteuisdk_edit_proportion_n=0x7f080b39;
	public static final int veliteuisdk_edit_rb_musiceffect=0x7f080b3a;
	public static final int veliteuisdk_edit_rotate=0x7f080b3b;
	public static final int veliteuisdk_edit_rotate_enabled=0x7f080b3c;
	public static final int veliteuisdk_edit_rotate_n=0x7f080b3d;
	public static final int veliteuisdk_edit_sound=0x7f080b3e;
	public static final int veliteuisdk_edit_special=0x7f080b3f;
	public static final int veliteuisdk_edit_special_n=0x7f080b40;
	public static final int veliteuisdk_edit_special_p=0x7f080b41;
	public static final int veliteuisdk_edit_text_music_del=0x7f080b42;
	public static final int veliteuisdk_edit_ver_enabled=0x7f080b43;
	public static final int veliteuisdk_edit_ver_n=0x7f080b44;
	public static final int veliteuisdk_edit_vertical=0x7f080b45;
	/**
	 * The word and word_zishuo fields take 0x0b46 and 0x0b47, and the shorter name comes first by
	 * the same prefix rule.
	 */
	public static final int veliteuisdk_edit_word=0x7f080b46;
	public static final int veliteuisdk_edit_word_zishuo=0x7f080b47;
	public static final int veliteuisdk_filter=0x7f080b48;
	public static final int veliteuisdk_filter_select=0x7f080b49;
	public static final int veliteuisdk_font=0x7f080b4a;
	public static final int veliteuisdk_font_select=0x7f080b4b;
	public static final int veliteuisdk_font_zishuo=0x7f080b4c;
	public static final int veliteuisdk_font_zishuo_selected=0x7f080b4d;
	public static final int veliteuisdk_fu_blue_rb__color=0x7f080b4e;
	public static final int veliteuisdk_gradient20_anchor_bg=0x7f080b4f;
	public static final int veliteuisdk_graffiti_n=0x7f080b50;
	public static final int veliteuisdk_graffiti_p=0x7f080b51;
	public static final int veliteuisdk_gray_button_box=0x7f080b52;
	public static final int veliteuisdk_grey_bg=0x7f080b53;
	public static final int veliteuisdk_ic_fast_end=0x7f080b54;
	public static final int veliteuisdk_ic_fast_start=0x7f080b55;
	public static final int veliteuisdk_ic_upside_down=0x7f080b56;
	public static final int veliteuisdk_ic_upside_down_enabled=0x7f080b57;
	public static final int veliteuisdk_ic_upside_down_n=0x7f080b58;
	public static final int veliteuisdk_ic_watermark_delete=0x7f080b59;
	public static final int veliteuisdk_ic_watermark_delete_enabled=0x7f080b5a;
	public static final int veliteuisdk_ic_watermark_delete_n=0x7f080b5b;
	/**
	 * The three icon_32_ fields share the prefix up to 'icon_32_', where 'c' < 's'. That puts
	 * change_dark at 0x0b5c and change_dark_select at 0x0b5d ahead of selected_dark.
	 */
	public static final int veliteuisdk_icon_32_change_dark=0x7f080b5c;
	public static final int veliteuisdk_icon_32_change_dark_select=0x7f080b5d;
	/**
	 * Last and highest id in the class, entry 0x0b5e (2910), which is 2131233630 in decimal. That
	 * is still far below Integer.MAX_VALUE, so the value needs no long.
	 */
	public static final int veliteuisdk_icon_32_selected_dark=0x7f080b5e;
	}
