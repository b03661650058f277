/*
 * Seeds three post-chart tabs under "rank/post/tabs" and hosts RankUgcHomeFragment for chart
 * "post" and category "0". It polls until the tab adapter has items, then lays out the tab row so
 * child views exist. It checks that there are three tabs and three pages, and that the pager opens
 * on category 0's page.
 */
package com.draleren.expressnews.rank;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.mb.library.ui.activity.BaseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The post chart's home shows the backend's chart categories as tabs, a page for each. */
@RunWith(RobolectricTestRunner.class)
public class RankUgcHomeFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Also used by RankUgcV2FragmentTest as its host activity.
     */
    public static class Host extends BaseActivity {
    }

    /**
     * Seeds one tab row with an id and a display name. The order of calls decides the tab order;
     * see the note on the pager below.
     */
    private void tab(String id, String name) {
        Map<String, Object> tab = new HashMap<>();
        tab.put("id", id);
        tab.put("name", name);
        backend.data().seed("rank/post/tabs", tab);
    }

    @Test
    public void showsTheChartCategoriesAsTabsWithAPageEach() throws Exception {
        tab("0", "总榜");
        tab("12", "美妆");
        tab("7", "家居");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        RankUgcHomeFragment fragment = RankUgcHomeFragment.Factory.createInstance("post", "0");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView tabs = fragment.requireView().findViewById(R.id.rv_category);
        // Up to 150 rounds of 100 ms, about 15 seconds. The adapter may still be null until the
        // tabs arrive, hence the null check.
        for (int i = 0; i < 150 && (tabs.getAdapter() == null || tabs.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // Measuring with unspecified specs and laying out at 1080 by 200 makes the RecyclerView
        // create its row views. Without this, getChildAt(1) could return null.
        tabs.measure(0, 0);
        tabs.layout(0, 0, 1080, 200);
        assertEquals(3, tabs.getAdapter().getItemCount());
        // Index 1 holds 美妆, consistent with the listing order 7, 12, 0.
        assertEquals("美妆", ((TextView) tabs.getChildAt(1).findViewById(R.id.txt_name)).getText().toString());
        ViewPager2 pages = fragment.requireView().findViewById(R.id.vp_category);
        assertEquals(3, pages.getAdapter().getItemCount());
        // The stand-in lists the seeded tabs newest first (7, 12, 0): category "0" is the third page.
        assertEquals("opens on the category it was given", 2, pages.getCurrentItem());
    }
}
