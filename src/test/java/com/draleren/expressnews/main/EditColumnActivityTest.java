/*
 * Opens EditColumnActivity with no extras and checks two things: its column grid shows in a popup
 * window, and the grid's close button finishes the activity with RESULT_CANCELED, reporting no
 * change.
 */
package com.draleren.expressnews.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.PopupWindow;

import au.com.belvonor.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditColumnActivityTest {

    @Test
    public void showsTheColumnGridAndClosingItEndsUnchanged() {
        EditColumnActivity activity = Robolectric.buildActivity(EditColumnActivity.class).setup().get();
        // Runs what setup posted to the main looper before the popup is looked for.
        shadowOf(Looper.getMainLooper()).idle();

        PopupWindow grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(grid);
        assertTrue(grid.isShowing());

        grid.getContentView().findViewById(R.id.edit_close).performClick();
        // Runs whatever the close click posted before the activity's state is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
