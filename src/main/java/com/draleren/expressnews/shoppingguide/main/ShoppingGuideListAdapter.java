/*
 * Shows shopping-guide articles on top of the PribeNex list adapter. View type 3 gets a
 * ShoppingGuideHolder, and every other type falls back to the parent's holders. bindNormalItem
 * lets the parent bind first and then overwrites parts of the row. ShoppingGuideHolder rows get
 * view and favorite counts and a click listener on their bottom area. Every normal row gets its
 * comment and like counts, cleared click listeners and a hidden article view.
 */
package com.draleren.expressnews.shoppingguide.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.draleren.expressnews.pribenex.main.PribeNexRecyclerAdapter;
import com.draleren.expressnews.pribenex.main.explore.NormalItemViewHolder;
import com.draleren.expressnews.pribenex.main.explore.PribeNexClickListener;

import crash.ErrorReporter;

import java.util.ArrayList;

public class ShoppingGuideListAdapter extends PribeNexRecyclerAdapter {

    private ActivityResultLauncher<Intent> activityLauncher;
    /** The host and the page type ("" here) the parent adapter keeps to itself, for the click listener. */
    private final Activity activity;
    private final String pageType = "";

    public ShoppingGuideListAdapter(Activity activity,
                                    ActivityResultLauncher<Intent> activityResultLauncher,
                                    ArrayList<Article> data) {
        // The empty page type given to the parent matches the pageType field, which the
        // bottom-area click listener receives.
        super(activity, activityResultLauncher, data, "");
        this.activity = activity;

        // layoutType is a parent field, set right after the parent constructor, before any row is
        // bound.
        layoutType = 2;
        this.activityLauncher = activityResultLauncher;
    }

    @Override
    protected void bindNormalItem(NormalItemViewHolder holder, int position) {
        super.bindNormalItem(holder, position);

        Article currentArticle;
        try {
            // If this get throws, the report below records the position and list size without
            // reading the row again.
            currentArticle = data.get(position);
        } catch (Exception e) {
            // The row then keeps only what super.bindNormalItem set, and the report carries the
            // failing position and the list size.
            ErrorReporter.Companion.report(new Throwable("article data: position " + position + ", size " + data.size(), e));
            return;
        }

        // Only type-3 rows carry the extra views. Other normal holders skip straight to the shared
        // count and listener handling below.
        if (holder instanceof ShoppingGuideHolder) {
            ShoppingGuideHolder currentHolder = (ShoppingGuideHolder) holder;

            currentHolder.viewCountText.setText(String.valueOf(currentArticle.getViewNum()));

            // A new listener on each bind, so a recycled row opens the article now bound to it and
            // not an earlier one.
            currentHolder.bottomLayout.setOnClickListener(new PribeNexClickListener(currentArticle, activity,
                    pageType, getActionHelper(), activityLauncher));

            currentHolder.favoriteCountText.setText(String.valueOf(currentArticle.getFavoriteNum()));
        }
        //清除监听器
        holder.commentText.setOnClickListener(null);
        holder.commentText.setText(String.valueOf(currentArticle.getCommentNum()));
        //布局复用 清除旧的事件
        holder.likeCheck.setText(String.valueOf(currentArticle.getLikeNum()));
        holder.likeCheck.setOnClickListener(null);
        // Hidden for every normal row, whatever the parent's binding chose.
        holder.articleView.setVisibility(View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 3 gets the shopping-guide layout. bindNormalItem's instanceof check is what later
        // tells these rows apart from the parent's.
        if (viewType == 3) {
            View view = layoutInflater.inflate(R.layout.pribenex_v2list_item_shopping_guide, parent, false);
            return new ShoppingGuideHolder(view);
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Extends NormalItemViewHolder so the parent's binding still fills the shared views, and adds
     * the view count, favorite count and bottom area.
     */
    protected static class ShoppingGuideHolder extends NormalItemViewHolder {

        public TextView viewCountText;
        public TextView favoriteCountText;

        public View bottomLayout;

        public ShoppingGuideHolder(View itemView) {
            super(itemView);

            viewCountText = itemView.findViewById(R.id.item_viewed);
            favoriteCountText = itemView.findViewById(R.id.item_fav);
            bottomLayout = itemView.findViewById(R.id.bottom_layout);
        }
    }
}
