package com.draleren.expressnews.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.auth.UserProfile;
import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class EditNicknameActivityTest {

    @Test
    public void startsWithTheCachedNameAndRefusesAnEmptyOne() {
        UserProfile user = new UserProfile();
        user.setId("7");
        user.setName("Old name");
        UserSessionHelper.saveUser(user);

        EditNicknameActivity activity = Robolectric.buildActivity(EditNicknameActivity.class).setup().get();
        EditText edit = activity.findViewById(R.id.nickname_edit);
        assertEquals("Old name", edit.getText().toString());

        edit.setText("  ");
        activity.findViewById(R.id.nickname_save).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
    }
}
