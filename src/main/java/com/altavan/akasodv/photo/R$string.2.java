/*
 * Maps each string name used by this package's code to a fixed Android resource identifier, so
 * callers can refer to a text by a symbolic name instead of a raw number. The class has no
 * behaviour: every member is a public static final int, and the private constructor means no
 * instance is ever made. Each value is a constant expression, so the Java compiler copies the
 * number into every class that reads it rather than reading the field at run time. Changing a
 * value here therefore only reaches callers that are compiled again alongside this class.
 */
package com.altavan.akasodv.photo;

/**
 * Final with no accessible constructor, so the class can be neither subclassed nor instantiated;
 * its only use is as a namespace for constants. Every value shares the 0x7f11 high half, which in
 * Android's resource numbering places all of them in the same package and resource type, while the
 * low half picks one entry. Because the fields are compile-time constants, they can appear in
 * switch case labels, and the compiled code of a caller holds the literal number, not a reference
 * back to this class.
 */
public final class R$string {
    /**
     * The declarations from here to check_net_link and add_topic are not ordered by value. For
     * example, add_tag is 0x7f110036 and the next one, re_posts, is 0x7f110452, and then
     * publication drops back to 0x7f110449. A name's place in the file therefore says nothing
     * about its number, and nothing should rely on neighbouring fields having neighbouring values.
     */
    public static final int add_tag=0x7f110036;
    public static final int re_posts=0x7f110452;
    public static final int publication=0x7f110449;
    /**
     * publication_success is 0x7f11044a, one above publication at 0x7f110449, so these two entries
     * are adjacent in the numbering even though other declarations separate them in the first
     * group of fields.
     */
    public static final int publication_success=0x7f11044a;
    public static final int mobile_photo=0x7f11033b;
    public static final int custom=0x7f11011e;
    public static final int integral=0x7f1102a8;
    public static final int stay_tuned=0x7f1105c4;
    public static final int decoding=0x7f110129;
    /**
     * photo (0x7f1103e8) and photo_1 (0x7f1103e9) differ by exactly one, consistent with the ASCII
     * order of their names, where the shorter name sorts first.
     */
    public static final int photo=0x7f1103e8;
    public static final int photo_1=0x7f1103e9;
    public static final int delete_failed=0x7f110133;
    public static final int tips=0x7f11067b;
    public static final int all=0x7f11005e;
    public static final int video=0x7f110af3;
    public static final int delete_success=0x7f110135;
    public static final int carema=0x7f1100ce;
    /**
     * The string_NN fields are not consecutive in value. string_12, string_13 and string_14 are
     * 0x7f1105d8 to 0x7f1105da, but string_16 is 0x7f1105dc, skipping 0x7f1105db, and string_36
     * jumps to 0x7f1105ef. The numeric suffix of a name cannot be used to compute its identifier.
     */
    public static final int string_12=0x7f1105d8;
    public static final int string_13=0x7f1105d9;
    public static final int string_14=0x7f1105da;
    public static final int string_16=0x7f1105dc;
    public static final int string_17=0x7f1105dd;
    public static final int string_36=0x7f1105ef;
    public static final int string_60=0x7f110607;
    public static final int string_80=0x7f110619;
    public static final int string_87=0x7f11061f;
    public static final int check_net_link=0x7f1100d7;
    public static final int add_topic=0x7f110038;
    /**
     * From here the values mostly rise by one per line, starting at 0x7f110a10. The one field
     * inside this run that breaks the pattern is on the next numbered line below.
     */
    public static final int vemultitrack_text_anim_rec_15=0x7f110a10;
    public static final int vemultitrack_text_anim_rec_30=0x7f110a11;
    /**
     * vepub_start_identifying is declared among the vemultitrack text entries, but its value
     * 0x7f110adb belongs to the later vepub run. It fills the single gap there between
     * vepub_splicing_long_drawing (0x7f110ada) and vepub_time_show (0x7f110adc), matching where
     * its name falls in ASCII order.
     */
    public static final int vepub_start_identifying=0x7f110adb;
    /**
     * The order 15, 30, 300, 60 is string order, not numeric order. Compared character by
     * character, "30" is a prefix of "300", and both sort before "60" because '3' precedes '6'.
     * The values follow that order: rec_30 is 0x7f110a11, rec_300 is 0x7f110a12 and rec_60 is
     * 0x7f110a13.
     */
    public static final int vemultitrack_text_anim_rec_300=0x7f110a12;
    public static final int vemultitrack_text_anim_rec_60=0x7f110a13;
    public static final int vemultitrack_text_anim_rec_title=0x7f110a14;
    public static final int vemultitrack_text_anim_sure=0x7f110a15;
    public static final int vemultitrack_text_anim_text_null=0x7f110a16;
    public static final int vemultitrack_text_anim_use=0x7f110a17;
    public static final int vemultitrack_text_anim_word_empty=0x7f110a18;
    public static final int vemultitrack_text_audio_processing=0x7f110a19;
    public static final int vemultitrack_text_image=0x7f110a1a;
    public static final int vemultitrack_text_image_anchor=0x7f110a1b;
    public static final int vemultitrack_text_image_anchor_msg=0x7f110a1c;
    public static final int vemultitrack_text_image_do=0x7f110a1d;
    public static final int vemultitrack_text_image_do_url=0x7f110a1e;
    public static final int vemultitrack_text_image_hint_msg=0x7f110a1f;
    public static final int vemultitrack_text_image_hint_title=0x7f110a20;
    public static final int vemultitrack_text_image_preview=0x7f110a21;
    public static final int vemultitrack_text_image_process_ing=0x7f110a22;
    public static final int vemultitrack_text_image_sure=0x7f110a23;
    public static final int vemultitrack_text_image_text_null=0x7f110a24;
    public static final int vemultitrack_text_image_text_num=0x7f110a25;
    public static final int vemultitrack_text_image_type=0x7f110a26;
    public static final int vemultitrack_text_image_type_ai_msg=0x7f110a27;
    public static final int vemultitrack_text_image_type_ai_title=0x7f110a28;
    public static final int vemultitrack_text_image_type_custom_msg=0x7f110a29;
    public static final int vemultitrack_text_image_type_custom_title=0x7f110a2a;
    public static final int vemultitrack_text_image_url=0x7f110a2b;
    public static final int vemultitrack_text_image_url_clipboard=0x7f110a2c;
    public static final int vemultitrack_text_image_url_clipboard_pos=0x7f110a2d;
    public static final int vemultitrack_text_image_url_dialog_msg=0x7f110a2e;
    public static final int vemultitrack_text_image_url_dialog_pos=0x7f110a2f;
    public static final int vemultitrack_text_image_url_failed_tip=0x7f110a30;
    public static final int vemultitrack_text_image_url_failed_tip_ok=0x7f110a31;
    public static final int vemultitrack_text_image_url_hint=0x7f110a32;
    public static final int vemultitrack_text_image_url_tip=0x7f110a33;
    public static final int vemultitrack_text_more_than_eight=0x7f110a34;
    public static final int vemultitrack_text_text_anchor=0x7f110a35;
    public static final int vemultitrack_text_text_anchor_preview=0x7f110a36;
    public static final int vemultitrack_text_text_processing=0x7f110a37;
    public static final int vemultitrack_toning_brightness=0x7f110a38;
    public static final int vemultitrack_toning_highlight_tone=0x7f110a39;
    public static final int vemultitrack_toning_hue=0x7f110a3a;
    public static final int vemultitrack_toning_saturation=0x7f110a3b;
    public static final int vemultitrack_toning_shadow_tone=0x7f110a3c;
    public static final int vemultitrack_tracking=0x7f110a3d;
    public static final int vemultitrack_tracking_cancel=0x7f110a3e;
    public static final int vemultitrack_tracking_processing=0x7f110a3f;
    public static final int vemultitrack_tracking_sure=0x7f110a40;
    public static final int vemultitrack_tracking_toast=0x7f110a41;
    public static final int vemultitrack_transition_tips=0x7f110a42;
    public static final int vemultitrack_triangle=0x7f110a43;
    public static final int vemultitrack_trim_music=0x7f110a44;
    public static final int vemultitrack_tts_adjust=0x7f110a45;
    /**
     * The spelling of this name is used exactly as written. Any code that refers to it must use
     * the same spelling, because the field name is the only link between callers and the number.
     */
    public static final int vemultitrack_tts_aelayed_end_of_background_music=0x7f110a46;
    public static final int vemultitrack_tts_after_the_text_broadcast=0x7f110a47;
    public static final int vemultitrack_tts_all=0x7f110a48;
    public static final int vemultitrack_tts_anchor_intonation=0x7f110a49;
    public static final int vemultitrack_tts_anchor_list=0x7f110a4a;
    public static final int vemultitrack_tts_anchor_speaking_speed=0x7f110a4b;
    public static final int vemultitrack_tts_anchor_volume=0x7f110a4c;
    public static final int vemultitrack_tts_ater_background_music=0x7f110a4d;
    public static final int vemultitrack_tts_audition=0x7f110a4e;
    public static final int vemultitrack_tts_audition_text=0x7f110a4f;
    public static final int vemultitrack_tts_background_music=0x7f110a50;
    public static final int vemultitrack_tts_btn_set_pause=0x7f110a51;
    public static final int vemultitrack_tts_by_text_change=0x7f110a52;
    public static final int vemultitrack_tts_complete=0x7f110a53;
    public static final int vemultitrack_tts_copywriting_materials=0x7f110a54;
    public static final int vemultitrack_tts_edit_text=0x7f110a55;
    public static final int vemultitrack_tts_empty=0x7f110a56;
    public static final int vemultitrack_tts_failed_to_generate_audio=0x7f110a57;
    public static final int vemultitrack_tts_immediate_export_audio=0x7f110a58;
    public static final int vemultitrack_tts_immediate_synthesis=0x7f110a59;
    public static final int vemultitrack_tts_import_copy=0x7f110a5a;
    public static final int vemultitrack_tts_in_use=0x7f110a5b;
    public static final int vemultitrack_tts_language_failed=0x7f110a5c;
    public static final int vemultitrack_tts_loading=0x7f110a5d;
    public static final int vemultitrack_tts_loading_progress=0x7f110a5e;
    public static final int vemultitrack_tts_more_anchors=0x7f110a5f;
    public static final int vemultitrack_tts_not_bind=0x7f110a60;
    public static final int vemultitrack_tts_not_support_config=0x7f110a61;
    public static final int vemultitrack_tts_paused=0x7f110a62;
    public static final int vemultitrack_tts_preview=0x7f110a63;
    public static final int vemultitrack_tts_repeat_alert_msg=0x7f110a64;
    public static final int vemultitrack_tts_repeat_alert_sure=0x7f110a65;
    public static final int vemultitrack_tts_repeat_alert_title=0x7f110a66;
    public static final int vemultitrack_tts_return=0x7f110a67;
    public static final int vemultitrack_tts_save_success=0x7f110a68;
    public static final int vemultitrack_tts_search_not_found=0x7f110a69;
    public static final int vemultitrack_tts_select=0x7f110a6a;
    public static final int vemultitrack_tts_set_pause=0x7f110a6b;
    public static final int vemultitrack_tts_set_pause_tip=0x7f110a6c;
    public static final int vemultitrack_tts_sound_settings=0x7f110a6d;
    public static final int vemultitrack_tts_text_language=0x7f110a6e;
    public static final int vemultitrack_tts_text_num=0x7f110a6f;
    public static final int vemultitrack_tts_text_to_speech=0x7f110a70;
    public static final int vemultitrack_tts_use=0x7f110a71;
    public static final int vemultitrack_tts_voice=0x7f110a72;
    /**
     * The typesetting entries run from 0x7f110a73 to 0x7f110a78 in six consecutive steps. Adding
     * or removing one of them here by hand would not update the identifiers of the others, so the
     * set must be kept in step with whatever assigns these numbers.
     */
    public static final int vemultitrack_typesetting=0x7f110a73;
    public static final int vemultitrack_typesetting_blend=0x7f110a74;
    public static final int vemultitrack_typesetting_layout=0x7f110a75;
    public static final int vemultitrack_typesetting_proportion=0x7f110a76;
    public static final int vemultitrack_typesetting_tips1=0x7f110a77;
    public static final int vemultitrack_typesetting_tips2=0x7f110a78;
    public static final int vemultitrack_unable_to_add=0x7f110a79;
    /**
     * The five unified_setting fields take 0x7f110a7a through 0x7f110a7e. The digit suffix matches
     * their order, but as the string_NN fields show, a suffix is not a rule for the value.
     */
    public static final int vemultitrack_unified_setting_1=0x7f110a7a;
    public static final int vemultitrack_unified_setting_2=0x7f110a7b;
    public static final int vemultitrack_unified_setting_3=0x7f110a7c;
    public static final int vemultitrack_unified_setting_4=0x7f110a7d;
    public static final int vemultitrack_unified_setting_5=0x7f110a7e;
    public static final int vemultitrack_unmodifieds=0x7f110a7f;
    public static final int vemultitrack_update=0x7f110a80;
    public static final int vemultitrack_update_time=0x7f110a81;
    public static final int vemultitrack_update_time_hour=0x7f110a82;
    public static final int vemultitrack_update_time_now=0x7f110a83;
    public static final int vemultitrack_update_time_seconds=0x7f110a84;
    public static final int vemultitrack_upload_prompt=0x7f110a85;
    public static final int vemultitrack_video=0x7f110a86;
    public static final int vemultitrack_video_display_area=0x7f110a87;
    public static final int vemultitrack_video_frame=0x7f110a88;
    public static final int vemultitrack_video_not_support_function=0x7f110a89;
    public static final int vemultitrack_visible=0x7f110a8a;
    public static final int vemultitrack_volume_music=0x7f110a8b;
    public static final int vemultitrack_volume_origin=0x7f110a8c;
    public static final int vemultitrack_word_text_changed_tts=0x7f110a8d;
    public static final int vemultitrack_zoom_drag_mate=0x7f110a8e;
    /**
     * vemultriack_size (0x7f110a8f) is spelled differently from the vemultitrack fields before it,
     * yet it follows them directly in value. In ASCII, "vemultr" sorts after "vemultitrack"
     * because 'r' follows 'i'. The next entry, vepub_add_point, continues at 0x7f110a90.
     */
    public static final int vemultriack_size=0x7f110a8f;
    public static final int vepub_add_point=0x7f110a90;
    public static final int vepub_adjust_accuracy=0x7f110a91;
    public static final int vepub_adjust_volume=0x7f110a92;
    public static final int vepub_beauty_switch_faces=0x7f110a93;
    public static final int vepub_camera_beautify=0x7f110a94;
    public static final int vepub_camera_count_down=0x7f110a95;
    public static final int vepub_camera_filter=0x7f110a96;
    public static final int vepub_camera_flash_off_the_light=0x7f110a97;
    public static final int vepub_camera_flip=0x7f110a98;
    public static final int vepub_camera_particle=0x7f110a99;
    public static final int vepub_camera_speed_closing=0x7f110a9a;
    public static final int vepub_capture_the_current_screen=0x7f110a9b;
    /**
     * The names are used as they stand. A caller must match each field name exactly, including
     * unusual spellings, because Java resolves the field by name when the caller is compiled.
     */
    public static final int vepub_convert_no_surport=0x7f110a9c;
    public static final int vepub_cover_add_text=0x7f110a9d;
    public static final int vepub_cover_crop_tips_text=0x7f110a9e;
    public static final int vepub_cover_replace=0x7f110a9f;
    public static final int vepub_cover_snap_time=0x7f110aa0;
    public static final int vepub_cover_tail=0x7f110aa1;
    public static final int vepub_cover_video_frame=0x7f110aa2;
    public static final int vepub_crop_free=0x7f110aa3;
    public static final int vepub_crop_rotate=0x7f110aa4;
    public static final int vepub_data_null=0x7f110aa5;
    public static final int vepub_delete_point=0x7f110aa6;
    public static final int vepub_duration_text=0x7f110aa7;
    public static final int vepub_edit_menu_speed_conventional=0x7f110aa8;
    public static final int vepub_edit_menu_speed_curve=0x7f110aa9;
    public static final int vepub_empty=0x7f110aaa;
    public static final int vepub_file_not_supported=0x7f110aab;
    public static final int vepub_gif_emoticon=0x7f110aac;
    public static final int vepub_gif_high_custom=0x7f110aad;
    public static final int vepub_gif_high_definition=0x7f110aae;
    public static final int vepub_gif_media_type_limit=0x7f110aaf;
    public static final int vepub_gif_standard_definition=0x7f110ab0;
    /**
     * vepub_holdPitch (0x7f110ab1) mixes cases, and the values still follow ASCII order. 'h' falls
     * between 'g' in vepub_gif_standard_definition (0x7f110ab0) and 'i' in
     * vepub_identify_recordings (0x7f110ab2).
     */
    public static final int vepub_holdPitch=0x7f110ab1;
    public static final int vepub_identify_recordings=0x7f110ab2;
    public static final int vepub_identify_video=0x7f110ab3;
    public static final int vepub_loading_error=0x7f110ab4;
    public static final int vepub_mirror_hor=0x7f110ab5;
    public static final int vepub_mirror_ver=0x7f110ab6;
    public static final int vepub_music_data_return=0x7f110ab7;
    public static final int vepub_music_soundtrack=0x7f110ab8;
    public static final int vepub_music_stop=0x7f110ab9;
    public static final int vepub_please_check_network=0x7f110aba;
    public static final int vepub_replace_img=0x7f110abb;
    public static final int vepub_restore_original=0x7f110abc;
    public static final int vepub_reverse_original=0x7f110abd;
    public static final int vepub_reverse_original_remove=0x7f110abe;
    public static final int vepub_reverse_original_reverse=0x7f110abf;
    public static final int vepub_reverse_preview=0x7f110ac0;
    public static final int vepub_reverse_reset=0x7f110ac1;
    public static final int vepub_rotate=0x7f110ac2;
    public static final int vepub_scale_limit=0x7f110ac3;
    public static final int vepub_screen=0x7f110ac4;
    public static final int vepub_share_dy=0x7f110ac5;
    public static final int vepub_share_dy_title=0x7f110ac6;
    public static final int vepub_share_other=0x7f110ac7;
    public static final int vepub_share_plat_not_found=0x7f110ac8;
    public static final int vepub_share_qq=0x7f110ac9;
    public static final int vepub_share_video_title=0x7f110aca;
    public static final int vepub_share_wechat=0x7f110acb;
    public static final int vepub_sound_aac=0x7f110acc;
    public static final int vepub_sound_mp4=0x7f110acd;
    public static final int vepub_sound_output_format=0x7f110ace;
    public static final int vepub_speech_recognition=0x7f110acf;
    public static final int vepub_speed_duration_text=0x7f110ad0;
    public static final int vepub_speed_original=0x7f110ad1;
    public static final int vepub_speed_show=0x7f110ad2;
    public static final int vepub_splice_local_music=0x7f110ad3;
    public static final int vepub_splice_music_extract=0x7f110ad4;
    public static final int vepub_splice_music_library=0x7f110ad5;
    public static final int vepub_splice_music_mute=0x7f110ad6;
    public static final int vepub_splice_music_no=0x7f110ad7;
    public static final int vepub_splice_selected_music=0x7f110ad8;
    /**
     * Uppercase letters sort before lowercase in ASCII, so vepub_splicing_Save_to_album
     * (0x7f110ad9) comes before vepub_splicing_long_drawing (0x7f110ada), even though 's' would
     * follow 'l' if case were ignored.
     */
    public static final int vepub_splicing_Save_to_album=0x7f110ad9;
    public static final int vepub_splicing_long_drawing=0x7f110ada;
    public static final int vepub_time_show=0x7f110adc;
    /**
     * The same case rule orders the transcod fields. The uppercase format names 3GP through WMV
     * take 0x7f110add to 0x7f110ae2, and the lowercase transcod_file follows at 0x7f110ae3. Digits
     * sort before letters, so 3GP comes first.
     */
    public static final int vepub_transcod_3GP=0x7f110add;
    public static final int vepub_transcod_ASF=0x7f110ade;
    public static final int vepub_transcod_MKV=0x7f110adf;
    public static final int vepub_transcod_MOV=0x7f110ae0;
    public static final int vepub_transcod_MP4=0x7f110ae1;
    public static final int vepub_transcod_WMV=0x7f110ae2;
    public static final int vepub_transcod_file=0x7f110ae3;
    public static final int vepub_transcod_format=0x7f110ae4;
    public static final int vepub_transcod_high=0x7f110ae5;
    public static final int vepub_transcod_in=0x7f110ae6;
    public static final int vepub_transcod_lease_select_the_file_export_method=0x7f110ae7;
    public static final int vepub_transcod_low=0x7f110ae8;
    public static final int vepub_transcod_quality=0x7f110ae9;
    public static final int vepub_transcod_trim=0x7f110aea;
    public static final int vepub_tts_init_failed=0x7f110aeb;
    public static final int vepub_two_pictures=0x7f110aec;
    public static final int vepub_url_null=0x7f110aed;
    public static final int vepub_video_screenshot=0x7f110aee;
    public static final int vepub_zoom_drag_img=0x7f110aef;
    public static final int vepub_zoom_drag_mate=0x7f110af0;
    /**
     * version_name, vibrate and the video fields further down keep the ASCII order. 'e' in version
     * sorts before 'i' in vibrate, and videoVoice (0x7f110af4) comes before video_codec
     * (0x7f110af6) because 'V' (0x56) is lower than '_' (0x5f).
     */
    public static final int version_name=0x7f110af1;
    public static final int vibrate=0x7f110af2;
    public static final int videoVoice=0x7f110af4;
    public static final int videoVoices=0x7f110af5;
    public static final int video_codec=0x7f110af6;
    public static final int video_duration_too_short_to_transition=0x7f110af7;
    public static final int video_duration_too_short_to_trim=0x7f110af8;
    public static final int video_edit=0x7f110af9;
    public static final int video_fragment=0x7f110afa;
    public static final int video_loading_failed=0x7f110afb;
    public static final int video_no_audio=0x7f110afc;
    public static final int video_not_found=0x7f110afd;
    public static final int video_save_failed=0x7f110afe;
    public static final int video_save_success=0x7f110aff;
    public static final int video_selected_tip=0x7f110b00;
    public static final int video_size=0x7f110b01;
    /**
     * Sizes are ordered as text, not as numbers. "1080" sorts before "480" and "720" because '1'
     * is the smallest first digit, which gives 0x7f110b02, 0x7f110b03 and 0x7f110b04.
     */
    public static final int video_size_1080=0x7f110b02;
    public static final int video_size_480=0x7f110b03;
    public static final int video_size_720=0x7f110b04;
    public static final int video_speed_duration_too_short_to_change=0x7f110b05;
    public static final int view_less=0x7f110b06;
    public static final int vivid=0x7f110b07;
    public static final int voice=0x7f110b08;
    public static final int voice_switch=0x7f110b09;
    public static final int voice_volume_switch=0x7f110b0a;
    public static final int volume=0x7f110b0b;
    public static final int volume_in=0x7f110b0c;
    public static final int volume_out=0x7f110b0d;
    public static final int wait=0x7f110b0e;
    public static final int waiting=0x7f110b0f;
    public static final int water_mode_default=0x7f110b10;
    public static final int water_mode_text=0x7f110b11;
    public static final int water_scene=0x7f110b12;
    public static final int water_turn_off=0x7f110b13;
    public static final int water_turn_on=0x7f110b14;
    public static final int watermark=0x7f110b15;
    /**
     * The white-balance names run from 0x7f110b16 to 0x7f110b1b in ASCII order, so wb_underwater
     * sits between wb_tungsten and wb_white_tungsten. Code that loops over these should list the
     * fields it wants rather than step through the numeric range.
     */
    public static final int wb_cloudy=0x7f110b16;
    public static final int wb_daylight=0x7f110b17;
    public static final int wb_flourescent=0x7f110b18;
    public static final int wb_tungsten=0x7f110b19;
    public static final int wb_underwater=0x7f110b1a;
    public static final int wb_white_tungsten=0x7f110b1b;
    public static final int wdr=0x7f110b1c;
    public static final int week_task=0x7f110b1d;
    public static final int welcom_akaso=0x7f110b1e;
    public static final int white_balance=0x7f110b1f;
    public static final int wide_angle=0x7f110b20;
    public static final int width=0x7f110b21;
    public static final int wind_noise_reduction=0x7f110b22;
    public static final int within_15_minutes=0x7f110b23;
    public static final int wm_permission=0x7f110b24;
    public static final int woman=0x7f110b25;
    public static final int word_kerning=0x7f110b26;
    public static final int work=0x7f110b27;
    public static final int wx=0x7f110b28;
    public static final int yes=0x7f110b29;
    public static final int you_integral=0x7f110b2a;
    public static final int yueyu_woman_voic=0x7f110b2b;
    public static final int yunmusic_sign=0x7f110b2c;
    public static final int zh=0x7f110b2d;
    public static final int zh_ft=0x7f110b2e;
    public static final int zip_file=0x7f110b2f;
    /**
     * The zma fields occupy 0x7f110b30 through 0x7f110b44 without a break. Across all the
     * declarations shown, no two fields share a value, so each identifier maps back to exactly one
     * name here.
     */
    public static final int zma_contextual_menu_copy=0x7f110b30;
    public static final int zma_contextual_menu_delete=0x7f110b31;
    public static final int zma_conversation_list_item_description_carousel=0x7f110b32;
    public static final int zma_conversation_list_item_description_file=0x7f110b33;
    public static final int zma_conversation_list_item_description_form=0x7f110b34;
    public static final int zma_conversation_list_item_description_image=0x7f110b35;
    public static final int zma_conversation_list_item_description_no_messages=0x7f110b36;
    public static final int zma_conversation_list_item_description_sender_you=0x7f110b37;
    public static final int zma_conversation_list_item_timestamp_just_now=0x7f110b38;
    public static final int zma_conversation_message_label_cant_be_displayed=0x7f110b39;
    public static final int zma_conversation_new_messages_divider=0x7f110b3a;
    public static final int zma_form_submission_error=0x7f110b3b;
    public static final int zma_image_loading_error=0x7f110b3c;
    public static final int zma_new_conversation_button=0x7f110b3d;
    public static final int zma_new_conversation_error_alert=0x7f110b3e;
    public static final int zma_new_conversation_error_alert_dismiss_button=0x7f110b3f;
    public static final int zma_new_conversation_error_alert_message=0x7f110b40;
    public static final int zma_new_conversation_error_alert_title=0x7f110b41;
    public static final int zma_notification_channel_name=0x7f110b42;
    public static final int zma_notification_default_text=0x7f110b43;
    public static final int zma_permission_rationale=0x7f110b44;
    /**
     * The zuia fields are not contiguous. zuia_attachment_permissions_rationale is 0x7f110b47,
     * three above zma_permission_rationale at 0x7f110b44, and later steps skip further, for
     * example from 0x7f110b61 to 0x7f110b78. The numbers cannot be predicted from the count of
     * declarations, so any lookup from a number back to a name has to use the exact values.
     */
    public static final int zuia_attachment_permissions_rationale=0x7f110b47;
    public static final int zuia_carousel_action_not_supported=0x7f110b49;
    public static final int zuia_conversation_header_logo=0x7f110b4f;
    public static final int zuia_conversation_message_label_just_now=0x7f110b55;
    public static final int zuia_conversation_message_label_new=0x7f110b56;
    public static final int zuia_conversation_message_label_sending=0x7f110b57;
    public static final int zuia_conversation_message_label_sent_absolute=0x7f110b58;
    public static final int zuia_conversation_message_label_sent_relative=0x7f110b59;
    public static final int zuia_conversation_message_label_tap_to_retry=0x7f110b5a;
    public static final int zuia_conversation_message_label_unsupported_item=0x7f110b5b;
    public static final int zuia_conversations_list_tap_to_retry_message_label=0x7f110b5c;
    public static final int zuia_dialog_camera=0x7f110b5d;
    public static final int zuia_dialog_gallery=0x7f110b5e;
    public static final int zuia_exceeds_max_file_size=0x7f110b61;
    public static final int zuia_hint_type_message=0x7f110b78;
    public static final int zuia_label_add_attachments=0x7f110b7b;
    public static final int zuia_label_send_message=0x7f110b7c;
    public static final int zuia_new_message_label=0x7f110b7f;
    public static final int zuia_new_messages_label=0x7f110b82;
    public static final int zuia_new_messages_nighty_night_plus_label=0x7f110b83;
    public static final int zuia_postback_error_banner_message=0x7f110b87;
    public static final int zuia_see_latest_label=0x7f110b89;
    /**
     * zuia_settings, at 0x7f110b8b, is the highest value declared in this class. The fields
     * themselves are still not sorted by value from top to bottom, because the short names at the
     * top use lower numbers such as 0x7f110036 and video uses 0x7f110af3.
     */
    public static final int zuia_settings=0x7f110b8b;

    /**
     * Private and empty, so no code outside this class can construct it. Together with the class
     * being final, this leaves the static constants as the class's only use.
     */
    private R$string() {}
}
