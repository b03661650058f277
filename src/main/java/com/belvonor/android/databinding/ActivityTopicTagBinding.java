/*
 * Gives typed access to the views of the topic tag screen, whose root is a CoordinatorLayout.
 * inflate builds the tree from activity_topic_tag and passes it to bind, which finds each required
 * child by id and throws if one is missing. Two nested layouts, the header and subcategories, are
 * wrapped in their own bindings. Instances come only from bind through the private constructor,
 * and no field changes afterwards.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mb.library.ui.slideback.SlideBackCompatibleViewPager;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.user.view.UserFollowWidget;
import com.draleren.expressnews.pribenex.compose.post.topicTag.TopicTagActivityView;

public final class ActivityTopicTagBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object as coordinatorLayout, since both come from rootView.
   */
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final TopicTagActivityView activityView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnBackTrans;

  @NonNull
  public final UserFollowWidget btnFollow2;

  @NonNull
  public final ImageButton btnMore;

  @NonNull
  public final ImageButton btnMoreTrans;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final RelativeLayout contentTitleLayout;

  @NonNull
  public final CustomLoadingBar customLoadingBar;

  /**
   * Binding of the nested header layout, made in bind from the view found under its id.
   */
  @NonNull
  public final LayoutTopicTagHeaderBinding layoutTopicTagHeader;

  @NonNull
  public final LayoutSubcategoriesBinding subcategories;

  @NonNull
  public final RelativeLayout titleBarTrans;

  @NonNull
  public final TextView titleSubText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView txtToPost;

  @NonNull
  public final SlideBackCompatibleViewPager viewPager;

  private ActivityTopicTagBinding(@NonNull CoordinatorLayout root,
      @NonNull TopicTagActivityView activityView, @NonNull AppBarLayout appBar,
      @NonNull ImageButton btnBack, @NonNull ImageButton btnBackTrans,
      @NonNull UserFollowWidget btnFollow2, @NonNull ImageButton btnMore,
      @NonNull ImageButton btnMoreTrans, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull RelativeLayout contentTitleLayout,
      @NonNull CustomLoadingBar customLoadingBar, @NonNull LayoutTopicTagHeaderBinding layoutTopicTagHeader,
      @NonNull LayoutSubcategoriesBinding subcategories, @NonNull RelativeLayout titleBarTrans,
      @NonNull TextView titleSubText, @NonNull TextView titleText, @NonNull TextView txtToPost,
      @NonNull SlideBackCompatibleViewPager viewPager) {
    this.root = root;
    this.activityView = activityView;
    this.appBar = appBar;
    this.btnBack = btnBack;
    this.btnBackTrans = btnBackTrans;
    this.btnFollow2 = btnFollow2;
    this.btnMore = btnMore;
    this.btnMoreTrans = btnMoreTrans;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinatorLayout = coordinatorLayout;
    this.contentTitleLayout = contentTitleLayout;
    this.customLoadingBar = customLoadingBar;
    this.layoutTopicTagHeader = layoutTopicTagHeader;
    this.subcategories = subcategories;
    this.titleBarTrans = titleBarTrans;
    this.titleSubText = titleSubText;
    this.titleText = titleText;
    this.txtToPost = txtToPost;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityTopicTagBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopicTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached so the tree can be bound first, and adds it by hand afterwards;
    // parent may be null only when attachToParent is false, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_topic_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopicTagBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so that after a failed lookup the code below the labelled
    // block can name the missing view.
    int id;
    // Each lookup that returns null breaks out of this block to the throw below; reaching the
    // return means every required view was found.
    missingId: {
      id = R.id.activity_view;
      // findChildViewById searches rootView's children for the id and returns the match as the
      // variable's type, or null if none exists.
      TopicTagActivityView activityView = ViewBindings.findChildViewById(rootView, id);
      if (activityView == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_back_trans;
      ImageButton btnBackTrans = ViewBindings.findChildViewById(rootView, id);
      if (btnBackTrans == null) {
        break missingId;
      }

      id = R.id.btn_follow2;
      UserFollowWidget btnFollow2 = ViewBindings.findChildViewById(rootView, id);
      if (btnFollow2 == null) {
        break missingId;
      }

      id = R.id.btn_more;
      ImageButton btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btn_more_trans;
      ImageButton btnMoreTrans = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreTrans == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // The root itself serves as coordinatorLayout, so no lookup or null check is needed here.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.content_title_layout;
      RelativeLayout contentTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentTitleLayout == null) {
        break missingId;
      }

      id = R.id.custom_loading_bar;
      CustomLoadingBar customLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (customLoadingBar == null) {
        break missingId;
      }

      id = R.id.layout_topic_tag_header;
      // Found as a plain View, then wrapped in its own binding on the next step.
      View layoutTopicTagHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopicTagHeader == null) {
        break missingId;
      }
      LayoutTopicTagHeaderBinding binding_layoutTopicTagHeader = LayoutTopicTagHeaderBinding.bind(layoutTopicTagHeader);

      id = R.id.subcategories;
      View subcategories = ViewBindings.findChildViewById(rootView, id);
      if (subcategories == null) {
        break missingId;
      }
      LayoutSubcategoriesBinding binding_subcategories = LayoutSubcategoriesBinding.bind(subcategories);

      id = R.id.title_bar_trans;
      RelativeLayout titleBarTrans = ViewBindings.findChildViewById(rootView, id);
      if (titleBarTrans == null) {
        break missingId;
      }

      id = R.id.title_sub_text;
      TextView titleSubText = ViewBindings.findChildViewById(rootView, id);
      if (titleSubText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.txt_to_post;
      TextView txtToPost = ViewBindings.findChildViewById(rootView, id);
      if (txtToPost == null) {
        break missingId;
      }

      id = R.id.view_pager;
      SlideBackCompatibleViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // rootView is cast to CoordinatorLayout; a root of another type fails with
      // ClassCastException.
      return new ActivityTopicTagBinding((CoordinatorLayout) rootView, activityView, appBar,
          btnBack, btnBackTrans, btnFollow2, btnMore, btnMoreTrans, collapsingToolbar,
          coordinatorLayout, contentTitleLayout, customLoadingBar, binding_layoutTopicTagHeader, binding_subcategories,
          titleBarTrans, titleSubText, titleText, txtToPost, viewPager);
    }
    // Turns the failed id into its resource name for the message, for example a name ending in
    // id/title_text, and reports the missing view as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
