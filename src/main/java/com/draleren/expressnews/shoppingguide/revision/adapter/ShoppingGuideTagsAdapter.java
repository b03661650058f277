/*
 * Shows a list of tags, each as a text view holding the tag title. A tap on a tag unchecks its
 * text view when that view is checkable, opens the tag's scheme through DeepLinkRouter, reports
 * the position to the tracking listener, and finally calls the inherited item click listener.
 * Every position reports the same view type, so each row is a TagViewHolder.
 */
package com.draleren.expressnews.shoppingguide.revision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.callback.PageChangeListener;
import app.router.DeepLinkRouter;

import com.mb.library.ui.adapter.BaseSubAdapter;

import model.TagInfo;

public class ShoppingGuideTagsAdapter extends BaseSubAdapter<TagInfo> {

  /**
   * Receives the position of each tapped tag; set through setTrackListener.
   */
  private PageChangeListener trackListener;
  /**
   * Context used both to inflate rows and to route tag schemes.
   */
  private Context mContext;

  public ShoppingGuideTagsAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper category) {
    super(context, category);
    mContext = context;
  }

  /**
   * Layout inflated for every tag row; a subclass can override it to use another layout.
   */
  protected int getLayoutRes() {
    return R.layout.channel_child_category;
  }

  private void onTagClicked(TagViewHolder holder, TagInfo tagInfo, int position, View v) {
    // Only a checkable text view is unchecked; other views are skipped.
    if (holder.tagText instanceof Checkable) {
      ((Checkable) holder.tagText).setChecked(false);
    }
    // Tags without a scheme skip routing, but both listeners are still notified.
    if (tagInfo.getScheme() != null) {
      DeepLinkRouter.routeSchemeDefault(mContext, tagInfo.getScheme());
    }
    if (trackListener != null) {
      trackListener.onPageChanged(position);
    }
    if (onItemClickListener != null) {
      onItemClickListener.onItemClick(position, tagInfo);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
    int type = getItemViewType(position);
    // getItemViewType returns 312 for every position, so this branch runs for every row.
    if (type == 312) {
      final TagViewHolder holder = (TagViewHolder) viewHolder;
      TagInfo tagInfo = data.get(position);
      holder.tagText.setText(tagInfo.getTitle());
      // The listener keeps the holder, tag and position from bind time.
      holder.itemView.setOnClickListener(v -> onTagClicked(holder, tagInfo, position, v));
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(mContext).inflate(getLayoutRes(), parent, false);
    return new TagViewHolder(itemView);
  }

  @Override
  public int getItemViewType(int position) {
    return 312;
  }

  class TagViewHolder extends RecyclerView.ViewHolder {
    TextView tagText;

    public TagViewHolder(View itemView) {
      super(itemView);
      // The view with id tag must be a TextView in the inflated layout, since the tag title is set
      // on it.
      tagText = itemView.findViewById(R.id.tag);
    }
  }

  public void setTrackListener(PageChangeListener listener) {
    trackListener = listener;
  }
}
