/*
 * Holds integer identifiers for drawable resources, one public static final int per drawable name,
 * so code can name a drawable by a field instead of a raw number. Each value packs three parts:
 * the top byte 0x7f, the next byte 0x08, which every constant here shares, and a 16-bit entry
 * index in the low half. The class has no methods and no mutable state, so callers read the fields
 * directly and the order of access does not matter. Every field is a constant variable, so the
 * Java compiler copies its value into each class that reads it, and a changed value only reaches
 * callers that are recompiled.
 */
package com.altavan.akasodv.common;

/**
 * The dollar sign is an ordinary identifier character in Java, so R$drawable is a top-level final
 * class that is referenced by exactly this name. It cannot be subclassed, and because no
 * constructor is declared the compiler supplies a default one. Nothing here needs an instance,
 * since every member is static.
 */
public final class R$drawable {
    /**
     * This is the lowest ID in the class: 0x7f080036 has entry index 0x0036, which is 54, and it
     * prints as 2131230774 in decimal, because 0x7f080000 is 2131230720 and 54 is added to it.
     * Debuggers and logs often show resource IDs in this decimal form, so subtracting 2131230720
     * recovers the entry index for any field here.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080036;
    public static final int abc_action_bar_item_background_material = 0x7f080037;
    public static final int abc_btn_borderless_material = 0x7f080038;
    public static final int abc_btn_check_material = 0x7f080039;
    public static final int abc_btn_check_material_anim = 0x7f08003a;
    /**
     * The numeric suffixes 000 and 015 belong to the names only. The IDs are 0x7f08003b and
     * 0x7f08003c, one apart, so no number can be read from a suffix, and callers must not compute
     * one constant from another.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08003b;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08003c;
    public static final int abc_btn_colored_material = 0x7f08003d;
    public static final int abc_btn_default_mtrl_shape = 0x7f08003e;
    public static final int abc_btn_radio_material = 0x7f08003f;
    public static final int abc_btn_radio_material_anim = 0x7f080040;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080041;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080042;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080043;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080044;
    public static final int abc_cab_background_internal_bg = 0x7f080045;
    public static final int abc_cab_background_top_material = 0x7f080046;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080047;
    public static final int abc_control_background_material = 0x7f080048;
    public static final int abc_dialog_material_background = 0x7f080049;
    public static final int abc_edit_text_material = 0x7f08004a;
    public static final int abc_ic_ab_back_material = 0x7f08004b;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08004c;
    public static final int abc_ic_clear_material = 0x7f08004d;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08004e;
    public static final int abc_ic_go_search_api_material = 0x7f08004f;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080050;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080051;
    public static final int abc_ic_menu_overflow_material = 0x7f080052;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080053;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080054;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080055;
    public static final int abc_ic_search_api_material = 0x7f080056;
    public static final int abc_ic_voice_search_api_material = 0x7f080057;
    public static final int abc_item_background_holo_dark = 0x7f080058;
    public static final int abc_item_background_holo_light = 0x7f080059;
    public static final int abc_list_divider_material = 0x7f08005a;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08005b;
    public static final int abc_list_focused_holo = 0x7f08005c;
    public static final int abc_list_longpressed_holo = 0x7f08005d;
    public static final int abc_list_pressed_holo_dark = 0x7f08005e;
    public static final int abc_list_pressed_holo_light = 0x7f08005f;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080060;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080061;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080062;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080063;
    public static final int abc_list_selector_holo_dark = 0x7f080064;
    public static final int abc_list_selector_holo_light = 0x7f080065;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080066;
    public static final int abc_popup_background_mtrl_mult = 0x7f080067;
    public static final int abc_ratingbar_indicator_material = 0x7f080068;
    public static final int abc_ratingbar_material = 0x7f080069;
    public static final int abc_ratingbar_small_material = 0x7f08006a;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08006b;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08006c;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08006d;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08006e;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f08006f;
    public static final int abc_seekbar_thumb_material = 0x7f080070;
    public static final int abc_seekbar_tick_mark_material = 0x7f080071;
    public static final int abc_seekbar_track_material = 0x7f080072;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080073;
    public static final int abc_spinner_textfield_background_material = 0x7f080074;
    public static final int abc_star_black_48dp = 0x7f080075;
    public static final int abc_star_half_black_48dp = 0x7f080076;
    public static final int abc_switch_thumb_material = 0x7f080077;
    public static final int abc_switch_track_mtrl_alpha = 0x7f080078;
    public static final int abc_tab_indicator_material = 0x7f080079;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08007a;
    public static final int abc_text_cursor_material = 0x7f08007b;
    public static final int abc_text_select_handle_left_mtrl = 0x7f08007c;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f08007d;
    public static final int abc_text_select_handle_right_mtrl = 0x7f08007e;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f08007f;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080080;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080081;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080082;
    public static final int abc_textfield_search_material = 0x7f080083;
    /**
     * Worked number: 0x7f080084 & 0xFFFF gives 0x84, which is 132. Searching this class for that
     * masked value is how a raw ID seen at runtime maps back to a field name.
     */
    public static final int abc_vector_test = 0x7f080084;
    /**
     * The value is not derived from the name. add_key_frame holds 0x7f080085 only as a listed
     * literal. Code that hard-codes 0x7f080085 instead of reading this field keeps the number if
     * the table changes, and then points at whatever field carries that value.
     */
    public static final int add_key_frame = 0x7f080085;
    public static final int add_media = 0x7f080086;
    public static final int alert_bg = 0x7f080087;
    public static final int alert_bottom_bottom2_selector = 0x7f080088;
    public static final int alert_bottom_bottom_selector = 0x7f080089;
    public static final int alert_bottom_btn = 0x7f08008a;
    public static final int alert_bottom_btn_sel = 0x7f08008b;
    public static final int alert_bottom_middle2_selector = 0x7f08008c;
    public static final int alert_bottom_middle_selector = 0x7f08008d;
    public static final int alert_bottom_selector = 0x7f08008e;
    public static final int alert_bottom_single2_selector = 0x7f08008f;
    public static final int alert_bottom_single_selector = 0x7f080090;
    public static final int alert_bottom_top2_selector = 0x7f080091;
    public static final int alert_bottom_top_selector = 0x7f080092;
    public static final int alert_btn_bottom = 0x7f080093;
    public static final int alert_btn_bottom_sel = 0x7f080094;
    public static final int alert_btn_bottom_selector = 0x7f080095;
    public static final int alert_btn_left = 0x7f080096;
    public static final int alert_btn_left_sel = 0x7f080097;
    public static final int alert_btn_left_selector = 0x7f080098;
    public static final int alert_btn_middle = 0x7f080099;
    public static final int alert_btn_middle_sel = 0x7f08009a;
    public static final int alert_btn_right = 0x7f08009b;
    public static final int alert_btn_right_sel = 0x7f08009c;
    public static final int alert_btn_right_selector = 0x7f08009d;
    public static final int alert_btn_top = 0x7f08009e;
    public static final int alert_btn_top_sel = 0x7f08009f;
    public static final int alert_button_text_color = 0x7f0800a0;
    public static final int alert_dialog_bg = 0x7f0800a1;
    public static final int alert_line = 0x7f0800a2;
    public static final int alert_loading = 0x7f0800a3;
    public static final int alert_loading_bg = 0x7f0800a4;
    public static final int alert_progress_bg = 0x7f0800a5;
    /**
     * The field names follow the same string order as the IDs, which rise from top to bottom:
     * abc_vector_test (0x84) sorts before add_key_frame (0x85), and animated (0xa6) sorts after
     * alert_progress_bg (0xa5). Keep this pairing in mind when you look up a value near a known
     * name.
     */
    public static final int animated = 0x7f0800a6;
    public static final int autoview_bg = 0x7f0800a7;
    public static final int avd_hide_password = 0x7f0800a8;
    public static final int avd_show_password = 0x7f0800a9;
    public static final int backups_text_color = 0x7f0800aa;
    /**
     * Short names such as bg and camera are still unique. Java rejects two fields with the same
     * name in one class, so each drawable name here maps to exactly one ID, and the rising values
     * also keep the IDs distinct from one another.
     */
    public static final int bg = 0x7f0800ab;
    public static final int bg_add_video = 0x7f0800ac;
    public static final int bg_arc_black = 0x7f0800ad;
    public static final int bg_arc_black_0 = 0x7f0800ae;
    public static final int bg_arc_gray = 0x7f0800af;
    public static final int bg_arc_size = 0x7f0800b0;
    public static final int bg_btn = 0x7f0800b1;
    public static final int bg_btn_cover_gray = 0x7f0800b2;
    public static final int bg_btn_gray = 0x7f0800b3;
    public static final int bg_btn_text_color = 0x7f0800b4;
    public static final int bg_btn_white = 0x7f0800b5;
    public static final int bg_checked = 0x7f0800b6;
    public static final int bg_checked_bg = 0x7f0800b7;
    public static final int bg_convent_to_text_speed = 0x7f0800b8;
    public static final int bg_convent_to_text_text = 0x7f0800b9;
    public static final int bg_dialog_sure_y = 0x7f0800ba;
    public static final int bg_directory = 0x7f0800bb;
    public static final int bg_edit_export = 0x7f0800bc;
    public static final int bg_edit_export2 = 0x7f0800bd;
    /**
     * The ordering is by string, not by numeric suffix. bg_edit_export_10 (0xbe) and
     * bg_edit_export_11 (0xbf) come before bg_edit_export_3 (0xc0), because the character '1'
     * sorts before '3'. bg_edit_export2 (0xbd) comes before all of them, because '2' sorts before
     * '_'.
     */
    public static final int bg_edit_export_10 = 0x7f0800be;
    public static final int bg_edit_export_11 = 0x7f0800bf;
    public static final int bg_edit_export_3 = 0x7f0800c0;
    public static final int bg_edit_export_4 = 0x7f0800c1;
    public static final int bg_edit_export_5 = 0x7f0800c2;
    public static final int bg_edit_export_6 = 0x7f0800c3;
    public static final int bg_edit_export_8 = 0x7f0800c4;
    public static final int bg_edit_export_9 = 0x7f0800c5;
    public static final int bg_file_library_dialog = 0x7f0800c6;
    public static final int bg_file_library_dialog_w = 0x7f0800c7;
    public static final int bg_file_library_item = 0x7f0800c8;
    public static final int bg_file_library_item_paly = 0x7f0800c9;
    public static final int bg_like = 0x7f0800ca;
    public static final int bg_loading = 0x7f0800cb;
    public static final int bg_loading_down = 0x7f0800cc;
    public static final int bg_local_music = 0x7f0800cd;
    public static final int bg_music_video_title = 0x7f0800ce;
    public static final int bg_music_video_title_w = 0x7f0800cf;
    /**
     * IDs rise with the sorted names but need not be consecutive. bg_music_video_title_w is
     * 0x7f0800cf and bg_rb_text is 0x7f0800d1, so adding an offset to one drawable's ID can give a
     * value that matches no field in this class.
     */
    public static final int bg_rb_text = 0x7f0800d1;
    public static final int bg_rb_text_w = 0x7f0800d2;
    public static final int bg_selected_color = 0x7f0800d3;
    public static final int bg_setting = 0x7f0800d4;
    public static final int bg_step = 0x7f0800d5;
    public static final int bg_style_local = 0x7f0800d6;
    public static final int bg_tape_volume = 0x7f0800d7;
    public static final int bg_text_beauty = 0x7f0800d8;
    public static final int bg_text_camera = 0x7f0800d9;
    public static final int bg_text_cover = 0x7f0800da;
    public static final int bg_text_white_orange = 0x7f0800db;
    public static final int bg_text_white_white = 0x7f0800dc;
    public static final int bg_track_sure_bg = 0x7f0800dd;
    public static final int bg_tts_complete = 0x7f0800de;
    public static final int bg_tts_immediate_synthesis = 0x7f0800df;
    public static final int bg_tts_import_copy = 0x7f0800e0;
    public static final int bg_tts_pause = 0x7f0800e1;
    public static final int bg_tts_singer = 0x7f0800e2;
    public static final int bg_tts_sort_underline = 0x7f0800e3;
    public static final int bg_tts_text = 0x7f0800e4;
    public static final int bg_typesetting = 0x7f0800e5;
    public static final int bg_typesetting_text = 0x7f0800e6;
    public static final int bg_zhuanxie_copy = 0x7f0800e7;
    public static final int bg_zhuanxie_text = 0x7f0800e8;
    public static final int bg_zhuanxie_text_select = 0x7f0800e9;
    public static final int bg_zhuanxie_yuyan = 0x7f0800ea;
    public static final int bg_zhuanxie_yuyan_selected = 0x7f0800eb;
    public static final int bottom_item_checked = 0x7f0800ec;
    public static final int bottom_menu_cancel = 0x7f0800ed;
    public static final int bottom_menu_cancel_n = 0x7f0800ee;
    public static final int bottom_menu_cancel_p = 0x7f0800ef;
    public static final int bottom_menu_sure = 0x7f0800f0;
    public static final int bottom_menu_sure_n = 0x7f0800f1;
    public static final int bottom_menu_sure_p = 0x7f0800f2;


