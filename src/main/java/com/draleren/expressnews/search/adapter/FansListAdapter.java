/*
 * Lists UserProfile entries as user rows, with view type 24 at every position. Binding fills in
 * the icon, name and level. It wires row clicks to open the user's profile and then notify the
 * inherited onItemClickListener. When showFollow is on, it binds a follow widget whose click
 * handler rebinds it through bindFollowWidget. Null entries keep their position, but their rows
 * are hidden.
 */
package com.draleren.expressnews.search.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.viewholder.search.FansListViewHolder;

import follow.CallbackClickListener;
import app.router.DeepLinkRouter;
import app.auth.UserProfile;

public class FansListAdapter extends BaseSubAdapter<UserProfile> {
    /**
     * Kept separately from the base context so DeepLinkRouter receives an Activity.
     */
    private Activity activity;
    private boolean hideDivider = false;
    private boolean showFollow = true;

    public FansListAdapter(Activity context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        this.activity = context;
    }

    @Override
    public int getItemViewType(int position) {

        return 24;
    }

    /**
     * The profile opens before the listener is told, and the listener gets the position captured
     * at bind time.
     */
    private void onItemClick(UserProfile recommendUser, int adapterPosition, View itemView) {
        DeepLinkRouter.openUserProfileById(activity, recommendUser.getId());
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick6(adapterPosition, recommendUser);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int adapterPosition) {
        int viewType = getItemViewType(adapterPosition);
        switch (viewType) {
            case 24: {
                FansListViewHolder viewHolder = (FansListViewHolder) baseViewHolder;
                UserProfile userRecommend = data.get(adapterPosition);
                // A null entry still occupies a position, so its row is set GONE; VISIBLE is set
                // again for real users because holders are reused.
                if (userRecommend != null) {
                    viewHolder.itemView.setVisibility(View.VISIBLE);
                    viewHolder.itemView.setOnClickListener(
                            (View itemView) -> {
                                onItemClick(userRecommend, adapterPosition, itemView);
                            }
                    );

                    viewHolder.userIcon.setUser(userRecommend);
                    viewHolder.userName.setText(userRecommend.getName());
                    viewHolder.userLevel.setText(userRecommend.getLevel());

                    // CallbackClickListener gets the context, the user and a callback that rebinds
                    // the widget with that same user through bindFollowWidget.
                    if (showFollow) {
                        viewHolder.followWidget.bindUser(userRecommend, true);
                        viewHolder.followWidget.setOnClickListener(
                                new CallbackClickListener(
                                        context,
                                        userRecommend,
                                        () -> bindFollowWidget(viewHolder, userRecommend)
                                )
                        );
                    } else {
                        viewHolder.followWidget.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.itemView.setVisibility(View.GONE);
                }

                //底部分割线
                if (adapterPosition == getItemCount() - 1) {
                    viewHolder.dividerLine.setVisibility(View.GONE);
                } else if (hideDivider) {
                    viewHolder.dividerLine.setVisibility(View.GONE);
                } else {
                    viewHolder.dividerLine.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 24: {
                viewHolder = new FansListViewHolder(context, parent);
                break;
            }
            default:
                // Any other view type goes to the base adapter.
                viewHolder = super.onCreateViewHolder(parent, viewType);
        }

        return viewHolder;
    }

    private static void bindFollowWidget(FansListViewHolder holder, UserProfile userRecommend) {
        holder.followWidget.bindUser(userRecommend, true);
    }

    /**
     * Nothing is refreshed here, so only rows bound after the call reflect the new value.
     */
    public void setShowFollow(boolean showFollow) {
        this.showFollow = showFollow;
    }
}
