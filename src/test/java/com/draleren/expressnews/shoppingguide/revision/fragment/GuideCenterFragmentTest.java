package com.draleren.expressnews.shoppingguide.revision.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.activity.BaseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The guide tab (GuideMainFragment, as MainActivity hosts it): the centre's two pages list the guides. */
@RunWith(RobolectricTestRunner.class)
public class GuideCenterFragmentTest {

    @Rule public BackendRule backend = new BackendRule();

    /** A screen of the app's base, as MainActivity is. */
    public static class Host extends BaseActivity {
    }

    static RecyclerView listOf(Fragment page) {
        return page.requireView().findViewById(R.id.recycler_view);
    }

    @Test
    public void itsRecommendedAndLatestPagesListTheGuides() throws Exception {
        backend.data().load("{\"guide\": [{\"title\": \"Ten Sydney cafes\", \"publishTime\": 1},"
                + " {\"title\": \"Tokyo on a budget\", \"publishTime\": 2}]}");
        ActivityController<Host> host = Robolectric.buildActivity(Host.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, GuideMainFragment.newInstance(null)).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment navHost = host.get().getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentById(R.id.nav_host_fragment);
        GuideCenterFragment center = (GuideCenterFragment) navHost.getChildFragmentManager().getFragments().get(0);
        RecommendFragment recommended = null;
        ShoppingGuideListFragment latest = null;
        for (Fragment page : center.getChildFragmentManager().getFragments()) {
            if (page instanceof RecommendFragment) recommended = (RecommendFragment) page;
            if (page instanceof ShoppingGuideListFragment) latest = (ShoppingGuideListFragment) page;
        }
        for (int i = 0; i < 150 && (listOf(recommended).getAdapter().getItemCount() < 3
                || listOf(latest).getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1 + 2, listOf(recommended).getAdapter().getItemCount()); // the "hot guides" header and the two
        assertTrue(listOf(latest).getAdapter().getItemCount() >= 2);
        host.pause().stop().destroy();
    }
}
