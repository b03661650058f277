/*
 * Binds shopping-guide articles as cards in a vlayout section: cover image, title, view and
 * favourite counts, author, tags and guide type. The section has a single view type, and adapter
 * position equals data index. Tapping a card opens the article through the deep link router and
 * then reports it to the inherited item listener. buildTagsText is a public static helper that
 * joins tag titles into one "#tag" string and skips titles already contained in it.
 */
package com.draleren.expressnews.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.viewholder.search.SearchGuideViewHolder;

import app.auth.UserProfile;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.router.DeepLinkRouter;
import model.TagInfo;
import crash.ErrorReporter;

import java.util.List;

public class SearchGuideV2Adapter extends BaseSubAdapter<Article> {
    public SearchGuideV2Adapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /**
     * The router opens the article before any listener runs, so navigation happens even when no
     * listener is set.
     */
    private void onGuideClicked(Article article, int position, View view) {
        DeepLinkRouter.openPribeNexDefault(context, article, null);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick6(position, article);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives no rows.
        if (data == null || data.size() == 0) {
            return 0;
        }
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 24;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 24) {
            SearchGuideViewHolder vh = (SearchGuideViewHolder) holder;
            final Article article = data.get(position);
            // A null article hides its card and is reported with its position, and the rest of the
            // list still binds.
            if (article == null) {
                holder.itemView.setVisibility(View.GONE);
                ErrorReporter.instance.report(new Exception("SearchGuideAdapter get null in position:" + position));
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
                String imgUrl = null;
                PribeNexImage image = article.image;
                if (image != null) {
                    imgUrl = image.getUrl();
                }
                // A missing image passes a null URL into buildUrlWithQuality along with fixed size
                // arguments.
                imgUrl = ImageUrlUtils.buildUrlWithQuality(imgUrl, 480, 0, 3);
                GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, vh.guideImage, imgUrl);

                vh.title.setText(article.title);
                vh.viewedCount.setText(String.valueOf(article.getViewNum()));
                vh.favCount.setText(String.valueOf(article.getFavoriteNum()));
                final int pos = position;
                vh.itemView.setOnClickListener(v -> onGuideClicked(article, pos, v));
                // The author may be null; the name then shows empty, and bindUser receives null.
                UserProfile author = article.getAuthor();
                vh.userIcon.bindUser(author);
                vh.name.setText(author != null ? author.getName() : "");

                List<TagInfo> tagInfoList = article.getCompatTags();
                // The divider is shown only together with a non-empty tag line.
                if (tagInfoList != null && !tagInfoList.isEmpty()) {
                    vh.divider.setVisibility(View.VISIBLE);
                    vh.itemTag.setText(buildTagsText(tagInfoList));
                } else {
                    vh.divider.setVisibility(View.GONE);
                    vh.itemTag.setText("");
                }

                // The guide-type label is hidden when there is no guide type or its name is empty.
                if (article.guideType != null && !TextUtils.isEmpty(article.guideType.getName())) {
                    vh.guideType.setText(article.guideType.getName());
                    vh.guideType.setVisibility(View.VISIBLE);
                } else {
                    vh.guideType.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 24:
                return new SearchGuideViewHolder(context, parent);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * Builds "#title  " segments, matching case-insensitively against the text built so far.
     */
    public static CharSequence buildTagsText(List<TagInfo> tagInfoList) {
        final StringBuilder tagsString = new StringBuilder();
        if (tagInfoList != null) {
            for (TagInfo tag : tagInfoList) {
                String title = tag.getTitle();
                // For example, after "#Food  ", a title of "food" is found at index 1 and skipped,
                // "Travel" gives -1 and is appended, and "Foo" is also skipped because it occurs
                // inside "#Food".
                if (tagsString.toString().toUpperCase().indexOf(title.toUpperCase()) < 1) {
                    tagsString.append("#" + title + "  ");
                }
            }
        }

        return tagsString.toString();
    }
}
