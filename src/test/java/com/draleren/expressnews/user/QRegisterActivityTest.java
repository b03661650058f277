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

    @Test
    public void showsOneOfEmailOrMobileSignUp() {
        Intent intent = new Intent().putExtra("intent_request_code", "7");
        QRegisterActivity activity = Robolectric.buildActivity(QRegisterActivity.class, intent).setup().get();

        assertFalse(activity.isFinishing());
        assertNotNull(activity.findViewById(R.id.register_btn));
        assertNotEquals(activity.findViewById(R.id.layout_email_login).getVisibility(),
                activity.findViewById(R.id.layout_mobile_login).getVisibility());
        assertNotEquals(View.GONE, activity.findViewById(R.id.register_btn).getVisibility());
        boolean email = activity.findViewById(R.id.layout_email_login).getVisibility() == View.VISIBLE;
        org.junit.Assert.assertEquals(email, activity.findViewById(R.id.login_email).isShown()); // each mode's fields go with its box
        org.junit.Assert.assertEquals(!email, activity.findViewById(R.id.edit_login_mobile).isShown());
    }

    @Test
    public void aWechatCodeStartsTheWechatSignIn() throws Exception {
        // WechatResultReceiver: WeChat's code for this screen starts the WeChat sign-in.
        QRegisterActivity activity = Robolectric.buildActivity(QRegisterActivity.class, new Intent().putExtra("intent_request_code", "7")).setup().get();
        com.tencent.mm.opensdk.modelmsg.SendAuth.Resp answer = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
        answer.state = "wechat_sdk_regact";
        answer.code = "c1";
        com.draleren.expressnews.OnScreen.weChatAnswers(answer);
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        org.junit.Assert.assertEquals("正在使用微信登录……", ((android.widget.TextView) loading.findViewById(au.com.belvonor.android.R.id.id_tv_loadingmsg)).getText().toString());
        assertTrue(loading.isShowing());
    }
}
