/*
 * Holds integer drawable resource IDs for the com.altavan.akasodv.clip package, and runs no logic
 * beyond assigning two of them when the class initializes. Most fields are constant variables with
 * inline initializers, so Java copies their numbers into every class that reads them. Two fields
 * are blank finals set in the static block, so readers fetch those values at run time, and the
 * first such read triggers class initialization. The inline values form one unbroken run ordered
 * by field name, while the two static-block values sit well below that run. The private
 * constructor leaves the class as a holder of static fields only.
 */
package com.altavan.akasodv.clip;

import androidx.annotation.DrawableRes;

public final class R$drawable {
  /**
   * This is a blank final with no initializer, so Java requires the static block to assign it
   * exactly once. Deleting that assignment, or adding an initializer here while keeping it, is a
   * compile error. Because it is not a constant variable, it cannot be a switch case label or an
   * annotation element value, unlike vepub_mask_love.
   */
  @DrawableRes
  public static final int icon_check_normal;

  /**
   * This field follows the same blank-final rules as icon_check_normal. Its value, 2131232255, is
   * two above icon_check_normal's 2131232253. Adding one to icon_check_normal therefore does not
   * give this value, and nothing in this class holds 2131232254.
   */
  @DrawableRes
  public static final int icon_check_select;

  /**
   * This field starts the inline run at 2131234668, and each later field adds one up to
   * zma_default_notification_icon at 2131235050. That makes 5050 − 4668 + 1 = 383 values for 383
   * fields, so the run has no gaps and no repeats. Java copies 2131234668 into every class that
   * names this field, so changing it here has no effect on those classes until they are
   * recompiled.
   */
  @DrawableRes
  public static final int vepub_mask_love = 2131234668;

  /**
   * This value is 2131234669, exactly one above vepub_mask_love, which shows the step of one that
   * holds between neighbouring fields across the whole inline run.
   */
  @DrawableRes
  public static final int vepub_mask_parallel = 2131234669;

  @DrawableRes
  public static final int vepub_mask_rectangle = 2131234670;

  @DrawableRes
  public static final int vepub_mask_star = 2131234671;

  @DrawableRes
  public static final int vepub_matting_lower = 2131234672;

  @DrawableRes
  public static final int vepub_matting_upper = 2131234673;

  @DrawableRes
  public static final int vepub_media_item_selected = 2131234674;

  @DrawableRes
  public static final int vepub_media_list_shape_anim_bg = 2131234675;

  @DrawableRes
  public static final int vepub_media_selected_rb_textcolor = 2131234676;

  @DrawableRes
  public static final int vepub_mengban_n = 2131234677;

  @DrawableRes
  public static final int vepub_mengban_p = 2131234678;

  @DrawableRes
  public static final int vepub_menu_bg = 2131234679;

  @DrawableRes
  public static final int vepub_menu_edit_hor_enabled = 2131234680;

  @DrawableRes
  public static final int vepub_menu_edit_hor_n = 2131234681;

  @DrawableRes
  public static final int vepub_menu_edit_horizontal = 2131234682;

  @DrawableRes
  public static final int vepub_menu_edit_ver_enabled = 2131234683;

  @DrawableRes
  public static final int vepub_menu_edit_ver_n = 2131234684;

  @DrawableRes
  public static final int vepub_menu_edit_vertical = 2131234685;

  @DrawableRes
  public static final int vepub_menu_item_checked = 2131234686;

  @DrawableRes
  public static final int vepub_menu_osd_sure = 2131234687;

  @DrawableRes
  public static final int vepub_menu_sure_n = 2131234688;

  /**
   * The neighbours show that related names are not always adjacent. vepub_more is 2131234689, then
   * the three vepub_more_music_menu_bg fields take 2131234690 to 2131234692, and vepub_more_n is
   * only reached at 2131234693. Any code that needs a related ID should name the field rather than
   * add an offset to vepub_more.
   */
  @DrawableRes
  public static final int vepub_more = 2131234689;

  @DrawableRes
  public static final int vepub_more_music_menu_bg = 2131234690;

  @DrawableRes
  public static final int vepub_more_music_menu_bg_n = 2131234691;

  @DrawableRes
  public static final int vepub_more_music_menu_bg_selected = 2131234692;

  @DrawableRes
  public static final int vepub_more_n = 2131234693;

  @DrawableRes
  public static final int vepub_more_p = 2131234694;

  @DrawableRes
  public static final int vepub_mosaic_blur_n = 2131234695;

  @DrawableRes
  public static final int vepub_mosaic_square_n = 2131234696;

  @DrawableRes
  public static final int vepub_music = 2131234697;

  @DrawableRes
  public static final int vepub_music_library_additem_bg = 2131234698;

