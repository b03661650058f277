/*
 * Wraps a reward list layout: inflate builds the view tree and bind looks up the recycler and the
 * title text. The result is a holder whose root is the layout's top LinearLayout. A layout that
 * lacks either child fails at once with the missing id's resource name.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

public final class ItemDisclosureRewardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recycleReward;

  @NonNull
  public final TextView txtTitle;

  private ItemDisclosureRewardBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recycleReward, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.recycleReward = recycleReward;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDisclosureRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout parameters. Attaching
    // is done separately below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_disclosure_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDisclosureRewardBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // A break jumps past the return to the throw below, with id still holding the id that failed;
    // for example, when only txtTitle is missing, id equals R.id.txtTitle.
    missingId: {
      id = R.id.recycleReward;
      RecyclerView recycleReward = ViewBindings.findChildViewById(rootView, id);
      if (recycleReward == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root view is not a LinearLayout.
      return new ItemDisclosureRewardBinding((LinearLayout) rootView, recycleReward, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
