/*
 * Runs DealListOfCommentActivity against a stub backend seeded with a deal and its comments, each
 * stored as the comment-add request would keep it. Both tests open the activity with the deal's id
 * in the "dealId" extra and wait until the list or its text shows. One also taps a comment and
 * checks that the started activity quotes it. The other checks that a comment whose time is a date
 * string still shows.
 */
package com.draleren.expressnews.NewsDetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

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
public class DealListOfCommentActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsTheDealsHotComments() throws Exception {
        Map<String, Object> deal = new HashMap<>();
        deal.put("title", "Laptop sale");
        // seed returns the new record's id, which links the comments to the deal and goes into the
        // intent.
        String dealId = backend.data().seed("deal", deal);
        String author = backend.data().addUser("ann", "ann@example.com", "pw");
        for (String text : new String[]{"Great price", "Sold out already"}) {
            Map<String, Object> comment = new HashMap<>(); // as deal/comment/add keeps it
            comment.put("type", "deal");
            comment.put("dealId", dealId);
            comment.put("msg", text);
            comment.put("userId", author);
            backend.data().seed("comment", comment);
        }
        // The permission is granted before the activity starts, so it already holds when the first
        // load runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_NETWORK_STATE");

        // HotCommentsLayout opens it with the deal's id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealListOfCommentActivity.class);
        intent.putExtra("dealId", dealId);
        // setup() takes the activity through create, start and resume, which starts the comment
        // load.
        DealListOfCommentActivity activity = Robolectric.buildActivity(DealListOfCommentActivity.class, intent).setup().get();

        ListView list = activity.findViewById(R.id.pull_refresh_notification_list);
        // The comments arrive asynchronously. The loop polls for up to five seconds, idling the
        // main looper every 50 ms so posted results reach the adapter, and stops at the first
        // non-zero count.
        long end = System.currentTimeMillis() + 5000;
        while (count(list) == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly two rows, one for each seeded comment, with no extra data rows.
        assertEquals(2, count(list));
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Great price", "Sold out already", "ann");
        // a finger's tap on a comment's row answers it: the writer opens quoting the comment
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only comment rows have main_layout; the null check skips other children of the list.
            android.view.View row = list.getChildAt(i).findViewById(R.id.main_layout);
            if (row != null && String.valueOf(((android.widget.TextView) row.findViewById(R.id.item_content)).getText()).equals("Great price")) {
                OnScreen.tap(row);
            }
        }
        // The quoting text is "//@", the author's name, ":" and the comment, for example
        // "//@ann:Great price".
        assertEquals("//@ann:Great price", shadowOf(activity).getNextStartedActivity().getStringExtra("content"));
    }

    @Test
    public void listsACommentWhoseTimeIsNotEpochSeconds() throws Exception {
        Map<String, Object> deal = new HashMap<>();
        deal.put("title", "Laptop sale");
        String dealId = backend.data().seed("deal", deal);
        Map<String, Object> comment = new HashMap<>();
        comment.put("type", "deal");
        comment.put("dealId", dealId);
        comment.put("msg", "Great price");
        comment.put("userId", backend.data().addUser("ann", "ann@example.com", "pw"));
        // A date string where a count of seconds would be expected; the test only needs the row to
        // render without its time.
        comment.put("time", "2024-05-01 10:00:00"); // a date, not a number of seconds
        backend.data().seed("comment", comment);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_NETWORK_STATE");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealListOfCommentActivity.class);
        intent.putExtra("dealId", dealId);
        DealListOfCommentActivity activity = Robolectric.buildActivity(DealListOfCommentActivity.class, intent).setup().get();
        // the row shows its comment (its time left out) instead of the page crashing
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Great price", "ann");
    }

    /**
     * When headers or footers are added, the ListView wraps its adapter in a HeaderViewListAdapter
     * whose count includes them. Unwrapping counts data rows only: two comments plus one header
     * give 3 on the wrapper but 2 here.
     */
    private static int count(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter.getCount();
    }
}
