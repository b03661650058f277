/*
 * Seeds one aggregation group of three brands as a map-built tagAggInfo record, adds
 * BrandStoreFragment for aggId 31 to a bare FragmentActivity, and checks that its recycler_view
 * ends with four rows and shows every brand. brand builds each tag map with only the two fields
 * used here.
 */
package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class BrandStoreFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Each tag is a mutable map with only resId and resName; unlike the JSON seeds in the other
     * tests, it sets no resType.
     */
    private static Map<String, Object> brand(String id, String name) {
        Map<String, Object> tag = new HashMap<>();
        tag.put("resId", id);
        tag.put("resName", name);
        return tag;
    }

    @Test
    public void listsTheBrandsOfTheAggregationByLetter() throws Exception {
        Map<String, Object> group = new HashMap<>();
        group.put("aggId", "31");
        group.put("title", "Brands");
        group.put("tags", Arrays.asList(brand("1", "Nike"), brand("2", "Adidas"), brand("3", "Puma")));
        // seed stores the map under tagAggInfo; its aggId 31 is the one passed to newInstance
        // below.
        backend.data().seed("tagAggInfo", group);
        // The network-state permission is granted before the fragment is created and starts
        // loading.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_NETWORK_STATE");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BrandStoreFragment fragment = BrandStoreFragment.newInstance("31");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        // Waits up to five seconds, idling every 50 ms, until four rows exist: three brands plus
        // one leading row.
        long end = System.currentTimeMillis() + 5000;
        while (list.getAdapter().getItemCount() < 4 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the "#" row, then the brands A to Z
        assertEquals(4, list.getAdapter().getItemCount());
        OnScreen.waitFor(host.getWindow().getDecorView(), "Adidas");
        OnScreen.scrollTo(host.getWindow().getDecorView(), 0, 100, "Nike");
        OnScreen.scrollTo(host.getWindow().getDecorView(), 0, 100, "Puma");
    }
}