  /**
   * This field is 2131234699, vepub_music_library_checkbox_n is 2131234700 and
   * vepub_music_library_checkbox_p is 2131234701. They are adjacent only because no other name
   * sorts between them, which is not true for vepub_more.
   */
  @DrawableRes
  public static final int vepub_music_library_checkbox = 2131234699;

  @DrawableRes
  public static final int vepub_music_library_checkbox_n = 2131234700;

  @DrawableRes
  public static final int vepub_music_library_checkbox_p = 2131234701;

  @DrawableRes
  public static final int vepub_music_library_deleteall = 2131234702;

  @DrawableRes
  public static final int vepub_music_library_scan = 2131234703;

  @DrawableRes
  public static final int vepub_music_library_scan_bg = 2131234704;

  @DrawableRes
  public static final int vepub_music_library_scan_n = 2131234705;

  @DrawableRes
  public static final int vepub_music_library_scan_p = 2131234706;

  @DrawableRes
  public static final int vepub_music_library_selectall_n = 2131234707;

  @DrawableRes
  public static final int vepub_music_library_selectall_p = 2131234708;

  @DrawableRes
  public static final int vepub_music_local_n = 2131234709;

  @DrawableRes
  public static final int vepub_music_local_p = 2131234710;

  @DrawableRes
  public static final int vepub_music_original_enabled = 2131234711;

  @DrawableRes
  public static final int vepub_music_original_mute = 2131234712;

  @DrawableRes
  public static final int vepub_music_original_n = 2131234713;

  @DrawableRes
  public static final int vepub_music_soundtrack_enabled = 2131234714;

  @DrawableRes
  public static final int vepub_music_soundtrack_mute = 2131234715;

  @DrawableRes
  public static final int vepub_music_soundtrack_n = 2131234716;

  @DrawableRes
  public static final int vepub_music_yun_n = 2131234717;

  @DrawableRes
  public static final int vepub_music_yun_old_n = 2131234718;

  @DrawableRes
  public static final int vepub_music_yun_old_p = 2131234719;

  @DrawableRes
  public static final int vepub_music_yun_p = 2131234720;

  @DrawableRes
  public static final int vepub_mv_ed = 2131234721;

  @DrawableRes
  public static final int vepub_mv_n = 2131234722;

  /**
   * The vepub_none family runs 2131234723 to 2131234727. vepub_none_filter_n, at 2131234724, lands
   * before vepub_none_n at 2131234725 because after the shared "vepub_none_" prefix 'f' sorts
   * before 'n'. The position of a suffix in this list therefore says nothing fixed about its
   * offset from the base name.
   */
  @DrawableRes
  public static final int vepub_none = 2131234723;

  @DrawableRes
  public static final int vepub_none_filter_n = 2131234724;

  @DrawableRes
  public static final int vepub_none_n = 2131234725;

  @DrawableRes
  public static final int vepub_none_p = 2131234726;

  @DrawableRes
  public static final int vepub_none_transparent = 2131234727;

  @DrawableRes
  public static final int vepub_normal_bottom_button_text_color = 2131234728;

  @DrawableRes
  public static final int vepub_normal_item_selected = 2131234729;

  @DrawableRes
  public static final int vepub_osd_square_n = 2131234730;

  @DrawableRes
  public static final int vepub_page_focuese = 2131234731;

  @DrawableRes
  public static final int vepub_page_unfocused = 2131234732;

  @DrawableRes
  public static final int vepub_picture_locking = 2131234733;

  @DrawableRes
  public static final int vepub_picture_locking_no = 2131234734;

  @DrawableRes
  public static final int vepub_picture_reset = 2131234735;

  @DrawableRes
  public static final int vepub_picture_reset_n = 2131234736;

  @DrawableRes
  public static final int vepub_picture_reset_p = 2131234737;

  @DrawableRes
  public static final int vepub_placeholder = 2131234738;

  @DrawableRes
  public static final int vepub_point = 2131234739;

  @DrawableRes
  public static final int vepub_pop_text_black_gray = 2131234740;

  @DrawableRes
  public static final int vepub_popup_crop = 2131234741;

  @DrawableRes
  public static final int vepub_popup_crop_enabled = 2131234742;

  @DrawableRes
  public static final int vepub_popup_crop_n = 2131234743;

  @DrawableRes
  public static final int vepub_popup_filter = 2131234744;

  @DrawableRes
  public static final int vepub_popup_filter_enabled = 2131234745;

  @DrawableRes
  public static final int vepub_popup_recorder = 2131234746;

  @DrawableRes
  public static final int vepub_popup_recorder_enabled = 2131234747;

  @DrawableRes
  public static final int vepub_popup_recorder_n = 2131234748;

  @DrawableRes
  public static final int vepub_popup_replace = 2131234749;

