/*
 * Declares one compile-time int constant per named string entry and nothing else: no methods, no
 * instances, and no state that changes at run time. Callers read a field by name and get back a
 * fixed hex value. The values form one unbroken run from 0x7f1107cd to 0x7f110921, 341 constants
 * in all. They rise by one as the field names rise in case-sensitive character order, so
 * declaration order and value order agree. Each field is static final with a literal initializer,
 * so the Java compiler copies its value into every class that reads it, and a changed value only
 * takes effect once those classes are recompiled.
 */
package com.altavan.akasodv.device;

/**
 * Marked final so no subclass can exist; every member is a static field, so code reaches the
 * values through the class name and never needs an object of it.
 */
public final class R$string {
    /**
     * Lowest value in the run. The next field, past the blank line, takes 0x7f1107ce, so spacing
     * in the source leaves no gap in the numbers.
     */
    public static final int veliteuisdk_none = 0x7f1107cd;

    /**
     * Names here sort in plain character order (none, normal_play, nothing, then one_key_filming),
     * and each value is one higher than the last.
     */
    public static final int veliteuisdk_normal_play = 0x7f1107ce;
    public static final int veliteuisdk_nothing = 0x7f1107cf;
    public static final int veliteuisdk_one_key_filming = 0x7f1107d0;
    public static final int veliteuisdk_one_key_make = 0x7f1107d1;
    public static final int veliteuisdk_operate_opten_text = 0x7f1107d2;
    public static final int veliteuisdk_permission_audio_error_p_allow = 0x7f1107d3;
    public static final int veliteuisdk_permission_external_storage_error = 0x7f1107d4;
    public static final int veliteuisdk_photo_duration = 0x7f1107d5;
    public static final int veliteuisdk_picture_adjust = 0x7f1107d6;

    //***************图片编辑****************//
    public static final int veliteuisdk_picture_bright = 0x7f1107d7;    //亮度
    /**
     * The picture group opened by the banner above spans 0x7f1107d7 to 0x7f1107ec, 22 constants.
     * The banner is only a comment, so the group is ordered by name together with its neighbours:
     * picture_adjust sits just before it at 0x7f1107d6, and please_check_network follows it at
     * 0x7f1107ed.
     */
    public static final int veliteuisdk_picture_color_gamut = 0x7f1107d8; //色域
    public static final int veliteuisdk_picture_contrast = 0x7f1107d9;   //对比度
    public static final int veliteuisdk_picture_crop = 0x7f1107da;       //裁剪
    public static final int veliteuisdk_picture_doodle = 0x7f1107db;    //涂改
    public static final int veliteuisdk_picture_filter = 0x7f1107dc;    //滤镜
    public static final int veliteuisdk_picture_granules = 0x7f1107dd; //颗粒
    /**
     * Not every member of the group has a trailing comment, but the value still follows name
     * order: halo falls between granules at 0x7f1107dd and highlight at 0x7f1107df.
     */
    public static final int veliteuisdk_picture_halo = 0x7f1107de;
    public static final int veliteuisdk_picture_highlight = 0x7f1107df; //高光
    public static final int veliteuisdk_picture_largeaperture = 0x7f1107e0;
    public static final int veliteuisdk_picture_light_enhancement = 0x7f1107e1;
    public static final int veliteuisdk_picture_linear = 0x7f1107e2;
    /**
     * mirror_h precedes mirror_v because h sorts before v, which is why the two values differ by
     * exactly one.
     */
    public static final int veliteuisdk_picture_mirror_h = 0x7f1107e3;
    public static final int veliteuisdk_picture_mirror_v = 0x7f1107e4;
    public static final int veliteuisdk_picture_reset = 0x7f1107e5;
    public static final int veliteuisdk_picture_rotate = 0x7f1107e6;    //旋转
    public static final int veliteuisdk_picture_saturation = 0x7f1107e7;    //饱和
    public static final int veliteuisdk_picture_scale = 0x7f1107e8;     //缩放
    public static final int veliteuisdk_picture_shadow = 0x7f1107e9;    //阴影
    public static final int veliteuisdk_picture_sharp = 0x7f1107ea;     //锐化
    public static final int veliteuisdk_picture_text = 0x7f1107eb;      //文字
    /**
     * Last picture entry, since tilt sorts after text. The group's size is 0x7f1107ec minus
     * 0x7f1107d7, which is 0x15 or 21, plus one for the first entry, giving 22.
     */
    public static final int veliteuisdk_picture_tilt = 0x7f1107ec;

