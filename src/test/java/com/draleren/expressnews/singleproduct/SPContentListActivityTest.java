/*
 * Checks the aggregate content list screen. An aggregate with a title and two products is seeded
 * into the stub backend, and the screen is opened with the returned id as its aggId extra. The
 * test waits for the title, then checks the list and the back button. The title is filled only
 * after the backend answers, so the test polls the main looper until it shows.
 */
package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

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
public class SPContentListActivityTest {

    @Rule public BackendRule backend = new BackendRule();

    /**
     * Builds one product record holding just the id and the display title.
     */
    private static Map<String, Object> product(String id, String title) {
        Map<String, Object> p = new HashMap<>();
        p.put("id", id);
        p.put("displayTitle", title);
        return p;
    }

    @Test
    public void listsTheAggregatesProductsAndBackCloses() throws Exception {
        Map<String, Object> aggregate = new HashMap<>();
        aggregate.put("title", "Kettles this week");
        aggregate.put("spList", Arrays.asList(product("31", "Steel kettle"), product("32", "Glass kettle")));
        // seed returns the id under which the backend stored the aggregate, and the screen is
        // given that id to fetch it.
        String id = backend.data().seed("aggregate", aggregate);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SPContentListActivity.class);
        intent.putExtra("aggId", id);
        SPContentListActivity activity = Robolectric.buildActivity(SPContentListActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.txtTitle);
        // Polls for up to five seconds in 50 ms steps, idling the main looper, until the title
        // text is no longer empty.
        long end = System.currentTimeMillis() + 5000;
        while (title.getText().length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Kettles this week", title.getText().toString());
        // The list is the first child of the fragment container, and it holds one row per product
        // in spList, here two.
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.fragment_container)).getChildAt(0);
        assertEquals(2, list.getAdapter().getItemCount());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Steel kettle");
        // Scrolls 100 pixels at a time until the second product shows, since it may start below
        // the screen.
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Glass kettle");
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