  @DrawableRes
  public static final int vepub_popup_replace_enabled = 2131234750;

  @DrawableRes
  public static final int vepub_popup_replace_n = 2131234751;

  @DrawableRes
  public static final int vepub_popup_text = 2131234752;

  @DrawableRes
  public static final int vepub_popup_text_enabled = 2131234753;

  @DrawableRes
  public static final int vepub_popup_text_n = 2131234754;

  @DrawableRes
  public static final int vepub_popup_volume = 2131234755;

  @DrawableRes
  public static final int vepub_popup_volume_enabled = 2131234756;

  @DrawableRes
  public static final int vepub_popup_volume_n = 2131234757;

  @DrawableRes
  public static final int vepub_progress = 2131234758;

  @DrawableRes
  public static final int vepub_prompt_point = 2131234759;

  @DrawableRes
  public static final int vepub_prompt_point_white = 2131234760;

  @DrawableRes
  public static final int vepub_proportion_none = 2131234761;

  @DrawableRes
  public static final int vepub_public_editor_backgroup = 2131234762;

  @DrawableRes
  public static final int vepub_public_menu_cancel = 2131234763;

  @DrawableRes
  public static final int vepub_public_menu_cancel_n = 2131234764;

  @DrawableRes
  public static final int vepub_public_menu_cancel_p = 2131234765;

  @DrawableRes
  public static final int vepub_public_menu_sure = 2131234766;

  @DrawableRes
  public static final int vepub_public_menu_sure_n = 2131234767;

  @DrawableRes
  public static final int vepub_public_menu_sure_p = 2131234768;

  @DrawableRes
  public static final int vepub_radio_music_txcolor = 2131234769;

  @DrawableRes
  public static final int vepub_random = 2131234770;

  @DrawableRes
  public static final int vepub_random_n = 2131234771;

  @DrawableRes
  public static final int vepub_random_p = 2131234772;

  @DrawableRes
  public static final int vepub_rangseekbar_hint = 2131234773;

  /**
   * The base vepub_rb is 2131234774, vepub_rb_n is 2131234783 and vepub_rb_p is 2131234785.
   * vepub_rb_osd_txcolor sits between the last two at 2131234784 because "o" sorts between "n" and
   * "p". This is why vepub_rb_p is not vepub_rb_n + 1.
   */
  @DrawableRes
  public static final int vepub_rb = 2131234774;

  @DrawableRes
  public static final int vepub_rb_color = 2131234775;

  @DrawableRes
  public static final int vepub_rb_effect = 2131234776;

  @DrawableRes
  public static final int vepub_rb_effect_n = 2131234777;

  @DrawableRes
  public static final int vepub_rb_effect_p = 2131234778;

  @DrawableRes
  public static final int vepub_rb_effect_un = 2131234779;

  @DrawableRes
  public static final int vepub_rb_enabled = 2131234780;

  @DrawableRes
  public static final int vepub_rb_more_music_menu = 2131234781;

  @DrawableRes
  public static final int vepub_rb_mv = 2131234782;

  @DrawableRes
  public static final int vepub_rb_n = 2131234783;

  @DrawableRes
  public static final int vepub_rb_osd_txcolor = 2131234784;

  @DrawableRes
  public static final int vepub_rb_p = 2131234785;

  @DrawableRes
  public static final int vepub_record_menu_txt_color = 2131234786;

  @DrawableRes
  public static final int vepub_record_timer_back = 2131234787;

  @DrawableRes
  public static final int vepub_recorder_beauty_blur = 2131234788;

  @DrawableRes
  public static final int vepub_recorder_beauty_blur_n = 2131234789;

  @DrawableRes
  public static final int vepub_recorder_beauty_blur_p = 2131234790;

  @DrawableRes
  public static final int vepub_recorder_bigeyes = 2131234791;

  @DrawableRes
  public static final int vepub_recorder_bigeyes_n = 2131234792;

  @DrawableRes
  public static final int vepub_recorder_bigeyes_p = 2131234793;

  @DrawableRes
  public static final int vepub_recorder_close = 2131234794;

  @DrawableRes
  public static final int vepub_recorder_facelift = 2131234795;

  @DrawableRes
  public static final int vepub_recorder_facelift_n = 2131234796;

  @DrawableRes
  public static final int vepub_recorder_facelift_p = 2131234797;

  @DrawableRes
  public static final int vepub_recorder_ruddy = 2131234798;

  @DrawableRes
  public static final int vepub_recorder_ruddy_n = 2131234799;

  @DrawableRes
  public static final int vepub_recorder_ruddy_p = 2131234800;

  @DrawableRes
  public static final int vepub_recorder_whitening = 2131234801;

  @DrawableRes
  public static final int vepub_recorder_whitening_n = 2131234802;

  @DrawableRes
  public static final int vepub_recorder_whitening_p = 2131234803;

