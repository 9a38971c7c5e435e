/*
 * Maps each drawable resource name under the prefixes vecamera_, vecommon_, velite_ and
 * veliteuisdk_ to the int identifier that Android resource calls such as Resources.getDrawable
 * take. Every member is a public static final int set from a literal, so the class holds no
 * mutable state and needs no call order; code reads a field and passes the number on. All 346
 * values share the upper half 0x7f08 and rise by one from 0x7f08095a to 0x7f080ab3 in the sorted
 * order of the field names, so no two names share a number.
 */
package com.altavan.akasodv;

/**
 * The '$' is part of this top-level class's own simple name, so source code refers to it as
 * R$drawable. That string is also the binary name a nested class drawable inside a class R would
 * get, so the two cannot both exist in this package. Declaring it final stops subclassing. With no
 * declared constructor, javac adds a default one, though every member is static and nothing here
 * needs an instance.
 */
public final class R$drawable {
    
    /**
     * A static final int set from a literal is a compile-time constant, so javac copies the number
     * into each class that reads it rather than reading this field at run time. A caller compiled
     * against an older value keeps that value until it is recompiled, and any of these fields may
     * serve as a switch case label. Worked number: 0x7f08095a is 0x7f080000 (2131230720) plus
     * 0x095a (2394), giving 2131233114. Because the top byte 0x7f is below 0x80, the int stays
     * positive.
     */
    public static final int vecamera_beauty_mouth_lower_n = 0x7f08095a;
    
    /**
     * Android packs a resource identifier as a package byte, a type byte and a 16-bit entry index.
     * Only the entry half changes in this class: 0x095b here, one above the previous field. The
     * step of one holds throughout, since 0x0ab3 − 0x095a + 1 = 346, which matches the number of
     * fields.
     */
    public static final int vecamera_beauty_mouth_lower_p = 0x7f08095b;
    
    /**
     * A name sorts before its longer forms, so mouth_upper (0x095c) comes before mouth_upper_n
     * (0x095d) and mouth_upper_p (0x095e). Suffixes are kept exactly as spelled, because a lookup
     * by name must match the field name character for character.
     */
    public static final int vecamera_beauty_mouth_upper = 0x7f08095c;
    
    public static final int vecamera_beauty_mouth_upper_n = 0x7f08095d;
    
    public static final int vecamera_beauty_mouth_upper_p = 0x7f08095e;
    
    public static final int vecamera_beauty_mouth_width = 0x7f08095f;
    
    public static final int vecamera_beauty_mouth_width_n = 0x7f080960;
    
    public static final int vecamera_beauty_mouth_width_p = 0x7f080961;
    
    /**
     * Values follow a character-by-character comparison of the whole name: nose_ sorts after
     * mouth_ because 'n' > 'm'. Inserting a name anywhere in this sequence therefore lands between
     * existing neighbours rather than at the end.
     */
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
    
    public static final int vecamera_beauty_shape_p = 0x7f08096d;
    
    public static final int vecamera_beauty_smile = 0x7f08096e;
    
    public static final int vecamera_beauty_smile_n = 0x7f08096f;
    
    public static final int vecamera_beauty_smile_p = 0x7f080970;
    
    /**
     * The base name, _n and _p forms take three consecutive numbers here (0x0971, 0x0972, 0x0973),
     * because no other name sorts between them.
     */
    public static final int vecamera_beauty_switch_faces = 0x7f080971;
    
    public static final int vecamera_beauty_switch_faces_n = 0x7f080972;
    
    public static final int vecamera_beauty_switch_faces_p = 0x7f080973;
    
    public static final int vecamera_beauty_whitening = 0x7f080974;
    
    public static final int vecamera_beauty_whitening_n = 0x7f080975;
    
    public static final int vecamera_beauty_whitening_p = 0x7f080976;
    
    /**
     * bg_local_music comes after the beauty_ names because 'g' > 'e' in the second letter after
     * "b", not because of any grouping in the code.
     */
    public static final int vecamera_bg_local_music = 0x7f080977;
    
    public static final int vecamera_bg_select_music = 0x7f080978;
    
    /**
     * left sorts before right, giving 0x0979 and 0x097a; both share the select_music prefix with
     * the field above at 0x0978.
     */
    public static final int vecamera_bg_select_music_left = 0x7f080979;
    
