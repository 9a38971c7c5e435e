/*
 * Holds int identifiers for drawable resources as static final fields of a final class that cannot
 * be instantiated, so other code can name each drawable by field instead of by number. The fields
 * come in two forms. The ones declared with a value are compile-time constants, and their values
 * are copied into any class that uses them. The rest are assigned once by the static block at the
 * end, when the class is first initialized, so readers of those fields load them from this class
 * at run time. No method here reads or changes any field; the class only supplies values.
 */
package com.altavan.akasodv.device;

/**
 * Generated drawable resource identifiers.
 */
public final class R$drawable {
    /**
     * Declared with no initializer, so this is a blank final that the static block must assign
     * exactly once. Because it is not a constant expression, it cannot serve as a switch case
     * label or an annotation value, unlike the fields from vepub_radio_music_txcolor onward.
     * download_success gets 2131231152, the smallest value in the class.
     */
    public static final int download_success;
    /**
     * The four battery fields take four adjacent values, from 2131232240 for high up to 2131232243
     * for warn. That order follows the sort order of the names, not any battery level, so code
     * must not compare these ids to rank levels.
     */
    public static final int icon_battery_high;
    public static final int icon_battery_low;
    public static final int icon_battery_mid;
    public static final int icon_battery_warn;
    /**
     * icon_beishu_tips gets 2131232246 and icon_beishu_tips_sel gets 2131232247, one apart. The
     * countdown pair below shows that this spacing is not a rule.
     */
    public static final int icon_beishu_tips;
    public static final int icon_beishu_tips_sel;
    /**
     * icon_charge gets 2131232251, which sits between the beishu pair and the countdown pair in
     * value as well as in name order.
     */
    public static final int icon_charge;
    /**
     * icon_countdown is 2131232262 while icon_countdown_sel is 2131232264, a step of two. No fixed
     * offset links a field to its _sel partner, so code that swaps between the two forms must name
     * each field directly.
     */
    public static final int icon_countdown;
    public static final int icon_countdown_sel;
    /**
     * icon_download_fail gets 2131232270, well apart from download_success at 2131231152. The two
     * are separate ids, and neither is derived from the other.
     */
    public static final int icon_download_fail;
    /**
     * icon_left_auto and icon_left_m get 2131232294 and 2131232295. icon_load_fail follows at
     * 2131232296, so these three fields hold three adjacent values.
     */
    public static final int icon_left_auto;
    public static final int icon_left_m;
    public static final int icon_load_fail;
    /**
     * icon_looper_time is 2131232300 and its _sel form is 2131232301. They are assigned together
     * near the end of the static block, apart from their neighbours in value.
     */
    public static final int icon_looper_time;
    public static final int icon_looper_time_sel;
    /**
     * The sixteen icon_media_* fields span 2131232304 to 2131232320, but 2131232313 is held by no
     * field here. Counting from icon_media_all_check therefore does not give the position of a
     * later media field.
     */
    public static final int icon_media_all_check;
    public static final int icon_media_all_check_cancel;
    public static final int icon_media_check_gray_nor;
    public static final int icon_media_check_sel;
    public static final int icon_media_check_white_nor;
    /**
     * Each nor/sel pair in this run is adjacent: del_nor 2131232309 and del_sel 2131232310, then
     * download_nor 2131232311 and download_sel 2131232312.
     */
    public static final int icon_media_del_nor;
    public static final int icon_media_del_sel;
    public static final int icon_media_download_nor;
    public static final int icon_media_download_sel;
    /**
     * The seven *_type fields run without a gap from icon_media_hdr_type at 2131232314 to
     * icon_media_video_type at 2131232320, in name order.
     */
    public static final int icon_media_hdr_type;
    public static final int icon_media_lasp_photo_type;
    public static final int icon_media_lasp_video_type;
    public static final int icon_media_motion_type;
    public static final int icon_media_photo_type;
    public static final int icon_media_slow_type;
    public static final int icon_media_video_type;
    /**
     * icon_photo_btn gets 2131232338, which is above every media field and below every sd field.
     */
    public static final int icon_photo_btn;
    /**
     * The sd fields run 2131232347 to 2131232350. icon_sd_remove (2131232349) comes before
     * icon_sdcard (2131232350) because an underscore sorts before the letter c.
     */
    public static final int icon_sd_exception;
    public static final int icon_sd_full;
    public static final int icon_sd_remove;
    public static final int icon_sdcard;
    /**
     * icon_timelapse_interval is 2131232368 and its _sel form is 2131232369. The two are assigned
     * as a pair in the static block.
     */
    public static final int icon_timelapse_interval;
    public static final int icon_timelapse_interval_sel;
    /**
     * icon_video_btn is 2131232372, icon_video_stop_btn is 2131232375 and icon_warning is
     * 2131232377. These gaps show again that values within this group are not consecutive.
     */
    public static final int icon_video_btn;
    public static final int icon_video_stop_btn;
    public static final int icon_warning;
    /**
     * The ten shape_rect_round_* fields rise from 2131232855 to 2131232890 with gaps between them.
     * Each must be read by name, not by computing an offset from the first.
     */
    public static final int shape_rect_round_black_f3;
    public static final int shape_rect_round_gray_33;
    public static final int shape_rect_round_gray_9e_5;
    public static final int shape_rect_round_gray_cd;
    public static final int shape_rect_round_gray_f5_radius_30;
    public static final int shape_rect_round_green_a5;
    public static final int shape_rect_round_green_emerald_5;
    public static final int shape_rect_round_green_ff_4;
    public static final int shape_rect_round_white_12;
    public static final int shape_rect_round_white_5;
    /**
     * Declared with its value, so this is a compile-time constant. The compiler copies 2131234769
     * into each class that reads vepub_radio_music_txcolor, and those classes keep the old number
     * after this line changes until they are recompiled.
     */
    public static final int vepub_radio_music_txcolor = 2131234769;
    /**
     * vepub_random is 2131234770, one above the line before. That step of one holds for every
     * declared value through zma_default_notification_icon, so 282 fields cover 2131234769 to
     * 2131235050 with no gap and no repeat.
     */
    public static final int vepub_random = 2131234770;
    public static final int vepub_random_n = 2131234771;
    public static final int vepub_random_p = 2131234772;
    public static final int vepub_rangseekbar_hint = 2131234773;
    public static final int vepub_rb = 2131234774;
    public static final int vepub_rb_color = 2131234775;
    public static final int vepub_rb_effect = 2131234776;
    public static final int vepub_rb_effect_n = 2131234777;
    public static final int vepub_rb_effect_p = 2131234778;
    public static final int vepub_rb_effect_un = 2131234779;
    public static final int vepub_rb_enabled = 2131234780;
    public static final int vepub_rb_more_music_menu = 2131234781;
    public static final int vepub_rb_mv = 2131234782;
    public static final int vepub_rb_n = 2131234783;
    public static final int vepub_rb_osd_txcolor = 2131234784;
    public static final int vepub_rb_p = 2131234785;
    public static final int vepub_record_menu_txt_color = 2131234786;
    public static final int vepub_record_timer_back = 2131234787;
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
    /**
     * Worked check of the step of one: this field is forty lines below the first initialized
     * field, and its value 2131234809 is 2131234769 plus 40.
     */
    public static final int vepub_scaning_alert_dialog_bg = 2131234809;
    public static final int vepub_scaning_media_dialog_text_color = 2131234810;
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
    public static final int vepub_sub_cop = 2131234872;
    public static final int vepub_sub_copy_n = 2131234873;
    public static final int vepub_sub_copy_p = 2131234874;
    public static final int vepub_sub_distinguish_n = 2131234875;
    public static final int vepub_sub_distinguish_p = 2131234876;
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
     * The preset fields are numbered by text order, not numeric order. vepub_subtitle_preset_1 is
     * 2131234902 and preset_10 follows at 2131234903, so a preset number cannot be added to a base
     * id.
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
    /**
     * vepub_subtitle_preset_2 is 2131234912, ten above preset_1, because preset_10 through
     * preset_18 sort between them.
     */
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
    /**
     * vepub_switch, vepub_switch_open and vepub_switch_shut take 2131234923, 2131234924 and
     * 2131234925. Each is a separate id with no relation between them beyond adjacency.
     */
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
    /**
     * vepub_transparent is 2131234954 and vepub_transparent_btn_bg is 2131234955. Like every
     * initialized field here, each is its own constant with no link to the other.
     */
    public static final int vepub_transparent = 2131234954;
    public static final int vepub_transparent_btn_bg = 2131234955;
    public static final int vepub_trash_n = 2131234956;
    public static final int vepub_trash_p = 2131234957;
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
    /**
     * vepub_video_crop_bottom_left is 2131234985, while video_crop_bottom_left further down is
     * 2131235009. The two groups of crop ids differ by 24, so ids from one group cannot stand in
     * for the other.
     */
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
    /**
     * vepub_word_broad is 2131234999, and word_broad near the end is 2131235048. The two names
     * refer to different ids.
     */
    public static final int vepub_word_broad = 2131234999;
    /**
     * The step of one carries on across the change of name prefix: veultitrack_cb_text_color is
     * 2131235000, one above vepub_word_broad.
     */
    public static final int veultitrack_cb_text_color = 2131235000;
    public static final int vevamera_music_cancel = 2131235001;
    public static final int vevamera_search = 2131235002;
    /**
     * The video_* fields continue the run from 2131235003. The other initialized groups below, up
     * to zma_default_notification_icon, follow the same pattern.
     */
    public static final int video_back = 2131235003;
    public static final int video_backward_icon = 2131235004;
    public static final int video_brightness_6_white_36dp = 2131235005;
    public static final int video_click_error_selector = 2131235006;
    public static final int video_click_pause_selector = 2131235007;
    public static final int video_click_play_selector = 2131235008;
    /**
     * video_crop_bottom_left is 2131235009, counterpart in name only to
     * vepub_video_crop_bottom_left at 2131234985.
     */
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
     * voice_revoke, voice_revoke_n and voice_revoke_p take 2131235041 to 2131235043, three
     * separate constants.
     */
    public static final int voice_revoke = 2131235041;
    public static final int voice_revoke_n = 2131235042;
    public static final int voice_revoke_p = 2131235043;
    public static final int voice_text_btn_count_down = 2131235044;
    public static final int voice_text_btn_delete = 2131235045;
    public static final int voice_text_btn_recording = 2131235046;
    public static final int voice_text_btn_recording_pause = 2131235047;
    public static final int word_broad = 2131235048;
    public static final int word_broad_en = 2131235049;
    /**
     * zma_default_notification_icon is the last declared field and holds the largest value,
     * 2131235050. This is 281 above vepub_radio_music_txcolor, matching the 282 fields in the run.
     */
    public static final int zma_default_notification_icon = 2131235050;