  @DrawableRes
  public static final int vepub_replaceable_progress_drawable = 2131234804;

  @DrawableRes
  public static final int vepub_rest_text_color = 2131234805;

  @DrawableRes
  public static final int vepub_rotate_crop_seekbar = 2131234806;

  @DrawableRes
  public static final int vepub_rotate_crop_thumb = 2131234807;

  @DrawableRes
  public static final int vepub_round_editstyle = 2131234808;

  @DrawableRes
  public static final int vepub_scaning_alert_dialog_bg = 2131234809;

  @DrawableRes
  public static final int vepub_scaning_media_dialog_text_color = 2131234810;

  @DrawableRes
  public static final int vepub_seekbar_hand_left = 2131234811;

  @DrawableRes
  public static final int vepub_seekbar_hand_left_selected = 2131234812;

  @DrawableRes
  public static final int vepub_seekbar_hand_right = 2131234813;

  @DrawableRes
  public static final int vepub_seekbar_hand_right_selected = 2131234814;

  @DrawableRes
  public static final int vepub_select_bg = 2131234815;

  @DrawableRes
  public static final int vepub_select_camera_button = 2131234816;

  @DrawableRes
  public static final int vepub_select_camera_normal = 2131234817;

  @DrawableRes
  public static final int vepub_select_camera_popwin_textcolor = 2131234818;

  @DrawableRes
  public static final int vepub_select_del = 2131234819;

  @DrawableRes
  public static final int vepub_select_down = 2131234820;

  @DrawableRes
  public static final int vepub_select_gallery_rb_textcolor = 2131234821;

  @DrawableRes
  public static final int vepub_select_image = 2131234822;

  @DrawableRes
  public static final int vepub_select_music_list_left_icon = 2131234823;

  @DrawableRes
  public static final int vepub_select_music_list_left_icon_n = 2131234824;

  @DrawableRes
  public static final int vepub_select_music_list_left_icon_s = 2131234825;

  @DrawableRes
  public static final int vepub_select_music_scan_content = 2131234826;

  @DrawableRes
  public static final int vepub_select_music_scan_content_n = 2131234827;

  @DrawableRes
  public static final int vepub_select_music_scan_content_s = 2131234828;

  @DrawableRes
  public static final int vepub_select_right = 2131234829;

  @DrawableRes
  public static final int vepub_select_up = 2131234830;

  @DrawableRes
  public static final int vepub_select_video = 2131234831;

  @DrawableRes
  public static final int vepub_selected_music = 2131234832;

  @DrawableRes
  public static final int vepub_selected_music_n = 2131234833;

  @DrawableRes
  public static final int vepub_selected_music_p = 2131234834;

  @DrawableRes
  public static final int vepub_selectrecorphoto_mark = 2131234835;

  @DrawableRes
  public static final int vepub_shape_ae_pop_bg = 2131234836;

  @DrawableRes
  public static final int vepub_shape_change_size = 2131234837;

  @DrawableRes
  public static final int vepub_shape_filter_name = 2131234838;

  @DrawableRes
  public static final int vepub_shape_menu = 2131234839;

  @DrawableRes
  public static final int vepub_shape_popup = 2131234840;

  @DrawableRes
  public static final int vepub_shape_rb_button = 2131234841;

  @DrawableRes
  public static final int vepub_shape_select_rb_bottom = 2131234842;

  @DrawableRes
  public static final int vepub_shape_select_rb_bottom_n = 2131234843;

  /**
   * These three fields are adjacent, at 2131234842 to 2131234844, because nothing sorts between
   * the base name and its _n and _p forms.
   */
  @DrawableRes
  public static final int vepub_shape_select_rb_bottom_p = 2131234844;

  @DrawableRes
  public static final int vepub_shape_sub_apply_current = 2131234845;

  @DrawableRes
  public static final int vepub_shape_title_bar_bg = 2131234846;

  @DrawableRes
  public static final int vepub_share_douyin = 2131234847;

  @DrawableRes
  public static final int vepub_share_more = 2131234848;

  @DrawableRes
  public static final int vepub_share_ovalshape = 2131234849;

  @DrawableRes
  public static final int vepub_share_qq = 2131234850;

  @DrawableRes
  public static final int vepub_share_shape = 2131234851;

  @DrawableRes
  public static final int vepub_share_weixin = 2131234852;

  @DrawableRes
  public static final int vepub_single_text_bg = 2131234853;

  @DrawableRes
  public static final int vepub_sort_edit_dark = 2131234854;

  @DrawableRes
  public static final int vepub_sort_radius_bg = 2131234855;

  @DrawableRes
  public static final int vepub_sort_text_color = 2131234856;

  @DrawableRes
  public static final int vepub_sound_bar = 2131234857;

