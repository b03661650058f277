package com.belvonor.android;

/**
 * View IDs for this app's package. Every value is laid out as 0xPPTTEEEE: PP is the package byte
 * (0x7f for the app's own resources), TT is the type byte (0x09 for "id" here), and EEEE is the
 * entry index. The fields are static final int constants, so Java copies each value into any class
 * that uses it at compile time. If a value changes, every class that reads it must be recompiled,
 * or it will keep looking up the old number.
 */
public final class R$id {
  /**
   * First entry of this block: 0x7f090389 splits into package 0x7f, type 0x09 and entry 0x0389
   * (905). Each following field is exactly one higher, so the entry index also gives a field's
   * position in the sorted list.
   */
  public static final int edit_article_title_view=0x7f090389;
  public static final int edit_btn=0x7f09038a;
  public static final int edit_card=0x7f09038b;
  public static final int edit_category=0x7f09038c;
  public static final int edit_close=0x7f09038d;
  public static final int edit_comment_layout=0x7f09038e;
  public static final int edit_content=0x7f09038f;
  public static final int edit_content_img=0x7f090390;
  public static final int edit_disclosure_activity=0x7f090391;
  public static final int edit_disclosure_content=0x7f090392;
  public static final int edit_disclosure_deal=0x7f090393;
  public static final int edit_disclosure_entrance=0x7f090394;
  public static final int edit_disclosure_entrance1=0x7f090395;
  public static final int edit_disclosure_entrance_button=0x7f090396;
  public static final int edit_disclosure_entrance_indicate=0x7f090397;
  public static final int edit_disclosure_entrance_text=0x7f090398;
  public static final int edit_disclosure_view=0x7f090399;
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
  public static final int editor_recommend=0x7f0903bf;
  public static final int editor_recommend_title=0x7f0903c0;
  public static final int editor_toolbar=0x7f0903c1;
  public static final int edittext_dropdown_editable=0x7f0903c2;
  public static final int edittext_dropdown_noneditable=0x7f0903c3;
  public static final int edt_input=0x7f0903c4;
  public static final int elastic=0x7f0903c5;
  public static final int email=0x7f0903c6;
  public static final int email_edit=0x7f0903c7;
  public static final int email_hint=0x7f0903c8;
  public static final int emotion_btn=0x7f0903c9;
  public static final int emotion_layout=0x7f0903ca;
  public static final int emotion_recycler_view=0x7f0903cb;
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
  public static final int facebook_text=0x7f0903f6;
  public static final int fade=0x7f0903f7;
  public static final int favorite_num=0x7f0903f8;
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
  public static final int fitCenter=0x7f09042a;
  public static final int fitEnd=0x7f09042b;
  public static final int fitStart=0x7f09042c;
  public static final int fitToContents=0x7f09042d;
  public static final int fitXY=0x7f09042e;
  public static final int fixed=0x7f09042f;
  public static final int flContent=0x7f090430;
  public static final int flFilterLayout=0x7f090431;
  public static final int fl_bottom=0x7f090432;
  public static final int fl_icon=0x7f090433;
  public static final int fl_quick_comment=0x7f090434;
  public static final int fl_report_error=0x7f090435;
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
  public static final int follow=0x7f090441;
  public static final int follow_bt=0x7f090442;
  public static final int follow_btn=0x7f090443;
  public static final int follow_gap=0x7f090444;
  public static final int follow_icon=0x7f090445;
  public static final int follow_layout=0x7f090446;
  public static final int follow_widget=0x7f090447;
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
  public static final int frost=0x7f090456;
  public static final int fullscreen=0x7f090457;
  public static final int fullscreen_header=0x7f090458;
  public static final int ga_log_layout=0x7f090459;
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
  public static final int gold=0x7f09046a;
  public static final int gold_num=0x7f09046b;
  public static final int goldscore_layout=0x7f09046c;
  public static final int gone=0x7f09046d;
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
  public static final int hardware=0x7f0904c5;
  public static final int has_prize=0x7f0904c6;
  public static final int head_listhead=0x7f0904c7;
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
  public static final int home=0x7f0904d5;
  public static final int homeAsUp=0x7f0904d6;
  public static final int honorRequest=0x7f0904d7;
  public static final int hor_cy_category=0x7f0904d8;
  public static final int horiz_taggroup=0x7f0904d9;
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
  public static final int id_drawer_layout=0x7f090522;
  public static final int id_explore_tagview=0x7f090523;
  public static final int id_history_tagview=0x7f090524;
  public static final int id_source_textview=0x7f090525;
  public static final int id_sticky_tag=0x7f090526;
  public static final int id_tv_loadingmsg=0x7f090527;
  public static final int ifRoom=0x7f090528;
  public static final int ignore=0x7f090529;
  public static final int ignoreRequest=0x7f09052a;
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
}