    public static final int veliteuisdk_please_check_network = 0x7f1107ed;
    public static final int veliteuisdk_please_click = 0x7f1107ee;
    public static final int veliteuisdk_please_open_wifi = 0x7f1107ef;
    /**
     * Capital letters count in the ordering: popupDottedTips comes before popupOSDTipsOne since D
     * sorts before O, and popupOSDTipsThree precedes popupOSDTipsTwo because h sorts before w.
     */
    public static final int veliteuisdk_popupDottedTips = 0x7f1107f0;
    public static final int veliteuisdk_popupOSDTipsOne = 0x7f1107f1;
    public static final int veliteuisdk_popupOSDTipsThree = 0x7f1107f2;
    public static final int veliteuisdk_popupOSDTipsTwo = 0x7f1107f3;
    public static final int veliteuisdk_preview_before_10 = 0x7f1107f4;
    public static final int veliteuisdk_preview_crop = 0x7f1107f5;
    public static final int veliteuisdk_preview_edit_pic = 0x7f1107f6;
    public static final int veliteuisdk_preview_error = 0x7f1107f7;
    public static final int veliteuisdk_preview_rotate = 0x7f1107f8;
    public static final int veliteuisdk_preview_sort = 0x7f1107f9;
    public static final int veliteuisdk_preview_speed = 0x7f1107fa;
    public static final int veliteuisdk_preview_trim = 0x7f1107fb;

