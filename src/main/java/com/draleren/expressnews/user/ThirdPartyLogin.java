/*
 * Drives sign-in and account binding through QQ, WeChat, Weibo, Facebook and a mobile screen,
 * starting from the buttons of its host activity or from loginByType. Each provider path fills the
 * shared userInfo with an id, nickname and avatar. The thirdPartyLogin flag then picks a bind
 * request or a login request, and both are posted to the UI thread behind the loading dialog.
 * Responses go to handleBindResult or handleLoginResponse, which notify the UserInfoListener,
 * finish the activity or toast the server tip. The host has to forward onActivityResult so that
 * QQ, Weibo and Facebook SDK results arrive here.
 */
package com.draleren.expressnews.user;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.belvonor.android.R;

import app.auth.UserInfo;
import app.auth.UserProfile;
import app.qq.QqUserInfo;
import app.qq.QqUserInfoCallback;
import app.qq.QqUserInfoFetcher;
import app.router.WeChatShare;
import app.toast.ToastUtils;
import app.util2.ChannelUtils;
import app.util2.FileUriHelper;
import app.util2.KeyboardUtils;
import share.SharePermissionUtils;

import analytics.AnalyticsManager;

import executor.AppExecutors;
import app.util2.Logger2;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Push.PushApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.LoginResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserInfoResponse;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.mb.library.app.App;
import com.mb.library.ui.widget.LoadingDialog;
import com.draleren.expressnews.kotlin.utils.LogKt;
import com.draleren.expressnews.more.set.SharedSettings;
import com.sina.weibo.sdk.auth.AccessTokenHelper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;

import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import callback.ApiCallback;

import app.wechat.WeChatAuthCallback;
import app.wechat.WeChatAuthHelper;
import wechat.WechatUserInfo;

import bus.EventBus;

import events.LoginEvent;

import java.util.Arrays;

import org.json.JSONObject;

import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;

import profile.WeiboUser;
import com.draleren.expressnews.model.sina.TokenCache;

import app.weibo.WeiboApi;

/**
 * 第三方登录和绑定
 */
public class ThirdPartyLogin implements View.OnClickListener {

    protected final static String TAG = ThirdPartyLogin.class.getSimpleName();
    /**
     * Static, so once any instance's Weibo SDK init succeeds, later instances authorize right
     * after creating their API instead of waiting only for the init listener.
     */
    private static boolean sinaInitialized = false;
    private Activity activity;
    /**
     * Public and static, and null until loginWithQq creates it; saveQqToken, QqAuthCallback and
     * fetchQqUserInfo all read this shared instance.
     */
    public static Tencent tencent;
    /**
     * Created by loginWithFacebook only when no cached profile exists, and fed every non-QQ result
     * in onActivityResult.
     */
    CallbackManager facebookCallbackManager;
    ProfileTracker profileTracker;
    /**
     * Holds the record that each provider fills (type, id, nickname, avatar, WeChat unionid and
     * token) before a bind or login request reads it. onClick, loginByType and loginWithWechat
     * create it lazily, and restoreLocalLogin, loginWithQq, loginWithSina and loginWithFacebook
     * expect it to exist.
     */
    BindAccountInfo userInfo;
    LoadingDialog loadingDialog;
    private WeChatShare wechatApi;
    private IWBAPI weiboApi;
    private WeChatAuthHelper wechatHelper;

    protected UserInfoListener userInfoListener;
    private String tipMessage; // 要提示的文本
    private int requestCode = -1; // 请求码，从调用处传递进来的，如果大于-1则进回传的请求码设置跟这里对应
    private boolean showTip = false; //是否显示提示某些功能受限制的文本
    /**
     * Only loginByType sets this, to true, so the provider flows it starts end in a bind request;
     * clicks alone leave it false and log in.
     */
    private boolean thirdPartyLogin; // 是否第三方登录，如果是则绑定账号，不是，则登录说明该登录是一般的登录不需要绑定了
    /**
     * Reused by every sendLoginRequest; each call replaces its bind info with a fresh UserInfo
     * built from userInfo.
     */
    UserApi.UserRequest loginParams = new UserApi.UserRequest();
    /**
     * Built during field initialization, so it exists before onActivityResult can hand it a QQ
     * result.
     */
    IUiListener qqAuthListener = new QqAuthCallback(this);
    /**
     * Sent as the WeChat auth request state; null or empty falls back to a fixed literal in
     * loginWithWechat.
     */
    private String wechatState;
    private LoginFinishListener finishListener;

