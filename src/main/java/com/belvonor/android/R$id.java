package com.belvonor.android;

/**
 * Each constant follows Android's 0xPPTTEEEE resource id layout. The top byte 0x7f marks the
 * application's own package, and the next byte, 0x09, is shared by every id in this class. The low
 * 16 bits are the entry index: ALT = 0x7f090000 is entry 0, and bubble_subscribe_tips = 0x7f0901be
 * is entry 0x1be (446). That gives 447 ids with no gaps. Every value is positive and non-zero, so
 * none of them equals View.NO_ID (-1) or 0, which Android never hands out as a resource id.
 * Because each field is a static final int with a constant initializer, Java treats it as a
 * compile-time constant. Each one can serve as a case label in a switch, and its number is copied
 * into every class that reads it, so a class compiled against different values keeps using its own
 * copy until it is compiled again.
 */
public final class R$id {
    /**
     * Entries are numbered in case-sensitive character order of their names. Upper-case letters
     * sort before '_', and '_' sorts before lower-case letters. That is why every name starting
     * with a capital (ALT through Translate) comes before a_icon. It is also why actionDown =
     * 0x7f090043 precedes action_bar = 0x7f090046, and base_line = 0x7f090122 precedes baseline =
     * 0x7f090123. A value's position says nothing about which screen or feature the name belongs
     * to.
     */
    public static final int ALT = 0x7f090000;
    /**
     * Always and always (0x7f0900d3) are two separate ids because names are case-sensitive, and
     * the same holds for btn_Edit (0x7f09015b) and btn_edit (0x7f09017c). Looking a view up with
     * one spelling never finds a view declared with the other.
     */
    public static final int Always = 0x7f090001;
    public static final int BOTTOM_END = 0x7f090002;
    public static final int BOTTOM_START = 0x7f090003;
    public static final int BaseQuickAdapter_databinding_support = 0x7f090004;
    public static final int BaseQuickAdapter_dragging_support = 0x7f090005;
    public static final int BaseQuickAdapter_swiping_support = 0x7f090006;
    public static final int BaseQuickAdapter_viewholder_support = 0x7f090007;
    public static final int CTRL = 0x7f090008;
    public static final int FUNCTION = 0x7f090009;
    public static final int FixedBehind = 0x7f09000a;
    public static final int FixedFront = 0x7f09000b;
    public static final int META = 0x7f09000c;
    public static final int MatchLayout = 0x7f09000d;
    public static final int NO_DEBUG = 0x7f09000e;
    public static final int OnlyHasText = 0x7f09000f;
    /**
     * Rl_hot and Rl_hot_main are separate ids even though one name is a prefix of the other. A
     * name that is a strict prefix sorts first, so Rl_hot is 0x7f090010 and Rl_hot_main is
     * 0x7f090011. The same rule orders add_tag before add_tag_btn and back before back_btn.
     */
    public static final int Rl_hot = 0x7f090010;
    public static final int Rl_hot_main = 0x7f090011;
    public static final int SHIFT = 0x7f090012;
    public static final int SHOW_ALL = 0x7f090013;
    public static final int SHOW_PATH = 0x7f090014;
    public static final int SHOW_PROGRESS = 0x7f090015;
    public static final int SYM = 0x7f090016;
    public static final int Scale = 0x7f090017;
    public static final int TOP_END = 0x7f090018;
    public static final int TOP_START = 0x7f090019;
    public static final int Translate = 0x7f09001a;
    public static final int a_icon = 0x7f09001b;
    public static final int accelerate = 0x7f09001c;
    public static final int accessibility_action_clickable_span = 0x7f09001d;
    /**
     * The suffixes 0 to 31 give 32 ids, but they are numbered in string order, not numeric order.
     * So _1 = 0x7f09001f is followed by _10 = 0x7f090020, and _2 = 0x7f09002a comes only after
     * _19. The value therefore does not grow with the suffix, and code that picks one of these by
     * index has to go through the names or a lookup table. Adding the index to
     * accessibility_custom_action_0 would land on the wrong id.
     */
    public static final int accessibility_custom_action_0 = 0x7f09001e;
    public static final int accessibility_custom_action_1 = 0x7f09001f;
    public static final int accessibility_custom_action_10 = 0x7f090020;
    public static final int accessibility_custom_action_11 = 0x7f090021;
    public static final int accessibility_custom_action_12 = 0x7f090022;
    public static final int accessibility_custom_action_13 = 0x7f090023;
    public static final int accessibility_custom_action_14 = 0x7f090024;
    public static final int accessibility_custom_action_15 = 0x7f090025;
    public static final int accessibility_custom_action_16 = 0x7f090026;
    public static final int accessibility_custom_action_17 = 0x7f090027;
    public static final int accessibility_custom_action_18 = 0x7f090028;
    public static final int accessibility_custom_action_19 = 0x7f090029;
    public static final int accessibility_custom_action_2 = 0x7f09002a;
    public static final int accessibility_custom_action_20 = 0x7f09002b;
    public static final int accessibility_custom_action_21 = 0x7f09002c;
    public static final int accessibility_custom_action_22 = 0x7f09002d;
    public static final int accessibility_custom_action_23 = 0x7f09002e;
    public static final int accessibility_custom_action_24 = 0x7f09002f;
    public static final int accessibility_custom_action_25 = 0x7f090030;
    public static final int accessibility_custom_action_26 = 0x7f090031;
    public static final int accessibility_custom_action_27 = 0x7f090032;
    public static final int accessibility_custom_action_28 = 0x7f090033;
    public static final int accessibility_custom_action_29 = 0x7f090034;
    public static final int accessibility_custom_action_3 = 0x7f090035;
    public static final int accessibility_custom_action_30 = 0x7f090036;
    public static final int accessibility_custom_action_31 = 0x7f090037;
    public static final int accessibility_custom_action_4 = 0x7f090038;
    public static final int accessibility_custom_action_5 = 0x7f090039;
    public static final int accessibility_custom_action_6 = 0x7f09003a;
    public static final int accessibility_custom_action_7 = 0x7f09003b;
    public static final int accessibility_custom_action_8 = 0x7f09003c;
    public static final int accessibility_custom_action_9 = 0x7f09003d;
    public static final int account_check_text = 0x7f09003e;
    public static final int account_text = 0x7f09003f;
    public static final int act_date = 0x7f090040;
    public static final int act_state = 0x7f090041;
    public static final int action0 = 0x7f090042;
    public static final int actionDown = 0x7f090043;
    public static final int actionDownUp = 0x7f090044;
    public static final int actionUp = 0x7f090045;
    public static final int action_bar = 0x7f090046;
    public static final int action_bar_activity_content = 0x7f090047;
    public static final int action_bar_container = 0x7f090048;
    public static final int action_bar_root = 0x7f090049;
    public static final int action_bar_spinner = 0x7f09004a;
    public static final int action_bar_subtitle = 0x7f09004b;
    public static final int action_bar_title = 0x7f09004c;
    public static final int action_container = 0x7f09004d;
    public static final int action_context_bar = 0x7f09004e;
    public static final int action_divider = 0x7f09004f;
    public static final int action_guide_center_to_welcome = 0x7f090050;
    public static final int action_image = 0x7f090051;
    public static final int action_menu_divider = 0x7f090052;
    public static final int action_menu_presenter = 0x7f090053;
    public static final int action_mode_bar = 0x7f090054;
    public static final int action_mode_bar_stub = 0x7f090055;
    public static final int action_mode_close_button = 0x7f090056;
    public static final int action_save = 0x7f090057;
    public static final int action_text = 0x7f090058;
    public static final int action_welcome_to_guide_center = 0x7f090059;
    public static final int actions = 0x7f09005a;
    public static final int active_btn = 0x7f09005b;
    public static final int active_description = 0x7f09005c;
    public static final int active_logo = 0x7f09005d;
    public static final int active_tag_name = 0x7f09005e;
    public static final int active_tag_subtitle = 0x7f09005f;
    public static final int active_tag_tip = 0x7f090060;
    public static final int active_time = 0x7f090061;
    public static final int activity_banner = 0x7f090062;
    public static final int activity_chooser_view_content = 0x7f090063;
    public static final int activity_img = 0x7f090064;
    public static final int activity_info = 0x7f090065;
    public static final int activity_join = 0x7f090066;
    public static final int activity_line = 0x7f090067;
    public static final int activity_start_time = 0x7f090068;
    public static final int activity_state = 0x7f090069;
    public static final int activity_time = 0x7f09006a;
    public static final int activity_title = 0x7f09006b;
    public static final int activity_topline = 0x7f09006c;
    public static final int activity_view = 0x7f09006d;
    public static final int ad_advertiser = 0x7f09006e;
    public static final int ad_body = 0x7f09006f;
    public static final int ad_call_to_action = 0x7f090070;
    public static final int ad_content = 0x7f090071;
    public static final int ad_headline = 0x7f090072;
    public static final int ad_image = 0x7f090073;
    public static final int ad_media = 0x7f090074;
    public static final int ad_mn_gridview = 0x7f090075;
    public static final int ad_recommend_ugc = 0x7f090076;
    public static final int ad_subtitle = 0x7f090077;
    public static final int ad_tag = 0x7f090078;
    public static final int ad_text_tips = 0x7f090079;
    public static final int ad_text_title = 0x7f09007a;
    public static final int ad_title = 0x7f09007b;
    public static final int add = 0x7f09007c;
    public static final int add_address = 0x7f09007d;
    public static final int add_address_title = 0x7f09007e;
    public static final int add_at_btn = 0x7f09007f;
    public static final int add_brand = 0x7f090080;
    public static final int add_brand_divider = 0x7f090081;
    public static final int add_btn = 0x7f090082;
    public static final int add_content_btn = 0x7f090083;
    public static final int add_deal_layout = 0x7f090084;
    public static final int add_deal_list_layout = 0x7f090085;
    public static final int add_disclosure = 0x7f090086;
    public static final int add_filter_image = 0x7f090087;
    public static final int add_goods_tip_indicator = 0x7f090088;
    public static final int add_goods_tip_viewpager = 0x7f090089;
    public static final int add_goods_tips_done = 0x7f09008a;
    public static final int add_goods_tips_layout = 0x7f09008b;
    public static final int add_goods_tips_skip = 0x7f09008c;
    public static final int add_icon = 0x7f09008d;
    public static final int add_image_btn = 0x7f09008e;
    public static final int add_img_layout = 0x7f09008f;
    public static final int add_img_view_tip = 0x7f090090;
    public static final int add_indicator = 0x7f090091;
    public static final int add_key_edit = 0x7f090092;
    public static final int add_location = 0x7f090093;
    public static final int add_post_desc = 0x7f090094;
    public static final int add_post_img_f = 0x7f090095;
    public static final int add_post_img_layout = 0x7f090096;
    public static final int add_post_img_o = 0x7f090097;
    public static final int add_post_img_t = 0x7f090098;
    public static final int add_post_img_th = 0x7f090099;
    public static final int add_post_layout = 0x7f09009a;
    public static final int add_source_card_entry_widget = 0x7f09009b;
    public static final int add_source_error_container = 0x7f09009c;
    public static final int add_sp_icon = 0x7f09009d;
    public static final int add_sp_image = 0x7f09009e;
    public static final int add_sp_layout = 0x7f09009f;
    public static final int add_sp_text = 0x7f0900a0;
    public static final int add_sp_tip_tip1 = 0x7f0900a1;
    public static final int add_sp_tip_tip2 = 0x7f0900a2;
    public static final int add_sp_tip_title = 0x7f0900a3;
    public static final int add_tag = 0x7f0900a4;
    public static final int add_tag_btn = 0x7f0900a5;
    public static final int add_tag_image = 0x7f0900a6;
    public static final int add_topic = 0x7f0900a7;
    public static final int add_watermark_image = 0x7f0900a8;
    public static final int addbrand_icon = 0x7f0900a9;
    public static final int address = 0x7f0900aa;
    public static final int address_analytics = 0x7f0900ab;
    public static final int address_api2 = 0x7f0900ac;
    public static final int address_icon = 0x7f0900ad;
    public static final int address_image_cache = 0x7f0900ae;
    public static final int address_layout = 0x7f0900af;
    public static final int address_public = 0x7f0900b0;
    public static final int address_widget = 0x7f0900b1;
    public static final int address_wsapi = 0x7f0900b2;
    public static final int adjust_height = 0x7f0900b3;
    public static final int adjust_width = 0x7f0900b4;
    public static final int adv_banner_image = 0x7f0900b5;
    public static final int adv_banner_text = 0x7f0900b6;
    public static final int adv_buy = 0x7f0900b7;
    public static final int adv_content = 0x7f0900b8;
    public static final int adv_guide_description = 0x7f0900b9;
    public static final int adv_guide_title = 0x7f0900ba;
    public static final int adv_image = 0x7f0900bb;
    public static final int advertiser_disclosure = 0x7f0900bc;
    public static final int afooter_layout = 0x7f0900bd;
    public static final int afoottext = 0x7f0900be;
    public static final int album_cover = 0x7f0900bf;
    public static final int album_media_count = 0x7f0900c0;
    public static final int album_name = 0x7f0900c1;
    public static final int alertTitle = 0x7f0900c2;
    public static final int alignBounds = 0x7f0900c3;
    public static final int alignMargins = 0x7f0900c4;
    public static final int aligned = 0x7f0900c5;
    public static final int all = 0x7f0900c6;
    public static final int allStates = 0x7f0900c7;
    public static final int all_category_recycler_view = 0x7f0900c8;
    public static final int all_deal_layout = 0x7f0900c9;
    public static final int all_deal_text = 0x7f0900ca;
    public static final int all_deal_type_text = 0x7f0900cb;
    public static final int all_filter_btn = 0x7f0900cc;
    public static final int all_filter_layout = 0x7f0900cd;
    public static final int all_history_price_layout = 0x7f0900ce;
    public static final int all_hot_thread_num = 0x7f0900cf;
    public static final int all_relative_sku = 0x7f0900d0;
    public static final int all_type_deal_layout = 0x7f0900d1;
    public static final int allcity_back = 0x7f0900d2;
    public static final int always = 0x7f0900d3;
    public static final int anchor_view = 0x7f0900d4;
    public static final int androidx_window_activity_scope = 0x7f0900d5;
    public static final int ani_view = 0x7f0900d6;
    public static final int animateToEnd = 0x7f0900d7;
    public static final int animateToStart = 0x7f0900d8;
    public static final int animate_icon = 0x7f0900d9;
    public static final int anony_comm = 0x7f0900da;
    public static final int anony_login = 0x7f0900db;
    public static final int anony_title = 0x7f0900dc;
    public static final int antiClockwise = 0x7f0900dd;
    public static final int anticipate = 0x7f0900de;
    public static final int appBarLayout = 0x7f0900df;
    public static final int app_bar = 0x7f0900e0;
    public static final int app_debug_sysout_printf_layout = 0x7f0900e1;
    public static final int app_debug_toast_layout = 0x7f0900e2;
    public static final int app_env_mode_select_layout = 0x7f0900e3;
    public static final int app_logo = 0x7f0900e4;
    public static final int app_name = 0x7f0900e5;
    public static final int app_post_do = 0x7f0900e6;
    public static final int app_scheme_manager_layout = 0x7f0900e7;
    public static final int app_sysconfig_manager_layout = 0x7f0900e8;
    public static final int app_turn_off_debug_layout = 0x7f0900e9;
    public static final int app_watermark = 0x7f0900ea;
    public static final int appointment_time = 0x7f0900eb;
    public static final int arc = 0x7f0900ec;
    public static final int area = 0x7f0900ed;
    public static final int arrow = 0x7f0900ee;
    public static final int arrow_down = 0x7f0900ef;
    public static final int arrow_img = 0x7f0900f0;
    public static final int arrow_my_orders = 0x7f0900f1;
    public static final int arrow_my_release = 0x7f0900f2;
    public static final int arrow_up = 0x7f0900f3;
    public static final int article_category = 0x7f0900f4;
    public static final int article_cover = 0x7f0900f5;
    public static final int article_header_layout = 0x7f0900f6;
    public static final int article_header_main_layout = 0x7f0900f7;
    public static final int article_mark = 0x7f0900f8;
    public static final int article_quote = 0x7f0900f9;
    public static final int article_state = 0x7f0900fa;
    public static final int article_subContent = 0x7f0900fb;
    public static final int article_subContent_view = 0x7f0900fc;
    public static final int article_subtitle = 0x7f0900fd;
    public static final int article_title = 0x7f0900fe;
    public static final int article_title_num = 0x7f0900ff;
    public static final int asConfigured = 0x7f090100;
    public static final int async = 0x7f090101;
    public static final int at_divider = 0x7f090102;
    public static final int at_image = 0x7f090103;
    public static final int at_image2 = 0x7f090104;
    public static final int at_image_tip_main = 0x7f090105;
    public static final int at_layout = 0x7f090106;
    public static final int at_user = 0x7f090107;
    public static final int author_avatar = 0x7f090108;
    public static final int author_name = 0x7f090109;
    public static final int auto = 0x7f09010a;
    public static final int autoComplete = 0x7f09010b;
    public static final int autoCompleteToEnd = 0x7f09010c;
    public static final int autoCompleteToStart = 0x7f09010d;
    public static final int autocomplete_country_cat = 0x7f09010e;
    public static final int automatic = 0x7f09010f;
    public static final int avatar = 0x7f090110;
    public static final int avatar_on_title_bar = 0x7f090111;
    public static final int awHeader = 0x7f090112;
    public static final int award_layout = 0x7f090113;
    public static final int award_ranking_info_layout = 0x7f090114;
    public static final int back = 0x7f090115;
    public static final int back_btn = 0x7f090116;
    public static final int back_m = 0x7f090117;
    public static final int back_text = 0x7f090118;
    public static final int background_image = 0x7f090119;
    public static final int background_mask = 0x7f09011a;
    public static final int background_view = 0x7f09011b;
    public static final int backward = 0x7f09011c;
    public static final int banner = 0x7f09011d;
    public static final int bannerAdView = 0x7f09011e;
    public static final int banner_layout = 0x7f09011f;
    public static final int banner_pager = 0x7f090120;
    public static final int barrier = 0x7f090121;
    public static final int base_line = 0x7f090122;
    public static final int baseline = 0x7f090123;
    public static final int beginOnFirstDraw = 0x7f090124;
    public static final int beginning = 0x7f090125;
    public static final int bestChoice = 0x7f090126;
    public static final int bg_image = 0x7f090127;
    public static final int bg_image_mask = 0x7f090128;
    public static final int bg_share_buttons = 0x7f090129;
    public static final int bind_facebook = 0x7f09012a;
    public static final int bind_mobile = 0x7f09012b;
    public static final int bind_mobile_title = 0x7f09012c;
    public static final int bind_qq = 0x7f09012d;
    public static final int bind_sina = 0x7f09012e;
    public static final int bind_wechat = 0x7f09012f;
    public static final int biz_detail_root = 0x7f090130;
    public static final int black_list = 0x7f090131;
    public static final int black_list_num = 0x7f090132;
    public static final int black_list_title = 0x7f090133;
    public static final int block_reason = 0x7f090134;
    public static final int block_reason_layout = 0x7f090135;
    public static final int blocking = 0x7f090136;
    public static final int blurring_view = 0x7f090137;
    public static final int body_mnoscroll_listview_layout = 0x7f090138;
    public static final int bold = 0x7f090139;
    public static final int bold_btn = 0x7f09013a;
    public static final int book_image_pager = 0x7f09013b;
    public static final int both = 0x7f09013c;
    public static final int bottom = 0x7f09013d;
    public static final int bottom_bar = 0x7f09013e;
    public static final int bottom_buy_layout = 0x7f09013f;
    public static final int bottom_divider = 0x7f090140;
    public static final int bottom_empty_view = 0x7f090141;
    public static final int bottom_fun = 0x7f090142;
    public static final int bottom_layout = 0x7f090143;
    public static final int bottom_layout_stub = 0x7f090144;
    public static final int bottom_left_line = 0x7f090145;
    public static final int bottom_line = 0x7f090146;
    public static final int bottom_line_focus = 0x7f090147;
    public static final int bottom_right_line = 0x7f090148;
    public static final int bottom_to_top = 0x7f090149;
    public static final int bottom_toolbar = 0x7f09014a;
    public static final int bounce = 0x7f09014b;
    public static final int bounceBoth = 0x7f09014c;
    public static final int bounceEnd = 0x7f09014d;
    public static final int bounceStart = 0x7f09014e;
    public static final int box_count = 0x7f09014f;
    public static final int brand_tag_cloud = 0x7f090150;
    public static final int bright_desc = 0x7f090151;
    public static final int bright_desc_combo = 0x7f090152;
    public static final int browser_actions_header_text = 0x7f090153;
    public static final int browser_actions_menu_item_icon = 0x7f090154;
    public static final int browser_actions_menu_item_text = 0x7f090155;
    public static final int browser_actions_menu_items = 0x7f090156;
    public static final int browser_actions_menu_view = 0x7f090157;
    public static final int btnSubscribe = 0x7f090158;
    public static final int btnToBuy = 0x7f090159;
    public static final int btnToVote = 0x7f09015a;
    public static final int btn_Edit = 0x7f09015b;
    public static final int btn_Settlement = 0x7f09015c;
    public static final int btn_active_header = 0x7f09015d;
    public static final int btn_add = 0x7f09015e;
    public static final int btn_add_rule = 0x7f09015f;
    public static final int btn_app_debug_sysout = 0x7f090160;
    public static final int btn_app_toast = 0x7f090161;
    /**
     * btn_back, btn_back2 and btn_back_trans are three different ids, numbered 0x7f090162 to
     * 0x7f090164. Code that handles clicks by comparing a view's id must list every one it means
     * to cover, and the same applies to btn_follow/btn_follow2, btn_right/btn_right2 and
     * btn_rank_category/btn_rank_category2.
     */
    public static final int btn_back = 0x7f090162;
    public static final int btn_back2 = 0x7f090163;
    public static final int btn_back_trans = 0x7f090164;
    public static final int btn_bind = 0x7f090165;
    public static final int btn_bind_mobile = 0x7f090166;
    public static final int btn_bind_wechat = 0x7f090167;
    public static final int btn_bind_weibo = 0x7f090168;
    /**
     * btn_cacnle, btn_cancel (0x7f09016b), btn_cancel_select and btn_cancle (0x7f09016d) are four
     * distinct ids. Each matches only a view declared under exactly that name, so a lookup or
     * click handler written for one of them does not react to the others.
     */
    public static final int btn_cacnle = 0x7f090169;
    public static final int btn_camera = 0x7f09016a;
    public static final int btn_cancel = 0x7f09016b;
    public static final int btn_cancel_select = 0x7f09016c;
    public static final int btn_cancle = 0x7f09016d;
    public static final int btn_clear = 0x7f09016e;
    public static final int btn_clear_submit = 0x7f09016f;
    public static final int btn_close = 0x7f090170;
    public static final int btn_collection_cancel = 0x7f090171;
    public static final int btn_collection_move = 0x7f090172;
    public static final int btn_complaint = 0x7f090173;
    public static final int btn_confirm = 0x7f090174;
    public static final int btn_confirm_filter = 0x7f090175;
    public static final int btn_copy = 0x7f090176;
    public static final int btn_copy_link = 0x7f090177;
    public static final int btn_deal_related_sku = 0x7f090178;
    public static final int btn_delete = 0x7f090179;
    public static final int btn_done = 0x7f09017a;
    public static final int btn_download = 0x7f09017b;
    public static final int btn_edit = 0x7f09017c;
    public static final int btn_enter = 0x7f09017d;
    public static final int btn_expansion = 0x7f09017e;
    public static final int btn_filter = 0x7f09017f;
    public static final int btn_first = 0x7f090180;
    public static final int btn_follow = 0x7f090181;
    public static final int btn_follow2 = 0x7f090182;
    public static final int btn_get_verification_code = 0x7f090183;
    public static final int btn_goto_detail = 0x7f090184;
    public static final int btn_guide_channel = 0x7f090185;
    public static final int btn_history_clear = 0x7f090186;
    public static final int btn_invite = 0x7f090187;
    public static final int btn_keyword_clear = 0x7f090188;
    public static final int btn_kol = 0x7f090189;
    public static final int btn_layout = 0x7f09018a;
    public static final int btn_login = 0x7f09018b;
    public static final int btn_medals_detail = 0x7f09018c;
    public static final int btn_more = 0x7f09018d;
    public static final int btn_more_trans = 0x7f09018e;
    public static final int btn_more_white = 0x7f09018f;
    public static final int btn_my_favorite = 0x7f090190;
    public static final int btn_my_home_page = 0x7f090191;
    public static final int btn_my_recent_viewed = 0x7f090192;
    public static final int btn_next = 0x7f090193;
    public static final int btn_ok = 0x7f090194;
    public static final int btn_open_wechat = 0x7f090195;
    public static final int btn_personal_channel = 0x7f090196;
    public static final int btn_pick_photo = 0x7f090197;
    public static final int btn_post_write = 0x7f090198;
    public static final int btn_rank_category = 0x7f090199;
    public static final int btn_rank_category2 = 0x7f09019a;
    public static final int btn_ranking = 0x7f09019b;
    public static final int btn_receive_reward = 0x7f09019c;
    public static final int btn_recommend = 0x7f09019d;
    public static final int btn_recommend_dish = 0x7f09019e;
    public static final int btn_refresh = 0x7f09019f;
    public static final int btn_remove_account = 0x7f0901a0;
    public static final int btn_reset = 0x7f0901a1;
    public static final int btn_reset_filter = 0x7f0901a2;
    public static final int btn_right = 0x7f0901a3;
    public static final int btn_right2 = 0x7f0901a4;
    public static final int btn_route_map = 0x7f0901a5;
    public static final int btn_scan = 0x7f0901a6;
    public static final int btn_search = 0x7f0901a7;
    public static final int btn_search_cancel = 0x7f0901a8;
    public static final int btn_search_trans = 0x7f0901a9;
    public static final int btn_second = 0x7f0901aa;
    public static final int btn_set_frame = 0x7f0901ab;
    public static final int btn_set_min_program = 0x7f0901ac;
    public static final int btn_setting = 0x7f0901ad;
    public static final int btn_share = 0x7f0901ae;
    public static final int btn_share_corona_info = 0x7f0901af;
    public static final int btn_share_wechat = 0x7f0901b0;
    public static final int btn_share_wechat_moment = 0x7f0901b1;
    public static final int btn_sign_in = 0x7f0901b2;
    public static final int btn_skip = 0x7f0901b3;
    public static final int btn_step = 0x7f0901b4;
    public static final int btn_tab_more = 0x7f0901b5;
    public static final int btn_take_photo = 0x7f0901b6;
    public static final int btn_third = 0x7f0901b7;
    public static final int btn_update = 0x7f0901b8;
    public static final int btn_user_invite_reward = 0x7f0901b9;
    public static final int btn_view = 0x7f0901ba;
    public static final int btn_view_detail = 0x7f0901bb;
    public static final int btn_write_comment = 0x7f0901bc;
    public static final int bubble_subcategories_tips = 0x7f0901bd;
    public static final int bubble_subscribe_tips = 0x7f0901be;
}
