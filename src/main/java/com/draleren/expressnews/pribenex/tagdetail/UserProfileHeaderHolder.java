package com.draleren.expressnews.pribenex.tagdetail;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import au.com.belvonor.android.R;

import com.bumptech.glide.Glide;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.mb.library.ui.widget.user.view.UserFollowWidget;
import com.draleren.expressnews.user.profile.UserProfileViewModel;

import app.auth.UserProfile;
import follow.CallbackClickListener;
import follow.FollowStateListener;

/**
 * The header of a user's profile page (UserProfileFragment): backdrop, avatar, name, introduction,
 * follow/fans/like counts, the follow button, and a "remove from blacklist" button while the user
 * is blacklisted. It shows the user of the page's UserProfileViewModel once bound to it.
 */
public class UserProfileHeaderHolder {
    private final Activity activity;
    private final View rootView;
    private final View headerView;
    private final ImageView coverImage;
    private final AvatarWidget avatarWidget;
    private final TextView nameText;
    private final TextView introText;
    private final TextView followNumText;
    private final TextView fansNumText;
    private final TextView likeNumText;
    private final UserFollowWidget followWidget;
    private final TextView removeBlackButton;

    private UserProfileViewModel viewModel;
    private FollowStateListener followChangedListener;
    private UserProfile user;

    public UserProfileHeaderHolder(Activity activity) {
        this.activity = activity;
        rootView = LayoutInflater.from(activity).inflate(R.layout.user_profile_header_holder, null, false);
        headerView = rootView.findViewById(R.id.header_info);
        coverImage = rootView.findViewById(R.id.header_cover);
        avatarWidget = rootView.findViewById(R.id.header_avatar);
        nameText = rootView.findViewById(R.id.header_name);
        introText = rootView.findViewById(R.id.header_intro);
        followNumText = rootView.findViewById(R.id.header_follow_num);
        fansNumText = rootView.findViewById(R.id.header_fans_num);
        likeNumText = rootView.findViewById(R.id.header_like_num);
        followWidget = rootView.findViewById(R.id.header_follow);
        removeBlackButton = rootView.findViewById(R.id.header_remove_black);
        followWidget.setVisibility(View.GONE);
        // until a user loads (or when none does): the counts at 0 and the plain backdrop, as setUser and setBackdropUrl show them
        followNumText.setText(activity.getString(R.string.user_profile_follow_num, 0));
        fansNumText.setText(activity.getString(R.string.user_profile_fans_num, 0));
        likeNumText.setText(activity.getString(R.string.user_profile_like_num, 0));
        setBackdropUrl(null);
    }

    public View getView() {
        return rootView;
    }

    /** The part below the backdrop; the page collapses its title bar by its position. */
    public View getHeaderView() {
        return headerView;
    }

    public void setRemoveBlackListener(View.OnClickListener listener) {
        removeBlackButton.setOnClickListener(listener);
    }

    public void setOnFollowChangedListener(FollowStateListener listener) {
        this.followChangedListener = listener;
    }

    /** Shows the page model's user (and backdrop) whenever it loads; the counts open the user lists, one's own avatar and backdrop the profile editor. */
    public void bindViewModel(UserProfileViewModel viewModel, LifecycleOwner owner) {
        this.viewModel = viewModel;
        viewModel.getUserLiveData().observe(owner, this::setUser);
        viewModel.getBgImageLiveData().observe(owner, this::setBackdropUrl);
        followNumText.setOnClickListener(viewModel::onFollowClick);
        fansNumText.setOnClickListener(viewModel::onFollowerClick);
        avatarWidget.setOnClickListener(viewModel::onAvatarClick);
        coverImage.setOnClickListener(viewModel::onBackdropClick);
    }

    /** Loads the user again (by id, or by name when there is no id) through the bound page model. */
    public void loadData(Context context, String userId, String userName) {
        if (viewModel != null && context != null) {
            viewModel.loadUser(context, userId, userName);
        }
    }

    public void setUser(UserProfile user) {
        this.user = user;
        if (user == null) {
            return;
        }
        avatarWidget.setUser(user);
        nameText.setText(user.getName());
        introText.setText(user.getIntroduce());
        introText.setVisibility(TextUtils.isEmpty(user.getIntroduce()) ? View.GONE : View.VISIBLE);
        followNumText.setText(activity.getString(R.string.user_profile_follow_num, user.getFollowNum()));
        fansNumText.setText(activity.getString(R.string.user_profile_fans_num, user.getFansNum()));
        likeNumText.setText(activity.getString(R.string.user_profile_like_num, user.getTotalLikeNum()));
        boolean self = viewModel != null && Boolean.TRUE.equals(viewModel.getIsSelfLiveData().getValue());
        if (self) {
            followWidget.setVisibility(View.GONE);
        } else {
            followWidget.setUser(user, true, true);
            followWidget.setOnClickListener(new CallbackClickListener(activity, user, this::onFollowChanged));
        }
        setBlack(user.isBlack());
    }

    /** The user's data changed on the server (the avatar was replaced): shows it at once. */
    public void updateUserInfo(UserProfile user) {
        setUser(user);
    }

    public void setBackdropUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            coverImage.setImageResource(R.color.white);
        } else {
            Glide.with(coverImage).load(url).into(coverImage);
        }
    }

    /** A blacklisted user shows the button that takes them off the list instead of the follow button. */
    public void setBlack(boolean black) {
        if (user != null) {
            user.setBlack(black);
        }
        removeBlackButton.setVisibility(black ? View.VISIBLE : View.GONE);
        if (black) {
            followWidget.setVisibility(View.GONE);
        }
    }

    private void onFollowChanged() {
        if (user != null) {
            followWidget.setUser(user, true, true);
        }
        if (followChangedListener != null) {
            followChangedListener.onFollowStateChanged();
        }
    }
}
