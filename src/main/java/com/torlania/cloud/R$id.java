package com.torlania.cloud;

public final class R$id {
  public static final int ALT = 0x7f0a0000;
  
  public static final int AccelerateDecelerateInterpolator = 0x7f0a0001;
  
  public static final int AccelerateInterpolator = 0x7f0a0002;
  
  public static final int BL_TR = 0x7f0a0003;
  
  public static final int BOLD = 0x7f0a0004;
  
  public static final int BOLD_ITALIC = 0x7f0a0005;
  
  public static final int BOTTOM_END = 0x7f0a0006;
  
  public static final int BOTTOM_START = 0x7f0a0007;
  
  public static final int BOTTOM_TOP = 0x7f0a0008;
  
  public static final int BR_TL = 0x7f0a0009;
  
  public static final int CENTER = 0x7f0a000a;
  
  public static final int CORNER_RECTANGLE = 0x7f0a000b;
  
  public static final int CTRL = 0x7f0a000c;
  
  public static final int DRAWABLE_RESOURCE = 0x7f0a000d;
  
  public static final int DecelerateInterpolator = 0x7f0a000e;
  
  public static final int FILL = 0x7f0a000f;
  
  public static final int FUNCTION = 0x7f0a0010;
  
  public static final int FixedBehind = 0x7f0a0011;
  
  public static final int FixedFront = 0x7f0a0012;
  
  public static final int ITALIC = 0x7f0a0013;
  
  public static final int LEFT = 0x7f0a0014;
  
  public static final int LEFT_BOTTOM = 0x7f0a0015;
  
  public static final int LEFT_RIGHT = 0x7f0a0016;
  
  public static final int LEFT_TOP = 0x7f0a0017;
  
  public static final int LINE = 0x7f0a0018;
  
  public static final int LINEAR = 0x7f0a0019;
  
  public static final int LinearInterpolator = 0x7f0a001a;
  
  public static final int META = 0x7f0a001b;
  
  public static final int MatchLayout = 0x7f0a001c;
  
  public static final int NORMAL = 0x7f0a001d;
  
  public static final int NO_DEBUG = 0x7f0a001e;
  
  public static final int OVAL = 0x7f0a001f;
  
  public static final int OvershootInterpolator = 0x7f0a0020;
  
  public static final int RADIAL = 0x7f0a0021;
  
  public static final int RECTANGLE = 0x7f0a0022;
  
  public static final int RIGHT = 0x7f0a0023;
  
  public static final int RIGHT_BOTTOM = 0x7f0a0024;
  
  public static final int RIGHT_LEFT = 0x7f0a0025;
  
  public static final int RIGHT_TOP = 0x7f0a0026;
  
  public static final int RING = 0x7f0a0027;
  
  public static final int SHIFT = 0x7f0a0028;
  
  public static final int SHOW_ALL = 0x7f0a0029;
  
  public static final int SHOW_PATH = 0x7f0a002a;
  
  public static final int SHOW_PROGRESS = 0x7f0a002b;
  
  public static final int STROKE = 0x7f0a002c;
  
  public static final int SWEEP = 0x7f0a002d;
  
  public static final int SYM = 0x7f0a002e;
  
  public static final int Scale = 0x7f0a002f;
  
  public static final int TL_BR = 0x7f0a0030;
  
  public static final int TOP_BOTTOM = 0x7f0a0031;
  
  public static final int TOP_END = 0x7f0a0032;
  
  public static final int TOP_START = 0x7f0a0033;
  
  public static final int TR_BL = 0x7f0a0034;
  
  public static final int TYPE_BUTTON = 0x7f0a0035;
  
  public static final int TYPE_DIALOG_COTENT = 0x7f0a0036;
  
  public static final int TYPE_NONE = 0x7f0a0037;
  
  public static final int TYPE_PAGE = 0x7f0a0038;
  
  public static final int TYPE_TITLE = 0x7f0a0039;
  
  public static final int TYPE_VIDEO_TOAST = 0x7f0a003a;
  
  public static final int Translate = 0x7f0a003b;
  
  public static final int accelerate = 0x7f0a003c;
  
  public static final int accessibility_action_clickable_span = 0x7f0a003d;
  
  public static final int accessibility_custom_action_0 = 0x7f0a003e;
  
  public static final int accessibility_custom_action_1 = 0x7f0a003f;
  
  public static final int accessibility_custom_action_10 = 0x7f0a0040;
  
  public static final int accessibility_custom_action_11 = 0x7f0a0041;
  
  public static final int accessibility_custom_action_12 = 0x7f0a0042;
  
  public static final int accessibility_custom_action_13 = 0x7f0a0043;
  
  public static final int accessibility_custom_action_14 = 0x7f0a0044;
  
  public static final int accessibility_custom_action_15 = 0x7f0a0045;
  
  public static final int accessibility_custom_action_16 = 0x7f0a0046;
  
  public static final int accessibility_custom_action_17 = 0x7f0a0047;
  
  public static final int accessibility_custom_action_18 = 0x7f0a0048;
  
  public static final int accessibility_custom_action_19 = 0x7f0a0049;
  
  public static final int accessibility_custom_action_2 = 0x7f0a004a;
  
  public static final int accessibility_custom_action_20 = 0x7f0a004b;
  
  public static final int accessibility_custom_action_21 = 0x7f0a004c;
  
  public static final int accessibility_custom_action_22 = 0x7f0a004d;
  
  public static final int accessibility_custom_action_23 = 0x7f0a004e;
  
  public static final int accessibility_custom_action_24 = 0x7f0a004f;
  
  public static final int accessibility_custom_action_25 = 0x7f0a0050;
  
  public static final int accessibility_custom_action_26 = 0x7f0a0051;
  
  public static final int accessibility_custom_action_27 = 0x7f0a0052;
  
  public static final int accessibility_custom_action_28 = 0x7f0a0053;
  
  public static final int accessibility_custom_action_29 = 0x7f0a0054;
  
  public static final int accessibility_custom_action_3 = 0x7f0a0055;
  
  public static final int accessibility_custom_action_30 = 0x7f0a0056;
  
  public static final int accessibility_custom_action_31 = 0x7f0a0057;
  
  public static final int accessibility_custom_action_4 = 0x7f0a0058;
  
  public static final int accessibility_custom_action_5 = 0x7f0a0059;
  
  public static final int accessibility_custom_action_6 = 0x7f0a005a;
  
  public static final int accessibility_custom_action_7 = 0x7f0a005b;
  
  public static final int accessibility_custom_action_8 = 0x7f0a005c;
  
  public static final int accessibility_custom_action_9 = 0x7f0a005d;
  
  public static final int action0 = 0x7f0a005e;
  
  public static final int actionDown = 0x7f0a005f;
  
  public static final int actionDownUp = 0x7f0a0060;
  
  public static final int actionUp = 0x7f0a0061;
  
  public static final int action_bar = 0x7f0a0062;
  
  public static final int action_bar_activity_content = 0x7f0a0063;
  
  public static final int action_bar_container = 0x7f0a0064;
  
  public static final int action_bar_root = 0x7f0a0065;
  
  public static final int action_bar_spinner = 0x7f0a0066;
  
  public static final int action_bar_subtitle = 0x7f0a0067;
  
  public static final int action_bar_title = 0x7f0a0068;
  
  public static final int action_clear_btn = 0x7f0a0069;
  
  public static final int action_container = 0x7f0a006a;
  
  public static final int action_context_bar = 0x7f0a006b;
  
  public static final int action_divider = 0x7f0a006c;
  
  public static final int action_image = 0x7f0a006d;
  
  public static final int action_menu_divider = 0x7f0a006e;
  
  public static final int action_menu_presenter = 0x7f0a006f;
  
  public static final int action_mode_bar = 0x7f0a0070;
  
  public static final int action_mode_bar_stub = 0x7f0a0071;
  
  public static final int action_mode_close_button = 0x7f0a0072;
  
  public static final int action_text = 0x7f0a0073;
  
  public static final int action_up_btn = 0x7f0a0074;
  
  public static final int action_voice_btn = 0x7f0a0075;
  
  public static final int actionbar = 0x7f0a0076;
  
  public static final int actionbar_close = 0x7f0a0077;
  
  public static final int actionbar_more = 0x7f0a0078;
  
  public static final int actionbar_redbag = 0x7f0a0079;
  
  public static final int actionbar_title = 0x7f0a007a;
  
  public static final int actionbar_title1 = 0x7f0a007b;
  
  public static final int actionbar_up = 0x7f0a007c;
  
  public static final int actions = 0x7f0a007d;
  
  public static final int activity_chooser_view_content = 0x7f0a007e;
  
  public static final int ad_container = 0x7f0a007f;
  
  public static final int ad_desc = 0x7f0a0080;
  
  public static final int ad_icon = 0x7f0a0081;
  
  public static final int ad_image = 0x7f0a0082;
  
  public static final int ad_js_des = 0x7f0a0083;
  
  public static final int ad_js_image = 0x7f0a0084;
  
  public static final int ad_js_title = 0x7f0a0085;
  
  public static final int ad_parent = 0x7f0a0086;
  
  public static final int ad_title = 0x7f0a0087;
  
  public static final int add = 0x7f0a0088;
  
  public static final int adn_dialog_download_title = 0x7f0a0089;
  
  public static final int agreement = 0x7f0a008a;
  
  public static final int alertTitle = 0x7f0a008b;
  
  public static final int aligned = 0x7f0a008c;
  
  public static final int all = 0x7f0a008d;
  
  public static final int allStates = 0x7f0a008e;
  
  public static final int always = 0x7f0a008f;
  
  public static final int anchor_view = 0x7f0a0090;
  
  public static final int and = 0x7f0a0091;
  
  public static final int androidx_compose_ui_view_composition_context = 0x7f0a0092;
  
  public static final int androidx_window_activity_scope = 0x7f0a0093;
  
  public static final int animateToEnd = 0x7f0a0094;
  
  public static final int animateToStart = 0x7f0a0095;
  
  public static final int antiClockwise = 0x7f0a0096;
  
  public static final int anticipate = 0x7f0a0097;
  
  public static final int app_log_switch = 0x7f0a0098;
  
  public static final int applog_tag_ignore = 0x7f0a0099;
  
  public static final int applog_tag_view_exposure_observe_flag = 0x7f0a009a;
  
  public static final int applog_tag_view_id = 0x7f0a009b;
  
  public static final int applog_tag_view_name = 0x7f0a009c;
  
  public static final int arc = 0x7f0a009d;
  
  public static final int arc_loading_view = 0x7f0a009e;
  
  public static final int arrow_down = 0x7f0a009f;
  
  public static final int arrow_up = 0x7f0a00a0;
  
  public static final int asConfigured = 0x7f0a00a1;
  
  public static final int async = 0x7f0a00a2;
  
  public static final int auto = 0x7f0a00a3;
  
  public static final int autoComplete = 0x7f0a00a4;
  
  public static final int autoCompleteToEnd = 0x7f0a00a5;
  
  public static final int autoCompleteToStart = 0x7f0a00a6;
  
  public static final int banner_data_key = 0x7f0a00a7;
  
  public static final int banner_full_tk_card_view = 0x7f0a00a8;
  
  public static final int banner_pager = 0x7f0a00a9;
  
  public static final int banner_pos_key = 0x7f0a00aa;
  
  public static final int barrier = 0x7f0a00ab;
  
  public static final int base_actionbar = 0x7f0a00ac;
  
  public static final int base_actionbar_close = 0x7f0a00ad;
  
  public static final int base_actionbar_more = 0x7f0a00ae;
  
  public static final int base_actionbar_title = 0x7f0a00af;
  
  public static final int base_actionbar_up = 0x7f0a00b0;
  
  public static final int base_actionbar_up_img = 0x7f0a00b1;
  
  public static final int base_actionbar_up_txt = 0x7f0a00b2;
  
  public static final int base_activity = 0x7f0a00b3;
  
  public static final int base_alert_actions_parent = 0x7f0a00b4;
  
  public static final int base_alert_img = 0x7f0a00b5;
  
  public static final int base_alert_message = 0x7f0a00b6;
  
  public static final int base_alert_message_container = 0x7f0a00b7;
  
  public static final int base_alert_negative = 0x7f0a00b8;
  
  public static final int base_alert_positive = 0x7f0a00b9;
  
  public static final int base_alert_title = 0x7f0a00ba;
  
  public static final int base_browser = 0x7f0a00bb;
  
  public static final int base_browser_body = 0x7f0a00bc;
  
  public static final int base_browser_web = 0x7f0a00bd;
  
  public static final int base_overlay_alert = 0x7f0a00be;
  
  public static final int baseline = 0x7f0a00bf;
  
  public static final int beginOnFirstDraw = 0x7f0a00c0;
  
  public static final int beginning = 0x7f0a00c1;
  
  public static final int bestChoice = 0x7f0a00c2;
  
  public static final int bezierBannerView = 0x7f0a00c3;
  
  public static final int bg_usagestatus = 0x7f0a00c4;
  
  public static final int blocking = 0x7f0a00c5;
  
  public static final int bold = 0x7f0a00c6;
  
  public static final int both = 0x7f0a00c7;
  
  public static final int both_month_week_view = 0x7f0a00c8;
  
  public static final int bottom = 0x7f0a00c9;
  
  public static final int bottomLeftToTopRight = 0x7f0a00ca;
  
  public static final int bottomRightToTopLeft = 0x7f0a00cb;
  
  public static final int bottomToTop = 0x7f0a00cc;
  
  public static final int bottomView = 0x7f0a00cd;
  
  public static final int bottom_advertiser_iv = 0x7f0a00ce;
  
  public static final int bottom_advertiser_ll = 0x7f0a00cf;
  
  public static final int bottom_advertiser_view = 0x7f0a00d0;
  
  public static final int bottom_compliance_iv = 0x7f0a00d1;
  
  public static final int bottom_compliance_ll = 0x7f0a00d2;
  
  public static final int bottom_compliance_view = 0x7f0a00d3;
  
  public static final int bottom_dialog_list_item_img = 0x7f0a00d4;
  
  public static final int bottom_dialog_list_item_mark = 0x7f0a00d5;
  
  public static final int bottom_dialog_list_item_mark_view_stub = 0x7f0a00d6;
  
  public static final int bottom_dialog_list_item_point = 0x7f0a00d7;
  
  public static final int bottom_dialog_list_item_title = 0x7f0a00d8;
  
  public static final int bottom_feedback_iv = 0x7f0a00d9;
  
  public static final int bottom_feedback_ll = 0x7f0a00da;
  
  public static final int bottom_feedback_view = 0x7f0a00db;
  
  public static final int bottom_sheet_button_container = 0x7f0a00dc;
  
  public static final int bottom_sheet_close_button = 0x7f0a00dd;
  
  public static final int bottom_sheet_first_linear_layout = 0x7f0a00de;
  
  public static final int bottom_sheet_second_linear_layout = 0x7f0a00df;
  
  public static final int bounce = 0x7f0a00e0;
  
  public static final int bounceBoth = 0x7f0a00e1;
  
  public static final int bounceEnd = 0x7f0a00e2;
  
  public static final int bounceStart = 0x7f0a00e3;
  
  public static final int box = 0x7f0a00e4;
  
  public static final int browser = 0x7f0a00e5;
  
  public static final int browser_body = 0x7f0a00e6;
  
  public static final int browser_js_body = 0x7f0a00e7;
  
  public static final int browser_js_progress = 0x7f0a00e8;
  
  public static final int browser_native = 0x7f0a00e9;
  
  public static final int browser_native_body = 0x7f0a00ea;
  
  public static final int browser_native_progress = 0x7f0a00eb;
  
  public static final int browser_native_web = 0x7f0a00ec;
  
  public static final int browser_progress = 0x7f0a00ed;
  
  public static final int browser_txw = 0x7f0a00ee;
  
  public static final int browser_web = 0x7f0a00ef;
  
  public static final int bt_overlay_dl_task = 0x7f0a00f0;
  
  public static final int bt_pop_test = 0x7f0a00f1;
  
  public static final int bt_relogin = 0x7f0a00f2;
  
  public static final int btn = 0x7f0a00f3;
  
  public static final int btnCancel = 0x7f0a00f4;
  
  public static final int btnSubmit = 0x7f0a00f5;
  
  public static final int btnVideo = 0x7f0a00f6;
  
  public static final int btn_action = 0x7f0a00f7;
  
  public static final int btn_action_with_icon = 0x7f0a00f8;
  
  public static final int btn_force_close = 0x7f0a00f9;
  
  public static final int btn_left = 0x7f0a00fa;
  
  public static final int btn_pre_load_h5 = 0x7f0a00fb;
  
  public static final int btn_re_load_h5 = 0x7f0a00fc;
  
  public static final int btn_right = 0x7f0a00fd;
  
  public static final int btn_send_audio = 0x7f0a00fe;
  
  public static final int btn_send_play_state = 0x7f0a00ff;
  
  public static final int button1 = 0x7f0a0100;
  
  public static final int button2 = 0x7f0a0101;
  
  public static final int buttonPanel = 0x7f0a0102;
  
  public static final int cCenterBaseLineId = 0x7f0a0103;
  
  public static final int cCenterBottomTextId = 0x7f0a0104;
  
  public static final int cCenterTextId = 0x7f0a0105;
  
  public static final int cCenterTopTextId = 0x7f0a0106;
  
  public static final int cLeftBottomTextId = 0x7f0a0107;
  
  public static final int cLeftImageViewId = 0x7f0a0108;
  
  public static final int cLeftTextId = 0x7f0a0109;
  
  public static final int cLeftTopTextId = 0x7f0a010a;
  
  public static final int cRightBottomTextId = 0x7f0a010b;
  
  public static final int cRightImageViewId = 0x7f0a010c;
  
  public static final int cRightTextId = 0x7f0a010d;
  
  public static final int cRightTopTextId = 0x7f0a010e;
  
  public static final int cache_measures = 0x7f0a010f;
  
  public static final int calligraphy_tag_id = 0x7f0a0110;
  
  public static final int cancel = 0x7f0a0111;
  
  public static final int cancel_action = 0x7f0a0112;
  
  public static final int cancel_button = 0x7f0a0113;
  
  public static final int cancel_tv = 0x7f0a0114;
  
  public static final int capture_container = 0x7f0a0115;
  
  public static final int capture_crop_view = 0x7f0a0116;
  
  public static final int capture_mask_bottom = 0x7f0a0117;
  
  public static final int capture_mask_left = 0x7f0a0118;
  
  public static final int capture_mask_right = 0x7f0a0119;
  
  public static final int capture_mask_top = 0x7f0a011a;
  
  public static final int capture_preview = 0x7f0a011b;
  
  public static final int capture_scan_line = 0x7f0a011c;
  
  public static final int carryVelocity = 0x7f0a011d;
  
  public static final int center = 0x7f0a011e;
  
  public static final int centerCrop = 0x7f0a011f;
  
  public static final int centerInside = 0x7f0a0120;
  
  public static final int center_horizontal = 0x7f0a0121;
  
  public static final int center_vertical = 0x7f0a0122;
  
  public static final int chain = 0x7f0a0123;
  
  public static final int chains = 0x7f0a0124;
  
  public static final int check_box = 0x7f0a0125;
  
  public static final int checkbox = 0x7f0a0126;
  
  public static final int checkbox_login = 0x7f0a0127;
  
  public static final int checked = 0x7f0a0128;
  
  public static final int chevron = 0x7f0a0129;
  
  public static final int chip = 0x7f0a012a;
  
  public static final int chip1 = 0x7f0a012b;
  
  public static final int chip2 = 0x7f0a012c;
  
  public static final int chip3 = 0x7f0a012d;
  
  public static final int chip_group = 0x7f0a012e;
  
  public static final int chronometer = 0x7f0a012f;
  
  public static final int circle_center = 0x7f0a0130;
  
  public static final int circular = 0x7f0a0131;
  
  public static final int cl_bar = 0x7f0a0132;
  
  public static final int cl_content = 0x7f0a0133;
  
  public static final int cl_content_bar = 0x7f0a0134;
  
  public static final int cl_content_container = 0x7f0a0135;
  
  public static final int cl_private = 0x7f0a0136;
  
  public static final int clear = 0x7f0a0137;
  
  public static final int clear_text = 0x7f0a0138;
  
  public static final int clip_horizontal = 0x7f0a0139;
  
  public static final int clip_vertical = 0x7f0a013a;
  
  public static final int clockwise = 0x7f0a013b;
  
  public static final int close = 0x7f0a013c;
  
  public static final int close_card = 0x7f0a013d;
  
  public static final int close_click = 0x7f0a013e;
  
  public static final int close_download = 0x7f0a013f;
  
  public static final int close_end_card = 0x7f0a0140;
  
  public static final int closest = 0x7f0a0141;
  
  public static final int coil_request_manager = 0x7f0a0142;
  
  public static final int collapseActionView = 0x7f0a0143;
  
  public static final int column = 0x7f0a0144;
  
  public static final int column_reverse = 0x7f0a0145;
  
  public static final int common_divider_h = 0x7f0a0146;
  
  public static final int complain_icon = 0x7f0a0147;
  
  public static final int complain_tv = 0x7f0a0148;
  
  public static final int compliance_activity_root = 0x7f0a0149;
  
  public static final int compliance_anchor_view = 0x7f0a014a;
  
  public static final int compliance_icon = 0x7f0a014b;
  
  public static final int compliance_icon_banner = 0x7f0a014c;
  
  public static final int compliance_info = 0x7f0a014d;
  
  public static final int compliance_scrollview = 0x7f0a014e;
  
  public static final int compliance_view_root = 0x7f0a014f;
  
  public static final int compose_view_saveable_id_tag = 0x7f0a0150;
  
  public static final int confirm_button = 0x7f0a0151;
  
  public static final int confirm_tv = 0x7f0a0152;
  
  public static final int constraint = 0x7f0a0153;
  
  public static final int constraintLayout = 0x7f0a0154;
  
  public static final int container = 0x7f0a0155;
  
  public static final int container_dl_task = 0x7f0a0156;
  
  public static final int content = 0x7f0a0157;
  
  public static final int contentPanel = 0x7f0a0158;
  
  public static final int content_container = 0x7f0a0159;
  
  public static final int content_layout = 0x7f0a015a;
  
  public static final int content_status = 0x7f0a015b;
  
  public static final int content_text = 0x7f0a015c;
  
  public static final int content_view = 0x7f0a015d;
  
  public static final int contiguous = 0x7f0a015e;
  
  public static final int continuousVelocity = 0x7f0a015f;
  
  public static final int cookie = 0x7f0a0160;
  
  public static final int coordinator = 0x7f0a0161;
  
  public static final int copy = 0x7f0a0162;
  
  public static final int cos = 0x7f0a0163;
  
  public static final int counterclockwise = 0x7f0a0164;
  
  public static final int crop_overlay_view = 0x7f0a0165;
  
  public static final int currentState = 0x7f0a0166;
  
  public static final int custom = 0x7f0a0167;
  