    /**
     * Continues at 0x7f1107fc straight after preview_trim at 0x7f1107fb; the blank line above
     * changes nothing in the numbering.
     */
    public static final int veliteuisdk_preview_trim_video = 0x7f1107fc;
    /**
     * priview_title sorts after preview_trim_video because i is later than e in the third letter,
     * so the spelling of a name, not its meaning, decides where its value lands.
     */
    public static final int veliteuisdk_priview_title = 0x7f1107fd;
    public static final int veliteuisdk_profile_base = 0x7f1107fe;
    public static final int veliteuisdk_profile_hight = 0x7f1107ff;
    /**
     * The low byte rolls over here: profile_hight holds 0x7f1107ff, and adding one gives
     * 0x7f110800, so the run crosses into 0x7f1108 values without a gap.
     */
    public static final int veliteuisdk_profile_main = 0x7f110800;
    public static final int veliteuisdk_quit_edit = 0x7f110801;
    /**
     * record_default_time and record_size come before recorder_countdown because the underscore
     * after record sorts before the letter e.
     */
    public static final int veliteuisdk_record_default_time = 0x7f110802;
    public static final int veliteuisdk_record_size = 0x7f110803;
    public static final int veliteuisdk_recorder_countdown = 0x7f110804;
    public static final int veliteuisdk_recorder_flash = 0x7f110805;
    public static final int veliteuisdk_recorder_full_screen = 0x7f110806;
    public static final int veliteuisdk_recorder_save = 0x7f110807;
    public static final int veliteuisdk_recorder_switch_camera = 0x7f110808;
    public static final int veliteuisdk_refuse_delete_img_text = 0x7f110809;
    public static final int veliteuisdk_refuse_delete_mat_text = 0x7f11080a;
    public static final int veliteuisdk_remove_item = 0x7f11080b;
    public static final int veliteuisdk_replace = 0x7f11080c;
    public static final int veliteuisdk_retry = 0x7f11080d;
    public static final int veliteuisdk_reverse_play = 0x7f11080e;
    public static final int veliteuisdk_right = 0x7f11080f;
    public static final int veliteuisdk_same_style = 0x7f110810;
    public static final int veliteuisdk_save = 0x7f110811;
    public static final int veliteuisdk_save_2_sys_gallery = 0x7f110812;
    public static final int veliteuisdk_screen_crop = 0x7f110813;
    /**
     * screen_crop precedes sd_not_enough_record since c sorts before d in the second letter.
     */
    public static final int veliteuisdk_sd_not_enough_record = 0x7f110814;
    public static final int veliteuisdk_select_camera_photo = 0x7f110815;
    public static final int veliteuisdk_select_camera_template = 0x7f110816;
    public static final int veliteuisdk_select_camera_video = 0x7f110817;
    public static final int veliteuisdk_select_media_title_photo = 0x7f110818;
    public static final int veliteuisdk_select_media_title_video = 0x7f110819;
    public static final int veliteuisdk_select_medias = 0x7f11081a;
    public static final int veliteuisdk_setting = 0x7f11081b;
    public static final int veliteuisdk_share_error = 0x7f11081c;
    public static final int veliteuisdk_sound_effect = 0x7f11081d;
    public static final int veliteuisdk_sound_effect1 = 0x7f11081e;
    public static final int veliteuisdk_sound_effect2 = 0x7f11081f;
    public static final int veliteuisdk_speed_fail_prompt = 0x7f110820;
    public static final int veliteuisdk_speed_sound = 0x7f110821;
    public static final int veliteuisdk_splice_border = 0x7f110822;
    public static final int veliteuisdk_splice_layout = 0x7f110823;
    public static final int veliteuisdk_splice_music = 0x7f110824;
    public static final int veliteuisdk_splice_order = 0x7f110825;
    public static final int veliteuisdk_splice_order_player = 0x7f110826;
    public static final int veliteuisdk_splice_order_title = 0x7f110827;
    public static final int veliteuisdk_splice_order_title1 = 0x7f110828;
    public static final int veliteuisdk_splice_order_title2 = 0x7f110829;
    public static final int veliteuisdk_splice_title = 0x7f11082a;
    public static final int veliteuisdk_sticker = 0x7f11082b;
    public static final int veliteuisdk_sub_hint = 0x7f11082c;
    public static final int veliteuisdk_subtitle = 0x7f11082d;
    public static final int veliteuisdk_subtitle_alpha = 0x7f11082e;
    public static final int veliteuisdk_subtitle_font_style = 0x7f11082f;
    public static final int veliteuisdk_subtitle_seekbar_stroke = 0x7f110830;
    public static final int veliteuisdk_subtitle_thin = 0x7f110831;
    public static final int veliteuisdk_subtitle_wide = 0x7f110832;
    public static final int veliteuisdk_sure = 0x7f110833;
    public static final int veliteuisdk_sure_delete_img = 0x7f110834;
    public static final int veliteuisdk_sure_delete_img_text1 = 0x7f110835;
    public static final int veliteuisdk_sure_delete_img_text2 = 0x7f110836;
    public static final int veliteuisdk_sure_delete_mat = 0x7f110837;
    public static final int veliteuisdk_temp = 0x7f110838;
    public static final int veliteuisdk_template_exit_message = 0x7f110839;
    public static final int veliteuisdk_template_exit_tips = 0x7f11083a;
    public static final int veliteuisdk_text_style_bold = 0x7f11083b;
    public static final int veliteuisdk_text_style_italic = 0x7f11083c;
    public static final int veliteuisdk_text_style_shadow = 0x7f11083d;
    public static final int veliteuisdk_thumbnail = 0x7f11083e;
    public static final int veliteuisdk_to_intercept = 0x7f11083f;
    public static final int veliteuisdk_tone = 0x7f110840;
    public static final int veliteuisdk_toning = 0x7f110841;
    public static final int veliteuisdk_toning_diff = 0x7f110842;
    public static final int veliteuisdk_toning_diff_msg = 0x7f110843;
    /**
     * trans_need_two_medias sorts ahead of transition and transparent because, after trans, the
     * underscore is lower than i or p.
     */
    public static final int veliteuisdk_trans_need_two_medias = 0x7f110844;
    public static final int veliteuisdk_transition = 0x7f110845;
    public static final int veliteuisdk_transition_apply_to_all = 0x7f110846;
    public static final int veliteuisdk_transparent = 0x7f110847;
    public static final int veliteuisdk_trim_adjust_left = 0x7f110848;
    public static final int veliteuisdk_trim_adjust_right = 0x7f110849;
    public static final int veliteuisdk_trim_audio_factor_tip = 0x7f11084a;
    public static final int veliteuisdk_trim_construct = 0x7f11084b;
    public static final int veliteuisdk_trim_cut_off = 0x7f11084c;
    public static final int veliteuisdk_trim_support_video_only = 0x7f11084d;
    public static final int veliteuisdk_trim_video_area = 0x7f11084e;
    public static final int veliteuisdk_trim_video_delete = 0x7f11084f;
    public static final int veliteuisdk_trim_video_prompt = 0x7f110850;
    public static final int veliteuisdk_un_allow_video_photo = 0x7f110851;
    public static final int veliteuisdk_unzip_failed = 0x7f110852;
    public static final int veliteuisdk_update_md5 = 0x7f110853;
    public static final int veliteuisdk_video_duration_too_short_to_trim = 0x7f110854;
    public static final int veliteuisdk_video_matting = 0x7f110855;
    public static final int veliteuisdk_video_matting_bg = 0x7f110856;
    public static final int veliteuisdk_video_matting_music = 0x7f110857;
    public static final int veliteuisdk_video_save_failed = 0x7f110858;
    public static final int veliteuisdk_video_save_success = 0x7f110859;
    public static final int veliteuisdk_video_transcoding = 0x7f11085a;
    public static final int veliteuisdk_volume = 0x7f11085b;
    public static final int veliteuisdk_yes = 0x7f11085c;
    public static final int veliteuisdk_zishuo = 0x7f11085d;
    public static final int veliteuisdk_zishuo_custom_inscription = 0x7f11085e;
    public static final int veliteuisdk_zishuo_delete = 0x7f11085f;
    public static final int veliteuisdk_zishuo_horizontal_text = 0x7f110860;
    public static final int veliteuisdk_zishuo_import = 0x7f110861;
    public static final int veliteuisdk_zishuo_inscription = 0x7f110862;
    public static final int veliteuisdk_zishuo_inscription_detail = 0x7f110863;
    public static final int veliteuisdk_zishuo_inscription_library = 0x7f110864;
    public static final int veliteuisdk_zishuo_more_anim = 0x7f110865;
    public static final int veliteuisdk_zishuo_rotate_text = 0x7f110866;
    public static final int veliteuisdk_zishuo_stroke = 0x7f110867;
    public static final int veliteuisdk_zishuo_vertical_text = 0x7f110868;
    /**
     * Final veliteuisdk_ entry at 0x7f110869. That prefix covers 157 constants starting from
     * 0x7f1107cd, since 0x869 minus 0x7cd is 0x9c, or 156, plus one.
     */
    public static final int veliteuisdk_zishuo_voice_transform_text = 0x7f110869;

