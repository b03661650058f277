package com.draleren.expressnews.pribenex.tagdetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.activity.BaseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PribeNexFragmentTest {

    public static class Host extends BaseActivity {
    }

    @Rule public BackendRule backend = new BackendRule();

    /** The posts tab of a user's profile (as UserProfileFragment makes it: newInstance(userId, isKol)) lists that user's posts. */
    @Test
    public void listsTheUsersPosts() throws Exception {
        String bob = backend.data().addUser("bob", "bob@example.com", "pw");
        backend.data().load("{\"post\": [{\"id\": \"p1\", \"title\": \"Tent\", \"contentType\": \"post\", \"userId\": \"" + bob + "\"},"
                + "{\"id\": \"p2\", \"title\": \"Stove\", \"contentType\": \"post\", \"userId\": \"" + bob + "\"},"
                + "{\"id\": \"p3\", \"title\": \"Someone else's\", \"contentType\": \"post\"}]}");
        Host activity = Robolectric.buildActivity(Host.class).setup().get();
        PribeNexFragment posts = PribeNexFragment.newInstance(bob, false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, posts).commitNow();

        RecyclerView list = posts.requireView().findViewById(R.id.recycler_view);
        long end = System.currentTimeMillis() + 15000;
        while (list.getAdapter().getItemCount() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
