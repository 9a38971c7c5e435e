/*
 * Holds the integer resource IDs that Android resource lookups use to find drawable images, one
 * public constant per drawable name, with no methods and no mutable state. Each value follows the
 * Android resource ID layout: a package byte in the top 8 bits, a type byte in the next 8 and an
 * entry index in the low 16. Every value here shares the prefix 0x7F08. Within that prefix, entry
 * indexes rise with the alphabetical order of the names, not with the order the fields are
 * declared. Every field is a constant variable, so javac copies its value into each class that
 * reads it, and a changed value only reaches callers that are recompiled.
 */
package com.altavan.akasodv.common;

/**
 * The class is final and its only constructor is private, so it serves purely as a holder for
 * constants. The dollar sign is an ordinary identifier character here, so source code names this
 * class as R$drawable.
 */
public final class R$drawable {
  /**
   * Worked example: 2131230963 is 0x7F0800F3, which is the base 0x7F080000 (2131230720) plus entry
   * index 0xF3 (243). The brave names sort first among these fields, so they carry the lowest
   * values in this class.
   */
  public static final int brave4pro_img = 2131230963;

  /**
   * brave6plus_img sorts right after brave4pro_img, and its value is exactly one higher:
   * 2131230964, entry index 244.
   */
  public static final int brave6plus_img = 2131230964;

  public static final int brave7_img = 2131230965;

  public static final int brave8_guide_gif = 2131230966;

  public static final int brave8_img = 2131230967;

  /**
   * "brave8_lite" sorts after "brave8_img", which matches its value 2131230968 coming right after
   * 2131230967.
   */
  public static final int brave8_lite = 2131230968;

  /**
   * Entry index here is 2131231287 minus 2131230720, which is 567 (0x237). The ic_N values follow
   * string order, not numeric order: ic_10 through ic_19 take 2131231288 to 2131231297, directly
   * after ic_1.
   */
  public static final int ic_1 = 2131231287;

  /**
   * ic_4 is 2131231301, above both ic_19 and ic_20, because the character '4' sorts after '1' and
   * '2'. For that reason an ic_N ID cannot be computed by adding N to ic_1.
   */
  public static final int ic_4 = 2131231301;

  public static final int ic_5 = 2131231302;

  public static final int ic_6 = 2131231303;

  /**
   * ic_6 is 2131231303 and ic_8 is 2131231304, so the step between neighbouring IDs says nothing
   * about the step between the numbers in their names.
   */
  public static final int ic_8 = 2131231304;

  public static final int ic_9 = 2131231305;

  /**
   * ic_10 (2131231288) is lower than ic_4 through ic_9 even though it is declared after them. The
   * source lists these by number, but the values are ordered by text.
   */
  public static final int ic_10 = 2131231288;

  public static final int ic_11 = 2131231289;

  public static final int ic_12 = 2131231290;

  public static final int ic_13 = 2131231291;

  public static final int ic_14 = 2131231292;

  public static final int ic_15 = 2131231293;

  public static final int ic_16 = 2131231294;

  public static final int ic_17 = 2131231295;

  public static final int ic_18 = 2131231296;

  public static final int ic_19 = 2131231297;

  /**
   * ic_20 (2131231299) lands after ic_19 (2131231297) and before ic_4 (2131231301), again because
   * of character order.
   */
  public static final int ic_20 = 2131231299;

  /**
   * 2131231664 gives entry index 944 (0x3B0), well above the ic_N block. The character after "ic_"
   * here is a letter, and letters sort after digits.
   */
  public static final int ic_jifen_wanshan = 2131231664;

  /**
   * The icon_ names start at 2131232260, above every ic_ name, because at the third character 'o'
   * sorts after '_'.
   */
  public static final int icon_collect_nor = 2131232260;

  /**
   * This value is one above icon_collect_nor because "nor" sorts before "select".
   */
  public static final int icon_collect_select = 2131232261;

  public static final int icon_load_fail = 2131232296;

  /**
   * A name sorts before any longer name that begins with it, so icon_see_pwd takes 2131232352 and
   * icon_see_pwd_on takes 2131232353.
   */
  public static final int icon_see_pwd = 2131232352;

  public static final int icon_see_pwd_on = 2131232353;

  public static final int icon_upload_add_image = 2131232371;

  /**
   * keychain2_guide (2131232435) sorts before keychain2_img (2131232436), since "guide" precedes
   * "img".
   */
  public static final int keychain2_guide = 2131232435;

