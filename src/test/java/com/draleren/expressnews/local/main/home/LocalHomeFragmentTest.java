/*
 * Checks that the local home fragment, inside a host built on the app's base activity, shows one
 * feed tab per category from a seeded backend, and fills its first tab's list. The fragment gets a
 * city through its arguments and is added to the host. The test then polls the main looper until
 * the first child fragment's recycler holds two rows. It then checks the pager's tab count, the
 * type of that first tab and the texts on screen. tabFragment and feedSize read the fragment's
 * child fragments without failing while they are not yet created.
 */
package com.draleren.expressnews.local.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;
import com.mb.library.ui.activity.BaseActivity;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** LocalHomeFragment (the Java local home) and its feed tabs, LocalHomeCategoryFragmentKt. */
@RunWith(RobolectricTestRunner.class)
public class LocalHomeFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** A screen of the app's base, as the local home screens are. */
    public static class Host extends BaseActivity {
    }

    @Test
    public void showsACityFeedTabPerCategoryAndTheFirstTabsFeed() throws Exception {
        // The assertions below expect this seeding to yield two categories, Food and Fun, and two
        // items, Golden Wok and Pho House, in the first one.
        LocalHomeActivityTest.seedBusinesses(backend);
        CityInfo city = new CityInfo();
        city.setId("1");
        city.setName("Sydney");
        LocalHomeFragment fragment = new LocalHomeFragment();
        Bundle args = new Bundle();
        args.putSerializable("city", city);
        fragment.setArguments(args);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // commitNow runs the transaction at once, so requireView on the next line already has the
        // fragment's view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ViewPager tabs = fragment.requireView().findViewById(R.id.view_pager);
        long end = System.currentTimeMillis() + 15000;
        // The feed arrives asynchronously, so this loop sleeps 50 ms and then runs the main
        // looper's queued work, for at most 15 seconds. If time runs out, the assertions after it
        // report the shortfall.
        while (feedSize(fragment) < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, tabs.getAdapter().getCount());
        assertTrue(tabFragment(fragment) instanceof LocalHomeCategoryFragmentKt);
        assertEquals(2, feedSize(fragment));
        OnScreen.waitFor(host.getWindow().getDecorView(), "Food", "Fun", "Golden Wok", "Pho House");
        host.finish();
    }

    /**
     * Gives the first child fragment, the pager's first tab, or null while the pager has created
     * none.
     */
    private static Fragment tabFragment(LocalHomeFragment home) {
        List<Fragment> tabs = home.getChildFragmentManager().getFragments();
        return tabs.isEmpty() ? null : tabs.get(0);
    }

    /**
     * Counts 0 while there is no tab, no tab view, no recycler or no adapter, so polling can start
     * before any of them exist.
     */
    private static int feedSize(LocalHomeFragment home) {
        Fragment tab = tabFragment(home);
        if (tab == null || tab.getView() == null) {
            return 0;
        }
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
