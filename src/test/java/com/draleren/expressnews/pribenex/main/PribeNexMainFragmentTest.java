/*
 * Hosts PribeNexMainFragment in a bare FragmentActivity and checks its two child lists, the follow
 * list and the explore page, against two seeded posts. Both tests poll the child fragment manager
 * until each child has a view and at least two post rows, then assert. The second test also clicks
 * each row and compares the author name shown in the row with the author of the post in the
 * started intent; shown, opened and rows work on any ListView with header and footer views.
 */
package com.draleren.expressnews.pribenex.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PribeNexMainFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** The post tab hosts the follow list and the explore page; both list the posts. */
    @Test
    public void followTabListsThePosts() throws Exception {
        backend.data().load("{\"post\": ["
                + "{\"id\": \"p1\", \"title\": \"Rain jacket test\", \"contentType\": \"post\"},"
                + "{\"id\": \"p2\", \"title\": \"Camp stove notes\", \"contentType\": \"post\"}]}");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PribeNexMainFragment main = new PribeNexMainFragment();
        // commitNow attaches the fragment synchronously, so its child fragments can be searched
        // right away.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();

        ListView list = null;
        ListView explore = null;
        // Up to 15 seconds; idleFor advances the main looper's clock by 50 ms each round, so
        // delayed posts run as well as pending ones.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Child fragments are looked up again each round because they and their views may
            // appear only later; a fragment without a view has no list yet.
            for (Fragment f : main.getChildFragmentManager().getFragments()) {
                if (f instanceof PribenexMainListFragment && f.getView() != null) {
                    list = ((PribenexMainListFragment) f).mListView;
                }
                if (f instanceof PribeNexExploreFragment && f.getView() != null) {
                    explore = ((PribeNexExploreFragment) f).mListView;
                }
            }
            // rows returns 0 for a list not found yet, so this check can run from the first round.
            if (rows(list) >= 2 && rows(explore) >= 2) {
                break;
            }
            Thread.sleep(50);
        }

        // Exactly 2 rows each: one per seeded post, with headers and footers excluded.
        assertEquals(2, rows(list));
        assertEquals(2, rows(explore));
    }

    /** A tap on a post's row opens that post, on the follow list and on the explore page. */
    @Test
    public void aTapOnAPostsRowOpensThatPost() throws Exception {
        backend.data().load("{\"post\": ["
                + "{\"id\": \"p1\", \"title\": \"Rain jacket test\", \"contentType\": \"post\", \"author\": {\"id\": \"u1\", \"name\": \"Quinn\"}},"
                + "{\"id\": \"p2\", \"title\": \"Camp stove notes\", \"contentType\": \"post\", \"author\": {\"id\": \"u2\", \"name\": \"Ravi\"}}]}");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PribeNexMainFragment main = new PribeNexMainFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();

        ListView list = null;
        ListView explore = null;
        long end = System.currentTimeMillis() + 15000;
        // Same polling as above, with the row counts in the loop condition instead of a break.
        while (System.currentTimeMillis() < end && (rows(list) < 2 || rows(explore) < 2)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Fragment f : main.getChildFragmentManager().getFragments()) {
                if (f instanceof PribenexMainListFragment && f.getView() != null) {
                    list = ((PribenexMainListFragment) f).mListView;
                }
                if (f instanceof PribeNexExploreFragment && f.getView() != null) {
                    explore = ((PribeNexExploreFragment) f).mListView;
                }
            }
            Thread.sleep(50);
        }

        for (int index = 0; index < 2; index++) {
            // Each row must open the post whose author it shows, on both lists.
            assertEquals(shown(list, index), opened(activity, list, index));
            assertEquals(shown(explore, index), opened(activity, explore, index));
        }
    }

    /** The author whose name the list's index-th post row shows. */
    private static String shown(ListView list, int index) {
        // The index counts post rows only, so the header views are skipped to reach the adapter
        // position.
        int position = list.getHeaderViewsCount() + index;
        // A fresh row view is built from the adapter, so the search does not depend on what the
        // list has laid out.
        android.view.View row = list.getAdapter().getView(position, null, list);
        for (String name : new String[]{"Quinn", "Ravi"}) {
            java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
            // Each of the two seeded author names is searched in turn; the first one found is
            // returned, and null when neither shows.
            row.findViewsWithText(found, name, android.view.View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return name;
            }
        }
        return null;
    }

    /** The author of the post that the list opens when its index-th post row is clicked. */
    private static String opened(FragmentActivity activity, ListView list, int index) {
        // Drains intents started earlier so the one read after the click is this click's own.
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        int position = list.getHeaderViewsCount() + index;
        // performItemClick calls the list's item click listener with the row, position and id, as
        // a tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
        android.content.Intent started = shadowOf(activity).getNextStartedActivity();
        // When no activity was started, null is returned.
        if (started == null) {
            return null;
        }
        // The started intent carries the opened post as an ArticleInfo under the pribenex extra;
        // its author's name is what gets compared.
        return ((com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo) started.getSerializableExtra("pribenex")).getAuthor().getName();
    }

    private static int rows(ListView list) {
        // A list not found yet, or one without an adapter, counts as 0 rows.
        if (list == null || list.getAdapter() == null) {
            return 0;
        }
        // Header and footer views are subtracted so only post rows count.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