  @DrawableRes
  public static final int vepub_speaker_er_sure_bg = 2131234858;

  @DrawableRes
  public static final int vepub_speaker_item_bg = 2131234859;

  @DrawableRes
  public static final int vepub_speaker_no = 2131234860;

  @DrawableRes
  public static final int vepub_speed = 2131234861;

  @DrawableRes
  public static final int vepub_speed_bg_btn = 2131234862;

  @DrawableRes
  public static final int vepub_speed_bg_btn_gray = 2131234863;

  @DrawableRes
  public static final int vepub_speed_enabled = 2131234864;

  @DrawableRes
  public static final int vepub_speed_menu_color = 2131234865;

  @DrawableRes
  public static final int vepub_speed_n = 2131234866;

  @DrawableRes
  public static final int vepub_speed_p = 2131234867;

  @DrawableRes
  public static final int vepub_spinner_black_48 = 2131234868;

  @DrawableRes
  public static final int vepub_splice_music_layout_bg = 2131234869;

  @DrawableRes
  public static final int vepub_splice_music_search = 2131234870;

  @DrawableRes
  public static final int vepub_sub_ai_distinguish = 2131234871;

  @DrawableRes
  public static final int vepub_sub_cop = 2131234872;

  @DrawableRes
  public static final int vepub_sub_copy_n = 2131234873;

  @DrawableRes
  public static final int vepub_sub_copy_p = 2131234874;

  @DrawableRes
  public static final int vepub_sub_distinguish_n = 2131234875;

  @DrawableRes
  public static final int vepub_sub_distinguish_p = 2131234876;

  @DrawableRes
  public static final int vepub_sub_ed = 2131234877;

  @DrawableRes
  public static final int vepub_sub_edit_n = 2131234878;

  @DrawableRes
  public static final int vepub_sub_edit_p = 2131234879;

  @DrawableRes
  public static final int vepub_sub_menu_x_textcolor = 2131234880;

  @DrawableRes
  public static final int vepub_subtitle_clear = 2131234881;

  @DrawableRes
  public static final int vepub_subtitle_clear_n = 2131234882;

  @DrawableRes
  public static final int vepub_subtitle_clear_p = 2131234883;

  @DrawableRes
  public static final int vepub_subtitle_edittext_background = 2131234884;

  @DrawableRes
  public static final int vepub_subtitle_effect_controller_new = 2131234885;

  @DrawableRes
  public static final int vepub_subtitle_effect_delete_new = 2131234886;

  @DrawableRes
  public static final int vepub_subtitle_effect_edit_new = 2131234887;

  @DrawableRes
  public static final int vepub_subtitle_effect_left_new = 2131234888;

  @DrawableRes
  public static final int vepub_subtitle_effect_mid_new = 2131234889;

  @DrawableRes
  public static final int vepub_subtitle_effect_no_color_n = 2131234890;

  @DrawableRes
  public static final int vepub_subtitle_effect_no_color_p = 2131234891;

  @DrawableRes
  public static final int vepub_subtitle_effect_right_new = 2131234892;

  @DrawableRes
  public static final int vepub_subtitle_menu_text_color = 2131234893;

  @DrawableRes
  public static final int vepub_subtitle_none_color = 2131234894;

  @DrawableRes
  public static final int vepub_subtitle_position = 2131234895;

  @DrawableRes
  public static final int vepub_subtitle_position_move_bottom = 2131234896;

  @DrawableRes
  public static final int vepub_subtitle_position_move_left = 2131234897;

  @DrawableRes
  public static final int vepub_subtitle_position_move_right = 2131234898;

  @DrawableRes
  public static final int vepub_subtitle_position_move_top = 2131234899;

  @DrawableRes
  public static final int vepub_subtitle_position_n = 2131234900;

  @DrawableRes
  public static final int vepub_subtitle_position_p = 2131234901;

  /**
   * The preset fields follow string order, not numeric order. preset_1 is 2131234902, preset_10
   * through preset_18 take 2131234903 to 2131234911, and preset_2 only arrives at 2131234912.
   * Computing preset n as 2131234902 + n − 1 would give 2131234903 for n = 2, which is preset_10.
   * Code that picks a preset by number therefore needs an explicit mapping to these fields.
   */
  @DrawableRes
  public static final int vepub_subtitle_preset_1 = 2131234902;

  @DrawableRes
  public static final int vepub_subtitle_preset_10 = 2131234903;

  @DrawableRes
  public static final int vepub_subtitle_preset_11 = 2131234904;

  @DrawableRes
  public static final int vepub_subtitle_preset_12 = 2131234905;

  @DrawableRes
  public static final int vepub_subtitle_preset_13 = 2131234906;

  @DrawableRes
  public static final int vepub_subtitle_preset_14 = 2131234907;

