/*
 * Declares integer identifier constants, one per name, each a public static final int whose value
 * has the upper 16 bits 0x7f09 and differs from the others only in the low 16 bits. The names
 * appear in ASCII order: case matters, so uppercase letters sort before lowercase ones, and digits
 * and underscores are compared one character at a time. The values rise strictly from top to
 * bottom, so no two constants share a value. There is no state or behaviour; other code only reads
 * these fields, and because each is set from a literal it is a compile-time constant that javac
 * copies into every class that refers to it.
 */
package com.altavan.akasodv.mine;

/**
 * Marked final so it cannot be subclassed; it holds only constant fields, so callers read values
 * as R$id.NAME and never need an instance. Because the values are inlined at compile time,
 * changing a number here has no effect on callers that are already compiled until they are
 * rebuilt. Since these are constant expressions, they can also serve directly as case labels in an
 * int switch.
 */
public final class R$id {
	/**
	 * The lowest value in the set. The low 16 bits act as a running index that follows the name
	 * order, so BOTTOM_START, the next name, is 0x7f090002.
	 */
	public static final int BOTTOM_END = 0x7f090001;
	public static final int BOTTOM_START = 0x7f090002;
	/**
	 * The six BaseQuickAdapter_ constants take the consecutive values 0x7f090003 through
	 * 0x7f090008. They sort after BOTTOM_START because, after the shared B, uppercase O (0x4F) is
	 * lower than lowercase a (0x61).
	 */
	public static final int BaseQuickAdapter_databinding_support = 0x7f090003;
	public static final int BaseQuickAdapter_dragging_support = 0x7f090004;
	public static final int BaseQuickAdapter_empty_view = 0x7f090005;
	public static final int BaseQuickAdapter_key_multi = 0x7f090006;
	public static final int BaseQuickAdapter_swiping_support = 0x7f090007;
	public static final int BaseQuickAdapter_viewholder_support = 0x7f090008;
	/**
	 * The loading-renderer names do not form one block; the sort mixes them with other uppercase
	 * names. CircleBroodLoadingRenderer at 0x7f09000a and GearLoadingRenderer at 0x7f090015 are
	 * separated by FILL, FixedBehind and others.
	 */
	public static final int CircleBroodLoadingRenderer = 0x7f09000a;
	// 碰撞加载渲染器
	public static final int CollisionLoadingRenderer = 0x7f09000b;
	// 酷等待加载渲染器
	public static final int CoolWaitLoadingRenderer = 0x7f09000c;
	// 舞蹈加载渲染器
	public static final int DanceLoadingRenderer = 0x7f09000d;
	// 昼夜加载渲染器
	public static final int DayNightLoadingRenderer = 0x7f09000e;
	// 电动风扇载渲染器
	public static final int ElectricFanLoadingRenderer = 0x7f09000f;
	// 充满
	public static final int FILL = 0x7f090010;
	// 鱼加载渲染器
	public static final int FishLoadingRenderer = 0x7f090012;
	// 固定背后
	public static final int FixedBehind = 0x7f090013;
	// 固定前方
	public static final int FixedFront = 0x7f090014;
	public static final int GearLoadingRenderer = 0x7f090015;
	public static final int GhostsEyeLoadingRenderer = 0x7f090016;
	public static final int GuardLoadingRenderer = 0x7f090017;
	// 图片按钮
	public static final int ImageButton = 0x7f090018;
	// 加载水平渲染器
	public static final int LevelLoadingRenderer = 0x7f090019;
	/**
	 * MatchLayout sits between LevelLoadingRenderer and MaterialLoadingRenderer because the two M
	 * names first differ at the fourth character, where c (0x63) comes before e (0x65).
	 */
	public static final int MatchLayout = 0x7f09001b;
	// 材料加载渲染器
	public static final int MaterialLoadingRenderer = 0x7f09001c;
	// 没有调试
	public static final int NO_DEBUG = 0x7f09001d;
	/**
	 * The SHOW_ group is ordered by the text after the underscore, which puts SHOW_ALL ahead of
	 * SHOW_PATH and SHOW_PROGRESS; PATH precedes PROGRESS because A is below R.
	 */
	public static final int SHOW_ALL = 0x7f09001f;
	// 显示路径
	public static final int SHOW_PATH = 0x7f090020;
	// 显示进步
	public static final int SHOW_PROGRESS = 0x7f090021;
	public static final int STROKE = 0x7f090022;
	/**
	 * Scale and Translate have only an initial capital, yet they still sort among the
	 * all-uppercase names. Scale follows STROKE because uppercase T (0x54) is below lowercase c
	 * (0x63) at the second character, and Translate follows TextView because r (0x72) is above e
	 * (0x65).
	 */
	public static final int Scale = 0x7f090024;
	// 交换加载渲染器
	public static final int SwapLoadingRenderer = 0x7f090025;
	public static final int TOP_END = 0x7f090026;
	// 顶部开始
	public static final int TOP_START = 0x7f090027;
	public static final int TextView = 0x7f090028;
	public static final int Translate = 0x7f090029;
	// 旋转加载渲染器
	public static final int WhorlLoadingRenderer = 0x7f09002a;
	// 加速
	public static final int accelerate = 0x7f09002b;
	/**
	 * Sorts after accelerate because the two names first differ at the fifth character, where l
	 * (0x6C) precedes s (0x73). It opens the accessibility_ block that follows.
	 */
	public static final int accessibility_action_clickable_span = 0x7f09002c;
	/**
	 * The accessibility_custom_action_ block holds 32 constants, suffixes 0 to 31, at consecutive
	 * values 0x7f09002d to 0x7f09004c: 0x4c minus 0x2d is 0x1f, which is 31, plus one for the
	 * first entry. The suffixes are compared as text, not as numbers, so the order is 0, 1, 10 to
	 * 19, 2, 20 to 29, 3, 30, 31, then 4 to 9.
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
	/**
	 * A worked example of text ordering: suffix 2 comes right after 19, which holds 0x7f090038, so
	 * it takes 0x7f090039. Numeric order would instead have given it 0x7f09002d plus 2, which is
	 * 0x7f09002f.
	 */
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
	 * action0 leads the action group because the digit 0 (0x30) sorts below every letter.
	 * actionDown, actionDownUp and actionUp follow, and action_bar comes only after them because
	 * the underscore (0x5F) is above every uppercase letter.
	 */
	public static final int action0 = 0x7f09004d;
	public static final int actionDown = 0x7f09004e;
	public static final int actionDownUp = 0x7f09004f;
	public static final int actionUp = 0x7f090050;
	public static final int action_bar = 0x7f090051;
	public static final int action_bar_activity_content = 0x7f090052;
	public static final int action_bar_container = 0x7f090053;
	// 工具栏根
	public static final int action_bar_root = 0x7f090054;
	public static final int action_bar_spinner = 0x7f090055;
	public static final int action_bar_subtitle = 0x7f090056;
	public static final int action_bar_title = 0x7f090057;
	public static final int action_container = 0x7f090058;
	public static final int action_context_bar = 0x7f090059;
	public static final int action_divider = 0x7f09005a;
	public static final int action_image = 0x7f09005b;
	// 行动菜单分隔符
	public static final int action_menu_divider = 0x7f09005c;
	// 动作菜单展示层
	public static final int action_menu_presenter = 0x7f09005d;
	public static final int action_mode_bar = 0x7f09005e;
	public static final int action_mode_bar_stub = 0x7f09005f;
	public static final int action_mode_close_button = 0x7f090060;
	// 行动文本
	public static final int action_text = 0x7f090061;
	/**
	 * actions follows action_text because at the seventh character the underscore (0x5F) is below
	 * s (0x73). activity_chooser_view_content comes next because o is below v.
	 */
	public static final int actions = 0x7f090062;
	public static final int activity_chooser_view_content = 0x7f090063;
	public static final int ad_full_id = 0x7f090064;
	public static final int ad_small_id = 0x7f090065;
	public static final int ad_time = 0x7f090066;
	public static final int add = 0x7f090067;
	/**
	 * add, addKaDian, addLayout and add_color show the ordering rules together. The bare prefix
	 * add sorts first, then the camelCase continuations by their uppercase letter, then the
	 * underscore forms. Their values run 0x7f090067, 0x7f090068, 0x7f090069 and 0x7f09006a.
	 */
	public static final int addKaDian = 0x7f090068;
	public static final int addLayout = 0x7f090069;
	// 添加颜色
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
	public static final int allStates = 0x7f090078;
	public static final int always = 0x7f090079;
	public static final int animateToEnd = 0x7f09007b;
	public static final int animateToStart = 0x7f09007c;
	public static final int antiClockwise = 0x7f09007f;
	public static final int anticipate = 0x7f090080;
	public static final int app_bar = 0x7f090081;
	// 应用视频亮度
	public static final int app_video_brightness = 0x7f090082;
	// 应用视频亮度盒
	public static final int app_video_brightness_box = 0x7f090083;
	public static final int app_video_brightness_icon = 0x7f090084;
	public static final int appbar = 0x7f090085;
	public static final int arc = 0x7f090086;
	public static final int arrow = 0x7f090087;
	public static final int arrow_left = 0x7f090088;
	public static final int arrow_right = 0x7f090089;
	// 艺术名称
	public static final int artname = 0x7f09008a;
	/**
	 * asConfigured precedes ascending because uppercase C (0x43) is lower than lowercase c (0x63).
	 * Java names are case-sensitive, so names that differ only in case are separate constants with
	 * separate values.
	 */
	public static final int asConfigured = 0x7f09008b;
	public static final int ascending = 0x7f09008c;
	public static final int aspDir = 0x7f09008d;
	public static final int async = 0x7f09008e;
	public static final int audio = 0x7f09008f;
	public static final int audioLayout = 0x7f090090;
	// 声音线
	public static final int audioLine = 0x7f090091;
	public static final int audioSourceLayout = 0x7f090092;
	public static final int audioVolumeParent = 0x7f090093;
	public static final int audition = 0x7f090094;
	public static final int auto = 0x7f090095;
	public static final int autoComplete = 0x7f090096;
	public static final int autoCompleteToEnd = 0x7f090097;
	public static final int autoCompleteToStart = 0x7f090098;
	public static final int autoLayout = 0x7f090099;
	// 自动列表视图拖动
	public static final int auto_listview_drag = 0x7f09009a;
	public static final int back = 0x7f09009c;
	public static final int backView = 0x7f09009d;
	public static final int back_tiny = 0x7f09009e;
	public static final int backup = 0x7f09009f;
	public static final int backups = 0x7f0900a0;
	public static final int backups_name = 0x7f0900a1;
	public static final int banner_data_key = 0x7f0900a2;
	public static final int banner_pos_key = 0x7f0900a3;
	/**
	 * barValue comes before the bar_ block for the same reason action0 and actionUp precede
	 * action_bar: V (0x56) is below the underscore. The bar_ block runs from bar_alpha at
	 * 0x7f0900a5 to bar_wordKerning at 0x7f0900b9, which is 0x14 plus one, or 21 values.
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
	// 屏障
	public static final int barrier = 0x7f0900ba;
	// 基线
	public static final int baseline = 0x7f0900bb;
	public static final int batch_management = 0x7f0900bc;
	// 电池电量
	public static final int battery_level = 0x7f0900bd;
	// 电池时间布局
	public static final int battery_time_layout = 0x7f0900be;
	// 开始
	public static final int beginning = 0x7f0900c0;
	// 最佳选择
	public static final int bestChoice = 0x7f0900c1;
	// bg颜色挑选器
	public static final int bgColorPicker = 0x7f0900c2;
	public static final int bg_style = 0x7f0900c3;
	public static final int bg_view = 0x7f0900c4;
	// 混合布局
	public static final int blendLayout = 0x7f0900c5;
	public static final int blocking = 0x7f0900c6;
	public static final int border = 0x7f0900c7;
	public static final int borderLayout = 0x7f0900c8;
	public static final int bottom = 0x7f0900c9;
	// 底部布局
	public static final int bottomLayout = 0x7f0900ca;
	public static final int bottomPanel = 0x7f0900cb;
	public static final int bottom_menu = 0x7f0900cc;
	// 底部进度
	public static final int bottom_progress = 0x7f0900cd;
	public static final int bottom_progressbar = 0x7f0900ce;
	public static final int bottom_seek_progress = 0x7f0900cf;
	public static final int bounce = 0x7f0900d0;
	public static final int brightness_progressbar = 0x7f0900d4;
	/**
	 * btn alone precedes every longer btn name. The camelCase names such as btnAdd come next and
	 * the underscore names such as btn_add much later, because every uppercase letter is below
	 * 0x5F. As a result btnAdd is 0x7f0900d6 while btn_add is 0x7f090164.
	 */
	public static final int btn = 0x7f0900d5;
	public static final int btnAdd = 0x7f0900d6;
	public static final int btnAddMusic = 0x7f0900d7;
	public static final int btnAddPip = 0x7f0900d8;
	public static final int btnAdjustLeft = 0x7f0900d9;
	public static final int btnAdjustRight = 0x7f0900da;
	public static final int btnAlertCancel = 0x7f0900db;
	public static final int btnAlign = 0x7f0900dc;
	// 对齐底部
	public static final int btnAlignBottom = 0x7f0900dd;
	public static final int btnAlignCenterHor = 0x7f0900de;
	public static final int btnAlignCenterVer = 0x7f0900df;
	// 对齐左
	public static final int btnAlignLeft = 0x7f0900e0;
	// 右对齐
	public static final int btnAlignRight = 0x7f0900e1;
	// 对齐顶部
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
	 * Digit suffixes compare as text here too. btnCancelRecord270 sorts before btnCancelRecord90
	 * because 2 is below 9, giving 0x7f0900f2 and 0x7f0900f3 after the unsuffixed name at
	 * 0x7f0900f1. The same 270-before-90 pattern repeats for btnMenuBlackScreen, btnShootingRatio
	 * and btnWating.
	 */
	public static final int btnCancelRecord270 = 0x7f0900f2;
	public static final int btnCancelRecord90 = 0x7f0900f3;
	// 按钮canvas模糊
	public static final int btnCanvasBlurry = 0x7f0900f4;
	// 按钮帆布颜色
	public static final int btnCanvasColor = 0x7f0900f5;
	// 按钮画布的风格
	public static final int btnCanvasStyle = 0x7f0900f6;
	public static final int btnClear = 0x7f0900f7;
	public static final int btnClose = 0x7f0900f8;
	public static final int btnColor = 0x7f0900f9;
	public static final int btnConstruct = 0x7f0900fa;
	public static final int btnContrast = 0x7f0900fb;
	public static final int btnCustomize = 0x7f0900fc;
	public static final int btnCutoff = 0x7f0900fd;
	public static final int btnDefault = 0x7f0900fe;
	// 按钮定义
	public static final int btnDefine = 0x7f0900ff;
	public static final int btnDelete = 0x7f090100;
	public static final int btnDeletePage = 0x7f090101;
	// 按钮差异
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
	public static final int btnFulfillBack = 0x7f09010c;
	public static final int btnFullScreen = 0x7f09010d;
	public static final int btnGlobal = 0x7f09010e;
	// 按钮绿色帷幕
	public static final int btnGreenCurtain = 0x7f09010f;
	public static final int btnHardness = 0x7f090110;
	public static final int btnHead = 0x7f090111;
	public static final int btnImport = 0x7f090112;
	public static final int btnKeyAnim = 0x7f090113;
	public static final int btnKeyboard = 0x7f090114;
	// 按钮关键框架
	public static final int btnKeyframe = 0x7f090115;
	public static final int btnKeying = 0x7f090116;
	public static final int btnLeft = 0x7f090117;
	public static final int btnLocal = 0x7f090118;
	public static final int btnMenuBlackScreen = 0x7f090119;
	// 按钮菜单黑屏270
	public static final int btnMenuBlackScreen270 = 0x7f09011a;
	// 按钮菜单黑屏90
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
	// 按钮上一页
	public static final int btnPreviousPage = 0x7f09012c;
	// 按钮提示
	public static final int btnPrompt = 0x7f09012d;
	public static final int btnProportion = 0x7f09012e;
	public static final int btnRandomAnim = 0x7f09012f;
	// 按钮随机转换
	public static final int btnRandomTransition = 0x7f090130;
	public static final int btnRecord = 0x7f090131;
	public static final int btnRecorder = 0x7f090132;
	// 按钮还原
	public static final int btnReduction = 0x7f090133;
	public static final int btnReset = 0x7f090134;
	// 按钮中重置音乐
	public static final int btnResetMusic = 0x7f090135;
	public static final int btnRest = 0x7f090136;
	public static final int btnRight = 0x7f090137;
	public static final int btnRotate = 0x7f090138;
	public static final int btnSave = 0x7f090139;
	public static final int btnShape = 0x7f09013a;
	public static final int btnShootingRatio = 0x7f09013b;
	public static final int btnShootingRatio270 = 0x7f09013c;
	public static final int btnShootingRatio90 = 0x7f09013d;
	// 按钮尺寸
	public static final int btnSize = 0x7f09013e;
	// 按键贴纸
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
	public static final int btnWating = 0x7f090150;
	// 按钮等待270
	public static final int btnWating270 = 0x7f090151;
	// 按钮等待90
	public static final int btnWating90 = 0x7f090152;
	/**
	 * btnWmPermission is the last camelCase btn name, at 0x7f090153. The next value, 0x7f090154,
	 * goes to the first btn_ name.
	 */
	public static final int btnWmPermission = 0x7f090153;
	/**
	 * The ratio-style names from btn_16_9 to btn_9_16 are 15 constants at 0x7f090154 through
	 * 0x7f090162, that is 0xe plus one. They also sort as text: btn_185_1 follows btn_16_9 because
	 * 6 is below 8, and btn_1_1 follows btn_185_1 because 8 is below the underscore, so btn_1_1 is
	 * not first.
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
	 * btn_Back, with an uppercase B, falls between the digit-led names and btn_add because
	 * uppercase letters (0x41 to 0x5A) sit between the digits (0x30 to 0x39) and the lowercase
	 * letters (0x61 to 0x7A).
	 */
	public static final int btn_Back = 0x7f090163;
	public static final int btn_add = 0x7f090164;
	// 添加3
	public static final int btn_add3 = 0x7f090165;
	// btn 添加item
	public static final int btn_add_item = 0x7f090166;
	public static final int btn_add_local_music = 0x7f090167;
	public static final int btn_add_watermark = 0x7f09016a;
	public static final int btn_adjust = 0x7f09016b;
	public static final int btn_adjust3 = 0x7f09016c;
	// 按钮人工智能
	public static final int btn_ai_distinguish = 0x7f09016e;
	public static final int btn_alpha = 0x7f09016f;
	public static final int btn_anim = 0x7f090170;
	public static final int btn_anim_group = 0x7f090171;
	public static final int btn_anim_in = 0x7f090172;
	public static final int btn_anim_out = 0x7f090173;
	public static final int btn_audio = 0x7f090174;
	// btn 音频变化
	public static final int btn_audio_change = 0x7f090175;
	public static final int btn_audio_copy = 0x7f090176;
	// btn 音频删除
	public static final int btn_audio_delete = 0x7f090177;
	// 按钮音频稀释
	public static final int btn_audio_dilute = 0x7f090178;
	// 按钮音频均衡器
	public static final int btn_audio_equalizer = 0x7f090179;
	// 按钮音频噪音
	public static final int btn_audio_noise = 0x7f09017a;
	// 按钮音频栽植点
	public static final int btn_audio_planted_point = 0x7f09017b;
	// 按钮音频分隔器
	public static final int btn_audio_separate = 0x7f09017c;
	// btn 音频速度
	public static final int btn_audio_speed = 0x7f09017d;
	public static final int btn_audio_split = 0x7f09017e;
	// 按钮音频音量
	public static final int btn_audio_volume = 0x7f09017f;
	/**
	 * btn_backRootPath precedes btn_background because R (0x52) sorts below g (0x67), and both
	 * precede btn_backup because g is below u. The camelCase btnBack at 0x7f0900eb is a separate
	 * constant with a different value.
	 */
	public static final int btn_backRootPath = 0x7f090180;
	public static final int btn_background = 0x7f090181;
	public static final int btn_backup = 0x7f090182;
	public static final int btn_beauty = 0x7f090183;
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
	 * btn_big_eye sorts before btn_bigeyes because the underscore (0x5F) is below e (0x65). The
	 * two names are distinct constants holding 0x7f090191 and 0x7f090192.
	 */
	public static final int btn_big_eye = 0x7f090191;
	public static final int btn_bigeyes = 0x7f090192;
	public static final int btn_blend = 0x7f090194;
	// 按钮模糊没有
	public static final int btn_blur_none = 0x7f090195;
	public static final int btn_blurry = 0x7f090196;
	public static final int btn_bold = 0x7f090197;
	public static final int btn_brightness = 0x7f090198;
	public static final int btn_bubble = 0x7f090199;
	public static final int btn_camera = 0x7f09019a;
	/**
	 * The three btn_canvas_ names after this one parallel btnCanvasBlurry, btnCanvasColor and
	 * btnCanvasStyle but hold different values, 0x7f09019d to 0x7f09019f against 0x7f0900f4 to
	 * 0x7f0900f6. An id comparison therefore matches only the exact constant that was used.
	 */
	public static final int btn_cancel = 0x7f09019b;
	// 按钮canvas模糊
	public static final int btn_canvas_blurry = 0x7f09019d;
	// 按钮帆布颜色
	public static final int btn_canvas_color = 0x7f09019e;
	// 按钮画布的风格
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
	// 按钮对比
	public static final int btn_contrast = 0x7f0901aa;
	public static final int btn_copy = 0x7f0901ab;
	public static final int btn_copy3 = 0x7f0901ac;
	// 按钮复制项
	public static final int btn_copy_item = 0x7f0901ad;
	public static final int btn_create_time = 0x7f0901ae;
	public static final int btn_crop = 0x7f0901af;
	public static final int btn_curve = 0x7f0901b0;
	public static final int btn_cutout = 0x7f0901b1;
	// 抠图1
	public static final int btn_cutout1 = 0x7f0901b2;
	// 按钮抠图2
	public static final int btn_cutout2 = 0x7f0901b3;
	// 按钮删除试听
	public static final int btn_del_audition = 0x7f0901b4;
	// 按钮删除项目
	public static final int btn_del_item = 0x7f0901b5;
	/**
	 * Names that share a prefix stay next to each other, so the btn_del_ entries run consecutively
	 * from btn_del_audition at 0x7f0901b4 to this one at 0x7f0901b6. btn_delete comes after them
	 * because the underscore is below e.
	 */
	public static final int btn_del_volume = 0x7f0901b6;
	public static final int btn_delete = 0x7f0901b7;
	public static final int btn_delete3 = 0x7f0901b8;
	public static final int btn_description = 0x7f0901b9;
	public static final int btn_detail = 0x7f0901ba;
	public static final int btn_doodle = 0x7f0901bb;
	public static final int btn_download = 0x7f0901bc;
	public static final int btn_edges = 0x7f0901bd;
	public static final int btn_edit = 0x7f0901be;
	// btn 编辑3
	public static final int btn_edit3 = 0x7f0901bf;
	// 按钮编辑添加文本
	public static final int btn_edit_add_text = 0x7f0901c0;
	// btn 编辑剪裁
	public static final int btn_edit_crop = 0x7f0901c1;
	// btn 编辑项
	public static final int btn_edit_item = 0x7f0901c2;
	// btn 编辑镜像h
	public static final int btn_edit_mirror_h = 0x7f0901c3;
	// btn 编辑镜像v
	public static final int btn_edit_mirror_v = 0x7f0901c4;
	// 按钮编辑旋转
	public static final int btn_edit_rotate = 0x7f0901c5;
	// 按钮编辑文字音乐删除
	public static final int btn_edit_text_music_del = 0x7f0901c6;
	// 按钮效果调整
	public static final int btn_effect_adjust = 0x7f0901c7;
	// 按钮效果复制
	public static final int btn_effect_copy = 0x7f0901c8;
	/**
	 * btn_effect_delete and btn_effect_edit are consecutive at 0x7f0901c9 and 0x7f0901ca.
	 * btn_effect_edits follows at 0x7f0901cb because a name that extends another sorts directly
	 * after it.
	 */
	public static final int btn_effect_delete = 0x7f0901c9;
	public static final int btn_effect_edit = 0x7f0901ca;
	// 按钮效果编辑
	public static final int btn_effect_edits = 0x7f0901cb;
	// 按钮效果等级
	public static final int btn_effect_level = 0x7f0901cc;
	public static final int btn_effect_role = 0x7f0901cd;
	// 按钮效果分割
	public static final int btn_effect_split = 0x7f0901ce;
	/**
	 * btn_effects is the last and highest constant, at 0x7f0901cf. It sorts after every
	 * btn_effect_ name because s (0x73) is above the underscore. Keeping values rising with the
	 * name order means any name that sorts later would take a value above this one.
	 */
	public static final int btn_effects = 0x7f0901cf;
}
