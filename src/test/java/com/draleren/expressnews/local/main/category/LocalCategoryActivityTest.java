package com.draleren.expressnews.local.main.category;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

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
public class LocalCategoryActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheCitysCategoriesAsTabsAndSearchesTheSameCity() throws Exception {
        List<Map<String, Object>> categories = new ArrayList<>();
        for (String name : new String[] {"Food", "Spa"}) {
            Map<String, Object> category = new HashMap<>();
            category.put("id", String.valueOf(categories.size() + 5));
            category.put("name", name);
            categories.add(category);
        }
        Map<String, Object> page = new HashMap<>();
        page.put("cityId", "1");
        page.put("type", "cate_list");
        page.put("inCooperation", true);
        page.put("isAllTab", true);
        page.put("headerList", categories);
        backend.data().seed("localpage", page);
        // As DeepLinkRouter opens a city's category page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalCategoryActivity.class)
                .putExtra("cityId", "1").putExtra("mCityName", "sydney")
                .putExtra("isScenceList", false).putExtra("categoryId", "5");
        LocalCategoryActivity activity = Robolectric.buildActivity(LocalCategoryActivity.class, intent).setup().get();

        assertEquals("搜索商家、美食", ((TextView) activity.findViewById(R.id.search_txt)).getText().toString());
        ViewPager tabs = activity.findViewById(R.id.view_pager);
        long end = System.currentTimeMillis() + 10000;
        while ((tabs.getAdapter() == null || tabs.getAdapter().getCount() < 2) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, tabs.getAdapter().getCount());
        activity.findViewById(R.id.search_input).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("1", search.getStringExtra("cityId"));
    }
}
