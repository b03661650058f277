/*
 * Walks PreferencesActivity through its three steps against seeded adviselabel entries; the test
 * expects type 0 labels on the gender step, type 1 on the categories step and type 4 on the brands
 * step. The first test opens the activity directly and skips out after reaching the last step. The
 * second reaches it from the 抢好货 tab's 修改偏好 row, picks 女生, finishes, and checks the like labels
 * that SharedSettings then holds. marksShow is called after each page change to check that the
 * three page marks share a top edge and that only the current mark has its colour.
 */
package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;

import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.more.set.SharedSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import au.com.belvonor.android.R;
import com.draleren.expressnews.OnScreen;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void stepsThroughGenderCategoriesAndTagsAndSkipCloses() throws Exception {
        backend.data().load("{\"adviselabel\": [{\"id\": 1, \"type\": 0, \"name\": \"male\"}, {\"id\": 7, \"type\": 1, \"name\": \"Shoes\"},"
                + "{\"id\": 8, \"type\": 1, \"name\": \"Bags\"}, {\"id\": 31, \"type\": 4, \"name\": \"Nike\"}, {\"id\": 32, \"type\": 4, \"name\": \"Adidas\"}]}");
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        Button next = activity.findViewById(R.id.btn_step);

        // Each indicator's selected state tracks the step, from indicator1 on the first step to
        // indicator3 on the third.
        assertTrue(activity.findViewById(R.id.indicator1).isSelected());
        next.performClick();
        assertTrue(activity.findViewById(R.id.indicator2).isSelected());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Shoes", "Bags"); // the options the server offers
        next.performClick();
        assertTrue(activity.findViewById(R.id.indicator3).isSelected());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Nike", "Adidas");
        // On the last step the step button reads the finish string.
        assertEquals(activity.getString(R.string.pribenex_finish), next.getText().toString());

        activity.findViewById(R.id.btn_skip).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The page marks lie side by side, the shown page's in a colour of its own. */
    private static void marksShow(PreferencesActivity activity, int shown) {
        // There are three marks, one per step.
        int[] ids = {R.id.indicator1, R.id.indicator2, R.id.indicator3};
        View picked = activity.findViewById(shown);
        // The shown mark's background must be a state list; getCurrent gives the drawable for its
        // present state, which is cast to ColorDrawable, so any state drawable that is not a plain
        // colour throws a ClassCastException.
        assertTrue(picked.getBackground() instanceof android.graphics.drawable.StateListDrawable);
        int pickedColour = ((android.graphics.drawable.ColorDrawable) picked.getBackground().getCurrent()).getColor();
        for (int id : ids) {
            View mark = activity.findViewById(id);
            // Equal tops for every mark, the shown one included, place them on a single row.
            assertEquals(picked.getTop(), mark.getTop());
            if (id != shown) {
                org.junit.Assert.assertNotEquals(pickedColour, ((android.graphics.drawable.ColorDrawable) mark.getBackground().getCurrent()).getColor());
            }
        }
    }

    @Test
    public void fromTheTabsPreferenceButtonAGenderIsChosenAndSaved() throws Exception {
        // The gender labels are male id 1 and female id 2, so choosing 女生 should save label 2; the
        // sp entries give the tab products to show above 修改偏好.
        backend.data().load("{\"adviselabel\": [{\"id\": 1, \"type\": 0, \"name\": \"male\"}, {\"id\": 2, \"type\": 0, \"name\": \"female\"},"
                + "{\"id\": 7, \"type\": 1, \"name\": \"Shoes\"}, {\"id\": 8, \"type\": 1, \"name\": \"Bags\"}],"
                + "\"sp\": [{\"id\": \"1\", \"displayTitle\": \"Running shoes\"}, {\"id\": \"2\", \"displayTitle\": \"Coffee grinder\"}]}");
        // 抢好货 › 修改偏好, as the tab's recommend row opens it
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        OnScreen.click(root, "抢好货");
        main.getSupportFragmentManager().executePendingTransactions();
        OnScreen.waitFor(root, "Running shoes");
        OnScreen.scrollTo(root, 0, 100, "修改偏好");
        // Each call removes one recorded intent, so the empty loop drains anything started
        // earlier, and the next call after the tap returns the 修改偏好 intent.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the tab opened before (its first visit's welcome)
        }
        OnScreen.click(root, "修改偏好");
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View screen = activity.getWindow().getDecorView();

        OnScreen.waitFor(screen, "男生", "女生", "跳过", "下一步");
        // Waits up to ten seconds, idling every 50 ms, for the latest dialog to close before the
        // marks and genders are checked.
        for (long end = System.currentTimeMillis() + 10000; ShadowDialog.getLatestDialog().isShowing()
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(50); // the labels' loading box, which takes a finger's taps until they load
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        marksShow(activity, R.id.indicator1);
        // Selection is read from the gender images, not from the text that was tapped.
        OnScreen.click(screen, "女生");
        assertTrue(activity.findViewById(R.id.image_gender_female).isSelected());
        assertFalse(activity.findViewById(R.id.image_gender_male).isSelected());
        OnScreen.click(screen, "下一步");
        OnScreen.waitFor(screen, "Shoes", "Bags");
        marksShow(activity, R.id.indicator2);
        OnScreen.click(screen, "下一步");
        // The first 下一步 leads to the categories and the second to the brand step, where 完成 is
        // tapped.
        OnScreen.click(screen, "完成");
        for (long end = System.currentTimeMillis() + 10000; !activity.isFinishing() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle(); // the save's answer
        }
        assertTrue(activity.isFinishing());
        // With no category or brand picked, exactly one like label is saved, and its id 2 is the
        // seeded female label's.
        assertEquals(1, SharedSettings.getLikeLabels().size());
        assertEquals(2, SharedSettings.getLikeLabels().get(0).getId());
    }
}
