/*
 * Hosts SPHotListFragment in a bare FragmentActivity while the stub backend holds two categories,
 * then checks that the pager puts the Top tab first, puts the loaded categories after it, and
 * opens on the category passed to newInstance.
 */
package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SPHotListFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** Nothing cached: the page loads the categories (SingleProductArea/getCategories) itself and shows them after the Top tab. */
    @Test
    public void showsTheTopTabBeforeTheLoadedCategories() throws Exception {
        // Category 12 here has the same id and name that newInstance gets below, so the pager can
        // open on it.
        backend.data().load("{\"category\": [{\"id\": \"12\", \"name\": \"Shoes\"}, {\"id\": \"30\", \"name\": \"Kitchen\"}]}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SPHotListFragment fragment = SPHotListFragment.newInstance("12", "Shoes");
        // commitNow attaches the fragment synchronously, so requireView works below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // Waits until all four texts are on screen, because the category tabs only exist once the
        // fragment has loaded them.
        OnScreen.waitFor(host.getWindow().getDecorView(), "\u2f24\u5bb6\u90fd\u5728\u62a2", "Top榜", "Shoes", "Kitchen");
        ViewPager pager = fragment.requireView().findViewById(R.id.view_pager);
        assertEquals("Top榜", pager.getAdapter().getPageTitle(0).toString());
        // it opens on the category it was given
        assertEquals("Shoes", pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());
    }
}
