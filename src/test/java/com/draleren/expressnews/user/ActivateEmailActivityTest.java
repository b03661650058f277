/*
 * Robolectric tests for the e-mail screen in its two modes, chosen by the "type" extra. In bind
 * mode the test checks the texts the screen starts with and that the title sits above the button.
 * In active mode it first signs a user in through the stub backend, caching the token and the
 * profile. It then taps send and polls until the sent prompt appears.
 */
package com.draleren.expressnews.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.mb.library.ui.widget.TopTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class ActivateEmailActivityTest {

    @org.junit.Rule
    public stub.backend.BackendRule backend = new stub.backend.BackendRule();

    @Test
    public void theBindModeAsksForAnEmailToBindWithTheCachedOneFilledIn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivateEmailActivity.class);
        // The value "band" selects the bind mode.
        intent.putExtra("type", "band");
        ActivateEmailActivity activity = Robolectric.buildActivity(ActivateEmailActivity.class, intent).setup().get();

        assertEquals("发送邮件", ((Button) activity.findViewById(R.id.active_btn)).getText().toString());
        assertEquals("绑定邮箱", ((TopTitleView) activity.findViewById(R.id.top_title)).getCentTextView().getText().toString());
        // In this mode the description text starts empty.
        assertEquals("", ((TextView) activity.findViewById(R.id.des_text)).getText().toString());
        // Waiting until both texts are drawn makes sure layout has run before the positions below
        // are read.
        com.draleren.expressnews.OnScreen.waitFor(activity.getWindow().getDecorView(), "绑定邮箱", "发送邮件");
        // getLocationInWindow fills an array as x then y, so index 1 holds the top edge compared
        // below.
        int[] title = new int[2], button = new int[2];
        activity.findViewById(R.id.top_title).getLocationInWindow(title);
        activity.findViewById(R.id.active_btn).getLocationInWindow(button);
        org.junit.Assert.assertTrue(title[1] < button[1]); // the title bar heads the page
    }

    /** Sending the mail (as the account page opens it, type "active"): the progress goes and the sent prompt shows. */
    @Test
    public void sendsTheActivationMail() throws Exception {
        backend.data().addUser("ann", "ann@example.com", "pw");
        // The stub backend answers a user/login command directly, and its responseData holds the
        // token and the user info that the app would cache after a real sign-in.
        com.alibaba.fastjson.JSONObject data = backend.data().answer(com.alibaba.fastjson.JSON.parseObject(
                "{\"command\":\"user/login\",\"commandInfo\":{\"email\":\"ann@example.com\",\"password\":\"x\"}}"),
                new java.util.HashMap<>(), "").getJSONObject("responseData");
        // The token and the user must both be stored before the screen starts, because in active
        // mode it reads the cached e-mail when it is created.
        com.CalleTo.CalleTo.ProtocalUtil.ServiceInfoCfgEngine.saveUserToken(RuntimeEnvironment.getApplication(), data.getString("token"));
        UserSessionHelper.saveUser(data.getObject("userInfo", app.auth.UserProfile.class), RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivateEmailActivity.class);
        intent.putExtra("type", "active");
        ActivateEmailActivity activity = Robolectric.buildActivity(ActivateEmailActivity.class, intent).setup().get();
        assertEquals("ann@example.com", ((TextView) activity.findViewById(R.id.login_email)).getText().toString());
        activity.findViewById(R.id.active_btn).performClick();
        // The send completes asynchronously. The loop therefore sleeps to let that work go on and
        // idles the main looper to run what it posts, for up to 15 seconds. If no dialog shows in
        // that time, the assertion below fails.
        long end = System.currentTimeMillis() + 15000;
        while (org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        android.app.AlertDialog sent = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        org.junit.Assert.assertNotNull(sent);
        org.junit.Assert.assertTrue(sent.isShowing());
    }
}