    //***********************多轨*******************************//

    public static final int vemultitrack__all_picture = 0x7f11086a;
    /**
     * The vemultitrack_ prefix begins one step on, with vemultitrack__all_picture at 0x7f11086a.
     * Its doubled underscore sorts before add because the underscore character is lower than any
     * lowercase letter, which puts it first in the group.
     */
    public static final int vemultitrack_add_auto_frame = 0x7f11086b;
    public static final int vemultitrack_add_material = 0x7f11086c;
    public static final int vemultitrack_add_materials = 0x7f11086d;
    /**
     * add_material, add_materials and add_materialss each extend the previous name, and a name
     * that is a prefix of another sorts first, so the three take consecutive values.
     */
    public static final int vemultitrack_add_materialss = 0x7f11086e;
    public static final int vemultitrack_add_music = 0x7f11086f;
    public static final int vemultitrack_add_network_music = 0x7f110870;
    public static final int vemultitrack_add_page = 0x7f110871;
    public static final int vemultitrack_add_picture_in_picture_area = 0x7f110872;
    public static final int vemultitrack_add_point = 0x7f110873;
    public static final int vemultitrack_add_template = 0x7f110874;
    public static final int vemultitrack_add_text = 0x7f110875;
    public static final int vemultitrack_add_watermark = 0x7f110876;
    /**
     * aelayed_start_of_text_broadcast sorts after add_watermark because e is later than d in its
     * second letter, and it lands before ai.
     */
    public static final int vemultitrack_aelayed_start_of_text_broadcast = 0x7f110877;
    public static final int vemultitrack_ai = 0x7f110878;
    public static final int vemultitrack_ai_edge = 0x7f110879;
    public static final int vemultitrack_ai_recognition_failed = 0x7f11087a;
    public static final int vemultitrack_anim_paint_original = 0x7f11087b;
    public static final int vemultitrack_ar_dialog_pos = 0x7f11087c;
    public static final int vemultitrack_ar_post_notifications = 0x7f11087d;
    public static final int vemultitrack_asr_audio_language = 0x7f11087e;
    public static final int vemultitrack_asr_ing = 0x7f11087f;
    public static final int vemultitrack_asr_please_enter_text = 0x7f110880;
    public static final int vemultitrack_audio_file_corruption = 0x7f110881;
    public static final int vemultitrack_audio_music = 0x7f110882;
    public static final int vemultitrack_audio_original = 0x7f110883;
    public static final int vemultitrack_audio_tip = 0x7f110884;
    public static final int vemultitrack_audio_tip_hint = 0x7f110885;
    public static final int vemultitrack_authorization = 0x7f110886;
    public static final int vemultitrack_auto_kadian = 0x7f110887;
    public static final int vemultitrack_auto_planting = 0x7f110888;
    /**
     * automatic_caption_recognition follows auto_planting since the underscore after auto sorts
     * before m.
     */
    public static final int vemultitrack_automatic_caption_recognition = 0x7f110889;
    public static final int vemultitrack_background_music = 0x7f11088a;
    public static final int vemultitrack_backup = 0x7f11088b;
    public static final int vemultitrack_backup_loading = 0x7f11088c;
    public static final int vemultitrack_beat_delete_audio = 0x7f11088d;
    public static final int vemultitrack_bind = 0x7f11088e;
    public static final int vemultitrack_bind_tip = 0x7f11088f;
    public static final int vemultitrack_blurry = 0x7f110890;
    public static final int vemultitrack_blurry_edges = 0x7f110891;
    public static final int vemultitrack_blurry_gaussian = 0x7f110892;
    public static final int vemultitrack_blurry_radial = 0x7f110893;
    public static final int vemultitrack_book_bg_music = 0x7f110894;
    public static final int vemultitrack_book_bg_music_add = 0x7f110895;
    public static final int vemultitrack_book_bg_music_del = 0x7f110896;
    public static final int vemultitrack_book_bg_music_factor = 0x7f110897;
    public static final int vemultitrack_book_bg_music_original = 0x7f110898;
    public static final int vemultitrack_book_bg_music_replace = 0x7f110899;
    public static final int vemultitrack_book_bg_title = 0x7f11089a;
    /**
     * book_bgm_sure follows book_bg_title because, after book_bg, the underscore in the earlier
     * name sorts before m.
     */
    public static final int vemultitrack_book_bgm_sure = 0x7f11089b;
    public static final int vemultitrack_book_default = 0x7f11089c;
    public static final int vemultitrack_book_menu_add_page = 0x7f11089d;
    public static final int vemultitrack_book_menu_add_sticker = 0x7f11089e;
    public static final int vemultitrack_book_menu_add_text = 0x7f11089f;
    public static final int vemultitrack_book_menu_bgm = 0x7f1108a0;
    public static final int vemultitrack_book_menu_del_page = 0x7f1108a1;
    public static final int vemultitrack_book_menu_duration = 0x7f1108a2;
    public static final int vemultitrack_book_menu_edit = 0x7f1108a3;
    public static final int vemultitrack_book_menu_replace_bg = 0x7f1108a4;
    public static final int vemultitrack_book_menu_tts = 0x7f1108a5;
    public static final int vemultitrack_book_page_apply_all = 0x7f1108a6;
    public static final int vemultitrack_book_page_duration = 0x7f1108a7;
    public static final int vemultitrack_book_page_duration_title = 0x7f1108a8;
    public static final int vemultitrack_book_select_edit_page = 0x7f1108a9;
    public static final int vemultitrack_book_select_sub_text = 0x7f1108aa;
    public static final int vemultitrack_book_speak_audio = 0x7f1108ab;
    public static final int vemultitrack_book_speak_title = 0x7f1108ac;
    public static final int vemultitrack_book_trim_music = 0x7f1108ad;
    public static final int vemultitrack_book_use_audio = 0x7f1108ae;
    /**
     * books comes after every book_ entry because the underscore is lower than s.
     */
    public static final int vemultitrack_books = 0x7f1108af;
    public static final int vemultitrack_books_prompt = 0x7f1108b0;
    public static final int vemultitrack_brush = 0x7f1108b1;
    public static final int vemultitrack_brushstrokes = 0x7f1108b2;
    public static final int vemultitrack_camera = 0x7f1108b3;
    public static final int vemultitrack_cancel = 0x7f1108b4;
    public static final int vemultitrack_cancel_fast_frame_interpolation_toast = 0x7f1108b5;
    public static final int vemultitrack_cancel_identify_lyrics = 0x7f1108b6;
    public static final int vemultitrack_cancel_sub_recognition = 0x7f1108b7;
    public static final int vemultitrack_center_point = 0x7f1108b8;
    public static final int vemultitrack_change_anim_paint = 0x7f1108b9;
    public static final int vemultitrack_change_anim_paint_title = 0x7f1108ba;
    public static final int vemultitrack_clear_subtitles = 0x7f1108bb;
    public static final int vemultitrack_close = 0x7f1108bc;
    public static final int vemultitrack_close_audio = 0x7f1108bd;
    public static final int vemultitrack_common_problem = 0x7f1108be;
    public static final int vemultitrack_cover_add_sticker = 0x7f1108bf;
    public static final int vemultitrack_cover_add_template = 0x7f1108c0;
    public static final int vemultitrack_cover_add_text = 0x7f1108c1;
    public static final int vemultitrack_cover_replace = 0x7f1108c2;
    public static final int vemultitrack_cover_select = 0x7f1108c3;
    public static final int vemultitrack_cover_snap_time = 0x7f1108c4;
    public static final int vemultitrack_create_time = 0x7f1108c5;
    public static final int vemultitrack_current_page = 0x7f1108c6;
    public static final int vemultitrack_custom_books = 0x7f1108c7;
    public static final int vemultitrack_cut_end = 0x7f1108c8;
    public static final int vemultitrack_cut_head = 0x7f1108c9;
    public static final int vemultitrack_cutout_b = 0x7f1108ca;
    public static final int vemultitrack_cutout_g = 0x7f1108cb;