  public static final int keychain2_img = 2131232436;

  /**
   * The four main_ pairs fill eight consecutive values from 2131232471 to 2131232478. In each pair
   * the _normal value is one less than its _select value, for example clip at 2131232471 and
   * 2131232472.
   */
  public static final int main_clip_normal = 2131232471;

  public static final int main_clip_select = 2131232472;

  public static final int main_home_normal = 2131232473;

  public static final int main_home_select = 2131232474;

  public static final int main_mind_normal = 2131232475;

  public static final int main_mind_select = 2131232476;

  public static final int main_photo_normal = 2131232477;

  public static final int main_photo_select = 2131232478;

  /**
   * 2131232869 is lower than the green variant's 2131232881 because "gray" sorts before "green" at
   * the third letter.
   */
  public static final int shape_rect_round_gray_ee_radiu_5 = 2131232869;

  public static final int shape_rect_round_green_emerald_5 = 2131232881;

  /**
   * snapx_img (2131232903) is declared before snapx_guide (2131232902) yet holds the larger value,
   * since "guide" sorts before "img". Declaration order in this class carries no meaning for the
   * values.
   */
  public static final int snapx_img = 2131232903;

  public static final int snapx_guide = 2131232902;

  /**
   * The three v50 names hold 2131233076 to 2131233078, in alphabetical order: elite, then pro,
   * then x.
   */
  public static final int v50elite_img = 2131233076;

  public static final int v50pro_image = 2131233077;

  public static final int v50x_img = 2131233078;

  /**
   * The selector_device_setting_ values, 2131232795 to 2131232812, are lower than the v50 values
   * declared just above them, which shows the declarations are not sorted by value. Their eighteen
   * names take eighteen consecutive values.
   */
  public static final int selector_device_setting_beishu = 2131232795;

  public static final int selector_device_setting_burst = 2131232796;

  public static final int selector_device_setting_countdown = 2131232797;

  public static final int selector_device_setting_dart_light = 2131232798;

  public static final int selector_device_setting_duration = 2131232799;

  public static final int selector_device_setting_ev = 2131232800;

  public static final int selector_device_setting_filter = 2131232801;

  public static final int selector_device_setting_interval = 2131232802;

  public static final int selector_device_setting_iso = 2131232803;

  public static final int selector_device_setting_mic = 2131232804;

  public static final int selector_device_setting_pd = 2131232805;

  public static final int selector_device_setting_perspective = 2131232806;

  public static final int selector_device_setting_proportion = 2131232807;

  public static final int selector_device_setting_sharpness = 2131232808;

  public static final int selector_device_setting_shutter = 2131232809;

  public static final int selector_device_setting_stab = 2131232810;

  public static final int selector_device_setting_video_size = 2131232811;

  public static final int selector_device_setting_wb = 2131232812;

  /**
   * seekbar_jz (2131232770) sits below the selector_ values because "seek" sorts before "sele".
   */
  public static final int seekbar_jz = 2131232770;

  /**
   * From here to the last field, each value is exactly one more than the one before it. This run
   * covers 2131234780 through 2131235050: 271 names in alphabetical order.
   */
  public static final int vepub_rb_enabled = 2131234780;

  public static final int vepub_rb_more_music_menu = 2131234781;

  public static final int vepub_rb_mv = 2131234782;

  /**
   * vepub_rb_n (2131234783) follows vepub_rb_mv (2131234782) because 'n' sorts after 'm'.
   */
  public static final int vepub_rb_n = 2131234783;

  public static final int vepub_rb_osd_txcolor = 2131234784;

  public static final int vepub_rb_p = 2131234785;

  public static final int vepub_record_menu_txt_color = 2131234786;

  public static final int vepub_record_timer_back = 2131234787;

  /**
   * A base name sorts before its own _n and _p extensions, so in each such triple the base name
   * takes the lowest value. Here that is 2131234788, 2131234789 and 2131234790, and the bigeyes,
   * facelift, ruddy and whitening triples follow the same pattern.
   */
  public static final int vepub_recorder_beauty_blur = 2131234788;

  public static final int vepub_recorder_beauty_blur_n = 2131234789;

  public static final int vepub_recorder_beauty_blur_p = 2131234790;

  public static final int vepub_recorder_bigeyes = 2131234791;

  public static final int vepub_recorder_bigeyes_n = 2131234792;

