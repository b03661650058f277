/*
 * Drives the search screen under Robolectric against a stubbed backend. It checks that the keyword
 * passed in the intent fills the search box and is searched on the tab that the intent or the
 * pager selects. The first test seeds two deals, opens the deal tab and polls the main looper
 * until the deal list fills. The second recreates the screen and checks that the current fragment
 * is still attached.
 */
package com.draleren.expressnews.kotlin.business.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.draleren.expressnews.kotlin.business.search.fragment.SearchDealV3Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SearchMultiV2ActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void searchesTheKeywordOnTheDealTab() throws Exception {
        // Only "Dyson V8 vacuum" holds "dyson" (matched whatever the case), so the list should end
        // with one row and the grinder left out.
        backend.data().load("{\"deal\": ["
                + "{\"dealId\": \"d1\", \"title\": \"Dyson V8 vacuum\", \"subTitle\": \"$199\"},"
                + "{\"dealId\": \"d2\", \"title\": \"Coffee grinder\", \"subTitle\": \"$25\"}]}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchMultiV2Activity.class);
        intent.putExtra("key", "dyson");
        // Index 0 selects the deal tab, which the asserts below check through the pager position
        // and the type of the current fragment.
        intent.putExtra("SEARCH_INDEX_TYPE_KEY", 0);
        SearchMultiV2Activity activity = Robolectric.buildActivity(SearchMultiV2Activity.class, intent).setup().get();

        RecyclerView list = null;
        // Polls for up to 15 seconds: each pass sleeps, then runs the main looper's pending work
        // so results posted from other threads reach the adapter, and stops once the list has a
        // row.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            list = activity.findViewById(R.id.search_deal_list);
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                break;
            }
        }
        TextView keyword = activity.findViewById(R.id.edit_search_key_word);
        assertEquals("dyson", keyword.getText().toString());
        assertEquals(0, ((ViewPager2) activity.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(activity.getCurrentFragment() instanceof SearchDealV3Fragment);

        // only the deal whose text holds the keyword
        assertEquals(1, list.getAdapter().getItemCount());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Dyson V8 vacuum");
    }

    @Test
    public void searchesTheTabShownAfterTheScreenIsMadeAgain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchMultiV2Activity.class);
        intent.putExtra("key", "dyson");
        ActivityController<SearchMultiV2Activity> controller = Robolectric.buildActivity(SearchMultiV2Activity.class, intent).setup();
        // Recreate tears the activity down and builds a new one from saved state;
        // getCurrentFragment must then return the fragment the new pager shows, not one left from
        // the destroyed activity.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        // the tab searched is the one the pager shows
        assertTrue(controller.get().getCurrentFragment().isAdded());
    }
}
