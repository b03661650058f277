/*
 * Checks that tapping the change button with both password fields empty keeps the screen open and
 * shows at least one toast.
 */
package com.draleren.expressnews.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class EditPasswordActivityTest {

    @Test
    public void asksForBothPasswordsBeforeSending() {
        EditPasswordActivity activity = Robolectric.buildActivity(EditPasswordActivity.class).setup().get();

        activity.findViewById(R.id.edit_btn).performClick();
        assertFalse(activity.isFinishing());
        // Toasts are posted to the main looper, so it is idled before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.shownToastCount() > 0);
    }
}
