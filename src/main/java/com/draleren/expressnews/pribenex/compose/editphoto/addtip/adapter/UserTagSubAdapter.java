/*
 * Lists user profiles as tag rows, optionally followed by one trailing "more" row, in a vlayout
 * sub-adapter whose data list and click listeners come from BaseSubAdapter. getItemCount adds the
 * extra row only when setShowMore(true) was called and the list is non-empty. getItemViewType
 * tells the two kinds of row apart by position, and onCreateViewHolder and onBindViewHolder switch
 * on the same two type codes. A tap on a user row hands the profile to both listeners, while a tap
 * on the more row passes the marker string "tag_user_more" in place of a profile.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.auth.UserProfile;

import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.user.view.AvatarWidget;

public class UserTagSubAdapter extends BaseSubAdapter<UserProfile> {

    private LayoutInflater inflater;
    /**
     * Read only by getItemCount, and setShowMore does not notify the adapter, so callers refresh
     * it themselves after changing this.
     */
    private boolean showMore = false;

    public UserTagSubAdapter(Context context, LayoutHelper helper) {
        super(context, helper);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Both listener kinds are optional and each is notified on its own, so a caller may register
     * either or both.
     */
    private void dispatchItemClick(int position, UserProfile item, View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick6(position, item);
        }
        if (onItemClick2Listener != null) {
            onItemClick2Listener.onItemClick2(position, item, view);
        }
    }

    /**
     * Puts the string "tag_user_more" in the item slot, so listeners can tell this tap from a
     * user-row tap by the item's type.
     */
    private void dispatchMoreClick(int position, View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick6(position, "tag_user_more");
        }
        if (onItemClick2Listener != null) {
            onItemClick2Listener.onItemClick2(position, "tag_user_more", view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions inside the data list map to 300 (user row) and the one position past its end
        // maps to 56 (more row). For example, with 4 profiles and showMore set, positions 0 to 3
        // give 300 and position 4 gives 56; a null or empty list gives 0.
        if (data != null && data.size() > 0) {
            if (position < data.size()) {
                return 300;
            }
            return 56;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 300) {
            UserTagViewHolder hh = (UserTagViewHolder) holder;
            UserProfile userProfile = data.get(position);
            if (userProfile != null) {
                hh.nickname.setText(userProfile.getName());
                hh.avatar.a(userProfile);
                // The listener is set again on every bind, so a recycled holder reports the
                // position and profile of its current row.
                hh.itemView.setOnClickListener(view -> dispatchItemClick(position, userProfile, view));
            }
        } else if (type == 56) {
            UserTagMoreViewHolder hm = (UserTagMoreViewHolder) holder;
            hm.itemView.setOnClickListener(view -> dispatchMoreClick(position, view));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 300) {
            View view = inflater.inflate(R.layout.item_user_tag, parent, false);
            holder = new UserTagViewHolder(view);
        } else if (viewType == 56) {
            View view = inflater.inflate(R.layout.item_user_tag_more, parent, false);
            holder = new UserTagMoreViewHolder(view);
        }
        return holder;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    @Override
    public int getItemCount() {
        // Example: 4 profiles with showMore true give 5 rows; with no profiles the more row is
        // dropped and the count is 0 even if showMore is set.
        return data == null ? 0 : data.size() + (showMore && data.size() > 0 ? 1 : 0);
    }

    public class UserTagViewHolder extends RecyclerView.ViewHolder {
        AvatarWidget avatar;
        TextView nickname;

        public UserTagViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.item_icon);
            nickname = itemView.findViewById(R.id.item_nickname);
        }
    }

    public class UserTagMoreViewHolder extends RecyclerView.ViewHolder {
        TextView nicknameView;

        public UserTagMoreViewHolder(@NonNull View itemView) {
            super(itemView);
            nicknameView = itemView.findViewById(R.id.item_nickname);
        }
    }

}
