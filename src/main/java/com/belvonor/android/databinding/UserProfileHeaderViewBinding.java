/*
 * Binds the user profile header layout both to typed view fields and to a UserProfileViewModel
 * variable through data binding. The constructor stores the views. The model lives in mViewModel
 * and is set through the abstract setViewModel that a concrete subclass provides. Both bind
 * overloads end in ViewDataBinding's static bind with the user_profile_header_view layout id, and
 * the result is cast to this type.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.layout.WrapParentLayout;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.mb.library.ui.widget.user.view.UserFollowWidget;
import com.draleren.expressnews.local.EndSpanTextView;
import com.draleren.expressnews.user.profile.UserProfileViewModel;

public abstract class UserProfileHeaderViewBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatTextView signText;

  @NonNull
  public final UserFollowWidget followWidget;

  @NonNull
  public final FrameLayout coverLayout;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final LinearLayout tagsLayout;

  @NonNull
  public final HorizontalScrollView tagsScroll;

  @NonNull
  public final LinearLayout statsLayout;

  @NonNull
  public final LinearLayout followLayout;

  @NonNull
  public final LinearLayout fansLayout;

  @NonNull
  public final View statsDivider;

  @NonNull
  public final AppCompatTextView followCountText;

  @NonNull
  public final View fansDivider;

  @NonNull
  public final TextView postCountText;

  @NonNull
  public final TextView followLabel;

  @NonNull
  public final TextView fansLabel;

  @NonNull
  public final TextView bioText;

  @NonNull
  public final EndSpanTextView locationText;

  @NonNull
  public final AppCompatTextView levelText;

  @NonNull
  public final AppCompatTextView badgeText;

  @NonNull
  public final AvatarWidget avatarWidget;

  @NonNull
  public final ImageView verifiedIcon;

  @NonNull
  public final TextView vipText;

  @NonNull
  public final WrapParentLayout wrapLayout;

  @NonNull
  public final View bottomDivider;

  @Bindable
  protected UserProfileViewModel mViewModel;

  /**
   * Twenty-six views follow the three ViewDataBinding arguments. Many share a type, so the
   * argument order must match the fields, or a view ends up under another's name with no compile
   * error.
   */
  protected UserProfileHeaderViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView nameText, AppCompatTextView signText,
      UserFollowWidget followWidget, FrameLayout coverLayout, ImageView coverImage,
      ConstraintLayout infoLayout, LinearLayout tagsLayout, HorizontalScrollView tagsScroll,
      LinearLayout statsLayout, LinearLayout followLayout, LinearLayout fansLayout,
      View statsDivider, AppCompatTextView followCountText, View fansDivider,
      TextView postCountText, TextView followLabel, TextView fansLabel, TextView bioText,
      EndSpanTextView locationText, AppCompatTextView levelText, AppCompatTextView badgeText,
      AvatarWidget avatarWidget, ImageView verifiedIcon, TextView vipText,
      WrapParentLayout wrapLayout, View bottomDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.signText = signText;
    this.followWidget = followWidget;
    this.coverLayout = coverLayout;
    this.coverImage = coverImage;
    this.infoLayout = infoLayout;
    this.tagsLayout = tagsLayout;
    this.tagsScroll = tagsScroll;
    this.statsLayout = statsLayout;
    this.followLayout = followLayout;
    this.fansLayout = fansLayout;
    this.statsDivider = statsDivider;
    this.followCountText = followCountText;
    this.fansDivider = fansDivider;
    this.postCountText = postCountText;
    this.followLabel = followLabel;
    this.fansLabel = fansLabel;
    this.bioText = bioText;
    this.locationText = locationText;
    this.levelText = levelText;
    this.badgeText = badgeText;
    this.avatarWidget = avatarWidget;
    this.verifiedIcon = verifiedIcon;
    this.vipText = vipText;
    this.wrapLayout = wrapLayout;
    this.bottomDivider = bottomDivider;
  }

  /**
   * Abstract, so the concrete subclass decides how a new model, or null, updates the bound views.
   */
  public abstract void setViewModel(@Nullable UserProfileViewModel viewModel);

  public static UserProfileHeaderViewBinding bind(@NonNull View view) {
    // Passes the component DataBindingUtil holds as default, which may be null, to the
    // two-argument overload.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated, yet every call of the one-argument bind goes through it, so removing it would
   * break that overload.
   */
  @Deprecated
  public static UserProfileHeaderViewBinding bind(@NonNull View view, @Nullable Object component) {
    // This calls ViewDataBinding's protected static bind(Object, View, int), not this method
    // recursively, since the argument order differs. The library resolves the binding for the view
    // against the given layout id, and the cast narrows it to this class.
    return (UserProfileHeaderViewBinding)bind(component, view, R.layout.user_profile_header_view);
  }
}
