/*
 * Runs the account settings screen. It shows the user's email, nickname, avatar and linked
 * third-party or mobile accounts, and lets the user bind or unbind them, change the avatar, reset
 * the password, verify the email, open address or card management, remove the account and sign
 * out. Server calls go through UserApi with a string tag, and onSuccess and onResult dispatch on
 * that tag. They store the latest reply in userInfoResponse and post handler messages that
 * parserMessage turns into UI updates. ThirdPartyLogin runs the binding flows and reports back
 * through the UserInfoListener callbacks, and a broadcast receiver hands WeChat authorization
 * codes to it.
 */
package com.draleren.expressnews.user;

import app.toast.ToastUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Push.PushApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.ButtonDialog;
import com.mb.library.ui.widget.CircleImageView;
import com.draleren.expressnews.local.payment.activity.ManageCardsActivity;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.push.WapStoreAct;
import com.draleren.expressnews.push.getui.PushUtils;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import app.auth.UserInfo;
import app.auth.UserInfo.LoginType;
import app.auth.UserProfile;

import bus.AppEventBus;
import app.image2.GlideImageUtils;
import app.util2.Logger2;
import app.protocol.ServicePrefs;
import app.router.DeepLinkRouter;
import mainthread.MainSchedulers;
import app.util2.ChannelUtils;
import app.util2.ScreenUtil;

public class UserCenterActivity extends SlideBackAppCompatActivity implements ThirdPartyLogin.UserInfoListener {
    private static final String TAG = UserCenterActivity.class.getSimpleName();
    private View avatarLayout;
    private CircleImageView avatarView;
    private TextView editPasswordText;
    private TextView bindText;
    private TextView accountText;
    private TextView accountCheckText;
    private TextView nicknameText;
    private TextView sinaText;
    private TextView wechatText;
    private TextView qqText;
    private TextView mobileText;
    private TextView facebookText;
    private Button loginOutButton;
    private Button removeAccountButton;
    private ImageView sinaIcon;
    private ImageView wechatIcon;
    private ImageView qqIcon;
    private ImageView mobileIcon;
    private ImageView facebookIcon;
    private Button bindSinaButton;
    private Button bindWechatButton;
    private Button bindQqButton;
    private Button bindMobileButton;
    private Button bindFacebookButton;
    /**
     * Reply of the last successful logout call. onLogoutResult treats null as having no server
     * reply and then logs out locally only.
     */
    private com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse logoutResponse;

    /**
     * Latest user-info reply. It is taken first from the launching intent, then replaced by each
     * userinfo or updateImage success, and its user data is patched by the ThirdPartyLogin
     * callbacks. The bind, password, activation and removal actions all read it, and most of them
     * do nothing or show a toast while it is null.
     */
    private com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserInfoResponse userInfoResponse;
    private ThirdPartyLogin loginHelper;

    /**
     * Event-bus subscription made in onCreate; onDestroy disposes it and clears the field.
     */
    private Disposable subscription;

    /**
     * Address-management URL read in setupView only when the address block is shown.
     * onAddressClick and the post-login branch of onActivityResult reuse it and skip the store
     * page while it is empty.
     */
    private String storeUrl;
    /**
     * Path of the image returned by the photo picker (request code 100), read from the result's
     * "imagepath" extra.
     */
    private String imagePath;

