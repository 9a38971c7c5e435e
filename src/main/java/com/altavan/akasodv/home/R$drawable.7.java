/*
 * Holds a fixed table of 380 named int constants under drawable-style names. The class has no
 * behaviour beyond field reads, because it is final and its only constructor is private. 374
 * fields get literal values at their declarations, forming one unbroken ascending run from
 * 2131234677 to 2131235050. The other six are blank finals filled by the static initializer at the
 * end. That split matters because the literal-initialized fields are constant variables in Java,
 * so reading them does not initialize this class, while reading any of the six first runs the
 * static block.
 */
package com.altavan.akasodv.home;

/**
 * Final with only a private constructor, so the type can be neither subclassed nor instantiated
 * from outside. Callers reach its values only as static fields; for example R$drawable.vepub_more
 * yields 2131234689.
 */
public final class R$drawable {
  /**
   * Private and empty so no instance is created from outside. There is no instance state to set up
   * anyway, since every field is static.
   */
  private R$drawable() {}

  /**
   * One of six blank finals with no initializer here, which Java requires to be assigned exactly
   * once in the static block below; that block sets this one to 2131232260. Because it is not a
   * constant variable, it cannot be used as a case label in a switch. Each read goes through the
   * class at run time instead of being fixed into the reading code.
   */
  public static final int icon_collect_nor;

  /**
   * Set to 2131232261 in the static block, exactly one above icon_collect_nor, so the pair is
   * adjacent in value as well as in name order.
   */
  public static final int icon_collect_select;

  /**
   * Assigned 2131232296 in the static block, 35 above icon_collect_select. This group, unlike the
   * run below, is not contiguous, so no value here can be derived by adding an offset to a
   * neighbour.
   */
  public static final int icon_load_fail;

  /**
   * Declared before the two gray fields but assigned last in the static block, with the largest of
   * the six values, 2131232880. Declaration order here does not match value order, so rely on the
   * assigned number and not on position.
   */
  public static final int shape_rect_round_green_emerald;

  /**
   * Receives 2131232868 from the static block, the smallest of the three shape_ values and four
   * below the next one.
   */
  public static final int shape_rect_round_gray_ee_radiu_10;

  /**
   * Receives 2131232872 from the static block. The three shape_ values 2131232868, 2131232872 and
   * 2131232880 rise in the same order as their names sort alphabetically.
   */
  public static final int shape_rect_round_gray_f1_stroke_radius_10;

  /**
   * Starts the contiguous run: from here to zma_default_notification_icon each literal is exactly
   * one more than the one before, so 374 fields cover 2131234677 through 2131235050. Every value
   * in the run lies above the six static-block values, whose largest is 2131232880. No two fields
   * in the class therefore share a value, and the ints can serve as distinct map keys.
   */
  public static final int vepub_mengban_n=2131234677;

  public static final int vepub_mengban_p=2131234678;

  public static final int vepub_menu_bg=2131234679;

  public static final int vepub_menu_edit_hor_enabled=2131234680;

  public static final int vepub_menu_edit_hor_n=2131234681;

  public static final int vepub_menu_edit_horizontal=2131234682;

  public static final int vepub_menu_edit_ver_enabled=2131234683;

  public static final int vepub_menu_edit_ver_n=2131234684;

  public static final int vepub_menu_edit_vertical=2131234685;

  public static final int vepub_menu_item_checked=2131234686;

  public static final int vepub_menu_osd_sure=2131234687;

  public static final int vepub_menu_sure_n=2131234688;

  /**
   * Names sort alphabetically rather than by family, so related fields need not be adjacent.
   * vepub_more is 2131234689, but vepub_more_n is 2131234693 and vepub_more_p is 2131234694,
   * because the three vepub_more_music_menu_bg fields sort between them.
   */
  public static final int vepub_more=2131234689;

  public static final int vepub_more_music_menu_bg=2131234690;

  public static final int vepub_more_music_menu_bg_n=2131234691;

