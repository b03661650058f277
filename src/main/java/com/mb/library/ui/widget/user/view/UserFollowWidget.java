package com.mb.library.ui.widget.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.auth.UserProfile;
import au.com.belvonor.android.R;

/**
 * The follow button beside a user: "关注" while not followed, "已关注" once followed, "相互关注"
 * when the user follows back. A followed user's button stays only where the caller asks to show
 * the followed state; otherwise it hides. The click itself is set by the caller.
 */
public class UserFollowWidget extends FrameLayout {
    private final TextView followText;

    public UserFollowWidget(Context context) {
        this(context, null);
    }

    public UserFollowWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserFollowWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        followText = new TextView(context);
        followText.setGravity(Gravity.CENTER);
        int padH = (int) (10 * context.getResources().getDisplayMetrics().density);
        followText.setPadding(padH, padH / 3, padH, padH / 3);
        addView(followText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        showState(false, false);
    }

    public TextView getFollowText() {
        return followText;
    }

    public void setUser(UserProfile user, boolean showFollowed) {
        setUser(user, showFollowed, true);
    }

    public void setUser(UserProfile user, boolean showFollowed, boolean showMutual) {
        if (user == null || android.text.TextUtils.equals(user.getId(), com.draleren.expressnews.user.UserSessionHelper.getCachedId())) {
            setVisibility(View.GONE);
            return;
        }
        setFollowStatus(showFollowed, showMutual, user.getIsFollowed(), user.getIsFollowingMe());
    }

    /**
     * The follow state of anything followable (a user, a topic): hidden once followed unless
     * showFollowed, "mutual" when showMutual and both follow each other.
     */
    public void setFollowStatus(boolean showFollowed, boolean showMutual, boolean followed, boolean followingMe) {
        setVisibility(followed && !showFollowed ? View.GONE : View.VISIBLE);
        showState(followed, showMutual && followed && followingMe);
    }

    public void bindUser(UserProfile user, boolean showFollowed) {
        setUser(user, showFollowed);
    }

    private void showState(boolean followed, boolean mutual) {
        followText.setText(mutual ? R.string.follow_widget_mutual
                : followed ? R.string.follow_widget_followed : R.string.follow_widget_follow);
        followText.setTextColor(getResources().getColor(followed ? R.color.text_secondary : R.color.accent));
        followText.setBackgroundResource(followed ? R.drawable.bg_follow_widget_followed : R.drawable.bg_follow_widget_follow);
    }
}
