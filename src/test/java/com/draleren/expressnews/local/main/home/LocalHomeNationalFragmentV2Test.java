/*
 * Checks that the home tab's local page hosts the V2 national fragment in its container and that
 * it lists the chosen city's discount feed. Three tagged feed items are seeded, two for city 1.
 * The city is saved the way the city picker keeps it. After the page is added, the main looper
 * runs so its child fragment is in place. The test then polls the recycler until it has two items.
 */
package com.draleren.expressnews.local.main.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;
import com.draleren.expressnews.home.LocalCategoryFragment;
import com.draleren.expressnews.more.set.SharedSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LocalHomeNationalFragmentV2Test {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theHomeTabsLocalPageListsTheDiscountsOfTheChosenCity() throws Exception {
        // Cities 1, 1 and 2 give two items for the saved city 1, which is the count asserted
        // below.
        for (String cityId : new String[] {"1", "1", "2"}) {
            Map<String, Object> item = new HashMap<>();
            item.put("cityId", cityId);
            item.put("tag", "discount");
            item.put("type", "local_guide");
            backend.data().seed("local/home/feed/tag", item);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CityInfo city = new CityInfo();
        city.setId("1");
        SharedSettings.saveHomeListCity(host, city); // as the city picker keeps it
        // the home tab's local page hosts it in its container
        LocalCategoryFragment page = new LocalCategoryFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The page adds its child fragment in a later transaction, so the looper must run before
        // findFragmentById can return it. The cast fails if the container holds another type.
        shadowOf(Looper.getMainLooper()).idle();
        LocalHomeNationalFragmentV2 fragment = (LocalHomeNationalFragmentV2) page.getChildFragmentManager().findFragmentById(R.id.fragment_container);

        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        long end = System.currentTimeMillis() + 15000;
        // Polls every 50 ms for up to 15 seconds, running main-looper work so the loaded feed
        // reaches the adapter.
        while ((list.getAdapter() == null || list.getAdapter().getItemCount() < 2) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getItemCount());
        host.finish();
    }
}
