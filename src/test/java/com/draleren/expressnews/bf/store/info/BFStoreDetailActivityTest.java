/*
 * Seeds the backend with a store and its two deals, then opens BFStoreDetailActivity with a
 * BFStore row. It checks the title, the three-tab pager and the flyer count in the second tab's
 * title. It checks the basic tab's open time and comment count, and the three action rows. Last,
 * it checks that the deals tab fetches and lists the seeded deals. url reads the "url" extra from
 * each intent those rows start.
 */
package com.draleren.expressnews.bf.store.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFStore;
import com.mb.library.ui.widget.TopTitleView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class BFStoreDetailActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheStoresTabsAndItsFetchedDeals() throws Exception {
        Map<String, Object> store = new HashMap<>();
        store.put("id", "s1");
        store.put("storeName", "Target");
        store.put("storeUrl", "https://target.example/");
        store.put("forumUrl", "https://target.example/forum");
        store.put("deals", Arrays.asList(Collections.singletonMap("title", "TV $199"), Collections.singletonMap("title", "Toys 50% off")));
        // Only the seeded store carries deals; the row passed in the intent has none, so the deals
        // tab can only show them by fetching from the backend.
        backend.data().seed("store", store);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // As the hot stores open it (ForwardUtils.forward2StoreInfo).
        BFStore row = new BFStore();
        row.id = "s1";
        row.storeName = "Target";
        // flyerCount "4" becomes the "(4)" ending the second tab's title; bbsCount "5" becomes the
        // "(5)" ending the comment row and its "参加讨论(5)" label.
        row.flyerCount = "4";
        row.openTime = "9:00";
        row.bbsCount = "5";
        row.storeUrl = "https://target.example/";
        row.forumUrl = "https://target.example/forum";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BFStoreDetailActivity.class);
        intent.putExtra("cache", row);

        BFStoreDetailActivity activity = Robolectric.buildActivity(BFStoreDetailActivity.class, intent).setup().get();
        assertEquals("Target", ((TopTitleView) activity.findViewById(R.id.top_title)).getCentTextView().getText().toString());
        ViewPager pager = activity.findViewById(R.id.viewpage);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(true, pager.getAdapter().getPageTitle(1).toString().endsWith("(4)"));
        // The first page (BFStoreInfoBasicFragment) shows the store's opening time and comment count.
        Fragment basic = null;
        // The pager owns its fragments, so the basic page is found by type among the manager's
        // fragments; if several match, the last one wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BFStoreInfoBasicFragment) basic = f;
        }
        assertEquals(true, ((TextView) basic.getView().findViewById(R.id.bf_store_open_time)).getText().toString().endsWith("9:00"));
        assertEquals(true, ((TextView) basic.getView().findViewById(R.id.bf_store_bbs)).getText().toString().endsWith("(5)"));
        // its rows: 查看地址 opens the store's site, 参加讨论 its forum, 分享 the share menu
        View root = activity.getWindow().getDecorView();
        OnScreen.click(root, "查看地址");
        // The site and forum rows must each start an activity whose "url" extra holds the matching
        // seeded address.
        assertEquals("https://target.example/", url(shadowOf(activity).getNextStartedActivity()));
        OnScreen.click(root, "参加讨论(5)");
        assertEquals("https://target.example/forum", url(shadowOf(activity).getNextStartedActivity()));
        OnScreen.click(root, "分享");
        OnScreen.waitFor(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView(), "微信好友");

        // The deals fragment is searched for only after the third page is selected.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        ListView deals = null;
        // Polls for at most 10 s. Each round sleeps 50 ms, advances the main looper 100 ms so
        // delayed posts run, and rescans for a deals fragment that has a view. If the deadline
        // passes with no adapter, deals may still be null and the count check below throws instead
        // of asserting.
        long end = System.currentTimeMillis() + 10000;
        while ((deals == null || deals.getAdapter() == null) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof BFStoreDealInfoFragment && f.getView() != null) {
                    deals = f.getView().findViewById(R.id.deal_list);
                }
            }
        }
        assertEquals(2, deals.getAdapter().getCount());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "TV $199");
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Toys 50% off");
    }

    /**
     * Returns null when nothing was started, so a missing start fails as a value mismatch rather
     * than a NullPointerException.
     */
    private static String url(Intent started) {
        return started == null ? null : started.getStringExtra("url");
    }
}
