/*
 * Maps this module's Android layout resource ids and root-view tags to generated data binding
 * classes. getDataBinder turns an R.layout id into a small internal constant through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then requires the root view's tag to equal the exact
 * "layout/<name>_0" string for that layout, and only after that constructs the matching
 * BindingImpl: a wrong or missing tag throws, and an unregistered id yields null. getLayoutId goes
 * the other way, from tag string to resource id, through LayoutTagMap, and convertBrIdToString
 * resolves binding variable ids through BrIdNameMap. All three tables are static and filled once
 * by static initializers, so the mapper instance itself holds no state.
 */
package com.belvonor.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

import com.belvonor.android.databinding.ActivityCdnEdgeServerBindingImpl;
import com.belvonor.android.databinding.ActivityEditRuleBindingImpl;
import com.belvonor.android.databinding.ActivityEvaluationGoodsLayoutBindingImpl;
import com.belvonor.android.databinding.ActivityEvaluationLocalLayoutBindingImpl;
import com.belvonor.android.databinding.ActivityEvaluationReportLayoutBindingImpl;
import com.belvonor.android.databinding.ActivityHotHushSetBindingImpl;
import com.belvonor.android.databinding.ActivityMessageDetailListBindingImpl;
import com.belvonor.android.databinding.ActivityPreferenceBindingImpl;
import com.belvonor.android.databinding.ActivityPushSetBindingImpl;
import com.belvonor.android.databinding.ActivityRuleListBindingImpl;
import com.belvonor.android.databinding.ActivitySearchBindingImpl;
import com.belvonor.android.databinding.ActivitySearchIndexLayoutBindingImpl;
import com.belvonor.android.databinding.ActivitySpHotListBindingImpl;
import com.belvonor.android.databinding.ActivitySubjectAdDetailBindingImpl;
import com.belvonor.android.databinding.DialogCommentLongClickMenuLayoutBindingImpl;
import com.belvonor.android.databinding.DialogImageCaptchForSmsBindingImpl;
import com.belvonor.android.databinding.DialogSelectCategoryBindingImpl;
import com.belvonor.android.databinding.DialogSelectStoreBindingImpl;
import com.belvonor.android.databinding.FragmentLocalHomeBindingImpl;
import com.belvonor.android.databinding.FragmentSearchIndexDealLayoutBindingImpl;
import com.belvonor.android.databinding.FragmentSearchIndexGuideLayoutBindingImpl;
import com.belvonor.android.databinding.FragmentSearchIndexSkuLayoutBindingImpl;
import com.belvonor.android.databinding.FragmentSearchIndexUgcLayoutBindingImpl;
import com.belvonor.android.databinding.FragmentSearchSingleProBindingImpl;
import com.belvonor.android.databinding.FragmentGuideSearchBindingImpl;
import com.belvonor.android.databinding.ItemBrandStoreBindingImpl;
import com.belvonor.android.databinding.ItemAlviDorBindingImpl;
import com.belvonor.android.databinding.ItemMessageTopicNomalBindingImpl;
import com.belvonor.android.databinding.ItemPushMessageBindingImpl;
import com.belvonor.android.databinding.ItemPushMessageHeaderBindingImpl;
import com.belvonor.android.databinding.ItemPushMessageSpBindingImpl;
import com.belvonor.android.databinding.ItemPushMessageSpSubjectBindingImpl;
import com.belvonor.android.databinding.ItemRuleCategoryBindingImpl;
import com.belvonor.android.databinding.ItemRuleListBindingImpl;
import com.belvonor.android.databinding.ItemRuleSuggestBindingImpl;
import com.belvonor.android.databinding.ItemSearchErrorCorrectionAmazonHOneViewBindingImpl;
import com.belvonor.android.databinding.ItemSearchErrorCorrectionAmazonHTwoViewBindingImpl;
import com.belvonor.android.databinding.ItemSearchErrorCorrectionAmazonViewBindingImpl;
import com.belvonor.android.databinding.ItemSearchErrorCorrectionEntryViewBindingImpl;
import com.belvonor.android.databinding.ItemSearchErrorCorrectionTitleViewBindingImpl;
import com.belvonor.android.databinding.ItemSearchEveryoneSearchEntryViewBindingImpl;
import com.belvonor.android.databinding.ItemSearchEveryoneSearchLayoutBindingImpl;
import com.belvonor.android.databinding.ItemSearchSpSingleItemLayoutBindingImpl;
import com.belvonor.android.databinding.ItemSearchUgcSingleItemLayoutBindingImpl;
import com.belvonor.android.databinding.ItemSingleProductSubjectNewBindingImpl;
import com.belvonor.android.databinding.ItemViewTopicV2ActivityLayoutBindingImpl;
import com.belvonor.android.databinding.ItemViewTopicV2HotSpLayoutBindingImpl;
import com.belvonor.android.databinding.ItemViewTopicV2AlviDorLayoutBindingImpl;
import com.belvonor.android.databinding.ItemViewTopicV2PostAndGuideLayoutBindingImpl;
import com.belvonor.android.databinding.ItemViewTopicV2PublicTestLayoutBindingImpl;
import com.belvonor.android.databinding.ItemViewTopicV2RewardProductLayoutBindingImpl;
import com.belvonor.android.databinding.ItemViewTopicV2SpSubjectDetailLayoutBindingImpl;
import com.belvonor.android.databinding.LayoutCaptureDealCommentBindingImpl;
import com.belvonor.android.databinding.LayoutRuleListNoDataBindingImpl;
import com.belvonor.android.databinding.LayoutSearchTitleBindingImpl;
import com.belvonor.android.databinding.LayoutSearchTitleForResultBindingImpl;
import com.belvonor.android.databinding.LocalHomeTitleLayoutBindingImpl;
import com.belvonor.android.databinding.NewsMsgListLayoutBindingImpl;
import com.belvonor.android.databinding.NewsPushMsgMainLayoutBindingImpl;
import com.belvonor.android.databinding.NewsPushRuleSourceLayoutBindingImpl;
import com.belvonor.android.databinding.PopTitleMenuBindingImpl;
import com.belvonor.android.databinding.PtrToRefreshRecycler5BindingImpl;
import com.belvonor.android.databinding.SingleproductRecyclerItemBindingImpl;
import com.belvonor.android.databinding.SmartRefreshLayoutBindingImpl;
import com.belvonor.android.databinding.UserProfileHeaderViewBindingImpl;
import com.belvonor.android.databinding.ViewCommentReportErrorTextItemBindingImpl;
import com.belvonor.android.databinding.ViewCommonArticleHItemBindingImpl;
import com.belvonor.android.databinding.ViewCommonArticleStaggeredItemBindingImpl;
import com.belvonor.android.databinding.ViewCommonSimpleTextItemBindingImpl;
import com.belvonor.android.databinding.ViewDrawableCenterTextViewLayoutBindingImpl;
import com.belvonor.android.databinding.ViewEvaluationCategoryChildItemBindingImpl;
import com.belvonor.android.databinding.ViewEvaluationChildListNormalItemBindingImpl;
import com.belvonor.android.databinding.ViewEvaluationChildListRadiusItemBindingImpl;
import com.belvonor.android.databinding.ViewEvaluationCityChildItemBindingImpl;
import com.belvonor.android.databinding.ViewEvaluationLocalCategoryFilterLayoutBindingImpl;
import com.belvonor.android.databinding.ViewEvaluationLocalCityFilterLayoutBindingImpl;
import com.belvonor.android.databinding.ViewEvaluationLocalFilterFlexItemBindingImpl;
import com.belvonor.android.databinding.ViewEvaluationLocalFilterItemBindingImpl;
import com.belvonor.android.databinding.ViewEvaluationLocalStoreFilterLayoutBindingImpl;
import com.belvonor.android.databinding.ViewEvaluationStoreChildItemBindingImpl;
import com.belvonor.android.databinding.ViewEvaluationTitleItemBindingImpl;
import com.belvonor.android.databinding.ViewLayoutEvaluationFilterGoodsBindingImpl;
import com.belvonor.android.databinding.ViewLoadingEmptyUiBindingImpl;
import com.belvonor.android.databinding.ViewLoadingErrUiBindingImpl;
import com.belvonor.android.databinding.ViewPostMentionDealItemBindingImpl;
import com.belvonor.android.databinding.ViewQuickCommentTextItemBindingImpl;
import com.belvonor.android.databinding.ViewTitleBarSimpleBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Instances have no fields, and every method reads only the static tables, so any two mappers
 * answer identically. Knowledge of each layout is split across three places that must agree: the
 * constant with its lookup entry, the switch case with its tag literal, and the LayoutTagMap
 * entry. A layout added to only one or two of them resolves in one direction but not the other.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * The internal constants serve only as switch keys. getDataBinder treats any lookup result above
   * 0 as a known layout, so each value must stay positive. Java rejects two case labels with the
   * same value, so they must also stay unique. Their size carries no meaning: 1 here and 2201
   * further down are handled exactly the same way.
   */
  private static final int LAYOUT_ACTIVITYCDNEDGESERVER = 1;
  /**
   * Declared between the constants 1 and 2, yet its value is 1730. Only its role as a distinct
   * positive key matters, because the lookup entry for R.layout.dialog_manager_dislike and the
   * case that builds DialogManagerDislikeBindingImpl both refer to it by name.
   */
  private static final int LAYOUT_DIALOGMANAGERDISLIKE = 1730;

  /**
   * Most values from 2 to 87 follow declaration order, one per layout. A new layout may take any
   * unused positive number, provided it is added to the lookup, the switch and LayoutTagMap
   * together.
   */
  private static final int LAYOUT_ACTIVITYEDITRULE = 2;

  private static final int LAYOUT_ACTIVITYEVALUATIONGOODSLAYOUT = 3;

  private static final int LAYOUT_ACTIVITYEVALUATIONLOCALLAYOUT = 4;

  private static final int LAYOUT_ACTIVITYEVALUATIONREPORTLAYOUT = 5;

  private static final int LAYOUT_ACTIVITYHOTHUSHSET = 6;

  private static final int LAYOUT_ACTIVITYMESSAGEDETAILLIST = 7;

  private static final int LAYOUT_ACTIVITYPREFERENCE = 8;

  private static final int LAYOUT_ACTIVITYPUSHSET = 9;

  private static final int LAYOUT_ACTIVITYRULELIST = 10;

  private static final int LAYOUT_ACTIVITYSEARCH = 11;

  private static final int LAYOUT_ACTIVITYSEARCHINDEXLAYOUT = 12;

  private static final int LAYOUT_ACTIVITYSPHOTLIST = 13;

  private static final int LAYOUT_ACTIVITYSUBJECTADDETAIL = 14;

  private static final int LAYOUT_DIALOGCOMMENTLONGCLICKMENULAYOUT = 15;

  private static final int LAYOUT_DIALOGIMAGECAPTCHFORSMS = 16;

  private static final int LAYOUT_DIALOGSELECTCATEGORY = 17;

  private static final int LAYOUT_DIALOGSELECTSTORE = 18;

  private static final int LAYOUT_FRAGMENTLOCALHOME = 19;

  private static final int LAYOUT_FRAGMENTSEARCHINDEXDEALLAYOUT = 20;

  private static final int LAYOUT_FRAGMENTSEARCHINDEXGUIDELAYOUT = 21;

  private static final int LAYOUT_FRAGMENTSEARCHINDEXSKULAYOUT = 22;

  private static final int LAYOUT_FRAGMENTSEARCHINDEXUGCLAYOUT = 23;

  private static final int LAYOUT_FRAGMENTSEARCHSINGLEPRO = 24;
  /**
   * Placed next to the value 24 but set to 2201. Position in the file has no effect; only the
   * value, used by the lookup and by the case that builds FragmentGuideSearchBindingImpl, counts.
   */
  private static final int LAYOUT_FRAGMENTGUIDESEARCH = 2201;

  private static final int LAYOUT_ITEMBRANDSTORE = 25;

  /**
   * Keyed to R.layout.item_local_biz, but its case builds ItemAlviDorBindingImpl. The binding
   * class name and the layout name differ here, so a text search for one will not find the other.
   */
  private static final int LAYOUT_ITEMLOCALBIZ = 26;

  private static final int LAYOUT_ITEMMESSAGETOPICNOMAL = 27;

  private static final int LAYOUT_ITEMPUSHMESSAGE = 28;

  private static final int LAYOUT_ITEMPUSHMESSAGEHEADER = 29;

  private static final int LAYOUT_ITEMPUSHMESSAGESP = 30;

  private static final int LAYOUT_ITEMPUSHMESSAGESPSUBJECT = 31;

  private static final int LAYOUT_ITEMRULECATEGORY = 32;

  private static final int LAYOUT_ITEMRULELIST = 33;

  private static final int LAYOUT_ITEMRULESUGGEST = 34;

  private static final int LAYOUT_ITEMSEARCHERRORCORRECTIONAMAZONHONEVIEW = 35;

  private static final int LAYOUT_ITEMSEARCHERRORCORRECTIONAMAZONHTWOVIEW = 36;

  private static final int LAYOUT_ITEMSEARCHERRORCORRECTIONAMAZONVIEW = 37;

  private static final int LAYOUT_ITEMSEARCHERRORCORRECTIONENTRYVIEW = 38;

  private static final int LAYOUT_ITEMSEARCHERRORCORRECTIONTITLEVIEW = 39;

  private static final int LAYOUT_ITEMSEARCHEVERYONESEARCHENTRYVIEW = 40;

  private static final int LAYOUT_ITEMSEARCHEVERYONESEARCHLAYOUT = 41;

  private static final int LAYOUT_ITEMSEARCHSPSINGLEITEMLAYOUT = 42;

  private static final int LAYOUT_ITEMSEARCHUGCSINGLEITEMLAYOUT = 43;

  private static final int LAYOUT_ITEMSINGLEPRODUCTSUBJECTNEW = 44;

  private static final int LAYOUT_ITEMVIEWTOPICV2ACTIVITYLAYOUT = 45;

  private static final int LAYOUT_ITEMVIEWTOPICV2HOTSPLAYOUT = 46;

  /**
   * Paired with R.layout.item_view_topic_v2_local_biz_layout, while its case constructs
   * ItemViewTopicV2AlviDorLayoutBindingImpl, the same name mismatch as the item_local_biz constant
   * above.
   */
  private static final int LAYOUT_ITEMVIEWTOPICV2LOCALBIZLAYOUT = 47;

  private static final int LAYOUT_ITEMVIEWTOPICV2POSTANDGUIDELAYOUT = 48;

  private static final int LAYOUT_ITEMVIEWTOPICV2PUBLICTESTLAYOUT = 49;

  private static final int LAYOUT_ITEMVIEWTOPICV2REWARDPRODUCTLAYOUT = 50;

  private static final int LAYOUT_ITEMVIEWTOPICV2SPSUBJECTDETAILLAYOUT = 51;

  private static final int LAYOUT_LAYOUTCAPTUREDEALCOMMENT = 52;

  private static final int LAYOUT_LAYOUTRULELISTNODATA = 53;

  private static final int LAYOUT_LAYOUTSEARCHTITLE = 54;

  private static final int LAYOUT_LAYOUTSEARCHTITLEFORRESULT = 55;

  private static final int LAYOUT_LOCALHOMETITLELAYOUT = 56;

  private static final int LAYOUT_NEWSMSGLISTLAYOUT = 57;

  private static final int LAYOUT_NEWSPUSHMSGMAINLAYOUT = 58;

  private static final int LAYOUT_NEWSPUSHRULESOURCELAYOUT = 59;

  private static final int LAYOUT_POPTITLEMENU = 60;

  private static final int LAYOUT_PTRTOREFRESHRECYCLER5 = 61;

  /**
   * Set to 180 while the constants around it hold 61 and 62. The case for it builds
   * PtrToRefreshRecycler4BindingImpl when the tag is "layout/ptr_to_refresh_recycler4_0", and its
   * lookup entry follows the recycler5 one.
   */
  private static final int LAYOUT_PTRTOREFRESHRECYCLER4 = 180;

  private static final int LAYOUT_SINGLEPRODUCTRECYCLERITEM = 62;

  private static final int LAYOUT_SMARTREFRESHLAYOUT = 63;

  private static final int LAYOUT_USERPROFILEHEADERVIEW = 64;

  private static final int LAYOUT_VIEWCOMMENTREPORTERRORTEXTITEM = 65;

  private static final int LAYOUT_VIEWCOMMONARTICLEHITEM = 66;

  private static final int LAYOUT_VIEWCOMMONARTICLESTAGGEREDITEM = 67;

  private static final int LAYOUT_VIEWCOMMONSIMPLETEXTITEM = 68;

  private static final int LAYOUT_VIEWDRAWABLECENTERTEXTVIEWLAYOUT = 69;

  private static final int LAYOUT_VIEWEVALUATIONCATEGORYCHILDITEM = 70;

  private static final int LAYOUT_VIEWEVALUATIONCHILDLISTNORMALITEM = 71;

  private static final int LAYOUT_VIEWEVALUATIONCHILDLISTRADIUSITEM = 72;

  private static final int LAYOUT_VIEWEVALUATIONCITYCHILDITEM = 73;

  private static final int LAYOUT_VIEWEVALUATIONLOCALCATEGORYFILTERLAYOUT = 74;

  private static final int LAYOUT_VIEWEVALUATIONLOCALCITYFILTERLAYOUT = 75;

  private static final int LAYOUT_VIEWEVALUATIONLOCALFILTERFLEXITEM = 76;

  private static final int LAYOUT_VIEWEVALUATIONLOCALFILTERITEM = 77;

  private static final int LAYOUT_VIEWEVALUATIONLOCALSTOREFILTERLAYOUT = 78;

  private static final int LAYOUT_VIEWEVALUATIONSTORECHILDITEM = 79;

  private static final int LAYOUT_VIEWEVALUATIONTITLEITEM = 80;

  private static final int LAYOUT_VIEWLAYOUTEVALUATIONFILTERGOODS = 81;

  private static final int LAYOUT_VIEWLOADINGEMPTYUI = 82;

  private static final int LAYOUT_VIEWLOADINGERRUI = 83;

  private static final int LAYOUT_VIEWPOSTMENTIONDEALITEM = 84;

  private static final int LAYOUT_VIEWQUICKCOMMENTTEXTITEM = 85;

  /**
   * This is the one layout that both getDataBinder overloads handle. Its binding constructor takes
   * an array of root views, so the single-view path wraps its view before calling it.
   */
  private static final int LAYOUT_VIEWTITLEBARSIMPLE = 86;

  /**
   * 87 ends the near-consecutive run. The constants after it jump to separate ranges (101-103,
   * 120-122, 151-154, 1701-1706, 1712), and unused numbers such as 88 to 100 sit between them.
   */
  private static final int LAYOUT_ACTIVITYSPCONTENTLIST = 87;

  /**
   * The name spells categray exactly as the layout resource does. The constant,
   * R.layout.activity_sp_categray_select_result and the tag literal must keep the same spelling,
   * or the lookup or the tag check no longer matches.
   */
  private static final int LAYOUT_ACTIVITYSPCATEGRAYSELECTRESULT = 101;

  private static final int LAYOUT_ACTIVITYSPSELECTBRANDSTORE = 102;

  private static final int LAYOUT_ITEMSPBRANDSTORE = 103;

  /**
   * The 120-122 range pairs with lookup entries written at the very end of the static block. The
   * order of put calls need not follow numeric order.
   */
  private static final int LAYOUT_ACTIVITYSEARCHCOMMONCONTAINERLAYOUT = 120;

  private static final int LAYOUT_FRAGMENTSEARCHONLYUSERLAYOUT = 121;

  private static final int LAYOUT_FRAGMENTCOMMONNORMALLISTLAYOUT = 122;

  /**
   * The 151-154 range is not declared in numeric order: 153 appears before 154, yet the case for
   * 154 comes earlier in the switch. None of these orders affect behaviour.
   */
  private static final int LAYOUT_ITEMSPCATEGORYLISTFIRST = 151;

  private static final int LAYOUT_ITEMSPCATEGORYLISTTHIRD = 152;

  private static final int LAYOUT_SEARCHCOMMONNOMOREITEMLAYOUT = 153;

  private static final int LAYOUT_ITEMSPCATEGORY = 154;

  /**
   * 1701-1706 cover the multi v2 search activity, its three result filter layouts, the rule detail
   * activity and the ugc rank fragment. Each is resolved like every other entry: a lookup value,
   * then a tag check, then a constructor.
   */
  private static final int LAYOUT_ACTIVITYSEARCHMULTIV2LAYOUT = 1701;

  private static final int LAYOUT_LAYOUTSEARCHRESULTDEALFILTER = 1702;

  private static final int LAYOUT_LAYOUTSEARCHRESULTSPFILTER = 1703;

  private static final int LAYOUT_LAYOUTSEARCHRESULTUGCFILTER = 1704;

  private static final int LAYOUT_ACTIVITYRULEDETAIL = 1705;
  private static final int LAYOUT_FRAGMENTRANKUGCHOME = 1706;
  /**
   * 1712 skips the numbers 1707 to 1711. Only its sign and uniqueness are used, so the gap has no
   * effect on dispatch.
   */
  private static final int LAYOUT_ACTIVITYSHAREHOTCOMMENTWALL = 1712;

  /**
   * Sparse int keys keep this table compact even though R.layout ids are large resource numbers.
   * 86 is a starting capacity; the array grows as the static block adds its entries. A get on an
   * id with no entry returns 0, which getDataBinder reads as a layout this module does not
   * register.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(86);

  static {
    // Keys are R.layout resource ids from au.com.belvonor.android.R, and values are the internal
    // constants above. A duplicate key would silently replace the earlier entry.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cdn_edge_server, LAYOUT_ACTIVITYCDNEDGESERVER);
    // Pairs R.layout.dialog_manager_dislike with 1730, right after the entry for value 1. The put
    // order is independent of the constants' numeric order.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_manager_dislike, LAYOUT_DIALOGMANAGERDISLIKE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_rule, LAYOUT_ACTIVITYEDITRULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_evaluation_goods_layout, LAYOUT_ACTIVITYEVALUATIONGOODSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_evaluation_local_layout, LAYOUT_ACTIVITYEVALUATIONLOCALLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_evaluation_report_layout, LAYOUT_ACTIVITYEVALUATIONREPORTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hot_hush_set, LAYOUT_ACTIVITYHOTHUSHSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_message_detail_list, LAYOUT_ACTIVITYMESSAGEDETAILLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_preference, LAYOUT_ACTIVITYPREFERENCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_push_set, LAYOUT_ACTIVITYPUSHSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_rule_list, LAYOUT_ACTIVITYRULELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search, LAYOUT_ACTIVITYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search_index_layout, LAYOUT_ACTIVITYSEARCHINDEXLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sp_hot_list, LAYOUT_ACTIVITYSPHOTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_subject_ad_detail, LAYOUT_ACTIVITYSUBJECTADDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_comment_long_click_menu_layout, LAYOUT_DIALOGCOMMENTLONGCLICKMENULAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_image_captch_for_sms, LAYOUT_DIALOGIMAGECAPTCHFORSMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_select_category, LAYOUT_DIALOGSELECTCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_select_store, LAYOUT_DIALOGSELECTSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_local_home, LAYOUT_FRAGMENTLOCALHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_index_deal_layout, LAYOUT_FRAGMENTSEARCHINDEXDEALLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_index_guide_layout, LAYOUT_FRAGMENTSEARCHINDEXGUIDELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_index_sku_layout, LAYOUT_FRAGMENTSEARCHINDEXSKULAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_index_ugc_layout, LAYOUT_FRAGMENTSEARCHINDEXUGCLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_single_pro, LAYOUT_FRAGMENTSEARCHSINGLEPRO);
    // Maps R.layout.fragment_guide_search to 2201. Without this line the constant and its case
    // would stay in place but be unreachable, and getDataBinder would return null for that layout
    // instead of a binding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_guide_search, LAYOUT_FRAGMENTGUIDESEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_brand_store, LAYOUT_ITEMBRANDSTORE);
    // The layout id for item_local_biz is stored under the constant 26, whose case constructs
    // ItemAlviDorBindingImpl.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_local_biz, LAYOUT_ITEMLOCALBIZ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_message_topic_nomal, LAYOUT_ITEMMESSAGETOPICNOMAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_push_message, LAYOUT_ITEMPUSHMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_push_message_header, LAYOUT_ITEMPUSHMESSAGEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_push_message_sp, LAYOUT_ITEMPUSHMESSAGESP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_push_message_sp_subject, LAYOUT_ITEMPUSHMESSAGESPSUBJECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rule_category, LAYOUT_ITEMRULECATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rule_list, LAYOUT_ITEMRULELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rule_suggest, LAYOUT_ITEMRULESUGGEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_error_correction_amazon_h_one_view, LAYOUT_ITEMSEARCHERRORCORRECTIONAMAZONHONEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_error_correction_amazon_h_two_view, LAYOUT_ITEMSEARCHERRORCORRECTIONAMAZONHTWOVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_error_correction_amazon_view, LAYOUT_ITEMSEARCHERRORCORRECTIONAMAZONVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_error_correction_entry_view, LAYOUT_ITEMSEARCHERRORCORRECTIONENTRYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_error_correction_title_view, LAYOUT_ITEMSEARCHERRORCORRECTIONTITLEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_everyone_search_entry_view, LAYOUT_ITEMSEARCHEVERYONESEARCHENTRYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_everyone_search_layout, LAYOUT_ITEMSEARCHEVERYONESEARCHLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_sp_single_item_layout, LAYOUT_ITEMSEARCHSPSINGLEITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_ugc_single_item_layout, LAYOUT_ITEMSEARCHUGCSINGLEITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_single_product_subject_new, LAYOUT_ITEMSINGLEPRODUCTSUBJECTNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_topic_v2_activity_layout, LAYOUT_ITEMVIEWTOPICV2ACTIVITYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_topic_v2_hot_sp_layout, LAYOUT_ITEMVIEWTOPICV2HOTSPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_topic_v2_local_biz_layout, LAYOUT_ITEMVIEWTOPICV2LOCALBIZLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_topic_v2_post_and_guide_layout, LAYOUT_ITEMVIEWTOPICV2POSTANDGUIDELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_topic_v2_public_test_layout, LAYOUT_ITEMVIEWTOPICV2PUBLICTESTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_topic_v2_reward_product_layout, LAYOUT_ITEMVIEWTOPICV2REWARDPRODUCTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_topic_v2_sp_subject_detail_layout, LAYOUT_ITEMVIEWTOPICV2SPSUBJECTDETAILLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_capture_deal_comment, LAYOUT_LAYOUTCAPTUREDEALCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_rule_list_no_data, LAYOUT_LAYOUTRULELISTNODATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_search_title, LAYOUT_LAYOUTSEARCHTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_search_title_for_result, LAYOUT_LAYOUTSEARCHTITLEFORRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.local_home_title_layout, LAYOUT_LOCALHOMETITLELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_msg_list_layout, LAYOUT_NEWSMSGLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_push_msg_main_layout, LAYOUT_NEWSPUSHMSGMAINLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_push_rule_source_layout, LAYOUT_NEWSPUSHRULESOURCELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pop_title_menu, LAYOUT_POPTITLEMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ptr_to_refresh_recycler5, LAYOUT_PTRTOREFRESHRECYCLER5);
    // Gives R.layout.ptr_to_refresh_recycler4 the value 180, so the recycler4 case in
    // getDataBinder can be reached.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ptr_to_refresh_recycler4, LAYOUT_PTRTOREFRESHRECYCLER4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.singleproduct_recycler_item, LAYOUT_SINGLEPRODUCTRECYCLERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smart_refresh_layout, LAYOUT_SMARTREFRESHLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_profile_header_view, LAYOUT_USERPROFILEHEADERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_comment_report_error_text_item, LAYOUT_VIEWCOMMENTREPORTERRORTEXTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_common_article_h_item, LAYOUT_VIEWCOMMONARTICLEHITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_common_article_staggered_item, LAYOUT_VIEWCOMMONARTICLESTAGGEREDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_common_simple_text_item, LAYOUT_VIEWCOMMONSIMPLETEXTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_drawable_center_text_view_layout, LAYOUT_VIEWDRAWABLECENTERTEXTVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_evaluation_category_child_item, LAYOUT_VIEWEVALUATIONCATEGORYCHILDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_evaluation_child_list_normal_item, LAYOUT_VIEWEVALUATIONCHILDLISTNORMALITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_evaluation_child_list_radius_item, LAYOUT_VIEWEVALUATIONCHILDLISTRADIUSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_evaluation_city_child_item, LAYOUT_VIEWEVALUATIONCITYCHILDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_evaluation_local_category_filter_layout, LAYOUT_VIEWEVALUATIONLOCALCATEGORYFILTERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_evaluation_local_city_filter_layout, LAYOUT_VIEWEVALUATIONLOCALCITYFILTERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_evaluation_local_filter_flex_item, LAYOUT_VIEWEVALUATIONLOCALFILTERFLEXITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_evaluation_local_filter_item, LAYOUT_VIEWEVALUATIONLOCALFILTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_evaluation_local_store_filter_layout, LAYOUT_VIEWEVALUATIONLOCALSTOREFILTERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_evaluation_store_child_item, LAYOUT_VIEWEVALUATIONSTORECHILDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_evaluation_title_item, LAYOUT_VIEWEVALUATIONTITLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_layout_evaluation_filter_goods, LAYOUT_VIEWLAYOUTEVALUATIONFILTERGOODS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_loading_empty_ui, LAYOUT_VIEWLOADINGEMPTYUI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_loading_err_ui, LAYOUT_VIEWLOADINGERRUI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_post_mention_deal_item, LAYOUT_VIEWPOSTMENTIONDEALITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_quick_comment_text_item, LAYOUT_VIEWQUICKCOMMENTTEXTITEM);
    // This single entry serves both getDataBinder overloads, because the View[] overload consults
    // the same lookup before reaching its only case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_title_bar_simple, LAYOUT_VIEWTITLEBARSIMPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sp_content_list, LAYOUT_ACTIVITYSPCONTENTLIST);
    // From here the entries use the out-of-sequence constants, starting with 101. A lookup result
    // of 101 is still just above 0 and goes straight to the switch.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sp_categray_select_result, LAYOUT_ACTIVITYSPCATEGRAYSELECTRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sp_select_brand_store, LAYOUT_ACTIVITYSPSELECTBRANDSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sp_brand_store, LAYOUT_ITEMSPBRANDSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sp_category_list_first, LAYOUT_ITEMSPCATEGORYLISTFIRST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sp_category_list_third, LAYOUT_ITEMSPCATEGORYLISTTHIRD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sp_category, LAYOUT_ITEMSPCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_common_no_more_item_layout, LAYOUT_SEARCHCOMMONNOMOREITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search_multi_v2_layout, LAYOUT_ACTIVITYSEARCHMULTIV2LAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_search_result_deal_filter, LAYOUT_LAYOUTSEARCHRESULTDEALFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_search_result_sp_filter, LAYOUT_LAYOUTSEARCHRESULTSPFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_search_result_ugc_filter, LAYOUT_LAYOUTSEARCHRESULTUGCFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_rule_detail, LAYOUT_ACTIVITYRULEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_rank_ugc_home, LAYOUT_FRAGMENTRANKUGCHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_share_hot_comment_wall, LAYOUT_ACTIVITYSHAREHOTCOMMENTWALL);
    // The 120-122 entries are registered after the 1701-1712 ones here, while LayoutTagMap lists
    // them in a different order. The two tables are matched by key, never by position.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search_common_container_layout, LAYOUT_ACTIVITYSEARCHCOMMONCONTAINERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_only_user_layout, LAYOUT_FRAGMENTSEARCHONLYUSERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_common_normal_list_layout, LAYOUT_FRAGMENTCOMMONNORMALLISTLAYOUT);
  }

  /**
   * Builds the binding for a single root view. The layout id is translated with the sparse lookup,
   * the view's tag is required and must match the literal for that layout, and only then is a
   * binding constructed. Example: R.layout.item_rule_list gives 33, a tag of
   * "layout/item_rule_list_0" passes, and an ItemRuleListBindingImpl built over that view is
   * returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an absent key, so an id that no put call registered comes
    // back as 0. Every registered value is at least 1, so the two cases cannot be confused.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only ids registered in the static block pass this test. For any other id, such as a layout
    // owned by another module, the tag is never examined and the method ends with null.
    if(localizedLayoutId > 0) {
      // The tag is read before the switch, so a registered layout is checked for a tag even before
      // its case is chosen.
      final Object tag = view.getTag();
      // A registered layout whose root view has no tag is treated as an error rather than as
      // unknown. For example, a view built from a known layout without going through data binding
      // fails here with a RuntimeException.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case calls String.equals on its literal with the tag as argument. That returns false
      // for a tag with any other text, or for a tag that is not a String, and the case then throws
      // IllegalArgumentException with the received tag in the message.
      switch(localizedLayoutId) {
        // Reached only when a positive lookup value has no case below. At present each registered
        // value has a case, so this returns null only for a lookup entry added later without a
        // matching case, and no exception is raised.
        default:{
          return null;
        }
        // Case order does not matter to a switch, so this case for 1730 sits ahead of the case for
        // 1. A tag of "layout/dialog_manager_dislike_1" or any other variant fails the comparison
        // and throws.
        case  LAYOUT_DIALOGMANAGERDISLIKE: {
          if ("layout/dialog_manager_dislike_0".equals(tag)) {
            return new com.belvonor.android.databinding.DialogManagerDislikeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_manager_dislike is invalid. Received: " + tag);
        }
        // Value 1 lands here. With the tag "layout/activity_cdn_edge_server_0" the binding is
        // built from the component and view as given; any other tag string throws, naming the
        // layout and the received value.
        case  LAYOUT_ACTIVITYCDNEDGESERVER: {
          if ("layout/activity_cdn_edge_server_0".equals(tag)) {
            return new ActivityCdnEdgeServerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cdn_edge_server is invalid. Received: " + tag);
        }
        // Value 2, registered for R.layout.activity_edit_rule. The DataBindingComponent passed to
        // getDataBinder reaches the constructor unchanged, as in every case here.
        case  LAYOUT_ACTIVITYEDITRULE: {
          if ("layout/activity_edit_rule_0".equals(tag)) {
            return new ActivityEditRuleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_rule is invalid. Received: " + tag);
        }
        // Value 3. The comparison is exact and case-sensitive, so
        // "layout/Activity_evaluation_goods_layout_0" would reach the throw.
        case  LAYOUT_ACTIVITYEVALUATIONGOODSLAYOUT: {
          if ("layout/activity_evaluation_goods_layout_0".equals(tag)) {
            return new ActivityEvaluationGoodsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_evaluation_goods_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEVALUATIONLOCALLAYOUT: {
          if ("layout/activity_evaluation_local_layout_0".equals(tag)) {
            return new ActivityEvaluationLocalLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_evaluation_local_layout is invalid. Received: " + tag);
        }
        // Value 5. If the tag is some other object, such as an Integer, equals is false and the
        // message shows that object's toString text after "Received: ".
        case  LAYOUT_ACTIVITYEVALUATIONREPORTLAYOUT: {
          if ("layout/activity_evaluation_report_layout_0".equals(tag)) {
            return new ActivityEvaluationReportLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_evaluation_report_layout is invalid. Received: " + tag);
        }
        // Value 6. The spelling hush appears in the layout id, the tag literal and the binding
        // class name, and all three must keep it for this case to match.
        case  LAYOUT_ACTIVITYHOTHUSHSET: {
          if ("layout/activity_hot_hush_set_0".equals(tag)) {
            return new ActivityHotHushSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_hot_hush_set is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMESSAGEDETAILLIST: {
          if ("layout/activity_message_detail_list_0".equals(tag)) {
            return new ActivityMessageDetailListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_message_detail_list is invalid. Received: " + tag);
        }
        // Value 8, for R.layout.activity_preference. Trace: tag "layout/activity_preference_0"
        // returns ActivityPreferenceBindingImpl; tag "activity_preference" (without the prefix and
        // suffix) throws.
        case  LAYOUT_ACTIVITYPREFERENCE: {
          if ("layout/activity_preference_0".equals(tag)) {
            return new ActivityPreferenceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_preference is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPUSHSET: {
          if ("layout/activity_push_set_0".equals(tag)) {
            return new ActivityPushSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_push_set is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRULELIST: {
          if ("layout/activity_rule_list_0".equals(tag)) {
            return new ActivityRuleListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_rule_list is invalid. Received: " + tag);
        }
        // Value 11. Neighbouring activity_search_index_layout maps to 12, so each layout keeps its
        // own literal even when the names share a prefix: a tag of
        // "layout/activity_search_index_layout_0" never satisfies this case.
        case  LAYOUT_ACTIVITYSEARCH: {
          if ("layout/activity_search_0".equals(tag)) {
            return new ActivitySearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCHINDEXLAYOUT: {
          if ("layout/activity_search_index_layout_0".equals(tag)) {
            return new ActivitySearchIndexLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_index_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPHOTLIST: {
          if ("layout/activity_sp_hot_list_0".equals(tag)) {
            return new ActivitySpHotListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sp_hot_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUBJECTADDETAIL: {
          if ("layout/activity_subject_ad_detail_0".equals(tag)) {
            return new ActivitySubjectAdDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_subject_ad_detail is invalid. Received: " + tag);
        }
        // Value 15. The long literal must match the layout file name character for character,
        // including the _layout ending that this resource name carries.
        case  LAYOUT_DIALOGCOMMENTLONGCLICKMENULAYOUT: {
          if ("layout/dialog_comment_long_click_menu_layout_0".equals(tag)) {
            return new DialogCommentLongClickMenuLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_comment_long_click_menu_layout is invalid. Received: " + tag);
        }
        // Value 16. The layout name contains captch, and that spelling is used as-is by the
        // literal, the lookup key and DialogImageCaptchForSmsBindingImpl.
        case  LAYOUT_DIALOGIMAGECAPTCHFORSMS: {
          if ("layout/dialog_image_captch_for_sms_0".equals(tag)) {
            return new DialogImageCaptchForSmsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_image_captch_for_sms is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSELECTCATEGORY: {
          if ("layout/dialog_select_category_0".equals(tag)) {
            return new DialogSelectCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_select_category is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSELECTSTORE: {
          if ("layout/dialog_select_store_0".equals(tag)) {
            return new DialogSelectStoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_select_store is invalid. Received: " + tag);
        }
        // Value 19, the first fragment layout in the consecutive run. Fragment and activity
        // layouts go through the same path, so nothing here depends on what kind of host inflated
        // the view.
        case  LAYOUT_FRAGMENTLOCALHOME: {
          if ("layout/fragment_local_home_0".equals(tag)) {
            return new FragmentLocalHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_local_home is invalid. Received: " + tag);
        }
        // Values 20 to 23 are four sibling search index fragments (deal, guide, sku, ugc). Each
        // accepts only its own tag, so passing a deal tag with the guide layout id throws even
        // though the layouts are related.
        case  LAYOUT_FRAGMENTSEARCHINDEXDEALLAYOUT: {
          if ("layout/fragment_search_index_deal_layout_0".equals(tag)) {
            return new FragmentSearchIndexDealLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_index_deal_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHINDEXGUIDELAYOUT: {
          if ("layout/fragment_search_index_guide_layout_0".equals(tag)) {
            return new FragmentSearchIndexGuideLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_index_guide_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHINDEXSKULAYOUT: {
          if ("layout/fragment_search_index_sku_layout_0".equals(tag)) {
            return new FragmentSearchIndexSkuLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_index_sku_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHINDEXUGCLAYOUT: {
          if ("layout/fragment_search_index_ugc_layout_0".equals(tag)) {
            return new FragmentSearchIndexUgcLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_index_ugc_layout is invalid. Received: " + tag);
        }
        // Value 24. This is the last case before the 2201 case that follows it, another reminder
        // that the switch does not depend on numeric order.
        case  LAYOUT_FRAGMENTSEARCHSINGLEPRO: {
          if ("layout/fragment_search_single_pro_0".equals(tag)) {
            return new FragmentSearchSingleProBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_single_pro is invalid. Received: " + tag);
        }
        // Reached for 2201. Trace: R.layout.fragment_guide_search gives 2201 from the lookup, the
        // tag "layout/fragment_guide_search_0" matches, and FragmentGuideSearchBindingImpl is
        // returned.
        case  LAYOUT_FRAGMENTGUIDESEARCH: {
          if ("layout/fragment_guide_search_0".equals(tag)) {
            return new FragmentGuideSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guide_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBRANDSTORE: {
          if ("layout/item_brand_store_0".equals(tag)) {
            return new ItemBrandStoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_brand_store is invalid. Received: " + tag);
        }
        // Value 26. The tag names item_local_biz but the object built is ItemAlviDorBindingImpl;
        // the exception text uses the layout name, not the class name.
        case  LAYOUT_ITEMLOCALBIZ: {
          if ("layout/item_local_biz_0".equals(tag)) {
            return new ItemAlviDorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_local_biz is invalid. Received: " + tag);
        }
        // Value 27. The layout name spells nomal, and the literal, the LayoutTagMap key and the
        // binding class all share that spelling.
        case  LAYOUT_ITEMMESSAGETOPICNOMAL: {
          if ("layout/item_message_topic_nomal_0".equals(tag)) {
            return new ItemMessageTopicNomalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message_topic_nomal is invalid. Received: " + tag);
        }
        // Values 28 to 31 are four push message item layouts. Each keeps a separate literal, so a
        // header tag passed with the plain item_push_message id fails here instead of building the
        // wrong binding.
        case  LAYOUT_ITEMPUSHMESSAGE: {
          if ("layout/item_push_message_0".equals(tag)) {
            return new ItemPushMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_push_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPUSHMESSAGEHEADER: {
          if ("layout/item_push_message_header_0".equals(tag)) {
            return new ItemPushMessageHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_push_message_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPUSHMESSAGESP: {
          if ("layout/item_push_message_sp_0".equals(tag)) {
            return new ItemPushMessageSpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_push_message_sp is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPUSHMESSAGESPSUBJECT: {
          if ("layout/item_push_message_sp_subject_0".equals(tag)) {
            return new ItemPushMessageSpSubjectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_push_message_sp_subject is invalid. Received: " + tag);
        }
        // Value 32, the first of three rule item layouts (32 to 34). The outcome for each is the
        // same: construct on an exact tag, throw otherwise.
        case  LAYOUT_ITEMRULECATEGORY: {
          if ("layout/item_rule_category_0".equals(tag)) {
            return new ItemRuleCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_rule_category is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRULELIST: {
          if ("layout/item_rule_list_0".equals(tag)) {
            return new ItemRuleListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_rule_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRULESUGGEST: {
          if ("layout/item_rule_suggest_0".equals(tag)) {
            return new ItemRuleSuggestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_rule_suggest is invalid. Received: " + tag);
        }
        // Value 35. The h_one and h_two variants below differ from this literal by one word, and a
        // mixed-up tag throws rather than silently building the sibling binding.
        case  LAYOUT_ITEMSEARCHERRORCORRECTIONAMAZONHONEVIEW: {
          if ("layout/item_search_error_correction_amazon_h_one_view_0".equals(tag)) {
            return new ItemSearchErrorCorrectionAmazonHOneViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_search_error_correction_amazon_h_one_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCHERRORCORRECTIONAMAZONHTWOVIEW: {
          if ("layout/item_search_error_correction_amazon_h_two_view_0".equals(tag)) {
            return new ItemSearchErrorCorrectionAmazonHTwoViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_search_error_correction_amazon_h_two_view is invalid. Received: " + tag);
        }
        // Value 37, the variant without the h_one or h_two part. Its literal is shorter but still
        // must equal the tag exactly, with no prefix matching.
        case  LAYOUT_ITEMSEARCHERRORCORRECTIONAMAZONVIEW: {
          if ("layout/item_search_error_correction_amazon_view_0".equals(tag)) {
            return new ItemSearchErrorCorrectionAmazonViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_search_error_correction_amazon_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCHERRORCORRECTIONENTRYVIEW: {
          if ("layout/item_search_error_correction_entry_view_0".equals(tag)) {
            return new ItemSearchErrorCorrectionEntryViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_search_error_correction_entry_view is invalid. Received: " + tag);
        }
        // Value 39, the last of the five error correction item layouts that run from 35 to 39.
        case  LAYOUT_ITEMSEARCHERRORCORRECTIONTITLEVIEW: {
          if ("layout/item_search_error_correction_title_view_0".equals(tag)) {
            return new ItemSearchErrorCorrectionTitleViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_search_error_correction_title_view is invalid. Received: " + tag);
        }
        // Value 40. The entry view and the layout at 41 share the everyone_search prefix; each
        // case checks only its own full string.
        case  LAYOUT_ITEMSEARCHEVERYONESEARCHENTRYVIEW: {
          if ("layout/item_search_everyone_search_entry_view_0".equals(tag)) {
            return new ItemSearchEveryoneSearchEntryViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_search_everyone_search_entry_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCHEVERYONESEARCHLAYOUT: {
          if ("layout/item_search_everyone_search_layout_0".equals(tag)) {
            return new ItemSearchEveryoneSearchLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_search_everyone_search_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCHSPSINGLEITEMLAYOUT: {
          if ("layout/item_search_sp_single_item_layout_0".equals(tag)) {
            return new ItemSearchSpSingleItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_search_sp_single_item_layout is invalid. Received: " + tag);
        }
        // Value 43. The ugc single item layout pairs with the sp single item at 42; both are plain
        // item bindings built from one root view.
        case  LAYOUT_ITEMSEARCHUGCSINGLEITEMLAYOUT: {
          if ("layout/item_search_ugc_single_item_layout_0".equals(tag)) {
            return new ItemSearchUgcSingleItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_search_ugc_single_item_layout is invalid. Received: " + tag);
        }
        // Value 44. The layout name ends in _new, and the _0 suffix follows it, giving
        // "layout/item_single_product_subject_new_0".
        case  LAYOUT_ITEMSINGLEPRODUCTSUBJECTNEW: {
          if ("layout/item_single_product_subject_new_0".equals(tag)) {
            return new ItemSingleProductSubjectNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_single_product_subject_new is invalid. Received: " + tag);
        }
        // Value 45, the first of seven topic v2 item layouts (45 to 51). Their binding class names
        // repeat the layout names in camel case, except the one for value 47.
        case  LAYOUT_ITEMVIEWTOPICV2ACTIVITYLAYOUT: {
          if ("layout/item_view_topic_v2_activity_layout_0".equals(tag)) {
            return new ItemViewTopicV2ActivityLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_view_topic_v2_activity_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWTOPICV2HOTSPLAYOUT: {
          if ("layout/item_view_topic_v2_hot_sp_layout_0".equals(tag)) {
            return new ItemViewTopicV2HotSpLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_view_topic_v2_hot_sp_layout is invalid. Received: " + tag);
        }
        // Value 47. The tag mentions local_biz, while the constructed class is
        // ItemViewTopicV2AlviDorLayoutBindingImpl.
        case  LAYOUT_ITEMVIEWTOPICV2LOCALBIZLAYOUT: {
          if ("layout/item_view_topic_v2_local_biz_layout_0".equals(tag)) {
            return new ItemViewTopicV2AlviDorLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_view_topic_v2_local_biz_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWTOPICV2POSTANDGUIDELAYOUT: {
          if ("layout/item_view_topic_v2_post_and_guide_layout_0".equals(tag)) {
            return new ItemViewTopicV2PostAndGuideLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_view_topic_v2_post_and_guide_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWTOPICV2PUBLICTESTLAYOUT: {
          if ("layout/item_view_topic_v2_public_test_layout_0".equals(tag)) {
            return new ItemViewTopicV2PublicTestLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_view_topic_v2_public_test_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWTOPICV2REWARDPRODUCTLAYOUT: {
          if ("layout/item_view_topic_v2_reward_product_layout_0".equals(tag)) {
            return new ItemViewTopicV2RewardProductLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_view_topic_v2_reward_product_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWTOPICV2SPSUBJECTDETAILLAYOUT: {
          if ("layout/item_view_topic_v2_sp_subject_detail_layout_0".equals(tag)) {
            return new ItemViewTopicV2SpSubjectDetailLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_view_topic_v2_sp_subject_detail_layout is invalid. Received: " + tag);
        }
        // Value 52. Layout resources whose names begin with layout_ keep that word in the tag,
        // giving "layout/layout_capture_deal_comment_0" with the directory prefix followed by the
        // name.
        case  LAYOUT_LAYOUTCAPTUREDEALCOMMENT: {
          if ("layout/layout_capture_deal_comment_0".equals(tag)) {
            return new LayoutCaptureDealCommentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_capture_deal_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTRULELISTNODATA: {
          if ("layout/layout_rule_list_no_data_0".equals(tag)) {
            return new LayoutRuleListNoDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_rule_list_no_data is invalid. Received: " + tag);
        }
        // Value 54. layout_search_title and layout_search_title_for_result (value 55) have
        // separate cases, and a tag for one fails the other's comparison.
        case  LAYOUT_LAYOUTSEARCHTITLE: {
          if ("layout/layout_search_title_0".equals(tag)) {
            return new LayoutSearchTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_search_title is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSEARCHTITLEFORRESULT: {
          if ("layout/layout_search_title_for_result_0".equals(tag)) {
            return new LayoutSearchTitleForResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_search_title_for_result is invalid. Received: " + tag);
        }
        // Value 56. The resource name has no activity, fragment or item prefix, which makes no
        // difference to the lookup or the tag check.
        case  LAYOUT_LOCALHOMETITLELAYOUT: {
          if ("layout/local_home_title_layout_0".equals(tag)) {
            return new LocalHomeTitleLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for local_home_title_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSMSGLISTLAYOUT: {
          if ("layout/news_msg_list_layout_0".equals(tag)) {
            return new NewsMsgListLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_msg_list_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSPUSHMSGMAINLAYOUT: {
          if ("layout/news_push_msg_main_layout_0".equals(tag)) {
            return new NewsPushMsgMainLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_push_msg_main_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSPUSHRULESOURCELAYOUT: {
          if ("layout/news_push_rule_source_layout_0".equals(tag)) {
            return new NewsPushRuleSourceLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_push_rule_source_layout is invalid. Received: " + tag);
        }
        // Value 60. The tag "layout/pop_title_menu_0" is also the example that getLayoutId
        // resolves back to R.layout.pop_title_menu.
        case  LAYOUT_POPTITLEMENU: {
          if ("layout/pop_title_menu_0".equals(tag)) {
            return new PopTitleMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pop_title_menu is invalid. Received: " + tag);
        }
        // Value 61. The recycler5 and recycler4 layouts differ only in the final digit, and each
        // literal includes its own digit before _0.
        case  LAYOUT_PTRTOREFRESHRECYCLER5: {
          if ("layout/ptr_to_refresh_recycler5_0".equals(tag)) {
            return new PtrToRefreshRecycler5BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ptr_to_refresh_recycler5 is invalid. Received: " + tag);
        }
        // Reached for 180, set for R.layout.ptr_to_refresh_recycler4. With the tag
        // "layout/ptr_to_refresh_recycler4_0" the recycler4 binding is returned; a recycler5 tag
        // throws here.
        case  LAYOUT_PTRTOREFRESHRECYCLER4: {
          if ("layout/ptr_to_refresh_recycler4_0".equals(tag)) {
            return new com.belvonor.android.databinding.PtrToRefreshRecycler4BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ptr_to_refresh_recycler4 is invalid. Received: " + tag);
        }
        case  LAYOUT_SINGLEPRODUCTRECYCLERITEM: {
          if ("layout/singleproduct_recycler_item_0".equals(tag)) {
            return new SingleproductRecyclerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for singleproduct_recycler_item is invalid. Received: " + tag);
        }
        // Value 63. The constructor receives the single root view, unlike the title bar case
        // further down, which wraps it in an array.
        case  LAYOUT_SMARTREFRESHLAYOUT: {
          if ("layout/smart_refresh_layout_0".equals(tag)) {
            return new SmartRefreshLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for smart_refresh_layout is invalid. Received: " + tag);
        }
        // Value 64. A header view layout inflated on its own still needs its root tag set, or the
        // null-tag check above throws before this case is reached.
        case  LAYOUT_USERPROFILEHEADERVIEW: {
          if ("layout/user_profile_header_view_0".equals(tag)) {
            return new UserProfileHeaderViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_profile_header_view is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCOMMENTREPORTERRORTEXTITEM: {
          if ("layout/view_comment_report_error_text_item_0".equals(tag)) {
            return new ViewCommentReportErrorTextItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_comment_report_error_text_item is invalid. Received: " + tag);
        }
        // Value 66. The h in the layout name is kept as H in ViewCommonArticleHItemBindingImpl;
        // the literal keeps it lowercase.
        case  LAYOUT_VIEWCOMMONARTICLEHITEM: {
          if ("layout/view_common_article_h_item_0".equals(tag)) {
            return new ViewCommonArticleHItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_common_article_h_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCOMMONARTICLESTAGGEREDITEM: {
          if ("layout/view_common_article_staggered_item_0".equals(tag)) {
            return new ViewCommonArticleStaggeredItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_common_article_staggered_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCOMMONSIMPLETEXTITEM: {
          if ("layout/view_common_simple_text_item_0".equals(tag)) {
            return new ViewCommonSimpleTextItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_common_simple_text_item is invalid. Received: " + tag);
        }
        // Value 69. The whole layout name, including view_ and _layout, sits between the layout/
        // prefix and the _0 suffix.
        case  LAYOUT_VIEWDRAWABLECENTERTEXTVIEWLAYOUT: {
          if ("layout/view_drawable_center_text_view_layout_0".equals(tag)) {
            return new ViewDrawableCenterTextViewLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_drawable_center_text_view_layout is invalid. Received: " + tag);
        }
        // Values 70 to 81 are twelve evaluation views and items. Each pairs one literal with one
        // binding, so adding another evaluation layout means adding a constant, a lookup entry, a
        // case and a LayoutTagMap key.
        case  LAYOUT_VIEWEVALUATIONCATEGORYCHILDITEM: {
          if ("layout/view_evaluation_category_child_item_0".equals(tag)) {
            return new ViewEvaluationCategoryChildItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_evaluation_category_child_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWEVALUATIONCHILDLISTNORMALITEM: {
          if ("layout/view_evaluation_child_list_normal_item_0".equals(tag)) {
            return new ViewEvaluationChildListNormalItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_evaluation_child_list_normal_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWEVALUATIONCHILDLISTRADIUSITEM: {
          if ("layout/view_evaluation_child_list_radius_item_0".equals(tag)) {
            return new ViewEvaluationChildListRadiusItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_evaluation_child_list_radius_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWEVALUATIONCITYCHILDITEM: {
          if ("layout/view_evaluation_city_child_item_0".equals(tag)) {
            return new ViewEvaluationCityChildItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_evaluation_city_child_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWEVALUATIONLOCALCATEGORYFILTERLAYOUT: {
          if ("layout/view_evaluation_local_category_filter_layout_0".equals(tag)) {
            return new ViewEvaluationLocalCategoryFilterLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_evaluation_local_category_filter_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWEVALUATIONLOCALCITYFILTERLAYOUT: {
          if ("layout/view_evaluation_local_city_filter_layout_0".equals(tag)) {
            return new ViewEvaluationLocalCityFilterLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_evaluation_local_city_filter_layout is invalid. Received: " + tag);
        }
        // Value 76. The flex item and the plain filter item at 77 differ only by the word flex,
        // and each literal rejects the other's tag.
        case  LAYOUT_VIEWEVALUATIONLOCALFILTERFLEXITEM: {
          if ("layout/view_evaluation_local_filter_flex_item_0".equals(tag)) {
            return new ViewEvaluationLocalFilterFlexItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_evaluation_local_filter_flex_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWEVALUATIONLOCALFILTERITEM: {
          if ("layout/view_evaluation_local_filter_item_0".equals(tag)) {
            return new ViewEvaluationLocalFilterItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_evaluation_local_filter_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWEVALUATIONLOCALSTOREFILTERLAYOUT: {
          if ("layout/view_evaluation_local_store_filter_layout_0".equals(tag)) {
            return new ViewEvaluationLocalStoreFilterLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_evaluation_local_store_filter_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWEVALUATIONSTORECHILDITEM: {
          if ("layout/view_evaluation_store_child_item_0".equals(tag)) {
            return new ViewEvaluationStoreChildItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_evaluation_store_child_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWEVALUATIONTITLEITEM: {
          if ("layout/view_evaluation_title_item_0".equals(tag)) {
            return new ViewEvaluationTitleItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_evaluation_title_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLAYOUTEVALUATIONFILTERGOODS: {
          if ("layout/view_layout_evaluation_filter_goods_0".equals(tag)) {
            return new ViewLayoutEvaluationFilterGoodsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_layout_evaluation_filter_goods is invalid. Received: " + tag);
        }
        // Value 82. The empty-state view and the error view at 83 are distinct layouts with
        // separate constants, literals and bindings.
        case  LAYOUT_VIEWLOADINGEMPTYUI: {
          if ("layout/view_loading_empty_ui_0".equals(tag)) {
            return new ViewLoadingEmptyUiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_loading_empty_ui is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLOADINGERRUI: {
          if ("layout/view_loading_err_ui_0".equals(tag)) {
            return new ViewLoadingErrUiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_loading_err_ui is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWPOSTMENTIONDEALITEM: {
          if ("layout/view_post_mention_deal_item_0".equals(tag)) {
            return new ViewPostMentionDealItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_post_mention_deal_item is invalid. Received: " + tag);
        }
        // Value 85, the last single-view case before the title bar, which needs different
        // handling.
        case  LAYOUT_VIEWQUICKCOMMENTTEXTITEM: {
          if ("layout/view_quick_comment_text_item_0".equals(tag)) {
            return new ViewQuickCommentTextItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_quick_comment_text_item is invalid. Received: " + tag);
        }
        // Value 86. This layout's binding is built from an array of root views, which is why it
        // also appears in the View[] overload below.
        case  LAYOUT_VIEWTITLEBARSIMPLE: {
          if ("layout/view_title_bar_simple_0".equals(tag)) {
            // Unlike every other case here, this constructor takes an array, so the single view is
            // wrapped as a one-element array. The View[] overload passes its caller's array
            // straight to the same constructor.
            return new ViewTitleBarSimpleBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_title_bar_simple is invalid. Received: " + tag);
        }
        // Value 87, the last of the consecutive run. The cases after it use the out-of-sequence
        // constants and spell the binding classes with full package names, which compiles the same
        // as an import.
        case  LAYOUT_ACTIVITYSPCONTENTLIST: {
          if ("layout/activity_sp_content_list_0".equals(tag)) {
            return new com.belvonor.android.databinding.ActivitySpContentListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sp_content_list is invalid. Received: " + tag);
        }
        // Value 101. The categray spelling must match in the literal as it does in the layout id.
        case  LAYOUT_ACTIVITYSPCATEGRAYSELECTRESULT: {
          if ("layout/activity_sp_categray_select_result_0".equals(tag)) {
            return new com.belvonor.android.databinding.ActivitySpCategraySelectResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sp_categray_select_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPSELECTBRANDSTORE: {
          if ("layout/activity_sp_select_brand_store_0".equals(tag)) {
            return new com.belvonor.android.databinding.ActivitySpSelectBrandStoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sp_select_brand_store is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSPBRANDSTORE: {
          if ("layout/item_sp_brand_store_0".equals(tag)) {
            return new com.belvonor.android.databinding.ItemSpBrandStoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sp_brand_store is invalid. Received: " + tag);
        }
        // Value 151. The first and third category list items at 151 and 152 each check their own
        // ordinal word in the tag.
        case  LAYOUT_ITEMSPCATEGORYLISTFIRST: {
          if ("layout/item_sp_category_list_first_0".equals(tag)) {
            return new com.belvonor.android.databinding.ItemSpCategoryListFirstBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sp_category_list_first is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSPCATEGORYLISTTHIRD: {
          if ("layout/item_sp_category_list_third_0".equals(tag)) {
            return new com.belvonor.android.databinding.ItemSpCategoryListThirdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sp_category_list_third is invalid. Received: " + tag);
        }
        // Reached for 154, although its constant is declared after 153. The plain item_sp_category
        // tag must not be confused with the list_first or list_third ones.
        case  LAYOUT_ITEMSPCATEGORY: {
          if ("layout/item_sp_category_0".equals(tag)) {
            return new com.belvonor.android.databinding.ItemSpCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sp_category is invalid. Received: " + tag);
        }
        // Values 1702 to 1704 are three search result filter layouts (deal, sp, ugc) with separate
        // tags and bindings.
        case  LAYOUT_LAYOUTSEARCHRESULTDEALFILTER: {
          if ("layout/layout_search_result_deal_filter_0".equals(tag)) {
            return new com.belvonor.android.databinding.LayoutSearchResultDealFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_search_result_deal_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSEARCHRESULTSPFILTER: {
          if ("layout/layout_search_result_sp_filter_0".equals(tag)) {
            return new com.belvonor.android.databinding.LayoutSearchResultSpFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_search_result_sp_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSEARCHRESULTUGCFILTER: {
          if ("layout/layout_search_result_ugc_filter_0".equals(tag)) {
            return new com.belvonor.android.databinding.LayoutSearchResultUgcFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_search_result_ugc_filter is invalid. Received: " + tag);
        }
        // Value 1705. The rule detail activity is registered alongside rule list (10) and edit
        // rule (2), but nothing links these cases at run time.
        case  LAYOUT_ACTIVITYRULEDETAIL: {
          if ("layout/activity_rule_detail_0".equals(tag)) {
            return new com.belvonor.android.databinding.ActivityRuleDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_rule_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRANKUGCHOME: {
          if ("layout/fragment_rank_ugc_home_0".equals(tag)) {
            return new com.belvonor.android.databinding.FragmentRankUgcHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_rank_ugc_home is invalid. Received: " + tag);
        }
        // Value 1712. As with the others, a matching tag builds the binding and a mismatched one
        // throws with the received tag in the message.
        case  LAYOUT_ACTIVITYSHAREHOTCOMMENTWALL: {
          if ("layout/activity_share_hot_comment_wall_0".equals(tag)) {
            return new com.belvonor.android.databinding.ActivityShareHotCommentWallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_share_hot_comment_wall is invalid. Received: " + tag);
        }
        // Value 1701. Its case comes near the end of the switch, far from the other 170x cases,
        // and that placement does not affect dispatch.
        case  LAYOUT_ACTIVITYSEARCHMULTIV2LAYOUT: {
          if ("layout/activity_search_multi_v2_layout_0".equals(tag)) {
            return new com.belvonor.android.databinding.ActivitySearchMultiV2LayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_multi_v2_layout is invalid. Received: " + tag);
        }
        // Value 153. Search list footer layouts go through the same single-view path as full
        // screens.
        case  LAYOUT_SEARCHCOMMONNOMOREITEMLAYOUT: {
          if ("layout/search_common_no_more_item_layout_0".equals(tag)) {
            return new com.belvonor.android.databinding.SearchCommonNoMoreItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_common_no_more_item_layout is invalid. Received: " + tag);
        }
        // Value 120. The case for 121 follows it; both are search containers resolved by exact
        // tag.
        case  LAYOUT_ACTIVITYSEARCHCOMMONCONTAINERLAYOUT: {
          if ("layout/activity_search_common_container_layout_0".equals(tag)) {
            return new com.belvonor.android.databinding.ActivitySearchCommonContainerLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_common_container_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHONLYUSERLAYOUT: {
          if ("layout/fragment_search_only_user_layout_0".equals(tag)) {
            return new com.belvonor.android.databinding.FragmentSearchOnlyUserLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_only_user_layout is invalid. Received: " + tag);
        }
        // Value 122, the final case. Any registered value that fell through the earlier cases
        // would reach the default at the top rather than this one.
        case  LAYOUT_FRAGMENTCOMMONNORMALLISTLAYOUT: {
          if ("layout/fragment_common_normal_list_layout_0".equals(tag)) {
            return new com.belvonor.android.databinding.FragmentCommonNormalListLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_common_normal_list_layout is invalid. Received: " + tag);
        }
      }
    }
    // Only ids missing from INTERNAL_LAYOUT_ID_LOOKUP get here, because inside the if block each
    // path returns or throws. Null means this mapper has no binding for the id.
    return null;
  }

  /**
   * Variant for layouts whose binding spans several root views. Only view_title_bar_simple is
   * handled: any other registered layout leaves the switch and returns null, even with a valid
   * tag. Example: two views with the first tagged "layout/view_title_bar_simple_0" give a
   * ViewTitleBarSimpleBindingImpl built over both.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so these inputs do not throw, unlike a
    // registered layout whose first view lacks a tag.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same sparse lookup as the single-view overload. An unregistered id gives 0 and falls
    // through to the final null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read and checked. Tags on later elements of the array are
      // never examined here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no default. A registered layout other than the title bar, such as
      // item_rule_list with its correct tag, leaves the switch and the method returns null.
      switch(localizedLayoutId) {
        case  LAYOUT_VIEWTITLEBARSIMPLE: {
          if ("layout/view_title_bar_simple_0".equals(tag)) {
            // The views array is passed to the constructor unchanged, so the binding receives
            // every root view the caller supplied, in the same order.
            return new ViewTitleBarSimpleBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_title_bar_simple is invalid. Received: " + tag);
        }
      }
    }
    // Reached for unregistered ids and for registered layouts other than the title bar. In both
    // cases the caller gets null and no exception.
    return null;
  }

  /**
   * The reverse of the binder lookup: turns a root view tag into its R.layout id. Example:
   * "layout/pop_title_menu_0" returns R.layout.pop_title_menu, while "layout/pop_title_menu_1" or
   * an unknown name returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag is answered with 0 before the map is touched, the same value returned for an
    // unknown tag. This also means the nested class is not loaded for a null tag.
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for a missing key. The value is kept boxed so that case can be
    // tested before unboxing.
    Integer tmpVal = LayoutTagMap.tagToLayoutId.get(tag);
    // Unboxing happens only when an entry exists, so an unknown tag yields 0 instead of a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding variable id into its name through BrIdNameMap. Example: 6 gives "viewModel"
   * and 0 gives "_all", while 7 or any negative id gives null, since SparseArray.get returns null
   * for absent keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return BrIdNameMap.brIdToName.get(localId);
  }

  /**
   * Lists the other mappers this one relies on. A new two-element list is built on every call, so
   * a caller can keep or modify it without affecting later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches exactly the two add calls that follow, so the list does not need to grow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // The first dependency is the androidx base adapters mapper, created fresh on each call, like
    // the second entry.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Besides the library's base adapters, this module depends on the mapper in com.belvonor.base.
    // Its layouts are resolved there, not in this class.
    result.add(new com.belvonor.base.DataBinderMapperImpl());
    // Returns the list in insertion order: the base adapters mapper first, then the base module's
    // mapper.
    return result;
  }

  /**
   * Kept in a nested class, so its table is built the first time convertBrIdToString touches
   * brIdToName rather than when the outer class is loaded.
   */
  private static class BrIdNameMap {


    /**
     * Sized for exactly the seven ids, 0 to 6, put below. Keys are the small integer ids that
     * convertBrIdToString receives.
     */
    static final SparseArray<String> brIdToName = new SparseArray<String>(7);

    static {
      // Id 0 is stored as "_all". The remaining ids, 1 to 6, follow their names in alphabetical
      // order, from suggestionModel to viewModel.
      brIdToName.put(0, "_all");
      brIdToName.put(1, "suggestionModel");
      brIdToName.put(2, "textStr");
      brIdToName.put(3, "titleOne");
      brIdToName.put(4, "titleOneColor");
      brIdToName.put(5, "titleTwo");
      // 6 is the highest id stored, so convertBrIdToString returns null for 7 and above.
      brIdToName.put(6, "viewModel");
    }
  }

  /**
   * Nested like BrIdNameMap, so the HashMap is filled on the first getLayoutId call that reaches
   * the lookup. A null tag returns before that point and does not trigger the fill.
   */
  private static class LayoutTagMap {


    /**
     * 86 is only a starting capacity; HashMap grows past it as the 107 puts below run. Each key
     * must match, character for character, the literal that getDataBinder compares for the same
     * layout, or getLayoutId and getDataBinder would disagree about that tag.
     */
    static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(86);

    static {
      // Keys follow "layout/" plus the layout name plus "_0", the same form getDataBinder accepts.
      // Values are R.layout ids, not the internal constants, so a result from getLayoutId can be
      // passed straight back to getDataBinder as its layoutId.
      tagToLayoutId.put("layout/activity_cdn_edge_server_0", R.layout.activity_cdn_edge_server);
      // Resolves to R.layout.dialog_manager_dislike. getDataBinder then translates that id to 1730
      // through its own table.
      tagToLayoutId.put("layout/dialog_manager_dislike_0", R.layout.dialog_manager_dislike);
      tagToLayoutId.put("layout/activity_edit_rule_0", R.layout.activity_edit_rule);
      tagToLayoutId.put("layout/activity_evaluation_goods_layout_0", R.layout.activity_evaluation_goods_layout);
      tagToLayoutId.put("layout/activity_evaluation_local_layout_0", R.layout.activity_evaluation_local_layout);
      tagToLayoutId.put("layout/activity_evaluation_report_layout_0", R.layout.activity_evaluation_report_layout);
      tagToLayoutId.put("layout/activity_hot_hush_set_0", R.layout.activity_hot_hush_set);
      tagToLayoutId.put("layout/activity_message_detail_list_0", R.layout.activity_message_detail_list);
      tagToLayoutId.put("layout/activity_preference_0", R.layout.activity_preference);
      tagToLayoutId.put("layout/activity_push_set_0", R.layout.activity_push_set);
      tagToLayoutId.put("layout/activity_rule_list_0", R.layout.activity_rule_list);
      tagToLayoutId.put("layout/activity_search_0", R.layout.activity_search);
      tagToLayoutId.put("layout/activity_search_index_layout_0", R.layout.activity_search_index_layout);
      tagToLayoutId.put("layout/activity_sp_hot_list_0", R.layout.activity_sp_hot_list);
      tagToLayoutId.put("layout/activity_subject_ad_detail_0", R.layout.activity_subject_ad_detail);
      tagToLayoutId.put("layout/dialog_comment_long_click_menu_layout_0", R.layout.dialog_comment_long_click_menu_layout);
      tagToLayoutId.put("layout/dialog_image_captch_for_sms_0", R.layout.dialog_image_captch_for_sms);
      tagToLayoutId.put("layout/dialog_select_category_0", R.layout.dialog_select_category);
      tagToLayoutId.put("layout/dialog_select_store_0", R.layout.dialog_select_store);
      tagToLayoutId.put("layout/fragment_local_home_0", R.layout.fragment_local_home);
      tagToLayoutId.put("layout/fragment_search_index_deal_layout_0", R.layout.fragment_search_index_deal_layout);
      tagToLayoutId.put("layout/fragment_search_index_guide_layout_0", R.layout.fragment_search_index_guide_layout);
      tagToLayoutId.put("layout/fragment_search_index_sku_layout_0", R.layout.fragment_search_index_sku_layout);
      tagToLayoutId.put("layout/fragment_search_index_ugc_layout_0", R.layout.fragment_search_index_ugc_layout);
      tagToLayoutId.put("layout/fragment_search_single_pro_0", R.layout.fragment_search_single_pro);
      // Resolves to R.layout.fragment_guide_search. The internal 2201 plays no part here, because
      // this map stores resource ids only.
      tagToLayoutId.put("layout/fragment_guide_search_0", R.layout.fragment_guide_search);
      tagToLayoutId.put("layout/item_brand_store_0", R.layout.item_brand_store);
      // The key names item_local_biz, while the binding that getDataBinder builds for this id is
      // ItemAlviDorBindingImpl. Keys here follow layout names only.
      tagToLayoutId.put("layout/item_local_biz_0", R.layout.item_local_biz);
      tagToLayoutId.put("layout/item_message_topic_nomal_0", R.layout.item_message_topic_nomal);
      tagToLayoutId.put("layout/item_push_message_0", R.layout.item_push_message);
      tagToLayoutId.put("layout/item_push_message_header_0", R.layout.item_push_message_header);
      tagToLayoutId.put("layout/item_push_message_sp_0", R.layout.item_push_message_sp);
      tagToLayoutId.put("layout/item_push_message_sp_subject_0", R.layout.item_push_message_sp_subject);
      tagToLayoutId.put("layout/item_rule_category_0", R.layout.item_rule_category);
      tagToLayoutId.put("layout/item_rule_list_0", R.layout.item_rule_list);
      tagToLayoutId.put("layout/item_rule_suggest_0", R.layout.item_rule_suggest);
      tagToLayoutId.put("layout/item_search_error_correction_amazon_h_one_view_0", R.layout.item_search_error_correction_amazon_h_one_view);
      tagToLayoutId.put("layout/item_search_error_correction_amazon_h_two_view_0", R.layout.item_search_error_correction_amazon_h_two_view);
      tagToLayoutId.put("layout/item_search_error_correction_amazon_view_0", R.layout.item_search_error_correction_amazon_view);
      tagToLayoutId.put("layout/item_search_error_correction_entry_view_0", R.layout.item_search_error_correction_entry_view);
      tagToLayoutId.put("layout/item_search_error_correction_title_view_0", R.layout.item_search_error_correction_title_view);
      tagToLayoutId.put("layout/item_search_everyone_search_entry_view_0", R.layout.item_search_everyone_search_entry_view);
      tagToLayoutId.put("layout/item_search_everyone_search_layout_0", R.layout.item_search_everyone_search_layout);
      tagToLayoutId.put("layout/item_search_sp_single_item_layout_0", R.layout.item_search_sp_single_item_layout);
      tagToLayoutId.put("layout/item_search_ugc_single_item_layout_0", R.layout.item_search_ugc_single_item_layout);
      tagToLayoutId.put("layout/item_single_product_subject_new_0", R.layout.item_single_product_subject_new);
      tagToLayoutId.put("layout/item_view_topic_v2_activity_layout_0", R.layout.item_view_topic_v2_activity_layout);
      tagToLayoutId.put("layout/item_view_topic_v2_hot_sp_layout_0", R.layout.item_view_topic_v2_hot_sp_layout);
      tagToLayoutId.put("layout/item_view_topic_v2_local_biz_layout_0", R.layout.item_view_topic_v2_local_biz_layout);
      tagToLayoutId.put("layout/item_view_topic_v2_post_and_guide_layout_0", R.layout.item_view_topic_v2_post_and_guide_layout);
      tagToLayoutId.put("layout/item_view_topic_v2_public_test_layout_0", R.layout.item_view_topic_v2_public_test_layout);
      tagToLayoutId.put("layout/item_view_topic_v2_reward_product_layout_0", R.layout.item_view_topic_v2_reward_product_layout);
      tagToLayoutId.put("layout/item_view_topic_v2_sp_subject_detail_layout_0", R.layout.item_view_topic_v2_sp_subject_detail_layout);
      tagToLayoutId.put("layout/layout_capture_deal_comment_0", R.layout.layout_capture_deal_comment);
      tagToLayoutId.put("layout/layout_rule_list_no_data_0", R.layout.layout_rule_list_no_data);
      tagToLayoutId.put("layout/layout_search_title_0", R.layout.layout_search_title);
      tagToLayoutId.put("layout/layout_search_title_for_result_0", R.layout.layout_search_title_for_result);
      tagToLayoutId.put("layout/local_home_title_layout_0", R.layout.local_home_title_layout);
      tagToLayoutId.put("layout/news_msg_list_layout_0", R.layout.news_msg_list_layout);
      tagToLayoutId.put("layout/news_push_msg_main_layout_0", R.layout.news_push_msg_main_layout);
      tagToLayoutId.put("layout/news_push_rule_source_layout_0", R.layout.news_push_rule_source_layout);
      tagToLayoutId.put("layout/pop_title_menu_0", R.layout.pop_title_menu);
      tagToLayoutId.put("layout/ptr_to_refresh_recycler5_0", R.layout.ptr_to_refresh_recycler5);
      // Resolves to R.layout.ptr_to_refresh_recycler4, whose lookup value in getDataBinder is 180.
      tagToLayoutId.put("layout/ptr_to_refresh_recycler4_0", R.layout.ptr_to_refresh_recycler4);
      tagToLayoutId.put("layout/singleproduct_recycler_item_0", R.layout.singleproduct_recycler_item);
      tagToLayoutId.put("layout/smart_refresh_layout_0", R.layout.smart_refresh_layout);
      tagToLayoutId.put("layout/user_profile_header_view_0", R.layout.user_profile_header_view);
      tagToLayoutId.put("layout/view_comment_report_error_text_item_0", R.layout.view_comment_report_error_text_item);
      tagToLayoutId.put("layout/view_common_article_h_item_0", R.layout.view_common_article_h_item);
      tagToLayoutId.put("layout/view_common_article_staggered_item_0", R.layout.view_common_article_staggered_item);
      tagToLayoutId.put("layout/view_common_simple_text_item_0", R.layout.view_common_simple_text_item);
      tagToLayoutId.put("layout/view_drawable_center_text_view_layout_0", R.layout.view_drawable_center_text_view_layout);
      tagToLayoutId.put("layout/view_evaluation_category_child_item_0", R.layout.view_evaluation_category_child_item);
      tagToLayoutId.put("layout/view_evaluation_child_list_normal_item_0", R.layout.view_evaluation_child_list_normal_item);
      tagToLayoutId.put("layout/view_evaluation_child_list_radius_item_0", R.layout.view_evaluation_child_list_radius_item);
      tagToLayoutId.put("layout/view_evaluation_city_child_item_0", R.layout.view_evaluation_city_child_item);
      tagToLayoutId.put("layout/view_evaluation_local_category_filter_layout_0", R.layout.view_evaluation_local_category_filter_layout);
      tagToLayoutId.put("layout/view_evaluation_local_city_filter_layout_0", R.layout.view_evaluation_local_city_filter_layout);
      tagToLayoutId.put("layout/view_evaluation_local_filter_flex_item_0", R.layout.view_evaluation_local_filter_flex_item);
      tagToLayoutId.put("layout/view_evaluation_local_filter_item_0", R.layout.view_evaluation_local_filter_item);
      tagToLayoutId.put("layout/view_evaluation_local_store_filter_layout_0", R.layout.view_evaluation_local_store_filter_layout);
      tagToLayoutId.put("layout/view_evaluation_store_child_item_0", R.layout.view_evaluation_store_child_item);
      tagToLayoutId.put("layout/view_evaluation_title_item_0", R.layout.view_evaluation_title_item);
      tagToLayoutId.put("layout/view_layout_evaluation_filter_goods_0", R.layout.view_layout_evaluation_filter_goods);
      tagToLayoutId.put("layout/view_loading_empty_ui_0", R.layout.view_loading_empty_ui);
      tagToLayoutId.put("layout/view_loading_err_ui_0", R.layout.view_loading_err_ui);
      tagToLayoutId.put("layout/view_post_mention_deal_item_0", R.layout.view_post_mention_deal_item);
      tagToLayoutId.put("layout/view_quick_comment_text_item_0", R.layout.view_quick_comment_text_item);
      // The title bar tag resolves to one layout id, which both getDataBinder overloads accept.
      tagToLayoutId.put("layout/view_title_bar_simple_0", R.layout.view_title_bar_simple);
      tagToLayoutId.put("layout/activity_sp_content_list_0", R.layout.activity_sp_content_list);
      tagToLayoutId.put("layout/activity_sp_categray_select_result_0", R.layout.activity_sp_categray_select_result);
      tagToLayoutId.put("layout/activity_sp_select_brand_store_0", R.layout.activity_sp_select_brand_store);
      tagToLayoutId.put("layout/item_sp_brand_store_0", R.layout.item_sp_brand_store);
      tagToLayoutId.put("layout/item_sp_category_list_first_0", R.layout.item_sp_category_list_first);
      tagToLayoutId.put("layout/item_sp_category_list_third_0", R.layout.item_sp_category_list_third);
      tagToLayoutId.put("layout/item_sp_category_0", R.layout.item_sp_category);
      tagToLayoutId.put("layout/search_common_no_more_item_layout_0", R.layout.search_common_no_more_item_layout);
      // From here the insertion order differs from the lookup's static block. HashMap ignores
      // insertion order for lookups, so position has no effect on getLayoutId.
      tagToLayoutId.put("layout/activity_search_common_container_layout_0", R.layout.activity_search_common_container_layout);
      tagToLayoutId.put("layout/fragment_search_only_user_layout_0", R.layout.fragment_search_only_user_layout);
      tagToLayoutId.put("layout/fragment_common_normal_list_layout_0", R.layout.fragment_common_normal_list_layout);
      tagToLayoutId.put("layout/activity_search_multi_v2_layout_0", R.layout.activity_search_multi_v2_layout);
      tagToLayoutId.put("layout/layout_search_result_deal_filter_0", R.layout.layout_search_result_deal_filter);
      tagToLayoutId.put("layout/layout_search_result_sp_filter_0", R.layout.layout_search_result_sp_filter);
      tagToLayoutId.put("layout/layout_search_result_ugc_filter_0", R.layout.layout_search_result_ugc_filter);
      tagToLayoutId.put("layout/activity_rule_detail_0", R.layout.activity_rule_detail);
      tagToLayoutId.put("layout/fragment_rank_ugc_home_0", R.layout.fragment_rank_ugc_home);
      // The last key registered. A tag absent from all these keys, including one for a layout of
      // another module, makes getLayoutId return 0.
      tagToLayoutId.put("layout/activity_share_hot_comment_wall_0", R.layout.activity_share_hot_comment_wall);
    }
  }
}