    /**
     * onUserInfoUpdated receives the user after a successful bind request, and onUserInfoLogin
     * after a successful bindAccount response.
     */
    public interface UserInfoListener {
        void onUserInfoUpdated(UserProfile userProfile);
        void onUserInfoLogin(UserProfile userProfile);
    }

    @FunctionalInterface
    public interface LoginFinishListener {
        /**
         * 登录完成回调
         * @param success true: 登录成功
         */
        void onFinished(boolean success);
    }

    public ThirdPartyLogin(Activity activity, UserInfoListener listener) {
        this.activity = activity;
        userInfoListener = listener;

        // findViewById finds the buttons only if the activity's layout is already set; without the
        // tip view initViews returns and no button gets a listener.
        initViews();
        // showLoading dereferences loadingDialog without a null check, so it has to be created
        // here before any request is sent.
        initLoadingDialog();
    }

    private void handleBindResult(Object result) {
        // Dismissing first closes the dialog on every outcome, including responses of another type
        // that are then ignored.
        dismissLoadingIfActive();
        if (!(result instanceof UserInfoResponse)) {
            return;
        }
        UserInfoResponse response = (UserInfoResponse) result;
        if (response.isSuccess()) {
            // A success without response data or user info notifies nobody.
            if (response.getResponseData() != null && response.getResponseData().getUserInfo() != null) {
                if (userInfoListener != null) {
                    userInfoListener.onUserInfoUpdated(response.getResponseData().getUserInfo());
                }
            }
        } else {
            ToastUtils.showBottomCustomToast(response.getTips());
        }
    }

    private void handleLoginResponse(Object result) {
        //判断登录类型并执行后续逻辑
        dismissLoadingIfActive();

        if (!(result instanceof LoginResponse)) {
            return;
        }
        LoginResponse response = (LoginResponse) result;
        // These three calls run for every LoginResponse, successful or not, before its outcome is
        // checked.
        SharedSettings.setPrivacyPolicyAccepted(activity, true);
        AnalyticsManager.setTrackingEnabled(true);
        AnalyticsManager.dispatchInitialize(App.getInstance());

        // A login needs the user info; an account without an email (status "N-band") still signs in.
        if (response.isSuccess() && isUserInfoComplete(response)) {
            UserSessionHelper.saveUser(response.getResponseData().getUserInfo(), activity);
            response.saveTokenIfValid(activity);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("loginstatechange"));
            EventBus.getInstance().post(new LoginEvent(null));
            registerPush();
            // With a finish listener the host decides what happens next; otherwise the activity
            // returns RESULT_OK and closes.
            if (finishListener != null) {
                finishListener.onFinished(true);
            } else {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        } else if (response.getResultCode() == 1007) {
            Intent intent = new Intent(activity, BindLibAccountTabAct.class);
            intent.putExtra("bind_info", userInfo);
            activity.startActivityForResult(intent, requestCode < 0 ? 100 : requestCode);
        } else {
            ToastUtils.showBottomCustomToast(response.getTips());
        }
    }

    /**
     * Reached through BindResultCallback, which bindAccount installs; unlike handleBindResult, it
     * reports success through onUserInfoLogin.
     */
    final void handleBindWithOpenIdResult(Object result) {
        dismissLoadingIfActive();

        if (!(result instanceof UserInfoResponse)) {
            return;
        }
        UserInfoResponse response = (UserInfoResponse) result;
        if (response.isSuccess()) {
            if (userInfoListener != null) {
                userInfoListener.onUserInfoLogin(response.getResponseData().getUserInfo());
            }
        } else {
            ToastUtils.showBottomCustomToast(response.getTips());
        }
    }