  public static final int vepub_recorder_bigeyes_p = 2131234793;

  public static final int vepub_recorder_close = 2131234794;

  public static final int vepub_recorder_facelift = 2131234795;

  public static final int vepub_recorder_facelift_n = 2131234796;

  public static final int vepub_recorder_facelift_p = 2131234797;

  public static final int vepub_recorder_ruddy = 2131234798;

  public static final int vepub_recorder_ruddy_n = 2131234799;

  public static final int vepub_recorder_ruddy_p = 2131234800;

  public static final int vepub_recorder_whitening = 2131234801;

  public static final int vepub_recorder_whitening_n = 2131234802;

  public static final int vepub_recorder_whitening_p = 2131234803;

  public static final int vepub_replaceable_progress_drawable = 2131234804;

  public static final int vepub_rest_text_color = 2131234805;

  public static final int vepub_rotate_crop_seekbar = 2131234806;

  public static final int vepub_rotate_crop_thumb = 2131234807;

  public static final int vepub_round_editstyle = 2131234808;

  public static final int vepub_scaning_alert_dialog_bg = 2131234809;

  public static final int vepub_scaning_media_dialog_text_color = 2131234810;

  /**
   * left (2131234811) and left_selected (2131234812) come before right (2131234813), because the
   * shared prefix groups each side's variants together.
   */
  public static final int vepub_seekbar_hand_left = 2131234811;

  public static final int vepub_seekbar_hand_left_selected = 2131234812;

  public static final int vepub_seekbar_hand_right = 2131234813;

  public static final int vepub_seekbar_hand_right_selected = 2131234814;

  public static final int vepub_select_bg = 2131234815;

  public static final int vepub_select_camera_button = 2131234816;

  public static final int vepub_select_camera_normal = 2131234817;

  public static final int vepub_select_camera_popwin_textcolor = 2131234818;

  public static final int vepub_select_del = 2131234819;

  public static final int vepub_select_down = 2131234820;

  public static final int vepub_select_gallery_rb_textcolor = 2131234821;

  public static final int vepub_select_image = 2131234822;

  public static final int vepub_select_music_list_left_icon = 2131234823;

  public static final int vepub_select_music_list_left_icon_n = 2131234824;

  public static final int vepub_select_music_list_left_icon_s = 2131234825;

  public static final int vepub_select_music_scan_content = 2131234826;

  public static final int vepub_select_music_scan_content_n = 2131234827;

  public static final int vepub_select_music_scan_content_s = 2131234828;

  public static final int vepub_select_right = 2131234829;

  public static final int vepub_select_up = 2131234830;

  public static final int vepub_select_video = 2131234831;

  public static final int vepub_selected_music = 2131234832;

  public static final int vepub_selected_music_n = 2131234833;

  public static final int vepub_selected_music_p = 2131234834;

  public static final int vepub_selectrecorphoto_mark = 2131234835;

  public static final int vepub_shape_ae_pop_bg = 2131234836;

  public static final int vepub_shape_change_size = 2131234837;

  public static final int vepub_shape_filter_name = 2131234838;

  public static final int vepub_shape_menu = 2131234839;

  public static final int vepub_shape_popup = 2131234840;

  public static final int vepub_shape_rb_button = 2131234841;

  public static final int vepub_shape_select_rb_bottom = 2131234842;

  public static final int vepub_shape_select_rb_bottom_n = 2131234843;

  public static final int vepub_shape_select_rb_bottom_p = 2131234844;

  public static final int vepub_shape_sub_apply_current = 2131234845;

  public static final int vepub_shape_title_bar_bg = 2131234846;

  public static final int vepub_share_douyin = 2131234847;

  public static final int vepub_share_more = 2131234848;

  public static final int vepub_share_ovalshape = 2131234849;

  public static final int vepub_share_qq = 2131234850;

  public static final int vepub_share_shape = 2131234851;

  public static final int vepub_share_weixin = 2131234852;

  public static final int vepub_single_text_bg = 2131234853;

  public static final int vepub_sort_edit_dark = 2131234854;

  public static final int vepub_sort_radius_bg = 2131234855;

  public static final int vepub_sort_text_color = 2131234856;

  public static final int vepub_sound_bar = 2131234857;

  public static final int vepub_speaker_er_sure_bg = 2131234858;

  public static final int vepub_speaker_item_bg = 2131234859;

  public static final int vepub_speaker_no = 2131234860;

