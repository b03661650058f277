package com.draleren.expressnews.push.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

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
public class SelectTypeListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsTheServersCategoriesAndReturnsThePickedOne() throws Exception {
        Map<String, Object> category = new HashMap<>();
        category.put("id", "12");
        category.put("cn", "电脑");
        category.put("en", "Computers");
        backend.data().seed("category", category);

        SelectTypeListActivity activity = Robolectric.buildActivity(SelectTypeListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.rule_type_list);
        long end = System.currentTimeMillis() + 5000;
        while ((list.getAdapter() == null || list.getAdapter().getCount() == 0) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(list.getAdapter());
        assertEquals(1, list.getAdapter().getCount());

        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("12", shadowOf(activity).getResultIntent().getStringExtra(SelectTypeListActivity.RESULT_CATEGORY_ID));
    }
}
