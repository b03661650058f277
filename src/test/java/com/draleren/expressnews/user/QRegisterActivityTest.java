/*
 * Tests QRegisterActivity with WeChat offline and a backend rule. The first test checks that the
 * email and mobile sign-up boxes differ in visibility and that each box's field is shown only
 * along with its box. The second checks that a WeChat auth answer with this screen's state starts
 * sign-in. The third reaches the screen through LoginActivity's register link and checks that the
 * WeChat option launches WeChat only after the terms checkbox is ticked.
 */
package com.draleren.expressnews.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class QRegisterActivityTest {
    @org.junit.Rule
    public app.wechat.WeChatOffline wechat = new app.wechat.WeChatOffline();
    @org.junit.Rule
    public stub.backend.BackendRule backend = new stub.backend.BackendRule();

    @Test
    public void showsOneOfEmailOrMobileSignUp() {
        // The request code is passed as the string "7".
        Intent intent = new Intent().putExtra("intent_request_code", "7");
        QRegisterActivity activity = Robolectric.buildActivity(QRegisterActivity.class, intent).setup().get();

        assertFalse(activity.isFinishing());
        assertNotNull(activity.findViewById(R.id.register_btn));
        // The two boxes must not share a visibility value, so only one sign-up mode is presented.
        assertNotEquals(activity.findViewById(R.id.layout_email_login).getVisibility(),
                activity.findViewById(R.id.layout_mobile_login).getVisibility());
        assertNotEquals(View.GONE, activity.findViewById(R.id.register_btn).getVisibility());
        // isShown is true only when the view and all of its ancestors are visible, so each field
        // must follow its box.
        boolean email = activity.findViewById(R.id.layout_email_login).getVisibility() == View.VISIBLE;
        org.junit.Assert.assertEquals(email, activity.findViewById(R.id.login_email).isShown()); // each mode's fields go with its box
        org.junit.Assert.assertEquals(!email, activity.findViewById(R.id.edit_login_mobile).isShown());
    }

    @Test
    public void aWechatCodeStartsTheWechatSignIn() throws Exception {
        // WechatResultReceiver: WeChat's code for this screen starts the WeChat sign-in.
        QRegisterActivity activity = Robolectric.buildActivity(QRegisterActivity.class, new Intent().putExtra("intent_request_code", "7")).setup().get();
        com.tencent.mm.opensdk.modelmsg.SendAuth.Resp answer = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
        // This screen's state; LoginActivity uses "wechat_sdk_loginact" for the same kind of
        // answer.
        answer.state = "wechat_sdk_regact";
        answer.code = "c1";
        com.draleren.expressnews.OnScreen.weChatAnswers(answer);
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        org.junit.Assert.assertEquals("正在使用微信登录……", ((android.widget.TextView) loading.findViewById(au.com.belvonor.android.R.id.id_tv_loadingmsg)).getText().toString());
        assertTrue(loading.isShowing());
    }

    /** 登录 › 注册 offers the third-party sign-ins under the form: WeChat waits for 同意 (the terms tip), then starts WeChat's sign-in. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h470dp")
    public void offersTheWechatSignInOnceTheTermsAreTicked() throws Exception {
        backend.data().addUser("ann", "ann@example.com", "pw");
        backend.data().addUser("bob", "bob@example.com", "pw");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        com.draleren.expressnews.OnScreen.tap(login.findViewById(R.id.register_text));
        // The register tap started QRegisterActivity, and its intent is reused so the screen gets
        // the same extras as when opened from the login page.
        Intent opened = org.robolectric.Shadows.shadowOf(login).getNextStartedActivity();
        QRegisterActivity activity = Robolectric.buildActivity(QRegisterActivity.class, opened).setup().get();
        View root = activity.getWindow().getDecorView();
        com.draleren.expressnews.OnScreen.scrollTo(root, 0, 50, "微信"); // under the form
        com.draleren.expressnews.OnScreen.waitFor(root, "手机号", "微博");
        // Scan.report for the screen must return an empty list.
        org.junit.Assert.assertEquals(java.util.Collections.emptyList(), com.draleren.expressnews.Scan.report(activity));
        // WeChat is made available only after the screen is built, and before either tap.
        com.draleren.expressnews.OnScreen.installWeChat();

        com.draleren.expressnews.OnScreen.tap(activity.findViewById(R.id.wechat_layout)); // before 同意: the tip, no WeChat
        org.junit.Assert.assertEquals("请先阅读并同意用户协议", com.draleren.expressnews.OnScreen.said(org.robolectric.shadows.ShadowToast.getLatestToast()));
        // A null next-started activity means the first tap launched nothing.
        org.junit.Assert.assertNull(org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
        // Ticking check_terms is what lets the second tap through.
        com.draleren.expressnews.OnScreen.finger(root, activity.findViewById(R.id.check_terms));
        com.draleren.expressnews.OnScreen.tap(activity.findViewById(R.id.wechat_layout));
        Intent started = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        // The launched intent targets the WeChat package and carries this screen's state, so the
        // answer can be matched to this screen when it comes back.
        org.junit.Assert.assertEquals("com.tencent.mm", started.getComponent().getPackageName());
        org.junit.Assert.assertEquals("wechat_sdk_regact", started.getStringExtra("_wxapi_sendauth_req_state")); // this screen's sign-in
    }
}
