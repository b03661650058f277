/*
 * Robolectric tests of the city-change screen. Started with select_city 1, it waits for its title
 * text, and its close button finishes it with a cancelled result. Started with no extras, its
 * title reads the nearby label.
 */
package com.draleren.expressnews.local.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalChangeActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void pickingACityIsTitledAndClosingCancels() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalChangeActivity.class)
                .putExtra("select_city", 1);
        LocalChangeActivity activity = Robolectric.buildActivity(LocalChangeActivity.class, intent).setup().get();

        OnScreen.waitFor(activity.getWindow().getDecorView(), "更改地区");
        // A zero width would mean the button was never laid out, so a real tap could not land on
        // it even though performClick would still work.
        assertTrue(activity.findViewById(R.id.local_change_close).getWidth() > 0); // the close button a finger taps
        activity.findViewById(R.id.local_change_close).performClick();
        assertTrue(activity.isFinishing());
        // Closing must leave the result at RESULT_CANCELED, so a caller waiting for a city gets
        // none.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void withoutACityTheTitleSaysNearby() {
        LocalChangeActivity activity = Robolectric.buildActivity(LocalChangeActivity.class).setup().get();
        assertEquals("周边", ((TextView) activity.findViewById(R.id.local_change_title)).getText().toString());
    }
}
