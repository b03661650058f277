/*
 * Wraps an existing rule card view rather than inflating one. bind passes the root to the private
 * constructor, which fills each field with findViewById and groups the heat and rank views into a
 * nested holder.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import au.com.belvonor.android.R;

/** The rule card (include "rule_item" of activity_rule_detail): keyword, store, categories, heat or rank, frequency. */
public final class ItemRuleDetailBinding implements ViewBinding {
  private final View rootView;
  public final ImageView arrowIcon;
  public final TextView txtSet, keyText, storeText, categoryText, pushFreqText, rulePauseText;
  public final LayoutRuleFireRankBinding fireRankBinding;

  /**
   * Nothing is checked here: a missing id leaves that field null, and a view whose type differs
   * from its field fails with ClassCastException.
   */
  private ItemRuleDetailBinding(View root) {
    rootView = root;
    arrowIcon = root.findViewById(R.id.arrow_icon);
    txtSet = root.findViewById(R.id.txt_set);
    keyText = root.findViewById(R.id.key_text);
    storeText = root.findViewById(R.id.store_text);
    categoryText = root.findViewById(R.id.category_text);
    pushFreqText = root.findViewById(R.id.push_freq_text);
    rulePauseText = root.findViewById(R.id.rule_pause_text);
    // ll_fire and rank_text are looked up on the same root as the other views.
    fireRankBinding = new LayoutRuleFireRankBinding(root.findViewById(R.id.ll_fire), root.findViewById(R.id.rank_text));
  }

  @NonNull
  public static ItemRuleDetailBinding bind(@NonNull View root) {
    return new ItemRuleDetailBinding(root);
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  /** The heat (fire icons) and Top-N rank line of the rule card. */
  public static final class LayoutRuleFireRankBinding {
    public final LinearLayout llFire;
    public final TextView rankText;

    /**
     * Package-private, so only code in this package can build it.
     */
    LayoutRuleFireRankBinding(LinearLayout llFire, TextView rankText) {
      this.llFire = llFire;
      this.rankText = rankText;
    }
  }
}
