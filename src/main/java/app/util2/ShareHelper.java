/*
 * Sends a share report to the server through PostApi and reacts to its reply. The returned share
 * total goes to the optional count listener, and any reward in the reply becomes a level-up popup,
 * a reward dialog or a success toast. shareAndReward, reached through share and shareWithTip with
 * counting on, is the full path; shareSilently always reports the share as increased and only
 * updates the count. Both callbacks read the countListener field, so setCountListener must be
 * called before a share for its total to be delivered.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import app.auth.ShareInfo;
import app.message2.LevelUpInfo;
import com.mb.library.utils.PopUpgradeWindow;
import app.norvalix.AppSettings;
import app.norvalix.PostApi;
import app.toast.ToastUtils;

import com.draleren.expressnews.local.ShareHeaderView;
import com.draleren.expressnews.user.UserSessionHelper;

import callback.ApiCallback;

/**
 * Helper that handles share + reward logic after sharing.
 */
public class ShareHelper {

    /**
     * The activity backs both the request callback and the reward dialog; context holds the same
     * object and is what PostApi receives.
     */
    private Activity activity;
    private Context context;
    /**
     * Only its root view is used, as the anchor of the level-up popup.
     */
    private View view;
    private ShareInfo shareData;
    private ShareHeaderView.OnIndexSelectedListener countListener;
    /**
     * Holds the latest reward dialog, which is replaced on each reward.
     */
    private RewardDialog rewardDialog = null;

    public ShareHelper(Activity activity, View view, ShareInfo shareData) {
        this.activity = activity;
        this.context = activity;
        this.view = view;
        this.shareData = shareData;
    }

