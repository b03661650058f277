/*
 * Tests UserCenterActivity for a user saved through UserSessionHelper. The title, nickname and
 * account fields must show the saved profile. A WeChat auth answer carrying the account centre's
 * state must start sign-in with a loading dialog. An avatar file that does not decode as an image
 * must be handled without an exception.
 */
package com.draleren.expressnews.user;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.mb.library.ui.widget.TopTitleView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.auth.UserProfile;
import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();
    @Rule
    public app.wechat.WeChatOffline wechat = new app.wechat.WeChatOffline();

    @Test
    public void showsTheSignedInAccountUnderItsTitle() throws Exception {
        UserProfile user = new UserProfile();
        user.setId("7");
        user.setName("Mia");
        user.setEmail("mia@example.com");
        // The profile is saved before the activity is built, so setup reads it.
        UserSessionHelper.saveUser(user);

        UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        assertEquals("账号设置", ((TopTitleView) activity.findViewById(R.id.top_title)).getCentTextView().getText().toString());
        assertEquals("Mia", ((TextView) activity.findViewById(R.id.nickname_text)).getText().toString());
        assertEquals("mia@example.com", ((TextView) activity.findViewById(R.id.account_text)).getText().toString());

        // AccountResultReceiver: WeChat's code for the account centre starts the WeChat sign-in.
        com.tencent.mm.opensdk.modelmsg.SendAuth.Resp answer = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
        // The state for the account centre, distinct from the login and register screens' states.
        answer.state = "wechat_sdk_user_account_center";
        answer.code = "c1";
        com.draleren.expressnews.OnScreen.weChatAnswers(answer);
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("正在使用微信登录……", ((TextView) loading.findViewById(R.id.id_tv_loadingmsg)).getText().toString());
        org.junit.Assert.assertTrue(loading.isShowing());
    }

    /** A picked avatar file that does not decode as an image is dropped, without a crash. */
    @Test
    public void aPickedFileThatIsNoImageIsDropped() throws Exception {
        UserProfile user = new UserProfile();
        user.setId("7");
        user.setName("Mia");
        UserSessionHelper.saveUser(user);
        UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // The temp file has a .jpg suffix but holds plain text.
        java.io.File notAnImage = java.io.File.createTempFile("avatar", ".jpg");
        java.nio.file.Files.write(notAnImage.toPath(), "not an image".getBytes());
        // With invalid image data disallowed, Robolectric's BitmapFactory returns null for bytes
        // that are not an image, as a device does, instead of a placeholder bitmap.
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Request code 100 with the "imagepath" extra hands the temp file to the activity as the
        // picked avatar.
        activity.onActivityResult(100, android.app.Activity.RESULT_OK, new android.content.Intent().putExtra("imagepath", notAnImage.getPath()));
    }
}
