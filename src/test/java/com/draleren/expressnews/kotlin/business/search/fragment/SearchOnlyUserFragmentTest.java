package com.draleren.expressnews.kotlin.business.search.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.kotlin.business.search.SearchOnlyUserActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** SearchOnlyUserFragment and its SearchUserTalentOrOfficialListFragment pages, as SearchOnlyUserActivity hosts them. */
@RunWith(RobolectricTestRunner.class)
public class SearchOnlyUserFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsTheTopUsersAndTheUsersTheKeywordFinds() throws Exception {
        // users; the top KOLs and the official account are told apart by the flag the list asks by (isOfficial)
        backend.data().load("{\"user\": [{\"name\": \"Anna Berg\", \"email\": \"anna@example.com\", \"password\": \"pw\"},"
                + " {\"name\": \"Leo Marsh\", \"email\": \"leo@example.com\", \"password\": \"pw\"}]}");
        backend.data().seed("user", java.util.Map.of("name", "Kol One", "isOfficial", false));
        backend.data().seed("user", java.util.Map.of("name", "Kol Two", "isOfficial", false));
        backend.data().seed("user", java.util.Map.of("name", "Official Deals", "isOfficial", true));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_NETWORK_STATE");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchOnlyUserActivity.class);
        intent.putExtra("key", "anna");
        SearchOnlyUserActivity activity = Robolectric.buildActivity(SearchOnlyUserActivity.class, intent).setup().get();
        SearchOnlyUserFragment fragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchOnlyUserFragment) {
                fragment = (SearchOnlyUserFragment) f;
            }
        }
        RecyclerView found = fragment.requireView().findViewById(R.id.rv_user);
        SearchUserTalentOrOfficialListFragment talents = (SearchUserTalentOrOfficialListFragment) fragment.getChildFragmentManager().getFragments().get(0);
        RecyclerView top = talents.requireView().findViewById(R.id.rvList);

        long end = System.currentTimeMillis() + 15000;
        while ((count(found) < 1 || count(top) < 4) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the search finds one user by name; the first page of top users lists every user but the official one
        assertEquals(1, count(found));
        assertEquals(4, count(top));
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Anna Berg");
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Kol One");
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Kol Two");
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
