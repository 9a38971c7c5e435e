/*
 * Maps drawable resource names to int identifiers: each public static final int field names one
 * drawable and holds the number that Android resource calls take in its place. The class keeps no
 * state and has no methods, so callers only read the fields. Fields appear in ascending character
 * order of their names, and each value is exactly one higher than the one before it, so a value
 * reflects the field's place in that sorted list and says nothing about the image. Each
 * initializer is a constant expression, so the Java compiler copies the number into every class
 * that reads it, and classes compiled against one set of values keep those numbers until they are
 * recompiled.
 */
package com.altavan.akasodv.clip;

/**
 * Declared final and holding only static members, so code reaches every value through the class
 * name without an instance. Each field is a compile-time constant, which also lets it serve as a
 * case label in a switch on a resource id.
 */
public final class R$drawable {
    /**
     * All 432 values share the upper half 0x7f08 and differ only in the low 16 bits. Those bits
     * start here at 0x0511 and end at 0x06c0 on the last field: 0x06c0 minus 0x0511 is 431, and
     * adding one for this first entry gives the 432 fields, with no gaps or repeats. Every value
     * is below 0x80000000, so each one is a positive Java int and none is zero.
     */
    public static final int ic_speed_cure_enabled = 0x7f080511;
    /**
     * Names sort by character, not by word: ic_speed_cure_n comes before ic_speed_curve because
     * 'e' precedes 'v' right after "cur". It therefore takes 0x512, and ic_speed_curve follows at
     * 0x513.
     */
    public static final int ic_speed_cure_n = 0x7f080512;
    public static final int ic_speed_curve = 0x7f080513;
    public static final int ic_speed_enabled = 0x7f080514;
    public static final int ic_speed_n = 0x7f080515;
    /**
     * ic_spilt_xiao (0x516) is a separate identifier from ic_split (0x51d). The third letter of
     * the stem, 'i' against 'l', places it ahead of the ic_splice names, and ic_splice in turn
     * precedes ic_split because 'c' sorts before 't'.
     */
    public static final int ic_spilt_xiao = 0x7f080516;
    public static final int ic_splice_layout = 0x7f080517;
    public static final int ic_splice_layout_n = 0x7f080518;
    public static final int ic_splice_layout_p = 0x7f080519;
    public static final int ic_splice_proportion = 0x7f08051a;
    public static final int ic_splice_proportion_n = 0x7f08051b;
    public static final int ic_splice_proportion_p = 0x7f08051c;
    public static final int ic_split = 0x7f08051d;
    public static final int ic_split_enabled = 0x7f08051e;
    public static final int ic_split_n = 0x7f08051f;
    /**
     * A base name and its suffixed forms sit next to each other when no other name sorts between
     * them. Here ic_split_time, ic_split_time_n and ic_split_time_p take 0x520, 0x521 and 0x522.
     */
    public static final int ic_split_time = 0x7f080520;
    public static final int ic_split_time_n = 0x7f080521;
    public static final int ic_split_time_p = 0x7f080522;
    public static final int ic_start_time = 0x7f080523;
    public static final int ic_start_time_n = 0x7f080524;
    public static final int ic_start_time_p = 0x7f080525;
    public static final int ic_sticker = 0x7f080526;
    public static final int ic_sticker_enabled = 0x7f080527;
    public static final int ic_sticker_n = 0x7f080528;
    public static final int ic_sticker_volume = 0x7f080529;
    public static final int ic_sticker_volume_enabled = 0x7f08052a;
    public static final int ic_sticker_volume_n = 0x7f08052b;
    public static final int ic_strip = 0x7f08052c;
    public static final int ic_strip_n = 0x7f08052d;
    public static final int ic_strip_p = 0x7f08052e;
    public static final int ic_subtle_left = 0x7f08052f;
    public static final int ic_subtle_right = 0x7f080530;
    public static final int ic_symbol_add = 0x7f080531;
    public static final int ic_symbol_delete = 0x7f080532;
    public static final int ic_template_none = 0x7f080533;
    public static final int ic_template_tab_draft = 0x7f080534;
    public static final int ic_template_tab_draft_n = 0x7f080535;
    public static final int ic_template_tab_draft_p = 0x7f080536;
    public static final int ic_template_tab_edit = 0x7f080537;
    public static final int ic_template_tab_edit_n = 0x7f080538;
    public static final int ic_template_tab_edit_p = 0x7f080539;
    public static final int ic_template_tab_music = 0x7f08053a;
    public static final int ic_template_tab_music_n = 0x7f08053b;
    public static final int ic_template_tab_music_p = 0x7f08053c;
    public static final int ic_template_tab_text = 0x7f08053d;
    public static final int ic_template_tab_text_n = 0x7f08053e;
    public static final int ic_template_tab_text_p = 0x7f08053f;
    public static final int ic_template_time = 0x7f080540;
    /**
     * ic_text is 0x541 but ic_text_n is 0x552, 17 higher, because the 16 names from ic_text_align
     * through ic_text_menu_style_n sort between them. No fixed offset links a base name to its
     * suffixed forms, so each variant has to be read from its own field.
     */
    public static final int ic_text = 0x7f080541;
    public static final int ic_text_align = 0x7f080542;
    public static final int ic_text_align_enabled = 0x7f080543;
    public static final int ic_text_align_n = 0x7f080544;
    public static final int ic_text_anim = 0x7f080545;
    public static final int ic_text_anim_enabled = 0x7f080546;
    public static final int ic_text_anim_n = 0x7f080547;
    public static final int ic_text_enabled = 0x7f080548;
    public static final int ic_text_flower = 0x7f080549;
    public static final int ic_text_flower_enabled = 0x7f08054a;
    public static final int ic_text_flower_n = 0x7f08054b;
    public static final int ic_text_image = 0x7f08054c;
    public static final int ic_text_image_enabled = 0x7f08054d;
    public static final int ic_text_image_n = 0x7f08054e;
    public static final int ic_text_menu_style = 0x7f08054f;
    public static final int ic_text_menu_style_enabled = 0x7f080550;
    public static final int ic_text_menu_style_n = 0x7f080551;
    public static final int ic_text_n = 0x7f080552;
    public static final int ic_text_speech = 0x7f080553;
    public static final int ic_text_speech_enabled = 0x7f080554;
    public static final int ic_text_speech_n = 0x7f080555;
    public static final int ic_text_style = 0x7f080556;
    public static final int ic_text_style_enabled = 0x7f080557;
    public static final int ic_text_style_n = 0x7f080558;
    public static final int ic_theme = 0x7f080559;
    public static final int ic_theme_enabled = 0x7f08055a;
    public static final int ic_theme_n = 0x7f08055b;
    /**
     * The ic_time names come only as _n and _p pairs, with no base name. Across the 13 pairs from
     * 0x55c to 0x575, each _n value is even and its _p partner is the next odd value.
     */
    public static final int ic_time_doodle_n = 0x7f08055c;
    public static final int ic_time_doodle_p = 0x7f08055d;
    public static final int ic_time_effect_n = 0x7f08055e;
    public static final int ic_time_effect_p = 0x7f08055f;
    public static final int ic_time_filter_n = 0x7f080560;
    public static final int ic_time_filter_p = 0x7f080561;
    public static final int ic_time_gaussian_blur_n = 0x7f080562;
    public static final int ic_time_gaussian_blur_p = 0x7f080563;
    public static final int ic_time_graffiti_n = 0x7f080564;
    public static final int ic_time_graffiti_p = 0x7f080565;
    public static final int ic_time_mosaic_n = 0x7f080566;
    public static final int ic_time_mosaic_p = 0x7f080567;
    public static final int ic_time_music_n = 0x7f080568;
    public static final int ic_time_music_p = 0x7f080569;
    public static final int ic_time_particle_n = 0x7f08056a;
    public static final int ic_time_particle_p = 0x7f08056b;
    public static final int ic_time_pip_n = 0x7f08056c;
    public static final int ic_time_pip_p = 0x7f08056d;
    public static final int ic_time_sticker_n = 0x7f08056e;
    public static final int ic_time_sticker_p = 0x7f08056f;
    public static final int ic_time_text_n = 0x7f080570;
    public static final int ic_time_text_p = 0x7f080571;
    public static final int ic_time_tiaojie_n = 0x7f080572;
    public static final int ic_time_tiaojie_p = 0x7f080573;
    public static final int ic_time_watermark_n = 0x7f080574;
    public static final int ic_time_watermark_p = 0x7f080575;
    /**
     * ic_track (0x576) follows every ic_time name because 'r' sorts after 'i' as the second letter
     * of the stem. Its base, _n and _p forms are consecutive.
     */
    public static final int ic_track = 0x7f080576;
    public static final int ic_track_n = 0x7f080577;
    public static final int ic_track_p = 0x7f080578;
    public static final int ic_transition = 0x7f080579;
    public static final int ic_transition_enabled = 0x7f08057a;
    public static final int ic_transition_n = 0x7f08057b;
    public static final int ic_transparent = 0x7f08057c;
    /**
     * The 18 ic_tts names run without a gap from 0x57d to 0x58e, all sorted on the text after the
     * ic_tts prefix.
     */
    public static final int ic_tts_anchor_play = 0x7f08057d;
    public static final int ic_tts_anchor_stop = 0x7f08057e;
    public static final int ic_tts_audition = 0x7f08057f;
    public static final int ic_tts_audition_stop = 0x7f080580;
    public static final int ic_tts_back = 0x7f080581;
    public static final int ic_tts_btn_clear = 0x7f080582;
    public static final int ic_tts_copywriting_materials = 0x7f080583;
    public static final int ic_tts_dropdown_of_copywriting_materials = 0x7f080584;
    public static final int ic_tts_during_audition = 0x7f080585;
    public static final int ic_tts_lower_pop_up_fork = 0x7f080586;
    public static final int ic_tts_more_anchors = 0x7f080587;
    public static final int ic_tts_music = 0x7f080588;
    public static final int ic_tts_occupy_bitmap = 0x7f080589;
    public static final int ic_tts_please_leave_blank = 0x7f08058a;
    public static final int ic_tts_sound = 0x7f08058b;
    public static final int ic_tts_sound_plus = 0x7f08058c;
    public static final int ic_tts_sound_reduce = 0x7f08058d;
    public static final int ic_tts_sound_reset_n = 0x7f08058e;
    public static final int ic_txt_to_voice = 0x7f08058f;
    public static final int ic_unable_mute = 0x7f080590;
    public static final int ic_unable_mute_min = 0x7f080591;
    public static final int ic_underline = 0x7f080592;
    public static final int ic_underline_n = 0x7f080593;
    public static final int ic_underline_p = 0x7f080594;
    public static final int ic_undo = 0x7f080595;
    public static final int ic_undo_enabled = 0x7f080596;
    public static final int ic_undo_n = 0x7f080597;
    public static final int ic_unified_setting = 0x7f080598;
    public static final int ic_unified_setting_n = 0x7f080599;
    public static final int ic_unified_setting_p = 0x7f08059a;
    public static final int ic_upside_down = 0x7f08059b;
    public static final int ic_upside_down_enabled = 0x7f08059c;
    public static final int ic_upside_down_n = 0x7f08059d;
    /**
     * ic_uration_arrow follows ic_upside_down_n because 'p' precedes 'r' as the second letter of
     * the stem.
     */
    public static final int ic_uration_arrow = 0x7f08059e;
    public static final int ic_video_music_white = 0x7f08059f;
    public static final int ic_visible_n = 0x7f0805a0;
    public static final int ic_visible_p = 0x7f0805a1;
    public static final int ic_voice_change = 0x7f0805a2;
    public static final int ic_voice_change_enabled = 0x7f0805a3;
    public static final int ic_voice_change_n = 0x7f0805a4;
    public static final int ic_voice_savelocal_nor = 0x7f0805a5;
    public static final int ic_voice_savelocal_sel = 0x7f0805a6;
    public static final int ic_volume = 0x7f0805a7;
    public static final int ic_volume_enabled = 0x7f0805a8;
    /**
     * ic_volume_mute (0x5a9) falls between ic_volume_enabled and ic_volume_n because 'm' sorts
     * before 'n'. As a result, ic_volume_n is two past ic_volume_enabled rather than one.
     */
    public static final int ic_volume_mute = 0x7f0805a9;
    public static final int ic_volume_n = 0x7f0805aa;
    public static final int ic_vr = 0x7f0805ab;
    public static final int ic_vr_enabled = 0x7f0805ac;
    public static final int ic_vr_n = 0x7f0805ad;
    public static final int ic_vr_p = 0x7f0805ae;
    public static final int ic_warning = 0x7f0805af;
    /**
     * The six ic_water stems (bottom, center_h, center_v, left, right, top) each come as a base,
     * _n and _p trio. Together they fill the 18 values 0x5b0 to 0x5c1 in that order.
     */
    public static final int ic_water_bottom = 0x7f0805b0;
    public static final int ic_water_bottom_n = 0x7f0805b1;
    public static final int ic_water_bottom_p = 0x7f0805b2;
    public static final int ic_water_center_h = 0x7f0805b3;
    public static final int ic_water_center_h_n = 0x7f0805b4;
    public static final int ic_water_center_h_p = 0x7f0805b5;
    public static final int ic_water_center_v = 0x7f0805b6;
    public static final int ic_water_center_v_n = 0x7f0805b7;
    public static final int ic_water_center_v_p = 0x7f0805b8;
    public static final int ic_water_left = 0x7f0805b9;
    public static final int ic_water_left_n = 0x7f0805ba;
    public static final int ic_water_left_p = 0x7f0805bb;
    public static final int ic_water_right = 0x7f0805bc;
    public static final int ic_water_right_n = 0x7f0805bd;
    public static final int ic_water_right_p = 0x7f0805be;
    public static final int ic_water_top = 0x7f0805bf;
    public static final int ic_water_top_n = 0x7f0805c0;
    public static final int ic_water_top_p = 0x7f0805c1;
    /**
     * ic_watermark is 0x5c2 and ic_watermark_n is 0x5c8. The customize, delete, delete_enabled,
     * delete_n and enabled names sort between them, which makes the gap six. ic_watermark_p at
     * 0x5ca is two past _n, with ic_watermark_none between them.
     */
    public static final int ic_watermark = 0x7f0805c2;
    public static final int ic_watermark_customize = 0x7f0805c3;
    public static final int ic_watermark_delete = 0x7f0805c4;
    public static final int ic_watermark_delete_enabled = 0x7f0805c5;
    public static final int ic_watermark_delete_n = 0x7f0805c6;
    public static final int ic_watermark_enabled = 0x7f0805c7;
    public static final int ic_watermark_n = 0x7f0805c8;
    public static final int ic_watermark_none = 0x7f0805c9;
    public static final int ic_watermark_p = 0x7f0805ca;
    public static final int ic_xiao_copy = 0x7f0805cb;
    public static final int ic_xiao_copy_n = 0x7f0805cc;
    public static final int ic_xiao_copy_p = 0x7f0805cd;
    public static final int ic_xiao_delete = 0x7f0805ce;
    public static final int ic_xiao_delete_n = 0x7f0805cf;
    public static final int ic_xiao_delete_p = 0x7f0805d0;
    public static final int ic_xiao_lift_elongate = 0x7f0805d1;
    public static final int ic_xiao_lift_elongate_n = 0x7f0805d2;
    public static final int ic_xiao_lift_elongate_p = 0x7f0805d3;
    public static final int ic_xiao_lift_move = 0x7f0805d4;
    public static final int ic_xiao_lift_move_n = 0x7f0805d5;
    public static final int ic_xiao_lift_move_p = 0x7f0805d6;
    public static final int ic_xiao_right_elongate = 0x7f0805d7;
    public static final int ic_xiao_right_elongate_n = 0x7f0805d8;
    public static final int ic_xiao_right_elongate_p = 0x7f0805d9;
    public static final int ic_xiao_right_move = 0x7f0805da;
    public static final int ic_xiao_right_move_n = 0x7f0805db;
    public static final int ic_xiao_right_move_p = 0x7f0805dc;
    /**
     * ic_xiao_spilt (0x5dd) is separated from its _n (0x5e1) and _p (0x5e2) forms by the
     * ic_xiao_spilt_lift trio, since "_l" sorts before "_n". The ic_xiao_spilt_right trio follows
     * at 0x5e3.
     */
    public static final int ic_xiao_spilt = 0x7f0805dd;
    public static final int ic_xiao_spilt_lift = 0x7f0805de;
    public static final int ic_xiao_spilt_lift_n = 0x7f0805df;
    public static final int ic_xiao_spilt_lift_p = 0x7f0805e0;
    public static final int ic_xiao_spilt_n = 0x7f0805e1;
    public static final int ic_xiao_spilt_p = 0x7f0805e2;
    public static final int ic_xiao_spilt_right = 0x7f0805e3;
    public static final int ic_xiao_spilt_right_n = 0x7f0805e4;
    public static final int ic_xiao_spilt_right_p = 0x7f0805e5;
    public static final int ic_zhuanwenzi_gou = 0x7f0805e6;
    public static final int ic_zhuanxie = 0x7f0805e7;
    /**
     * Every icon_ name sorts after every ic_ name because the underscore, 0x5F in ASCII, is lower
     * than 'o', 0x6F. This block therefore starts at 0x5e8, directly after ic_zhuanxie at 0x5e7.
     * Digits sort before letters, which places icon_48_sound and the icon_56 names first.
     */
    public static final int icon_48_sound = 0x7f0805e8;
    public static final int icon_56_bj = 0x7f0805e9;
    public static final int icon_56_music = 0x7f0805ea;
    public static final int icon_56_play_dark = 0x7f0805eb;
    public static final int icon_add_create = 0x7f0805ec;
    public static final int icon_add_device = 0x7f0805ed;
    public static final int icon_back = 0x7f0805ee;
    public static final int icon_battery = 0x7f0805ef;
    public static final int icon_battery_high = 0x7f0805f0;
    public static final int icon_battery_low = 0x7f0805f1;
    public static final int icon_battery_mid = 0x7f0805f2;
    public static final int icon_battery_warn = 0x7f0805f3;
    public static final int icon_beishu = 0x7f0805f4;
    public static final int icon_beishu_select = 0x7f0805f5;
    public static final int icon_beishu_tips = 0x7f0805f6;
    public static final int icon_beishu_tips_sel = 0x7f0805f7;
    public static final int icon_burst = 0x7f0805f8;
    public static final int icon_burst_select = 0x7f0805f9;
    public static final int icon_burst_tips = 0x7f0805fa;
    public static final int icon_charge = 0x7f0805fb;
    public static final int icon_check_nor = 0x7f0805fc;
    /**
     * icon_check_nor (0x5fc) and icon_check_normal (0x5fd) are two distinct drawables with
     * different values, as are icon_check_sel and icon_check_select just below. A lookup by name
     * string only matches the exact spelling.
     */
    public static final int icon_check_normal = 0x7f0805fd;
    public static final int icon_check_sel = 0x7f0805fe;
    public static final int icon_check_select = 0x7f0805ff;
    public static final int icon_clip = 0x7f080600;
    public static final int icon_close = 0x7f080601;
    public static final int icon_close_dark = 0x7f080602;
    public static final int icon_close_gray = 0x7f080603;
    public static final int icon_collect_nor = 0x7f080604;
    public static final int icon_collect_select = 0x7f080605;
    public static final int icon_countdown = 0x7f080606;
    public static final int icon_countdown_close = 0x7f080607;
    public static final int icon_countdown_sel = 0x7f080608;
    public static final int icon_countdown_select = 0x7f080609;
    public static final int icon_dart_light_nor = 0x7f08060a;
    public static final int icon_dart_light_sel = 0x7f08060b;
    public static final int icon_del = 0x7f08060c;
    public static final int icon_down = 0x7f08060d;
    public static final int icon_download_fail = 0x7f08060e;
    public static final int icon_draft = 0x7f08060f;
    public static final int icon_draft_edit = 0x7f080610;
    public static final int icon_draft_more = 0x7f080611;
    public static final int icon_draft_nor = 0x7f080612;
    public static final int icon_draft_sel = 0x7f080613;
    /**
     * icon_drafts (0x614) comes after all the icon_draft_ names because '_' sorts below 's'.
     */
    public static final int icon_drafts = 0x7f080614;
    public static final int icon_ev_nor = 0x7f080615;
    public static final int icon_ev_sel = 0x7f080616;
    public static final int icon_filter_nor = 0x7f080617;
    public static final int icon_filter_sel = 0x7f080618;
    public static final int icon_gb = 0x7f080619;
    public static final int icon_gb_close = 0x7f08061a;
    public static final int icon_glod = 0x7f08061b;
    public static final int icon_go_right = 0x7f08061c;
    public static final int icon_gou_xuan = 0x7f08061d;
    public static final int icon_gray_right = 0x7f08061e;
    public static final int icon_gxuan = 0x7f08061f;
    public static final int icon_head_defaut = 0x7f080620;
    public static final int icon_image_stab = 0x7f080621;
    public static final int icon_image_stab_select = 0x7f080622;
    public static final int icon_iso_nor = 0x7f080623;
    public static final int icon_iso_sel = 0x7f080624;
    public static final int icon_lanya = 0x7f080625;
    public static final int icon_left_auto = 0x7f080626;
    public static final int icon_left_m = 0x7f080627;
    public static final int icon_load_fail = 0x7f080628;
    public static final int icon_logo_apple = 0x7f080629;
    public static final int icon_logo_facebook = 0x7f08062a;
    public static final int icon_logo_wx = 0x7f08062b;
    public static final int icon_looper_time = 0x7f08062c;
    public static final int icon_looper_time_sel = 0x7f08062d;
    public static final int icon_matting_bg_download = 0x7f08062e;
    /**
     * The 18 icon_media names fill 0x62f to 0x640 as one block. icon_media_download_nor and
     * icon_media_download_sel precede icon_media_downloaded because '_' (0x5F) sorts below 'e'
     * (0x65).
     */
    public static final int icon_media_ai_type = 0x7f08062f;
    public static final int icon_media_all_check = 0x7f080630;
    public static final int icon_media_all_check_cancel = 0x7f080631;
    public static final int icon_media_check_gray_nor = 0x7f080632;
    public static final int icon_media_check_sel = 0x7f080633;
    public static final int icon_media_check_white_nor = 0x7f080634;
    public static final int icon_media_del_nor = 0x7f080635;
    public static final int icon_media_del_sel = 0x7f080636;
    public static final int icon_media_download_nor = 0x7f080637;
    public static final int icon_media_download_sel = 0x7f080638;
    public static final int icon_media_downloaded = 0x7f080639;
    public static final int icon_media_hdr_type = 0x7f08063a;
    public static final int icon_media_lasp_photo_type = 0x7f08063b;
    public static final int icon_media_lasp_video_type = 0x7f08063c;
    public static final int icon_media_motion_type = 0x7f08063d;
    public static final int icon_media_photo_type = 0x7f08063e;
    public static final int icon_media_slow_type = 0x7f08063f;
    public static final int icon_media_video_type = 0x7f080640;
    public static final int icon_message = 0x7f080641;
    public static final int icon_mic = 0x7f080642;
    public static final int icon_mic_select = 0x7f080643;
    public static final int icon_mine_order = 0x7f080644;
    public static final int icon_mine_task = 0x7f080645;
    public static final int icon_more_setting = 0x7f080646;
    public static final int icon_net_error = 0x7f080647;
    /**
     * icon_no_data and icon_no_message precede the four icon_notification_record names (0x64a to
     * 0x64d) because '_' sorts below 't'.
     */
    public static final int icon_no_data = 0x7f080648;
    public static final int icon_no_message = 0x7f080649;
    public static final int icon_notification_record_pause = 0x7f08064a;
    public static final int icon_notification_record_resume = 0x7f08064b;
    public static final int icon_notification_record_start = 0x7f08064c;
    public static final int icon_notification_record_stop = 0x7f08064d;
    public static final int icon_pd = 0x7f08064e;
    public static final int icon_pd_select = 0x7f08064f;
    public static final int icon_perspective = 0x7f080650;
    public static final int icon_perspective_select = 0x7f080651;
    public static final int icon_photo_btn = 0x7f080652;
    public static final int icon_play = 0x7f080653;
    public static final int icon_playback = 0x7f080654;
    public static final int icon_proportion_nor = 0x7f080655;
    public static final int icon_proportion_sel = 0x7f080656;
    public static final int icon_right = 0x7f080657;
    public static final int icon_right_green = 0x7f080658;
    public static final int icon_right_more = 0x7f080659;
    public static final int icon_save = 0x7f08065a;
    public static final int icon_sd_exception = 0x7f08065b;
    public static final int icon_sd_full = 0x7f08065c;
    public static final int icon_sd_remove = 0x7f08065d;
    public static final int icon_sdcard = 0x7f08065e;
    public static final int icon_search = 0x7f08065f;
    public static final int icon_see_pwd = 0x7f080660;
    public static final int icon_see_pwd_on = 0x7f080661;
    public static final int icon_service_support = 0x7f080662;
    public static final int icon_setting = 0x7f080663;
    /**
     * icon_setting_1 and icon_setting_2 follow icon_setting at 0x664 and 0x665. Their digit order
     * matches their value order here only because both are single digits.
     */
    public static final int icon_setting_1 = 0x7f080664;
    public static final int icon_setting_2 = 0x7f080665;
    public static final int icon_sex_man = 0x7f080666;
    public static final int icon_sex_woman = 0x7f080667;
    public static final int icon_share = 0x7f080668;
    public static final int icon_sharpness_nor = 0x7f080669;
    public static final int icon_sharpness_sel = 0x7f08066a;
    public static final int icon_shutter_nor = 0x7f08066b;
    public static final int icon_shutter_sel = 0x7f08066c;
    public static final int icon_tag_del = 0x7f08066d;
    public static final int icon_timelapse_duration = 0x7f08066e;
    public static final int icon_timelapse_duration_select = 0x7f08066f;
    public static final int icon_timelapse_interval = 0x7f080670;
    /**
     * icon_timelapse_interval_sel and icon_timelapse_interval_select are separate constants at
     * 0x671 and 0x672, the same pattern as icon_countdown_sel and icon_countdown_select above.
     */
    public static final int icon_timelapse_interval_sel = 0x7f080671;
    public static final int icon_timelapse_interval_select = 0x7f080672;
    public static final int icon_upload_add_image = 0x7f080673;
    public static final int icon_video_btn = 0x7f080674;
    public static final int icon_video_size = 0x7f080675;
    public static final int icon_video_size_select = 0x7f080676;
    public static final int icon_video_stop_btn = 0x7f080677;
    public static final int icon_warn_red = 0x7f080678;
    public static final int icon_warning = 0x7f080679;
    public static final int icon_wb_nor = 0x7f08067a;
    public static final int icon_wb_sel = 0x7f08067b;
    public static final int icon_white_back = 0x7f08067c;
    public static final int icon_white_right = 0x7f08067d;
    /**
     * img follows the whole icon_ block because 'c' in "icon" sorts before 'm'. From here to the
     * end the names no longer share the ic or icon prefix, but they continue the same single
     * sorted sequence.
     */
    public static final int img = 0x7f08067e;
    public static final int isb_indicator_rounded_corners = 0x7f08067f;
    public static final int isb_indicator_square_corners = 0x7f080680;
    public static final int item_priview_num_bg = 0x7f080681;
    public static final int item_underline = 0x7f080682;
    public static final int iv_music_cancel = 0x7f080683;
    public static final int iving_cameramore_bar_bg1 = 0x7f080684;
    /**
     * The jz_ names form one contiguous block of 46 values, from 0x685 to 0x6b2.
     */
    public static final int jz_add_volume = 0x7f080685;
    public static final int jz_back_normal = 0x7f080686;
    public static final int jz_back_pressed = 0x7f080687;
    public static final int jz_back_tiny_normal = 0x7f080688;
    public static final int jz_back_tiny_pressed = 0x7f080689;
    public static final int jz_backward_icon = 0x7f08068a;
    /**
     * These suffixes sort as text, not as numbers: jz_battery_level_10 is 0x68b,
     * jz_battery_level_100 is 0x68c and jz_battery_level_30 is 0x68d. The order of these values
     * therefore does not follow the numeric level.
     */
    public static final int jz_battery_level_10 = 0x7f08068b;
    public static final int jz_battery_level_100 = 0x7f08068c;
    public static final int jz_battery_level_30 = 0x7f08068d;
    public static final int jz_battery_level_50 = 0x7f08068e;
    public static final int jz_battery_level_70 = 0x7f08068f;
    public static final int jz_battery_level_90 = 0x7f080690;
    public static final int jz_bottom_bg = 0x7f080691;
    public static final int jz_bottom_progress = 0x7f080692;
    public static final int jz_bottom_seek_poster = 0x7f080693;
    public static final int jz_bottom_seek_progress = 0x7f080694;
    public static final int jz_brightness_video = 0x7f080695;
    public static final int jz_clarity_popwindow_bg = 0x7f080696;
    public static final int jz_click_back_selector = 0x7f080697;
    public static final int jz_click_back_tiny_selector = 0x7f080698;
    public static final int jz_click_pause_selector = 0x7f080699;
    public static final int jz_click_play_selector = 0x7f08069a;
    public static final int jz_click_replay_selector = 0x7f08069b;
    public static final int jz_click_share_selector = 0x7f08069c;
    public static final int jz_close_volume = 0x7f08069d;
    public static final int jz_dialog_progress = 0x7f08069e;
    public static final int jz_dialog_progress_bg = 0x7f08069f;
    public static final int jz_enlarge = 0x7f0806a0;
    public static final int jz_forward_icon = 0x7f0806a1;
    public static final int jz_loading = 0x7f0806a2;
    public static final int jz_loading_bg = 0x7f0806a3;
    /**
     * jz_pause, jz_play, jz_restart, jz_seek_poster and jz_share each appear as a _normal and
     * _pressed pair with consecutive values. For example, jz_pause_normal is 0x6a4 and
     * jz_pause_pressed is 0x6a5, while jz_retry at 0x6aa sits between the restart and seek_poster
     * pairs.
     */
    public static final int jz_pause_normal = 0x7f0806a4;
    public static final int jz_pause_pressed = 0x7f0806a5;
    public static final int jz_play_normal = 0x7f0806a6;
    public static final int jz_play_pressed = 0x7f0806a7;
    public static final int jz_restart_normal = 0x7f0806a8;
    public static final int jz_restart_pressed = 0x7f0806a9;
    public static final int jz_retry = 0x7f0806aa;
    public static final int jz_seek_poster_normal = 0x7f0806ab;
    public static final int jz_seek_poster_pressed = 0x7f0806ac;
    public static final int jz_share_normal = 0x7f0806ad;
    public static final int jz_share_pressed = 0x7f0806ae;
    public static final int jz_shrink = 0x7f0806af;
    public static final int jz_title_bg = 0x7f0806b0;
    public static final int jz_volume_icon = 0x7f0806b1;
    public static final int jz_volume_progress_bg = 0x7f0806b2;
    public static final int keychain2_guide = 0x7f0806b3;
    public static final int keychain2_img = 0x7f0806b4;
    public static final int layer_load_bar = 0x7f0806b5;
    public static final int layout_stroke = 0x7f0806b6;
    public static final int line_stroke = 0x7f0806b7;
    public static final int living_beauty = 0x7f0806b8;
    public static final int living_beauty_n = 0x7f0806b9;
    public static final int living_beauty_p = 0x7f0806ba;
    /**
     * living_waiting (0x6bb) sorts before living_watting_n and living_watting_p because, after
     * "living_wa", 'i' precedes 't'.
     */
    public static final int living_waiting = 0x7f0806bb;
    public static final int living_watting_n = 0x7f0806bc;
    public static final int living_watting_p = 0x7f0806bd;
    public static final int loading_scan_img = 0x7f0806be;
    public static final int loading_waiting_progress = 0x7f0806bf;
    /**
     * The final field, with 0x06c0 in the low half. It comes directly after
     * loading_waiting_progress (0x6bf) because a name sorts right after another name that is its
     * prefix when no other name sorts between them.
     */
    public static final int loading_waiting_progress_img = 0x7f0806c0;
}
