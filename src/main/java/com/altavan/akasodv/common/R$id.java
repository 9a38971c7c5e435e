/*
 * Holds a fixed table of named integer identifiers, each a public static final int with a distinct
 * hexadecimal value. No method reads or changes them; other code refers to them by name and
 * compares the numbers. Every value shares the upper half 0x7f09, and values rise in step with the
 * names' character-code order. Callers should look up an identifier by its field name, never by
 * position or by adding an offset, because the ordering and spacing of the values do not follow
 * any numeric pattern in the names.
 */
package com.altavan.akasodv.common;

/**
 * The class is final and has no instance state, so it only serves as a namespace for the
 * constants. Each field is a compile-time constant, so Java copies its value into every class that
 * reads it. If a value here changes, classes compiled against the old value keep the old number
 * until they are rebuilt, and comparisons between old and new code then silently fail to match.
 */
public final class R$id {
    /**
     * Names are ordered by raw character code, so all upper-case-led names come before lower-case
     * ones. For example BOTTOM_START (0x7f090002) comes before
     * BaseQuickAdapter_databinding_support (0x7f090003) because 'O' (0x4F) sorts below 'a' (0x61).
     * The values climb in that same order, so a name's place in the sort decides its relative
     * size, not its meaning.
     */
    public static final int BOTTOM_END = 0x7f090001;
    public static final int BOTTOM_START = 0x7f090002;
    /**
     * These six constants run 0x7f090003 to 0x7f090008 one apart, but the very next field jumps to
     * 0x7f09000a. That jump is why no code should step from one constant to the next by adding 1.
     * Because each value is distinct, each can serve as its own key without clashing with the
     * others.
     */
    public static final int BaseQuickAdapter_databinding_support = 0x7f090003;
    public static final int BaseQuickAdapter_dragging_support = 0x7f090004;
    public static final int BaseQuickAdapter_empty_view = 0x7f090005;
    public static final int BaseQuickAdapter_key_multi = 0x7f090006;
    public static final int BaseQuickAdapter_swiping_support = 0x7f090007;
    public static final int BaseQuickAdapter_viewholder_support = 0x7f090008;
    /**
     * Being constant expressions, these renderer-named values can appear directly as case labels
     * in a switch. Such a switch compiles only because each value in this class is unique, so two
     * labels can never collide.
     */
    public static final int CircleBroodLoadingRenderer = 0x7f09000a;
    public static final int CollisionLoadingRenderer = 0x7f09000b;
    public static final int CoolWaitLoadingRenderer = 0x7f09000c;
    public static final int DanceLoadingRenderer = 0x7f09000d;
    public static final int DayNightLoadingRenderer = 0x7f09000e;
    public static final int ElectricFanLoadingRenderer = 0x7f09000f;
    /**
     * FILL, STROKE, SHOW_ALL, SHOW_PATH and SHOW_PROGRESS are plain ints, not enum members. The
     * compiler will not stop one of them being passed where any other int, including an unrelated
     * constant from this class, is expected.
     */
    public static final int FILL = 0x7f090010;
    public static final int FishLoadingRenderer = 0x7f090012;
    public static final int FixedBehind = 0x7f090013;
    public static final int FixedFront = 0x7f090014;
    public static final int GearLoadingRenderer = 0x7f090015;
    public static final int GhostsEyeLoadingRenderer = 0x7f090016;
    public static final int GuardLoadingRenderer = 0x7f090017;
    public static final int ImageButton = 0x7f090018;
    public static final int LevelLoadingRenderer = 0x7f090019;
    public static final int MatchLayout = 0x7f09001b;
    public static final int MaterialLoadingRenderer = 0x7f09001c;
    public static final int NO_DEBUG = 0x7f09001d;
    public static final int SHOW_ALL = 0x7f09001f;
    public static final int SHOW_PATH = 0x7f090020;
    public static final int SHOW_PROGRESS = 0x7f090021;
    public static final int STROKE = 0x7f090022;
    public static final int Scale = 0x7f090024;
    public static final int SwapLoadingRenderer = 0x7f090025;
    public static final int TOP_END = 0x7f090026;
    public static final int TOP_START = 0x7f090027;
    public static final int TextView = 0x7f090028;
    public static final int Translate = 0x7f090029;
    public static final int WhorlLoadingRenderer = 0x7f09002a;
    /**
     * The first lower-case name begins here. Its value 0x7f09002b follows directly after
     * WhorlLoadingRenderer (0x7f09002a), the last upper-case-led name.
     */
    public static final int accelerate = 0x7f09002b;
    public static final int accessibility_action_clickable_span = 0x7f09002c;
    /**
     * The thirty-two accessibility_custom_action constants (_0 to _31) are sorted as strings, not
     * as numbers. That gives _0 = 0x7f09002d, _1 = 0x7f09002e, _10 = 0x7f09002f, then _11 to _19,
     * then _2 = 0x7f090039 and _3 = 0x7f090044. So the id for index n is not the _0 value plus n.
     * Code that maps an index to one of these must list the fields explicitly, in an array or a
     * switch.
     */
    public static final int accessibility_custom_action_0 = 0x7f09002d;
    public static final int accessibility_custom_action_1 = 0x7f09002e;
    public static final int accessibility_custom_action_10 = 0x7f09002f;
    public static final int accessibility_custom_action_11 = 0x7f090030;
    public static final int accessibility_custom_action_12 = 0x7f090031;
    public static final int accessibility_custom_action_13 = 0x7f090032;
    public static final int accessibility_custom_action_14 = 0x7f090033;
    public static final int accessibility_custom_action_15 = 0x7f090034;
    public static final int accessibility_custom_action_16 = 0x7f090035;
    public static final int accessibility_custom_action_17 = 0x7f090036;
    public static final int accessibility_custom_action_18 = 0x7f090037;
    public static final int accessibility_custom_action_19 = 0x7f090038;
    public static final int accessibility_custom_action_2 = 0x7f090039;
    public static final int accessibility_custom_action_20 = 0x7f09003a;
    public static final int accessibility_custom_action_21 = 0x7f09003b;
    public static final int accessibility_custom_action_22 = 0x7f09003c;
    public static final int accessibility_custom_action_23 = 0x7f09003d;
    public static final int accessibility_custom_action_24 = 0x7f09003e;
    public static final int accessibility_custom_action_25 = 0x7f09003f;
    public static final int accessibility_custom_action_26 = 0x7f090040;
    public static final int accessibility_custom_action_27 = 0x7f090041;
    public static final int accessibility_custom_action_28 = 0x7f090042;
    public static final int accessibility_custom_action_29 = 0x7f090043;
    public static final int accessibility_custom_action_3 = 0x7f090044;
    public static final int accessibility_custom_action_30 = 0x7f090045;
    public static final int accessibility_custom_action_31 = 0x7f090046;
    public static final int accessibility_custom_action_4 = 0x7f090047;
    public static final int accessibility_custom_action_5 = 0x7f090048;
    public static final int accessibility_custom_action_6 = 0x7f090049;
    public static final int accessibility_custom_action_7 = 0x7f09004a;
    public static final int accessibility_custom_action_8 = 0x7f09004b;
    public static final int accessibility_custom_action_9 = 0x7f09004c;
    /**
     * action0 and the actionDown, actionDown…Up and actionUp names are separate constants from
     * action_bar and the other underscore names. Because '0' and upper-case letters sort below
     * '_', all four come first.
     */
    public static final int action0 = 0x7f09004d;
    public static final int actionDown = 0x7f09004e;
    public static final int actionDownUp = 0x7f09004f;
    public static final int actionUp = 0x7f090050;
    public static final int action_bar = 0x7f090051;
    public static final int action_bar_activity_content = 0x7f090052;
    public static final int action_bar_container = 0x7f090053;
    public static final int action_bar_root = 0x7f090054;
    public static final int action_bar_spinner = 0x7f090055;
    public static final int action_bar_subtitle = 0x7f090056;
    public static final int action_bar_title = 0x7f090057;
    public static final int action_container = 0x7f090058;
    public static final int action_context_bar = 0x7f090059;
    public static final int action_divider = 0x7f09005a;
    public static final int action_image = 0x7f09005b;
    public static final int action_menu_divider = 0x7f09005c;
    public static final int action_menu_presenter = 0x7f09005d;
    public static final int action_mode_bar = 0x7f09005e;
    public static final int action_mode_bar_stub = 0x7f09005f;
    public static final int action_mode_close_button = 0x7f090060;
    public static final int action_text = 0x7f090061;
    public static final int actions = 0x7f090062;
    public static final int activity_chooser_view_content = 0x7f090063;
    public static final int ad_full_id = 0x7f090064;
    public static final int ad_small_id = 0x7f090065;
    public static final int ad_time = 0x7f090066;
    public static final int add = 0x7f090067;
    /**
     * addLayout (0x7f090069) and add_layout (0x7f09006b) differ only by an underscore but hold
     * different values. A comparison against one never matches the other, so the exact spelling
     * used where the identifier is assigned must be matched.
     */
    public static final int addKaDian = 0x7f090068;
    public static final int addLayout = 0x7f090069;
    public static final int add_color = 0x7f09006a;
    public static final int add_layout = 0x7f09006b;
    public static final int adjust = 0x7f09006c;
    public static final int adjust_height = 0x7f09006d;
    public static final int adjust_width = 0x7f09006e;
    public static final int aeMedia = 0x7f09006f;
    public static final int aeRoot = 0x7f090070;
    public static final int aeTempletMenu = 0x7f090071;
    public static final int ae_item = 0x7f090072;
    public static final int ae_item_edit = 0x7f090073;
    public static final int ae_item_replace = 0x7f090074;
    public static final int alertTitle = 0x7f090075;
    public static final int aligned = 0x7f090076;
    /**
     * The values are not contiguous even inside an alphabetical run: allStates is 0x7f090078,
     * while aligned just before it is 0x7f090076.
     */
    public static final int allStates = 0x7f090078;
    public static final int always = 0x7f090079;
    public static final int animateToEnd = 0x7f09007b;
    public static final int animateToStart = 0x7f09007c;
    public static final int antiClockwise = 0x7f09007f;
    public static final int anticipate = 0x7f090080;
    public static final int app_bar = 0x7f090081;
    public static final int app_video_brightness = 0x7f090082;
    public static final int app_video_brightness_box = 0x7f090083;
    public static final int app_video_brightness_icon = 0x7f090084;
    public static final int appbar = 0x7f090085;
    public static final int arc = 0x7f090086;
    public static final int arrow = 0x7f090087;
    public static final int arrow_left = 0x7f090088;
    public static final int arrow_right = 0x7f090089;
    public static final int artname = 0x7f09008a;
    public static final int asConfigured = 0x7f09008b;
    public static final int ascending = 0x7f09008c;
    public static final int aspDir = 0x7f09008d;
    public static final int async = 0x7f09008e;
    public static final int audio = 0x7f09008f;
    public static final int audioLayout = 0x7f090090;
    public static final int audioLine = 0x7f090091;
    public static final int audioSourceLayout = 0x7f090092;
    public static final int audioVolumeParent = 0x7f090093;
    public static final int audition = 0x7f090094;
    public static final int auto = 0x7f090095;
    public static final int autoComplete = 0x7f090096;
    public static final int autoCompleteToEnd = 0x7f090097;
    public static final int autoCompleteToStart = 0x7f090098;
    public static final int autoLayout = 0x7f090099;
    public static final int auto_listview_drag = 0x7f09009a;
    public static final int back = 0x7f09009c;
    public static final int backView = 0x7f09009d;
    public static final int back_tiny = 0x7f09009e;
    public static final int backups_name = 0x7f0900a1;
    public static final int banner_data_key = 0x7f0900a2;
    public static final int banner_pos_key = 0x7f0900a3;
    /**
     * barValue (0x7f0900a4) sorts before every bar_ name, starting with bar_alpha (0x7f0900a5),
     * because 'V' (0x56) is below '_' (0x5F). Mixed-case and underscore variants of one prefix
     * therefore do not sit together by meaning.
     */
    public static final int barValue = 0x7f0900a4;
    public static final int bar_alpha = 0x7f0900a5;
    public static final int bar_angle = 0x7f0900a6;
    public static final int bar_chin_h = 0x7f0900a7;
    public static final int bar_chin_w = 0x7f0900a8;
    public static final int bar_cycle_duration = 0x7f0900a9;
    public static final int bar_density = 0x7f0900aa;
    public static final int bar_distance = 0x7f0900ab;
    public static final int bar_face_shape = 0x7f0900ac;
    public static final int bar_forehead = 0x7f0900ad;
    public static final int bar_line_spacing = 0x7f0900ae;
    public static final int bar_music = 0x7f0900af;
    public static final int bar_nose_h = 0x7f0900b0;
    public static final int bar_nose_w = 0x7f0900b1;
    public static final int bar_original = 0x7f0900b2;
    public static final int bar_position = 0x7f0900b3;
    public static final int bar_radius = 0x7f0900b4;
    public static final int bar_size = 0x7f0900b5;
    public static final int bar_smile = 0x7f0900b6;
    public static final int bar_speed = 0x7f0900b7;
    public static final int bar_time = 0x7f0900b8;
    public static final int bar_wordKerning = 0x7f0900b9;
    public static final int barrier = 0x7f0900ba;
    public static final int baseline = 0x7f0900bb;
    public static final int battery_level = 0x7f0900bd;
    public static final int battery_time_layout = 0x7f0900be;
    public static final int beginning = 0x7f0900c0;
    public static final int bestChoice = 0x7f0900c1;
    public static final int bgColorPicker = 0x7f0900c2;
    public static final int bg_style = 0x7f0900c3;
    public static final int bg_view = 0x7f0900c4;
    public static final int blendLayout = 0x7f0900c5;
    public static final int blocking = 0x7f0900c6;
    public static final int border = 0x7f0900c7;
    public static final int borderLayout = 0x7f0900c8;
    public static final int bottom = 0x7f0900c9;
    public static final int bottomLayout = 0x7f0900ca;
    public static final int bottomPanel = 0x7f0900cb;
    public static final int bottom_menu = 0x7f0900cc;
    public static final int bottom_progress = 0x7f0900cd;
    public static final int bottom_progressbar = 0x7f0900ce;
    public static final int bottom_seek_progress = 0x7f0900cf;
    public static final int bounce = 0x7f0900d0;
    public static final int brightness_progressbar = 0x7f0900d4;
    /**
     * btn (0x7f0900d5) comes before all btnX names, which in turn come before all btn_ names. That
     * order holds because a name that is a prefix of another sorts first, and upper-case letters
     * sort below '_'.
     */
    public static final int btn = 0x7f0900d5;
    public static final int btnAdd = 0x7f0900d6;
    public static final int btnAddMusic = 0x7f0900d7;
    public static final int btnAddPip = 0x7f0900d8;
    public static final int btnAdjustLeft = 0x7f0900d9;
    public static final int btnAdjustRight = 0x7f0900da;
    public static final int btnAlertCancel = 0x7f0900db;
    public static final int btnAlign = 0x7f0900dc;
    public static final int btnAlignBottom = 0x7f0900dd;
    public static final int btnAlignCenterHor = 0x7f0900de;
    public static final int btnAlignCenterVer = 0x7f0900df;
    public static final int btnAlignLeft = 0x7f0900e0;
    public static final int btnAlignRight = 0x7f0900e1;
    public static final int btnAlignTop = 0x7f0900e2;
    public static final int btnAlpha = 0x7f0900e3;
    public static final int btnAmplification = 0x7f0900e4;
    public static final int btnAnim = 0x7f0900e5;
    public static final int btnApplyAll = 0x7f0900e6;
    public static final int btnAudioRecorder = 0x7f0900e7;
    public static final int btnAudioStop = 0x7f0900e8;
    public static final int btnAudioSuspend = 0x7f0900e9;
    public static final int btnAuto = 0x7f0900ea;
    public static final int btnBack = 0x7f0900eb;
    public static final int btnBackground = 0x7f0900ec;
    public static final int btnBeautyClose = 0x7f0900ed;
    public static final int btnBottom = 0x7f0900ee;
    public static final int btnCamera = 0x7f0900ef;
    public static final int btnCancel = 0x7f0900f0;
    public static final int btnCancelRecord = 0x7f0900f1;
    /**
     * The 270 and 90 variants share a base name with btnCancelRecord but are three unrelated
     * values. String order puts 270 before 90 because '2' sorts below '9'. The same pattern recurs
     * for btnMenuBlackScreen, btnShootingRatio and btnWating.
     */
    public static final int btnCancelRecord270 = 0x7f0900f2;
    public static final int btnCancelRecord90 = 0x7f0900f3;
    public static final int btnCanvasBlurry = 0x7f0900f4;
    public static final int btnCanvasColor = 0x7f0900f5;
    public static final int btnCanvasStyle = 0x7f0900f6;
    public static final int btnClear = 0x7f0900f7;
    public static final int btnClose = 0x7f0900f8;
    public static final int btnColor = 0x7f0900f9;
    public static final int btnConstruct = 0x7f0900fa;
    public static final int btnContrast = 0x7f0900fb;
    public static final int btnCustomize = 0x7f0900fc;
    public static final int btnCutoff = 0x7f0900fd;
    public static final int btnDefault = 0x7f0900fe;
    public static final int btnDefine = 0x7f0900ff;
    public static final int btnDelete = 0x7f090100;
    public static final int btnDeletePage = 0x7f090101;
    public static final int btnDiff = 0x7f090102;
    public static final int btnDilute = 0x7f090103;
    public static final int btnDownload = 0x7f090104;
    public static final int btnDraft = 0x7f090105;
    public static final int btnEdit = 0x7f090106;
    public static final int btnEffect = 0x7f090107;
    public static final int btnExport = 0x7f090108;
    public static final int btnExtra = 0x7f090109;
    public static final int btnFlower = 0x7f09010a;
    public static final int btnFont = 0x7f09010b;
    /**
     * btnFulfillBack (0x7f09010c) and btnBack (0x7f0900eb) are separate identifiers. Nothing in
     * this class links one to the other.
     */
    public static final int btnFulfillBack = 0x7f09010c;
    public static final int btnFullScreen = 0x7f09010d;
    public static final int btnGlobal = 0x7f09010e;
    public static final int btnGreenCurtain = 0x7f09010f;
    public static final int btnHardness = 0x7f090110;
    public static final int btnHead = 0x7f090111;
    public static final int btnImport = 0x7f090112;
    public static final int btnKeyAnim = 0x7f090113;
    public static final int btnKeyboard = 0x7f090114;
    public static final int btnKeyframe = 0x7f090115;
    public static final int btnKeying = 0x7f090116;
    public static final int btnLeft = 0x7f090117;
    public static final int btnLocal = 0x7f090118;
    public static final int btnMenuBlackScreen = 0x7f090119;
    public static final int btnMenuBlackScreen270 = 0x7f09011a;
    public static final int btnMenuBlackScreen90 = 0x7f09011b;
    public static final int btnMore = 0x7f09011c;
    public static final int btnMusic = 0x7f09011d;
    public static final int btnNegative = 0x7f09011e;
    public static final int btnNext = 0x7f09011f;
    public static final int btnNextPage = 0x7f090120;
    public static final int btnNone = 0x7f090121;
    public static final int btnNs = 0x7f090122;
    public static final int btnPen = 0x7f090123;
    public static final int btnPenEraser = 0x7f090124;
    public static final int btnPickColor = 0x7f090125;
    public static final int btnPlay = 0x7f090126;
    public static final int btnPlayer = 0x7f090127;
    public static final int btnPlayerState = 0x7f090128;
    public static final int btnPositive = 0x7f090129;
    public static final int btnPreview = 0x7f09012a;
    public static final int btnPreviewReverse = 0x7f09012b;
    public static final int btnPreviousPage = 0x7f09012c;
    public static final int btnPrompt = 0x7f09012d;
    public static final int btnProportion = 0x7f09012e;
    public static final int btnRandomAnim = 0x7f09012f;
    public static final int btnRandomTransition = 0x7f090130;
    public static final int btnRecord = 0x7f090131;
    public static final int btnRecorder = 0x7f090132;
    public static final int btnReduction = 0x7f090133;
    public static final int btnReset = 0x7f090134;
    public static final int btnResetMusic = 0x7f090135;
    public static final int btnRest = 0x7f090136;
    public static final int btnRight = 0x7f090137;
    public static final int btnRotate = 0x7f090138;
    public static final int btnSave = 0x7f090139;
    public static final int btnShape = 0x7f09013a;
    public static final int btnShootingRatio = 0x7f09013b;
    public static final int btnShootingRatio270 = 0x7f09013c;
    public static final int btnShootingRatio90 = 0x7f09013d;
    public static final int btnSize = 0x7f09013e;
    public static final int btnSticker = 0x7f09013f;
    public static final int btnStrip = 0x7f090140;
    public static final int btnSubtitle = 0x7f090141;
    public static final int btnSure = 0x7f090142;
    public static final int btnTail = 0x7f090143;
    public static final int btnTempClose = 0x7f090144;
    public static final int btnTemplate = 0x7f090145;
    public static final int btnTextSure = 0x7f090146;
    public static final int btnTop = 0x7f090147;
    public static final int btnUrlClose = 0x7f090148;
    public static final int btnUrlConvert = 0x7f090149;
    public static final int btnUse = 0x7f09014a;
    public static final int btnVideoFrame = 0x7f09014b;
    public static final int btnVideoRotate = 0x7f09014c;
    public static final int btnVisible = 0x7f09014d;
    public static final int btnVoiceSwitch = 0x7f09014e;
    public static final int btnVolume = 0x7f09014f;
    /**
     * btnWating is spelled as it stands. Renaming the field would break every reference compiled
     * against this name, though the value itself would carry over.
     */
    public static final int btnWating = 0x7f090150;
    public static final int btnWating270 = 0x7f090151;
    public static final int btnWating90 = 0x7f090152;
    public static final int btnWmPermission = 0x7f090153;
    /**
     * Ratio-named constants sort by characters, not by ratio. btn_16_9 is 0x7f090154, btn_185_1 is
     * 0x7f090155 and btn_1_1 is 0x7f090156, because '6' and '8' sort below '_'. btn_9_16 ends the
     * run at 0x7f090162. Any table that pairs a ratio with its identifier has to name each field
     * rather than compute from the digits.
     */
    public static final int btn_16_9 = 0x7f090154;
    public static final int btn_185_1 = 0x7f090155;
    public static final int btn_1_1 = 0x7f090156;
    public static final int btn_235_1 = 0x7f090157;
    public static final int btn_2_1 = 0x7f090158;
    public static final int btn_2_3 = 0x7f090159;
    public static final int btn_3_2 = 0x7f09015a;
    public static final int btn_3_4 = 0x7f09015b;
    public static final int btn_3_5 = 0x7f09015c;
    public static final int btn_4_3 = 0x7f09015d;
    public static final int btn_4_5 = 0x7f09015e;
    public static final int btn_5_7 = 0x7f09015f;
    public static final int btn_5_8 = 0x7f090160;
    public static final int btn_6_7 = 0x7f090161;
    public static final int btn_9_16 = 0x7f090162;
    /**
     * btn_Back (0x7f090163) is distinct from btnBack (0x7f0900eb) and from back (0x7f09009c). It
     * lands after the digit-led ratio names because 'B' (0x42) sorts above '9' (0x39) but below
     * 'a'.
     */
    public static final int btn_Back = 0x7f090163;
    public static final int btn_add = 0x7f090164;
    public static final int btn_add3 = 0x7f090165;
    public static final int btn_add_item = 0x7f090166;
    public static final int btn_add_local_music = 0x7f090167;
    /**
     * btn_add_local_music (0x7f090167) and btn_add_watermark (0x7f09016a) are neighbours in name
     * but three apart in value. This is another reason never to derive one identifier from
     * another.
     */
    public static final int btn_add_watermark = 0x7f09016a;
    public static final int btn_adjust = 0x7f09016b;
    public static final int btn_adjust3 = 0x7f09016c;
    public static final int btn_ai_distinguish = 0x7f09016e;
    public static final int btn_alpha = 0x7f09016f;
    public static final int btn_anim = 0x7f090170;
    public static final int btn_anim_group = 0x7f090171;
    public static final int btn_anim_in = 0x7f090172;
    public static final int btn_anim_out = 0x7f090173;
    /**
     * The btn_audio_ constants are consecutive here, from 0x7f090174 to 0x7f09017f. Even so, that
     * is a fact of this table, not a rule code may rely on.
     */
    public static final int btn_audio = 0x7f090174;
    public static final int btn_audio_change = 0x7f090175;
    public static final int btn_audio_copy = 0x7f090176;
    public static final int btn_audio_delete = 0x7f090177;
    public static final int btn_audio_dilute = 0x7f090178;
    public static final int btn_audio_equalizer = 0x7f090179;
    public static final int btn_audio_noise = 0x7f09017a;
    public static final int btn_audio_planted_point = 0x7f09017b;
    public static final int btn_audio_separate = 0x7f09017c;
    public static final int btn_audio_speed = 0x7f09017d;
    public static final int btn_audio_split = 0x7f09017e;
    public static final int btn_audio_volume = 0x7f09017f;
    public static final int btn_backRootPath = 0x7f090180;
    public static final int btn_background = 0x7f090181;
    public static final int btn_backup = 0x7f090182;
    public static final int btn_beauty = 0x7f090183;
    /**
     * Each beauty-named identifier is separate. A handler that branches on them must compare
     * against every field it cares about, since no shared bit or range marks the group as a whole.
     */
    public static final int btn_beauty_chin_height = 0x7f090184;
    public static final int btn_beauty_chin_width = 0x7f090185;
    public static final int btn_beauty_eye_distance = 0x7f090186;
    public static final int btn_beauty_eye_height = 0x7f090187;
    public static final int btn_beauty_eye_tilt = 0x7f090188;
    public static final int btn_beauty_eye_width = 0x7f090189;
    public static final int btn_beauty_mouth_lower = 0x7f09018a;
    public static final int btn_beauty_mouth_upper = 0x7f09018b;
    public static final int btn_beauty_mouth_width = 0x7f09018c;
    public static final int btn_beauty_nose_height = 0x7f09018d;
    public static final int btn_beauty_nose_width = 0x7f09018e;
    public static final int btn_beauty_shape = 0x7f09018f;
    public static final int btn_beauty_smile = 0x7f090190;
    /**
     * btn_big_eye (0x7f090191) and btn_bigeyes (0x7f090192) are two different identifiers that
     * differ only in spelling.
     */
    public static final int btn_big_eye = 0x7f090191;
    public static final int btn_bigeyes = 0x7f090192;
    public static final int btn_blend = 0x7f090194;
    public static final int btn_blur_none = 0x7f090195;
    public static final int btn_blurry = 0x7f090196;
    public static final int btn_bold = 0x7f090197;
    public static final int btn_brightness = 0x7f090198;
    public static final int btn_bubble = 0x7f090199;
    public static final int btn_camera = 0x7f09019a;
    public static final int btn_cancel = 0x7f09019b;
    /**
     * btn_canvas_blurry (0x7f09019d) is not the same value as btnCanvasBlurry (0x7f0900f4). The
     * same holds for the color and style pairs, so the two naming styles must not be mixed when
     * matching.
     */
    public static final int btn_canvas_blurry = 0x7f09019d;
    public static final int btn_canvas_color = 0x7f09019e;
    public static final int btn_canvas_style = 0x7f09019f;
    public static final int btn_center = 0x7f0901a0;
    public static final int btn_center_bottom = 0x7f0901a1;
    public static final int btn_center_tips_cancel = 0x7f0901a2;
    public static final int btn_center_tips_sure = 0x7f0901a3;
    public static final int btn_center_top = 0x7f0901a4;
    public static final int btn_chin = 0x7f0901a5;
    public static final int btn_close = 0x7f0901a6;
    public static final int btn_color = 0x7f0901a7;
    public static final int btn_color_none = 0x7f0901a8;
    public static final int btn_contrast = 0x7f0901aa;
    public static final int btn_copy = 0x7f0901ab;
    public static final int btn_copy3 = 0x7f0901ac;
    public static final int btn_copy_item = 0x7f0901ad;
    public static final int btn_create_time = 0x7f0901ae;
    public static final int btn_crop = 0x7f0901af;
    public static final int btn_curve = 0x7f0901b0;
    /**
     * btn_cutout (0x7f0901b1) precedes btn_cutout1 and btn_cutout2 because a name that is a prefix
     * of another sorts first. The suffix digits are not offsets from the base value, even though
     * they happen to be one apart here.
     */
    public static final int btn_cutout = 0x7f0901b1;
    public static final int btn_cutout1 = 0x7f0901b2;
    public static final int btn_cutout2 = 0x7f0901b3;
    public static final int btn_del_audition = 0x7f0901b4;
    public static final int btn_del_item = 0x7f0901b5;
    public static final int btn_del_volume = 0x7f0901b6;
    /**
     * btn_delete (0x7f0901b7) differs from btnDelete (0x7f090100) and from btn_delete3
     * (0x7f0901b8). Each must be matched by its exact name.
     */
    public static final int btn_delete = 0x7f0901b7;
    public static final int btn_delete3 = 0x7f0901b8;
    public static final int btn_description = 0x7f0901b9;
    public static final int btn_detail = 0x7f0901ba;
    public static final int btn_doodle = 0x7f0901bb;
    public static final int btn_download = 0x7f0901bc;
    public static final int btn_edges = 0x7f0901bd;
    public static final int btn_edit = 0x7f0901be;
    public static final int btn_edit3 = 0x7f0901bf;
    public static final int btn_edit_add_text = 0x7f0901c0;
    public static final int btn_edit_crop = 0x7f0901c1;
    public static final int btn_edit_item = 0x7f0901c2;
    public static final int btn_edit_mirror_h = 0x7f0901c3;
    /**
     * The last value, 0x7f0901c4, is the largest in the table, and every constant lies between
     * 0x7f090001 and it. A range check over that span accepts every field here, but it also
     * accepts numbers that no field in this class declares.
     */
    public static final int btn_edit_mirror_v = 0x7f0901c4;
}
