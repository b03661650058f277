/*
 * Binds UserProfile rows for the KOL ranking list: avatar, name, the first KOL category, a joined
 * line of non-zero post, article and fan counts, and a follow widget. A row tap reports the
 * position to the base class's trackerListener, then hands the profile, stored as the row view's
 * tag, to itemClickListener. A follow tap runs CallbackClickListener, which is given a callback
 * that redraws the follow widget, then reports the position to followTrackerListener. Both
 * listeners are optional and are set through the setters.
 */
package com.draleren.expressnews.kol.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.mb.library.ui.widget.user.view.UserFollowWidget;

import app.callback.PageChangeListener;
import app.callback.ValueSelectListener;

import app.model4.Category;
import app.kol.UserCounts;

import java.util.ArrayList;
import java.util.List;

import app.auth.UserProfile;

import follow.CallbackClickListener;

public class KolTopListAdapter extends BaseRecyclerAdapter<UserProfile> {

    private ValueSelectListener itemClickListener;

    private PageChangeListener followTrackerListener;

    /**
     * The profile is read back from the tag set in bindItemViewHolder, not from data; position is
     * the one captured when the row was bound.
     */
    private void onItemClick(int position, TopListHolder holder, View view) {
        if (trackerListener != null) {
            trackerListener.onPageChanged(position);
        }
        if (itemClickListener != null) {
            itemClickListener.onValueSelected(position, holder.itemView.getTag());
        }
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder0, int position) {
        TopListHolder holder = (TopListHolder) holder0;
        UserProfile userProfile = data.get(position);
        // A null entry skips all binding, including the click listeners.
        if (userProfile != null) {
            holder.avatar.setUser(userProfile);
            holder.name.setText(userProfile.getName());
            // The category stays hidden unless the user is a KOL with at least one category; when
            // isKol() is true, getKolAllInfo() is dereferenced unchecked and must be non-null.
            int vis = View.GONE;
            if (userProfile.isKol()) {
                List<Category> categories = userProfile.getKolAllInfo().getKolCategories();
                if (categories != null && categories.size() > 0) {
                    vis = View.VISIBLE;
                    holder.category.setText(categories.get(0).getName());
                }
            }
            holder.category.setVisibility(vis);
            // Zero counts are dropped, and " · " goes only between present parts: post 3, article
            // 0, fans 120 gives "3篇晒货 · 120个粉丝". All zeros or null counts hide the view.
            StringBuilder countsText = new StringBuilder();
            UserCounts counts = userProfile.getCounts();
            if (counts != null) {
                if (counts.getPostNum() > 0) {
                    countsText.append(counts.getPostNum()).append("篇晒货");
                }
                if (counts.getGuideNum() > 0) {
                    if (countsText.length() > 0) {
                        countsText.append(" · ");
                    }
                    countsText.append(counts.getGuideNum()).append("篇文章");
                }
                if (counts.getFansNum() > 0) {
                    if (countsText.length() > 0) {
                        countsText.append(" · ");
                    }
                    countsText.append(counts.getFansNum()).append("个粉丝");
                }
            }
            holder.counts.setVisibility(countsText.length() > 0 ? View.VISIBLE : View.GONE);
            holder.counts.setText(countsText.toString());
            holder.itemView.setTag(userProfile);
            // The lambda captures the position of this bind.
            holder.itemView.setOnClickListener(view -> onItemClick(position, holder, view));
            holder.follow.setUser(userProfile, true);
            // refreshFollow is the callback that CallbackClickListener receives; it re-applies the
            // same profile object to this row's follow widget.
            holder.follow.setOnClickListener(new CallbackClickListener(context, userProfile, () -> refreshFollow(holder, userProfile)) {
                @Override
                public void onClick(View view) {
                    super.onClick(view);
                    if (followTrackerListener != null) {
                        followTrackerListener.onPageChanged(position);
                    }
                }
            });
        }
    }

    public KolTopListAdapter(Context context, ArrayList<UserProfile> datas) {
        super(context, datas);
    }

    /**
     * It is static and takes the holder explicitly, so it touches only the row passed in.
     */
    private static void refreshFollow(TopListHolder holder, UserProfile userProfile) {
        holder.follow.setUser(userProfile, true);
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.kol_list_item_layout;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new TopListHolder(view);
    }

    public void setFollowTrackerListener(PageChangeListener followTrackerListener) {
        this.followTrackerListener = followTrackerListener;
    }

    public void setItemClickListener(ValueSelectListener itemClick) {
        this.itemClickListener = itemClick;
    }

    /**
     * Looks up the row's child views once per inflated layout, so binding avoids repeated
     * findViewById calls.
     */
    private static class TopListHolder extends RecyclerView.ViewHolder {

        public AvatarWidget avatar;
        public TextView name;
        public TextView category;
        public TextView counts;
        public View divider;
        public UserFollowWidget follow;

        public TopListHolder(View itemView) {
            super(itemView);

            avatar = (AvatarWidget) itemView.findViewById(R.id.user_icon);
            name = (TextView) itemView.findViewById(R.id.user_name);
            category = (TextView) itemView.findViewById(R.id.category);
            counts = (TextView) itemView.findViewById(R.id.user_counts);
            divider = itemView.findViewById(R.id.divider);
            follow = (UserFollowWidget) itemView.findViewById(R.id.follow);
        }
    }
}
