/*
 * Declares the data-binding base for item_message_topic_nomal. It holds six final view references,
 * one of which is the nested binding for the time row. The generated subclass reads these views
 * from the inflated tree and passes them up through the protected constructor, which stores them
 * unchanged. The inflate methods hand the layout id to ViewDataBinding.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

public abstract class ItemMessageTopicNomalBinding extends ViewDataBinding {
  @NonNull
  public final ImageView topicImage;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextListItemTimeBinding timeLayout;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView commentCountView;

  protected ItemMessageTopicNomalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView topicImage, TextView titleView, TextListItemTimeBinding timeLayout,
      TextView subtitleView, TextView nameView, TextView commentCountView) {
    // _localFieldCount is the number of observable fields the subclass tracks; the shown subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.topicImage = topicImage;
    this.titleView = titleView;
    this.timeLayout = timeLayout;
    this.subtitleView = subtitleView;
    this.nameView = nameView;
    this.commentCountView = commentCountView;
  }

  @NonNull
  public static ItemMessageTopicNomalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default DataBindingComponent, which is null unless the app has set
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMessageTopicNomalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // DataBindingUtil picks the concrete binding class from the layout id, so the returned object
    // is a generated subclass rather than this abstract type.
    return ViewDataBinding.<ItemMessageTopicNomalBinding>inflateInternal(inflater, R.layout.item_message_topic_nomal, root, attachToRoot, component);
  }
}