    /**
     * The constructor is private and never called here, so no instance can be made from outside.
     * Every value is reached through the class name.
     */
    private R$drawable() {
    }

    static {
        // Runs once, when the class is first initialized, and gives each of the 52 blank finals
        // above its only value. Java rejects the class if any of them is left unassigned or
        // assigned twice. Reading one of these fields from another class triggers this block, but
        // reading an initialized constant does not.
        icon_sdcard = 2131232350;
        icon_sd_remove = 2131232349;
        icon_sd_full = 2131232348;
        icon_sd_exception = 2131232347;
        // Assignments here do not follow declaration order. No assignment reads another field, so
        // reordering them has no effect on any value.
        icon_media_video_type = 2131232320;

        icon_media_slow_type = 2131232319;
        icon_media_photo_type = 2131232318;

        icon_media_motion_type = 2131232317;

        icon_media_lasp_video_type = 2131232316;
        icon_media_lasp_photo_type = 2131232315;
        icon_media_hdr_type = 2131232314;

        // The assignment for hdr_type above uses 2131232314 and this one uses 2131232312. Nothing
        // here is given 2131232313.
        icon_media_download_sel = 2131232312;
        icon_media_download_nor = 2131232311;
        icon_media_del_sel = 2131232310;
        icon_media_del_nor = 2131232309;

        icon_media_check_white_nor = 2131232308;

        icon_media_check_sel = 2131232307;
        icon_media_check_gray_nor = 2131232306;
        icon_media_all_check_cancel = 2131232305;
        icon_media_all_check = 2131232304;
        // icon_load_fail is 2131232296, eight below icon_media_all_check at 2131232304. Any id in
        // that range that is not assigned here belongs to no field of this class.
        icon_load_fail = 2131232296;

        icon_left_m = 2131232295;
        icon_left_auto = 2131232294;

        // icon_download_fail is assigned on its own, at 2131232270, between the left_* and
        // countdown groups.
        icon_download_fail = 2131232270;

        icon_countdown_sel = 2131232264;
        icon_countdown = 2131232262;
        icon_charge = 2131232251;

        // The beishu pair is assigned _sel first (2131232247) and then the plain form
        // (2131232246). As with the rest of this block, the order of assignment does not matter.
        icon_beishu_tips_sel = 2131232247;
        icon_beishu_tips = 2131232246;
        icon_battery_warn = 2131232243;
        icon_battery_mid = 2131232242;
        icon_battery_low = 2131232241;
        icon_battery_high = 2131232240;
        // download_success gets the smallest value in the block, 2131231152, even though it is
        // assigned midway through. Position in the block says nothing about value.
        download_success = 2131231152;
        // icon_photo_btn is assigned after download_success and away from the other *_btn fields.
        // Each blank final needs exactly one assignment anywhere in the block.
        icon_photo_btn = 2131232338;

        // The stop button is assigned before the plain video button, and icon_warning follows at
        // 2131232377. All three are independent values.
        icon_video_stop_btn = 2131232375;
        icon_video_btn = 2131232372;
        icon_warning = 2131232377;

        // The timelapse pair gets 2131232369 for _sel and 2131232368 for the plain form. These are
        // one apart, like the looper pair that follows.
        icon_timelapse_interval_sel = 2131232369;
        icon_timelapse_interval = 2131232368;

        // icon_looper_time_sel is 2131232301 and icon_looper_time is 2131232300. They are assigned
        // late in the block but are numerically close to icon_load_fail.
        icon_looper_time_sel = 2131232301;
        icon_looper_time = 2131232300;

        // The ten shape assignments run in rising order, from 2131232855 to 2131232890, matching
        // the order in which the fields are declared.
        shape_rect_round_black_f3 = 2131232855;
        shape_rect_round_gray_33 = 2131232860;
        shape_rect_round_gray_9e_5 = 2131232864;
        shape_rect_round_gray_cd = 2131232865;
        shape_rect_round_gray_f5_radius_30 = 2131232875;
        shape_rect_round_green_a5 = 2131232879;
        shape_rect_round_green_emerald_5 = 2131232881;
        shape_rect_round_green_ff_4 = 2131232882;
        shape_rect_round_white_12 = 2131232888;
        // The last blank final to be assigned. Once this block finishes, every field of the class
        // has a fixed value for the life of the class.
        shape_rect_round_white_5 = 2131232890;
    }
}
