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
        UserSessionHelper.saveUser(user);

        EditUserInfoActivity activity = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        assertEquals("Mia", ((TextView) activity.findViewById(R.id.user_nickename)).getText().toString());

        activity.findViewById(R.id.nickname_info_layout).performClick();
        assertEquals(EditNicknameActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
