/*
 * Robolectric tests for the user-info screen: it shows the cached name, a tap on the nickname row
 * starts the nickname editor, and a result that carries only an output Uri leaves the screen open.
 */
package com.draleren.expressnews.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.auth.UserProfile;
import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class EditUserInfoActivityTest {

    @Test
    public void showsTheSignedInNameAndOpensTheNicknameEditor() {
        UserProfile user = new UserProfile();
        user.setId("7");
        user.setName("Mia");
        // The cached user must exist before the screen starts, because it reads the nickname from
        // it.
        UserSessionHelper.saveUser(user);

        EditUserInfoActivity activity = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        assertEquals("Mia", ((TextView) activity.findViewById(R.id.user_nickename)).getText().toString());

        activity.findViewById(R.id.nickname_info_layout).performClick();
        assertEquals(EditNicknameActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A crop app that answers with its output address and no bitmap leaves the screen as it was. */
    @Test
    public void aCropWithoutABitmapKeepsTheScreen() {
        EditUserInfoActivity activity = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        // The result is RESULT_OK with only an "output" Uri extra and no bitmap, for request code
        // 2.
        shadowOf(activity).callOnActivityResult(2, android.app.Activity.RESULT_OK,
                new android.content.Intent().putExtra("output", android.net.Uri.parse("file:///sdcard/crop.png")));
        org.junit.Assert.assertFalse(activity.isFinishing());
    }
}
