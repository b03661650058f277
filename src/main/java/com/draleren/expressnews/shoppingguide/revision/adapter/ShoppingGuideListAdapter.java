/*
 * Shows a list of articles, with an optional header row built from a menu item and an optional
 * load-more footer row. getItemCount and getItemViewType add the header and footer around the
 * articles, and onBindViewHolder takes one off each adapter position to reach the article index
 * when a header is present. Each article row shows a cover, an author, a title and one value
 * chosen by the sort mode (publish date, favorite count or view count), plus an optional rank
 * badge and a highlight for one selected article. The setters other than setHasFooter only store
 * their value, so it shows up when rows are next bound.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.ad.model.MenuItem;
import app.auth.UserProfile;
import app.crypto.CountFormatter;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.ui.ActionCallback;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.HotTagSubAdapter;

import app.format.DateFormatter;

import java.util.List;

public class ShoppingGuideListAdapter extends BaseSubAdapter<Article> {
  /**
   * Four-digit year taken once at construction; publish dates in this year are shown without their
   * year.
   */
  private String currentYear;
  /**
   * Chooses the footer label between its loading and idle text.
   */
  private boolean loading;
  private ActionCallback footerListener;
  /**
   * When false, only the first article row hides its top gap.
   */
  private boolean showTopGap = true;
  private boolean showRank = false;
  /**
   * The article whose id equals this value shows its top tag.
   */
  private String selectedId;
  /**
   * Icon drawn to the left of the sort value; setSortMode keeps it matching sortType.
   */
  private int dateIconRes = R.drawable.icon_listitem_date_small;
  private int sortType = 2; //1：显示收藏数，2：显示发布时间，3：显示阅读量
  /**
   * When non-null, adds a header row at position 0.
   */
  private MenuItem headerItem;
  private boolean hasFooter;

  public ShoppingGuideListAdapter(Context context,
                                  List<Article> articles) {
    // Passes a null layout helper to the three-argument constructor.
    this(context, articles, null);
  }

  public ShoppingGuideListAdapter(Context context,
                                  List<Article> articles,
                                  com.alibaba.android.vlayout.LayoutHelper category) {
    super(context, category);
    setData(articles);
    currentYear = DateFormatter.format(System.currentTimeMillis(), "yyyy");
  }

  private void onItemBound(ShoppingGuideHolder holder, Article article) {

  }

  public void setShowTopGap(boolean showTopGap) {
    this.showTopGap = showTopGap;
  }

  public void setShowRank(boolean showRank) {
    this.showRank = showRank;
  }

  public void setSelectedId(String selectedId) {
    this.selectedId = selectedId;
  }

  public void setHeaderItem(MenuItem headerItem) {
    this.headerItem = headerItem;
  }

  private void onItemClicked(Article article, ShoppingGuideHolder holder, int position, View view) {
    // Marks the article as viewed before the listener runs, so the listener already sees the flag.
    article.setUserViewed(true);
    onItemBound(holder, article);
    if (onItemClickListener != null) {
      onItemClickListener.onItemClick(position, article);
    }
  }

  private void onFooterClicked(View view) {
    if (footerListener != null) {
      footerListener.onAction();
    }
  }

  /**
   * position is an index into data, already shifted for the header by onBindViewHolder.
   */
  protected void bindItem(RecyclerView.ViewHolder viewHolder, int position) {
    final Article article = data.get(position);
    if (article == null) {
      viewHolder.itemView.setVisibility(View.GONE);
      return;
    }
    viewHolder.itemView.setVisibility(View.VISIBLE);
    final ShoppingGuideHolder holder = (ShoppingGuideHolder) viewHolder;
    holder.topTag.setVisibility(TextUtils.equals(selectedId, article.getId()) ? View.VISIBLE : View.GONE);
    String imgUrl = null;
    // Articles of type "guide" use their single image; other types use the first image of their
    // list, and the URL stays null when that list is null or empty.
    if ("guide".equals(article.contentType)) {
      imgUrl = article.image != null ? article.image.getUrl() : "";
    } else {
      if (article.getImages() != null && article.getImages().size() > 0) {
        imgUrl = article.getImages().get(0).getUrl();
      }
    }
    // Only a non-empty URL is rewritten for a sized image; null or empty goes straight to the
    // loader.
    if (!TextUtils.isEmpty(imgUrl)) {
      imgUrl = ImageUrlUtils.buildUrlWithQuality(imgUrl, 480, 0, 3);
    }
    GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, holder.cover, imgUrl);
    UserProfile author = article.getAuthor();
    holder.avatar.setUser(author);
    holder.userName.setText(author != null ? author.getName() : null);
    String title = article.getTitle();
    if (TextUtils.isEmpty(title)) {
      title = article.getDescription();
    }
    holder.title.setText(title);
    // Sort type 2 shows the publish date as "yyyy-MM-dd"; when it starts with the current year,
    // substring(5) drops the "yyyy-" prefix and leaves "MM-dd". A publish time of zero or less
    // hides the value.
    if (sortType == 2) {
      if (article.getPublishedTime() > 0) {
        String mmdd = DateFormatter.format(article.getPublishedTime(), "yyyy-MM-dd");
        if (mmdd.startsWith(currentYear)) {
          mmdd = mmdd.substring(5);
        }
        holder.rightBottomItem.setText(mmdd);
        holder.rightBottomItem.setVisibility(View.VISIBLE);
      } else {
        holder.rightBottomItem.setVisibility(View.GONE);
      }
    } else {
      // Sort type 3 shows the view count; 1 and every other value except 2 show the favorite
      // count.
      int num = sortType == 3 ? article.getViewNum() : article.getFavoriteNum();
      holder.rightBottomItem.setText(CountFormatter.formatCount(num));
      holder.rightBottomItem.setVisibility(View.VISIBLE);
    }
    holder.rightBottomItem.setCompoundDrawablesWithIntrinsicBounds(dateIconRes, 0, 0, 0);
    // The click reports the data index, not the adapter position.
    holder.itemView.setOnClickListener(v -> onItemClicked(article, holder, position, v));
    onItemBound(holder, article);
    // The gap is hidden only when showTopGap is false and this is the first article.
    holder.topGap.setVisibility(showTopGap || position != 0 ? View.VISIBLE : View.GONE);
    holder.rankText.setVisibility(showRank ? View.VISIBLE : View.GONE);
    if (showRank) {
      // The badge shows the one-based rank; indexes 0 to 9 (ranks 1 to 10) get the ic_sort_a
      // background and later ones ic_sort_b, so index 10 shows "11" on ic_sort_b.
      holder.rankText.setText(String.valueOf(position + 1));
      if (position <= 9) {
        holder.rankText.setBackgroundResource(R.drawable.ic_sort_a);
      } else {
        holder.rankText.setBackgroundResource(R.drawable.ic_sort_b);
      }
    }
  }

  public void setSortMode(int sortType) {
    this.sortType = sortType;
    // 2 selects the date icon, 1 the favorite icon and any other value the viewed icon; rows
    // already shown keep their old icon until they are bound again.
    dateIconRes = sortType == 2 ? R.drawable.icon_listitem_date_small : (sortType == 1 ? R.drawable.icon_listitem_fav_12dp : R.drawable.icon_listitem_viewed_small);
  }

  public void setHasFooter(boolean hasFooter) {
    this.hasFooter = hasFooter;
    // Refreshes the whole list, because the footer changes both the count and the type of the last
    // position.
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    if (hidden) return 0;
    // The header and footer are counted only when there is at least one article, so an empty list
    // shows no rows at all. Example: 5 articles with a header and a footer give 7.
    int count = data != null ? data.size() : 0;
    if (count > 0) {
      if (headerItem != null) {
        count++;
      }
      if (hasFooter) {
        count++;
      }
    }
    return count;
  }

  @Override
  public int getItemViewType(int position) {
    // The header check comes first, so position 0 is the header whenever headerItem is set.
    if (position == 0 && headerItem != null) {
      return 24;
    }
    // The footer is the last position; because the count includes it only when articles exist, it
    // never takes the header's place.
    if (position == getItemCount() - 1 && hasFooter) {
      return 14;
    }
    return 1;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    int type = getItemViewType(position);
    if (type == 1) {
      // Example: with a header, adapter position 3 binds data index 2.
      int pos = headerItem != null ? position - 1 : position;
      bindItem(holder, pos);
    } else if (type == 24) {
      //header
      bindHeader((HotTagSubAdapter.TitleViewHolder) holder);
    } else if (type == 14) {
      //footer
      LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) holder;
      loadMoreViewHolder.label.setText(loading ? "加载中..." : "加载更多");
      // The footer click is forwarded to footerListener, if one is set.
      holder.itemView.setOnClickListener(v -> onFooterClicked(v));
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == 1) {
      ShoppingGuideHolder holder = new ShoppingGuideHolder(context, parent);
      // Sets the current sort icon when the row is created; bindItem sets it again on every bind,
      // so a reused row follows later setSortMode calls.
      holder.rightBottomItem.setCompoundDrawablesWithIntrinsicBounds(dateIconRes, 0, 0, 0);
      return holder;
    } else if (viewType == 24) {
      //header
      View itemView = LayoutInflater.from(context).inflate(R.layout.listitem_sub_shopping_guide_title, parent, false);
      // Any type other than 1 and 24 gets a footer holder.
      return new HotTagSubAdapter.TitleViewHolder(itemView);
    } else {
      //footer
      return new LoadMoreViewHolder(context, parent);
    }
  }

  private void bindHeader(HotTagSubAdapter.TitleViewHolder holder) {
    if (headerItem != null) {
      // A resource id above zero shows the header icon; otherwise the icon is hidden.
      if (headerItem.resId > 0) {
        holder.icon.setVisibility(View.VISIBLE);
        holder.icon.setImageResource(headerItem.resId);
      } else {
        holder.icon.setVisibility(View.GONE);
      }
      holder.title.setText(headerItem.text);
    } else {
      // With no header item, the title's compound drawables and text are cleared.
      holder.title.setCompoundDrawables(null, null, null, null);
      holder.title.setText("");
    }
  }

  protected static class ShoppingGuideHolder extends RecyclerView.ViewHolder {
    public TextView rankText;
    public AppCompatTextView title;
    public ImageView cover;
    public AvatarWidget avatar;
    public AppCompatTextView userName;
    public AppCompatTextView rightBottomItem;
    public View divider;
    public View userInfo;
    public View topGap;
    public View topTag;

    public ShoppingGuideHolder(@NonNull Context context, @NonNull ViewGroup parent) {
      // Inflates the article row layout without attaching it to the parent.
      this(LayoutInflater.from(context).inflate(R.layout.pribenex_v2list_item_shopping_guide_revision, parent, false));
    }

    public ShoppingGuideHolder(@NonNull View itemView) {
      super(itemView);
      title = itemView.findViewById(androidx.media.R.id.title);
      cover = itemView.findViewById(R.id.guide_img);
      avatar = itemView.findViewById(R.id.user_icon);
      userName = itemView.findViewById(R.id.user_name);
      rightBottomItem = itemView.findViewById(R.id.right_bottom_item);
      divider = itemView.findViewById(R.id.divider);
      userInfo = itemView.findViewById(R.id.user_info);
      topGap = itemView.findViewById(R.id.img_top_gap);
      topTag = itemView.findViewById(R.id.item_top_tag);
      rankText = itemView.findViewById(R.id.txt_rank);
    }
  }

  /**
   * 加载更多页脚viewHolder
   */
  private static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
    /**
     * Shows the loading or load-more text.
     */
    public TextView label;

    public LoadMoreViewHolder(@NonNull View itemView) {
      super(itemView);
      label = itemView.findViewById(R.id.item_title);
    }

    public LoadMoreViewHolder(@NonNull Context context, @NonNull ViewGroup parent) {
      this(LayoutInflater.from(context).inflate(R.layout.listitem_sub_shopping_guide_footer, parent, false));
    }
  }
}
