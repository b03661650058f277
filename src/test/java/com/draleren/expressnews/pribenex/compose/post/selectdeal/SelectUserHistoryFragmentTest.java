/*
 * Fills the browse-history store with two deals, opens the deal picker and reaches its pager's
 * pages through the adapter, checking that the second page is the favorites fragment and the first
 * is the history fragment. It then polls the history list until rows arrive, expects exactly the
 * two inserted deals and scrolls to each title. The records are written before the activity is
 * built, so they are in place before the history page loads.
 */
package com.draleren.expressnews.pribenex.compose.post.selectdeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealWithStore;
import com.draleren.expressnews.pribenex.compose.post.ChoiceDealListActivity;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.user.BrowseRecordRepository;
import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The deal picker's pages: the history page lists the deals the user viewed; the favorites page is beside it. */
@RunWith(RobolectricTestRunner.class)
public class SelectUserHistoryFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theHistoryPageListsTheViewedDeals() throws Exception {
        // the history is the app's one store, which the deals other screens opened also fill: a fresh one
        BrowseRecordRepository.getInstance(RuntimeEnvironment.getApplication()).deleteRecords(null);
        for (String title : new String[]{"Kettle -30%", "Toaster -20%"}) {
            DealWithStore deal = new DealWithStore();
            // An int plus a char is an int sum: "Kettle -30%" gives 11 + 75 = 86 and "Toaster
            // -20%" gives 12 + 84 = 96, so the two ids differ.
            deal.dealId = String.valueOf(title.length() + title.charAt(0));
            deal.title = title;
            BrowseRecordRepository.getInstance(RuntimeEnvironment.getApplication()).insertDeal(deal);
        }
        ChoiceDealListActivity activity = Robolectric.buildActivity(ChoiceDealListActivity.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.default_fragment);
        ViewPager pager = page.requireView().findViewById(R.id.view_pager);
        // instantiateItem returns the page fragment for a position and creates it if the pager has
        // not done so yet, so the pages can be checked without swiping.
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof SelectUserCollectionFragment);
        Fragment history = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        assertEquals(SelectUserHistoryFragment.class, history.getClass());
        RecyclerView list = history.requireView().findViewById(R.id.recycler_view);
        // Polls up to 150 times at 100 ms each, about 15 s in all; the sleep lets background
        // loading finish, and the looper idle delivers its posted results to the adapter.
        for (int i = 0; i < 150 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, list.getAdapter().getItemCount());
        OnScreen.scroll(activity.getWindow().getDecorView(), 0, -1000);
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Kettle -30%");
        OnScreen.scroll(activity.getWindow().getDecorView(), 0, -1000);
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Toaster -20%");
    }
}