    public static final int vecamera_bg_select_music_right = 0x7f08097a;
    
    public static final int vecamera_bg_text_color = 0x7f08097b;
    
    public static final int vecamera_close = 0x7f08097c;
    
    public static final int vecamera_complete = 0x7f08097d;
    
    public static final int vecamera_config_rg_bg = 0x7f08097e;
    
    public static final int vecamera_config_sbar_text_bg = 0x7f08097f;
    
    public static final int vecamera_config_sbar_thumb_p = 0x7f080980;
    
    public static final int vecamera_default_cover = 0x7f080981;
    
    public static final int vecamera_delay_sure_bg = 0x7f080982;
    
    public static final int vecamera_dialog_bg = 0x7f080983;
    
    public static final int vecamera_dialog_trans = 0x7f080984;
    
    public static final int vecamera_diff = 0x7f080985;
    
    public static final int vecamera_down_btn = 0x7f080986;
    
    public static final int vecamera_download = 0x7f080987;
    
    public static final int vecamera_edit_back_button = 0x7f080988;
    
    public static final int vecamera_edit_back_button_n = 0x7f080989;
    
    public static final int vecamera_edit_back_button_p = 0x7f08098a;
    
    public static final int vecamera_edit_menu_color = 0x7f08098b;
    
    public static final int vecamera_edit_music_pause = 0x7f08098c;
    
    public static final int vecamera_edit_music_play = 0x7f08098d;
    
    public static final int vecamera_edit_music_seekbar_thumbs = 0x7f08098e;
    
    public static final int vecamera_edit_partedit = 0x7f08098f;
    
    public static final int vecamera_edit_partedit_n = 0x7f080990;
    
    public static final int vecamera_edit_partedit_p = 0x7f080991;
    
    public static final int vecamera_exposure_n = 0x7f080992;
    
    public static final int vecamera_exposure_p = 0x7f080993;
    
    /**
     * Each of the 13 filter_ settings from brightness to vignette takes three adjacent numbers:
     * the base name, then _n, then _p. For example, brightness is 0x0994, 0x0995 and 0x0996. The
     * span 0x0994 to 0x09ba holds 0x27 = 39 = 13 × 3 entries. The pattern "base + 1 equals _n"
     * holds in this group only because no other name sorts between them; other groups in this
     * class break it.
     */
    public static final int vecamera_filter_brightness = 0x7f080994;
    
    public static final int vecamera_filter_brightness_n = 0x7f080995;
    
    public static final int vecamera_filter_brightness_p = 0x7f080996;
    
    public static final int vecamera_filter_contrast = 0x7f080997;
    
    public static final int vecamera_filter_contrast_n = 0x7f080998;
    
    public static final int vecamera_filter_contrast_p = 0x7f080999;
    
    public static final int vecamera_filter_exposure = 0x7f08099a;
    
    public static final int vecamera_filter_exposure_n = 0x7f08099b;
    
    public static final int vecamera_filter_exposure_p = 0x7f08099c;
    
    public static final int vecamera_filter_fade = 0x7f08099d;
    
    public static final int vecamera_filter_fade_n = 0x7f08099e;
    
    public static final int vecamera_filter_fade_p = 0x7f08099f;
    
    public static final int vecamera_filter_graininess = 0x7f0809a0;
    
    public static final int vecamera_filter_graininess_n = 0x7f0809a1;
    
    public static final int vecamera_filter_graininess_p = 0x7f0809a2;
    
    public static final int vecamera_filter_highlight = 0x7f0809a3;
    
    public static final int vecamera_filter_highlight_n = 0x7f0809a4;
    
    public static final int vecamera_filter_highlight_p = 0x7f0809a5;
    
    public static final int vecamera_filter_light_sensation = 0x7f0809a6;
    
    public static final int vecamera_filter_light_sensation_n = 0x7f0809a7;
    
    public static final int vecamera_filter_light_sensation_p = 0x7f0809a8;
    
    public static final int vecamera_filter_saturation = 0x7f0809a9;
    
    public static final int vecamera_filter_saturation_n = 0x7f0809aa;
    
    public static final int vecamera_filter_saturation_p = 0x7f0809ab;
    
