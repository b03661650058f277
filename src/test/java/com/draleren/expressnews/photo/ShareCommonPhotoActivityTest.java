/*
 * Robolectric tests of ShareCommonPhotoActivity. Started without a key_image_url extra, it is
 * already finishing after setup. Started with the extra, it shows the share_success toast when a
 * WeChat send response is handed to OnScreen.weChatAnswers.
 */
package com.draleren.expressnews.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class ShareCommonPhotoActivityTest {

    @Test
    public void withoutAnImageUrlTheScreenCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareCommonPhotoActivity.class);
        ShareCommonPhotoActivity activity = Robolectric.buildActivity(ShareCommonPhotoActivity.class, intent).setup().get();
        // isFinishing is already true when setup returns, so the missing extra is handled while
        // the activity is being created.
        assertTrue(activity.isFinishing());
    }

    /** ShareSuccessReceiver: WeChat's share success (its SDK's broadcast) is told to the user. */
    @Test
    public void aWechatShareSuccessIsShown() throws Exception {
        // The key_image_url extra is present here, given as an empty string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareCommonPhotoActivity.class).putExtra("key_image_url", "");
        ShareCommonPhotoActivity activity = Robolectric.buildActivity(ShareCommonPhotoActivity.class, intent).setup().get();
        com.draleren.expressnews.OnScreen.weChatAnswers(new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp());
        // The toast text is read through a helper in WebToPhotoActivityTest and compared with the
        // share_success string resource.
        assertEquals(activity.getString(R.string.share_success), WebToPhotoActivityTest.toastText());
    }
}
