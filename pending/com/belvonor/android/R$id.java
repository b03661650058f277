/*
 * Declares the integer ids of the app's own resource package as constants, one public static final
 * int per id name, with no methods and no state. Callers pass a value to a view lookup such as
 * findViewById, compare a view's getId() against it, or use it as a key for View.setTag(int,
 * Object). Within a stretch, each value is one more than the field before it. The stretch ending
 * at layout_item_user (0x7f09072a) is followed directly by subcategories_recycler_view at
 * 0x7f090c82, so an id's distance from ALT is not its position among the fields.
 */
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
    /**
     * BOTTOM_END is 0x7f090002, entry 2, which is 2131296258 in decimal, the form the number takes
     * when an int is printed. BOTTOM_END sorts before BOTTOM_START because 'E' (0x45) is lower
     * than 'S' (0x53). TOP_END and TOP_START further down follow the same pattern at 0x7f090018
     * and 0x7f090019.
     */
    public static final int BOTTOM_END = 0x7f090002;
    public static final int BOTTOM_START = 0x7f090003;
    /**
     * The four BaseQuickAdapter_ ids take entries 4 to 7. They come after BOTTOM_START because the
     * second letters differ: 'O' (0x4F) in BOTTOM is lower than 'a' (0x61) in Base. All four can
     * appear as case labels of one switch, which compiles only when no two labels are equal; here
     * each differs from the next by one.
     */
    public static final int BaseQuickAdapter_databinding_support = 0x7f090004;
    public static final int BaseQuickAdapter_dragging_support = 0x7f090005;
    public static final int BaseQuickAdapter_swiping_support = 0x7f090006;
    public static final int BaseQuickAdapter_viewholder_support = 0x7f090007;
    /**
     * CTRL at 0x7f090008 and FUNCTION at 0x7f090009 are ordinary ids, and 'C' (0x43) before 'F'
     * (0x46) puts CTRL first. Comparing a view id against CTRL with == is exact: only the single
     * value 0x7f090008 matches.
     */
    public static final int CTRL = 0x7f090008;
    public static final int FUNCTION = 0x7f090009;
    /**
     * FixedBehind (0x7f09000a) and FixedFront (0x7f09000b) share the prefix "Fixed", and the next
     * letters decide, with 'B' (0x42) before 'F' (0x46). A name such as FixedMiddle would sort
     * after FixedFront and before META, take 0x7f09000c and push META and every later id up by
     * one.
     */
    public static final int FixedBehind = 0x7f09000a;
    public static final int FixedFront = 0x7f09000b;
    public static final int META = 0x7f09000c;
    public static final int MatchLayout = 0x7f09000d;
    /**
     * NO_DEBUG equals 0x7f09000e, 2131296270 in decimal. It is not View.NO_ID (-1) and not a flag
     * value; a view whose getId() returns NO_DEBUG is simply one declared with that id name.
     */
    public static final int NO_DEBUG = 0x7f09000e;
    public static final int OnlyHasText = 0x7f09000f;
    /**
     * Rl_hot and Rl_hot_main are separate ids even though one name is a prefix of the other. A
     * name that is a strict prefix sorts first, so Rl_hot is 0x7f090010 and Rl_hot_main is
     * 0x7f090011. The same rule orders add_tag before add_tag_btn and back before back_btn.
     */
    public static final int Rl_hot = 0x7f090010;
    public static final int Rl_hot_main = 0x7f090011;
    /**
     * SHIFT, SHOW_ALL, SHOW_PATH and SHOW_PROGRESS run from 0x7f090012 to 0x7f090015. SHIFT comes
     * first because its third letter 'I' (0x49) is below 'O' (0x4F). SHOW_PATH precedes
     * SHOW_PROGRESS because the seventh characters compare 'A' (0x41) against 'R' (0x52).
     */
    public static final int SHIFT = 0x7f090012;
    public static final int SHOW_ALL = 0x7f090013;
    public static final int SHOW_PATH = 0x7f090014;
    public static final int SHOW_PROGRESS = 0x7f090015;
    public static final int SYM = 0x7f090016;
    /**
     * Scale (0x7f090017) follows SYM (0x7f090016) although both start with 'S', because the second
     * characters compare 'Y' (0x59) against 'c' (0x63). Translate at 0x7f09001a is the last
     * capital-initial name, which makes 27 such ids at entries 0 to 26.
     */
    public static final int Scale = 0x7f090017;
    public static final int TOP_END = 0x7f090018;
    public static final int TOP_START = 0x7f090019;
    public static final int Translate = 0x7f09001a;
    /**
     * a_icon (0x7f09001b) comes before accelerate because, after the shared 'a', '_' (0x5F) is
     * below 'c' (0x63). Its entry, 0x1b or 27, is one past the capital-initial block.
     */
    public static final int a_icon = 0x7f09001b;
    public static final int accelerate = 0x7f09001c;
    /**
     * accessibility_action_clickable_span (0x7f09001d) precedes the accessibility_custom_action_
     * run, because after the shared "accessibility_" the letter 'a' sorts before 'c'. It is a
     * single id and is not the first of the numbered custom-action ids;
     * accessibility_custom_action_0 is the next value, 0x7f09001e.
     */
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
    /**
     * account_check_text (0x7f09003e) follows accessibility_custom_action_9 (0x7f09003d) because
     * "acce" and "acco" first differ at the fourth letter, 'e' (0x65) against 'o' (0x6F). The
     * custom-action ids therefore fill exactly 0x1e to 0x3d.
     */
    public static final int account_check_text = 0x7f09003e;
    public static final int account_text = 0x7f09003f;
    public static final int act_date = 0x7f090040;
    public static final int act_state = 0x7f090041;
    /**
     * action0 at 0x7f090042 sorts ahead of actionDown because '0' (0x30) is lower than every
     * letter. Digits also sort below '_', so any name made of action plus a digit would come
     * before action_bar as well.
     */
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
    /**
     * action_guide_center_to_welcome (0x7f090050) and action_welcome_to_guide_center (0x7f090059)
     * hold the same words in opposite order, and their values are 0x59 - 0x50 = 9 apart. Neither
     * can be derived from the other, so code that handles both directions must name both
     * constants.
     */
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
    /**
     * actions (0x7f09005a) comes after every action_ name because '_' (0x5F) sorts before 's'
     * (0x73). Its closeness to the action_ group follows from spelling alone; its value has no
     * link to action0's 0x7f090042.
     */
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
    /**
     * The fourteen ad_ ids run from ad_advertiser at 0x7f09006e to ad_title at 0x7f09007b (0x7b -
     * 0x6e + 1 = 14). They come before add because '_' (0x5F) is lower than 'd' (0x64), so the
     * whole ad_ group precedes add and every add_ name.
     */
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
    /**
     * add is 0x7f09007c, entry 124. A lookup with add finds none of the add_ views. Names that
     * share a prefix end up near each other but are otherwise unrelated in value.
     */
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
    /**
     * addbrand_icon (0x7f0900a9) follows add_watermark_image (0x7f0900a8) because, after "add",
     * '_' (0x5F) is below 'b' (0x62), so every add_ name sorts first. It is a different id from
     * add_brand (0x7f090080) despite the similar spelling.
     */
    public static final int addbrand_icon = 0x7f0900a9;
    /**
     * address and its eight address_ followers run from 0x7f0900aa to 0x7f0900b2, nine ids, with
     * address first as the prefix of the rest. title_address_api2 and title_address_wsapi
     * (0x7f090d92, 0x7f090d93) are separate ids, not derived from address_api2 (0x7f0900ac) or
     * address_wsapi (0x7f0900b2).
     */
    public static final int address = 0x7f0900aa;
    public static final int address_analytics = 0x7f0900ab;
    public static final int address_api2 = 0x7f0900ac;
    public static final int address_icon = 0x7f0900ad;
    public static final int address_image_cache = 0x7f0900ae;
    public static final int address_layout = 0x7f0900af;
    public static final int address_public = 0x7f0900b0;
    public static final int address_widget = 0x7f0900b1;
    public static final int address_wsapi = 0x7f0900b2;
    /**
     * adjust_height (0x7f0900b3) and adjust_width (0x7f0900b4) part at the letter after "adjust_",
     * where 'h' < 'w'. getId() returns a single int, so a given view matches at most one of them.
     */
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
    /**
     * alertTitle (0x7f0900c2) precedes alignBounds and alignMargins because "ale" sorts before
     * "ali" ('e' 0x65 < 'i' 0x69). Within the camel-case pair, 'B' (0x42) comes before 'M' (0x4D).
     * aligned (0x7f0900c5) follows both because the capitals sort below 'e'.
     */
    public static final int alertTitle = 0x7f0900c2;
    public static final int alignBounds = 0x7f0900c3;
    public static final int alignMargins = 0x7f0900c4;
    public static final int aligned = 0x7f0900c5;
    /**
     * all (0x7f0900c6), allStates (0x7f0900c7) and all_category_recycler_view (0x7f0900c8) show
     * three tiers of the order on one stem: the bare prefix first, then a capital ('S' is 0x53),
     * then the underscore (0x5F). allcity_back (0x7f0900d2) comes only after all the all_ names,
     * because 'c' (0x63) is above '_'.
     */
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
    /**
     * always at 0x7f0900d3 sits 210 entries after Always (0xd3 - 0x01 = 0xd2 = 210). The
     * lower-case spelling sorts far later because 'a' (0x61) is above every capital letter.
     */
    public static final int always = 0x7f0900d3;
    public static final int anchor_view = 0x7f0900d4;
    /**
     * androidx_window_activity_scope carries top byte 0x7f, the app package, like every id here; a
     * name's prefix does not place its value in another package's range. Its entry index is 0xd5,
     * which is 213.
     */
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
    /**
     * appBarLayout (0x7f0900df) and app_bar (0x7f0900e0) are neighbours because 'B' (0x42) is
     * below '_'. A view declared with one of these ids cannot be reached with the other, and
     * findViewById returns null when no view in the searched tree has the requested id.
     */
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
    /**
     * asConfigured (0x7f090100) follows the article_ names because "ar" sorts before "as" ('r'
     * 0x72 < 's' 0x73). Its low half, 0x0100, is entry 256.
     */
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
    /**
     * auto (0x7f09010a) precedes autoComplete, autoCompleteToEnd and autoCompleteToStart, which
     * come before autocomplete_country_cat (0x7f09010e). The capital 'C' (0x43) sorts below
     * lower-case 'c' (0x63), so the two spellings of the word land three entries apart (0x10e -
     * 0x10b = 3). automatic follows, since "autoc" precedes "autom".
     */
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
    /**
     * banner (0x7f09011d), bannerAdView (0x7f09011e), banner_layout and banner_pager (0x7f090120)
     * follow the bare-word, capital, underscore order. barrier comes next because "ban" precedes
     * "bar" ('n' < 'r').
     */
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
    /**
     * bind_facebook through bind_wechat occupy 0x7f09012a to 0x7f09012f, six ids ordered by the
     * letter after "bind_": f, m, m, q, s, w. bind_mobile precedes bind_mobile_title as its
     * prefix. The btn_bind ids (0x7f090165 to 0x7f090168) are a separate set with no numeric link
     * to these.
     */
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
    /**
     * bold (0x7f090139) and bold_btn (0x7f09013a) are consecutive only because nothing sorts
     * between them. A name such as bold_b would sit between the two and make bold_btn 0x7f09013b,
     * so bold + 1 does not safely stand for bold_btn.
     */
    public static final int bold = 0x7f090139;
    public static final int bold_btn = 0x7f09013a;
    public static final int book_image_pager = 0x7f09013b;
    public static final int both = 0x7f09013c;
    /**
     * bottom (0x7f09013d) and BOTTOM_END (0x7f090002) spell the same word in different case and
     * are 0x13d - 0x002 = 315 entries apart. View ids are compared as ints, so no case folding
     * ever links them.
     */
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
    /**
     * bounce, bounceBoth, bounceEnd and bounceStart run from 0x7f09014b to 0x7f09014e: the bare
     * word first, then the capitals B (0x42), E (0x45) and S (0x53). box_count follows at
     * 0x7f09014f because "bou" sorts before "box" ('u' 0x75 < 'x' 0x78).
     */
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
    /**
     * btnSubscribe, btnToBuy and btnToVote (0x7f090158 to 0x7f09015a) come before btn_Edit
     * because, after "btn", their capitals 'S' (0x53) and 'T' (0x54) are below '_' (0x5F). Between
     * the two names with "To", 'B' sorts before 'V'. btnSubscribe and the lower-case subscribe at
     * 0x7f090c93 are unrelated ids.
     */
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
    /**
     * btn_bind, btn_bind_mobile, btn_bind_wechat and btn_bind_weibo span 0x7f090165 to 0x7f090168.
     * btn_bind_wechat precedes btn_bind_weibo because 'c' (0x63) < 'i' (0x69) at the third letter
     * of the last word.
     */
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
    /**
     * btn_clear (0x7f09016e) and btn_clear_submit (0x7f09016f) are different ids. A handler that
     * switches on view ids needs a case for each value it means to treat; a case for one does not
     * catch taps on the other.
     */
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
    /**
     * btn_first (0x7f090180), btn_second (0x7f0901aa) and btn_third (0x7f0901b7) are far apart
     * because each sorts by its own letters: 0x1aa - 0x180 = 42 and 0x1b7 - 0x1aa = 13. Code that
     * steps from first to second to third has to name the three constants rather than add a fixed
     * stride.
     */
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
    /**
     * btn_next (0x7f090193) and btn_ok (0x7f090194) are consecutive, and btn_confirm at 0x7f090174
     * is a third, unrelated id. A handler that treats these buttons alike must list each one.
     */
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
    /**
     * btn_more_trans is btn_more + 1 (0x7f09018e after 0x7f09018d), but btn_search_trans is
     * btn_search + 2 (0x7f0901a9 after 0x7f0901a7), because btn_search_cancel sorts between them.
     * No fixed offset turns a plain id into its _trans partner.
     */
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
    /**
     * bubble_subcategories_tips (0x7f0901bd) sorts before bubble_subscribe_tips because "subc" and
     * "subs" part at 'c' (0x63) < 's' (0x73). subcategories_tips (0x7f090c83) and
     * icon_subcategories_tips (0x7f09051c) are two more separate ids built from the same words.
     */
    public static final int bubble_subcategories_tips = 0x7f0901bd;
    public static final int bubble_subscribe_tips = 0x7f0901be;

	/**
	 * Each value is exactly one more than the value above it, in name order. The run has no gaps:
	 * 0x7f0901bf here up to 0x7f090388 on the last entry is 0x388 - 0x1bf = 457 steps, so 458
	 * constants. A name added in the middle keeps that rule only if every later value moves up by
	 * one.
	 */
	public static final int business_avaliable_time=0x7f0901bf;
		/**
		 * The business_ names form one run, business_avaliable_time at 0x7f0901bf through
		 * business_wx at 0x7f0901d2, which is twenty ids (0x1d2 - 0x1bf + 1 = 20). Writing these
		 * fields without spaces around '=' or with a different indent changes nothing about their
		 * values or how Java compiles them.
		 */
		public static final int business_bottom_layout=0x7f0901c0;
		public static final int business_call_view=0x7f0901c1;
		public static final int business_city=0x7f0901c2;
		public static final int business_desc=0x7f0901c3;
		public static final int business_dishes=0x7f0901c4;
		public static final int business_email=0x7f0901c5;
		public static final int business_go=0x7f0901c6;
		public static final int business_go_view=0x7f0901c7;
		public static final int business_image=0x7f0901c8;
		public static final int business_info=0x7f0901c9;
		public static final int business_location=0x7f0901ca;
		public static final int business_logo=0x7f0901cb;
		public static final int business_name=0x7f0901cc;
		public static final int business_name_combo=0x7f0901cd;
		public static final int business_phone=0x7f0901ce;
		public static final int business_phone_number=0x7f0901cf;
		public static final int business_share_num=0x7f0901d0;
		public static final int business_time_more=0x7f0901d1;
		public static final int business_wx=0x7f0901d2;
		/**
		 * buttom_menu_layout (0x7f0901d3) lands just before button because "buttom" and "button"
		 * differ only in the last letter, 'm' (0x6D) against 'n' (0x6E). The two spellings are
		 * separate ids, so a lookup with button never reaches a view declared as
		 * buttom_menu_layout.
		 */
		public static final int buttom_menu_layout=0x7f0901d3;
		public static final int button=0x7f0901d4;
		/**
		 * button (0x7f0901d4), buttonPanel (0x7f0901d5) and button_apply (0x7f0901d6) show the
		 * prefix, capital, underscore order. button_item1 to button_item3 (0x7f0901d8 to
		 * 0x7f0901da) are consecutive, so button_item1 + 2 equals button_item3 only as long as no
		 * name sorts between them.
		 */
		public static final int buttonPanel=0x7f0901d5;
		public static final int button_apply=0x7f0901d6;
		public static final int button_back=0x7f0901d7;
		public static final int button_item1=0x7f0901d8;
		public static final int button_item2=0x7f0901d9;
		public static final int button_item3=0x7f0901da;
		public static final int button_preview=0x7f0901db;
		/**
		 * buy_bg through buy_title fill 0x7f0901dc to 0x7f0901e5, ten ids. buyurl_lin (0x7f0901e6)
		 * comes after them because '_' (0x5F) is below 'u' (0x75).
		 */
		public static final int buy_bg=0x7f0901dc;
		public static final int buy_icon=0x7f0901dd;
		public static final int buy_icon_layout=0x7f0901de;
		public static final int buy_img=0x7f0901df;
		public static final int buy_listview=0x7f0901e0;
		public static final int buy_num=0x7f0901e1;
		public static final int buy_price=0x7f0901e2;
		public static final int buy_rl=0x7f0901e3;
		public static final int buy_store=0x7f0901e4;
		public static final int buy_title=0x7f0901e5;
		public static final int buyurl_lin=0x7f0901e6;
		/**
		 * cache_measures (0x7f0901e7) and callMeasure (0x7f0901e8) differ at the third letter, 'c'
		 * < 'l'. In decimal, cache_measures is 2131296743 (2131296256 + 0x1e7, which is 487).
		 */
		public static final int cache_measures=0x7f0901e7;
		public static final int callMeasure=0x7f0901e8;
		/**
		 * cancel_action through cancel_text fill 0x7f0901e9 to 0x7f0901ee. cancel_btn and
		 * cancel_button are one apart (0x7f0901ea, 0x7f0901eb), decided at 't' < 'u'. Both are
		 * distinct from btn_cancel (0x7f09016b) and text_cancel (0x7f090d02).
		 */
		public static final int cancel_action=0x7f0901e9;
		public static final int cancel_btn=0x7f0901ea;
		public static final int cancel_button=0x7f0901eb;
		public static final int cancel_divider=0x7f0901ec;
		public static final int cancel_layout=0x7f0901ed;
		public static final int cancel_text=0x7f0901ee;
		public static final int canjia_shaitu=0x7f0901ef;
		public static final int canjia_shaitu_layout=0x7f0901f0;
		/**
		 * The card_ ids run from 0x7f0901f1 to 0x7f0901f8. card_gender_female precedes
		 * card_gender_male ('f' < 'm'), and card_view precedes card_view_bottom as its prefix.
		 * card_widget is last because 'w' is the highest leading letter after "card_".
		 */
		public static final int card_expiry=0x7f0901f1;
		public static final int card_gender_female=0x7f0901f2;
		public static final int card_gender_male=0x7f0901f3;
		public static final int card_number_label=0x7f0901f4;
		public static final int card_type=0x7f0901f5;
		public static final int card_view=0x7f0901f6;
		public static final int card_view_bottom=0x7f0901f7;
		public static final int card_widget=0x7f0901f8;
		public static final int carryVelocity=0x7f0901f9;
		/**
		 * cart_num_view (0x7f0901fa) follows carryVelocity (0x7f0901f9) because "carr" and "cart"
		 * differ at 'r' (0x72) < 't' (0x74). cate_subtab_layout follows at 0x7f0901fb, since "car"
		 * precedes "cat" for the same reason.
		 */
		public static final int cart_num_view=0x7f0901fa;
		public static final int cate_subtab_layout=0x7f0901fb;
		public static final int category=0x7f0901fc;
		public static final int category_divider=0x7f0901fd;
		public static final int category_filter_expander=0x7f0901fe;
		public static final int category_layout=0x7f0901ff;
		/**
		 * The count carries from 0x7f0901ff to 0x7f090200 like any other int increment. Nothing
		 * about the numbering changes at that boundary.
		 */
		public static final int category_layout_pin=0x7f090200;
		public static final int category_name=0x7f090201;
		public static final int category_tab_bar=0x7f090202;
		public static final int category_tab_indicator=0x7f090203;
		public static final int category_text=0x7f090204;
		/**
		 * Order is by character code, and capitals sort before the underscore and lower-case
		 * letters. That puts cb_GroupItem, cb_Item and cb_SelectAll in G, I, S order at 0x7f090205
		 * to 0x7f090207.
		 */
		public static final int cb_GroupItem=0x7f090205;
		public static final int cb_Item=0x7f090206;
		public static final int cb_SelectAll=0x7f090207;
		public static final int cdn_edge_server=0x7f090208;
		public static final int cdn_edge_server_layout=0x7f090209;
		/**
		 * center (0x7f09020a) through center_view (0x7f090211) cover eight ids. centerCrop
		 * precedes centerInside because 'C' (0x43) < 'I' (0x49), and both come before every
		 * center_ name because capitals sort below '_'.
		 */
		public static final int center=0x7f09020a;
		public static final int centerCrop=0x7f09020b;
		public static final int centerInside=0x7f09020c;
		public static final int center_flag=0x7f09020d;
		public static final int center_horizontal=0x7f09020e;
		public static final int center_text=0x7f09020f;
		public static final int center_vertical=0x7f090210;
		public static final int center_view=0x7f090211;
		/**
		 * chain, chain2 and chains follow the same rule. '2' sorts before 's', and a name that is
		 * a prefix of another comes first.
		 */
		public static final int chain=0x7f090212;
		public static final int chain2=0x7f090213;
		public static final int chains=0x7f090214;
		/**
		 * change_skin (0x7f090215) and change_skin_title (0x7f090216) are followed by
		 * change_style_btn (0x7f090217), because "change_sk" and "change_st" differ at 'k' (0x6B)
		 * < 't' (0x74). current_skin_name at 0x7f0902b6 is a separate id despite the shared word.
		 */
		public static final int change_skin=0x7f090215;
		public static final int change_skin_title=0x7f090216;
		public static final int change_style_btn=0x7f090217;
		public static final int channel_category_recycler_view=0x7f090218;
		public static final int channel_description=0x7f090219;
		public static final int channel_info=0x7f09021a;
		public static final int channel_name=0x7f09021b;
		public static final int check_box_add_disclosure=0x7f09021c;
		public static final int check_box_select_all=0x7f09021d;
		public static final int check_btn=0x7f09021e;
		public static final int check_business_filter=0x7f09021f;
		public static final int check_dont_alert=0x7f090220;
		public static final int check_terms=0x7f090221;
		public static final int check_view=0x7f090222;
		/**
		 * checkbox (0x7f090223) comes after check_view (0x7f090222) because, after "check", '_'
		 * (0x5F) is lower than 'b' (0x62), so all check_ names sort first.
		 * check_box_add_disclosure (0x7f09021c) is a different name from checkbox and has its own
		 * value.
		 */
		public static final int checkbox=0x7f090223;
		public static final int checkbox_only=0x7f090224;
		public static final int checked=0x7f090225;
		public static final int checked_icon=0x7f090226;
		public static final int child_category=0x7f090227;
		public static final int child_reply_layout=0x7f090228;
		/**
		 * chip (0x7f090229), chip1, chip2, chip3 and chip_group (0x7f09022d) run consecutively,
		 * because the digits (0x31 to 0x33) sort below '_'. chip1 equals chip + 1 only because
		 * nothing sorts between them; a name such as chip0 would take chip1's slot and shift the
		 * rest.
		 */
		public static final int chip=0x7f090229;
		public static final int chip1=0x7f09022a;
		public static final int chip2=0x7f09022b;
		public static final int chip3=0x7f09022c;
		public static final int chip_group=0x7f09022d;
		public static final int chk_bug_price=0x7f09022e;
		public static final int chk_show_test_data=0x7f09022f;
		public static final int chose_category=0x7f090230;
		public static final int chose_category_line=0x7f090231;
		public static final int chosed_img_count=0x7f090232;
		public static final int chosed_img_next=0x7f090233;
		/**
		 * chronometer (0x7f090234) sorts after chosed_img_next because "cho" precedes "chr" ('o'
		 * 0x6F < 'r' 0x72). circle and circle_center follow at 0x7f090235 and 0x7f090236, since
		 * 'h' < 'i' at the second letter puts all ch names first.
		 */
		public static final int chronometer=0x7f090234;
		public static final int circle=0x7f090235;
		public static final int circle_center=0x7f090236;
		/**
		 * cityName, cityName_Layout and then city_change_noLocation come out in this order because
		 * 'N' sorts before '_'. The order is not by word or by case-folded text.
		 */
		public static final int cityName=0x7f090237;
		public static final int cityName_Layout=0x7f090238;
		public static final int city_change_noLocation=0x7f090239;
		public static final int city_clear=0x7f09023a;
		public static final int city_share=0x7f09023b;
		/**
		 * clamp (0x7f09023c) through clip_vertical (0x7f090242) are seven ids. clear_btn and
		 * clear_text fall between clamp and clickRemove because 'a' < 'e' < 'i'. clickRemove
		 * precedes click_indicator because 'R' (0x52) < '_', and clip_ follows click because 'c'
		 * (0x63) < 'p' (0x70).
		 */
		public static final int clamp=0x7f09023c;
		public static final int clear_btn=0x7f09023d;
		public static final int clear_text=0x7f09023e;
		public static final int clickRemove=0x7f09023f;
		public static final int click_indicator=0x7f090240;
		public static final int clip_horizontal=0x7f090241;
		public static final int clip_vertical=0x7f090242;
		public static final int clockwise=0x7f090243;
		public static final int close_block_reason=0x7f090244;
		public static final int close_btn=0x7f090245;
		public static final int close_icon=0x7f090246;
		public static final int close_icon_login=0x7f090247;
		public static final int close_im_btn=0x7f090248;
		public static final int close_post_block_reason=0x7f090249;
		public static final int close_tips=0x7f09024a;
		public static final int closest=0x7f09024b;
		public static final int cloud_tips=0x7f09024c;
		/**
		 * code (0x7f09024d) has entry index 0x24d, which is 589. confirmation_code (0x7f090274)
		 * and country_calling_code (0x7f09029a) are separate ids, so a lookup by code never
		 * returns a view declared with either of them.
		 */
		public static final int code=0x7f09024d;
		public static final int collapseActionView=0x7f09024e;
		public static final int collapsing_toolbar=0x7f09024f;
		/**
		 * column (0x7f090250) is followed by column_1 to column_3 (0x7f090251 to 0x7f090253), then
		 * column_name and column_reverse. column_n equals column + n for n from 1 to 3 only
		 * because of the sort order; code that needs the n-th of them is steadier with an explicit
		 * array of the three constants.
		 */
		public static final int column=0x7f090250;
		public static final int column_1=0x7f090251;
		public static final int column_2=0x7f090252;
		public static final int column_3=0x7f090253;
		public static final int column_name=0x7f090254;
		public static final int column_reverse=0x7f090255;
		/**
		 * Names starting with com_facebook_ are numbered in the same run and interleave by name
		 * with every other id here. The prefix does not give them a range of their own.
		 */
		public static final int com_facebook_body_frame=0x7f090256;
		public static final int com_facebook_button_xout=0x7f090257;
		public static final int com_facebook_device_auth_instructions=0x7f090258;
		public static final int com_facebook_fragment_container=0x7f090259;
		public static final int com_facebook_login_fragment_progress_bar=0x7f09025a;
		public static final int com_facebook_smart_instructions_0=0x7f09025b;
		public static final int com_facebook_smart_instructions_or=0x7f09025c;
		public static final int com_facebook_tooltip_bubble_view_bottom_pointer=0x7f09025d;
		public static final int com_facebook_tooltip_bubble_view_text_body=0x7f09025e;
		public static final int com_facebook_tooltip_bubble_view_top_pointer=0x7f09025f;
		/**
		 * comm_layout (0x7f090260) comes after the com_facebook_ run because "com_" and "comm"
		 * differ at the fourth character, '_' (0x5F) < 'm' (0x6D). The comment_ ids (0x7f090262 to
		 * 0x7f09026b) and then common_new_indicator follow, since "comme" precedes "commo".
		 */
		public static final int comm_layout=0x7f090260;
		public static final int comm_main_view=0x7f090261;
		public static final int comment_bar=0x7f090262;
		public static final int comment_bar_two=0x7f090263;
		public static final int comment_bought=0x7f090264;
		public static final int comment_content=0x7f090265;
		public static final int comment_forward=0x7f090266;
		public static final int comment_input_view=0x7f090267;
		public static final int comment_list=0x7f090268;
		public static final int comment_num=0x7f090269;
		public static final int comment_num_layout=0x7f09026a;
		public static final int comment_order=0x7f09026b;
		public static final int common_new_indicator=0x7f09026c;
		public static final int complaint_gap=0x7f09026d;
		public static final int complaint_info=0x7f09026e;
		public static final int complete=0x7f09026f;
		public static final int complete_view=0x7f090270;
		public static final int compress=0x7f090271;
		/**
		 * con_hotdeal (0x7f090272) precedes confirm_button because '_' (0x5F) < 'f' (0x66).
		 * conform_btn, conform_delete and conform_pay (0x7f090275 to 0x7f090277) come after
		 * confirmation_code because "confi" sorts before "confo"; the two spellings give separate
		 * sets of ids.
		 */
		public static final int con_hotdeal=0x7f090272;
		public static final int confirm_button=0x7f090273;
		public static final int confirmation_code=0x7f090274;
		public static final int conform_btn=0x7f090275;
		public static final int conform_delete=0x7f090276;
		public static final int conform_pay=0x7f090277;
		/**
		 * constraint (0x7f090278), container (0x7f090279) and content (0x7f09027a) are ordered by
		 * 's' < 't' at the fourth letter, then by 'a' < 'e' after "cont". A view with id container
		 * is not matched by a lookup for content or for content_container (0x7f09027c).
		 */
		public static final int constraint=0x7f090278;
		public static final int container=0x7f090279;
		public static final int content=0x7f09027a;
		public static final int contentPanel=0x7f09027b;
		public static final int content_container=0x7f09027c;
		public static final int content_frame=0x7f09027d;
		public static final int content_frame_title=0x7f09027e;
		public static final int content_image=0x7f09027f;
		public static final int content_info=0x7f090280;
		public static final int content_layout=0x7f090281;
		public static final int content_title=0x7f090282;
		public static final int content_title_layout=0x7f090283;
		public static final int content_title_layout_trans=0x7f090284;
		public static final int content_type=0x7f090285;
		public static final int content_view=0x7f090286;
		public static final int content_view_layout=0x7f090287;
		/**
		 * contiguous (0x7f090288) sorts after content_view_layout because "conte" precedes
		 * "conti". continue_btn and continue_lin follow, then continuousVelocity (0x7f09028b),
		 * since "continue" and "continuo" differ at 'e' (0x65) < 'o' (0x6F).
		 */
		public static final int contiguous=0x7f090288;
		public static final int continue_btn=0x7f090289;
		public static final int continue_lin=0x7f09028a;
		public static final int continuousVelocity=0x7f09028b;
		public static final int controls_shadow=0x7f09028c;
		public static final int controls_wrapper=0x7f09028d;
		public static final int cooperation_back=0x7f09028e;
		public static final int cooperation_title_layout=0x7f09028f;
		public static final int cooperation_title_text=0x7f090290;
		public static final int cooperation_webview=0x7f090291;
		public static final int coordinator=0x7f090292;
		public static final int coordinator_layout=0x7f090293;
		public static final int copy_layout=0x7f090294;
		public static final int copy_text=0x7f090295;
		public static final int copy_url_btn=0x7f090296;
		/**
		 * cos (0x7f090297) and counterclockwise (0x7f090298) follow copy_url_btn because the third
		 * letters rise 'p' < 's' < 'u'. counterclockwise and clockwise (0x7f090243) are 0x298 -
		 * 0x243 = 85 entries apart, and neither is derived from the other.
		 */
		public static final int cos=0x7f090297;
		public static final int counterclockwise=0x7f090298;
		public static final int country_autocomplete_aaw=0x7f090299;
		public static final int country_calling_code=0x7f09029a;
		public static final int coupon_bg=0x7f09029b;
		public static final int coupon_close=0x7f09029c;
		public static final int coupon_dialog=0x7f09029d;
		public static final int coupon_hint=0x7f09029e;
		public static final int coupon_img=0x7f09029f;
		public static final int coupon_name=0x7f0902a0;
		public static final int coupon_tip=0x7f0902a1;
		public static final int cover=0x7f0902a2;
		/**
		 * cover_2_0 to cover_3_2 are five ids, 0x7f0902a3 to 0x7f0902a7. The digits in the names
		 * index nothing: cover_3_0 is cover_2_0 + 2, not any product or sum of the digits. cover
		 * (0x7f0902a2) sorts before them as their prefix.
		 */
		public static final int cover_2_0=0x7f0902a3;
		public static final int cover_2_1=0x7f0902a4;
		public static final int cover_3_0=0x7f0902a5;
		public static final int cover_3_1=0x7f0902a6;
		public static final int cover_3_2=0x7f0902a7;
		public static final int cover_image=0x7f0902a8;
		public static final int cover_img=0x7f0902a9;
		public static final int create_favorites_bg=0x7f0902aa;
		public static final int create_icon=0x7f0902ab;
		public static final int creator_info=0x7f0902ac;
		public static final int crop=0x7f0902ad;
		public static final int crop_bottom_bar=0x7f0902ae;
		public static final int crop_image=0x7f0902af;
		/**
		 * ctvlCategoryLayout, ctvlCityLayout, ctvlSortLayout and ctvlStoreLayout run from
		 * 0x7f0902b0 to 0x7f0902b3. Category precedes City because 'a' (0x61) < 'i' (0x69) after
		 * the shared 'C', and Sort precedes Store because 'o' < 't'.
		 */
		public static final int ctvlCategoryLayout=0x7f0902b0;
		public static final int ctvlCityLayout=0x7f0902b1;
		public static final int ctvlSortLayout=0x7f0902b2;
		public static final int ctvlStoreLayout=0x7f0902b3;
		public static final int currency=0x7f0902b4;
		public static final int currentState=0x7f0902b5;
		public static final int current_skin_name=0x7f0902b6;
		public static final int custom=0x7f0902b7;
		public static final int customPanel=0x7f0902b8;
		public static final int custom_loading_bar=0x7f0902b9;
		public static final int cut=0x7f0902ba;
		public static final int cvc_layout=0x7f0902bb;
		public static final int cvc_title=0x7f0902bc;
		/**
		 * cySpAward (0x7f0902bd) comes before cy_category (0x7f0902be) because 'S' (0x53) < '_'
		 * (0x5F). hor_cy_category at 0x7f0904d8 is a separate id from cy_category.
		 */
		public static final int cySpAward=0x7f0902bd;
		public static final int cy_category=0x7f0902be;
		public static final int cy_credit_card=0x7f0902bf;
		public static final int cy_image=0x7f0902c0;
		/**
		 * dark (0x7f0902c1) is entry 0x2c1, 705. In decimal the value is 2131296961, the number an
		 * int-typed log of this id prints.
		 */
		public static final int dark=0x7f0902c1;
		public static final int dataBinding=0x7f0902c2;
		public static final int date_picker_actions=0x7f0902c3;
		public static final int day=0x7f0902c4;
		/**
		 * The deal_ ids run from deal_bottom_layout (0x7f0902c5) to deal_update_time (0x7f0902d3),
		 * fifteen values (0x2d3 - 0x2c5 + 1 = 15). deal_dec precedes deal_description because 'c'
		 * < 's' at the third letter after "deal_".
		 */
		public static final int deal_bottom_layout=0x7f0902c5;
		public static final int deal_collection_description=0x7f0902c6;
		public static final int deal_comment_root=0x7f0902c7;
		public static final int deal_cover=0x7f0902c8;
		public static final int deal_dec=0x7f0902c9;
		public static final int deal_description=0x7f0902ca;
		public static final int deal_detail_root=0x7f0902cb;
		public static final int deal_highlight=0x7f0902cc;
		public static final int deal_info=0x7f0902cd;
		public static final int deal_line_divide=0x7f0902ce;
		public static final int deal_logo=0x7f0902cf;
		public static final int deal_price=0x7f0902d0;
		public static final int deal_search=0x7f0902d1;
		public static final int deal_title=0x7f0902d2;
		public static final int deal_update_time=0x7f0902d3;
		/**
		 * The belvonorDialog names come before belvonor_command_text because 'D' sorts before '_'.
		 * As a result, the mixed-case group and the underscore group each stay contiguous.
		 */
		public static final int belvonorDialogButtonLL=0x7f0902d4;
		public static final int belvonorDialogContentFL=0x7f0902d5;
		public static final int belvonorDialogCustomContentFL=0x7f0902d6;
		public static final int belvonorDialogMessageTV=0x7f0902d7;
		public static final int belvonorDialogNegativeBT=0x7f0902d8;
		public static final int belvonorDialogPositiveBT=0x7f0902d9;
		public static final int belvonorDialogScrollView=0x7f0902da;
		public static final int belvonorDialogTitleLL=0x7f0902db;
		public static final int belvonorDialogTitleTV=0x7f0902dc;
		public static final int belvonor_command_text=0x7f0902dd;
		public static final int belvonor_logo=0x7f0902de;
		public static final int belvonor_push_content_lay=0x7f0902df;
		public static final int belvonor_rule_key=0x7f0902e0;
		public static final int belvonor_rule_store=0x7f0902e1;
		public static final int belvonor_rule_type=0x7f0902e2;
		public static final int deals_num=0x7f0902e3;
		public static final int death_sum=0x7f0902e4;
		public static final int debug_mode_share_wechat_id=0x7f0902e5;
		public static final int debug_mode_uuid=0x7f0902e6;
		public static final int decelerate=0x7f0902e7;
		public static final int decelerateAndComplete=0x7f0902e8;
		public static final int decor_content_parent=0x7f0902e9;
		public static final int default_activity_button=0x7f0902ea;
		public static final int default_fragment=0x7f0902eb;
		/**
		 * delete_btn through delete_txt fill 0x7f0902ec to 0x7f0902f0. deltaRelative (0x7f0902f1)
		 * comes after them because "dele" and "delt" differ at 'e' (0x65) < 't' (0x74).
		 */
		public static final int delete_btn=0x7f0902ec;
		public static final int delete_card=0x7f0902ed;
		public static final int delete_hint=0x7f0902ee;
		public static final int delete_indicator=0x7f0902ef;
		public static final int delete_txt=0x7f0902f0;
		public static final int deltaRelative=0x7f0902f1;
		public static final int dependency_ordering=0x7f0902f2;
		public static final int des_sub_text=0x7f0902f3;
		public static final int des_text=0x7f0902f4;
		public static final int desc_edit=0x7f0902f5;
		public static final int desc_layout=0x7f0902f6;
		public static final int desc_tint=0x7f0902f7;
		public static final int description=0x7f0902f8;
		/**
		 * design_bottom_sheet to design_navigation_view span 0x7f0902f9 to 0x7f0902fd.
		 * design_menu_item_action_area_stub sorts directly after design_menu_item_action_area as
		 * its extension, so the two are adjacent but still two different ids.
		 */
		public static final int design_bottom_sheet=0x7f0902f9;
		public static final int design_menu_item_action_area=0x7f0902fa;
		public static final int design_menu_item_action_area_stub=0x7f0902fb;
		public static final int design_menu_item_text=0x7f0902fc;
		public static final int design_navigation_view=0x7f0902fd;
		public static final int detail=0x7f0902fe;
		public static final int detail_body=0x7f0902ff;
		public static final int detail_img=0x7f090300;
		public static final int detail_layout=0x7f090301;
		public static final int detail_org_comment_layout=0x7f090302;
		public static final int detail_title=0x7f090303;
		public static final int diagnosis_sum=0x7f090304;
		/**
		 * dialog_button, dialog_close, dialog_reward_btn and dialog_title run from 0x7f090305 to
		 * 0x7f090308. They are unrelated to the belvonorDialog ids at 0x7f0902d4 to 0x7f0902dc;
		 * shared meaning in a name does not gather ids into one range.
		 */
		public static final int dialog_button=0x7f090305;
		public static final int dialog_close=0x7f090306;
		public static final int dialog_reward_btn=0x7f090307;
		public static final int dialog_title=0x7f090308;
		public static final int dimensions=0x7f090309;
		public static final int direct=0x7f09030a;
		public static final int disableHome=0x7f09030b;
		public static final int disableIntraAutoTransition=0x7f09030c;
		public static final int disablePostScroll=0x7f09030d;
		public static final int disableScroll=0x7f09030e;
		/**
		 * The disclosure_ ids run from disclosure_appeal_text (0x7f09030f) to
		 * disclosure_viewed_count (0x7f090334), 38 values (0x334 - 0x30f + 1 = 38). Pairs such as
		 * disclosure_img_tip and disclosure_img_tips, or disclosure_rules and disclosure_rules1,
		 * are distinct ids one apart.
		 */
		public static final int disclosure_appeal_text=0x7f09030f;
		public static final int disclosure_blank=0x7f090310;
		public static final int disclosure_block_reason=0x7f090311;
		public static final int disclosure_card=0x7f090312;
		public static final int disclosure_categories=0x7f090313;
		public static final int disclosure_categories_view=0x7f090314;
		public static final int disclosure_category_arrow=0x7f090315;
		public static final int disclosure_count=0x7f090316;
		public static final int disclosure_description=0x7f090317;
		public static final int disclosure_detail=0x7f090318;
		public static final int disclosure_detail_layout=0x7f090319;
		public static final int disclosure_expired_title=0x7f09031a;
		public static final int disclosure_gold=0x7f09031b;
		public static final int disclosure_image=0x7f09031c;
		public static final int disclosure_img=0x7f09031d;
		public static final int disclosure_img_tip=0x7f09031e;
		public static final int disclosure_img_tips=0x7f09031f;
		public static final int disclosure_info=0x7f090320;
		public static final int disclosure_info_layout=0x7f090321;
		public static final int disclosure_link=0x7f090322;
		public static final int disclosure_link_layout=0x7f090323;
		public static final int disclosure_link_text=0x7f090324;
		public static final int disclosure_link_text1=0x7f090325;
		public static final int disclosure_link_text2=0x7f090326;
		public static final int disclosure_link_tip=0x7f090327;
		public static final int disclosure_pop=0x7f090328;
		public static final int disclosure_rules=0x7f090329;
		public static final int disclosure_rules1=0x7f09032a;
		public static final int disclosure_rules_text=0x7f09032b;
		public static final int disclosure_state=0x7f09032c;
		public static final int disclosure_store=0x7f09032d;
		public static final int disclosure_tabs_icon=0x7f09032e;
		public static final int disclosure_time=0x7f09032f;
		public static final int disclosure_time_2=0x7f090330;
		public static final int disclosure_title=0x7f090331;
		public static final int disclosure_title_layout=0x7f090332;
		public static final int disclosure_titleex=0x7f090333;
		public static final int disclosure_viewed_count=0x7f090334;
		/**
		 * disclount_category_tip and disclount_tip (0x7f090335, 0x7f090336) sort before
		 * discount_desc because "discl" precedes "disco" ('l' 0x6C < 'o' 0x6F). The spelling alone
		 * sets the position, so disclount_tip and discount_desc are unrelated ids.
		 */
		public static final int disclount_category_tip=0x7f090335;
		public static final int disclount_tip=0x7f090336;
		public static final int discount_desc=0x7f090337;
		public static final int discount_desc_1=0x7f090338;
		public static final int discount_layout=0x7f090339;
		public static final int discount_null=0x7f09033a;
		public static final int discount_null_img=0x7f09033b;
		public static final int discount_null_text=0x7f09033c;
		public static final int discount_price=0x7f09033d;
		public static final int dish_name=0x7f09033e;
		public static final int disjoint=0x7f09033f;
		public static final int display_always=0x7f090340;
		public static final int divider=0x7f090341;
		/**
		 * divider1 to divider7 are seven separate ids with consecutive values, 0x7f090342 to
		 * 0x7f090348. A lookup by one matches only a view tagged with that exact value.
		 */
		public static final int divider1=0x7f090342;
		public static final int divider2=0x7f090343;
		public static final int divider3=0x7f090344;
		public static final int divider4=0x7f090345;
		public static final int divider5=0x7f090346;
		public static final int divider6=0x7f090347;
		public static final int divider7=0x7f090348;
		/**
		 * divider_line (0x7f090349) and divider_reward (0x7f09034a) come after divider7 because
		 * digits sort below '_'. From divider (0x7f090341) to divider_reward there are ten ids.
		 */
		public static final int divider_line=0x7f090349;
		public static final int divider_reward=0x7f09034a;
		public static final int done=0x7f09034b;
		public static final int dot_line_btn=0x7f09034c;
		/**
		 * draft_from to draft_type run from 0x7f09034d to 0x7f090354, eight ids. The drag names
		 * follow because "draf" and "drag" differ at 'f' (0x66) < 'g' (0x67).
		 */
		public static final int draft_from=0x7f09034d;
		public static final int draft_img=0x7f09034e;
		public static final int draft_main_view=0x7f09034f;
		public static final int draft_more=0x7f090350;
		public static final int draft_text=0x7f090351;
		public static final int draft_time=0x7f090352;
		public static final int draft_title=0x7f090353;
		public static final int draft_type=0x7f090354;
		/**
		 * dragAnticlockwise to dragUp (0x7f090355 to 0x7f09035c) are eight ids ordered by their
		 * capitals A, C, D, E, L, R, S, U. All precede drag_handle (0x7f09035d) because every
		 * capital is below '_'. dragLeft and dragRight are two plain ints with no opposite
		 * relation between them.
		 */
		public static final int dragAnticlockwise=0x7f090355;
		public static final int dragClockwise=0x7f090356;
		public static final int dragDown=0x7f090357;
		public static final int dragEnd=0x7f090358;
		public static final int dragLeft=0x7f090359;
		public static final int dragRight=0x7f09035a;
		public static final int dragStart=0x7f09035b;
		public static final int dragUp=0x7f09035c;
		public static final int drag_handle=0x7f09035d;
		public static final int drag_indicator=0x7f09035e;
		public static final int drag_list=0x7f09035f;
		public static final int drag_swap_tips=0x7f090360;
		/**
		 * dragandaoomimg (0x7f090361) sorts after drag_swap_tips because '_' (0x5F) < 'a' (0x61).
		 * drawerLayout follows at 0x7f090362, since "drag" precedes "draw".
		 */
		public static final int dragandaoomimg=0x7f090361;
		/**
		 * drawerLayout (0x7f090362) and drawer_layout (0x7f090363) are distinct ids, despite their
		 * similar names. A view tagged with one is not found by a lookup with the other.
		 */
		public static final int drawerLayout=0x7f090362;
		public static final int drawer_layout=0x7f090363;
		public static final int drop_content=0x7f090364;
		public static final int dropdown_editable=0x7f090365;
		public static final int dropdown_menu=0x7f090366;
		public static final int dropdown_noneditable=0x7f090367;
		/**
		 * easeIn, easeInOut and easeOut run from 0x7f090368 to 0x7f09036a: easeIn is a prefix of
		 * easeInOut and comes first, and 'I' (0x49) < 'O' (0x4F) puts both before easeOut. east
		 * (0x7f09036b) is next because 'e' (0x65) < 't' (0x74) at the fourth letter.
		 */
		public static final int easeIn=0x7f090368;
		public static final int easeInOut=0x7f090369;
		public static final int easeOut=0x7f09036a;
		public static final int east=0x7f09036b;
		public static final int ed_input_svalue=0x7f09036c;
		public static final int edit=0x7f09036d;
		/**
		 * edit_add_Content sorts ahead of edit_add_good because the capital 'C' has a lower code
		 * than 'g'. Each name is followed directly by its _tip partner, whose value is one higher.
		 */
		public static final int edit_add_Content=0x7f09036e;
		public static final int edit_add_Content_tip=0x7f09036f;
		public static final int edit_add_good=0x7f090370;
		public static final int edit_add_good_tip=0x7f090371;
		public static final int edit_add_img=0x7f090372;
		public static final int edit_add_img_tip=0x7f090373;
		public static final int edit_add_post=0x7f090374;
		public static final int edit_add_post_tip=0x7f090375;
		public static final int edit_add_subtitle=0x7f090376;
		public static final int edit_add_subtitle_tip=0x7f090377;
		/**
		 * edit_annotation_text (0x7f090378) sits between the edit_add_ pairs and the edit_article_
		 * names, because "edit_ad", "edit_an" and "edit_ar" differ at 'd' < 'n' < 'r'.
		 * edit_image_annotation at 0x7f0903a2 is a separate id built from the same words.
		 */
		public static final int edit_annotation_text=0x7f090378;
		/**
		 * The edit_article_ group starts here at 0x7f090379 and ends at edit_article_title_view
		 * (0x7f090389), seventeen ids. edit_article_close precedes edit_article_closeimg
		 * (0x7f09037a) as its prefix.
		 */
		public static final int edit_article_close=0x7f090379;
		public static final int edit_article_closeimg=0x7f09037a;
		public static final int edit_article_listview=0x7f09037b;
		public static final int edit_article_menu=0x7f09037c;
		public static final int edit_article_more=0x7f09037d;
		public static final int edit_article_newf_layout=0x7f09037e;
		public static final int edit_article_next=0x7f09037f;
		public static final int edit_article_text_back=0x7f090380;
		public static final int edit_article_text_done=0x7f090381;
		public static final int edit_article_text_title=0x7f090382;
		public static final int edit_article_tip_layout=0x7f090383;
		public static final int edit_article_tip_text=0x7f090384;
		public static final int edit_article_title=0x7f090385;
		/**
		 * edit_article_title2 (0x7f090386) sorts before edit_article_title_layout (0x7f090387)
		 * because '2' (0x32) < '_' (0x5F). The names ending in title, title2, title_layout,
		 * title_line and title_view are five separate ids.
		 */
		public static final int edit_article_title2=0x7f090386;
		public static final int edit_article_title_layout=0x7f090387;
		public static final int edit_article_title_line=0x7f090388;

  /**
   * First entry of this block: 0x7f090389 splits into package 0x7f, type 0x09 and entry 0x0389
   * (905). Each following field is exactly one higher, so the entry index also gives a field's
   * position in the sorted list.
   */
  public static final int edit_article_title_view=0x7f090389;
  /**
   * edit_btn (0x7f09038a) follows edit_article_title_view because "edit_a" precedes "edit_b". It
   * is a different id from btn_edit (0x7f09017c) and btn_Edit (0x7f09015b): word order in a name
   * changes where it sorts, and so its value.
   */
  public static final int edit_btn=0x7f09038a;
  public static final int edit_card=0x7f09038b;
  public static final int edit_category=0x7f09038c;
  public static final int edit_close=0x7f09038d;
  public static final int edit_comment_layout=0x7f09038e;
  public static final int edit_content=0x7f09038f;
  public static final int edit_content_img=0x7f090390;
  /**
   * edit_disclosure_activity to edit_disclosure_view run from 0x7f090391 to 0x7f090399.
   * edit_disclosure_entrance1 (0x7f090395) precedes edit_disclosure_entrance_button (0x7f090396)
   * because '1' (0x31) < '_' (0x5F). first_edit_disclosure at 0x7f090425 is unrelated.
   */
  public static final int edit_disclosure_activity=0x7f090391;
  public static final int edit_disclosure_content=0x7f090392;
  public static final int edit_disclosure_deal=0x7f090393;
  public static final int edit_disclosure_entrance=0x7f090394;
  public static final int edit_disclosure_entrance1=0x7f090395;
  public static final int edit_disclosure_entrance_button=0x7f090396;
  public static final int edit_disclosure_entrance_indicate=0x7f090397;
  public static final int edit_disclosure_entrance_text=0x7f090398;
  public static final int edit_disclosure_view=0x7f090399;
  /**
   * The goods group, edit_goods_buy to edit_goods_store, spans 0x7f09039a to 0x7f0903a0, seven
   * ids. edit_goods_image precedes edit_goods_layout because 'i' < 'l'.
   */
  public static final int edit_goods_buy=0x7f09039a;
  public static final int edit_goods_image=0x7f09039b;
  public static final int edit_goods_layout=0x7f09039c;
  public static final int edit_goods_name=0x7f09039d;
  public static final int edit_goods_prive=0x7f09039e;
  public static final int edit_goods_prive_layout=0x7f09039f;
  public static final int edit_goods_store=0x7f0903a0;
  public static final int edit_header_img=0x7f0903a1;
  public static final int edit_image_annotation=0x7f0903a2;
  public static final int edit_img_layout=0x7f0903a3;
  public static final int edit_info=0x7f0903a4;
  /**
   * edit_login_mobile and edit_login_sms_verify_code (0x7f0903a5, 0x7f0903a6) are followed by
   * edit_mobile_number (0x7f0903a7). The login pair sorts first because 'l' (0x6C) < 'm' (0x6D)
   * after "edit_".
   */
  public static final int edit_login_mobile=0x7f0903a5;
  public static final int edit_login_sms_verify_code=0x7f0903a6;
  public static final int edit_mobile_number=0x7f0903a7;
  public static final int edit_name=0x7f0903a8;
  public static final int edit_post_tip_close=0x7f0903a9;
  public static final int edit_price_divider=0x7f0903aa;
  public static final int edit_price_layout=0x7f0903ab;
  public static final int edit_profile=0x7f0903ac;
  public static final int edit_query=0x7f0903ad;
  public static final int edit_quote_layout=0x7f0903ae;
  public static final int edit_search_key_word=0x7f0903af;
  public static final int edit_subtitle_layout=0x7f0903b0;
  public static final int edit_succ_icon=0x7f0903b1;
  public static final int edit_text=0x7f0903b2;
  public static final int edit_title=0x7f0903b3;
  public static final int edit_title_layout=0x7f0903b4;
  public static final int edit_userName=0x7f0903b5;
  public static final int edit_user_address=0x7f0903b6;
  public static final int edit_user_city=0x7f0903b7;
  public static final int edit_user_continent=0x7f0903b8;
  public static final int edit_user_phone=0x7f0903b9;
  public static final int edit_user_street=0x7f0903ba;
  public static final int edit_verification_code=0x7f0903bb;
  public static final int edit_view=0x7f0903bc;
  /**
   * edit_view, edit_view1 and edit_view2 are three unrelated views. The digit is part of the name
   * only, and the values (0x7f0903bc, 0x7f0903bd, 0x7f0903be) follow from sort order alone.
   */
  public static final int edit_view1=0x7f0903bd;
  public static final int edit_view2=0x7f0903be;
  /**
   * editor_recommend (0x7f0903bf) comes after every edit_ name because, after "edit", '_' (0x5F)
   * is below 'o' (0x6F). editor_recommend_title and editor_toolbar follow, with recommend before
   * toolbar because 'r' < 't'.
   */
  public static final int editor_recommend=0x7f0903bf;
  public static final int editor_recommend_title=0x7f0903c0;
  public static final int editor_toolbar=0x7f0903c1;
  public static final int edittext_dropdown_editable=0x7f0903c2;
  public static final int edittext_dropdown_noneditable=0x7f0903c3;
  /**
   * edt_input (0x7f0903c4) comes after edittext_dropdown_noneditable because the third letters
   * compare 'i' (0x69) < 't' (0x74). ed_input_svalue (0x7f09036c) sorts much earlier, as its '_'
   * in third place is below both.
   */
  public static final int edt_input=0x7f0903c4;
  public static final int elastic=0x7f0903c5;
  public static final int email=0x7f0903c6;
  public static final int email_edit=0x7f0903c7;
  public static final int email_hint=0x7f0903c8;
  /**
   * emotion_btn, emotion_layout and emotion_recycler_view (0x7f0903c9 to 0x7f0903cb) sit after
   * email_hint because "ema" and "emo" differ at 'a' < 'o'.
   */
  public static final int emotion_btn=0x7f0903c9;
  public static final int emotion_layout=0x7f0903ca;
  public static final int emotion_recycler_view=0x7f0903cb;
  /**
   * empty_comment_top_gap through empty_view_content span 0x7f0903cc to 0x7f0903d0, with
   * empty_view before empty_view_content as its prefix. bottom_empty_view (0x7f090141) is a
   * separate id.
   */
  public static final int empty_comment_top_gap=0x7f0903cc;
  public static final int empty_image=0x7f0903cd;
  public static final int empty_layout=0x7f0903ce;
  public static final int empty_view=0x7f0903cf;
  public static final int empty_view_content=0x7f0903d0;
  /**
   * Short generic names such as end, fill, gone and horizontal are ordinary view IDs in this
   * table. Each gets one int like any other name and must stay unique within the id type. A second
   * field with the same name would not compile.
   */
  public static final int end=0x7f0903d1;
  /**
   * endToStart (0x7f0903d2) comes before end_padder because 'T' (0x54) < '_' (0x5F). enterAlways
   * and enterAlwaysCollapsed follow at 0x7f0903d4 and 0x7f0903d5, then enter_indicator, in the
   * same pattern.
   */
  public static final int endToStart=0x7f0903d2;
  public static final int end_padder=0x7f0903d3;
  public static final int enterAlways=0x7f0903d4;
  public static final int enterAlwaysCollapsed=0x7f0903d5;
  public static final int enter_indicator=0x7f0903d6;
  public static final int entrance_tip=0x7f0903d7;
  /**
   * Names are ordered by raw ASCII, not case-insensitively. Uppercase 'C' (0x43) sorts before
   * lowercase 'a' (0x61), so et_Count comes before et_add_source_card_number_ml. If a new ID is
   * inserted into this ordering, every later value moves up by one.
   */
  public static final int et_Count=0x7f0903d8;
  public static final int et_add_source_card_number_ml=0x7f0903d9;
  public static final int et_add_source_cvc_ml=0x7f0903da;
  public static final int et_add_source_expiry_ml=0x7f0903db;
  public static final int et_add_source_name_ml=0x7f0903dc;
  public static final int et_add_source_postal_ml=0x7f0903dd;
  /**
   * et_address_line_one_aaw (0x7f0903de) and et_address_line_two_aaw (0x7f0903df) differ at 'o' <
   * 't'. The offset to the tl_ counterpart is 0x9e5 for both address lines (tl_address_line1_aaw
   * is 0x7f090dc3), but 0x9e4 for the city pair (0xdc5 - 0x3e1). No fixed offset links the two
   * families.
   */
  public static final int et_address_line_one_aaw=0x7f0903de;
  public static final int et_address_line_two_aaw=0x7f0903df;
  public static final int et_card_number=0x7f0903e0;
  public static final int et_city_aaw=0x7f0903e1;
  public static final int et_cvc_number=0x7f0903e2;
  public static final int et_expiry_date=0x7f0903e3;
  public static final int et_name_aaw=0x7f0903e4;
  public static final int et_phone_number_aaw=0x7f0903e5;
  public static final int et_postal_code_aaw=0x7f0903e6;
  public static final int et_state_aaw=0x7f0903e7;
  /**
   * exitUntilCollapsed (0x7f0903e8) comes after et_state_aaw because 't' (0x74) < 'x' (0x78) at
   * the second letter. expand_activities_button and expandableListView follow, with "expand_"
   * before "expanda" because '_' < 'a'.
   */
  public static final int exitUntilCollapsed=0x7f0903e8;
  public static final int expand_activities_button=0x7f0903e9;
  public static final int expandableListView=0x7f0903ea;
  public static final int expanded_menu=0x7f0903eb;
  public static final int expire_time=0x7f0903ec;
  public static final int expired=0x7f0903ed;
  public static final int expired_deals_switch_layout=0x7f0903ee;
  public static final int expired_icon=0x7f0903ef;
  public static final int expired_show=0x7f0903f0;
  public static final int expired_ugc_switch_layout=0x7f0903f1;
  public static final int expiry_date_label=0x7f0903f2;
  public static final int extend_text=0x7f0903f3;
  /**
   * facebook_Layout and facebook_layout differ only in case. Java and the resource table treat
   * them as two separate IDs, 0x7f0903f4 and 0x7f0903f5, so a layout must spell the one it means
   * exactly.
   */
  public static final int facebook_Layout=0x7f0903f4;
  public static final int facebook_layout=0x7f0903f5;
  /**
   * facebook_text (0x7f0903f6) comes after both facebook_Layout and facebook_layout, because after
   * "facebook_" the letters rise 'L' (0x4C) < 'l' (0x6C) < 't' (0x74). ic_facebook (0x7f0904ef)
   * and icon_facebook (0x7f09050e) are further separate ids.
   */
  public static final int facebook_text=0x7f0903f6;
  public static final int fade=0x7f0903f7;
  public static final int favorite_num=0x7f0903f8;
  /**
   * fblStoreFilter (0x7f0903f9) sits after favorite_num because the second letters compare 'a'
   * (0x61) against 'b' (0x62). The feedback_ names follow, since 'b' < 'e'. It is unrelated to
   * flFilterLayout (0x7f090431) and filterLayout (0x7f090403).
   */
  public static final int fblStoreFilter=0x7f0903f9;
  public static final int feedback_contact=0x7f0903fa;
  public static final int feedback_fixed=0x7f0903fb;
  public static final int feedback_hint=0x7f0903fc;
  public static final int feedback_icon=0x7f0903fd;
  public static final int feedback_tab=0x7f0903fe;
  public static final int fill=0x7f0903ff;
  /**
   * Going from 0x7f0903ff to 0x7f090400 is just a carry in the entry index, 1023 to 1024. The
   * entry field is 16 bits wide, so it allows up to 0xFFFF entries before the type byte would be
   * touched.
   */
  public static final int fill_horizontal=0x7f090400;
  public static final int fill_vertical=0x7f090401;
  public static final int filled=0x7f090402;
  /**
   * filterLayout (0x7f090403) precedes all the filter_ names because 'L' (0x4C) < '_' (0x5F), and
   * filter_layout itself is at 0x7f09040f, twelve entries later. As different ids,
   * findViewById(filterLayout) returns null on a layout that declares only filter_layout.
   */
  public static final int filterLayout=0x7f090403;
  public static final int filter_all=0x7f090404;
  public static final int filter_brand=0x7f090405;
  public static final int filter_category=0x7f090406;
  public static final int filter_condition_area=0x7f090407;
  public static final int filter_condition_contentview=0x7f090408;
  public static final int filter_creation=0x7f090409;
  public static final int filter_deal=0x7f09040a;
  public static final int filter_entrance=0x7f09040b;
  public static final int filter_follow=0x7f09040c;
  public static final int filter_hint=0x7f09040d;
  public static final int filter_hint_arrow=0x7f09040e;
  public static final int filter_layout=0x7f09040f;
  public static final int filter_panel=0x7f090410;
  public static final int filter_progress_loading=0x7f090411;
  public static final int filter_rl_category=0x7f090412;
  public static final int filter_rl_goods=0x7f090413;
  public static final int filter_rl_store=0x7f090414;
  public static final int filter_selected_icon=0x7f090415;
  public static final int filter_seller=0x7f090416;
  public static final int filter_store=0x7f090417;
  public static final int filter_tclv_category=0x7f090418;
  public static final int filter_tclv_goods=0x7f090419;
  public static final int filter_tclv_store=0x7f09041a;
  public static final int filter_type=0x7f09041b;
  /**
   * final_price (0x7f09041c), final_price_hint and final_price_layout run consecutively, then
   * find_btn (0x7f09041f), because "fina" precedes "find" ('a' < 'd').
   */
  public static final int final_price=0x7f09041c;
  public static final int final_price_hint=0x7f09041d;
  public static final int final_price_layout=0x7f09041e;
  public static final int find_btn=0x7f09041f;
  public static final int find_password_text=0x7f090420;
  public static final int fingerDragHelper=0x7f090421;
  public static final int first_content=0x7f090422;
  public static final int first_count=0x7f090423;
  public static final int first_draft=0x7f090424;
  public static final int first_edit_disclosure=0x7f090425;
  public static final int first_preview=0x7f090426;
  public static final int first_select_indicator=0x7f090427;
  public static final int first_source=0x7f090428;
  public static final int first_time=0x7f090429;
  /**
   * fitCenter, fitEnd, fitStart, fitToContents and fitXY (0x7f09042a to 0x7f09042e) are ordered by
   * their capitals C, E, S, T, X. fixed (0x7f09042f) follows because 't' (0x74) < 'x' (0x78) at
   * the third letter.
   */
  public static final int fitCenter=0x7f09042a;
  public static final int fitEnd=0x7f09042b;
  public static final int fitStart=0x7f09042c;
  public static final int fitToContents=0x7f09042d;
  public static final int fitXY=0x7f09042e;
  public static final int fixed=0x7f09042f;
  /**
   * flContent (0x7f090430) and flFilterLayout (0x7f090431) precede fl_bottom because capitals sort
   * below '_'. flex_box follows fl_report_error because "fl_" precedes "fle" ('_' < 'e').
   */
  public static final int flContent=0x7f090430;
  public static final int flFilterLayout=0x7f090431;
  public static final int fl_bottom=0x7f090432;
  public static final int fl_icon=0x7f090433;
  public static final int fl_quick_comment=0x7f090434;
  public static final int fl_report_error=0x7f090435;
  /**
   * flex_box (0x7f090436), flex_box0 and flex_box1 (0x7f090437, 0x7f090438) end before flex_end
   * because "flex_b" < "flex_e". flex_box and flex_box0 are two different ids although one name
   * only adds a digit.
   */
  public static final int flex_box=0x7f090436;
  public static final int flex_box0=0x7f090437;
  public static final int flex_box1=0x7f090438;
  public static final int flex_end=0x7f090439;
  public static final int flex_start=0x7f09043a;
  public static final int flingRemove=0x7f09043b;
  public static final int flip=0x7f09043c;
  public static final int floating=0x7f09043d;
  public static final int flow_featuretags_layout=0x7f09043e;
  public static final int flow_layout=0x7f09043f;
  public static final int flow_service=0x7f090440;
  /**
   * follow (0x7f090441) through follow_widget (0x7f090447) are seven ids, with follow_bt before
   * follow_btn as its prefix. They differ from btn_follow (0x7f090181), title_btn_follow
   * (0x7f090d9e) and filter_follow (0x7f09040c).
   */
  public static final int follow=0x7f090441;
  public static final int follow_bt=0x7f090442;
  public static final int follow_btn=0x7f090443;
  public static final int follow_gap=0x7f090444;
  public static final int follow_icon=0x7f090445;
  public static final int follow_layout=0x7f090446;
  public static final int follow_widget=0x7f090447;
  /**
   * footer_content to footer_layout_loading span 0x7f090448 to 0x7f09044c, with
   * footer_layout_empty before footer_layout_loading ('e' < 'l'). afooter_layout (0x7f0900bd) is
   * unrelated.
   */
  public static final int footer_content=0x7f090448;
  public static final int footer_content_layout=0x7f090449;
  public static final int footer_layout=0x7f09044a;
  public static final int footer_layout_empty=0x7f09044b;
  public static final int footer_layout_loading=0x7f09044c;
  public static final int forever=0x7f09044d;
  public static final int forward=0x7f09044e;
  public static final int fr_tag_line=0x7f09044f;
  public static final int fr_tag_text=0x7f090450;
  public static final int fragment_biz_map=0x7f090451;
  /**
   * fragment_container, fragment_container_view_tag, fragment_layout and frame_container are four
   * different IDs. Passing the wrong one where a container view is expected will look up a
   * different view, or none at all.
   */
  public static final int fragment_container=0x7f090452;
  /**
   * A name used as a View tag key. View.setTag(int, Object) only accepts keys whose top byte (key
   * >>> 24) is at least 2, so that app keys cannot clash with framework keys. Here 0x7f090453 >>>
   * 24 = 0x7f = 127, which passes.
   */
  public static final int fragment_container_view_tag=0x7f090453;
  public static final int fragment_layout=0x7f090454;
  public static final int frame_container=0x7f090455;
  /**
   * frost (0x7f090456) follows frame_container because 'a' < 'o' at the third letter. fullscreen
   * and fullscreen_header follow, since 'r' < 'u' at the second.
   */
  public static final int frost=0x7f090456;
  public static final int fullscreen=0x7f090457;
  public static final int fullscreen_header=0x7f090458;
  public static final int ga_log_layout=0x7f090459;
  /**
   * gap (0x7f09045a) is followed by gap0 through gap3 (0x7f09045b to 0x7f09045e), so gap0 is gap +
   * 1 and gap3 is gap + 4: the digit is one less than the offset. img_gap, follow_gap, header_gap
   * and top_gap are separate ids.
   */
  public static final int gap=0x7f09045a;
  public static final int gap0=0x7f09045b;
  public static final int gap1=0x7f09045c;
  public static final int gap2=0x7f09045d;
  public static final int gap3=0x7f09045e;
  public static final int general_channel_guide=0x7f09045f;
  public static final int general_channel_guide_stub=0x7f090460;
  public static final int general_software_list_item=0x7f090461;
  public static final int geo_local_business=0x7f090462;
  public static final int geo_title=0x7f090463;
  /**
   * ghost_view and ghost_view_holder are neighbours at 0x7f090464 and 0x7f090465. Each is a
   * distinct key, so a View can hold a tag under both at once without one replacing the other.
   */
  public static final int ghost_view=0x7f090464;
  public static final int ghost_view_holder=0x7f090465;
  public static final int gif=0x7f090466;
  public static final int gift_num_tips=0x7f090467;
  /**
   * A Glide view tag key. Glide stores its request on a View under this ID instead of the plain
   * setTag(Object), which leaves the single untyped tag free for the app's own use. As a resource
   * ID it also satisfies the top-byte rule that setTag(int, Object) enforces.
   */
  public static final int glide_custom_view_target_tag=0x7f090468;
  /**
   * A separate key from glide_custom_view_target_tag (0x7f090468 versus 0x7f090469). The two must
   * not be merged, or whatever is stored under one would overwrite the other on the same View.
   */
  public static final int glide_tag=0x7f090469;
  /**
   * gold (0x7f09046a), gold_num (0x7f09046b) and goldscore_layout (0x7f09046c) put gold_num first
   * because '_' (0x5F) < 's' (0x73). gone (0x7f09046d) comes next because "gol" precedes "gon".
   */
  public static final int gold=0x7f09046a;
  public static final int gold_num=0x7f09046b;
  public static final int goldscore_layout=0x7f09046c;
  public static final int gone=0x7f09046d;
  /**
   * Each plain good_ name sits directly before its _1 partner, from good_buy (0x7f09046e) to
   * good_store_1 (0x7f09047a). good_num_layout at 0x7f090474 falls between good_img_1 and
   * good_original_price, so stepping by two from good_buy lands on plain names only up to
   * good_img.
   */
  public static final int good_buy=0x7f09046e;
  public static final int good_buy_1=0x7f09046f;
  public static final int good_describe=0x7f090470;
  public static final int good_describe_1=0x7f090471;
  public static final int good_img=0x7f090472;
  public static final int good_img_1=0x7f090473;
  public static final int good_num_layout=0x7f090474;
  public static final int good_original_price=0x7f090475;
  public static final int good_original_price_1=0x7f090476;
  public static final int good_price=0x7f090477;
  public static final int good_price_1=0x7f090478;
  public static final int good_store=0x7f090479;
  public static final int good_store_1=0x7f09047a;
  public static final int good_view_layout=0x7f09047b;
  /**
   * goods_back to goods_title run from 0x7f09047c to 0x7f090482, after every good_ name because
   * '_' (0x5F) < 's' (0x73). goodsimg_layout (0x7f090483) follows them for the same reason ('_' <
   * 'i').
   */
  public static final int goods_back=0x7f09047c;
  public static final int goods_done=0x7f09047d;
  public static final int goods_filter_expander=0x7f09047e;
  public static final int goods_img=0x7f09047f;
  public static final int goods_img_layout=0x7f090480;
  public static final int goods_img_text=0x7f090481;
  public static final int goods_title=0x7f090482;
  public static final int goodsimg_layout=0x7f090483;
  public static final int google_ad=0x7f090484;
  public static final int gpu_image=0x7f090485;
  public static final int graph=0x7f090486;
  public static final int graph_wrap=0x7f090487;
  /**
   * gridView (0x7f090488), grid_categories, grid_images, grid_view (0x7f09048b) and gridview
   * (0x7f09048c) show the three-tier order on one word: capital 'V' (0x56), then '_' (0x5F), then
   * 'v' (0x76). gridView, grid_view and gridview are three distinct ids.
   */
  public static final int gridView=0x7f090488;
  public static final int grid_categories=0x7f090489;
  public static final int grid_images=0x7f09048a;
  public static final int grid_view=0x7f09048b;
  public static final int gridview=0x7f09048c;
  public static final int gridview_ad_image=0x7f09048d;
  public static final int gridview_body_layout=0x7f09048e;
  public static final int group_description=0x7f09048f;
  public static final int group_divider=0x7f090490;
  public static final int group_field_1=0x7f090491;
  public static final int group_item_images=0x7f090492;
  public static final int group_my_favorite=0x7f090493;
  public static final int group_tag_time=0x7f090494;
  public static final int grouping=0x7f090495;
  public static final int groups=0x7f090496;
  /**
   * The guide_ ids run from guide_center_fragment (0x7f090497) to guide_type (0x7f0904ad), 23
   * values (0x4ad - 0x497 + 1 = 23). guide_line precedes guide_line1 to guide_line3 as their
   * prefix.
   */
  public static final int guide_center_fragment=0x7f090497;
  public static final int guide_center_welcome_fragment=0x7f090498;
  public static final int guide_conform=0x7f090499;
  public static final int guide_cover=0x7f09049a;
  public static final int guide_description=0x7f09049b;
  public static final int guide_detail_header=0x7f09049c;
  public static final int guide_detail_root=0x7f09049d;
  public static final int guide_header_layout=0x7f09049e;
  public static final int guide_icon=0x7f09049f;
  public static final int guide_img=0x7f0904a0;
  public static final int guide_item_title=0x7f0904a1;
  public static final int guide_layout=0x7f0904a2;
  public static final int guide_like=0x7f0904a3;
  public static final int guide_line=0x7f0904a4;
  public static final int guide_line1=0x7f0904a5;
  public static final int guide_line2=0x7f0904a6;
  public static final int guide_line3=0x7f0904a7;
  public static final int guide_logo=0x7f0904a8;
  public static final int guide_num=0x7f0904a9;
  public static final int guide_num_layout=0x7f0904aa;
  public static final int guide_time_info=0x7f0904ab;
  public static final int guide_title=0x7f0904ac;
  public static final int guide_type=0x7f0904ad;
  /**
   * guidelineN equals guideline + N, and guideline_hN equals guideline_h + N, for N from 1 to 9:
   * guideline9 is 0x7f0904b7 and guideline_h9 is 0x7f0904c1. guideline9 to guideline_h is also a
   * step of one, since digits sort below '_'. A name guideline10 would sort between guideline1 and
   * guideline2 and break the first sum for N from 2 up.
   */
  public static final int guideline=0x7f0904ae;
  public static final int guideline1=0x7f0904af;
  public static final int guideline2=0x7f0904b0;
  public static final int guideline3=0x7f0904b1;
  public static final int guideline4=0x7f0904b2;
  public static final int guideline5=0x7f0904b3;
  public static final int guideline6=0x7f0904b4;
  public static final int guideline7=0x7f0904b5;
  public static final int guideline8=0x7f0904b6;
  public static final int guideline9=0x7f0904b7;
  public static final int guideline_h=0x7f0904b8;
  public static final int guideline_h1=0x7f0904b9;
  public static final int guideline_h2=0x7f0904ba;
  public static final int guideline_h3=0x7f0904bb;
  public static final int guideline_h4=0x7f0904bc;
  public static final int guideline_h5=0x7f0904bd;
  public static final int guideline_h6=0x7f0904be;
  public static final int guideline_h7=0x7f0904bf;
  public static final int guideline_h8=0x7f0904c0;
  public static final int guideline_h9=0x7f0904c1;
  /**
   * h1_btn sorts before h24_hot_layout, which sorts before h2_btn, because names are compared
   * character by character: '1' < '2', and "h2" followed by '4' comes before "h2" followed by '_'.
   * Numeric-looking names are therefore not in numeric order.
   */
  public static final int h1_btn=0x7f0904c2;
  public static final int h24_hot_layout=0x7f0904c3;
  public static final int h2_btn=0x7f0904c4;
  /**
   * hardware (0x7f0904c5) follows h2_btn because the digit '2' (0x32) sorts below every letter.
   * has_prize comes next because "har" precedes "has".
   */
  public static final int hardware=0x7f0904c5;
  public static final int has_prize=0x7f0904c6;
  public static final int head_listhead=0x7f0904c7;
  /**
   * header (0x7f0904c8) through header_title (0x7f0904ce) are seven ids. head_listhead
   * (0x7f0904c7) comes before header because "head_" and "heade" differ at '_' (0x5F) < 'e'
   * (0x65).
   */
  public static final int header=0x7f0904c8;
  public static final int header_active_content_layout=0x7f0904c9;
  public static final int header_gap=0x7f0904ca;
  public static final int header_layout=0x7f0904cb;
  public static final int header_more=0x7f0904cc;
  public static final int header_subcategories=0x7f0904cd;
  public static final int header_title=0x7f0904ce;
  public static final int hide_mask=0x7f0904cf;
  public static final int hideable=0x7f0904d0;
  public static final int hint=0x7f0904d1;
  public static final int history_del=0x7f0904d2;
  public static final int history_time=0x7f0904d3;
  public static final int history_title_layout=0x7f0904d4;
  /**
   * home (0x7f0904d5) and homeAsUp (0x7f0904d6) are consecutive, with home first as the prefix.
   * honorRequest (0x7f0904d7) follows because "hom" precedes "hon", and ignoreRequest (0x7f09052a)
   * is an unrelated id.
   */
  public static final int home=0x7f0904d5;
  public static final int homeAsUp=0x7f0904d6;
  public static final int honorRequest=0x7f0904d7;
  public static final int hor_cy_category=0x7f0904d8;
  public static final int horiz_taggroup=0x7f0904d9;
  /**
   * horizontal (0x7f0904da) and horizontal_only (0x7f0904db) follow horiz_taggroup (0x7f0904d9),
   * because "horiz_" and "horizo" differ at '_' (0x5F) < 'o' (0x6F). clip_horizontal,
   * fill_horizontal and center_horizontal are separate ids.
   */
  public static final int horizontal=0x7f0904da;
  public static final int horizontal_only=0x7f0904db;
  public static final int hot_comments_detail_layout=0x7f0904dc;
  public static final int hot_icon=0x7f0904dd;
  public static final int hot_rank=0x7f0904de;
  public static final int hotdeal_layout=0x7f0904df;
  public static final int hots_line_layout=0x7f0904e0;
  public static final int hotstores_layout=0x7f0904e1;
  public static final int hour=0x7f0904e2;
  public static final int hs_view_one=0x7f0904e3;
  public static final int hs_view_two=0x7f0904e4;
  public static final int hybrid=0x7f0904e5;
  /**
   * The ic_ ids run from ic_account_setting (0x7f0904e6) to ic_weibo (0x7f090508), 35 values. icon
   * follows at 0x7f090509 because "ic_" precedes "ico". ic_facebook (0x7f0904ef) and icon_facebook
   * (0x7f09050e) are 31 entries apart.
   */
  public static final int ic_account_setting=0x7f0904e6;
  public static final int ic_add_deal_tips=0x7f0904e7;
  public static final int ic_app=0x7f0904e8;
  public static final int ic_arrows=0x7f0904e9;
  public static final int ic_business_cooperation=0x7f0904ea;
  public static final int ic_calendar=0x7f0904eb;
  public static final int ic_close=0x7f0904ec;
  public static final int ic_common_setting=0x7f0904ed;
  public static final int ic_disclosure_tips=0x7f0904ee;
  public static final int ic_facebook=0x7f0904ef;
  public static final int ic_feedback=0x7f0904f0;
  public static final int ic_invite_gift=0x7f0904f1;
  public static final int ic_invite_more=0x7f0904f2;
  public static final int ic_medal=0x7f0904f3;
  public static final int ic_mobile=0x7f0904f4;
  public static final int ic_more=0x7f0904f5;
  public static final int ic_my_drafts=0x7f0904f6;
  public static final int ic_my_favorite=0x7f0904f7;
  public static final int ic_my_follow=0x7f0904f8;
  public static final int ic_my_likes=0x7f0904f9;
  public static final int ic_my_orders=0x7f0904fa;
  public static final int ic_my_public_test=0x7f0904fb;
  public static final int ic_my_release=0x7f0904fc;
  public static final int ic_my_shopping_cart=0x7f0904fd;
  public static final int ic_qq=0x7f0904fe;
  public static final int ic_ranking=0x7f0904ff;
  public static final int ic_recommend=0x7f090500;
  public static final int ic_settings_divider=0x7f090501;
  public static final int ic_third_account=0x7f090502;
  public static final int ic_third_account_mobile=0x7f090503;
  public static final int ic_tv=0x7f090504;
  public static final int ic_user_invite_gift_card=0x7f090505;
  public static final int ic_wechat=0x7f090506;
  public static final int ic_wechat_divider=0x7f090507;
  public static final int ic_weibo=0x7f090508;
  public static final int icon=0x7f090509;
  public static final int icon_back=0x7f09050a;
  public static final int icon_business_share=0x7f09050b;
  public static final int icon_comment=0x7f09050c;
  public static final int icon_email=0x7f09050d;
  public static final int icon_facebook=0x7f09050e;
  public static final int icon_filter=0x7f09050f;
  public static final int icon_group=0x7f090510;
  public static final int icon_layout=0x7f090511;
  public static final int icon_loading=0x7f090512;
  public static final int icon_login=0x7f090513;
  public static final int icon_mobile=0x7f090514;
  public static final int icon_only=0x7f090515;
  public static final int icon_password=0x7f090516;
  public static final int icon_password_old=0x7f090517;
  public static final int icon_qq=0x7f090518;
  public static final int icon_search=0x7f090519;
  public static final int icon_share=0x7f09051a;
  public static final int icon_store=0x7f09051b;
  public static final int icon_subcategories_tips=0x7f09051c;
  public static final int icon_type=0x7f09051d;
  public static final int icon_user=0x7f09051e;
  public static final int icon_wechat=0x7f09051f;
  public static final int icon_weibo=0x7f090520;
  public static final int icon_winner=0x7f090521;
  /**
   * id_drawer_layout (0x7f090522) is not the same id as drawer_layout (0x7f090363) or drawerLayout
   * (0x7f090362), because the id_ prefix is part of the name. The id_ group holds six ids, up to
   * id_tv_loadingmsg (0x7f090527).
   */
  public static final int id_drawer_layout=0x7f090522;
  public static final int id_explore_tagview=0x7f090523;
  public static final int id_history_tagview=0x7f090524;
  public static final int id_source_textview=0x7f090525;
  public static final int id_sticky_tag=0x7f090526;
  public static final int id_tv_loadingmsg=0x7f090527;
  /**
   * ifRoom (0x7f090528), ignore and ignoreRequest run consecutively: "if" precedes "ig" ('f' <
   * 'g'), and ignore is a prefix of ignoreRequest.
   */
  public static final int ifRoom=0x7f090528;
  public static final int ignore=0x7f090529;
  public static final int ignoreRequest=0x7f09052a;
  /**
   * image (0x7f09052b) and image1 to image9 (0x7f09052c to 0x7f090534) give imageN = image + N for
   * N from 1 to 9. imageView1 (0x7f090535) follows image9 because '9' (0x39) is below 'V' (0x56).
   * These are separate from image_0 to image_4 further on.
   */
  public static final int image=0x7f09052b;
  public static final int image1=0x7f09052c;
  public static final int image2=0x7f09052d;
  public static final int image3=0x7f09052e;
  public static final int image4=0x7f09052f;
  public static final int image5=0x7f090530;
  public static final int image6=0x7f090531;
  public static final int image7=0x7f090532;
  public static final int image8=0x7f090533;
  public static final int image9=0x7f090534;
  /**
   * imageView1 sorts before image_0 because 'V' (0x56) is lower than '_' (0x5F) in ASCII. The same
   * rule puts edit_userName ahead of edit_user_address and flContent ahead of fl_bottom.
   */
  public static final int imageView1=0x7f090535;
  /**
   * Numbered image IDs are separate constants with no arithmetic link between the number in the
   * name and the value. For example, image_1 is 0x7f090538 while image_1_0 is 0x7f090539. Code
   * must not compute one ID by adding an offset to another.
   */
  public static final int image_0=0x7f090536;
  public static final int image_0_0=0x7f090537;
  public static final int image_1=0x7f090538;
  public static final int image_1_0=0x7f090539;
  public static final int image_1_1=0x7f09053a;
  public static final int image_1_2=0x7f09053b;
  public static final int image_1_3=0x7f09053c;
  public static final int image_2=0x7f09053d;
  public static final int image_2_0=0x7f09053e;
  public static final int image_2_1=0x7f09053f;
  public static final int image_2_2=0x7f090540;
  public static final int image_3=0x7f090541;
  public static final int image_4=0x7f090542;
  /**
   * image_arr_headimg (0x7f090543) follows image_4 because '4' (0x34) is below 'a'. image_arrow
   * (0x7f090545) comes after image_arr_nickname, since "image_arr_" precedes "image_arro".
   */
  public static final int image_arr_headimg=0x7f090543;
  public static final int image_arr_nickname=0x7f090544;
  public static final int image_arrow=0x7f090545;
  public static final int image_avatar=0x7f090546;
  public static final int image_award=0x7f090547;
  public static final int image_award_rule=0x7f090548;
  public static final int image_back=0x7f090549;
  public static final int image_bg=0x7f09054a;
  public static final int image_biz_tag=0x7f09054b;
  public static final int image_btn_back=0x7f09054c;
  public static final int image_btn_share=0x7f09054d;
  public static final int image_canvas=0x7f09054e;
  public static final int image_channel=0x7f09054f;
  public static final int image_channel_bg=0x7f090550;
  public static final int image_clear=0x7f090551;
  public static final int image_close=0x7f090552;
  public static final int image_combo_cover=0x7f090553;
  public static final int image_container=0x7f090554;
  public static final int image_continue=0x7f090555;
  public static final int image_count=0x7f090556;
  /**
   * Last entry of this block: 0x7f090557 has entry index 0x557 (1367). From 0x389 to 0x557 the
   * block covers 0x1CE + 1 = 463 consecutive values, one for each field, with no gaps.
   */
  public static final int image_cover=0x7f090557;

    /**
     * Values run consecutively from this entry to the last one in the class, with no gaps. For
     * example, image_default_cover is image_covers + 1 (0x7f090559). The whole run, 0x7f090558
     * through 0x7f09072a, is 0x1d3 = 467 constants, one per field. All share the upper 16 bits
     * 0x7f09, so a lookup can only tell them apart by the low 16 bits.
     */
    public static final int image_covers=0x7f090558;
    public static final int image_default_cover=0x7f090559;
    public static final int image_delete=0x7f09055a;
    public static final int image_discount=0x7f09055b;
    public static final int image_dish_delete=0x7f09055c;
    public static final int image_dish_new=0x7f09055d;
    public static final int image_empty=0x7f09055e;
    public static final int image_event=0x7f09055f;
    public static final int image_filter_icon=0x7f090560;
    public static final int image_gender_female=0x7f090561;
    public static final int image_gender_male=0x7f090562;
    /**
     * image_grid (0x7f090563) and image_grid_row1 to image_grid_row3 are followed by
     * image_group1_layout to image_group3_layout (0x7f090567 to 0x7f090569), because "image_gri"
     * precedes "image_gro". For n from 1 to 3, image_grid_rown is image_grid + n and
     * image_groupn_layout is image_grid_row3 + n.
     */
    public static final int image_grid=0x7f090563;
    public static final int image_grid_row1=0x7f090564;
    public static final int image_grid_row2=0x7f090565;
    public static final int image_grid_row3=0x7f090566;
    public static final int image_group1_layout=0x7f090567;
    public static final int image_group2_layout=0x7f090568;
    public static final int image_group3_layout=0x7f090569;
    public static final int image_hint=0x7f09056a;
    public static final int image_icon=0x7f09056b;
    public static final int image_intro=0x7f09056c;
    public static final int image_item=0x7f09056d;
    public static final int image_item_avatar=0x7f09056e;
    public static final int image_item_deal_pic=0x7f09056f;
    public static final int image_item_header=0x7f090570;
    public static final int image_item_hot_tip=0x7f090571;
    public static final int image_item_logo=0x7f090572;
    /**
     * image_label_0 to image_label_4 (0x7f090573 to 0x7f090577) give image_label_n = image_label_0
     * + n. image_label_lawyer (0x7f090578) follows because digits sort below letters, and
     * image_layout (0x7f090579) comes next since "image_lab" precedes "image_lay".
     */
    public static final int image_label_0=0x7f090573;
    public static final int image_label_1=0x7f090574;
    public static final int image_label_2=0x7f090575;
    public static final int image_label_3=0x7f090576;
    public static final int image_label_4=0x7f090577;
    public static final int image_label_lawyer=0x7f090578;
    public static final int image_layout=0x7f090579;
    public static final int image_level=0x7f09057a;
    public static final int image_like=0x7f09057b;
    public static final int image_lin=0x7f09057c;
    public static final int image_logo=0x7f09057d;
    public static final int image_logo_local=0x7f09057e;
    public static final int image_menu=0x7f09057f;
    public static final int image_more=0x7f090580;
    public static final int image_pic=0x7f090581;
    /**
     * image_pic (0x7f090581) comes before image_pic_0 to image_pic_2 (0x7f090582 to 0x7f090584),
     * so image_pic_n equals image_pic + n + 1, not image_pic + n, because the bare name takes the
     * first slot.
     */
    public static final int image_pic_0=0x7f090582;
    public static final int image_pic_1=0x7f090583;
    public static final int image_pic_2=0x7f090584;
    public static final int image_rectangle=0x7f090585;
    public static final int image_red_packet=0x7f090586;
    public static final int image_rocket=0x7f090587;
    public static final int image_share=0x7f090588;
    public static final int image_show=0x7f090589;
    public static final int image_status=0x7f09058a;
    public static final int image_tag=0x7f09058b;
    public static final int image_tag_title=0x7f09058c;
    public static final int image_tip_close=0x7f09058d;
    public static final int image_tip_successful=0x7f09058e;
    public static final int image_tips=0x7f09058f;
    public static final int image_video=0x7f090590;
    /**
     * image_view (0x7f090591) and its extensions run to image_view_state_scale (0x7f090597), with
     * the three image_view_state_ names ordered aspect_ratio, rotate, scale. text_view_rotate and
     * text_view_scale (0x7f090d6e, 0x7f090d6f) match them only in spelling, not in value.
     */
    public static final int image_view=0x7f090591;
    public static final int image_view_back=0x7f090592;
    public static final int image_view_crop=0x7f090593;
    public static final int image_view_logo=0x7f090594;
    public static final int image_view_state_aspect_ratio=0x7f090595;
    public static final int image_view_state_rotate=0x7f090596;
    public static final int image_view_state_scale=0x7f090597;
    /**
     * imagebtn_ask (0x7f090598) and imagebtn_more come after every image_ name because, after
     * "image", '_' (0x5F) is below 'b' (0x62). img (0x7f09059a) follows them.
     */
    public static final int imagebtn_ask=0x7f090598;
    public static final int imagebtn_more=0x7f090599;
    /**
     * In character order, "img" sorts after every "image..." name because 'a' comes before 'g'.
     * Upper-case letters sort before '_', so imgAward through imgSp come before img_all. For
     * example, 'A' (0x41) sorts before '_' (0x5F).
     */
    public static final int img=0x7f09059a;
    public static final int imgAward=0x7f09059b;
    public static final int imgChoice=0x7f09059c;
    public static final int imgFan=0x7f09059d;
    public static final int imgPic=0x7f09059e;
    public static final int imgSp=0x7f09059f;
    /**
     * img_all (0x7f0905a0) starts the img_ group, which runs to img_web (0x7f0905d4), 53 ids
     * (0x5d4 - 0x5a0 + 1 = 53). img_sp (0x7f0905cd) and imgSp (0x7f09059f) are 46 entries apart.
     */
    public static final int img_all=0x7f0905a0;
    public static final int img_alpha=0x7f0905a1;
    public static final int img_anniversary=0x7f0905a2;
    public static final int img_arrow=0x7f0905a3;
    public static final int img_back=0x7f0905a4;
    public static final int img_bg=0x7f0905a5;
    public static final int img_btn_back=0x7f0905a6;
    public static final int img_btn_share=0x7f0905a7;
    public static final int img_call=0x7f0905a8;
    public static final int img_cancle=0x7f0905a9;
    public static final int img_card=0x7f0905aa;
    public static final int img_check=0x7f0905ab;
    public static final int img_close=0x7f0905ac;
    public static final int img_collection=0x7f0905ad;
    public static final int img_comment=0x7f0905ae;
    public static final int img_comment_tip=0x7f0905af;
    public static final int img_deal=0x7f0905b0;
    public static final int img_delete=0x7f0905b1;
    public static final int img_desc=0x7f0905b2;
    public static final int img_done=0x7f0905b3;
    public static final int img_edit=0x7f0905b4;
    public static final int img_favorite=0x7f0905b5;
    public static final int img_filter_category=0x7f0905b6;
    public static final int img_first=0x7f0905b7;
    public static final int img_gap=0x7f0905b8;
    public static final int img_hotdeal=0x7f0905b9;
    public static final int img_layout=0x7f0905ba;
    public static final int img_like=0x7f0905bb;
    public static final int img_loading=0x7f0905bc;
    public static final int img_main_layout=0x7f0905bd;
    public static final int img_moon=0x7f0905be;
    public static final int img_new=0x7f0905bf;
    public static final int img_next=0x7f0905c0;
    public static final int img_no_personalized=0x7f0905c1;
    public static final int img_price=0x7f0905c2;
    public static final int img_prize=0x7f0905c3;
    public static final int img_progress=0x7f0905c4;
    public static final int img_recommend=0x7f0905c5;
    public static final int img_recyclerview=0x7f0905c6;
    public static final int img_red=0x7f0905c7;
    public static final int img_relativeview=0x7f0905c8;
    public static final int img_report=0x7f0905c9;
    public static final int img_right=0x7f0905ca;
    public static final int img_select=0x7f0905cb;
    public static final int img_share=0x7f0905cc;
    public static final int img_sp=0x7f0905cd;
    public static final int img_tag=0x7f0905ce;
    public static final int img_tg=0x7f0905cf;
    public static final int img_title=0x7f0905d0;
    public static final int img_top_gap=0x7f0905d1;
    public static final int img_topic_del=0x7f0905d2;
    public static final int img_topic_prize=0x7f0905d3;
    public static final int img_web=0x7f0905d4;
    /**
     * imgloadercache_clear_layout and imgloadercache_clear_manage (0x7f0905d5, 0x7f0905d6) follow
     * img_web because, after "img", '_' (0x5F) is below 'l' (0x6C).
     */
    public static final int imgloadercache_clear_layout=0x7f0905d5;
    public static final int imgloadercache_clear_manage=0x7f0905d6;
    public static final int imgv_jifen_store=0x7f0905d7;
    public static final int imgv_layout=0x7f0905d8;
    public static final int imgv_pribenex_pic=0x7f0905d9;
    public static final int imgv_more=0x7f0905da;
    /**
     * Names here need not be widgets. Any id declared for the app gets a slot in this run, so an
     * entry like this one has a value of the same form as a view id. Code cannot tell the two
     * apart by number.
     */
    public static final int immediateStop=0x7f0905db;
    /**
     * immersion_fits_layout_overlap, immersion_navigation_bar_view and immersion_status_bar_view
     * run from 0x7f0905dc to 0x7f0905de, ordered f, n, s. They come after immediateStop because
     * "immed" precedes "immer" ('d' < 'r').
     */
    public static final int immersion_fits_layout_overlap=0x7f0905dc;
    public static final int immersion_navigation_bar_view=0x7f0905dd;
    public static final int immersion_status_bar_view=0x7f0905de;
    public static final int included=0x7f0905df;
    /**
     * indicator (0x7f0905e0) is followed by indicator1 to indicator3 and then indicator_container,
     * so indicatorN is indicator + N for N from 1 to 3. click_indicator, delete_indicator,
     * enter_indicator and drag_indicator are unrelated ids.
     */
    public static final int indicator=0x7f0905e0;
    public static final int indicator1=0x7f0905e1;
    public static final int indicator2=0x7f0905e2;
    public static final int indicator3=0x7f0905e3;
    public static final int indicator_container=0x7f0905e4;
    public static final int indicator_group=0x7f0905e5;
    public static final int info=0x7f0905e6;
    public static final int info_layout=0x7f0905e7;
    public static final int inline=0x7f0905e8;
    /**
     * input (0x7f0905e9) and input_layout through input_top_empty run to 0x7f0905ec. internal_line
     * (0x7f0905ed) follows because "inp" precedes "int". edt_input (0x7f0903c4) is a different id.
     */
    public static final int input=0x7f0905e9;
    public static final int input_layout=0x7f0905ea;
    public static final int input_text_hint_layout=0x7f0905eb;
    public static final int input_top_empty=0x7f0905ec;
    public static final int internal_line=0x7f0905ed;
    public static final int intro_viewpager=0x7f0905ee;
    public static final int invisible=0x7f0905ef;
    public static final int invite_gift_card=0x7f0905f0;
    public static final int invite_info=0x7f0905f1;
    public static final int invite_reward=0x7f0905f2;
    public static final int inward=0x7f0905f3;
    /**
     * issue_article to issue_moon_show_description (0x7f0905f4 to 0x7f0905f9) form pairs: each
     * plain name is followed by its _description partner at +1, because a prefix sorts first. The
     * pairs start at issue_article, issue_article + 2 and issue_article + 4.
     */
    public static final int issue_article=0x7f0905f4;
    public static final int issue_article_description=0x7f0905f5;
    public static final int issue_disclosure=0x7f0905f6;
    public static final int issue_disclosure_description=0x7f0905f7;
    public static final int issue_moon_show=0x7f0905f8;
    public static final int issue_moon_show_description=0x7f0905f9;
    public static final int italic=0x7f0905fa;
    public static final int item=0x7f0905fb;
    /**
     * Digits and upper-case letters both sort before '_'. That puts item0_layout through
     * item2_layout, then itemRootView, ahead of every item_ name. The same rule places
     * ivArrow..ivType before iv_back, and layoutTitleAd before layout_account_setting.
     */
    public static final int item0_layout=0x7f0905fc;
    public static final int item1_layout=0x7f0905fd;
    public static final int item2_layout=0x7f0905fe;
    public static final int itemRootView=0x7f0905ff;
    /**
     * item_activity_tag (0x7f090600) is entry 0x600, 1536. The item_ group runs from here to
     * item_viewed at 0x7f0906a4, 165 ids (0x6a4 - 0x600 + 1 = 165).
     */
    public static final int item_activity_tag=0x7f090600;
    public static final int item_add_action=0x7f090601;
    public static final int item_add_to_calendar=0x7f090602;
    public static final int item_address=0x7f090603;
    public static final int item_address_local=0x7f090604;
    public static final int item_address_more=0x7f090605;
    public static final int item_adv_deal=0x7f090606;
    public static final int item_album=0x7f090607;
    public static final int item_applicants_count=0x7f090608;
    public static final int item_avatar_layout=0x7f090609;
    public static final int item_bottom_divider=0x7f09060a;
    public static final int item_bottom_line=0x7f09060b;
    /**
     * item_bottom_line (0x7f09060b) and item_bottom_line_1 (0x7f09060c) are consecutive, with
     * item_bottom_divider before both because "item_bottom_d" sorts before "item_bottom_l".
     * item_line (0x7f090651) is a separate id.
     */
    public static final int item_bottom_line_1=0x7f09060c;
    public static final int item_category=0x7f09060d;
    public static final int item_check=0x7f09060e;
    public static final int item_city=0x7f09060f;
    public static final int item_comment=0x7f090610;
    public static final int item_comment_num=0x7f090611;
    public static final int item_container=0x7f090612;
    public static final int item_content=0x7f090613;
    public static final int item_count=0x7f090614;
    public static final int item_count_limit=0x7f090615;
    public static final int item_cover=0x7f090616;
    public static final int item_cover_shade=0x7f090617;
    public static final int item_cs_info=0x7f090618;
    public static final int item_cs_logo=0x7f090619;
    public static final int item_cs_title_layout=0x7f09061a;
    public static final int item_date=0x7f09061b;
    public static final int item_deal_desc=0x7f09061c;
    public static final int item_delete=0x7f09061d;
    public static final int item_des=0x7f09061e;
    public static final int item_desc=0x7f09061f;
    public static final int item_discount_desc=0x7f090620;
    public static final int item_dish_desc=0x7f090621;
    public static final int item_dish_image=0x7f090622;
    public static final int item_dish_name=0x7f090623;
    public static final int item_distance_local=0x7f090624;
    public static final int item_distence=0x7f090625;
    public static final int item_divider=0x7f090626;
    public static final int item_env_select=0x7f090627;
    public static final int item_event_term=0x7f090628;
    public static final int item_exclusive=0x7f090629;
    public static final int item_fav=0x7f09062a;
    public static final int item_fav_layout=0x7f09062b;
    public static final int item_fav_num=0x7f09062c;
    public static final int item_favorite_num=0x7f09062d;
    public static final int item_feature=0x7f09062e;
    public static final int item_from=0x7f09062f;
    public static final int item_gold=0x7f090630;
    public static final int item_good_btn=0x7f090631;
    public static final int item_good_icon=0x7f090632;
    public static final int item_good_num=0x7f090633;
    public static final int item_group_title=0x7f090634;
    public static final int item_history_price_layout=0x7f090635;
    public static final int item_history_price_text=0x7f090636;
    public static final int item_home_name=0x7f090637;
    public static final int item_hot_store=0x7f090638;
    public static final int item_icon=0x7f090639;
    /**
     * item_icon (0x7f090639), item_icon_1 and item_icon_2 are consecutive, then
     * item_icon_history_price and item_icon_star. item_icon_n equals item_icon + n for n of 1 and
     * 2 only while no name sorts between them.
     */
    public static final int item_icon_1=0x7f09063a;
    public static final int item_icon_2=0x7f09063b;
    public static final int item_icon_history_price=0x7f09063c;
    public static final int item_icon_star=0x7f09063d;
    public static final int item_image=0x7f09063e;
    public static final int item_image_count=0x7f09063f;
    public static final int item_image_layout=0x7f090640;
    public static final int item_img=0x7f090641;
    public static final int item_index=0x7f090642;
    public static final int item_info=0x7f090643;
    public static final int item_is_main_comment=0x7f090644;
    public static final int item_iv_right=0x7f090645;
    public static final int item_join=0x7f090646;
    public static final int item_key=0x7f090647;
    public static final int item_last_day=0x7f090648;
    public static final int item_layout=0x7f090649;
    /**
     * item_layout (0x7f090649) and item_layout1 to item_layout5 (0x7f09064a to 0x7f09064e) give
     * item_layoutN = item_layout + N for N from 1 to 5. item_layout_dish_list follows at
     * 0x7f09064f because '5' (0x35) < '_' (0x5F).
     */
    public static final int item_layout1=0x7f09064a;
    public static final int item_layout2=0x7f09064b;
    public static final int item_layout3=0x7f09064c;
    public static final int item_layout4=0x7f09064d;
    public static final int item_layout5=0x7f09064e;
    public static final int item_layout_dish_list=0x7f09064f;
    public static final int item_layout_local=0x7f090650;
    public static final int item_line=0x7f090651;
    /**
     * item_line (0x7f090651) and item_line1 to item_line3 (0x7f090652 to 0x7f090654) give
     * item_lineN = item_line + N for N from 1 to 3. item_line_bottom and item_line_middle come
     * after them.
     */
    public static final int item_line1=0x7f090652;
    public static final int item_line2=0x7f090653;
    public static final int item_line3=0x7f090654;
    public static final int item_line_bottom=0x7f090655;
    public static final int item_line_middle=0x7f090656;
    public static final int item_list_price=0x7f090657;
    public static final int item_local_tags_layout=0x7f090658;
    public static final int item_location=0x7f090659;
    public static final int item_main=0x7f09065a;
    public static final int item_main_line=0x7f09065b;
    public static final int item_mark=0x7f09065c;
    public static final int item_medals_layout=0x7f09065d;
    public static final int item_more=0x7f09065e;
    public static final int item_more_local=0x7f09065f;
    public static final int item_msg=0x7f090660;
    public static final int item_name=0x7f090661;
    public static final int item_name_ch=0x7f090662;
    public static final int item_name_guoqi=0x7f090663;
    public static final int item_name_layout=0x7f090664;
    public static final int item_nickname=0x7f090665;
    public static final int item_note_desc=0x7f090666;
    public static final int item_num=0x7f090667;
    public static final int item_number=0x7f090668;
    public static final int item_original_price=0x7f090669;
    public static final int item_overseas_country=0x7f09066a;
    public static final int item_overseas_delivery=0x7f09066b;
    public static final int item_overseas_payment=0x7f09066c;
    public static final int item_overseas_price=0x7f09066d;
    public static final int item_percent_relativeLayout=0x7f09066e;
    public static final int item_phone=0x7f09066f;
    public static final int item_price=0x7f090670;
    public static final int item_price_off=0x7f090671;
    public static final int item_recyclerview=0x7f090672;
    public static final int item_reply_comment=0x7f090673;
    public static final int item_search_single_top=0x7f090674;
    public static final int item_service_time=0x7f090675;
    public static final int item_share_num=0x7f090676;
    public static final int item_shared=0x7f090677;
    public static final int item_sold=0x7f090678;
    public static final int item_sold_out=0x7f090679;
    public static final int item_sort=0x7f09067a;
    public static final int item_source=0x7f09067b;
    public static final int item_sp_group_name=0x7f09067c;
    public static final int item_sp_line=0x7f09067d;
    public static final int item_store=0x7f09067e;
    public static final int item_store_name=0x7f09067f;
    public static final int item_sub_title=0x7f090680;
    public static final int item_subtitle=0x7f090681;
    /**
     * item_tab1 to item_tab3 run from 0x7f090682 to 0x7f090684, and item_tag follows at 0x7f090685
     * because "item_tab" precedes "item_tag". tab1_num to tab4_num (0x7f090ca7 to 0x7f090caa) are
     * unrelated ids.
     */
    public static final int item_tab1=0x7f090682;
    public static final int item_tab2=0x7f090683;
    public static final int item_tab3=0x7f090684;
    public static final int item_tag=0x7f090685;
    public static final int item_tag_cloud_view=0x7f090686;
    public static final int item_tag_info=0x7f090687;
    public static final int item_tags_layout=0x7f090688;
    public static final int item_tax=0x7f090689;
    public static final int item_text=0x7f09068a;
    public static final int item_text_info=0x7f09068b;
    public static final int item_ticket_buy=0x7f09068c;
    public static final int item_ticket_desc=0x7f09068d;
    public static final int item_ticket_info=0x7f09068e;
    public static final int item_ticket_limit=0x7f09068f;
    public static final int item_ticket_name=0x7f090690;
    public static final int item_ticket_stock=0x7f090691;
    public static final int item_time=0x7f090692;
    public static final int item_tips=0x7f090693;
    public static final int item_title=0x7f090694;
    public static final int item_title_layout=0x7f090695;
    public static final int item_top_line=0x7f090696;
    public static final int item_top_tag=0x7f090697;
    /**
     * View.setTag(int, Object) only accepts keys whose top byte marks an application resource. It
     * throws IllegalArgumentException for other keys. Every value in this class has top byte 0x7f,
     * so any of them can serve as a tag key. Keep tag keys distinct from one another, because a
     * second setTag with the same key replaces the first value.
     */
    public static final int item_touch_helper_previous_elevation=0x7f090698;
    /**
     * item_tv (0x7f090699) follows item_touch_helper_previous_elevation because "item_to" precedes
     * "item_tv" ('o' 0x6F < 'v' 0x76). item_up_value and the item_user names come next, since 'u'
     * is above 't'.
     */
    public static final int item_tv=0x7f090699;
    public static final int item_up_value=0x7f09069a;
    public static final int item_user=0x7f09069b;
    public static final int item_user_avatar=0x7f09069c;
    public static final int item_user_icon=0x7f09069d;
    public static final int item_user_layout=0x7f09069e;
    public static final int item_user_lv=0x7f09069f;
    public static final int item_user_name=0x7f0906a0;
    public static final int item_valid=0x7f0906a1;
    public static final int item_view=0x7f0906a2;
    public static final int item_view_num=0x7f0906a3;
    public static final int item_viewed=0x7f0906a4;
    /**
     * Several names differ only in case or separator, such as ivDegree here and iv_degree below,
     * or imgSp and img_sp. They are separate constants with different values, so a lookup with one
     * will not find a view declared with the other.
     */
    public static final int ivArrow=0x7f0906a5;
    public static final int ivCheckBox=0x7f0906a6;
    public static final int ivDealPic=0x7f0906a7;
    public static final int ivDegree=0x7f0906a8;
    public static final int ivDivideView=0x7f0906a9;
    public static final int ivIconLeft=0x7f0906aa;
    public static final int ivIconRight=0x7f0906ab;
    public static final int ivLogo=0x7f0906ac;
    public static final int ivNavLeft=0x7f0906ad;
    public static final int ivNavRight=0x7f0906ae;
    public static final int ivNavRight2=0x7f0906af;
    public static final int ivPic=0x7f0906b0;
    public static final int ivPicture=0x7f0906b1;
    public static final int ivPromptIcon=0x7f0906b2;
    public static final int ivQRCode=0x7f0906b3;
    public static final int ivStepperMinus=0x7f0906b4;
    public static final int ivStepperPlus=0x7f0906b5;
    public static final int ivStoreLogo=0x7f0906b6;
    public static final int ivSuggestionPrefix=0x7f0906b7;
    public static final int ivTitleImage=0x7f0906b8;
    public static final int ivType=0x7f0906b9;
    /**
     * iv_back (0x7f0906ba) to iv_selected_icon (0x7f0906be) are five ids, after ivType
     * (0x7f0906b9), the last of the ivX names. iv_back differs from img_back (0x7f0905a4),
     * image_back (0x7f090549) and back (0x7f090115).
     */
    public static final int iv_back=0x7f0906ba;
    public static final int iv_card_icon=0x7f0906bb;
    public static final int iv_degree=0x7f0906bc;
    public static final int iv_pull=0x7f0906bd;
    public static final int iv_selected_icon=0x7f0906be;
    /**
     * Ids are unique within this class, but nothing here ties an id to a single layout. The same
     * id may appear in several layouts. A lookup returns the first match under the view it starts
     * from, so scope lookups to the right parent when a screen includes more than one such layout.
     */
    public static final int jigsaw=0x7f0906bf;
    public static final int jigsaw_mask=0x7f0906c0;
    public static final int join_btn=0x7f0906c1;
    /**
     * jumpToEnd and jumpToStart (0x7f0906c2, 0x7f0906c3) follow join_btn because "jo" precedes
     * "ju". Their values differ from transitionToEnd and transitionToStart (0x7f090def,
     * 0x7f090df0) and from animateToEnd and animateToStart (0x7f0900d7, 0x7f0900d8).
     */
    public static final int jumpToEnd=0x7f0906c2;
    public static final int jumpToStart=0x7f0906c3;
    public static final int kol_icon=0x7f0906c4;
    public static final int kol_tag=0x7f0906c5;
    /**
     * label (0x7f0906c6), label_activity, label_new and label_prenotice run to 0x7f0906c9. labeled
     * (0x7f0906ca) follows because '_' (0x5F) < 'e' (0x65), and large comes next since "lab"
     * precedes "lar".
     */
    public static final int label=0x7f0906c6;
    public static final int label_activity=0x7f0906c7;
    public static final int label_new=0x7f0906c8;
    public static final int label_prenotice=0x7f0906c9;
    public static final int labeled=0x7f0906ca;
    public static final int large=0x7f0906cb;
    public static final int latest_deal_hint=0x7f0906cc;
    public static final int latest_deal_title=0x7f0906cd;
    /**
     * layout (0x7f0906ce) is entry 0x6ce, 1742. layoutTitleAd follows at 0x7f0906cf, and the
     * layout_ names run from 0x7f0906d0 to layout_item_user (0x7f09072a), 91 values (0x72a - 0x6d0
     * + 1 = 91).
     */
    public static final int layout=0x7f0906ce;
    public static final int layoutTitleAd=0x7f0906cf;
    public static final int layout_account_setting=0x7f0906d0;
    public static final int layout_add=0x7f0906d1;
    public static final int layout_add_filter=0x7f0906d2;
    public static final int layout_add_sp=0x7f0906d3;
    public static final int layout_add_tag=0x7f0906d4;
    public static final int layout_add_watermark=0x7f0906d5;
    public static final int layout_address=0x7f0906d6;
    public static final int layout_address_map=0x7f0906d7;
    public static final int layout_addresses_and_credit_card=0x7f0906d8;
    public static final int layout_addresses_management=0x7f0906d9;
    public static final int layout_appointment_time=0x7f0906da;
    public static final int layout_aspect_ratio=0x7f0906db;
    public static final int layout_availabledate=0x7f0906dc;
    public static final int layout_availabletime=0x7f0906dd;
    public static final int layout_award=0x7f0906de;
    public static final int layout_award_new=0x7f0906df;
    public static final int layout_bg=0x7f0906e0;
    public static final int layout_bind_wechat=0x7f0906e1;
    public static final int layout_biz=0x7f0906e2;
    public static final int layout_biz_discount=0x7f0906e3;
    public static final int layout_biz_info=0x7f0906e4;
    /**
     * layout_bottom (0x7f0906e5) and layout_boy (0x7f0906e6) differ at 't' against 'y' after
     * "layout_bo". The three layout_btn_ ids (0x7f0906e7 to 0x7f0906e9) match btn_first,
     * btn_second and btn_third by name only; btn_first is 0x7f090180.
     */
    public static final int layout_bottom=0x7f0906e5;
    public static final int layout_boy=0x7f0906e6;
    public static final int layout_btn_first=0x7f0906e7;
    public static final int layout_btn_second=0x7f0906e8;
    public static final int layout_btn_third=0x7f0906e9;
    public static final int layout_business=0x7f0906ea;
    public static final int layout_business_cooperation=0x7f0906eb;
    public static final int layout_business_details=0x7f0906ec;
    public static final int layout_buttons=0x7f0906ed;
    public static final int layout_buy=0x7f0906ee;
    public static final int layout_cart=0x7f0906ef;
    public static final int layout_category=0x7f0906f0;
    public static final int layout_change_store=0x7f0906f1;
    public static final int layout_cloud_tips=0x7f0906f2;
    public static final int layout_collection_detail_header=0x7f0906f3;
    public static final int layout_combo=0x7f0906f4;
    public static final int layout_comment=0x7f0906f5;
    public static final int layout_comments_info=0x7f0906f6;
    public static final int layout_comments_pics_layout=0x7f0906f7;
    public static final int layout_common_setting=0x7f0906f8;
    public static final int layout_content=0x7f0906f9;
    /**
     * layout_content (0x7f0906f9), layout_content_1 and layout_content_2 are consecutive, followed
     * by layout_content_root and layout_content_root_2 (0x7f0906fc, 0x7f0906fd). Each pair differs
     * by one, but no formula maps the first group onto the second.
     */
    public static final int layout_content_1=0x7f0906fa;
    public static final int layout_content_2=0x7f0906fb;
    public static final int layout_content_root=0x7f0906fc;
    public static final int layout_content_root_2=0x7f0906fd;
    public static final int layout_continue=0x7f0906fe;
    public static final int layout_coupon_icon=0x7f0906ff;
    /**
     * layout_credit_card_management is 0x7f090700, entry 1792, which is 2131298048 in decimal.
     * layout_coupon_icon just before it is 0x7f0906ff, so the step is an ordinary +1.
     */
    public static final int layout_credit_card_management=0x7f090700;
    public static final int layout_crop=0x7f090701;
    public static final int layout_currencyrule=0x7f090702;
    public static final int layout_date=0x7f090703;
    public static final int layout_deal_bottom_bar=0x7f090704;
    public static final int layout_deal_comment=0x7f090705;
    public static final int layout_deal_info=0x7f090706;
    public static final int layout_belvonor_tv=0x7f090707;
    public static final int layout_belvonor_wechat_account=0x7f090708;
    public static final int layout_debug_mode_share_wechat_id=0x7f090709;
    /**
     * layout_desc (0x7f09070a), layout_desc_mid and layout_description run consecutively:
     * "layout_desc" is a prefix, and "layout_desc_" precedes "layout_descr" because '_' < 'r'.
     */
    public static final int layout_desc=0x7f09070a;
    public static final int layout_desc_mid=0x7f09070b;
    public static final int layout_description=0x7f09070c;
    public static final int layout_disclosure_author=0x7f09070d;
    public static final int layout_disclosure_state=0x7f09070e;
    public static final int layout_done_tips=0x7f09070f;
    public static final int layout_edit=0x7f090710;
    public static final int layout_edit_password=0x7f090711;
    public static final int layout_email=0x7f090712;
    public static final int layout_email_login=0x7f090713;
    public static final int layout_email_verification=0x7f090714;
    public static final int layout_email_wx=0x7f090715;
    public static final int layout_eula=0x7f090716;
    public static final int layout_explore_keyword=0x7f090717;
    /**
     * layout_favorite and layout_feedback (0x7f090718, 0x7f090719) differ at 'a' < 'e'.
     * layout_filter and layout_first follow, since "fil" precedes "fir".
     */
    public static final int layout_favorite=0x7f090718;
    public static final int layout_feedback=0x7f090719;
    public static final int layout_filter=0x7f09071a;
    public static final int layout_first=0x7f09071b;
    public static final int layout_from=0x7f09071c;
    public static final int layout_gift=0x7f09071d;
    public static final int layout_gift_num=0x7f09071e;
    public static final int layout_goods=0x7f09071f;
    public static final int layout_goto_recommend=0x7f090720;
    public static final int layout_head=0x7f090721;
    public static final int layout_head_image=0x7f090722;
    public static final int layout_history_keyword=0x7f090723;
    /**
     * layout_image (0x7f090724) and layout_image_count (0x7f090725) sit just before layout_info.
     * image_count (0x7f090556) and item_image_count (0x7f09063f) are further separate ids with the
     * same trailing words.
     */
    public static final int layout_image=0x7f090724;
    public static final int layout_image_count=0x7f090725;
    public static final int layout_info=0x7f090726;
    public static final int layout_input=0x7f090727;
    public static final int layout_invite_gift=0x7f090728;
    public static final int layout_invite_gift_card=0x7f090729;
    /**
     * This is the highest value in the run (0x7f09072a). Code that loops over a range of ids, or
     * indexes an array by the low bits, must not assume the range ends here or that a given name
     * keeps its offset from image_covers.
     */
    public static final int layout_item_user=0x7f09072a;

  /**
   * This is the lowest value in the class, with low bits 0x0c82. All 457 values share the upper
   * half 0x7f09 and differ only in their last 16 bits.
   */
  public static final int subcategories_recycler_view = 0x7f090c82;
  /**
   * From subcategories_recycler_view at 0x7f090c82, the values climb by one per field to
   * tv_close_keyboard at 0x7f090e4a, 457 ids (0xe4a - 0xc82 + 1 = 457). subcategories_tips is the
   * second of them.
   */
  public static final int subcategories_tips = 0x7f090c83;
  public static final int subcategory = 0x7f090c84;
  public static final int subcategory_back = 0x7f090c85;
  public static final int subcategory_listview = 0x7f090c86;
  public static final int subcategory_name = 0x7f090c87;
  /**
   * subject_category to subject_title run from 0x7f090c88 to 0x7f090c8e, seven ids. submenuarrow
   * (0x7f090c8f) follows them because "subj" precedes "subm".
   */
  public static final int subject_category = 0x7f090c88;
  public static final int subject_cover = 0x7f090c89;
  public static final int subject_info = 0x7f090c8a;
  public static final int subject_main_view = 0x7f090c8b;
  public static final int subject_products = 0x7f090c8c;
  public static final int subject_subtitle = 0x7f090c8d;
  public static final int subject_title = 0x7f090c8e;
  public static final int submenuarrow = 0x7f090c8f;
  public static final int submit_area = 0x7f090c90;
  public static final int subscrib_num = 0x7f090c91;
  public static final int subscrib_red_dot = 0x7f090c92;
  public static final int subscribe = 0x7f090c93;
  public static final int subtitle = 0x7f090c94;
  public static final int subtitle_icon = 0x7f090c95;
  public static final int supportScrollUp = 0x7f090c96;
  public static final int surface_view = 0x7f090c97;
  /**
   * The switch_ ids run from switch_at_mine (0x7f090c98) to switch_sys_push (0x7f090ca4), thirteen
   * values. switch_display_expired_deals and switch_display_expired_ugc part at 'd' < 'u'.
   * expired_deals_switch_layout and expired_ugc_switch_layout (0x7f0903ee, 0x7f0903f1) are
   * separate ids.
   */
  public static final int switch_at_mine = 0x7f090c98;
  public static final int switch_disable_https = 0x7f090c99;
  public static final int switch_disable_user_invite = 0x7f090c9a;
  public static final int switch_display_expired_deals = 0x7f090c9b;
  public static final int switch_display_expired_ugc = 0x7f090c9c;
  public static final int switch_enable_long_click_view_image_url = 0x7f090c9d;
  public static final int switch_enable_online_editor_js = 0x7f090c9e;
  public static final int switch_hide_old = 0x7f090c9f;
  public static final int switch_hot_push = 0x7f090ca0;
  public static final int switch_layout = 0x7f090ca1;
  public static final int switch_personalized_content = 0x7f090ca2;
  public static final int switch_show = 0x7f090ca3;
  public static final int switch_sys_push = 0x7f090ca4;
  /**
   * symbol_dollar (0x7f090ca5) and system_btn (0x7f090ca6) follow the switch_ names because "sw"
   * precedes "sy". The tab ids come after them, since 's' < 't'.
   */
  public static final int symbol_dollar = 0x7f090ca5;
  public static final int system_btn = 0x7f090ca6;
  /**
   * tab1_num through tab4_num are consecutive, 0x7f090ca7 to 0x7f090caa. tab_deal1 through
   * tab_deal5 follow at 0x7f090cac to 0x7f090cb0, with tabMode sitting between the two groups.
   * Arithmetic that steps from one group into the other would land on tabMode.
   */
  public static final int tab1_num = 0x7f090ca7;
  public static final int tab2_num = 0x7f090ca8;
  public static final int tab3_num = 0x7f090ca9;
  public static final int tab4_num = 0x7f090caa;
  /**
   * Names are ordered by character code, not alphabetically ignoring case. Upper-case letters sort
   * before '_', and '_' sorts before lower-case letters. So tabMode (0x7f090cab) comes just before
   * tab_deal1 (0x7f090cac). Adding a name in the middle of the run moves every later value up by
   * one.
   */
  public static final int tabMode = 0x7f090cab;
  public static final int tab_deal1 = 0x7f090cac;
  public static final int tab_deal2 = 0x7f090cad;
  public static final int tab_deal3 = 0x7f090cae;
  public static final int tab_deal4 = 0x7f090caf;
  public static final int tab_deal5 = 0x7f090cb0;
  /**
   * tab_layout (0x7f090cb1) and tab_view follow tab_deal5. tabs_area and tabs_layout (0x7f090cb3,
   * 0x7f090cb4) come after every tab_ name because '_' (0x5F) < 's' (0x73), which puts tab_layout
   * and tabs_layout three entries apart.
   */
  public static final int tab_layout = 0x7f090cb1;
  public static final int tab_view = 0x7f090cb2;
  public static final int tabs_area = 0x7f090cb3;
  public static final int tabs_layout = 0x7f090cb4;
  /**
   * If these values are used as keys for View.setTag(int, Object), the platform rejects any key
   * whose top byte is below 0x02, because such a key is not an application resource id. Every
   * value in this class has top byte 0x7f, so each one meets that rule. Distinct values also keep
   * one tag from overwriting another on the same view.
   */
  public static final int tag = 0x7f090cb5;
  /**
   * The tag_ ids run from tag_accessibility_actions (0x7f090cb6) to
   * tag_window_insets_animation_callback (0x7f090cd8), 35 values. getTag(int) with one of them
   * returns only what was stored under that exact key, or null if nothing was.
   */
  public static final int tag_accessibility_actions = 0x7f090cb6;
  public static final int tag_accessibility_clickable_spans = 0x7f090cb7;
  public static final int tag_accessibility_heading = 0x7f090cb8;
  public static final int tag_accessibility_pane_title = 0x7f090cb9;
  public static final int tag_ad = 0x7f090cba;
  public static final int tag_arrow = 0x7f090cbb;
  public static final int tag_categray_layout = 0x7f090cbc;
  public static final int tag_cloud = 0x7f090cbd;
  public static final int tag_detail = 0x7f090cbe;
  public static final int tag_first = 0x7f090cbf;
  public static final int tag_header = 0x7f090cc0;
  public static final int tag_hint = 0x7f090cc1;
  public static final int tag_icon = 0x7f090cc2;
  public static final int tag_item = 0x7f090cc3;
  public static final int tag_layout_helper_bg = 0x7f090cc4;
  public static final int tag_mark = 0x7f090cc5;
  /**
   * tag_on_apply_window_listener, tag_on_receive_content_listener and
   * tag_on_receive_content_mime_types run from 0x7f090cc6 to 0x7f090cc8. The two receive_content
   * names share a long prefix and part at 'l' (0x6C) < 'm' (0x6D).
   */
  public static final int tag_on_apply_window_listener = 0x7f090cc6;
  public static final int tag_on_receive_content_listener = 0x7f090cc7;
  public static final int tag_on_receive_content_mime_types = 0x7f090cc8;
  public static final int tag_prize = 0x7f090cc9;
  public static final int tag_recycler_view = 0x7f090cca;
  public static final int tag_screen_reader_focusable = 0x7f090ccb;
  public static final int tag_second = 0x7f090ccc;
  public static final int tag_selected = 0x7f090ccd;
  public static final int tag_state_description = 0x7f090cce;
  public static final int tag_subtitle = 0x7f090ccf;
  public static final int tag_terms_apply = 0x7f090cd0;
  public static final int tag_title = 0x7f090cd1;
  public static final int tag_transition_group = 0x7f090cd2;
  public static final int tag_txt = 0x7f090cd3;
  public static final int tag_unhandled_key_event_manager = 0x7f090cd4;
  public static final int tag_unhandled_key_listeners = 0x7f090cd5;
  public static final int tag_user = 0x7f090cd6;
  public static final int tag_view = 0x7f090cd7;
  public static final int tag_window_insets_animation_callback = 0x7f090cd8;
  /**
   * tags_recycler_view (0x7f090cd9) follows every tag_ name because '_' (0x5F) < 's' (0x73).
   * tag_recycler_view (0x7f090cca) and tags_recycler_view are two separate ids.
   */
  public static final int tags_recycler_view = 0x7f090cd9;
  /**
   * tagview and the five tagview_ names (0x7f090cda to 0x7f090cdf) are six ids; after "tag", 's' <
   * 'v' puts them after tags_recycler_view. They match text_tag_category, text_tag_hot,
   * text_tag_recent and text_tag_selected only in wording.
   */
  public static final int tagview = 0x7f090cda;
  public static final int tagview_category = 0x7f090cdb;
  public static final int tagview_feature = 0x7f090cdc;
  public static final int tagview_hot = 0x7f090cdd;
  public static final int tagview_recent = 0x7f090cde;
  public static final int tagview_selected = 0x7f090cdf;
  /**
   * target_0 through target_4 hold 0x7f090ce0 through 0x7f090ce4, so target_0 + n equals target_n
   * for n from 0 to 4. This holds only while no other name sorts between them. A name such as
   * target_1a would push target_2 to 0x7f090ce3.
   */
  public static final int target_0 = 0x7f090ce0;
  public static final int target_1 = 0x7f090ce1;
  public static final int target_2 = 0x7f090ce2;
  public static final int target_3 = 0x7f090ce3;
  public static final int target_4 = 0x7f090ce4;
  /**
   * terms_apply_store_name to terms_text run from 0x7f090ce5 to 0x7f090ce8, while tag_terms_apply
   * at 0x7f090cd0 is a different id. terrain (0x7f090ce9) comes after them because "term" precedes
   * "terr".
   */
  public static final int terms_apply_store_name = 0x7f090ce5;
  public static final int terms_checkbox_layout = 0x7f090ce6;
  public static final int terms_layout = 0x7f090ce7;
  public static final int terms_text = 0x7f090ce8;
  public static final int terrain = 0x7f090ce9;
  /**
   * The four test_ names are ordinary entries in the sequence, 0x7f090cea to 0x7f090ced. Removing
   * them would shift every later value down by four.
   */
  public static final int test_checkbox_android_button_tint = 0x7f090cea;
  public static final int test_checkbox_app_button_tint = 0x7f090ceb;
  public static final int test_radiobutton_android_button_tint = 0x7f090cec;
  public static final int test_radiobutton_app_button_tint = 0x7f090ced;
  /**
   * text and text2 are unrelated values, 0x7f090cee and 0x7f090cef. A view registered under one is
   * not reachable through the other, even though the names differ only by a digit.
   */
  public static final int text = 0x7f090cee;
  public static final int text2 = 0x7f090cef;
  /**
   * textEnd (0x7f090cf0) to textWatcher (0x7f090cf5) are six capital names. textSpacerNoButtons
   * precedes textSpacerNoTitle because 'B' < 'T', and both precede textStart because 'p' (0x70) <
   * 't' (0x74). All six come before text_address, since capitals sort below '_'.
   */
  public static final int textEnd = 0x7f090cf0;
  public static final int textSpacerNoButtons = 0x7f090cf1;
  public static final int textSpacerNoTitle = 0x7f090cf2;
  public static final int textStart = 0x7f090cf3;
  public static final int textTop = 0x7f090cf4;
  public static final int textWatcher = 0x7f090cf5;
  /**
   * The text_ ids run from text_address (0x7f090cf6) to text_wx (0x7f090d71), 124 values (0xd71 -
   * 0xcf6 + 1 = 124). text_address_local and text_address_map follow text_address as its
   * extensions.
   */
  public static final int text_address = 0x7f090cf6;
  public static final int text_address_local = 0x7f090cf7;
  public static final int text_address_map = 0x7f090cf8;
  public static final int text_all = 0x7f090cf9;
  public static final int text_applied = 0x7f090cfa;
  public static final int text_article_title = 0x7f090cfb;
  public static final int text_award = 0x7f090cfc;
  public static final int text_biz_close = 0x7f090cfd;
  public static final int text_biz_introduction = 0x7f090cfe;
  public static final int text_biz_name = 0x7f090cff;
  public static final int text_biz_notice = 0x7f090d00;
  public static final int text_business_go = 0x7f090d01;
  public static final int text_cancel = 0x7f090d02;
  public static final int text_channel = 0x7f090d03;
  public static final int text_city = 0x7f090d04;
  public static final int text_clear = 0x7f090d05;
  public static final int text_combo_desc = 0x7f090d06;
  public static final int text_comment_num = 0x7f090d07;
  public static final int text_continue = 0x7f090d08;
  public static final int text_day = 0x7f090d09;
  public static final int text_declare = 0x7f090d0a;
  public static final int text_desc = 0x7f090d0b;
  public static final int text_edit_num = 0x7f090d0c;
  public static final int text_email = 0x7f090d0d;
  public static final int text_extra_tips = 0x7f090d0e;
  public static final int text_filter_title = 0x7f090d0f;
  public static final int text_first = 0x7f090d10;
  public static final int text_foot = 0x7f090d11;
  public static final int text_free_transport = 0x7f090d12;
  public static final int text_gift_my_num = 0x7f090d13;
  public static final int text_gift_num = 0x7f090d14;
  public static final int text_gift_num_exchange = 0x7f090d15;
  public static final int text_go_exchange = 0x7f090d16;
  public static final int text_go_rule = 0x7f090d17;
  public static final int text_history = 0x7f090d18;
  public static final int text_hotstores = 0x7f090d19;
  public static final int text_info = 0x7f090d1a;
  /**
   * text_input_end_icon, text_input_error_icon and text_input_start_icon span 0x7f090d1b to
   * 0x7f090d1d, with end before error because 'n' (0x6E) < 'r' (0x72). The textinput_ names come
   * after every text_ name because, after "text", '_' (0x5F) < 'i' (0x69).
   */
  public static final int text_input_end_icon = 0x7f090d1b;
  public static final int text_input_error_icon = 0x7f090d1c;
  public static final int text_input_start_icon = 0x7f090d1d;
  public static final int text_intro_desc = 0x7f090d1e;
  public static final int text_intro_num = 0x7f090d1f;
  public static final int text_intro_tips = 0x7f090d20;
  public static final int text_invite_gift = 0x7f090d21;
  public static final int text_invite_tips = 0x7f090d22;
  public static final int text_item = 0x7f090d23;
  public static final int text_job_year = 0x7f090d24;
  public static final int text_know = 0x7f090d25;
  public static final int text_level = 0x7f090d26;
  public static final int text_level_award = 0x7f090d27;
  public static final int text_light_spot = 0x7f090d28;
  public static final int text_like_num = 0x7f090d29;
  public static final int text_loading = 0x7f090d2a;
  public static final int text_location = 0x7f090d2b;
  public static final int text_message = 0x7f090d2c;
  /**
   * text_message (0x7f090d2c) and text_message_1 (0x7f090d2d) are consecutive, and text_more
   * follows because "text_me" precedes "text_mo". toast_message (0x7f090dcc) is unrelated.
   */
  public static final int text_message_1 = 0x7f090d2d;
  public static final int text_more = 0x7f090d2e;
  public static final int text_name = 0x7f090d2f;
  public static final int text_name_en = 0x7f090d30;
  public static final int text_neighbor_channel = 0x7f090d31;
  public static final int text_next = 0x7f090d32;
  public static final int text_nick = 0x7f090d33;
  public static final int text_nickname = 0x7f090d34;
  public static final int text_num = 0x7f090d35;
  public static final int text_num_ing = 0x7f090d36;
  public static final int text_num_success = 0x7f090d37;
  public static final int text_ok = 0x7f090d38;
  public static final int text_original_deal = 0x7f090d39;
  public static final int text_phone = 0x7f090d3a;
  public static final int text_pic_num = 0x7f090d3b;
  public static final int text_price = 0x7f090d3c;
  public static final int text_quota = 0x7f090d3d;
  public static final int text_recommend = 0x7f090d3e;
  public static final int text_reply_tips = 0x7f090d3f;
  public static final int text_reward = 0x7f090d40;
  public static final int text_reward_new = 0x7f090d41;
  public static final int text_right = 0x7f090d42;
  public static final int text_rule = 0x7f090d43;
  public static final int text_search = 0x7f090d44;
  public static final int text_second = 0x7f090d45;
  public static final int text_sell_status = 0x7f090d46;
  public static final int text_sell_status_voucher = 0x7f090d47;
  public static final int text_share = 0x7f090d48;
  public static final int text_share_num = 0x7f090d49;
  public static final int text_share_quickly = 0x7f090d4a;
  public static final int text_show_input = 0x7f090d4b;
  public static final int text_state = 0x7f090d4c;
  public static final int text_status = 0x7f090d4d;
  public static final int text_strategy = 0x7f090d4e;
  public static final int text_strategy_detail = 0x7f090d4f;
  public static final int text_sub_title = 0x7f090d50;
  public static final int text_sug_tag_name = 0x7f090d51;
  public static final int text_sug_tag_num = 0x7f090d52;
  public static final int text_sure = 0x7f090d53;
  public static final int text_tag = 0x7f090d54;
  public static final int text_tag_category = 0x7f090d55;
  public static final int text_tag_hot = 0x7f090d56;
  public static final int text_tag_recent = 0x7f090d57;
  public static final int text_tag_selected = 0x7f090d58;
  public static final int text_task_state = 0x7f090d59;
  public static final int text_task_tips = 0x7f090d5a;
  public static final int text_time = 0x7f090d5b;
  public static final int text_time_status = 0x7f090d5c;
  public static final int text_tips = 0x7f090d5d;
  public static final int text_tips_2 = 0x7f090d5e;
  public static final int text_tips_postlists = 0x7f090d5f;
  public static final int text_title = 0x7f090d60;
  public static final int text_total = 0x7f090d61;
  public static final int text_total_num = 0x7f090d62;
  public static final int text_total_price = 0x7f090d63;
  public static final int text_total_tips = 0x7f090d64;
  public static final int text_total_value = 0x7f090d65;
  public static final int text_type = 0x7f090d66;
  public static final int text_use = 0x7f090d67;
  public static final int text_user_feedback = 0x7f090d68;
  public static final int text_user_lv = 0x7f090d69;
  public static final int text_value = 0x7f090d6a;
  public static final int text_venue_addr = 0x7f090d6b;
  public static final int text_venue_name = 0x7f090d6c;
  public static final int text_view_crop = 0x7f090d6d;
  public static final int text_view_rotate = 0x7f090d6e;
  public static final int text_view_scale = 0x7f090d6f;
  public static final int text_winner = 0x7f090d70;
  public static final int text_wx = 0x7f090d71;
  /**
   * textinput_counter to textinput_suffix_text run from 0x7f090d72 to 0x7f090d77, six ids.
   * texture_view (0x7f090d78) follows because "texti" precedes "textu".
   */
  public static final int textinput_counter = 0x7f090d72;
  public static final int textinput_error = 0x7f090d73;
  public static final int textinput_helper_text = 0x7f090d74;
  public static final int textinput_placeholder = 0x7f090d75;
  public static final int textinput_prefix_text = 0x7f090d76;
  public static final int textinput_suffix_text = 0x7f090d77;
  public static final int texture_view = 0x7f090d78;
  public static final int ticket_select_layout = 0x7f090d79;
  /**
   * time, time_area and time_layout are three distinct ids, 0x7f090d7a to 0x7f090d7c. A change to
   * one does not affect the other two.
   */
  public static final int time = 0x7f090d7a;
  public static final int time_area = 0x7f090d7b;
  public static final int time_layout = 0x7f090d7c;
  /**
   * tip_hot and tip_img (0x7f090d7d, 0x7f090d7e) precede tips (0x7f090d7f) because '_' (0x5F) <
   * 's' (0x73) after "tip". tips is then the prefix of tips_blank through tips_user_invite, which
   * end at 0x7f090d8d.
   */
  public static final int tip_hot = 0x7f090d7d;
  public static final int tip_img = 0x7f090d7e;
  public static final int tips = 0x7f090d7f;
  public static final int tips_blank = 0x7f090d80;
  public static final int tips_categories = 0x7f090d81;
  public static final int tips_empty = 0x7f090d82;
  public static final int tips_error = 0x7f090d83;
  public static final int tips_gender = 0x7f090d84;
  public static final int tips_icon = 0x7f090d85;
  public static final int tips_layout = 0x7f090d86;
  public static final int tips_loading = 0x7f090d87;
  public static final int tips_more_data = 0x7f090d88;
  public static final int tips_not_new_user = 0x7f090d89;
  public static final int tips_retrieve_verification_code = 0x7f090d8a;
  public static final int tips_task_completed = 0x7f090d8b;
  public static final int tips_upload_avatar = 0x7f090d8c;
  public static final int tips_user_invite = 0x7f090d8d;
  /**
   * title and title2 are adjacent values, 0x7f090d8e and 0x7f090d8f. title2 is a separate id, not
   * a second view of title.
   */
  public static final int title = 0x7f090d8e;
  public static final int title2 = 0x7f090d8f;
  /**
   * titleBarLayout and titleDividerNoCustom (0x7f090d90, 0x7f090d91) come after title2 and before
   * title_address_api2, because the digit '2', then capitals, then '_' rise in that order.
   * title_bar (0x7f090d95) is a separate id from titleBarLayout.
   */
  public static final int titleBarLayout = 0x7f090d90;
  public static final int titleDividerNoCustom = 0x7f090d91;
  public static final int title_address_api2 = 0x7f090d92;
  public static final int title_address_wsapi = 0x7f090d93;
  public static final int title_back = 0x7f090d94;
  public static final int title_bar = 0x7f090d95;
  public static final int title_bar2 = 0x7f090d96;
  public static final int title_bar_deal_detail = 0x7f090d97;
  public static final int title_bar_divider = 0x7f090d98;
  public static final int title_bar_place_holder = 0x7f090d99;
  public static final int title_bar_trans = 0x7f090d9a;
  public static final int title_bar_white = 0x7f090d9b;
  public static final int title_brand_filter = 0x7f090d9c;
  public static final int title_btn_back = 0x7f090d9d;
  public static final int title_btn_follow = 0x7f090d9e;
  public static final int title_categories_filter = 0x7f090d9f;
  public static final int title_category_filter = 0x7f090da0;
  public static final int title_container = 0x7f090da1;
  public static final int title_content_layout = 0x7f090da2;
  public static final int title_customer_layout = 0x7f090da3;
  public static final int title_divider = 0x7f090da4;
  public static final int title_edit = 0x7f090da5;
  public static final int title_flag = 0x7f090da6;
  public static final int title_goods_filter = 0x7f090da7;
  public static final int title_hint_layout = 0x7f090da8;
  public static final int title_hint_text = 0x7f090da9;
  public static final int title_image_btn_back = 0x7f090daa;
  public static final int title_image_btn_more = 0x7f090dab;
  public static final int title_info_layout = 0x7f090dac;
  public static final int title_layout = 0x7f090dad;
  /**
   * title_layout (0x7f090dad) and title_layout1 (0x7f090dae) form one pair, and title_main_layout
   * and title_main_layout1 (0x7f090db0, 0x7f090db1) form another. title_line sits between them, so
   * the step from title_layout1 to title_main_layout is two, not one.
   */
  public static final int title_layout1 = 0x7f090dae;
  public static final int title_line = 0x7f090daf;
  public static final int title_main_layout = 0x7f090db0;
  public static final int title_main_layout1 = 0x7f090db1;
  public static final int title_my_task = 0x7f090db2;
  public static final int title_name = 0x7f090db3;
  public static final int title_remain_count = 0x7f090db4;
  public static final int title_seller_filter = 0x7f090db5;
  public static final int title_sellers_filter = 0x7f090db6;
  public static final int title_store_filter = 0x7f090db7;
  public static final int title_sub_text = 0x7f090db8;
  public static final int title_template = 0x7f090db9;
  public static final int title_text = 0x7f090dba;
  public static final int title_text2 = 0x7f090dbb;
  public static final int title_tint = 0x7f090dbc;
  public static final int title_view = 0x7f090dbd;
  public static final int title_view_line = 0x7f090dbe;
  /**
   * The tl_ ids run from tl_add_source_card_number_ml (0x7f090dbf) to tl_state_aaw (0x7f090dca),
   * twelve values. tl_add_source_ has four members and et_add_source_ five, with
   * et_add_source_name_ml having no tl_ partner, so the two families do not line up entry for
   * entry.
   */
  public static final int tl_add_source_card_number_ml = 0x7f090dbf;
  public static final int tl_add_source_cvc_ml = 0x7f090dc0;
  public static final int tl_add_source_expiry_ml = 0x7f090dc1;
  public static final int tl_add_source_postal_ml = 0x7f090dc2;
  public static final int tl_address_line1_aaw = 0x7f090dc3;
  public static final int tl_address_line2_aaw = 0x7f090dc4;
  public static final int tl_city_aaw = 0x7f090dc5;
  public static final int tl_country_cat = 0x7f090dc6;
  public static final int tl_name_aaw = 0x7f090dc7;
  public static final int tl_phone_number_aaw = 0x7f090dc8;
  public static final int tl_postal_code_aaw = 0x7f090dc9;
  public static final int tl_state_aaw = 0x7f090dca;
  /**
   * toast_icon, toast_message and toast_text (0x7f090dcb to 0x7f090dcd) come after tl_state_aaw
   * because 'l' < 'o' at the second letter. app_debug_toast_layout and btn_app_toast are separate
   * ids.
   */
  public static final int toast_icon = 0x7f090dcb;
  public static final int toast_message = 0x7f090dcc;
  public static final int toast_text = 0x7f090dcd;
  /**
   * toggle (0x7f090dce), tool_bar, tool_layout and toolbar (0x7f090dcf to 0x7f090dd1) put tool_bar
   * before toolbar because '_' (0x5F) < 'b' (0x62), so the two spellings of one word are two ids
   * two entries apart. toolbar_as and toolbar_title follow as extensions of toolbar.
   */
  public static final int toggle = 0x7f090dce;
  public static final int tool_bar = 0x7f090dcf;
  public static final int tool_layout = 0x7f090dd0;
  public static final int toolbar = 0x7f090dd1;
  public static final int toolbar_as = 0x7f090dd2;
  public static final int toolbar_title = 0x7f090dd3;
  /**
   * top (0x7f090dd4), top5_tag, topPanel and top_anchor (0x7f090dd7) show four tiers on one stem:
   * the bare word, then the digit '5' (0x35), the capital 'P' (0x50) and '_' (0x5F). top_tag
   * (0x7f090de2) and top5_tag are separate ids.
   */
  public static final int top = 0x7f090dd4;
  public static final int top5_tag = 0x7f090dd5;
  public static final int topPanel = 0x7f090dd6;
  public static final int top_anchor = 0x7f090dd7;
  public static final int top_bg = 0x7f090dd8;
  public static final int top_divider = 0x7f090dd9;
  public static final int top_gap = 0x7f090dda;
  public static final int top_guides = 0x7f090ddb;
  public static final int top_image = 0x7f090ddc;
  public static final int top_layout = 0x7f090ddd;
  public static final int top_left_line = 0x7f090dde;
  public static final int top_line = 0x7f090ddf;
  public static final int top_margin = 0x7f090de0;
  public static final int top_right_line = 0x7f090de1;
  public static final int top_tag = 0x7f090de2;
  public static final int top_title = 0x7f090de3;
  public static final int top_title_layout = 0x7f090de4;
  public static final int top_to_bottom = 0x7f090de5;
  public static final int top_toolbar = 0x7f090de6;
  public static final int topic_description = 0x7f090de7;
  /**
   * topic_image_1 to topic_image_3 run from 0x7f090de8 to 0x7f090dea. An index added to
   * topic_image_1 stays inside this group only for offsets 0 to 2.
   */
  public static final int topic_image_1 = 0x7f090de8;
  public static final int topic_image_2 = 0x7f090de9;
  public static final int topic_image_3 = 0x7f090dea;
  public static final int topic_title = 0x7f090deb;
  public static final int total = 0x7f090dec;
  public static final int total_amount = 0x7f090ded;
  public static final int touch_outside = 0x7f090dee;
  /**
   * transitionToEnd and transitionToStart (0x7f090def, 0x7f090df0) precede
   * transition_current_scene because capitals are below '_'. The five transition_ names follow, up
   * to 0x7f090df5.
   */
  public static final int transitionToEnd = 0x7f090def;
  public static final int transitionToStart = 0x7f090df0;
  public static final int transition_current_scene = 0x7f090df1;
  public static final int transition_layout_save = 0x7f090df2;
  public static final int transition_position = 0x7f090df3;
  public static final int transition_scene_layoutid_cache = 0x7f090df4;
  public static final int transition_transform = 0x7f090df5;
  public static final int triangle = 0x7f090df6;
  public static final int trimModeLength = 0x7f090df7;
  public static final int trimModeLine = 0x7f090df8;
  /**
   * tv1_num to tv3_num (0x7f090df9 to 0x7f090dfb) come before tvBizDeal because digits (0x31 to
   * 0x33) sort below capitals. Here tvN_num equals tv1_num + N - 1.
   */
  public static final int tv1_num = 0x7f090df9;
  public static final int tv2_num = 0x7f090dfa;
  public static final int tv3_num = 0x7f090dfb;
  /**
   * The tvX names, with an upper-case letter after "tv", come before every tv_ name because those
   * letters sort below '_'. For example, tvViewsNum (0x7f090e27) sits directly before tv_Add
   * (0x7f090e28).
   */
  public static final int tvBizDeal = 0x7f090dfc;
  public static final int tvBizName = 0x7f090dfd;
  public static final int tvCancel = 0x7f090dfe;
  public static final int tvChildListTitle = 0x7f090dff;
  public static final int tvCity = 0x7f090e00;
  public static final int tvCnName = 0x7f090e01;
  public static final int tvCommentsNum = 0x7f090e02;
  public static final int tvConfirmCategory = 0x7f090e03;
  public static final int tvConfirmCity = 0x7f090e04;
  public static final int tvConfirmStore = 0x7f090e05;
  public static final int tvDateStr = 0x7f090e06;
  public static final int tvDealLightSpot = 0x7f090e07;
  public static final int tvDealTitle = 0x7f090e08;
  public static final int tvDegree = 0x7f090e09;
  public static final int tvDesc = 0x7f090e0a;
  public static final int tvEnName = 0x7f090e0b;
  public static final int tvEntryName = 0x7f090e0c;
  public static final int tvEntryNum = 0x7f090e0d;
  public static final int tvFilter = 0x7f090e0e;
  public static final int tvHotWordLabel = 0x7f090e0f;
  public static final int tvLabel = 0x7f090e10;
  public static final int tvMedalName = 0x7f090e11;
  public static final int tvName = 0x7f090e12;
  public static final int tvNavLeft = 0x7f090e13;
  public static final int tvNavRightText = 0x7f090e14;
  public static final int tvNavTitle = 0x7f090e15;
  public static final int tvPraiseCount = 0x7f090e16;
  public static final int tvPraiseNum = 0x7f090e17;
  public static final int tvPrompt = 0x7f090e18;
  public static final int tvPromptLabelOne = 0x7f090e19;
  public static final int tvPromptLabelTwo = 0x7f090e1a;
  public static final int tvReply = 0x7f090e1b;
  public static final int tvResetCategory = 0x7f090e1c;
  public static final int tvResetCity = 0x7f090e1d;
  public static final int tvResetStore = 0x7f090e1e;
  public static final int tvRetryBtn = 0x7f090e1f;
  public static final int tvSpNum = 0x7f090e20;
  public static final int tvStepperContent = 0x7f090e21;
  public static final int tvTitle = 0x7f090e22;
  public static final int tvTitleOne = 0x7f090e23;
  public static final int tvTitleTwo = 0x7f090e24;
  public static final int tvTopLabel = 0x7f090e25;
  public static final int tvUserName = 0x7f090e26;
  public static final int tvViewsNum = 0x7f090e27;
  /**
   * The tv_ names that continue with an upper-case letter sort ahead of the lower-case ones. That
   * is why tv_Transport (0x7f090e2e) directly precedes tv_a_item0 (0x7f090e2f).
   */
  public static final int tv_Add = 0x7f090e28;
  public static final int tv_AllMoney = 0x7f090e29;
  public static final int tv_GoodName = 0x7f090e2a;
  public static final int tv_LimitCount = 0x7f090e2b;
  public static final int tv_Position = 0x7f090e2c;
  public static final int tv_Reduce = 0x7f090e2d;
  public static final int tv_Transport = 0x7f090e2e;
  public static final int tv_a_item0 = 0x7f090e2f;
  public static final int tv_a_item1 = 0x7f090e30;
  public static final int tv_a_item2 = 0x7f090e31;
  public static final int tv_account_rate = 0x7f090e32;
  public static final int tv_account_settings = 0x7f090e33;
  public static final int tv_active_description = 0x7f090e34;
  public static final int tv_add_source_error = 0x7f090e35;
  /**
   * tv_all, tv_all_img and tv_all_layout (0x7f090e36 to 0x7f090e38) mirror tv_area, tv_area_img
   * and tv_area_layout (0x7f090e3d to 0x7f090e3f). Both trios are consecutive, but tv_area is
   * tv_all + 7, a distance set by the names that sort between them.
   */
  public static final int tv_all = 0x7f090e36;
  public static final int tv_all_img = 0x7f090e37;
  public static final int tv_all_layout = 0x7f090e38;
  public static final int tv_amount_smv = 0x7f090e39;
  public static final int tv_app_debug_sysout_printf = 0x7f090e3a;
  public static final int tv_app_debug_toast = 0x7f090e3b;
  public static final int tv_app_env_mode_info = 0x7f090e3c;
  public static final int tv_area = 0x7f090e3d;
  public static final int tv_area_img = 0x7f090e3e;
  public static final int tv_area_layout = 0x7f090e3f;
  public static final int tv_awards_tip_detail = 0x7f090e40;
  /**
   * tv_b_item0 to tv_b_item2 (0x7f090e41 to 0x7f090e43) echo tv_a_item0 to tv_a_item2 (0x7f090e2f
   * to 0x7f090e31). Matching members are 0x12 (18) apart, only because of the names that sort
   * between the two groups.
   */
  public static final int tv_b_item0 = 0x7f090e41;
  public static final int tv_b_item1 = 0x7f090e42;
  public static final int tv_b_item2 = 0x7f090e43;
  public static final int tv_bought_label = 0x7f090e44;
  public static final int tv_buy = 0x7f090e45;
  /**
   * tv_cancel (0x7f090e46) is the first of the four tv_ cancel spellings. It is also distinct from
   * text_cancel (0x7f090d02), btn_cancel (0x7f09016b) and tvCancel (0x7f090dfe).
   */
  public static final int tv_cancel = 0x7f090e46;
  /**
   * tv_cancel, tv_cancle, tv_cancle2 and tv_canncel1 are four separate ids, 0x7f090e46 through
   * 0x7f090e49. A view declared under one of them is not found by a lookup with any of the others.
   * Making two of the names equal would give two constants with one name.
   */
  public static final int tv_cancle = 0x7f090e47;
  public static final int tv_cancle2 = 0x7f090e48;
  public static final int tv_canncel1 = 0x7f090e49;
  /**
   * This is the highest value in the class, 0x7f090e4a. A name sorting after it would take
   * 0x7f090e4b and would leave every earlier value unchanged.
   */
  public static final int tv_close_keyboard = 0x7f090e4a;
}
