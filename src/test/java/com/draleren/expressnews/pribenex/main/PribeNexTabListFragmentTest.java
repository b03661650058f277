/*
 * Starts PribeNexTabActivity with type new against two stub posts and waits for the first tab's
 * list to fill. Each tab is a PribeNexTabListFragment, so the wait picks the one that is resumed
 * and has a view. It then checks that this fragment's RecyclerView holds both posts and that each
 * title can be scrolled to.
 */
package com.draleren.expressnews.pribenex.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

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
public class PribeNexTabListFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** The latest-originals screen (type "new") shows the newest posts in its first tab's list. */
    @Test
    public void firstTabListsTheNewestPosts() throws Exception {
        backend.data().load("{\"post\": ["
                + "{\"id\": \"p1\", \"title\": \"Rain jacket test\", \"contentType\": \"post\"},"
                + "{\"id\": \"p2\", \"title\": \"Camp stove notes\", \"contentType\": \"post\"}]}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexTabActivity.class).putExtra("type", "new");
        PribeNexTabActivity activity = Robolectric.buildActivity(PribeNexTabActivity.class, intent).setup().get();

        // Polls for up to 15 seconds. Each pass runs 50 ms of main-looper time, finds the list
        // again, and stops once it holds at least two items.
        RecyclerView list = null;
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // the tab on screen (the others load when they are shown)
                if (f instanceof PribeNexTabListFragment && f.isResumed() && f.getView() != null) {
                    // If more than one fragment qualifies, the last one in the fragment manager's
                    // list wins.
                    list = f.requireView().findViewById(R.id.recycler_view);
                }
            }
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= 2) {
                break;
            }
            Thread.sleep(50);
        }

        // Exactly two items: the two stub posts and nothing else.
        assertEquals(2, list.getAdapter().getItemCount());
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Rain jacket test");
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Camp stove notes");
    }
}