    /**
     * Reports the share to the server and shows the reward, level-up or success toast.
     * A counted share without a logged-in user only shows the success toast.
     */
    public void shareAndReward(boolean needToast, boolean needCount) {
        // A counted share by a logged-out user stops here before any request, showing the success
        // toast only when needToast is set and the platform is social; share and shareWithTip
        // always pass needCount true, so only shareAndReward(x, false) reports a logged-out share.
        if (needCount && !UserSessionHelper.isLoggedIn()) {
            if (needToast) {
                if (isSocialPlatform()) {
                    ToastUtils.showBottomCustomToast("分享成功");
                }
            }
            return;
        }
        // Returns only when type and platform are both empty; either one alone is enough to send
        // the report.
        if (shareData == null || shareData.getSharePlatform() == null || (TextUtils.isEmpty(shareData.getSharePlatform().getType()) && TextUtils.isEmpty(shareData.getSharePlatform().getPlatform())))
            return;
        PostApi postApi = new PostApi(context);
        postApi.sharePost(shareData.getSharePlatform().getType(), shareData.getSharePlatform().getPostId(),
                shareData.getSharePlatform().getTagName(), shareData.getSharePlatform().getSubjectId(),
                shareData.getSharePlatform().getDealId(), shareData.getSharePlatform().getGuideId(),
                shareData.getSharePlatform().getBusinessId(), shareData.getSharePlatform().getBusinessDishId(),
                shareData.getSharePlatform().getBusinessDishImageId(), shareData.getSharePlatform().getLocalBusinessCommentId(),
                shareData.getSharePlatform().getLocalBusinessPostId(), shareData.getSharePlatform().getId(),
                shareData.getSharePlatform().getPlatform(), shareData.getSharePlatform().isIncreased(),
                shareData.getSharePlatform().getSelfKey(), shareData.getSharePlatform().getSelfValue(),
                new ApiCallback(activity, true) {
                    @Override
                    public void onSuccess(Object result, Object call) {
                        // A non-zero result code falls to the outer else, which shows the server's
                        // tip whether or not needToast is set.
                        AppSettings appSettings = (AppSettings) result;
                        if (appSettings != null && appSettings.getResultCode() == 0) {
                            if (appSettings.getResponseData() != null) {
                                try {
                                    if (countListener != null) {
                                        // The total is reported before the reward is handled, so
                                        // the count updates even if a dialog below throws.
                                        countListener.onIndexSelected(appSettings.getResponseData().getTotal());
                                    }
                                    LevelUpInfo levelUpInfo = appSettings.getResponseData().getReward();
                                    if (levelUpInfo != null) {
                                        // A new level name wins over score and gold, so a
                                        // logged-in user who levels up sees only the popup. For
                                        // example, score 5, gold 0 and no level name lead to a
                                        // reward dialog showing 5 and 0.
                                        if (UserSessionHelper.isLoggedIn() && !TextUtils.isEmpty(levelUpInfo.getNewLevelName())) {
                                            // Posted to a handler on the calling thread's looper,
                                            // so the popup opens after this callback returns.
                                            new Handler().post(() -> showLevelUp(levelUpInfo));
                                        } else if (levelUpInfo.getScore() > 0 || levelUpInfo.getGold() > 0) {
                                            rewardDialog = new RewardDialog(activity, levelUpInfo.getScore(), levelUpInfo.getGold(), "分享奖励");
                                            rewardDialog.show(0);
                                        } else if (needToast) {
                                            if (isSocialPlatform()) {
                                                ToastUtils.showBottomCustomToast("分享成功");
                                            }
                                        }
                                    }
                                    else{
                                        // With no reward in the reply, only the optional toast
                                        // follows.
                                        if (needToast) {
                                            if (isSocialPlatform()) {
                                                ToastUtils.showBottomCustomToast("分享成功");
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // An exception from the listener or the dialogs is printed and
                                    // ends this branch without being rethrown.
                                    e.printStackTrace();
                                }
                            } else {
                                if (needToast) {
                                    if (isSocialPlatform()) {
                                        ToastUtils.showBottomCustomToast("分享成功");
                                    }
                                }
                            }
                        } else {
                            if (appSettings != null && appSettings.getResult() != null)
                                ToastUtils.showBottomCustomToast(appSettings.getResult().getTips());
                        }
                    }

                    @Override
                    public void onFailure(Object error) {}

                    private void showLevelUp(LevelUpInfo levelUpInfo) {
                        // The popup is anchored on the root of the view given to the constructor.
                        PopUpgradeWindow levelUpToast = new PopUpgradeWindow(view.getRootView(), levelUpInfo.getNewLevelName());
                        levelUpToast.show();
                    }
                }, null);
    }

    /**
     * Reports the share as increased without showing any tip.
     */
    public void shareSilently() {
        // Unlike shareAndReward, an empty type or an empty platform alone stops the report, and no
        // login check is made.
        if (shareData == null || shareData.getSharePlatform() == null || TextUtils.isEmpty(shareData.getSharePlatform().getType()) || TextUtils.isEmpty(shareData.getSharePlatform().getPlatform()))
            return;
        PostApi postApi = new PostApi(context);
        // The increased flag is always true here, whatever the share data holds; no toast, dialog
        // or tip follows.
        postApi.sharePost(shareData.getSharePlatform().getType(), shareData.getSharePlatform().getPostId(),
                shareData.getSharePlatform().getTagName(), shareData.getSharePlatform().getSubjectId(),
                shareData.getSharePlatform().getDealId(), shareData.getSharePlatform().getGuideId(),
                shareData.getSharePlatform().getBusinessId(), shareData.getSharePlatform().getBusinessDishId(),
                shareData.getSharePlatform().getBusinessDishImageId(), shareData.getSharePlatform().getLocalBusinessCommentId(),
                shareData.getSharePlatform().getLocalBusinessPostId(), shareData.getSharePlatform().getId(),
                shareData.getSharePlatform().getPlatform(), true,
                shareData.getSharePlatform().getSelfKey(), shareData.getSharePlatform().getSelfValue(),
                new ApiCallback(activity, true) {
                    @Override
                    public void onSuccess(Object result, Object call) {
                        AppSettings appSettings = (AppSettings) result;
                        // Only a zero result code with response data updates the count; any other
                        // reply is ignored.
                        if (appSettings != null && appSettings.getResultCode() == 0) {
                            if (appSettings.getResponseData() != null) {
                                try {
                                    if (countListener != null) {
                                        countListener.onIndexSelected(appSettings.getResponseData().getTotal());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }, null);
    }

    /**
     * Used by both share paths; a null listener turns off count updates.
     */
    public void setCountListener(ShareHeaderView.OnIndexSelectedListener countListener) {
        this.countListener = countListener;
    }

    /**
     * Shows the toast where the platform allows it and counts the share.
     */
    public void share() {
        shareWithTip(true);
    }

    /**
     * Share, choosing whether to show the success toast.
     */
    public void shareWithTip(boolean needToast) {
        shareAndReward(needToast, true);
    }

    /**
     * A toast is shown only for these platform ids; any other value, or missing share data, gives
     * none.
     */
    private boolean isSocialPlatform() {
        return shareData != null && shareData.getSharePlatform() != null && ("wechat".equals(shareData.getSharePlatform().getPlatform())
                || "wechatfriend".equals(shareData.getSharePlatform().getPlatform())
                || "weibo".equals(shareData.getSharePlatform().getPlatform())
                || "qq".equals(shareData.getSharePlatform().getPlatform())
                || "qqzone".equals(shareData.getSharePlatform().getPlatform())
                || "facebook".equals(shareData.getSharePlatform().getPlatform()));
    }
}