  public static final int vepub_more_music_menu_bg_selected=2131234692;

  public static final int vepub_more_n=2131234693;

  public static final int vepub_more_p=2131234694;

  public static final int vepub_mosaic_blur_n=2131234695;

  public static final int vepub_mosaic_square_n=2131234696;

  public static final int vepub_music=2131234697;

  public static final int vepub_music_library_additem_bg=2131234698;

  public static final int vepub_music_library_checkbox=2131234699;

  public static final int vepub_music_library_checkbox_n=2131234700;

  public static final int vepub_music_library_checkbox_p=2131234701;

  public static final int vepub_music_library_deleteall=2131234702;

  public static final int vepub_music_library_scan=2131234703;

  public static final int vepub_music_library_scan_bg=2131234704;

  public static final int vepub_music_library_scan_n=2131234705;

  public static final int vepub_music_library_scan_p=2131234706;

  public static final int vepub_music_library_selectall_n=2131234707;

  public static final int vepub_music_library_selectall_p=2131234708;

  public static final int vepub_music_local_n=2131234709;

  public static final int vepub_music_local_p=2131234710;

  public static final int vepub_music_original_enabled=2131234711;

  public static final int vepub_music_original_mute=2131234712;

  public static final int vepub_music_original_n=2131234713;

  public static final int vepub_music_soundtrack_enabled=2131234714;

  public static final int vepub_music_soundtrack_mute=2131234715;

  public static final int vepub_music_soundtrack_n=2131234716;

  public static final int vepub_music_yun_n=2131234717;

  public static final int vepub_music_yun_old_n=2131234718;

  public static final int vepub_music_yun_old_p=2131234719;

  public static final int vepub_music_yun_p=2131234720;

  public static final int vepub_mv_ed=2131234721;

  public static final int vepub_mv_n=2131234722;

  public static final int vepub_none=2131234723;

  public static final int vepub_none_filter_n=2131234724;

  public static final int vepub_none_n=2131234725;

  public static final int vepub_none_p=2131234726;

  public static final int vepub_none_transparent=2131234727;

  public static final int vepub_normal_bottom_button_text_color=2131234728;

  public static final int vepub_normal_item_selected=2131234729;

  public static final int vepub_osd_square_n=2131234730;

  public static final int vepub_page_focuese=2131234731;

  public static final int vepub_page_unfocused=2131234732;

  public static final int vepub_picture_locking=2131234733;

  public static final int vepub_picture_locking_no=2131234734;

  public static final int vepub_picture_reset=2131234735;

  public static final int vepub_picture_reset_n=2131234736;

  public static final int vepub_picture_reset_p=2131234737;

  public static final int vepub_placeholder=2131234738;

  public static final int vepub_point=2131234739;

  public static final int vepub_pop_text_black_gray=2131234740;

  public static final int vepub_popup_crop=2131234741;

  public static final int vepub_popup_crop_enabled=2131234742;

  public static final int vepub_popup_crop_n=2131234743;

  public static final int vepub_popup_filter=2131234744;

  public static final int vepub_popup_filter_enabled=2131234745;

  public static final int vepub_popup_recorder=2131234746;

  public static final int vepub_popup_recorder_enabled=2131234747;

  public static final int vepub_popup_recorder_n=2131234748;

  public static final int vepub_popup_replace=2131234749;

  public static final int vepub_popup_replace_enabled=2131234750;

  public static final int vepub_popup_replace_n=2131234751;

  public static final int vepub_popup_text=2131234752;

  public static final int vepub_popup_text_enabled=2131234753;

  public static final int vepub_popup_text_n=2131234754;

  public static final int vepub_popup_volume=2131234755;

  public static final int vepub_popup_volume_enabled=2131234756;

  public static final int vepub_popup_volume_n=2131234757;

  public static final int vepub_progress=2131234758;

  public static final int vepub_prompt_point=2131234759;

