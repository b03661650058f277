/*
 * Wraps a filter-panel layout whose root is a RelativeLayout, exposing 30 child views and one
 * included-layout binding as non-null public fields. bind looks each child up by id in a fixed
 * order inside a labelled block. The first lookup that returns null breaks out with id still
 * holding that view's id, and the code after the block turns it into an error message. The private
 * constructor runs only when every lookup succeeds, so a built instance has all fields set.
 * getRoot hands back the same root view that bind was given.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.ns.developer.tagview.widget.TagCloudLinkView;

public final class LayoutSpResultFilterBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the view it receives; a root of another type fails
   * with ClassCastException at the return in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnConfirmFilter;

  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final TextView btnResetFilter;

  @NonNull
  public final EditText editMaxprice;

  @NonNull
  public final EditText editMinprice;

  @NonNull
  public final TagCloudLinkView filterBrand;

  @NonNull
  public final RecyclerView filterCategory;

  @NonNull
  public final TagCloudLinkView filterSex;

  @NonNull
  public final TagCloudLinkView filterStore;

  @NonNull
  public final TagCloudLinkView filterTag;

  /**
   * A nested binding rather than a view, built in bind from the view with id layout_category_link.
   */
  @NonNull
  public final LayoutSpCategoryTitleBinding layoutCategoryLink;

  @NonNull
  public final LinearLayout llFilterPrice;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final RelativeLayout rlBrandFilter;

  @NonNull
  public final RelativeLayout rlSexFilter;

  @NonNull
  public final RelativeLayout rlStoresFilter;

  @NonNull
  public final RelativeLayout rlTagFilter;

  @NonNull
  public final TextView spFilterCategory;

  @NonNull
  public final TextView spFilterPrice;

  @NonNull
  public final Switch switchDeal;

  @NonNull
  public final TextView titleBrandFilter;

  @NonNull
  public final TextView titleSexFilter;

  @NonNull
  public final TextView titleStoreFilter;

  @NonNull
  public final TextView titleTag;

  @NonNull
  public final TextView txtBrandMore;

  @NonNull
  public final TextView txtCategoryNum;

  @NonNull
  public final TextView txtClearFilter;

  @NonNull
  public final TextView txtStoreMore;

  @NonNull
  public final TextView txtSwitchDeal;

  @NonNull
  public final TextView txtTagMore;

  @NonNull
  public final TextView txtUnlimit;

  /**
   * Parameters are positional and many share a type: txtStoreMore comes before txtClearFilter
   * here, unlike the field order. Any reordering must be mirrored at the call in bind, where
   * swapping two TextViews would still compile.
   */
  private LayoutSpResultFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnConfirmFilter, @NonNull LinearLayout btnLayout,
      @NonNull TextView btnResetFilter, @NonNull EditText editMaxprice,
      @NonNull EditText editMinprice, @NonNull TagCloudLinkView filterBrand,
      @NonNull RecyclerView filterCategory, @NonNull TagCloudLinkView filterSex,
      @NonNull TagCloudLinkView filterStore, @NonNull TagCloudLinkView filterTag,
      @NonNull LayoutSpCategoryTitleBinding layoutCategoryLink,
      @NonNull LinearLayout llFilterPrice, @NonNull ProgressBar progressLoading,
      @NonNull RelativeLayout rlBrandFilter, @NonNull RelativeLayout rlSexFilter,
      @NonNull RelativeLayout rlStoresFilter, @NonNull RelativeLayout rlTagFilter,
      @NonNull TextView spFilterCategory, @NonNull TextView spFilterPrice,
      @NonNull Switch switchDeal, @NonNull TextView titleBrandFilter,
      @NonNull TextView titleSexFilter, @NonNull TextView titleStoreFilter,
      @NonNull TextView titleTag, @NonNull TextView txtBrandMore,
      @NonNull TextView txtCategoryNum, @NonNull TextView txtStoreMore,
      @NonNull TextView txtClearFilter,
      @NonNull TextView txtSwitchDeal, @NonNull TextView txtTagMore,
      @NonNull TextView txtUnlimit) {
    // Only assigns; every null check happens in bind before this runs.
    this.rootView = rootView;
    this.btnConfirmFilter = btnConfirmFilter;
    this.btnLayout = btnLayout;
    this.btnResetFilter = btnResetFilter;
    this.editMaxprice = editMaxprice;
    this.editMinprice = editMinprice;
    this.filterBrand = filterBrand;
    this.filterCategory = filterCategory;
    this.filterSex = filterSex;
    this.filterStore = filterStore;
    this.filterTag = filterTag;
    this.layoutCategoryLink = layoutCategoryLink;
    this.llFilterPrice = llFilterPrice;
    this.progressLoading = progressLoading;
    this.rlBrandFilter = rlBrandFilter;
    this.rlSexFilter = rlSexFilter;
    this.rlStoresFilter = rlStoresFilter;
    this.rlTagFilter = rlTagFilter;
    this.spFilterCategory = spFilterCategory;
    this.spFilterPrice = spFilterPrice;
    this.switchDeal = switchDeal;
    this.titleBrandFilter = titleBrandFilter;
    this.titleSexFilter = titleSexFilter;
    this.titleStoreFilter = titleStoreFilter;
    this.titleTag = titleTag;
    this.txtBrandMore = txtBrandMore;
    this.txtCategoryNum = txtCategoryNum;
    this.txtClearFilter = txtClearFilter;
    this.txtStoreMore = txtStoreMore;
    this.txtSwitchDeal = txtSwitchDeal;
    this.txtTagMore = txtTagMore;
    this.txtUnlimit = txtUnlimit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root held since construction, as the covariant RelativeLayout type.
    return rootView;
  }

  @NonNull
  public static LayoutSpResultFilterBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it names the view that was missing.
    int id;
    // Breaking out of this labelled block is the only way to reach the throw below; the normal
    // path leaves through the return at its end.
    missingId: {
      // Each step assigns id before the lookup, so when the result is null id already identifies
      // the missing view.
      id = R.id.btn_confirm_filter;
      // findChildViewById searches below rootView, and the result is cast to the variable's type
      // on assignment, so a view of another type throws ClassCastException here.
      TextView btnConfirmFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmFilter == null) {
        break missingId;
      }

      id = R.id.btn_layout;
      LinearLayout btnLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.btn_reset_filter;
      TextView btnResetFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnResetFilter == null) {
        break missingId;
      }

      id = R.id.edit_maxprice;
      EditText editMaxprice = ViewBindings.findChildViewById(rootView, id);
      if (editMaxprice == null) {
        break missingId;
      }

      id = R.id.edit_minprice;
      EditText editMinprice = ViewBindings.findChildViewById(rootView, id);
      if (editMinprice == null) {
        break missingId;
      }

      id = R.id.filter_brand;
      TagCloudLinkView filterBrand = ViewBindings.findChildViewById(rootView, id);
      if (filterBrand == null) {
        break missingId;
      }

      id = R.id.filter_category;
      RecyclerView filterCategory = ViewBindings.findChildViewById(rootView, id);
      if (filterCategory == null) {
        break missingId;
      }

      id = R.id.filter_sex;
      TagCloudLinkView filterSex = ViewBindings.findChildViewById(rootView, id);
      if (filterSex == null) {
        break missingId;
      }

      id = R.id.filter_store;
      TagCloudLinkView filterStore = ViewBindings.findChildViewById(rootView, id);
      if (filterStore == null) {
        break missingId;
      }

      id = R.id.filter_tag;
      TagCloudLinkView filterTag = ViewBindings.findChildViewById(rootView, id);
      if (filterTag == null) {
        break missingId;
      }

      id = R.id.layout_category_link;
      // Fetched as a plain View because it is the root of an included layout, then wrapped below.
      View layoutCategoryLink = ViewBindings.findChildViewById(rootView, id);
      if (layoutCategoryLink == null) {
        break missingId;
      }
      // Wrapping happens only after the null check, so the nested bind never receives a null view.
      LayoutSpCategoryTitleBinding binding_layoutCategoryLink = LayoutSpCategoryTitleBinding.bind(layoutCategoryLink);

      // Order only affects reporting: if both ll_filter_price and txt_unlimit are absent, the
      // message names ll_filter_price because it is checked first.
      id = R.id.ll_filter_price;
      LinearLayout llFilterPrice = ViewBindings.findChildViewById(rootView, id);
      if (llFilterPrice == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.rl_brand_filter;
      RelativeLayout rlBrandFilter = ViewBindings.findChildViewById(rootView, id);
      if (rlBrandFilter == null) {
        break missingId;
      }

      id = R.id.rl_sex_filter;
      RelativeLayout rlSexFilter = ViewBindings.findChildViewById(rootView, id);
      if (rlSexFilter == null) {
        break missingId;
      }

      id = R.id.rl_stores_filter;
      RelativeLayout rlStoresFilter = ViewBindings.findChildViewById(rootView, id);
      if (rlStoresFilter == null) {
        break missingId;
      }

      id = R.id.rl_tag_filter;
      RelativeLayout rlTagFilter = ViewBindings.findChildViewById(rootView, id);
      if (rlTagFilter == null) {
        break missingId;
      }

      id = R.id.sp_filter_category;
      TextView spFilterCategory = ViewBindings.findChildViewById(rootView, id);
      if (spFilterCategory == null) {
        break missingId;
      }

      id = R.id.sp_filter_price;
      TextView spFilterPrice = ViewBindings.findChildViewById(rootView, id);
      if (spFilterPrice == null) {
        break missingId;
      }

      // The assignment requires the platform Switch type, so the layout must declare that widget
      // class for switch_deal.
      id = R.id.switch_deal;
      Switch switchDeal = ViewBindings.findChildViewById(rootView, id);
      if (switchDeal == null) {
        break missingId;
      }

      id = R.id.title_brand_filter;
      TextView titleBrandFilter = ViewBindings.findChildViewById(rootView, id);
      if (titleBrandFilter == null) {
        break missingId;
      }

      id = R.id.title_sex_filter;
      TextView titleSexFilter = ViewBindings.findChildViewById(rootView, id);
      if (titleSexFilter == null) {
        break missingId;
      }

      id = R.id.title_store_filter;
      TextView titleStoreFilter = ViewBindings.findChildViewById(rootView, id);
      if (titleStoreFilter == null) {
        break missingId;
      }

      id = R.id.title_tag;
      TextView titleTag = ViewBindings.findChildViewById(rootView, id);
      if (titleTag == null) {
        break missingId;
      }

      id = R.id.txt_brand_more;
      TextView txtBrandMore = ViewBindings.findChildViewById(rootView, id);
      if (txtBrandMore == null) {
        break missingId;
      }

      id = R.id.txt_category_num;
      TextView txtCategoryNum = ViewBindings.findChildViewById(rootView, id);
      if (txtCategoryNum == null) {
        break missingId;
      }

      id = R.id.txt_clear_filter;
      TextView txtClearFilter = ViewBindings.findChildViewById(rootView, id);
      if (txtClearFilter == null) {
        break missingId;
      }

      // Looked up after txt_clear_filter, matching neither the field order nor the constructor
      // order; that is harmless because each value is held in its own local.
      id = R.id.txt_store_more;
      TextView txtStoreMore = ViewBindings.findChildViewById(rootView, id);
      if (txtStoreMore == null) {
        break missingId;
      }

      id = R.id.txt_switch_deal;
      TextView txtSwitchDeal = ViewBindings.findChildViewById(rootView, id);
      if (txtSwitchDeal == null) {
        break missingId;
      }

      id = R.id.txt_tag_more;
      TextView txtTagMore = ViewBindings.findChildViewById(rootView, id);
      if (txtTagMore == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all 31 ids resolved.
      id = R.id.txt_unlimit;
      TextView txtUnlimit = ViewBindings.findChildViewById(rootView, id);
      if (txtUnlimit == null) {
        break missingId;
      }

      // The root is cast only here, after every child search, so a wrong root type shows up only
      // once all children were found.
      return new LayoutSpResultFilterBinding((RelativeLayout) rootView, btnConfirmFilter,
          btnLayout, btnResetFilter, editMaxprice, editMinprice, filterBrand, filterCategory,
          filterSex, filterStore, filterTag, binding_layoutCategoryLink, llFilterPrice,
          progressLoading, rlBrandFilter, rlSexFilter, rlStoresFilter, rlTagFilter,
          spFilterCategory, spFilterPrice, switchDeal, titleBrandFilter, titleSexFilter,
          titleStoreFilter, titleTag, txtBrandMore, txtCategoryNum, txtStoreMore, txtClearFilter, txtSwitchDeal,
          txtTagMore, txtUnlimit);
    }
    // getResourceName gives the full package:type/entry name of the id left by the break, for
    // example one ending in id/edit_minprice when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by throwing, never by returning null, so callers get either a
    // complete binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
