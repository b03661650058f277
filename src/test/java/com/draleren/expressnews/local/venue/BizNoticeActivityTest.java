/*
 * Tests the business notice screen. It seeds a business and one notice with two pictures for each
 * of two business ids, opens the screen for business 5, and waits for the subtitle. It then checks
 * the title, the name and the visible bottom toolbar, that only business 5's notice text shows,
 * and that the first page of the pager shows its first picture at full size.
 */
package com.draleren.expressnews.local.venue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class BizNoticeActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheNoticeOfTheBusinessWithItsToolbar() throws Exception {
        Map<String, Object> biz = new HashMap<>();
        biz.put("id", "5");
        biz.put("name", "Cafe Uno");
        // Business 5 has a phone number, and the test checks that the bottom toolbar is visible.
        biz.put("phone", "0299990000");
        backend.data().seed("business", biz);
        for (String[] n : new String[][] {{"5", "Closed on Monday"}, {"6", "Open late on Friday"}}) {
            Map<String, Object> notice = new HashMap<>();
            notice.put("businessId", n[0]);
            notice.put("title", n[1]);
            // Each notice has two picture urls built from its business id, such as ".../5a.jpg"
            // and ".../5b.jpg".
            notice.put("mediaList", java.util.List.of(Map.of("imageUrl", "https://example.com/" + n[0] + "a.jpg"),
                    Map.of("imageUrl", "https://example.com/" + n[0] + "b.jpg")));
            backend.data().seed("notice", notice);
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BizNoticeActivity.class);
        intent.putExtra("businessId", "5");
        // ACCESS_NETWORK_STATE is granted at install on a device; the requests check it first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        BizNoticeActivity activity = Robolectric.buildActivity(BizNoticeActivity.class, intent).setup().get();
        TextView subTitle = activity.findViewById(R.id.text_sub_title);
        // Polls for up to 5 seconds, idling the main looper between 50 ms sleeps, until the
        // subtitle is filled in.
        long end = System.currentTimeMillis() + 5000;
        while (subTitle.getText().length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("商家公告", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
        assertEquals("Cafe Uno", subTitle.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_toolbar).getVisibility());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Closed on Monday");
        // Business 6's notice must not appear.
        assertTrue(!OnScreen.shows(activity.getWindow().getDecorView(), "Open late on Friday"));
        // the notice's first picture spans the page's width at 110dp (its 235dp header less the title's 125dp), with nothing over it
        View picture = ((View) ((android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(R.id.pager)).getChildAt(0))
                .findViewWithTag(0)).findViewById(R.id.image_bg);
        // getGlobalVisibleRect fills this with the part of the picture actually visible on screen.
        android.graphics.Rect shown = new android.graphics.Rect();
        // The failure message reports the picture's width x height. The visible height must be 110
        // dp in pixels, for example 110 at density 1 or 220 at density 2, and the visible width
        // must be at least 316 px.
        assertTrue(picture.getWidth() + "x" + picture.getHeight(), picture.isShown() && picture.getGlobalVisibleRect(shown) && shown.width() >= 316
                && shown.height() == Math.round(110 * activity.getResources().getDisplayMetrics().density) && OnScreen.cover(picture) == null);
    }
}