  public static final int vepub_prompt_point_white=2131234760;

  public static final int vepub_proportion_none=2131234761;

  public static final int vepub_public_editor_backgroup=2131234762;

  public static final int vepub_public_menu_cancel=2131234763;

  public static final int vepub_public_menu_cancel_n=2131234764;

  public static final int vepub_public_menu_cancel_p=2131234765;

  public static final int vepub_public_menu_sure=2131234766;

  public static final int vepub_public_menu_sure_n=2131234767;

  public static final int vepub_public_menu_sure_p=2131234768;

  public static final int vepub_radio_music_txcolor=2131234769;

  public static final int vepub_random=2131234770;

  public static final int vepub_random_n=2131234771;

  public static final int vepub_random_p=2131234772;

  public static final int vepub_rangseekbar_hint=2131234773;

  /**
   * A name that is a prefix of others sorts first. vepub_rb is 2131234774, then its longer
   * variants run from vepub_rb_color at 2131234775 up to vepub_rb_p at 2131234785, twelve
   * consecutive values in all.
   */
  public static final int vepub_rb=2131234774;

  public static final int vepub_rb_color=2131234775;

  public static final int vepub_rb_effect=2131234776;

  public static final int vepub_rb_effect_n=2131234777;

  public static final int vepub_rb_effect_p=2131234778;

  public static final int vepub_rb_effect_un=2131234779;

  public static final int vepub_rb_enabled=2131234780;

  public static final int vepub_rb_more_music_menu=2131234781;

  public static final int vepub_rb_mv=2131234782;

  public static final int vepub_rb_n=2131234783;

  public static final int vepub_rb_osd_txcolor=2131234784;

  public static final int vepub_rb_p=2131234785;

  public static final int vepub_record_menu_txt_color=2131234786;

  public static final int vepub_record_timer_back=2131234787;

  public static final int vepub_recorder_beauty_blur=2131234788;

  public static final int vepub_recorder_beauty_blur_n=2131234789;

  public static final int vepub_recorder_beauty_blur_p=2131234790;

  public static final int vepub_recorder_bigeyes=2131234791;

  public static final int vepub_recorder_bigeyes_n=2131234792;

  public static final int vepub_recorder_bigeyes_p=2131234793;

  public static final int vepub_recorder_close=2131234794;

  public static final int vepub_recorder_facelift=2131234795;

  public static final int vepub_recorder_facelift_n=2131234796;

  public static final int vepub_recorder_facelift_p=2131234797;

  public static final int vepub_recorder_ruddy=2131234798;

  public static final int vepub_recorder_ruddy_n=2131234799;

  public static final int vepub_recorder_ruddy_p=2131234800;

  public static final int vepub_recorder_whitening=2131234801;

  public static final int vepub_recorder_whitening_n=2131234802;

  public static final int vepub_recorder_whitening_p=2131234803;

  public static final int vepub_replaceable_progress_drawable=2131234804;

  public static final int vepub_rest_text_color=2131234805;

  public static final int vepub_rotate_crop_seekbar=2131234806;

  public static final int vepub_rotate_crop_thumb=2131234807;

  public static final int vepub_round_editstyle=2131234808;

  public static final int vepub_scaning_alert_dialog_bg=2131234809;

  public static final int vepub_scaning_media_dialog_text_color=2131234810;

  public static final int vepub_seekbar_hand_left=2131234811;

  public static final int vepub_seekbar_hand_left_selected=2131234812;

  public static final int vepub_seekbar_hand_right=2131234813;

  public static final int vepub_seekbar_hand_right_selected=2131234814;

  public static final int vepub_select_bg=2131234815;

  public static final int vepub_select_camera_button=2131234816;

  public static final int vepub_select_camera_normal=2131234817;

  public static final int vepub_select_camera_popwin_textcolor=2131234818;

  public static final int vepub_select_del=2131234819;

  public static final int vepub_select_down=2131234820;

