/*
 * Holds the profile screen's state as LiveData and handles the header's clicks. loadUser fetches
 * the profile off the main thread. setUser then runs on the main thread and derives the
 * own-profile flag, the follow state, the medal flag, the background URL and the KOL category name
 * before it posts the profile itself, so observers of the user see the derived values already set.
 * The click handlers read the last posted profile, so most do nothing before a load has finished.
 * loadImage is static and needs no instance, and onCleared drops any load still pending.
 */
package com.draleren.expressnews.user.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserInfoResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserInfoResult;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.bumptech.glide.Glide;
import com.draleren.expressnews.local.venue.BusinessDetailActivity;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.pribenex.tagdetail.FansListActivity;
import com.draleren.expressnews.user.EditUserInfoActivity;
import com.draleren.expressnews.user.UserSession;

import app.auth.UserProfile;
import app.image2.ImageUrlUtils;
import app.router.DeepLinkRouter;
import app.user.UserApi;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.model4.Category;

/**
 * The user profile screen's state (UserProfileFragment and its header,
 * user_profile_header_view): the user it loads, the counts' labels, whether the profile is the
 * signed-in user's own, and the header's clicks. The fragment gives it the header image's width,
 * height and crop mode, with which the background image is asked for.
 */
public class UserProfileViewModel extends ViewModel {

    /**
     * Stored only to be read back by the getters; this class does not use them itself.
     */
    private final int sourceType;
    private final int sortType;
    private final int pageType;

    private final MutableLiveData<UserProfile> userLiveData = new MutableLiveData<>();
    /**
     * The four count holders carry string resource ids, starting at their label strings; nothing
     * in this class changes them.
     */
    private final MutableLiveData<Integer> followNumLiveData = new MutableLiveData<>(R.string.user_profile_follow_num);
    private final MutableLiveData<Integer> fansNumLiveData = new MutableLiveData<>(R.string.user_profile_fans_num);
    private final MutableLiveData<Integer> likeNumLiveData = new MutableLiveData<>(R.string.user_profile_like_num);
    private final MutableLiveData<Integer> collectionNumLiveData = new MutableLiveData<>(R.string.user_profile_collection_num);
    /**
     * Starts false, so own-profile actions stay off until a loaded profile matches the signed-in
     * user.
     */
    private final MutableLiveData<Boolean> isSelfLiveData = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> isFavorite = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> hasMedalLiveData = new MutableLiveData<>(false);
    private final MutableLiveData<String> bgImageLiveData = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private String kolCategoryName;