  public static final int customPanel = 0x7f0a0168;
  
  public static final int custom_ad_bg_layout = 0x7f0a0169;
  
  public static final int cut = 0x7f0a016a;
  
  public static final int dash_line = 0x7f0a016b;
  
  public static final int dataBinding = 0x7f0a016c;
  
  public static final int date_picker_actions = 0x7f0a016d;
  
  public static final int day = 0x7f0a016e;
  
  public static final int decelerate = 0x7f0a016f;
  
  public static final int decelerateAndComplete = 0x7f0a0170;
  
  public static final int decode = 0x7f0a0171;
  
  public static final int decode_failed = 0x7f0a0172;
  
  public static final int decode_succeeded = 0x7f0a0173;
  
  public static final int decor_content_parent = 0x7f0a0174;
  
  public static final int default_activity_button = 0x7f0a0175;
  
  public static final int default_mode = 0x7f0a0176;
  
  public static final int delete_tv = 0x7f0a0177;
  
  public static final int deltaRelative = 0x7f0a0178;
  
  public static final int dependency_ordering = 0x7f0a0179;
  
  public static final int des = 0x7f0a017a;
  
  public static final int desc = 0x7f0a017b;
  
  public static final int desc1 = 0x7f0a017c;
  
  public static final int desc2 = 0x7f0a017d;
  
  public static final int design_bottom_sheet = 0x7f0a017e;
  
  public static final int design_menu_item_action_area = 0x7f0a017f;
  
  public static final int design_menu_item_action_area_stub = 0x7f0a0180;
  
  public static final int design_menu_item_text = 0x7f0a0181;
  
  public static final int design_navigation_view = 0x7f0a0182;
  
  public static final int dialog_background_text = 0x7f0a0183;
  
  public static final int dialog_button = 0x7f0a0184;
  
  public static final int dialog_content = 0x7f0a0185;
  
  public static final int dialog_message_view = 0x7f0a0186;
  
  public static final int dialog_title = 0x7f0a0187;
  
  public static final int dialog_view = 0x7f0a0188;
  
  public static final int dimensions = 0x7f0a0189;
  
  public static final int direct = 0x7f0a018a;
  
  public static final int disableHome = 0x7f0a018b;
  
  public static final int disableIntraAutoTransition = 0x7f0a018c;
  
  public static final int disablePostScroll = 0x7f0a018d;
  
  public static final int disableScroll = 0x7f0a018e;
  
  public static final int disabled = 0x7f0a018f;
  
  public static final int disjoint = 0x7f0a0190;
  
  public static final int display = 0x7f0a0191;
  
  public static final int dl_app_name_tv = 0x7f0a0192;
  
  public static final int dl_ctrl_bt = 0x7f0a0193;
  
  public static final int dl_delete_bt = 0x7f0a0194;
  
  public static final int dl_fail_tv = 0x7f0a0195;
  
  public static final int dl_icon_iv = 0x7f0a0196;
  
  public static final int dl_process_bar = 0x7f0a0197;
  
  public static final int dl_process_tv = 0x7f0a0198;
  
  public static final int dl_status_tv = 0x7f0a0199;
  
  public static final int dont_tip = 0x7f0a019a;
  
  public static final int doubleRipple = 0x7f0a019b;
  
  public static final int download_confirm_cancel = 0x7f0a019c;
  
  public static final int download_confirm_close = 0x7f0a019d;
  
  public static final int download_confirm_confirm = 0x7f0a019e;
  
  public static final int download_confirm_content = 0x7f0a019f;
  
  public static final int download_confirm_holder = 0x7f0a01a0;
  
  public static final int download_confirm_progress_bar = 0x7f0a01a1;
  
  public static final int download_confirm_reload_button = 0x7f0a01a2;
  
  public static final int download_confirm_root = 0x7f0a01a3;
  
  public static final int download_control_btn = 0x7f0a01a4;
  
  public static final int download_percent = 0x7f0a01a5;
  
  public static final int download_service_info = 0x7f0a01a6;
  
  public static final int download_service_iv = 0x7f0a01a7;
  
  public static final int download_service_pb = 0x7f0a01a8;
  
  public static final int download_service_pb_paused_for_intl = 0x7f0a01a9;
  
  public static final int download_service_pb_running_for_intl = 0x7f0a01aa;
  
  public static final int download_service_speed = 0x7f0a01ab;
  
  public static final int download_service_title = 0x7f0a01ac;
  
  public static final int download_text = 0x7f0a01ad;
  
  public static final int download_type_icon = 0x7f0a01ae;
  
  public static final int dragAnticlockwise = 0x7f0a01af;
  
  public static final int dragClockwise = 0x7f0a01b0;
  
  public static final int dragDown = 0x7f0a01b1;
  
  public static final int dragEnd = 0x7f0a01b2;
  
  public static final int dragLeft = 0x7f0a01b3;
  
  public static final int dragRight = 0x7f0a01b4;
  
  public static final int dragStart = 0x7f0a01b5;
  
  public static final int dragUp = 0x7f0a01b6;
  
  public static final int dropdown_menu = 0x7f0a01b7;
  
  public static final int dynamic = 0x7f0a01b8;
  
  public static final int easeIn = 0x7f0a01b9;
  
  public static final int easeInOut = 0x7f0a01ba;
  
  public static final int easeOut = 0x7f0a01bb;
  
  public static final int east = 0x7f0a01bc;
  
  public static final int easter_agg = 0x7f0a01bd;
  
  public static final int easter_agg_access_key = 0x7f0a01be;
  
  public static final int easter_agg_dev = 0x7f0a01bf;
  
  public static final int easter_agg_game_source = 0x7f0a01c0;
  
  public static final int easter_agg_lbs = 0x7f0a01c1;
  
  public static final int easter_agg_market = 0x7f0a01c2;
  
  public static final int easter_agg_phone = 0x7f0a01c3;
  
  public static final int easter_agg_production = 0x7f0a01c4;
  
  public static final int easter_agg_staging = 0x7f0a01c5;
  
  public static final int easter_agg_test = 0x7f0a01c6;
  
  public static final int easter_agg_wechatId = 0x7f0a01c7;
  
  public static final int edit_query = 0x7f0a01c8;
  
  public static final int edit_spinner_arrow = 0x7f0a01c9;
  
  public static final int edit_spinner_edit = 0x7f0a01ca;
  
  public static final int egg_view1 = 0x7f0a01cb;
  
  public static final int egg_view2 = 0x7f0a01cc;
  
  public static final int elastic = 0x7f0a01cd;
  
  public static final int empty_view = 0x7f0a01ce;
  
  public static final int empty_view_tv = 0x7f0a01cf;
  
  public static final int end = 0x7f0a01d0;
  
  public static final int endToStart = 0x7f0a01d1;
  
  public static final int end_padder = 0x7f0a01d2;
  
  public static final int enterAlways = 0x7f0a01d3;
  
  public static final int enterAlwaysCollapsed = 0x7f0a01d4;
  
  public static final int error_view = 0x7f0a01d5;
  
  public static final int error_view_tv = 0x7f0a01d6;
  
  public static final int et_input = 0x7f0a01d7;
  
  public static final int et_input_id = 0x7f0a01d8;
  
  public static final int et_input_name = 0x7f0a01d9;
  
  public static final int exitUntilCollapsed = 0x7f0a01da;
  
  public static final int expand = 0x7f0a01db;
  
  public static final int expand_activities_button = 0x7f0a01dc;
  
  public static final int expand_collapse = 0x7f0a01dd;
  
  public static final int expandable_text = 0x7f0a01de;
  
  public static final int expanded_menu = 0x7f0a01df;
  
  public static final int extra_area = 0x7f0a01e0;
  
  public static final int fade = 0x7f0a01e1;
  
  public static final int feedback_activity_root = 0x7f0a01e2;
  
  public static final int feedback_anchor_view = 0x7f0a01e3;
  
  public static final int feedback_negative_flv = 0x7f0a01e4;
  
  public static final int feedback_negative_ll = 0x7f0a01e5;
  
  public static final int feedback_negative_tv = 0x7f0a01e6;
  
  public static final int feedback_positive_flv = 0x7f0a01e7;
  
  public static final int feedback_positive_ll = 0x7f0a01e8;
  
  public static final int feedback_positive_tv = 0x7f0a01e9;
  
  public static final int feedback_scrollview = 0x7f0a01ea;
  
  public static final int feedback_view_root = 0x7f0a01eb;
  
  public static final int feedback_viewstub = 0x7f0a01ec;
  
  public static final int fifty = 0x7f0a01ed;
  
  public static final int filename = 0x7f0a01ee;
  
  public static final int fill = 0x7f0a01ef;
  
  public static final int fill_horizontal = 0x7f0a01f0;
  
  public static final int fill_parent = 0x7f0a01f1;
  
  public static final int fill_vertical = 0x7f0a01f2;
  
  public static final int filled = 0x7f0a01f3;
  
  public static final int first_day_of_month = 0x7f0a01f4;
  
  public static final int fitCenter = 0x7f0a01f5;
  
  public static final int fitEnd = 0x7f0a01f6;
  
  public static final int fitStart = 0x7f0a01f7;
  
  public static final int fitToContents = 0x7f0a01f8;
  
  public static final int fitXY = 0x7f0a01f9;
  
  public static final int fixed = 0x7f0a01fa;
  
  public static final int fl_ad_content_root = 0x7f0a01fb;
  
  public static final int fl_ad_root = 0x7f0a01fc;
  
  public static final int fl_border = 0x7f0a01fd;
  
  public static final int fl_container = 0x7f0a01fe;
  
  public static final int fl_gif = 0x7f0a01ff;
  
  public static final int fl_reward_video_portrait_wb = 0x7f0a0200;
  
  public static final int fl_video = 0x7f0a0201;
  
  public static final int flex_end = 0x7f0a0202;
  
  public static final int flex_start = 0x7f0a0203;
  
  public static final int flip = 0x7f0a0204;
  
  public static final int floating = 0x7f0a0205;
  
  public static final int forever = 0x7f0a0206;
  
  public static final int forty = 0x7f0a0207;
  
  public static final int fragment_container_view_tag = 0x7f0a0208;
  
  public static final int frameContent = 0x7f0a0209;
  
  public static final int frost = 0x7f0a020a;
  
  public static final int gcv_img = 0x7f0a020b;
  
  public static final int gcv_title = 0x7f0a020c;
  
  public static final int gdt_ad_container = 0x7f0a020d;
  
  public static final int gdt_mediaView = 0x7f0a020e;
  
  public static final int ghost_view = 0x7f0a020f;
  
  public static final int ghost_view_holder = 0x7f0a0210;
  
  public static final int glide_custom_view_target_tag = 0x7f0a0211;
  
  public static final int go_withdraw = 0x7f0a0212;
  
  public static final int gold_ad_rl_loading = 0x7f0a0213;
  
  public static final int gone = 0x7f0a0214;
  
  public static final int graph = 0x7f0a0215;
  
  public static final int graph_wrap = 0x7f0a0216;
  
  public static final int grid = 0x7f0a0217;
  
  public static final int grid_item_image = 0x7f0a0218;
  
  public static final int grid_item_subscript = 0x7f0a0219;
  
  public static final int grid_item_title = 0x7f0a021a;
  
  public static final int group_divider = 0x7f0a021b;
  
  public static final int group_list_item_accessoryView = 0x7f0a021c;
  
  public static final int group_list_item_detailTextView = 0x7f0a021d;
  
  public static final int group_list_item_imageView = 0x7f0a021e;
  
  public static final int group_list_item_space = 0x7f0a021f;
  
  public static final int group_list_item_textContainer = 0x7f0a0220;
  
  public static final int group_list_item_textView = 0x7f0a0221;
  
  public static final int group_list_item_tips_dot = 0x7f0a0222;
  
  public static final int group_list_item_tips_new = 0x7f0a0223;
  
  public static final int group_list_section_header_textView = 0x7f0a0224;
  
  public static final int grouping = 0x7f0a0225;
  
  public static final int groups = 0x7f0a0226;
  
  public static final int guideline = 0x7f0a0227;
  
  public static final int haid_advertiser_info_dialog_root = 0x7f0a0228;
  
  public static final int hc_live_flag = 0x7f0a0229;
  
  public static final int hc_live_status = 0x7f0a022a;
  
  public static final int hc_rewardvideo_end_main = 0x7f0a022b;
  
  public static final int header_title = 0x7f0a022c;
  
  public static final int hiad_ad_label = 0x7f0a022d;
  
  public static final int hiad_ad_label_wls = 0x7f0a022e;
  
  public static final int hiad_ad_source = 0x7f0a022f;
  
  public static final int hiad_ad_source_wls = 0x7f0a0230;
  
  public static final int hiad_ar_group = 0x7f0a0231;
  
  public static final int hiad_ar_main_image = 0x7f0a0232;
  
  public static final int hiad_arrow = 0x7f0a0233;
  
  public static final int hiad_arrow_layout = 0x7f0a0234;
  
  public static final int hiad_banner_ad = 0x7f0a0235;
  
  public static final int hiad_banner_close_button = 0x7f0a0236;
  
  public static final int hiad_banner_image_1 = 0x7f0a0237;
  
  public static final int hiad_banner_image_2 = 0x7f0a0238;
  
  public static final int hiad_banner_layout_1 = 0x7f0a0239;
  
  public static final int hiad_banner_layout_2 = 0x7f0a023a;
  
  public static final int hiad_btn_non_wifi_play = 0x7f0a023b;
  
  public static final int hiad_btn_play_or_pause = 0x7f0a023c;
  
  public static final int hiad_btn_skip = 0x7f0a023d;
  
  public static final int hiad_cb_sound = 0x7f0a023e;
  
  public static final int hiad_choice_view = 0x7f0a023f;
  
  public static final int hiad_choices_icon = 0x7f0a0240;
  
  public static final int hiad_click_arrow = 0x7f0a0241;
  
  public static final int hiad_click_arrow_layout = 0x7f0a0242;
  
  public static final int hiad_click_phone_jpg = 0x7f0a0243;
  
  public static final int hiad_click_swipe_desc = 0x7f0a0244;
  
  public static final int hiad_click_swipe_string = 0x7f0a0245;
  
  public static final int hiad_click_twist_desc = 0x7f0a0246;
  
  public static final int hiad_click_twist_string = 0x7f0a0247;
  
  public static final int hiad_closed_hint = 0x7f0a0248;
  
  public static final int hiad_count_progress = 0x7f0a0249;
  
  public static final int hiad_feedback_horizional_ll_wrapper = 0x7f0a024a;
  
  public static final int hiad_feedback_horizontal_List = 0x7f0a024b;
  
  public static final int hiad_feedback_rl = 0x7f0a024c;
  
  public static final int hiad_feedback_vertical_feedback_List = 0x7f0a024d;
  
  public static final int hiad_feedback_vertical_ll_wrapper = 0x7f0a024e;
  
  public static final int hiad_feedback_wrapper = 0x7f0a024f;
  
  public static final int hiad_full_logo_region = 0x7f0a0250;
  
  public static final int hiad_full_mode_logo = 0x7f0a0251;
  
  public static final int hiad_id_video_surface_view = 0x7f0a0252;
  
  public static final int hiad_id_video_texture_view = 0x7f0a0253;
  
  public static final int hiad_id_video_view = 0x7f0a0254;
  
  public static final int hiad_iv_preview_video = 0x7f0a0255;
  
  public static final int hiad_linked_video_view = 0x7f0a0256;
  
  public static final int hiad_loading_dialog_content_tv = 0x7f0a0257;
  
  public static final int hiad_logo_container = 0x7f0a0258;
  
  public static final int hiad_logo_stub = 0x7f0a0259;
  
  public static final int hiad_media_name = 0x7f0a025a;
  
  public static final int hiad_mute_icon = 0x7f0a025b;
  
  public static final int hiad_native_video_control_panel = 0x7f0a025c;
  
  public static final int hiad_native_video_ctrl_panel = 0x7f0a025d;
  
  public static final int hiad_non_wifi_alert_msg = 0x7f0a025e;
  
  public static final int hiad_open_app_nomore_remind = 0x7f0a025f;
  
  public static final int hiad_open_app_tips = 0x7f0a0260;
  
  public static final int hiad_pb_buffering = 0x7f0a0261;
  
  public static final int hiad_permissions_dialog_child_tv = 0x7f0a0262;
  
  public static final int hiad_permissions_dialog_content_lv = 0x7f0a0263;
  
  public static final int hiad_permissions_dialog_content_title_tv = 0x7f0a0264;
  
  public static final int hiad_permissions_dialog_parent_tv = 0x7f0a0265;
  
  public static final int hiad_phone_jpg = 0x7f0a0266;
  
  public static final int hiad_pps_view_store_click_event = 0x7f0a0267;
  
  public static final int hiad_pro_arrow = 0x7f0a0268;
  
  public static final int hiad_pro_desc = 0x7f0a0269;
  
  public static final int hiad_pro_desc_layout = 0x7f0a026a;
  
  public static final int hiad_pro_layout = 0x7f0a026b;
  
  public static final int hiad_rl_non_wifi_alert = 0x7f0a026c;
  
  public static final int hiad_scanning_view = 0x7f0a026d;
  
  public static final int hiad_skip_text = 0x7f0a026e;
  
  public static final int hiad_splash_pro_view = 0x7f0a026f;
  
  public static final int hiad_splash_swipe_click_view = 0x7f0a0270;
  
  public static final int hiad_splash_swipe_view = 0x7f0a0271;
  
  public static final int hiad_splash_twist_click_view = 0x7f0a0272;
  
  public static final int hiad_splash_twist_view = 0x7f0a0273;
  
  public static final int hiad_swipe_click_layout = 0x7f0a0274;
  
  public static final int hiad_swipe_desc = 0x7f0a0275;
  
  public static final int hiad_swipe_layout = 0x7f0a0276;
  
  public static final int hiad_swipe_string = 0x7f0a0277;
  
  public static final int hiad_twist_click_layout = 0x7f0a0278;
  
  public static final int hiad_twist_desc = 0x7f0a0279;
  
  public static final int hiad_twist_layout = 0x7f0a027a;
  
  public static final int hiad_twist_string = 0x7f0a027b;
  
  public static final int hiad_view_adchoice = 0x7f0a027c;
  
  public static final int hiad_view_adchoice_wrapper = 0x7f0a027d;
  
  public static final int hiad_whythisad_horizional_ll_wrapper = 0x7f0a027e;
  
  public static final int hiad_whythisad_horizontal_List = 0x7f0a027f;
  
  public static final int hiad_whythisad_vertical_feedback_List = 0x7f0a0280;
  
  public static final int hiad_whythisad_vertical_ll_wrapper = 0x7f0a0281;
  
  public static final int hiad_whythisad_wrapper = 0x7f0a0282;
  
  public static final int hide_in_inspector_tag = 0x7f0a0283;
  
  public static final int hideable = 0x7f0a0284;
  
  public static final int highlight = 0x7f0a0285;
  
  public static final int home = 0x7f0a0286;
  
  public static final int homeAsUp = 0x7f0a0287;
  
  public static final int honorRequest = 0x7f0a0288;
  
  public static final int horizontal = 0x7f0a0289;
  
  public static final int horizontal_only = 0x7f0a028a;
  
  public static final int hour = 0x7f0a028b;
  
  public static final int hundred = 0x7f0a028c;
  
  public static final int ic_avatar = 0x7f0a028d;
  
  public static final int icon = 0x7f0a028e;
  
  public static final int icon_group = 0x7f0a028f;
  
  public static final int ifRoom = 0x7f0a0290;
  
  public static final int ignore = 0x7f0a0291;
  
  public static final int ignoreRequest = 0x7f0a0292;
  
  public static final int image = 0x7f0a0293;
  
  public static final int imageView2 = 0x7f0a0294;
  
  public static final int imageView3 = 0x7f0a0295;
  
  public static final int imageView_top = 0x7f0a0296;
  
  public static final int image_container = 0x7f0a0297;
  
  public static final int image_icon = 0x7f0a0298;
  
  public static final int img_back = 0x7f0a0299;
  
  public static final int immediateStop = 0x7f0a029a;
  
  public static final int immersion_fits_layout_overlap = 0x7f0a029b;
  
  public static final int immersion_navigation_bar_view = 0x7f0a029c;
  
  public static final int immersion_status_bar_view = 0x7f0a029d;
  
  public static final int included = 0x7f0a029e;
  
  public static final int indicator = 0x7f0a029f;
  
  public static final int indicator_container = 0x7f0a02a0;
  
  public static final int info = 0x7f0a02a1;
  
  public static final int inputInviteCode = 0x7f0a02a2;
  
  public static final int inspection_slot_table_set = 0x7f0a02a3;
  
  public static final int invisible = 0x7f0a02a4;
  
  public static final int invite_code_button = 0x7f0a02a5;
  
  public static final int inward = 0x7f0a02a6;
  
  public static final int italic = 0x7f0a02a7;
  
  public static final int item1 = 0x7f0a02a8;
  
  public static final int item2 = 0x7f0a02a9;
  
  public static final int item3 = 0x7f0a02aa;
  
  public static final int item4 = 0x7f0a02ab;
  
  public static final int item_image_key = 0x7f0a02ac;
  
  public static final int item_touch_helper_previous_elevation = 0x7f0a02ad;
  
  public static final int iv = 0x7f0a02ae;
  
  public static final int iv_ad = 0x7f0a02af;
  
  public static final int iv_ad_content = 0x7f0a02b0;
  
  public static final int iv_ad_logo = 0x7f0a02b1;
  
  public static final int iv_api_video_icon = 0x7f0a02b2;
  
  public static final int iv_app_icon = 0x7f0a02b3;
  
  public static final int iv_bg_blue = 0x7f0a02b4;
  
  public static final int iv_bg_blue_bottom = 0x7f0a02b5;
  
  public static final int iv_bg_blue_top = 0x7f0a02b6;
  
  public static final int iv_card = 0x7f0a02b7;
  
  public static final int iv_close = 0x7f0a02b8;
  
  public static final int iv_close_download_task = 0x7f0a02b9;
  
  public static final int iv_content = 0x7f0a02ba;
  
  public static final int iv_detail_back = 0x7f0a02bb;
  
  public static final int iv_editor_close = 0x7f0a02bc;
  
  public static final int iv_editor_image = 0x7f0a02bd;
  
  public static final int iv_force_close = 0x7f0a02be;
  
  public static final int iv_gif = 0x7f0a02bf;
  
  public static final int iv_hint = 0x7f0a02c0;
  
  public static final int iv_hint_2 = 0x7f0a02c1;
  
  public static final int iv_icon = 0x7f0a02c2;
  
  public static final int iv_icon_dl_task = 0x7f0a02c3;
  
  public static final int iv_id_clear = 0x7f0a02c4;
  
  public static final int iv_img = 0x7f0a02c5;
  
  public static final int iv_indicator = 0x7f0a02c6;
  
  public static final int iv_loading = 0x7f0a02c7;
  
  public static final int iv_name_clear = 0x7f0a02c8;
  
