/*
 * View binding for the activity_choice_topic_tag layout, with a LinearLayout root. Bind finds
 * seven child views by id, in a fixed order. Only the pull-to-refresh recycler is wrapped in its
 * own nested binding class; the others are kept as typed views. The first missing id stops bind
 * with a NullPointerException that names the resource. Only the three-argument inflate is offered,
 * so callers always choose a parent and whether to attach.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.EditTextWithDeleteButtonExt;

public final class ActivityChoiceTopicTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnEnter;

  @NonNull
  public final ImageButton imageBtnBack;

  @NonNull
  public final PtrToRefreshRecycler5Binding ptrRecycler;

  @NonNull
  public final RelativeLayout qsSearchTopLayout;

  @NonNull
  public final EditTextWithDeleteButtonExt searchInput;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final TextView txtTitle;

  private ActivityChoiceTopicTagBinding(@NonNull LinearLayout rootView, @NonNull TextView btnEnter,
      @NonNull ImageButton imageBtnBack, @NonNull PtrToRefreshRecycler5Binding ptrRecycler,
      @NonNull RelativeLayout qsSearchTopLayout, @NonNull EditTextWithDeleteButtonExt searchInput,
      @NonNull RelativeLayout titleBar, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnEnter = btnEnter;
    this.imageBtnBack = imageBtnBack;
    this.ptrRecycler = ptrRecycler;
    this.qsSearchTopLayout = qsSearchTopLayout;
    this.searchInput = searchInput;
    this.titleBar = titleBar;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChoiceTopicTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. When attachToParent is true, parent must be non-null
    // for the manual addView.
    View root = inflater.inflate(R.layout.activity_choice_topic_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChoiceTopicTagBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break it still names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.btn_enter;
      // findChildViewById is generic, and the declared type of the variable decides the cast. A
      // view of another type under this id fails with a ClassCastException instead of a break.
      TextView btnEnter = ViewBindings.findChildViewById(rootView, id);
      if (btnEnter == null) {
        break missingId;
      }

      id = R.id.image_btn_back;
      ImageButton imageBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (imageBtnBack == null) {
        break missingId;
      }

      id = R.id.ptr_to_refresh_recycler;
      View ptrRecycler = ViewBindings.findChildViewById(rootView, id);
      if (ptrRecycler == null) {
        break missingId;
      }
      // The recycler is the only child built as a nested binding, so its included layout is bound
      // here.
      PtrToRefreshRecycler5Binding binding_ptrRecycler = PtrToRefreshRecycler5Binding.bind(ptrRecycler);

      id = R.id.qs_search_top_layout;
      RelativeLayout qsSearchTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (qsSearchTopLayout == null) {
        break missingId;
      }

      id = R.id.search_input;
      // The search field is a custom widget type, so the view carrying this id must be that class
      // for the implicit cast to succeed.
      EditTextWithDeleteButtonExt searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The title text is checked last, so it is reported only when every earlier view was found.
      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, after all seven children have been found.
      return new ActivityChoiceTopicTagBinding((LinearLayout) rootView, btnEnter, imageBtnBack,
          binding_ptrRecycler, qsSearchTopLayout, searchInput, titleBar, txtTitle);
    }
    // Turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
