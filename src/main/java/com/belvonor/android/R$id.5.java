package com.belvonor.android;

/**
 * Holds only int constants. Each one is a compile-time constant, so Java copies its value into
 * every class that reads it when that class is compiled. Changing a value here without rebuilding
 * those classes leaves them holding the old number. The values rise by one in name order, from
 * 0x7f090c82 to 0x7f090e4a. That is 0x1c8 = 456 steps across 457 names, so no two names share a
 * value, and any lookup by id depends on that.
 */
public final class R$id {
  /**
   * This is the lowest value in the class, with low bits 0x0c82. All 457 values share the upper
   * half 0x7f09 and differ only in their last 16 bits.
   */
  public static final int subcategories_recycler_view = 0x7f090c82;
  public static final int subcategories_tips = 0x7f090c83;
  public static final int subcategory = 0x7f090c84;
  public static final int subcategory_back = 0x7f090c85;
  public static final int subcategory_listview = 0x7f090c86;
  public static final int subcategory_name = 0x7f090c87;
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
  public static final int tags_recycler_view = 0x7f090cd9;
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
  public static final int textEnd = 0x7f090cf0;
  public static final int textSpacerNoButtons = 0x7f090cf1;
  public static final int textSpacerNoTitle = 0x7f090cf2;
  public static final int textStart = 0x7f090cf3;
  public static final int textTop = 0x7f090cf4;
  public static final int textWatcher = 0x7f090cf5;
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
  public static final int toast_icon = 0x7f090dcb;
  public static final int toast_message = 0x7f090dcc;
  public static final int toast_text = 0x7f090dcd;
  public static final int toggle = 0x7f090dce;
  public static final int tool_bar = 0x7f090dcf;
  public static final int tool_layout = 0x7f090dd0;
  public static final int toolbar = 0x7f090dd1;
  public static final int toolbar_as = 0x7f090dd2;
  public static final int toolbar_title = 0x7f090dd3;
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
  public static final int tv_b_item0 = 0x7f090e41;
  public static final int tv_b_item1 = 0x7f090e42;
  public static final int tv_b_item2 = 0x7f090e43;
  public static final int tv_bought_label = 0x7f090e44;
  public static final int tv_buy = 0x7f090e45;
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