  public static final int iv_overlay_dl_task = 0x7f0a02c9;
  
  public static final int iv_play = 0x7f0a02ca;
  
  public static final int iv_poor_content = 0x7f0a02cb;
  
  public static final int iv_privacy_back = 0x7f0a02cc;
  
  public static final int iv_splash = 0x7f0a02cd;
  
  public static final int iv_task_wall_article_share = 0x7f0a02ce;
  
  public static final int iv_task_wall_back = 0x7f0a02cf;
  
  public static final int iv_task_wall_mini_pro = 0x7f0a02d0;
  
  public static final int iv_task_wall_red_receive_1 = 0x7f0a02d1;
  
  public static final int iv_task_wall_red_receive_2 = 0x7f0a02d2;
  
  public static final int iv_task_wall_red_receive_3 = 0x7f0a02d3;
  
  public static final int iv_top = 0x7f0a02d4;
  
  public static final int iv_uninterested = 0x7f0a02d5;
  
  public static final int iv_voice = 0x7f0a02d6;
  
  public static final int iv_zxing = 0x7f0a02d7;
  
  public static final int jumpToEnd = 0x7f0a02d8;
  
  public static final int jumpToStart = 0x7f0a02d9;
  
  public static final int ksad_activity_apk_info_area_native = 0x7f0a02da;
  
  public static final int ksad_ad_btn_sub_title = 0x7f0a02db;
  
  public static final int ksad_ad_btn_title = 0x7f0a02dc;
  
  public static final int ksad_ad_cover = 0x7f0a02dd;
  
  public static final int ksad_ad_desc = 0x7f0a02de;
  
  public static final int ksad_ad_desc_layout = 0x7f0a02df;
  
  public static final int ksad_ad_developer_text = 0x7f0a02e0;
  
  public static final int ksad_ad_dislike = 0x7f0a02e1;
  
  public static final int ksad_ad_dislike_logo = 0x7f0a02e2;
  
  public static final int ksad_ad_download_container = 0x7f0a02e3;
  
  public static final int ksad_ad_endcard_appdesc = 0x7f0a02e4;
  
  public static final int ksad_ad_endcard_appname = 0x7f0a02e5;
  
  public static final int ksad_ad_endcard_appversion = 0x7f0a02e6;
  
  public static final int ksad_ad_endcard_close_root = 0x7f0a02e7;
  
  public static final int ksad_ad_endcard_icon = 0x7f0a02e8;
  
  public static final int ksad_ad_endcard_line = 0x7f0a02e9;
  
  public static final int ksad_ad_endcard_logo = 0x7f0a02ea;
  
  public static final int ksad_ad_endcard_second = 0x7f0a02eb;
  
  public static final int ksad_ad_endcard_title_view = 0x7f0a02ec;
  
  public static final int ksad_ad_h5_container = 0x7f0a02ed;
  
  public static final int ksad_ad_image = 0x7f0a02ee;
  
  public static final int ksad_ad_image_left = 0x7f0a02ef;
  
  public static final int ksad_ad_image_mid = 0x7f0a02f0;
  
  public static final int ksad_ad_image_right = 0x7f0a02f1;
  
  public static final int ksad_ad_info = 0x7f0a02f2;
  
  public static final int ksad_ad_interstitial_logo = 0x7f0a02f3;
  
  public static final int ksad_ad_label_play_bar = 0x7f0a02f4;
  
  public static final int ksad_ad_land_page_native = 0x7f0a02f5;
  
  public static final int ksad_ad_light_convert_btn = 0x7f0a02f6;
  
  public static final int ksad_ad_normal_container = 0x7f0a02f7;
  
  public static final int ksad_ad_normal_convert_btn = 0x7f0a02f8;
  
  public static final int ksad_ad_normal_des = 0x7f0a02f9;
  
  public static final int ksad_ad_normal_logo = 0x7f0a02fa;
  
  public static final int ksad_ad_normal_title = 0x7f0a02fb;
  
  public static final int ksad_ad_title = 0x7f0a02fc;
  
  public static final int ksad_app_ad_desc = 0x7f0a02fd;
  
  public static final int ksad_app_container = 0x7f0a02fe;
  
  public static final int ksad_app_desc = 0x7f0a02ff;
  
  public static final int ksad_app_download = 0x7f0a0300;
  
  public static final int ksad_app_download_btn = 0x7f0a0301;
  
  public static final int ksad_app_download_count = 0x7f0a0302;
  
  public static final int ksad_app_icon = 0x7f0a0303;
  
  public static final int ksad_app_introduce = 0x7f0a0304;
  
  public static final int ksad_app_name = 0x7f0a0305;
  
  public static final int ksad_app_score = 0x7f0a0306;
  
  public static final int ksad_app_title = 0x7f0a0307;
  
  public static final int ksad_author_animator = 0x7f0a0308;
  
  public static final int ksad_author_animator2 = 0x7f0a0309;
  
  public static final int ksad_author_arrow_down = 0x7f0a030a;
  
  public static final int ksad_author_btn_follow = 0x7f0a030b;
  
  public static final int ksad_author_icon = 0x7f0a030c;
  
  public static final int ksad_author_icon_frame = 0x7f0a030d;
  
  public static final int ksad_author_icon_layout = 0x7f0a030e;
  
  public static final int ksad_author_icon_outer = 0x7f0a030f;
  
  public static final int ksad_author_name_txt = 0x7f0a0310;
  
  public static final int ksad_author_name_txt_landscape = 0x7f0a0311;
  
  public static final int ksad_auto_close_btn = 0x7f0a0312;
  
  public static final int ksad_auto_close_text = 0x7f0a0313;
  
  public static final int ksad_back_icon = 0x7f0a0314;
  
  public static final int ksad_banner_base_content = 0x7f0a0315;
  
  public static final int ksad_banner_button_base = 0x7f0a0316;
  
  public static final int ksad_banner_item_button = 0x7f0a0317;
  
  public static final int ksad_banner_item_close = 0x7f0a0318;
  
  public static final int ksad_banner_item_content = 0x7f0a0319;
  
  public static final int ksad_banner_item_des = 0x7f0a031a;
  
  public static final int ksad_banner_item_image = 0x7f0a031b;
  
  public static final int ksad_banner_item_image_bg = 0x7f0a031c;
  
  public static final int ksad_banner_item_info = 0x7f0a031d;
  
  public static final int ksad_banner_item_title = 0x7f0a031e;
  
  public static final int ksad_banner_logo = 0x7f0a031f;
  
  public static final int ksad_blur_end_cover = 0x7f0a0320;
  
  public static final int ksad_blur_video_cover = 0x7f0a0321;
  
  public static final int ksad_card_ad_desc = 0x7f0a0322;
  
  public static final int ksad_card_app_close = 0x7f0a0323;
  
  public static final int ksad_card_app_container = 0x7f0a0324;
  
  public static final int ksad_card_app_desc = 0x7f0a0325;
  
  public static final int ksad_card_app_download_btn = 0x7f0a0326;
  
  public static final int ksad_card_app_download_count = 0x7f0a0327;
  
  public static final int ksad_card_app_icon = 0x7f0a0328;
  
  public static final int ksad_card_app_name = 0x7f0a0329;
  
  public static final int ksad_card_app_score = 0x7f0a032a;
  
  public static final int ksad_card_app_score_container = 0x7f0a032b;
  
  public static final int ksad_card_close = 0x7f0a032c;
  
  public static final int ksad_card_h5_container = 0x7f0a032d;
  
  public static final int ksad_card_h5_open_btn = 0x7f0a032e;
  
  public static final int ksad_card_logo = 0x7f0a032f;
  
  public static final int ksad_card_tips_root = 0x7f0a0330;
  
  public static final int ksad_card_tips_title = 0x7f0a0331;
  
  public static final int ksad_card_tips_view = 0x7f0a0332;
  
  public static final int ksad_center = 0x7f0a0333;
  
  public static final int ksad_click_mask = 0x7f0a0334;
  
  public static final int ksad_close_btn = 0x7f0a0335;
  
  public static final int ksad_common_app_action = 0x7f0a0336;
  
  public static final int ksad_common_app_card_land_stub = 0x7f0a0337;
  
  public static final int ksad_common_app_card_root = 0x7f0a0338;
  
  public static final int ksad_common_app_card_stub = 0x7f0a0339;
  
  public static final int ksad_common_app_desc = 0x7f0a033a;
  
  public static final int ksad_common_app_desc2 = 0x7f0a033b;
  
  public static final int ksad_common_app_icon = 0x7f0a033c;
  
  public static final int ksad_common_app_install_container = 0x7f0a033d;
  
  public static final int ksad_common_app_logo = 0x7f0a033e;
  
  public static final int ksad_common_app_name = 0x7f0a033f;
  
  public static final int ksad_common_app_tags = 0x7f0a0340;
  
  public static final int ksad_compliance_left_view = 0x7f0a0341;
  
  public static final int ksad_compliance_right_view = 0x7f0a0342;
  
  public static final int ksad_compliance_splash_endcard = 0x7f0a0343;
  
  public static final int ksad_compliance_view = 0x7f0a0344;
  
  public static final int ksad_container = 0x7f0a0345;
  
  public static final int ksad_continue_btn = 0x7f0a0346;
  
  public static final int ksad_coupon_dialog_bg = 0x7f0a0347;
  
  public static final int ksad_coupon_dialog_btn_action = 0x7f0a0348;
  
  public static final int ksad_coupon_dialog_card = 0x7f0a0349;
  
  public static final int ksad_coupon_dialog_content = 0x7f0a034a;
  
  public static final int ksad_coupon_dialog_desc = 0x7f0a034b;
  
  public static final int ksad_coupon_dialog_title = 0x7f0a034c;
  
  public static final int ksad_data_flow_container = 0x7f0a034d;
  
  public static final int ksad_data_flow_play_btn = 0x7f0a034e;
  
  public static final int ksad_data_flow_play_tip = 0x7f0a034f;
  
  public static final int ksad_detail_call_btn = 0x7f0a0350;
  
  public static final int ksad_detail_close_btn = 0x7f0a0351;
  
  public static final int ksad_detail_reward_deep_task_view = 0x7f0a0352;
  
  public static final int ksad_detail_reward_deep_task_view_playend = 0x7f0a0353;
  
  public static final int ksad_detail_reward_icon = 0x7f0a0354;
  
  public static final int ksad_download_bar = 0x7f0a0355;
  
  public static final int ksad_download_bar_cover = 0x7f0a0356;
  
  public static final int ksad_download_container = 0x7f0a0357;
  
  public static final int ksad_download_control_bg_image = 0x7f0a0358;
  
  public static final int ksad_download_control_btn = 0x7f0a0359;
  
  public static final int ksad_download_control_view = 0x7f0a035a;
  
  public static final int ksad_download_icon = 0x7f0a035b;
  
  public static final int ksad_download_install = 0x7f0a035c;
  
  public static final int ksad_download_name = 0x7f0a035d;
  
  public static final int ksad_download_percent_num = 0x7f0a035e;
  
  public static final int ksad_download_progress = 0x7f0a035f;
  
  public static final int ksad_download_progress_cover = 0x7f0a0360;
  
  public static final int ksad_download_size = 0x7f0a0361;
  
  public static final int ksad_download_status = 0x7f0a0362;
  
  public static final int ksad_download_tips_web_card_webView = 0x7f0a0363;
  
  public static final int ksad_download_title_view = 0x7f0a0364;
  
  public static final int ksad_draw_h5_logo = 0x7f0a0365;
  
  public static final int ksad_draw_tailframe_logo = 0x7f0a0366;
  
  public static final int ksad_end_close_btn = 0x7f0a0367;
  
  public static final int ksad_end_left_call_btn = 0x7f0a0368;
  
  public static final int ksad_end_reward_icon = 0x7f0a0369;
  
  public static final int ksad_end_reward_icon_layout = 0x7f0a036a;
  
  public static final int ksad_end_right_call_btn = 0x7f0a036b;
  
  public static final int ksad_exit_intercept_content = 0x7f0a036c;
  
  public static final int ksad_exit_intercept_content_layout = 0x7f0a036d;
  
  public static final int ksad_exit_intercept_dialog_layout = 0x7f0a036e;
  
  public static final int ksad_fans_count = 0x7f0a036f;
  
  public static final int ksad_fans_hot_icon = 0x7f0a0370;
  
  public static final int ksad_feed_ad_label = 0x7f0a0371;
  
  public static final int ksad_feed_logo = 0x7f0a0372;
  
  public static final int ksad_feed_shake_bg = 0x7f0a0373;
  
  public static final int ksad_feed_shake_icon = 0x7f0a0374;
  
  public static final int ksad_feed_video_container = 0x7f0a0375;
  
  public static final int ksad_foreground_cover = 0x7f0a0376;
  
  public static final int ksad_h5_ad_desc = 0x7f0a0377;
  
  public static final int ksad_h5_container = 0x7f0a0378;
  
  public static final int ksad_h5_desc = 0x7f0a0379;
  
  public static final int ksad_h5_open = 0x7f0a037a;
  
  public static final int ksad_h5_open_btn = 0x7f0a037b;
  
  public static final int ksad_h5_open_cover = 0x7f0a037c;
  
  public static final int ksad_hand = 0x7f0a037d;
  
  public static final int ksad_hand_slide_hand = 0x7f0a037e;
  
  public static final int ksad_hand_slide_tail = 0x7f0a037f;
  
  public static final int ksad_image_container = 0x7f0a0380;
  
  public static final int ksad_info_container = 0x7f0a0381;
  
  public static final int ksad_inside_circle = 0x7f0a0382;
  
  public static final int ksad_install_cancel = 0x7f0a0383;
  
  public static final int ksad_install_tips_close = 0x7f0a0384;
  
  public static final int ksad_install_tips_content = 0x7f0a0385;
  
  public static final int ksad_install_tips_icon = 0x7f0a0386;
  
  public static final int ksad_install_tips_install = 0x7f0a0387;
  
  public static final int ksad_install_tv = 0x7f0a0388;
  
  public static final int ksad_interstitial_aggregate_convert = 0x7f0a0389;
  
  public static final int ksad_interstitial_aggregate_cut = 0x7f0a038a;
  
  public static final int ksad_interstitial_aggregate_refresh = 0x7f0a038b;
  
  public static final int ksad_interstitial_auto_close = 0x7f0a038c;
  
  public static final int ksad_interstitial_close_outer = 0x7f0a038d;
  
  public static final int ksad_interstitial_count_down = 0x7f0a038e;
  
  public static final int ksad_interstitial_desc = 0x7f0a038f;
  
  public static final int ksad_interstitial_download_btn = 0x7f0a0390;
  
  public static final int ksad_interstitial_full_bg = 0x7f0a0391;
  
  public static final int ksad_interstitial_intercept_app_icon = 0x7f0a0392;
  
  public static final int ksad_interstitial_intercept_app_title = 0x7f0a0393;
  
  public static final int ksad_interstitial_intercept_dialog_btn_continue = 0x7f0a0394;
  
  public static final int ksad_interstitial_intercept_dialog_btn_deny = 0x7f0a0395;
  
  public static final int ksad_interstitial_intercept_dialog_desc = 0x7f0a0396;
  
  public static final int ksad_interstitial_intercept_dialog_detail = 0x7f0a0397;
  
  public static final int ksad_interstitial_logo = 0x7f0a0398;
  
  public static final int ksad_interstitial_mute = 0x7f0a0399;
  
  public static final int ksad_interstitial_name = 0x7f0a039a;
  
  public static final int ksad_interstitial_native = 0x7f0a039b;
  
  public static final int ksad_interstitial_native_container = 0x7f0a039c;
  
  public static final int ksad_interstitial_native_video_container = 0x7f0a039d;
  
  public static final int ksad_interstitial_play_end = 0x7f0a039e;
  
  public static final int ksad_interstitial_playable_timer = 0x7f0a039f;
  
  public static final int ksad_interstitial_playing = 0x7f0a03a0;
  
  public static final int ksad_interstitial_tail_frame = 0x7f0a03a1;
  
  public static final int ksad_interstitial_toast_container = 0x7f0a03a2;
  
  public static final int ksad_interstitial_video_blur = 0x7f0a03a3;
  
  public static final int ksad_js_container = 0x7f0a03a4;
  
  public static final int ksad_js_full_card = 0x7f0a03a5;
  
  public static final int ksad_js_interact = 0x7f0a03a6;
  
  public static final int ksad_js_live_card = 0x7f0a03a7;
  
  public static final int ksad_js_reward_card = 0x7f0a03a8;
  
  public static final int ksad_js_reward_image_card = 0x7f0a03a9;
  
  public static final int ksad_js_task = 0x7f0a03aa;
  
  public static final int ksad_js_tk_back_dialog = 0x7f0a03ab;
  
  public static final int ksad_js_topfloor = 0x7f0a03ac;
  
  public static final int ksad_kwad_titlebar = 0x7f0a03ad;
  
  public static final int ksad_kwad_titlebar_title = 0x7f0a03ae;
  
  public static final int ksad_kwad_web_navi_back = 0x7f0a03af;
  
  public static final int ksad_kwad_web_navi_close = 0x7f0a03b0;
  
  public static final int ksad_kwad_web_title_bar = 0x7f0a03b1;
  
  public static final int ksad_land_page_logo = 0x7f0a03b2;
  
  public static final int ksad_land_page_root = 0x7f0a03b3;
  
  public static final int ksad_landing_page_container = 0x7f0a03b4;
  
  public static final int ksad_landing_page_root = 0x7f0a03b5;
  
  public static final int ksad_landing_page_webview = 0x7f0a03b6;
  
  public static final int ksad_left_slide = 0x7f0a03b7;
  
  public static final int ksad_live_actionbar_btn = 0x7f0a03b8;
  
  public static final int ksad_live_author_icon = 0x7f0a03b9;
  
  public static final int ksad_live_bg_img = 0x7f0a03ba;
  
  public static final int ksad_live_container = 0x7f0a03bb;
  
  public static final int ksad_live_end_bg_mantle = 0x7f0a03bc;
  
  public static final int ksad_live_end_bottom_action_btn = 0x7f0a03bd;
  
  public static final int ksad_live_end_bottom_action_btn_landscape = 0x7f0a03be;
  
  public static final int ksad_live_end_bottom_des_btn = 0x7f0a03bf;
  
  public static final int ksad_live_end_bottom_des_btn_landscape = 0x7f0a03c0;
  
  public static final int ksad_live_end_bottom_divider = 0x7f0a03c1;
  
  public static final int ksad_live_end_bottom_divider_landscape = 0x7f0a03c2;
  
  public static final int ksad_live_end_bottom_title = 0x7f0a03c3;
  
  public static final int ksad_live_end_bottom_title_landscape = 0x7f0a03c4;
  
  public static final int ksad_live_end_detail_layout = 0x7f0a03c5;
  
  public static final int ksad_live_end_detail_layout_landscape = 0x7f0a03c6;
  
  public static final int ksad_live_end_detail_like_person_count = 0x7f0a03c7;
  
  public static final int ksad_live_end_detail_like_person_count_landscape = 0x7f0a03c8;
  
  public static final int ksad_live_end_detail_watch_person_count = 0x7f0a03c9;
  
  public static final int ksad_live_end_detail_watch_person_count_landscape = 0x7f0a03ca;
  
  public static final int ksad_live_end_detail_watch_time = 0x7f0a03cb;
  
  public static final int ksad_live_end_detail_watch_time_landscape = 0x7f0a03cc;
  
  public static final int ksad_live_end_page_author_icon = 0x7f0a03cd;
  
  public static final int ksad_live_end_page_author_icon_landscape = 0x7f0a03ce;
  
  public static final int ksad_live_end_page_bg = 0x7f0a03cf;
  
  public static final int ksad_live_end_page_bg_landscape = 0x7f0a03d0;
  
  public static final int ksad_live_end_page_close_btn = 0x7f0a03d1;
  
  public static final int ksad_live_end_page_layout_root = 0x7f0a03d2;
  
  public static final int ksad_live_end_page_layout_root_landscape = 0x7f0a03d3;
  
  public static final int ksad_live_end_text = 0x7f0a03d4;
  
  public static final int ksad_live_end_top_divider = 0x7f0a03d5;
  
  public static final int ksad_live_end_top_divider_landscape = 0x7f0a03d6;
  
  public static final int ksad_live_end_txt = 0x7f0a03d7;
  
  public static final int ksad_live_end_txt_landscape = 0x7f0a03d8;
  
  public static final int ksad_live_subscribe_dialog_btn_close = 0x7f0a03d9;
  
  public static final int ksad_live_subscribe_dialog_btn_continue = 0x7f0a03da;
  
  public static final int ksad_live_subscribe_dialog_btn_deny = 0x7f0a03db;
  
  public static final int ksad_live_subscribe_dialog_content = 0x7f0a03dc;
  
  public static final int ksad_live_subscribe_dialog_content_txt = 0x7f0a03dd;
  
  public static final int ksad_live_subscribe_dialog_icon = 0x7f0a03de;
  
  public static final int ksad_live_subscribe_dialog_title = 0x7f0a03df;
  
  public static final int ksad_live_subscribe_dialog_vide_detail = 0x7f0a03e0;
  
  public static final int ksad_live_subscribe_end_btn_close = 0x7f0a03e1;
  
  public static final int ksad_live_subscribe_end_btn_subscribe = 0x7f0a03e2;
  
  public static final int ksad_live_subscribe_end_icon = 0x7f0a03e3;
  
  public static final int ksad_live_subscribe_end_root = 0x7f0a03e4;
  
  public static final int ksad_live_subscribe_end_start_time = 0x7f0a03e5;
  
  public static final int ksad_live_subscribe_end_subscribe_count = 0x7f0a03e6;
  
  public static final int ksad_live_subscribe_end_title = 0x7f0a03e7;
  
  public static final int ksad_live_video_container = 0x7f0a03e8;
  
  public static final int ksad_logo_container = 0x7f0a03e9;
  
  public static final int ksad_logo_icon = 0x7f0a03ea;
  
  public static final int ksad_logo_text = 0x7f0a03eb;
  
  public static final int ksad_manual_tips_view = 0x7f0a03ec;
  
  public static final int ksad_message_toast_txt = 0x7f0a03ed;
  
  public static final int ksad_middle_end_card = 0x7f0a03ee;
  
  public static final int ksad_middle_end_card_webview_container = 0x7f0a03ef;
  
  public static final int ksad_multi_ad_container = 0x7f0a03f0;
  
  public static final int ksad_multi_ad_indicator = 0x7f0a03f1;
  
  public static final int ksad_native_container_stub = 0x7f0a03f2;
  
  public static final int ksad_no_title_common_content_layout = 0x7f0a03f3;
  
  public static final int ksad_no_title_common_content_text = 0x7f0a03f4;
  
  public static final int ksad_no_title_common_dialog_layout = 0x7f0a03f5;
  
  public static final int ksad_no_title_common_negative_btn = 0x7f0a03f6;
  
