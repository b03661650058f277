/*
 * Seeds two deal comments with different like counts, hosts HotCommentsWallFragment in a bare
 * FragmentActivity, and pumps the main looper until the RecyclerView's adapter holds both rows. It
 * then checks the order by reading the first child's comment text, and scrolls until the
 * less-liked comment shows. The wait loop mixes real sleeps with Robolectric looper idling, so
 * work running off the main thread gets wall time and its posted callbacks then run.
 */
package com.draleren.expressnews.rank.hot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class HotCommentsWallFragmentTest {

    /**
     * JUnit builds a fresh BackendRule for each test, and seedComment writes into its data.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Builds one comment tied to deal "d"+id, with an embedded dealInfo map that repeats that
     * dealId and adds a title, and seeds it under "comment". For example, id "2" gives deal "d2"
     * titled "Deal 2"; only id, msg and likes vary between calls.
     */
    private void seedComment(String id, String msg, int likes) {
        Map<String, Object> deal = new HashMap<>();
        deal.put("dealId", "d" + id);
        deal.put("title", "Deal " + id);
        Map<String, Object> comment = new HashMap<>();
        comment.put("id", id);
        comment.put("resType", "deal");
        comment.put("dealId", "d" + id);
        comment.put("msg", msg);
        comment.put("likeNum", likes);
        comment.put("time", "1700000000");
        comment.put("dealInfo", deal);
        backend.data().seed("comment", comment);
    }

    @Test
    public void showsTheDealCommentsMostLikedFirst() throws Exception {
        seedComment("1", "Fair price", 2);
        seedComment("2", "Best deal this year", 9);
        // setup() drives the activity through create, start and resume, so the fragment attaches
        // to a live host.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // As HotCommentsWallActivity adds it.
        HotCommentsWallFragment fragment = HotCommentsWallFragment.newInstance("list");
        // commitNow runs the add synchronously, so requireView below already finds the created
        // view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        // The wait is bounded at 10 s of wall time and ends without failing, so a timeout shows up
        // as a count mismatch in the assertion below.
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getItemCount() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            // idleFor advances the paused main looper's clock by 100 ms per pass, so delayed posts
            // fire as well as immediate ones.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(2, list.getAdapter().getItemCount());
        OnScreen.waitFor(host.getWindow().getDecorView(), "Best deal this year");
        // Child 0 is the top row, so with 9 likes against 2, "Best deal this year" must lead.
        assertEquals("Best deal this year", ((TextView) list.getChildAt(0).findViewById(R.id.item_comment)).getText().toString());
        OnScreen.scrollTo(host.getWindow().getDecorView(), 0, 100, "Fair price");
    }
}