  public static final int vepub_select_gallery_rb_textcolor=2131234821;

  public static final int vepub_select_image=2131234822;

  public static final int vepub_select_music_list_left_icon=2131234823;

  public static final int vepub_select_music_list_left_icon_n=2131234824;

  public static final int vepub_select_music_list_left_icon_s=2131234825;

  public static final int vepub_select_music_scan_content=2131234826;

  public static final int vepub_select_music_scan_content_n=2131234827;

  public static final int vepub_select_music_scan_content_s=2131234828;

  public static final int vepub_select_right=2131234829;

  public static final int vepub_select_up=2131234830;

  public static final int vepub_select_video=2131234831;

  public static final int vepub_selected_music=2131234832;

  public static final int vepub_selected_music_n=2131234833;

  public static final int vepub_selected_music_p=2131234834;

  public static final int vepub_selectrecorphoto_mark=2131234835;

  public static final int vepub_shape_ae_pop_bg=2131234836;

  public static final int vepub_shape_change_size=2131234837;

  public static final int vepub_shape_filter_name=2131234838;

  public static final int vepub_shape_menu=2131234839;

  public static final int vepub_shape_popup=2131234840;

  public static final int vepub_shape_rb_button=2131234841;

  public static final int vepub_shape_select_rb_bottom=2131234842;

  public static final int vepub_shape_select_rb_bottom_n=2131234843;

  public static final int vepub_shape_select_rb_bottom_p=2131234844;

  public static final int vepub_shape_sub_apply_current=2131234845;

  public static final int vepub_shape_title_bar_bg=2131234846;

  public static final int vepub_share_douyin=2131234847;

  public static final int vepub_share_more=2131234848;

  public static final int vepub_share_ovalshape=2131234849;

  public static final int vepub_share_qq=2131234850;

  public static final int vepub_share_shape=2131234851;

  public static final int vepub_share_weixin=2131234852;

  public static final int vepub_single_text_bg=2131234853;

  public static final int vepub_sort_edit_dark=2131234854;

  public static final int vepub_sort_radius_bg=2131234855;

  public static final int vepub_sort_text_color=2131234856;

  public static final int vepub_sound_bar=2131234857;

  public static final int vepub_speaker_er_sure_bg=2131234858;

  public static final int vepub_speaker_item_bg=2131234859;

  public static final int vepub_speaker_no=2131234860;

  public static final int vepub_speed=2131234861;

  public static final int vepub_speed_bg_btn=2131234862;

  public static final int vepub_speed_bg_btn_gray=2131234863;

  public static final int vepub_speed_enabled=2131234864;

  public static final int vepub_speed_menu_color=2131234865;

  public static final int vepub_speed_n=2131234866;

  public static final int vepub_speed_p=2131234867;

  public static final int vepub_spinner_black_48=2131234868;

  public static final int vepub_splice_music_layout_bg=2131234869;

  public static final int vepub_splice_music_search=2131234870;

  public static final int vepub_sub_ai_distinguish=2131234871;

  public static final int vepub_sub_cop=2131234872;

  public static final int vepub_sub_copy_n=2131234873;

  public static final int vepub_sub_copy_p=2131234874;

  public static final int vepub_sub_distinguish_n=2131234875;

  public static final int vepub_sub_distinguish_p=2131234876;

  public static final int vepub_sub_ed=2131234877;

  public static final int vepub_sub_edit_n=2131234878;

  public static final int vepub_sub_edit_p=2131234879;

  public static final int vepub_sub_menu_x_textcolor=2131234880;

  public static final int vepub_subtitle_clear=2131234881;

  public static final int vepub_subtitle_clear_n=2131234882;

  public static final int vepub_subtitle_clear_p=2131234883;

  public static final int vepub_subtitle_edittext_background=2131234884;

  public static final int vepub_subtitle_effect_controller_new=2131234885;

  public static final int vepub_subtitle_effect_delete_new=2131234886;

