/*
 * Seeds two categories and checks that SelectTypeListActivity lists both, labelled in Chinese or
 * English by the app's language setting. Clicking the first entry must return RESULT_OK with that
 * category's id.
 */
package com.draleren.expressnews.push.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.more.set.SetUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SelectTypeListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsTheServersCategoriesAndReturnsThePickedOne() throws Exception {
        backend.data().load("{\"category\": [{\"category_id\": \"12\", \"name_ch\": \"数码\", \"name_en\": \"Tech\"},"
                + " {\"category_id\": \"30\", \"name_ch\": \"家居\", \"name_en\": \"Home\"}]}");

        SelectTypeListActivity activity = Robolectric.buildActivity(SelectTypeListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.rule_type_list);
        long end = System.currentTimeMillis() + 5000;
        // The adapter can be null until the categories arrive, so this waits up to 5 s, in 50 ms
        // sleeps with the looper idled, for a non-empty one.
        while ((list.getAdapter() == null || list.getAdapter().getCount() == 0) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(list.getAdapter());
        assertEquals(2, list.getAdapter().getCount());
        // The language setting picks whether name_ch or name_en is expected, for example 数码 or
        // Tech for category 12.
        boolean ch = SetUtils.isSetChLanguage(activity);
        OnScreen.waitFor(activity.getWindow().getDecorView(), ch ? "数码" : "Tech", ch ? "家居" : "Home");

        // A null view and a zero id are passed. Position 0, the first seeded category, must come
        // back as 12 under RESULT_CATEGORY_ID.
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("12", shadowOf(activity).getResultIntent().getStringExtra(SelectTypeListActivity.RESULT_CATEGORY_ID));
    }
}
