/*
 * Shows UserProfile search results as rows of one view type, 24, with avatar, name, post and
 * follower counts, level and a follow-status label. A row tap first opens that user's profile
 * through DeepLinkRouter and then reports the position and profile to the base class's item
 * listener. Null entries in the data are hidden rather than bound.
 */
package com.draleren.expressnews.search.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.viewholder.search.SearchUserViewHolder;

import app.router.DeepLinkRouter;

import app.auth.UserProfile;

public class SearchUserAdapter extends BaseSubAdapter<UserProfile> {

    /**
     * Kept to start the profile screen from a row tap.
     */
    private Activity activity;

    public SearchUserAdapter(Activity activity, LayoutHelper layoutHelper) {
        super(activity, layoutHelper);
        this.activity = activity;
    }

    private void onUserClick(UserProfile userProfile, int position, View view) {
        // Navigation happens before the listener call, so the listener runs after the profile has
        // already been requested.
        DeepLinkRouter.openUserProfileById(activity, userProfile.getId());
        if (onItemClickListener != null) onItemClickListener.onItemClick6(position, userProfile);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 24) {
            SearchUserViewHolder userViewHolder = (SearchUserViewHolder) holder;
            UserProfile userProfile = data.get(position);
            // A null profile hides the row; setting VISIBLE again on non-null rows undoes this on
            // recycled holders.
            if(userProfile!= null){
                userViewHolder.itemView.setVisibility(View.VISIBLE);
                userViewHolder.itemView.setOnClickListener((view)-> onUserClick(userProfile,position,view));
                userViewHolder.userIcon.setUser(userProfile);
                userViewHolder.userName.setText(userProfile.getName());
                // Counts are shown as the number followed by a fixed suffix string.
                userViewHolder.ugcNum.setText(userProfile.getPostNum()+"个晒货");
                userViewHolder.followNum.setText(userProfile.getFollowNum() + "人关注");
                // The label is visible only when the user is followed. Its text is the followed
                // label, replaced by the mutual label when getIsFollowingMe is true, and it is set
                // even while hidden.
                userViewHolder.followText.setVisibility(userProfile.getIsFollowed() ? View.VISIBLE : View.GONE);
                userViewHolder.followText.setText("已关注");
                if (userProfile.getIsFollowingMe()) {
                    userViewHolder.followText.setText("相互关注");
                }
                userViewHolder.userLevel.setText(userProfile.getLevel());
            }else{
                userViewHolder.itemView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 24:
                return new SearchUserViewHolder(context, parent);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row is type 24, so onBindViewHolder and onCreateViewHolder always take their
        // type-24 branch.
        return 24;
    }
}
