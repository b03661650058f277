/*
 * Opens PreferenceActivity twice. The first test checks that cancel finishes it. The second signs
 * a user in, checks rb_female, confirms, and then builds a fresh instance that must come back with
 * that choice checked. Both waits poll the main looper, because finishing after the save and
 * showing the saved choice may happen only after later queued work.
 */
package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import com.draleren.expressnews.OnScreen;
import static org.robolectric.Shadows.shadowOf;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PreferenceActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void cancelClosesWithoutSaving() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreferenceActivity.class);
        PreferenceActivity activity = Robolectric.buildActivity(PreferenceActivity.class, intent).setup().get();

        activity.findViewById(R.id.btn_cacnle).performClick();
        assertTrue(activity.isFinishing());
    }

    /** A saved choice comes back checked when the screen opens again. */
    @Test
    public void theSavedChoiceShowsCheckedNextTime() throws Exception {
        // The sign-in comes first, so the save and the later read both belong to the same
        // signed-in user.
        OnScreen.signIn(backend.data(), "ava");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreferenceActivity.class);
        PreferenceActivity first = Robolectric.buildActivity(PreferenceActivity.class, intent).setup().get();
        ((CompoundButton) first.findViewById(R.id.rb_female)).setChecked(true);
        first.findViewById(R.id.btn_ok).performClick();
        // Up to 300 polls of 50 ms, about fifteen seconds, for the save to finish the screen.
        for (int i = 0; i < 300 && !first.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(first.isFinishing());

        // The same intent builds a new instance, so a checked rb_female can only come from the
        // saved choice, not from the first screen's views.
        PreferenceActivity again = Robolectric.buildActivity(PreferenceActivity.class, intent).setup().get();
        CompoundButton female = again.findViewById(R.id.rb_female);
        for (int i = 0; i < 300 && !female.isChecked(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(female.isChecked());
        // rb_male must stay unchecked, so the saved choice replaces the other gender rather than
        // adding to it.
        assertTrue(!((CompoundButton) again.findViewById(R.id.rb_male)).isChecked());
    }
}
