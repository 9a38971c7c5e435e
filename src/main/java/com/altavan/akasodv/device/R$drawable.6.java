/*
 * Holds one int id for each vepub_ drawable. Each id is a public static final compile-time
 * constant that other code reads by name, for example as an argument or as a switch case label.
 * The constants form one packed run. Names climb in character-code order, and each value is
 * exactly one more than the value above it, from 0x7f080e75 at the top to 0x7f080fd0 at the
 * bottom. That makes 348 constants spanning 347 steps, so there are no gaps and no two names share
 * a value. There are no methods and no mutable state; the class only supplies fixed numbers.
 */
package com.altavan.akasodv.device;

// Drawable resource id constants (the vepub_ images) from the generated resource table.
public final class R$drawable {
    /**
     * This is the first and lowest id in the run. Counting constants from zero here, constant k
     * holds 0x7f080e75 + k. For example, vepub_ic_love is constant 94, and 0x7f080e75 + 0x5E gives
     * its 0x7f080ed3. Java treats each of these fields as a constant variable and inlines its
     * value into every class that reads it. If a value changes here, classes compiled earlier keep
     * the old number until they are rebuilt.
     */
    public static final int vepub_ic_beauty_enabled=0x7f080e75;
    public static final int vepub_ic_beauty_n=0x7f080e76;
    public static final int vepub_ic_bold=0x7f080e77;
    public static final int vepub_ic_bold_n=0x7f080e78;
    public static final int vepub_ic_bold_p=0x7f080e79;
    /**
     * vepub_ic_cancel_level_2 stands alone, with no partner names around it, so not every base
     * name in the run comes as a set. Its id, 0x7f080e7a, follows vepub_ic_bold_p at 0x7f080e79
     * with no gap, which keeps the one-step rule intact.
     */
    public static final int vepub_ic_cancel_level_2=0x7f080e7a;
    public static final int vepub_ic_canvas=0x7f080e7b;
    public static final int vepub_ic_canvas_enabled=0x7f080e7c;
    public static final int vepub_ic_canvas_n=0x7f080e7d;
    /**
     * The five copy names run from 0x7f080e7e to 0x7f080e83. vepub_ic_copys comes after
     * vepub_ic_copy_ns because '_' (0x5F) sorts below 's' (0x73). The character-code order holds
     * even where it splits names that look alike.
     */
    public static final int vepub_ic_copy=0x7f080e7e;
    public static final int vepub_ic_copy_enabled=0x7f080e7f;
    public static final int vepub_ic_copy_enableds=0x7f080e80;
    public static final int vepub_ic_copy_n=0x7f080e81;
    public static final int vepub_ic_copy_ns=0x7f080e82;
    public static final int vepub_ic_copys=0x7f080e83;
    /**
     * The cover group has 21 constants, from 0x7f080e84 to 0x7f080e98, a span of 0x14 = 20 steps.
     * This confirms that no id is skipped inside the group.
     */
    public static final int vepub_ic_cover=0x7f080e84;
    public static final int vepub_ic_cover_delete=0x7f080e85;
    public static final int vepub_ic_cover_edit=0x7f080e86;
    public static final int vepub_ic_cover_enabled=0x7f080e87;
    public static final int vepub_ic_cover_enableds=0x7f080e88;
    public static final int vepub_ic_cover_graffiti_n=0x7f080e89;
    public static final int vepub_ic_cover_n=0x7f080e8a;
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
    /**
     * vepub_ic_crop_nn and vepub_ic_crop_pp follow vepub_ic_crop_n purely by character order.
     * Their ids are 0x7f080e9c and 0x7f080e9d, one step apart like every other neighbour.
     */
    public static final int vepub_ic_crop=0x7f080e99;
    public static final int vepub_ic_crop_enabled=0x7f080e9a;
    public static final int vepub_ic_crop_n=0x7f080e9b;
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
    /**
     * The horizontal edit names come before vepub_ic_edit_n, at 0x7f080eab, because 'h' sorts
     * below 'n'. A sorted listing therefore does not keep all the _n variants of one base name
     * together.
     */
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
    /**
     * vepub_ic_gallery_empty1 keeps its trailing digit as part of the name. It holds 0x7f080ebf,
     * which is 0x7f080e75 + 74, so it is constant 74 in the run.
     */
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
    /**
     * The three vepub_ic_kadian names occupy 0x7f080ec9 to 0x7f080ecb, like the other three-name
     * sets that pair a base name with _enabled and _n.
     */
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
    /**
     * The nine pip names span 0x7f080edd to 0x7f080ee5. vepub_ic_pip_enabled sits after the cutout
     * set because 'c' sorts below 'e'. vepub_ic_pip_n comes last, after the mixed set, because 'm'
     * sorts below 'n'.
     */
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
     * The 16_9 set comes before the 1_1 set because '6' (0x36) sorts below '_' (0x5F). So the
     * order follows character codes, not ratio size. vepub_ic_proportion_enabled then follows all
     * the digit names at 0x7f080ef9.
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
    public static final int vepub_ic_proportion_enabled=0x7f080ef9;
    public static final int vepub_ic_proportion_n=0x7f080efa;
    public static final int vepub_ic_reduction=0x7f080efb;
    public static final int vepub_ic_reduction_enabled=0x7f080efc;
    public static final int vepub_ic_reduction_n=0x7f080efd;
    public static final int vepub_ic_replace=0x7f080efe;
    public static final int vepub_ic_replace_enabled=0x7f080eff;
    public static final int vepub_ic_replace_n=0x7f080f00;
    /**
     * The reset set has no bare vepub_ic_reset name. It starts at _enabled, 0x7f080f01, and ends
     * with vepub_ic_reset_reset at 0x7f080f03.
     */
    public static final int vepub_ic_reset_enabled=0x7f080f01;
    public static final int vepub_ic_reset_n=0x7f080f02;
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
    /**
     * vepub_ic_star (0x7f080f11) comes before the sticker set because 'a' sorts below 'i'. The
     * sticker set then takes 0x7f080f12 to 0x7f080f14.
     */
    public static final int vepub_ic_star=0x7f080f11;
    public static final int vepub_ic_sticker=0x7f080f12;
    public static final int vepub_ic_sticker_enabled=0x7f080f13;
    public static final int vepub_ic_sticker_n=0x7f080f14;
    public static final int vepub_ic_symbol_add=0x7f080f15;
    public static final int vepub_ic_symbol_delete=0x7f080f16;
    /**
     * The text group is the largest here. It has 21 constants from 0x7f080f17 to 0x7f080f2b, a
     * span of 20 steps. vepub_ic_text_enabled lands after the anim set, and vepub_ic_text_n lands
     * after the menu_style set, both because of character order.
     */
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
     * vepub_ic_uration_arrow is used as it stands. Its id 0x7f080f39 is 0x7f080e75 + 196, which
     * matches its position as constant 196.
     */
    public static final int vepub_ic_uration_arrow=0x7f080f39;
    public static final int vepub_ic_voice_change=0x7f080f3a;
    public static final int vepub_ic_voice_change_enabled=0x7f080f3b;
    public static final int vepub_ic_voice_change_n=0x7f080f3c;
    /**
     * The nor and sel names are a pair at 0x7f080f3d and 0x7f080f3e, ordered because 'n' sorts
     * below 's'.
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
     * The vepub_icon_ names follow the whole vepub_ic_ block because '_' (0x5F) sorts below 'o'
     * (0x6F). That is why vepub_icon_48_music, at 0x7f080f48, comes right after
     * vepub_ic_watermark_n.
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
    public static final int vepub_item_priview_delete=0x7f080f51;
    public static final int vepub_item_priview_num_bg=0x7f080f52;
    public static final int vepub_item_underline=0x7f080f53;
    /**
     * vepub_iving_cameramore_bar_bg1 sorts after vepub_item_underline because 't' sorts below 'v'.
     * It holds 0x7f080f54.
     */
    public static final int vepub_iving_cameramore_bar_bg1=0x7f080f54;
    public static final int vepub_line_hand=0x7f080f55;
    public static final int vepub_linear_gray_bg=0x7f080f56;
    public static final int vepub_living_beauty=0x7f080f57;
    public static final int vepub_living_beauty_n=0x7f080f58;
    public static final int vepub_living_beauty_p=0x7f080f59;
    /**
     * vepub_living_waiting and the two vepub_living_watting names are separate entries. Sorting
     * 'i' below 't' puts the single waiting name first, at 0x7f080f5a.
     */
    public static final int vepub_living_waiting=0x7f080f5a;
    public static final int vepub_living_watting_n=0x7f080f5b;
    public static final int vepub_living_watting_p=0x7f080f5c;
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
     * The four blackscreen back-button names run from 0x7f080f66 to 0x7f080f69.
     * vepub_main_camera_blackscreen_btn_back_un comes last because 'u' sorts above 'p'.
     */
    public static final int vepub_main_camera_blackscreen_btn_back=0x7f080f66;
    public static final int vepub_main_camera_blackscreen_btn_back_n=0x7f080f67;
    public static final int vepub_main_camera_blackscreen_btn_back_p=0x7f080f68;
    public static final int vepub_main_camera_blackscreen_btn_back_un=0x7f080f69;
    /**
     * The six mask names use consecutive ids from 0x7f080f6a to 0x7f080f6f. A lookup from mask
     * kind to id could compute 0x7f080f6a + offset, but only while this run stays unbroken.
     */
    public static final int vepub_mask_circle=0x7f080f6a;
    public static final int vepub_mask_line=0x7f080f6b;
    public static final int vepub_mask_love=0x7f080f6c;
    public static final int vepub_mask_parallel=0x7f080f6d;
    public static final int vepub_mask_rectangle=0x7f080f6e;
    public static final int vepub_mask_star=0x7f080f6f;
    public static final int vepub_matting_lower=0x7f080f70;
    public static final int vepub_matting_upper=0x7f080f71;
    public static final int vepub_media_item_selected=0x7f080f72;
    public static final int vepub_media_list_shape_anim_bg=0x7f080f73;
    public static final int vepub_media_selected_rb_textcolor=0x7f080f74;
    public static final int vepub_mengban_n=0x7f080f75;
    public static final int vepub_mengban_p=0x7f080f76;
    public static final int vepub_menu_bg=0x7f080f77;
    public static final int vepub_menu_edit_hor_enabled=0x7f080f78;
    public static final int vepub_menu_edit_hor_n=0x7f080f79;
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
    /**
     * The yun names sort as yun_n, yun_old_n, yun_old_p, yun_p, because 'n' < 'o' < 'p'. Their ids
     * climb from 0x7f080f9d to 0x7f080fa0 in that same order.
     */
    public static final int vepub_music_yun_n=0x7f080f9d;
    public static final int vepub_music_yun_old_n=0x7f080f9e;
    public static final int vepub_music_yun_old_p=0x7f080f9f;
    public static final int vepub_music_yun_p=0x7f080fa0;
    public static final int vepub_mv_ed=0x7f080fa1;
    public static final int vepub_mv_n=0x7f080fa2;
    /**
     * The five none names take 0x7f080fa3 to 0x7f080fa7. No two constants share a value, so any of
     * these can serve as a distinct switch case label.
     */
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
    /**
     * The popup names come after vepub_pop_text_black_gray because '_' (0x5F) sorts below 'u'
     * (0x75). The popup set starts at 0x7f080fb5.
     */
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
    /**
     * vepub_public_editor_backgroup keeps its spelling as written. It holds 0x7f080fca, which is
     * constant 341 of the run.
     */
    public static final int vepub_public_editor_backgroup=0x7f080fca;
    public static final int vepub_public_menu_cancel=0x7f080fcb;
    public static final int vepub_public_menu_cancel_n=0x7f080fcc;
    public static final int vepub_public_menu_cancel_p=0x7f080fcd;
    public static final int vepub_public_menu_sure=0x7f080fce;
    public static final int vepub_public_menu_sure_n=0x7f080fcf;
    /**
     * This is the last and highest id in the run, 0x7f080fd0, which is 0x7f080e75 + 347. Because
     * the run is packed, a new name sorted into the middle would break either the one-step rule or
     * the values of every later constant.
     */
    public static final int vepub_public_menu_sure_p=0x7f080fd0;
}
