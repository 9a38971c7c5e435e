/*
 * Holds compile-time int constants that identify drawable resources, one public static final field
 * per image, with no methods and no mutable state. Android resource calls such as
 * Resources.getDrawable(int) or View.setBackgroundResource(int) take ids like these and resolve
 * them to the matching image at run time. The 370 fields run from entry 0x0dfa to entry 0x0f6b
 * with no gaps, rising by one per declaration. Names sharing a stem, such as a base name and its
 * _n or _p forms, therefore sit next to each other.
 */
package com.altavan.akasodv.clip;

/**
 * Drawable resource IDs as int constants for the com.altavan.akasodv.clip package. Each value
 * follows the Android resource ID layout 0xPPTTEEEE: a package byte, a type byte and a 16-bit
 * entry index. For example, 0x7f080dfa splits into package 0x7f, type 0x08 and entry 0x0dfa, which
 * is 3578. Every value here shares the 0x7f08 prefix, so only the low 16 bits tell them apart.
 */
public final class R$drawable {
        /**
         * Debuggers and logs usually print these ids in decimal. 0x7f080000 is 127 * 16777216 + 8
         * * 65536 = 2131230720, and adding entry 3578 gives 2131234298 for this first field. The
         * package byte 0x7f keeps the sign bit clear, so every value here is a positive int.
         */
        public static final int vepub_edit_intercept_fullscreen=0x7f080dfa;
        public static final int vepub_edit_intercept_fullscreen_n=0x7f080dfb;
        public static final int vepub_edit_intercept_fullscreen_p=0x7f080dfc;
        /**
         * An entry index can be found from a field's position in the list: it is 0x0dfa plus the
         * count of fields declared before it. revert has three fields ahead of it, so 0x0dfa + 3 =
         * 0x0dfd.
         */
        public static final int vepub_edit_intercept_revert=0x7f080dfd;
        public static final int vepub_edit_intercept_revert_n=0x7f080dfe;
        public static final int vepub_edit_intercept_revert_p=0x7f080dff;
        /**
         * The step from 0x0dff to 0x0e00 is an ordinary hex carry inside the 16-bit entry field.
         * The 0x7f08 prefix stays the same because no entry here comes near 0xffff.
         */
        public static final int vepub_edit_item_image=0x7f080e00;
        public static final int vepub_edit_item_text=0x7f080e01;
        public static final int vepub_edit_item_video=0x7f080e02;
        public static final int vepub_edit_mask=0x7f080e03;
        /**
         * Each field is a static final int initialised with a literal, so Java treats it as a
         * constant expression and copies the value into every class that reads it at compile time.
         * If a value here changes, classes compiled against the old value keep using it until they
         * are recompiled.
         */
        public static final int vepub_edit_mengban=0x7f080e04;
        public static final int vepub_edit_menu_color=0x7f080e05;
        public static final int vepub_edit_menu_color_noy=0x7f080e06;
        public static final int vepub_edit_music_arrow_n=0x7f080e07;
        public static final int vepub_edit_music_icon=0x7f080e08;
        public static final int vepub_edit_music_pause=0x7f080e09;
        public static final int vepub_edit_music_play=0x7f080e0a;
        public static final int vepub_edit_music_seekbar_thumb=0x7f080e0b;
        public static final int vepub_edit_none_n=0x7f080e0c;
        public static final int vepub_edit_none_p=0x7f080e0d;
        /**
         * rb_audio, rb_audio_n and rb_audio_p take three adjacent entries, 0x0e0e to 0x0e10.
         * Adding a name that sorts before them moves all three up together, so stored numeric ids
         * stop matching while references by field name still compile to the right value.
         */
        public static final int vepub_edit_rb_audio=0x7f080e0e;
        public static final int vepub_edit_rb_audio_n=0x7f080e0f;
        public static final int vepub_edit_rb_audio_p=0x7f080e10;
        public static final int vepub_edit_rotate=0x7f080e11;
        public static final int vepub_edit_rotate_enabled=0x7f080e12;
        public static final int vepub_edit_rotate_n=0x7f080e13;
        public static final int vepub_edit_text_color=0x7f080e14;
        public static final int vepub_edit_text_music_del=0x7f080e15;
        public static final int vepub_edit_theme=0x7f080e16;
        public static final int vepub_edit_ver_enabled=0x7f080e17;
        public static final int vepub_edit_ver_n=0x7f080e18;
        public static final int vepub_edit_vertical=0x7f080e19;
        public static final int vepub_effect_time_repeat=0x7f080e1a;
        public static final int vepub_effect_time_selected=0x7f080e1b;
        public static final int vepub_effect_time_slow=0x7f080e1c;
        public static final int vepub_extract_sound_format=0x7f080e1d;
        public static final int vepub_extract_sound_format_n=0x7f080e1e;
        public static final int vepub_extract_sound_format_p=0x7f080e1f;
        /**
         * The filter_ names fill one contiguous run from 0x0e20 to 0x0e50. That is 0x50 - 0x20 + 1
         * = 49 entries, ending with vignette_p before finish_scan follows.
         */
        public static final int vepub_filter_brightness=0x7f080e20;
        public static final int vepub_filter_brightness_n=0x7f080e21;
        public static final int vepub_filter_brightness_p=0x7f080e22;
        public static final int vepub_filter_contrast=0x7f080e23;
        public static final int vepub_filter_contrast_n=0x7f080e24;
        public static final int vepub_filter_contrast_p=0x7f080e25;
        /**
         * curve has only _n and _p entries and no base entry, and hsl below has the same pair.
         * Groups in this run hold two or three ids, so walking from a base id by fixed offsets
         * would land on a neighbouring stem for these two.
         */
        public static final int vepub_filter_curve_n=0x7f080e26;
        public static final int vepub_filter_curve_p=0x7f080e27;
        public static final int vepub_filter_exposure=0x7f080e28;
        public static final int vepub_filter_exposure_n=0x7f080e29;
        public static final int vepub_filter_exposure_p=0x7f080e2a;
        public static final int vepub_filter_fade=0x7f080e2b;
        public static final int vepub_filter_fade_n=0x7f080e2c;
        public static final int vepub_filter_fade_p=0x7f080e2d;
        public static final int vepub_filter_graininess=0x7f080e2e;
        public static final int vepub_filter_graininess_n=0x7f080e2f;
        public static final int vepub_filter_graininess_p=0x7f080e30;
        public static final int vepub_filter_highlight=0x7f080e31;
        public static final int vepub_filter_highlight_n=0x7f080e32;
        public static final int vepub_filter_highlight_p=0x7f080e33;
        public static final int vepub_filter_hsl_n=0x7f080e34;
        public static final int vepub_filter_hsl_p=0x7f080e35;
        public static final int vepub_filter_light_sensation=0x7f080e36;
        public static final int vepub_filter_light_sensation_n=0x7f080e37;
        public static final int vepub_filter_light_sensation_p=0x7f080e38;
        public static final int vepub_filter_saturation=0x7f080e39;
        public static final int vepub_filter_saturation_n=0x7f080e3a;
        public static final int vepub_filter_saturation_p=0x7f080e3b;
        public static final int vepub_filter_shadow=0x7f080e3c;
        public static final int vepub_filter_shadow_n=0x7f080e3d;
        public static final int vepub_filter_shadow_p=0x7f080e3e;
        public static final int vepub_filter_sharpen=0x7f080e3f;
        public static final int vepub_filter_sharpen_n=0x7f080e40;
        public static final int vepub_filter_sharpen_p=0x7f080e41;
        public static final int vepub_filter_temperature=0x7f080e42;
        public static final int vepub_filter_temperature_n=0x7f080e43;
        public static final int vepub_filter_temperature_p=0x7f080e44;
        public static final int vepub_filter_tint=0x7f080e45;
        public static final int vepub_filter_tint_n=0x7f080e46;
        public static final int vepub_filter_tint_p=0x7f080e47;
        /**
         * The tone_highlight, tone_separation and tone_shadow stems each hold an _n and _p pair,
         * six ids from 0x0e48 to 0x0e4d. None of them has a base entry, so a lookup by the bare
         * tone name finds no field.
         */
        public static final int vepub_filter_tone_highlight_n=0x7f080e48;
        public static final int vepub_filter_tone_highlight_p=0x7f080e49;
        public static final int vepub_filter_tone_separation_n=0x7f080e4a;
        public static final int vepub_filter_tone_separation_p=0x7f080e4b;
        public static final int vepub_filter_tone_shadow_n=0x7f080e4c;
        public static final int vepub_filter_tone_shadow_p=0x7f080e4d;
        public static final int vepub_filter_vignette=0x7f080e4e;
        public static final int vepub_filter_vignette_n=0x7f080e4f;
        public static final int vepub_filter_vignette_p=0x7f080e50;
        public static final int vepub_finish_scan=0x7f080e51;
        public static final int vepub_flip_type_horizontal_new=0x7f080e52;
        public static final int vepub_flip_type_vertical_new=0x7f080e53;
        public static final int vepub_format_text_bg_orange=0x7f080e54;
        public static final int vepub_format_text_bg_transparent=0x7f080e55;
        /**
         * The double underscore in vepub_fu_blue_rb__color is part of the identifier. A reference
         * spelled with one underscore names no field in this class and fails to compile.
         */
        public static final int vepub_fu_blue_rb__color=0x7f080e56;
        public static final int vepub_gallery_image_failed=0x7f080e57;
        public static final int vepub_gallery_video_failed=0x7f080e58;
        public static final int vepub_gif_del=0x7f080e59;
        public static final int vepub_gradient20_anchor_bg=0x7f080e5a;
        public static final int vepub_green=0x7f080e5b;
        public static final int vepub_hori_progress_dialog_cancel=0x7f080e5c;
        public static final int vepub_hori_progress_dialog_cancel_n=0x7f080e5d;
        public static final int vepub_hori_progress_dialog_cancel_p=0x7f080e5e;
        public static final int vepub_horizontal_progress_bg=0x7f080e5f;
        /**
         * The vepub_ic_ names form the largest run here. It goes from add_music at 0x0e60 to
         * watermark_n at 0x0f47, which is 0xf47 - 0xe60 + 1 = 232 consecutive entries.
         */
        public static final int vepub_ic_add_music=0x7f080e60;
        public static final int vepub_ic_adjust=0x7f080e61;
        public static final int vepub_ic_adjust_enabled=0x7f080e62;
        public static final int vepub_ic_adjust_n=0x7f080e63;
        public static final int vepub_ic_align_center=0x7f080e64;
        public static final int vepub_ic_align_down=0x7f080e65;
        public static final int vepub_ic_align_left=0x7f080e66;
        public static final int vepub_ic_align_middle=0x7f080e67;
        public static final int vepub_ic_align_right=0x7f080e68;
        public static final int vepub_ic_align_up=0x7f080e69;
        public static final int vepub_ic_alpha=0x7f080e6a;
        public static final int vepub_ic_alpha_enabled=0x7f080e6b;
        public static final int vepub_ic_alpha_n=0x7f080e6c;
        public static final int vepub_ic_anim=0x7f080e6d;
        public static final int vepub_ic_anim_enabled=0x7f080e6e;
        public static final int vepub_ic_anim_n=0x7f080e6f;
        public static final int vepub_ic_arrow_down=0x7f080e70;
        public static final int vepub_ic_arrow_down2=0x7f080e71;
        public static final int vepub_ic_arrow_right=0x7f080e72;
        public static final int vepub_ic_arrow_up=0x7f080e73;
        public static final int vepub_ic_beauty=0x7f080e74;
        public static final int vepub_ic_beauty_enabled=0x7f080e75;
        public static final int vepub_ic_beauty_n=0x7f080e76;
        public static final int vepub_ic_bold=0x7f080e77;
        public static final int vepub_ic_bold_n=0x7f080e78;
        public static final int vepub_ic_bold_p=0x7f080e79;
        public static final int vepub_ic_cancel_level_2=0x7f080e7a;
        public static final int vepub_ic_canvas=0x7f080e7b;
        public static final int vepub_ic_canvas_enabled=0x7f080e7c;
        public static final int vepub_ic_canvas_n=0x7f080e7d;
        public static final int vepub_ic_copy=0x7f080e7e;
        public static final int vepub_ic_copy_enabled=0x7f080e7f;
        /**
         * copy_enableds, copy_ns and copys differ from copy_enabled, copy_n and copy only by a
         * trailing s. They hold different ids, 0x0e80 against 0x0e7f for the first pair. Picking
         * the wrong one still compiles but resolves to a different image.
         */
        public static final int vepub_ic_copy_enableds=0x7f080e80;
        public static final int vepub_ic_copy_n=0x7f080e81;
        public static final int vepub_ic_copy_ns=0x7f080e82;
        public static final int vepub_ic_copys=0x7f080e83;
        public static final int vepub_ic_cover=0x7f080e84;
        public static final int vepub_ic_cover_delete=0x7f080e85;
        public static final int vepub_ic_cover_edit=0x7f080e86;
        public static final int vepub_ic_cover_enabled=0x7f080e87;
        public static final int vepub_ic_cover_enableds=0x7f080e88;
        public static final int vepub_ic_cover_graffiti_n=0x7f080e89;
        public static final int vepub_ic_cover_n=0x7f080e8a;
        /**
         * cover_no, cover_no_n and cover_no_p sit beside cover_n and cover_ns. The matching prefix
         * makes a slip in autocomplete easy, and each of these names carries its own entry, from
         * 0x0e8a to 0x0e8e.
         */
        public static final int vepub_ic_cover_no=0x7f080e8b;
        public static final int vepub_ic_cover_no_n=0x7f080e8c;
        public static final int vepub_ic_cover_no_p=0x7f080e8d;
        public static final int vepub_ic_cover_ns=0x7f080e8e;
        public static final int vepub_ic_cover_photo=0x7f080e8f;
        public static final int vepub_ic_cover_photo_n=0x7f080e90;
        public static final int vepub_ic_cover_photo_p=0x7f080e91;
        public static final int vepub_ic_cover_replace=0x7f080e92;
        public static final int vepub_ic_cover_sticker_n=0x7f080e93;
        public static final int vepub_ic_cover_text=0x7f080e94;
        public static final int vepub_ic_cover_text_n=0x7f080e95;
        public static final int vepub_ic_cover_video=0x7f080e96;
        public static final int vepub_ic_cover_video_n=0x7f080e97;
        public static final int vepub_ic_cover_video_p=0x7f080e98;
        public static final int vepub_ic_crop=0x7f080e99;
        public static final int vepub_ic_crop_enabled=0x7f080e9a;
        public static final int vepub_ic_crop_n=0x7f080e9b;
        /**
         * crop_nn and crop_pp carry doubled suffixes alongside crop_n. Each is a separate entry,
         * 0x0e9c and 0x0e9d, not an alias of crop_n at 0x0e9b.
         */
        public static final int vepub_ic_crop_nn=0x7f080e9c;
        public static final int vepub_ic_crop_pp=0x7f080e9d;
        public static final int vepub_ic_curve_speed_edit=0x7f080e9e;
        public static final int vepub_ic_delete=0x7f080e9f;
        public static final int vepub_ic_delete_enabled=0x7f080ea0;
        public static final int vepub_ic_delete_n=0x7f080ea1;
        public static final int vepub_ic_diff=0x7f080ea2;
        public static final int vepub_ic_double_bar_left=0x7f080ea3;
        public static final int vepub_ic_double_bar_right=0x7f080ea4;
        public static final int vepub_ic_drag_ball=0x7f080ea5;
        public static final int vepub_ic_edit=0x7f080ea6;
        public static final int vepub_ic_edit_enabled=0x7f080ea7;
        public static final int vepub_ic_edit_horizontal=0x7f080ea8;
        public static final int vepub_ic_edit_horizontal_enabled=0x7f080ea9;
        public static final int vepub_ic_edit_horizontal_n=0x7f080eaa;
        public static final int vepub_ic_edit_n=0x7f080eab;
        public static final int vepub_ic_edit_rotate=0x7f080eac;
        public static final int vepub_ic_edit_rotate_enabled=0x7f080ead;
        public static final int vepub_ic_edit_rotate_n=0x7f080eae;
        public static final int vepub_ic_edit_vertical=0x7f080eaf;
        public static final int vepub_ic_edit_vertical_enabled=0x7f080eb0;
        public static final int vepub_ic_edit_vertical_n=0x7f080eb1;
        public static final int vepub_ic_effect=0x7f080eb2;
        public static final int vepub_ic_effect_enabled=0x7f080eb3;
        public static final int vepub_ic_effect_n=0x7f080eb4;
        public static final int vepub_ic_enable_mute=0x7f080eb5;
        public static final int vepub_ic_fast_end=0x7f080eb6;
        public static final int vepub_ic_fast_start=0x7f080eb7;
        public static final int vepub_ic_filter=0x7f080eb8;
        public static final int vepub_ic_filter_enabled=0x7f080eb9;
        public static final int vepub_ic_filter_n=0x7f080eba;
        public static final int vepub_ic_freeze=0x7f080ebb;
        public static final int vepub_ic_freeze_enabled=0x7f080ebc;
        public static final int vepub_ic_freeze_n=0x7f080ebd;
        public static final int vepub_ic_function=0x7f080ebe;
        public static final int vepub_ic_gallery_empty1=0x7f080ebf;
        public static final int vepub_ic_graffiti=0x7f080ec0;
        public static final int vepub_ic_graffiti_enabled=0x7f080ec1;
        public static final int vepub_ic_graffiti_n=0x7f080ec2;
        public static final int vepub_ic_identify_subtitles=0x7f080ec3;
        public static final int vepub_ic_identify_subtitles_enabled=0x7f080ec4;
        public static final int vepub_ic_identify_subtitles_n=0x7f080ec5;
        public static final int vepub_ic_italic=0x7f080ec6;
        public static final int vepub_ic_italic_n=0x7f080ec7;
        public static final int vepub_ic_italic_p=0x7f080ec8;
        public static final int vepub_ic_kadian=0x7f080ec9;
        public static final int vepub_ic_kadian_enabled=0x7f080eca;
        public static final int vepub_ic_kadian_n=0x7f080ecb;
        public static final int vepub_ic_loading=0x7f080ecc;
        public static final int vepub_ic_loading_eletric_fan=0x7f080ecd;
        public static final int vepub_ic_loading_error=0x7f080ece;
        public static final int vepub_ic_loading_leaf=0x7f080ecf;
        public static final int vepub_ic_local_music=0x7f080ed0;
        public static final int vepub_ic_local_music_enabled=0x7f080ed1;
        public static final int vepub_ic_local_music_n=0x7f080ed2;
        public static final int vepub_ic_love=0x7f080ed3;
        public static final int vepub_ic_more=0x7f080ed4;
        public static final int vepub_ic_mosaic=0x7f080ed5;
        public static final int vepub_ic_mosaic_enabled=0x7f080ed6;
        public static final int vepub_ic_mosaic_n=0x7f080ed7;
        public static final int vepub_ic_music=0x7f080ed8;
        public static final int vepub_ic_music_enabled=0x7f080ed9;
        public static final int vepub_ic_music_n=0x7f080eda;
        public static final int vepub_ic_mute_n=0x7f080edb;
        public static final int vepub_ic_picture_color_edit=0x7f080edc;
        public static final int vepub_ic_pip=0x7f080edd;
        public static final int vepub_ic_pip_cutout=0x7f080ede;
        public static final int vepub_ic_pip_cutout_enabled=0x7f080edf;
        public static final int vepub_ic_pip_cutout_n=0x7f080ee0;
        public static final int vepub_ic_pip_enabled=0x7f080ee1;
        public static final int vepub_ic_pip_mixed=0x7f080ee2;
        public static final int vepub_ic_pip_mixed_enabled=0x7f080ee3;
        public static final int vepub_ic_pip_mixed_n=0x7f080ee4;
        public static final int vepub_ic_pip_n=0x7f080ee5;
        public static final int vepub_ic_position=0x7f080ee6;
        public static final int vepub_ic_position_n=0x7f080ee7;
        public static final int vepub_ic_position_p=0x7f080ee8;
        public static final int vepub_ic_proportion=0x7f080ee9;
        /**
         * 16_9 comes before 1_1 in this list, which matches character-code order: '6' is 0x36 and
         * sorts below '_' at 0x5F. For each ratio stem the base, _n and _selected entries follow
         * one another, so 1_1 takes 0x0eed to 0x0eef.
         */
        public static final int vepub_ic_proportion_16_9=0x7f080eea;
        public static final int vepub_ic_proportion_16_9_n=0x7f080eeb;
        public static final int vepub_ic_proportion_16_9_selected=0x7f080eec;
        public static final int vepub_ic_proportion_1_1=0x7f080eed;
        public static final int vepub_ic_proportion_1_1_n=0x7f080eee;
        public static final int vepub_ic_proportion_1_1_selected=0x7f080eef;
        public static final int vepub_ic_proportion_3_4=0x7f080ef0;
        public static final int vepub_ic_proportion_3_4_n=0x7f080ef1;
        public static final int vepub_ic_proportion_3_4_selected=0x7f080ef2;
        public static final int vepub_ic_proportion_4_3=0x7f080ef3;
        public static final int vepub_ic_proportion_4_3_n=0x7f080ef4;
        public static final int vepub_ic_proportion_4_3_selected=0x7f080ef5;
        public static final int vepub_ic_proportion_9_16=0x7f080ef6;
        public static final int vepub_ic_proportion_9_16_n=0x7f080ef7;
        public static final int vepub_ic_proportion_9_16_selected=0x7f080ef8;
        /**
         * proportion_enabled and proportion_n come after all five ratio groups, not beside the
         * bare proportion entry at 0x0ee9. An id for a base name and an id for its _n form can
         * therefore be far apart, here 0x0ee9 and 0x0efa, 17 entries.
         */
        public static final int vepub_ic_proportion_enabled=0x7f080ef9;
        public static final int vepub_ic_proportion_n=0x7f080efa;
        public static final int vepub_ic_reduction=0x7f080efb;
        public static final int vepub_ic_reduction_enabled=0x7f080efc;
        public static final int vepub_ic_reduction_n=0x7f080efd;
        public static final int vepub_ic_replace=0x7f080efe;
        public static final int vepub_ic_replace_enabled=0x7f080eff;
        /**
         * The entry index crosses from 0x0eff to 0x0f00 here, which is 3840 in decimal (15 * 256).
         * The full id is 2131230720 + 3840 = 2131234560.
         */
        public static final int vepub_ic_replace_n=0x7f080f00;
        public static final int vepub_ic_reset_enabled=0x7f080f01;
        public static final int vepub_ic_reset_n=0x7f080f02;
        /**
         * reset_reset has no bare reset entry beside it. Only reset_enabled, reset_n and
         * reset_reset exist under this stem.
         */
        public static final int vepub_ic_reset_reset=0x7f080f03;
        public static final int vepub_ic_sbar_thumb=0x7f080f04;
        public static final int vepub_ic_sort=0x7f080f05;
        public static final int vepub_ic_sort_enabled=0x7f080f06;
        public static final int vepub_ic_sort_n=0x7f080f07;
        public static final int vepub_ic_sound_effects=0x7f080f08;
        public static final int vepub_ic_sound_effects_enabled=0x7f080f09;
        public static final int vepub_ic_sound_effects_n=0x7f080f0a;
        public static final int vepub_ic_speed=0x7f080f0b;
        public static final int vepub_ic_speed_enabled=0x7f080f0c;
        public static final int vepub_ic_speed_n=0x7f080f0d;
        public static final int vepub_ic_split=0x7f080f0e;
        public static final int vepub_ic_split_enabled=0x7f080f0f;
        public static final int vepub_ic_split_n=0x7f080f10;
        public static final int vepub_ic_star=0x7f080f11;
        public static final int vepub_ic_sticker=0x7f080f12;
        public static final int vepub_ic_sticker_enabled=0x7f080f13;
        public static final int vepub_ic_sticker_n=0x7f080f14;
        public static final int vepub_ic_symbol_add=0x7f080f15;
        public static final int vepub_ic_symbol_delete=0x7f080f16;
        public static final int vepub_ic_text=0x7f080f17;
        public static final int vepub_ic_text_align=0x7f080f18;
        public static final int vepub_ic_text_align_enabled=0x7f080f19;
        public static final int vepub_ic_text_align_n=0x7f080f1a;
        public static final int vepub_ic_text_anim=0x7f080f1b;
        public static final int vepub_ic_text_anim_enabled=0x7f080f1c;
        public static final int vepub_ic_text_anim_n=0x7f080f1d;
        public static final int vepub_ic_text_enabled=0x7f080f1e;
        public static final int vepub_ic_text_flower=0x7f080f1f;
        public static final int vepub_ic_text_flower_enabled=0x7f080f20;
        public static final int vepub_ic_text_flower_n=0x7f080f21;
        public static final int vepub_ic_text_image=0x7f080f22;
        public static final int vepub_ic_text_image_enabled=0x7f080f23;
        public static final int vepub_ic_text_image_n=0x7f080f24;
        public static final int vepub_ic_text_menu_style=0x7f080f25;
        public static final int vepub_ic_text_menu_style_enabled=0x7f080f26;
        public static final int vepub_ic_text_menu_style_n=0x7f080f27;
        public static final int vepub_ic_text_n=0x7f080f28;
        public static final int vepub_ic_text_style=0x7f080f29;
        public static final int vepub_ic_text_style_enabled=0x7f080f2a;
        public static final int vepub_ic_text_style_n=0x7f080f2b;
        public static final int vepub_ic_transition=0x7f080f2c;
        public static final int vepub_ic_transition_enabled=0x7f080f2d;
        public static final int vepub_ic_transition_n=0x7f080f2e;
        public static final int vepub_ic_unable_mute=0x7f080f2f;
        public static final int vepub_ic_underline=0x7f080f30;
        public static final int vepub_ic_underline_n=0x7f080f31;
        public static final int vepub_ic_underline_p=0x7f080f32;
        public static final int vepub_ic_undo=0x7f080f33;
        public static final int vepub_ic_undo_enabled=0x7f080f34;
        public static final int vepub_ic_undo_n=0x7f080f35;
        public static final int vepub_ic_upside_down=0x7f080f36;
        public static final int vepub_ic_upside_down_enabled=0x7f080f37;
        public static final int vepub_ic_upside_down_n=0x7f080f38;
        /**
         * uration_arrow is referenced exactly as spelled. Its entry 0x0f39 lies between
         * upside_down_n at 0x0f38 and voice_change at 0x0f3a.
         */
        public static final int vepub_ic_uration_arrow=0x7f080f39;
        public static final int vepub_ic_voice_change=0x7f080f3a;
        public static final int vepub_ic_voice_change_enabled=0x7f080f3b;
        public static final int vepub_ic_voice_change_n=0x7f080f3c;
        /**
         * voice_savelocal_nor and voice_savelocal_sel use _nor and _sel endings, not the _n and
         * _enabled endings of voice_change above. Code that builds a resource name from a stem
         * plus a fixed suffix finds no entry for this pair.
         */
        public static final int vepub_ic_voice_savelocal_nor=0x7f080f3d;
        public static final int vepub_ic_voice_savelocal_sel=0x7f080f3e;
        public static final int vepub_ic_volume=0x7f080f3f;
        public static final int vepub_ic_volume_enabled=0x7f080f40;
        public static final int vepub_ic_volume_n=0x7f080f41;
        public static final int vepub_ic_watermark=0x7f080f42;
        public static final int vepub_ic_watermark_delete=0x7f080f43;
        public static final int vepub_ic_watermark_delete_enabled=0x7f080f44;
        public static final int vepub_ic_watermark_delete_n=0x7f080f45;
        public static final int vepub_ic_watermark_enabled=0x7f080f46;
        public static final int vepub_ic_watermark_n=0x7f080f47;
        /**
         * icon_48_music follows the whole ic_ run because '_' (0x5F) sorts below 'o' (0x6F), so
         * every name starting ic_ sorts before names starting ico. Its entry is 0x0f48, one past
         * watermark_n.
         */
        public static final int vepub_icon_48_music=0x7f080f48;
        public static final int vepub_icon_add_text=0x7f080f49;
        public static final int vepub_intercept_button=0x7f080f4a;
        public static final int vepub_intercept_enabled=0x7f080f4b;
        public static final int vepub_intercept_n=0x7f080f4c;
        public static final int vepub_intercept_p=0x7f080f4d;
        public static final int vepub_inverse_select=0x7f080f4e;
        public static final int vepub_inverse_unselect=0x7f080f4f;
        public static final int vepub_item_edit_add_normal=0x7f080f50;
        /**
         * priview appears as spelled in both item_priview_delete and item_priview_num_bg.
         * References must match that spelling to resolve.
         */
        public static final int vepub_item_priview_delete=0x7f080f51;
        public static final int vepub_item_priview_num_bg=0x7f080f52;
        public static final int vepub_item_underline=0x7f080f53;
        /**
         * iving_cameramore_bar_bg1 keeps its spelling and trailing digit, and its entry 0x0f54
         * sits between item_underline and line_hand.
         */
        public static final int vepub_iving_cameramore_bar_bg1=0x7f080f54;
        public static final int vepub_line_hand=0x7f080f55;
        public static final int vepub_linear_gray_bg=0x7f080f56;
        public static final int vepub_living_beauty=0x7f080f57;
        public static final int vepub_living_beauty_n=0x7f080f58;
        public static final int vepub_living_beauty_p=0x7f080f59;
        /**
         * The base name is spelled waiting, but its two variants below are spelled watting_n and
         * watting_p. A reference to living_waiting_n names no field here and does not compile.
         */
        public static final int vepub_living_waiting=0x7f080f5a;
        public static final int vepub_living_watting_n=0x7f080f5b;
        public static final int vepub_living_watting_p=0x7f080f5c;
        /**
         * loading at 0x0f5d is a separate entry from ic_loading at 0x0ecc and from the loading_
         * names that follow. These are different ids, so swapping them changes which image
         * resolves.
         */
        public static final int vepub_loading=0x7f080f5d;
        public static final int vepub_loading_scan_img=0x7f080f5e;
        public static final int vepub_loading_waiting_progress=0x7f080f5f;
        public static final int vepub_loading_waiting_progress_img=0x7f080f60;
        public static final int vepub_local_music=0x7f080f61;
        public static final int vepub_local_music_n=0x7f080f62;
        public static final int vepub_local_music_p=0x7f080f63;
        public static final int vepub_local_sticker=0x7f080f64;
        public static final int vepub_main_button_text_color=0x7f080f65;
        /**
         * The blackscreen_btn_back stem has four entries, not three: base, _n, _p and _un, running
         * from 0x0f66 to 0x0f69.
         */
        public static final int vepub_main_camera_blackscreen_btn_back=0x7f080f66;
        public static final int vepub_main_camera_blackscreen_btn_back_n=0x7f080f67;
        public static final int vepub_main_camera_blackscreen_btn_back_p=0x7f080f68;
        public static final int vepub_main_camera_blackscreen_btn_back_un=0x7f080f69;
        public static final int vepub_mask_circle=0x7f080f6a;
        /**
         * The last field ends the run at entry 0x0f6b, which is 3947 in decimal, for a full id of
         * 2131230720 + 3947 = 2131234667. From 3578 to 3947 inclusive is 370 values, one for each
         * field. The 16-bit entry field can hold indexes up to 0xffff.
         */
        public static final int vepub_mask_line=0x7f080f6b;
    }
