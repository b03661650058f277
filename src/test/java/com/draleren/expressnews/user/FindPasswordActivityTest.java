/*
 * Robolectric test of the password-reset screen. It builds the activity through its full
 * lifecycle, checks the explanatory text and that the title sits above a wide email field, then
 * submits a malformed address and expects the screen to stay open.
 */
package com.draleren.expressnews.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {

    @Test
    public void explainsTheResetAndRefusesAnAddressThatIsNoEmail() {
        FindPasswordActivity activity = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        assertEquals(activity.getString(R.string.user_find_password_des_str),
                ((TextView) activity.findViewById(R.id.des_text)).getText().toString());
        // getLocationInWindow fills each array as [x, y], and only index 1, the vertical position,
        // is compared.
        int[] title = new int[2], field = new int[2];
        activity.findViewById(R.id.top_title).getLocationInWindow(title);
        activity.findViewById(R.id.login_email).getLocationInWindow(field);
        org.junit.Assert.assertTrue(title[1] < field[1] && activity.findViewById(R.id.login_email).getWidth() > 160); // the title heads the page; the field spans it

        ((EditText) activity.findViewById(R.id.login_email)).setText("not an email");
        activity.findViewById(R.id.find_btn).performClick();
        // A refused address must leave the activity running instead of finishing it.
        assertFalse(activity.isFinishing());
    }
}
