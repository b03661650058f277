/*
 * Robolectric test that the user-search fragment, hosted in the bare Host activity from the
 * rank-list test, lists only the seeded user whose name contains the keyword. The search is
 * started by calling searchByKeyword after the fragment is committed. The test then polls the
 * adapter, draining the main looper, until it holds data or 15 seconds pass.
 */
package com.draleren.expressnews.kotlin.business.search.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SearchUserFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsTheUsersTheKeywordFinds() throws Exception {
        backend.data().load("{\"user\": [{\"name\": \"Anna Berg\", \"email\": \"anna@example.com\", \"password\": \"pw\"},"
                + "{\"name\": \"Leo Marsh\", \"email\": \"leo@example.com\", \"password\": \"pw\"}]}");

        SearchUserFragment fragment = new SearchUserFragment();
        SearchRankListFragmentTest.Host host = Robolectric.buildActivity(SearchRankListFragmentTest.Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // This is called only after commitNow has run the fragment's lifecycle, so its view and
        // list exist when the search starts.
        fragment.searchByKeyword("anna");

        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        // The adapter is fetched once and reused, so the loop assumes the fragment keeps this
        // adapter and updates its data in place.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        long end = System.currentTimeMillis() + 15000;
        while (adapter.getData().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);

        // only the user whose name holds the keyword
        assertEquals(1, adapter.getData().size());
        assertEquals("Anna Berg", ((TextView) list.getChildAt(0).findViewById(R.id.search_user_name)).getText().toString());
    }
}
