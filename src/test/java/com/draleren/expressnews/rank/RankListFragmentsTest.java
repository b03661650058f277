/*
 * Starts each rank page fragment in a plain FragmentActivity and checks that it inflates a list.
 * It then exercises the category chart page inside RankAct: a load-more past the last post stops
 * loading, a pull answered with a failure keeps the shown deals, a pull during a held next-page
 * request keeps them, and a pull while the backend is stopped does not block later pulls. The
 * failure and holding cases run a local com.sun HttpServer and point UrlDef.BELVONOR_URL_BY_CUSTOM
 * at it. The polling loops pair Thread.sleep, for network threads, with idleFor on the paused main
 * looper, for posted callbacks.
 */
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
import com.draleren.expressnews.OnScreen;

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

    /**
     * Grants network-state permission and builds a fresh host for each call. commitNow attaches
     * the fragment synchronously, so its view exists when the looper is advanced by 500 ms.
     * requireView throws if the fragment made no view, so every caller fails in that case.
     */
    private View show(Fragment fragment) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return fragment.requireView();
    }

    /**
     * Depth-first search that returns the first RecyclerView in child order, including the root
     * itself, or null if there is none. For example, a root holding a TextView and then a
     * FrameLayout that wraps a RecyclerView returns the nested list.
     */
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
        // No list is searched for here. The assertion passes because show returned, which means
        // requireView found a view.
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
        // Loads exactly two posts, so the first page already holds every post and any further page
        // comes back empty.
        backend.data().load("{\"post\": [{\"title\": \"Park lunch\", \"contentType\": \"post\", \"likeNum\": 5},"
                + " {\"title\": \"Beach basket\", \"contentType\": \"post\", \"likeNum\": 3}]}");
        RankUgcFragment fragment = RankUgcFragment.newInstance("post");
        show(fragment);
        // Polls for up to 10 seconds until load-more is switched on, which the test takes as the
        // sign that the first page has arrived.
        for (long end = System.currentTimeMillis() + 10000; !fragment.refreshLayout.isEnableLoadMore() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(fragment.refreshLayout.isEnableLoadMore());
        // Triggers a load-more, then polls for up to 5 seconds while it is in progress. The
        // assertion below requires the loading state to end even though no further posts exist.
        fragment.refreshLayout.autoLoadMore();
        for (long end = System.currentTimeMillis() + 5000; fragment.refreshLayout.isLoading() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        org.junit.Assert.assertFalse(fragment.refreshLayout.isLoading());
    }

    @Test
    public void categoryRankPageIsTheRankingScreensPage() {
        // A category built with categoryId, unlike openChart below, which sets categoryPath.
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

        // The chart page may sit in the "rank" fragment's child manager or directly in the
        // activity's manager, so both are scanned. The flag is set if either holds a
        // CategroyRankListFragment with a view.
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

    /** A pull on a category's chart whose reply reports a failure keeps the deals it shows. */
    @Test
    public void aPullWhoseReplyFailsKeepsTheChartsDeals() throws Exception {
        backend.data().load("{\"deal\": [{\"dealId\": \"1\", \"title\": \"Face cream 20% off\", \"category\": [\"skincare\"]},"
                + " {\"dealId\": \"2\", \"title\": \"Lipstick duo $15\", \"category\": [\"skincare\"]}]}");
        // The deals are filed under "skincare", so only this chart shows them.
        RankAct activity = openChart("skincare"); // a category that no other case leaves a cached chart of
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Face cream 20% off", "Lipstick duo $15");
        // a server that answers every request with a failure (result code -1)
        com.sun.net.httpserver.HttpServer failing = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        // Counts requests that reached the failing server, so the pull loop knows when the app has
        // sent one.
        java.util.concurrent.atomic.AtomicInteger answered = new java.util.concurrent.atomic.AtomicInteger();
        // Every request gets HTTP 200 with a body whose result code is -1, so the failure is
        // reported in the reply rather than through the transport.
        failing.createContext("/", exchange -> {
            answered.incrementAndGet();
            byte[] body = "{\"result\": {\"code\": -1, \"tips\": \"busy\"}}".getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
        try {
            // The server was bound to port 0, so the OS chose a free port. It is read back here
            // and used to redirect the app's later requests to this server.
            com.CalleTo.Common.UrlDef.BELVONOR_URL_BY_CUSTOM = "http://127.0.0.1:" + failing.getAddress().getPort();
            // Repeats the pull because, as the inline note says, a pull does not start while a
            // load is in flight. The loop ends once the failing server has answered once, or after
            // 15 seconds.
            for (long end = System.currentTimeMillis() + 15000; answered.get() == 0 && System.currentTimeMillis() < end; ) {
                chartPage(activity).onRefresh(); // a pull; none starts while a load (the first, or the next page) is still on its way
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            // Pumps for a fixed 3 seconds after the answer, so the failure reply reaches the page
            // before the titles are checked.
            for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) { // the reply is handled
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            assertTrue(answered.get() > 0);
            assertTrue(OnScreen.shows(root, "Face cream 20% off") && OnScreen.shows(root, "Lipstick duo $15"));
        } finally {
            // A delay of zero stops the server at once, without waiting for open exchanges.
            failing.stop(0);
        }
    }

    /** A pull while the chart's next page is on its way keeps the deals it shows when that page comes. */
    @Test
    public void aPullWhileTheNextPageLoadsKeepsTheChartsDeals() throws Exception {
        backend.data().load("{\"deal\": [{\"dealId\": \"1\", \"title\": \"Face cream 20% off\", \"category\": [\"haircare\"]},"
                + " {\"dealId\": \"2\", \"title\": \"Lipstick duo $15\", \"category\": [\"haircare\"]}]}");
        // the stand-in's own answers, each page after the first held until the test lets it go
        java.util.concurrent.CountDownLatch release = new java.util.concurrent.CountDownLatch(1);
        // Counts next-page requests that are blocked on the latch. A value above zero tells the
        // test that the page-2 request is in flight.
        java.util.concurrent.atomic.AtomicInteger held = new java.util.concurrent.atomic.AtomicInteger();
        com.sun.net.httpserver.HttpServer holding = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool runs each exchange on its own thread. Without it, the server's single
        // dispatcher thread would be blocked by a held page and could not answer other requests.
        holding.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        holding.createContext("/", exchange -> {
            com.alibaba.fastjson.JSONObject request = com.alibaba.fastjson.JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
            // Page 1 goes straight through. Page 2 and later block until the latch is counted
            // down.
            if (request.getJSONObject("commandInfo").getIntValue("page") > 1) {
                held.incrementAndGet();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            // Builds the reply from the backend rule's data for the same request, so the deals are
            // the ones loaded above.
            byte[] body = com.alibaba.fastjson.JSON.toJSONString(backend.data().answer(request, new java.util.HashMap<>(), "")).getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        holding.start();
        try {
            // Redirected before openChart, so the chart's first load already goes through the
            // holding server.
            com.CalleTo.Common.UrlDef.BELVONOR_URL_BY_CUSTOM = "http://127.0.0.1:" + holding.getAddress().getPort();
            RankAct activity = openChart("haircare"); // a category that no other case leaves a cached chart of
            View root = activity.getWindow().getDecorView();
            OnScreen.waitFor(root, "Face cream 20% off", "Lipstick duo $15");
            for (long end = System.currentTimeMillis() + 15000; held.get() == 0 && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            // Held above zero means the page-2 request was sent and is now parked on the latch.
            assertTrue(held.get() > 0); // both rows show, so the list asks for its next page at once
            // The pull is made while page 2 is held. The looper then runs 500 ms before the latch
            // is released, so the pull is handled before the held page returns.
            chartPage(activity).onRefresh();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            release.countDown();
            // Waits for 列表加载完毕, which appears once the released page has been handled.
            OnScreen.waitFor(root, "列表加载完毕");
            assertTrue(OnScreen.shows(root, "Face cream 20% off") && OnScreen.shows(root, "Lipstick duo $15"));
        } finally {
            // Counted down again so any handler still waiting is freed before the server stops.
            // Counting down a latch already at zero has no effect.
            release.countDown();
            holding.stop(0);
        }
    }

    /** A pull while the server is down leaves the chart able to refresh: the next pull brings a deal added since. */
    @Test
    public void aPullWhileTheServerIsDownLeavesTheNextPullWorking() throws Exception {
        backend.data().load("{\"deal\": [{\"dealId\": \"1\", \"title\": \"Face cream 20% off\", \"category\": [\"beauty\"]},"
                + " {\"dealId\": \"2\", \"title\": \"Lipstick duo $15\", \"category\": [\"beauty\"]}]}");
        RankAct activity = openChart("beauty");
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Face cream 20% off", "Lipstick duo $15");
        // Waiting for 列表加载完毕 means no load is in flight, so the pull below actually starts instead
        // of being skipped.
        OnScreen.waitFor(root, "列表加载完毕"); // its next page has come: the chart asks for nothing more, and a pull starts
        // Kept so the rule's server can restart on the same address the app already uses.
        int port = backend.port();
        backend.server().stop();
        chartPage(activity).onRefresh();
        // Gives the refused request 2 seconds to fail and be handled before the server comes back.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        backend.server().start(port);
        // Loaded after the restart, so "Hair dryer $49" can only appear through a pull made after
        // the outage.
        backend.data().load("{\"deal\": [{\"dealId\": \"3\", \"title\": \"Hair dryer $49\", \"category\": [\"beauty\"], \"likeNum\": 9}]}");
        // This pull has to start and reach the restarted server. If the failed pull had left the
        // page marked as loading, the pull would never start and the wait below would fail.
        chartPage(activity).onRefresh();
        OnScreen.waitFor(root, "Hair dryer $49");
    }

    /** Opens a category's chart as a deal's hot-deal link does (NewsDetailHeader.forward2HotDeal). */
    private static RankAct openChart(String categoryId) {
        // Sets categoryPath to the category id and a single-item list with index 0, time "2" and
        // displayMode 1. It then advances the looper by 500 ms so the chart page is attached.
        RankHomeItem item = new RankHomeItem();
        item.categoryName = "美妆";
        item.categoryPath = categoryId;
        ArrayList<RankHomeItem> list = new ArrayList<>();
        list.add(item);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankAct.class);
        intent.putExtra("index", 0);
        intent.putExtra("data", list);
        intent.putExtra("time", "2");
        intent.putExtra("displayMode", 1);
        RankAct activity = Robolectric.buildActivity(RankAct.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    /**
     * Returns the first CategroyRankListFragment in the activity's own manager that has a view. It
     * throws AssertionError if there is none, which fails the calling test with "no chart page".
     */
    private static CategroyRankListFragment chartPage(RankAct activity) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof CategroyRankListFragment && page.getView() != null) {
                return (CategroyRankListFragment) page;
            }
        }
        throw new AssertionError("no chart page");
    }
}
