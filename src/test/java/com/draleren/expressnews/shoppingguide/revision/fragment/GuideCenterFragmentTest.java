/*
 * Drives the guide centre inside MainActivity and inside a bare Host activity against a stubbed
 * backend. The first test checks that both ViewPager pages list the seeded guides. It then taps
 * the title bar's search with real touch events and expects SearchIndexActivity to start, and
 * finally switches tabs away and back. The second test takes both the backend server and the
 * reported network offline before adding a RecommendFragment, waits for its retry view, brings
 * both back and taps retry. The @After method resets the static wishlist flag that the first test
 * changes.
 */
package com.draleren.expressnews.shoppingguide.revision.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.search.SearchIndexActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.glide.FeatureFlags;
import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/**
 * The guide tab: MainActivity's third tab where the package's flag set turns the wishlist off (the
 * fr build's; this package's set shows the posts tab there). Its centre's 推荐 and 最新 pages list the guides.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideCenterFragmentTest {

    @Rule public BackendRule backend = new BackendRule();

    /** A page of the app's own kind for 推荐 alone. */
    public static class Host extends com.mb.library.ui.activity.BaseActivity {
    }

    /**
     * showWishlist is a static field, so without this reset the false set in the first test would
     * carry into whatever test runs next.
     */
    @After
    public void restoreTheFlag() {
        FeatureFlags.showWishlist = true;
    }

    @Test
    public void theGuideTabListsTheGuidesOnBothPages() throws Exception {
        backend.data().load("{\"guide\": [{\"title\": \"Ten Sydney cafes\", \"publishTime\": 1},"
                + " {\"title\": \"Tokyo on a budget\", \"publishTime\": 2}]}");
        FeatureFlags.showWishlist = false;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.item_layout3).performClick();
        ShadowLooper.idleMainLooper();

        View screen = activity.getWindow().getDecorView();
        OnScreen.waitFor(screen, "Tokyo on a budget");
        OnScreen.scrollTo(screen, 0, 100, "Ten Sydney cafes");
        // Reaches the ViewPager through the GuideMainFragment among the activity's fragments;
        // get() throws if the tab added no such fragment.
        ViewPager pages = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GuideMainFragment).findFirst().get().requireView().findViewById(R.id.view_pager);
        // Moves to the second page without animation, so the same two titles can be looked for
        // there straight away.
        pages.setCurrentItem(1, false);
        OnScreen.waitFor(screen, "Tokyo on a budget");
        OnScreen.scrollTo(screen, 0, 100, "Ten Sydney cafes");

        // the title bar's search, beside the tabs, takes a finger's tap and opens the search
        View search = activity.findViewById(R.id.btn_search);
        // The button's on-screen rectangle gives the point where the down and up events are
        // dispatched from the decor view, so the tap goes through normal touch dispatch rather
        // than performClick.
        android.graphics.Rect at = new android.graphics.Rect();
        search.getGlobalVisibleRect(at);
        assertTrue(((android.widget.ImageView) search).getDrawable() != null && OnScreen.cover(search) == null);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.centerX(), at.centerY(), 0));
        }
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity returns the intent recorded by the tap, and its component must
        // name SearchIndexActivity.
        assertEquals(SearchIndexActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.item_layout1).performClick(); // away and back: the shown page refreshes
        activity.findViewById(R.id.item_layout3).performClick();
        OnScreen.waitFor(screen, "Tokyo on a budget");
    }

    /** 推荐's first load fails offline; its retry, back online, lists the guides. */
    @Test
    public void theRecommendPagesRetryAfterAFailedFirstLoadListsTheGuides() throws Exception {
        backend.data().load("{\"guide\": [{\"title\": \"Ten Sydney cafes\", \"publishTime\": 1}]}");
        // The port is kept so that the server can start again on the same port further down.
        int port = backend.port();
        backend.server().stop();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be put back after the offline phase; setting
        // null makes the connectivity manager report no active network.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Host is an empty BaseActivity subclass, so the RecommendFragment added below is the only
        // content on its screen.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        RecommendFragment fragment = RecommendFragment.newInstance("");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View retry = fragment.requireView().findViewById(R.id.ld_load_retry);
        // Up to 150 tries of 100 ms, about fifteen seconds, for the failed first load to show the
        // retry view.
        for (int i = 0; i < 150 && !retry.isShown(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(retry.isShown());
        // The server and the network both come back before the retry click; the second load needs
        // both.
        backend.server().start(port);
        shadowOf(cm).setActiveNetworkInfo(online);
        retry.performClick();
        OnScreen.waitFor(host.getWindow().getDecorView(), "Ten Sydney cafes");
    }
}
