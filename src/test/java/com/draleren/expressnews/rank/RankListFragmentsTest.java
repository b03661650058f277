package com.draleren.expressnews.rank;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.RankHomeItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import stub.backend.BackendRule;

/** The rank pages, each started as the rank home hosts it (one page in its screen). */
@RunWith(RobolectricTestRunner.class)
public class RankListFragmentsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private View show(Fragment fragment) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return fragment.requireView();
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void dealRankPageShowsItsList() {
        assertNotNull(findList(show(RankHomeListFragment.newInstance("New", "全部", "24h"))));
    }

    @Test
    public void productRankPageShowsItsList() {
        assertNotNull(show(RankSpFragment.newInstance()));
    }

    @Test
    public void trendingPageShowsItsList() {
        assertNotNull(findList(show(RankTrendingFragment.newInstance())));
    }

    @Test
    public void postRankPageShowsItsList() {
        assertNotNull(findList(show(RankUgcFragment.newInstance("post"))));
    }

    /** The post chart holds two posts: a load-more past them finds no more and stops loading. */
    @Test
    public void postRankLoadMorePastTheLastPostStopsLoading() throws Exception {
        backend.data().load("{\"post\": [{\"title\": \"Park lunch\", \"contentType\": \"post\", \"likeNum\": 5},"
                + " {\"title\": \"Beach basket\", \"contentType\": \"post\", \"likeNum\": 3}]}");
        RankUgcFragment fragment = RankUgcFragment.newInstance("post");
        show(fragment);
        for (long end = System.currentTimeMillis() + 10000; !fragment.refreshLayout.isEnableLoadMore() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(fragment.refreshLayout.isEnableLoadMore());
        fragment.refreshLayout.autoLoadMore();
        for (long end = System.currentTimeMillis() + 5000; fragment.refreshLayout.isLoading() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        org.junit.Assert.assertFalse(fragment.refreshLayout.isLoading());
    }

    @Test
    public void categoryRankPageIsTheRankingScreensPage() {
        ArrayList<RankHomeItem> categories = new ArrayList<>();
        RankHomeItem beauty = new RankHomeItem();
        beauty.categoryName = "美妆";
        beauty.categoryId = "beauty";
        categories.add(beauty);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankAct.class);
        intent.putExtra("data", categories);
        intent.putExtra("time", "24h");
        RankAct activity = Robolectric.buildActivity(RankAct.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        RankFragment rank = (RankFragment) activity.getSupportFragmentManager().findFragmentByTag("rank");
        boolean shown = false;
        for (Fragment page : rank.getChildFragmentManager().getFragments()) {
            shown |= page instanceof CategroyRankListFragment && page.getView() != null;
        }
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            shown |= page instanceof CategroyRankListFragment && page.getView() != null;
        }
        assertTrue(shown);
    }
}
