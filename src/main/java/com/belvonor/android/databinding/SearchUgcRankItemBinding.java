/*
 * Gives typed access to the children of an inflated search_ugc_rank_item view. inflate creates the
 * tree from the layout and delegates to bind, which looks up eleven required children by id in a
 * fixed order. Along the way bind wraps the rank_info child in its own SearchLayoutRankBinding,
 * then hands all results to the private constructor. If any lookup returns null, binding ends in a
 * NullPointerException that carries that view's resource name. An instance therefore never holds
 * an absent child.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.mb.library.ui.widget.user.view.UserNameInfoContainer;

public final class SearchUgcRankItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final FixedAspectRatioImageView guideIcon;

  /**
   * Unlike the rank item for products, icon here is a FrameLayout container, looked up under the
   * androidx.media.R icon id.
   */
  @NonNull
  public final FrameLayout icon;

  @NonNull
  public final AppCompatCheckedTextView pribenexLike;

  @NonNull
  public final UserNameInfoContainer nameInfo;

  @NonNull
  public final FixedAspectRatioImageView postIcon;

  /**
   * Holds a nested binding over the rank_info view, not the view itself; its children are reached
   * through this object.
   */
  @NonNull
  public final SearchLayoutRankBinding rankInfo;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AvatarWidget userIcon;

  @NonNull
  public final AppCompatTextView userName;

  @NonNull
  public final AppCompatTextView viewNum;

  private SearchUgcRankItemBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull FixedAspectRatioImageView guideIcon, @NonNull FrameLayout icon,
      @NonNull AppCompatCheckedTextView pribenexLike, @NonNull UserNameInfoContainer nameInfo,
      @NonNull FixedAspectRatioImageView postIcon, @NonNull SearchLayoutRankBinding rankInfo,
      @NonNull AppCompatTextView title, @NonNull AvatarWidget userIcon,
      @NonNull AppCompatTextView userName, @NonNull AppCompatTextView viewNum) {
    this.rootView = rootView;
    this.divider = divider;
    this.guideIcon = guideIcon;
    this.icon = icon;
    this.pribenexLike = pribenexLike;
    this.nameInfo = nameInfo;
    this.postIcon = postIcon;
    this.rankInfo = rankInfo;
    this.title = title;
    this.userIcon = userIcon;
    this.userName = userName;
    this.viewNum = viewNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchUgcRankItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached; attaching, when requested, is done by addView,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.search_ugc_rank_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchUgcRankItemBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    // id is overwritten before every lookup, so when a null result breaks out of this block id
    // identifies the missing view. Falling out of the block is the only way to reach the error
    // lines; the return at its end skips them.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.guide_icon;
      FixedAspectRatioImageView guideIcon = ViewBindings.findChildViewById(rootView, id);
      if (guideIcon == null) {
        break missingId;
      }

      // Both icon and title are resolved with ids from androidx.media.R rather than the app's R
      // class.
      id = androidx.media.R.id.icon;
      FrameLayout icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.pribenex_like;
      AppCompatCheckedTextView pribenexLike = ViewBindings.findChildViewById(rootView, id);
      if (pribenexLike == null) {
        break missingId;
      }

      id = R.id.name_info;
      UserNameInfoContainer nameInfo = ViewBindings.findChildViewById(rootView, id);
      if (nameInfo == null) {
        break missingId;
      }

      id = R.id.post_icon;
      FixedAspectRatioImageView postIcon = ViewBindings.findChildViewById(rootView, id);
      if (postIcon == null) {
        break missingId;
      }

      id = R.id.rank_info;
      View rankInfo = ViewBindings.findChildViewById(rootView, id);
      if (rankInfo == null) {
        break missingId;
      }
      // Binding the nested layout happens as soon as rank_info is found, before title and the
      // lookups that follow it.
      SearchLayoutRankBinding rankInfoBinding = SearchLayoutRankBinding.bind(rankInfo);

      id = androidx.media.R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.user_icon;
      AvatarWidget userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.user_name;
      AppCompatTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.view_num;
      AppCompatTextView viewNum = ViewBindings.findChildViewById(rootView, id);
      if (viewNum == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout, so bind must be given the layout's own root; any other
      // type fails with ClassCastException.
      return new SearchUgcRankItemBinding((LinearLayout) rootView, divider, guideIcon, icon,
          pribenexLike, nameInfo, postIcon, rankInfoBinding, title, userIcon, userName, viewNum);
    }
    // Converts the stored id to a readable resource name, for example one of the form
    // package:id/user_icon when the avatar is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
