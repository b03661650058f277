/*
 * Drives third-party account sign-in and account binding for Sina Weibo, QQ, WeChat and Facebook
 * from one activity, then sends the resulting identity to the app's user API. A click or an onBind
 * call starts a fresh LibAccountInfo and a provider-specific flow. Each flow fills in the id,
 * nickname, avatar and (for WeChat) unionid from SDK callbacks, then ends in doBindRequest or
 * doLoginRequest depending on isDoBindRequest. The server reply comes back through a
 * ProtocalObserver and is handled on the UI thread. The host activity must forward
 * onActivityResult here, and must pass the WeChat authorization code to doBindFromWeChat, for the
 * QQ, Sina SSO, Facebook and WeChat callbacks to complete.
 */
package com.draleren.expressnews.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.Common.UrlDef;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.APIUser;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.BeanUser;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.LibBindInfo;
import com.alibaba.fastjson.JSON;
import com.belvonor.android.R;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.mb.library.app.App;
import com.mb.library.common.KLog;
import com.mb.library.ui.widget.CustomProgressDialog;
import com.mb.library.utils.aes.AESHelper;
import com.mb.library.utils.apk.PackageUtil;
import com.mb.library.utils.device.DeviceInfo;
import com.mb.library.utils.file.FileUtil;
import com.draleren.expressnews.model.WeixinApi;
import com.draleren.expressnews.model.qq.QQAuthListener;
import com.draleren.expressnews.model.qq.QQClient;
import com.draleren.expressnews.model.qq.QQUserInfo;
import com.draleren.expressnews.model.qq.QQUtil;
import com.draleren.expressnews.model.sina.SinaLoginListener;
import com.draleren.expressnews.model.sina.TokenCache;
import com.draleren.expressnews.model.sina.WBUserInfo;
import com.draleren.expressnews.more.set.SetUtils;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.wechat.net.WeChat;
import com.wechat.net.WeChatAuthDialogListener;
import com.wechat.net.WeChatInfo;
import com.weibo.net.DmWeibo;
import com.weibo.net.DmWeiboSupport;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the four provider rows and as the Sina login listener, whose
 * onLoginSuccess is reached from the Sina flow below.
 */
public class LibAccountHandler implements View.OnClickListener, SinaLoginListener {
    protected final static String TAG = LibAccountHandler.class.getSimpleName();
    /**
     * One login command shared across requests: doLoginRequest fills its bind info and sends it,
     * while doLoginResult and onLoginSuccess serialize this same object to the encrypted user
     * cache.
     */
    APIUser.APIUserLoginCommand aLoginCommand = new APIUser.APIUserLoginCommand();

    protected LibAccountManagerListener mLibAccountManagerListener;
    /**
     * Holds the identity gathered during the current attempt; it is replaced at the start of each
     * click or onBind, so values from an earlier provider do not carry over.
     */
    private LibAccountInfo mLibAccountInfo;
    private Activity mActivity;
    /**
     * Created once in the constructor and shown and dismissed around every unbind, bind and login
     * request.
     */
    CustomProgressDialog sProgressDialog;
    /** QQ */
    public static Tencent mTencent;
    /**
     * Set to true only by onBind and never reset in this class, so after the first onBind every
     * later flow on this instance ends in a bind request instead of a login.
     */
    private boolean isDoBindRequest;
    ProfileTracker profileTracker;
    CallbackManager loginCallbackManager;

    /**
     * Callbacks to the host screen: bind and unbind pass the user info returned by the server, and
     * onLibAccountCallback carries gathered account info.
     */
    public interface LibAccountManagerListener {
        void onBindSuccess(com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo userInfo);

        void onUnBindSuccess(com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo userInfo);

        void onLibAccountCallback(LibAccountInfo userInfo);
    }

    /**
     * Looks up views on the activity right away, so the activity's content view must already be
     * set when this is constructed.
     */
    public LibAccountHandler(Activity aActivity, LibAccountManagerListener aLibAccountManagerListener) {
        mActivity = aActivity;
        mLibAccountManagerListener = aLibAccountManagerListener;
        initUI();
        initProgressDialog();
    }

