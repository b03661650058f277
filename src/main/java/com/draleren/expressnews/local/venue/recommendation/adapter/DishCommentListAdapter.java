/*
 * Lists a dish's comments in a BaseRecyclerAdapter, showing each one's avatar, user name, time and
 * text. The adapter keeps its own reference to the comment list, and that reference alone drives
 * the count and the binding. The constructor gives the list to the base class and also stores it
 * here. setComments swaps in a new list and refreshes all rows.
 */
package com.draleren.expressnews.local.venue.recommendation.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.CommentsInfo;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.mb.library.ui.widget.CircleImageView;

import java.util.ArrayList;

import app.image2.GlideImageUtils;

public class DishCommentListAdapter extends BaseRecyclerAdapter<CommentsInfo.CommentText> {
    @Override
    public int getItemCount() {
        // Counts the local list, so the adapter shows nothing while that list is null.
        return comments == null ? 0 : comments.size();
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry binds nothing, so its recycled row keeps whatever the previous item showed.
        CommentsInfo.CommentText commentText = comments.get(position);
        if (commentText != null) {
            CommentViewHolder viewHolder = (CommentViewHolder) holder;

            // The account avatar drawable serves as the placeholder while the user's image URL
            // loads.
            GlideImageUtils.displayForContext(context, R.drawable.account_avatar, viewHolder.avatarView, commentText.getUserImageUrl());
            viewHolder.userNameText.setText(commentText.getUserName());
            viewHolder.timeText.setText(commentText.getTimeDesc());
            viewHolder.commendText.setText(commentText.getCommendText());
            // The divider is set visible first, so a recycled row that was last before shows it
            // again, and only the final row hides it.
            viewHolder.dividerView.setVisibility(View.VISIBLE);
            if (position == (getItemCount() - 1)) {
                viewHolder.dividerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_dish_comment;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new CommentViewHolder(view);
    }

    /**
     * Replaced by setComments, which does not pass the new list to the base class.
     */
    private ArrayList<CommentsInfo.CommentText> comments;

    /**
     * The comments field is set here and replaced when setComments is called.
     */
    public DishCommentListAdapter(Context context, ArrayList<CommentsInfo.CommentText> comments) {
        super(context, comments);
        this.comments = comments;
    }

    public void setComments(ArrayList<CommentsInfo.CommentText> comments) {
        this.comments = comments;
        this.notifyDataSetChanged();
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarView;
        TextView userNameText;
        TextView timeText;
        TextView commendText;
        View dividerView;

        CommentViewHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.user_icon);
            userNameText = itemView.findViewById(R.id.txtUserName);
            timeText = itemView.findViewById(R.id.txtTime);
            commendText = itemView.findViewById(R.id.txtMsg);
            dividerView = itemView.findViewById(R.id.view);
        }
    }
}
