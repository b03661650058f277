/*
 * Data-binding base for the item_push_message layout. It holds twenty final references: nineteen
 * views plus a nested LayoutPushMessageFromBinding. All are assigned once in the protected
 * constructor from values that the generated subclass pulls out of the inflated tree. The two
 * inflate overloads hand the layout id to ViewDataBinding, which builds the concrete subclass.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.StrikeThroughTextView;

public abstract class ItemPushMessageBinding extends ViewDataBinding {
  /**
   * The subclass fills this field with the view at R.id.bottom, slot 12, not with the binding's
   * root.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView commentCountView;

  @NonNull
  public final TextView goodNumView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final TextView lastDayView;

  /**
   * The subclass binds this to item_list_price; its type is StrikeThroughTextView rather than a
   * plain TextView.
   */
  @NonNull
  public final StrikeThroughTextView listPriceView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView priceView;

  @NonNull
  public final TextView sourceView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final AppCompatTextView topTagView;

  @NonNull
  public final LinearLayout dealCommentLayout;

  /**
   * A nested binding built from the layout_from view by LayoutPushMessageFromBinding.bind; the
   * subclass passes null if that view is absent.
   */
  @NonNull
  public final LayoutPushMessageFromBinding fromBinding;

  @NonNull
  public final View lineView;

  @NonNull
  public final LinearLayout midLayout;

  /**
   * Bound to the view with id recycle_sp.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final android.widget.TextView itemLabel;

  @NonNull
  public final android.widget.TextView itemTag;

  /**
   * Parameters arrive in the fields' declaration order, which differs from the slot order used by
   * the subclass.
   */
  protected ItemPushMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, TextView commentCountView, TextView goodNumView,
      AppCompatImageView iconView, TextView lastDayView, StrikeThroughTextView listPriceView,
      TextView nameView, TextView priceView, TextView sourceView, TextView subtitleView,
      TextView timeView, AppCompatTextView topTagView, LinearLayout dealCommentLayout,
      LayoutPushMessageFromBinding fromBinding, View lineView, LinearLayout midLayout,
      RecyclerView recyclerView, LinearLayout topLayout, android.widget.TextView itemLabel, android.widget.TextView itemTag) {
    // _localFieldCount is the number of observed fields the subclass tracks;
    // ItemPushMessageBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.commentCountView = commentCountView;
    this.goodNumView = goodNumView;
    this.iconView = iconView;
    this.lastDayView = lastDayView;
    this.listPriceView = listPriceView;
    this.nameView = nameView;
    this.priceView = priceView;
    this.sourceView = sourceView;
    this.subtitleView = subtitleView;
    this.timeView = timeView;
    this.topTagView = topTagView;
    this.dealCommentLayout = dealCommentLayout;
    this.fromBinding = fromBinding;
    this.lineView = lineView;
    this.midLayout = midLayout;
    this.recyclerView = recyclerView;
    this.topLayout = topLayout;
    this.itemLabel = itemLabel;
    this.itemTag = itemTag;
  }

  @NonNull
  public static ItemPushMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default DataBindingComponent, which is null unless the app has installed one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemPushMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id, not this class, decides which concrete binding class is created and returned.
    return ViewDataBinding.<ItemPushMessageBinding>inflateInternal(inflater, R.layout.item_push_message, root, attachToRoot, component);
  }
}
