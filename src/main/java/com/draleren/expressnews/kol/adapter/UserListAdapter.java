/*
 * Binds UserProfile rows for a user list: avatar, name, first KOL category and a follow widget.
 * Tapping a row opens that user's profile through DeepLinkRouter by id, then reports the position
 * to the base class's trackerListener. Tapping follow runs CallbackClickListener, then reports to
 * followTrackerListener. Null entries are hidden rather than bound.
 */
package com.draleren.expressnews.kol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.mb.library.ui.widget.user.view.UserFollowWidget;

import app.callback.PageChangeListener;

import app.router.DeepLinkRouter;

import app.model4.Category;

import java.util.ArrayList;
import java.util.List;

import app.auth.UserProfile;

import follow.CallbackClickListener;

public class UserListAdapter extends BaseRecyclerAdapter<UserProfile> {

    private PageChangeListener followTrackerListener;

    public UserListAdapter(Context context, ArrayList<UserProfile> datas) {
        super(context, datas);
        // Besides passing them to super, the constructor assigns the base class's context,
        // layoutInflater and data fields directly.
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.data = datas;
    }

    private void onUserClick(UserProfile userProfile, int position, View view) {
        DeepLinkRouter.openUserProfileById(context, userProfile.id);
        if (trackerListener != null) {
            trackerListener.onPageChanged(position);
        }
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder0, int position) {
        UserProfile item = data.get(position);
        if (item == null) {
            // Hiding a null row, and making the row visible again below, matters because holders
            // are recycled: a holder hidden for a null entry may later receive a real user.
            holder0.itemView.setVisibility(View.GONE);
            return;
        }
        UserHolder holder = (UserHolder) holder0;
        holder.itemView.setVisibility(View.VISIBLE);

        holder.avatar.setUser(item);
        holder.name.setText(item.getName());
        // Unlike the KOL top list, a missing category leaves the view visible with empty text;
        // getKolAllInfo() must be non-null for any KOL.
        String category = "";
        if (item.isKol()) {
            List<Category> categories = item.getKolAllInfo().getKolCategories();
            if (categories != null && categories.size() > 0) {
                category = categories.get(0).getName();
            }
        }
        holder.category.setText(category);
        holder.follow.setUser(item, true);
        // The callback given to CallbackClickListener re-applies the same profile to the follow
        // widget; the tracker call runs after the base click handling.
        holder.follow.setOnClickListener(new CallbackClickListener(context, item, () -> refreshFollow(holder, item)) {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                if (followTrackerListener != null) {
                    followTrackerListener.onPageChanged(position);
                }
            }
        });
        // Navigation happens before the tracker call, and both the profile and the position are
        // those captured at this bind.
        holder.itemView.setOnClickListener(view -> onUserClick(item, position, view));
    }

    private static void refreshFollow(UserHolder holder, UserProfile item) {
        holder.follow.setUser(item, true);
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.may_youlike_user_item_layout;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new UserHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    public void setFollowTrackerListener(PageChangeListener followTrackerListener) {
        this.followTrackerListener = followTrackerListener;
    }

    private static class UserHolder extends RecyclerView.ViewHolder {

        public AvatarWidget avatar;
        public TextView name;
        public TextView category;
        public UserFollowWidget follow;

        public UserHolder(View itemView) {
            super(itemView);

            avatar = (AvatarWidget) itemView.findViewById(R.id.user_icon);
            name = (TextView) itemView.findViewById(R.id.user_name);
            category = (TextView) itemView.findViewById(R.id.user_category);
            follow = (UserFollowWidget) itemView.findViewById(R.id.follow);
        }
    }
}
