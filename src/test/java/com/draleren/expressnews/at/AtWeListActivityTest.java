/*
 * Seeds one topic through BackendRule, starts AtWeListActivity and polls until its at_list adapter
 * has a row, then checks that the single row and its name show.
 */
package com.draleren.expressnews.at;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.draleren.expressnews.OnScreen;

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
public class AtWeListActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsTheTopicsToShare() throws Exception {
        Map<String, Object> topic = new HashMap<>();
        topic.put("name", "Weekend deals");
        backend.data().seed("topic", topic);

        AtWeListActivity activity = Robolectric.buildActivity(AtWeListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.at_list);
        // The list fills asynchronously, so the loop sleeps in real time and idles the main looper
        // in 50 ms rounds; after 5 s it gives up, and a timeout shows as a wrong count.
        long end = System.currentTimeMillis() + 5000;
        while ((list.getAdapter() == null || list.getAdapter().getCount() == 0) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Weekend deals");
    }
}
