/*
 * Seeds a post and its comments in the backend, opens PribeNexListOfCommandActivity for the post
 * through the pribenex extra, and reads the rows from the list's wrapped adapter, which leaves out
 * header and footer views. The second test pages through comments: a first page of 20, a scroll to
 * the foot that appends the remaining 5, then a comment written through the editor, after which
 * the list must show a single first page again. rows and waitForRows hold the shared polling.
 */
package com.draleren.expressnews.pribenex.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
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
public class PribeNexListOfCommandActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsThePostsComments() throws Exception {
        Map<String, Object> post = new HashMap<>();
        post.put("title", "My balcony garden");
        String postId = backend.data().seed("post", post);
        String[] authors = {backend.data().addUser("ann", "ann@example.com", "pw"), backend.data().addUser("bob", "bob@example.com", "pw")};
        for (String text : new String[]{"Lovely", "Which plants?"}) {
            Map<String, Object> comment = new HashMap<>();
            // Authors are chosen by text length: the 6-character comment goes to the first user,
            // the 13-character one to the second.
            comment.put("userId", authors[text.length() % 2]);
            comment.put("parentKind", "post");
            comment.put("parentId", postId);
            comment.put("content", text);
            backend.data().seed("comment", comment);
        }

        // Only the post id is set on the PribeNex passed in; each seeded comment's parentId equals
        // it.
        PribeNex pribeNex = new PribeNex();
        pribeNex.setId(postId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexListOfCommandActivity.class);
        intent.putExtra("pribenex", pribeNex);
        PribeNexListOfCommandActivity activity = Robolectric.buildActivity(PribeNexListOfCommandActivity.class, intent).setup().get();

        ListView list = activity.findViewById(R.id.pull_refresh_notification_list);
        long end = System.currentTimeMillis() + 5000;
        // Waits up to 5 seconds, idling the main looper every 50 ms, until the first comments
        // arrive.
        while (((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Lovely");
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Which plants?");
    }

    /** Two pages of comments read, then a comment written: the list shows page one again, once, not appended to the two pages. */
    @Test
    public void aCommentWrittenAfterTheSecondPageReloadsTheFirstPageOnce() throws Exception {
        Map<String, Object> post = new HashMap<>();
        post.put("title", "My balcony garden");
        String postId = backend.data().seed("post", post);
        // The first author is signed in through OnScreen.signIn; the second exists only as a user.
        String[] authors = {OnScreen.signIn(backend.data(), "ann"), backend.data().addUser("bob", "bob@example.com", "pw")};
        // 25 comments, more than one page: odd i goes to the second user, even i to the signed-in
        // one.
        for (int i = 1; i <= 25; i++) {
            Map<String, Object> comment = new HashMap<>();
            comment.put("userId", authors[i % 2]);
            comment.put("parentKind", "post");
            comment.put("parentId", postId);
            comment.put("content", "Comment " + i);
            backend.data().seed("comment", comment);
        }

        PribeNex pribeNex = new PribeNex();
        pribeNex.setId(postId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexListOfCommandActivity.class);
        intent.putExtra("pribenex", pribeNex);
        PribeNexListOfCommandActivity activity = Robolectric.buildActivity(PribeNexListOfCommandActivity.class, intent).setup().get();

        ListView list = activity.findViewById(R.id.pull_refresh_notification_list);
        waitForRows(list, 20);
        // The first page holds 20 of the 25 comments.
        assertEquals(20, rows(list));
        // scrolled to the foot of the first page: the second page is appended
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The scroll state change is called directly with the last row selected, as a finished
        // scroll to the foot would report it.
        activity.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitForRows(list, 25);
        // The second page adds the remaining 5, for 25 rows.
        assertEquals(25, rows(list));

        // the editor opened from the title bar posts a comment and returns
        activity.onRightTitleClick(null);
        // The editor's intent is kept so the result can be delivered against it.
        Intent editor = shadowOf(activity).getNextStartedActivity();
        Map<String, Object> written = new HashMap<>();
        written.put("userId", authors[0]);
        written.put("parentKind", "post");
        written.put("parentId", postId);
        written.put("content", "Comment 26");
        // The comment the editor would post is seeded straight into the backend before the result
        // arrives, so the reload finds 26 comments.
        backend.data().seed("comment", written);
        shadowOf(activity).receiveResult(editor, android.app.Activity.RESULT_OK, new Intent());
        // Idles for the full 3 seconds instead of stopping at the first change, so a repeated
        // reload or an append has time to show.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // A single first page of the 26 comments is 20 rows; appending it to the 25 rows already
        // shown would give 45.
        assertEquals(20, rows(list));
    }

    private static int rows(ListView list) {
        // The list wraps its adapter for header and footer views; the wrapped count holds the
        // comment rows alone.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * Returns once the count is reached or after 5 seconds without failing; the caller's assertion
     * decides.
     */
    private static void waitForRows(ListView list, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (rows(list) < count && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
