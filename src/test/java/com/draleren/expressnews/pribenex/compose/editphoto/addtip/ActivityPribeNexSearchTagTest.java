/*
 * Checks the tag-search screen's opening list against the stub backend. Two hot tags are seeded
 * and the activity is built with no search key. The list must then hold a title row plus the two
 * tags, and both tags must be found on screen.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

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

/** The photo-tag search: before anything is typed it offers the hot tags under their title. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPribeNexSearchTagTest {

    /**
     * The rule's data() store is where the hot tags are seeded, before the screen is built.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void offersTheHotTags() throws Exception {
        // Each tag is seeded under ugc/tag/hot/list as a title with type hashtag, Sneakers first
        // and then Coffee.
        for (String title : new String[]{"Sneakers", "Coffee"}) {
            Map<String, Object> tag = new HashMap<>();
            tag.put("title", title);
            tag.put("type", "hashtag");
            backend.data().seed("ugc/tag/hot/list", tag);
        }
        ActivityPribeNexSearchTag activity = Robolectric.buildActivity(ActivityPribeNexSearchTag.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The list fills asynchronously. This waits up to 50 polls of 100 ms, about 5 s, idling
        // the main looper each time, until three items appear. If that never happens, the assert
        // below reports the count that was reached.
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The "热门标签" title and the two tags.
        assertEquals(3, list.getAdapter().getItemCount());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Sneakers");
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Coffee");
    }
}