  @DrawableRes
  public static final int vepub_subtitle_preset_15 = 2131234908;

  @DrawableRes
  public static final int vepub_subtitle_preset_16 = 2131234909;

  @DrawableRes
  public static final int vepub_subtitle_preset_17 = 2131234910;

  @DrawableRes
  public static final int vepub_subtitle_preset_18 = 2131234911;

  /**
   * From this field on, the single-digit presets are consecutive. preset_2 is 2131234912 and
   * preset_9 is 2131234919, one above the other in digit order. Only within this stretch does
   * preset n equal 2131234912 + n − 2.
   */
  @DrawableRes
  public static final int vepub_subtitle_preset_2 = 2131234912;

  @DrawableRes
  public static final int vepub_subtitle_preset_3 = 2131234913;

  @DrawableRes
  public static final int vepub_subtitle_preset_4 = 2131234914;

  @DrawableRes
  public static final int vepub_subtitle_preset_5 = 2131234915;

  @DrawableRes
  public static final int vepub_subtitle_preset_6 = 2131234916;

  @DrawableRes
  public static final int vepub_subtitle_preset_7 = 2131234917;

  @DrawableRes
  public static final int vepub_subtitle_preset_8 = 2131234918;

  @DrawableRes
  public static final int vepub_subtitle_preset_9 = 2131234919;

  /**
   * This value, 2131234920, follows preset_9's 2131234919 because "size" sorts after "preset"
   * under the shared "vepub_subtitle_" prefix. The preset block is therefore bounded on both sides
   * by unrelated names.
   */
  @DrawableRes
  public static final int vepub_subtitle_size_progress = 2131234920;

  @DrawableRes
  public static final int vepub_subtitle_thin = 2131234921;

  @DrawableRes
  public static final int vepub_subtitle_wide = 2131234922;

  @DrawableRes
  public static final int vepub_switch = 2131234923;

  @DrawableRes
  public static final int vepub_switch_open = 2131234924;

  @DrawableRes
  public static final int vepub_switch_shut = 2131234925;

  @DrawableRes
  public static final int vepub_text_to_music_img = 2131234926;

  @DrawableRes
  public static final int vepub_text_to_music_n = 2131234927;

  @DrawableRes
  public static final int vepub_text_to_music_select = 2131234928;

  @DrawableRes
  public static final int vepub_textboard_leftside = 2131234929;

  @DrawableRes
  public static final int vepub_textboard_leftside_button = 2131234930;

  @DrawableRes
  public static final int vepub_textboard_leftside_selected = 2131234931;

  @DrawableRes
  public static final int vepub_textboard_midside = 2131234932;

  @DrawableRes
  public static final int vepub_textboard_midside_button = 2131234933;

  @DrawableRes
  public static final int vepub_textboard_midside_selected = 2131234934;

  @DrawableRes
  public static final int vepub_textboard_rightside = 2131234935;

  @DrawableRes
  public static final int vepub_textboard_rightside_button = 2131234936;

  @DrawableRes
  public static final int vepub_textboard_rightside_selected = 2131234937;

  @DrawableRes
  public static final int vepub_theme_n = 2131234938;

  @DrawableRes
  public static final int vepub_theme_p = 2131234939;

  @DrawableRes
  public static final int vepub_theme_title_preview_back = 2131234940;

  @DrawableRes
  public static final int vepub_thumb_corner = 2131234941;

  @DrawableRes
  public static final int vepub_thumb_height = 2131234942;

  @DrawableRes
  public static final int vepub_thumb_rotate = 2131234943;

  @DrawableRes
  public static final int vepub_thumb_width = 2131234944;

  @DrawableRes
  public static final int vepub_toning_all = 2131234945;

  @DrawableRes
  public static final int vepub_toning_all_n = 2131234946;

  @DrawableRes
  public static final int vepub_toning_all_p = 2131234947;

  @DrawableRes
  public static final int vepub_transcod_layout_bg = 2131234948;

  @DrawableRes
  public static final int vepub_transcod_text_bg = 2131234949;

  @DrawableRes
  public static final int vepub_transition_add = 2131234950;

  @DrawableRes
  public static final int vepub_transition_duration_progress = 2131234951;

  @DrawableRes
  public static final int vepub_transition_on = 2131234952;

  @DrawableRes
  public static final int vepub_transition_random = 2131234953;

  @DrawableRes
  public static final int vepub_transparent = 2131234954;

  @DrawableRes
  public static final int vepub_transparent_btn_bg = 2131234955;

  @DrawableRes
  public static final int vepub_trash_n = 2131234956;

  @DrawableRes
  public static final int vepub_trash_p = 2131234957;

  @DrawableRes
  public static final int vepub_trim_1x1_button = 2131234958;

