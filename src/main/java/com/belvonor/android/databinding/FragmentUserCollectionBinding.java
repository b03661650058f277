/*
 * Gives typed access to the views of the fragment_user_collection layout, whose root is a
 * CoordinatorLayout. inflate builds the view tree from that layout without attaching it and hands
 * it to bind. bind looks up each required child by id, casts it to its widget type and passes all
 * of them with the root to the private constructor, so a binding exists only once every view has
 * been found. If a child is missing, bind throws a NullPointerException naming the first missing
 * id. The coordinator field is the root cast again, so it and getRoot() are the same object.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class FragmentUserCollectionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView btnEdit;

  @NonNull
  public final AppCompatTextView btnFilter;

  @NonNull
  public final ImageView btnKeywordClear;

  @NonNull
  public final TextView btnSearchCancel;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final EditText editSearchKeyWord;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView iconSearch;

  @NonNull
  public final ConstraintLayout layoutFilter;

  @NonNull
  public final RelativeLayout layoutSearchArea;

  @NonNull
  public final RelativeLayout searchLayout;

  @NonNull
  public final TextView sectionName;

  @NonNull
  public final View vDivider;

  /**
   * Private, so instances come only from bind, after every argument has been found non-null.
   */
  private FragmentUserCollectionBinding(@NonNull CoordinatorLayout root,
      @NonNull AppBarLayout appBar, @NonNull TextView btnEdit, @NonNull AppCompatTextView btnFilter,
      @NonNull ImageView btnKeywordClear, @NonNull TextView btnSearchCancel,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull CoordinatorLayout coordinator,
      @NonNull EditText editSearchKeyWord, @NonNull FrameLayout fragmentContainer,
      @NonNull ImageView iconSearch, @NonNull ConstraintLayout layoutFilter,
      @NonNull RelativeLayout layoutSearchArea, @NonNull RelativeLayout searchLayout,
      @NonNull TextView sectionName, @NonNull View vDivider) {
    this.root = root;
    this.appBar = appBar;
    this.btnEdit = btnEdit;
    this.btnFilter = btnFilter;
    this.btnKeywordClear = btnKeywordClear;
    this.btnSearchCancel = btnSearchCancel;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinator = coordinator;
    this.editSearchKeyWord = editSearchKeyWord;
    this.fragmentContainer = fragmentContainer;
    this.iconSearch = iconSearch;
    this.layoutFilter = layoutFilter;
    this.layoutSearchArea = layoutSearchArea;
    this.searchLayout = searchLayout;
    this.sectionName = sectionName;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentUserCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it; attachToRoot is false, and
    // attaching is done separately below so it stays the caller's choice.
    View root = inflater.inflate(R.layout.fragment_user_collection, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserCollectionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Any break leaves this block past the return and falls through to the throw, with id still
    // holding the id whose lookup failed.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_edit;
      TextView btnEdit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btn_filter;
      AppCompatTextView btnFilter = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (btnFilter == null) {
        break missingId;
      }

      id = R.id.btn_keyword_clear;
      ImageView btnKeywordClear = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnKeywordClear == null) {
        break missingId;
      }

      id = R.id.btn_search_cancel;
      TextView btnSearchCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnSearchCancel == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar =
          (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // The root itself is the coordinator, so it is cast instead of searched for. A root that is
      // not a CoordinatorLayout makes this cast throw a ClassCastException.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.edit_search_key_word;
      EditText editSearchKeyWord = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editSearchKeyWord == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.icon_search;
      ImageView iconSearch = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconSearch == null) {
        break missingId;
      }

      id = R.id.layout_filter;
      ConstraintLayout layoutFilter = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutFilter == null) {
        break missingId;
      }

      id = R.id.layout_search_area;
      RelativeLayout layoutSearchArea = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchArea == null) {
        break missingId;
      }

      id = R.id.search_layout;
      RelativeLayout searchLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.section_name;
      TextView sectionName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sectionName == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // The root is cast again here for the private root field, so root and coordinator hold the
      // same reference.
      return new FragmentUserCollectionBinding((CoordinatorLayout) rootView, appBar, btnEdit,
          btnFilter, btnKeywordClear, btnSearchCancel, collapsingToolbar, coordinator,
          editSearchKeyWord, fragmentContainer, iconSearch, layoutFilter, layoutSearchArea,
          searchLayout, sectionName, vDivider);
    }
    // getResourceName turns the numeric id into its name in package:type/entry form, so the
    // message names the layout id instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
