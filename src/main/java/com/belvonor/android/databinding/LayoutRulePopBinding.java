/*
 * Binds the suggestion pop-up. inflate creates layout_rule_pop detached and passes its root to
 * bind, which finds the recycler and the included title view and wraps the latter in its own
 * LayoutRuleSuggestTitleBinding. The nested binding is built before this one, so a failure inside
 * the title surfaces from that class's bind.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

/**
 * The pop-up of suggested keywords under the rule editor's input: its title line and the list.
 */
public final class LayoutRulePopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView suggestRecycler;

  @NonNull
  public final LayoutRuleSuggestTitleBinding suggestTitle;

  private LayoutRulePopBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView suggestRecycler, @NonNull LayoutRuleSuggestTitleBinding suggestTitle) {
    this.rootView = rootView;
    this.suggestRecycler = suggestRecycler;
    this.suggestTitle = suggestTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRulePopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's root, not the parent, which is what bind
    // expects; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_rule_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRulePopBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on a break it holds the first missing id; suggest_recycler
    // is checked before suggest_title.
    missingId: {
      id = R.id.suggest_recycler;
      RecyclerView suggestRecycler = ViewBindings.findChildViewById(rootView, id);
      if (suggestRecycler == null) {
        break missingId;
      }

      id = R.id.suggest_title;
      View suggestTitle = ViewBindings.findChildViewById(rootView, id);
      if (suggestTitle == null) {
        break missingId;
      }
      // If the included title lacks tv_refresh, this call throws with tv_refresh as the missing
      // id, not suggest_title.
      LayoutRuleSuggestTitleBinding binding_suggestTitle = LayoutRuleSuggestTitleBinding.bind(suggestTitle);

      return new LayoutRulePopBinding((LinearLayout) rootView, suggestRecycler, binding_suggestTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
