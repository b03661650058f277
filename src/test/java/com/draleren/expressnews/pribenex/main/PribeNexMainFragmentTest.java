package com.draleren.expressnews.pribenex.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PribeNexMainFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** The post tab hosts the follow list and the explore page; both list the posts. */
    @Test
    public void followTabListsThePosts() throws Exception {
        backend.data().load("{\"post\": ["
                + "{\"id\": \"p1\", \"title\": \"Rain jacket test\", \"contentType\": \"post\"},"
                + "{\"id\": \"p2\", \"title\": \"Camp stove notes\", \"contentType\": \"post\"}]}");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PribeNexMainFragment main = new PribeNexMainFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();

        ListView list = null;
        ListView explore = null;
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Fragment f : main.getChildFragmentManager().getFragments()) {
                if (f instanceof PribenexMainListFragment && f.getView() != null) {
                    list = ((PribenexMainListFragment) f).mListView;
                }
                if (f instanceof PribeNexExploreFragment && f.getView() != null) {
                    explore = ((PribeNexExploreFragment) f).mListView;
                }
            }
            if (rows(list) >= 2 && rows(explore) >= 2) {
                break;
            }
            Thread.sleep(50);
        }

        assertEquals(2, rows(list));
        assertEquals(2, rows(explore));
    }

    private static int rows(ListView list) {
        if (list == null || list.getAdapter() == null) {
            return 0;
        }
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
