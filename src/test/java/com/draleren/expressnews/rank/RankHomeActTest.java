/*
 * Drives the ranking home screen against a backend rule seeded with two ranked categories and one
 * deal in each. It expects one block per category, newest seeded first, then a "see all" row and a
 * trailing space. The header shows the stored rank window in hours. "See all" starts RankAct with
 * every category. A block's 更多 starts RankAct at index 0, and 时段 opens a popup listing the time
 * windows.
 */
package com.draleren.expressnews.rank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.RankHomeItem;
import com.draleren.expressnews.OnScreen;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class RankHomeActTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Seeds one "rank" row keyed by categoryId and categoryName. The order of calls matters: the
     * screen lists the last seeded category first.
     */
    private void seedRank(String id, String name) {
        Map<String, Object> rank = new HashMap<>();
        rank.put("categoryId", id);
        rank.put("categoryName", name);
        backend.data().seed("rank", rank);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void showsABlockForEachRankedCategoryAndSeeAllOpensTheRanking() throws Exception {
        seedRank("beauty", "Beauty");
        seedRank("electronics", "Electronics");
        // One deal per category, each tagged with a single-element category list, so each block
        // gets its own deal.
        for (String[] d : new String[][]{{"Lipstick 2 for 1", "beauty"}, {"TV deal", "electronics"}}) {
            Map<String, Object> deal = new HashMap<>();
            deal.put("title", d[0]);
            deal.put("category", java.util.Collections.singletonList(d[1]));
            backend.data().seed("deal", deal);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);

        RankHomeAct activity = Robolectric.buildActivity(RankHomeAct.class).setup().get();
        LinearLayout content = activity.mContentView;
        // Polls for up to 10 seconds. The sleep lets background loading threads deliver, and
        // idleFor advances the paused main looper by 100 ms so their posted callbacks run. The
        // loop stops as soon as the first block is added.
        long end = System.currentTimeMillis() + 10000;
        while (content.getChildCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // A block per category (newest first), "see all", and the trailing space.
        assertEquals(4, content.getChildCount());
        // Children 0 and 1 are the category blocks, Electronics first because it was seeded last.
        // Child 2 is the "see all" row clicked below.
        assertEquals("Electronics", ((TextView) content.getChildAt(0).findViewById(R.id.ad_type)).getText().toString());
        assertEquals("Beauty", ((TextView) content.getChildAt(1).findViewById(R.id.ad_type)).getText().toString());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "TV deal"); // the first category's deals in its block
        // The header is built from RankTime.getRankTime, so it follows whatever window is stored
        // rather than a fixed number.
        assertEquals(RankTime.getRankTime(activity) + "小时排行榜", ((TextView) activity.findViewById(R.id.center_view)).getText().toString());

        content.getChildAt(2).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(RankAct.class.getName(), opened.getComponent().getClassName());
        // The "data" extra carries the whole category list, so its size equals the two seeded
        // categories.
        assertEquals(2, ((ArrayList<RankHomeItem>) opened.getSerializableExtra("data")).size());

        // a block's 更多 opens the ranking on that block's category; the header's 时段 offers the time windows
        View root = activity.getWindow().getDecorView();
        // OnScreen.click takes the first 更多 found, which belongs to the top block. That is why the
        // expected index is 0.
        OnScreen.click(root, "更多");
        opened = shadowOf(activity).getNextStartedActivity();
        org.junit.Assert.assertNotNull(opened);
        assertEquals(RankAct.class.getName(), opened.getComponent().getClassName());
        assertEquals(0, opened.getIntExtra("index", -1));
        OnScreen.click(root, "时段");
        // The popup is not in the activity's window, so its content is read through the
        // application's latest popup window.
        OnScreen.waitFor(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "2小时", "24小时");
    }
}
