/*
 * Holds the views of one user row in search results: name, level, avatar, content count, follower
 * count and follow label. Built from a context and parent, it inflates item_search_user without
 * attaching it. It then delegates to the View constructor for the lookups.
 */
package com.draleren.expressnews.viewholder.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.user.view.AvatarWidget;

public class SearchUserViewHolder extends RecyclerView.ViewHolder {

    public TextView userName;
    public TextView userLevel;
    public AvatarWidget userIcon;
    public TextView ugcNum;
    public TextView followNum;
    public TextView followText;


    public SearchUserViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.item_search_user, parent, false));
    }

    /**
     * Explicit casts make a wrongly typed view fail here with ClassCastException, while an absent
     * id just leaves the field null.
     */
    public SearchUserViewHolder(View view) {
        super(view);
        userName = (TextView) view.findViewById(R.id.user_name);
        userLevel = (TextView) view.findViewById(R.id.user_level);
        userIcon = (AvatarWidget) view.findViewById(R.id.user_icon);
        ugcNum = (TextView) view.findViewById(R.id.txt_ugc_num);
        followNum = (TextView) view.findViewById(R.id.txt_follow_num);
        followText = (TextView) view.findViewById(R.id.txt_follow);
    }
}
