/*
 * Binds pop_layout_article_add_content, a LinearLayout root with two edit fields, a divider view,
 * an inner LinearLayout and three text views. Both inflate overloads end in bind, which finds
 * seven children in a fixed order and leaves a labeled block at the first missing one. The id
 * variable then names that view in the thrown NullPointerException. Some field names differ from
 * their ids, such as ll_nomal for normalLayout and tv_cancle for cancelText, so bind is where a
 * field is matched to its layout id.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

/**
 * View binding for layout: res/layout/pop_layout_article_add_content.xml.
 */
@SuppressWarnings("unused")
public final class PopLayoutArticleAddContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText editView1;

  @NonNull
  public final AppCompatEditText editView2;

  @NonNull
  public final View lineHorizontal;

  @NonNull
  public final LinearLayout normalLayout;

  @NonNull
  public final AppCompatTextView cancelText;

  @NonNull
  public final AppCompatTextView confirmText;

  @NonNull
  public final AppCompatTextView titleText;

  private PopLayoutArticleAddContentBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText editView1, @NonNull AppCompatEditText editView2,
      @NonNull View lineHorizontal, @NonNull LinearLayout normalLayout,
      @NonNull AppCompatTextView cancelText, @NonNull AppCompatTextView confirmText,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.editView1 = editView1;
    this.editView2 = editView2;
    this.lineHorizontal = lineHorizontal;
    this.normalLayout = normalLayout;
    this.cancelText = cancelText;
    this.confirmText = confirmText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopLayoutArticleAddContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopLayoutArticleAddContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached; with attachToParent true, the view is added to parent afterwards,
    // so parent must then be non-null.
    View root = inflater.inflate(R.layout.pop_layout_article_add_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopLayoutArticleAddContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.edit_view1;
      AppCompatEditText editView1 = ViewBindings.findChildViewById(rootView, id);
      if (editView1 == null) {
        break missingId;
      }

      id = R.id.edit_view2;
      AppCompatEditText editView2 = ViewBindings.findChildViewById(rootView, id);
      if (editView2 == null) {
        break missingId;
      }

      id = R.id.lineHorizontal;
      // Typed as a plain View, so any view type with this id passes the lookup.
      View lineHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (lineHorizontal == null) {
        break missingId;
      }

      id = R.id.ll_nomal;
      LinearLayout normalLayout = ViewBindings.findChildViewById(rootView, id);
      if (normalLayout == null) {
        break missingId;
      }

      id = R.id.tv_cancle;
      AppCompatTextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      AppCompatTextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all seven lookups succeed; a root of another
      // type throws a ClassCastException here.
      return new PopLayoutArticleAddContentBinding((LinearLayout) rootView, editView1, editView2,
          lineHorizontal, normalLayout, cancelText, confirmText, titleText);
    }
    // For example, if tv_confirm is missing, the first five lookups pass, id is R.id.tv_confirm at
    // the break, and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
