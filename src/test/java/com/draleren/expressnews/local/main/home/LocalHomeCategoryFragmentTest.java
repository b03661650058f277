/*
 * Hosts the local home's category tab fragment in a bare FragmentActivity with the arguments the
 * home passes, then waits for its feed. Businesses come from the shared seed, and the tab is set
 * to category 11 in city 1. The test polls the main looper until the adapter reaches the expected
 * count, checks the count, and finishes the host.
 */
package com.draleren.expressnews.local.main.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LocalHomeCategoryFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsTheFeedOfItsCategory() throws Exception {
        // The seed gives city 1 two businesses under category 11 and one under 12.
        LocalHomeActivityTest.seedBusinesses(backend);
        // the arguments a local home tab gets (categoryId, cityId, categoryName, sourceIdCityId)
        LocalHomeCategoryFragment fragment = new LocalHomeCategoryFragment();
        Bundle args = new Bundle();
        args.putString("categoryId", "11");
        args.putString("cityId", "1");
        args.putString("categoryName", "Food");
        // An empty sourceIdCityId is passed as it stands.
        args.putString("sourceIdCityId", "");
        fragment.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view and list exist on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        // The feed loads asynchronously. The loop idles the main looper every 50 ms until two
        // items arrive or 15 seconds pass.
        long end = System.currentTimeMillis() + 15000;
        while (list.getAdapter().getItemCount() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly two items are expected, the same number as the category-11 businesses seeded for
        // city 1.
        assertEquals(2, list.getAdapter().getItemCount());
        // The host is finished at the end, so the activity does not remain open after the test.
        host.finish();
    }
}
