/*
 * Binds one InviteeTask into a list row: the avatar and nickname from the invitee's user info, the
 * invite time, a status label with its colors, and a progress view of contribution counts. The
 * status string selects the label text and colors, and the progress values are set for every
 * status.
 */
package com.draleren.expressnews.user.invite;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.CircleImageView;
import com.draleren.expressnews.dataengine.user.model.InviteeTask;
import com.draleren.expressnews.local.CompleteProgressView;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.format.DateFormatter;

public class InviteMemberViewHolder extends RecyclerView.ViewHolder {
    final CircleImageView avatar;
    final TextView nicknameView;
    final TextView timeView;
    final TextView stateView;
    final CompleteProgressView progressView;

    InviteMemberViewHolder(View view) {
        super(view);
        avatar = view.findViewById(R.id.avatar);
        nicknameView = view.findViewById(R.id.text_nickname);
        timeView = view.findViewById(R.id.text_time);
        stateView = view.findViewById(R.id.text_task_state);
        progressView = view.findViewById(R.id.complete_view);
    }

    public void bind(@NonNull Context context, @NonNull InviteeTask item) {
        // Without user info the avatar falls back to the default and the name is cleared, and the
        // rest of the row is still bound.
        String avatarUrl = item.getInviteeUserInfo() == null ? null
                : ImageUrlUtils.buildUrlForSize(item.getInviteeUserInfo().getAvatar(), 240, 1);
        GlideImageUtils.displayForContext(context, R.drawable.account_avatar, avatar, avatarUrl);
        nicknameView.setText(item.getInviteeUserInfo() == null ? null : item.getInviteeUserInfo().getName());
        // Formats as zero-padded year, month and day with Chinese unit characters, followed by
        // 24-hour hours and minutes.
        timeView.setText(DateFormatter.format(item.getInviteTime(), "yyyy年MM月dd日 HH:mm"));

        // process shows the expiry description; expired and not_pass use a grey progress color and
        // fixed labels; passed shows "+$" and the reward in the main color, e.g. 5 gives "+$5";
        // under_review shows a fixed label. An unrecognized status leaves the label and colors as
        // they were.
        if (TextUtils.equals(item.getStatus(), "process")) {
            stateView.setTextColor(context.getResources().getColor(R.color.text_color_99));
            stateView.setText(item.getExpireTimeDesc());
            progressView.setColors(context.getResources().getColor(R.color.dm_line_light), context.getResources().getColor(R.color.dm_main));
        } else if (TextUtils.equals(item.getStatus(), "expired")) {
            stateView.setTextColor(context.getResources().getColor(R.color.text_color_99));
            stateView.setText("任务已过期");
            progressView.setColors(context.getResources().getColor(R.color.dm_line_light), context.getResources().getColor(R.color.text_light_grey_cc));
        } else if (TextUtils.equals(item.getStatus(), "passed")) {
            stateView.setTextColor(context.getResources().getColor(R.color.dm_main));
            String text = "+$" + item.getRewardCardNum();
            stateView.setText(text);
            progressView.setColors(context.getResources().getColor(R.color.dm_line_light), context.getResources().getColor(R.color.dm_main));
        } else if (TextUtils.equals(item.getStatus(), "under_review")) {
            stateView.setTextColor(context.getResources().getColor(R.color.text_color_99));
            stateView.setText("任务审核中");
            progressView.setColors(context.getResources().getColor(R.color.dm_line_light), context.getResources().getColor(R.color.dm_main));
        } else if (TextUtils.equals(item.getStatus(), "not_pass")) {
            stateView.setTextColor(context.getResources().getColor(R.color.text_color_99));
            stateView.setText("任务未过审");
            progressView.setColors(context.getResources().getColor(R.color.dm_line_light), context.getResources().getColor(R.color.text_light_grey_cc));
        }
        // Runs for every status after the colors are set; the needed count comes first and the
        // current count second, e.g. 3 needed and 1 done.
        progressView.setProgress(item.getNeedContributionNum(), item.getCurrentContributionNum());
    }

    /**
     * InviteMemberAdapter reads this layout id to inflate the row before constructing the holder.
     */
    public static int getLayoutId() {
        return R.layout.view_invite_member_item;
    }
}
