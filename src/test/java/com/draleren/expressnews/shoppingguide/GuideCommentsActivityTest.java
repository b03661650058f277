/*
 * Robolectric tests of GuideCommentsActivity, each started from an intent with guideId and type
 * extras. One checks the header text. The other stops the backend's server during a like, then
 * checks that a second like, made once the server is back on its old port, ends in the 点赞成功 toast.
 */
package com.draleren.expressnews.shoppingguide;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class GuideCommentsActivityTest {
    /**
     * BackendRule gives the seeded data, the server's URL and the server itself, which the second
     * test stops and restarts.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void opensTheCommentsOfTheGuide() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideCommentsActivity.class);
        intent.putExtra("guideId", "g1");
        intent.putExtra("type", "guide");
        // setup() takes the activity through create, start and resume, so its layout and views
        // exist when findViewById runs.
        GuideCommentsActivity activity = Robolectric.buildActivity(GuideCommentsActivity.class, intent).setup().get();
        assertEquals("全部评论", ((TextView) activity.findViewById(R.id.title_hint_text)).getText().toString());
    }

    /** A like that can't reach the server doesn't block the comment's likes: the next tap on 赞 likes it. */
    @Test
    public void aFailedLikeLeavesTheNextLikeWorking() throws Exception {
        // ann is signed in before the activity loads, so the like is sent as a signed-in user's.
        com.draleren.expressnews.OnScreen.signIn(backend.data(), "ann");
        String guideId = backend.data().seed("guide", java.util.Map.of("title", "Best kettles"));
        backend.data().seed("comment", java.util.Map.of("resId", guideId, "type", "guide", "msg", "Great list"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideCommentsActivity.class);
        intent.putExtra("guideId", guideId);
        intent.putExtra("type", "guide");
        GuideCommentsActivity activity = Robolectric.buildActivity(GuideCommentsActivity.class, intent).setup().get();
        com.draleren.expressnews.OnScreen.waitFor(activity.getWindow().getDecorView(), "Great list");
        // The port is whatever follows the URL's last colon, so a URL ending in ":8123" gives
        // 8123. It is kept so the restarted server answers at the address the app already uses,
        // which means the URL must end in the port number.
        int port = Integer.parseInt(backend.url().replaceAll(".*:", ""));
        backend.server().stop();
        activity.callback(1, 0); // the comment's 赞, as its row reports it
        // This loop always runs the full 2 seconds, draining the main looper every 50 ms so the
        // failed like's outcome is handled before the server comes back.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        backend.server().start(port);
        activity.callback(1, 0);
        // Unlike the first wait, this one stops as soon as the latest toast reads 点赞成功, or after 5
        // seconds, and the assertion below then decides.
        for (long end = System.currentTimeMillis() + 5000; !"点赞成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals("点赞成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
