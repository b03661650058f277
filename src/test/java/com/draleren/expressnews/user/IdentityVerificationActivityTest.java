/*
 * Tests the identity-verification screen's code request while a BackendRule is in place. With no
 * number entered, tapping the get-code button must show a toast asking for the mobile number and
 * keep the screen open. With a number entered, the test polls the main looper until the latest
 * dialog is a CaptchaDialog, then checks that its image view holds a drawable.
 */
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

    /**
     * JUnit creates a new instance of the test class for each test, so each test gets its own
     * BackendRule.
     */
    @org.junit.Rule
    public stub.backend.BackendRule backend = new stub.backend.BackendRule();

    @Test
    public void asksForTheNumberBeforeSendingACode() {
        IdentityVerificationActivity activity = Robolectric.buildActivity(IdentityVerificationActivity.class).setup().get();

        // The number field is left empty, so the tap only triggers the prompt.
        activity.findViewById(R.id.verify_get_code).performClick();
        assertEquals(activity.getString(R.string.user_login_mobile_number), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /** A number gets the stand-in's slider picture, the captcha that sends its code. */
    @Test
    public void aNumberGetsTheSliderPicture() throws Exception {
        IdentityVerificationActivity activity = Robolectric.buildActivity(IdentityVerificationActivity.class).setup().get();
        ((android.widget.EditText) activity.findViewById(R.id.verify_mobile)).setText("0412345678");
        activity.findViewById(R.id.verify_get_code).performClick();
        // The poll gives up after 15 seconds of wall time. Each round sleeps 50 ms so background
        // work can answer, then runs queued main-looper tasks so the result reaches the screen.
        long end = System.currentTimeMillis() + 15000;
        while (!(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof CaptchaDialog) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        android.app.Dialog captcha = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        com.draleren.expressnews.OnScreen.waitFor(captcha.getWindow().getDecorView(), "请完成安全验证");
        // A non-null drawable means a picture was set on the captcha's image view.
        assertFalse(((android.widget.ImageView) captcha.findViewById(R.id.image)).getDrawable() == null);
    }
}