    /**
     * Worked number: brave4pro_img is 0x7f0800f3, with entry index 243, and in decimal it is
     * 2131230720 + 243 = 2131230963. The blank lines around this group do not affect the values,
     * which continue the same rising sequence.
     */
    public static final int brave4pro_img = 0x7f0800f3;

    public static final int brave6plus_img = 0x7f0800f4;

    public static final int brave7_img = 0x7f0800f5;

    public static final int brave8_guide_gif = 0x7f0800f6;

    public static final int brave8_img = 0x7f0800f7;

    public static final int brave8_lite = 0x7f0800f8;

    public static final int btn_back = 0x7f0800f9;
    public static final int btn_bottom_cancel = 0x7f0800fa;
    public static final int btn_bottom_sure = 0x7f0800fb;
    public static final int btn_camera_beautify = 0x7f0800fc;
    public static final int btn_camera_beautify_n = 0x7f0800fd;
    public static final int btn_camera_beautify_p = 0x7f0800fe;
    public static final int btn_camera_beautify_s = 0x7f0800ff;
    /**
     * Entry indices pass 0xff here. btn_camera_delay is 0x7f080100, entry 256, so the index fills
     * the full low 16 bits and not a single byte. Extract the index with id & 0xFFFF and the type
     * byte with (id >>> 16) & 0xFF, which gives 0x08 for every field in this class.
     */
    public static final int btn_camera_delay = 0x7f080100;
    public static final int btn_camera_delay_n = 0x7f080101;
    public static final int btn_camera_delay_p = 0x7f080102;
    public static final int btn_camera_filter = 0x7f080103;
    public static final int btn_camera_filter_n = 0x7f080104;
    public static final int btn_camera_filter_p = 0x7f080105;
    public static final int btn_camera_more = 0x7f080106;
    public static final int btn_camera_more_n = 0x7f080107;
    public static final int btn_camera_more_p = 0x7f080108;
    public static final int btn_camera_music = 0x7f080109;
    /**
     * btn_camera_speed_off (0x10a) and btn_camera_speed_on (0x10b) are two independent constants.
     * Nothing in this class links them, so code that toggles between them must pick one field or
     * the other itself.
     */
    public static final int btn_camera_speed_off = 0x7f08010a;
    public static final int btn_camera_speed_on = 0x7f08010b;
    public static final int btn_camera_sure = 0x7f08010c;
    public static final int btn_camera_sure_n = 0x7f08010d;
    public static final int btn_camera_sure_p = 0x7f08010e;
    /**
     * The four checkbox constants take the consecutive IDs 0x10f to 0x112 only because their names
     * sort next to each other. A caller that holds one of them cannot reach another by arithmetic
     * without depending on this exact layout.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f08010f;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080110;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f080111;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080112;
    public static final int btn_config_setting = 0x7f080113;
    public static final int btn_edit_pause = 0x7f080114;
    public static final int btn_edit_play = 0x7f080115;
    public static final int btn_graffiti_revoke = 0x7f080116;
    public static final int btn_graffiti_revoke_n = 0x7f080117;
    public static final int btn_graffiti_revoke_p = 0x7f080118;
    public static final int btn_pause = 0x7f080119;
    public static final int btn_photo_n = 0x7f08011a;
    public static final int btn_play = 0x7f08011b;
    public static final int btn_radio_off_mtrl = 0x7f08011c;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08011d;
    public static final int btn_radio_on_mtrl = 0x7f08011e;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08011f;
    public static final int btn_record_n = 0x7f080120;
    public static final int btn_setting_n = 0x7f080121;
    public static final int btn_setting_p = 0x7f080122;
    public static final int btn_shooting_ratio = 0x7f080123;
    public static final int btn_shooting_ratio_n = 0x7f080124;
    public static final int btn_shooting_ratio_p = 0x7f080125;
    public static final int btn_splice_music_n = 0x7f080126;
    public static final int btn_splice_music_p = 0x7f080127;
    public static final int btn_subtitle_color_default = 0x7f080128;
    public static final int btn_switch_camera = 0x7f080129;
    public static final int btn_switch_camera_n = 0x7f08012a;
    public static final int btn_switch_camera_p = 0x7f08012b;
    public static final int btn_toning_reset = 0x7f08012c;
    public static final int btn_toning_reset_bg = 0x7f08012d;
    public static final int caidian_text_bg = 0x7f08012e;
    public static final int caidian_text_select_bg = 0x7f08012f;
    public static final int camare_flare_n = 0x7f080130;
    public static final int camare_flare_p = 0x7f080131;
    public static final int camare_flare_s = 0x7f080132;
    public static final int camare_flare_un = 0x7f080133;
    public static final int camera = 0x7f080134;
    public static final int camera_album_button = 0x7f080135;
    public static final int camera_album_normal = 0x7f080136;
    public static final int camera_album_press = 0x7f080137;
    public static final int camera_close = 0x7f080138;
    /**
     * Every field here is a compile-time constant, so these IDs can serve as case labels in a
     * switch over a resource ID. For example, case R$drawable.camera_delay_3 matches 0x7f080139,
     * which is 2131230720 + 313 = 2131231033 in decimal. The digits 3, 5 and 7 in these names are
     * not the values.
     */
    public static final int camera_delay_3 = 0x7f080139;
    public static final int camera_delay_5 = 0x7f08013a;
    public static final int camera_delay_7 = 0x7f08013b;
    public static final int camera_delay_n = 0x7f08013c;
    public static final int camera_delete_button = 0x7f08013d;
    public static final int camera_delete_normal = 0x7f08013e;
    public static final int camera_delete_press = 0x7f08013f;
    public static final int camera_effect_0 = 0x7f080140;
    public static final int camera_face_button = 0x7f080141;
    public static final int camera_face_normal = 0x7f080142;
    public static final int camera_face_press = 0x7f080143;
    public static final int camera_flash_status = 0x7f080144;
    public static final int camera_full = 0x7f080145;
    public static final int camera_music_n = 0x7f080146;
    public static final int camera_sure_button = 0x7f080147;
    public static final int camera_sure_normal = 0x7f080148;
    public static final int camera_sure_press = 0x7f080149;
    public static final int camera_switch = 0x7f08014a;
    public static final int cb_beats = 0x7f08014b;
    public static final int cb_locking_angle = 0x7f08014c;
    public static final int cb_locking_angle_n = 0x7f08014d;
    public static final int cb_locking_angle_p = 0x7f08014e;
    public static final int cb_locking_size = 0x7f08014f;
    public static final int cb_locking_size_n = 0x7f080150;
    public static final int cb_locking_size_p = 0x7f080151;
    public static final int cb_pen = 0x7f080152;
    public static final int cb_pen_eraser = 0x7f080153;
    public static final int cb_step = 0x7f080154;
    public static final int cb_step_n = 0x7f080155;
    public static final int cb_step_p = 0x7f080156;
    public static final int cb_text_color = 0x7f080157;
    public static final int center_tips_dialog_inset = 0x7f080158;
    public static final int center_upload_dialog_inset = 0x7f080159;
    /**
     * Worked number: checkbox is 0x7f08015a, and its entry index 0x15a is 346. As with every field
     * here, the upper half 0x7f08 is fixed, and only the low half tells one drawable from another.
     */
    public static final int checkbox = 0x7f08015a;
    public static final int choice_hand_left = 0x7f08015b;
    public static final int choice_hand_left_doodle = 0x7f08015c;
    public static final int choice_hand_left_effect = 0x7f08015d;
    public static final int choice_hand_left_filter = 0x7f08015e;
    public static final int choice_hand_left_gaussian_blur = 0x7f08015f;
    public static final int choice_hand_left_graffiti = 0x7f080160;
    public static final int choice_hand_left_mosaic = 0x7f080161;
    public static final int choice_hand_left_music = 0x7f080162;
    public static final int choice_hand_left_particle = 0x7f080163;
    public static final int choice_hand_left_pip = 0x7f080164;
    public static final int choice_hand_left_sticker = 0x7f080165;
    public static final int choice_hand_left_text = 0x7f080166;
    public static final int choice_hand_left_tiaojie = 0x7f080167;
    public static final int choice_hand_left_watermark = 0x7f080168;
    public static final int choice_hand_right = 0x7f080169;
    public static final int choice_hand_right_doodle = 0x7f08016a;
    public static final int choice_hand_right_effect = 0x7f08016b;
    public static final int choice_hand_right_filter = 0x7f08016c;
    public static final int choice_hand_right_gaussian_blur = 0x7f08016d;
    public static final int choice_hand_right_graffiti = 0x7f08016e;
    public static final int choice_hand_right_mosaic = 0x7f08016f;
    public static final int choice_hand_right_music = 0x7f080170;
    public static final int choice_hand_right_particle = 0x7f080171;
    public static final int choice_hand_right_pip = 0x7f080172;
    public static final int choice_hand_right_sticker = 0x7f080173;
    public static final int choice_hand_right_text = 0x7f080174;
    public static final int choice_hand_right_tiaojie = 0x7f080175;
    public static final int choice_hand_right_watermark = 0x7f080176;
    public static final int clip_bg_zh = 0x7f080177;
    public static final int close = 0x7f080178;
    public static final int close_p = 0x7f080179;
    /**
     * The common_ group keeps the same 0x7f08 upper half as the rest of the class, so these
     * entries share one package byte and one type byte with the other drawables here. Only their
     * entry indices, 0x17a to 0x18c, tell them apart.
     */
    public static final int common_full_open_on_phone = 0x7f08017a;
    public static final int common_google_signin_btn_icon_dark = 0x7f08017b;
    public static final int common_google_signin_btn_icon_dark_focused = 0x7f08017c;
    public static final int common_google_signin_btn_icon_dark_normal = 0x7f08017d;
    public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f08017e;
    public static final int common_google_signin_btn_icon_disabled = 0x7f08017f;
    public static final int common_google_signin_btn_icon_light = 0x7f080180;
    public static final int common_google_signin_btn_icon_light_focused = 0x7f080181;
    public static final int common_google_signin_btn_icon_light_normal = 0x7f080182;
    public static final int common_google_signin_btn_icon_light_normal_background = 0x7f080183;
    public static final int common_google_signin_btn_text_dark = 0x7f080184;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f080185;
    public static final int common_google_signin_btn_text_dark_normal = 0x7f080186;
    public static final int common_google_signin_btn_text_dark_normal_background = 0x7f080187;
    public static final int common_google_signin_btn_text_disabled = 0x7f080188;
    public static final int common_google_signin_btn_text_light = 0x7f080189;
    public static final int common_google_signin_btn_text_light_focused = 0x7f08018a;
    public static final int common_google_signin_btn_text_light_normal = 0x7f08018b;
    public static final int common_google_signin_btn_text_light_normal_background = 0x7f08018c;
    /**
     * Because these values are inlined at compile time, renaming a field here breaks callers at
     * compile time, which is easy to catch. Changing a value without recompiling callers breaks
     * nothing visible, and those callers keep using the old number.
     */
    public static final int config_rb_p = 0x7f08018d;
    public static final int config_sbar_thumb_n = 0x7f08018e;
    public static final int config_sbar_thumb_p = 0x7f08018f;
    public static final int corners_bg = 0x7f080190;
    public static final int cover_add = 0x7f080191;
    public static final int cover_bg_btn_gray = 0x7f080192;
    public static final int cover_head_p = 0x7f080193;
    public static final int cover_tail_p = 0x7f080194;
    public static final int crop_free = 0x7f080195;
    public static final int crop_free_n = 0x7f080196;
    public static final int crop_free_p = 0x7f080197;
    public static final int crop_original = 0x7f080198;
    public static final int crop_original_n = 0x7f080199;
    public static final int crop_original_p = 0x7f08019a;
    public static final int crop_return = 0x7f08019b;
    public static final int crop_rotate_counter_clockwise = 0x7f08019c;
    public static final int crop_rotate_counter_clockwise_n = 0x7f08019d;
    public static final int crop_rotate_counter_clockwise_p = 0x7f08019e;
    /**
     * delete_key_frame (0x19f, entry 415) and add_key_frame (0x85, entry 133) are unrelated
     * numerically, despite their matching names. Their positions follow only from where the two
     * names sort.
     */
    public static final int delete_key_frame = 0x7f08019f;
    public static final int design_fab_background = 0x7f0801a0;
    public static final int design_ic_visibility = 0x7f0801a1;
    public static final int design_ic_visibility_off = 0x7f0801a2;
    public static final int design_password_eye = 0x7f0801a3;
    public static final int design_snackbar_background = 0x7f0801a4;
    public static final int dialog_advanced_progress_bg = 0x7f0801a5;
    public static final int dialog_bg_white9 = 0x7f0801a6;
    public static final int dialog_corners_bg = 0x7f0801a7;
    public static final int dialog_identify_text_color = 0x7f0801a8;
    /**
     * This is the highest ID in the class: 0x7f0801a9, entry 425, decimal 2131230720 + 425 =
     * 2131231145. Entry indices here therefore run from 54 to 425. The top byte 0x7f is below
     * 0x80, so every value fits in a positive int, and a sign check such as id > 0 holds for all
     * of them.
     */
    public static final int dialog_shape_white_bg = 0x7f0801a9;
}