  public static final int vepub_subtitle_effect_edit_new=2131234887;

  public static final int vepub_subtitle_effect_left_new=2131234888;

  public static final int vepub_subtitle_effect_mid_new=2131234889;

  public static final int vepub_subtitle_effect_no_color_n=2131234890;

  public static final int vepub_subtitle_effect_no_color_p=2131234891;

  public static final int vepub_subtitle_effect_right_new=2131234892;

  public static final int vepub_subtitle_menu_text_color=2131234893;

  public static final int vepub_subtitle_none_color=2131234894;

  public static final int vepub_subtitle_position=2131234895;

  public static final int vepub_subtitle_position_move_bottom=2131234896;

  public static final int vepub_subtitle_position_move_left=2131234897;

  public static final int vepub_subtitle_position_move_right=2131234898;

  public static final int vepub_subtitle_position_move_top=2131234899;

  public static final int vepub_subtitle_position_n=2131234900;

  public static final int vepub_subtitle_position_p=2131234901;

  /**
   * The numbered presets follow string order, not numeric order. preset_1 is 2131234902 and
   * preset_10 follows at 2131234903, while preset_2 comes only after preset_18, at 2131234912. A
   * preset's value therefore cannot be computed as a base plus its number.
   */
  public static final int vepub_subtitle_preset_1=2131234902;

  public static final int vepub_subtitle_preset_10=2131234903;

  public static final int vepub_subtitle_preset_11=2131234904;

  public static final int vepub_subtitle_preset_12=2131234905;

  public static final int vepub_subtitle_preset_13=2131234906;

  public static final int vepub_subtitle_preset_14=2131234907;

  public static final int vepub_subtitle_preset_15=2131234908;

  public static final int vepub_subtitle_preset_16=2131234909;

  public static final int vepub_subtitle_preset_17=2131234910;

  public static final int vepub_subtitle_preset_18=2131234911;

  public static final int vepub_subtitle_preset_2=2131234912;

  public static final int vepub_subtitle_preset_3=2131234913;

  public static final int vepub_subtitle_preset_4=2131234914;

  public static final int vepub_subtitle_preset_5=2131234915;

  public static final int vepub_subtitle_preset_6=2131234916;

  public static final int vepub_subtitle_preset_7=2131234917;

  public static final int vepub_subtitle_preset_8=2131234918;

  /**
   * Closes the numbered block at 2131234919; the span from 2131234902 to 2131234919 holds exactly
   * the 18 presets, one value each.
   */
  public static final int vepub_subtitle_preset_9=2131234919;

  public static final int vepub_subtitle_size_progress=2131234920;

  public static final int vepub_subtitle_thin=2131234921;

  public static final int vepub_subtitle_wide=2131234922;

  public static final int vepub_switch=2131234923;

  public static final int vepub_switch_open=2131234924;

  public static final int vepub_switch_shut=2131234925;

  public static final int vepub_text_to_music_img=2131234926;

  public static final int vepub_text_to_music_n=2131234927;

  public static final int vepub_text_to_music_select=2131234928;

  public static final int vepub_textboard_leftside=2131234929;

  public static final int vepub_textboard_leftside_button=2131234930;

  public static final int vepub_textboard_leftside_selected=2131234931;

  public static final int vepub_textboard_midside=2131234932;

  public static final int vepub_textboard_midside_button=2131234933;

  public static final int vepub_textboard_midside_selected=2131234934;

  public static final int vepub_textboard_rightside=2131234935;

  public static final int vepub_textboard_rightside_button=2131234936;

  public static final int vepub_textboard_rightside_selected=2131234937;

  public static final int vepub_theme_n=2131234938;

  public static final int vepub_theme_p=2131234939;

  public static final int vepub_theme_title_preview_back=2131234940;

  public static final int vepub_thumb_corner=2131234941;

  public static final int vepub_thumb_height=2131234942;

  public static final int vepub_thumb_rotate=2131234943;