    //跳过第一次获取用户信息的请求
    private boolean skipNextResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.belvonor_user_center_layout);

        // Under a translucent status bar the title bar grows by the status bar height and is
        // padded down by the same amount, so its content sits below the bar. For example, a 63 px
        // status bar and a 126 px title bar dimension give a 189 px bar with 63 px top padding.
        if (ScreenUtil.isTranslucentStatusBar(this)) {
            View titleBar = findViewById(R.id.title_bar);
            titleBar.getLayoutParams().height = getStatusBarHeight() +
                    getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBar.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }

        Intent intent = getIntent();
        // A UserInfoResponse passed by the caller is kept as initial data. This lets bind,
        // password and removal actions work before any fetch from this screen returns; any other
        // extra type is ignored.
        Serializable serializable = intent.getSerializableExtra("key_user_info");
        if (serializable instanceof com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserInfoResponse)
            userInfoResponse = (com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserInfoResponse) serializable;
        // The first request is swallowed by skipNextResume. The onResume that follows straight
        // after onCreate is what triggers the first network fetch. init sets the views up, finds
        // the title bar and posts that first request, as the other account screens do.
        init(0);

        // The receiver is registered here and unregistered in onDestroy, so WeChat codes are only
        // acted on while this activity exists.
        accountReceiver = new AccountResultReceiver();
        this.registerAccountReceiver();
        loginHelper = new ThirdPartyLogin(this, this);

        // Events are observed on the main thread and ignored by onRxEvent. Errors are only
        // printed, and the subscription is kept so onDestroy can dispose it.
        subscription = AppEventBus.getInstance().toObservable()
                .observeOn(MainSchedulers.mainThread())
                .subscribe(o -> onRxEvent(o), Throwable::printStackTrace);
    }

    @Override
    protected void onDestroy() {
        // The null check covers an onDestroy that runs before onCreate reached the registration.
        if (accountReceiver != null)
            unregisterReceiver(accountReceiver);
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is refilled from the cached session values on every resume, before any server
        // data arrives.
        refreshHeader();
        requestData(0);
    }

    private void onRxEvent(Object event) throws Throwable {
        //收到的事件不做处理
    }

    @Override
    protected void initTopView() {
        mTopTitleView.setLeftImageRes(R.drawable.title_icon_back_pink);
    }

    @Override
    public void onLeftTitleClick(View view) {
        finish();
    }

    @Override
    protected void setCh() {
        // On the Belvonor channel the account row is labelled as register-email management,
        // matching the web page activateAccount opens for that channel.
        mTopTitleView.setCenterText("账号设置");
        if (ChannelUtils.isBelvonorChannel(this)) {
            accountCheckText.setText("注册邮箱管理");
        } else {
            accountCheckText.setText("账号激活");
        }
        bindText.setText(R.string.user_center_lib_bind_str);
        loginOutButton.setText(R.string.user_loginout_str);
        editPasswordText.setText(R.string.user_edit_password_title_str);
        // resetBindViews puts every bind row back to the unbound look with labels in the new
        // language. Bound rows only come back when showUserInfo runs again.
        resetBindViews();
    }

    @Override
    protected void setEn() {
        mTopTitleView.setCenterText("Account Settings");
        accountCheckText.setText("ACTIVATION");
        bindText.setText(R.string.en_user_center_lib_bind_str);
        loginOutButton.setText(R.string.en_user_loginout_str);
        editPasswordText.setText(R.string.en_user_edit_password_title_str);
        resetBindViews();
    }

    @Override
    public void onResult(Object result, Object obj) {
        if (obj != null && obj.equals("logout")) {
            onLogoutResult();
        } else if ("sendEmail".equals(obj)) {
            //忘记密码，发送邮件
            ToastUtils.showBottomCustomToast("发送邮件失败，请稍后再试");
        } else if ("updateImage".equals(obj)) {
            dismissProgressDialog();
            ToastUtils.showBottomCustomToast(SharedSettings.isChannelCh(UserCenterActivity.this) ? "头像修改失败" : "Update Failed");
        }
    }

    @Override
    public void onSuccess(Object result, Object obj) {
        if (obj == null)
            return;
        if (obj.equals("logout") && result instanceof com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse) {
            logoutResponse = (com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse) result;
            onLogoutResult();
        } else if (obj.equals("userinfo") && result instanceof com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserInfoResponse) {
            userInfoResponse = (com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserInfoResponse) result;
            mHandler.sendEmptyMessage(ACTION_GET_USER_INFO);
        } else if (obj.equals("updateImage") && result instanceof com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserInfoResponse) {
            userInfoResponse = (com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserInfoResponse) result;
            mHandler.sendEmptyMessage(ACTION_UPDATE_USER_IMAGE);
        } else if ("sendEmail".equals(obj)) {
            //忘记密码，发送邮件
            if (result instanceof com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse && ((com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse) result).isSuccess()) {
                // Informational dialog: both actions are empty, so confirming only closes it.
                ButtonDialog dialog = new ButtonDialog(UserCenterActivity.this, "one") {
                    @Override
                    public void onPositiveAction() {
                    }

                    @Override
                    public void onNegativeAction() {
                    }
                };
                dialog.setTitle("修改密码");
                dialog.setMessage("系统已向您的注册邮箱发出一封验证邮件，通过验证邮件即可重新设置密码");
                dialog.setConfirmText("确定");
                dialog.showFullWidth();
            } else {
                ToastUtils.showBottomCustomToast("发送邮件失败，请稍后再试");
            }
        }
    }

    /**
     * Ends the sign-out flow. A stored server reply that reports success unregisters push, clears
     * the session, closes the screen and broadcasts "loginstatechange". A reply that reports
     * failure shows the server tips and keeps the user signed in. With no stored reply the session
     * is cleared locally anyway.
     */
    private void onLogoutResult() {
        dismissProgressDialog();
        if (logoutResponse != null) {
            if (logoutResponse.isSuccess()) {
                // Only the server-confirmed branch unregisters the push id; the local-only branch
                // skips it.
                registerPush();
                UserSessionHelper.logout(UserCenterActivity.this);
                finish();
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("loginstatechange"));
            } else
                ToastUtils.showBottomCustomToast(logoutResponse.getTips());
        } else {
            UserSessionHelper.logout(UserCenterActivity.this);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("loginstatechange"));
            ToastUtils.showBottomCustomToast(SharedSettings.isChannelEn() ? "退出成功" : "Logout Success");
            finish();
        }
    }

    /**
     * 取消推送状态
     */
    private void registerPush() {
        // Nothing is sent when no push id is stored. Otherwise the push type is picked in a fixed
        // order: FCM first, then Huawei, then Xiaomi, and jpush as the fallback.
        String jpushId = SharedSettings.getJpushId();
        if (!TextUtils.isEmpty(jpushId)) {
            String pushType;
            if (PushUtils.checkPushAvailable(this, true)) {
                pushType = "FCM";
            } else if (PushUtils.isHuaweiPushAvailable(this)) {
                pushType = "HCM";
            } else if (PushUtils.isXiaomiPushAvailable(this)) {
                pushType = "xiaomi";
            } else
                pushType = "jpush";
            // No tag is passed, so this call's reply does not match any branch of onSuccess or
            // onResult.
            new PushApi(App.getInstance()).unregisterPush(pushType, jpushId, UserCenterActivity.this, null);
        }
    }

    @Override
    protected void setupView() {
        // Finds the views, wires click handlers, and hides or shows rows by channel and settings.
        bindText = ((TextView) findViewById(R.id.lib_account_bind_text));

        avatarLayout = findViewById(R.id.layout_user_avatar);
        avatarLayout.setOnClickListener(this::onAvatarClick);

        findViewById(R.id.layout_user_nickname).setOnClickListener(this::onNicknameClick);

        final View scrollView = findViewById(R.id.scroll_view);
        final View contentLayout = findViewById(R.id.layout_content);

        facebookText = ((TextView) findViewById(R.id.facebook_text));
        wechatText = ((TextView) findViewById(R.id.wechat_text));
        qqText = ((TextView) findViewById(R.id.qq_text));
        sinaText = ((TextView) findViewById(R.id.sina_text));
        mobileText = ((TextView) findViewById(R.id.mobile_text));

        loginOutButton = (Button) findViewById(R.id.login_out_btn);
        loginOutButton.setOnClickListener(this);

        removeAccountButton = (Button) findViewById(R.id.btn_remove_account);
        removeAccountButton.setOnClickListener(this::onRemoveAccountClick);
        // The listener runs on every layout pass. adjustRemoveButtonMargin stops changing the
        // margin once its condition no longer holds, so later passes leave it as it is.
        removeAccountButton.getViewTreeObserver().addOnGlobalLayoutListener(
                () -> adjustRemoveButtonMargin(contentLayout, scrollView)
        );

        editPasswordText = ((TextView) findViewById(R.id.edit_text));
        nicknameText = ((TextView) findViewById(R.id.nickname_text));
        accountCheckText = ((TextView) findViewById(R.id.account_check_text));
        accountText = ((TextView) findViewById(R.id.account_text));

        mobileIcon = (ImageView) findViewById(R.id.icon_mobile);
        sinaIcon = (ImageView) findViewById(R.id.icon_weibo);
        qqIcon = ((ImageView) findViewById(R.id.icon_qq));
        wechatIcon = ((ImageView) findViewById(R.id.icon_wechat));
        facebookIcon = (ImageView) findViewById(R.id.icon_facebook);

        bindFacebookButton = ((Button) findViewById(R.id.bind_facebook));
        bindWechatButton = ((Button) findViewById(R.id.bind_wechat));
        bindQqButton = (Button) findViewById(R.id.bind_qq);
        bindSinaButton = (Button) findViewById(R.id.bind_sina);
        bindMobileButton = (Button) findViewById(R.id.bind_mobile);

        bindFacebookButton.setOnClickListener(this);
        bindWechatButton.setOnClickListener(this);
        bindQqButton.setOnClickListener(this);
        bindSinaButton.setOnClickListener(this);
        bindMobileButton.setOnClickListener(this::onMobileBindClick);

        avatarView = (CircleImageView) findViewById(R.id.user_icon);
        avatarView.setImageResource(R.drawable.deal_placeholder);

        findViewById(R.id.layout_edit_password).setOnClickListener(this::onPasswordResetClick);
        findViewById(R.id.layout_email_verification).setOnClickListener(this::onEmailVerifyClick);
        // Layout visibility depends on the channel. QQ and Facebook rows show only on the
        // non-domestic Belvonor channel. The WeChat row hides when WeChat login is disabled in
        // settings.
        try {
            if (ChannelUtils.isBelvonorChannel(this)) {
                if (ChannelUtils.isDomesticChannel(this)) { //国内屏蔽QQ、facebook
                    findViewById(R.id.qq_Layout).setVisibility(View.GONE);
                    findViewById(R.id.facebook_Layout).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.qq_Layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.facebook_Layout).setVisibility(View.VISIBLE);
                }
            } else {
                findViewById(R.id.qq_Layout).setVisibility(View.GONE);
                findViewById(R.id.facebook_Layout).setVisibility(View.GONE);
            }
            if(SharedSettings.isWechatLoginDisabled()) {
                findViewById(R.id.layout_wechat_bind).setVisibility(View.GONE);
            } else {
                findViewById(R.id.layout_wechat_bind).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The address and card block shows only on channels other than the Canadian, Australian,
        // French, German and domestic ones. Inside it, the address row needs a non-empty URL and
        // the card row needs the Google Play channel.
        View layoutAddressesAndCreditCard = findViewById(R.id.layout_addresses_and_credit_card);
        if (!ChannelUtils.isCaChannel(this)
                && !ChannelUtils.isAuChannel(this)
                && !ChannelUtils.isFrChannel(this)
                && !ChannelUtils.isDeChannel(this)
                && !ChannelUtils.isDomesticChannel(this)) {
            layoutAddressesAndCreditCard.setVisibility(View.VISIBLE);

            storeUrl = SharedSettings.getDeliveryAddressManageUrl(this);
            View addressesManagementLayout = findViewById(R.id.layout_addresses_management);
            if (TextUtils.isEmpty(storeUrl)) {
                addressesManagementLayout.setVisibility(View.GONE);
            } else {
                addressesManagementLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.layout_addresses_management).setOnClickListener(this::onAddressClick);
            }

            View creditCardManagementLayout = findViewById(R.id.layout_credit_card_management);
            if (ChannelUtils.isGooglePlayChannel(this)) {
                creditCardManagementLayout.setVisibility(View.VISIBLE);
                creditCardManagementLayout.setOnClickListener(this::onCreditCardClick);
            } else {
                creditCardManagementLayout.setVisibility(View.GONE);
            }
        } else {
            layoutAddressesAndCreditCard.setVisibility(View.GONE);
        }
    }

    private void onAvatarClick(View v) {
        // Clearing the flag means the next successful user-info save sets it again without sending
        // "loginstatechange" (see parserMessage).
        loginStateNotified = false;
        // Request code 100 is the one onActivityResult reads the picked image path for.
        DeepLinkRouter.pickSquarePhoto(UserCenterActivity.this, 100);
    }

    private void onNicknameClick(View v) {
        loginStateNotified = false;
        Intent intent = new Intent(UserCenterActivity.this, EditNicknameActivity.class);
        startActivity(intent);
    }

    private void onAddressClick(View v) {
        // A signed-out user is sent to login first. onActivityResult then opens the store page for
        // REQUEST_CODE_ENTER_STORE if login succeeded.
        if (!UserSessionHelper.isLoggedIn()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE_ENTER_STORE);
        } else if (!TextUtils.isEmpty(storeUrl)) {
            String token = ServicePrefs.getUserToken(this);
            // The session token is appended as a query parameter: storeUrl plus "?token=" plus the
            // token.
            String url = storeUrl + "?token=" + token;

            Intent intent = new Intent(this, WapStoreAct.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    private void onCreditCardClick(View v) {
        // Same login-first pattern as onAddressClick, resumed in onActivityResult under
        // REQUEST_CODE_ENTER_CREDIT_CARD_MANAGEMENT.
        if (UserSessionHelper.isLoggedIn()) {
            ManageCardsActivity.start(this, true);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE_ENTER_CREDIT_CARD_MANAGEMENT);
        }
    }

    private void refreshHeader() {
        // Reads the cached email, nickname and avatar from UserSessionHelper, with account_avatar
        // as the image placeholder.
        accountText.setText(UserSessionHelper.getCachedEmail(this));
        nicknameText.setText(UserSessionHelper.getCachedNickname(this));
        String avatar = UserSessionHelper.getCachedAvatar(this);

        GlideImageUtils.displayInActivity(UserCenterActivity.this, R.drawable.account_avatar, avatarView, avatar);
    }

    private void onMobileBindClick(View v) {
        onBindAccountClick(LoginType.TYPE_MOBILE);
    }

    private void onBindAccountClick(String type) {
        // Chooses between unbinding and binding by whether the cached reply already lists an
        // account of this type.
        if (userInfoResponse != null) {

            final UserInfo account = this.findThirdPartyAccount(type);

            // An account of this type is already linked, so the dialog asks to remove the link.
            // Confirming hands that same account to loginHelper.bindAccount.
            if (account != null) {
                ButtonDialog dialog = new ButtonDialog(UserCenterActivity.this) {
                    @Override
                    public void onPositiveAction() {
                        loginHelper.bindAccount(account);
                    }

                    @Override
                    public void onNegativeAction() {
                    }
                };
                dialog.setTitleVisibility(View.GONE);
                dialog.setMessage("确定解除账号绑定？");
                dialog.setConfirmText(SharedSettings.isChannelCh(UserCenterActivity.this) ? "确认" : "OK");
                dialog.setCancelText(SharedSettings.isChannelCh(UserCenterActivity.this) ? "取消" : "Cancel");
                dialog.showFullWidth();
            } else {
                // Mobile binding runs in its own screen. Request code 1 is not one of the codes
                // onActivityResult handles itself, so its result only reaches
                // loginHelper.onActivityResult.
                if (TextUtils.equals(type, LoginType.TYPE_MOBILE)) {
                    Intent intent = new Intent(UserCenterActivity.this, LoginOrBindByMobileActivity.class);
                    intent.putExtra("bind_mobile", true);
                    startActivityForResult(intent, 1);
                } else {
                    // The WeChat state is set before each third-party login, whatever the type.
                    loginHelper.setWechatState("wechat_sdk_user_account_center");
                    loginHelper.loginByType(type);
                }
            }
        } else {
            // Shown while no user-info reply is cached yet.
            ToastUtils.showBottomCustomToast("数据还没初始化成功");
        }
    }

    class AccountResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the one action the filter registers is handled; the "code" extra goes to
            // loginHelper, and any exception is printed and dropped.
            if (TextUtils.equals(intent.getAction(), "belvonor.au.wechat.data.action.from.user.account.center"))
                try {
                    String code = intent.getStringExtra("code");
                    loginHelper.loginWithWechatCode(code);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    private void registerAccountReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("belvonor.au.wechat.data.action.from.user.account.center");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        registerReceiver(accountReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    private AccountResultReceiver accountReceiver = null;

    @Override
    public void onClick(View v) {
        // Handles the buttons wired with this as listener. The mobile bind button has its own
        // lambda and never reaches this switch.
        switch (v.getId()) {
            case R.id.login_out_btn:
                showLogoutDialog();
                break;
            case R.id.bind_wechat:
                onBindAccountClick(LoginType.TYPE_WECHAT);
                break;
            case R.id.bind_sina:
                onBindAccountClick(LoginType.TYPE_SINA);
                break;
            case R.id.bind_qq:
                onBindAccountClick(LoginType.TYPE_QQ);
                break;
            case R.id.bind_facebook:
                onBindAccountClick(LoginType.TYPE_FACEBOOK);
                break;
            default:
                break;
        }
    }

    /**
     * Gates the "loginstatechange" broadcast. The first successful user-info save after the flag
     * is cleared only sets it; each later save while it stays true broadcasts.
     */
    private boolean loginStateNotified = false;

    @Override
    protected void parserMessage(Message msg) {
        switch (msg.what) {
            case ACTION_GET_USER_INFO: {
                try {
                    // A null userInfoResponse throws here and is caught, so only the save and
                    // broadcast are skipped. handleUserInfoResponse then returns early on null.
                    if (userInfoResponse.isSuccess() && userInfoResponse.getResponseData() != null && userInfoResponse.getResponseData().getUserInfo() != null) {
                        UserSessionHelper.saveUser(userInfoResponse.getResponseData().getUserInfo());
                        if (loginStateNotified)
                            LocalBroadcastManager.getInstance(UserCenterActivity.this).sendBroadcast(new Intent("loginstatechange"));
                        else
                            loginStateNotified = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs on success and failure alike; it shows the data or the server tips.
                handleUserInfoResponse();
                break;
            }
            case ACTION_UPDATE_USER_IMAGE: {
                // A success saves the new profile to the session and shows the returned avatar.
                // Any other reply shows the server tips as a toast.
                if (userInfoResponse != null) {
                    if (userInfoResponse.isSuccess() && userInfoResponse.getResponseData() != null && userInfoResponse.getResponseData().getUserInfo() != null) {
                        UserSessionHelper.saveUser(userInfoResponse.getResponseData().getUserInfo());
                        GlideImageUtils.displayInActivity(UserCenterActivity.this, R.drawable.account_avatar, avatarView, userInfoResponse.getResponseData().getUserInfo().getAvatar());
                        ToastUtils.showBottomCustomToast(SharedSettings.isChannelCh(UserCenterActivity.this) ? "头像修改成功" : "Update Success");
                    } else {
                        ToastUtils.showBottomCustomToast(userInfoResponse.getTips());
                    }
                }
                break;
            }
            default:
                break;
        }
        // The progress dialog is dismissed for every message, including ones this switch ignores.
        dismissProgressDialog();
    }

    @Override
    protected void request(int action) {
        // The first call after creation only clears the flag and makes no network call. Every
        // later call fetches user info under the "userinfo" tag.
        if (skipNextResume) {
            skipNextResume = false;
            return;
        }
        UserApi api = new UserApi(UserCenterActivity.this);
        api.getUserInfo(this, "userinfo");
    }

    private void showLogoutDialog() {
        // Confirming starts the logout request; cancelling does nothing.
        ButtonDialog dialog = new ButtonDialog(UserCenterActivity.this) {
            @Override
            public void onPositiveAction() {
                doLogout();
            }

            @Override
            public void onNegativeAction() {
            }
        };
        dialog.setTitleVisibility(View.GONE);

        dialog.setMessage(SharedSettings.isChannelCh(this) ? "确定要登出账号吗？" : "Are you sure you want to sign out?");
        dialog.setConfirmText(SharedSettings.isChannelCh(this) ? "确认" : "OK");
        dialog.setCancelText(SharedSettings.isChannelCh(this) ? "取消" : "Cancel");
        dialog.showFullWidth();
    }

    private void doLogout() {
        // The progress dialog stays up until onLogoutResult or parserMessage dismisses it.
        showProgressDialog();
        UserApi api = new UserApi(UserCenterActivity.this);
        api.logout(UserCenterActivity.this, "logout");
    }


    /**
     * 激活邮箱
     */
    private void activateAccount() {
        if (ChannelUtils.isBelvonorChannel(this)) {
            // On the Belvonor channel, activation opens the register-email web page. Other
            // channels check the status from the last user-info response instead.
            DeepLinkRouter.openWapStoreDefault("注册邮箱管理", SharedSettings.getRegisterEmailUrl(this), this);

        } else {
            // Nothing happens when the cached reply has no status. A status equal to "active" in
            // any letter case only shows a toast.
            if (userInfoResponse != null && userInfoResponse.getResponseData() != null && userInfoResponse.getResponseData().getUserInfo() != null && userInfoResponse.getResponseData().getUserInfo().getStatus() != null) {
                if (userInfoResponse.getResponseData().getUserInfo().getStatus().equalsIgnoreCase("active")) {
                    ToastUtils.showBottomCustomToast(SharedSettings.isChannelCh(this) ? "您的账号已经激活" : "Your accounts is already activated");
                } else {
                    openActivateEmail("active");
                }
            }
        }
    }

    private void openActivateEmail(String type) {
        // The "type" extra is "active" for activating an existing email and "band" when no email
        // is bound yet.
        Intent intent = new Intent(this, ActivateEmailActivity.class);
        intent.putExtra(
                "type",
                type
        );
        startActivity(intent);
    }

    private void onPasswordResetClick(View view) {
        onChangePasswordClick();
    }

    /**
     * 修改密码
     */
    private void onChangePasswordClick() {
        // Does nothing unless the cached reply has a user with a status.
        if (userInfoResponse != null && userInfoResponse.getResponseData() != null && userInfoResponse.getResponseData().getUserInfo() != null && userInfoResponse.getResponseData().getUserInfo().getStatus() != null) {
            String email = userInfoResponse.getResponseData().getUserInfo().getEmail();
            // The status "N-band" means no email is bound, so the user is sent to add one instead
            // of resetting. On the Belvonor channel this goes through activateAccount's web page.
            if (TextUtils.equals(userInfoResponse.getResponseData().getUserInfo().getStatus(), "N-band")) {
                //没有绑定邮箱
                if (ChannelUtils.isBelvonorChannel(this))
                    activateAccount();
                else
                    openActivateEmail("band");
            } else {
                //修改密码，发送重置邮件
                if (!TextUtils.isEmpty(email)) {
                    UserApi api = new UserApi(UserCenterActivity.this);
                    // The reset email is requested under the "sendEmail" tag; onSuccess shows the
                    // confirmation dialog or a failure toast. An empty email sends nothing.
                    api.forgetPassword(email, this, "sendEmail");
                }
            }
        }
    }

    private void onEmailVerifyClick(View view) {
        activateAccount();
    }


    private static final int ACTION_GET_USER_INFO = 2;
    private static final int ACTION_UPDATE_USER_IMAGE = 5;

    /**
     * Builds the account line. The email stays as is when the status is "active" in any case;
     * otherwise " (未激活)" or " (not activated)" is appended by language.
     */
    private String getEmailDisplayText(UserProfile info) {
        StringBuilder sb = new StringBuilder();
        sb.append(info.getEmail());
        if (!info.getStatus().equalsIgnoreCase("active")) {
            sb.append(SharedSettings.isChannelCh(UserCenterActivity.this) ? " (未激活)" : " (not activated)");
        }
        return sb.toString();
    }

    /**
     * 处理用户信息返回的结果
     */
    private void handleUserInfoResponse() {
        // Shows the cached reply if it holds a user; otherwise shows its tips. Result code 1004
        // also clears the session, opens login and closes this screen.
        if (userInfoResponse == null)
            return;

        if (userInfoResponse.isSuccess() && userInfoResponse.getResponseData() != null && userInfoResponse.getResponseData().getUserInfo() != null) {
            UserProfile info = userInfoResponse.getResponseData().getUserInfo();
            showUserInfo(info);
        } else {
            ToastUtils.showBottomCustomToast(userInfoResponse.getTips());
            if (userInfoResponse.getResultCode() == 1004) { //1004错误码，重新登录
                Intent intent = new Intent(UserCenterActivity.this, LoginActivity.class);
                startActivity(intent);
                UserSessionHelper.logout(UserCenterActivity.this);
                finish();
            }
        }
    }

    /**
     * 从第三方账号列表中查找指定类型的账号
     */
    private UserInfo findThirdPartyAccount(String type) {
        // Returns the first linked account whose type equals the given one, or null when there is
        // none or the reply is incomplete.
        if (userInfoResponse != null && userInfoResponse.getResponseData() != null && userInfoResponse.getResponseData().getUserInfo() != null && userInfoResponse.getResponseData().getUserInfo().getThirdPartyAccounts() != null) {
            for (UserInfo account : userInfoResponse.getResponseData().getUserInfo().getThirdPartyAccounts()) {
                if (account.getType().equals(type)) {
                    return account;
                }
            }
        }
        return null;
    }

    /**
     * 调整底部删除账号按钮的顶边距
     */
    private void adjustRemoveButtonMargin(final View scrollView, final View contentLayout) {
        // Compares the button's screen y with the first argument's screen y. If that offset is
        // below the second argument's height, the difference is added to the top margin. For
        // example, y values of 200 and 900 give an offset of 700; with a height of 1000 the margin
        // grows by 300. After the relayout the offset reaches 1000, so later passes add nothing.
        final int[] svLocation = new int[2];
        scrollView.getLocationOnScreen(svLocation);
        final int[] btnLocation = new int[2];
        removeAccountButton.getLocationOnScreen(btnLocation);
        if (removeAccountButton.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) removeAccountButton.getLayoutParams();
            if ((btnLocation[1] - svLocation[1]) < contentLayout.getHeight()) {
                layoutParams.topMargin += (contentLayout.getHeight() - (btnLocation[1] - svLocation[1]));
                removeAccountButton.requestLayout();
            }
        }
    }

    private void onRemoveAccountClick(View v) {
        openRemoveAccount();
    }

    private void openRemoveAccount() {
        // Passes the account status and the linked types to the removal screen. The activity
        // starts even when no reply is cached, just without those extras.
        Intent removeIntent = new Intent(UserCenterActivity.this, RemoveAccountActivity.class);
        if (userInfoResponse != null && userInfoResponse.getResponseData() != null && userInfoResponse.getResponseData().getUserInfo() != null) {
            removeIntent.putExtra("key_account_status", userInfoResponse.getResponseData().getUserInfo().getStatus());
            if (userInfoResponse.getResponseData().getUserInfo().getThirdPartyAccounts() != null) {
                ArrayList<UserInfo> thirdPartyAccounts = userInfoResponse.getResponseData().getUserInfo().getThirdPartyAccounts();
                ArrayList<String> boundThirdAccounts = new ArrayList<>();
                for (UserInfo account : thirdPartyAccounts) {
                    // Domestic channels drop QQ and Facebook; other channels drop mobile. For
                    // linked WeChat, QQ and mobile accounts this gives WeChat and mobile on a
                    // domestic channel, and WeChat and QQ elsewhere.
                    if ((ChannelUtils.isDomesticChannel(UserCenterActivity.this)
                            && !TextUtils.equals(account.getType(), LoginType.TYPE_QQ)
                            && !TextUtils.equals(account.getType(), LoginType.TYPE_FACEBOOK))
                            || (!ChannelUtils.isDomesticChannel(UserCenterActivity.this)
                            && !TextUtils.equals(account.getType(), LoginType.TYPE_MOBILE)
                    )) {
                        boundThirdAccounts.add(account.getType());
                    }
                }
                removeIntent.putStringArrayListExtra("key_bound_third_account", boundThirdAccounts);
            }
        }
        startActivity(removeIntent);
    }

    private void resetBindViews() {
        // Restores all five rows to the unbound state: icons and buttons unselected, white button
        // text, "绑定" or "Connect" labels and default row names. showUserInfo calls this first so
        // rows with no linked account stay unbound.
        String connectStr = SharedSettings.isChannelCh(UserCenterActivity.this) ? "绑定" : "Connect";
        mobileIcon.setSelected(false);
        sinaIcon.setSelected(false);
        qqIcon.setSelected(false);
        wechatIcon.setSelected(false);
        facebookIcon.setSelected(false);
        bindFacebookButton.setSelected(false);
        bindWechatButton.setSelected(false);
        bindQqButton.setSelected(false);
        bindSinaButton.setSelected(false);
        bindMobileButton.setSelected(false);
        bindFacebookButton.setTextColor(getResources().getColor(R.color.white));
        bindWechatButton.setTextColor(getResources().getColor(R.color.white));
        bindQqButton.setTextColor(getResources().getColor(R.color.white));
        bindSinaButton.setTextColor(getResources().getColor(R.color.white));
        bindMobileButton.setTextColor(getResources().getColor(R.color.white));
        bindFacebookButton.setText(connectStr);
        bindWechatButton.setText(connectStr);
        bindQqButton.setText(connectStr);
        bindSinaButton.setText(connectStr);
        sinaText.setText(SharedSettings.isChannelCh(UserCenterActivity.this) ? R.string.user_lib_account_sina_text : R.string.en_user_lib_account_sina_text);
        qqText.setText(SharedSettings.isChannelCh(UserCenterActivity.this) ? R.string.user_lib_account_qq_text : R.string.en_user_lib_account_qq_text);
        wechatText.setText(SharedSettings.isChannelCh(UserCenterActivity.this) ? R.string.user_lib_account_wechat_text : R.string.en_user_lib_account_wechat_text);
        facebookText.setText(SharedSettings.isChannelCh(UserCenterActivity.this) ? R.string.user_lib_account_facebook_text : R.string.en_user_lib_account_facebook_text);
        mobileText.setText(getString(R.string.mobile_number));
        bindMobileButton.setText(connectStr);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled here, by request code: 100 for the picked avatar,
        // then the two login-first flows.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                if (data != null) {
                    imagePath = data.getStringExtra("imagepath");
                    if (!TextUtils.isEmpty(imagePath)) {
                        // The image is decoded from the returned path. A file that is missing or
                        // unreadable is only printed, and a decode that returns null uploads
                        // nothing.
                        try (FileInputStream fis = new FileInputStream(new File(imagePath))) {
                            Bitmap mBitmap = BitmapFactory.decodeStream(fis);
                            if (mBitmap != null) {
                                uploadAvatar(mBitmap);
                                // Recycling right after uploadAvatar works because uploadAvatar
                                // has already compressed the bitmap into bytes before it returns.
                                mBitmap.recycle();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_ENTER_STORE) {
                // The user may have backed out of login, so the session is checked again before
                // the store page opens.
                if (UserSessionHelper.isLoggedIn()) {
                    if (!TextUtils.isEmpty(storeUrl)) {
                        String token = ServicePrefs.getUserToken(this);
                        String url = storeUrl + "?token=" + token;
                        Intent intent = new Intent(this, WapStoreAct.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }
            } else if (requestCode == REQUEST_CODE_ENTER_CREDIT_CARD_MANAGEMENT) {
                if (UserSessionHelper.isLoggedIn()) {
                    ManageCardsActivity.start(this, true);
                }
            }
        }

        // Runs for every request and result code, so third-party login flows get their results
        // even when the code matches a branch above.
        loginHelper.onActivityResult(requestCode, resultCode, data);
    }

    private final static int REQUEST_CODE_ENTER_STORE = 268;

    private final static int REQUEST_CODE_ENTER_CREDIT_CARD_MANAGEMENT = 272;

    /**
     * 从本地图片上传头像
     */
    private void uploadAvatar(Bitmap mBitmap) {
        // Encodes the bitmap as a PNG, Base64-encodes the bytes with Bouncy Castle and sends them
        // as the only non-null profile field, under the "updateImage" tag. Success reaches
        // parserMessage through ACTION_UPDATE_USER_IMAGE; failure shows a toast in onResult.
        showProgressDialog();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        String fileContentBase64_64 = new String(org.bouncycastle.util.encoders.Base64.encode(bytes));
        UserApi api = new UserApi(UserCenterActivity.this);
        api.updateUser(null, fileContentBase64_64, null, null, this, "updateImage");
    }

    /**
     * 显示用户信息
     */
    private void showUserInfo(UserProfile info) {
        // Fills the header and bind rows from a profile. A null profile is logged and ignored.
        if (info == null) {
            Logger2.log(TAG, "updateUI , info == null");
            return;
        }
        accountText.setText(getEmailDisplayText(info));
        nicknameText.setText(info.getName());
        GlideImageUtils.displayInActivity(UserCenterActivity.this, R.drawable.account_avatar, avatarView, info.getAvatar());
        ArrayList<UserInfo> accounts = info.getThirdPartyAccounts();
        // The rows are reset before the loop, so a type that is no longer linked goes back to
        // unbound. Each linked type then gets the selected look, grey text, "已绑定" or "Disconnect",
        // and its nickname or the default row name.
        resetBindViews();
        String disconnectStr = SharedSettings.isChannelCh(UserCenterActivity.this) ? "已绑定" : "Disconnect";
        for (final UserInfo account : accounts) {
            if (account.getType().equals(LoginType.TYPE_QQ)) {
                qqIcon.setSelected(true);
                bindQqButton.setSelected(true);
                bindQqButton.setTextColor(getResources().getColor(R.color.text_color_99));
                bindQqButton.setText(disconnectStr);
                if (!TextUtils.isEmpty(account.getNickname())) {
                    qqText.setText(account.getNickname());
                } else {
                    qqText.setText(SharedSettings.isChannelCh(UserCenterActivity.this) ? R.string.user_lib_account_qq_text : R.string.en_user_lib_account_qq_text);
                }
            } else if (account.getType().equals(LoginType.TYPE_WECHAT)) {
                wechatIcon.setSelected(true);
                bindWechatButton.setSelected(true);
                bindWechatButton.setTextColor(getResources().getColor(R.color.text_color_99));
                bindWechatButton.setText(disconnectStr);
                if (!TextUtils.isEmpty(account.getNickname())) {
                    wechatText.setText(account.getNickname());
                } else {
                    wechatText.setText(SharedSettings.isChannelCh(UserCenterActivity.this) ? R.string.user_lib_account_wechat_text : R.string.en_user_lib_account_wechat_text);
                }
            } else if (account.getType().equals(LoginType.TYPE_SINA)) {
                sinaIcon.setSelected(true);
                bindSinaButton.setSelected(true);
                bindSinaButton.setTextColor(getResources().getColor(R.color.text_color_99));
                bindSinaButton.setText(disconnectStr);
                if (!TextUtils.isEmpty(account.getNickname())) {
                    sinaText.setText(account.getNickname());
                } else {
                    sinaText.setText(SharedSettings.isChannelCh(UserCenterActivity.this) ? R.string.user_lib_account_sina_text : R.string.en_user_lib_account_sina_text);
                }
            } else if (account.getType().equals(LoginType.TYPE_FACEBOOK)) {
                facebookIcon.setSelected(true);
                bindFacebookButton.setSelected(true);
                bindFacebookButton.setTextColor(getResources().getColor(R.color.text_color_99));
                bindFacebookButton.setText(disconnectStr);
                if (!TextUtils.isEmpty(account.getNickname())) {
                    facebookText.setText(account.getNickname());
                } else {
                    facebookText.setText(SharedSettings.isChannelCh(UserCenterActivity.this) ? R.string.user_lib_account_facebook_text : R.string.en_user_lib_account_facebook_text);
                }
            } else if (account.getType().equals(LoginType.TYPE_MOBILE)) {
                mobileIcon.setSelected(true);
                bindMobileButton.setSelected(true);
                bindMobileButton.setTextColor(getResources().getColor(R.color.text_color_99));
                bindMobileButton.setText(disconnectStr);
                // For the mobile type the number comes from the open id and the country code from
                // the union id. With no number the row keeps its default label.
                String openId = account.getOpenId(); //手机号码
                if (!TextUtils.isEmpty(openId)) {
                    String unionId = account.getUnionid(); //国家代码
                    StringBuilder sb = new StringBuilder();
                    // With a country code the text starts as a plus sign, the code, a space and
                    // the number. For code 86 and number 12345678901, "+86 12345678901" (15 chars)
                    // gets a space 8 from the end, then 4 from the end, giving "+86 123 4567
                    // 8901". Codes other than 1 and 86 are not split.
                    if (!TextUtils.isEmpty(unionId)) {
                        sb.append("+");
                        sb.append(unionId);
                        sb.append(" ").append(openId);
                        // For code 1 and number 1234567890, "+1 1234567890" (13 chars) gets a
                        // space 7 from the end, then 4 from the end, giving "+1 123 456 7890". The
                        // length checks skip an insert when the text is too short.
                        if (TextUtils.equals(unionId, "1")) {
                            //号码按 3、3、4 位分段
                            if (sb.length() > 7)
                                sb.insert(sb.length() - 7, " ");
                            if (sb.length() > 4)
                                sb.insert(sb.length() - 4, " ");
                        } else if (TextUtils.equals(unionId, "86")) {
                            //号码按 3、4、4 位分段
                            if (sb.length() > 8)
                                sb.insert(sb.length() - 8, " ");
                            if (sb.length() > 4)
                                sb.insert(sb.length() - 4, " ");
                        }
                    } else {
                        // Without a country code the bare number is shown unchanged.
                        sb.append(openId);
                    }
                    mobileText.setText(sb);
                } else {
                    mobileText.setText(R.string.mobile_number);
                }
            }
        }
    }

    @Override
    public void onUserInfoLogin(UserProfile info) {
        // Stores the returned profile in the cached reply, so later bind, password and removal
        // actions see the change, then redraws and reports the unbinding as done.
        if (userInfoResponse != null && userInfoResponse.getResponseData() != null) {
            userInfoResponse.getResponseData().setUserInfo(info);
        }
        showUserInfo(info);
        ToastUtils.showBottomCustomToast(SharedSettings.isChannelCh(UserCenterActivity.this) ? "解除绑定成功" : "Disconnected");
    }

    @Override
    public void onUserInfoUpdated(UserProfile info) {
        // Same cache-and-redraw steps as onUserInfoLogin, but reports the binding as done.
        if (userInfoResponse != null && userInfoResponse.getResponseData() != null) {
            userInfoResponse.getResponseData().setUserInfo(info);
        }
        showUserInfo(info);
        ToastUtils.showBottomCustomToast(SharedSettings.isChannelCh(UserCenterActivity.this) ? "绑定成功" : "Connected");

    }
}