    public static final int vecamera_filter_shadow = 0x7f0809ac;
    
    public static final int vecamera_filter_shadow_n = 0x7f0809ad;
    
    public static final int vecamera_filter_shadow_p = 0x7f0809ae;
    
    public static final int vecamera_filter_sharpen = 0x7f0809af;
    
    public static final int vecamera_filter_sharpen_n = 0x7f0809b0;
    
    public static final int vecamera_filter_sharpen_p = 0x7f0809b1;
    
    public static final int vecamera_filter_temperature = 0x7f0809b2;
    
    public static final int vecamera_filter_temperature_n = 0x7f0809b3;
    
    public static final int vecamera_filter_temperature_p = 0x7f0809b4;
    
    public static final int vecamera_filter_tint = 0x7f0809b5;
    
    public static final int vecamera_filter_tint_n = 0x7f0809b6;
    
    public static final int vecamera_filter_tint_p = 0x7f0809b7;
    
    public static final int vecamera_filter_vignette = 0x7f0809b8;
    
    public static final int vecamera_filter_vignette_n = 0x7f0809b9;
    
    public static final int vecamera_filter_vignette_p = 0x7f0809ba;
    
    /**
     * focus_lock_ follows filter_vignette_p because 'o' > 'i' at the second letter of the word.
     */
    public static final int vecamera_focus_lock_n = 0x7f0809bb;
    
    public static final int vecamera_focus_lock_p = 0x7f0809bc;
    
    public static final int vecamera_fragment_delay_bg = 0x7f0809bd;
    
    public static final int vecamera_gif_loading = 0x7f0809be;
    
    public static final int vecamera_ic_live_room_select_music = 0x7f0809bf;
    
    public static final int vecamera_ic_loading_gray = 0x7f0809c0;
    
    public static final int vecamera_ic_recorder_close = 0x7f0809c1;
    
    public static final int vecamera_ic_retry_gray = 0x7f0809c2;
    
    public static final int vecamera_ic_sbar_thumb = 0x7f0809c3;
    
    public static final int vecamera_iv_none_res = 0x7f0809c4;
    
    public static final int vecamera_loading = 0x7f0809c5;
    
    public static final int vecamera_local_music = 0x7f0809c6;
    
    public static final int vecamera_local_music_n = 0x7f0809c7;
    
    public static final int vecamera_local_music_p = 0x7f0809c8;
    
    public static final int vecamera_main_button_text_color = 0x7f0809c9;
    
    public static final int vecamera_menu_album = 0x7f0809ca;
    
    public static final int vecamera_menu_beautify = 0x7f0809cb;
    
    public static final int vecamera_menu_beautify_n = 0x7f0809cc;
    
    public static final int vecamera_menu_beautify_p = 0x7f0809cd;
    
    public static final int vecamera_menu_cancel = 0x7f0809ce;
    
    public static final int vecamera_menu_color = 0x7f0809cf;
    
    public static final int vecamera_menu_count_down = 0x7f0809d0;
    
    public static final int vecamera_menu_delete = 0x7f0809d1;
    
    public static final int vecamera_menu_filter = 0x7f0809d2;
    
    public static final int vecamera_menu_flash_lamp = 0x7f0809d3;
    
    public static final int vecamera_menu_flash_lamp_n = 0x7f0809d4;
    
    public static final int vecamera_menu_flash_lamp_p = 0x7f0809d5;
    
    public static final int vecamera_menu_flip = 0x7f0809d6;
    
    public static final int vecamera_menu_particle = 0x7f0809d7;
    
    public static final int vecamera_menu_proportion = 0x7f0809d8;
    
    /**
     * The proportion_0 group has three forms: the base name, _n and _un. _n sorts before _un
     * because 'n' < 'u', giving 0x09d9, 0x09da and 0x09db.
     */
    public static final int vecamera_menu_proportion_0 = 0x7f0809d9;
    
    public static final int vecamera_menu_proportion_0_n = 0x7f0809da;
    
    public static final int vecamera_menu_proportion_0_un = 0x7f0809db;
    
    public static final int vecamera_menu_proportion_1 = 0x7f0809dc;
    
