/*
 * Checks SelectCategoryListActivity, which offers the categories MainActivity loads at start, so
 * MainActivity is built first and awaited until a category name shows. The picker then starts with
 * food preselected, a third row is clicked and confirm is pressed. Its result must list both ids
 * and both names in that order.
 */
package com.draleren.expressnews.push.rule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.draleren.expressnews.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SelectCategoryListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** The categories are those the app's start loads (category/list), the ones with supported_subscribe. */
    @Test
    public void listsTheSubscribableCategoriesAndReturnsTheChosenOnes() throws Exception {
        // Shared JSON fragment marking a category as both listed and subscribable. hidden lacks
        // supported_subscribe and is the one of the four left without it.
        String both = "\"supported_category\": [\"ch\", \"en\"], \"supported_subscribe\": [\"ch\", \"en\"]";
        backend.data().load("{\"category\": [{\"category_id\": \"New\", \"name_ch\": \"最新\", " + both + ", \"time\": 4},"
                + "{\"category_id\": \"food\", \"name_ch\": \"美食\", \"name_en\": \"Food\", " + both + ", \"time\": 3},"
                + "{\"category_id\": \"tech\", \"name_ch\": \"数码\", \"name_en\": \"Tech\", " + both + ", \"time\": 2},"
                + "{\"category_id\": \"hidden\", \"name_ch\": \"隐藏\", \"supported_category\": [\"ch\", \"en\"], \"time\": 1}]}");
        // Building MainActivity runs the app's start, which loads the categories this picker
        // reads.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OnScreen.waitFor(main.getWindow().getDecorView(), "美食"); // the start has loaded the categories
        // category_ids carries the current choice in, so food starts out selected.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SelectCategoryListActivity.class)
                .putStringArrayListExtra("category_ids", new ArrayList<>(Arrays.asList("food")));
        SelectCategoryListActivity activity = Robolectric.buildActivity(SelectCategoryListActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.list_view);
        // Three entries must be listed out of the four loaded categories.
        assertEquals(3, list.getAdapter().getCount());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "全部");
        // The rows for 美食 and 数码 must be reachable by scrolling the list.
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "美食");
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "数码");
        // Position 2 is the tech row. Its view is clicked directly rather than through the
        // ListView, and confirm then returns the selection.
        list.getAdapter().getView(2, null, list).performClick();
        activity.findViewById(R.id.btn_confirm).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The result keeps the preselected food ahead of the newly picked tech, and category_names
        // lines up with category_ids entry by entry.
        assertEquals(Arrays.asList("food", "tech"), result.getStringArrayListExtra("category_ids"));
        assertEquals(Arrays.asList("美食", "数码"), result.getStringArrayListExtra("category_names"));
    }
}
