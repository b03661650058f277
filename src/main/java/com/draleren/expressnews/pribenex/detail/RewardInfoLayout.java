/*
 * Each setRewardUserInfo call clears the row and rebuilds it from the given list, adding one
 * vertical cell (avatar, and a name caption when showGold is on) per user that fits. The list is
 * kept so that setShowGold can rebuild the row with the same users. How many cells fit is worked
 * out from the row's own width, or from the screen's width before the row is laid out.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * The row of users who rewarded a post, under the reward button: each user's round avatar, as
 * many as fit the row's width (newest first, as the list comes), with a caption under each when
 * showGold is on (the users carry no gold figure here, so the caption is the user's name).
 */
public class RewardInfoLayout extends LinearLayout {

    private static final int AVATAR_DP = 28;
    private static final int GAP_DP = 6;

    private boolean showGold = true;
    private List<UserInfo> users;

    public RewardInfoLayout(Context context) {
        this(context, null);
    }

    public RewardInfoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setShowGold(boolean showGold) {
        this.showGold = showGold;
        // Before any list has been set there is nothing to rebuild; the flag just takes effect on
        // the next setRewardUserInfo.
        if (users != null) {
            setRewardUserInfo(users);
        }
    }

    public void setRewardUserInfo(List<UserInfo> list) {
        users = list;
        // Clearing first keeps repeated calls from stacking cells on top of the old ones.
        removeAllViews();
        if (list == null || list.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int avatar = dp(AVATAR_DP);
        int gap = dp(GAP_DP);
        // Before layout getWidth is 0, so the screen width less 30dp is used instead.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels - dp(30);
        // Each slot is an avatar plus one gap, and a caption cell is one gap wider. Example at
        // density 3 on 1080px: avatar 84, gap 18, so with captions (1080+18)/120 = 9 cells, and
        // without them 1098/102 = 10. At least one cell always shows.
        int max = Math.max(1, (width + gap) / ((showGold ? avatar + gap : avatar) + gap));
        for (int i = 0; i < list.size() && i < max; i++) {
            UserInfo user = list.get(i);
            // A null entry still uses up one of the max slots, since i advances past it.
            if (user == null) {
                continue;
            }
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new LayoutParams(avatar, avatar));
            if (!TextUtils.isEmpty(user.getAvatar())) {
                Glide.with(getContext()).load(user.getAvatar()).apply(RequestOptions.circleCropTransform()).into(image);
            }
            if (showGold && !TextUtils.isEmpty(user.getName())) {
                TextView caption = new TextView(getContext());
                caption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                caption.setMaxLines(1);
                caption.setEllipsize(TextUtils.TruncateAt.END);
                caption.setText(user.getName());
                cell.addView(caption, new LayoutParams(avatar + gap, LayoutParams.WRAP_CONTENT));
            }
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Counting the children rather than using i means the first cell added gets no left
            // gap, even when nulls came before it.
            if (getChildCount() > 0) {
                params.leftMargin = gap;
            }
            addView(cell, params);
        }
    }

    private int dp(int value) {
        // Adds 0.5 so the value rounds to the nearest pixel: 28dp at density 2.625 is 73.5, which
        // becomes 74.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