  public static final int ksad_no_title_common_positive_btn = 0x7f0a03f7;
  
  public static final int ksad_normal_text = 0x7f0a03f8;
  
  public static final int ksad_origin_live_bottom_layout = 0x7f0a03f9;
  
  public static final int ksad_origin_live_bottom_text = 0x7f0a03fa;
  
  public static final int ksad_outside_circle = 0x7f0a03fb;
  
  public static final int ksad_play_detail_top_toolbar = 0x7f0a03fc;
  
  public static final int ksad_play_end_top_toolbar = 0x7f0a03fd;
  
  public static final int ksad_play_end_web_card_container = 0x7f0a03fe;
  
  public static final int ksad_play_right_area = 0x7f0a03ff;
  
  public static final int ksad_play_right_area_bg_img = 0x7f0a0400;
  
  public static final int ksad_play_right_area_container = 0x7f0a0401;
  
  public static final int ksad_play_web_card_webView = 0x7f0a0402;
  
  public static final int ksad_playabale_end_blur_img = 0x7f0a0403;
  
  public static final int ksad_playabale_end_btn_action = 0x7f0a0404;
  
  public static final int ksad_playabale_end_btn_container = 0x7f0a0405;
  
  public static final int ksad_playabale_end_card = 0x7f0a0406;
  
  public static final int ksad_playabale_end_content = 0x7f0a0407;
  
  public static final int ksad_playabale_end_desc = 0x7f0a0408;
  
  public static final int ksad_playabale_end_icon = 0x7f0a0409;
  
  public static final int ksad_playabale_end_title = 0x7f0a040a;
  
  public static final int ksad_playabale_logo = 0x7f0a040b;
  
  public static final int ksad_playabale_middle_divider = 0x7f0a040c;
  
  public static final int ksad_playabale_try = 0x7f0a040d;
  
  public static final int ksad_playabel_pre_tips_icon = 0x7f0a040e;
  
  public static final int ksad_playabel_pre_tips_text = 0x7f0a040f;
  
  public static final int ksad_playable_activity_root = 0x7f0a0410;
  
  public static final int ksad_playable_end_stub = 0x7f0a0411;
  
  public static final int ksad_playable_end_tags = 0x7f0a0412;
  
  public static final int ksad_playable_pre_tips_root = 0x7f0a0413;
  
  public static final int ksad_playable_pre_tips_stub = 0x7f0a0414;
  
  public static final int ksad_playable_webview = 0x7f0a0415;
  
  public static final int ksad_playend_native_container = 0x7f0a0416;
  
  public static final int ksad_playend_native_jinniu = 0x7f0a0417;
  
  public static final int ksad_pre_form_card = 0x7f0a0418;
  
  public static final int ksad_preload_left_container = 0x7f0a0419;
  
  public static final int ksad_preload_right_container = 0x7f0a041a;
  
  public static final int ksad_preview_topbar_close = 0x7f0a041b;
  
  public static final int ksad_preview_topbar_progress = 0x7f0a041c;
  
  public static final int ksad_preview_topbar_reward_count = 0x7f0a041d;
  
  public static final int ksad_preview_topbar_reward_gift_icon = 0x7f0a041e;
  
  public static final int ksad_preview_topbar_reward_tips = 0x7f0a041f;
  
  public static final int ksad_preview_webview_container = 0x7f0a0420;
  
  public static final int ksad_product_price = 0x7f0a0421;
  
  public static final int ksad_progress_bar = 0x7f0a0422;
  
  public static final int ksad_progress_bg = 0x7f0a0423;
  
  public static final int ksad_push_ad_contaiber = 0x7f0a0424;
  
  public static final int ksad_recycler_container = 0x7f0a0425;
  
  public static final int ksad_recycler_view = 0x7f0a0426;
  
  public static final int ksad_reward_apk_info_card_h5 = 0x7f0a0427;
  
  public static final int ksad_reward_apk_info_card_native_container = 0x7f0a0428;
  
  public static final int ksad_reward_apk_info_card_root = 0x7f0a0429;
  
  public static final int ksad_reward_apk_info_desc = 0x7f0a042a;
  
  public static final int ksad_reward_apk_info_desc_2 = 0x7f0a042b;
  
  public static final int ksad_reward_apk_info_icon = 0x7f0a042c;
  
  public static final int ksad_reward_apk_info_install_action = 0x7f0a042d;
  
  public static final int ksad_reward_apk_info_install_container = 0x7f0a042e;
  
  public static final int ksad_reward_apk_info_install_start = 0x7f0a042f;
  
  public static final int ksad_reward_apk_info_name = 0x7f0a0430;
  
  public static final int ksad_reward_apk_info_score = 0x7f0a0431;
  
  public static final int ksad_reward_apk_info_stub = 0x7f0a0432;
  
  public static final int ksad_reward_apk_info_tags = 0x7f0a0433;
  
  public static final int ksad_reward_app_download_btn = 0x7f0a0434;
  
  public static final int ksad_reward_btn_for_live_cover = 0x7f0a0435;
  
  public static final int ksad_reward_close_extend_dialog_btn_continue = 0x7f0a0436;
  
  public static final int ksad_reward_close_extend_dialog_btn_deny = 0x7f0a0437;
  
  public static final int ksad_reward_close_extend_dialog_gift = 0x7f0a0438;
  
  public static final int ksad_reward_close_extend_dialog_play_time_tips = 0x7f0a0439;
  
  public static final int ksad_reward_deep_task_count_down = 0x7f0a043a;
  
  public static final int ksad_reward_deep_task_count_down_playend = 0x7f0a043b;
  
  public static final int ksad_reward_deep_task_sound_switch = 0x7f0a043c;
  
  public static final int ksad_reward_jinniu_btn_buy = 0x7f0a043d;
  
  public static final int ksad_reward_jinniu_card = 0x7f0a043e;
  
  public static final int ksad_reward_jinniu_coupon = 0x7f0a043f;
  
  public static final int ksad_reward_jinniu_coupon_layout = 0x7f0a0440;
  
  public static final int ksad_reward_jinniu_coupon_prefix = 0x7f0a0441;
  
  public static final int ksad_reward_jinniu_desc = 0x7f0a0442;
  
  public static final int ksad_reward_jinniu_dialog_btn_close = 0x7f0a0443;
  
  public static final int ksad_reward_jinniu_dialog_btn_continue = 0x7f0a0444;
  
  public static final int ksad_reward_jinniu_dialog_btn_deny = 0x7f0a0445;
  
  public static final int ksad_reward_jinniu_dialog_desc = 0x7f0a0446;
  
  public static final int ksad_reward_jinniu_dialog_detail = 0x7f0a0447;
  
  public static final int ksad_reward_jinniu_dialog_icon = 0x7f0a0448;
  
  public static final int ksad_reward_jinniu_dialog_play_time_tips = 0x7f0a0449;
  
  public static final int ksad_reward_jinniu_dialog_title = 0x7f0a044a;
  
  public static final int ksad_reward_jinniu_end_btn_buy = 0x7f0a044b;
  
  public static final int ksad_reward_jinniu_end_btn_vide_detail = 0x7f0a044c;
  
  public static final int ksad_reward_jinniu_end_card = 0x7f0a044d;
  
  public static final int ksad_reward_jinniu_end_card_root = 0x7f0a044e;
  
  public static final int ksad_reward_jinniu_end_desc = 0x7f0a044f;
  
  public static final int ksad_reward_jinniu_end_icon = 0x7f0a0450;
  
  public static final int ksad_reward_jinniu_end_price = 0x7f0a0451;
  
  public static final int ksad_reward_jinniu_end_title = 0x7f0a0452;
  
  public static final int ksad_reward_jinniu_icon = 0x7f0a0453;
  
  public static final int ksad_reward_jinniu_light_sweep = 0x7f0a0454;
  
  public static final int ksad_reward_jinniu_price = 0x7f0a0455;
  
  public static final int ksad_reward_jinniu_price_layout = 0x7f0a0456;
  
  public static final int ksad_reward_jinniu_right_label = 0x7f0a0457;
  
  public static final int ksad_reward_jinniu_root = 0x7f0a0458;
  
  public static final int ksad_reward_jinniu_text_area = 0x7f0a0459;
  
  public static final int ksad_reward_jinniu_title = 0x7f0a045a;
  
  public static final int ksad_reward_land_page_open_colon = 0x7f0a045b;
  
  public static final int ksad_reward_land_page_open_desc = 0x7f0a045c;
  
  public static final int ksad_reward_land_page_open_minute = 0x7f0a045d;
  
  public static final int ksad_reward_land_page_open_second = 0x7f0a045e;
  
  public static final int ksad_reward_land_page_open_tip = 0x7f0a045f;
  
  public static final int ksad_reward_live_kwai_logo = 0x7f0a0460;
  
  public static final int ksad_reward_live_subscribe_badge = 0x7f0a0461;
  
  public static final int ksad_reward_live_subscribe_btn_follow = 0x7f0a0462;
  
  public static final int ksad_reward_live_subscribe_count = 0x7f0a0463;
  
  public static final int ksad_reward_live_subscribe_desc = 0x7f0a0464;
  
  public static final int ksad_reward_live_subscribe_follower_area = 0x7f0a0465;
  
  public static final int ksad_reward_live_subscribe_follower_icon1 = 0x7f0a0466;
  
  public static final int ksad_reward_live_subscribe_follower_icon2 = 0x7f0a0467;
  
  public static final int ksad_reward_live_subscribe_follower_icon3 = 0x7f0a0468;
  
  public static final int ksad_reward_live_subscribe_icon = 0x7f0a0469;
  
  public static final int ksad_reward_live_subscribe_kwai_logo = 0x7f0a046a;
  
  public static final int ksad_reward_live_subscribe_name = 0x7f0a046b;
  
  public static final int ksad_reward_live_subscribe_right = 0x7f0a046c;
  
  public static final int ksad_reward_live_subscribe_root = 0x7f0a046d;
  
  public static final int ksad_reward_live_subscribe_stub = 0x7f0a046e;
  
  public static final int ksad_reward_order_btn_buy = 0x7f0a046f;
  
  public static final int ksad_reward_order_card = 0x7f0a0470;
  
  public static final int ksad_reward_order_coupon = 0x7f0a0471;
  
  public static final int ksad_reward_order_coupon_list = 0x7f0a0472;
  
  public static final int ksad_reward_order_dialog_btn_close = 0x7f0a0473;
  
  public static final int ksad_reward_order_dialog_btn_deny = 0x7f0a0474;
  
  public static final int ksad_reward_order_dialog_btn_view_detail = 0x7f0a0475;
  
  public static final int ksad_reward_order_dialog_desc = 0x7f0a0476;
  
  public static final int ksad_reward_order_dialog_icon = 0x7f0a0477;
  
  public static final int ksad_reward_order_end_btn_buy = 0x7f0a0478;
  
  public static final int ksad_reward_order_end_btn_close = 0x7f0a0479;
  
  public static final int ksad_reward_order_end_card = 0x7f0a047a;
  
  public static final int ksad_reward_order_end_card_root = 0x7f0a047b;
  
  public static final int ksad_reward_order_end_desc = 0x7f0a047c;
  
  public static final int ksad_reward_order_end_icon = 0x7f0a047d;
  
  public static final int ksad_reward_order_end_price = 0x7f0a047e;
  
  public static final int ksad_reward_order_end_title = 0x7f0a047f;
  
  public static final int ksad_reward_order_icon = 0x7f0a0480;
  
  public static final int ksad_reward_order_kwai_logo = 0x7f0a0481;
  
  public static final int ksad_reward_order_price = 0x7f0a0482;
  
  public static final int ksad_reward_order_root = 0x7f0a0483;
  
  public static final int ksad_reward_order_text_area = 0x7f0a0484;
  
  public static final int ksad_reward_order_title = 0x7f0a0485;
  
  public static final int ksad_reward_origin_live_base1 = 0x7f0a0486;
  
  public static final int ksad_reward_origin_live_base_stub = 0x7f0a0487;
  
  public static final int ksad_reward_origin_live_end_page_stub = 0x7f0a0488;
  
  public static final int ksad_reward_origin_live_end_page_stub_landscape = 0x7f0a0489;
  
  public static final int ksad_reward_origin_live_relative = 0x7f0a048a;
  
  public static final int ksad_reward_origin_live_root = 0x7f0a048b;
  
  public static final int ksad_reward_origin_live_shop_stub = 0x7f0a048c;
  
  public static final int ksad_reward_play_layout = 0x7f0a048d;
  
  public static final int ksad_reward_preview_hand_slide = 0x7f0a048e;
  
  public static final int ksad_reward_preview_hand_slide_container = 0x7f0a048f;
  
  public static final int ksad_reward_preview_logo = 0x7f0a0490;
  
  public static final int ksad_reward_preview_topbar = 0x7f0a0491;
  
  public static final int ksad_reward_right_arrow = 0x7f0a0492;
  
  public static final int ksad_reward_task_dialog_abandon = 0x7f0a0493;
  
  public static final int ksad_reward_task_dialog_continue = 0x7f0a0494;
  
  public static final int ksad_reward_task_dialog_icon = 0x7f0a0495;
  
  public static final int ksad_reward_task_dialog_steps = 0x7f0a0496;
  
  public static final int ksad_reward_task_dialog_title = 0x7f0a0497;
  
  public static final int ksad_reward_task_step_item_icon = 0x7f0a0498;
  
  public static final int ksad_reward_task_step_item_icon_text = 0x7f0a0499;
  
  public static final int ksad_reward_task_step_item_text = 0x7f0a049a;
  
  public static final int ksad_reward_text_aera = 0x7f0a049b;
  
  public static final int ksad_reward_time_close_dialog_btn_continue = 0x7f0a049c;
  
  public static final int ksad_reward_time_close_dialog_btn_deny = 0x7f0a049d;
  
  public static final int ksad_reward_time_close_dialog_desc = 0x7f0a049e;
  
  public static final int ksad_reward_time_close_dialog_detail = 0x7f0a049f;
  
  public static final int ksad_reward_time_close_dialog_icon = 0x7f0a04a0;
  
  public static final int ksad_reward_time_close_dialog_play_time_tips = 0x7f0a04a1;
  
  public static final int ksad_reward_time_close_dialog_title = 0x7f0a04a2;
  
  public static final int ksad_right_area_webview = 0x7f0a04a3;
  
  public static final int ksad_right_area_webview_container = 0x7f0a04a4;
  
  public static final int ksad_right_close = 0x7f0a04a5;
  
  public static final int ksad_right_slide = 0x7f0a04a6;
  
  public static final int ksad_root_container = 0x7f0a04a7;
  
  public static final int ksad_rotate_action = 0x7f0a04a8;
  
  public static final int ksad_rotate_layout = 0x7f0a04a9;
  
  public static final int ksad_rotate_root = 0x7f0a04aa;
  
  public static final int ksad_rotate_text = 0x7f0a04ab;
  
  public static final int ksad_rotate_view = 0x7f0a04ac;
  
  public static final int ksad_score_fifth = 0x7f0a04ad;
  
  public static final int ksad_score_fourth = 0x7f0a04ae;
  
  public static final int ksad_second_confirm_cancle = 0x7f0a04af;
  
  public static final int ksad_second_confirm_content_view = 0x7f0a04b0;
  
  public static final int ksad_second_confirm_ensure = 0x7f0a04b1;
  
  public static final int ksad_second_confirm_root_view = 0x7f0a04b2;
  
  public static final int ksad_shake_action = 0x7f0a04b3;
  
  public static final int ksad_shake_center_circle_area = 0x7f0a04b4;
  
  public static final int ksad_shake_center_circle_area_bg = 0x7f0a04b5;
  
  public static final int ksad_shake_center_icon = 0x7f0a04b6;
  
  public static final int ksad_shake_center_root = 0x7f0a04b7;
  
  public static final int ksad_shake_center_sub_title = 0x7f0a04b8;
  
  public static final int ksad_shake_center_title = 0x7f0a04b9;
  
  public static final int ksad_shake_layout = 0x7f0a04ba;
  
  public static final int ksad_shake_root = 0x7f0a04bb;
  
  public static final int ksad_shake_text = 0x7f0a04bc;
  
  public static final int ksad_shake_tips_label = 0x7f0a04bd;
  
  public static final int ksad_shake_view = 0x7f0a04be;
  
  public static final int ksad_skip_icon = 0x7f0a04bf;
  
  public static final int ksad_skip_view_area = 0x7f0a04c0;
  
  public static final int ksad_skip_view_divider = 0x7f0a04c1;
  
  public static final int ksad_skip_view_skip = 0x7f0a04c2;
  
  public static final int ksad_skip_view_timer = 0x7f0a04c3;
  
  public static final int ksad_slide_layout = 0x7f0a04c4;
  
  public static final int ksad_space = 0x7f0a04c5;
  
  public static final int ksad_splash_actionbar_full_screen = 0x7f0a04c6;
  
  public static final int ksad_splash_actionbar_native = 0x7f0a04c7;
  
  public static final int ksad_splash_actionbar_native_root = 0x7f0a04c8;
  
  public static final int ksad_splash_actionbar_native_stub = 0x7f0a04c9;
  
  public static final int ksad_splash_actionbar_text = 0x7f0a04ca;
  
  public static final int ksad_splash_background = 0x7f0a04cb;
  
  public static final int ksad_splash_circle_skip_left_view = 0x7f0a04cc;
  
  public static final int ksad_splash_circle_skip_right_view = 0x7f0a04cd;
  
  public static final int ksad_splash_default_desc = 0x7f0a04ce;
  
  public static final int ksad_splash_default_icon = 0x7f0a04cf;
  
  public static final int ksad_splash_default_image_view = 0x7f0a04d0;
  
  public static final int ksad_splash_default_image_view_container = 0x7f0a04d1;
  
  public static final int ksad_splash_default_img = 0x7f0a04d2;
  
  public static final int ksad_splash_default_tips = 0x7f0a04d3;
  
  public static final int ksad_splash_default_title = 0x7f0a04d4;
  
  public static final int ksad_splash_end_card_giftbox_view = 0x7f0a04d5;
  
  public static final int ksad_splash_end_card_native_bg = 0x7f0a04d6;
  
  public static final int ksad_splash_end_card_native_dialog_root = 0x7f0a04d7;
  
  public static final int ksad_splash_end_card_native_root = 0x7f0a04d8;
  
  public static final int ksad_splash_end_card_native_view = 0x7f0a04d9;
  
  public static final int ksad_splash_endcard_actionbar = 0x7f0a04da;
  
  public static final int ksad_splash_endcard_close_img = 0x7f0a04db;
  
  public static final int ksad_splash_endcard_view_stub = 0x7f0a04dc;
  
  public static final int ksad_splash_foreground = 0x7f0a04dd;
  
  public static final int ksad_splash_left_top_root = 0x7f0a04de;
  
  public static final int ksad_splash_logo_container = 0x7f0a04df;
  
  public static final int ksad_splash_preload_left_tips = 0x7f0a04e0;
  
  public static final int ksad_splash_preload_right_tips = 0x7f0a04e1;
  
  public static final int ksad_splash_right_top_root = 0x7f0a04e2;
  
  public static final int ksad_splash_root_container = 0x7f0a04e3;
  
  public static final int ksad_splash_skip_left_view = 0x7f0a04e4;
  
  public static final int ksad_splash_skip_right_view = 0x7f0a04e5;
  
  public static final int ksad_splash_slideTouchView = 0x7f0a04e6;
  
  public static final int ksad_splash_slideView = 0x7f0a04e7;
  
  public static final int ksad_splash_slide_actiontext = 0x7f0a04e8;
  
  public static final int ksad_splash_slide_title = 0x7f0a04e9;
  
  public static final int ksad_splash_slideview_root = 0x7f0a04ea;
  
  public static final int ksad_splash_sound = 0x7f0a04eb;
  
  public static final int ksad_splash_video_player = 0x7f0a04ec;
  
  public static final int ksad_splash_webview_container = 0x7f0a04ed;
  
  public static final int ksad_split_land_ad_feed_video = 0x7f0a04ee;
  
  public static final int ksad_split_mini_close_btn = 0x7f0a04ef;
  
  public static final int ksad_split_texture = 0x7f0a04f0;
  
  public static final int ksad_status_tv = 0x7f0a04f1;
  
  public static final int ksad_tf_h5_ad_desc = 0x7f0a04f2;
  
  public static final int ksad_tf_h5_open_btn = 0x7f0a04f3;
  
  public static final int ksad_title = 0x7f0a04f4;
  
  public static final int ksad_tk_dialog_container = 0x7f0a04f5;
  
  public static final int ksad_tk_root_container = 0x7f0a04f6;
  
  public static final int ksad_tk_view = 0x7f0a04f7;
  
  public static final int ksad_toast_view = 0x7f0a04f8;
  
  public static final int ksad_top_flag_layout = 0x7f0a04f9;
  
  public static final int ksad_top_layout = 0x7f0a04fa;
  
  public static final int ksad_top_left = 0x7f0a04fb;
  
  public static final int ksad_top_toolbar_close_tip = 0x7f0a04fc;
  
  public static final int ksad_total_count_down_text = 0x7f0a04fd;
  
  public static final int ksad_video_app_tail_frame = 0x7f0a04fe;
  
  public static final int ksad_video_blur_bg = 0x7f0a04ff;
  
  public static final int ksad_video_complete_app_container = 0x7f0a0500;
  
  public static final int ksad_video_complete_app_icon = 0x7f0a0501;
  
  public static final int ksad_video_complete_h5_container = 0x7f0a0502;
  
  public static final int ksad_video_container = 0x7f0a0503;
  
  public static final int ksad_video_control_button = 0x7f0a0504;
  
  public static final int ksad_video_control_container = 0x7f0a0505;
  
  public static final int ksad_video_control_fullscreen = 0x7f0a0506;
  
  public static final int ksad_video_control_fullscreen_container = 0x7f0a0507;
  
  public static final int ksad_video_control_fullscreen_title = 0x7f0a0508;
  
  public static final int ksad_video_control_play_button = 0x7f0a0509;
  
  public static final int ksad_video_control_play_duration = 0x7f0a050a;
  
  public static final int ksad_video_control_play_status = 0x7f0a050b;
  
  public static final int ksad_video_control_play_total = 0x7f0a050c;
  
  public static final int ksad_video_count_down = 0x7f0a050d;
  
  public static final int ksad_video_cover = 0x7f0a050e;
  
  public static final int ksad_video_cover_image = 0x7f0a050f;
  
  public static final int ksad_video_error_container = 0x7f0a0510;
  
  public static final int ksad_video_fail_tip = 0x7f0a0511;
  
  public static final int ksad_video_first_frame = 0x7f0a0512;
  
  public static final int ksad_video_first_frame_container = 0x7f0a0513;
  
  public static final int ksad_video_h5_tail_frame = 0x7f0a0514;
  
  public static final int ksad_video_immerse_text = 0x7f0a0515;
  
  public static final int ksad_video_immerse_text_container = 0x7f0a0516;
  