  public static final int vepub_thumb_width=2131234944;

  public static final int vepub_toning_all=2131234945;

  public static final int vepub_toning_all_n=2131234946;

  public static final int vepub_toning_all_p=2131234947;

  public static final int vepub_transcod_layout_bg=2131234948;

  public static final int vepub_transcod_text_bg=2131234949;

  public static final int vepub_transition_add=2131234950;

  public static final int vepub_transition_duration_progress=2131234951;

  public static final int vepub_transition_on=2131234952;

  public static final int vepub_transition_random=2131234953;

  public static final int vepub_transparent=2131234954;

  public static final int vepub_transparent_btn_bg=2131234955;

  public static final int vepub_trash_n=2131234956;

  public static final int vepub_trash_p=2131234957;

  public static final int vepub_trim_1x1_button=2131234958;

  public static final int vepub_trim_1x1_normal=2131234959;

  public static final int vepub_trim_1x1_selected=2131234960;

  public static final int vepub_trim_front_handle=2131234961;

  public static final int vepub_trim_line=2131234962;

  public static final int vepub_trim_menu_radiobtn=2131234963;

  public static final int vepub_trim_rear_handle=2131234964;

  public static final int vepub_trim_video_construct_p=2131234965;

  public static final int vepub_trim_video_cutoff_p=2131234966;

  public static final int vepub_tts_add_dark=2131234967;

  public static final int vepub_tts_close_dark=2131234968;

  public static final int vepub_tts_replace_dark=2131234969;

  public static final int vepub_up=2131234970;

  public static final int vepub_ve_default=2131234971;

  public static final int vepub_ve_dialog_bg=2131234972;

  public static final int vepub_ve_edit_none_n=2131234973;

  public static final int vepub_ve_edit_none_p=2131234974;

  public static final int vepub_ve_hand_left=2131234975;

  public static final int vepub_ve_hand_right=2131234976;

  public static final int vepub_ve_icon_hand_left_white=2131234977;

  public static final int vepub_ve_icon_hand_right=2131234978;

  public static final int vepub_ve_menu_gradient_bg=2131234979;

  public static final int vepub_velite_matting_copy=2131234980;

  public static final int vepub_velite_matting_delete=2131234981;

  public static final int vepub_velite_matting_lr_dark=2131234982;

  public static final int vepub_velite_matting_zoom=2131234983;

  public static final int vepub_veliteuisdk_ae_download=2131234984;

  public static final int vepub_video_crop_bottom_left=2131234985;

  public static final int vepub_video_crop_bottom_right=2131234986;

  public static final int vepub_video_crop_move_left_right=2131234987;

  public static final int vepub_video_crop_move_top_bottom=2131234988;

  public static final int vepub_video_crop_top_left=2131234989;

  public static final int vepub_video_crop_top_right=2131234990;

  public static final int vepub_video_edit_audio_tip_background=2131234991;

  public static final int vepub_video_editor_progress=2131234992;

  public static final int vepub_video_import_progress_bg=2131234993;

  public static final int vepub_video_screenshot=2131234994;

  public static final int vepub_video_selected_rb_textcolor=2131234995;

  public static final int vepub_watermark=2131234996;

  public static final int vepub_watermark_bg=2131234997;

  public static final int vepub_watermark_close=2131234998;

  public static final int vepub_word_broad=2131234999;

  /**
   * The run leaves the vepub_ prefix here without a gap: vepub_word_broad is 2131234999 and this
   * field is 2131235000, since "veu" sorts after "vep".
   */
  public static final int veultitrack_cb_text_color=2131235000;

  public static final int vevamera_music_cancel=2131235001;

  public static final int vevamera_search=2131235002;

  /**
   * The video_ fields continue the same run with no gap, starting one above vevamera_search at
   * 2131235002. Adding or removing a name anywhere before this point would shift every later value
   * if the run is kept contiguous.
   */
  public static final int video_back=2131235003;

