/*
 * Handles a click on a follow control for one user: a logged-out user is sent to the login screen,
 * and otherwise a follow or unfollow request is sent, with an optional confirmation dialog before
 * unfollowing. While the request runs, a cancelable loading dialog is shown. On success the user's
 * follow flag is flipped locally and the FollowStateListener, if any, is notified; on failure only
 * the dialog is dismissed. The loadingDialog field is shared by showLoading and dismissLoading, so
 * each request replaces the previous dialog reference.
 */
package follow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.mb.library.ui.widget.ButtonDialog;
import com.mb.library.ui.widget.LoadingDialog;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSessionHelper;

import callback.ApiCallback;

import app.util.LocaleText;

import app.auth.UserProfile;

/**
 * 通过回调函数的处理点击关注事件<br/>
 * 回调函数是 {@link FollowStateListener}，调用者可自行处理回调函数。
 */
public class CallbackClickListener implements View.OnClickListener {

    private final Context context;
    private final UserProfile user;
    /**
     * When true, an unfollow asks for confirmation first; the three-argument constructor passes
     * true.
     */
    private final boolean confirmUnfollow;
    private final FollowStateListener callback;

    private LoadingDialog loadingDialog;

    public CallbackClickListener(@NonNull Context context, @NonNull UserProfile user, FollowStateListener callback) {
        this(context, user, callback, true);
    }

    /**
     * Clears the field after dismissing, so a later callback or request never dismisses the same
     * dialog again.
     */
    private void dismissLoading() {
        Dialog dialog = loadingDialog;
        if (dialog != null) {
            if (dialog.getContext() != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    private void sendFollowRequest() {
        UserApi apiUser = new UserApi(context);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(Object req, Object result) {
                // 操作成功后切换关注状态
                user.setIsFollowed(!user.getIsFollowed());
                dismissLoading();

                if (CallbackClickListener.this.callback != null) {
                    CallbackClickListener.this.callback.onFollowStateChanged();
                }
            }

            @Override
            public void onFailure(Object req, Object result) {
                dismissLoading();
            }
        };
        // The dialog is shown before the request starts, so a callback that arrives immediately
        // still finds a dialog to dismiss.
        showLoading();
        if (user.getIsFollowed()) {     // 取消关注
            apiUser.unfollowUser(user.getId(), callback, null);
        } else {    // 加关注（执行此流程无需二次确认）
            apiUser.followUser(user.getId(), callback, null);
        }
    }

    private void showLoading() {
        loadingDialog = LoadingDialog.create(context);
        loadingDialog.setMessage("loading...");
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    @Override
    public void onClick(View view) {
        if (!UserSessionHelper.isLoggedIn()) {
            Intent intent = new Intent(context, LoginActivity.class);
            // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK for startActivity to
            // succeed.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return;
        }

        // 用户信息存在
        if (user == null) {
            // A null user ends the click with no request and no dialog.
            return;
        }

        // Only an unfollow with confirmUnfollow set goes through the dialog; its positive action
        // sends the request, and the negative action leaves the follow state unchanged.
        if (user.getIsFollowed() && confirmUnfollow) {       //取消关注 增加二次确认弹窗
            ButtonDialog dialog = new ButtonDialog(context) {
                @Override
                public void onNegativeAction() {
                    //取消
                }

                @Override
                public void onPositiveAction() {
                    sendFollowRequest();
                }
            };
            dialog.setMessage(LocaleText.pickByLocale("确认取消关注该用户吗？", "Are you sure to unfollow this user?"));
            dialog.setTitle(SharedSettings.isChannelEn() ? context.getResources().getString(R.string.belvonor_dialog_title)
                    : context.getResources().getString(R.string.belvonor_dialog_title_en));
            dialog.setConfirmText(SharedSettings.isChannelEn() ? "确定" : "Unfollow");
            dialog.setCancelText(SharedSettings.isChannelEn() ? "取消" : "Cancel");
            dialog.showFullWidth();
            return;
        }

        // 其他情况（无需二次确认）
        sendFollowRequest();

    }

    public CallbackClickListener(
            @NonNull Context context, @NonNull UserProfile user,
            FollowStateListener callback, boolean confirmUnfollow) {
        this.context = context;
        this.user = user;
        this.callback = callback;
        this.confirmUnfollow = confirmUnfollow;
    }
}