  @DrawableRes
  public static final int vepub_trim_1x1_normal = 2131234959;

  @DrawableRes
  public static final int vepub_trim_1x1_selected = 2131234960;

  @DrawableRes
  public static final int vepub_trim_front_handle = 2131234961;

  @DrawableRes
  public static final int vepub_trim_line = 2131234962;

  @DrawableRes
  public static final int vepub_trim_menu_radiobtn = 2131234963;

  @DrawableRes
  public static final int vepub_trim_rear_handle = 2131234964;

  @DrawableRes
  public static final int vepub_trim_video_construct_p = 2131234965;

  @DrawableRes
  public static final int vepub_trim_video_cutoff_p = 2131234966;

  @DrawableRes
  public static final int vepub_tts_add_dark = 2131234967;

  @DrawableRes
  public static final int vepub_tts_close_dark = 2131234968;

  @DrawableRes
  public static final int vepub_tts_replace_dark = 2131234969;

  @DrawableRes
  public static final int vepub_up = 2131234970;

  @DrawableRes
  public static final int vepub_ve_default = 2131234971;

  @DrawableRes
  public static final int vepub_ve_dialog_bg = 2131234972;

  @DrawableRes
  public static final int vepub_ve_edit_none_n = 2131234973;

  @DrawableRes
  public static final int vepub_ve_edit_none_p = 2131234974;

  @DrawableRes
  public static final int vepub_ve_hand_left = 2131234975;

  @DrawableRes
  public static final int vepub_ve_hand_right = 2131234976;

  @DrawableRes
  public static final int vepub_ve_icon_hand_left_white = 2131234977;

  @DrawableRes
  public static final int vepub_ve_icon_hand_right = 2131234978;

  @DrawableRes
  public static final int vepub_ve_menu_gradient_bg = 2131234979;

  @DrawableRes
  public static final int vepub_velite_matting_copy = 2131234980;

  @DrawableRes
  public static final int vepub_velite_matting_delete = 2131234981;

  @DrawableRes
  public static final int vepub_velite_matting_lr_dark = 2131234982;

  @DrawableRes
  public static final int vepub_velite_matting_zoom = 2131234983;

  @DrawableRes
  public static final int vepub_veliteuisdk_ae_download = 2131234984;

  /**
   * The six vepub_video_crop fields take 2131234985 to 2131234990. Their suffixes match the six
   * video_crop fields further down, but those start at 2131235009. The two sets have distinct IDs,
   * 24 apart position by position, and are not interchangeable.
   */
  @DrawableRes
  public static final int vepub_video_crop_bottom_left = 2131234985;

  @DrawableRes
  public static final int vepub_video_crop_bottom_right = 2131234986;

  @DrawableRes
  public static final int vepub_video_crop_move_left_right = 2131234987;

  @DrawableRes
  public static final int vepub_video_crop_move_top_bottom = 2131234988;

  @DrawableRes
  public static final int vepub_video_crop_top_left = 2131234989;

  @DrawableRes
  public static final int vepub_video_crop_top_right = 2131234990;

  @DrawableRes
  public static final int vepub_video_edit_audio_tip_background = 2131234991;

  @DrawableRes
  public static final int vepub_video_editor_progress = 2131234992;

  @DrawableRes
  public static final int vepub_video_import_progress_bg = 2131234993;

  @DrawableRes
  public static final int vepub_video_screenshot = 2131234994;

  @DrawableRes
  public static final int vepub_video_selected_rb_textcolor = 2131234995;

  @DrawableRes
  public static final int vepub_watermark = 2131234996;

  @DrawableRes
  public static final int vepub_watermark_bg = 2131234997;

  @DrawableRes
  public static final int vepub_watermark_close = 2131234998;

  @DrawableRes
  public static final int vepub_word_broad = 2131234999;

  /**
   * This field leaves the vepub_ prefix at 2131235000. Ordering still follows the whole name, so
   * "veu" comes after every "vep" name and the step of one carries on without a break.
   */
  @DrawableRes
  public static final int veultitrack_cb_text_color = 2131235000;

  @DrawableRes
  public static final int vevamera_music_cancel = 2131235001;

  @DrawableRes
  public static final int vevamera_search = 2131235002;

  /**
   * Fields beginning with video_ start here at 2131235003, after every ve... name, because "vi"
   * sorts after "ve". The vevamera fields just above take 2131235001 and 2131235002.
   */
  @DrawableRes
  public static final int video_back = 2131235003;

  @DrawableRes
  public static final int video_backward_icon = 2131235004;

  @DrawableRes
  public static final int video_brightness_6_white_36dp = 2131235005;

  @DrawableRes
  public static final int video_click_error_selector = 2131235006;

  @DrawableRes
  public static final int video_click_pause_selector = 2131235007;

