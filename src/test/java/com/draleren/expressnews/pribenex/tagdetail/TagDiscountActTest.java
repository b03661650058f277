/*
 * Robolectric test of TagDiscountAct for an activity-type tag. The stub backend holds one tag
 * whose activity has one deal relation and one guide relation. The test opens the screen with
 * tagid, flagtagname and type extras, polls until the related list has rows, and then scrolls each
 * relation's title into view.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** An activity tag's deals and guides: the list shows the activity's relations. */
@RunWith(RobolectricTestRunner.class)
public class TagDiscountActTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsTheActivitysDealsAndGuides() throws Exception {
        // Two relations of different types ("deal" and "guide"), so the count of 2 shows that both
        // kinds become rows.
        backend.data().load("{\"tag\": [{\"title\": \"Summer\", \"type\": \"activity\","
                + " \"activity\": {\"title\": \"Summer sale\", \"relations\": ["
                + "{\"type\": \"deal\", \"deal\": {\"dealId\": \"5\", \"title\": \"Cheap fan\"}},"
                + "{\"type\": \"guide\", \"guide\": {\"id\": \"6\", \"title\": \"Keeping cool\"}}]}}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagDiscountAct.class)
                .putExtra("tagid", "1").putExtra("flagtagname", "Summer").putExtra("type", "activity");
        TagDiscountAct activity = Robolectric.buildActivity(TagDiscountAct.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_related_discount);
        // Waits up to 50 rounds of 100 ms (5 s), idling the main looper each round so loaded
        // results are bound, and stops once the adapter has any row.
        for (int i = 0; i < 50 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One row per relation: one deal plus one guide makes 2.
        assertEquals(2, list.getAdapter().getCount());
        // The list is scrolled by -1000 before each search, so each scrollTo starts from the same
        // place rather than where the last one stopped.
        OnScreen.scroll(activity.getWindow().getDecorView(), 0, -1000);
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Cheap fan");
        OnScreen.scroll(activity.getWindow().getDecorView(), 0, -1000);
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Keeping cool");
    }
}
