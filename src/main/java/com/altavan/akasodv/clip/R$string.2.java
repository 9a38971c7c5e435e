/*
 * Holds 325 Android string resource IDs as int constants for code that looks up text through the
 * platform's Resources or Context getString calls. Each value follows the standard packed resource
 * ID layout: the top byte 0x7f is the application package, the next byte 0x11 is the resource type
 * shared by every field here, and the low 16 bits are the entry index. The indices run without a
 * gap from 0x0777 to 0x08bb, in the ASCII order of the field names. The fields are static final
 * ints with constant initializers, so each is a compile-time constant that javac copies into every
 * class that reads it.
 */
package com.altavan.akasodv.clip;

/**
 * The class is final and exposes only static fields, so callers read the IDs through the class
 * name, as in R$string.veliteuisdk_export, and never need an instance. Because every field is a
 * compile-time constant, a reading class keeps the number it was compiled with. If a value here
 * changes, each user must be recompiled, or it will pass the old ID to getString and get another
 * string or a Resources.NotFoundException.
 */
public final class R$string {
  /**
   * This is the lowest ID in the block. Worked split of 0x7f110777: package byte 0x7f, type byte
   * 0x11, entry index 0x0777 = 1911. Each following field adds exactly one to the entry index, so
   * the next field's index is 1912.
   */
  public static final int veliteuisdk_compress_first=0x7f110777;
  public static final int veliteuisdk_compress_fps=0x7f110778;
  public static final int veliteuisdk_compress_fps_new=0x7f110779;
  public static final int veliteuisdk_compress_hardware=0x7f11077a;
  public static final int veliteuisdk_compress_input_height=0x7f11077b;
  public static final int veliteuisdk_compress_input_width=0x7f11077c;
  public static final int veliteuisdk_compress_mode=0x7f11077d;
  public static final int veliteuisdk_compress_original_properties=0x7f11077e;
  public static final int veliteuisdk_compress_shrink_first=0x7f11077f;
  public static final int veliteuisdk_compress_size=0x7f110780;
  /**
   * The sizes sort as text, not as numbers. "1080" comes before "480" and "720" because the
   * character '1' is lower than '4' and '7'. That is why the 1080 entry gets 0x0781 and the 480
   * entry gets 0x0782, one apart, even though 480 is the smaller resolution.
   */
  public static final int veliteuisdk_compress_size_1080=0x7f110781;
  public static final int veliteuisdk_compress_size_480=0x7f110782;
  public static final int veliteuisdk_compress_size_720=0x7f110783;
  public static final int veliteuisdk_compress_size_constrain=0x7f110784;
  public static final int veliteuisdk_compress_size_customize=0x7f110785;
  /**
   * "size_new" falls between "size_customize" and "size_original" because 'n' sorts between 'c'
   * and 'o'. Its entry index is 0x0786 = 1926, fifteen above the first entry at 1911.
   */
  public static final int veliteuisdk_compress_size_new=0x7f110786;
  public static final int veliteuisdk_compress_size_original=0x7f110787;
  public static final int veliteuisdk_compress_smart_mode=0x7f110788;
  public static final int veliteuisdk_cover=0x7f110789;
  public static final int veliteuisdk_cover_add_picture=0x7f11078a;
  public static final int veliteuisdk_cover_add_text=0x7f11078b;
  public static final int veliteuisdk_cover_duration=0x7f11078c;
  public static final int veliteuisdk_cover_head=0x7f11078d;
  public static final int veliteuisdk_cover_prompt_add_image=0x7f11078e;
  public static final int veliteuisdk_cover_select=0x7f11078f;
  public static final int veliteuisdk_cover_tail=0x7f110790;
  public static final int veliteuisdk_cut_same=0x7f110791;
  public static final int veliteuisdk_cutout=0x7f110792;
  public static final int veliteuisdk_default_music=0x7f110793;
  public static final int veliteuisdk_default_music_ae=0x7f110794;
  public static final int veliteuisdk_defaulted_music=0x7f110795;
  public static final int veliteuisdk_del=0x7f110796;
  public static final int veliteuisdk_dewatermark=0x7f110797;
  public static final int veliteuisdk_dialog_download_ing=0x7f110798;
  public static final int veliteuisdk_dialog_tips=0x7f110799;
  public static final int veliteuisdk_download_failed=0x7f11079a;
  public static final int veliteuisdk_drag_for_sort=0x7f11079b;
  public static final int veliteuisdk_drag_thumb_for_insert_cover=0x7f11079c;
  public static final int veliteuisdk_edit=0x7f11079d;
  public static final int veliteuisdk_edit_picture=0x7f11079e;
  /**
   * The name's spelling is used as it stands and sets its place in the order. "effcet_time" sorts
   * before "effect" because at the fourth letter 'c' comes before 'e'. That is why this field gets
   * 0x079f and the plain "effect" field gets 0x07a0.
   */
  public static final int veliteuisdk_effcet_time=0x7f11079f;
  public static final int veliteuisdk_effect=0x7f1107a0;
  public static final int veliteuisdk_empty=0x7f1107a1;
  public static final int veliteuisdk_error_code=0x7f1107a2;
  public static final int veliteuisdk_error_record_audio_retry=0x7f1107a3;
  public static final int veliteuisdk_et_subtitle_ttf=0x7f1107a4;
  public static final int veliteuisdk_export=0x7f1107a5;
  public static final int veliteuisdk_export_canceled=0x7f1107a6;
  public static final int veliteuisdk_export_file_size=0x7f1107a7;
  public static final int veliteuisdk_export_format=0x7f1107a8;
  public static final int veliteuisdk_export_grade=0x7f1107a9;
  public static final int veliteuisdk_extract_sound=0x7f1107aa;
  public static final int veliteuisdk_file_not_found=0x7f1107ab;
  public static final int veliteuisdk_filter=0x7f1107ac;
  public static final int veliteuisdk_filter_apply_to_all=0x7f1107ad;
  /**
   * The two format entries differ only in their last digit, so they sit next to each other with
   * IDs one apart, 0x7f1107ae and 0x7f1107af. Code that maps a chosen format to a label can rely
   * on each name having its own value but should not do arithmetic on the IDs, since another name
   * could later be sorted between them.
   */
  public static final int veliteuisdk_format_264=0x7f1107ae;
  public static final int veliteuisdk_format_265=0x7f1107af;
  public static final int veliteuisdk_frame_point=0x7f1107b0;
  public static final int veliteuisdk_gif=0x7f1107b1;
  public static final int veliteuisdk_gif_size=0x7f1107b2;
  public static final int veliteuisdk_graffiti=0x7f1107b3;
  public static final int veliteuisdk_image_deformation=0x7f1107b4;
  public static final int veliteuisdk_image_duration_apply_to_all=0x7f1107b5;
  public static final int veliteuisdk_imgreso_point=0x7f1107b6;
  public static final int veliteuisdk_import_edit=0x7f1107b7;
  public static final int veliteuisdk_inverse=0x7f1107b8;
  public static final int veliteuisdk_isloading=0x7f1107b9;
  public static final int veliteuisdk_loading=0x7f1107ba;
  public static final int veliteuisdk_local=0x7f1107bb;
  public static final int veliteuisdk_local_music=0x7f1107bc;
  public static final int veliteuisdk_local_video_music=0x7f1107bd;
  public static final int veliteuisdk_matteeffect=0x7f1107be;
  /**
   * "maxadd_4" sorts before "media_num_limit" because 'a' in "max" is lower than 'e' in "med". Its
   * index is 0x07bf = 1983.
   */
  public static final int veliteuisdk_maxadd_4=0x7f1107bf;
  public static final int veliteuisdk_media_num_limit=0x7f1107c0;
  public static final int veliteuisdk_media_volume1=0x7f1107c1;
  public static final int veliteuisdk_media_volume2=0x7f1107c2;
  public static final int veliteuisdk_mode_detail=0x7f1107c3;
  public static final int veliteuisdk_music=0x7f1107c4;
  public static final int veliteuisdk_music_album=0x7f1107c5;
  public static final int veliteuisdk_mv=0x7f1107c6;
  public static final int veliteuisdk_mv_album=0x7f1107c7;
  public static final int veliteuisdk_mv_menu_mater=0x7f1107c8;
  public static final int veliteuisdk_net_url_error=0x7f1107c9;
  public static final int veliteuisdk_next_step=0x7f1107ca;
  public static final int veliteuisdk_no=0x7f1107cb;
  public static final int veliteuisdk_no_media=0x7f1107cc;
  public static final int veliteuisdk_none=0x7f1107cd;
  public static final int veliteuisdk_normal_play=0x7f1107ce;
  public static final int veliteuisdk_nothing=0x7f1107cf;
  public static final int veliteuisdk_one_key_filming=0x7f1107d0;
  public static final int veliteuisdk_one_key_make=0x7f1107d1;
  public static final int veliteuisdk_operate_opten_text=0x7f1107d2;
  public static final int veliteuisdk_permission_audio_error_p_allow=0x7f1107d3;
  public static final int veliteuisdk_permission_external_storage_error=0x7f1107d4;
  public static final int veliteuisdk_photo_duration=0x7f1107d5;
  public static final int veliteuisdk_picture_adjust=0x7f1107d6;
  public static final int veliteuisdk_picture_bright=0x7f1107d7;
  public static final int veliteuisdk_picture_color_gamut=0x7f1107d8;
  public static final int veliteuisdk_picture_contrast=0x7f1107d9;
  public static final int veliteuisdk_picture_crop=0x7f1107da;
  public static final int veliteuisdk_picture_doodle=0x7f1107db;
  public static final int veliteuisdk_picture_filter=0x7f1107dc;
  public static final int veliteuisdk_picture_granules=0x7f1107dd;
  public static final int veliteuisdk_picture_halo=0x7f1107de;
  public static final int veliteuisdk_picture_highlight=0x7f1107df;
  public static final int veliteuisdk_picture_largeaperture=0x7f1107e0;
  public static final int veliteuisdk_picture_light_enhancement=0x7f1107e1;
  public static final int veliteuisdk_picture_linear=0x7f1107e2;
  public static final int veliteuisdk_picture_mirror_h=0x7f1107e3;
  public static final int veliteuisdk_picture_mirror_v=0x7f1107e4;
  public static final int veliteuisdk_picture_reset=0x7f1107e5;
  public static final int veliteuisdk_picture_rotate=0x7f1107e6;
  public static final int veliteuisdk_picture_saturation=0x7f1107e7;
  public static final int veliteuisdk_picture_scale=0x7f1107e8;
  public static final int veliteuisdk_picture_shadow=0x7f1107e9;
  public static final int veliteuisdk_picture_sharp=0x7f1107ea;
  public static final int veliteuisdk_picture_text=0x7f1107eb;
  public static final int veliteuisdk_picture_tilt=0x7f1107ec;
  public static final int veliteuisdk_please_check_network=0x7f1107ed;
  public static final int veliteuisdk_please_click=0x7f1107ee;
  public static final int veliteuisdk_please_open_wifi=0x7f1107ef;
  /**
   * Uppercase letters sort before lowercase ones in ASCII, so "popupDottedTips" with 'D' (0x44)
   * comes before "popupOSDTipsOne" with 'O' (0x4F). Both come after "please_open_wifi" because
   * "po" sorts after "pl".
   */
  public static final int veliteuisdk_popupDottedTips=0x7f1107f0;
  /**
   * The three OSD tip names go One, Three, Two: that is alphabetical order, not numeric order. A
   * caller walking these tips in sequence cannot step through the IDs and must name each field.
   * For example, 0x7f1107f2 is the "Three" entry, not the second tip.
   */
  public static final int veliteuisdk_popupOSDTipsOne=0x7f1107f1;
  public static final int veliteuisdk_popupOSDTipsThree=0x7f1107f2;
  public static final int veliteuisdk_popupOSDTipsTwo=0x7f1107f3;
  public static final int veliteuisdk_preview_before_10=0x7f1107f4;
  public static final int veliteuisdk_preview_crop=0x7f1107f5;
  public static final int veliteuisdk_preview_edit_pic=0x7f1107f6;
  public static final int veliteuisdk_preview_error=0x7f1107f7;
  public static final int veliteuisdk_preview_rotate=0x7f1107f8;
  public static final int veliteuisdk_preview_sort=0x7f1107f9;
  public static final int veliteuisdk_preview_speed=0x7f1107fa;
  public static final int veliteuisdk_preview_trim=0x7f1107fb;
  public static final int veliteuisdk_preview_trim_video=0x7f1107fc;
  /**
   * "priview_title" is spelled as shown and sorts after every "preview_" entry because 'i' follows
   * 'e'. It gets 0x07fd = 2045, right after "preview_trim_video" at 0x07fc.
   */
  public static final int veliteuisdk_priview_title=0x7f1107fd;
  public static final int veliteuisdk_profile_base=0x7f1107fe;
  /**
   * From this field to the next, the entry index carries from 0x07ff (2047) to 0x0800 (2048). The
   * carry stays inside the low 16 bits, so the type byte remains 0x11 and the package byte remains
   * 0x7f, which is why 0x7f110800 still belongs to the same resource type.
   */
  public static final int veliteuisdk_profile_hight=0x7f1107ff;
  public static final int veliteuisdk_profile_main=0x7f110800;
  public static final int veliteuisdk_quit_edit=0x7f110801;
  public static final int veliteuisdk_record_default_time=0x7f110802;
  public static final int veliteuisdk_record_size=0x7f110803;
  public static final int veliteuisdk_recorder_countdown=0x7f110804;
  public static final int veliteuisdk_recorder_flash=0x7f110805;
  public static final int veliteuisdk_recorder_full_screen=0x7f110806;
  public static final int veliteuisdk_recorder_save=0x7f110807;
  public static final int veliteuisdk_recorder_switch_camera=0x7f110808;
  public static final int veliteuisdk_refuse_delete_img_text=0x7f110809;
  public static final int veliteuisdk_refuse_delete_mat_text=0x7f11080a;
  public static final int veliteuisdk_remove_item=0x7f11080b;
  public static final int veliteuisdk_replace=0x7f11080c;
  public static final int veliteuisdk_retry=0x7f11080d;
  public static final int veliteuisdk_reverse_play=0x7f11080e;
  public static final int veliteuisdk_right=0x7f11080f;
  public static final int veliteuisdk_same_style=0x7f110810;
  public static final int veliteuisdk_save=0x7f110811;
  public static final int veliteuisdk_save_2_sys_gallery=0x7f110812;
  public static final int veliteuisdk_screen_crop=0x7f110813;
  public static final int veliteuisdk_sd_not_enough_record=0x7f110814;
  public static final int veliteuisdk_select_camera_photo=0x7f110815;
  public static final int veliteuisdk_select_camera_template=0x7f110816;
  public static final int veliteuisdk_select_camera_video=0x7f110817;
  public static final int veliteuisdk_select_media_title_photo=0x7f110818;
  public static final int veliteuisdk_select_media_title_video=0x7f110819;
  public static final int veliteuisdk_select_medias=0x7f11081a;
  public static final int veliteuisdk_setting=0x7f11081b;
  public static final int veliteuisdk_share_error=0x7f11081c;
  public static final int veliteuisdk_sound_effect=0x7f11081d;
  /**
   * A name that is a prefix of another sorts first. "sound_effect" (0x081d) comes before
   * "sound_effect1" (0x081e) and "sound_effect2" (0x081f), and these come before
   * "speed_fail_prompt" because 'o' sorts before 'p'.
   */
  public static final int veliteuisdk_sound_effect1=0x7f11081e;
  public static final int veliteuisdk_sound_effect2=0x7f11081f;
  public static final int veliteuisdk_speed_fail_prompt=0x7f110820;
  public static final int veliteuisdk_speed_sound=0x7f110821;
  public static final int veliteuisdk_splice_border=0x7f110822;
  public static final int veliteuisdk_splice_layout=0x7f110823;
  public static final int veliteuisdk_splice_music=0x7f110824;
  public static final int veliteuisdk_splice_order=0x7f110825;
  public static final int veliteuisdk_splice_order_player=0x7f110826;
  public static final int veliteuisdk_splice_order_title=0x7f110827;
  public static final int veliteuisdk_splice_order_title1=0x7f110828;
  public static final int veliteuisdk_splice_order_title2=0x7f110829;
  public static final int veliteuisdk_splice_title=0x7f11082a;
  public static final int veliteuisdk_sticker=0x7f11082b;
  public static final int veliteuisdk_sub_hint=0x7f11082c;
  public static final int veliteuisdk_subtitle=0x7f11082d;
  public static final int veliteuisdk_subtitle_alpha=0x7f11082e;
  public static final int veliteuisdk_subtitle_font_style=0x7f11082f;
  public static final int veliteuisdk_subtitle_seekbar_stroke=0x7f110830;
  public static final int veliteuisdk_subtitle_thin=0x7f110831;
  public static final int veliteuisdk_subtitle_wide=0x7f110832;
  public static final int veliteuisdk_sure=0x7f110833;
  /**
   * The base name "sure_delete_img" comes before its "_text1" and "_text2" forms, which in turn
   * come before "sure_delete_mat" since 'i' comes before 'm'. The four delete-prompt IDs run
   * 0x0834 to 0x0837.
   */
  public static final int veliteuisdk_sure_delete_img=0x7f110834;
  public static final int veliteuisdk_sure_delete_img_text1=0x7f110835;
  public static final int veliteuisdk_sure_delete_img_text2=0x7f110836;
  public static final int veliteuisdk_sure_delete_mat=0x7f110837;
  public static final int veliteuisdk_temp=0x7f110838;
  public static final int veliteuisdk_template_exit_message=0x7f110839;
  public static final int veliteuisdk_template_exit_tips=0x7f11083a;
  public static final int veliteuisdk_text_style_bold=0x7f11083b;
  public static final int veliteuisdk_text_style_italic=0x7f11083c;
  public static final int veliteuisdk_text_style_shadow=0x7f11083d;
  public static final int veliteuisdk_thumbnail=0x7f11083e;
  public static final int veliteuisdk_to_intercept=0x7f11083f;
  public static final int veliteuisdk_tone=0x7f110840;
  public static final int veliteuisdk_toning=0x7f110841;
  public static final int veliteuisdk_toning_diff=0x7f110842;
  public static final int veliteuisdk_toning_diff_msg=0x7f110843;
  public static final int veliteuisdk_trans_need_two_medias=0x7f110844;
  public static final int veliteuisdk_transition=0x7f110845;
  public static final int veliteuisdk_transition_apply_to_all=0x7f110846;
  public static final int veliteuisdk_transparent=0x7f110847;
  public static final int veliteuisdk_trim_adjust_left=0x7f110848;
  public static final int veliteuisdk_trim_adjust_right=0x7f110849;
  public static final int veliteuisdk_trim_audio_factor_tip=0x7f11084a;
  public static final int veliteuisdk_trim_construct=0x7f11084b;
  public static final int veliteuisdk_trim_cut_off=0x7f11084c;
  public static final int veliteuisdk_trim_support_video_only=0x7f11084d;
  public static final int veliteuisdk_trim_video_area=0x7f11084e;
  public static final int veliteuisdk_trim_video_delete=0x7f11084f;
  public static final int veliteuisdk_trim_video_prompt=0x7f110850;
  public static final int veliteuisdk_un_allow_video_photo=0x7f110851;
  public static final int veliteuisdk_unzip_failed=0x7f110852;
  public static final int veliteuisdk_update_md5=0x7f110853;
  public static final int veliteuisdk_video_duration_too_short_to_trim=0x7f110854;
  public static final int veliteuisdk_video_matting=0x7f110855;
  public static final int veliteuisdk_video_matting_bg=0x7f110856;
  public static final int veliteuisdk_video_matting_music=0x7f110857;
  public static final int veliteuisdk_video_save_failed=0x7f110858;
  public static final int veliteuisdk_video_save_success=0x7f110859;
  public static final int veliteuisdk_video_transcoding=0x7f11085a;
  public static final int veliteuisdk_volume=0x7f11085b;
  public static final int veliteuisdk_yes=0x7f11085c;
  /**
   * "zishuo" and the twelve "zishuo_" names close the first prefix group. The last of them,
   * "zishuo_voice_transform_text" at 0x0869, is followed directly by the first "vemultitrack" ID
   * at 0x086a. The sequence does not restart when the name prefix changes.
   */
  public static final int veliteuisdk_zishuo=0x7f11085d;
  public static final int veliteuisdk_zishuo_custom_inscription=0x7f11085e;
  public static final int veliteuisdk_zishuo_delete=0x7f11085f;
  public static final int veliteuisdk_zishuo_horizontal_text=0x7f110860;
  public static final int veliteuisdk_zishuo_import=0x7f110861;
  public static final int veliteuisdk_zishuo_inscription=0x7f110862;
  public static final int veliteuisdk_zishuo_inscription_detail=0x7f110863;
  public static final int veliteuisdk_zishuo_inscription_library=0x7f110864;
  public static final int veliteuisdk_zishuo_more_anim=0x7f110865;
  public static final int veliteuisdk_zishuo_rotate_text=0x7f110866;
  public static final int veliteuisdk_zishuo_stroke=0x7f110867;
  public static final int veliteuisdk_zishuo_vertical_text=0x7f110868;
  public static final int veliteuisdk_zishuo_voice_transform_text=0x7f110869;
  /**
   * The doubled underscore is part of the name as it stands. Because '_' (0x5F) sorts before 'a'
   * (0x61), this entry comes before "vemultitrack_add_auto_frame" and takes the first index of the
   * group, 0x086a = 2154. That is 2154 - 1911 = 243 entries after the file's first field.
   */
  public static final int vemultitrack__all_picture=0x7f11086a;
  public static final int vemultitrack_add_auto_frame=0x7f11086b;
  public static final int vemultitrack_add_material=0x7f11086c;
  public static final int vemultitrack_add_materials=0x7f11086d;
  /**
   * "add_materialss" follows "add_materials", which follows "add_material", because each shorter
   * name is a prefix of the next. That gives three IDs in a row, 0x086c, 0x086d and 0x086e, for
   * names that differ only in trailing letters.
   */
  public static final int vemultitrack_add_materialss=0x7f11086e;
  public static final int vemultitrack_add_music=0x7f11086f;
  public static final int vemultitrack_add_network_music=0x7f110870;
  public static final int vemultitrack_add_page=0x7f110871;
  public static final int vemultitrack_add_picture_in_picture_area=0x7f110872;
  public static final int vemultitrack_add_point=0x7f110873;
  public static final int vemultitrack_add_template=0x7f110874;
  public static final int vemultitrack_add_text=0x7f110875;
  public static final int vemultitrack_add_watermark=0x7f110876;
  /**
   * The name is spelled as shown. "aelayed" sorts after every "add_" entry because 'e' is greater
   * than 'd', and before "ai" because 'e' is lower than 'i'. Its index is 0x0877.
   */
  public static final int vemultitrack_aelayed_start_of_text_broadcast=0x7f110877;
  public static final int vemultitrack_ai=0x7f110878;
  public static final int vemultitrack_ai_edge=0x7f110879;
  public static final int vemultitrack_ai_recognition_failed=0x7f11087a;
  public static final int vemultitrack_anim_paint_original=0x7f11087b;
  public static final int vemultitrack_ar_dialog_pos=0x7f11087c;
  public static final int vemultitrack_ar_post_notifications=0x7f11087d;
  public static final int vemultitrack_asr_audio_language=0x7f11087e;
  public static final int vemultitrack_asr_ing=0x7f11087f;
  public static final int vemultitrack_asr_please_enter_text=0x7f110880;
  public static final int vemultitrack_audio_file_corruption=0x7f110881;
  public static final int vemultitrack_audio_music=0x7f110882;
  public static final int vemultitrack_audio_original=0x7f110883;
  public static final int vemultitrack_audio_tip=0x7f110884;
  public static final int vemultitrack_audio_tip_hint=0x7f110885;
  public static final int vemultitrack_authorization=0x7f110886;
  public static final int vemultitrack_auto_kadian=0x7f110887;
  public static final int vemultitrack_auto_planting=0x7f110888;
  public static final int vemultitrack_automatic_caption_recognition=0x7f110889;
  public static final int vemultitrack_background_music=0x7f11088a;
  public static final int vemultitrack_backup=0x7f11088b;
  public static final int vemultitrack_backup_loading=0x7f11088c;
  public static final int vemultitrack_beat_delete_audio=0x7f11088d;
  public static final int vemultitrack_bind=0x7f11088e;
  public static final int vemultitrack_bind_tip=0x7f11088f;
  public static final int vemultitrack_blurry=0x7f110890;
  public static final int vemultitrack_blurry_edges=0x7f110891;
  public static final int vemultitrack_blurry_gaussian=0x7f110892;
  public static final int vemultitrack_blurry_radial=0x7f110893;
  /**
   * The "book_" group runs from 0x0894 to 0x08ae. The names are ordered by each character after
   * the shared prefix, so "book_bg_music" and its longer variants come before "book_bg_title", and
   * "book_bgm_sure" follows those because '_' sorts before 'm'.
   */
  public static final int vemultitrack_book_bg_music=0x7f110894;
  public static final int vemultitrack_book_bg_music_add=0x7f110895;
  public static final int vemultitrack_book_bg_music_del=0x7f110896;
  public static final int vemultitrack_book_bg_music_factor=0x7f110897;
  public static final int vemultitrack_book_bg_music_original=0x7f110898;
  public static final int vemultitrack_book_bg_music_replace=0x7f110899;
  public static final int vemultitrack_book_bg_title=0x7f11089a;
  public static final int vemultitrack_book_bgm_sure=0x7f11089b;
  public static final int vemultitrack_book_default=0x7f11089c;
  public static final int vemultitrack_book_menu_add_page=0x7f11089d;
  public static final int vemultitrack_book_menu_add_sticker=0x7f11089e;
  public static final int vemultitrack_book_menu_add_text=0x7f11089f;
  public static final int vemultitrack_book_menu_bgm=0x7f1108a0;
  public static final int vemultitrack_book_menu_del_page=0x7f1108a1;
  public static final int vemultitrack_book_menu_duration=0x7f1108a2;
  public static final int vemultitrack_book_menu_edit=0x7f1108a3;
  public static final int vemultitrack_book_menu_replace_bg=0x7f1108a4;
  public static final int vemultitrack_book_menu_tts=0x7f1108a5;
  public static final int vemultitrack_book_page_apply_all=0x7f1108a6;
  public static final int vemultitrack_book_page_duration=0x7f1108a7;
  public static final int vemultitrack_book_page_duration_title=0x7f1108a8;
  public static final int vemultitrack_book_select_edit_page=0x7f1108a9;
  public static final int vemultitrack_book_select_sub_text=0x7f1108aa;
  public static final int vemultitrack_book_speak_audio=0x7f1108ab;
  public static final int vemultitrack_book_speak_title=0x7f1108ac;
  public static final int vemultitrack_book_trim_music=0x7f1108ad;
  public static final int vemultitrack_book_use_audio=0x7f1108ae;
  public static final int vemultitrack_books=0x7f1108af;
  public static final int vemultitrack_books_prompt=0x7f1108b0;
  public static final int vemultitrack_brush=0x7f1108b1;
  public static final int vemultitrack_brushstrokes=0x7f1108b2;
  public static final int vemultitrack_camera=0x7f1108b3;
  /**
   * "cancel" is a prefix of the next three names, so it comes first at 0x08b4.
   * "cancel_fast_frame_interpolation_toast", "cancel_identify_lyrics" and "cancel_sub_recognition"
   * follow in the order 'f', 'i', 's'.
   */
  public static final int vemultitrack_cancel=0x7f1108b4;
  public static final int vemultitrack_cancel_fast_frame_interpolation_toast=0x7f1108b5;
  public static final int vemultitrack_cancel_identify_lyrics=0x7f1108b6;
  public static final int vemultitrack_cancel_sub_recognition=0x7f1108b7;
  public static final int vemultitrack_center_point=0x7f1108b8;
  public static final int vemultitrack_change_anim_paint=0x7f1108b9;
  public static final int vemultitrack_change_anim_paint_title=0x7f1108ba;
  /**
   * This is the highest ID in the block. Worked bound: 0x08bb - 0x0777 = 0x144 = 324, so the
   * indices 1911 through 2235 hold exactly 325 values, one for each field, with none repeated or
   * skipped.
   */
  public static final int vemultitrack_clear_subtitles=0x7f1108bb;
}