  @DrawableRes
  public static final int video_click_play_selector = 2131235008;

  /**
   * This field is 2131235009, while vepub_video_crop_bottom_left is 2131234985. A field with the
   * same suffix under the other prefix resolves to a different ID, so the two sets cannot stand in
   * for one another in code.
   */
  @DrawableRes
  public static final int video_crop_bottom_left = 2131235009;

  @DrawableRes
  public static final int video_crop_bottom_right = 2131235010;

  @DrawableRes
  public static final int video_crop_move_left_right = 2131235011;

  @DrawableRes
  public static final int video_crop_move_top_bottom = 2131235012;

  @DrawableRes
  public static final int video_crop_top_left = 2131235013;

  @DrawableRes
  public static final int video_crop_top_right = 2131235014;

  @DrawableRes
  public static final int video_detail_player_progress = 2131235015;

  @DrawableRes
  public static final int video_dialog_progress = 2131235016;

  @DrawableRes
  public static final int video_dialog_progress_bg = 2131235017;

  @DrawableRes
  public static final int video_enlarge = 2131235018;

  @DrawableRes
  public static final int video_error_normal = 2131235019;

  @DrawableRes
  public static final int video_error_pressed = 2131235020;

  @DrawableRes
  public static final int video_forward_icon = 2131235021;

  @DrawableRes
  public static final int video_import_progress_bg = 2131235022;

  @DrawableRes
  public static final int video_jump_btn_bg = 2131235023;

  @DrawableRes
  public static final int video_loading = 2131235024;

  @DrawableRes
  public static final int video_loading_bg = 2131235025;

  /**
   * The pause and play fields pair up in adjacent slots. video_pause_normal and
   * video_pause_pressed are 2131235026 and 2131235027, and video_play_normal and
   * video_play_pressed are 2131235028 and 2131235029. This holds because each pressed name sorts
   * directly after its normal name.
   */
  @DrawableRes
  public static final int video_pause_normal = 2131235026;

  @DrawableRes
  public static final int video_pause_pressed = 2131235027;

  @DrawableRes
  public static final int video_play_normal = 2131235028;

  @DrawableRes
  public static final int video_play_pressed = 2131235029;

  @DrawableRes
  public static final int video_progress = 2131235030;

  @DrawableRes
  public static final int video_seek_progress = 2131235031;

  @DrawableRes
  public static final int video_seek_thumb = 2131235032;

  @DrawableRes
  public static final int video_seek_thumb_normal = 2131235033;

  @DrawableRes
  public static final int video_seek_thumb_pressed = 2131235034;

  @DrawableRes
  public static final int video_selected_rb_textcolor = 2131235035;

  @DrawableRes
  public static final int video_shrink = 2131235036;

  @DrawableRes
  public static final int video_small_close = 2131235037;

  @DrawableRes
  public static final int video_title_bg = 2131235038;

  @DrawableRes
  public static final int video_volume_icon = 2131235039;

  @DrawableRes
  public static final int video_volume_progress_bg = 2131235040;

  @DrawableRes
  public static final int voice_revoke = 2131235041;

  @DrawableRes
  public static final int voice_revoke_n = 2131235042;

  @DrawableRes
  public static final int voice_revoke_p = 2131235043;

  @DrawableRes
  public static final int voice_text_btn_count_down = 2131235044;

  @DrawableRes
  public static final int voice_text_btn_delete = 2131235045;

  @DrawableRes
  public static final int voice_text_btn_recording = 2131235046;

  @DrawableRes
  public static final int voice_text_btn_recording_pause = 2131235047;

  /**
   * This field is 2131235048, and word_broad_en follows at 2131235049. Like vepub_word_broad at
   * 2131234999, the other word_broad field, it has its own distinct ID under a different prefix.
   */
  @DrawableRes
  public static final int word_broad = 2131235048;

  @DrawableRes
  public static final int word_broad_en = 2131235049;

  /**
   * This field ends the inline run with 2131235050, the largest value in the class. The class's
   * values therefore span 2131232253, from icon_check_normal, to 2131235050. The inline run alone
   * covers only 2131234668 upward, leaving a gap below it.
   */
  @DrawableRes
  public static final int zma_default_notification_icon = 2131235050;

  static {
    // This statement runs once, while the JVM initializes the class. That happens on the first
    // read of icon_check_normal or icon_check_select, not on reading an inline constant, since
    // those reads are copied into the caller and never reach this class.
    icon_check_normal = 2131232253;
    // The order of these two assignments does not matter, because neither reads the other. Each
    // blank final gets its single required assignment here.
    icon_check_select = 2131232255;
  }

  /**
   * The private constructor, being the class's only one, blocks instantiation from outside. With
   * the class also final, the static fields are the only way to use it.
   */
  private R$drawable() {
  }
}