  public static final int vepub_speed = 2131234861;

  public static final int vepub_speed_bg_btn = 2131234862;

  public static final int vepub_speed_bg_btn_gray = 2131234863;

  public static final int vepub_speed_enabled = 2131234864;

  public static final int vepub_speed_menu_color = 2131234865;

  public static final int vepub_speed_n = 2131234866;

  public static final int vepub_speed_p = 2131234867;

  public static final int vepub_spinner_black_48 = 2131234868;

  public static final int vepub_splice_music_layout_bg = 2131234869;

  public static final int vepub_splice_music_search = 2131234870;

  public static final int vepub_sub_ai_distinguish = 2131234871;

  /**
   * vepub_sub_cop (2131234872) is a prefix of vepub_sub_copy_n, so it takes the value directly
   * before it.
   */
  public static final int vepub_sub_cop = 2131234872;

  public static final int vepub_sub_copy_n = 2131234873;

  public static final int vepub_sub_copy_p = 2131234874;

  public static final int vepub_sub_distinguish_n = 2131234875;

  public static final int vepub_sub_distinguish_p = 2131234876;

  /**
   * vepub_sub_ed (2131234877) likewise sorts directly before vepub_sub_edit_n (2131234878).
   */
  public static final int vepub_sub_ed = 2131234877;

  public static final int vepub_sub_edit_n = 2131234878;

  public static final int vepub_sub_edit_p = 2131234879;

  public static final int vepub_sub_menu_x_textcolor = 2131234880;

  public static final int vepub_subtitle_clear = 2131234881;

  public static final int vepub_subtitle_clear_n = 2131234882;

  public static final int vepub_subtitle_clear_p = 2131234883;

  public static final int vepub_subtitle_edittext_background = 2131234884;

  public static final int vepub_subtitle_effect_controller_new = 2131234885;

  public static final int vepub_subtitle_effect_delete_new = 2131234886;

  public static final int vepub_subtitle_effect_edit_new = 2131234887;

  public static final int vepub_subtitle_effect_left_new = 2131234888;

  public static final int vepub_subtitle_effect_mid_new = 2131234889;

  public static final int vepub_subtitle_effect_no_color_n = 2131234890;

  public static final int vepub_subtitle_effect_no_color_p = 2131234891;

  public static final int vepub_subtitle_effect_right_new = 2131234892;

  public static final int vepub_subtitle_menu_text_color = 2131234893;

  public static final int vepub_subtitle_none_color = 2131234894;

  public static final int vepub_subtitle_position = 2131234895;

  public static final int vepub_subtitle_position_move_bottom = 2131234896;

  public static final int vepub_subtitle_position_move_left = 2131234897;

  public static final int vepub_subtitle_position_move_right = 2131234898;

  public static final int vepub_subtitle_position_move_top = 2131234899;

  public static final int vepub_subtitle_position_n = 2131234900;

  public static final int vepub_subtitle_position_p = 2131234901;

  /**
   * The eighteen presets fill 2131234902 through 2131234919 in text order. preset_10 is 2131234903
   * and preset_2 is 2131234912, so only preset_1 lands at the start of the block.
   */
  public static final int vepub_subtitle_preset_1 = 2131234902;

  public static final int vepub_subtitle_preset_10 = 2131234903;

  public static final int vepub_subtitle_preset_11 = 2131234904;

  public static final int vepub_subtitle_preset_12 = 2131234905;

  public static final int vepub_subtitle_preset_13 = 2131234906;

  public static final int vepub_subtitle_preset_14 = 2131234907;

  public static final int vepub_subtitle_preset_15 = 2131234908;

  public static final int vepub_subtitle_preset_16 = 2131234909;

  public static final int vepub_subtitle_preset_17 = 2131234910;

  public static final int vepub_subtitle_preset_18 = 2131234911;

  public static final int vepub_subtitle_preset_2 = 2131234912;

  public static final int vepub_subtitle_preset_3 = 2131234913;

  public static final int vepub_subtitle_preset_4 = 2131234914;

  public static final int vepub_subtitle_preset_5 = 2131234915;

  public static final int vepub_subtitle_preset_6 = 2131234916;

  public static final int vepub_subtitle_preset_7 = 2131234917;

  public static final int vepub_subtitle_preset_8 = 2131234918;

  public static final int vepub_subtitle_preset_9 = 2131234919;

  public static final int vepub_subtitle_size_progress = 2131234920;

