/*
 * Wraps Facebook SDK login and the share dialog behind static state shared by all callers.
 * shareFeedContent shares at once when an access token exists; otherwise it starts an
 * AccessTokenTracker, begins a login, and shares when the token changes. login and share each
 * create a CallbackManager kept in a static field, and the host Activity must pass its results to
 * onActivityResult so those managers receive them. mActivity must be set through initialize or
 * getInstance(Activity) before a share or login.
 */
package com.facebook.net;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.CalleTo.Common.UrlDef;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.widget.ShareDialog;
import com.mb.library.app.App;

import java.util.Arrays;
import java.util.Set;

public class Facebook {
    /**
     * Created lazily by initialize and both getInstance methods; the instance holds no state of
     * its own, since every field is static.
     */
    public static Facebook mInstance = null;
    /**
     * Used by share to build and show the dialog and by shareFeedContent to start login; replaced
     * on every initialize or getInstance(Activity) call.
     */
    public static Activity mActivity = null;
    static ShareDialog shareDialog;
    /**
     * Set only when shareFeedContent must log in first; any share outcome stops and clears it.
     */
    static AccessTokenTracker accessTokenTracker;
    /**
     * Replaced on each share call and fed results by onActivityResult.
     */
    static CallbackManager callbackManager = null;
    /**
     * Replaced on each login and reset to null after any login outcome.
     */
    static CallbackManager loginCallbackManager = null;

    public static void initialize(Activity activity) {
        if (mInstance == null) {
            mInstance = new Facebook();
        }
        mActivity = activity;
    }

    /**
     * Leaves mActivity unchanged, so a later login or share uses whatever Activity an earlier call
     * stored.
     */
    public static Facebook getInstance() {
        if (mInstance == null) {
            mInstance = new Facebook();
        }
        return mInstance;
    }

    public static Facebook getInstance(Activity activity) {
        if (mInstance == null) {
            mInstance = new Facebook();
        }
        mActivity = activity;
        return mInstance;
    }


    public static void shareFeedContent(final ShareContent aShareContent, final FacebookCallback<Sharer.Result> callback) {
        //判断是否已经登录fb，如果有执行share，如果没有要先执行登入fb，登入后再share
        if (Facebook.canShare2fb()) {
            System.out.println("fb share...");
            Facebook.share(aShareContent, callback);
        } else {
            // The tracker fires on any token change, including one to null, then stops itself and
            // shares, so the share follows a login without help from the login callback below.
            Facebook.accessTokenTracker = new AccessTokenTracker() {

                @Override
                protected void onCurrentAccessTokenChanged(
                        AccessToken oldAccessToken, AccessToken newAccessToken) {
                    // Debug output appears only when App.ENV_MODE is not RELEASE.
                    if (App.ENV_MODE != UrlDef.AppEnvMode.RELEASE) {
                        System.out.println("fb.. onCurrentAccessTokenChanged...");
                    }
                    if (oldAccessToken != null) {
                        if (App.ENV_MODE != UrlDef.AppEnvMode.RELEASE) {
                            System.out.println("fb.. oldAccessToken...");
                        }
                    }
                    if (newAccessToken != null) {
                        if (App.ENV_MODE != UrlDef.AppEnvMode.RELEASE) {
                            System.out.println("fb.. newAccessToken...");
                        }
                    }
                    Facebook.accessTokenTracker.stopTracking();
                    Facebook.share(aShareContent, callback);
                }
            };
            Facebook.accessTokenTracker.startTracking();
            // 分享在token变化后由accessTokenTracker触发，这里的回调不做处理
            Facebook.getInstance().login(Facebook.mActivity, new FacebookCallback<LoginResult>() {

                @Override
                public void onSuccess(LoginResult loginResult) {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException error) {
                }
            });
        }
    }

