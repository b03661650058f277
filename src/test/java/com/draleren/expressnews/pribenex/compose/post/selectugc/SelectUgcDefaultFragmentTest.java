/*
 * Stores the signed-in user's id in the session preferences, seeds posts through the backend rule
 * and opens the post picker, then reaches the first pager page through its adapter. The first test
 * seeds posts from two owners and expects only the user's own two rows. The second seeds 25 of the
 * user's posts and expects a first page of 20, then all 25 after a load more. Both tests poll the
 * list with short sleeps and looper idles, because the rows arrive asynchronously.
 */
package com.draleren.expressnews.pribenex.compose.post.selectugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.draleren.expressnews.pribenex.compose.post.SelectUgcListActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.draleren.expressnews.user.UserSessionHelper;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The post picker's lists: "mine" (SelectUserUgcListFragment) shows the user's posts (my-publish/noState/feed), not another's; "favorites" is the second page. */
@RunWith(RobolectricTestRunner.class)
public class SelectUgcDefaultFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theMinePageListsTheUsersPosts() throws Exception {
        // commit writes synchronously, so the id is stored before the activity below is built.
        UserSessionHelper.getPreferences().edit().putString("BELVONOR_CACHE_USER_ID_KEY", "42").commit();
        for (String title : new String[]{"My desk", "My bike", "Their desk"}) {
            Map<String, Object> post = new HashMap<>();
            post.put("title", title);
            // Titles starting with "My" belong to user 42, the signed-in one; "Their desk" goes to
            // 43, so 2 of the 3 posts should show.
            post.put("userId", title.startsWith("My") ? "42" : "43");
            backend.data().seed("post", post);
        }
        SelectUgcListActivity activity = Robolectric.buildActivity(SelectUgcListActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        SelectUgcDefaultFragment lists = (SelectUgcDefaultFragment) activity.getSupportFragmentManager().findFragmentById(R.id.default_fragment);
        ViewPager pager = lists.requireView().findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Position 1 must be the favorites page; its class is compared exactly, so a subclass
        // would not pass.
        assertEquals(SelectUgcCollectionFragment.class, pager.getAdapter().instantiateItem(pager, 1).getClass());

        Fragment mine = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        assertEquals(SelectUserUgcListFragment.class, mine.getClass());
        RecyclerView list = mine.requireView().findViewById(R.id.recycler_view);
        for (int i = 0; i < 150 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // Exactly 2: the other user's post must not be among the rows.
        assertEquals(2, list.getAdapter().getItemCount());
        OnScreen.scroll(activity.getWindow().getDecorView(), 0, -1000);
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "My desk");
        OnScreen.scroll(activity.getWindow().getDecorView(), 0, -1000);
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "My bike");
    }

    @Test
    public void theMinePageLoadsItsNextPageBelowTheFirst() throws Exception {
        UserSessionHelper.getPreferences().edit().putString("BELVONOR_CACHE_USER_ID_KEY", "42").commit();
        for (int i = 1; i <= 25; i++) {
            Map<String, Object> post = new HashMap<>();
            post.put("title", "My post " + i);
            post.put("userId", "42");
            backend.data().seed("post", post);
        }
        SelectUgcListActivity activity = Robolectric.buildActivity(SelectUgcListActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        SelectUgcDefaultFragment lists = (SelectUgcDefaultFragment) activity.getSupportFragmentManager().findFragmentById(R.id.default_fragment);
        ViewPager pager = lists.requireView().findViewById(R.id.view_pager);
        Fragment mine = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        RecyclerView list = mine.requireView().findViewById(R.id.recycler_view);
        for (int i = 0; i < 150 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // Only 20 of the 25 arrive at first, so here the list loads in pages of 20.
        assertEquals(20, list.getAdapter().getItemCount());

        SmartRefreshLayout refresh = mine.requireView().findViewById(R.id.smart_refresh_layout);
        // autoLoadMore returns true when it starts a load, which should fetch the posts past the
        // first page.
        assertTrue(refresh.autoLoadMore());
        // Waits up to about 15 s for the count to reach exactly 25, which is the first page's 20
        // plus the remaining 5.
        for (int i = 0; i < 150 && list.getAdapter().getItemCount() != 25; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(25, list.getAdapter().getItemCount());
    }
}
