/*
 * Seeds the destination tree with two places in each region, opens SearchDestinationActivity
 * through an ActivityController and counts the rows of its right_list. Polling lets the load
 * arrive before the count is asserted. The controller is kept so that the activity can be paused,
 * stopped and destroyed at the end.
 */
package com.draleren.expressnews.shoppingguide.revision.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.shoppingguide.revision.activity.SearchDestinationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** All destinations (hosted by SearchDestinationActivity): each region's title, sub-regions and places list on the right. */
@RunWith(RobolectricTestRunner.class)
public class SearchDestinationFragmentTest {

    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void listsEachRegionsPlacesUnderItsTitles() throws Exception {
        // Sydney and Tokyo sit directly under Hot, while Paris and Nice sit under France, which
        // sits under Europe, so France is the only entry that gives a subtitle row.
        backend.data().load("{\"article/destination/category/tree\": ["
                + "{\"id\": \"1\", \"name\": \"Hot\", \"type\": \"HOT\", \"children\": [{\"id\": 11, \"name\": \"Sydney\", \"nameCn\": \"Sydney\"}, {\"id\": 12, \"name\": \"Tokyo\", \"nameCn\": \"Tokyo\"}]},"
                + "{\"id\": \"2\", \"name\": \"Europe\", \"children\": [{\"id\": 21, \"name\": \"France\","
                + " \"children\": [{\"id\": 211, \"name\": \"Paris\", \"nameCn\": \"Paris\"}, {\"id\": 212, \"name\": \"Nice\", \"nameCn\": \"Nice\"}]}]}]}");
        ActivityController<SearchDestinationActivity> controller = Robolectric.buildActivity(SearchDestinationActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView places = controller.get().findViewById(R.id.right_list);
        // Up to 150 polls of 100 ms, about fifteen seconds, until the right list has any item.
        for (int i = 0; i < 150 && places.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Hot: its title and two places; Europe: its title, France's subtitle and two places.
        assertEquals(3 + 4, places.getAdapter().getItemCount());
        OnScreen.waitFor(controller.get().getWindow().getDecorView(), "Sydney");
        OnScreen.scrollTo(controller.get().getWindow().getDecorView(), 0, 100, "Tokyo");
        // Runs the remaining lifecycle steps, so the activity is torn down before the test ends.
        controller.pause().stop().destroy();
    }
}
