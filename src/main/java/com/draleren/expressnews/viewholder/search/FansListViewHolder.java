/*
 * Holds the views of one follower row: name, level, avatar, follow widget and divider. It can
 * inflate fans_item itself from a context and parent, or wrap a view built elsewhere. Both routes
 * end in the same lookup constructor, which fills the final fields exactly once.
 */
package com.draleren.expressnews.viewholder.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.mb.library.ui.widget.user.view.UserFollowWidget;

public class FansListViewHolder extends RecyclerView.ViewHolder{

    public final LinearLayout userView;
    public final TextView userName;
    public final TextView userLevel;
    public final AvatarWidget userIcon;
    public final UserFollowWidget followWidget;
    public final View dividerLine;

    /**
     * Passing parent with attachToRoot false gives the row the parent's layout params but leaves
     * attaching to RecyclerView, which adds holder views itself.
     */
    public FansListViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.fans_item, parent, false));
    }

    public FansListViewHolder(View view) {
        super(view);
        userView = (LinearLayout) view.findViewById(R.id.user_view);
        userName = (TextView) view.findViewById(R.id.user_name);
        userLevel = (TextView) view.findViewById(R.id.user_level);
        userIcon = (AvatarWidget) view.findViewById(R.id.user_icon);
        followWidget = (UserFollowWidget) view.findViewById(R.id.follow);
        dividerLine = view.findViewById(R.id.internal_line);
    }
}
