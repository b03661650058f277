/*
 * Adds a TripHomeFragment to a bare FragmentActivity against a stubbed backend that holds three
 * hot destinations and one destination group. The first test waits for recycler_view to fill, then
 * finds Sydney and Tokyo on screen. The second test detaches and reattaches the same fragment,
 * which destroys its view and builds a new one, and expects the destinations to show again in that
 * new view.
 */
package com.draleren.expressnews.shoppingguide.revision.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The travel home: the hot destinations and the destination groups fill its list. */
@RunWith(RobolectricTestRunner.class)
public class TripHomeFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheHotDestinationsAndGroups() throws Exception {
        // Three hot places and one group named Beaches are seeded; the tests look only for Sydney
        // and Tokyo among them.
        backend.data().load("{\"article/destination/category/hot/list\": [{\"id\": 11, \"name\": \"Sydney\", \"nameCn\": \"Sydney\"},"
                + " {\"id\": 12, \"name\": \"Tokyo\", \"nameCn\": \"Tokyo\"}, {\"id\": 13, \"name\": \"Paris\", \"nameCn\": \"Paris\"}],"
                + " \"article/destination/category/index/0\": [{\"id\": \"3\", \"name\": \"Beaches\"}]}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TripHomeFragment fragment = TripHomeFragment.newInstance("", 0, "");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        // Polls up to 50 times at 100 ms, about five seconds, until the adapter reports any item.
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only a non-empty list is asserted, so the exact mix of hot, group and header rows is
        // left to the fragment's adapter.
        assertTrue(list.getAdapter().getItemCount() > 0);
        OnScreen.waitFor(host.getWindow().getDecorView(), "Sydney");
        OnScreen.scrollTo(host.getWindow().getDecorView(), 0, 100, "Tokyo");
    }

    @Test
    public void aViewMadeAgainShowsTheDestinationsAgain() throws Exception {
        backend.data().load("{\"article/destination/category/hot/list\": [{\"id\": 11, \"name\": \"Sydney\", \"nameCn\": \"Sydney\"},"
                + " {\"id\": 12, \"name\": \"Tokyo\", \"nameCn\": \"Tokyo\"}, {\"id\": 13, \"name\": \"Paris\", \"nameCn\": \"Paris\"}],"
                + " \"article/destination/category/index/0\": [{\"id\": \"3\", \"name\": \"Beaches\"}]}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TripHomeFragment fragment = TripHomeFragment.newInstance("", 0, "");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // This wait makes sure the first view has shown the data before it is torn down.
        OnScreen.waitFor(host.getWindow().getDecorView(), "Sydney");
        // the view goes (as on the back stack) and comes again for the same fragment
        host.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        // Attaching with commitNow creates a fresh view for the same fragment instance, so
        // anything held only by the old view is gone; the wait below checks that the fragment
        // fills the new view.
        host.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        OnScreen.waitFor(host.getWindow().getDecorView(), "Sydney");
    }
}
