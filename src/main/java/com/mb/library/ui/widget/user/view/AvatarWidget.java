package com.mb.library.ui.widget.user.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.auth.UserAchievementInfo;
import au.com.belvonor.android.R;

/**
 * A user's round avatar with the KOL mark at its lower right when the user is one. Without a user
 * or an avatar url it shows the default avatar.
 */
public class AvatarWidget extends FrameLayout {
    private final ImageView avatarView;
    private final ImageView kolIcon;
    private final ImageView winnerIcon;
    private int fixedSizePx;

    public AvatarWidget(Context context) {
        this(context, null);
    }

    public AvatarWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(avatarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int iconSize = (int) (14 * context.getResources().getDisplayMetrics().density);
        kolIcon = new ImageView(context);
        kolIcon.setImageResource(R.drawable.avatar_kol_icon);
        kolIcon.setVisibility(View.GONE);
        addView(kolIcon, new LayoutParams(iconSize, iconSize, Gravity.BOTTOM | Gravity.END));
        winnerIcon = new ImageView(context);
        winnerIcon.setImageResource(R.drawable.svg_ic_topic_prize_small);
        winnerIcon.setVisibility(View.GONE);
        addView(winnerIcon, new LayoutParams(iconSize, iconSize, Gravity.TOP | Gravity.END));
        setAvatarUrl(null);
    }

    /** The round picture itself, for code that loads an image into it. */
    public ImageView getAvatarView() {
        return avatarView;
    }

    public void setUser(UserAchievementInfo user) {
        setAvatarUrl(user == null ? null : user.getAvatar());
        kolIcon.setVisibility(user != null && user.isKol() ? View.VISIBLE : View.GONE);
    }

    public void setUserInfo(UserAchievementInfo user) {
        setUser(user);
    }

    public void bindUser(UserAchievementInfo user) {
        setUser(user);
    }

    /** The user's avatar, with the prize mark when the user is a winner (a prize-winning comment). */
    public void bindUser(UserAchievementInfo user, boolean isWinner) {
        setUser(user);
        winnerIcon.setVisibility(isWinner ? View.VISIBLE : View.GONE);
    }

    public void bind(UserAchievementInfo user) {
        setUser(user);
    }

    public void a(UserAchievementInfo user) {
        setUser(user);
    }

    public void setAvatarUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            Glide.with(getContext()).clear(avatarView);
            avatarView.setImageResource(R.drawable.account_avatar);
            return;
        }
        Glide.with(getContext()).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.account_avatar)
                        .error(R.drawable.account_avatar))
                .into(avatarView);
    }

    public void setOnKolIconClickListener(View.OnClickListener listener) {
        kolIcon.setOnClickListener(listener);
    }

    /**
     * A fixed display size for avatars laid out with wrap_content (a row of small avatars): the
     * style is the size step, each step 2 dp, so style 9 draws an 18 dp avatar; 0 or less lets the
     * layout size it again.
     */
    public void setDisplayStyle(int style) {
        fixedSizePx = style > 0 ? (int) (style * 2 * getResources().getDisplayMetrics().density) : 0;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fixedSizePx > 0) {
            int spec = MeasureSpec.makeMeasureSpec(fixedSizePx, MeasureSpec.EXACTLY);
            super.onMeasure(spec, spec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
