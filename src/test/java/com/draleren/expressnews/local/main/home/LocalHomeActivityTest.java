package com.draleren.expressnews.local.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;
import com.draleren.expressnews.local.main.search.LocalSearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LocalHomeActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheGivenCitysFeedTabsAndItsSearchOpensForIt() throws Exception {
        List<Map<String, Object>> feeds = new ArrayList<>();
        for (String name : new String[] {"Food", "Fun"}) {
            Map<String, Object> feed = new HashMap<>();
            feed.put("id", feeds.size() + 11);
            feed.put("name", name);
            feeds.add(feed);
        }
        Map<String, Object> home = new HashMap<>();
        home.put("cityId", "1");
        home.put("feeds", feeds);
        backend.data().seed("localhome", home);
        CityInfo city = new CityInfo();
        city.setId("1");
        city.setName("Sydney");
        city.setStatus("opened");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalHomeActivity.class).putExtra("city", city);
        LocalHomeActivity activity = Robolectric.buildActivity(LocalHomeActivity.class, intent).setup().get();

        assertEquals("Sydney", ((TextView) activity.findViewById(R.id.local_main_city_name)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LocalHomeFragmentKt);
        ViewPager tabs = activity.findViewById(R.id.view_pager);
        long end = System.currentTimeMillis() + 10000;
        while ((tabs.getAdapter() == null || tabs.getAdapter().getCount() < 2) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, tabs.getAdapter().getCount());

        activity.findViewById(R.id.local_search_layout).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("1", search.getStringExtra("cityId"));
    }
}
