/*
 * Tests LoginActivity while a WeChatOffline rule is in place. Leaving the screen must broadcast
 * "logincancel" locally and finish the screen. A WeChat auth answer carrying this screen's state
 * must start sign-in only when it reports success. A login response passed straight to the
 * activity's loginHelper must sign the user in and close the page.
 */
package com.draleren.expressnews.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @org.junit.Rule
    public app.wechat.WeChatOffline wechat = new app.wechat.WeChatOffline();

    @Test
    public void leavingTellsTheWaitingScreensTheLoginWasCancelled() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        // A one-element array lets the anonymous receiver set a flag that the test can read,
        // because captured locals must be effectively final.
        boolean[] cancelled = {false};
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                cancelled[0] = true;
            }
        }, new IntentFilter("logincancel"));

        // The title bar's back action is called directly with a null view.
        activity.onLeftTitleClick(null);
        // LocalBroadcastManager delivers sendBroadcast through a main-thread handler, so the main
        // looper must be idled before the receiver runs and sets the flag.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWechatCodeStartsTheWechatSignIn() throws Exception {
        // WechatCodeReceiver: WeChat's code for this screen starts the WeChat sign-in; a cancel starts nothing.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        com.tencent.mm.opensdk.modelmsg.SendAuth.Resp answer = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
        // The state must match the one this screen sends with its request. QRegisterActivityTest
        // and UserCenterActivityTest use their own values, "wechat_sdk_regact" and
        // "wechat_sdk_user_account_center".
        answer.state = "wechat_sdk_loginact";
        answer.errCode = com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_USER_CANCEL;
        com.draleren.expressnews.OnScreen.weChatAnswers(answer);
        // A cancelled answer must leave no dialog at all.
        org.junit.Assert.assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
        // The same response object is reused, and only errCode and code change, so the state still
        // matches.
        answer.errCode = com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_OK;
        answer.code = "c1";
        com.draleren.expressnews.OnScreen.weChatAnswers(answer);
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The loading dialog and its message show that sign-in has begun.
        org.junit.Assert.assertEquals("正在使用微信登录……", ((android.widget.TextView) loading.findViewById(au.com.belvonor.android.R.id.id_tv_loadingmsg)).getText().toString());
        assertTrue(loading.isShowing());
    }

    /** A third-party sign-in that the server answers with an account without an email (one of the "N-band" status) signs in and closes the page. */
    @Test
    public void aThirdPartySignInWithoutAnEmailSignsIn() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The parsed response has result code 0, token "t1" and a userInfo with id "7" and status
        // "N-band".
        Object answer = com.alibaba.fastjson.JSON.parseObject("{\"result\":{\"code\":0},\"responseData\":{\"token\":\"t1\",\"userInfo\":{\"id\":\"7\",\"status\":\"N-band\"}}}",
                com.CalleTo.CalleTo.ProtocalProcess.Api.User.LoginResponse.class);
        // ReflectionHelpers looks up handleLoginResponse by name and exact parameter types on the
        // object held in the activity's loginHelper field. Because ClassParameter.from declares
        // Object.class, the method must take an Object parameter, or the lookup fails.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(org.robolectric.util.ReflectionHelpers.getField(activity, "loginHelper"), "handleLoginResponse",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Object.class, answer));
        assertTrue(activity.isFinishing());
        assertTrue(UserHelp.isLogin(activity));
    }
}
