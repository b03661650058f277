/*
 * Shows a list of Article objects as cards inside a vlayout sub-adapter. setItems swaps in the
 * list and refreshes, and getItemCount follows its size. onCreateViewHolder inflates one card
 * layout whose child views GuideViewHolder looks up once. onBindViewHolder fills the cover, guide
 * mark, description, author and like count from the article at that position, and wires a tap that
 * opens the article through DeepLinkRouter.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.CircleImageView;

import java.util.ArrayList;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.router.DeepLinkRouter;
import app.util2.PribeNexUtils;

public class RelativeUgcAdapter extends BaseSubAdapter {


    public RelativeUgcAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper helper) {
        super(context, helper);
        init(context);
    }

    private LayoutInflater inflater;

    /**
     * Runs from the constructor, so the inflater exists before RecyclerView asks
     * onCreateViewHolder for any row.
     */
    private void init(Context context) {
        inflater = LayoutInflater.from(context);
    }

    private ArrayList<Article> items;

    /**
     * Keeps the caller's list itself, and notifyDataSetChanged rebinds every visible row against
     * it.
     */
    public void setItems(ArrayList<Article> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GuideViewHolder viewHolder = (GuideViewHolder) holder;
        // A missing list or an index past its end hides the row with GONE instead of throwing; the
        // null check below does the same for a null entry.
        if (items == null || position >= items.size()) {
            viewHolder.itemView.setVisibility(View.GONE);
            return;
        }
        final Article article = items.get(position);
        if (article == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        // Rows are recycled, so a holder hidden for an earlier position has to be made visible
        // again here.
        viewHolder.itemView.setVisibility(View.VISIBLE);

        viewHolder.likeButton.setChecked(article.getIsLike());
        // A like count of zero or less leaves the text empty, so only the checked state shows.
        if (article.getLikeNum() > 0) {
            viewHolder.likeButton.setText(String.valueOf(article.getLikeNum()));
        } else {
            viewHolder.likeButton.setText("");
        }

        if ("guide".equals(article.contentType)) {
            viewHolder.markView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the mark's space, so guide and non-guide cards keep the same layout.
            viewHolder.markView.setVisibility(View.INVISIBLE);
        }

        // Guides take their single image and posts the first of their image list; any other
        // content type, or an empty URL, leaves this null.
        String imageUrl = null;
        if ("guide".equals(article.contentType)) {//攻略
            if (article.image != null && !TextUtils.isEmpty(article.image.getUrl())) {
                imageUrl = article.image.getUrl();
            }
        } else if ("post".equals(article.contentType)) {//帖子
            if (article.getImages().size() > 0 && article.getImages().get(0) != null && !TextUtils.isEmpty(article.getImages().get(0).getUrl())) {
                imageUrl = article.getImages().get(0).getUrl();
            }
        }
        String thumbUrl = ImageUrlUtils.buildSizedUrl(imageUrl, 640, 640, 1);
        GlideImageUtils.displayForContext(context, R.drawable.dealmoonshow_d, viewHolder.cover, thumbUrl);

        String description = PribeNexUtils.cleanText(article.getTitle(), article.getDescription());
        viewHolder.description.setText(description);

        // Both branches set the avatar and the name, because a recycled holder would otherwise
        // keep the previous author's.
        if (article.getAuthor() != null) {
            GlideImageUtils.displayForContext(context, R.drawable.account_avatar, viewHolder.avatar, article.getAuthor().getAvatar());
            if (article.getAuthor().getName() != null) {
                viewHolder.userName.setText(article.getAuthor().getName());
            } else {
                viewHolder.userName.setText("");
            }
            viewHolder.avatar.setBorderWidth(3);
            viewHolder.avatar.setBorderColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.avatar.setImageResource(R.drawable.account_avatar);
            viewHolder.userName.setText("");
        }

        // The lambda captures this bind's article, so a recycled row opens the article it was last
        // bound to.
        holder.itemView.setOnClickListener((v) -> {
            onItemClick(article,v);
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_deal_collection_guide, parent, false);
        return new GuideViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same view type, which is what lets onBindViewHolder cast any
        // holder to GuideViewHolder.
        return 112;
    }

    class GuideViewHolder extends RecyclerView.ViewHolder {
        FixedAspectRatioImageView cover;
        View markView;
        TextView description;
        CircleImageView avatar;
        TextView userName;
        CheckedTextView likeButton;

        public GuideViewHolder(View itemView) {
            super(itemView);
            cover = (FixedAspectRatioImageView) itemView.findViewById(R.id.guide_cover);
            markView = itemView.findViewById(R.id.article_mark);
            description = (TextView) itemView.findViewById(R.id.guide_description);
            avatar = (CircleImageView) itemView.findViewById(R.id.user_icon);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            likeButton = (CheckedTextView) itemView.findViewById(R.id.guide_like);
        }
    }

    private void onItemClick(Article article,View view) {
        DeepLinkRouter.openPribeNexDefault(context, article, null);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }
}
