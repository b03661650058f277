/*
 * Checks the privacy settings screen in two ways: its starting state with no signed-in user, and
 * how the personalised-content switch follows the user's stored setting across two openings of the
 * screen. BackendRule supplies the stub backend data that sign-in writes into. The second test
 * sleeps and idles the main looper in loops, because the switch changes only after replies are
 * posted back to the main thread.
 */
package com.draleren.expressnews.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.Switch;

import au.com.belvonor.android.R;
import com.draleren.expressnews.OnScreen;
import org.junit.Rule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PrivacySetActivityTest {

    /**
     * A public JUnit rule field; the second test passes its data to OnScreen.signIn.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheSwitchOnUntilTheServerAnswersAndHidesDoNotSellWithoutAPage() {
        // No user is signed in here, so the switch shows its starting state.
        PrivacySetActivity activity = Robolectric.buildActivity(PrivacySetActivity.class).setup().get();

        Switch personalized = activity.findViewById(R.id.switch_personalized_content);
        assertTrue(personalized.isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_privacy_policy).getVisibility());
        // No "do not sell" address is configured here, so the entry stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.txt_donot_sell_my_information).getVisibility());
    }

    /** The personalised-content switch is the signed-in user's (/service-recommend/switch): on until turned off, then off when the page opens again. */
    @Test
    public void theSwitchStaysOnUntilTurnedOffAndThenOpensOff() throws Exception {
        OnScreen.signIn(backend.data(), "ann");
        ActivityController<PrivacySetActivity> first = Robolectric.buildActivity(PrivacySetActivity.class).setup();
        Switch personalized = first.get().findViewById(R.id.switch_personalized_content);
        // Runs a fixed two seconds, 40 rounds of 50 ms, instead of waiting on a condition, because
        // the expected state is checked both before and after the load.
        for (int i = 0; i < 40; i++) { // the user's setting loads
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(personalized.isChecked());

        first.get().findViewById(R.id.ll_switch_personalized_content).performClick();
        // Polls at most 100 times 50 ms, five seconds in all, and stops as soon as the switch
        // clears. The assertion below fails if it never clears.
        for (int i = 0; i < 100 && personalized.isChecked(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(personalized.isChecked());
        // The first screen is torn down fully, so the next check uses a fresh activity instance.
        first.pause().stop().destroy();

        // The loop that follows waits for the loaded setting to clear this freshly built switch.
        Switch again = Robolectric.buildActivity(PrivacySetActivity.class).setup().get().findViewById(R.id.switch_personalized_content);
        for (int i = 0; i < 100 && again.isChecked(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(again.isChecked());
    }
}