  public static final int ksad_video_network_unavailable = 0x7f0a0517;
  
  public static final int ksad_video_play_bar_app_landscape = 0x7f0a0518;
  
  public static final int ksad_video_play_bar_app_portrait = 0x7f0a0519;
  
  public static final int ksad_video_play_bar_h5 = 0x7f0a051a;
  
  public static final int ksad_video_player = 0x7f0a051b;
  
  public static final int ksad_video_progress = 0x7f0a051c;
  
  public static final int ksad_video_root_container = 0x7f0a051d;
  
  public static final int ksad_video_sound_switch = 0x7f0a051e;
  
  public static final int ksad_video_tail_frame = 0x7f0a051f;
  
  public static final int ksad_video_tail_frame_container = 0x7f0a0520;
  
  public static final int ksad_video_text_below = 0x7f0a0521;
  
  public static final int ksad_video_text_below_action_bar = 0x7f0a0522;
  
  public static final int ksad_video_text_below_action_icon = 0x7f0a0523;
  
  public static final int ksad_video_text_below_action_icon_layout = 0x7f0a0524;
  
  public static final int ksad_video_text_below_action_title = 0x7f0a0525;
  
  public static final int ksad_video_tf_logo = 0x7f0a0526;
  
  public static final int ksad_video_thumb_container = 0x7f0a0527;
  
  public static final int ksad_video_thumb_image = 0x7f0a0528;
  
  public static final int ksad_video_thumb_img = 0x7f0a0529;
  
  public static final int ksad_video_thumb_left = 0x7f0a052a;
  
  public static final int ksad_video_thumb_mid = 0x7f0a052b;
  
  public static final int ksad_video_thumb_right = 0x7f0a052c;
  
  public static final int ksad_video_webView = 0x7f0a052d;
  
  public static final int ksad_video_webview = 0x7f0a052e;
  
  public static final int ksad_web_bottom_card_webView = 0x7f0a052f;
  
  public static final int ksad_web_card_container = 0x7f0a0530;
  
  public static final int ksad_web_card_frame = 0x7f0a0531;
  
  public static final int ksad_web_card_webView = 0x7f0a0532;
  
  public static final int ksad_web_default_bottom_card_webView = 0x7f0a0533;
  
  public static final int ksad_web_download_container = 0x7f0a0534;
  
  public static final int ksad_web_download_progress = 0x7f0a0535;
  
  public static final int ksad_web_exit_intercept_negative_btn = 0x7f0a0536;
  
  public static final int ksad_web_exit_intercept_positive_btn = 0x7f0a0537;
  
  public static final int ksad_web_reward_task_layout = 0x7f0a0538;
  
  public static final int ksad_web_reward_task_text = 0x7f0a0539;
  
  public static final int ksad_web_tip_bar = 0x7f0a053a;
  
  public static final int ksad_web_tip_bar_textview = 0x7f0a053b;
  
  public static final int ksad_web_tip_close_btn = 0x7f0a053c;
  
  public static final int ksad_web_video_seek_bar = 0x7f0a053d;
  
  public static final int kwad_actionbar_des_text = 0x7f0a053e;
  
  public static final int kwad_actionbar_title = 0x7f0a053f;
  
  public static final int label_title = 0x7f0a0540;
  
  public static final int labeled = 0x7f0a0541;
  
  public static final int last_select_day = 0x7f0a0542;
  
  public static final int last_select_day_ignore_current = 0x7f0a0543;
  
  public static final int layout = 0x7f0a0544;
  
  public static final int layoutIsNeedEncrypt = 0x7f0a0545;
  
  public static final int layoutRadius = 0x7f0a0546;
  
  public static final int layoutScanImage = 0x7f0a0547;
  
  public static final int layout_splash_bottom_logo = 0x7f0a0548;
  
  public static final int layout_splash_container = 0x7f0a0549;
  
  public static final int layout_splash_root = 0x7f0a054a;
  
  public static final int left = 0x7f0a054b;
  
  public static final int leftToRight = 0x7f0a054c;
  
  public static final int left_center = 0x7f0a054d;
  
  public static final int left_icon = 0x7f0a054e;
  
  public static final int legacy = 0x7f0a054f;
  
  public static final int length = 0x7f0a0550;
  
  public static final int li_overlay_task_two_bt = 0x7f0a0551;
  
  public static final int line = 0x7f0a0552;
  
  public static final int line1 = 0x7f0a0553;
  
  public static final int line3 = 0x7f0a0554;
  
  public static final int line_dev = 0x7f0a0555;
  
  public static final int line_function_desc = 0x7f0a0556;
  
  public static final int line_name = 0x7f0a0557;
  
  public static final int line_permission = 0x7f0a0558;
  
  public static final int line_policy = 0x7f0a0559;
  
  public static final int line_size = 0x7f0a055a;
  
  public static final int line_time = 0x7f0a055b;
  
  public static final int line_title = 0x7f0a055c;
  
  public static final int line_version = 0x7f0a055d;
  
  public static final int linear = 0x7f0a055e;
  
  public static final int listMode = 0x7f0a055f;
  
  public static final int list_item = 0x7f0a0560;
  
  public static final int listview = 0x7f0a0561;
  
  public static final int live_progress_cancel = 0x7f0a0562;
  
  public static final int ll_ad_close = 0x7f0a0563;
  
  public static final int ll_ad_info = 0x7f0a0564;
  
  public static final int ll_background = 0x7f0a0565;
  
  public static final int ll_button = 0x7f0a0566;
  
  public static final int ll_card = 0x7f0a0567;
  
  public static final int ll_close = 0x7f0a0568;
  
  public static final int ll_container = 0x7f0a0569;
  
  public static final int ll_content = 0x7f0a056a;
  
  public static final int ll_download = 0x7f0a056b;
  
  public static final int ll_info_card = 0x7f0a056c;
  
  public static final int ll_mm = 0x7f0a056d;
  
  public static final int ll_poor_content = 0x7f0a056e;
  
  public static final int ll_reward_video_ad_count_down = 0x7f0a056f;
  
  public static final int ll_reward_video_feed_back = 0x7f0a0570;
  
  public static final int ll_reward_video_play = 0x7f0a0571;
  
  public static final int ll_root = 0x7f0a0572;
  
  public static final int ll_shuoming = 0x7f0a0573;
  
  public static final int ll_splash_ad = 0x7f0a0574;
  
  public static final int ll_task_info = 0x7f0a0575;
  
  public static final int ll_uninterested = 0x7f0a0576;
  
  public static final int ll_web = 0x7f0a0577;
  
  public static final int ll_web_error = 0x7f0a0578;
  
  public static final int ll_web_loading = 0x7f0a0579;
  
  public static final int ll_web_root = 0x7f0a057a;
  
  public static final int ll_week = 0x7f0a057b;
  
  public static final int load_bg = 0x7f0a057c;
  
  public static final int load_more = 0x7f0a057d;
  
  public static final int load_more_desc = 0x7f0a057e;
  
  public static final int load_more_gif = 0x7f0a057f;
  
  public static final int loading = 0x7f0a0580;
  
  public static final int loading_progress = 0x7f0a0581;
  
  public static final int loading_view = 0x7f0a0582;
  
  public static final int loading_view_tv = 0x7f0a0583;
  
  public static final int loading_web_tip = 0x7f0a0584;
  
  public static final int locale = 0x7f0a0585;
  
  public static final int log = 0x7f0a0586;
  
  public static final int log_switch = 0x7f0a0587;
  
  public static final int login = 0x7f0a0588;
  
  public static final int logo = 0x7f0a0589;
  
  public static final int logo1 = 0x7f0a058a;
  
  public static final int look = 0x7f0a058b;
  
  public static final int lpRootContainer = 0x7f0a058c;
  
  public static final int ltr = 0x7f0a058d;
  
  public static final int margin_view = 0x7f0a058e;
  
  public static final int masked = 0x7f0a058f;
  
  public static final int master_head = 0x7f0a0590;
  
  public static final int match_constraint = 0x7f0a0591;
  
  public static final int match_parent = 0x7f0a0592;
  
  public static final int material_clock_display = 0x7f0a0593;
  
  public static final int material_clock_face = 0x7f0a0594;
  
  public static final int material_clock_hand = 0x7f0a0595;
  
  public static final int material_clock_period_am_button = 0x7f0a0596;
  
  public static final int material_clock_period_pm_button = 0x7f0a0597;
  
  public static final int material_clock_period_toggle = 0x7f0a0598;
  
  public static final int material_hour_text_input = 0x7f0a0599;
  
  public static final int material_hour_tv = 0x7f0a059a;
  
  public static final int material_label = 0x7f0a059b;
  
  public static final int material_minute_text_input = 0x7f0a059c;
  
  public static final int material_minute_tv = 0x7f0a059d;
  
  public static final int material_textinput_timepicker = 0x7f0a059e;
  
  public static final int material_timepicker_cancel_button = 0x7f0a059f;
  
  public static final int material_timepicker_container = 0x7f0a05a0;
  
  public static final int material_timepicker_edit_text = 0x7f0a05a1;
  
  public static final int material_timepicker_mode_button = 0x7f0a05a2;
  
  public static final int material_timepicker_ok_button = 0x7f0a05a3;
  
  public static final int material_timepicker_view = 0x7f0a05a4;
  
  public static final int material_value_index = 0x7f0a05a5;
  
  public static final int matrix = 0x7f0a05a6;
  
  public static final int md_buttonDefaultNegative = 0x7f0a05a7;
  
  public static final int md_buttonDefaultNeutral = 0x7f0a05a8;
  
  public static final int md_buttonDefaultPositive = 0x7f0a05a9;
  
  public static final int md_content = 0x7f0a05aa;
  
  public static final int md_contentListViewFrame = 0x7f0a05ab;
  
  public static final int md_contentRecyclerView = 0x7f0a05ac;
  
  public static final int md_contentScrollView = 0x7f0a05ad;
  
  public static final int md_control = 0x7f0a05ae;
  
  public static final int md_customViewFrame = 0x7f0a05af;
  
  public static final int md_icon = 0x7f0a05b0;
  
  public static final int md_label = 0x7f0a05b1;
  
  public static final int md_minMax = 0x7f0a05b2;
  
  public static final int md_promptCheckbox = 0x7f0a05b3;
  
  public static final int md_root = 0x7f0a05b4;
  
  public static final int md_title = 0x7f0a05b5;
  
  public static final int md_titleFrame = 0x7f0a05b6;
  
  public static final int media_actions = 0x7f0a05b7;
  
  public static final int message = 0x7f0a05b8;
  
  public static final int message_tv = 0x7f0a05b9;
  
  public static final int middle = 0x7f0a05ba;
  
  public static final int min = 0x7f0a05bb;
  
  public static final int mini = 0x7f0a05bc;
  
  public static final int mini_loading_view = 0x7f0a05bd;
  
  public static final int mlet_input = 0x7f0a05be;
  
  public static final int mlet_number = 0x7f0a05bf;
  
  public static final int mode_all = 0x7f0a05c0;
  
  public static final int mode_fix = 0x7f0a05c1;
  
  public static final int mode_only_current = 0x7f0a05c2;
  
  public static final int mon = 0x7f0a05c3;
  
  public static final int monospace = 0x7f0a05c4;
  
  public static final int month = 0x7f0a05c5;
  
  public static final int month_grid = 0x7f0a05c6;
  
  public static final int month_navigation_bar = 0x7f0a05c7;
  
  public static final int month_navigation_fragment_toggle = 0x7f0a05c8;
  
  public static final int month_navigation_next = 0x7f0a05c9;
  
  public static final int month_navigation_previous = 0x7f0a05ca;
  
  public static final int month_title = 0x7f0a05cb;
  
  public static final int motion_base = 0x7f0a05cc;
  
  public static final int mtrl_anchor_parent = 0x7f0a05cd;
  
  public static final int mtrl_calendar_day_selector_frame = 0x7f0a05ce;
  
  public static final int mtrl_calendar_days_of_week = 0x7f0a05cf;
  
  public static final int mtrl_calendar_frame = 0x7f0a05d0;
  
  public static final int mtrl_calendar_main_pane = 0x7f0a05d1;
  
  public static final int mtrl_calendar_months = 0x7f0a05d2;
  
  public static final int mtrl_calendar_selection_frame = 0x7f0a05d3;
  
  public static final int mtrl_calendar_text_input_frame = 0x7f0a05d4;
  
  public static final int mtrl_calendar_year_selector_frame = 0x7f0a05d5;
  
  public static final int mtrl_card_checked_layer_id = 0x7f0a05d6;
  
  public static final int mtrl_child_content_container = 0x7f0a05d7;
  
  public static final int mtrl_internal_children_alpha_tag = 0x7f0a05d8;
  
  public static final int mtrl_motion_snapshot_view = 0x7f0a05d9;
  
  public static final int mtrl_picker_fullscreen = 0x7f0a05da;
  
  public static final int mtrl_picker_header = 0x7f0a05db;
  
  public static final int mtrl_picker_header_selection_text = 0x7f0a05dc;
  
  public static final int mtrl_picker_header_title_and_selection = 0x7f0a05dd;
  
  public static final int mtrl_picker_header_toggle = 0x7f0a05de;
  
  public static final int mtrl_picker_text_input_date = 0x7f0a05df;
  
  public static final int mtrl_picker_text_input_range_end = 0x7f0a05e0;
  
  public static final int mtrl_picker_text_input_range_start = 0x7f0a05e1;
  
  public static final int mtrl_picker_title_text = 0x7f0a05e2;
  
  public static final int mtrl_view_tag_bottom_padding = 0x7f0a05e3;
  
  public static final int multi = 0x7f0a05e4;
  
  public static final int multi_mode = 0x7f0a05e5;
  
  public static final int multiply = 0x7f0a05e6;
  
  public static final int my_master_level = 0x7f0a05e7;
  
  public static final int my_master_name = 0x7f0a05e8;
  
  public static final int name = 0x7f0a05e9;
  
  public static final int native_ad_download_source = 0x7f0a05ea;
  
  public static final int nav_controller_view_tag = 0x7f0a05eb;
  
  public static final int nav_host_fragment_container = 0x7f0a05ec;
  
  public static final int navigation_bar_item_icon_view = 0x7f0a05ed;
  
  public static final int navigation_bar_item_labels_group = 0x7f0a05ee;
  
  public static final int navigation_bar_item_large_label_view = 0x7f0a05ef;
  
  public static final int navigation_bar_item_small_label_view = 0x7f0a05f0;
  
  public static final int navigation_header_container = 0x7f0a05f1;
  
  public static final int never = 0x7f0a05f2;
  
  public static final int neverCompleteToEnd = 0x7f0a05f3;
  
  public static final int neverCompleteToStart = 0x7f0a05f4;
  
  public static final int noScroll = 0x7f0a05f5;
  
  public static final int noState = 0x7f0a05f6;
  
  public static final int no_network_view = 0x7f0a05f7;
  
  public static final int no_network_view_tv = 0x7f0a05f8;
  
  public static final int noah_adn_dialog_download_app_logo = 0x7f0a05f9;
  
  public static final int noah_adn_dialog_download_app_name = 0x7f0a05fa;
  
  public static final int noah_adn_dialog_download_cancel = 0x7f0a05fb;
  
  public static final int noah_adn_dialog_download_description = 0x7f0a05fc;
  
  public static final int noah_adn_dialog_download_divider = 0x7f0a05fd;
  
  public static final int noah_adn_dialog_download_divider_2 = 0x7f0a05fe;
  
  public static final int noah_adn_dialog_download_download_btn = 0x7f0a05ff;
  
  public static final int noah_adn_dialog_download_permission = 0x7f0a0600;
  
  public static final int noah_adn_dialog_download_privacy = 0x7f0a0601;
  
  public static final int noah_adn_dialog_download_remind = 0x7f0a0602;
  
  public static final int noah_adn_dialog_download_version_name = 0x7f0a0603;
  
  public static final int noah_adn_dialog_function_desc = 0x7f0a0604;
  
  public static final int noah_arrow1 = 0x7f0a0605;
  
  public static final int noah_arrow2 = 0x7f0a0606;
  
  public static final int noah_arrow3 = 0x7f0a0607;
  
  public static final int noah_arrow4 = 0x7f0a0608;
  
  public static final int noah_back_icon = 0x7f0a0609;
  
  public static final int noah_btnItem1 = 0x7f0a060a;
  
  public static final int noah_btnItem2 = 0x7f0a060b;
  
  public static final int noah_btnItem3 = 0x7f0a060c;
  
  public static final int noah_btnJumpCommonParam = 0x7f0a060d;
  
  public static final int noah_btnJumpWifiConfig = 0x7f0a060e;
  
  public static final int noah_btn_dump_heap = 0x7f0a060f;
  
  public static final int noah_btn_dump_maps = 0x7f0a0610;
  
  public static final int noah_btn_monitor = 0x7f0a0611;
  
  public static final int noah_cbAdn = 0x7f0a0612;
  
  public static final int noah_cbDebugAdTypeSW = 0x7f0a0613;
  
  public static final int noah_cbDebugAppKeySW = 0x7f0a0614;
  
  public static final int noah_cbDebugMockSW = 0x7f0a0615;
  
  public static final int noah_cbDebugMockSW_realtime_config = 0x7f0a0616;
  
  public static final int noah_cbDebugMockSW_realtime_config_switch = 0x7f0a0617;
  
  public static final int noah_cbDebugSlotKeySW = 0x7f0a0618;
  
  public static final int noah_cbDebugSwitch = 0x7f0a0619;
  
  public static final int noah_cbHookMaterialsSwitch = 0x7f0a061a;
  
  public static final int noah_cbHookTemplateSwitch = 0x7f0a061b;
  
  public static final int noah_cbIsNeedEncrypt = 0x7f0a061c;
  
  public static final int noah_click_tips = 0x7f0a061d;
  
  public static final int noah_close_icon = 0x7f0a061e;
  
  public static final int noah_container = 0x7f0a061f;
  
  public static final int noah_continue_message = 0x7f0a0620;
  
  public static final int noah_cover = 0x7f0a0621;
  
  public static final int noah_cv_stencil_native_icon = 0x7f0a0622;
  
  public static final int noah_dialogBottomBtn = 0x7f0a0623;
  
  public static final int noah_dialogBtnPadding = 0x7f0a0624;
  
  public static final int noah_dialogLeftBtn = 0x7f0a0625;
  
  public static final int noah_dialogRightBtn = 0x7f0a0626;
  
  public static final int noah_dialog_bottom_content_container = 0x7f0a0627;
  
  public static final int noah_dialog_btnLayout = 0x7f0a0628;
  
  public static final int noah_dialog_cancel_btn = 0x7f0a0629;
  
  public static final int noah_dialog_close = 0x7f0a062a;
  
  public static final int noah_dialog_close_btn = 0x7f0a062b;
  
  public static final int noah_dialog_content_root_view = 0x7f0a062c;
  
  public static final int noah_dialog_left_btn = 0x7f0a062d;
  
  public static final int noah_dialog_message = 0x7f0a062e;
  
  public static final int noah_dialog_message_relativeLayout = 0x7f0a062f;
  
  public static final int noah_dialog_ok_btn = 0x7f0a0630;
  
  public static final int noah_dialog_rewardvideo_btn_cancel = 0x7f0a0631;
  
  public static final int noah_dialog_rewardvideo_btn_close = 0x7f0a0632;
  
  public static final int noah_dialog_rewardvideo_btn_continue = 0x7f0a0633;
  
  public static final int noah_dialog_rewardvideo_close_main = 0x7f0a0634;
  
  public static final int noah_dialog_title = 0x7f0a0635;
  
  public static final int noah_dialog_title_view = 0x7f0a0636;
  
  public static final int noah_edi_gvAdn = 0x7f0a0637;
  
  public static final int noah_editText_oss_log_path_name = 0x7f0a0638;
  
  public static final int noah_end_ad_desc = 0x7f0a0639;
  
  public static final int noah_end_ad_title = 0x7f0a063a;
  
  public static final int noah_end_app_bk_image = 0x7f0a063b;
  
  public static final int noah_end_app_logo = 0x7f0a063c;
  
  public static final int noah_end_download_tips = 0x7f0a063d;
  
  public static final int noah_end_hc_progressbar = 0x7f0a063e;
  
  public static final int noah_etLogContent = 0x7f0a063f;
  
  public static final int noah_etMediation = 0x7f0a0640;
  
  public static final int noah_etMock = 0x7f0a0641;
  
  public static final int noah_etMock_realtime_config = 0x7f0a0642;
  
  public static final int noah_etSearchKeyWord = 0x7f0a0643;
  
  public static final int noah_etSlotKey = 0x7f0a0644;
  
  public static final int noah_flTitleLayout = 0x7f0a0645;
  
  public static final int noah_fl_cover_layout = 0x7f0a0646;
  
  public static final int noah_fl_download_apk = 0x7f0a0647;
  
  public static final int noah_fl_falling_rain_container = 0x7f0a0648;
  
  public static final int noah_fl_stencil_native_ad_layout = 0x7f0a0649;
  
  public static final int noah_fl_view_container = 0x7f0a064a;
  
  public static final int noah_gvAdn = 0x7f0a064b;
  
  public static final int noah_hc_ad_desc = 0x7f0a064c;
  
  public static final int noah_hc_ad_sub_title = 0x7f0a064d;
  
  public static final int noah_hc_ad_title = 0x7f0a064e;
  
  public static final int noah_hc_app_logo = 0x7f0a064f;
  
  public static final int noah_hc_banner_cta = 0x7f0a0650;
  
  public static final int noah_hc_cbHCEnvSwitch = 0x7f0a0651;
  
  public static final int noah_hc_cbNativeMock = 0x7f0a0652;
  
  public static final int noah_hc_cbXSSMock = 0x7f0a0653;
  
  public static final int noah_hc_close_button = 0x7f0a0654;
  
  public static final int noah_hc_countdown_container = 0x7f0a0655;
  
  public static final int noah_hc_countdown_split = 0x7f0a0656;
  
  public static final int noah_hc_countdown_view = 0x7f0a0657;
  
  public static final int noah_hc_download_tips = 0x7f0a0658;
  
  public static final int noah_hc_edHCEnv = 0x7f0a0659;
  
  public static final int noah_hc_edHCXSSEnv = 0x7f0a065a;
  
  public static final int noah_hc_etCustomAdId = 0x7f0a065b;
  
  public static final int noah_hc_ideas_edInputId = 0x7f0a065c;
  
  public static final int noah_hc_ideas_id = 0x7f0a065d;
  
  public static final int noah_hc_ideas_spCustomId = 0x7f0a065e;
  
  public static final int noah_hc_ideas_spPollId = 0x7f0a065f;
  
  public static final int noah_hc_item_0 = 0x7f0a0660;
  
  public static final int noah_hc_item_1 = 0x7f0a0661;
  
  public static final int noah_hc_item_2 = 0x7f0a0662;
  
  public static final int noah_hc_live_desc = 0x7f0a0663;
  
  public static final int noah_hc_live_fellow = 0x7f0a0664;
  
