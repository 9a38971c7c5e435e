/*
 * Gives drawable resources fixed integer IDs, so code can name a drawable by a constant instead of
 * looking it up by name string at run time. Every field is a public static final int, so javac
 * copies its number into any class that reads it, and that number must match the resource table
 * packaged with the same build. The values are consecutive and rise in the order of the field
 * names, from 0x7F080E68 up to 0x7F080FC6. There are no methods and no mutable state. Callers hand
 * these IDs to platform calls such as Resources.getDrawable or ImageView.setImageResource, which
 * resolve them against the table.
 */
package com.altavan.akasodv;

/**
 * Holds only static constants, so every field is read through the class name and no instance is
 * involved. Because each field is a constant variable, reading one does not trigger initialization
 * of this class. Because each is final, it can also serve as a case label in a switch over
 * resource IDs.
 */
public final class R$drawable {
    /**
     * Each value follows Android's package, type, entry layout for resource IDs. For 0x7F080E68
     * the top byte 0x7F is the application package ID, and the next byte 0x08 is the type ID that
     * every field in this class shares. The low 16 bits, 0x0E68, are the entry index within that
     * type.
     */
    public static final int vepub_ic_align_right = 0x7F080E68;
    public static final int vepub_ic_align_up = 0x7F080E69;
    /**
     * IDs here rise by exactly one per field with no gaps. The entry of the last field, 0x0FC6,
     * minus this class's first entry, 0x0E68, is 0x15E, which is 350. So the 351 fields cover
     * 0x0E68 through 0x0FC6 one for one, and no two fields share a value.
     */
    public static final int vepub_ic_alpha = 0x7F080E6A;
    public static final int vepub_ic_alpha_enabled = 0x7F080E6B;
    /**
     * Fields that share a stem, such as alpha, alpha_enabled and alpha_n, are three separate
     * resources with three separate IDs. Nothing in this class links them to each other, so any
     * pairing of them is left entirely to the code or XML that references them.
     */
    public static final int vepub_ic_alpha_n = 0x7F080E6C;
    public static final int vepub_ic_anim = 0x7F080E6D;
    public static final int vepub_ic_anim_enabled = 0x7F080E6E;
    public static final int vepub_ic_anim_n = 0x7F080E6F;
    /**
     * These are compile-time constants, so the number is inlined at every use site. If the
     * resource table is rebuilt with different IDs, a class compiled against the old numbers keeps
     * them until it is recompiled too, and it then resolves a different drawable.
     */
    public static final int vepub_ic_arrow_down = 0x7F080E70;
    /**
     * Names are used exactly as they stand, digits included. arrow_down2 is its own resource with
     * entry 0x0E71, one past arrow_down at 0x0E70. It is not a variant that the platform derives
     * from the earlier field.
     */
    public static final int vepub_ic_arrow_down2 = 0x7F080E71;
    public static final int vepub_ic_arrow_right = 0x7F080E72;
    public static final int vepub_ic_arrow_up = 0x7F080E73;
    public static final int vepub_ic_beauty = 0x7F080E74;
    public static final int vepub_ic_beauty_enabled = 0x7F080E75;
    public static final int vepub_ic_beauty_n = 0x7F080E76;
    public static final int vepub_ic_bold = 0x7F080E77;
    public static final int vepub_ic_bold_n = 0x7F080E78;
    public static final int vepub_ic_bold_p = 0x7F080E79;
    /**
     * A lookup with an ID that has no entry in the packaged table throws
     * Resources.NotFoundException. A lookup with a stale ID that lands on another entry silently
     * returns that other drawable, so mismatched numbers can fail quietly as well as loudly.
     */
    public static final int vepub_ic_cancel_level_2 = 0x7F080E7A;
    public static final int vepub_ic_canvas = 0x7F080E7B;
    public static final int vepub_ic_canvas_enabled = 0x7F080E7C;
    public static final int vepub_ic_canvas_n = 0x7F080E7D;
    public static final int vepub_ic_copy = 0x7F080E7E;
    public static final int vepub_ic_copy_enabled = 0x7F080E7F;
    /**
     * Names sort by character code, which is why copy_enableds follows copy_enabled directly. The
     * shorter string is a prefix of the longer, so it comes first. copys sorts last of the copy
     * group because '_' (0x5F) is below 's' (0x73), putting every copy_ name ahead of it.
     */
    public static final int vepub_ic_copy_enableds = 0x7F080E80;
    public static final int vepub_ic_copy_n = 0x7F080E81;
    public static final int vepub_ic_copy_ns = 0x7F080E82;
    public static final int vepub_ic_copys = 0x7F080E83;
    public static final int vepub_ic_cover = 0x7F080E84;
    public static final int vepub_ic_cover_delete = 0x7F080E85;
    public static final int vepub_ic_cover_edit = 0x7F080E86;
    public static final int vepub_ic_cover_enabled = 0x7F080E87;
    public static final int vepub_ic_cover_enableds = 0x7F080E88;
    /**
     * cover_graffiti_n (0x0E89) sits between cover_enableds and cover_n because 'g' sorts before
     * 'n'. This shows the IDs follow full name order, not a grouping by the trailing part of the
     * name.
     */
    public static final int vepub_ic_cover_graffiti_n = 0x7F080E89;
    public static final int vepub_ic_cover_n = 0x7F080E8A;
    public static final int vepub_ic_cover_no = 0x7F080E8B;
    public static final int vepub_ic_cover_no_n = 0x7F080E8C;
    public static final int vepub_ic_cover_no_p = 0x7F080E8D;
    /**
     * cover_ns comes after cover_no_p rather than next to cover_n. After the shared "cover_n", 'o'
     * (0x6F) sorts before 's' (0x73), so the whole cover_no group falls in between.
     */
    public static final int vepub_ic_cover_ns = 0x7F080E8E;
    public static final int vepub_ic_cover_photo = 0x7F080E8F;
    public static final int vepub_ic_cover_photo_n = 0x7F080E90;
    public static final int vepub_ic_cover_photo_p = 0x7F080E91;
    public static final int vepub_ic_cover_replace = 0x7F080E92;
    public static final int vepub_ic_cover_sticker_n = 0x7F080E93;
    public static final int vepub_ic_cover_text = 0x7F080E94;
    public static final int vepub_ic_cover_text_n = 0x7F080E95;
    public static final int vepub_ic_cover_video = 0x7F080E96;
    public static final int vepub_ic_cover_video_n = 0x7F080E97;
    public static final int vepub_ic_cover_video_p = 0x7F080E98;
    public static final int vepub_ic_crop = 0x7F080E99;
    public static final int vepub_ic_crop_enabled = 0x7F080E9A;
    public static final int vepub_ic_crop_n = 0x7F080E9B;
    /**
     * crop_nn and crop_pp are distinct resources from crop_n. Each has its own entry, 0x0E9C and
     * 0x0E9D.
     */
    public static final int vepub_ic_crop_nn = 0x7F080E9C;
    public static final int vepub_ic_crop_pp = 0x7F080E9D;
    public static final int vepub_ic_curve_speed_edit = 0x7F080E9E;
    public static final int vepub_ic_delete = 0x7F080E9F;
    public static final int vepub_ic_delete_enabled = 0x7F080EA0;
    public static final int vepub_ic_delete_n = 0x7F080EA1;
    public static final int vepub_ic_diff = 0x7F080EA2;
    public static final int vepub_ic_double_bar_left = 0x7F080EA3;
    public static final int vepub_ic_double_bar_right = 0x7F080EA4;
    public static final int vepub_ic_drag_ball = 0x7F080EA5;
    public static final int vepub_ic_edit = 0x7F080EA6;
    public static final int vepub_ic_edit_enabled = 0x7F080EA7;
    public static final int vepub_ic_edit_horizontal = 0x7F080EA8;
    public static final int vepub_ic_edit_horizontal_enabled = 0x7F080EA9;
    public static final int vepub_ic_edit_horizontal_n = 0x7F080EAA;
    public static final int vepub_ic_edit_n = 0x7F080EAB;
    public static final int vepub_ic_edit_rotate = 0x7F080EAC;
    public static final int vepub_ic_edit_rotate_enabled = 0x7F080EAD;
    public static final int vepub_ic_edit_rotate_n = 0x7F080EAE;
    public static final int vepub_ic_edit_vertical = 0x7F080EAF;
    public static final int vepub_ic_edit_vertical_enabled = 0x7F080EB0;
    public static final int vepub_ic_edit_vertical_n = 0x7F080EB1;
    public static final int vepub_ic_effect = 0x7F080EB2;
    public static final int vepub_ic_effect_enabled = 0x7F080EB3;
    public static final int vepub_ic_effect_n = 0x7F080EB4;
    public static final int vepub_ic_enable_mute = 0x7F080EB5;
    public static final int vepub_ic_fast_end = 0x7F080EB6;
    public static final int vepub_ic_fast_start = 0x7F080EB7;
    public static final int vepub_ic_filter = 0x7F080EB8;
    public static final int vepub_ic_filter_enabled = 0x7F080EB9;
    public static final int vepub_ic_filter_n = 0x7F080EBA;
    public static final int vepub_ic_freeze = 0x7F080EBB;
    public static final int vepub_ic_freeze_enabled = 0x7F080EBC;
    public static final int vepub_ic_freeze_n = 0x7F080EBD;
    public static final int vepub_ic_function = 0x7F080EBE;
    /**
     * gallery_empty1 is placed before graffiti because 'a' sorts before 'r' at the third letter.
     * Its entry, 0x0EBF, falls between function at 0x0EBE and graffiti at 0x0EC0.
     */
    public static final int vepub_ic_gallery_empty1 = 0x7F080EBF;
    public static final int vepub_ic_graffiti = 0x7F080EC0;
    public static final int vepub_ic_graffiti_enabled = 0x7F080EC1;
    public static final int vepub_ic_graffiti_n = 0x7F080EC2;
    public static final int vepub_ic_identify_subtitles = 0x7F080EC3;
    public static final int vepub_ic_identify_subtitles_enabled = 0x7F080EC4;
    public static final int vepub_ic_identify_subtitles_n = 0x7F080EC5;
    public static final int vepub_ic_italic = 0x7F080EC6;
    public static final int vepub_ic_italic_n = 0x7F080EC7;
    public static final int vepub_ic_italic_p = 0x7F080EC8;
    /**
     * Names with unfamiliar stems keep the spelling of the resource they stand for. A field name
     * must match the resource name, so renaming one side alone leaves code and resources out of
     * step.
     */
    public static final int vepub_ic_kadian = 0x7F080EC9;
    public static final int vepub_ic_kadian_enabled = 0x7F080ECA;
    public static final int vepub_ic_kadian_n = 0x7F080ECB;
    public static final int vepub_ic_loading = 0x7F080ECC;
    public static final int vepub_ic_loading_eletric_fan = 0x7F080ECD;
    public static final int vepub_ic_loading_error = 0x7F080ECE;
    public static final int vepub_ic_loading_leaf = 0x7F080ECF;
    public static final int vepub_ic_local_music = 0x7F080ED0;
    public static final int vepub_ic_local_music_enabled = 0x7F080ED1;
    public static final int vepub_ic_local_music_n = 0x7F080ED2;
    public static final int vepub_ic_love = 0x7F080ED3;
    public static final int vepub_ic_more = 0x7F080ED4;
    public static final int vepub_ic_mosaic = 0x7F080ED5;
    public static final int vepub_ic_mosaic_enabled = 0x7F080ED6;
    public static final int vepub_ic_mosaic_n = 0x7F080ED7;
    public static final int vepub_ic_music = 0x7F080ED8;
    public static final int vepub_ic_music_enabled = 0x7F080ED9;
    public static final int vepub_ic_music_n = 0x7F080EDA;
    public static final int vepub_ic_mute_n = 0x7F080EDB;
    public static final int vepub_ic_picture_color_edit = 0x7F080EDC;
    public static final int vepub_ic_pip = 0x7F080EDD;
    public static final int vepub_ic_pip_cutout = 0x7F080EDE;
    public static final int vepub_ic_pip_cutout_enabled = 0x7F080EDF;
    public static final int vepub_ic_pip_cutout_n = 0x7F080EE0;
    public static final int vepub_ic_pip_enabled = 0x7F080EE1;
    public static final int vepub_ic_pip_mixed = 0x7F080EE2;
    public static final int vepub_ic_pip_mixed_enabled = 0x7F080EE3;
    public static final int vepub_ic_pip_mixed_n = 0x7F080EE4;
    public static final int vepub_ic_pip_n = 0x7F080EE5;
    public static final int vepub_ic_position = 0x7F080EE6;
    public static final int vepub_ic_position_n = 0x7F080EE7;
    public static final int vepub_ic_position_p = 0x7F080EE8;
    public static final int vepub_ic_proportion = 0x7F080EE9;
    /**
     * proportion_16_9 sorts before proportion_1_1 because '6' (0x36) is below '_' (0x5F) at the
     * second character after the prefix. The 16_9 group has three fields, at entries 0x0EEA to
     * 0x0EEC. That is why proportion_1_1 starts three later, at 0x0EED.
     */
    public static final int vepub_ic_proportion_16_9 = 0x7F080EEA;
    public static final int vepub_ic_proportion_16_9_n = 0x7F080EEB;
    public static final int vepub_ic_proportion_16_9_selected = 0x7F080EEC;
    public static final int vepub_ic_proportion_1_1 = 0x7F080EED;
    public static final int vepub_ic_proportion_1_1_n = 0x7F080EEE;
    public static final int vepub_ic_proportion_1_1_selected = 0x7F080EEF;
    public static final int vepub_ic_proportion_3_4 = 0x7F080EF0;
    public static final int vepub_ic_proportion_3_4_n = 0x7F080EF1;
    public static final int vepub_ic_proportion_3_4_selected = 0x7F080EF2;
    public static final int vepub_ic_proportion_4_3 = 0x7F080EF3;
    public static final int vepub_ic_proportion_4_3_n = 0x7F080EF4;
    public static final int vepub_ic_proportion_4_3_selected = 0x7F080EF5;
    public static final int vepub_ic_proportion_9_16 = 0x7F080EF6;
    public static final int vepub_ic_proportion_9_16_n = 0x7F080EF7;
    public static final int vepub_ic_proportion_9_16_selected = 0x7F080EF8;
    /**
     * proportion_enabled and proportion_n come after every numbered ratio field. Their first
     * differing character is 'e' or 'n', both above the digits '1', '3', '4' and '9' that begin
     * the ratio names.
     */
    public static final int vepub_ic_proportion_enabled = 0x7F080EF9;
    public static final int vepub_ic_proportion_n = 0x7F080EFA;
    public static final int vepub_ic_reduction = 0x7F080EFB;
    public static final int vepub_ic_reduction_enabled = 0x7F080EFC;
    public static final int vepub_ic_reduction_n = 0x7F080EFD;
    public static final int vepub_ic_replace = 0x7F080EFE;
    public static final int vepub_ic_replace_enabled = 0x7F080EFF;
    /**
     * Here the entry index rolls from 0x0EFF to 0x0F00. Only the low 16 bits carry, and the
     * package byte 0x7F and type byte 0x08 stay unchanged, so the value is still in the same
     * drawable type.
     */
    public static final int vepub_ic_replace_n = 0x7F080F00;
    /**
     * reset_enabled and reset_n have no matching plain reset field. The group instead ends with
     * reset_reset at 0x0F03, so not every stem in this class has the same set of variants.
     */
    public static final int vepub_ic_reset_enabled = 0x7F080F01;
    public static final int vepub_ic_reset_n = 0x7F080F02;
    public static final int vepub_ic_reset_reset = 0x7F080F03;
    public static final int vepub_ic_sbar_thumb = 0x7F080F04;
    public static final int vepub_ic_sort = 0x7F080F05;
    public static final int vepub_ic_sort_enabled = 0x7F080F06;
    public static final int vepub_ic_sort_n = 0x7F080F07;
    public static final int vepub_ic_sound_effects = 0x7F080F08;
    public static final int vepub_ic_sound_effects_enabled = 0x7F080F09;
    public static final int vepub_ic_sound_effects_n = 0x7F080F0A;
    public static final int vepub_ic_speed = 0x7F080F0B;
    public static final int vepub_ic_speed_enabled = 0x7F080F0C;
    public static final int vepub_ic_speed_n = 0x7F080F0D;
    public static final int vepub_ic_split = 0x7F080F0E;
    public static final int vepub_ic_split_enabled = 0x7F080F0F;
    public static final int vepub_ic_split_n = 0x7F080F10;
    public static final int vepub_ic_star = 0x7F080F11;
    public static final int vepub_ic_sticker = 0x7F080F12;
    public static final int vepub_ic_sticker_enabled = 0x7F080F13;
    public static final int vepub_ic_sticker_n = 0x7F080F14;
    public static final int vepub_ic_symbol_add = 0x7F080F15;
    public static final int vepub_ic_symbol_delete = 0x7F080F16;
    public static final int vepub_ic_text = 0x7F080F17;
    public static final int vepub_ic_text_align = 0x7F080F18;
    public static final int vepub_ic_text_align_enabled = 0x7F080F19;
    public static final int vepub_ic_text_align_n = 0x7F080F1A;
    public static final int vepub_ic_text_anim = 0x7F080F1B;
    public static final int vepub_ic_text_anim_enabled = 0x7F080F1C;
    public static final int vepub_ic_text_anim_n = 0x7F080F1D;
    public static final int vepub_ic_text_enabled = 0x7F080F1E;
    public static final int vepub_ic_text_flower = 0x7F080F1F;
    public static final int vepub_ic_text_flower_enabled = 0x7F080F20;
    public static final int vepub_ic_text_flower_n = 0x7F080F21;
    public static final int vepub_ic_text_image = 0x7F080F22;
    public static final int vepub_ic_text_image_enabled = 0x7F080F23;
    public static final int vepub_ic_text_image_n = 0x7F080F24;
    public static final int vepub_ic_text_menu_style = 0x7F080F25;
    public static final int vepub_ic_text_menu_style_enabled = 0x7F080F26;
    public static final int vepub_ic_text_menu_style_n = 0x7F080F27;
    public static final int vepub_ic_text_n = 0x7F080F28;
    public static final int vepub_ic_text_style = 0x7F080F29;
    public static final int vepub_ic_text_style_enabled = 0x7F080F2A;
    public static final int vepub_ic_text_style_n = 0x7F080F2B;
    public static final int vepub_ic_transition = 0x7F080F2C;
    public static final int vepub_ic_transition_enabled = 0x7F080F2D;
    public static final int vepub_ic_transition_n = 0x7F080F2E;
    /**
     * enable_mute at 0x0EB5 and unable_mute at 0x0F2F are far apart even though their names are
     * related. Their first letters differ, and placement follows only the character order of the
     * whole name.
     */
    public static final int vepub_ic_unable_mute = 0x7F080F2F;
    public static final int vepub_ic_underline = 0x7F080F30;
    public static final int vepub_ic_underline_n = 0x7F080F31;
    public static final int vepub_ic_underline_p = 0x7F080F32;
    public static final int vepub_ic_undo = 0x7F080F33;
    public static final int vepub_ic_undo_enabled = 0x7F080F34;
    public static final int vepub_ic_undo_n = 0x7F080F35;
    public static final int vepub_ic_upside_down = 0x7F080F36;
    public static final int vepub_ic_upside_down_enabled = 0x7F080F37;
    public static final int vepub_ic_upside_down_n = 0x7F080F38;
    /**
     * uration_arrow is a distinct resource name used as it stands. It sorts between upside_down_n
     * and voice_change because "ur" falls after "up" and before 'v'.
     */
    public static final int vepub_ic_uration_arrow = 0x7F080F39;
    public static final int vepub_ic_voice_change = 0x7F080F3A;
    public static final int vepub_ic_voice_change_enabled = 0x7F080F3B;
    public static final int vepub_ic_voice_change_n = 0x7F080F3C;
    public static final int vepub_ic_voice_savelocal_nor = 0x7F080F3D;
    public static final int vepub_ic_voice_savelocal_sel = 0x7F080F3E;
    public static final int vepub_ic_volume = 0x7F080F3F;
    public static final int vepub_ic_volume_enabled = 0x7F080F40;
    public static final int vepub_ic_volume_n = 0x7F080F41;
    public static final int vepub_ic_watermark = 0x7F080F42;
    public static final int vepub_ic_watermark_delete = 0x7F080F43;
    public static final int vepub_ic_watermark_delete_enabled = 0x7F080F44;
    public static final int vepub_ic_watermark_delete_n = 0x7F080F45;
    public static final int vepub_ic_watermark_enabled = 0x7F080F46;
    public static final int vepub_ic_watermark_n = 0x7F080F47;
    /**
     * icon_48_music follows watermark_n, the last ic_ field. After "vepub_ic" the character '_'
     * (0x5F) sorts below 'o' (0x6F), so every vepub_ic_ name takes its entry before any
     * vepub_icon_ name.
     */
    public static final int vepub_icon_48_music = 0x7F080F48;
    public static final int vepub_icon_add_text = 0x7F080F49;
    public static final int vepub_intercept_button = 0x7F080F4A;
    public static final int vepub_intercept_enabled = 0x7F080F4B;
    public static final int vepub_intercept_n = 0x7F080F4C;
    public static final int vepub_intercept_p = 0x7F080F4D;
    public static final int vepub_inverse_select = 0x7F080F4E;
    public static final int vepub_inverse_unselect = 0x7F080F4F;
    public static final int vepub_item_edit_add_normal = 0x7F080F50;
    public static final int vepub_item_priview_delete = 0x7F080F51;
    public static final int vepub_item_priview_num_bg = 0x7F080F52;
    public static final int vepub_item_underline = 0x7F080F53;
    /**
     * iving_cameramore_bar_bg1 is kept exactly as named. It sorts after item_underline because 'v'
     * follows 't' at the second letter of the part after the prefix, which gives it entry 0x0F54.
     */
    public static final int vepub_iving_cameramore_bar_bg1 = 0x7F080F54;
    public static final int vepub_line_hand = 0x7F080F55;
    public static final int vepub_linear_gray_bg = 0x7F080F56;
    public static final int vepub_living_beauty = 0x7F080F57;
    public static final int vepub_living_beauty_n = 0x7F080F58;
    public static final int vepub_living_beauty_p = 0x7F080F59;
    /**
     * living_waiting and the two living_watting fields below are spelled differently, so they are
     * three unrelated resources. A caller that uses one name does not get the drawable behind
     * either of the other two.
     */
    public static final int vepub_living_waiting = 0x7F080F5A;
    public static final int vepub_living_watting_n = 0x7F080F5B;
    public static final int vepub_living_watting_p = 0x7F080F5C;
    public static final int vepub_loading = 0x7F080F5D;
    public static final int vepub_loading_scan_img = 0x7F080F5E;
    public static final int vepub_loading_waiting_progress = 0x7F080F5F;
    public static final int vepub_loading_waiting_progress_img = 0x7F080F60;
    public static final int vepub_local_music = 0x7F080F61;
    public static final int vepub_local_music_n = 0x7F080F62;
    public static final int vepub_local_music_p = 0x7F080F63;
    public static final int vepub_local_sticker = 0x7F080F64;
    /**
     * Sits in the drawable type like every field here, with type byte 0x08. The platform resolves
     * it through drawable lookups whatever its name says; the same holds for the other text_color
     * and textcolor fields here.
     */
    public static final int vepub_main_button_text_color = 0x7F080F65;
    public static final int vepub_main_camera_blackscreen_btn_back = 0x7F080F66;
    public static final int vepub_main_camera_blackscreen_btn_back_n = 0x7F080F67;
    public static final int vepub_main_camera_blackscreen_btn_back_p = 0x7F080F68;
    public static final int vepub_main_camera_blackscreen_btn_back_un = 0x7F080F69;
    public static final int vepub_mask_circle = 0x7F080F6A;
    public static final int vepub_mask_line = 0x7F080F6B;
    public static final int vepub_mask_love = 0x7F080F6C;
    public static final int vepub_mask_parallel = 0x7F080F6D;
    public static final int vepub_mask_rectangle = 0x7F080F6E;
    public static final int vepub_mask_star = 0x7F080F6F;
    public static final int vepub_matting_lower = 0x7F080F70;
    public static final int vepub_matting_upper = 0x7F080F71;
    public static final int vepub_media_item_selected = 0x7F080F72;
    public static final int vepub_media_list_shape_anim_bg = 0x7F080F73;
    public static final int vepub_media_selected_rb_textcolor = 0x7F080F74;
    /**
     * mengban_n and mengban_p sort before menu_bg because 'g' (0x67) is below 'u' (0x75) at the
     * fourth letter of the part after the prefix.
     */
    public static final int vepub_mengban_n = 0x7F080F75;
    public static final int vepub_mengban_p = 0x7F080F76;
    public static final int vepub_menu_bg = 0x7F080F77;
    public static final int vepub_menu_edit_hor_enabled = 0x7F080F78;
    public static final int vepub_menu_edit_hor_n = 0x7F080F79;
    public static final int vepub_menu_edit_horizontal = 0x7F080F7A;
    public static final int vepub_menu_edit_ver_enabled = 0x7F080F7B;
    public static final int vepub_menu_edit_ver_n = 0x7F080F7C;
    public static final int vepub_menu_edit_vertical = 0x7F080F7D;
    public static final int vepub_menu_item_checked = 0x7F080F7E;
    public static final int vepub_menu_osd_sure = 0x7F080F7F;
    public static final int vepub_menu_sure_n = 0x7F080F80;
    /**
     * more, more_music_menu_bg and more_n show prefix ordering. The bare name comes first, and
     * more_music_ sorts before more_n because 'm' is below 'n'.
     */
    public static final int vepub_more = 0x7F080F81;
    public static final int vepub_more_music_menu_bg = 0x7F080F82;
    public static final int vepub_more_music_menu_bg_n = 0x7F080F83;
    public static final int vepub_more_music_menu_bg_selected = 0x7F080F84;
    public static final int vepub_more_n = 0x7F080F85;
    public static final int vepub_more_p = 0x7F080F86;
    public static final int vepub_mosaic_blur_n = 0x7F080F87;
    public static final int vepub_mosaic_square_n = 0x7F080F88;
    public static final int vepub_music = 0x7F080F89;
    public static final int vepub_music_library_additem_bg = 0x7F080F8A;
    public static final int vepub_music_library_checkbox = 0x7F080F8B;
    public static final int vepub_music_library_checkbox_n = 0x7F080F8C;
    public static final int vepub_music_library_checkbox_p = 0x7F080F8D;
    public static final int vepub_music_library_deleteall = 0x7F080F8E;
    public static final int vepub_music_library_scan = 0x7F080F8F;
    public static final int vepub_music_library_scan_bg = 0x7F080F90;
    public static final int vepub_music_library_scan_n = 0x7F080F91;
    public static final int vepub_music_library_scan_p = 0x7F080F92;
    public static final int vepub_music_library_selectall_n = 0x7F080F93;
    public static final int vepub_music_library_selectall_p = 0x7F080F94;
    /**
     * music_local_n follows the whole music_library group because "lo" sorts after "li". music_yun
     * and its variants come last among the music_ names.
     */
    public static final int vepub_music_local_n = 0x7F080F95;
    public static final int vepub_music_local_p = 0x7F080F96;
    public static final int vepub_music_original_enabled = 0x7F080F97;
    public static final int vepub_music_original_mute = 0x7F080F98;
    public static final int vepub_music_original_n = 0x7F080F99;
    public static final int vepub_music_soundtrack_enabled = 0x7F080F9A;
    public static final int vepub_music_soundtrack_mute = 0x7F080F9B;
    public static final int vepub_music_soundtrack_n = 0x7F080F9C;
    public static final int vepub_music_yun_n = 0x7F080F9D;
    public static final int vepub_music_yun_old_n = 0x7F080F9E;
    public static final int vepub_music_yun_old_p = 0x7F080F9F;
    public static final int vepub_music_yun_p = 0x7F080FA0;
    public static final int vepub_mv_ed = 0x7F080FA1;
    public static final int vepub_mv_n = 0x7F080FA2;
    /**
     * The none group has five fields, at entries 0x0FA3 to 0x0FA7. Each is resolved independently,
     * and none of them is a null or empty marker: all carry real nonzero IDs.
     */
    public static final int vepub_none = 0x7F080FA3;
    public static final int vepub_none_filter_n = 0x7F080FA4;
    public static final int vepub_none_n = 0x7F080FA5;
    public static final int vepub_none_p = 0x7F080FA6;
    public static final int vepub_none_transparent = 0x7F080FA7;
    public static final int vepub_normal_bottom_button_text_color = 0x7F080FA8;
    public static final int vepub_normal_item_selected = 0x7F080FA9;
    public static final int vepub_osd_square_n = 0x7F080FAA;
    public static final int vepub_page_focuese = 0x7F080FAB;
    public static final int vepub_page_unfocused = 0x7F080FAC;
    public static final int vepub_picture_locking = 0x7F080FAD;
    public static final int vepub_picture_locking_no = 0x7F080FAE;
    public static final int vepub_picture_reset = 0x7F080FAF;
    public static final int vepub_picture_reset_n = 0x7F080FB0;
    public static final int vepub_picture_reset_p = 0x7F080FB1;
    public static final int vepub_placeholder = 0x7F080FB2;
    public static final int vepub_point = 0x7F080FB3;
    /**
     * pop_text_black_gray sorts before every popup_ field because '_' (0x5F) is below 'u' (0x75)
     * at the fourth character of the part after the prefix.
     */
    public static final int vepub_pop_text_black_gray = 0x7F080FB4;
    public static final int vepub_popup_crop = 0x7F080FB5;
    public static final int vepub_popup_crop_enabled = 0x7F080FB6;
    public static final int vepub_popup_crop_n = 0x7F080FB7;
    /**
     * popup_filter has only plain and enabled fields here, while its neighbours such as popup_crop
     * and popup_recorder also have an _n field. Code must not assume that every popup stem has all
     * three.
     */
    public static final int vepub_popup_filter = 0x7F080FB8;
    public static final int vepub_popup_filter_enabled = 0x7F080FB9;
    public static final int vepub_popup_recorder = 0x7F080FBA;
    public static final int vepub_popup_recorder_enabled = 0x7F080FBB;
    public static final int vepub_popup_recorder_n = 0x7F080FBC;
    public static final int vepub_popup_replace = 0x7F080FBD;
    public static final int vepub_popup_replace_enabled = 0x7F080FBE;
    public static final int vepub_popup_replace_n = 0x7F080FBF;
    public static final int vepub_popup_text = 0x7F080FC0;
    public static final int vepub_popup_text_enabled = 0x7F080FC1;
    public static final int vepub_popup_text_n = 0x7F080FC2;
    public static final int vepub_popup_volume = 0x7F080FC3;
    public static final int vepub_popup_volume_enabled = 0x7F080FC4;
    public static final int vepub_popup_volume_n = 0x7F080FC5;
    /**
     * Highest value in this class is 0x7F080FC6. IDs follow name order, so adding or removing a
     * drawable resource can shift the entry index of every name sorted after it. These numbers
     * therefore have to come from the same build as the resources, never from hand edits.
     */
    public static final int vepub_progress = 0x7F080FC6;
}
