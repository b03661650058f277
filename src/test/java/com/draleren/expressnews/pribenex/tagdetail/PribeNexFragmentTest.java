/*
 * Opens the tag-detail page through a user-show deep link and waits for that user's posts. It
 * checks that the posts tab lists exactly the two posts whose userId matches; the third post has
 * another userId and must not appear. postsTab searches the fragment tree for the PribeNexFragment
 * and turns its pager to that tab. The test polls by idling the main looper and sleeping, then
 * drags the list with OnScreen to bring each title into view.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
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
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PribeNexFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * A depth-first search that returns the first PribeNexFragment whose view exists. It returns
     * null when none is found yet, and the caller treats that as still loading.
     */
    private static RecyclerView postsTab(androidx.fragment.app.FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof PribeNexFragment && f.getView() != null) {
                // the posts tab loads once it is the page shown
                ((androidx.viewpager.widget.ViewPager) f.requireView().getParent()).setCurrentItem(1);
                return f.requireView().findViewById(R.id.recycler_view);
            }
            // Only added fragments are searched further, because asking an unattached fragment for
            // its child fragment manager throws.
            RecyclerView inner = f.isAdded() ? postsTab(f.getChildFragmentManager()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** A user's profile: its posts tab lists the user's posts. */
    @Test
    public void profilePostsTabListsTheUsersPosts() throws Exception {
        String uid = backend.data().addUser("Ann", "ann@example.com", "pw");
        backend.data().load("{\"post\": ["
                + "{\"id\": \"p1\", \"title\": \"Rain jacket test\", \"contentType\": \"post\", \"userId\": \"" + uid + "\"},"
                + "{\"id\": \"p2\", \"title\": \"Camp stove notes\", \"contentType\": \"post\", \"userId\": \"" + uid + "\"},"
                + "{\"id\": \"p3\", \"title\": \"Someone else's\", \"contentType\": \"post\", \"userId\": \"999\"}]}");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("belvonor://user/show?id=" + uid))
                .setClass(RuntimeEnvironment.getApplication(), TagDetailActV3.class);
        ActivityController<TagDetailActV3> controller = Robolectric.buildActivity(TagDetailActV3.class, intent).setup();

        RecyclerView list = null;
        // A wall-clock deadline of 15000 ms. Each round idles the main looper for 50 ms of
        // simulated time and also sleeps 50 ms of real time, giving the load time to finish by
        // either means.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            list = postsTab(controller.get().getSupportFragmentManager());
            // The loop stops at two or more items, but the next check demands exactly two. So if
            // the post with userId 999 leaked in, the test would fail.
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= 2) {
                break;
            }
            Thread.sleep(50);
        }

        assertNotNull(list);
        assertEquals(2, list.getAdapter().getItemCount());
        // a finger swiping up the list first folds the profile's header away (OnScreen drags as a finger does)
        OnScreen.scrollTo(controller.get().getWindow().getDecorView(), 0, 100, "Rain jacket test");
        OnScreen.scroll(controller.get().getWindow().getDecorView(), 0, -1000);
        OnScreen.scrollTo(controller.get().getWindow().getDecorView(), 0, 100, "Camp stove notes");
        controller.pause().stop().destroy();
    }
}