    /**
     * proportion_169 (0x09dd) sorts before proportion_1_n (0x09e0) because the digit '6' (0x36) is
     * lower than '_' (0x5f). The _1 group is therefore split: the base is at 0x09dc, and its _n
     * and _un forms come after the whole 169 group.
     */
    public static final int vecamera_menu_proportion_169 = 0x7f0809dd;
    
    public static final int vecamera_menu_proportion_169_n = 0x7f0809de;
    
    public static final int vecamera_menu_proportion_169_un = 0x7f0809df;
    
    public static final int vecamera_menu_proportion_1_n = 0x7f0809e0;
    
    public static final int vecamera_menu_proportion_1_un = 0x7f0809e1;
    
    /**
     * The digit groups 34, 43 and 916 each take three adjacent numbers in the order base, _n, _un,
     * following digit-by-digit comparison ('3' < '4' < '9').
     */
    public static final int vecamera_menu_proportion_34 = 0x7f0809e2;
    
    public static final int vecamera_menu_proportion_34_n = 0x7f0809e3;
    
    public static final int vecamera_menu_proportion_34_un = 0x7f0809e4;
    
    public static final int vecamera_menu_proportion_43 = 0x7f0809e5;
    
    public static final int vecamera_menu_proportion_43_n = 0x7f0809e6;
    
    public static final int vecamera_menu_proportion_43_un = 0x7f0809e7;
    
    public static final int vecamera_menu_proportion_916 = 0x7f0809e8;
    
    public static final int vecamera_menu_proportion_916_n = 0x7f0809e9;
    
    public static final int vecamera_menu_proportion_916_un = 0x7f0809ea;
    
    public static final int vecamera_menu_speed = 0x7f0809eb;
    
    public static final int vecamera_menu_speed_n = 0x7f0809ec;
    
    public static final int vecamera_menu_speed_p = 0x7f0809ed;
    
    /**
     * The field name is used exactly as spelled; any reference or lookup by name must use this
     * spelling to reach 0x7f0809ee.
     */
    public static final int vecamera_menu_stting = 0x7f0809ee;
    
    public static final int vecamera_menu_template = 0x7f0809ef;
    
    public static final int vecamera_menu_text_color = 0x7f0809f0;
    
    /**
     * The wb base is 0x09f1, but its _n and _p forms are 0x09fe and 0x09ff. The wb_auto, wb_cloud,
     * wb_daylight and wb_fluorescent groups sort between them, since 'a', 'c', 'd' and 'f' all
     * come before 'n'. Code that derives a variant by adding 1 or 2 to a base value would land on
     * wb_auto and wb_auto_n here.
     */
    public static final int vecamera_menu_wb = 0x7f0809f1;
    
    public static final int vecamera_menu_wb_auto = 0x7f0809f2;
    
    public static final int vecamera_menu_wb_auto_n = 0x7f0809f3;
    
    public static final int vecamera_menu_wb_auto_p = 0x7f0809f4;
    
    public static final int vecamera_menu_wb_cloud = 0x7f0809f5;
    
    public static final int vecamera_menu_wb_cloud_n = 0x7f0809f6;
    
    public static final int vecamera_menu_wb_cloud_p = 0x7f0809f7;
    
    public static final int vecamera_menu_wb_daylight = 0x7f0809f8;
    
    public static final int vecamera_menu_wb_daylight_n = 0x7f0809f9;
    
    public static final int vecamera_menu_wb_daylight_p = 0x7f0809fa;
    
    public static final int vecamera_menu_wb_fluorescent = 0x7f0809fb;
    
    public static final int vecamera_menu_wb_fluorescent_n = 0x7f0809fc;
    
    public static final int vecamera_menu_wb_fluorescent_p = 0x7f0809fd;
    
    /**
     * wb_n sorts after every wb_fluorescent name and before wb_p, which in turn precedes wb_shade
     * because 'p' < 's'.
     */
    public static final int vecamera_menu_wb_n = 0x7f0809fe;
    
    public static final int vecamera_menu_wb_p = 0x7f0809ff;
    
    /**
     * The entry index carries from 0x09ff to 0x0a00 here. Only the low 16 bits change, so the
     * shared upper half 0x7f08 is untouched and the step is still exactly one.
     */
    public static final int vecamera_menu_wb_shade = 0x7f080a00;
    
