/*
 * Starts the skin picker, checks its two list entries with the first one checked, then picks the
 * second. The pick is expected to be stored in SharedSettings, returned as RESULT_OK, and to
 * finish the activity.
 */
package com.draleren.expressnews.more.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draleren.expressnews.OnScreen;
import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ChangeSkinActivityTest {

    @Test
    public void showsTheSkinsAndKeepsThePickedOne() throws Exception {
        ChangeSkinActivity activity = Robolectric.buildActivity(ChangeSkinActivity.class).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // Position 0 is checked at start in a fresh test environment.
        assertEquals(0, list.getCheckedItemPosition());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "默认");
        // Looks for the second entry's label with the scroll helper, which also checks that the
        // entry is shown.
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "夜间");

        // performItemClick on index 1 goes through the list's item click listener, the same path
        // as a tap.
        Shadows.shadowOf(list).performItemClick(1);
        assertEquals(1, SharedSettings.getSelectedSkin(activity));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