  public static final int noah_hc_live_img_bg = 0x7f0a0665;
  
  public static final int noah_hc_llAdActionFirst = 0x7f0a0666;
  
  public static final int noah_hc_llAdScene = 0x7f0a0667;
  
  public static final int noah_hc_llMock = 0x7f0a0668;
  
  public static final int noah_hc_progressbar = 0x7f0a0669;
  
  public static final int noah_hc_quiz_card_close = 0x7f0a066a;
  
  public static final int noah_hc_rbAdActionFirst = 0x7f0a066b;
  
  public static final int noah_hc_rbAdLoop = 0x7f0a066c;
  
  public static final int noah_hc_rbAdScene = 0x7f0a066d;
  
  public static final int noah_hc_rbCustomAdId = 0x7f0a066e;
  
  public static final int noah_hc_rb_ideasCustom = 0x7f0a066f;
  
  public static final int noah_hc_rb_ideasInput = 0x7f0a0670;
  
  public static final int noah_hc_rb_ideasNot = 0x7f0a0671;
  
  public static final int noah_hc_rb_ideasPoll = 0x7f0a0672;
  
  public static final int noah_hc_reward_tips_bn_close = 0x7f0a0673;
  
  public static final int noah_hc_reward_tips_view = 0x7f0a0674;
  
  public static final int noah_hc_rewardvideo_banner_view = 0x7f0a0675;
  
  public static final int noah_hc_rewardvideo_banner_view_top = 0x7f0a0676;
  
  public static final int noah_hc_rewardvideo_gift = 0x7f0a0677;
  
  public static final int noah_hc_rewardvideo_img_first_frame = 0x7f0a0678;
  
  public static final int noah_hc_rewardvideo_quiz_card_view = 0x7f0a0679;
  
  public static final int noah_hc_rewardvideo_speed_circle = 0x7f0a067a;
  
  public static final int noah_hc_rewardvideo_speed_click_container = 0x7f0a067b;
  
  public static final int noah_hc_rewardvideo_speed_container = 0x7f0a067c;
  
  public static final int noah_hc_rewardvideo_speed_hand = 0x7f0a067d;
  
  public static final int noah_hc_rewardvideo_speed_play_1 = 0x7f0a067e;
  
  public static final int noah_hc_rewardvideo_speed_play_2 = 0x7f0a067f;
  
  public static final int noah_hc_rewardvideo_speed_play_3 = 0x7f0a0680;
  
  public static final int noah_hc_rewardvideo_speed_tips = 0x7f0a0681;
  
  public static final int noah_hc_rewardvideo_video_view = 0x7f0a0682;
  
  public static final int noah_hc_rg_ideas = 0x7f0a0683;
  
  public static final int noah_hc_sound_switch_button = 0x7f0a0684;
  
  public static final int noah_hc_spAdActionFirstAction = 0x7f0a0685;
  
  public static final int noah_hc_spAdActionFirstScene = 0x7f0a0686;
  
  public static final int noah_hc_spAdCategory = 0x7f0a0687;
  
  public static final int noah_hc_spAdFilter = 0x7f0a0688;
  
  public static final int noah_hc_spAdLoopDivider = 0x7f0a0689;
  
  public static final int noah_hc_spAdScene = 0x7f0a068a;
  
  public static final int noah_hc_spAdSceneDivider = 0x7f0a068b;
  
  public static final int noah_hc_spAdSceneLoop = 0x7f0a068c;
  
  public static final int noah_hc_spCustomAdIdDivider = 0x7f0a068d;
  
  public static final int noah_hc_spCustomAdIdScene = 0x7f0a068e;
  
  public static final int noah_hc_spHCXSSEnvState = 0x7f0a068f;
  
  public static final int noah_hc_svMockLayout = 0x7f0a0690;
  
  public static final int noah_hc_topbar = 0x7f0a0691;
  
  public static final int noah_hc_tv_clear_poll_ideas = 0x7f0a0692;
  
  public static final int noah_hc_viewpager = 0x7f0a0693;
  
  public static final int noah_infoContainer = 0x7f0a0694;
  
  public static final int noah_iv_task_close = 0x7f0a0695;
  
  public static final int noah_iv_task_logo = 0x7f0a0696;
  
  public static final int noah_iv_task_logo_mask = 0x7f0a0697;
  
  public static final int noah_iv_task_state = 0x7f0a0698;
  
  public static final int noah_layoutDebugTab = 0x7f0a0699;
  
  public static final int noah_layout_icon_desc = 0x7f0a069a;
  
  public static final int noah_layout_icon_elements = 0x7f0a069b;
  
  public static final int noah_layout_stencil_native_tvtable = 0x7f0a069c;
  
  public static final int noah_listMediation = 0x7f0a069d;
  
  public static final int noah_llContainer = 0x7f0a069e;
  
  public static final int noah_ll_topbar = 0x7f0a069f;
  
  public static final int noah_loading = 0x7f0a06a0;
  
  public static final int noah_lvLog = 0x7f0a06a1;
  
  public static final int noah_mediationRequestBody_checkbox = 0x7f0a06a2;
  
  public static final int noah_native_ad_call_to_action = 0x7f0a06a3;
  
  public static final int noah_native_ad_check_details = 0x7f0a06a4;
  
  public static final int noah_native_ad_close = 0x7f0a06a5;
  
  public static final int noah_native_ad_description = 0x7f0a06a6;
  
  public static final int noah_native_ad_icon = 0x7f0a06a7;
  
  public static final int noah_native_ad_info_layout = 0x7f0a06a8;
  
  public static final int noah_native_ad_media_layout = 0x7f0a06a9;
  
  public static final int noah_native_ad_media_view = 0x7f0a06aa;
  
  public static final int noah_native_ad_source = 0x7f0a06ab;
  
  public static final int noah_native_layout_root_view = 0x7f0a06ac;
  
  public static final int noah_noah_native_ad_title = 0x7f0a06ad;
  
  public static final int noah_progress = 0x7f0a06ae;
  
  public static final int noah_progressbar = 0x7f0a06af;
  
  public static final int noah_rbAll = 0x7f0a06b0;
  
  public static final int noah_rbCore = 0x7f0a06b1;
  
  public static final int noah_rbInfo = 0x7f0a06b2;
  
  public static final int noah_rbNoah = 0x7f0a06b3;
  
  public static final int noah_rbStat = 0x7f0a06b4;
  
  public static final int noah_reward_click_tips = 0x7f0a06b5;
  
  public static final int noah_reward_click_tips_icon = 0x7f0a06b6;
  
  public static final int noah_reward_cta_click = 0x7f0a06b7;
  
  public static final int noah_reward_cta_tip_container = 0x7f0a06b8;
  
  public static final int noah_reward_cta_tip_im = 0x7f0a06b9;
  
  public static final int noah_reward_cta_tip_tv = 0x7f0a06ba;
  
  public static final int noah_reward_video_container = 0x7f0a06bb;
  
  public static final int noah_rgTagGroup = 0x7f0a06bc;
  
  public static final int noah_rootContainer = 0x7f0a06bd;
  
  public static final int noah_root_view_task_item = 0x7f0a06be;
  
  public static final int noah_rrl_stencil_native_close = 0x7f0a06bf;
  
  public static final int noah_sdk_bottom_banner_ad_container = 0x7f0a06c0;
  
  public static final int noah_sdk_business_widget = 0x7f0a06c1;
  
  public static final int noah_shake_container = 0x7f0a06c2;
  
  public static final int noah_shake_view = 0x7f0a06c3;
  
  public static final int noah_share_icon = 0x7f0a06c4;
  
  public static final int noah_slide_eagle_tv = 0x7f0a06c5;
  
  public static final int noah_spAdType = 0x7f0a06c6;
  
  public static final int noah_spAppKey = 0x7f0a06c7;
  
  public static final int noah_spDataMock = 0x7f0a06c8;
  
  public static final int noah_spDataMock_realtime_config = 0x7f0a06c9;
  
  public static final int noah_spLevel = 0x7f0a06ca;
  
  public static final int noah_spTemplateId = 0x7f0a06cb;
  
  public static final int noah_splash_lp_top = 0x7f0a06cc;
  
  public static final int noah_splash_lp_top_arrow = 0x7f0a06cd;
  
  public static final int noah_start_btn = 0x7f0a06ce;
  
  public static final int noah_stencil_native_coupon_layout = 0x7f0a06cf;
  
  public static final int noah_svMockLayout = 0x7f0a06d0;
  
  public static final int noah_titleView = 0x7f0a06d1;
  
  public static final int noah_title_line = 0x7f0a06d2;
  
  public static final int noah_tvDesc = 0x7f0a06d3;
  
  public static final int noah_tvDownloadDialogClose = 0x7f0a06d4;
  
  public static final int noah_tvDownloadDialogDownload = 0x7f0a06d5;
  
  public static final int noah_tvDownloadDialogFunctionDesc = 0x7f0a06d6;
  
  public static final int noah_tvDownloadDialogPermission = 0x7f0a06d7;
  
  public static final int noah_tvDownloadDialogPolicy = 0x7f0a06d8;
  
  public static final int noah_tvEditMediation = 0x7f0a06d9;
  
  public static final int noah_tvEditMediationRequest = 0x7f0a06da;
  
  public static final int noah_tvLeft = 0x7f0a06db;
  
  public static final int noah_tvMediationModify = 0x7f0a06dc;
  
  public static final int noah_tvMediationTitle = 0x7f0a06dd;
  
  public static final int noah_tvRight = 0x7f0a06de;
  
  public static final int noah_tvShow = 0x7f0a06df;
  
  public static final int noah_tvTitle = 0x7f0a06e0;
  
  public static final int noah_tvTitle2 = 0x7f0a06e1;
  
  public static final int noah_tvTitle2_parent = 0x7f0a06e2;
  
  public static final int noah_tvTitle_div = 0x7f0a06e3;
  
  public static final int noah_tvTitle_div2 = 0x7f0a06e4;
  
  public static final int noah_tvTitle_div_v2 = 0x7f0a06e5;
  
  public static final int noah_tvTitle_parent = 0x7f0a06e6;
  
  public static final int noah_tvTitle_parent_v2 = 0x7f0a06e7;
  
  public static final int noah_tvTitle_v2 = 0x7f0a06e8;
  
  public static final int noah_tv_clear_ssp = 0x7f0a06e9;
  
  public static final int noah_tv_stencil_apk_source = 0x7f0a06ea;
  
  public static final int noah_tv_stencil_bottom_shadow = 0x7f0a06eb;
  
  public static final int noah_tv_stencil_native_app_name = 0x7f0a06ec;
  
  public static final int noah_tv_stencil_native_cta = 0x7f0a06ed;
  
  public static final int noah_tv_stencil_native_desc = 0x7f0a06ee;
  
  public static final int noah_tv_stencil_native_developer = 0x7f0a06ef;
  
  public static final int noah_tv_stencil_native_dynamic = 0x7f0a06f0;
  
  public static final int noah_tv_stencil_native_function_desc = 0x7f0a06f1;
  
  public static final int noah_tv_stencil_native_live = 0x7f0a06f2;
  
  public static final int noah_tv_stencil_native_permission = 0x7f0a06f3;
  
  public static final int noah_tv_stencil_native_permission_line = 0x7f0a06f4;
  
  public static final int noah_tv_stencil_native_privacy = 0x7f0a06f5;
  
  public static final int noah_tv_stencil_native_privacy_line = 0x7f0a06f6;
  
  public static final int noah_tv_stencil_native_source = 0x7f0a06f7;
  
  public static final int noah_tv_stencil_native_sub_desc = 0x7f0a06f8;
  
  public static final int noah_tv_stencil_native_title = 0x7f0a06f9;
  
  public static final int noah_tv_stencil_native_version = 0x7f0a06fa;
  
  public static final int noah_tv_stencil_native_version_line = 0x7f0a06fb;
  
  public static final int noah_tv_stencil_native_voucher_price = 0x7f0a06fc;
  
  public static final int noah_tv_stencil_native_voucher_time = 0x7f0a06fd;
  
  public static final int noah_tv_stencil_tv_enter = 0x7f0a06fe;
  
  public static final int noah_tv_task_name = 0x7f0a06ff;
  
  public static final int noah_tv_task_state = 0x7f0a0700;
  
  public static final int noah_upload_log = 0x7f0a0701;
  
  public static final int noah_v2 = 0x7f0a0702;
  
  public static final int noah_video_container = 0x7f0a0703;
  
  public static final int noah_viewBack = 0x7f0a0704;
  
  public static final int noah_view_task_read_point = 0x7f0a0705;
  
  public static final int noah_view_top_mask = 0x7f0a0706;
  
  public static final int noah_vsLayout = 0x7f0a0707;
  
  public static final int noah_webContainer = 0x7f0a0708;
  
  public static final int noah_webView = 0x7f0a0709;
  
  public static final int noah_webviewContainer = 0x7f0a070a;
  
  public static final int noah_webview_container = 0x7f0a070b;
  
  public static final int noah_webview_tag_scroll_view = 0x7f0a070c;
  
  public static final int none = 0x7f0a070d;
  
  public static final int normal = 0x7f0a070e;
  
  public static final int north = 0x7f0a070f;
  
  public static final int notification_background = 0x7f0a0710;
  
  public static final int notification_container = 0x7f0a0711;
  
  public static final int notification_main_column = 0x7f0a0712;
  
  public static final int notification_main_column_container = 0x7f0a0713;
  
  public static final int notification_title = 0x7f0a0714;
  
  public static final int nowrap = 0x7f0a0715;
  
  public static final int off = 0x7f0a0716;
  
  public static final int on = 0x7f0a0717;
  
  public static final int onAttachStateChangeListener = 0x7f0a0718;
  
  public static final int onDateChanged = 0x7f0a0719;
  
  public static final int onTouch = 0x7f0a071a;
  
  public static final int only_month_view = 0x7f0a071b;
  
  public static final int only_week_view = 0x7f0a071c;
  
  public static final int opos_mob_btn_video_close = 0x7f0a071d;
  
  public static final int opos_mob_btn_video_sound = 0x7f0a071e;
  
  public static final int opos_mob_txt_video_count = 0x7f0a071f;
  
  public static final int opos_mob_txt_video_left_split = 0x7f0a0720;
  
  public static final int opos_mob_txt_video_right_split = 0x7f0a0721;
  
  public static final int opos_mob_video_btn_vip = 0x7f0a0722;
  
  public static final int opos_mob_video_title_left = 0x7f0a0723;
  
  public static final int options1 = 0x7f0a0724;
  
  public static final int options2 = 0x7f0a0725;
  
  public static final int options3 = 0x7f0a0726;
  
  public static final int options_picker = 0x7f0a0727;
  
  public static final int outline = 0x7f0a0728;
  
  public static final int outmost_container = 0x7f0a0729;
  
  public static final int outward = 0x7f0a072a;
  
  public static final int oval = 0x7f0a072b;
  
  public static final int overlay_bg = 0x7f0a072c;
  
  public static final int overlay_one_image = 0x7f0a072d;
  
  public static final int overshoot = 0x7f0a072e;
  
  public static final int packed = 0x7f0a072f;
  
  public static final int pageHelper = 0x7f0a0730;
  
  public static final int parallax = 0x7f0a0731;
  
  public static final int parent = 0x7f0a0732;
  
  public static final int parentPanel = 0x7f0a0733;
  
  public static final int parentRelative = 0x7f0a0734;
  
  public static final int parent_matrix = 0x7f0a0735;
  
  public static final int password = 0x7f0a0736;
  
  public static final int password_toggle = 0x7f0a0737;
  
  public static final int path = 0x7f0a0738;
  
  public static final int pathRelative = 0x7f0a0739;
  
  public static final int pb_dl_task = 0x7f0a073a;
  
  public static final int pb_task_wall = 0x7f0a073b;
  
  public static final int peekHeight = 0x7f0a073c;
  
  public static final int percent = 0x7f0a073d;
  
  public static final int permission_list = 0x7f0a073e;
  
  public static final int photoView = 0x7f0a073f;
  
  public static final int pin = 0x7f0a0740;
  
  public static final int pop_root = 0x7f0a0741;
  
  public static final int pop_window_close = 0x7f0a0742;
  
  public static final int pop_window_webview = 0x7f0a0743;
  
  public static final int position = 0x7f0a0744;
  
  public static final int postLayout = 0x7f0a0745;
  
  public static final int privacy = 0x7f0a0746;
  
  public static final int privacy_webview = 0x7f0a0747;
  
  public static final int progress = 0x7f0a0748;
  
  public static final int progressBar = 0x7f0a0749;
  
  public static final int progress_bar = 0x7f0a074a;
  
  public static final int progress_circular = 0x7f0a074b;
  
  public static final int progress_download = 0x7f0a074c;
  
  public static final int progress_horizontal = 0x7f0a074d;
  
  public static final int progress_tip = 0x7f0a074e;
  
  public static final int quit = 0x7f0a074f;
  
  public static final int qy_ad_badge = 0x7f0a0750;
  
  public static final int qy_ad_badge_text = 0x7f0a0751;
  
  public static final int qy_ad_text = 0x7f0a0752;
  
  public static final int qy_app_developer_info_fix_title = 0x7f0a0753;
  
  public static final int qy_app_developer_info_webview_close = 0x7f0a0754;
  
  public static final int qy_app_developer_info_webview_split = 0x7f0a0755;
  
  public static final int qy_app_developer_info_webview_title = 0x7f0a0756;
  
  public static final int qy_banner_ad_player_blank = 0x7f0a0757;
  
  public static final int qy_banner_ad_player_center_start = 0x7f0a0758;
  
  public static final int qy_banner_ad_player_completed = 0x7f0a0759;
  
  public static final int qy_banner_ad_player_completed_replay = 0x7f0a075a;
  
  public static final int qy_banner_ad_player_cover_image = 0x7f0a075b;
  
  public static final int qy_banner_ad_player_error = 0x7f0a075c;
  
  public static final int qy_banner_ad_player_loading = 0x7f0a075d;
  
  public static final int qy_banner_ad_player_retry = 0x7f0a075e;
  
  public static final int qy_banner_ad_player_volume = 0x7f0a075f;
  
  public static final int qy_banner_close_icon = 0x7f0a0760;
  
  public static final int qy_banner_core = 0x7f0a0761;
  
  public static final int qy_banner_core_bottom_guideline_h = 0x7f0a0762;
  
  public static final int qy_banner_download_btn = 0x7f0a0763;
  
  public static final int qy_banner_icon = 0x7f0a0764;
  
  public static final int qy_banner_name = 0x7f0a0765;
  
  public static final int qy_banner_title = 0x7f0a0766;
  
  public static final int qy_banner_title_btn_guideline_v = 0x7f0a0767;
  
  public static final int qy_banner_tmp = 0x7f0a0768;
  
  public static final int qy_banner_top_core_guideline_h = 0x7f0a0769;
  
  public static final int qy_banner_video_ad_container = 0x7f0a076a;
  
  public static final int qy_banner_view = 0x7f0a076b;
  
  public static final int qy_card_app_developer_info = 0x7f0a076c;
  
  public static final int qy_card_download_btn = 0x7f0a076d;
  
  public static final int qy_card_download_counts_text = 0x7f0a076e;
  
  public static final int qy_card_download_cycle_heart_img = 0x7f0a076f;
  
  public static final int qy_card_guideline = 0x7f0a0770;
  
  public static final int qy_card_icon_img = 0x7f0a0771;
  
  public static final int qy_card_load_more = 0x7f0a0772;
  
  public static final int qy_card_name_text = 0x7f0a0773;
  
  public static final int qy_card_score_stars_bar = 0x7f0a0774;
  
  public static final int qy_card_title_text = 0x7f0a0775;
  
  public static final int qy_card_view = 0x7f0a0776;
  
  public static final int qy_card_view_flow = 0x7f0a0777;
  
  public static final int qy_count_down_btn = 0x7f0a0778;
  
  public static final int qy_detail_page_back = 0x7f0a0779;
  
  public static final int qy_detail_page_close = 0x7f0a077a;
  
  public static final int qy_detail_page_share = 0x7f0a077b;
  
  public static final int qy_dialog_bottom_split_line = 0x7f0a077c;
  
  public static final int qy_dialog_conversion_btn = 0x7f0a077d;
  
  public static final int qy_dialog_conversion_img = 0x7f0a077e;
  
  public static final int qy_dialog_detail = 0x7f0a077f;
  
  public static final int qy_dialog_icon = 0x7f0a0780;
  
  public static final int qy_dialog_img = 0x7f0a0781;
  
  public static final int qy_dialog_load_more_btn = 0x7f0a0782;
  
  public static final int qy_dialog_msg = 0x7f0a0783;
  
  public static final int qy_dialog_negative_btn = 0x7f0a0784;
  
  public static final int qy_dialog_positive_btn = 0x7f0a0785;
  
  public static final int qy_download_confirm_app_btn_detail_page = 0x7f0a0786;
  
  public static final int qy_download_confirm_app_btn_download = 0x7f0a0787;
  
  public static final int qy_download_confirm_app_detail_link = 0x7f0a0788;
  
  public static final int qy_download_confirm_app_download_count = 0x7f0a0789;
  
  public static final int qy_download_confirm_app_download_title = 0x7f0a078a;
  
  public static final int qy_download_confirm_app_icon = 0x7f0a078b;
  
  public static final int qy_download_confirm_app_label = 0x7f0a078c;
  
  public static final int qy_download_confirm_app_name = 0x7f0a078d;
  
  public static final int qy_download_confirm_app_score = 0x7f0a078e;
  
  public static final int qy_download_confirm_app_score_split = 0x7f0a078f;
  
  public static final int qy_download_confirm_app_score_star = 0x7f0a0790;
  
  public static final int qy_download_confirm_app_score_star_icon = 0x7f0a0791;
  
  public static final int qy_download_confirm_cover_image = 0x7f0a0792;
  
  public static final int qy_download_confirm_introduce_group = 0x7f0a0793;
  
  public static final int qy_download_confirm_introduce_text = 0x7f0a0794;
  
  public static final int qy_download_confirm_title = 0x7f0a0795;
  
  public static final int qy_empty_view_id = 0x7f0a0796;
  
  public static final int qy_feedback_btn = 0x7f0a0797;
  
  public static final int qy_feedback_contact = 0x7f0a0798;
  
  public static final int qy_feedback_detail_advice = 0x7f0a0799;
  
  public static final int qy_feedback_item1 = 0x7f0a079a;
  
  public static final int qy_feedback_item2 = 0x7f0a079b;
  
  public static final int qy_feedback_main_layout = 0x7f0a079c;
  
  public static final int qy_feedback_ticket = 0x7f0a079d;
  
  public static final int qy_feedback_ticket_btn = 0x7f0a079e;
  
  public static final int qy_feedback_title = 0x7f0a079f;
  
  public static final int qy_full_screen_ad_badge = 0x7f0a07a0;
  
  public static final int qy_full_screen_ad_bottom_banner = 0x7f0a07a1;
  