  public static final int vepub_subtitle_thin = 2131234921;

  public static final int vepub_subtitle_wide = 2131234922;

  public static final int vepub_switch = 2131234923;

  public static final int vepub_switch_open = 2131234924;

  public static final int vepub_switch_shut = 2131234925;

  public static final int vepub_text_to_music_img = 2131234926;

  public static final int vepub_text_to_music_n = 2131234927;

  public static final int vepub_text_to_music_select = 2131234928;

  public static final int vepub_textboard_leftside = 2131234929;

  public static final int vepub_textboard_leftside_button = 2131234930;

  public static final int vepub_textboard_leftside_selected = 2131234931;

  public static final int vepub_textboard_midside = 2131234932;

  public static final int vepub_textboard_midside_button = 2131234933;

  public static final int vepub_textboard_midside_selected = 2131234934;

  public static final int vepub_textboard_rightside = 2131234935;

  public static final int vepub_textboard_rightside_button = 2131234936;

  public static final int vepub_textboard_rightside_selected = 2131234937;

  public static final int vepub_theme_n = 2131234938;

  public static final int vepub_theme_p = 2131234939;

  public static final int vepub_theme_title_preview_back = 2131234940;

  public static final int vepub_thumb_corner = 2131234941;

  public static final int vepub_thumb_height = 2131234942;

  public static final int vepub_thumb_rotate = 2131234943;

  public static final int vepub_thumb_width = 2131234944;

  public static final int vepub_toning_all = 2131234945;

  public static final int vepub_toning_all_n = 2131234946;

  public static final int vepub_toning_all_p = 2131234947;

  public static final int vepub_transcod_layout_bg = 2131234948;

  public static final int vepub_transcod_text_bg = 2131234949;

  public static final int vepub_transition_add = 2131234950;

  public static final int vepub_transition_duration_progress = 2131234951;

  public static final int vepub_transition_on = 2131234952;

  public static final int vepub_transition_random = 2131234953;

  public static final int vepub_transparent = 2131234954;

  public static final int vepub_transparent_btn_bg = 2131234955;

  public static final int vepub_trash_n = 2131234956;

  public static final int vepub_trash_p = 2131234957;

  /**
   * "1x1" sorts before "front" because digits precede letters, which puts this value (2131234958)
   * below vepub_trim_front_handle (2131234961).
   */
  public static final int vepub_trim_1x1_button = 2131234958;

  public static final int vepub_trim_1x1_normal = 2131234959;

  public static final int vepub_trim_1x1_selected = 2131234960;

  public static final int vepub_trim_front_handle = 2131234961;

  public static final int vepub_trim_line = 2131234962;

  public static final int vepub_trim_menu_radiobtn = 2131234963;

  public static final int vepub_trim_rear_handle = 2131234964;

  public static final int vepub_trim_video_construct_p = 2131234965;

  public static final int vepub_trim_video_cutoff_p = 2131234966;

  public static final int vepub_tts_add_dark = 2131234967;

  public static final int vepub_tts_close_dark = 2131234968;

  public static final int vepub_tts_replace_dark = 2131234969;

  public static final int vepub_up = 2131234970;

  public static final int vepub_ve_default = 2131234971;

  public static final int vepub_ve_dialog_bg = 2131234972;

  public static final int vepub_ve_edit_none_n = 2131234973;

  public static final int vepub_ve_edit_none_p = 2131234974;

  public static final int vepub_ve_hand_left = 2131234975;

  public static final int vepub_ve_hand_right = 2131234976;

  public static final int vepub_ve_icon_hand_left_white = 2131234977;

  public static final int vepub_ve_icon_hand_right = 2131234978;

  public static final int vepub_ve_menu_gradient_bg = 2131234979;

  public static final int vepub_velite_matting_copy = 2131234980;

  public static final int vepub_velite_matting_delete = 2131234981;

  public static final int vepub_velite_matting_lr_dark = 2131234982;

  public static final int vepub_velite_matting_zoom = 2131234983;

  public static final int vepub_veliteuisdk_ae_download = 2131234984;

  public static final int vepub_video_crop_bottom_left = 2131234985;

  public static final int vepub_video_crop_bottom_right = 2131234986;

  public static final int vepub_video_crop_move_left_right = 2131234987;

  public static final int vepub_video_crop_move_top_bottom = 2131234988;

  public static final int vepub_video_crop_top_left = 2131234989;

