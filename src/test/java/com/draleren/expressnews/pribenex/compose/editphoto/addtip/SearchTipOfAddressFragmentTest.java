/*
 * Seeds two places into the stub backend's "geo" collection, then hosts the address tag-search
 * fragment, built with empty text, in a bare activity. Adding it with commitNow makes its view
 * exist at once, so the list's item count can be taken as a baseline. An empty search text is then
 * passed in, and the main looper is pumped until the count grows. The test then scrolls the screen
 * to each place's name.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.OnScreen;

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

/** The place page of the tag search lists the nearby places when its page is shown with no text. */
@RunWith(RobolectricTestRunner.class)
public class SearchTipOfAddressFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsTheNearbyPlaces() throws Exception {
        for (String name : new String[]{"Cafe", "Park"}) {
            Map<String, Object> place = new HashMap<>();
            place.put("relationId", name);
            place.put("relationName", name);
            place.put("relationType", 1);
            backend.data().seed("geo", place);
        }
        com.mb.library.ui.activity.BaseSimpleAppCompatAct host = Robolectric.buildActivity(com.mb.library.ui.activity.BaseSimpleAppCompatAct.class).setup().get();
        SearchTipOfAddressFragment fragment = SearchTipOfAddressFragment.newInstance("page_type_img", "", null, null, -1);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        // The baseline is taken rather than assuming zero, because the adapter may already hold
        // rows before any place arrives.
        int before = list.getAdapter().getItemCount();
        fragment.onSearchTextChanged(""); // as PribeNexSearchTipActivity does when the page is selected
        // Polls at most 100 times at 100 ms, about ten seconds, and stops as soon as the count
        // passes the baseline. The sleep gives background work time, and idling the main looper
        // delivers its posted results to the adapter.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() <= before; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // "At least two more" allows for extra rows the fragment may add besides the places.
        assertTrue(list.getAdapter().getItemCount() >= before + 2); // the two nearby places
        OnScreen.scroll(host.getWindow().getDecorView(), 0, -1000);
        OnScreen.scrollTo(host.getWindow().getDecorView(), 0, 100, "Cafe");
        OnScreen.scroll(host.getWindow().getDecorView(), 0, -1000);
        OnScreen.scrollTo(host.getWindow().getDecorView(), 0, 100, "Park");
    }
}
