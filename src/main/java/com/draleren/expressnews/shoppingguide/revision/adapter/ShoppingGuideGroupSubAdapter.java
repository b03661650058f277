/*
 * Binds articles into tiles that show a cover image, a title, an author and a view count, and
 * reports taps on a tile to the inherited item click listener. onCreateViewHolder builds the tile
 * and, when layout params were passed to the constructor, sizes the cover from them.
 * onBindViewHolder then fills the tile from the article at the same position. Every position
 * reports one view type, so each holder this adapter creates is a GroupViewHolder.
 */
package com.draleren.expressnews.shoppingguide.revision.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.auth.UserProfile;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.user.view.AvatarWidget;

import java.text.DecimalFormat;

public class ShoppingGuideGroupSubAdapter extends BaseSubAdapter<Article> {
  /**
   * View counts above this value are shown divided by it, to one decimal place, with a "w" suffix.
   */
  private static int wanThreshold = 10000;

  private void onItemClicked(int position, Article data, View view) {
    if (onItemClickListener != null) {
      onItemClickListener.onItemClick(position, data);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // Only GroupViewHolder instances are bound; any other holder is left untouched.
    if (holder instanceof GroupViewHolder) {
      GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
      final Article data = this.data.get(position);
      // A null entry still takes up a position, so its row is hidden instead of being removed from
      // the list.
      if (data == null) {
        groupViewHolder.itemView.setVisibility(View.GONE);
        return;
      }
      groupViewHolder.itemView.setVisibility(View.VISIBLE);
      String imgUrl = null;
      // Posts use the first entry of their image list and keep a null URL when that list is empty
      // or its first entry is null; other articles use their single image or an empty URL.
      if (data.isPost()) {
        if (data.getImages().size() > 0 && data.getImages().get(0) != null) {
          imgUrl = data.getImages().get(0).getUrl();
        }
      } else {
        imgUrl = data.image != null ? data.image.getUrl() : "";
      }
      String sizeUrl = ImageUrlUtils.buildUrlWithQuality(imgUrl, 640, 0, 3);
      GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, groupViewHolder.cover, sizeUrl);
      String title = data.getTitle();
      // Falls back to the description when the title is null or empty.
      if (TextUtils.isEmpty(title)) {
        title = data.getDescription();
      }
      groupViewHolder.title.setText(title);
      int viewNum = data.getViewNum();
      String numText = String.valueOf(viewNum);
      // Example: 12345 views gives 1.2345, which the "#.#" pattern formats as "1.2w"; exactly
      // 10000 is not above the threshold and stays "10000".
      if (viewNum > wanThreshold) {
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        numText = decimalFormat.format((float) viewNum / (float) wanThreshold) + "w";
      }
      groupViewHolder.viewCount.setText(numText);
      UserProfile author = data.getAuthor();
      // The avatar is only set when the inflated layout contains that view.
      if (groupViewHolder.avatar != null) {
        groupViewHolder.avatar.setUser(author);
      }
      groupViewHolder.userName.setText(author != null ? author.getName() : null);
      // The listener keeps the position from bind time, so a click reports that position and the
      // article bound with it.
      groupViewHolder.itemView.setOnClickListener(v -> onItemClicked(position, data, v));
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    GroupViewHolder vh = new GroupViewHolder(context, parent);
    // Copies the width and height onto the cover's own layout params object, so every tile's cover
    // gets the size given to the constructor.
    if (layoutParams != null) {
      ViewGroup.LayoutParams lp = vh.cover.getLayoutParams();
      lp.height = layoutParams.height;
      lp.width = layoutParams.width;
    }
    return vh;
  }

  public ShoppingGuideGroupSubAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper category, @Nullable VirtualLayoutManager.LayoutParams layoutParams) {
    super(context, category, layoutParams);
  }

  @Override
  public int getItemViewType(int position) {
    // One constant type for every position, so onCreateViewHolder ignores viewType.
    return 310;
  }

  private static class GroupViewHolder extends RecyclerView.ViewHolder {
    public ImageView cover;
    public TextView title;
    public TextView userName;
    public TextView viewCount;
    public AvatarWidget avatar;

    /**
     * Inflates the tile layout into the parent without attaching it, as RecyclerView requires.
     */
    public GroupViewHolder(@NonNull Context context, @NonNull ViewGroup parent) {
      this(LayoutInflater.from(context).inflate(R.layout.item_shopping_guide_group_sub, parent, false));
    }

    public GroupViewHolder(View itemView) {
      super(itemView);
      cover = itemView.findViewById(R.id.cover_img);
      title = itemView.findViewById(androidx.media.R.id.title);
      userName = itemView.findViewById(R.id.user_name);
      viewCount = itemView.findViewById(R.id.item_viewed);
      avatar = itemView.findViewById(R.id.avatar);
    }
  }
}
