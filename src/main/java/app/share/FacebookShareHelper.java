/*
 * Wraps the Facebook SDK to share content through its share dialog, logging the user in first when
 * there is no access token. share checks for a current token: with one it opens the dialog at
 * once; otherwise it starts an AccessTokenTracker and begins a read-permission login, and the
 * tracker's token-change callback opens the dialog. Login and share results reach CallbackManagers
 * held in fields. The host Activity must therefore pass its onActivityResult calls to this
 * helper's onActivityResult for either flow to report back. All of this state lives in one lazily
 * created instance.
 */
package app.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.mb.library.app.App;

import config.ApiConfig;

import app.util2.Logger2;

import com.facebook.share.Sharer;

import java.util.Arrays;
import java.util.Set;

public class FacebookShareHelper {

    /**
     * Created on the first getInstance call and reused afterwards, so the manager, dialog and
     * tracker fields below are shared by every caller.
     */
    private static FacebookShareHelper instance;

    public static FacebookShareHelper getInstance() {
        if (instance == null) {
            instance = new FacebookShareHelper();
        }
        return instance;
    }

    private AccessTokenTracker accessTokenTracker;// 用于跟踪access token改变
    /**
     * Replaced on each shareWithDialog call; the share callback is registered on this instance.
     */
    private com.facebook.share.widget.ShareDialog shareDialog;
    /**
     * Stays null until the first share dialog is opened, then a fresh manager replaces it on each
     * share; onActivityResult forwards to it while it is set.
     */
    private CallbackManager pendingShareCallbackManager = null;

    private FacebookShareHelper() {

    }

