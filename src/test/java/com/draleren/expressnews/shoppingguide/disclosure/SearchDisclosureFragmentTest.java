/*
 * Drives the disclosure search under Robolectric against the stub backend from BackendRule. Each
 * test loads disclosures as JSON, types a keyword into the search box and fires the IME search
 * action, then waits on the main looper for the list to fill. Answers arrive asynchronously, so
 * the list checks poll with real sleeps and looper idling instead of asserting at once. The tests
 * cover keyword matching, switching the sort between 精选 and 最新, and asking again for a page after
 * the server stops and restarts.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The disclosure search: a searched keyword lists the disclosures that hold it. */
@RunWith(RobolectricTestRunner.class)
public class SearchDisclosureFragmentTest {

    /**
     * Each test gets the stub backend: data().load seeds what it answers, and server() and url()
     * let a test stop it and start it again.
     */
    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void aSearchListsTheMatchingDisclosures() throws Exception {
        // Of the two titles only the first holds the keyword, so exactly one row is expected;
        // "laptop" is typed in lowercase, so the test also expects the match to ignore case.
        backend.data().load("{\"disclosure\": [{\"title\": \"Laptop half price\", \"dealId\": \"d1\"},"
                + " {\"title\": \"Socks\", \"dealId\": \"d2\"}]}");
        ActivityController<SearchDisclosureActivity> controller = Robolectric.buildActivity(SearchDisclosureActivity.class).setup();
        SearchDisclosureActivity activity = controller.get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.search_fragment) instanceof SearchDisclosureFragment);

        EditText box = activity.findViewById(R.id.search_edit_text);
        box.setText("laptop");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Polls at most 150 rounds of 100 ms (about 15 s), idling the main looper each round so
        // the search response's callback can reach the adapter; it stops at the first row.
        for (int i = 0; i < 150 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Laptop half price");
        // Takes the activity through pause, stop and destroy so no work is left running into the
        // next test.
        controller.pause().stop().destroy();
    }

    /** From 爆料's search button: a search lists every disclosure that holds the keyword (最新); a finger on the sort's 精选 lists only the picked one, on 最新 all again. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h470dp")
    public void theSortListsThePickedOrTheNewestDisclosures() throws Exception {
        // Both laptop titles match the keyword, but only d1 is graded cherrypick, so 精选 should
        // keep "Laptop half price" and drop "Laptop stand"; Socks is cherrypick but never matches.
        backend.data().load("{\"disclosure\": [{\"title\": \"Laptop half price\", \"grade\": \"cherrypick\", \"dealId\": \"d1\"},"
                + " {\"title\": \"Laptop stand\", \"dealId\": \"d2\"}, {\"title\": \"Socks\", \"grade\": \"cherrypick\", \"dealId\": \"d3\"}]}");
        DisclosureMainActivity main = DisclosureMainFragmentTest.open();
        OnScreen.waitFor(main.getWindow().getDecorView(), "Socks");
        // Drains the starts already queued by the main screen, so the next getNextStartedActivity
        // is the one the search button fires.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        OnScreen.tap(main.findViewById(R.id.btn_search));
        // Builds the search screen from the very intent the main screen started, so it gets the
        // extras that button puts in.
        SearchDisclosureActivity activity = Robolectric.buildActivity(SearchDisclosureActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        EditText box = activity.findViewById(R.id.search_edit_text);
        box.setText("laptop");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        OnScreen.waitFor(root, "Laptop half price", "Laptop stand");
        java.util.ArrayList<View> sorts = new java.util.ArrayList<>();
        // The words are looked up in this order, so index 0 holds the 精选 button and index 1 the 最新
        // button; the size check below confirms each word matched exactly one view.
        for (String word : new String[] {"精选", "最新"}) {
            activity.findViewById(R.id.sort_group).findViewsWithText(sorts, word, View.FIND_VIEWS_WITH_TEXT);
        }
        assertEquals(2, sorts.size());
        // 最新 starts out checked, which is why both laptops show before any tap.
        assertTrue(((android.widget.RadioButton) sorts.get(1)).isChecked());

        OnScreen.finger(root, sorts.get(0));
        OnScreen.waitGone(root, "Laptop stand");
        OnScreen.waitFor(root, "Laptop half price");
        OnScreen.finger(root, sorts.get(1));
        OnScreen.waitFor(root, "Laptop half price", "Laptop stand");
    }

    /** A page that fails (the server is gone) is asked for again at the next pull up: all 25 matching disclosures come. */
    @Test
    public void aFailedPageIsLoadedAgainAtTheNextPullUp() throws Exception {
        // Builds 25 disclosures titled "Laptop 1" to "Laptop 25", all matching the keyword; only
        // entries after the first get a leading comma.
        StringBuilder items = new StringBuilder("{\"disclosure\": [");
        for (int i = 1; i <= 25; i++) {
            items.append(i > 1 ? "," : "").append("{\"title\": \"Laptop ").append(i).append("\", \"dealId\": \"d").append(i).append("\"}");
        }
        backend.data().load(items.append("]}").toString());
        SearchDisclosureActivity activity = Robolectric.buildActivity(SearchDisclosureActivity.class).setup().get();
        EditText box = activity.findViewById(R.id.search_edit_text);
        box.setText("laptop");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The first page is expected to hold 20 of the 25.
        assertEquals(20, waitForMoreThan(list, 0));
        stub.backend.BackendServer server = backend.server();
        // Keeps the port, the text after the last colon in the backend address, so the server can
        // be started again where the screen still sends its requests.
        int port = Integer.parseInt(backend.url().replaceAll(".*:", ""));
        server.stop();
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = activity.findViewById(R.id.smart_refresh_layout);
        refresh.autoLoadMore();
        // With the server down the next page fails, so after the full wait the count must still be
        // 20.
        assertEquals(20, waitForMoreThan(list, 20));
        server.start(port);
        refresh.autoLoadMore();
        // Once the server is back, a second pull up must fetch the page that failed, bringing the
        // count to all 25.
        assertEquals(25, waitForMoreThan(list, 20));
    }

    /**
     * Polls until the list holds more than count rows or 3 s pass, each round sleeping 50 ms and
     * advancing the main looper 50 ms; a further 500 ms idle lets rows still on their way land. If
     * nothing arrives it returns the unchanged count, which is how the failed page is checked.
     */
    private static int waitForMoreThan(RecyclerView list, int count) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 3000; list.getAdapter().getItemCount() <= count && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        return list.getAdapter().getItemCount();
    }
}
