/*
 * Hosts the forum hub fragment in SHMarketFragmentTest.Host after seeding one car-forum record and
 * two "bbs" threads. It checks that the hot-thread counter shows the seeded thread count. It also
 * checks that the forum's last-thread title is shown somewhere in the view tree. The counter fills
 * asynchronously, so the test polls for up to 15 seconds. textShown walks the view tree looking
 * for an exact text match.
 */
package com.draleren.expressnews.SecondHand;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** No screen in the build hosts the forum hub fragment: hosted as its constructor implies. */
@RunWith(RobolectricTestRunner.class)
public class SecondHandFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheForumsAndCountsTheHotThreads() throws Exception {
        // The forum record is built as JSON text, with fid as the string form of ForumId_Car,
        // new_posts "3" and a nested lastthread carrying the title the test later looks for.
        backend.data().seed("forum", JSON.parseObject("{\"fid\":\"" + ForumId.ForumId_Car + "\",\"name\":\"Cars\",\"new_posts\":\"3\",\"lastthread\":{\"title\":\"A used Corolla\"}}"));
        backend.data().seed("bbs", JSON.parseObject("{\"title\":\"Selling a bike\",\"author\":\"Ann\"}"));
        // Two threads are seeded, so the counter is expected to read (2), independent of the
        // forum's new_posts value of 3.
        backend.data().seed("bbs", JSON.parseObject("{\"title\":\"Room for rent\",\"author\":\"Bob\"}"));
        ActivityController<SHMarketFragmentTest.Host> controller = Robolectric.buildActivity(SHMarketFragmentTest.Host.class).setup();
        // Unlike the market fragment, this fragment is built through a constructor that takes the
        // host activity.
        SecondHandFragment fragment = new SecondHandFragment(controller.get());
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        TextView hot = fragment.requireView().findViewById(R.id.all_hot_thread_num);
        long end = System.currentTimeMillis() + 15000;
        // Polling stops as soon as "(2)" appears anywhere in the counter's text, or when the
        // deadline passes. The next line then checks the full text, including its prefix.
        while (!hot.getText().toString().contains("(2)") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertEquals("查看全部热帖(2)", hot.getText().toString());
        assertEquals(true, textShown(fragment.requireView(), "A used Corolla"));
        controller.pause().stop().destroy();
    }

    /**
     * This is a recursive depth-first search that returns at the first TextView whose text equals
     * the target exactly. Visibility is not checked, so hidden views also count. For example, a
     * view reading "A used Corolla!" would not match.
     */
    private static boolean textShown(android.view.View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (textShown(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
