/*
 * Two tests of the guides page inside SearchMultiActivity. Each turns the static
 * FeatureFlags.showWishlist off and restores it in finally, so later tests see the old value. Both
 * start the activity with keyword "sony", scan the ViewPager's FragmentPagerAdapter for the
 * SearchGuideV2Fragment, select that page and set the keyword. The first loads two guide posts and
 * polls until exactly one is listed. The second stops the backend server first and waits for the
 * failure text.
 */
package com.draleren.expressnews.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.glide.FeatureFlags;
import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The guides page of SearchMultiActivity (a page where the variant hides the wishlist). */
@RunWith(RobolectricTestRunner.class)
public class SearchGuideV2FragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsTheGuidesOfTheKeyword() throws Exception {
        // The flag is static and process-wide, so its old value is kept here to be put back in
        // finally.
        boolean wishlist = FeatureFlags.showWishlist;
        FeatureFlags.showWishlist = false;
        try {
            // Only "Choosing Sony headphones" contains the keyword, and only if case is ignored
            // ("Sony" against "sony"), so the expected single result relies on case-insensitive
            // matching.
            backend.data().load("{\"post\": ["
                    + "{\"id\": \"g1\", \"title\": \"Choosing Sony headphones\", \"contentType\": \"guide\"},"
                    + "{\"id\": \"g2\", \"title\": \"Coffee grinders compared\", \"contentType\": \"guide\"}]}");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_NETWORK_STATE");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchMultiActivity.class);
            intent.putExtra("key", "sony");
            intent.putExtra("SearchIndex", 0);
            SearchMultiActivity activity = Robolectric.buildActivity(SearchMultiActivity.class, intent).setup().get();

            ViewPager pager = activity.findViewById(R.id.view_pager);
            FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
            SearchGuideV2Fragment page = null;
            // The last page whose item is a SearchGuideV2Fragment is selected; if none is found,
            // page stays null and setKeyword below throws.
            for (int i = 0; i < pages.getCount(); i++) {
                if (pages.getItem(i) instanceof SearchGuideV2Fragment) {
                    page = (SearchGuideV2Fragment) pages.getItem(i);
                    pager.setCurrentItem(i);
                }
            }
            // Idling lets the page change queued by setCurrentItem settle before the keyword is
            // set.
            shadowOf(Looper.getMainLooper()).idle();
            page.setKeyword("sony");

            RecyclerView list = page.requireView().findViewById(R.id.recycler_view);
            // The loop tests != 1 rather than < 1 so that an earlier answer listing both guides
            // does not end the wait; it stops after 15 s.
            long end = System.currentTimeMillis() + 15000;
            // an answer to an earlier, keyword-less load may come first
            while (count(list) != 1 && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // only the guide whose title holds the keyword
            assertEquals(1, count(list));
            OnScreen.waitFor(activity.getWindow().getDecorView(), "Choosing Sony headphones");
        } finally {
            // The flag is restored even when an assertion or a null page throws.
            FeatureFlags.showWishlist = wishlist;
        }
    }

    /** With the stand-in stopped, the failed search ends its loading and offers a reload (加载失败). */
    @Test
    public void aFailedSearchOffersAReload() throws Exception {
        boolean wishlist = FeatureFlags.showWishlist;
        FeatureFlags.showWishlist = false;
        try {
            // The server is stopped before the activity is built, so the page's very first request
            // already goes unanswered.
            backend.server().stop();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchMultiActivity.class);
            intent.putExtra("key", "sony");
            intent.putExtra("SearchIndex", 0);
            SearchMultiActivity activity = Robolectric.buildActivity(SearchMultiActivity.class, intent).setup().get();
            ViewPager pager = activity.findViewById(R.id.view_pager);
            FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
            SearchGuideV2Fragment page = null;
            for (int i = 0; i < pages.getCount(); i++) {
                if (pages.getItem(i) instanceof SearchGuideV2Fragment) {
                    page = (SearchGuideV2Fragment) pages.getItem(i);
                    pager.setCurrentItem(i);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            // Setting the keyword starts the search that is expected to fail here.
            page.setKeyword("sony");
            OnScreen.waitFor(activity.getWindow().getDecorView(), "加载失败");
        } finally {
            FeatureFlags.showWishlist = wishlist;
        }
    }

    /**
     * Counts the RecyclerView's items, treating a missing adapter as 0.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
