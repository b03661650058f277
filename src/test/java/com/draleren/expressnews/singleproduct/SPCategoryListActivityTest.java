/*
 * Checks the category list screen against a stub backend. The test seeds a three-level category
 * tree, waits for the second-level list to fill, and then checks that tapping a third-level entry
 * and the title bar's right action each start the expected screen. The backend rule supplies the
 * data the activity fetches. The main looper is idled by hand so that the activity's callbacks
 * run.
 */
package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SPCategoryListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    @SuppressWarnings("unchecked")
    public void showsTheServersSecondLevelAndOpensAllProducts() throws Exception {
        // Seeds one top category with one child, and that child has one child of its own, so the
        // ids form the path 1, 11, 111.
        backend.data().seed("category", (Map<String, Object>) JSON.parse(
                "{\"id\":\"1\",\"name\":\"服饰\",\"subCategories\":[{\"id\":\"11\",\"name\":\"上衣\",\"subCategories\":[{\"id\":\"111\",\"name\":\"T恤\"}]}]}"));

        SPCategoryListActivity activity = Robolectric.buildActivity(SPCategoryListActivity.class).setup().get();
        RecyclerView second = activity.findViewById(R.id.recycler_second);
        // Polls for up to five seconds, idling the main looper every 50 ms, because the list fills
        // only after the backend answers, not during setup.
        long end = System.currentTimeMillis() + 5000;
        while ((second.getAdapter() == null || second.getAdapter().getItemCount() == 0) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the second level and the bottom row
        assertEquals(2, second.getAdapter().getItemCount());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "服饰", "上衣");

        // a third-level category opens the result screen on its whole path
        OnScreen.click(activity.getWindow().getDecorView(), "T恤");
        // The started screen's id extra joins the ids from the top level down with a vertical bar,
        // so 1, 11 and 111 give 1|11|111.
        assertEquals("1|11|111", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));

        ((SimpleTitleBarLayout) activity.findViewById(R.id.toolbar)).getTvRight3().performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SPCategorySelectResultActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(!activity.isFinishing());
    }
}
