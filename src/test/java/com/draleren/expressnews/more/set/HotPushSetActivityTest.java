/*
 * Checks the hot push setting screen in two cases. With the setting off, a tap on its row turns it
 * on at once. With it on, a tap leaves both the switch and the stored value unchanged. Each test
 * stores the setting before the activity starts, so the switch shows that value from the start.
 */
package com.draleren.expressnews.more.set;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.appcompat.widget.SwitchCompat;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class HotPushSetActivityTest {

    /**
     * The preference is written before the activity is built, so the screen reads it while
     * starting. The clock then moves one second, past the half-second window, so the test's first
     * tap counts.
     */
    private static HotPushSetActivity start(boolean hotPush) {
        SharedSettings.setHotPushPref(RuntimeEnvironment.getApplication(), hotPush);
        HotPushSetActivity activity = Robolectric.buildActivity(HotPushSetActivity.class).setup().get();
        // The row drops taps within half a second of the clock's start (its double-tap guard).
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    @Test
    public void showsTheSavedSettingAndTurnsItOnAtOnce() throws Exception {
        HotPushSetActivity activity = start(false);
        SwitchCompat pushSwitch = activity.findViewById(R.id.push_switch);
        assertFalse(pushSwitch.isChecked());

        // This path reaches the row through the OnScreen helper rather than through a view id.
        com.draleren.expressnews.OnScreen.click(activity.getWindow().getDecorView(), "接收热门推送"); // the row, by its words

        assertTrue(pushSwitch.isChecked());
        assertTrue(SharedSettings.isHotPush(activity));
    }

    @Test
    public void turningItOffWaitsForTheConfirmation() {
        HotPushSetActivity activity = start(true);
        SwitchCompat pushSwitch = activity.findViewById(R.id.push_switch);
        assertTrue(pushSwitch.isChecked());

        // The same row as in the other test, here reached by its id.
        activity.findViewById(R.id.ll_switch_hot_push).performClick();

        // the dialog asks first: nothing is changed yet
        assertTrue(pushSwitch.isChecked());
        // The stored value is checked as well, so flipping the preference without the switch would
        // also fail.
        assertTrue(SharedSettings.isHotPush(activity));
    }
}
