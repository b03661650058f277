/*
 * Robolectric tests of the list pages that sit in a magic-header pager, and of the pull-to-refresh
 * list with paging. The first test puts two pages in an AbsPagerAdapter with a recording
 * OuterScroller and attaches it to a ViewPager. It then checks that each page's InnerScroller is
 * registered under its pager index and that a started refresh reaches the page's override. The
 * other two tests drive a PtrPage, whose request only records the page number, through refresh,
 * scroll and layout calls.
 */
package com.mb.library.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.calravo.mhvp.core.InnerScroller;
import com.calravo.mhvp.core.OuterScroller;
import com.calravo.mhvp.integrated.ptr.pulltorefresh.PullToRefreshBase;
import com.draleren.expressnews.local.main.AbsPagerAdapter;
import com.mb.library.ui.activity.BasePtrListFragment;
import com.mb.library.ui.widget.XPtrClassicFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import au.com.belvonor.android.R;

/** The magic-header list pages (AbsListFragment, AbsPullToRefreshListFragment) and BasePtrListFragment. */
@RunWith(RobolectricTestRunner.class)
public class AbsListFragmentsTest {

    /**
     * Counts onPullDownToRefresh calls, so the test can see that startRefresh(true) on its list
     * reaches this override exactly once.
     */
    public static class PullPage extends AbsPullToRefreshListFragment {
        int pulls;

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            pulls++;
        }
    }

    /**
     * Builds its own view, an XPtrClassicFrameLayout holding a ListView, with the ids the tests
     * look up. It records each requested page instead of fetching anything.
     */
    public static class PtrPage extends BasePtrListFragment {
        final List<Integer> pages = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            XPtrClassicFrameLayout ptr = new XPtrClassicFrameLayout(getContext());
            ptr.setId(R.id.ptr_classic_frame);
            ListView list = new ListView(getContext());
            list.setId(R.id.list_view);
            ptr.addView(list);
            setListView(ptr);
            return ptr;
        }

        @Override
        protected void request(int schemaDef) {
            // mPage is read as it stands at each request, so the list shows which page numbers
            // were asked for and in what order.
            pages.add(mPage);
        }
    }

    @Test
    public void thePagerRegistersEachPagesListWithTheOuterScroller() {
        Map<Integer, InnerScroller> registered = new HashMap<>();
        OuterScroller outer = new OuterScroller() {
            @Override
            public void registerInnerScroller(int index, InnerScroller innerScroller) {
                registered.put(index, innerScroller);
            }

            @Override
            public int getHeaderHeight() {
                return 120;
            }

            // Left empty because the test checks registration alone.
            @Override
            public void onInnerScroll(int index, int scrollY) {
            }
        };
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AbsListFragment list = new AbsListFragment();
        PullPage pull = new PullPage();
        AbsPagerAdapter adapter = new AbsPagerAdapter(host.getSupportFragmentManager(),
                new ArrayList<Fragment>(Arrays.asList(list, pull)), new ArrayList<CharSequence>(Arrays.asList("All", "New")));
        adapter.setOuterScroller(outer);
        ViewPager pager = new ViewPager(host);
        // A ViewPager whose pages are fragments needs a view id, which the fragment manager uses
        // as the container for the pages.
        pager.setId(R.id.viewpager);
        host.setContentView(pager);
        pager.setAdapter(adapter);
        // Runs the queued main-thread work, so the pager lays out, the adapter creates both pages
        // and their views exist before the checks.
        ShadowLooper.idleMainLooper();

        assertEquals("New", adapter.getPageTitle(1));
        // assertSame demands the very scroller object each page returns, at index 0 and 1 in the
        // adapter's list order.
        assertSame(list.getInnerScroller(), registered.get(0));
        assertSame(pull.getInnerScroller(), registered.get(1));
        assertEquals(1, list.mListView.getHeaderViewsCount()); // the room for the outer header

        pull.mPullToRefreshListView.startRefresh(true);
        assertEquals(1, pull.pulls);
    }

    @Test
    public void aPtrListRefreshesFromThePageOneAndLoadsMoreAtTheEndUntilStopped() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PtrPage page = new PtrPage();
        // commitNow attaches the page at once, so onCreateView and setListView have run before the
        // calls below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        page.onRefreshBegin(null);
        // The arguments are the first visible row, the visible count and the total. Here 0 + 20
        // reaches 20, so this asks for more, and the expected list has the page number still at 1
        // at that request.
        page.onScroll(null, 0, 20, 20); // the last row is in view
        page.noLoadMore();
        page.onScroll(null, 0, 20, 20);
        // After noLoadMore neither scroll adds a request, and here 0 + 10 falls short of 20
        // anyway. That leaves only the refresh and the first load-more.
        page.onScroll(null, 0, 10, 20);
        assertEquals(Arrays.asList(1, 1), page.pages);
    }

    @Test
    public void aPtrListLoadsMoreWhenItsLastRowComesIntoView() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PtrPage page = new PtrPage();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        ListView list = page.getView().findViewById(R.id.list_view);
        list.setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        // With no drawing pass in the test, the list is measured and laid out by hand at exactly
        // 480 by 800, room enough for both rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800); // both rows in view
        assertFalse(page.pages.isEmpty());
    }
}
