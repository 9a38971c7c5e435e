/*
 * Maps 400 names to distinct int values, one public static final field each, inside a final class
 * that has no methods and no changing state. The values rise by exactly one per field in
 * declaration order, from 0x7f0801a8 at the first field to 0x7f080337 at the last, and the
 * declaration order follows the sort order of the names. Each field is a compile-time constant, so
 * any class that reads one has the number placed into its own compiled code rather than fetched
 * from here at run time. Nothing has to be initialised or called before a value is used.
 */
package com.altavan.akasodv.device;

/**
 * Final, so it can't be subclassed, and it holds only static constants. Callers therefore reach
 * every value through the class name and never need an instance. Because the constants are
 * compile-time constants, they can also serve as case labels in a switch statement.
 */
public final class R$drawable {
    /**
     * Starts the run at 0x7f0801a8. Any later field's value is this number plus its distance below
     * this field: edit_back_button, fifteen fields down, is 0x7f0801a8 + 15 = 0x7f0801b7. Readers
     * get these numbers inlined when they compile, so changing a value here leaves every
     * already-compiled reader holding the old one until it is rebuilt as well.
     */
    public static final int dialog_identify_text_color=0x7f0801a8;
    public static final int dialog_shape_white_bg=0x7f0801a9;
    public static final int dialog_trans=0x7f0801aa;
    public static final int divider=0x7f0801ab;
    /**
     * The prefix rule for sorting shows here. down (0x7f0801ac) is a prefix of down_btn, so it
     * comes first and gets the smaller value.
     */
    public static final int down=0x7f0801ac;
    /**
     * The underscore sorts before the lowercase letters, so down_btn (0x7f0801ad) comes ahead of
     * download_progress_bg (0x7f0801ae). The comparison is "down_" against "downl", and '_' is
     * below 'l'.
     */
    public static final int down_btn=0x7f0801ad;
    public static final int download_progress_bg=0x7f0801ae;
    public static final int download_progress_bg_green=0x7f0801af;
    public static final int download_success=0x7f0801b0;
    /**
     * Three duikouxing_ entries with suffixes left, right and ripple follow icon_close in plain
     * letter order, at 0x7f0801b2 to 0x7f0801b4.
     */
    public static final int duikouxing_icon_close=0x7f0801b1;
    public static final int duikouxing_left=0x7f0801b2;
    public static final int duikouxing_right=0x7f0801b3;
    public static final int duikouxing_ripple=0x7f0801b4;
    public static final int duikouxing_shape_bg_crop_music=0x7f0801b5;
    public static final int duikouxing_shape_bg_use=0x7f0801b6;
    /**
     * First of many triples made of a base name, then the base with _n, then the base with _p. The
     * base is a prefix of the other two, so it sorts first, and 'n' sorts before 'p'. The three
     * values are therefore base, base + 1 and base + 2: 0x7f0801b7, 0x7f0801b8 and 0x7f0801b9.
     */
    public static final int edit_back_button=0x7f0801b7;
    public static final int edit_back_button_n=0x7f0801b8;
    public static final int edit_back_button_p=0x7f0801b9;
    public static final int edit_cursor_drawable=0x7f0801ba;
    public static final int edit_duration_bg_white=0x7f0801bb;
    public static final int edit_intercept_fullscreen=0x7f0801bc;
    public static final int edit_intercept_fullscreen_n=0x7f0801bd;
    public static final int edit_intercept_fullscreen_p=0x7f0801be;
    public static final int edit_intercept_revert=0x7f0801bf;
    public static final int edit_intercept_revert_n=0x7f0801c0;
    public static final int edit_intercept_revert_p=0x7f0801c1;
    public static final int edit_item_image=0x7f0801c2;
    public static final int edit_item_text=0x7f0801c3;
    public static final int edit_item_video=0x7f0801c4;
    /**
     * A bare base followed by a _w variant, so the two values are adjacent: 0x7f0801c5 and
     * 0x7f0801c6.
     */
    public static final int edit_menu_color=0x7f0801c5;
    public static final int edit_menu_color_w=0x7f0801c6;
    public static final int edit_music_icon=0x7f0801c7;
    public static final int edit_music_pause=0x7f0801c8;
    public static final int edit_music_play=0x7f0801c9;
    public static final int edit_music_seekbar_thumbs=0x7f0801ca;
    public static final int edit_rotate_n=0x7f0801cb;
    public static final int edit_text_color=0x7f0801cc;
    public static final int edit_text_music_del=0x7f0801cd;
    public static final int effect_time_selected=0x7f0801ce;
    public static final int empty_drawable=0x7f0801cf;
    public static final int export_bg=0x7f0801d0;
    /**
     * Opens a block of 18 triples, 54 fields in all, running from 0x7f0801d1 to 0x7f0801d1 + 53 =
     * 0x7f080206. Inside this block, the _n and _p values of any entry are its base value plus 1
     * and plus 2. For example, filter_contrast is 0x7f0801d4, so its _n and _p are 0x7f0801d5 and
     * 0x7f0801d6. That spacing exists only because no other name sorts between them. A name that
     * sorted into the middle of a triple would push the _p value one step further on.
     */
    public static final int filter_brightness=0x7f0801d1;
    public static final int filter_brightness_n=0x7f0801d2;
    public static final int filter_brightness_p=0x7f0801d3;
    public static final int filter_contrast=0x7f0801d4;
    public static final int filter_contrast_n=0x7f0801d5;
    public static final int filter_contrast_p=0x7f0801d6;
    public static final int filter_curve=0x7f0801d7;
    public static final int filter_curve_n=0x7f0801d8;
    public static final int filter_curve_p=0x7f0801d9;
    public static final int filter_exposure=0x7f0801da;
    public static final int filter_exposure_n=0x7f0801db;
    public static final int filter_exposure_p=0x7f0801dc;
    public static final int filter_fade=0x7f0801dd;
    public static final int filter_fade_n=0x7f0801de;
    public static final int filter_fade_p=0x7f0801df;
    public static final int filter_graininess=0x7f0801e0;
    public static final int filter_graininess_n=0x7f0801e1;
    public static final int filter_graininess_p=0x7f0801e2;
    public static final int filter_highlight=0x7f0801e3;
    public static final int filter_highlight_n=0x7f0801e4;
    public static final int filter_highlight_p=0x7f0801e5;
    public static final int filter_hsl=0x7f0801e6;
    public static final int filter_hsl_n=0x7f0801e7;
    public static final int filter_hsl_p=0x7f0801e8;
    /**
     * light_sensation sorts between hsl and saturation, the names compared letter by letter ('h' <
     * 'l' < 's'). Its triple takes 0x7f0801e9 to 0x7f0801eb.
     */
    public static final int filter_light_sensation=0x7f0801e9;
    public static final int filter_light_sensation_n=0x7f0801ea;
    public static final int filter_light_sensation_p=0x7f0801eb;
    public static final int filter_saturation=0x7f0801ec;
    public static final int filter_saturation_n=0x7f0801ed;
    public static final int filter_saturation_p=0x7f0801ee;
    public static final int filter_shadow=0x7f0801ef;
    public static final int filter_shadow_n=0x7f0801f0;
    public static final int filter_shadow_p=0x7f0801f1;
    public static final int filter_sharpen=0x7f0801f2;
    public static final int filter_sharpen_n=0x7f0801f3;
    public static final int filter_sharpen_p=0x7f0801f4;
    public static final int filter_temperature=0x7f0801f5;
    public static final int filter_temperature_n=0x7f0801f6;
    public static final int filter_temperature_p=0x7f0801f7;
    public static final int filter_tint=0x7f0801f8;
    public static final int filter_tint_n=0x7f0801f9;
    public static final int filter_tint_p=0x7f0801fa;
    /**
     * The filter_tone_ triples come after filter_tint because the third letters compare 'i'
     * against 'o'. Among themselves they sort by the word after tone_: highlight, separation,
     * shadow.
     */
    public static final int filter_tone_highlight=0x7f0801fb;
    public static final int filter_tone_highlight_n=0x7f0801fc;
    public static final int filter_tone_highlight_p=0x7f0801fd;
    public static final int filter_tone_separation=0x7f0801fe;
    public static final int filter_tone_separation_n=0x7f0801ff;
    /**
     * The value crosses from 0x7f0801ff to 0x7f080200 here, and nothing is skipped. The step is
     * still exactly one, with the carry moving into the next digit.
     */
    public static final int filter_tone_separation_p=0x7f080200;
    public static final int filter_tone_shadow=0x7f080201;
    public static final int filter_tone_shadow_n=0x7f080202;
    public static final int filter_tone_shadow_p=0x7f080203;
    public static final int filter_vignette=0x7f080204;
    public static final int filter_vignette_n=0x7f080205;
    public static final int filter_vignette_p=0x7f080206;
    /**
     * After the filter_ block ends at 0x7f080206, the run continues straight on with the remaining
     * names at 0x7f080207.
     */
    public static final int finish_scan=0x7f080207;
    public static final int flip_type_horizontal_new=0x7f080208;
    public static final int flip_type_vertical_new=0x7f080209;
    public static final int float_menu_center_bg=0x7f08020a;
    public static final int float_paint_content_bg=0x7f08020b;
    public static final int float_sr_camera=0x7f08020c;
    public static final int float_sr_tools=0x7f08020d;
    public static final int float_ver_rec=0x7f08020e;
    public static final int font_size_text_color=0x7f08020f;
    public static final int gallery_image_failed=0x7f080210;
    public static final int gallery_video_failed=0x7f080211;
    public static final int gif_loading=0x7f080212;
    public static final int googleg_disabled_color_18=0x7f080213;
    public static final int googleg_standard_color_18=0x7f080214;
    public static final int gradient20_anchor_bg=0x7f080215;
    public static final int guide_akaso_360=0x7f080216;
    /**
     * The hand_left run is fourteen fields, 0x7f080217 through 0x7f080224. Because hand_right also
     * has fourteen and starts right after, each entry there is exactly 14 above the entry in the
     * same position here: hand_left is 0x7f080217 and hand_right is 0x7f080225.
     */
    public static final int hand_left=0x7f080217;
    public static final int hand_left_doodle=0x7f080218;
    public static final int hand_left_effect=0x7f080219;
    public static final int hand_left_filter=0x7f08021a;
    public static final int hand_left_gaussian_blur=0x7f08021b;
    public static final int hand_left_graffiti=0x7f08021c;
    public static final int hand_left_mosaic=0x7f08021d;
    public static final int hand_left_music=0x7f08021e;
    public static final int hand_left_particlet=0x7f08021f;
    public static final int hand_left_pip=0x7f080220;
    public static final int hand_left_sticker=0x7f080221;
    public static final int hand_left_text=0x7f080222;
    public static final int hand_left_tiaojie=0x7f080223;
    public static final int hand_left_watermark=0x7f080224;
    /**
     * Starts the second run of fourteen at 0x7f080225, ending with hand_right_watermark at
     * 0x7f080232.
     */
    public static final int hand_right=0x7f080225;
    public static final int hand_right_doodle=0x7f080226;
    public static final int hand_right_effect=0x7f080227;
    public static final int hand_right_filter=0x7f080228;
    public static final int hand_right_gaussian_blur=0x7f080229;
    public static final int hand_right_graffiti=0x7f08022a;
    public static final int hand_right_mosaic=0x7f08022b;
    public static final int hand_right_music=0x7f08022c;
    public static final int hand_right_particle=0x7f08022d;
    public static final int hand_right_pip=0x7f08022e;
    public static final int hand_right_sticker=0x7f08022f;
    public static final int hand_right_text=0x7f080230;
    public static final int hand_right_tiaojie=0x7f080231;
    public static final int hand_right_watermark=0x7f080232;
    /**
     * Another base, _n, _p triple, at 0x7f080233 to 0x7f080235.
     */
    public static final int hori_progress_dialog_cancel=0x7f080233;
    public static final int hori_progress_dialog_cancel_n=0x7f080234;
    public static final int hori_progress_dialog_cancel_p=0x7f080235;
    public static final int horizontal_progress_bg=0x7f080236;
    /**
     * The numbered ic_ names sort as text, not as numbers. ic_10 through ic_19 fall between ic_1
     * and ic_2, and ic_20 falls between ic_2 and ic_3. A number in the name therefore can't be
     * turned into an offset. ic_2 is 0x7f080242, not ic_1 + 1 = 0x7f080238, and ic_3 is
     * 0x7f080244.
     */
    public static final int ic_1=0x7f080237;
    public static final int ic_10=0x7f080238;
    public static final int ic_11=0x7f080239;
    public static final int ic_12=0x7f08023a;
    public static final int ic_13=0x7f08023b;
    public static final int ic_14=0x7f08023c;
    public static final int ic_15=0x7f08023d;
    public static final int ic_16=0x7f08023e;
    public static final int ic_17=0x7f08023f;
    public static final int ic_18=0x7f080240;
    public static final int ic_19=0x7f080241;
    public static final int ic_2=0x7f080242;
    public static final int ic_20=0x7f080243;
    public static final int ic_3=0x7f080244;
    public static final int ic_4=0x7f080245;
    public static final int ic_5=0x7f080246;
    public static final int ic_6=0x7f080247;
    /**
     * ic_8 is 0x7f080248, directly after ic_6 at 0x7f080247, because no name in this class sorts
     * between them.
     */
    public static final int ic_8=0x7f080248;
    public static final int ic_9=0x7f080249;
    /**
     * Follows ic_9 because digits sort before lowercase letters, so every ic_ name with a digit
     * after the underscore comes ahead of the ic_a names.
     */
    public static final int ic_action_object=0x7f08024a;
    public static final int ic_add_bg=0x7f08024b;
    public static final int ic_add_books=0x7f08024c;
    public static final int ic_add_image=0x7f08024d;
    public static final int ic_add_item_transition=0x7f08024e;
    public static final int ic_add_music=0x7f08024f;
    public static final int ic_add_text=0x7f080250;
    /**
     * A second triple style appears here, made of a base, base_enabled and base_n. The values are
     * base, base + 1 and base + 2 because 'e' sorts before 'n': ic_add_text is 0x7f080250,
     * _enabled is 0x7f080251 and _n is 0x7f080252.
     */
    public static final int ic_add_text_enabled=0x7f080251;
    public static final int ic_add_text_n=0x7f080252;
    /**
     * ic_add_turn_pages follows the ic_add_text triple because "te" sorts before "tu".
     */
    public static final int ic_add_turn_pages=0x7f080253;
    public static final int ic_add_video=0x7f080254;
    public static final int ic_adjust=0x7f080255;
    public static final int ic_adjust_enabled=0x7f080256;
    public static final int ic_adjust_n=0x7f080257;
    public static final int ic_align_bottom=0x7f080258;
    /**
     * ic_align_center_hor and ic_align_center_ver sit right after ic_align_center, which is a
     * prefix of both, and before ic_align_down.
     */
    public static final int ic_align_center=0x7f080259;
    public static final int ic_align_center_hor=0x7f08025a;
    public static final int ic_align_center_ver=0x7f08025b;
    public static final int ic_align_down=0x7f08025c;
    public static final int ic_align_left=0x7f08025d;
    public static final int ic_align_left_position=0x7f08025e;
    public static final int ic_align_middle=0x7f08025f;
    public static final int ic_align_right=0x7f080260;
    public static final int ic_align_right_position=0x7f080261;
    public static final int ic_align_top=0x7f080262;
    public static final int ic_align_up=0x7f080263;
    public static final int ic_alpha=0x7f080264;
    public static final int ic_alpha_enabled=0x7f080265;
    public static final int ic_alpha_n=0x7f080266;
    public static final int ic_and_text_color_bg=0x7f080267;
    public static final int ic_anim=0x7f080268;
    public static final int ic_anim_enabled=0x7f080269;
    /**
     * ic_anim_group and its two variants sort between ic_anim_enabled and ic_anim_n, as do the
     * ic_anim_in entries. Because of this, ic_anim (0x7f080268) and ic_anim_n (0x7f080270) are
     * eight apart, not two. Offset arithmetic only holds inside a run that no other name splits.
     */
    public static final int ic_anim_group=0x7f08026a;
    public static final int ic_anim_group_enabled=0x7f08026b;
    public static final int ic_anim_group_n=0x7f08026c;
    public static final int ic_anim_in=0x7f08026d;
    public static final int ic_anim_in_enabled=0x7f08026e;
    public static final int ic_anim_in_n=0x7f08026f;
    public static final int ic_anim_n=0x7f080270;
    public static final int ic_anim_out=0x7f080271;
    public static final int ic_anim_out_enabled=0x7f080272;
    public static final int ic_anim_out_n=0x7f080273;
    public static final int ic_anti_shake=0x7f080274;
    public static final int ic_app_to_all=0x7f080275;
    public static final int ic_app_to_all_n=0x7f080276;
    public static final int ic_app_to_all_p=0x7f080277;
    public static final int ic_apply_music=0x7f080278;
    public static final int ic_area_avatar=0x7f080279;
    public static final int ic_area_comment=0x7f08027a;
    public static final int ic_area_info=0x7f08027b;
    public static final int ic_area_like=0x7f08027c;
    public static final int ic_area_music=0x7f08027d;
    public static final int ic_area_share=0x7f08027e;
    public static final int ic_arrow_back_black_24=0x7f08027f;
    /**
     * ic_arrow_down_e follows ic_arrow_down because the shorter name is its prefix. The values are
     * 0x7f080280 and 0x7f080281.
     */
    public static final int ic_arrow_down=0x7f080280;
    public static final int ic_arrow_down_e=0x7f080281;
    public static final int ic_arrow_right=0x7f080282;
    public static final int ic_arrow_up=0x7f080283;
    public static final int ic_audio=0x7f080284;
    /**
     * The ic_audio_dilute triple comes between ic_audio and ic_audio_enabled, so ic_audio at
     * 0x7f080284 and ic_audio_n at 0x7f08028a are six apart.
     */
    public static final int ic_audio_dilute=0x7f080285;
    public static final int ic_audio_dilute_enabled=0x7f080286;
    public static final int ic_audio_dilute_n=0x7f080287;
    public static final int ic_audio_enabled=0x7f080288;
    public static final int ic_audio_generated=0x7f080289;
    public static final int ic_audio_n=0x7f08028a;
    public static final int ic_audio_separate=0x7f08028b;
    public static final int ic_audio_separate_n=0x7f08028c;
    public static final int ic_audio_separate_p=0x7f08028d;
    public static final int ic_audition=0x7f08028e;
    public static final int ic_audition_n=0x7f08028f;
    public static final int ic_audition_p=0x7f080290;
    public static final int ic_back=0x7f080291;
    public static final int ic_backups=0x7f080292;
    public static final int ic_backups_btn=0x7f080293;
    public static final int ic_backups_btn_n=0x7f080294;
    public static final int ic_backups_btn_p=0x7f080295;
    public static final int ic_backups_delete=0x7f080296;
    public static final int ic_backups_delete_enabled=0x7f080297;
    /**
     * ic_bacth_edit sorts ahead of ic_bar_handle because the fourth letters compare 'c' against
     * 'r'. The triple takes 0x7f080298 to 0x7f08029a.
     */
    public static final int ic_bacth_edit=0x7f080298;
    public static final int ic_bacth_edit_n=0x7f080299;
    public static final int ic_bacth_edit_p=0x7f08029a;
    public static final int ic_bar_handle=0x7f08029b;
    public static final int ic_batch_management=0x7f08029c;
    public static final int ic_beats_add=0x7f08029d;
    public static final int ic_beats_btn_black=0x7f08029e;
    public static final int ic_beats_btn_white=0x7f08029f;
    public static final int ic_beats_delete=0x7f0802a0;
    public static final int ic_beats_n=0x7f0802a1;
    public static final int ic_beats_p=0x7f0802a2;
    public static final int ic_beauty=0x7f0802a3;
    public static final int ic_beauty_beauty=0x7f0802a4;
    public static final int ic_beauty_beauty_n=0x7f0802a5;
    /**
     * ic_beauty_beauty_ns follows ic_beauty_beauty_n as the longer of two names that share a
     * prefix. The two values are 0x7f0802a5 and 0x7f0802a6.
     */
    public static final int ic_beauty_beauty_ns=0x7f0802a6;
    public static final int ic_beauty_beauty_p=0x7f0802a7;
    public static final int ic_beauty_big_eye=0x7f0802a8;
    public static final int ic_beauty_big_eye_n=0x7f0802a9;
    public static final int ic_beauty_big_eye_p=0x7f0802aa;
    public static final int ic_beauty_chin_height=0x7f0802ab;
    public static final int ic_beauty_chin_height_n=0x7f0802ac;
    public static final int ic_beauty_chin_height_p=0x7f0802ad;
    public static final int ic_beauty_chin_width=0x7f0802ae;
    public static final int ic_beauty_chin_width_n=0x7f0802af;
    public static final int ic_beauty_chin_width_p=0x7f0802b0;
    public static final int ic_beauty_enabled=0x7f0802b1;
    /**
     * ic_beauty_enabledss directly follows ic_beauty_enabled as a longer name with the same start.
     * The two values are 0x7f0802b1 and 0x7f0802b2.
     */
    public static final int ic_beauty_enabledss=0x7f0802b2;
    public static final int ic_beauty_eye_distance=0x7f0802b3;
    public static final int ic_beauty_eye_distance_n=0x7f0802b4;
    public static final int ic_beauty_eye_distance_p=0x7f0802b5;
    public static final int ic_beauty_eye_height=0x7f0802b6;
    public static final int ic_beauty_eye_height_n=0x7f0802b7;
    public static final int ic_beauty_eye_height_p=0x7f0802b8;
    public static final int ic_beauty_eye_tilt=0x7f0802b9;
    public static final int ic_beauty_eye_tilt_n=0x7f0802ba;
    public static final int ic_beauty_eye_tilt_p=0x7f0802bb;
    public static final int ic_beauty_eye_width=0x7f0802bc;
    public static final int ic_beauty_eye_width_n=0x7f0802bd;
    public static final int ic_beauty_eye_width_p=0x7f0802be;
    public static final int ic_beauty_face=0x7f0802bf;
    public static final int ic_beauty_face_n=0x7f0802c0;
    public static final int ic_beauty_face_p=0x7f0802c1;
    public static final int ic_beauty_five_senses=0x7f0802c2;
    public static final int ic_beauty_five_senses_n=0x7f0802c3;
    public static final int ic_beauty_five_senses_p=0x7f0802c4;
    public static final int ic_beauty_forehead=0x7f0802c5;
    public static final int ic_beauty_mouth_lower=0x7f0802c6;
    public static final int ic_beauty_mouth_lower_n=0x7f0802c7;
    public static final int ic_beauty_mouth_lower_p=0x7f0802c8;
    public static final int ic_beauty_mouth_upper=0x7f0802c9;
    public static final int ic_beauty_mouth_upper_n=0x7f0802ca;
    public static final int ic_beauty_mouth_upper_p=0x7f0802cb;
    public static final int ic_beauty_mouth_width=0x7f0802cc;
    public static final int ic_beauty_mouth_width_n=0x7f0802cd;
    public static final int ic_beauty_mouth_width_p=0x7f0802ce;
    /**
     * ic_beauty_n lands at 0x7f0802cf, among the feature names. It sorts after the mouth_ entries
     * ('m' < 'n') and before the nose_ entries, because '_' is below 'o'. It is far from ic_beauty
     * at 0x7f0802a3.
     */
    public static final int ic_beauty_n=0x7f0802cf;
    public static final int ic_beauty_nose_height=0x7f0802d0;
    public static final int ic_beauty_nose_height_n=0x7f0802d1;
    public static final int ic_beauty_nose_height_p=0x7f0802d2;
    public static final int ic_beauty_nose_width=0x7f0802d3;
    public static final int ic_beauty_nose_width_n=0x7f0802d4;
    public static final int ic_beauty_nose_width_p=0x7f0802d5;
    public static final int ic_beauty_ruddy=0x7f0802d6;
    public static final int ic_beauty_ruddy_n=0x7f0802d7;
    public static final int ic_beauty_ruddy_p=0x7f0802d8;
    public static final int ic_beauty_shape=0x7f0802d9;
    public static final int ic_beauty_shape_n=0x7f0802da;
    public static final int ic_beauty_shape_p=0x7f0802db;
    public static final int ic_beauty_smile=0x7f0802dc;
    public static final int ic_beauty_smile_n=0x7f0802dd;
    public static final int ic_beauty_smile_p=0x7f0802de;
    public static final int ic_beauty_whitening=0x7f0802df;
    public static final int ic_beauty_whitening_n=0x7f0802e0;
    public static final int ic_beauty_whitening_p=0x7f0802e1;
    /**
     * ic_bind follows the whole ic_beauty_ run because "be" sorts before "bi".
     */
    public static final int ic_bind=0x7f0802e2;
    public static final int ic_blurry=0x7f0802e3;
    public static final int ic_blurry_edges=0x7f0802e4;
    public static final int ic_blurry_edges_n=0x7f0802e5;
    public static final int ic_blurry_edges_p=0x7f0802e6;
    public static final int ic_blurry_enabled=0x7f0802e7;
    public static final int ic_blurry_gaussian=0x7f0802e8;
    public static final int ic_blurry_gaussian_n=0x7f0802e9;
    public static final int ic_blurry_gaussian_p=0x7f0802ea;
    /**
     * ic_blurry_n and ic_blurry_p come only after the edges, enabled and gaussian names. That puts
     * them at 0x7f0802eb and 0x7f0802ec, eight and nine above ic_blurry at 0x7f0802e3.
     */
    public static final int ic_blurry_n=0x7f0802eb;
    public static final int ic_blurry_p=0x7f0802ec;
    public static final int ic_blurry_radial=0x7f0802ed;
    public static final int ic_blurry_radial_n=0x7f0802ee;
    public static final int ic_blurry_radial_p=0x7f0802ef;
    public static final int ic_bold=0x7f0802f0;
    public static final int ic_bold_n=0x7f0802f1;
    public static final int ic_bold_p=0x7f0802f2;
    public static final int ic_book_delete_music=0x7f0802f3;
    public static final int ic_book_delete_music_enabled=0x7f0802f4;
    public static final int ic_book_delete_music_p=0x7f0802f5;
    public static final int ic_book_edit=0x7f0802f6;
    public static final int ic_book_replace=0x7f0802f7;
    public static final int ic_book_replace_enabled=0x7f0802f8;
    public static final int ic_book_replace_p=0x7f0802f9;
    public static final int ic_books=0x7f0802fa;
    public static final int ic_caidian=0x7f0802fb;
    public static final int ic_caidian_n=0x7f0802fc;
    public static final int ic_caidian_p=0x7f0802fd;
    public static final int ic_cancel=0x7f0802fe;
    /**
     * The three ic_cancel_level_ entries are consecutive, at 0x7f0802ff to 0x7f080301. This time
     * the single-digit suffixes happen to match numeric order.
     */
    public static final int ic_cancel_level_2=0x7f0802ff;
    public static final int ic_cancel_level_3=0x7f080300;
    public static final int ic_cancel_level_4=0x7f080301;
    /**
     * The ic_canvas_ variants keep the base, _enabled, _n pattern within each sub-name.
     * ic_canvas_enabled and ic_canvas_n themselves fall after all of ic_canvas_style's siblings
     * except style, at 0x7f080309 and 0x7f08030a.
     */
    public static final int ic_canvas=0x7f080302;
    public static final int ic_canvas_blurry=0x7f080303;
    public static final int ic_canvas_blurry_enabled=0x7f080304;
    public static final int ic_canvas_blurry_n=0x7f080305;
    public static final int ic_canvas_color=0x7f080306;
    public static final int ic_canvas_color_enabled=0x7f080307;
    public static final int ic_canvas_color_n=0x7f080308;
    public static final int ic_canvas_enabled=0x7f080309;
    public static final int ic_canvas_n=0x7f08030a;
    public static final int ic_canvas_style=0x7f08030b;
    public static final int ic_canvas_style_enabled=0x7f08030c;
    public static final int ic_canvas_style_n=0x7f08030d;
    public static final int ic_clear_black_24=0x7f08030e;
    public static final int ic_clock_black_24dp=0x7f08030f;
    public static final int ic_close=0x7f080310;
    public static final int ic_close_page=0x7f080311;
    public static final int ic_close_path=0x7f080312;
    public static final int ic_color_none_circle=0x7f080313;
    public static final int ic_color_none_rect=0x7f080314;
    public static final int ic_color_straw=0x7f080315;
    public static final int ic_color_straw_n=0x7f080316;
    public static final int ic_color_straw_p=0x7f080317;
    public static final int ic_color_swatches=0x7f080318;
    /**
     * ic_contrast (0x7f080319) is a prefix of ic_contrasts, so it comes first. The ic_contrasts
     * triple follows at 0x7f08031a to 0x7f08031c.
     */
    public static final int ic_contrast=0x7f080319;
    public static final int ic_contrasts=0x7f08031a;
    public static final int ic_contrasts_n=0x7f08031b;
    public static final int ic_contrasts_p=0x7f08031c;
    public static final int ic_copy=0x7f08031d;
    public static final int ic_copy_enabled=0x7f08031e;
    public static final int ic_copy_n=0x7f08031f;
    /**
     * Eleven ic_cover names follow ic_cover, so ic_cover at 0x7f080320 and ic_cover_n at
     * 0x7f080327 are seven apart, with crop, delete, edit, editor, edits and enabled sorted in
     * between.
     */
    public static final int ic_cover=0x7f080320;
    public static final int ic_cover_crop=0x7f080321;
    public static final int ic_cover_delete=0x7f080322;
    public static final int ic_cover_edit=0x7f080323;
    public static final int ic_cover_editor=0x7f080324;
    public static final int ic_cover_edits=0x7f080325;
    public static final int ic_cover_enabled=0x7f080326;
    public static final int ic_cover_n=0x7f080327;
    public static final int ic_cover_replace=0x7f080328;
    public static final int ic_cover_sticker=0x7f080329;
    public static final int ic_cover_template=0x7f08032a;
    public static final int ic_cover_text=0x7f08032b;
    public static final int ic_crop=0x7f08032c;
    public static final int ic_crop_enabled=0x7f08032d;
    public static final int ic_crop_n=0x7f08032e;
    /**
     * The ic_crop_reset triple comes after ic_crop_n because "n" sorts before "r", taking
     * 0x7f08032f to 0x7f080331.
     */
    public static final int ic_crop_reset=0x7f08032f;
    public static final int ic_crop_reset_n=0x7f080330;
    public static final int ic_crop_reset_p=0x7f080331;
    public static final int ic_cursor=0x7f080332;
    public static final int ic_cutout_color_picker=0x7f080333;
    public static final int ic_cutout_color_picker_n=0x7f080334;
    public static final int ic_cutout_color_picker_p=0x7f080335;
    public static final int ic_cutout_shadow=0x7f080336;
    /**
     * Ends the run at 0x7f080337, 399 steps above the first value. The 400 fields therefore hold
     * 400 different values with no gaps. A new name added here with the next value would take
     * 0x7f080338.
     */
    public static final int ic_cutout_shadow_n=0x7f080337;
}
