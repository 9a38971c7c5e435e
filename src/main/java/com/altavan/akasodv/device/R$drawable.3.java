/*
 * Holds int constants that identify drawable resources; there is no state, no method and no order
 * of calls, so code only ever reads these values. Each value follows Android's 0xPPTTEEEE
 * resource-ID layout. The package byte is 0x7f and the type byte is 0x08 for every field here, and
 * the low 16 bits are an entry index. That index rises in the same order as the field names
 * compared character by character, which the examples below trace.
 */
package com.altavan.akasodv.device;

/**
 * The class is final and declares only static fields, so nothing is gained by creating an
 * instance; callers read the fields through the class. Each field is a constant variable (static
 * final int with a literal initializer). Java therefore copies the value into any class that uses
 * it when that class is built, so a changed value here reaches a caller only after the caller is
 * rebuilt. The same rule lets these fields serve as case labels in a switch.
 */
public final class R$drawable {
  /**
   * Decoded, 0x7f08064d has package byte 0x7f, type byte 0x08 and entry index 0x064d, which is
   * 1613 and the lowest index in this class. As a whole int it is 2131232333, which is positive
   * because the top byte 0x7f is below 0x80, so no value here is negative.
   */
  public static final int icon_notification_record_stop=0x7f08064d;
  public static final int icon_pd=0x7f08064e;
  public static final int icon_pd_select=0x7f08064f;
  public static final int icon_perspective=0x7f080650;
  public static final int icon_perspective_select=0x7f080651;
  public static final int icon_photo_btn=0x7f080652;
  public static final int icon_play=0x7f080653;
  public static final int icon_playback=0x7f080654;
  public static final int icon_proportion_nor=0x7f080655;
  public static final int icon_proportion_sel=0x7f080656;
  public static final int icon_right=0x7f080657;
  public static final int icon_right_green=0x7f080658;
  public static final int icon_right_more=0x7f080659;
  public static final int icon_save=0x7f08065a;
  public static final int icon_sd_exception=0x7f08065b;
  public static final int icon_sd_full=0x7f08065c;
  /**
   * icon_sd_remove (0x7f08065d) comes before icon_sdcard (0x7f08065e) because after "icon_sd" the
   * character '_' (0x5f) sorts below 'c' (0x63). This is the character-code order that all the
   * indices follow.
   */
  public static final int icon_sd_remove=0x7f08065d;
  public static final int icon_sdcard=0x7f08065e;
  public static final int icon_search=0x7f08065f;
  public static final int icon_see_pwd=0x7f080660;
  public static final int icon_see_pwd_on=0x7f080661;
  public static final int icon_service_support=0x7f080662;
  public static final int icon_setting=0x7f080663;
  public static final int icon_setting_1=0x7f080664;
  public static final int icon_setting_2=0x7f080665;
  public static final int icon_sex_man=0x7f080666;
  public static final int icon_sex_woman=0x7f080667;
  public static final int icon_share=0x7f080668;
  public static final int icon_sharpness_nor=0x7f080669;
  public static final int icon_sharpness_sel=0x7f08066a;
  public static final int icon_shutter_nor=0x7f08066b;
  public static final int icon_shutter_sel=0x7f08066c;
  public static final int icon_tag_del=0x7f08066d;
  public static final int icon_timelapse_duration=0x7f08066e;
  public static final int icon_timelapse_duration_select=0x7f08066f;
  public static final int icon_timelapse_interval=0x7f080670;
  /**
   * icon_timelapse_interval_sel and icon_timelapse_interval_select on the next line are separate
   * IDs, 0x7f080671 and 0x7f080672. Code that picks the wrong one still compiles and runs, but it
   * refers to a different drawable.
   */
  public static final int icon_timelapse_interval_sel=0x7f080671;
  public static final int icon_timelapse_interval_select=0x7f080672;
  public static final int icon_upload_add_image=0x7f080673;
  public static final int icon_video_btn=0x7f080674;
  public static final int icon_video_size=0x7f080675;
  public static final int icon_video_size_select=0x7f080676;
  public static final int icon_video_stop_btn=0x7f080677;
  /**
   * icon_warn_red (0x678) comes before icon_warning (0x679) because '_' sorts below 'i'.
   */
  public static final int icon_warn_red=0x7f080678;
  public static final int icon_warning=0x7f080679;
  public static final int icon_wb_nor=0x7f08067a;
  public static final int icon_wb_sel=0x7f08067b;
  public static final int icon_white_back=0x7f08067c;
  public static final int icon_white_right=0x7f08067d;
  public static final int img=0x7f08067e;
  public static final int isb_indicator_rounded_corners=0x7f08067f;
  public static final int isb_indicator_square_corners=0x7f080680;
  public static final int item_priview_num_bg=0x7f080681;
  public static final int item_underline=0x7f080682;
  public static final int iv_music_cancel=0x7f080683;
  public static final int iving_cameramore_bar_bg1=0x7f080684;
  public static final int jz_add_volume=0x7f080685;
  public static final int jz_back_normal=0x7f080686;
  public static final int jz_back_pressed=0x7f080687;
  public static final int jz_back_tiny_normal=0x7f080688;
  public static final int jz_back_tiny_pressed=0x7f080689;
  public static final int jz_backward_icon=0x7f08068a;
  /**
   * The battery-level entries are ordered by characters, not by number: _10 is 0x7f08068b, _100 is
   * 0x7f08068c and _30 is 0x7f08068d. An ID therefore cannot be worked out from a percentage by
   * adding to jz_battery_level_10; each level has to be mapped to its own field.
   */
  public static final int jz_battery_level_10=0x7f08068b;
  public static final int jz_battery_level_100=0x7f08068c;
  public static final int jz_battery_level_30=0x7f08068d;
  public static final int jz_battery_level_50=0x7f08068e;
  public static final int jz_battery_level_70=0x7f08068f;
  public static final int jz_battery_level_90=0x7f080690;
  public static final int jz_bottom_bg=0x7f080691;
  public static final int jz_bottom_progress=0x7f080692;
  public static final int jz_bottom_seek_poster=0x7f080693;
  public static final int jz_bottom_seek_progress=0x7f080694;
  public static final int jz_brightness_video=0x7f080695;
  public static final int jz_clarity_popwindow_bg=0x7f080696;
  public static final int jz_click_back_selector=0x7f080697;
  public static final int jz_click_back_tiny_selector=0x7f080698;
  public static final int jz_click_pause_selector=0x7f080699;
  public static final int jz_click_play_selector=0x7f08069a;
  public static final int jz_click_replay_selector=0x7f08069b;
  public static final int jz_click_share_selector=0x7f08069c;
  public static final int jz_close_volume=0x7f08069d;
  public static final int jz_dialog_progress=0x7f08069e;
  public static final int jz_dialog_progress_bg=0x7f08069f;
  public static final int jz_enlarge=0x7f0806a0;
  public static final int jz_forward_icon=0x7f0806a1;
  public static final int jz_loading=0x7f0806a2;
  public static final int jz_loading_bg=0x7f0806a3;
  public static final int jz_pause_normal=0x7f0806a4;
  public static final int jz_pause_pressed=0x7f0806a5;
  public static final int jz_play_normal=0x7f0806a6;
  public static final int jz_play_pressed=0x7f0806a7;
  public static final int jz_restart_normal=0x7f0806a8;
  public static final int jz_restart_pressed=0x7f0806a9;
  public static final int jz_retry=0x7f0806aa;
  public static final int jz_seek_poster_normal=0x7f0806ab;
  public static final int jz_seek_poster_pressed=0x7f0806ac;
  public static final int jz_share_normal=0x7f0806ad;
  public static final int jz_share_pressed=0x7f0806ae;
  public static final int jz_shrink=0x7f0806af;
  public static final int jz_title_bg=0x7f0806b0;
  public static final int jz_volume_icon=0x7f0806b1;
  public static final int jz_volume_progress_bg=0x7f0806b2;
  public static final int keychain2_guide=0x7f0806b3;
  public static final int keychain2_img=0x7f0806b4;
  public static final int layer_load_bar=0x7f0806b5;
  public static final int layout_stroke=0x7f0806b6;
  public static final int line_stroke=0x7f0806b7;
  public static final int living_beauty=0x7f0806b8;
  public static final int living_beauty_n=0x7f0806b9;
  public static final int living_beauty_p=0x7f0806ba;
  public static final int living_waiting=0x7f0806bb;
  public static final int living_watting_n=0x7f0806bc;
  public static final int living_watting_p=0x7f0806bd;
  public static final int loading_scan_img=0x7f0806be;
  public static final int loading_waiting_progress=0x7f0806bf;
  public static final int loading_waiting_progress_img=0x7f0806c0;
  public static final int lock=0x7f0806c1;
  public static final int login_bg=0x7f0806c2;
  /**
   * Fields starting with m3_ come before main_ because '3' (0x33) sorts below every lowercase
   * letter. That is why this run begins right after login_bg.
   */
  public static final int m3_appbar_background=0x7f0806c3;
  public static final int m3_avd_hide_password=0x7f0806c4;
  public static final int m3_avd_show_password=0x7f0806c5;
  public static final int m3_bottom_sheet_drag_handle=0x7f0806c6;
  public static final int m3_password_eye=0x7f0806c7;
  public static final int m3_popupmenu_background_overlay=0x7f0806c8;
  public static final int m3_radiobutton_ripple=0x7f0806c9;
  public static final int m3_selection_control_ripple=0x7f0806ca;
  public static final int m3_tabs_background=0x7f0806cb;
  public static final int m3_tabs_line_indicator=0x7f0806cc;
  public static final int m3_tabs_rounded_line_indicator=0x7f0806cd;
  public static final int m3_tabs_transparent_background=0x7f0806ce;
  /**
   * Despite "color" in its name, this field carries type byte 0x08 like every field in this class.
   * Passing it to a lookup that expects a color-type ID asks for the wrong resource type. The same
   * holds for the other *_color and *_textcolor fields below.
   */
  public static final int main_button_text_color=0x7f0806cf;
  public static final int main_camera=0x7f0806d0;
  public static final int main_camera_blackscreen_btn_back=0x7f0806d1;
  public static final int main_camera_blackscreen_btn_back_n=0x7f0806d2;
  public static final int main_camera_blackscreen_btn_back_p=0x7f0806d3;
  public static final int main_camera_blackscreen_btn_back_un=0x7f0806d4;
  public static final int main_camera_link=0x7f0806d5;
  public static final int main_camera_nor=0x7f0806d6;
  public static final int main_clip_normal=0x7f0806d7;
  public static final int main_clip_select=0x7f0806d8;
  public static final int main_home_normal=0x7f0806d9;
  public static final int main_home_select=0x7f0806da;
  public static final int main_mind_normal=0x7f0806db;
  public static final int main_mind_select=0x7f0806dc;
  public static final int main_photo_normal=0x7f0806dd;
  public static final int main_photo_select=0x7f0806de;
  public static final int main_up=0x7f0806df;
  public static final int mask_circle=0x7f0806e0;
  public static final int mask_line=0x7f0806e1;
  public static final int mask_love=0x7f0806e2;
  public static final int mask_parallel=0x7f0806e3;
  public static final int mask_polygon=0x7f0806e4;
  public static final int mask_portrait=0x7f0806e5;
  public static final int mask_rectangle=0x7f0806e6;
  public static final int mask_shape=0x7f0806e7;
  public static final int mask_star=0x7f0806e8;
  public static final int mask_svg_love=0x7f0806e9;
  public static final int mask_svg_star=0x7f0806ea;
  public static final int mask_text=0x7f0806eb;
  public static final int material_cursor_drawable=0x7f0806ec;
  public static final int material_ic_calendar_black_24dp=0x7f0806ed;
  public static final int material_ic_clear_black_24dp=0x7f0806ee;
  public static final int material_ic_edit_black_24dp=0x7f0806ef;
  public static final int material_ic_keyboard_arrow_left_black_24dp=0x7f0806f0;
  public static final int material_ic_keyboard_arrow_next_black_24dp=0x7f0806f1;
  public static final int material_ic_keyboard_arrow_previous_black_24dp=0x7f0806f2;
  public static final int material_ic_keyboard_arrow_right_black_24dp=0x7f0806f3;
  public static final int material_ic_menu_arrow_down_black_24dp=0x7f0806f4;
  public static final int material_ic_menu_arrow_up_black_24dp=0x7f0806f5;
  public static final int matting_lower=0x7f0806f6;
  public static final int matting_upper=0x7f0806f7;
  /**
   * media_selected_rb_textcolor is also a type-0x08 ID (0x7f0806f8), whatever its name suggests.
   */
  public static final int media_selected_rb_textcolor=0x7f0806f8;
  public static final int menu_bg=0x7f0806f9;
  public static final int menu_item_checked=0x7f0806fa;
  public static final int menu_music_sort_text=0x7f0806fb;
  public static final int menu_music_text=0x7f0806fc;
  public static final int menu_osd_sure=0x7f0806fd;
  /**
   * menu_text_color (0x6fe) and menu_text_colors (0x6ff) differ only by a trailing 's' but are
   * separate IDs.
   */
  public static final int menu_text_color=0x7f0806fe;
  public static final int menu_text_colors=0x7f0806ff;
  public static final int menu_text_music=0x7f080700;
  /**
   * Between menu_text_music (0x7f080700) and more (0x7f080704) the index jumps by four, not one.
   * No field in this class holds 0x7f080701 to 0x7f080703, so code must never step from one
   * field's value to its neighbour's by adding 1.
   */
  public static final int more=0x7f080704;
  public static final int more_music_menu_bg=0x7f080705;
  public static final int more_music_menu_bg_n=0x7f080706;
  public static final int more_music_menu_bg_selected=0x7f080707;
  public static final int more_n=0x7f080708;
  public static final int more_p=0x7f080709;
  public static final int mosaic_blur=0x7f08070a;
  public static final int mosaic_blur_n=0x7f08070b;
  public static final int mosaic_blur_p=0x7f08070c;
  public static final int mosaic_square=0x7f08070d;
  public static final int mosaic_square_n=0x7f08070e;
  public static final int mosaic_square_p=0x7f08070f;
  /**
   * Every mtrl_ field sorts after mosaic_ because 't' sorts above 'o'; the run ends at 0x7f080734
   * before music.
   */
  public static final int mtrl_bottomsheet_drag_handle=0x7f080710;
  public static final int mtrl_checkbox_button=0x7f080711;
  public static final int mtrl_checkbox_button_checked_unchecked=0x7f080712;
  public static final int mtrl_checkbox_button_icon=0x7f080713;
  public static final int mtrl_checkbox_button_icon_checked_indeterminate=0x7f080714;
  public static final int mtrl_checkbox_button_icon_checked_unchecked=0x7f080715;
  public static final int mtrl_checkbox_button_icon_indeterminate_checked=0x7f080716;
  public static final int mtrl_checkbox_button_icon_indeterminate_unchecked=0x7f080717;
  public static final int mtrl_checkbox_button_icon_unchecked_checked=0x7f080718;
  public static final int mtrl_checkbox_button_icon_unchecked_indeterminate=0x7f080719;
  public static final int mtrl_checkbox_button_unchecked_checked=0x7f08071a;
  public static final int mtrl_dialog_background=0x7f08071b;
  public static final int mtrl_dropdown_arrow=0x7f08071c;
  public static final int mtrl_ic_arrow_drop_down=0x7f08071d;
  public static final int mtrl_ic_arrow_drop_up=0x7f08071e;
  public static final int mtrl_ic_cancel=0x7f08071f;
  public static final int mtrl_ic_check_mark=0x7f080720;
  public static final int mtrl_ic_checkbox_checked=0x7f080721;
  public static final int mtrl_ic_checkbox_unchecked=0x7f080722;
  public static final int mtrl_ic_error=0x7f080723;
  public static final int mtrl_ic_indeterminate=0x7f080724;
  public static final int mtrl_navigation_bar_item_background=0x7f080725;
  public static final int mtrl_popupmenu_background=0x7f080726;
  public static final int mtrl_popupmenu_background_overlay=0x7f080727;
  /**
   * These mtrl_switch_thumb_ fields differ only in their suffix order: for example
   * _checked_pressed is 0x72a and _pressed_checked is 0x72d. Each is its own ID, so swapping the
   * words selects a different drawable.
   */
  public static final int mtrl_switch_thumb=0x7f080728;
  public static final int mtrl_switch_thumb_checked=0x7f080729;
  public static final int mtrl_switch_thumb_checked_pressed=0x7f08072a;
  public static final int mtrl_switch_thumb_checked_unchecked=0x7f08072b;
  public static final int mtrl_switch_thumb_pressed=0x7f08072c;
  public static final int mtrl_switch_thumb_pressed_checked=0x7f08072d;
  public static final int mtrl_switch_thumb_pressed_unchecked=0x7f08072e;
  public static final int mtrl_switch_thumb_unchecked=0x7f08072f;
  public static final int mtrl_switch_thumb_unchecked_checked=0x7f080730;
  public static final int mtrl_switch_thumb_unchecked_pressed=0x7f080731;
  public static final int mtrl_switch_track=0x7f080732;
  public static final int mtrl_switch_track_decoration=0x7f080733;
  public static final int mtrl_tabs_default_indicator=0x7f080734;
  public static final int music=0x7f080735;
  public static final int music_factor_progress=0x7f080736;
  public static final int music_factor_thumb=0x7f080737;
  public static final int music_history_delete_n=0x7f080738;
  public static final int music_history_delete_p=0x7f080739;
  public static final int music_library_additem_bg=0x7f08073a;
  public static final int music_library_additem_bg_s=0x7f08073b;
  public static final int music_library_checkbox=0x7f08073c;
  public static final int music_library_checkbox_n=0x7f08073d;
  public static final int music_library_checkbox_p=0x7f08073e;
  public static final int music_library_delete=0x7f08073f;
  public static final int music_library_deleteall=0x7f080740;
  public static final int music_library_scan=0x7f080741;
  public static final int music_library_scan_bg=0x7f080742;
  public static final int music_library_scan_n=0x7f080743;
  public static final int music_library_scan_p=0x7f080744;
  public static final int music_library_selectall_n=0x7f080745;
  public static final int music_library_selectall_p=0x7f080746;
  public static final int music_lines=0x7f080747;
  public static final int music_seekbar=0x7f080748;
  public static final int music_video_progress_time_bg_w=0x7f080749;
  public static final int music_video_progress_time_bg_y=0x7f08074a;
  public static final int music_video_progress_tips_bg_w=0x7f08074b;
  public static final int music_video_progress_tips_bg_y=0x7f08074c;
  public static final int navigation_empty_icon=0x7f08074d;
  /**
   * none holds the nonzero ID 0x7f08074e. Android uses 0 to mean "no resource", so passing this
   * field is not the same as passing 0.
   */
  public static final int none=0x7f08074e;
  public static final int none_freeze=0x7f08074f;
  public static final int none_gray=0x7f080750;
  public static final int none_n=0x7f080751;
  public static final int none_p=0x7f080752;
  /**
   * normal_bottom_button_text_color sorts after the none_ fields because "nor" follows "non" ('r'
   * above 'n'). Like the other color-named fields, its value is a type-0x08 ID.
   */
  public static final int normal_bottom_button_text_color=0x7f080753;
  public static final int notification_action_background=0x7f080754;
  public static final int notification_bg=0x7f080755;
  public static final int notification_bg_low=0x7f080756;
  public static final int notification_bg_low_normal=0x7f080757;
  public static final int notification_bg_low_pressed=0x7f080758;
  public static final int notification_bg_normal=0x7f080759;
  public static final int notification_bg_normal_pressed=0x7f08075a;
  public static final int notification_icon_background=0x7f08075b;
  public static final int notification_template_icon_bg=0x7f08075c;
  public static final int notification_template_icon_low_bg=0x7f08075d;
  public static final int notification_tile_bg=0x7f08075e;
  public static final int notify_panel_notification_icon_bg=0x7f08075f;
  public static final int osd_square=0x7f080760;
  public static final int osd_square_n=0x7f080761;
  public static final int osd_square_p=0x7f080762;
  public static final int oval_green9c_stroke=0x7f080763;
  public static final int overlay_permission=0x7f080764;
  /**
   * p_seekbar_thumb_normal (0x765) sorts before the pad_ fields because '_' (0x5f) is below 'a'
   * (0x61).
   */
  public static final int p_seekbar_thumb_normal=0x7f080765;
  public static final int p_seekbar_thumb_pressed=0x7f080766;
  public static final int pad_add_material_n=0x7f080767;
  public static final int pad_add_material_p=0x7f080768;
  public static final int pad_bg_directory=0x7f080769;
  public static final int pad_bg_directorys=0x7f08076a;
  public static final int pad_bg_edit_export=0x7f08076b;
  public static final int pad_bottom_menu_sure=0x7f08076c;
  public static final int pad_btn_edit_pause=0x7f08076d;
  public static final int pad_btn_edit_play=0x7f08076e;
  public static final int pad_btn_edit_play_e=0x7f08076f;
  public static final int pad_btn_edit_play_n=0x7f080770;
  public static final int pad_choice_hand_left=0x7f080771;
  public static final int pad_choice_hand_right=0x7f080772;
  public static final int pad_close=0x7f080773;
  public static final int pad_config_sbar_thumb_n=0x7f080774;
  public static final int pad_crop_bg=0x7f080775;
  public static final int pad_crop_rotate_counter_clockwise_n=0x7f080776;
  public static final int pad_edit_intercept_fullscreen=0x7f080777;
  public static final int pad_edit_intercept_fullscreen_e=0x7f080778;
  public static final int pad_edit_intercept_fullscreen_n=0x7f080779;
  public static final int pad_edit_intercept_revert=0x7f08077a;
  public static final int pad_edit_menu_color=0x7f08077b;
  public static final int pad_first_edit_tips_bg=0x7f08077c;
  public static final int pad_hand_left=0x7f08077d;
  public static final int pad_hand_right=0x7f08077e;
  public static final int pad_ic_copy=0x7f08077f;
  public static final int pad_ic_cover_delete=0x7f080780;
  public static final int pad_ic_cover_edit=0x7f080781;
  public static final int pad_ic_cover_replace=0x7f080782;
  public static final int pad_ic_cover_text=0x7f080783;
  public static final int pad_ic_delete=0x7f080784;
  public static final int pad_ic_edit_horizontal_enabled=0x7f080785;
  public static final int pad_ic_edit_vertical_enabled=0x7f080786;
  public static final int pad_ic_fast_end=0x7f080787;
  public static final int pad_ic_fast_start=0x7f080788;
  public static final int pad_ic_keyframe_add=0x7f080789;
  public static final int pad_ic_keyframe_delete=0x7f08078a;
  public static final int pad_ic_morph=0x7f08078b;
  public static final int pad_ic_split=0x7f08078c;
  public static final int pad_menu_btn=0x7f08078d;
  public static final int pad_menu_btn_bg=0x7f08078e;
  public static final int pad_osd=0x7f08078f;
  /**
   * The select_down and select_up groups each have a base name followed by _n and _p variants,
   * with three consecutive indices per group. Here they are 0x790 to 0x792 and 0x793 to 0x795.
   */
  public static final int pad_select_down=0x7f080790;
  public static final int pad_select_down_n=0x7f080791;
  public static final int pad_select_down_p=0x7f080792;
  public static final int pad_select_up=0x7f080793;
  public static final int pad_select_up_n=0x7f080794;
  public static final int pad_select_up_p=0x7f080795;
  public static final int pad_setting_bg=0x7f080796;
  public static final int pad_setting_time_bg=0x7f080797;
  public static final int pad_shape_rb_button=0x7f080798;
  public static final int pad_tips_help=0x7f080799;
  public static final int pad_voice_text_btn_recording=0x7f08079a;
  public static final int pad_voice_text_btn_recording_pause=0x7f08079b;
  public static final int picture_layer_progress=0x7f08079c;
  public static final int picture_locking=0x7f08079d;
  public static final int picture_locking_no=0x7f08079e;
  public static final int picture_sb_thumb=0x7f08079f;
  public static final int placeholder=0x7f0807a0;
  public static final int point_mall_bg=0x7f0807a1;
  /**
   * point_mall_bg (0x7a1) comes before points_mall (0x7a2) because '_' sorts below 's'.
   */
  public static final int points_mall=0x7f0807a2;
  public static final int pop_text_black_gray=0x7f0807a3;
  /**
   * pro_menu_ fields come before progress because after "pro" the '_' sorts below 'g'.
   */
  public static final int pro_menu_xiao_btn_bg=0x7f0807a4;
  public static final int pro_menu_xiao_btn_rect_bg=0x7f0807a5;
  public static final int progress=0x7f0807a6;
  public static final int progress_background=0x7f0807a7;
  public static final int progress_time_bg=0x7f0807a8;
  public static final int prompt_line=0x7f0807a9;
  public static final int prompt_line_none=0x7f0807aa;
  public static final int prompt_point=0x7f0807ab;
  public static final int prompt_point_white=0x7f0807ac;
  /**
   * Among the proportion_1 fields, 169 sorts before 1851 and 1851 before 1x1, because '6' (0x36)
   * is below '8' (0x38) and '8' is below 'x' (0x78).
   */
  public static final int proportion_169=0x7f0807ad;
  public static final int proportion_169_n=0x7f0807ae;
  public static final int proportion_169_p=0x7f0807af;
  public static final int proportion_1851=0x7f0807b0;
  public static final int proportion_1851_n=0x7f0807b1;
  public static final int proportion_1851_p=0x7f0807b2;
  public static final int proportion_1x1=0x7f0807b3;
  public static final int proportion_1x1_n=0x7f0807b4;
  public static final int proportion_1x1_p=0x7f0807b5;
  public static final int proportion_21=0x7f0807b6;
  public static final int proportion_21_n=0x7f0807b7;
  public static final int proportion_21_p=0x7f0807b8;
  /**
   * proportion_23 is 0x7f0807b9, but its _n and _p variants are 0x7bd and 0x7be. The
   * proportion_2351 trio at 0x7ba to 0x7bc sorts between them because '5' is below '_'. So
   * proportion_23_n minus proportion_23 is 4, while proportion_32_n minus proportion_32 is 1;
   * variants cannot be reached by adding a fixed offset to a base ID.
   */
  public static final int proportion_23=0x7f0807b9;
  public static final int proportion_2351=0x7f0807ba;
  public static final int proportion_2351_n=0x7f0807bb;
  public static final int proportion_2351_p=0x7f0807bc;
  public static final int proportion_23_n=0x7f0807bd;
  public static final int proportion_23_p=0x7f0807be;
  public static final int proportion_32=0x7f0807bf;
  public static final int proportion_32_n=0x7f0807c0;
  public static final int proportion_32_p=0x7f0807c1;
  public static final int proportion_34=0x7f0807c2;
  public static final int proportion_34_n=0x7f0807c3;
  public static final int proportion_34_p=0x7f0807c4;
  public static final int proportion_35=0x7f0807c5;
  public static final int proportion_35_n=0x7f0807c6;
  public static final int proportion_35_p=0x7f0807c7;
  public static final int proportion_43=0x7f0807c8;
  public static final int proportion_43_n=0x7f0807c9;
  public static final int proportion_43_p=0x7f0807ca;
  public static final int proportion_45=0x7f0807cb;
  public static final int proportion_45_n=0x7f0807cc;
  public static final int proportion_45_p=0x7f0807cd;
  public static final int proportion_57=0x7f0807ce;
  public static final int proportion_57_n=0x7f0807cf;
  public static final int proportion_57_p=0x7f0807d0;
  public static final int proportion_58=0x7f0807d1;
  public static final int proportion_58_n=0x7f0807d2;
  public static final int proportion_58_p=0x7f0807d3;
  public static final int proportion_67=0x7f0807d4;
  public static final int proportion_67_n=0x7f0807d5;
  public static final int proportion_67_p=0x7f0807d6;
  public static final int proportion_916=0x7f0807d7;
  public static final int proportion_916_n=0x7f0807d8;
  /**
   * This is the highest index here, 0x07d9, which is 2009. The 394 fields span indices 1613 to
   * 2009, which is 397 slots. The difference of three is exactly the unused 0x701 to 0x703 after
   * menu_text_music.
   */
  public static final int proportion_916_p=0x7f0807d9;
}
