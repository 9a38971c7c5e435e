/*
 * Maps each drawable name in this package to a fixed int id, so other code refers to an image,
 * shape or color resource through a field instead of a string. Every field is a public static
 * final int set from a hex literal, which makes it a compile-time constant: javac copies the
 * number into each class that reads it, and that class keeps the copied number until it is
 * recompiled itself. The 354 values run without gaps from 0x7f080ca0 to 0x7f080e01, one step per
 * field. They rise in the character-code order of the field names. There are no methods, no
 * mutable state and no call order to respect.
 */
package com.altavan.akasodv.photo;

/**
 * Final, so it cannot be subclassed; no constructor is written, so Java supplies a default one,
 * but every member is static and no instance is needed to read a value. The '$' is an ordinary
 * identifier character here, so R$drawable is a top-level class under that exact name. Since each
 * field is a constant variable, it can also serve as a case label in a switch statement.
 */
public final class R$drawable {
        /**
         * Lowest value of the run: 0x7f080ca0 is 2131233952 in decimal. It stays positive because
         * the leading hex pair 0x7f is below 0x80, so the literal fits a signed int without
         * wrapping to a negative number.
         */
        public static final int vemultitrack_level_bottom=0x7f080ca0;
        /**
         * A bare name and its _n and _p forms take three consecutive values, 0x7f080ca0,
         * 0x7f080ca1 and 0x7f080ca2. A name sorts before any longer name that begins with it, so
         * the bare form gets the lowest of the three. The same pattern recurs wherever both
         * suffixes appear.
         */
        public static final int vemultitrack_level_bottom_n=0x7f080ca1;
        public static final int vemultitrack_level_bottom_p=0x7f080ca2;
        public static final int vemultitrack_level_select=0x7f080ca3;
        /**
         * Position alone decides the value. level_select (0x7f080ca3) comes before
         * level_text_color (0x7f080ca4), which comes before level_top (0x7f080ca5) because 'e'
         * precedes 'o' at the first differing letter.
         */
        public static final int vemultitrack_level_text_color=0x7f080ca4;
        public static final int vemultitrack_level_top=0x7f080ca5;
        public static final int vemultitrack_level_top_n=0x7f080ca6;
        public static final int vemultitrack_level_top_p=0x7f080ca7;
        /**
         * live_ names follow every level_ name because 'e' sorts before 'i' in the second letter,
         * so this one gets 0x7f080ca8, right after level_top_p at 0x7f080ca7.
         */
        public static final int vemultitrack_live_rb_text_color=0x7f080ca8;
        public static final int vemultitrack_live_sound=0x7f080ca9;
        public static final int vemultitrack_live_sound_n=0x7f080caa;
        public static final int vemultitrack_live_sound_p=0x7f080cab;
        /**
         * loading_ sorts after live_ because 'i' precedes 'o' in the second letter, and before
         * local_ because 'a' precedes 'c' in the fourth.
         */
        public static final int vemultitrack_loading_banck_bg=0x7f080cac;
        public static final int vemultitrack_local_sticker=0x7f080cad;
        /**
         * more is a prefix of the three names that follow, so it takes the lower value 0x7f080cae,
         * ahead of more_music_menu_bg.
         */
        public static final int vemultitrack_more=0x7f080cae;
        public static final int vemultitrack_more_music_menu_bg=0x7f080caf;
        /**
         * Adding one to 0x7f080caf carries into the next hex digit and gives 0x7f080cb0.
         * Consecutive ids can therefore differ in more than the last digit.
         */
        public static final int vemultitrack_more_music_menu_bg_n=0x7f080cb0;
        public static final int vemultitrack_more_music_menu_bg_selected=0x7f080cb1;
        /**
         * music_ names come after more_ because 'o' sorts before 'u'. Within the group, library
         * (0x7f080cb3) precedes local (0x7f080cb4) because 'i' precedes 'o'.
         */
        public static final int vemultitrack_music_default=0x7f080cb2;
        public static final int vemultitrack_music_library_additem_bg=0x7f080cb3;
        public static final int vemultitrack_music_local=0x7f080cb4;
        public static final int vemultitrack_music_network=0x7f080cb5;
        public static final int vemultitrack_music_replace=0x7f080cb6;
        public static final int vemultitrack_music_video=0x7f080cb7;
        public static final int vemultitrack_no_kadian_bg=0x7f080cb8;
        public static final int vemultitrack_point=0x7f080cb9;
        public static final int vemultitrack_radio_music_txcolor=0x7f080cba;
        public static final int vemultitrack_rb_black=0x7f080cbb;
        public static final int vemultitrack_rb_gif_bg_n=0x7f080cbc;
        public static final int vemultitrack_rb_gif_bg_p=0x7f080cbd;
        public static final int vemultitrack_rb_text_color_picture_all=0x7f080cbe;
        public static final int vemultitrack_recorder_file_library_close=0x7f080cbf;
        /**
         * close sits at 0x7f080cbf and cloud_storage_n at 0x7f080cc0, because after the shared
         * "clo" the letter 's' sorts before 'u'.
         */
        public static final int vemultitrack_recorder_file_library_cloud_storage_n=0x7f080cc0;
        public static final int vemultitrack_recorder_file_library_cloud_storage_p=0x7f080cc1;
        public static final int vemultitrack_recorder_file_library_guanli=0x7f080cc2;
        public static final int vemultitrack_recorder_file_library_more=0x7f080cc3;
        public static final int vemultitrack_recorder_file_library_play=0x7f080cc4;
        public static final int vemultitrack_recorder_file_library_rights=0x7f080cc5;
        public static final int vemultitrack_recorder_file_library_share=0x7f080cc6;
        public static final int vemultitrack_recorder_file_library_stop=0x7f080cc7;
        /**
         * rect_bg follows the whole recorder_ block at 0x7f080cc8, because after the shared "rec"
         * the letter 'o' sorts before 't'.
         */
        public static final int vemultitrack_rect_bg=0x7f080cc8;
        public static final int vemultitrack_replace_speech=0x7f080cc9;
        public static final int vemultitrack_search=0x7f080cca;
        public static final int vemultitrack_search_back=0x7f080ccb;
        public static final int vemultitrack_search_bg=0x7f080ccc;
        /**
         * The underscore is character 0x5f and 's' is 0x73, so search_bg_w (0x7f080ccd) lands
         * before search_bgs (0x7f080cce), even though both extend search_bg.
         */
        public static final int vemultitrack_search_bg_w=0x7f080ccd;
        public static final int vemultitrack_search_bgs=0x7f080cce;
        public static final int vemultitrack_search_material_bg=0x7f080ccf;
        public static final int vemultitrack_search_text_clear=0x7f080cd0;
        /**
         * select_ follows search_ because 'a' sorts before 'l' in the third letter; setting_ then
         * follows select_ because 'l' sorts before 't'.
         */
        public static final int vemultitrack_select_bg=0x7f080cd1;
        public static final int vemultitrack_select_gallery_textcolor=0x7f080cd2;
        public static final int vemultitrack_setting_tips_bg=0x7f080cd3;
        /**
         * Thirteen shape_level_item_ names fill 0x7f080cd4 through 0x7f080ce0: 0xce0 minus 0xcd4
         * is 12, plus one for the first entry.
         */
        public static final int vemultitrack_shape_level_item_adjust_bg=0x7f080cd4;
        public static final int vemultitrack_shape_level_item_demark_bg=0x7f080cd5;
        public static final int vemultitrack_shape_level_item_doodle_bg=0x7f080cd6;
        public static final int vemultitrack_shape_level_item_effect_bg=0x7f080cd7;
        public static final int vemultitrack_shape_level_item_filter_bg=0x7f080cd8;
        public static final int vemultitrack_shape_level_item_graffiti_bg=0x7f080cd9;
        public static final int vemultitrack_shape_level_item_mosaic_bg=0x7f080cda;
        public static final int vemultitrack_shape_level_item_particle_bg=0x7f080cdb;
        public static final int vemultitrack_shape_level_item_pip_bg=0x7f080cdc;
        public static final int vemultitrack_shape_level_item_sticker_bg=0x7f080cdd;
        public static final int vemultitrack_shape_level_item_text_bg=0x7f080cde;
        public static final int vemultitrack_shape_level_item_text_template_bg=0x7f080cdf;
        public static final int vemultitrack_shape_level_item_title_bg=0x7f080ce0;
        /**
         * shape_next_bg sorts after the shape_level_ block because 'l' precedes 'n'. It is
         * followed by shape_red and then shape_select_.
         */
        public static final int vemultitrack_shape_next_bg=0x7f080ce1;
        public static final int vemultitrack_shape_red=0x7f080ce2;
        /**
         * Another bare, _n, _p triple, at 0x7f080ce3, 0x7f080ce4 and 0x7f080ce5. shape_stroke_red
         * follows at 0x7f080ce6 because 'e' sorts before 't' in the second letter after "shape_s".
         */
        public static final int vemultitrack_shape_select_rb_bottom=0x7f080ce3;
        public static final int vemultitrack_shape_select_rb_bottom_n=0x7f080ce4;
        public static final int vemultitrack_shape_select_rb_bottom_p=0x7f080ce5;
        public static final int vemultitrack_shape_stroke_red=0x7f080ce6;
        public static final int vemultitrack_share_douyin=0x7f080ce7;
        public static final int vemultitrack_share_more=0x7f080ce8;
        public static final int vemultitrack_share_ovalshape=0x7f080ce9;
        public static final int vemultitrack_share_qq=0x7f080cea;
        public static final int vemultitrack_share_shape=0x7f080ceb;
        public static final int vemultitrack_share_weixin=0x7f080cec;
        /**
         * This value, 0x7f080ced, follows every share_ name because "sh" sorts before "so".
         */
        public static final int vemultitrack_sort_template_item_text_color=0x7f080ced;
        public static final int vemultitrack_sticker_audio=0x7f080cee;
        public static final int vemultitrack_sub_menu_rb=0x7f080cef;
        public static final int vemultitrack_tab_indicator=0x7f080cf0;
        public static final int vemultitrack_template_btn_bg=0x7f080cf1;
        public static final int vemultitrack_template_btn_bg_new=0x7f080cf2;
        public static final int vemultitrack_template_sort_item_drawable_bg=0x7f080cf3;
        public static final int vemultitrack_template_up_page=0x7f080cf4;
        /**
         * The text_anim_ block spans 0x7f080cf5 through 0x7f080d23, which is 47 values: 0xd23
         * minus 0xcf5 is 46, plus one.
         */
        public static final int vemultitrack_text_anim_add_item=0x7f080cf5;
        /**
         * Four forms sit together here: bare, _ed, _n and _p at 0x7f080cf6 to 0x7f080cf9. _ed
         * precedes _n because 'e' sorts before 'n'. The music, proportion and volume groups below
         * follow the same layout.
         */
        public static final int vemultitrack_text_anim_canvas=0x7f080cf6;
        public static final int vemultitrack_text_anim_canvas_ed=0x7f080cf7;
        public static final int vemultitrack_text_anim_canvas_n=0x7f080cf8;
        public static final int vemultitrack_text_anim_canvas_p=0x7f080cf9;
        public static final int vemultitrack_text_anim_clear=0x7f080cfa;
        public static final int vemultitrack_text_anim_delete=0x7f080cfb;
        public static final int vemultitrack_text_anim_dialog_close=0x7f080cfc;
        public static final int vemultitrack_text_anim_edit_menu_text_color=0x7f080cfd;
        public static final int vemultitrack_text_anim_ic_music=0x7f080cfe;
        /**
         * import has 0x7f080cff and import_text 0x7f080d00. Adding one to 0x...cff carries two hex
         * digits.
         */
        public static final int vemultitrack_text_anim_import=0x7f080cff;
        public static final int vemultitrack_text_anim_import_text=0x7f080d00;
        /**
         * item_edit_p has no bare or _n partner in this class. It sorts after import_text because
         * 'm' precedes 't' in the second letter.
         */
        public static final int vemultitrack_text_anim_item_edit_p=0x7f080d01;
        public static final int vemultitrack_text_anim_menu_bg=0x7f080d02;
        public static final int vemultitrack_text_anim_menu_bg_color=0x7f080d03;
        public static final int vemultitrack_text_anim_music=0x7f080d04;
        public static final int vemultitrack_text_anim_music_ed=0x7f080d05;
        public static final int vemultitrack_text_anim_music_n=0x7f080d06;
        public static final int vemultitrack_text_anim_music_p=0x7f080d07;
        public static final int vemultitrack_text_anim_next_text_color=0x7f080d08;
        public static final int vemultitrack_text_anim_proportion=0x7f080d09;
        public static final int vemultitrack_text_anim_proportion_ed=0x7f080d0a;
        public static final int vemultitrack_text_anim_proportion_n=0x7f080d0b;
        public static final int vemultitrack_text_anim_proportion_p=0x7f080d0c;
        public static final int vemultitrack_text_anim_rb_bg=0x7f080d0d;
        public static final int vemultitrack_text_anim_rb_bg_n=0x7f080d0e;
        public static final int vemultitrack_text_anim_rb_bg_p=0x7f080d0f;
        public static final int vemultitrack_text_anim_rb_text_color=0x7f080d10;
        /**
         * rec_pause, rec_start and rec_stop take 0x7f080d11 to 0x7f080d13. record comes after them
         * at 0x7f080d14 because '_' (0x5f) sorts before 'o' (0x6f).
         */
        public static final int vemultitrack_text_anim_rec_pause=0x7f080d11;
        public static final int vemultitrack_text_anim_rec_start=0x7f080d12;
        public static final int vemultitrack_text_anim_rec_stop=0x7f080d13;
        public static final int vemultitrack_text_anim_record=0x7f080d14;
        public static final int vemultitrack_text_anim_reset=0x7f080d15;
        public static final int vemultitrack_text_anim_shape_ae_pop_bg=0x7f080d16;
        public static final int vemultitrack_text_anim_shape_menu=0x7f080d17;
        public static final int vemultitrack_text_anim_sort_item_bg=0x7f080d18;
        public static final int vemultitrack_text_anim_sort_item_bg_color=0x7f080d19;
        public static final int vemultitrack_text_anim_sure=0x7f080d1a;
        public static final int vemultitrack_text_anim_text=0x7f080d1b;
        public static final int vemultitrack_text_anim_text_ed=0x7f080d1c;
        public static final int vemultitrack_text_anim_text_n=0x7f080d1d;
        /**
         * tts follows text_n because 'e' sorts before 't' in the second letter. type_zishuo at
         * 0x7f080d1f follows tts because 't' sorts before 'y'.
         */
        public static final int vemultitrack_text_anim_tts=0x7f080d1e;
        public static final int vemultitrack_text_anim_type_zishuo=0x7f080d1f;
        public static final int vemultitrack_text_anim_volume=0x7f080d20;
        public static final int vemultitrack_text_anim_volume_ed=0x7f080d21;
        public static final int vemultitrack_text_anim_volume_n=0x7f080d22;
        public static final int vemultitrack_text_anim_volume_p=0x7f080d23;
        /**
         * text_image_ names follow every text_anim_ name because 'a' sorts before 'i'. The run
         * resumes at 0x7f080d24.
         */
        public static final int vemultitrack_text_image_ai=0x7f080d24;
        public static final int vemultitrack_text_image_anchor=0x7f080d25;
        public static final int vemultitrack_text_image_btn_export_text_color=0x7f080d26;
        public static final int vemultitrack_text_image_custom=0x7f080d27;
        public static final int vemultitrack_text_image_item_bg=0x7f080d28;
        public static final int vemultitrack_text_image_url=0x7f080d29;
        public static final int vemultitrack_text_underline=0x7f080d2a;
        /**
         * Last vemultitrack_ value, 0x7f080d2b. That prefix holds 140 constants: 0xd2b minus 0xca0
         * is 139, plus one.
         */
        public static final int vemultitrack_xiao_menu_bg=0x7f080d2b;
        /**
         * vepub_ names start at 0x7f080d2c because "vem" sorts before "vep". This prefix holds the
         * remaining 214 constants, through 0x7f080e01.
         */
        public static final int vepub_add_item_text_color=0x7f080d2c;
        public static final int vepub_add_item_transition=0x7f080d2d;
        public static final int vepub_add_media=0x7f080d2e;
        public static final int vepub_add_text_bg=0x7f080d2f;
        /**
         * ae_ follows add_ because 'd' sorts before 'e' in the second letter. album_, alert_ and
         * animated then follow in order of their second letters l, l and n.
         */
        public static final int vepub_ae_item_edit=0x7f080d30;
        public static final int vepub_ae_item_edit_n=0x7f080d31;
        public static final int vepub_ae_item_edit_p=0x7f080d32;
        public static final int vepub_ae_item_replace=0x7f080d33;
        public static final int vepub_album_selector_text=0x7f080d34;
        public static final int vepub_alert_button_text_color=0x7f080d35;
        public static final int vepub_alert_dialog_bg=0x7f080d36;
        public static final int vepub_alert_progress_bg=0x7f080d37;
        public static final int vepub_animated=0x7f080d38;
        public static final int vepub_arrow_left=0x7f080d39;
        public static final int vepub_arrow_right=0x7f080d3a;
        public static final int vepub_audio_audition=0x7f080d3b;
        public static final int vepub_audio_audition_n=0x7f080d3c;
        public static final int vepub_audio_audition_p=0x7f080d3d;
        /**
         * autoview_bg (0x7f080d3e) follows the audio_ triple because 'd' sorts before 't' in the
         * third letter.
         */
        public static final int vepub_autoview_bg=0x7f080d3e;
        public static final int vepub_back_button=0x7f080d3f;
        public static final int vepub_bar_progress_color=0x7f080d40;
        public static final int vepub_bar_progress_color_w=0x7f080d41;
        /**
         * beauty_beauty and its _n and _p forms take 0x7f080d42 to 0x7f080d44, ahead of
         * beauty_canvas because the bare name is a prefix of both variants.
         */
        public static final int vepub_beauty_beauty=0x7f080d42;
        public static final int vepub_beauty_beauty_n=0x7f080d43;
        public static final int vepub_beauty_beauty_p=0x7f080d44;
        public static final int vepub_beauty_canvas=0x7f080d45;
        public static final int vepub_beauty_contrast=0x7f080d46;
        public static final int vepub_beauty_filter=0x7f080d47;
        public static final int vepub_beauty_menu_text_color=0x7f080d48;
        public static final int vepub_beauty_reduction=0x7f080d49;
        public static final int vepub_beauty_scan=0x7f080d4a;
        public static final int vepub_beauty_sure=0x7f080d4b;
        public static final int vepub_beauty_switch_faces=0x7f080d4c;
        public static final int vepub_beauty_switch_faces_n=0x7f080d4d;
        public static final int vepub_beauty_switch_faces_p=0x7f080d4e;
        public static final int vepub_beauty_switch_faces_text_color=0x7f080d4f;
        /**
         * bg_ names follow every beauty_ name because 'e' sorts before 'g'. The block starts at
         * 0x7f080d50.
         */
        public static final int vepub_bg_btn_gray=0x7f080d50;
        public static final int vepub_bg_btn_white=0x7f080d51;
        public static final int vepub_bg_directory=0x7f080d52;
        public static final int vepub_bg_edit_export=0x7f080d53;
        public static final int vepub_bg_loading=0x7f080d54;
        public static final int vepub_bg_sort_prompt=0x7f080d55;
        public static final int vepub_bg_style_local=0x7f080d56;
        public static final int vepub_bg_text=0x7f080d57;
        public static final int vepub_bg_text_beauty=0x7f080d58;
        public static final int vepub_bg_text_cover=0x7f080d59;
        public static final int vepub_bg_text_white_orange=0x7f080d5a;
        /**
         * Two triples in a row, cancel at 0x7f080d5b to 0x7f080d5d and sure at 0x7f080d5e to
         * 0x7f080d60. bottom_ sorts before btn_ because 'o' precedes 't'.
         */
        public static final int vepub_bottom_menu_cancel=0x7f080d5b;
        public static final int vepub_bottom_menu_cancel_n=0x7f080d5c;
        public static final int vepub_bottom_menu_cancel_p=0x7f080d5d;
        public static final int vepub_bottom_menu_sure=0x7f080d5e;
        public static final int vepub_bottom_menu_sure_n=0x7f080d5f;
        public static final int vepub_bottom_menu_sure_p=0x7f080d60;
        public static final int vepub_btn_add_image=0x7f080d61;
        public static final int vepub_btn_add_text=0x7f080d62;
        public static final int vepub_btn_add_video=0x7f080d63;
        public static final int vepub_btn_bottom_cancel=0x7f080d64;
        public static final int vepub_btn_bottom_cancel_text=0x7f080d65;
        public static final int vepub_btn_bottom_sure=0x7f080d66;
        /**
         * The digit suffixes _1 and _2 are characters 0x31 and 0x32, so they follow the bare
         * btn_bottom_sure (0x7f080d66) as 0x7f080d67 and 0x7f080d68.
         */
        public static final int vepub_btn_bottom_sure_1=0x7f080d67;
        public static final int vepub_btn_bottom_sure_2=0x7f080d68;
        public static final int vepub_btn_camera_sure=0x7f080d69;
        public static final int vepub_btn_camera_sure_n=0x7f080d6a;
        public static final int vepub_btn_camera_sure_p=0x7f080d6b;
        public static final int vepub_btn_config_setting=0x7f080d6c;
        public static final int vepub_btn_edit_pause=0x7f080d6d;
        public static final int vepub_btn_edit_play=0x7f080d6e;
        public static final int vepub_btn_export_bg=0x7f080d6f;
        public static final int vepub_btn_graffiti_revoke=0x7f080d70;
        public static final int vepub_btn_next_bg_shape=0x7f080d71;
        public static final int vepub_btn_pause=0x7f080d72;
        /**
         * btn_photo_n stands without a bare btn_photo. It still slots by spelling, between
         * btn_pause and btn_play, because "pa" < "ph" < "pl".
         */
        public static final int vepub_btn_photo_n=0x7f080d73;
        public static final int vepub_btn_play=0x7f080d74;
        public static final int vepub_btn_record_n=0x7f080d75;
        public static final int vepub_btn_setting_n=0x7f080d76;
        public static final int vepub_btn_setting_p=0x7f080d77;
        /**
         * shooting_ratio follows setting_ because 'e' sorts before 'h'. shutter_ then follows
         * shooting_ because 'o' sorts before 'u'.
         */
        public static final int vepub_btn_shooting_ratio=0x7f080d78;
        public static final int vepub_btn_shooting_ratio_n=0x7f080d79;
        public static final int vepub_btn_shooting_ratio_p=0x7f080d7a;
        public static final int vepub_btn_shutter_stop_record=0x7f080d7b;
        public static final int vepub_btn_subtitle_color_default=0x7f080d7c;
        public static final int vepub_btn_sure_bg=0x7f080d7d;
        public static final int vepub_btn_switch_camera=0x7f080d7e;
        public static final int vepub_btn_switch_camera_n=0x7f080d7f;
        public static final int vepub_btn_switch_camera_p=0x7f080d80;
        public static final int vepub_btn_text_color=0x7f080d81;
        /**
         * Four variants, _n, _p, _s and _un, take 0x7f080d82 to 0x7f080d85 in letter order.
         * "camare" sorts before "camera" because 'a' precedes 'e' in the fifth letter.
         */
        public static final int vepub_camare_flare_n=0x7f080d82;
        public static final int vepub_camare_flare_p=0x7f080d83;
        public static final int vepub_camare_flare_s=0x7f080d84;
        public static final int vepub_camare_flare_un=0x7f080d85;
        /**
         * camera_album comes before album_button, album_normal and album_press, at 0x7f080d86 to
         * 0x7f080d89. The suffix letters b, n and p fix their order.
         */
        public static final int vepub_camera_album=0x7f080d86;
        public static final int vepub_camera_album_button=0x7f080d87;
        public static final int vepub_camera_album_normal=0x7f080d88;
        public static final int vepub_camera_album_press=0x7f080d89;
        public static final int vepub_camera_beautify=0x7f080d8a;
        public static final int vepub_camera_beautify_n=0x7f080d8b;
        public static final int vepub_camera_beautify_p=0x7f080d8c;
        public static final int vepub_camera_complete=0x7f080d8d;
        public static final int vepub_camera_count_down=0x7f080d8e;
        public static final int vepub_camera_delete=0x7f080d8f;
        public static final int vepub_camera_delete_button=0x7f080d90;
        public static final int vepub_camera_delete_normal=0x7f080d91;
        public static final int vepub_camera_delete_press=0x7f080d92;
        /**
         * effect_0 follows delete_press because 'd' sorts before 'e'. The digit suffix does not
         * change its place in the run.
         */
        public static final int vepub_camera_effect_0=0x7f080d93;
        public static final int vepub_camera_face_button=0x7f080d94;
        public static final int vepub_camera_face_normal=0x7f080d95;
        public static final int vepub_camera_face_press=0x7f080d96;
        public static final int vepub_camera_filter=0x7f080d97;
        /**
         * The flash_off_the_light triple takes 0x7f080d98 to 0x7f080d9a. flash_status follows at
         * 0x7f080d9b because 'o' sorts before 's'.
         */
        public static final int vepub_camera_flash_off_the_light=0x7f080d98;
        public static final int vepub_camera_flash_off_the_light_n=0x7f080d99;
        public static final int vepub_camera_flash_off_the_light_p=0x7f080d9a;
        public static final int vepub_camera_flash_status=0x7f080d9b;
        public static final int vepub_camera_flip=0x7f080d9c;
        /**
         * menu_speed_closing and its _n and _p forms precede menu_stting because 'p' sorts before
         * 't' after "menu_s".
         */
        public static final int vepub_camera_menu_speed_closing=0x7f080d9d;
        public static final int vepub_camera_menu_speed_closing_n=0x7f080d9e;
        public static final int vepub_camera_menu_speed_closing_p=0x7f080d9f;
        public static final int vepub_camera_menu_stting=0x7f080da0;
        public static final int vepub_camera_particle=0x7f080da1;
        public static final int vepub_camera_sure_button=0x7f080da2;
        public static final int vepub_camera_sure_normal=0x7f080da3;
        public static final int vepub_camera_sure_press=0x7f080da4;
        public static final int vepub_camera_time_bg=0x7f080da5;
        public static final int vepub_checkbox=0x7f080da6;
        public static final int vepub_close=0x7f080da7;
        /**
         * config_rb_p has no bare or _n partner here. The next names, config_sbar_, follow because
         * 'r' sorts before 's'.
         */
        public static final int vepub_config_rb_p=0x7f080da8;
        public static final int vepub_config_sbar_text_bg=0x7f080da9;
        public static final int vepub_config_sbar_thumb_n=0x7f080daa;
        public static final int vepub_config_sbar_thumb_p=0x7f080dab;
        public static final int vepub_corners_bg=0x7f080dac;
        /**
         * The cover_ block spans 0x7f080dad to 0x7f080dc1, 21 values, since 0xdc1 minus 0xdad is
         * 20.
         */
        public static final int vepub_cover_add=0x7f080dad;
        public static final int vepub_cover_edit=0x7f080dae;
        public static final int vepub_cover_head_n=0x7f080daf;
        public static final int vepub_cover_head_p=0x7f080db0;
        /**
         * ic_canvas, ic_canvas_enabled and ic_canvas_n take 0x7f080db1 to 0x7f080db3. _enabled
         * precedes _n because 'e' sorts before 'n'. The crop and proportion groups repeat this
         * layout.
         */
        public static final int vepub_cover_ic_canvas=0x7f080db1;
        public static final int vepub_cover_ic_canvas_enabled=0x7f080db2;
        public static final int vepub_cover_ic_canvas_n=0x7f080db3;
        public static final int vepub_cover_ic_crop=0x7f080db4;
        public static final int vepub_cover_ic_crop_enabled=0x7f080db5;
        public static final int vepub_cover_ic_crop_n=0x7f080db6;
        public static final int vepub_cover_ic_proportion=0x7f080db7;
        public static final int vepub_cover_ic_proportion_enabled=0x7f080db8;
        public static final int vepub_cover_ic_proportion_n=0x7f080db9;
        /**
         * cover_rb_bottom sorts between cover_rb and cover_rb_n because 'b' precedes 'n'. The four
         * names take 0x7f080dba to 0x7f080dbd.
         */
        public static final int vepub_cover_rb=0x7f080dba;
        public static final int vepub_cover_rb_bottom=0x7f080dbb;
        public static final int vepub_cover_rb_n=0x7f080dbc;
        public static final int vepub_cover_rb_p=0x7f080dbd;
        public static final int vepub_cover_shape_menu_bg=0x7f080dbe;
        public static final int vepub_cover_tail_n=0x7f080dbf;
        public static final int vepub_cover_tail_p=0x7f080dc0;
        public static final int vepub_cover_text=0x7f080dc1;
        /**
         * The crop_ block spans 0x7f080dc2 to 0x7f080de5: 36 values, since 0xde5 minus 0xdc2 is
         * 35.
         */
        public static final int vepub_crop_crop_free=0x7f080dc2;
        public static final int vepub_crop_crop_free_n=0x7f080dc3;
        public static final int vepub_crop_crop_free_p=0x7f080dc4;
        public static final int vepub_crop_crop_original=0x7f080dc5;
        public static final int vepub_crop_crop_original_n=0x7f080dc6;
        public static final int vepub_crop_crop_original_p=0x7f080dc7;
        public static final int vepub_crop_ic_phone_reset=0x7f080dc8;
        public static final int vepub_crop_ic_phone_reset_n=0x7f080dc9;
        public static final int vepub_crop_ic_phone_reset_p=0x7f080dca;
        public static final int vepub_crop_proportion_169=0x7f080dcb;
        public static final int vepub_crop_proportion_169_n=0x7f080dcc;
        public static final int vepub_crop_proportion_169_p=0x7f080dcd;
        /**
         * 1x1 follows 169 because '6' (0x36) sorts before 'x' (0x78). So proportion_169 takes
         * 0x7f080dcb and proportion_1x1 takes 0x7f080dce.
         */
        public static final int vepub_crop_proportion_1x1=0x7f080dce;
        public static final int vepub_crop_proportion_1x1_n=0x7f080dcf;
        public static final int vepub_crop_proportion_1x1_p=0x7f080dd0;
        public static final int vepub_crop_proportion_34=0x7f080dd1;
        public static final int vepub_crop_proportion_34_n=0x7f080dd2;
        public static final int vepub_crop_proportion_34_p=0x7f080dd3;
        public static final int vepub_crop_proportion_43=0x7f080dd4;
        public static final int vepub_crop_proportion_43_n=0x7f080dd5;
        public static final int vepub_crop_proportion_43_p=0x7f080dd6;
        public static final int vepub_crop_proportion_45=0x7f080dd7;
        public static final int vepub_crop_proportion_45_n=0x7f080dd8;
        public static final int vepub_crop_proportion_45_p=0x7f080dd9;
        public static final int vepub_crop_proportion_67=0x7f080dda;
        public static final int vepub_crop_proportion_67_n=0x7f080ddb;
        public static final int vepub_crop_proportion_67_p=0x7f080ddc;
        /**
         * proportion_916 closes the proportion triples at 0x7f080ddd to 0x7f080ddf because '9' is
         * the highest leading digit among them.
         */
        public static final int vepub_crop_proportion_916=0x7f080ddd;
        public static final int vepub_crop_proportion_916_n=0x7f080dde;
        public static final int vepub_crop_proportion_916_p=0x7f080ddf;
        /**
         * crop_reset follows the proportion_ triples because 'p' sorts before 'r'. crop_rotate_
         * then follows at 0x7f080de3 because 'e' precedes 'o'.
         */
        public static final int vepub_crop_reset=0x7f080de0;
        public static final int vepub_crop_reset_n=0x7f080de1;
        public static final int vepub_crop_reset_p=0x7f080de2;
        public static final int vepub_crop_rotate_counter_clockwise=0x7f080de3;
        public static final int vepub_crop_rotate_counter_clockwise_n=0x7f080de4;
        public static final int vepub_crop_rotate_counter_clockwise_p=0x7f080de5;
        /**
         * default_cover at 0x7f080de6 follows every crop_ name because 'c' sorts before 'd'.
         */
        public static final int vepub_default_cover=0x7f080de6;
        public static final int vepub_delete=0x7f080de7;
        public static final int vepub_dialog_advanced_progress_bg=0x7f080de8;
        public static final int vepub_dialog_corners_bg=0x7f080de9;
        public static final int vepub_dialog_trans=0x7f080dea;
        public static final int vepub_divider=0x7f080deb;
        public static final int vepub_down=0x7f080dec;
        public static final int vepub_down_btn=0x7f080ded;
        /**
         * The edit_ block runs to the end of the class: 0x7f080dee to 0x7f080e01, 20 values.
         */
        public static final int vepub_edit_add_normal=0x7f080dee;
        public static final int vepub_edit_add_press=0x7f080def;
        public static final int vepub_edit_add_video_button=0x7f080df0;
        public static final int vepub_edit_back_button=0x7f080df1;
        public static final int vepub_edit_back_button_n=0x7f080df2;
        public static final int vepub_edit_back_button_p=0x7f080df3;
        public static final int vepub_edit_cursor_drawable=0x7f080df4;
        public static final int vepub_edit_duration_bg=0x7f080df5;
        public static final int vepub_edit_duration_bg_white=0x7f080df6;
        public static final int vepub_edit_hor_enabled=0x7f080df7;
        public static final int vepub_edit_hor_n=0x7f080df8;
        /**
         * horizontal (0x7f080df9) comes after hor_enabled and hor_n because '_' (0x5f) sorts
         * before 'i' (0x69).
         */
        public static final int vepub_edit_horizontal=0x7f080df9;
        public static final int vepub_edit_intercept_fullscreen=0x7f080dfa;
        public static final int vepub_edit_intercept_fullscreen_n=0x7f080dfb;
        public static final int vepub_edit_intercept_fullscreen_p=0x7f080dfc;
        /**
         * intercept_revert and its variants take 0x7f080dfd to 0x7f080dff, after the fullscreen
         * triple because 'f' sorts before 'r'.
         */
        public static final int vepub_edit_intercept_revert=0x7f080dfd;
        public static final int vepub_edit_intercept_revert_n=0x7f080dfe;
        public static final int vepub_edit_intercept_revert_p=0x7f080dff;
        public static final int vepub_edit_item_image=0x7f080e00;
        /**
         * Highest value in the class: 0x7f080e01 is 2131234305 in decimal, 353 above the first
         * entry, which matches 354 fields with no gaps.
         */
        public static final int vepub_edit_item_text=0x7f080e01;
}
