package com.draleren.expressnews.user.usercreate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.mb.library.ui.adapter.RecyclerAdapterListener;

import java.util.ArrayList;

import app.image2.GlideImageUtils;
import au.com.belvonor.android.R;

/**
 * The user's own articles (MyArticlesFragment): cover, title, and where each stands (draft, in
 * review, rejected with the reason, published). A tap or long press goes to the fragment's
 * listeners with the row's position; the footer asks for the next page while more can load.
 */
public class MyArticlesListAdapter extends BaseRecyclerAdapter<ArticleInfo> {

    private boolean showLoadInfo;
    private boolean canLoadMore;

    public MyArticlesListAdapter(Context context, ArrayList<ArticleInfo> data) {
        super(context, data);
    }

    public void setDatas(ArrayList<ArticleInfo> datas) {
        this.data = datas;
    }

    /** Whether the load-more footer shows (and asks for the next page when reached). */
    public void canLoadMore(boolean canLoadMore) {
        setFooterEnabled(canLoadMore && showLoadInfo);
        this.canLoadMore = canLoadMore;
    }

    public void setShowLoadInfo(boolean show) {
        this.showLoadInfo = show;
        setFooterEnabled(canLoadMore && show);
    }

    public void setLoadMoreListener(RecyclerAdapterListener listener) {
        setLoadMoreCallback(listener == null ? null : new app.ui.ActionCallback() {
            @Override
            public void onLoadMore() {
                listener.onLoadMore();
            }
        });
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_my_article;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ArticleHolder(view);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ArticleHolder h = (ArticleHolder) holder;
        ArticleInfo info = data.get(position);
        h.title.setText(info.getTitle()); // the protocol parser (fastjson) fills the title through PribeNex.setTitle
        h.state.setText(stateText(info.state));
        h.reason.setVisibility(TextUtils.isEmpty(info.rejectReason) ? View.GONE : View.VISIBLE);
        h.reason.setText(info.rejectReason);
        String cover = info.image != null ? info.image.getUrl() : null;
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, h.cover, cover);
        h.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(null, v, position, position);
            }
        });
        h.itemView.setOnLongClickListener(v -> onLongClickListener != null && onLongClickListener.onItemLongClick(null, v, position, position));
    }

    /** 13 in review, 14 rejected, 16/20 published and being edited, 30 published; else a draft. */
    private int stateText(int state) {
        switch (state) {
            case 13:
                return R.string.article_in_review;
            case 14:
                return R.string.article_rejected;
            case 16:
            case 20:
            case 30:
                return R.string.article_published;
            default:
                return R.string.article_draft;
        }
    }

    static class ArticleHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;
        final TextView state;
        final TextView reason;

        ArticleHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.article_cover);
            title = itemView.findViewById(R.id.article_title);
            state = itemView.findViewById(R.id.article_state);
            reason = itemView.findViewById(R.id.article_reject_reason);
        }
    }
}