    /**
     * Numbering resumes at 0x7f1108cc after cutout_g at 0x7f1108cb; the blank line between them is
     * layout only.
     */
    public static final int vemultitrack_cutout_r = 0x7f1108cc;
    public static final int vemultitrack_cutout_template_media_alert_msg = 0x7f1108cd;
    public static final int vemultitrack_cycle = 0x7f1108ce;
    public static final int vemultitrack_default = 0x7f1108cf;
    public static final int vemultitrack_default_music = 0x7f1108d0;
    public static final int vemultitrack_delete_failed = 0x7f1108d1;
    public static final int vemultitrack_delete_page = 0x7f1108d2;
    public static final int vemultitrack_delete_point = 0x7f1108d3;
    public static final int vemultitrack_delete_success = 0x7f1108d4;
    public static final int vemultitrack_deselect_all = 0x7f1108d5;
    /**
     * deselect_alls takes the value right after deselect_all because a name that extends another
     * sorts after it.
     */
    public static final int vemultitrack_deselect_alls = 0x7f1108d6;
    public static final int vemultitrack_dialog_message_permission = 0x7f1108d7;
    public static final int vemultitrack_dialog_ok = 0x7f1108d8;
    public static final int vemultitrack_dialog_reset_tracker = 0x7f1108d9;
    public static final int vemultitrack_dialog_title = 0x7f1108da;
    public static final int vemultitrack_doodle = 0x7f1108db;
    public static final int vemultitrack_doodle_add = 0x7f1108dc;
    public static final int vemultitrack_double_prompt = 0x7f1108dd;
    /**
     * draftList sorts before draft_dialog_title_choice since the uppercase L is lower than the
     * underscore in character order.
     */
    public static final int vemultitrack_draftList = 0x7f1108de;
    public static final int vemultitrack_draft_dialog_title_choice = 0x7f1108df;
    public static final int vemultitrack_draft_name = 0x7f1108e0;
    public static final int vemultitrack_draft_size = 0x7f1108e1;
    public static final int vemultitrack_draft_upload_cover = 0x7f1108e2;
    public static final int vemultitrack_draft_upload_new = 0x7f1108e3;
    public static final int vemultitrack_draft_upload_none = 0x7f1108e4;
    public static final int vemultitrack_draft_upload_prompt_title = 0x7f1108e5;
    public static final int vemultitrack_drag_left_and_right_toselect_cover = 0x7f1108e6;
    public static final int vemultitrack_drag_the_material = 0x7f1108e7;
    public static final int vemultitrack_dubbing_has_been_generated = 0x7f1108e8;
    public static final int vemultitrack_duration = 0x7f1108e9;
    public static final int vemultitrack_duration_text = 0x7f1108ea;
    public static final int vemultitrack_edit_density = 0x7f1108eb;
    public static final int vemultitrack_edit_item = 0x7f1108ec;
    public static final int vemultitrack_edit_menu_anim_role = 0x7f1108ed;
    public static final int vemultitrack_edit_menu_h = 0x7f1108ee;
    public static final int vemultitrack_edit_menu_kadian_number = 0x7f1108ef;
    public static final int vemultitrack_edit_menu_r = 0x7f1108f0;
    public static final int vemultitrack_edit_menu_roles = 0x7f1108f1;
    public static final int vemultitrack_edit_menu_segment_person_un = 0x7f1108f2;
    public static final int vemultitrack_edit_menu_v = 0x7f1108f3;
    public static final int vemultitrack_edit_speed = 0x7f1108f4;
    public static final int vemultitrack_end_credits = 0x7f1108f5;
    public static final int vemultitrack_error_record_audio_retry = 0x7f1108f6;
    public static final int vemultitrack_exit = 0x7f1108f7;
    public static final int vemultitrack_exit_without_save = 0x7f1108f8;
    public static final int vemultitrack_export_error = 0x7f1108f9;
    public static final int vemultitrack_export_frame_success = 0x7f1108fa;
    public static final int vemultitrack_export_rb_gif = 0x7f1108fb;
    public static final int vemultitrack_export_rb_gif_240 = 0x7f1108fc;
    public static final int vemultitrack_export_rb_gif_240p = 0x7f1108fd;
    public static final int vemultitrack_export_rb_gif_320 = 0x7f1108fe;
    public static final int vemultitrack_export_rb_gif_320p = 0x7f1108ff;
    public static final int vemultitrack_export_rb_gif_640 = 0x7f110900;
    public static final int vemultitrack_export_rb_gif_640p = 0x7f110901;
    public static final int vemultitrack_export_rb_video = 0x7f110902;
    public static final int vemultitrack_export_selection = 0x7f110903;
    public static final int vemultitrack_export_strip = 0x7f110904;
    public static final int vemultitrack_export_title = 0x7f110905;
    /**
     * export_titps comes after export_title because p sorts after l at the first letter where they
     * differ.
     */
    public static final int vemultitrack_export_titps = 0x7f110906;
    public static final int vemultitrack_face_not_found = 0x7f110907;
    public static final int vemultitrack_face_not_found_msg = 0x7f110908;
    public static final int vemultitrack_face_toast = 0x7f110909;
    public static final int vemultitrack_fast = 0x7f11090a;
    public static final int vemultitrack_fast_frame_interpolation_msg = 0x7f11090b;
    public static final int vemultitrack_fast_positioning_toast = 0x7f11090c;
    public static final int vemultitrack_file_not_supported = 0x7f11090d;
    /**
     * files_error follows file_not_supported since the underscore after file sorts before s.
     */
    public static final int vemultitrack_files_error = 0x7f11090e;
    public static final int vemultitrack_freeze_default = 0x7f11090f;
    public static final int vemultitrack_gif = 0x7f110910;
    public static final int vemultitrack_green_screen = 0x7f110911;
    public static final int vemultitrack_hardness = 0x7f110912;
    public static final int vemultitrack_hexagon = 0x7f110913;
    public static final int vemultitrack_hide = 0x7f110914;
    public static final int vemultitrack_import = 0x7f110915;
    public static final int vemultitrack_import_from_file = 0x7f110916;
    /**
     * isDrafting falls after import_from_file because s is later than m in the second letter.
     */
    public static final int vemultitrack_isDrafting = 0x7f110917;
    public static final int vemultitrack_join_the_main_track = 0x7f110918;
    public static final int vemultitrack_level_all_track = 0x7f110919;
    public static final int vemultitrack_level_bottom = 0x7f11091a;
    public static final int vemultitrack_level_drag = 0x7f11091b;
    public static final int vemultitrack_level_no_data = 0x7f11091c;
    public static final int vemultitrack_level_top = 0x7f11091d;
    public static final int vemultitrack_level_type_self = 0x7f11091e;
    public static final int vemultitrack_level_type_text = 0x7f11091f;
    public static final int vemultitrack_line = 0x7f110920;
    /**
     * Highest value in the class, at 0x7f110921. The vemultitrack_ group holds 184 constants,
     * since 0x921 minus 0x86a is 0xb7, or 183, plus one. No two fields share a value, so any value
     * in the run maps back to exactly one name here.
     */
    public static final int vemultitrack_live_bg = 0x7f110921;
}
