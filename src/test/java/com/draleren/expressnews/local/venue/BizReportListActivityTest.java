/*
 * Tests the report list of a business against a stub backend. The first test seeds reports for two
 * business ids, written by one user. On one report it adds comments and shares from two users
 * through the backend's answer() commands. It then checks the title count, the writer's name, the
 * comment and share counts on that row, and that the other business's report is absent. The second
 * test checks that a load more made after an offline refresh adds the remaining reports.
 */
package com.draleren.expressnews.local.venue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class BizReportListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void titlesTheReportsOfTheBusinessWithTheirCount() throws Exception {
        // addUser returns the new user's id, which each report stores as its writer.
        String ann = backend.data().addUser("Ann Lee", "ann@example.com", "secret1");
        // Two reports belong to business 9 and one to business 8; the title count must be 2.
        for (String[] r : new String[][] {{"9", "A night at the noodle bar"}, {"9", "Brunch review"}, {"8", "Elsewhere"}}) {
            java.util.Map<String, Object> report = new java.util.HashMap<>();
            report.put("businessId", r[0]);
            report.put("title", r[1]);
            report.put("userId", ann); // its writer
            String id = backend.data().seed("report", report);
            // Only the "Brunch review" report gets two users; the other reports loop over an empty
            // array and get no comments or shares.
            for (String by : r[1].startsWith("Brunch") ? new String[] {"ann@example.com", "bo@example.com"} : new String[0]) { // two comments on its page, sent as the guide it opens as
                // The first user already exists from addUser above, so only the second is created
                // here.
                if (by.startsWith("bo")) {
                    backend.data().addUser("Bo", by, "secret1");
                }
                // Signs in through the backend's login command and takes the token from
                // responseData. The comment and share below are sent as that user.
                String token = backend.data().answer(com.alibaba.fastjson.JSON.parseObject("{\"command\":\"user/login\",\"commandInfo\":{\"email\":\"" + by + "\",\"password\":\"secret1\"}}"), new java.util.HashMap<>(), "").getJSONObject("responseData").getString("token");
                // The comment targets the report's id as a "guide"; the two users give it two
                // comments.
                backend.data().answer(com.alibaba.fastjson.JSON.parseObject("{\"command\":\"comment/add\",\"token\":\"" + token
                        + "\",\"commandInfo\":{\"type\":\"guide\",\"resId\":\"" + id + "\",\"msg\":\"Good tip\"}}"), new java.util.HashMap<>(), "");
                backend.data().answer(com.alibaba.fastjson.JSON.parseObject("{\"command\":\"post/share\",\"token\":\"" + token // and share it from its page (PostApi.sharePost)
                        + "\",\"commandInfo\":{\"type\":\"guide\",\"guideId\":\"" + id + "\",\"platform\":\"wechat\",\"increased\":true}}"), new java.util.HashMap<>(), "");
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BizReportListActivity.class);
        intent.putExtra("businessId", "9");
        // ACCESS_NETWORK_STATE is granted at install on a device; the requests check it first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        BizReportListActivity activity = Robolectric.buildActivity(BizReportListActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.text_title);
        long end = System.currentTimeMillis() + 5000;
        while (title.getText().length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The title shows the count of business 9's reports, which is 2 here.
        assertEquals("探店报告 2", title.getText().toString());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Brunch review", "Ann Lee"); // the writer's name on its row
        // inRowOf finds the view with the given id in the same row as the text "Brunch review".
        assertEquals("its row counts the comments its page lists", "2", OnScreen.<TextView>inRowOf(activity.getWindow().getDecorView(), "Brunch review", R.id.pribenex_comment).getText().toString());
        // Both users share once, so the share count is 2.
        assertEquals("and those who shared it", "2", OnScreen.<TextView>inRowOf(activity.getWindow().getDecorView(), "Brunch review", R.id.pribenex_share).getText().toString());
        org.junit.Assert.assertTrue(!OnScreen.shows(activity.getWindow().getDecorView(), "1970")); // dated when written, not 1 January 1970
        // The business 8 report must not be listed.
        org.junit.Assert.assertTrue(!OnScreen.shows(activity.getWindow().getDecorView(), "Elsewhere"));
    }

    /** A pull to refresh made offline, then a load more once back online, adds the next page under the list. */
    @Test
    public void aLoadMoreAfterAnOfflineRefreshAddsTheNextPage() throws Exception {
        // All 25 reports belong to business 9, and the title must show 25 once loaded.
        for (int i = 1; i <= 25; i++) {
            java.util.Map<String, Object> report = new java.util.HashMap<>();
            report.put("businessId", "9");
            report.put("title", "Report " + i);
            backend.data().seed("report", report);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BizReportListActivity.class);
        intent.putExtra("businessId", "9");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        BizReportListActivity activity = Robolectric.buildActivity(BizReportListActivity.class, intent).setup().get();
        OnScreen.waitFor(activity.getWindow().getDecorView(), "探店报告 25");
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.recycler_view);
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = activity.findViewById(R.id.smart_refresh_layout);
        // The number of items shown after the first load.
        int firstPage = list.getAdapter().getItemCount();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so the test can restore it after the offline refresh.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the app see no connection during the refresh.
        shadowOf(cm).setActiveNetworkInfo(null);
        // autoRefresh starts a pull to refresh, and idling the looper lets it run while offline.
        refresh.autoRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(cm).setActiveNetworkInfo(online);
        // Back online, load more requests the next page.
        refresh.autoLoadMore();
        // Polls for up to 5 seconds, idling the main looper between 50 ms sleeps, until five more
        // items appear.
        for (long end = System.currentTimeMillis() + 5000; list.getAdapter().getItemCount() < firstPage + 5 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Of the 25 seeded reports, the load more must add exactly five items after the first
        // page.
        assertEquals(firstPage + 5, list.getAdapter().getItemCount());
    }
}