    /**
     * Labels the provider rows in Chinese or English according to the app language setting and
     * makes each row start its flow on click.
     */
    private void initUI() {
        TextView aNotifyText = (TextView) mActivity.findViewById(R.id.text);
        TextView aSinaText = (TextView) mActivity.findViewById(R.id.sina_text);
        TextView aQQText = (TextView) mActivity.findViewById(R.id.qq_text);
        TextView aFacebookText = (TextView) mActivity.findViewById(R.id.facebook_text);
        TextView aWeChatText = (TextView) mActivity.findViewById(R.id.wechat_text);
        // Everything, including the click listeners, depends on the notice text view; on a layout
        // without it no row responds to clicks.
        if (aNotifyText != null) {
            if (SetUtils.isSetChLanguage(mActivity)) {
                aNotifyText.setText(R.string.user_lib_account_notify_str);
                aSinaText.setText("新浪微博");
                aQQText.setText("QQ");
                aFacebookText.setText("Facebook");
                aWeChatText.setText("微信");
            } else {
                aNotifyText.setText(R.string.en_user_lib_account_notify_str);
                aSinaText.setText("Sina Weibo");
                aQQText.setText("QQ");
                aFacebookText.setText("Facebook");
                aWeChatText.setText("WeChat");
            }

            mActivity.findViewById(R.id.sina_layout).setOnClickListener(this);
            mActivity.findViewById(R.id.qq_layout).setOnClickListener(this);
            mActivity.findViewById(R.id.facebook_layout).setOnClickListener(this);
            mActivity.findViewById(R.id.wechat_layout).setOnClickListener(this);
            // For two specific application package names the QQ and Facebook rows are hidden,
            // leaving only Sina and WeChat.
            if ("ca.com.belvonor.android".equals(DeviceInfo.getAppPackageName(mActivity))) {
                try {
                    mActivity.findViewById(R.id.qq_layout).setVisibility(View.GONE);
                    mActivity.findViewById(R.id.facebook_layout).setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("au.com.belvonor.android".equals(DeviceInfo.getAppPackageName(mActivity))) {
                try {
                    mActivity.findViewById(R.id.qq_layout).setVisibility(View.GONE);
                    mActivity.findViewById(R.id.facebook_layout).setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // A new info object per click keeps id, nickname, avatar and unionid from a previous
        // provider out of this attempt; the view id alone chooses the provider.
        mLibAccountInfo = new LibAccountInfo();
        switch (v.getId()) {
            case R.id.sina_layout:
                doBindFromSina();
                break;
            case R.id.qq_layout:
                doBindFromQQ();
                break;
            case R.id.facebook_layout:
                doBindFromFaceBook();
                break;
            case R.id.wechat_layout:
                doGetWeChatCode();
                break;
            default:
                break;
        }

    }

    /**
     * Starts a bind, not a login, for the given provider type; a null type does nothing, and a
     * type matching none of the four still sets the bind flag and clears the account info.
     */
    public void onBind(String bindType) {
        if (bindType != null) {
            isDoBindRequest = true;
            mLibAccountInfo = new LibAccountInfo();
           if (LibBindInfo.BindType.TYPE_QQ.equals(bindType)) {
                doBindFromQQ();
            } else
                if (LibBindInfo.BindType.TYPE_WECHAT.equals(bindType)) {
                    System.out.println("Wechat Bind");
                    doGetWeChatCode();
                } else
            if (LibBindInfo.BindType.TYPE_SINA.equals(bindType)) {
                doBindFromSina();
            }else
            if (LibBindInfo.BindType.TYPE_FACEBOOK.equals(bindType)) {
                doBindFromFaceBook();
            }
        }
    }

    /**
     * Sends the bound account's open id, type and unionid to the server; success is handed to
     * doUnbindResult on the UI thread, while an error only closes the progress dialog with no
     * message.
     */
    public void onUnBind(LibBindInfo aLiBindInfo) {
        showProgressDialog();
        ProtocalObserver observer = new ProtocalObserver() {

            @Override
            public void onProtocalSuccess(final Object obj, Object aExtra) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doUnbindResult(obj);
                    }
                });
            }

            @Override
            public void onProtocalProcess(Object obj) {

            }

            @Override
            public void onProtocalError(Object obj, Object aExtra) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                });
            }
        };
        APIUser api = new APIUser(mActivity);
        api.unbind3rdParty(aLiBindInfo.getOpenId(), aLiBindInfo.getType(), aLiBindInfo.getUnionid(), observer, null);
    }

    /**
     * Closes the dialog first in every case; a reply of any other class is ignored, a failed reply
     * shows the server's tip, and success passes the returned user info to the listener.
     */
    private void doUnbindResult(Object obj) {
    	dismissProgressDialog();
        if (obj instanceof BeanUser.BeanUserInfo) {
            BeanUser.BeanUserInfo mLoginResponse = (BeanUser.BeanUserInfo) obj;
            if (mLoginResponse.isSuccess()) {
                if (mLibAccountManagerListener != null) {
                    mLibAccountManagerListener.onUnBindSuccess(mLoginResponse.getResponseData().getUserInfo());
                }
            } else {
                Toast.makeText(mActivity, mLoginResponse.getTips(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The whole request is posted to the UI thread because callers such as onLoginSuccess run on a
     * worker thread and the progress dialog must be shown from the UI thread.
     */
    private void doLoginRequest() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	showProgressDialog();
                ProtocalObserver observer = new ProtocalObserver() {

                    @Override
                    public void onProtocalSuccess(final Object obj, Object aExtra) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                doLoginResult(obj);
                            }
                        });
                    }

                    @Override
                    public void onProtocalProcess(Object obj) {

                    }

                    @Override
                    public void onProtocalError(Object obj, Object aExtra) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                            }
                        });
                    }
                };
                // The login carries only open id, type and unionid; nickname and avatar are sent
                // only by the bind request.
                LibBindInfo aLibBindInfo = new LibBindInfo();

                aLibBindInfo.setOpenId(mLibAccountInfo.mId);
                aLibBindInfo.setType(mLibAccountInfo.mType);
                aLibBindInfo.setUnionid(mLibAccountInfo.mUnionid);
                aLoginCommand.setBindInfo(aLibBindInfo);
                KLog.i(TAG, "doLoginRequest");
                APIUser api = new APIUser(mActivity);
                api.login(aLoginCommand, observer, null);
                // The login type is set after the request is issued, so it is in place when the
                // same command is serialized to the cache in doLoginResult and for any later login
                // from this instance.
                aLoginCommand.setLoginType("0");
			}
		});
    }

    /**
     * Posted to the UI thread for the same reason as doLoginRequest, since the Sina, QQ and WeChat
     * callbacks may arrive off the UI thread.
     */
    private void doBindRequest() {
    	mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showProgressDialog();
                ProtocalObserver observer = new ProtocalObserver() {

                    @Override
                    public void onProtocalSuccess(final Object obj, Object aExtra) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                doBindResult(obj);
                            }
                        });
                    }

                    @Override
                    public void onProtocalProcess(Object obj) {

                    }

                    @Override
                    public void onProtocalError(Object obj, Object aExtra) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                            }
                        });
                    }
                };

                KLog.d(TAG, "doBindRequest");
                APIUser api = new APIUser(mActivity);
                // Unlike login, binding sends the nickname and avatar too; for providers that do
                // not set a unionid it is sent as null.
                api.bind3rdParty(mLibAccountInfo.mId, mLibAccountInfo.mType, mLibAccountInfo.mNickname, mLibAccountInfo.mAvater, mLibAccountInfo.mUnionid, observer, null);
			}
		});
    }

    /**
     * Success notifies the listener only when the reply actually contains user info; a successful
     * reply without it is silently dropped.
     */
    private void doBindResult(Object obj) {
        dismissProgressDialog();

        if (obj instanceof BeanUser.BeanUserInfo) {
            BeanUser.BeanUserInfo aBindResponse = (BeanUser.BeanUserInfo) obj;
            if (aBindResponse.isSuccess()) {
                if (aBindResponse.getResponseData() != null && aBindResponse.getResponseData().getUserInfo() != null) {
                    if (mLibAccountManagerListener != null) {
                        mLibAccountManagerListener.onBindSuccess(aBindResponse.getResponseData().getUserInfo());
                    }
                }
            } else {
                Toast.makeText(mActivity, aBindResponse.getTips(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Guards each level of the nested reply so that a success flag with no payload is not treated
     * as a login.
     */
    private boolean hasUserInfo(BeanUser.BeanUserInfoWithToken bean) {
        return bean != null && bean.getResponseData() != null && bean.getResponseData().getUserInfo() != null;
    }

    /**
     * Handles the server login reply: a successful login is persisted and closes the activity, a
     * result code of 1007 opens the bind screen with the gathered account, and any other failure
     * shows the server's tip.
     */
    private void doLoginResult(Object obj) {

        dismissProgressDialog();

        if (obj instanceof BeanUser.BeanUserInfoWithToken) {
            BeanUser.BeanUserInfoWithToken aLoginR = (BeanUser.BeanUserInfoWithToken) obj;
            if (aLoginR.isSuccess() && hasUserInfo(aLoginR)) {

                try {
                    if (aLoginCommand != null) {
                        // The command is converted to JSON with fastjson and re-read by org.json
                        // before being AES-encoded and written as the cached user file.
                        JSONObject json = new JSONObject(JSON.toJSONString(aLoginCommand));
                        String writestr = json.toString();
                        if (!TextUtils.isEmpty(writestr)) {
                            try {
                                // The cache directory depends on the running package: one package
                                // name writes to its own directory, another writes nothing, and
                                // every other one uses the default directory.
                                if ("ca.com.belvonor.android".equals(DeviceInfo.getAppPackageName(mActivity))) {
                                    FileUtil.createNewFile(FileUtil.DIR_CA_USERINFO_CACHE, APIUser.USER, AESHelper.AESEncode(writestr));
                                } else if ("au.com.belvonor.android".equals(DeviceInfo.getAppPackageName(mActivity))) {

                                }  else {
                                    FileUtil.createNewFile(FileUtil.DIR_DM_USERINFO_CACHE, APIUser.USER, AESHelper.AESEncode(writestr));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The user info and token are stored even when writing the command cache failed,
                // since those errors are caught above.
                UserHelp.cacheUserInfo(aLoginR.getResponseData().getUserInfo(), mActivity);
                aLoginR.saveTokenIfValid(mActivity);

                // The login-state broadcast requires a permission, so only receivers holding it
                // get the notice before this activity returns RESULT_OK and closes.
                mActivity.sendBroadcast(new Intent("loginstatechange"), "au.com.belvonor.android.permission.PRIVATE_PERMISSION");
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.finish();

            } else {
                // The bind screen gets the same LibAccountInfo under "bind_info" and is started
                // with request code 100, so its result returns to the host activity.
                if (aLoginR.getResultCode() == 1007) {
                    Intent aItent = new Intent(mActivity, BindLibAccountTabAct.class);
                    aItent.putExtra("bind_info", mLibAccountInfo);
                    mActivity.startActivityForResult(aItent, 100);
                } else {
                    Toast.makeText(mActivity, aLoginR.getTips(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /** sina */
    private SsoHandler mSsoHandler;
    /**
     * Sets the account type up front because the Sina path later fills only the id, nickname and
     * avatar, in onLoginSuccess.
     */
    public void doBindFromSina() {
        mLibAccountInfo.mType = LibBindInfo.BindType.TYPE_SINA;
        // Uses client SSO when the Weibo app supports it and otherwise the SDK's own authorize
        // flow; either way the handler is kept so onActivityResult can finish the authorization.
        if (DmWeiboSupport.isSupportSso(mActivity)) {
            mSsoHandler = new SsoHandler(mActivity);
            mSsoHandler.authorizeClientSso(new LibAccountHandler.SelfWbAuthListener());
        } else {
            mSsoHandler = new SsoHandler(mActivity);
            mSsoHandler.authorize(new LibAccountHandler.SelfWbAuthListener());
        }
    }
    /**
     * On a valid session the token is saved and the flow continues with the user id; failure and
     * cancel end the flow with no message.
     */
    private class SelfWbAuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            if (token.isSessionValid()) {
                AccessTokenKeeper.writeAccessToken(mActivity, token);
                // A String argument picks the String overload of doLoginResult below, not the
                // server-reply handler.
                doLoginResult(token.getUid());
            }
        }
        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
        }
        @Override
        public void cancel() {
        }
    }
    /**
     * Loads the Weibo profile on a new thread, caches login state, avatar and screen name in
     * TokenCache, then calls onLoginSuccess from that same worker thread.
     */
    public void doLoginResult(final String uid) {
        //本地授权成功,调用sdk接口
        new Thread(new Runnable() {
            @Override
            public void run() {
                // When no profile is returned, onLoginSuccess still runs and reads whatever
                // TokenCache already holds.
                WBUserInfo wbUserInfo = DmWeibo.getInstance().show(uid, "");
                if(wbUserInfo != null){
                    TokenCache.setLoginState(mActivity, true);
                    TokenCache.cacheSinaLoginInfo(mActivity,uid,wbUserInfo.profile_image_url);
                    TokenCache.setWeiboName(mActivity, wbUserInfo.screen_name);
                }
                onLoginSuccess();
            }
        }).start();
    }

    /**
     * qq
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
            try {
                // Any missing key throws JSONException into the catch below, so the profile fetch
                // is skipped and the flow stops without a message.
                LibAccountHandler.initOpenidAndToken(values);
                JSONObject aJson = values;
                mLibAccountInfo.mId = aJson.getString("openid");
                String accessToken = aJson.getString("access_token");
                String expires = aJson.getString("expires_in");
                mTencent.setOpenId(mLibAccountInfo.mId);
                mTencent.setAccessToken(accessToken, expires);

                getQQUserInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Base QQ callback that forwards non-empty JSON responses to doComplete; errors and cancels
     * show a short message and close the QQ dialog.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            if(response != null){
                JSONObject jsonResponse = (JSONObject) response;
                // an empty JSON response is ignored
                if (null == jsonResponse || jsonResponse.length() != 0) {
                    doComplete((JSONObject)response);
                }
            }
        }
        protected void doComplete(JSONObject values) {
        }
        @Override
        public void onError(UiError e) {
            QQUtil.toastMessage(mActivity, "Error: " + e.errorDetail);
            QQUtil.dismissDialog();
        }
        @Override
        public void onCancel() {
            QQUtil.toastMessage(mActivity, "Cancel");
            QQUtil.dismissDialog();
        }
    }
    /**
     * Starts QQ login with a new Tencent instance, replacing the static one; on completion only
     * the openid is read before fetching the profile.
     */
    public void doBindFromQQ() {
    	if (!PackageUtil.isInstallQQApp(mActivity)) {
    		Toast.makeText(mActivity, "QQ客户端未安装", Toast.LENGTH_SHORT).show();
    	}
		// The instance is stored in the static field so that initOpenidAndToken and getQQUserInfo
		// use it.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",mActivity);
    	mLibAccountInfo.mType = LibBindInfo.BindType.TYPE_QQ;
    	IUiListener aListener = new IUiListener() {
			@Override
			public void onError(UiError arg0) {
				Log.e("onError","qq = onError");
			}
			@Override
			public void onCancel() {
				Log.e("onCancel","qq = onCancel");
			}
			@Override
			public void onComplete(Object arg0) {
				try {
                    JSONObject aJson = (JSONObject)arg0;
                    mLibAccountInfo.mId = aJson.getString("openid");
                    getQQUserInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
			}
		};

        // Requests the "all" scope; the SDK may also report through onActivityResult, which routes
        // to loginListener.
        mTencent.login(mActivity, "all", aListener);
    }


    /**
     * Copies token, expiry and openid onto the static Tencent instance only when all three are
     * non-empty; a missing key or a null instance is swallowed and nothing is set.
     */
    public static void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch(Exception e) {
        }
    }

    /**
     * Fetches the QQ nickname and avatar with the current token and, once they arrive, finishes
     * the flow with a bind or login request.
     */
    private void getQQUserInfo() {
        UserInfo info = new UserInfo(mActivity, mTencent.getQQToken());
        IUiListener listener = new IUiListener() {
            @Override
            public void onError(UiError e) {
                QQUtil.toastMessage(mActivity, "读取用户信息失败");
                return;
            }

            @Override
            public void onComplete(final Object response) {

                try {
                    JSONObject json = (JSONObject) response;
                    mLibAccountInfo.mNickname = json.getString("nickname");
                    mLibAccountInfo.mAvater = json.getString("figureurl_qq_2");
                    if (UrlDef.AppEnvMode.RELEASE != App.ENV_MODE) {
                        System.out.println(TAG + "  json:"+ json.toString());
                        System.out.println(TAG + "  nickname:" + json.getString("nickname"));
                        System.out.println(TAG + "  mAvater:" + json.getString("figureurl_qq_2"));
                    }

                    if (isDoBindRequest) {
                        doBindRequest();
                    }else{
                        doLoginRequest();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onCancel() {
                QQUtil.toastMessage(mActivity, "用户取消");
            }
        };
        // 获取用户信息
        QQAuthListener aQQAuthListener = new QQAuthListener() {
            @Override
            public void onError(String errorStr) {
                QQUtil.toastMessage(mActivity, errorStr);
            }

            @Override
            public void onComplete(QQUserInfo aQQUserInfo) {
                // A null profile ends the flow silently; otherwise the nickname and the
                // figureurl_qq_2 avatar are stored before the request.
                if (aQQUserInfo != null) {
                    try {
                        mLibAccountInfo.mNickname = aQQUserInfo.getNickname();
                        mLibAccountInfo.mAvater = aQQUserInfo.getFigureurl_qq_2();
                        if (isDoBindRequest) {
                            doBindRequest();
                        }else{
                            doLoginRequest();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        };
        // This client call is the path that reaches the bind or login request through
        // aQQAuthListener above.
        QQClient aQQClient = new QQClient(mActivity);
        aQQClient.getQQUserInfo(mTencent.getQQToken(),aQQAuthListener);
        
    }


    /* ****************************** 微信 ****************************** */
    WeChat mWeChat;
    WeixinApi mWeixinApi;
    /**
     * Value sent as the WeChat auth state, so the screen receiving the reply can recognize a
     * request it started.
     */
    private String mWhatUiCanReciveState;

    /**
     * Must be called before doGetWeChatCode for the custom state to be sent.
     */
    public void setUiCanReciveState(String mWhatUiCanReciveState) { 
    	this.mWhatUiCanReciveState = mWhatUiCanReciveState;
    }


    /**
     * Only asks WeChat for an authorization code; the code comes back outside this class and the
     * flow resumes in doBindFromWeChat.
     */
    private void doGetWeChatCode() {
        if (!PackageUtil.isInstallApp(mActivity, PackageUtil.PKG_NAME_WECHAT)) {
            Toast.makeText(mActivity, "微信客户端未安装", Toast.LENGTH_SHORT).show();
        }
        // The account type is set here and set again in doBindFromWeChat, since a click replaces
        // LibAccountInfo before this runs.
        mWeixinApi = WeixinApi.creaeteWeixinApi(mActivity,false);
        mLibAccountInfo.mType = LibBindInfo.BindType.TYPE_WECHAT;
        IWXAPI mApi = mWeixinApi.getmApi();

        SendAuth.Req req = new SendAuth.Req();
        //下面的 scope 是应用向微信请求权限时填入的标识 authorization scope, 需要和申请 Api 时填的保持一致
        req.scope = "snsapi_userinfo,snsapi_base";
        // An empty or unset state falls back to a fixed default string.
        req.state = !TextUtils.isEmpty(mWhatUiCanReciveState)?mWhatUiCanReciveState:"wechat_sdk_demo";
        mApi.sendReq(req);
    }

    /**
     * Exchanges the authorization code for the WeChat profile and then runs the bind or login
     * request with the openid, nickname, avatar and unionid.
     */
    public void doBindFromWeChat(String code) {
        if (UrlDef.AppEnvMode.RELEASE != App.ENV_MODE) {
            System.out.println("will bind wechat");
        }
        mWeChat = WeChat.getInstance(mActivity);
        try {
            showProgressDialog();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // The progress dialog stays up until the bind or login reply, or until onError hides it.
        mWeChat.getWeChatUserInfo(code,new WeChatAuthDialogListener() {
            
            @Override
            public void onComplete(WeChatInfo aWeChatInfo) {
                if (aWeChatInfo != null) {
                    try {
    					mLibAccountInfo.mType = LibBindInfo.BindType.TYPE_WECHAT;
                        mLibAccountInfo.mId = aWeChatInfo.getOpenid();
                      	mLibAccountInfo.mNickname = aWeChatInfo.getNickname();
						mLibAccountInfo.mAvater = aWeChatInfo.getHeadimgurl();
						// WeChat is the only provider here that fills the unionid, which both
						// login and bind requests pass on.
						mLibAccountInfo.mUnionid = aWeChatInfo.getUnionid();

                        if (isDoBindRequest) { 
                        	doBindRequest();
                        }else {
                        	doLoginRequest();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            hideProgressDialog();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
            
            @Override
            public void onError(final String string) {
                // An empty error string shows no toast, but the dialog is still hidden below.
                if(TextUtils.isEmpty(string)){
                }else{
                    try {
                        System.out.println(string);
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mActivity, string, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The dialog is hidden rather than dismissed, so the same dialog can be shown
                // again for a retry.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hideProgressDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            
        });
    }

    /**
     * Uses an existing Facebook profile at once; otherwise it starts a profile tracker and the SDK
     * login, and the tracker continues the flow when a profile appears.
     */
    public void doBindFromFaceBook() {
        mLibAccountInfo.mType = LibBindInfo.BindType.TYPE_FACEBOOK;
        // With a profile already present no login screen is shown and no callback manager is
        // created.
        if (Profile.getCurrentProfile() != null) {
            try {
                mLibAccountInfo.mId = Profile.getCurrentProfile().getId();
                mLibAccountInfo.mNickname = Profile.getCurrentProfile().getName();
                // Avatar URI is requested at 200 by 200 pixels; if building any field throws, the
                // request still goes out with the fields set so far.
                mLibAccountInfo.mAvater = Profile.getCurrentProfile().getProfilePictureUri(200,200).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isDoBindRequest) {
                doBindRequest();
            }else {
                doLoginRequest();
            }
        }else {
            // The tracker is started before login so the profile change that follows a successful
            // login is not missed; onSuccess itself does nothing.
            getFacebookProfile();
            loginCallbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(loginCallbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {

                        }

                        @Override
                        public void onCancel() {
                            if (profileTracker != null) {
                                profileTracker.stopTracking();
                                profileTracker = null;
                            }
                        }

                        @Override
                        public void onError(FacebookException exception) {
                            if (profileTracker != null) {
                                profileTracker.stopTracking();
                                profileTracker = null;
                            }
                        }
                    });
            // Login results reach loginCallbackManager only when the activity forwards
            // onActivityResult to this class.
            LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile", "user_friends"));
        }
    }

    /**
     * Replaces any earlier tracker so only one waits for the profile at a time.
     */
    private void getFacebookProfile() {
        if (profileTracker != null) {
            profileTracker.stopTracking();
        }
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
                // The tracker stops itself on the first change, so one login produces at most one
                // request.
                if (profileTracker != null) {
                    profileTracker.stopTracking();
                    profileTracker = null;
                }
                if (newProfile != null) {
                    try {
                        mLibAccountInfo.mId = newProfile.getId();
                        mLibAccountInfo.mNickname = newProfile.getName();
                        mLibAccountInfo.mAvater = newProfile.getProfilePictureUri(200,200).toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (isDoBindRequest) {
                        doBindRequest();
                    }else {
                        doLoginRequest();
                    }
                }
            }
        };
        profileTracker.startTracking();

    }

    /**
     * Hands the result to every provider that may be waiting: QQ login, the Sina SSO handler and
     * the Facebook callback manager.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("LibAccountHandler onActivityResult");
        System.out.println("requestCode:" + requestCode + ";resultCode:" + resultCode);
        // 11101: QQ login request code
        if (requestCode == 11101 &&
                resultCode == Activity.RESULT_OK) {
            // The QQ result is parsed into loginListener, which sets the token and fetches the
            // profile.
            Tencent.handleResultData(data, loginListener);
        }

        /**
         * 在使用SSO授权之后，需要调用各手动调用此方法，以确保授权回调成功。
         */
        if (mSsoHandler != null) {
            // Sina SSO authorization only completes its callback after this forwarding.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        try {
            // The Facebook manager exists only after a login was started in doBindFromFaceBook.
            if (loginCallbackManager != null) {
                loginCallbackManager.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Attaches the dialog to the parent activity when this activity is embedded in one.
     */
    protected void initProgressDialog(){
        if(mActivity.getParent()!=null){
            sProgressDialog = CustomProgressDialog.createDialog(mActivity.getParent());
        }else{
            sProgressDialog = CustomProgressDialog.createDialog(mActivity);
        }
        sProgressDialog.setMessage("loading...");
    }

    /**
     * The dialog can be cancelled by the user, which does not stop the request already sent.
     */
    protected void showProgressDialog() {
        sProgressDialog.setCancelable(true);
        sProgressDialog.show();
    }

    /**
     * Hide keeps the dialog for later use, while dismissProgressDialog closes it.
     */
    protected void hideProgressDialog() {
        if (sProgressDialog != null) sProgressDialog.hide();
    }

    protected void dismissProgressDialog() {
        if(sProgressDialog!=null)sProgressDialog.dismiss();
    }


	/**
	 * Called on the Sina worker thread: it writes the login command to the encrypted cache, fills
	 * the account info from TokenCache and then starts the bind or login request.
	 */
	@Override
	public void onLoginSuccess() {
		try {
			if (aLoginCommand != null) {
                Uri aUrl = Uri.parse(UrlDef.getBelvonorUrl());
                // The mode is the second dot-separated label of the API host, for example host
                // "a.b.c" gives "b"; a host with no dot keeps the fallback value.
                String [] path = aUrl.getHost().split("\\.");
                String p = "it4";
                if (path.length > 1) {
                    p = path[1];
                }
                aLoginCommand.setMode(p);
                JSONObject json = new JSONObject(JSON.toJSONString(aLoginCommand));
                String writestr = json.toString();
                if (!TextUtils.isEmpty(writestr)) {
                    try {
                        // Same per-package cache rule as in doLoginResult, applied here before the
                        // server has replied.
                        if ("ca.com.belvonor.android".equals(DeviceInfo.getAppPackageName(mActivity))) {
                            FileUtil.createNewFile(FileUtil.DIR_CA_USERINFO_CACHE, APIUser.USER, AESHelper.AESEncode(writestr));
                        } else if ("au.com.belvonor.android".equals(DeviceInfo.getAppPackageName(mActivity))) {

                        } else {
                            FileUtil.createNewFile(FileUtil.DIR_DM_USERINFO_CACHE, APIUser.USER, AESHelper.AESEncode(writestr));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The id, avatar and nickname come from what doLoginResult(String) cached, not from the
		// token callback directly.
		mLibAccountInfo.mAvater = TokenCache.getCacheAvatar(mActivity);
		mLibAccountInfo.mId = TokenCache.getCacheUId(mActivity);
		mLibAccountInfo.mNickname = TokenCache.getWeiboName(mActivity);
        System.out.println("nickname  ==="+mLibAccountInfo.mNickname);

		// Both request methods post to the UI thread, so calling them from this worker thread is
		// allowed.
		if (isDoBindRequest) {
			doBindRequest();
		}else{
			doLoginRequest();
		}
	}
}
