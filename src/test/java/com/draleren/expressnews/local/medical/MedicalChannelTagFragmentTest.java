/*
 * Checks the business list that MedicalChannelTagFragment shows for one top category. Each test
 * seeds businesses tagged with topCategoryId, adds the fragment to a bare FragmentActivity with
 * commitNow, and then polls. Between 50 ms sleeps, it idles the main looper until the count label
 * or the list fills, up to 15 seconds. The second test stops the backend server while paging, so a
 * later page fails. It then restarts the server on the same port and shows that asking again loads
 * the rest.
 */
package com.draleren.expressnews.local.medical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class MedicalChannelTagFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsTheBusinessesOfItsTopCategory() throws Exception {
        // Two businesses are in top category 5 and one in 6, so a count of 2 shows the category
        // filter applies.
        for (String top : new String[] {"5", "5", "6"}) {
            Map<String, Object> business = new HashMap<>();
            business.put("name", "Clinic " + top);
            business.put("topCategoryId", top);
            backend.data().seed("business", business);
        }
        // newInstance(type, cityId, topId, subId, tagId): a channel's category page
        MedicalChannelTagFragment fragment = MedicalChannelTagFragment.newInstance("medical", "1", "5", null, null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so requireView works on the very next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        TextView count = fragment.requireView().findViewById(R.id.guide_num);
        long end = System.currentTimeMillis() + 15000;
        // The label is empty until the response arrives. Sleeping lets background work finish, and
        // idling the main looper runs the callbacks it posted.
        while (count.getText().length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("共2个商家", count.getText().toString());
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        // The adapter holds exactly the two category-5 businesses, matching the count label.
        assertEquals(2, list.getAdapter().getItemCount());
        OnScreen.waitFor(host.getWindow().getDecorView(), "Clinic 5");
        host.finish();
    }

    @Test
    public void aLaterPageThatFailsCanBeLoadedAgain() throws Exception {
        // Twenty-five businesses make a first page of 20 rows, as asserted below, and leave 5 for
        // the next page.
        for (int i = 1; i <= 25; i++) {
            Map<String, Object> business = new HashMap<>();
            business.put("name", "Clinic " + i);
            business.put("topCategoryId", "5");
            backend.data().seed("business", business);
        }
        MedicalChannelTagFragment fragment = MedicalChannelTagFragment.newInstance("medical", "1", "5", null, null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        SmartRefreshLayout refresh = fragment.requireView().findViewById(R.id.smart_refresh_layout);
        for (long end = System.currentTimeMillis() + 15000; list.getAdapter().getItemCount() < 20 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(20, list.getAdapter().getItemCount());

        // the next page asked while the network is down
        int port = backend.port();
        backend.server().stop();
        // autoLoadMore returns true when it starts a load, which here goes to the stopped server.
        assertTrue(refresh.autoLoadMore());
        // Waits until the failed load ends and the layout leaves its loading state. Otherwise the
        // next autoLoadMore could not start.
        for (long end = System.currentTimeMillis() + 15000; refresh.isLoading() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        backend.server().start(port);

        // The retry must fetch the page that failed: 20 rows already shown plus the 5 remaining
        // gives 25.
        refresh.autoLoadMore();
        for (long end = System.currentTimeMillis() + 15000; list.getAdapter().getItemCount() < 25 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(25, list.getAdapter().getItemCount());
        host.finish();
    }
}