    public static final int vecamera_menu_wb_shade_n = 0x7f080a01;
    
    public static final int vecamera_menu_wb_shade_p = 0x7f080a02;
    
    public static final int vecamera_menu_wb_twilight = 0x7f080a03;
    
    public static final int vecamera_menu_wb_twilight_n = 0x7f080a04;
    
    public static final int vecamera_menu_wb_twilight_p = 0x7f080a05;
    
    /**
     * warm_fluorescent sorts after twilight because 'w' > 't'; its three forms end the wb groups
     * at 0x0a08.
     */
    public static final int vecamera_menu_wb_warm_fluorescent = 0x7f080a06;
    
    public static final int vecamera_menu_wb_warm_fluorescent_n = 0x7f080a07;
    
    public static final int vecamera_menu_wb_warm_fluorescent_p = 0x7f080a08;
    
    public static final int vecamera_more_music_menu_bg = 0x7f080a09;
    
    public static final int vecamera_music = 0x7f080a0a;
    
    public static final int vecamera_music_icon = 0x7f080a0b;
    
    /**
     * The checkbox base and its _n and _p forms are adjacent (0x0a0c to 0x0a0e) because nothing
     * else sorts between "checkbox" and "checkbox_".
     */
    public static final int vecamera_music_library_checkbox = 0x7f080a0c;
    
    public static final int vecamera_music_library_checkbox_n = 0x7f080a0d;
    
    public static final int vecamera_music_library_checkbox_p = 0x7f080a0e;
    
    public static final int vecamera_music_lines = 0x7f080a0f;
    
    public static final int vecamera_none_n = 0x7f080a10;
    
    public static final int vecamera_none_p = 0x7f080a11;
    
    public static final int vecamera_open_menu = 0x7f080a12;
    
    public static final int vecamera_open_menu_n = 0x7f080a13;
    
    public static final int vecamera_open_menu_p = 0x7f080a14;
    
    public static final int vecamera_point = 0x7f080a15;
    
    public static final int vecamera_preview_toast_bg = 0x7f080a16;
    
    public static final int vecamera_prompt_point = 0x7f080a17;
    
    public static final int vecamera_proportion_pop_bg = 0x7f080a18;
    
    public static final int vecamera_rangseekbar_hint = 0x7f080a19;
    
    public static final int vecamera_rb_item_bg = 0x7f080a1a;
    
    public static final int vecamera_rb_item_delay_bg = 0x7f080a1b;
    
    public static final int vecamera_rb_item_delay_p = 0x7f080a1c;
    
    public static final int vecamera_rb_item_delay_text_color = 0x7f080a1d;
    
    /**
     * rb_item_n (0x0a1e) follows the rb_item_bg and rb_item_delay_ names because 'n' sorts after
     * both 'b' and 'd'. rb_item_text_color follows rb_item_p because 't' > 'p'.
     */
    public static final int vecamera_rb_item_n = 0x7f080a1e;
    
    public static final int vecamera_rb_item_p = 0x7f080a1f;
    
    public static final int vecamera_rb_item_text_color = 0x7f080a20;
    
    public static final int vecamera_record_photo = 0x7f080a21;
    
    public static final int vecamera_record_progress = 0x7f080a22;
    
    public static final int vecamera_record_start = 0x7f080a23;
    
    public static final int vecamera_record_stop = 0x7f080a24;
    
    /**
     * record_stop_pad immediately follows record_stop because the shorter name sorts first; the
     * two are distinct identifiers, 0x0a24 and 0x0a25.
     */
    public static final int vecamera_record_stop_pad = 0x7f080a25;
    
    public static final int vecamera_recorder_export = 0x7f080a26;
    
    public static final int vecamera_recorder_voice = 0x7f080a27;
    
    /**
     * recorder_voice_no comes right after recorder_voice; like every pair here, the two names map
     * to different numbers and are not interchangeable.
     */
    public static final int vecamera_recorder_voice_no = 0x7f080a28;
    
    public static final int vecamera_reset = 0x7f080a29;
    
    public static final int vecamera_reset_n = 0x7f080a2a;
    
    public static final int vecamera_reset_p = 0x7f080a2b;
    
    public static final int vecamera_rg_bg = 0x7f080a2c;
    
