/*
 * Drives the single-product tab of SearchMultiActivity, chosen with the extra "SearchIndex" set to
 * 1, against product records loaded into the backend rule. Each test starts the activity with a
 * keyword and then polls for up to 15 seconds. On each pass it runs main-looper tasks and looks
 * among the support fragments for a SearchSingleProResultFragment whose view exists, because that
 * tab's fragment comes later than setup. The tests cover a match, a keyword that matches nothing,
 * and a search made with the server stopped.
 */
package com.draleren.expressnews.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The single-product page of SearchMultiActivity (its second tab, SearchIndex 1). */
@RunWith(RobolectricTestRunner.class)
public class SearchSingleProResultFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsTheProductsOfTheKeyword() throws Exception {
        // Both records go into the "sp" collection; only the first has "sony" in its title.
        backend.data().load("{\"sp\": ["
                + "{\"spId\": \"s1\", \"displayTitle\": \"Sony WH-1000XM5 headphones\", \"discountPrice\": \"299\", \"storeName\": \"JB Hi-Fi\"},"
                + "{\"spId\": \"s2\", \"displayTitle\": \"Coffee grinder\", \"discountPrice\": \"25\", \"storeName\": \"Kmart\"}]}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchMultiActivity.class);
        intent.putExtra("key", "sony");
        intent.putExtra("SearchIndex", 1);
        SearchMultiActivity activity = Robolectric.buildActivity(SearchMultiActivity.class, intent).setup().get();
        RecyclerView list = null;
        long end = System.currentTimeMillis() + 15000;
        // The list is looked up afresh on each pass because the fragment and its view may not
        // exist yet; the loop ends once the result list holds any item or time runs out.
        while (System.currentTimeMillis() < end && (list == null || list.getAdapter().getItemCount() == 0)) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof SearchSingleProResultFragment && f.getView() != null) {
                    list = f.requireView().findViewById(R.id.recycler_view);
                }
            }
        }
        // One item: the lowercase key "sony" must match the capitalised title, and the grinder
        // must stay out.
        assertEquals(1, list.getAdapter().getItemCount());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Sony WH-1000XM5 headphones");
        activity.finish();
    }

    /** Nothing matches: the correction rows say so ("无相关单品，") where the results would be. */
    @Test
    public void withNothingMatchingItSaysSo() throws Exception {
        backend.data().load("{\"sp\": [{\"spId\": \"s1\", \"displayTitle\": \"Coffee grinder\"},"
                + "{\"spId\": \"s2\", \"displayTitle\": \"Tea kettle\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchMultiActivity.class);
        intent.putExtra("key", "zzz");
        intent.putExtra("SearchIndex", 1);
        SearchMultiActivity activity = Robolectric.buildActivity(SearchMultiActivity.class, intent).setup().get();
        RecyclerView rows = null;
        long end = System.currentTimeMillis() + 15000;
        // This loop watches the correction list instead of the results, because with no match that
        // is where the message row appears.
        while (System.currentTimeMillis() < end && (rows == null || rows.getAdapter().getItemCount() == 0)) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof SearchSingleProResultFragment && f.getView() != null) {
                    rows = f.requireView().findViewById(R.id.rv_error_correction);
                }
            }
        }
        // The RecyclerView has made no child views until it is measured and laid out; a height
        // spec of 0 is UNSPECIFIED mode with size 0, so the rows take the height they need.
        rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), 0);
        rows.layout(0, 0, 320, 470);
        assertEquals("无相关单品，", ((TextView) rows.getChildAt(0).findViewById(R.id.label_text)).getText().toString());
        activity.finish();
    }

    /** With the stand-in stopped, the failed search leaves its loading (its failure toasts 网络不给力啊). */
    @Test
    public void aFailedSearchEndsItsLoading() throws Exception {
        // The server is stopped before the activity starts, so the tab's first search already
        // finds no server to answer it.
        backend.server().stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchMultiActivity.class);
        intent.putExtra("key", "sony");
        intent.putExtra("SearchIndex", 1);
        SearchMultiActivity activity = Robolectric.buildActivity(SearchMultiActivity.class, intent).setup().get();
        OnScreen.waitGone(activity.getWindow().getDecorView(), "加载中");
        activity.finish();
    }
}