  public static final int vepub_video_crop_top_right = 2131234990;

  public static final int vepub_video_edit_audio_tip_background = 2131234991;

  public static final int vepub_video_editor_progress = 2131234992;

  public static final int vepub_video_import_progress_bg = 2131234993;

  public static final int vepub_video_screenshot = 2131234994;

  public static final int vepub_video_selected_rb_textcolor = 2131234995;

  public static final int vepub_watermark = 2131234996;

  public static final int vepub_watermark_bg = 2131234997;

  public static final int vepub_watermark_close = 2131234998;

  public static final int vepub_word_broad = 2131234999;

  /**
   * veultitrack_cb_text_color (2131235000) follows vepub_word_broad (2131234999) because 'u' sorts
   * after 'p' at the third character.
   */
  public static final int veultitrack_cb_text_color = 2131235000;

  public static final int vevamera_music_cancel = 2131235001;

  public static final int vevamera_search = 2131235002;

  /**
   * The video_ names come after the ve names because 'i' sorts after 'e'. The video_crop_ fields
   * (2131235009 to 2131235014) have the same suffixes as the vepub_video_crop_ fields (2131234985
   * to 2131234990), but they hold distinct IDs.
   */
  public static final int video_back = 2131235003;

  public static final int video_backward_icon = 2131235004;

  public static final int video_brightness_6_white_36dp = 2131235005;

  public static final int video_click_error_selector = 2131235006;

  public static final int video_click_pause_selector = 2131235007;

  public static final int video_click_play_selector = 2131235008;

  public static final int video_crop_bottom_left = 2131235009;

  public static final int video_crop_bottom_right = 2131235010;

  public static final int video_crop_move_left_right = 2131235011;

  public static final int video_crop_move_top_bottom = 2131235012;

  public static final int video_crop_top_left = 2131235013;

  public static final int video_crop_top_right = 2131235014;

  public static final int video_detail_player_progress = 2131235015;

  public static final int video_dialog_progress = 2131235016;

  public static final int video_dialog_progress_bg = 2131235017;

  public static final int video_enlarge = 2131235018;

  public static final int video_error_normal = 2131235019;

  public static final int video_error_pressed = 2131235020;

  public static final int video_forward_icon = 2131235021;

  public static final int video_import_progress_bg = 2131235022;

  public static final int video_jump_btn_bg = 2131235023;

  public static final int video_loading = 2131235024;

  public static final int video_loading_bg = 2131235025;

  public static final int video_pause_normal = 2131235026;

  public static final int video_pause_pressed = 2131235027;

  public static final int video_play_normal = 2131235028;

  public static final int video_play_pressed = 2131235029;

  public static final int video_progress = 2131235030;

  public static final int video_seek_progress = 2131235031;

  public static final int video_seek_thumb = 2131235032;

  public static final int video_seek_thumb_normal = 2131235033;

  public static final int video_seek_thumb_pressed = 2131235034;

  public static final int video_selected_rb_textcolor = 2131235035;

  public static final int video_shrink = 2131235036;

  public static final int video_small_close = 2131235037;

  public static final int video_title_bg = 2131235038;

  public static final int video_volume_icon = 2131235039;

  public static final int video_volume_progress_bg = 2131235040;

  /**
   * voice_revoke, voice_revoke_n and voice_revoke_p take 2131235041 to 2131235043 by the same
   * prefix rule as the vepub triples.
   */
  public static final int voice_revoke = 2131235041;

  public static final int voice_revoke_n = 2131235042;

  public static final int voice_revoke_p = 2131235043;

  public static final int voice_text_btn_count_down = 2131235044;

  public static final int voice_text_btn_delete = 2131235045;

  public static final int voice_text_btn_recording = 2131235046;

  public static final int voice_text_btn_recording_pause = 2131235047;

  /**
   * word_broad (2131235048) sorts just before word_broad_en (2131235049).
   */
  public static final int word_broad = 2131235048;

  public static final int word_broad_en = 2131235049;

  /**
   * This is the largest value in the class: 2131235050, or 0x7F0810EA, entry index 4330. That is
   * well inside the 16-bit entry field, whose limit is 65535.
   */
  public static final int zma_default_notification_icon = 2131235050;

  /**
   * The empty private constructor blocks instantiation, so the constants can only be read
   * statically. Because each read is inlined at compile time, using them does not by itself load
   * this class.
   */
  private R$drawable() {}
}
