/*
 * Gives each named string of the vemultitrack feature a fixed int id, so callers name a string by
 * a field and pass the number to a resource lookup instead of holding the text. The class has no
 * state and no methods. Every member is a public static final int set by a constant expression, so
 * the Java compiler copies its value into each class that reads it. The ids rise by exactly one
 * per field in declaration order, from 0x7F1108FF to 0x7F110A45, and the names are listed in
 * ascending character-code order.
 */
package com.altavan.akasodv.common;

// String resource ids for the vemultitrack feature.
public final class R$string {
    /**
     * Lowest id in the class. Each later field holds this value plus its zero-based position, so
     * an id can be checked against its place in the list. Example: the field at position 12,
     * vemultitrack_fast_frame_interpolation_msg, should hold 0x7F1108FF + 0xC = 0x7F11090B, and it
     * does.
     */
    public static final int vemultitrack_export_rb_gif_320p = 0x7F1108FF;
    /**
     * The step from 0x7F1108FF to 0x7F110900 is a carry in the low byte, still exactly one above
     * the previous field. The next field, ..._640p, is a separate constant at 0x7F110901. Neither
     * aliases the other, so code that picks a field by name gets only that field's id.
     */
    public static final int vemultitrack_export_rb_gif_640 = 0x7F110900;
    public static final int vemultitrack_export_rb_gif_640p = 0x7F110901;
    public static final int vemultitrack_export_rb_video = 0x7F110902;
    /**
     * The value is a compile-time constant, so it is inlined into every class that reads it. If an
     * id here changes and those classes are not rebuilt, they keep the old number.
     */
    public static final int vemultitrack_export_selection = 0x7F110903;
    public static final int vemultitrack_export_strip = 0x7F110904;
    public static final int vemultitrack_export_title = 0x7F110905;
    /**
     * Java identifiers match exactly. References must use the field name as written here, which
     * differs by one letter from vemultitrack_export_title just above it; the two fields hold
     * different ids, 0x7F110905 and 0x7F110906.
     */
    public static final int vemultitrack_export_titps = 0x7F110906;
    public static final int vemultitrack_face_not_found = 0x7F110907;
    /**
     * Sorts after vemultitrack_face_not_found because a name that extends another sorts after it.
     * It sorts before vemultitrack_face_toast because "n" comes before "t". Its id, 0x7F110908,
     * sits between theirs.
     */
    public static final int vemultitrack_face_not_found_msg = 0x7F110908;
    public static final int vemultitrack_face_toast = 0x7F110909;
    public static final int vemultitrack_fast = 0x7F11090A;
    public static final int vemultitrack_fast_frame_interpolation_msg = 0x7F11090B;
    public static final int vemultitrack_fast_positioning_toast = 0x7F11090C;
    /**
     * The next field, vemultitrack_files_error, sorts after this one because "_" (0x5F) is lower
     * than "s" (0x73) in character-code order. That order places a name ending in an
     * underscore-separated suffix ahead of a longer plural stem.
     */
    public static final int vemultitrack_file_not_supported = 0x7F11090D;
    public static final int vemultitrack_files_error = 0x7F11090E;
    public static final int vemultitrack_freeze_default = 0x7F11090F;
    /**
     * Another low-digit carry: 0x7F11090F on the previous field becomes 0x7F110910 here. The count
     * of fields between two ids is still their difference plus one.
     */
    public static final int vemultitrack_gif = 0x7F110910;
    public static final int vemultitrack_green_screen = 0x7F110911;
    public static final int vemultitrack_hardness = 0x7F110912;
    public static final int vemultitrack_hexagon = 0x7F110913;
    public static final int vemultitrack_hide = 0x7F110914;
    public static final int vemultitrack_import = 0x7F110915;
    public static final int vemultitrack_import_from_file = 0x7F110916;
    /**
     * The capital letter in this name is part of the identifier and must be matched exactly by
     * callers. Its position is already fixed by the lowercase "is" prefix, so it lies between the
     * import fields and vemultitrack_join_the_main_track.
     */
    public static final int vemultitrack_isDrafting = 0x7F110917;
    public static final int vemultitrack_join_the_main_track = 0x7F110918;
    public static final int vemultitrack_level_all_track = 0x7F110919;
    public static final int vemultitrack_level_bottom = 0x7F11091A;
    public static final int vemultitrack_level_drag = 0x7F11091B;
    public static final int vemultitrack_level_no_data = 0x7F11091C;
    public static final int vemultitrack_level_top = 0x7F11091D;
    public static final int vemultitrack_level_type_self = 0x7F11091E;
    public static final int vemultitrack_level_type_text = 0x7F11091F;
    public static final int vemultitrack_line = 0x7F110920;
    public static final int vemultitrack_live_bg = 0x7F110921;
    public static final int vemultitrack_live_cutout = 0x7F110922;
    public static final int vemultitrack_live_hint = 0x7F110923;
    public static final int vemultitrack_live_koutu_mode = 0x7F110924;
    public static final int vemultitrack_live_sound = 0x7F110925;
    public static final int vemultitrack_loading = 0x7F110926;
    public static final int vemultitrack_local_draft = 0x7F110927;
    public static final int vemultitrack_local_music = 0x7F110928;
    public static final int vemultitrack_local_video_music = 0x7F110929;
    public static final int vemultitrack_max_text = 0x7F11092A;
    public static final int vemultitrack_menu_duration = 0x7F11092B;
    public static final int vemultitrack_move_tips = 0x7F11092C;
    /**
     * Starts a run of 21 music_video fields, ending with
     * vemultitrack_music_video_video_extraction. The count follows from the ids: 0x7F110941 −
     * 0x7F11092D = 0x14 = 20, plus one.
     */
    public static final int vemultitrack_music_video_add_lyrics = 0x7F11092D;
    public static final int vemultitrack_music_video_add_material = 0x7F11092E;
    public static final int vemultitrack_music_video_background_transparency = 0x7F11092F;
    public static final int vemultitrack_music_video_colorful_border = 0x7F110930;
    public static final int vemultitrack_music_video_countdown = 0x7F110931;
    public static final int vemultitrack_music_video_display = 0x7F110932;
    public static final int vemultitrack_music_video_display_timer = 0x7F110933;
    public static final int vemultitrack_music_video_general_display = 0x7F110934;
    public static final int vemultitrack_music_video_hide = 0x7F110935;
    public static final int vemultitrack_music_video_import_works = 0x7F110936;
    public static final int vemultitrack_music_video_lyrics_animation = 0x7F110937;
    public static final int vemultitrack_music_video_positive_timing = 0x7F110938;
    public static final int vemultitrack_music_video_progress_bar = 0x7F110939;
    public static final int vemultitrack_music_video_recommend = 0x7F11093A;
    public static final int vemultitrack_music_video_record_interpretation = 0x7F11093B;
    public static final int vemultitrack_music_video_select_background = 0x7F11093C;
    public static final int vemultitrack_music_video_surround = 0x7F11093D;
    public static final int vemultitrack_music_video_theme_and_map = 0x7F11093E;
    public static final int vemultitrack_music_video_title_animation = 0x7F11093F;
    public static final int vemultitrack_music_video_vacuity = 0x7F110940;
    public static final int vemultitrack_music_video_video_extraction = 0x7F110941;
    /**
     * Because the ids step by one with no gap or repeat, no two fields share a value. A lookup by
     * id therefore maps back to exactly one name. A repeated value would make two names resolve to
     * the same string.
     */
    public static final int vemultitrack_next_page = 0x7F110942;
    public static final int vemultitrack_none = 0x7F110943;
    public static final int vemultitrack_none_backup = 0x7F110944;
    public static final int vemultitrack_none_draft = 0x7F110945;
    public static final int vemultitrack_novice_tutorial = 0x7F110946;
    public static final int vemultitrack_one_click_clear = 0x7F110947;
    public static final int vemultitrack_open_audio = 0x7F110948;
    public static final int vemultitrack_opening_title = 0x7F110949;
    public static final int vemultitrack_other = 0x7F11094A;
    public static final int vemultitrack_oval = 0x7F11094B;
    public static final int vemultitrack_parameter_setting = 0x7F11094C;
    public static final int vemultitrack_partcle_duration_alert = 0x7F11094D;
    public static final int vemultitrack_particle_tip = 0x7F11094E;
    public static final int vemultitrack_path = 0x7F11094F;
    public static final int vemultitrack_permission_audio = 0x7F110950;
    public static final int vemultitrack_permission_audio_memo = 0x7F110951;
    public static final int vemultitrack_permission_camera = 0x7F110952;
    public static final int vemultitrack_permission_camera_memo = 0x7F110953;
    public static final int vemultitrack_permission_image = 0x7F110954;
    public static final int vemultitrack_permission_images = 0x7F110955;
    public static final int vemultitrack_permission_msg = 0x7F110956;
    /**
     * The storage permission fields run in character-code order. The plural
     * vemultitrack_permission_storages comes last, after ..._write_memo, because "_" is lower than
     * "s". It is its own constant, 0x7F11095C, not a variant of this field's 0x7F110957.
     */
    public static final int vemultitrack_permission_storage = 0x7F110957;
    public static final int vemultitrack_permission_storage_memo = 0x7F110958;
    public static final int vemultitrack_permission_storage_memos = 0x7F110959;
    public static final int vemultitrack_permission_storage_write = 0x7F11095A;
    public static final int vemultitrack_permission_storage_write_memo = 0x7F11095B;
    public static final int vemultitrack_permission_storages = 0x7F11095C;
    public static final int vemultitrack_permission_title = 0x7F11095D;
    /**
     * The singular and plural video fields, like the image pair above them, are adjacent but
     * independent: 0x7F11095E here and 0x7F11095F next.
     */
    public static final int vemultitrack_permission_video = 0x7F11095E;
    public static final int vemultitrack_permission_videos = 0x7F11095F;
    public static final int vemultitrack_picture_duration = 0x7F110960;
    public static final int vemultitrack_pip_texy_tips = 0x7F110961;
    public static final int vemultitrack_please_add_background_music = 0x7F110962;
    public static final int vemultitrack_previous_page = 0x7F110963;
    public static final int vemultitrack_priview_more = 0x7F110964;
    public static final int vemultitrack_priview_share = 0x7F110965;
    public static final int vemultitrack_priview_titles = 0x7F110966;
    public static final int vemultitrack_push_url_error = 0x7F110967;
    public static final int vemultitrack_radius = 0x7F110968;
    /**
     * Opens the largest prefix group: 89 recorder fields from 0x7F110969 through
     * vemultitrack_recorder_volume at 0x7F1109C1, since 0x9C1 − 0x969 = 0x58 = 88. This field is
     * at position 0x969 − 0x8FF = 0x6A = 106 in the class.
     */
    public static final int vemultitrack_recorder = 0x7F110969;
    public static final int vemultitrack_recorder_all = 0x7F11096A;
    public static final int vemultitrack_recorder_app = 0x7F11096B;
    public static final int vemultitrack_recorder_audio_convert = 0x7F11096C;
    public static final int vemultitrack_recorder_audio_no_data = 0x7F11096D;
    /**
     * The next field, ..._convert_convert_refresh, sorts before ..._convert_copy. The two names
     * first differ at "n" versus "p", and a longer name does not move it later.
     */
    public static final int vemultitrack_recorder_convert_convert = 0x7F11096E;
    public static final int vemultitrack_recorder_convert_convert_refresh = 0x7F11096F;
    public static final int vemultitrack_recorder_convert_copy = 0x7F110970;
    public static final int vemultitrack_recorder_convert_dialog_audio = 0x7F110971;
    public static final int vemultitrack_recorder_convert_dialog_duration = 0x7F110972;
    public static final int vemultitrack_recorder_convert_dialog_format = 0x7F110973;
    public static final int vemultitrack_recorder_convert_dialog_language = 0x7F110974;
    /**
     * The language fields follow the base name ..._dialog_language in sorted order, so ..._cq,
     * ..._default and ..._en take the three ids right after 0x7F110974.
     */
    public static final int vemultitrack_recorder_convert_dialog_language_cq = 0x7F110975;
    public static final int vemultitrack_recorder_convert_dialog_language_default = 0x7F110976;
    public static final int vemultitrack_recorder_convert_dialog_language_en = 0x7F110977;
    public static final int vemultitrack_recorder_convert_dialog_size = 0x7F110978;
    public static final int vemultitrack_recorder_convert_dialog_tip = 0x7F110979;
    public static final int vemultitrack_recorder_convert_dialog_tip1 = 0x7F11097A;
    public static final int vemultitrack_recorder_convert_dialog_tip2 = 0x7F11097B;
    public static final int vemultitrack_recorder_convert_dialog_tip3 = 0x7F11097C;
    public static final int vemultitrack_recorder_convert_file = 0x7F11097D;
    public static final int vemultitrack_recorder_convert_ing = 0x7F11097E;
    public static final int vemultitrack_recorder_convert_share = 0x7F11097F;
    public static final int vemultitrack_recorder_convert_size = 0x7F110980;
    public static final int vemultitrack_recorder_convert_speed = 0x7F110981;
    public static final int vemultitrack_recorder_convert_start = 0x7F110982;
    public static final int vemultitrack_recorder_convert_text = 0x7F110983;
    public static final int vemultitrack_recorder_convert_timeline = 0x7F110984;
    public static final int vemultitrack_recorder_convert_translate = 0x7F110985;
    public static final int vemultitrack_recorder_dialog_convert_to_text = 0x7F110986;
    public static final int vemultitrack_recorder_dialog_delete = 0x7F110987;
    public static final int vemultitrack_recorder_dialog_local_files = 0x7F110988;
    /**
     * This name and the one before it differ only by a trailing letter. They are separate fields
     * with consecutive ids, 0x7F110988 and 0x7F110989. The same holds for the other singular and
     * plural recorder dialog pairs below.
     */
    public static final int vemultitrack_recorder_dialog_local_filess = 0x7F110989;
    public static final int vemultitrack_recorder_dialog_more_actions = 0x7F11098A;
    public static final int vemultitrack_recorder_dialog_move = 0x7F11098B;
    public static final int vemultitrack_recorder_dialog_rename = 0x7F11098C;
    public static final int vemultitrack_recorder_dialog_share = 0x7F11098D;
    public static final int vemultitrack_recorder_dialog_share_audio = 0x7F11098E;
    public static final int vemultitrack_recorder_dialog_share_export_texs = 0x7F11098F;
    public static final int vemultitrack_recorder_dialog_share_export_text = 0x7F110990;
    public static final int vemultitrack_recorder_dialog_share_export_video = 0x7F110991;
    public static final int vemultitrack_recorder_dialog_share_export_word = 0x7F110992;
    public static final int vemultitrack_recorder_dialog_share_video = 0x7F110993;
    public static final int vemultitrack_recorder_dialog_third_party_import = 0x7F110994;
    public static final int vemultitrack_recorder_dialog_third_party_imports = 0x7F110995;
    public static final int vemultitrack_recorder_dialog_video_album = 0x7F110996;
    public static final int vemultitrack_recorder_dialog_video_albums = 0x7F110997;
    public static final int vemultitrack_recorder_dialog_voice_memo = 0x7F110998;
    public static final int vemultitrack_recorder_dialog_voice_memos = 0x7F110999;
    public static final int vemultitrack_recorder_file_library_administration = 0x7F11099A;
    public static final int vemultitrack_recorder_file_library_import_sound = 0x7F11099B;
    public static final int vemultitrack_recorder_file_library_new = 0x7F11099C;
    public static final int vemultitrack_recorder_file_library_news = 0x7F11099D;
    public static final int vemultitrack_recorder_format = 0x7F11099E;
    public static final int vemultitrack_recorder_identify = 0x7F11099F;
    public static final int vemultitrack_recorder_image2text = 0x7F1109A0;
    public static final int vemultitrack_recorder_image2text_copy_board = 0x7F1109A1;
    public static final int vemultitrack_recorder_image2text_preview_video = 0x7F1109A2;
    public static final int vemultitrack_recorder_image2text_result = 0x7F1109A3;
    public static final int vemultitrack_recorder_image2text_result_failed = 0x7F1109A4;
    public static final int vemultitrack_recorder_loading_identify = 0x7F1109A5;
    public static final int vemultitrack_recorder_menu_file_library = 0x7F1109A6;
    public static final int vemultitrack_recorder_menu_my = 0x7F1109A7;
    public static final int vemultitrack_recorder_menu_tape = 0x7F1109A8;
    public static final int vemultitrack_recorder_menu_toolbox = 0x7F1109A9;
    public static final int vemultitrack_recorder_mic = 0x7F1109AA;
    public static final int vemultitrack_recorder_mic_all = 0x7F1109AB;
    public static final int vemultitrack_recorder_mute = 0x7F1109AC;
    public static final int vemultitrack_recorder_new_folder_hint = 0x7F1109AD;
    public static final int vemultitrack_recorder_no_data = 0x7F1109AE;
    public static final int vemultitrack_recorder_noise = 0x7F1109AF;
    public static final int vemultitrack_recorder_notification_info = 0x7F1109B0;
    /**
     * The nslevel fields sort alphabetically by suffix: high, low, none, normal. Their ids,
     * 0x7F1109B1 to 0x7F1109B4, do not follow any ranking the suffixes may suggest.
     */
    public static final int vemultitrack_recorder_nslevel_high = 0x7F1109B1;
    public static final int vemultitrack_recorder_nslevel_low = 0x7F1109B2;
    public static final int vemultitrack_recorder_nslevel_none = 0x7F1109B3;
    public static final int vemultitrack_recorder_nslevel_normal = 0x7F1109B4;
    public static final int vemultitrack_recorder_sound_effects = 0x7F1109B5;
    public static final int vemultitrack_recorder_toolbox_audio_to_text = 0x7F1109B6;
    public static final int vemultitrack_recorder_toolbox_image_to_text = 0x7F1109B7;
    public static final int vemultitrack_recorder_toolbox_import_external_audio = 0x7F1109B8;
    public static final int vemultitrack_recorder_toolbox_recording_to_text = 0x7F1109B9;
    public static final int vemultitrack_recorder_toolbox_video_to_text = 0x7F1109BA;
    public static final int vemultitrack_recorder_video2text = 0x7F1109BB;
    public static final int vemultitrack_recorder_video2text_convert = 0x7F1109BC;
    public static final int vemultitrack_recorder_video2text_wearing = 0x7F1109BD;
    public static final int vemultitrack_recorder_video2text_wearing1 = 0x7F1109BE;
    public static final int vemultitrack_recorder_video2text_wearing2 = 0x7F1109BF;
    public static final int vemultitrack_recorder_video2text_wearing3 = 0x7F1109C0;
    public static final int vemultitrack_recorder_volume = 0x7F1109C1;
    /**
     * Sorts after the whole recorder group because "recorde" and "recordi" differ at "e" versus
     * "i". So it takes 0x7F1109C2, the next id after vemultitrack_recorder_volume.
     */
    public static final int vemultitrack_recording_completed = 0x7F1109C2;
    public static final int vemultitrack_recovery = 0x7F1109C3;
    public static final int vemultitrack_rect = 0x7F1109C4;
    public static final int vemultitrack_rename = 0x7F1109C5;
    public static final int vemultitrack_return = 0x7F1109C6;
    public static final int vemultitrack_right_material_library = 0x7F1109C7;
    public static final int vemultitrack_role_add_sample = 0x7F1109C8;
    public static final int vemultitrack_role_audio_sample = 0x7F1109C9;
    public static final int vemultitrack_role_creation = 0x7F1109CA;
    public static final int vemultitrack_role_scene_background = 0x7F1109CB;
    public static final int vemultitrack_role_select_size = 0x7F1109CC;
    public static final int vemultitrack_role_works_preset = 0x7F1109CD;
    public static final int vemultitrack_room_live = 0x7F1109CE;
    public static final int vemultitrack_ruler = 0x7F1109CF;
    public static final int vemultitrack_ruler_area = 0x7F1109D0;
    public static final int vemultitrack_ruler_area_tint = 0x7F1109D1;
    public static final int vemultitrack_ruler_horizontal = 0x7F1109D2;
    public static final int vemultitrack_ruler_vertical = 0x7F1109D3;
    public static final int vemultitrack_save_and_exit = 0x7F1109D4;
    public static final int vemultitrack_search_hint = 0x7F1109D5;
    public static final int vemultitrack_search_material_hint = 0x7F1109D6;
    public static final int vemultitrack_search_material_not_found = 0x7F1109D7;
    public static final int vemultitrack_search_music_hint = 0x7F1109D8;
    public static final int vemultitrack_search_null_toast = 0x7F1109D9;
    public static final int vemultitrack_search_tts_hint = 0x7F1109DA;
    /**
     * In the select fields, vemultitrack_select_music (0x7F1109DE) comes before
     * vemultitrack_selected_music (0x7F1109DF) because "_" is lower than "e". The two look alike
     * but are distinct constants.
     */
    public static final int vemultitrack_select = 0x7F1109DB;
    public static final int vemultitrack_select_all = 0x7F1109DC;
    public static final int vemultitrack_select_cover = 0x7F1109DD;
    public static final int vemultitrack_select_music = 0x7F1109DE;
    public static final int vemultitrack_selected_music = 0x7F1109DF;
    public static final int vemultitrack_shake = 0x7F1109E0;
    public static final int vemultitrack_shake_handle_cancel = 0x7F1109E1;
    public static final int vemultitrack_shake_handle_keep_waiting = 0x7F1109E2;
    public static final int vemultitrack_shake_handle_tlate = 0x7F1109E3;
    public static final int vemultitrack_shake_high = 0x7F1109E4;
    public static final int vemultitrack_shake_low = 0x7F1109E5;
    public static final int vemultitrack_shake_middle = 0x7F1109E6;
    public static final int vemultitrack_shake_none = 0x7F1109E7;
    /**
     * Sorts after every vemultitrack_shake_ field because "_" is lower than "i". It therefore
     * comes after vemultitrack_shake_none rather than next to vemultitrack_shake.
     */
    public static final int vemultitrack_shakeing = 0x7F1109E8;
    public static final int vemultitrack_shape = 0x7F1109E9;
    public static final int vemultitrack_share_dy = 0x7F1109EA;
    public static final int vemultitrack_share_dy_title = 0x7F1109EB;
    public static final int vemultitrack_share_other = 0x7F1109EC;
    public static final int vemultitrack_share_plat_not_found = 0x7F1109ED;
    public static final int vemultitrack_share_qq = 0x7F1109EE;
    public static final int vemultitrack_share_video_title = 0x7F1109EF;
    public static final int vemultitrack_share_wechat = 0x7F1109F0;
    public static final int vemultitrack_shelter_from_processing = 0x7F1109F1;
    public static final int vemultitrack_short_num = 0x7F1109F2;
    public static final int vemultitrack_single_time = 0x7F1109F3;
    public static final int vemultitrack_slow = 0x7F1109F4;
    public static final int vemultitrack_speech_tone = 0x7F1109F5;
    public static final int vemultitrack_speed_duration_text = 0x7F1109F6;
    public static final int vemultitrack_speed_of_speech = 0x7F1109F7;
    /**
     * This mixed-case name sorts after vemultitrack_speed_of_speech and before
     * vemultitrack_start_live because "spl" falls between "spe" and "st". Its uppercase letter
     * does not change where it goes.
     */
    public static final int vemultitrack_spliceSample = 0x7F1109F8;
    public static final int vemultitrack_start_live = 0x7F1109F9;
    public static final int vemultitrack_start_tracking = 0x7F1109FA;
    public static final int vemultitrack_step_on_the_beat = 0x7F1109FB;
    public static final int vemultitrack_step_on_the_beat1 = 0x7F1109FC;
    public static final int vemultitrack_step_on_the_beat2 = 0x7F1109FD;
    public static final int vemultitrack_stop_live = 0x7F1109FE;
    public static final int vemultitrack_strength = 0x7F1109FF;
    /**
     * The id carries from 0x7F1109FF on the previous field to 0x7F110A00 here. This field is at
     * position 0x101 = 257 in the class, which matches 0x7F1108FF + 0x101.
     */
    public static final int vemultitrack_sub_num = 0x7F110A00;
    public static final int vemultitrack_template_click_edit = 0x7F110A01;
    public static final int vemultitrack_template_info_images = 0x7F110A02;
    public static final int vemultitrack_template_info_text = 0x7F110A03;
    public static final int vemultitrack_template_search = 0x7F110A04;
    public static final int vemultitrack_template_template_none = 0x7F110A05;
    public static final int vemultitrack_template_time_adjust = 0x7F110A06;
    public static final int vemultitrack_text_anim_audio_record = 0x7F110A07;
    public static final int vemultitrack_text_anim_audio_zishuo = 0x7F110A08;
    public static final int vemultitrack_text_anim_bg_src = 0x7F110A09;
    public static final int vemultitrack_text_anim_custom = 0x7F110A0A;
    public static final int vemultitrack_text_anim_dialog_title = 0x7F110A0B;
    public static final int vemultitrack_text_anim_import_text = 0x7F110A0C;
    public static final int vemultitrack_text_anim_menu_import = 0x7F110A0D;
    public static final int vemultitrack_text_anim_menu_record = 0x7F110A0E;
    public static final int vemultitrack_text_anim_menu_tts = 0x7F110A0F;
    /**
     * The rec fields are sorted as text, not as numbers: 15, 30, 300, 60. So
     * vemultitrack_text_anim_rec_300 (0x7F110A12) lies between the 30 and 60 fields, and code must
     * not assume these ids grow with the number in the name.
     */
    public static final int vemultitrack_text_anim_rec_15 = 0x7F110A10;
    public static final int vemultitrack_text_anim_rec_30 = 0x7F110A11;
    public static final int vemultitrack_text_anim_rec_300 = 0x7F110A12;
    public static final int vemultitrack_text_anim_rec_60 = 0x7F110A13;
    public static final int vemultitrack_text_anim_rec_title = 0x7F110A14;
    public static final int vemultitrack_text_anim_sure = 0x7F110A15;
    public static final int vemultitrack_text_anim_text_null = 0x7F110A16;
    public static final int vemultitrack_text_anim_use = 0x7F110A17;
    public static final int vemultitrack_text_anim_word_empty = 0x7F110A18;
    public static final int vemultitrack_text_audio_processing = 0x7F110A19;
    /**
     * Begins 26 text_image fields ending at vemultitrack_text_image_url_tip. The count comes from
     * 0x7F110A33 − 0x7F110A1A = 0x19 = 25, plus one.
     */
    public static final int vemultitrack_text_image = 0x7F110A1A;
    public static final int vemultitrack_text_image_anchor = 0x7F110A1B;
    public static final int vemultitrack_text_image_anchor_msg = 0x7F110A1C;
    public static final int vemultitrack_text_image_do = 0x7F110A1D;
    public static final int vemultitrack_text_image_do_url = 0x7F110A1E;
    public static final int vemultitrack_text_image_hint_msg = 0x7F110A1F;
    public static final int vemultitrack_text_image_hint_title = 0x7F110A20;
    public static final int vemultitrack_text_image_preview = 0x7F110A21;
    public static final int vemultitrack_text_image_process_ing = 0x7F110A22;
    public static final int vemultitrack_text_image_sure = 0x7F110A23;
    public static final int vemultitrack_text_image_text_null = 0x7F110A24;
    public static final int vemultitrack_text_image_text_num = 0x7F110A25;
    public static final int vemultitrack_text_image_type = 0x7F110A26;
    public static final int vemultitrack_text_image_type_ai_msg = 0x7F110A27;
    public static final int vemultitrack_text_image_type_ai_title = 0x7F110A28;
    public static final int vemultitrack_text_image_type_custom_msg = 0x7F110A29;
    public static final int vemultitrack_text_image_type_custom_title = 0x7F110A2A;
    public static final int vemultitrack_text_image_url = 0x7F110A2B;
    public static final int vemultitrack_text_image_url_clipboard = 0x7F110A2C;
    public static final int vemultitrack_text_image_url_clipboard_pos = 0x7F110A2D;
    public static final int vemultitrack_text_image_url_dialog_msg = 0x7F110A2E;
    public static final int vemultitrack_text_image_url_dialog_pos = 0x7F110A2F;
    public static final int vemultitrack_text_image_url_failed_tip = 0x7F110A30;
    public static final int vemultitrack_text_image_url_failed_tip_ok = 0x7F110A31;
    public static final int vemultitrack_text_image_url_hint = 0x7F110A32;
    public static final int vemultitrack_text_image_url_tip = 0x7F110A33;
    public static final int vemultitrack_text_more_than_eight = 0x7F110A34;
    public static final int vemultitrack_text_text_anchor = 0x7F110A35;
    public static final int vemultitrack_text_text_anchor_preview = 0x7F110A36;
    public static final int vemultitrack_text_text_processing = 0x7F110A37;
    /**
     * Adding a string in its sorted place while keeping the ids consecutive shifts every later
     * field up by one. Because all of them are inlined constants, every caller must be rebuilt
     * together with this class.
     */
    public static final int vemultitrack_toning_brightness = 0x7F110A38;
    public static final int vemultitrack_toning_highlight_tone = 0x7F110A39;
    public static final int vemultitrack_toning_hue = 0x7F110A3A;
    public static final int vemultitrack_toning_saturation = 0x7F110A3B;
    public static final int vemultitrack_toning_shadow_tone = 0x7F110A3C;
    public static final int vemultitrack_tracking = 0x7F110A3D;
    public static final int vemultitrack_tracking_cancel = 0x7F110A3E;
    public static final int vemultitrack_tracking_processing = 0x7F110A3F;
    public static final int vemultitrack_tracking_sure = 0x7F110A40;
    public static final int vemultitrack_tracking_toast = 0x7F110A41;
    public static final int vemultitrack_transition_tips = 0x7F110A42;
    public static final int vemultitrack_triangle = 0x7F110A43;
    public static final int vemultitrack_trim_music = 0x7F110A44;
    /**
     * Highest id in the class. Since 0x7F110A45 − 0x7F1108FF = 0x146 = 326 and the ids step by
     * one, the class holds 327 fields. Any new id beyond this continues from 0x7F110A46.
     */
    public static final int vemultitrack_tts_adjust = 0x7F110A45;
}