  public static final int qy_full_screen_ad_button = 0x7f0a07a2;
  
  public static final int qy_full_screen_ad_close_icon = 0x7f0a07a3;
  
  public static final int qy_full_screen_ad_loading = 0x7f0a07a4;
  
  public static final int qy_full_screen_ad_title = 0x7f0a07a5;
  
  public static final int qy_full_screen_ad_video_volume = 0x7f0a07a6;
  
  public static final int qy_full_screen_main_creative = 0x7f0a07a7;
  
  public static final int qy_interstitial_ad_app_icon = 0x7f0a07a8;
  
  public static final int qy_interstitial_ad_app_info = 0x7f0a07a9;
  
  public static final int qy_interstitial_ad_app_name = 0x7f0a07aa;
  
  public static final int qy_interstitial_ad_badge = 0x7f0a07ab;
  
  public static final int qy_interstitial_ad_bottom_banner = 0x7f0a07ac;
  
  public static final int qy_interstitial_ad_button = 0x7f0a07ad;
  
  public static final int qy_interstitial_ad_close_button = 0x7f0a07ae;
  
  public static final int qy_interstitial_ad_close_icon = 0x7f0a07af;
  
  public static final int qy_interstitial_ad_go_back = 0x7f0a07b0;
  
  public static final int qy_interstitial_ad_loading = 0x7f0a07b1;
  
  public static final int qy_interstitial_ad_movie = 0x7f0a07b2;
  
  public static final int qy_interstitial_ad_video_volume = 0x7f0a07b3;
  
  public static final int qy_interstitial_main_creative = 0x7f0a07b4;
  
  public static final int qy_interstitial_main_creative_container = 0x7f0a07b5;
  
  public static final int qy_interstitial_max_view_background = 0x7f0a07b6;
  
  public static final int qy_loading_des_id = 0x7f0a07b7;
  
  public static final int qy_loading_img_id = 0x7f0a07b8;
  
  public static final int qy_loading_overlay_id = 0x7f0a07b9;
  
  public static final int qy_reward_shark_app_icon = 0x7f0a07ba;
  
  public static final int qy_reward_shark_app_name = 0x7f0a07bb;
  
  public static final int qy_reward_shark_button_title = 0x7f0a07bc;
  
  public static final int qy_reward_shark_card = 0x7f0a07bd;
  
  public static final int qy_reward_shark_icon = 0x7f0a07be;
  
  public static final int qy_reward_shark_main_button_title = 0x7f0a07bf;
  
  public static final int qy_reward_shark_title = 0x7f0a07c0;
  
  public static final int qy_reward_shark_tmp_icon = 0x7f0a07c1;
  
  public static final int qy_reward_shark_view = 0x7f0a07c2;
  
  public static final int qy_roll_ad_player_back = 0x7f0a07c3;
  
  public static final int qy_roll_ad_player_bottom = 0x7f0a07c4;
  
  public static final int qy_roll_ad_player_bottom_button = 0x7f0a07c5;
  
  public static final int qy_roll_ad_player_center_start = 0x7f0a07c6;
  
  public static final int qy_roll_ad_player_close_countdown = 0x7f0a07c7;
  
  public static final int qy_roll_ad_player_complete_overlay_btn = 0x7f0a07c8;
  
  public static final int qy_roll_ad_player_complete_overlay_icon = 0x7f0a07c9;
  
  public static final int qy_roll_ad_player_complete_overlay_name = 0x7f0a07ca;
  
  public static final int qy_roll_ad_player_completed = 0x7f0a07cb;
  
  public static final int qy_roll_ad_player_countdown = 0x7f0a07cc;
  
  public static final int qy_roll_ad_player_countdown_line = 0x7f0a07cd;
  
  public static final int qy_roll_ad_player_error = 0x7f0a07ce;
  
  public static final int qy_roll_ad_player_image = 0x7f0a07cf;
  
  public static final int qy_roll_ad_player_loading = 0x7f0a07d0;
  
  public static final int qy_roll_ad_player_retry = 0x7f0a07d1;
  
  public static final int qy_roll_ad_player_title = 0x7f0a07d2;
  
  public static final int qy_roll_ad_player_top = 0x7f0a07d3;
  
  public static final int qy_roll_ad_player_volume = 0x7f0a07d4;
  
  public static final int qy_splash_countdown = 0x7f0a07d5;
  
  public static final int qy_splash_dsc = 0x7f0a07d6;
  
  public static final int qy_splash_full_logo = 0x7f0a07d7;
  
  public static final int qy_splash_full_screen_type = 0x7f0a07d8;
  
  public static final int qy_splash_normal_btn_banner = 0x7f0a07d9;
  
  public static final int qy_splash_normal_btn_title = 0x7f0a07da;
  
  public static final int qy_splash_normal_logo = 0x7f0a07db;
  
  public static final int qy_splash_normal_logo_banner = 0x7f0a07dc;
  
  public static final int qy_splash_normal_screen_type = 0x7f0a07dd;
  
  public static final int qy_splash_normal_title_banner = 0x7f0a07de;
  
  public static final int qy_splash_tittle = 0x7f0a07df;
  
  public static final int qy_switchExample = 0x7f0a07e0;
  
  public static final int qy_switchExample2 = 0x7f0a07e1;
  
  public static final int qy_switchExample_group = 0x7f0a07e2;
  
  public static final int qy_trueview_close_img = 0x7f0a07e3;
  
  public static final int qy_trueview_cover_img = 0x7f0a07e4;
  
  public static final int qy_trueview_player = 0x7f0a07e5;
  
  public static final int qy_trueview_view = 0x7f0a07e6;
  
  public static final int qy_video_voice_img = 0x7f0a07e7;
  
  public static final int qy_web_view_container = 0x7f0a07e8;
  
  public static final int qy_web_view_download_btn = 0x7f0a07e9;
  
  public static final int qy_web_view_progressbar = 0x7f0a07ea;
  
  public static final int qy_webview_bottom = 0x7f0a07eb;
  
  public static final int qy_webview_container = 0x7f0a07ec;
  
  public static final int qy_webview_progressbar = 0x7f0a07ed;
  
  public static final int qy_webview_top = 0x7f0a07ee;
  
  public static final int radial = 0x7f0a07ef;
  
  public static final int radio = 0x7f0a07f0;
  
  public static final int radiusLinearLayout = 0x7f0a07f1;
  
  public static final int range_mode = 0x7f0a07f2;
  
  public static final int ratio = 0x7f0a07f3;
  
  public static final int rectangle = 0x7f0a07f4;
  
  public static final int rectangles = 0x7f0a07f5;
  
  public static final int rectify_button_container = 0x7f0a07f6;
  
  public static final int rectify_button_text = 0x7f0a07f7;
  
  public static final int recyclerview = 0x7f0a07f8;
  
  public static final int refresh = 0x7f0a07f9;
  
  public static final int reload = 0x7f0a07fa;
  
  public static final int restart_preview = 0x7f0a07fb;
  
  public static final int result_image = 0x7f0a07fc;
  
  public static final int result_text = 0x7f0a07fd;
  
  public static final int return_scan_result = 0x7f0a07fe;
  
  public static final int reverseSawtooth = 0x7f0a07ff;
  
  public static final int reward_video_ad_stub_view = 0x7f0a0800;
  
  public static final int reward_video_portrait_operation_button = 0x7f0a0801;
  
  public static final int ri_img_1 = 0x7f0a0802;
  
  public static final int ri_img_2 = 0x7f0a0803;
  
  public static final int ri_img_3 = 0x7f0a0804;
  
  public static final int right = 0x7f0a0805;
  
  public static final int rightToLeft = 0x7f0a0806;
  
  public static final int right_arrow = 0x7f0a0807;
  
  public static final int right_center = 0x7f0a0808;
  
  public static final int right_icon = 0x7f0a0809;
  
  public static final int right_side = 0x7f0a080a;
  
  public static final int ring = 0x7f0a080b;
  
  public static final int rl_api_video_bottom = 0x7f0a080c;
  
  public static final int rl_click = 0x7f0a080d;
  
  public static final int rl_content = 0x7f0a080e;
  
  public static final int rl_download_task = 0x7f0a080f;
  
  public static final int rl_operation_button = 0x7f0a0810;
  
  public static final int rl_parent_dl_task = 0x7f0a0811;
  
  public static final int rl_pb_task_wall = 0x7f0a0812;
  
  public static final int rl_root = 0x7f0a0813;
  
  public static final int rl_shake = 0x7f0a0814;
  
  public static final int rl_splash_container = 0x7f0a0815;
  
  public static final int rl_stencil_native_layout = 0x7f0a0816;
  
  public static final int rl_task_wall_pos_1 = 0x7f0a0817;
  
  public static final int root = 0x7f0a0818;
  
  public static final int rootView = 0x7f0a0819;
  
  public static final int root_view = 0x7f0a081a;
  
  public static final int round = 0x7f0a081b;
  
  public static final int rounded = 0x7f0a081c;
  
  public static final int row = 0x7f0a081d;
  
  public static final int row_index_key = 0x7f0a081e;
  
  public static final int row_reverse = 0x7f0a081f;
  
  public static final int rtl = 0x7f0a0820;
  
  public static final int rv_task_detail = 0x7f0a0821;
  
  public static final int rv_task_wall = 0x7f0a0822;
  
  public static final int rv_task_wall_msg = 0x7f0a0823;
  
  public static final int sCenterEditTextId = 0x7f0a0824;
  
  public static final int sCenterViewId = 0x7f0a0825;
  
  public static final int sLeftImgId = 0x7f0a0826;
  
  public static final int sLeftViewId = 0x7f0a0827;
  
  public static final int sRightCheckBoxId = 0x7f0a0828;
  
  public static final int sRightImgId = 0x7f0a0829;
  
  public static final int sRightSwitchId = 0x7f0a082a;
  
  public static final int sRightViewId = 0x7f0a082b;
  
  public static final int sans = 0x7f0a082c;
  
  public static final int sat = 0x7f0a082d;
  
  public static final int save_non_transition_alpha = 0x7f0a082e;
  
  public static final int save_overlay_view = 0x7f0a082f;
  
  public static final int sawtooth = 0x7f0a0830;
  
  public static final int scale = 0x7f0a0831;
  
  public static final int scanning_view = 0x7f0a0832;
  
  public static final int screen = 0x7f0a0833;
  
  public static final int scroll = 0x7f0a0834;
  
  public static final int scrollIndicatorDown = 0x7f0a0835;
  
  public static final int scrollIndicatorUp = 0x7f0a0836;
  
  public static final int scrollView = 0x7f0a0837;
  
  public static final int scroll_view = 0x7f0a0838;
  
  public static final int scroll_view_text_view = 0x7f0a0839;
  
  public static final int scrollable = 0x7f0a083a;
  
  public static final int searchTextView = 0x7f0a083b;
  
  public static final int search_badge = 0x7f0a083c;
  
  public static final int search_bar = 0x7f0a083d;
  
  public static final int search_button = 0x7f0a083e;
  
  public static final int search_close_btn = 0x7f0a083f;
  
  public static final int search_edit_frame = 0x7f0a0840;
  
  public static final int search_go_btn = 0x7f0a0841;
  
  public static final int search_layout = 0x7f0a0842;
  
  public static final int search_mag_icon = 0x7f0a0843;
  
  public static final int search_plate = 0x7f0a0844;
  
  public static final int search_src_text = 0x7f0a0845;
  
  public static final int search_top_bar = 0x7f0a0846;
  
  public static final int search_voice_btn = 0x7f0a0847;
  
  public static final int second = 0x7f0a0848;
  
  public static final int selectLayout = 0x7f0a0849;
  
  public static final int select_dialog_listview = 0x7f0a084a;
  
  public static final int selected = 0x7f0a084b;
  
  public static final int selection_type = 0x7f0a084c;
  
  public static final int sensors_analytics_debug_mode_cancel = 0x7f0a084d;
  
  public static final int sensors_analytics_debug_mode_message = 0x7f0a084e;
  
  public static final int sensors_analytics_debug_mode_only = 0x7f0a084f;
  
  public static final int sensors_analytics_debug_mode_title = 0x7f0a0850;
  
  public static final int sensors_analytics_debug_mode_track = 0x7f0a0851;
  
  public static final int sensors_analytics_loading = 0x7f0a0852;
  
  public static final int sensors_analytics_pairing_code = 0x7f0a0853;
  
  public static final int sensors_analytics_rotate_layout = 0x7f0a0854;
  
  public static final int sensors_analytics_tag_view_activity = 0x7f0a0855;
  
  public static final int sensors_analytics_tag_view_exposure_key = 0x7f0a0856;
  
  public static final int sensors_analytics_tag_view_fragment_name = 0x7f0a0857;
  
  public static final int sensors_analytics_tag_view_fragment_name2 = 0x7f0a0858;
  
  public static final int sensors_analytics_tag_view_id = 0x7f0a0859;
  
  public static final int sensors_analytics_tag_view_ignored = 0x7f0a085a;
  
  public static final int sensors_analytics_tag_view_keyboard = 0x7f0a085b;
  
  public static final int sensors_analytics_tag_view_onclick_timestamp = 0x7f0a085c;
  
  public static final int sensors_analytics_tag_view_properties = 0x7f0a085d;
  
  public static final int sensors_analytics_tag_view_rn_key = 0x7f0a085e;
  
  public static final int sensors_analytics_tag_view_value = 0x7f0a085f;
  
  public static final int sensors_analytics_tag_view_webview = 0x7f0a0860;
  
  public static final int sensors_analytics_tag_view_webview_visual = 0x7f0a0861;
  
  public static final int sensors_analytics_verification_code_title = 0x7f0a0862;
  
  public static final int sensorsdata_analytics_loading_image1 = 0x7f0a0863;
  
  public static final int sensorsdata_analytics_loading_image2 = 0x7f0a0864;
  
  public static final int sensorsdata_analytics_loading_image3 = 0x7f0a0865;
  
  public static final int sensorsdata_analytics_loading_image4 = 0x7f0a0866;
  
  public static final int serif = 0x7f0a0867;
  
  public static final int sgb = 0x7f0a0868;
  
  public static final int sharedValueSet = 0x7f0a0869;
  
  public static final int sharedValueUnset = 0x7f0a086a;
  
  public static final int shortcut = 0x7f0a086b;
  
  public static final int showCustom = 0x7f0a086c;
  
  public static final int showHome = 0x7f0a086d;
  
  public static final int showTitle = 0x7f0a086e;
  
  public static final int shrink = 0x7f0a086f;
  
  public static final int sig_adInfo_text = 0x7f0a0870;
  
  public static final int sig_ad_close = 0x7f0a0871;
  
  public static final int sig_ad_container = 0x7f0a0872;
  
  public static final int sig_ad_desc = 0x7f0a0873;
  
  public static final int sig_ad_header = 0x7f0a0874;
  
  public static final int sig_ad_privacy_ad_logo = 0x7f0a0875;
  
  public static final int sig_ad_privacy_ad_text = 0x7f0a0876;
  
  public static final int sig_ad_privacy_info = 0x7f0a0877;
  
  public static final int sig_ad_privacy_ll = 0x7f0a0878;
  
  public static final int sig_ad_privacy_name = 0x7f0a0879;
  
  public static final int sig_ad_privacy_permission = 0x7f0a087a;
  
  public static final int sig_ad_privacy_version = 0x7f0a087b;
  
  public static final int sig_ad_privacy_view = 0x7f0a087c;
  
  public static final int sig_ad_rl = 0x7f0a087d;
  
  public static final int sig_ad_rl_1 = 0x7f0a087e;
  
  public static final int sig_ad_rl_close = 0x7f0a087f;
  
  public static final int sig_ad_rl_root = 0x7f0a0880;
  
  public static final int sig_ad_sound = 0x7f0a0881;
  
  public static final int sig_ad_timer = 0x7f0a0882;
  
  public static final int sig_ad_title = 0x7f0a0883;
  
  public static final int sig_app_cta = 0x7f0a0884;
  
  public static final int sig_app_icon = 0x7f0a0885;
  
  public static final int sig_app_info = 0x7f0a0886;
  
  public static final int sig_app_info_dev = 0x7f0a0887;
  
  public static final int sig_app_info_name = 0x7f0a0888;
  
  public static final int sig_app_info_permissions = 0x7f0a0889;
  
  public static final int sig_app_info_privacy = 0x7f0a088a;
  
  public static final int sig_app_info_product = 0x7f0a088b;
  
  public static final int sig_app_info_ver = 0x7f0a088c;
  
  public static final int sig_app_info_ver_rl = 0x7f0a088d;
  
  public static final int sig_app_name = 0x7f0a088e;
  
  public static final int sig_commit_sl = 0x7f0a088f;
  
  public static final int sig_cta_button = 0x7f0a0890;
  
  public static final int sig_dislike_tv = 0x7f0a0891;
  
  public static final int sig_download_notification_button = 0x7f0a0892;
  
  public static final int sig_download_notification_icon = 0x7f0a0893;
  
  public static final int sig_download_notification_progressBar = 0x7f0a0894;
  
  public static final int sig_download_notification_speed = 0x7f0a0895;
  
  public static final int sig_download_notification_status = 0x7f0a0896;
  
  public static final int sig_download_notification_title = 0x7f0a0897;
  
  public static final int sig_endCard_image = 0x7f0a0898;
  
  public static final int sig_flow_sl = 0x7f0a0899;
  
  public static final int sig_native_video_app_container = 0x7f0a089a;
  
  public static final int sig_native_video_back = 0x7f0a089b;
  
  public static final int sig_native_video_back_rl = 0x7f0a089c;
  
  public static final int sig_native_video_big_replay = 0x7f0a089d;
  
  public static final int sig_native_video_blurImageView = 0x7f0a089e;
  
  public static final int sig_native_video_bottom_progress = 0x7f0a089f;
  
  public static final int sig_native_video_fullscreen_btn = 0x7f0a08a0;
  
  public static final int sig_native_video_fullscreen_rl = 0x7f0a08a1;
  
  public static final int sig_native_video_layout_bottom = 0x7f0a08a2;
  
  public static final int sig_native_video_layout_top = 0x7f0a08a3;
  
  public static final int sig_native_video_replay_btn = 0x7f0a08a4;
  
  public static final int sig_native_video_replay_rl = 0x7f0a08a5;
  
  public static final int sig_native_video_sound_btn = 0x7f0a08a6;
  
  public static final int sig_native_video_sound_rl = 0x7f0a08a7;
  
  public static final int sig_native_video_start_btn = 0x7f0a08a8;
  
  public static final int sig_native_video_start_rl = 0x7f0a08a9;
  
  public static final int sig_native_video_surface_container = 0x7f0a08aa;
  
  public static final int sig_native_video_thumb = 0x7f0a08ab;
  
  public static final int sig_not_close_tv = 0x7f0a08ac;
  
  public static final int sig_not_show_tv = 0x7f0a08ad;
  
  public static final int sig_shakeDescView = 0x7f0a08ae;
  
  public static final int sig_shakeImageView = 0x7f0a08af;
  
  public static final int sig_shakeTitleView = 0x7f0a08b0;
  
  public static final int sig_shake_view = 0x7f0a08b1;
  
  public static final int sig_splash_template_ad_container = 0x7f0a08b2;
  
  public static final int sig_suggest_et = 0x7f0a08b3;
  
  public static final int sig_why_watch_rl = 0x7f0a08b4;
  
  public static final int simpleRipple = 0x7f0a08b5;
  
  public static final int sin = 0x7f0a08b6;
  
  public static final int single = 0x7f0a08b7;
  
  public static final int single_mode = 0x7f0a08b8;
  
  public static final int skip = 0x7f0a08b9;
  
  public static final int skipCollapsed = 0x7f0a08ba;
  
  public static final int skipped = 0x7f0a08bb;
  
  public static final int slide = 0x7f0a08bc;
  
  public static final int sliding_pane_detail_container = 0x7f0a08bd;
  
  public static final int sliding_pane_layout = 0x7f0a08be;
  
  public static final int snackbar_action = 0x7f0a08bf;
  
  public static final int snackbar_text = 0x7f0a08c0;
  
  public static final int snap = 0x7f0a08c1;
  
  public static final int snapMargins = 0x7f0a08c2;
  
  public static final int south = 0x7f0a08c3;
  
  public static final int space = 0x7f0a08c4;
  
  public static final int space_around = 0x7f0a08c5;
  
  public static final int space_between = 0x7f0a08c6;
  
  public static final int space_evenly = 0x7f0a08c7;
  
  public static final int space_title = 0x7f0a08c8;
  
  public static final int spacer = 0x7f0a08c9;
  
  public static final int special_effects_controller_view_tag = 0x7f0a08ca;
  
  public static final int spinner_item = 0x7f0a08cb;
  
  public static final int splash_ad_click_message_container = 0x7f0a08cc;
  
  public static final int splash_ad_click_message_container_ex = 0x7f0a08cd;
  
  public static final int splash_ad_count_and_skip_container = 0x7f0a08ce;
  
  public static final int splash_ad_count_and_skip_container_ex = 0x7f0a08cf;
  
  public static final int splash_ad_interaction_container = 0x7f0a08d0;
  
  public static final int splash_ad_interaction_root = 0x7f0a08d1;
  
  public static final int splash_ad_source_view = 0x7f0a08d2;
  
  public static final int splash_ad_stub_view = 0x7f0a08d3;
  
  public static final int splash_ad_txt_count_down = 0x7f0a08d4;
  
  public static final int splash_ad_txt_skip = 0x7f0a08d5;
  
  public static final int splash_ad_txt_title = 0x7f0a08d6;
  
  public static final int splash_arrow_image = 0x7f0a08d7;
  
  public static final int splash_end_card_view = 0x7f0a08d8;
  
  public static final int splash_full_tk_play_card_view = 0x7f0a08d9;
  
  public static final int splash_play_card_view = 0x7f0a08da;
  
  public static final int splash_tk_play_card_view = 0x7f0a08db;
  
  public static final int splash_why_this_ad = 0x7f0a08dc;
  
  public static final int splash_wls_view = 0x7f0a08dd;
  
  public static final int spline = 0x7f0a08de;
  
  public static final int split_action_bar = 0x7f0a08df;
  
  public static final int spread = 0x7f0a08e0;
  
  public static final int spread_inside = 0x7f0a08e1;
  
  public static final int spring = 0x7f0a08e2;
  
  public static final int square = 0x7f0a08e3;
  
  public static final int src_atop = 0x7f0a08e4;
  
  public static final int src_in = 0x7f0a08e5;
  
  public static final int src_over = 0x7f0a08e6;
  
  public static final int srl_classics_arrow = 0x7f0a08e7;
  
  public static final int srl_classics_center = 0x7f0a08e8;
  
  public static final int srl_classics_progress = 0x7f0a08e9;
  
  public static final int srl_classics_title = 0x7f0a08ea;
  
  public static final int srl_classics_update = 0x7f0a08eb;
  
  public static final int srl_tag = 0x7f0a08ec;
  
