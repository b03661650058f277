/*
 * Tests BaseListActivity, BaseSimpleFragment and BaseFragmentPagerAdapter through small subclasses
 * and bare host activities. ListScreen records pageIndex each time the list base calls request,
 * which shows which page a pull-to-refresh or a load-more asks for. Page records its setup hooks
 * and turns its background task's type into a message that must arrive at onMessage. The last test
 * puts two BaseRecycleViewFragments in a ViewPager through the adapter.
 */
package com.mb.library.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Message;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import au.com.belvonor.android.R;

/** The list and fragment bases, through small screens of their own. */
@RunWith(RobolectricTestRunner.class)
public class ListAndFragmentBasesTest {

    public static class ListScreen extends BaseListActivity {
        final List<Integer> pages = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // initListView works on the layout just set, so it must come after setContentView.
            setContentView(R.layout.news_push_rule_list_layout);
            initListView();
        }

        @Override
        protected void request(int schemaDef) {
            // This records pageIndex as it stands at each request; no data is fetched.
            pages.add(pageIndex);
        }
    }

    public static class Page extends BaseSimpleFragment {
        final List<String> calls = new ArrayList<>();

        @Override
        protected void initData() {
            calls.add("data");
        }

        @Override
        protected void initViews() {
            calls.add("views");
        }

        @Override
        protected void loadData() {
        }

        @Override
        protected void doInBackground(int type) {
            // The task's type becomes the message's what, so initAndStartTask(5) should end as
            // "message 5".
            handler.sendMessage(handler.obtainMessage(type));
        }

        @Override
        protected void onMessage(Message msg) {
            calls.add("message " + msg.what);
        }
    }

    @Test
    public void aPullRefreshesTheFirstPageAndTheEndLoadsTheNext() {
        ListScreen screen = Robolectric.buildActivity(ListScreen.class).setup().get();
        // Any refresh begun during setup is ended, so the pull below starts fresh.
        screen.stopRefreshing();
        // pageIndex is set to 3 before the pull; the recorded 1 shows that a refresh asks for the
        // first page no matter what the index was.
        screen.pageIndex = 3;
        screen.refreshListView.setRefreshing();
        assertTrue(screen.refreshListView.isRefreshing());
        ShadowLooper.idleMainLooper();
        screen.stopRefreshing();
        assertFalse(screen.refreshListView.isRefreshing());
        // pageIndex is set to 2 before load-more, and 2 is what gets recorded.
        screen.pageIndex = 2;
        screen.onLoadMore();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(1, 2), screen.pages);
    }

    @Test
    public void aFragmentsTaskResultReachesOnMessage() throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        // The container carries R.id.pull_refresh_list only because that is the id the fragment is
        // added under.
        container.setId(R.id.pull_refresh_list);
        host.setContentView(container);
        Page page = new Page();
        host.getSupportFragmentManager().beginTransaction().add(R.id.pull_refresh_list, page).commitNow();
        // Calls initData and initViews, then starts the task with type 5.
        page.initAndStartTask(5);
        // The loop waits up to 200 rounds of 10 ms, which is 2 s, for all three entries.
        for (int i = 0; i < 200 && page.calls.size() < 3; i++) {
            Thread.sleep(10); // the task runs on a pool thread, then posts to the main thread
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Arrays.asList("data", "views", "message 5"), page.calls);
    }

    @Test
    public void aPagerOverTheBaseAdapterShowsItsPagesAndTitles() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        androidx.viewpager.widget.ViewPager pager = new androidx.viewpager.widget.ViewPager(host);
        pager.setId(R.id.pull_refresh_list);
        host.setContentView(pager);
        // Two fragments with titles "A" and "B"; the empty braces make an anonymous subclass of
        // the adapter.
        BaseRecycleViewFragment first = new BaseRecycleViewFragment();
        pager.setAdapter(new com.mb.library.ui.adapter.BaseFragmentPagerAdapter(host.getSupportFragmentManager(),
                new ArrayList<>(Arrays.asList(first, new BaseRecycleViewFragment())), Arrays.asList("A", "B")) { });
        // Idling lets the pager's fragment transaction run, so the first fragment is added by the
        // time it is checked.
        ShadowLooper.idleMainLooper();
        // Page titles are taken from the list by position, so position 1 gives "B".
        assertEquals("B", pager.getAdapter().getPageTitle(1));
        assertTrue(first.isAdded());
    }
}
