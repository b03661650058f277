/*
 * Holds direct references to the views of one deal list item, so callers avoid repeated lookups.
 * inflate creates the item view from its layout, optionally adds it to the parent, and passes it
 * to bind. bind looks up every required view under the root and wraps the bottom bar in its own
 * binding; only then does it build the holder. If any lookup fails, bind throws instead of
 * returning a partial binding, so every public field is non-null once an instance exists.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.google.android.flexbox.FlexboxLayout;

public final class CommonDealItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Exposed as its own binding rather than as the raw view, so its children are reached through
   * that object.
   */
  @NonNull
  public final LayoutDealListBottomBarBinding bottomBar;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final LinearLayout flBottom;

  /**
   * Same object as rootView: bind casts the root itself into this field, so getRoot and this field
   * lead to one RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final RelativeLayout iconLayout;

  @NonNull
  public final ImageView imgNoPersonalized;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final TextView itemListPrice;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemOverseasCountry;

  @NonNull
  public final TextView itemOverseasDelivery;

  @NonNull
  public final TextView itemOverseasPrice;

  @NonNull
  public final TextView itemPrice;

  @NonNull
  public final TextView itemTopTag;

  @NonNull
  public final FlexboxLayout layoutOverseasInfo;

  @NonNull
  public final LinearLayout layoutSearchRelatedSku;

  @NonNull
  public final RelativeLayout layoutTermsApply;

  @NonNull
  public final LinearLayout llPrice;

  @NonNull
  public final TextView searchRelatedSku;

  @NonNull
  public final TextView subcategory;

  @NonNull
  public final TextView tagTermsApply;

  @NonNull
  public final TextView termsApplyStoreName;

  /**
   * Private so that instances come only from bind, which has already found every argument.
   */
  private CommonDealItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutDealListBottomBarBinding bottomBar, @NonNull View bottomLine,
      @NonNull ConstraintLayout clContent, @NonNull LinearLayout flBottom,
      @NonNull RelativeLayout rootLayout, @NonNull Guideline guideLine,
      @NonNull RelativeLayout iconLayout, @NonNull ImageView imgNoPersonalized,
      @NonNull ImageView itemIcon, @NonNull TextView itemListPrice, @NonNull TextView itemName,
      @NonNull TextView itemOverseasCountry, @NonNull TextView itemOverseasDelivery,
      @NonNull TextView itemOverseasPrice, @NonNull TextView itemPrice, @NonNull TextView itemTopTag,
      @NonNull FlexboxLayout layoutOverseasInfo, @NonNull LinearLayout layoutSearchRelatedSku,
      @NonNull RelativeLayout layoutTermsApply, @NonNull LinearLayout llPrice,
      @NonNull TextView searchRelatedSku, @NonNull TextView subcategory,
      @NonNull TextView tagTermsApply, @NonNull TextView termsApplyStoreName) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.bottomLine = bottomLine;
    this.clContent = clContent;
    this.flBottom = flBottom;
    this.rootLayout = rootLayout;
    this.guideLine = guideLine;
    this.iconLayout = iconLayout;
    this.imgNoPersonalized = imgNoPersonalized;
    this.itemIcon = itemIcon;
    this.itemListPrice = itemListPrice;
    this.itemName = itemName;
    this.itemOverseasCountry = itemOverseasCountry;
    this.itemOverseasDelivery = itemOverseasDelivery;
    this.itemOverseasPrice = itemOverseasPrice;
    this.itemPrice = itemPrice;
    this.itemTopTag = itemTopTag;
    this.layoutOverseasInfo = layoutOverseasInfo;
    this.layoutSearchRelatedSku = layoutSearchRelatedSku;
    this.layoutTermsApply = layoutTermsApply;
    this.llPrice = llPrice;
    this.searchRelatedSku = searchRelatedSku;
    this.subcategory = subcategory;
    this.tagTermsApply = tagTermsApply;
    this.termsApplyStoreName = termsApplyStoreName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDealItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the parent only supplies
    // layout parameters. Attaching happens next through addView, which needs a non-null parent
    // when attachToParent is true, or a NullPointerException is thrown.
    View root = inflater.inflate(R.layout.common_deal_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both the attached and detached paths go through the same lookups.
    return bind(root);
  }

  @NonNull
  public static CommonDealItemLayoutBinding bind(@NonNull View rootView) {
    // id always holds the resource currently being looked up, so after a break it names the first
    // missing view in lookup order.
    int id;
    // The labelled block gives failures one exit: each missing view breaks out to the shared error
    // path below, while success returns from inside the block.
    missingId: {
      id = R.id.bottom_bar;
      // findChildViewById searches the root's descendants and returns null, rather than throwing,
      // when the id is absent.
      View bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }
      // The nested bottom bar is bound before the remaining lookups. If a later view is missing,
      // this nested binding is thrown away with the rest.
      LayoutDealListBottomBarBinding bindingBottomBar = LayoutDealListBottomBarBinding.bind(bottomBar);

      id = R.id.bottom_line;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.fl_bottom;
      LinearLayout flBottom = ViewBindings.findChildViewById(rootView, id);
      if (flBottom == null) {
        break missingId;
      }

      // No lookup is needed because the root itself is this view. The cast throws
      // ClassCastException if the inflated root is not a RelativeLayout.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.guide_line;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.icon_layout;
      RelativeLayout iconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.img_no_personalized;
      ImageView imgNoPersonalized = ViewBindings.findChildViewById(rootView, id);
      if (imgNoPersonalized == null) {
        break missingId;
      }

      id = R.id.item_icon;
      ImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.item_list_price;
      TextView itemListPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemListPrice == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_overseas_country;
      TextView itemOverseasCountry = ViewBindings.findChildViewById(rootView, id);
      if (itemOverseasCountry == null) {
        break missingId;
      }

      id = R.id.item_overseas_delivery;
      TextView itemOverseasDelivery = ViewBindings.findChildViewById(rootView, id);
      if (itemOverseasDelivery == null) {
        break missingId;
      }

      id = R.id.item_overseas_price;
      TextView itemOverseasPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemOverseasPrice == null) {
        break missingId;
      }

      id = R.id.item_price;
      TextView itemPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemPrice == null) {
        break missingId;
      }

      id = R.id.item_top_tag;
      TextView itemTopTag = ViewBindings.findChildViewById(rootView, id);
      if (itemTopTag == null) {
        break missingId;
      }

      id = R.id.layout_overseas_info;
      FlexboxLayout layoutOverseasInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutOverseasInfo == null) {
        break missingId;
      }

      id = R.id.layout_search_related_sku;
      LinearLayout layoutSearchRelatedSku = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchRelatedSku == null) {
        break missingId;
      }

      id = R.id.layout_terms_apply;
      RelativeLayout layoutTermsApply = ViewBindings.findChildViewById(rootView, id);
      if (layoutTermsApply == null) {
        break missingId;
      }

      id = R.id.ll_price;
      LinearLayout llPrice = ViewBindings.findChildViewById(rootView, id);
      if (llPrice == null) {
        break missingId;
      }

      id = R.id.search_related_sku;
      TextView searchRelatedSku = ViewBindings.findChildViewById(rootView, id);
      if (searchRelatedSku == null) {
        break missingId;
      }

      id = R.id.subcategory;
      TextView subcategory = ViewBindings.findChildViewById(rootView, id);
      if (subcategory == null) {
        break missingId;
      }

      id = R.id.tag_terms_apply;
      TextView tagTermsApply = ViewBindings.findChildViewById(rootView, id);
      if (tagTermsApply == null) {
        break missingId;
      }

      id = R.id.terms_apply_store_name;
      TextView termsApplyStoreName = ViewBindings.findChildViewById(rootView, id);
      if (termsApplyStoreName == null) {
        break missingId;
      }

      // Reached only after all 23 lookups have succeeded. rootView is cast again here and passed
      // alongside rootLayout, so both fields hold the same view.
      return new CommonDealItemLayoutBinding((RelativeLayout) rootView, bindingBottomBar, bottomLine,
          clContent, flBottom, rootLayout, guideLine, iconLayout, imgNoPersonalized, itemIcon, itemListPrice,
          itemName, itemOverseasCountry, itemOverseasDelivery, itemOverseasPrice, itemPrice,
          itemTopTag, layoutOverseasInfo, layoutSearchRelatedSku, layoutTermsApply, llPrice,
          searchRelatedSku, subcategory, tagTermsApply, termsApplyStoreName);
    }
    // getResourceName turns the numeric id into its full package:type/entry name. For example, if
    // item_icon is absent, the first seven lookups succeed and the message ends with the full
    // resource name of item_icon. A NullPointerException is thrown rather than returning null, in
    // keeping with the @NonNull return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
