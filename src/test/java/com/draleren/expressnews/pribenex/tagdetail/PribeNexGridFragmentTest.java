/*
 * Loads one hashtag with id 12 and three posts, two of them tagged 12. It opens the tag page by
 * tag id and name and polls until the grid fragment under content_frame lists two posts. It then
 * scrolls each title into view and climbs from the list to the view holding the order switch.
 * Finally it taps 最热 and checks that the button becomes checked and draws its text in a colour
 * different from 最新.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PribeNexGridFragmentTest {

    @Rule public BackendRule backend = new BackendRule();

    /** A hashtag's page (TagDetailActV3 with its id and name): once the tag loads, its first tab lists the tag's recommended posts; a finger on 最热 sets it apart from 最新. */
    @Test
    public void theTagsFirstTabListsItsPosts() throws Exception {
        backend.data().load("{\"tagconverge\": [{\"tag\": \"coffee\", \"type\": \"hashtag\", \"hashtag\": {\"id\": \"12\", \"title\": \"coffee\"}}],"
                + " \"post\": ["
                + "{\"id\": \"p1\", \"title\": \"Pour over\", \"contentType\": \"post\", \"tags\": [{\"id\": \"12\", \"name\": \"coffee\"}]},"
                + "{\"id\": \"p2\", \"title\": \"Moka pot\", \"contentType\": \"post\", \"tags\": [{\"id\": \"12\", \"name\": \"coffee\"}]},"
                + "{\"id\": \"p3\", \"title\": \"Green tea\", \"contentType\": \"post\", \"tags\": [{\"id\": \"13\", \"name\": \"tea\"}]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagDetailActV3.class)
                .putExtra("tagid", "12").putExtra("flagtagname", "coffee");
        TagDetailActV3 activity = Robolectric.buildActivity(TagDetailActV3.class, intent).setup().get();

        RecyclerView list = null;
        long end = System.currentTimeMillis() + 15000;
        // list stays null until a grid fragment with a view reports items. The loop ends once the
        // adapter holds two items, or after 15000 ms.
        while ((list == null || list.getAdapter().getItemCount() < 2) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // content_frame holds the tag's fragment, and the grid fragments are its children, so
            // the search goes one level down through the child fragment manager.
            Fragment tag = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            for (Fragment f : tag.getChildFragmentManager().getFragments()) {
                // The item-count check makes sure the fragment has data before its recycler view
                // is taken. If several grid fragments qualify, the last one visited wins.
                if (f instanceof PribeNexGridFragment && f.getView() != null && ((PribeNexGridFragment) f).getItemCount() > 0) {
                    list = f.requireView().findViewById(R.id.recycler_view);
                }
            }
            Thread.sleep(50);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        OnScreen.scroll(activity.getWindow().getDecorView(), 0, -1000);
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Pour over");
        OnScreen.scroll(activity.getWindow().getDecorView(), 0, -1000);
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Moka pot");
        View grid = list;
        // findViewById searches a view and everything below it. So the first ancestor that finds
        // order_type_hottest is the nearest one holding the order switch.
        while (grid.findViewById(R.id.order_type_hottest) == null) {
            grid = (View) grid.getParent(); // the list's own tab, with its order switch over it
        }
        android.widget.RadioButton hot = grid.findViewById(R.id.order_type_hottest), latest = grid.findViewById(R.id.order_type_latest);
        OnScreen.scroll(activity.getWindow().getDecorView(), 0, -1000);
        OnScreen.finger(activity.getWindow().getDecorView(), hot);
        org.junit.Assert.assertTrue(hot.isChecked());
        // Comparing the current text colours shows that checking 最热 changes how it is drawn, not
        // just its isChecked state.
        org.junit.Assert.assertNotEquals("最热 reads apart from 最新", latest.getCurrentTextColor(), hot.getCurrentTextColor());
    }
}
