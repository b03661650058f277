/*
 * Checks that the national local home fragment, given city 1 through its arguments, shows a
 * category row whose tags are Food and Fun, followed by the first category's feed. The test seeds
 * businesses and grants network-state permission before adding the fragment. It then polls the
 * main looper until the recycler has three items, one for the tag row and two for the feed. A
 * manual measure and layout creates the item views so the first row's tag texts can be read.
 */
package com.draleren.expressnews.local.main.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.ViewGroup;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LocalHomeNationalFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheCitysFeedCategoriesAndTheFirstOnesFeed() throws Exception {
        LocalHomeActivityTest.seedBusinesses(backend);
        // Granted before the fragment is added, so it holds from the fragment's first lifecycle
        // call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LocalHomeNationalFragment fragment = new LocalHomeNationalFragment();
        Bundle args = new Bundle();
        args.putString("cityId", "1");
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        long end = System.currentTimeMillis() + 10000;
        // the category row, then the feed of "Food" (its two items)
        while ((list.getAdapter() == null || list.getAdapter().getItemCount() < 3) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, list.getAdapter().getItemCount());
        // Measure specs of 0 mean UNSPECIFIED. The layout to 480 by 1600 pixels then makes the
        // recycler create its child views, so getChildAt(0) is the tag row.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // The tag row's first child is taken as the group of tag TextViews, in category order.
        ViewGroup tags = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        assertEquals("Food", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("Fun", ((TextView) tags.getChildAt(1)).getText().toString());
    }
}
