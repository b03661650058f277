package com.draleren.expressnews.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class IdentityVerificationActivityTest {

    @Test
    public void asksForTheNumberBeforeSendingACode() {
        IdentityVerificationActivity activity = Robolectric.buildActivity(IdentityVerificationActivity.class).setup().get();

        activity.findViewById(R.id.verify_get_code).performClick();
        assertEquals(activity.getString(R.string.user_login_mobile_number), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