    public static final int vecamera_search = 0x7f080a2d;
    
    public static final int vecamera_selected_music = 0x7f080a2e;
    
    public static final int vecamera_selected_music_n = 0x7f080a2f;
    
    public static final int vecamera_selected_music_p = 0x7f080a30;
    
    public static final int vecamera_selector_radio_music_txcolor = 0x7f080a31;
    
    public static final int vecamera_shape_bg_button_red = 0x7f080a32;
    
    public static final int vecamera_shape_filter_name = 0x7f080a33;
    
    public static final int vecamera_shape_more_music_menu_bg_n = 0x7f080a34;
    
    public static final int vecamera_shape_more_music_menu_bg_selected = 0x7f080a35;
    
    public static final int vecamera_shape_music_library_additem_bg = 0x7f080a36;
    
    public static final int vecamera_share = 0x7f080a37;
    
    public static final int vecamera_sure = 0x7f080a38;
    
    public static final int vecamera_video_editor_progress = 0x7f080a39;
    
    public static final int vecamera_zoom_bg = 0x7f080a3a;
    
    /**
     * The only vecommon_ name falls between the vecamera_ and velite_ names, since "vecommon"
     * beats "vecamera" at 'o' > 'a' and loses to "velite" at 'c' < 'l'.
     */
    public static final int vecommon_cv_dialog_bg = 0x7f080a3b;
    
    public static final int velite_ae_btn_md5_bg = 0x7f080a3c;
    
    public static final int velite_ae_material_menu_bg = 0x7f080a3d;
    
    /**
     * The field name is used as spelled; it sorts before music_menu_bg because 'i' < 's' at the
     * third letter.
     */
    public static final int velite_ae_muisc_icon = 0x7f080a3e;
    
    public static final int velite_ae_music_menu_bg = 0x7f080a3f;
    
    public static final int velite_ae_rb_menu_drawablebottom = 0x7f080a40;
    
    public static final int velite_ae_rb_menu_drawablebottom_n = 0x7f080a41;
    
    public static final int velite_ae_rb_menu_drawablebottom_p = 0x7f080a42;
    
    public static final int velite_ae_rb_menu_textcolor = 0x7f080a43;
    
    /**
     * ar_ns_thumb follows all ae_ names because 'r' > 'e', and precedes audio_ because 'r' < 'u'.
     */
    public static final int velite_ar_ns_thumb = 0x7f080a44;
    
    public static final int velite_audio_notification_start = 0x7f080a45;
    
    public static final int velite_audio_notification_stop = 0x7f080a46;
    
    public static final int velite_beauty_export = 0x7f080a47;
    
    public static final int velite_beauty_menu = 0x7f080a48;
    
    public static final int velite_beauty_shape_bg_export = 0x7f080a49;
    
    public static final int velite_bg_btn_text_color = 0x7f080a4a;
    
    public static final int velite_bg_checked = 0x7f080a4b;
    
    public static final int velite_bg_like = 0x7f080a4c;
    
    public static final int velite_bg_local_music = 0x7f080a4d;
    
    public static final int velite_bg_style_local = 0x7f080a4e;
    
    public static final int velite_bottom_menu_sure_n = 0x7f080a4f;
    
    public static final int velite_cb_beats = 0x7f080a50;
    
    /**
     * after (0x0a51) sorts before ago (0x0a52) because 'f' < 'g' at the second letter.
     */
    public static final int velite_compress_after = 0x7f080a51;
    
    public static final int velite_compress_ago = 0x7f080a52;
    
    public static final int velite_compress_arrow = 0x7f080a53;
    
    public static final int velite_config_sbar_thumb = 0x7f080a54;
    
    /**
     * cover_edit and cover_edits are separate identifiers, 0x0a55 and 0x0a56, that differ by one
     * trailing letter; choosing the wrong one still compiles.
     */
    public static final int velite_cover_edit = 0x7f080a55;
    
    public static final int velite_cover_edits = 0x7f080a56;
    
    public static final int velite_down_btn = 0x7f080a57;
    
    public static final int velite_effect_adjust = 0x7f080a58;
    
    public static final int velite_gif_all_color = 0x7f080a59;
    
    public static final int velite_ic_and_color_bg = 0x7f080a5a;
    
