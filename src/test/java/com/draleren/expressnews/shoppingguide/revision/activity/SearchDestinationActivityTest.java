/*
 * Seeds the stubbed backend with a two-region destination tree, opens SearchDestinationActivity
 * and checks that its menu_list holds one row per top-level region. The main looper is idled right
 * after setup and again inside a bounded polling loop, because the list can fill after the
 * activity has started.
 */
package com.draleren.expressnews.shoppingguide.revision.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** All destinations: the regions of the destination tree list on the left. */
@RunWith(RobolectricTestRunner.class)
public class SearchDestinationActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsTheRegionsOfTheDestinationTree() throws Exception {
        // Only Hot and Europe are top-level; Sydney, France and Paris sit below them, so the count
        // of 2 asserted below shows that nested entries do not become rows here.
        backend.data().load("{\"article/destination/category/tree\": ["
                + "{\"id\": \"1\", \"name\": \"Hot\", \"type\": \"HOT\", \"children\": [{\"id\": 11, \"name\": \"Sydney\"}]},"
                + "{\"id\": \"2\", \"name\": \"Europe\", \"children\": [{\"id\": 21, \"name\": \"France\","
                + " \"children\": [{\"id\": 211, \"name\": \"Paris\"}]}]}]}");
        SearchDestinationActivity activity = Robolectric.buildActivity(SearchDestinationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView regions = activity.findViewById(R.id.menu_list);
        // Polls at most 50 times with 100 ms sleeps, about five seconds, and stops as soon as the
        // adapter has any item; if nothing arrives, the assertion below fails.
        for (int i = 0; i < 50 && regions.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, regions.getAdapter().getItemCount());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Hot");
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Europe");
    }
}
