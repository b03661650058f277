/*
 * View binding for the activity_search_nomal layout, whose root is a LinearLayout. inflate builds
 * the view tree, attaches it to a parent if asked, and hands it to bind. bind looks up seven child
 * views by id in a fixed order and fails on the first one that is absent. The object it returns
 * holds the root plus typed references to the cancel and clear buttons, the keyword field, the
 * fragment container, the search icon and the two search layouts.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

/**
 * The constructor is private, so instances only come from bind, and every field is set once and
 * never null.
 */
public final class ActivitySearchNomalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final ImageView btnClear;

  @NonNull
  public final EditText editSearchKeyWord;

  @NonNull
  public final FrameLayout fragmentLayout;

  @NonNull
  public final AppCompatImageView iconSearch;

  @NonNull
  public final RelativeLayout layoutSearchArea;

  @NonNull
  public final RelativeLayout searchEditLayout;

  private ActivitySearchNomalBinding(@NonNull LinearLayout root, @NonNull TextView btnCancel,
      @NonNull ImageView btnClear, @NonNull EditText editSearchKeyWord,
      @NonNull FrameLayout fragmentLayout, @NonNull AppCompatImageView iconSearch,
      @NonNull RelativeLayout layoutSearchArea, @NonNull RelativeLayout searchEditLayout) {
    this.root = root;
    this.btnCancel = btnCancel;
    this.btnClear = btnClear;
    this.editSearchKeyWord = editSearchKeyWord;
    this.fragmentLayout = fragmentLayout;
    this.iconSearch = iconSearch;
    this.layoutSearchArea = layoutSearchArea;
    this.searchEditLayout = searchEditLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivitySearchNomalBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false returns a root with no parent; the caller must add it to a
    // view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchNomalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always uses false and attaches afterwards, because inflating with attach set would
    // return the parent rather than this layout's root, and bind needs the root.
    View root = inflater.inflate(R.layout.activity_search_nomal, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchNomalBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so the failure path after the block can name the view
    // that was missing.
    int id;
    // Each break jumps past the constructor call to the throw; the block only ends normally
    // through its return.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      ImageView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.edit_search_key_word;
      EditText editSearchKeyWord = ViewBindings.findChildViewById(rootView, id);
      if (editSearchKeyWord == null) {
        break missingId;
      }

      id = R.id.fragment_layout;
      FrameLayout fragmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLayout == null) {
        break missingId;
      }

      id = R.id.icon_search;
      AppCompatImageView iconSearch = ViewBindings.findChildViewById(rootView, id);
      if (iconSearch == null) {
        break missingId;
      }

      id = R.id.layout_search_area;
      RelativeLayout layoutSearchArea = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchArea == null) {
        break missingId;
      }

      id = R.id.search_edit_layout;
      RelativeLayout searchEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchEditLayout == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivitySearchNomalBinding((LinearLayout) rootView, btnCancel, btnClear,
          editSearchKeyWord, fragmentLayout, iconSearch, layoutSearchArea, searchEditLayout);
    }
    // getResourceName turns the numeric id into its resource name; for example, a missing keyword
    // field reports the name of edit_search_key_word.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException rather than by returning null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
