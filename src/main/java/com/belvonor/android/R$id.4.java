package com.belvonor.android;

/**
 * Each constant is a view ID: layouts declare them and code passes them to lookups such as
 * findViewById. They are static final int compile-time constants, so javac copies the number into
 * every class that reads them. A changed value here reaches a caller only after that caller is
 * recompiled. Until then it looks up the old number, and the lookup finds nothing or the wrong
 * view.
 */
public final class R$id {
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
    public static final int image_view=0x7f090591;
    public static final int image_view_back=0x7f090592;
    public static final int image_view_crop=0x7f090593;
    public static final int image_view_logo=0x7f090594;
    public static final int image_view_state_aspect_ratio=0x7f090595;
    public static final int image_view_state_rotate=0x7f090596;
    public static final int image_view_state_scale=0x7f090597;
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
    public static final int immersion_fits_layout_overlap=0x7f0905dc;
    public static final int immersion_navigation_bar_view=0x7f0905dd;
    public static final int immersion_status_bar_view=0x7f0905de;
    public static final int included=0x7f0905df;
    public static final int indicator=0x7f0905e0;
    public static final int indicator1=0x7f0905e1;
    public static final int indicator2=0x7f0905e2;
    public static final int indicator3=0x7f0905e3;
    public static final int indicator_container=0x7f0905e4;
    public static final int indicator_group=0x7f0905e5;
    public static final int info=0x7f0905e6;
    public static final int info_layout=0x7f0905e7;
    public static final int inline=0x7f0905e8;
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
    public static final int item_layout1=0x7f09064a;
    public static final int item_layout2=0x7f09064b;
    public static final int item_layout3=0x7f09064c;
    public static final int item_layout4=0x7f09064d;
    public static final int item_layout5=0x7f09064e;
    public static final int item_layout_dish_list=0x7f09064f;
    public static final int item_layout_local=0x7f090650;
    public static final int item_line=0x7f090651;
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
    public static final int jumpToEnd=0x7f0906c2;
    public static final int jumpToStart=0x7f0906c3;
    public static final int kol_icon=0x7f0906c4;
    public static final int kol_tag=0x7f0906c5;
    public static final int label=0x7f0906c6;
    public static final int label_activity=0x7f0906c7;
    public static final int label_new=0x7f0906c8;
    public static final int label_prenotice=0x7f0906c9;
    public static final int labeled=0x7f0906ca;
    public static final int large=0x7f0906cb;
    public static final int latest_deal_hint=0x7f0906cc;
    public static final int latest_deal_title=0x7f0906cd;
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
    public static final int layout_content_1=0x7f0906fa;
    public static final int layout_content_2=0x7f0906fb;
    public static final int layout_content_root=0x7f0906fc;
    public static final int layout_content_root_2=0x7f0906fd;
    public static final int layout_continue=0x7f0906fe;
    public static final int layout_coupon_icon=0x7f0906ff;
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
}