  public static final int video_backward_icon=2131235004;

  public static final int video_brightness_6_white_36dp=2131235005;

  public static final int video_click_error_selector=2131235006;

  public static final int video_click_pause_selector=2131235007;

  public static final int video_click_play_selector=2131235008;

  /**
   * Same suffix as vepub_video_crop_bottom_left but a separate field with a different value,
   * 2131235009 against 2131234985. An equality test between the two is false, and the same holds
   * for the other five crop pairs, each 24 apart.
   */
  public static final int video_crop_bottom_left=2131235009;

  public static final int video_crop_bottom_right=2131235010;

  public static final int video_crop_move_left_right=2131235011;

  public static final int video_crop_move_top_bottom=2131235012;

  public static final int video_crop_top_left=2131235013;

  public static final int video_crop_top_right=2131235014;

  public static final int video_detail_player_progress=2131235015;

  public static final int video_dialog_progress=2131235016;

  public static final int video_dialog_progress_bg=2131235017;

  public static final int video_enlarge=2131235018;

  public static final int video_error_normal=2131235019;

  public static final int video_error_pressed=2131235020;

  public static final int video_forward_icon=2131235021;

  public static final int video_import_progress_bg=2131235022;

  public static final int video_jump_btn_bg=2131235023;

  public static final int video_loading=2131235024;

  public static final int video_loading_bg=2131235025;

  public static final int video_pause_normal=2131235026;

  public static final int video_pause_pressed=2131235027;

  public static final int video_play_normal=2131235028;

  public static final int video_play_pressed=2131235029;

  public static final int video_progress=2131235030;

  public static final int video_seek_progress=2131235031;

  public static final int video_seek_thumb=2131235032;

  public static final int video_seek_thumb_normal=2131235033;

  public static final int video_seek_thumb_pressed=2131235034;

  public static final int video_selected_rb_textcolor=2131235035;

  public static final int video_shrink=2131235036;

  public static final int video_small_close=2131235037;

  public static final int video_title_bg=2131235038;

  public static final int video_volume_icon=2131235039;

  public static final int video_volume_progress_bg=2131235040;

  public static final int voice_revoke=2131235041;

  public static final int voice_revoke_n=2131235042;

  public static final int voice_revoke_p=2131235043;

  public static final int voice_text_btn_count_down=2131235044;

  public static final int voice_text_btn_delete=2131235045;

  public static final int voice_text_btn_recording=2131235046;

  public static final int voice_text_btn_recording_pause=2131235047;

  /**
   * word_broad and word_broad_en sit at 2131235048 and 2131235049. Both are distinct from
   * vepub_word_broad at 2131234999, which is 49 lower than word_broad.
   */
  public static final int word_broad=2131235048;

  public static final int word_broad_en=2131235049;

  /**
   * Ends the run at 2131235050, the largest value in the class, which leaves 16248597 below
   * Integer.MAX_VALUE. Every value here is positive, so the difference between any two fields fits
   * in an int without overflow.
   */
  public static final int zma_default_notification_icon=2131235050;

  static {
    // Runs once, when the class is first initialized, and must assign each of the six blank finals
    // exactly once; leaving one out or assigning one twice is a compile error. The statements set
    // values in ascending order, starting with 2131232260, which is not the declaration order
    // above. Reading a literal-initialized field elsewhere does not run this block.
    icon_collect_nor=2131232260;
    icon_collect_select=2131232261;
    icon_load_fail=2131232296;
    // Assigned before shape_rect_round_green_emerald even though declared after it. Since no
    // statement here reads another field, reordering these assignments would change no resulting
    // value.
    shape_rect_round_gray_ee_radiu_10=2131232868;
    shape_rect_round_gray_f1_stroke_radius_10=2131232872;
    // Last assignment, 2131232880. Once it completes, class initialization finishes and all six
    // fields keep these values for as long as the class stays loaded.
    shape_rect_round_green_emerald=2131232880;
  }
}
