/*
 * Checks that the guides tab of the search screen lists only the guides whose title holds the
 * keyword. The test switches the static wishlist flag off for its run and restores it in finally,
 * so later tests see the old value. The body opens the search screen, finds the guide fragment
 * among the activity's fragments, hands it the keyword and lays its list out by hand until a
 * titled card appears.
 */
package com.draleren.expressnews.kotlin.business.search.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.kotlin.business.search.SearchMultiV2Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.glide.FeatureFlags;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SearchGuideV3FragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The guides tab shows where the variant hides the wishlist (FeatureFlags.showWishlist false):
     * the search screen hosts it among its tabs and hands it the keyword as performSearch does.
     */
    @Test
    public void showsTheGuidesTheKeywordFinds() throws Exception {
        boolean wishlist = FeatureFlags.showWishlist;
        FeatureFlags.showWishlist = false;
        try {
            showsGuides();
        } finally {
            FeatureFlags.showWishlist = wishlist;
        }
    }

    private void showsGuides() throws Exception {
        backend.data().load("{\"post\": ["
                + "{\"id\": \"g1\", \"title\": \"Choosing Sony headphones\", \"contentType\": \"guide\"},"
                + "{\"id\": \"g2\", \"title\": \"Coffee grinders compared\", \"contentType\": \"guide\"}]}");

        // The intent has no component; buildActivity supplies the activity class.
        Intent intent = new Intent().putExtra("key", "sony").putExtra("SEARCH_INDEX_TYPE_KEY", 0);
        SearchMultiV2Activity activity = Robolectric.buildActivity(SearchMultiV2Activity.class, intent).setup().get();

        RecyclerView list = null;
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            SearchGuideV3Fragment tab = null;
            // The guide tab is looked up again on each pass, since it may not exist yet on early
            // passes.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof SearchGuideV3Fragment) tab = (SearchGuideV3Fragment) f;
            }
            if (tab != null && tab.getView() != null) {
                // list is still null only on the first pass that finds the view, so the keyword is
                // handed over once.
                if (list == null) tab.updateKeyword("sony");
                list = tab.requireView().findViewById(R.id.guide_list);
                // Measuring and laying out the list by hand at 480 by 1600 pixels gives it child
                // views to inspect.
                list.measure(0, 0);
                list.layout(0, 0, 480, 1600);
                // the guide card (the footer alone has no title)
                if (list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.title) != null) {
                    break;
                }
            }
            Thread.sleep(50);
        }
        // only the guide whose title holds the keyword (the footer, shown while the next page
        // loads, has no title)
        int guides = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only cards have a title view, so the footer adds 0; "Coffee grinders compared" lacks
            // "sony", so 1 is expected.
            guides += list.getChildAt(i).findViewById(R.id.title) != null ? 1 : 0;
        }
        assertEquals(1, guides);
        TextView title = list.getChildAt(0).findViewById(R.id.title);
        assertEquals("Choosing Sony headphones", title.getText().toString());
    }
}
