package com.draleren.expressnews.pribenex.tagdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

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
public class PribeNexGridFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private static RecyclerView recommendedTab(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof PribeNexGridFragment && f.getView() != null) {
                return f.requireView().findViewById(R.id.recycler_view);
            }
            RecyclerView inner = f.isAdded() ? recommendedTab(f.getChildFragmentManager()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** A tag's page: once its detail loads, its first tab lists the tag's recommended posts. */
    @Test
    public void tagPageListsTheRecommendedPostsOfTheTag() throws Exception {
        backend.data().load("{\"tagconverge\": [{\"tag\": \"coffee\", \"type\": \"hashtag\","
                + " \"hashtag\": {\"id\": \"12\", \"title\": \"coffee\"}}],"
                + " \"post\": [{\"id\": \"p1\", \"title\": \"Pour-over kit\", \"tag\": \"coffee\", \"recommend\": true},"
                + " {\"id\": \"p2\", \"title\": \"Cold brew jar\", \"tag\": \"coffee\", \"recommend\": true},"
                + " {\"id\": \"p3\", \"title\": \"Plain mug\", \"tag\": \"coffee\"},"
                + " {\"id\": \"p4\", \"title\": \"Tea pot\", \"tag\": \"tea\", \"recommend\": true}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagDetailActV3.class)
                .putExtra("tagid", "12").putExtra("flagtagname", "coffee");
        ActivityController<TagDetailActV3> controller = Robolectric.buildActivity(TagDetailActV3.class, intent).setup();

        RecyclerView list = null;
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            list = recommendedTab(controller.get().getSupportFragmentManager());
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= 2) {
                break;
            }
            Thread.sleep(50);
        }

        assertNotNull(list);
        assertEquals(2, list.getAdapter().getItemCount());
        controller.pause().stop().destroy();
    }
}