    public UserProfileViewModel(int sourceType, int sortType, int pageType) {
        this.sourceType = sourceType;
        this.sortType = sortType;
        this.pageType = pageType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getSortType() {
        return sortType;
    }

    public int getPageType() {
        return pageType;
    }

    public LiveData<UserProfile> getUserLiveData() {
        return userLiveData;
    }

    /** The header's name for the loaded user. */
    public LiveData<UserProfile> getUserInfoLiveData() {
        // Returns the same LiveData as getUserLiveData, so observers of either one see every
        // update.
        return userLiveData;
    }

    public MutableLiveData<Integer> getFollowNumLiveData() {
        return followNumLiveData;
    }

    public MutableLiveData<Integer> getFansNumLiveData() {
        return fansNumLiveData;
    }

    public MutableLiveData<Integer> getLikeNumLiveData() {
        return likeNumLiveData;
    }

    public MutableLiveData<Integer> getCollectionNumLiveData() {
        return collectionNumLiveData;
    }

    public MutableLiveData<Boolean> getIsSelfLiveData() {
        return isSelfLiveData;
    }

    public MutableLiveData<Boolean> getIsFavorite() {
        return isFavorite;
    }

    public MutableLiveData<Boolean> getHasMedalLiveData() {
        return hasMedalLiveData;
    }

    public MutableLiveData<String> getBgImageLiveData() {
        return bgImageLiveData;
    }

    public String getKolCategoryName() {
        return kolCategoryName;
    }

    /**
     * Loads the profile by id, or by name when the screen was opened with a name only. A failed
     * load posts null, which the fragment shows as an empty profile.
     */
    public void loadUser(Context context, String userId, String userName) {
        UserApi api = UserApi.getInstance();
        // A non-empty userId wins; the name lookup runs only when the id is null or empty. Results
        // are observed on the main thread because setUser uses setValue, which must run there.
        disposables.add((!TextUtils.isEmpty(userId) ? api.getUserByUid(userId) : api.findUserByName(userName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUserLoaded, error -> setUser(null)));
    }

    private void onUserLoaded(UserInfoResult result) {
        // A missing result or missing data is handled like a failed load and posts null.
        UserInfoResponse.UserInfoData data = result != null ? result.getData() : null;
        setUser(data != null ? data.getUserInfo() : null);
    }

    private void setUser(UserProfile user) {
        // On null only the user is posted; the own-profile, follow, medal and background values
        // and kolCategoryName keep what an earlier load set.
        if (user != null) {
            Category category = user.getLastKolCategory();
            // Kept as a plain field rather than LiveData; it is set before userLiveData so an
            // observer reacting to the user can already read it.
            kolCategoryName = category != null ? category.getName() : null;
            // True when the profile's id equals the current session's user id, compared with
            // TextUtils.equals.
            isSelfLiveData.setValue(TextUtils.equals(user.getId(), UserSession.getUserId()));
            isFavorite.setValue(user.getIsFollowed());
            hasMedalLiveData.setValue(!user.getAchievementMedalsList().isEmpty());
            bgImageLiveData.setValue(user.getBgImgUrl());
        }
        userLiveData.setValue(user);
    }

    /**
     * Shows the background image at the header's size, with the default picture while it loads or
     * when there is none.
     */
    public static void loadImage(ImageView view, String url, int width, int height, int cropMode, Drawable placeholder) {
        // A null or empty URL shows the placeholder directly without starting a Glide request; a
        // URL that fails to load also ends on the placeholder through error().
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(placeholder);
            return;
        }
        // Before loading, ImageUrlUtils.buildSizedUrl rewrites the URL with the header's width,
        // height and crop mode.
        Glide.with(view)
                .load(ImageUrlUtils.buildSizedUrl(url, width, height, cropMode))
                .placeholder(placeholder)
                .error(placeholder)
                .into(view);
    }

    /** The user's following list. */
    public void onFollowClick(View view) {
        openUserList(view.getContext(), 0);
    }

    /** The user's fans. */
    public void onFollowerClick(View view) {
        openUserList(view.getContext(), 1);
    }

    /**
     * Type 0 opens the following list and type 1 the fans list of FansListActivity, which also
     * gets the user's id and name; before a profile is loaded the click is ignored.
     */
    private void openUserList(Context context, int type) {
        UserProfile user = userLiveData.getValue();
        if (user == null) {
            return;
        }
        Intent intent = new Intent(context, FansListActivity.class);
        intent.putExtra("id", user.getId());
        intent.putExtra("type", type);
        intent.putExtra("username", user.getName());
        context.startActivity(intent);
    }

    /** The user's medals: the medal link the profile gives, else the medal page. */
    public void onMedalClick(View view) {
        UserProfile user = userLiveData.getValue();
        Context context = view.getContext();
        // The profile's own scheme is used only when it is present and non-empty. Otherwise the
        // medal URL from settings opens as a web page, and if that is empty too the click does
        // nothing.
        if (user == null || user.getMedalScheme() == null || TextUtils.isEmpty(user.getMedalScheme().scheme)) {
            String url = SharedSettings.getMedalUrl();
            if (!TextUtils.isEmpty(url)) {
                DeepLinkRouter.openWapStoreDefault("", url, context);
            }
        } else {
            DeepLinkRouter.routeSchemeStringDefault(context, user.getMedalScheme().scheme);
        }
    }

    /** The level rules page. */
    public void onLevelClick(View view) {
        Context context = view.getContext();
        String url = SharedSettings.getLevelUrl(context);
        if (!TextUtils.isEmpty(url)) {
            DeepLinkRouter.openWapStoreDefault("", url, context);
        }
    }

    /**
     * Same action as onLevelClick, for a second view in the header.
     */
    public void onLevelViewClick(View view) {
        onLevelClick(view);
    }

    /** The local business that the user runs. */
    public void onBusinessClick(View view) {
        UserProfile user = userLiveData.getValue();
        // A user without local business info, or a click before loading, opens nothing.
        DealVenue business = user != null ? user.getLocalBusinessInfo() : null;
        if (business == null) {
            return;
        }
        Intent intent = new Intent(view.getContext(), BusinessDetailActivity.class);
        intent.putExtra("businessId", business.getId());
        view.getContext().startActivity(intent);
    }

    /** One's own avatar and background are changed on the profile editor. */
    public void onAvatarClick(View view) {
        editOwnProfile(view.getContext());
    }

    public void onBackdropClick(View view) {
        editOwnProfile(view.getContext());
    }

    public void onChangeBackdropClick(View view) {
        editOwnProfile(view.getContext());
    }

    private void editOwnProfile(Context context) {
        // Boolean.TRUE.equals also covers a null value, so someone else's profile, or one not yet
        // loaded, never opens the editor.
        if (Boolean.TRUE.equals(isSelfLiveData.getValue())) {
            context.startActivity(new Intent(context, EditUserInfoActivity.class));
        }
    }

    @Override
    protected void onCleared() {
        // clear disposes the pending loads, so a late reply does not post to LiveData after the
        // ViewModel is gone.
        disposables.clear();
    }
}