    public static final int velite_ic_beats_n = 0x7f080a5b;
    
    public static final int velite_ic_beats_p = 0x7f080a5c;
    
    public static final int velite_ic_color_straw = 0x7f080a5d;
    
    public static final int velite_ic_color_straw_n = 0x7f080a5e;
    
    public static final int velite_ic_color_straw_p = 0x7f080a5f;
    
    public static final int velite_ic_color_swatches = 0x7f080a60;
    
    public static final int velite_ic_music_icon = 0x7f080a61;
    
    /**
     * The reset_ forms sort as enabled, n, reset ('e' < 'n' < 'r'), so here the base-plus-one
     * pattern does not map onto a suffix.
     */
    public static final int velite_ic_reset_enabled = 0x7f080a62;
    
    public static final int velite_ic_reset_n = 0x7f080a63;
    
    public static final int velite_ic_reset_reset = 0x7f080a64;
    
    public static final int velite_ic_retry_gray = 0x7f080a65;
    
    /**
     * The name is used exactly as spelled; the _p form follows at 0x0a67 with nothing between
     * them.
     */
    public static final int velite_ic_selectle_coloe_bubble = 0x7f080a66;
    
    public static final int velite_ic_selectle_coloe_bubble_p = 0x7f080a67;
    
    public static final int velite_local_music = 0x7f080a68;
    
    public static final int velite_local_music_n = 0x7f080a69;
    
    public static final int velite_local_music_p = 0x7f080a6a;
    
    public static final int velite_matting_gradient_bg = 0x7f080a6b;
    
    public static final int velite_matting_icon_bg = 0x7f080a6c;
    
    public static final int velite_matting_music_bg = 0x7f080a6d;
    
    public static final int velite_matting_music_menu_bg = 0x7f080a6e;
    
    public static final int velite_matting_music_menu_color = 0x7f080a6f;
    
    public static final int velite_matting_music_replace = 0x7f080a70;
    
    /**
     * matting_none_gray has only the _n form after it in this class, at 0x0a72, before
     * matting_style_local at 0x0a73.
     */
    public static final int velite_matting_none_gray = 0x7f080a71;
    
    public static final int velite_matting_none_gray_n = 0x7f080a72;
    
    public static final int velite_matting_style_local = 0x7f080a73;
    
    public static final int velite_media_duration_shape_bg = 0x7f080a74;
    
    public static final int velite_music = 0x7f080a75;
    
    public static final int velite_music_cancel = 0x7f080a76;
    
    public static final int velite_music_enabled = 0x7f080a77;
    
    public static final int velite_music_library_item_bg = 0x7f080a78;
    
    public static final int velite_music_lines = 0x7f080a79;
    
    public static final int velite_music_n = 0x7f080a7a;
    
    public static final int velite_none_gray = 0x7f080a7b;
    
    public static final int velite_ns_bar_thumb = 0x7f080a7c;
    
    public static final int velite_particle = 0x7f080a7d;
    
    public static final int velite_rb_intercept_bg = 0x7f080a7e;
    
    public static final int velite_recorder_beauty = 0x7f080a7f;
    
    public static final int velite_recorder_beauty_n = 0x7f080a80;
    
    public static final int velite_recorder_beauty_p = 0x7f080a81;
    
    public static final int velite_recorder_config = 0x7f080a82;
    
    public static final int velite_reverse_preview_bg = 0x7f080a83;
    
    public static final int velite_reverse_preview_draw_left = 0x7f080a84;
    
    public static final int velite_reverse_restore = 0x7f080a85;
    
    public static final int velite_search = 0x7f080a86;
    
    public static final int velite_search_bg = 0x7f080a87;
    
    /**
     * search_bg_w (0x0a88) and search_w_bg (0x0a8a) contain the same words in a different order.
     * They are separate identifiers with search_text_clear sorted between them, so the two names
     * must not be swapped.
     */
    public static final int velite_search_bg_w = 0x7f080a88;
    
    public static final int velite_search_text_clear = 0x7f080a89;
    
    public static final int velite_search_w_bg = 0x7f080a8a;
    
    public static final int velite_selected_music = 0x7f080a8b;
    
    public static final int velite_selected_music_n = 0x7f080a8c;
    
    public static final int velite_selected_music_p = 0x7f080a8d;
    