    private void startFacebookProfileTracking() {
        // Stops any earlier tracker first, so only one tracker listens and the request is sent
        // once.
        stopFacebookProfileTracking();
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                // Tracking stops on the first change. A null profile ends it without sending any
                // request.
                stopFacebookProfileTracking();
                if(currentProfile==null){
                    return;
                }
                try {
                    userInfo.mId = currentProfile.getId();
                    userInfo.mNickname = currentProfile.getName();
                    // The avatar is the 200 by 200 picture URI. A failure while reading the
                    // profile is printed, and the request still goes out with whatever fields were
                    // already set.
                    userInfo.mAvater = currentProfile.getProfilePictureUri(200, 200).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (thirdPartyLogin) {
                    postBindRequest();
                } else {
                    postLoginRequestWithoutTip();
                }
            }
        };
        profileTracker.startTracking();
    }

    /** Stops the Facebook profile tracker, if one is running, and drops it. */
    private void stopFacebookProfileTracking() {
        if (profileTracker != null) {
            profileTracker.stopTracking();
            profileTracker = null;
        }
    }

    final void fetchQqUserInfo() {
        // Reads the token through tencent.getQQToken(), so the token must already be applied by
        // QqAuthCallback or saveQqToken. On success it adds the nickname and the figureurl_qq_2
        // avatar to the mId set earlier, then binds or logs in. A null result does nothing, and an
        // error only toasts the message.
        QqUserInfoCallback callback = new QqUserInfoCallback() {
            @Override
            public void onSuccess(QqUserInfo userInfo1) {
                if (userInfo1 != null) {
                    try {
                        userInfo.mNickname = userInfo1.getNickname();
                        userInfo.mAvater = userInfo1.getFigureurl_qq_2();

                        if (thirdPartyLogin) {
                            postBindRequest();
                        } else {
                            postLoginRequestWithoutTip();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {
                ToastUtils.showBottomCustomToast(errorMessage);
            }
        };

        QqUserInfoFetcher fetcher = new QqUserInfoFetcher(activity);
        fetcher.fetchUserInfo(tencent.getQQToken(), callback);
    }

    private boolean isUserInfoComplete(LoginResponse result) {
        // The user info gates the success path in handleLoginResponse; a success without it falls
        // to the result-code checks.
        return result != null &&
                result.getResponseData() != null &&
                result.getResponseData().getUserInfo() != null;
    }

    public static void saveQqToken(JSONObject jsonObject) {
        // A missing key throws a JSONException, which is swallowed. The token and openid are
        // applied only when all three strings are non-empty, so a partial result leaves tencent
        // unchanged.
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                tencent.setAccessToken(token, expires);
                tencent.setOpenId(openId);
            }
        } catch (Exception ignored) {
        }
    }

    private void initViews() {
        TextView tipTextView = (TextView) activity.findViewById(androidx.media.R.id.text); // 提示信息的文本
        if (tipTextView == null) {
            return;
        }
        // The channel setting picks between the two notice strings.
        if (SharedSettings.isChannelCh(activity)) {
            tipTextView.setText(R.string.user_lib_account_notify_str);
        } else {
            tipTextView.setText(R.string.en_user_lib_account_notify_str);
        }
        LinearLayout mobileBtn = (LinearLayout) activity.findViewById(R.id.mobile_layout); // 手机号绑定按钮
        LinearLayout weiboBtn = (LinearLayout) activity.findViewById(R.id.sina_layout); // 微博绑定按钮
        LinearLayout qqBtn = (LinearLayout) activity.findViewById(R.id.qq_layout);    // qq绑定按钮
        LinearLayout facebookBtn = (LinearLayout) activity.findViewById(R.id.facebook_layout); // facebook绑定按钮
        LinearLayout wechatBtn = (LinearLayout) activity.findViewById(R.id.wechat_layout);

        mobileBtn.setOnClickListener(this);
        weiboBtn.setOnClickListener(this);
        // The WeChat listener is attached even when the button is hidden.
        if (SharedSettings.isWechatLoginDisabled()) {
            wechatBtn.setVisibility(View.GONE);
        } else {
            wechatBtn.setVisibility(View.VISIBLE);
        }
        wechatBtn.setOnClickListener(this);
        // In these channels the QQ and Facebook buttons are hidden and get no click listener. The
        // remaining icons grow to 44dip, and the icon row gets 32dip side margins.
        if (ChannelUtils.isCaChannel(activity) || ChannelUtils.isAuChannel(activity) || ChannelUtils.isUkChannel(activity) || ChannelUtils.isFrChannel(activity) || ChannelUtils.isDeChannel(activity) || ChannelUtils.isDomesticChannel(activity)) {
            qqBtn.setVisibility(View.GONE);
            facebookBtn.setVisibility(View.GONE);
            //更改图标的间距 44dip宽
            LinearLayout snsIconBtns = (LinearLayout) activity.findViewById(R.id.layout_sns);
            // The check runs against the button's params, while the icon's existing params object
            // is cast and given the new width and height.
            if (mobileBtn.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                View mobile_icon = activity.findViewById(R.id.ic_mobile);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mobile_icon.getLayoutParams();
                layoutParams.width = activity.getResources().getDimensionPixelSize(R.dimen.dip44);
                layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.dip44);
            }

            if (weiboBtn.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                View weibo_icon = activity.findViewById(R.id.ic_weibo);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) weibo_icon.getLayoutParams();
                layoutParams.width = activity.getResources().getDimensionPixelSize(R.dimen.dip44);
                layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.dip44);
            }

            // The WeChat icon is resized only while its button is visible.
            if (!SharedSettings.isWechatLoginDisabled() && wechatBtn.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                View weibo_icon = activity.findViewById(R.id.ic_wechat);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) weibo_icon.getLayoutParams();
                layoutParams.width = activity.getResources().getDimensionPixelSize(R.dimen.dip44);
                layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.dip44);
            }
            ViewGroup.MarginLayoutParams imagesLp = (ViewGroup.MarginLayoutParams) snsIconBtns.getLayoutParams();
            imagesLp.leftMargin = activity.getResources().getDimensionPixelSize(R.dimen.dip32);
            imagesLp.rightMargin = activity.getResources().getDimensionPixelSize(R.dimen.dip32);
        } else {
            // Only outside the listed channels do QQ and Facebook get click listeners.
            qqBtn.setOnClickListener(this);

            facebookBtn.setOnClickListener(this);
        }
    }

    private void sendBindRequest() {
        // Touches the dialog, so it has to run on the UI thread, which postBindRequest arranges.
        // The whole userInfo is sent, and handleBindResult dismisses the dialog.
        showDefaultLoading();
        ApiCallback callback = new ApiCallback(activity, true) {
            @Override
            public void onResponse(Object result, Object page) {
                handleBindResult(result);
            }
        };
        Logger2.debug(TAG, "doBindRequest");
        UserApi api = new UserApi(activity);
        api.bindAccount(userInfo, callback, null);
    }


    private void sendLoginRequest(String message) {
        showLoading(message);
        ApiCallback callback = new ApiCallback(activity, true) {
            @Override
            public void onResponse(Object result, Object page) {
                handleLoginResponse(result);
            }
        };
        // Login sends only the openid, type and unionid; the nickname and avatar are used only by
        // bind requests.
        UserInfo userInfo1 = new UserInfo();
        userInfo1.setOpenId(userInfo.mId);
        userInfo1.setType(userInfo.mType);
        userInfo1.setUnionid(userInfo.mUnionid);
        loginParams.setBindInfo(userInfo1);
        Logger2.info(TAG, "doLoginRequest");
        UserApi api = new UserApi(activity);
        api.login(loginParams, callback, null);
        loginParams.setLoginType("0");
    }

    /**
     * Runs on a background thread through saveSinaUserInBackground. The local login is restored
     * only when the fetch returns a user, so nothing is sent when it returns null.
     */
    private void saveSinaUser(String uid) {

        // Runs off the UI thread. restoreLocalLogin then reads the just-cached uid, avatar and
        // name back into userInfo and posts the request to the UI thread.
        WeiboUser sinaUser = WeiboApi.fetchUserInfo(uid, "");
        if (sinaUser != null) {
            TokenCache.setLoginState(activity, true);
            TokenCache.cacheSinaLoginInfo(activity, uid, sinaUser.profile_image_url);
            TokenCache.setWeiboName(activity, sinaUser.screen_name);
            restoreLocalLogin();
        }
    }

    private void authorizeWeibo() {
        // Without the Weibo app installed there is only a toast. Replies reach WeiboAuthListener,
        // helped by onActivityResult forwarding results to authorizeCallback.
        if (!weiboApi.isWBAppInstalled()) {
            ToastUtils.showBottomCustomToast(activity.getResources()
                    .getString(R.string.hint_WeiboApp_notInstall));

            return;
        }
        weiboApi.authorize(activity, new WeiboAuthListener());
    }

    private void registerPush() {
        // Called only after a successful, complete login, so the push registration follows the
        // saved user.
        PushApi pushApi = new PushApi(App.getInstance());
        pushApi.registerCurrentPush();
    }

    /**
     * facebook登录
     */
    public void loginWithFacebook() {
        // userInfo must already exist, as onClick or loginByType ensure; the checks below write
        // into it.
        if (!SharePermissionUtils.isFacebookInstalled(activity)) {
            ToastUtils.showBottomCustomToast("Facebook客户端未安装");
            return;
        }
        userInfo.mType = UserInfo.LoginType.TYPE_FACEBOOK;
        // A cached profile skips the SDK login and sends the request at once. The return keeps the
        // callback manager and login call from running.
        if (Profile.getCurrentProfile() != null) {
            try {
                userInfo.mId = Profile.getCurrentProfile().getId();
                userInfo.mNickname = Profile.getCurrentProfile().getName();
                userInfo.mAvater = Profile.getCurrentProfile().getProfilePictureUri(200, 200).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (thirdPartyLogin) {
                postBindRequest();
            } else {
                postLoginRequestWithoutTip();
            }
            return;
        } else {
            startFacebookProfileTracking();
        }

        // Results arrive through the profile tracker, which a cancel or an error stops, and
        // facebookCallbackManager has to be fed from onActivityResult.
        facebookCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(facebookCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {

                    }

                    @Override
                    public void onCancel() {
                        stopFacebookProfileTracking();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        stopFacebookProfileTracking();
                    }
                });
        // Asks for public_profile and user_friends; the tracker started above receives the
        // resulting profile.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "user_friends"));
    }

    public void loginWithQq() {
        if (!SharePermissionUtils.isQqInstalled(activity)) {
            ToastUtils.showBottomCustomToast("QQ客户端未安装");
            return;
        }
        // Recreated on each QQ login and stored in the static field that QqAuthCallback and
        // fetchQqUserInfo read.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        userInfo.mType = UserInfo.LoginType.TYPE_QQ;
        //get qq authorize
        IUiListener loginCallback = new IUiListener() {
            @Override
            public void onCancel() {
                // Cancel and error only log, and they send no request.
                Logger2.error("onCancel", "qq = onCancel");
            }

            @Override
            public void onComplete(Object o) {
                try {
                    JSONObject jsonObject = (JSONObject) o;
                    // Records only the openid. fetchQqUserInfo reads tencent.getQQToken(), which
                    // gets its token from qqAuthListener once onActivityResult passes request
                    // 11101 to Tencent.handleResultData.
                    userInfo.mId = jsonObject.getString("openid");
                    fetchQqUserInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(UiError qqShareError) {
                Logger2.error("onError", "qq = onError");

            }

            @Override
            public void onWarning(int i) {

            }

        };
        tencent.login(activity, "all", loginCallback);
    }

    public void loginWithSina() {
        // The type is set before the SDK may still be initializing, so WeiboAuthListener's later
        // request carries TYPE_SINA.
        userInfo.mType = UserInfo.LoginType.TYPE_SINA;
        if (weiboApi == null) {
            weiboApi = WeiboApi.createApi(activity, new SdkListener() {
                @Override
                public void onInitSuccess() {
                    LogKt.logDebug("IWBAPI.SdkListener.onInitSuccess: ");
                    authorizeWeibo();
                    sinaInitialized = true;
                }

                @Override
                public void onInitFailure(Exception e) {
                    LogKt.logDebug("IWBAPI.SdkListener.onInitFailure: ");
                    ToastUtils.showBottomCustomToast("微博初始化失败");
                }
            });
            // Example: a second instance after a successful init in the first finds the flag true
            // and authorizes immediately after createApi.
            if (sinaInitialized) {
                authorizeWeibo();
            }
        } else {
            authorizeWeibo();
        }
    }

    public void loginWithWechatCode(String accessToken) {
        wechatHelper = WeChatAuthHelper.getInstance(activity);
        try {
            // A failure to show the dialog is printed, and the exchange goes ahead without it.
            showLoading("正在使用微信登录……");
        } catch (Exception e) {
            e.printStackTrace();
        }
        wechatHelper.getAccessToken(accessToken, new WeChatAuthCallback() {
            @Override
            public void onSuccess(WechatUserInfo wechatUserInfo) {
                // A null wechatUserInfo hides the loading dialog and sends nothing.
                if (wechatUserInfo != null) {
                    try {
                        // Unlike the other providers, WeChat also fills the unionid and access
                        // token. The unionid travels with login requests, and bind requests send
                        // the whole record.
                        userInfo.mType = UserInfo.LoginType.TYPE_WECHAT;
                        userInfo.mId = wechatUserInfo.getOpenid();
                        userInfo.mNickname = wechatUserInfo.getNickname();
                        userInfo.mAvater = wechatUserInfo.getHeadimgurl();
                        userInfo.mUnionid = wechatUserInfo.getUnionid();
                        userInfo.mWechatAccessToken = wechatUserInfo.getAccessToken();

                        // Login passes the WeChat message so the dialog keeps the same text while
                        // the server request runs.
                        if (thirdPartyLogin) {
                            postBindRequest();
                        } else {
                            postLoginRequest("正在使用微信登录……");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Failures and a null user hide the dialog on the UI thread, and no
                        // request is sent.
                        activity.runOnUiThread(this::dismissLoading);
                    }
                } else {
                    activity.runOnUiThread(this::dismissLoading);
                }
            }

            @Override
            public void onError(String errorMessage) {
                // Hides the dialog on the UI thread, and toasts the error only when it is
                // non-empty.
                activity.runOnUiThread(() -> showErrorAndDismiss(errorMessage));
            }

            private void showErrorAndDismiss(String errorMessage) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.showBottomCustomToast(errorMessage);
                }
                dismissLoading();
            }

            private void dismissLoading() {
                // Hides rather than dismisses the dialog.
                hideLoadingDialog();
            }
        });
    }

    /**
     * WeChat login using WeChat SDK
     */
    public void loginWithWechat() {
        // Without WeChat installed there is only a toast, and userInfo stays untouched.
        if (!SharePermissionUtils.isAppInstalled(activity, SharePermissionUtils.WECHAT_PACKAGE)) {
            ToastUtils.showBottomCustomToast("微信客户端未安装");
            return;
        }

        if (userInfo == null) {
            userInfo = new BindAccountInfo();
        }
        wechatApi = WeChatShare.getInstance(activity, false);
        userInfo.mType = UserInfo.LoginType.TYPE_WECHAT;

        IWXAPI api = wechatApi.getApi();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo,snsapi_base";
        // Example: with no setWechatState call, the request carries the fixed fallback state.
        req.state = !TextUtils.isEmpty(wechatState) ? wechatState : "wechat_sdk_demo";
        // sendReq only hands off the request; no reply handling is registered here.
        api.sendReq(req);
    }

    /**
     * 隐藏dialog
     */
    protected void hideLoadingDialog() {
        // Null only if initLoadingDialog has not run yet.
        if (null == loadingDialog) {
            return;
        }
        loadingDialog.hide();
    }

    /**
     * 初始化loadingdialog
     */
    protected void initLoadingDialog() {
        // Builds on the parent activity when this one has a parent, otherwise on the activity
        // itself.
        if (null != activity.getParent()) {
            loadingDialog = LoadingDialog.create(activity.getParent());
        } else {
            loadingDialog = LoadingDialog.create(activity);
        }
        loadingDialog.setMessage("loading...");
    }

    /**
     * 设置要提示的文本
     */
    public void setRestrictedTipWithText(boolean show, String text) {
        // When show is true and the text is non-empty, onClick shows the text instead of starting
        // any login.
        this.showTip = show;
        this.tipMessage = text;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Code 11101 is routed only to QQ, and only on RESULT_OK; a cancelled QQ result is dropped
        // without a toast.
        if (requestCode == 11101) {
            if (resultCode == Activity.RESULT_OK) {
                // QQ
                Tencent.handleResultData(intent, qqAuthListener);
            }
        } else {
            // Every other code goes to both the Weibo and Facebook handlers when they exist; a
            // Facebook failure is printed.
            if (weiboApi != null) {
                weiboApi.authorizeCallback(activity, requestCode, resultCode, intent);
            }
            try {
                if (facebookCallbackManager != null) {
                    facebookCallbackManager.onActivityResult(requestCode, resultCode, intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 获取隐藏对应的loading dialog
        if (this.requestCode >= 0 && requestCode == this.requestCode) {
            // Example: after setRequestCode(20), a result with code 20 closes the dialog; with the
            // default -1, no result does.
            dismissLoadingIfActive();
        }
    }

    /**
     * 直接使用登录类型登录
     */
    public void loginByType(String type) {
        // A null type returns before thirdPartyLogin or userInfo change.
        if (type == null) {
            return;
        }
        // Makes every provider flow started from here end in a bind request.
        thirdPartyLogin = true;
        if (userInfo == null) {
            userInfo = new BindAccountInfo();
        }

        // TYPE_MOBILE and unknown types start nothing, though thirdPartyLogin stays true.
        if (UserInfo.LoginType.TYPE_QQ.equals(type)) {
            loginWithQq();
        } else if (UserInfo.LoginType.TYPE_WECHAT.equals(type)) {
            loginWithWechat();
        } else if (UserInfo.LoginType.TYPE_SINA.equals(type)) {
            loginWithSina();
        } else if (UserInfo.LoginType.TYPE_FACEBOOK.equals(type)) {
            loginWithFacebook();
        } else if (UserInfo.LoginType.TYPE_MOBILE.equals(type)) {
            //mobile
        }
    }

    public void restoreLocalLogin() {
        // Reads the Weibo identity cached by saveSinaUser; mType keeps the TYPE_SINA set by
        // loginWithSina. It may run on a background thread, because the post methods move the
        // request to the UI thread.
        userInfo.mAvater = TokenCache.getCacheAvatar(activity);
        userInfo.mId = TokenCache.getCacheUId(activity);
        userInfo.mNickname = TokenCache.getWeiboName(activity);
        if (thirdPartyLogin) {
            postBindRequest();
        } else {
            postLoginRequestWithoutTip();
        }
    }

    public void bindAccount(final UserInfo info) {
        // The dialog is dismissed in handleBindWithOpenIdResult.
        showDefaultLoading();
        ApiCallback callback = new BindResultCallback(this, activity, true);
        UserApi api = new UserApi(activity);
        // Sends UserApi.unbindAccount with the info's openid, type and unionid, and the reply goes
        // through BindResultCallback.
        api.unbindAccount(info.getOpenId(), info.getType(), info.getUnionid(), callback, null);
    }

    /**
     * 显示loading
     *
     * @param msg loading显示的文本
     */
    protected void showLoading(String msg) {
        // Null or empty text falls back to the default message.
        if (!TextUtils.isEmpty(msg)) {
            loadingDialog.setMessage(msg);
        } else {
            loadingDialog.setMessage("loading...");
        }
        // The user can cancel the dialog, but the request it covers keeps running.
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Created here so every provider path started by a click finds a record to fill.
        if (userInfo == null) {
            userInfo = new BindAccountInfo();
        }

        // Hides the keyboard only while the activity is alive and has a window.
        if(activity!=null&&!activity.isFinishing()&&activity.getWindow()!=null){
            View currentFocus = activity.getWindow().peekDecorView();
            KeyboardUtils.hideKeyboardForView(currentFocus);
        }

        // Example: setRestricted(true) stores null text, so clicks still reach the switch;
        // setRestrictedTipWithText(true, "x") shows the toast and starts nothing.
        if (showTip && !TextUtils.isEmpty(tipMessage)) {
            // The toast sits 160dp from the top, or 136dp inside LoginActivity.
            int y = activity.getResources().getDimensionPixelSize(R.dimen.dp160);
            if (activity instanceof LoginActivity) {
                y = activity.getResources().getDimensionPixelSize(R.dimen.dp136);
            }
            ToastUtils.showCustomToast(tipMessage, Gravity.TOP, 0, y);
        } else {
            switch (v.getId()) {

                case R.id.sina_layout:
                    loginWithSina();
                    break;
                case R.id.wechat_layout:
                    loginWithWechat();
                    break;
                case R.id.qq_layout:
                    loginWithQq();
                    break;
                case R.id.facebook_layout:
                    loginWithFacebook();
                    break;
                case R.id.mobile_layout:
                    Intent intent = new Intent(activity,
                            LoginOrBindByMobileActivity.class);
                    // The mobile screen uses 4097 when no request code was set, otherwise the
                    // caller's code.
                    activity.startActivityForResult(intent, requestCode < 0 ? 4097 : requestCode);
                    break;
                default:
                    break;
            }
        }
    }

    protected void dismissLoadingIfActive() {
        if (null == loadingDialog) {
            return;
        }
        // Dismisses only while the activity is alive; a finishing or destroyed activity gets a
        // hide instead.
        if (activity != null && !activity.isFinishing() && !FileUriHelper.isActivityDestroyed(activity)) {
            loadingDialog.dismiss();
        } else {
            hideLoadingDialog();
        }
    }

    private void postBindRequest() {
        // Callers include SDK callbacks and the background Weibo thread, so the request and its
        // dialog are moved onto the UI thread.
        activity.runOnUiThread(this::sendBindRequest);
    }

    private void postLoginRequestWithoutTip() {
        // A null message makes showLoading use the default text.
        postLoginRequest(null);
    }

    private void postLoginRequest(String message) {
        activity.runOnUiThread(() -> sendLoginRequest(message));
    }

    public void saveSinaUserInBackground(String uid) {
        // saveSinaUser does network work, so it runs through AppExecutors off the UI thread.
        AppExecutors.runInBackground(() -> saveSinaUser(uid));
    }

    /**
     * 设置是否显示受限制的提示文本
     *
     * @param show true表示显示，false表示不显示
     */
    public void setRestricted(boolean show) {
        // Passes null text, so this setter alone never makes onClick show a tip.
        setRestrictedTipWithText(show, null);
    }

    /**
     * 设置请求码
     */
    public void setRequestCode(int requestCode) {
        // Used for the bind screen, the mobile screen and the dialog dismissal in
        // onActivityResult.
        this.requestCode = requestCode;
    }

    public void setFinishListener(LoginFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * Read on the next loginWithWechat call.
     */
    public void setWechatState(String wechatState) {
        this.wechatState = wechatState;
    }

    /**
     * 显示默认的 loading，使用内置提示文本
     */
    protected void showDefaultLoading() {
        showLoading("loading...");
    }

    /**
     * Completes the Weibo flow: cancel and error toast, and a valid token leads to a background
     * user fetch.
     */
    private class WeiboAuthListener implements WbAuthListener {
        @Override
        public void onCancel() {
            ToastUtils.showBottomCustomToast("微博授权取消");
        }

        @Override
        public void onComplete(Oauth2AccessToken token) {
            // A token without a valid session is ignored without any message.
            if (token.isSessionValid()) {
                AccessTokenHelper.writeAccessToken(activity, token);
                saveSinaUserInBackground(token.getUid());
            }
        }

        @Override
        public void onError(com.sina.weibo.sdk.common.UiError error) {
            ToastUtils.showBottomCustomToast("微博授权出错");
        }
    }

    /**
     * Filters out null and empty JSON before handleQqJson. The base handleQqJson does nothing, so
     * only a subclass such as QqAuthCallback acts on the data.
     */
    class BaseQqListener implements IUiListener {
        @Override
        public void onComplete(Object object) {
            if (object == null) {
                return;
            }
            JSONObject json = (JSONObject) object;
            if (json.length() == 0) {
                return;
            }
            handleQqJson(json);
        }

        @Override
        public void onError(UiError ext) {
            // Shows the SDK's error message with an Error prefix.
            ToastUtils.showBottomCustomToast("Error: " + ext.errorMessage);
        }

        @Override
        public void onCancel() {
            ToastUtils.showBottomCustomToast("Cancel");
        }

        @Override
        public void onWarning(int i) {
        }

        // 由子类处理授权返回的数据
        protected void handleQqJson(JSONObject json) {

        }
    }
}
