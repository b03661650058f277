/*
 * Starts WebToPhotoActivity with a URL, a title and the only-save flag. It checks the title view
 * and that the web view loaded the URL with an added "?h=" query. It then checks that a simulated
 * WeChat response toasts share_success. Finally it checks the share row: tapping 微信好友 with no such
 * app installed toasts the not-installed message, and 取消 finishes the activity.
 */
package com.draleren.expressnews.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import com.draleren.expressnews.OnScreen;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class WebToPhotoActivityTest {

    /** Its title, share items and 取消 show below the page it captures; a share item checks for its app, 取消 closes. */
    @Test
    public void loadsThePageToCaptureUnderItsTitle() throws Exception {
        // As WapStoreAct's screenshot call starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebToPhotoActivity.class)
                .putExtra("key_url", "https://example.com/deal/1").putExtra("key_title", "Deal 1")
                .putExtra("key_only_save_bmp", true);
        WebToPhotoActivity activity = Robolectric.buildActivity(WebToPhotoActivity.class, intent).setup().get();

        assertEquals("Deal 1", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        WebView web = activity.findViewById(R.id.web_view);
        // The page is loaded with a "?h=" query appended; startsWith accepts any value after it.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://example.com/deal/1?h="));

        // ShareResultReceiver: WeChat's share success (its SDK's broadcast) is told to the user
        OnScreen.weChatAnswers(new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp());
        // The toast is read right after the response is delivered, so it must be the one this
        // response caused.
        assertEquals(activity.getString(R.string.share_success), toastText());

        View screen = activity.getWindow().getDecorView();
        // Waits until all five labels show on the window's decor view.
        OnScreen.waitFor(screen, "Deal 1", "微信好友", "朋友圈", "QQ", "微博");
        OnScreen.click(screen, "微信好友");
        // The Robolectric package manager has no WeChat package installed here, so the share item
        // reports that it is not installed.
        assertEquals(activity.getString(R.string.message_wechat_not_install), toastText());
        OnScreen.click(screen, "取消");
        assertTrue(activity.isFinishing());
    }

    /**
     * Returns the words of the most recent toast through OnScreen.said; each check above calls it
     * right after the action that should raise the toast.
     */
    public static String toastText() {
        return OnScreen.said(ShadowToast.getLatestToast());
    }
}
