/*
 * Robolectric test that the multi-search screen, opened on its single-product tab with a keyword,
 * lists only the stub products that match that keyword. It waits by advancing the paused main
 * looper in 50 ms steps and sleeping between them. The current tab is fetched again each round,
 * because the SearchSpV2Fragment and its view may appear only after setup. Waiting stops once the
 * adapter holds data or 15 seconds pass, and the list is then laid out so the first row's views
 * can be read.
 */
package com.draleren.expressnews.kotlin.business.search.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draleren.expressnews.kotlin.business.search.SearchMultiV2Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SearchSpV2FragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** The search screen opened on its single-product tab (key 1) with a keyword, as the search input opens it. */
    @Test
    public void showsTheSingleProductsTheKeywordFinds() throws Exception {
        backend.data().load("{\"sp\": ["
                + "{\"spId\": \"s1\", \"titleCn\": \"Sony WH-1000XM5 headphones\", \"discountPrice\": \"299\", \"storeName\": \"JB Hi-Fi\"},"
                + "{\"spId\": \"s2\", \"titleCn\": \"Coffee grinder\", \"discountPrice\": \"25\", \"storeName\": \"Kmart\"}]}");

        // The "key" extra carries the keyword and SEARCH_INDEX_TYPE_KEY picks the tab. The
        // lower-case "sony" is expected to match the capitalised first title only, so the match
        // ignores case.
        Intent intent = new Intent().putExtra("key", "sony").putExtra("SEARCH_INDEX_TYPE_KEY", 1);
        SearchMultiV2Activity activity = Robolectric.buildActivity(SearchMultiV2Activity.class, intent).setup().get();

        // This stays null if the tab's view never appears before the deadline, and then the
        // measure call below throws.
        RecyclerView list = null;
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Fragment tab = activity.getCurrentFragment();
            if (tab instanceof SearchSpV2Fragment && tab.getView() != null) {
                list = tab.requireView().findViewById(R.id.recycler_view);
                if (list.getAdapter() != null && !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty()) {
                    break;
                }
            }
            Thread.sleep(50);
        }
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);

        // only the product whose title holds the keyword, with its price and store
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        // The row puts the position before the title, so the first product reads "1. " and then
        // its title.
        assertEquals("1. Sony WH-1000XM5 headphones",
                ((TextView) list.getChildAt(0).findViewById(R.id.item_name)).getText().toString());
        assertEquals("JB Hi-Fi", ((TextView) list.getChildAt(0).findViewById(R.id.tv_store_name)).getText().toString());
    }
}