    /**
     * Registers a fresh loginCallbackManager before starting the login so the result delivered
     * through onActivityResult reaches loginCallback, which may be null. Requests only the
     * public_profile and user_friends read permissions.
     */
    public void login(final Activity activity, final FacebookCallback<LoginResult> loginCallback) {
        Facebook.loginCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(Facebook.loginCallbackManager,
                new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        if (App.ENV_MODE != UrlDef.AppEnvMode.RELEASE) {
                            System.out.println("fb..login.. onSuccess...");
                        }
                        if (loginCallback != null) {
                            loginCallback.onSuccess(loginResult);
                        }
                        // Dropping the manager once an outcome arrives stops onActivityResult from
                        // forwarding later results to this login.
                        if (Facebook.loginCallbackManager != null)
                            Facebook.loginCallbackManager = null;
                    }

                    @Override
                    public void onCancel() {
                        if (App.ENV_MODE != UrlDef.AppEnvMode.RELEASE) {
                            System.out.println("fb..login.. onCancel...");
                        }
                        if (loginCallback != null) {
                            loginCallback.onCancel();
                        }
                        if (Facebook.loginCallbackManager != null)
                            Facebook.loginCallbackManager = null;
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        if (App.ENV_MODE != UrlDef.AppEnvMode.RELEASE) {
                            System.out.println("fb..login.. onError...");
                        }
                        exception.printStackTrace();
                        if (loginCallback != null) {
                            loginCallback.onError(exception);
                        }
                        if (Facebook.loginCallbackManager != null)
                            Facebook.loginCallbackManager = null;
                    }
                });

        System.out.println("fb.. logInWithReadPermissions...");
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(new String[]{"public_profile", "user_friends"}));
    }

    /**
     * Returns true for any current token even when publish_actions is missing, only logging a
     * warning; returns false only when no token exists.
     */
    public static boolean canShare2fb() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            return false;
        } else {
            Set<String> permissions = accessToken.getPermissions();
            // A null permission set is handled the same as one lacking publish_actions.
            if (permissions == null || !permissions.contains("publish_actions")) {
                Log.w("ShareApi", "The publish_actions permissions are missing, the share will fail unless this app was authorized to publish in another installation.");
            }
            return true;
        }
    }

    /**
     * Needs mActivity non-null. Each call replaces callbackManager and shareDialog; the registered
     * callback stops and clears any pending accessTokenTracker before passing the outcome to the
     * caller's callback, which may be null.
     */
    private static void share(final ShareContent shareContent, final FacebookCallback<Sharer.Result> callback)
    {
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(mActivity);
        ShareDialog.show(mActivity, shareContent);

        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {

            @Override
            public void onSuccess(Sharer.Result result) {
                if (App.ENV_MODE != UrlDef.AppEnvMode.RELEASE) {
                    System.out.println("fb..share.. onSuccess...");
                }
                if (accessTokenTracker != null) {
                    accessTokenTracker.stopTracking();
                    accessTokenTracker = null;
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onCancel() {
                if (App.ENV_MODE != UrlDef.AppEnvMode.RELEASE) {
                    System.out.println("fb..share.. onCancel...");
                }
                if (accessTokenTracker != null) {
                    accessTokenTracker.stopTracking();
                    accessTokenTracker = null;
                }
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onError(FacebookException e) {
                if (App.ENV_MODE != UrlDef.AppEnvMode.RELEASE) {
                    System.out.println("fb..share.. onError...");
                }
                e.printStackTrace();
                if (accessTokenTracker != null) {
                    accessTokenTracker.stopTracking();
                    accessTokenTracker = null;
                }
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Must be called from the host Activity's onActivityResult; forwards to whichever of the share
     * and login managers currently exists, and ignores the result when neither does.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (App.ENV_MODE != UrlDef.AppEnvMode.RELEASE) {
            System.out.println("Facebook onActivityResult");
        }

        if (Facebook.callbackManager != null) callbackManager.onActivityResult(requestCode, resultCode, data);
        if (Facebook.loginCallbackManager != null)
            loginCallbackManager.onActivityResult(requestCode, resultCode, data);

    }
}