  public static final int stButton = 0x7f0a08ed;
  
  public static final int stContainer = 0x7f0a08ee;
  
  public static final int stImage = 0x7f0a08ef;
  
  public static final int stMessage = 0x7f0a08f0;
  
  public static final int stProgress = 0x7f0a08f1;
  
  public static final int standard = 0x7f0a08f2;
  
  public static final int start = 0x7f0a08f3;
  
  public static final int startHorizontal = 0x7f0a08f4;
  
  public static final int startToEnd = 0x7f0a08f5;
  
  public static final int startVertical = 0x7f0a08f6;
  
  public static final int staticLayout = 0x7f0a08f7;
  
  public static final int staticPostLayout = 0x7f0a08f8;
  
  public static final int status_bar_latest_event_content = 0x7f0a08f9;
  
  public static final int stop = 0x7f0a08fa;
  
  public static final int stretch = 0x7f0a08fb;
  
  public static final int subTitle = 0x7f0a08fc;
  
  public static final int sub_title = 0x7f0a08fd;
  
  public static final int submenuarrow = 0x7f0a08fe;
  
  public static final int submit = 0x7f0a08ff;
  
  public static final int submit_area = 0x7f0a0900;
  
  public static final int subtitle = 0x7f0a0901;
  
  public static final int suggestion_icon = 0x7f0a0902;
  
  public static final int suggestion_list = 0x7f0a0903;
  
  public static final int suggestion_text = 0x7f0a0904;
  
  public static final int sun = 0x7f0a0905;
  
  public static final int supportScrollUp = 0x7f0a0906;
  
  public static final int sweep = 0x7f0a0907;
  
  public static final int swipe_click_area = 0x7f0a0908;
  
  public static final int switchBtn = 0x7f0a0909;
  
  public static final int switcher = 0x7f0a090a;
  
  public static final int tabMode = 0x7f0a090b;
  
  public static final int tag_accessibility_actions = 0x7f0a090c;
  
  public static final int tag_accessibility_clickable_spans = 0x7f0a090d;
  
  public static final int tag_accessibility_heading = 0x7f0a090e;
  
  public static final int tag_accessibility_pane_title = 0x7f0a090f;
  
  public static final int tag_on_apply_window_listener = 0x7f0a0910;
  
  public static final int tag_on_receive_content_listener = 0x7f0a0911;
  
  public static final int tag_on_receive_content_mime_types = 0x7f0a0912;
  
  public static final int tag_screen_reader_focusable = 0x7f0a0913;
  
  public static final int tag_state_description = 0x7f0a0914;
  
  public static final int tag_transition_group = 0x7f0a0915;
  
  public static final int tag_unhandled_key_event_manager = 0x7f0a0916;
  
  public static final int tag_unhandled_key_listeners = 0x7f0a0917;
  
  public static final int tag_window_insets_animation_callback = 0x7f0a0918;
  
  public static final int tanx_browser_custom_title = 0x7f0a0919;
  
  public static final int tanx_browser_menu_item_img = 0x7f0a091a;
  
  public static final int tanx_browser_menu_item_title = 0x7f0a091b;
  
  public static final int tanx_browser_menu_listview = 0x7f0a091c;
  
  public static final int tanx_browser_progress = 0x7f0a091d;
  
  public static final int tanx_browser_tool_container = 0x7f0a091e;
  
  public static final int tanx_browser_toolbar = 0x7f0a091f;
  
  public static final int ten = 0x7f0a0920;
  
  public static final int test_checkbox_android_button_tint = 0x7f0a0921;
  
  public static final int test_checkbox_app_button_tint = 0x7f0a0922;
  
  public static final int test_radiobutton_android_button_tint = 0x7f0a0923;
  
  public static final int test_radiobutton_app_button_tint = 0x7f0a0924;
  
  public static final int text = 0x7f0a0925;
  
  public static final int text2 = 0x7f0a0926;
  
  public static final int textEnd = 0x7f0a0927;
  
  public static final int textSpacerNoButtons = 0x7f0a0928;
  
  public static final int textSpacerNoTitle = 0x7f0a0929;
  
  public static final int textStart = 0x7f0a092a;
  
  public static final int textTop = 0x7f0a092b;
  
  public static final int textView = 0x7f0a092c;
  
  public static final int textView2 = 0x7f0a092d;
  
  public static final int textWatcher = 0x7f0a092e;
  
  public static final int text_input_end_icon = 0x7f0a092f;
  
  public static final int text_input_error_icon = 0x7f0a0930;
  
  public static final int text_input_start_icon = 0x7f0a0931;
  
  public static final int text_tip = 0x7f0a0932;
  
  public static final int textinput_counter = 0x7f0a0933;
  
  public static final int textinput_error = 0x7f0a0934;
  
  public static final int textinput_helper_text = 0x7f0a0935;
  
  public static final int textinput_placeholder = 0x7f0a0936;
  
  public static final int textinput_prefix_text = 0x7f0a0937;
  
  public static final int textinput_suffix_text = 0x7f0a0938;
  
  public static final int time = 0x7f0a0939;
  
  public static final int time_picker = 0x7f0a093a;
  
  public static final int time_rl = 0x7f0a093b;
  
  public static final int tip = 0x7f0a093c;
  
  public static final int tips = 0x7f0a093d;
  
  public static final int title = 0x7f0a093e;
  
  public static final int titleDividerNoCustom = 0x7f0a093f;
  
  public static final int title_bar = 0x7f0a0940;
  
  public static final int title_container = 0x7f0a0941;
  
  public static final int title_hint_pop = 0x7f0a0942;
  
  public static final int title_template = 0x7f0a0943;
  
  public static final int titlebar = 0x7f0a0944;
  
  public static final int toast_icon = 0x7f0a0945;
  
  public static final int toast_root = 0x7f0a0946;
  
  public static final int toast_text = 0x7f0a0947;
  
  public static final int toggle = 0x7f0a0948;
  
  public static final int top = 0x7f0a0949;
  
  public static final int topLeftToBottomRight = 0x7f0a094a;
  
  public static final int topPanel = 0x7f0a094b;
  
  public static final int topRightToBottomLeft = 0x7f0a094c;
  
  public static final int topToBottom = 0x7f0a094d;
  
  public static final int top_advertiser_iv = 0x7f0a094e;
  
  public static final int top_advertiser_ll = 0x7f0a094f;
  
  public static final int top_advertiser_view = 0x7f0a0950;
  
  public static final int top_compliance_iv = 0x7f0a0951;
  
  public static final int top_compliance_ll = 0x7f0a0952;
  
  public static final int top_compliance_view = 0x7f0a0953;
  
  public static final int top_feedback_iv = 0x7f0a0954;
  
  public static final int top_feedback_ll = 0x7f0a0955;
  
  public static final int top_feedback_view = 0x7f0a0956;
  
  public static final int touch_outside = 0x7f0a0957;
  
  public static final int transitionToEnd = 0x7f0a0958;
  
  public static final int transitionToStart = 0x7f0a0959;
  
  public static final int transition_current_scene = 0x7f0a095a;
  
  public static final int transition_layout_save = 0x7f0a095b;
  
  public static final int transition_position = 0x7f0a095c;
  
  public static final int transition_scene_layoutid_cache = 0x7f0a095d;
  
  public static final int transition_transform = 0x7f0a095e;
  
  public static final int transparent_view = 0x7f0a095f;
  
  public static final int triangle = 0x7f0a0960;
  
  public static final int triggerDelayKey = 0x7f0a0961;
  
  public static final int triggerLastTimeKey = 0x7f0a0962;
  
  public static final int tt_appdownloader_action = 0x7f0a0963;
  
  public static final int tt_appdownloader_desc = 0x7f0a0964;
  
  public static final int tt_appdownloader_download_progress = 0x7f0a0965;
  
  public static final int tt_appdownloader_download_progress_new = 0x7f0a0966;
  
  public static final int tt_appdownloader_download_size = 0x7f0a0967;
  
  public static final int tt_appdownloader_download_status = 0x7f0a0968;
  
  public static final int tt_appdownloader_download_success = 0x7f0a0969;
  
  public static final int tt_appdownloader_download_success_size = 0x7f0a096a;
  
  public static final int tt_appdownloader_download_success_status = 0x7f0a096b;
  
  public static final int tt_appdownloader_download_text = 0x7f0a096c;
  
  public static final int tt_appdownloader_icon = 0x7f0a096d;
  
  public static final int tt_appdownloader_root = 0x7f0a096e;
  
  public static final int tt_draw_card_iv = 0x7f0a096f;
  
  public static final int tt_draw_card_progress = 0x7f0a0970;
  
  public static final int tt_draw_card_tv_des = 0x7f0a0971;
  
  public static final int tt_draw_card_tv_status = 0x7f0a0972;
  
  public static final int tt_draw_card_tv_title = 0x7f0a0973;
  
  public static final int tt_draw_end_card_iv = 0x7f0a0974;
  
  public static final int tt_draw_end_card_iv_close = 0x7f0a0975;
  
  public static final int tt_draw_end_card_tv_des = 0x7f0a0976;
  
  public static final int tt_draw_end_card_tv_play = 0x7f0a0977;
  
  public static final int tt_draw_end_card_tv_title = 0x7f0a0978;
  
  public static final int tt_draw_end_progress = 0x7f0a0979;
  
  public static final int tt_draw_popup_iv = 0x7f0a097a;
  
  public static final int tt_draw_popup_progress = 0x7f0a097b;
  
  public static final int tt_draw_popup_tv_des = 0x7f0a097c;
  
  public static final int tt_draw_popup_tv_play = 0x7f0a097d;
  
  public static final int tt_draw_popup_tv_quit = 0x7f0a097e;
  
  public static final int tt_draw_popup_tv_title = 0x7f0a097f;
  
  public static final int tt_draw_rl_card = 0x7f0a0980;
  
  public static final int tt_draw_rl_end_card = 0x7f0a0981;
  
  public static final int tt_draw_rl_popup = 0x7f0a0982;
  
  public static final int tv = 0x7f0a0983;
  
  public static final int tvAndroidId = 0x7f0a0984;
  
  public static final int tvDownloadDialogAppName = 0x7f0a0985;
  
  public static final int tvDownloadDialogAppNameTitle = 0x7f0a0986;
  
  public static final int tvDownloadDialogDev = 0x7f0a0987;
  
  public static final int tvDownloadDialogDevTitle = 0x7f0a0988;
  
  public static final int tvDownloadDialogFunctionDescTitle = 0x7f0a0989;
  
  public static final int tvDownloadDialogPermissionTitle = 0x7f0a098a;
  
  public static final int tvDownloadDialogPolicyTitle = 0x7f0a098b;
  
  public static final int tvDownloadDialogSize = 0x7f0a098c;
  
  public static final int tvDownloadDialogSizeTitle = 0x7f0a098d;
  
  public static final int tvDownloadDialogTime = 0x7f0a098e;
  
  public static final int tvDownloadDialogTimeTitle = 0x7f0a098f;
  
  public static final int tvDownloadDialogVersion = 0x7f0a0990;
  
  public static final int tvDownloadDialogVersionTitle = 0x7f0a0991;
  
  public static final int tvImei = 0x7f0a0992;
  
  public static final int tvOaId = 0x7f0a0993;
  
  public static final int tvPhoneType = 0x7f0a0994;
  
  public static final int tvRam = 0x7f0a0995;
  
  public static final int tvScreenWH = 0x7f0a0996;
  
  public static final int tvSystemVersion = 0x7f0a0997;
  
  public static final int tvTime = 0x7f0a0998;
  
  public static final int tvTitle = 0x7f0a0999;
  
  public static final int tvUtdid = 0x7f0a099a;
  
  public static final int tv_ad = 0x7f0a099b;
  
  public static final int tv_ad_name = 0x7f0a099c;
  
  public static final int tv_agree = 0x7f0a099d;
  
  public static final int tv_api_video_open = 0x7f0a099e;
  
  public static final int tv_api_video_title = 0x7f0a099f;
  
  public static final int tv_app_detail = 0x7f0a09a0;
  
  public static final int tv_app_developer = 0x7f0a09a1;
  
  public static final int tv_app_name = 0x7f0a09a2;
  
  public static final int tv_app_privacy = 0x7f0a09a3;
  
  public static final int tv_app_version = 0x7f0a09a4;
  
  public static final int tv_bt = 0x7f0a09a5;
  
  public static final int tv_bt_push = 0x7f0a09a6;
  
  public static final int tv_btn = 0x7f0a09a7;
  
  public static final int tv_child_name = 0x7f0a09a8;
  
  public static final int tv_close = 0x7f0a09a9;
  
  public static final int tv_content = 0x7f0a09aa;
  
  public static final int tv_content_hint = 0x7f0a09ab;
  
  public static final int tv_content_overlay_dl_task = 0x7f0a09ac;
  
  public static final int tv_des_card = 0x7f0a09ad;
  
  public static final int tv_editor_text = 0x7f0a09ae;
  
  public static final int tv_empty = 0x7f0a09af;
  
  public static final int tv_enter_card = 0x7f0a09b0;
  
  public static final int tv_error_id = 0x7f0a09b1;
  
  public static final int tv_error_name = 0x7f0a09b2;
  
  public static final int tv_give_up = 0x7f0a09b3;
  
  public static final int tv_gold_dl_task = 0x7f0a09b4;
  
  public static final int tv_group_name = 0x7f0a09b5;
  
  public static final int tv_hint = 0x7f0a09b6;
  
  public static final int tv_icon_dl_task = 0x7f0a09b7;
  
  public static final int tv_index = 0x7f0a09b8;
  
  public static final int tv_invite_code = 0x7f0a09b9;
  
  public static final int tv_item_task_wall_msg = 0x7f0a09ba;
  
  public static final int tv_jump = 0x7f0a09bb;
  
  public static final int tv_message = 0x7f0a09bc;
  
  public static final int tv_msg = 0x7f0a09bd;
  
  public static final int tv_msg1 = 0x7f0a09be;
  
  public static final int tv_msg2 = 0x7f0a09bf;
  
  public static final int tv_msg3 = 0x7f0a09c0;
  
  public static final int tv_msg4 = 0x7f0a09c1;
  
  public static final int tv_msg5 = 0x7f0a09c2;
  
  public static final int tv_msg6 = 0x7f0a09c3;
  
  public static final int tv_msg7 = 0x7f0a09c4;
  
  public static final int tv_msg8 = 0x7f0a09c5;
  
  public static final int tv_no_agree = 0x7f0a09c6;
  
  public static final int tv_no_task = 0x7f0a09c7;
  
  public static final int tv_ok = 0x7f0a09c8;
  
  public static final int tv_overlay_task_bt_left = 0x7f0a09c9;
  
  public static final int tv_overlay_task_bt_one = 0x7f0a09ca;
  
  public static final int tv_overlay_task_bt_right = 0x7f0a09cb;
  
  public static final int tv_overlay_task_close = 0x7f0a09cc;
  
  public static final int tv_overlay_task_des = 0x7f0a09cd;
  
  public static final int tv_overlay_task_sub_title = 0x7f0a09ce;
  
  public static final int tv_overlay_task_title = 0x7f0a09cf;
  
  public static final int tv_parent_overlay_dl_task = 0x7f0a09d0;
  
  public static final int tv_permission_description = 0x7f0a09d1;
  
  public static final int tv_permission_title = 0x7f0a09d2;
  
  public static final int tv_poor_content = 0x7f0a09d3;
  
  public static final int tv_privacy = 0x7f0a09d4;
  
  public static final int tv_progress = 0x7f0a09d5;
  
  public static final int tv_qy_time = 0x7f0a09d6;
  
  public static final int tv_reward_video_count_down = 0x7f0a09d7;
  
  public static final int tv_reward_video_feed_back = 0x7f0a09d8;
  
  public static final int tv_reward_video_play = 0x7f0a09d9;
  
  public static final int tv_reward_video_txt_skip = 0x7f0a09da;
  
  public static final int tv_shuoming = 0x7f0a09db;
  
  public static final int tv_splash_ad = 0x7f0a09dc;
  
  public static final int tv_start = 0x7f0a09dd;
  
  public static final int tv_states_dl_task = 0x7f0a09de;
  
  public static final int tv_subtitle_overlay_dl_task = 0x7f0a09df;
  
  public static final int tv_sure = 0x7f0a09e0;
  
  public static final int tv_sys_info = 0x7f0a09e1;
  
  public static final int tv_tag_item = 0x7f0a09e2;
  
  public static final int tv_task_explain = 0x7f0a09e3;
  
  public static final int tv_task_wall_need_num_1 = 0x7f0a09e4;
  
  public static final int tv_task_wall_need_num_2 = 0x7f0a09e5;
  
  public static final int tv_task_wall_need_num_3 = 0x7f0a09e6;
  
  public static final int tv_task_wall_pb_num = 0x7f0a09e7;
  
  public static final int tv_task_wall_reward_name = 0x7f0a09e8;
  
  public static final int tv_time_download_task = 0x7f0a09e9;
  
  public static final int tv_times = 0x7f0a09ea;
  
  public static final int tv_times_dl_task = 0x7f0a09eb;
  
  public static final int tv_tinted_spinner = 0x7f0a09ec;
  
  public static final int tv_tip_message = 0x7f0a09ed;
  
  public static final int tv_title = 0x7f0a09ee;
  
  public static final int tv_title_card = 0x7f0a09ef;
  
  public static final int tv_title_dl_task = 0x7f0a09f0;
  
  public static final int tv_title_download_task = 0x7f0a09f1;
  
  public static final int tv_title_overlay_dl_task = 0x7f0a09f2;
  
  public static final int tv_title_toast = 0x7f0a09f3;
  
  public static final int tv_title_top_des_task = 0x7f0a09f4;
  
  public static final int tv_title_top_dl_task = 0x7f0a09f5;
  
  public static final int tv_title_version = 0x7f0a09f6;
  
  public static final int tv_toast = 0x7f0a09f7;
  
  public static final int tv_uninterested = 0x7f0a09f8;
  
  public static final int tv_zxing = 0x7f0a09f9;
  
  public static final int twenty = 0x7f0a09fa;
  
  public static final int twist_click_area = 0x7f0a09fb;
  
  public static final int txt_author = 0x7f0a09fc;
  
  public static final int txt_name = 0x7f0a09fd;
  
  public static final int txt_permission = 0x7f0a09fe;
  
  public static final int txt_privacy = 0x7f0a09ff;
  
  public static final int txt_version = 0x7f0a0a00;
  
  public static final int unchecked = 0x7f0a0a01;
  
  public static final int uniform = 0x7f0a0a02;
  
  public static final int unlabeled = 0x7f0a0a03;
  
  public static final int up = 0x7f0a0a04;
  
  public static final int upgrade_desc = 0x7f0a0a05;
  
  public static final int upgrade_desc_container = 0x7f0a0a06;
  
  public static final int useLogo = 0x7f0a0a07;
  
  public static final int version = 0x7f0a0a08;
  
  public static final int vertical = 0x7f0a0a09;
  
  public static final int vertical_only = 0x7f0a0a0a;
  
  public static final int video = 0x7f0a0a0b;
  
  public static final int video_ad_container = 0x7f0a0a0c;
  
  public static final int video_cover = 0x7f0a0a0d;
  
  public static final int video_player = 0x7f0a0a0e;
  
  public static final int view2 = 0x7f0a0a0f;
  
  public static final int viewBottomMask = 0x7f0a0a10;
  
  public static final int viewPager = 0x7f0a0a11;
  
  public static final int view_id_compliance_agreement_view = 0x7f0a0a12;
  
  public static final int view_id_compliance_element_view = 0x7f0a0a13;
  
  public static final int view_line = 0x7f0a0a14;
  
  public static final int view_line_1 = 0x7f0a0a15;
  
  public static final int view_line_top = 0x7f0a0a16;
  
  public static final int view_offset_helper = 0x7f0a0a17;
  
  public static final int view_pager = 0x7f0a0a18;
  
  public static final int view_status_bar = 0x7f0a0a19;
  
  public static final int view_stub = 0x7f0a0a1a;
  
  public static final int view_stub_action_bar = 0x7f0a0a1b;
  
  public static final int view_stub_action_bar_landscape = 0x7f0a0a1c;
  
  public static final int view_tag_compliance_btn_ad_data = 0x7f0a0a1d;
  
  public static final int view_tag_register_view = 0x7f0a0a1e;
  
  public static final int view_top_mask = 0x7f0a0a1f;
  
  public static final int view_transition = 0x7f0a0a20;
  
  public static final int view_tree_lifecycle_owner = 0x7f0a0a21;
  
  public static final int view_tree_saved_state_registry_owner = 0x7f0a0a22;
  
  public static final int view_tree_view_model_store_owner = 0x7f0a0a23;
  
  public static final int visible = 0x7f0a0a24;
  
  public static final int visible_removing_fragment_view_tag = 0x7f0a0a25;
  
  public static final int vp_month = 0x7f0a0a26;
  
  public static final int vp_week = 0x7f0a0a27;
  
  public static final int vs_content = 0x7f0a0a28;
  
  public static final int web_view = 0x7f0a0a29;
  
  public static final int webview = 0x7f0a0a2a;
  
  public static final int wechat_login = 0x7f0a0a2b;
  
  public static final int west = 0x7f0a0a2c;
  
  public static final int why_this_ad_btn = 0x7f0a0a2d;
  
  public static final int why_this_ad_line = 0x7f0a0a2e;
  
  public static final int why_this_ad_tv = 0x7f0a0a2f;
  
  public static final int window_image_content = 0x7f0a0a30;
  
  public static final int window_image_progress = 0x7f0a0a31;
  
  public static final int withText = 0x7f0a0a32;
  
  public static final int withinBounds = 0x7f0a0a33;
  
  public static final int wrap = 0x7f0a0a34;
  
  public static final int wrap_content = 0x7f0a0a35;
  
  public static final int wrap_content_constrained = 0x7f0a0a36;
  
  public static final int wrap_reverse = 0x7f0a0a37;
  
  public static final int wrapped_composition_tag = 0x7f0a0a38;
  
  public static final int x_left = 0x7f0a0a39;
  
  public static final int x_right = 0x7f0a0a3a;
  
  public static final int xadclick_webview_container = 0x7f0a0a3b;
  
  public static final int xadsdk_splash_ad_dialog_view = 0x7f0a0a3c;
  
  public static final int xadsdk_splash_ad_image_view = 0x7f0a0a3d;
  
  public static final int xadsdk_splash_ad_root_view = 0x7f0a0a3e;
  
  public static final int xadsdk_splash_ad_stub_default = 0x7f0a0a3f;
  
  public static final int xadsdk_splash_ad_stub_interaction = 0x7f0a0a40;
  
  public static final int xui_tab_segment_item_id = 0x7f0a0a41;
  
  public static final int xui_view_can_not_cache_tag = 0x7f0a0a42;
  
  public static final int year = 0x7f0a0a43;
  
  public static final int zero_corner_chip = 0x7f0a0a44;
  
  private R$id() {}
}
