/*
 * View binding for the rule reward row. It inflates item_rule_reward, then looks up five required
 * child views under the root and keeps them in final fields for callers. Both inflate overloads
 * end in bind, which checks the views one by one and fails with the resource name of the first one
 * not found. No data binding or dirty tracking is involved, so callers set the views' contents
 * directly.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.ns.developer.tagview.widget.TagCloudLinkView;

/**
 * View binding of item_rule_reward: a reward of a push rule with its title, end date, stores and the next-step button.
 */
public final class ItemRuleRewardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView storesLabel;

  @NonNull
  public final TagCloudLinkView tagStores;

  @NonNull
  public final TextView txtEndTime;

  @NonNull
  public final TextView txtNext;

  @NonNull
  public final TextView txtTitle;

  private ItemRuleRewardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView storesLabel,
      @NonNull TagCloudLinkView tagStores,
      @NonNull TextView txtEndTime,
      @NonNull TextView txtNext,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.storesLabel = storesLabel;
    this.tagStores = tagStores;
    this.txtEndTime = txtEndTime;
    this.txtNext = txtNext;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRuleRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRuleRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it, and attaching is
    // left to the next lines. When attachToParent is true the parent must not be null.
    View root = inflater.inflate(R.layout.item_rule_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRuleRewardBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path, with id still
    // holding the id that was missing. Lookups run in the order title, end time, stores label, tag
    // view, next button.
    missingId: {
      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txt_end_time;
      TextView txtEndTime = ViewBindings.findChildViewById(rootView, id);
      if (txtEndTime == null) {
        break missingId;
      }

      id = R.id.stores_label;
      TextView storesLabel = ViewBindings.findChildViewById(rootView, id);
      if (storesLabel == null) {
        break missingId;
      }

      id = R.id.tag_stores;
      TagCloudLinkView tagStores = ViewBindings.findChildViewById(rootView, id);
      if (tagStores == null) {
        break missingId;
      }

      id = R.id.txt_next;
      TextView txtNext = ViewBindings.findChildViewById(rootView, id);
      if (txtNext == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws.
      return new ItemRuleRewardBinding((LinearLayout) rootView, storesLabel, tagStores, txtEndTime, txtNext, txtTitle);
    }
    // getResourceName returns the full package:type/entry name of the missing id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