    public static final int velite_shape_bg_adjust = 0x7f080a8e;
    
    public static final int velite_shape_reverse_preview_bg = 0x7f080a8f;
    
    /**
     * The shape_reverse_preview_bg group again takes three adjacent numbers, 0x0a8f to 0x0a91.
     */
    public static final int velite_shape_reverse_preview_bg_n = 0x7f080a90;
    
    public static final int velite_shape_reverse_preview_bg_p = 0x7f080a91;
    
    public static final int velite_sort_template_item_text_color = 0x7f080a92;
    
    public static final int velite_sure = 0x7f080a93;
    
    public static final int velite_tab_indicator = 0x7f080a94;
    
    public static final int velite_template_btn_bg = 0x7f080a95;
    
    public static final int velite_template_sort_item_drawable_bg = 0x7f080a96;
    
    public static final int velite_template_tab_edit = 0x7f080a97;
    
    public static final int velite_template_tab_edit_n = 0x7f080a98;
    
    public static final int velite_template_tab_edit_p = 0x7f080a99;
    
    public static final int velite_template_tab_music = 0x7f080a9a;
    
    public static final int velite_template_tab_music_n = 0x7f080a9b;
    
    public static final int velite_template_tab_music_p = 0x7f080a9c;
    
    public static final int velite_template_tab_text = 0x7f080a9d;
    
    /**
     * tab_text_color (0x0a9e) sorts between tab_text (0x0a9d) and tab_text_n (0x0a9f) because 'c'
     * < 'n'. In this group, base + 1 is the color entry, not _n.
     */
    public static final int velite_template_tab_text_color = 0x7f080a9e;
    
    public static final int velite_template_tab_text_n = 0x7f080a9f;
    
    public static final int velite_template_tab_text_p = 0x7f080aa0;
    
    public static final int velite_template_text_bg = 0x7f080aa1;
    
    /**
     * text_bg_color follows text_bg because the shorter name sorts first; text_anim_ names then
     * sort after template_ because 'x' > 'm' at the third letter.
     */
    public static final int velite_template_text_bg_color = 0x7f080aa2;
    
    public static final int velite_text_anim_sort_item_bg_color = 0x7f080aa3;
    
    public static final int velite_up_page = 0x7f080aa4;
    
    /**
     * All veliteuisdk_ names follow all velite_ names because 'u' (0x75) sorts after '_' (0x5f) at
     * the seventh character.
     */
    public static final int veliteuisdk_add_item_text_color = 0x7f080aa5;
    
    public static final int veliteuisdk_add_item_transition = 0x7f080aa6;
    
    public static final int veliteuisdk_add_white_dark = 0x7f080aa7;
    
    public static final int veliteuisdk_addmenu_addimage = 0x7f080aa8;
    
    /**
     * Variants here end in _normal and _press rather than _n and _p. They sort after the base
     * name, giving 0x0aa8, 0x0aa9 and 0x0aaa, and the same layout repeats for addtext and
     * addvideo.
     */
    public static final int veliteuisdk_addmenu_addimage_normal = 0x7f080aa9;
    
    public static final int veliteuisdk_addmenu_addimage_press = 0x7f080aaa;
    
    public static final int veliteuisdk_addmenu_addtext = 0x7f080aab;
    
    public static final int veliteuisdk_addmenu_addtext_normal = 0x7f080aac;
    
    public static final int veliteuisdk_addmenu_addtext_press = 0x7f080aad;
    
    public static final int veliteuisdk_addmenu_addvideo = 0x7f080aae;
    
    public static final int veliteuisdk_addmenu_addvideo_normal = 0x7f080aaf;
    
    public static final int veliteuisdk_addmenu_addvideo_press = 0x7f080ab0;
    
    public static final int veliteuisdk_addmenu_transition = 0x7f080ab1;
    
    /**
     * transition_enabled falls between the transition base (0x0ab1) and transition_normal (0x0ab3)
     * because 'e' < 'n'. The last value in the class is 0x7f080ab3, which is 2131233459.
     */
    public static final int veliteuisdk_addmenu_transition_enabled = 0x7f080ab2;
    
    public static final int veliteuisdk_addmenu_transition_normal = 0x7f080ab3;
}