    /**
     * Creates a new CallbackManager and dialog for each share and shows the content. It then
     * registers a callback that stops and clears any pending token tracker before passing the
     * outcome on to the caller's callback, which may be null.
     */
    private void shareWithDialog(Activity activity, ShareContent shareContent,
                                 final FacebookCallback<Sharer.Result> callback) {
        pendingShareCallbackManager = CallbackManager.Factory.create();
        shareDialog = new com.facebook.share.widget.ShareDialog(activity);
        com.facebook.share.widget.ShareDialog.show(activity, shareContent);
        shareDialog.registerCallback(pendingShareCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // Console output appears only outside the RELEASE environment, and the same check
                // guards each log line below.
                if (App.environment != ApiConfig.Environment.RELEASE) {
                    System.out.println("fb..share.. onSuccess...");
                }
                // Clearing the tracker here means a later token change cannot reopen the dialog
                // after this share has already finished.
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
                if (App.environment != ApiConfig.Environment.RELEASE) {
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
            public void onError(FacebookException error) {
                if (App.environment != ApiConfig.Environment.RELEASE) {
                    System.out.println("fb..share.. onError...");
                }
                error.printStackTrace();
                if (accessTokenTracker != null) {
                    accessTokenTracker.stopTracking();
                    accessTokenTracker = null;
                }

                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Sets the description and URL on the builder only when each is non-empty, so with both empty
     * the built content carries neither.
     */
    public static ShareContent createLinkContent(String description, String quote, String contentUrl) {
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        if (!TextUtils.isEmpty(description)) {
            builder.setContentDescription(description);
        }
        if (!TextUtils.isEmpty(contentUrl)) {
            builder.setContentUrl(Uri.parse(contentUrl));
        }
        return builder.build();
    }

    /**
     * Set by logIn and cleared by each login callback once the result has been passed on, so
     * onActivityResult forwards login results only while a login is pending.
     */
    private CallbackManager loginCallbackManager = null;

    /**
     * Returns false only when there is no current access token. A token without publish_actions
     * just logs a warning and still returns true, so share treats any logged-in user as ready to
     * open the dialog.
     */
    public boolean hasPublishPermission() {
        AccessToken facebookAccessToken = AccessToken.getCurrentAccessToken();
        if (facebookAccessToken == null) {
            return false;
        }
        Set<String> permissions = facebookAccessToken.getPermissions();
        if (permissions == null || !permissions.contains("publish_actions")) {
            Logger2.warn("ShareApi", "The publish_actions permissions are missing, the share will fail unless this app was authorized to publish in another installation.");
        }
        return true;
    }

    /**
     * Creates a new login CallbackManager and registers the wrapper callback on the shared
     * LoginManager. It then starts a login asking for the public_profile and user_friends read
     * permissions; results arrive only once onActivityResult forwards them.
     */
    public void logIn(Activity activity, final FacebookCallback<com.facebook.login.LoginResult> callback) {
        loginCallbackManager = CallbackManager.Factory.create();
        com.facebook.login.LoginManager.getInstance().registerCallback(loginCallbackManager, new FacebookCallback<com.facebook.login.LoginResult>() {

            @Override
            public void onSuccess(com.facebook.login.LoginResult result) {
                if (App.environment != ApiConfig.Environment.RELEASE) {
                    System.out.println("fb..login.. onSuccess...");
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
                // Each outcome first informs the caller and then drops the manager, so no further
                // results are routed to it.
                if (loginCallbackManager != null) {
                    loginCallbackManager = null;
                }
            }

            @Override
            public void onCancel() {
                if (App.environment != ApiConfig.Environment.RELEASE) {
                    System.out.println("fb..login.. onCancel...");
                }

                if (callback != null) {
                    callback.onCancel();
                }
                if (loginCallbackManager != null) {
                    loginCallbackManager = null;
                }
            }

            @Override
            public void onError(FacebookException error) {
                if (App.environment != ApiConfig.Environment.RELEASE) {
                    System.out.println("fb..login.. onError...");
                }
                error.printStackTrace();

                if (callback != null) {
                    callback.onError(error);
                }
                if (loginCallbackManager != null) {
                    loginCallbackManager = null;
                }
            }
        });
        System.out.println("fb.. logInWithReadPermissions...");
        com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "user_friends"));
    }

    /**
     * Forwards the result to each manager that is currently set; after a login that leads into a
     * share, both can be set at the same time.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (App.environment != ApiConfig.Environment.RELEASE) {
            System.out.println("Facebook onActivityResult");
        }
        if (pendingShareCallbackManager != null) {
            pendingShareCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (loginCallbackManager != null) {
            loginCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Example without a token: the tracker starts before logIn, so the token a successful login
     * sets fires onCurrentAccessTokenChanged, which opens the dialog. If the login is cancelled or
     * fails and the token does not change, the dialog never opens and the caller's callback is not
     * invoked.
     */
    public void share(final Activity activity, final ShareContent shareContent, final FacebookCallback<Sharer.Result> callback) {
        boolean hasPublishPermission = hasPublishPermission();
        if (hasPublishPermission) { // 调用需要publish_action权限的API
            shareWithDialog(activity, shareContent, callback);
        } else {
            // Kept in the field so the share dialog's callbacks can stop and clear it once the
            // share reports back.
            accessTokenTracker = new AccessTokenTracker() {
                @Override
                protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken newAccessToken) {
                    if (App.environment != ApiConfig.Environment.RELEASE) {
                        System.out.println("fb.. onCurrentAccessTokenChanged...");
                    }
                    if (oldAccessToken != null) {
                        if (App.environment != ApiConfig.Environment.RELEASE) {
                            System.out.println("fb.. oldAccessToken..." + oldAccessToken.getToken());
                        }
                    }
                    if (newAccessToken != null) {
                        if (App.environment != ApiConfig.Environment.RELEASE) {
                            System.out.println("fb.. newAccessToken..." + newAccessToken.getToken());
                        }
                    }

                    // Stopped before the dialog opens so that a further token change cannot open a
                    // second dialog.
                    accessTokenTracker.stopTracking();
                    shareWithDialog(activity, shareContent, callback);
                }
            };
            accessTokenTracker.startTracking();
            // The login callbacks are empty because the share continues from the token tracker,
            // not from the login result.
            FacebookShareHelper.getInstance().logIn(activity, new FacebookCallback<com.facebook.login.LoginResult>() {
                @Override
                public void onSuccess(com.facebook.login.LoginResult result) {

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

}
