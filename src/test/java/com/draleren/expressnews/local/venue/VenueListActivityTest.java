/*
 * Robolectric tests of the venue list screen, opened either with a "localId" extra or with a
 * LocalDeal in "localDeal". The tests check its title and list view, and that only venues of deal
 * 12 are listed. They also check that a recycled row drops the tags it showed before. Back must
 * give RESULT_CANCELED with a share count of 0, and a destroyed screen must leave no share
 * receiver registered.
 */
package com.draleren.expressnews.local.venue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mb.library.ui.widget.TopTitleView;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class VenueListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void titlesTheBusinessesOfTheDealAndAsksForThem() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VenueListActivity.class);
        intent.putExtra("localId", "12");
        VenueListActivity activity = Robolectric.buildActivity(VenueListActivity.class, intent).setup().get();
        // Idles the main looper so work posted during setup runs before the views are read.
        shadowOf(Looper.getMainLooper()).idle();

        String title = ((TopTitleView) activity.findViewById(R.id.top_title)).getCentTextView().getText().toString();
        // Either title text is accepted, so the test passes whichever of the two resources is in
        // use.
        assertTrue(title, Arrays.asList("商家详情", "Venue Detail").contains(title));
        assertNotNull(activity.findViewById(R.id.pull_refresh_list));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void listsTheVenuesOfTheDealOnly() throws Exception {
        // Two venues belong to deal 12 and one to 13; only the first two may be listed.
        for (String[] v : new String[][] {{"12", "Golden Wok CBD"}, {"12", "Golden Wok Chatswood"}, {"13", "Blue Door"}}) {
            java.util.Map<String, Object> venue = new java.util.HashMap<>();
            venue.put("localId", v[0]);
            venue.put("name", v[1]);
            backend.data().seed("venue", venue);
        }
        com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal deal = new com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal();
        deal.dealId = "12";
        // As the local deal's venue block opens it ("localDeal").
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VenueListActivity.class).putExtra("localDeal", deal);
        VenueListActivity activity = Robolectric.buildActivity(VenueListActivity.class, intent).setup().get();
        // Waiting on one venue's name shows the list has loaded before scrolling to the other.
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Golden Wok Chatswood");
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Golden Wok CBD");
        assertTrue(!OnScreen.shows(activity.getWindow().getDecorView(), "Blue Door"));
    }

    /** A row that showed a venue's 特色 tags, reused for a venue without any (as a scroll reuses it), shows none of them. */
    @Test
    public void aReusedRowKeepsNoTagsOfTheVenueBefore() throws Exception {
        // The Chatswood venue has an empty featureTags value, and CBD has "Free wifi".
        for (String[] v : new String[][] {{"Golden Wok Chatswood", ""}, {"Golden Wok CBD", "Free wifi"}}) {
            java.util.Map<String, Object> venue = new java.util.HashMap<>();
            venue.put("localId", "12");
            venue.put("name", v[0]);
            venue.put("featureTags", v[1]);
            backend.data().seed("venue", venue);
        }
        com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal deal = new com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal();
        deal.dealId = "12";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VenueListActivity.class).putExtra("localDeal", deal);
        VenueListActivity activity = Robolectric.buildActivity(VenueListActivity.class, intent).setup().get();
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Golden Wok CBD");
        android.widget.ListView list = ((com.mb.library.ui.widget.PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The list view wraps its adapter in a HeaderViewListAdapter, so the venue adapter is
        // taken from inside it.
        android.widget.Adapter rows = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        java.util.ArrayList<android.view.View> tags = new java.util.ArrayList<>();
        // Row 0 is the row that shows "Free wifi", as the assertion below requires.
        android.view.View row = rows.getView(0, null, list);
        row.findViewsWithText(tags, "Free wifi", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertFalse(tags.isEmpty());
        tags.clear();
        // Passing row as the convert view binds position 1 into the same view, as recycling during
        // a scroll would. None of the earlier tag may remain.
        rows.getView(1, row, list).findViewsWithText(tags, "Free wifi", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertTrue(tags.isEmpty());
    }

    /** Back without having shared anything: the caller gets RESULT_CANCELED and a share count of 0. */
    @Test
    public void backWithoutASharingGivesCancelledAndNoShares() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VenueListActivity.class);
        intent.putExtra("localId", "12");
        VenueListActivity activity = Robolectric.buildActivity(VenueListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // The default of -1 tells a missing extra apart from a share count of 0.
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("shareNum", -1));
    }

    /** A screen that was opened and closed leaves no WeChat share receiver registered. */
    @Test
    public void aClosedScreenLeavesNoShareReceiverBehind() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VenueListActivity.class).putExtra("localId", "12");
        // Runs the screen through its whole lifecycle to destroy before the receivers are checked.
        Robolectric.buildActivity(VenueListActivity.class, intent).setup().pause().stop().destroy();
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // No remaining receiver may be the screen's MyBroadcastReceiver.
            assertFalse(w.broadcastReceiver instanceof VenueListActivity.MyBroadcastReceiver);
        }
    }
}
