/*
 * Robolectric test of SetActivity's skin row, run with the global ads flag turned off. It checks
 * the skin name and the "new" indicator after setup, then clicks the change_skin row. It expects
 * ChangeSkinActivity to be started, the clicked flag to be stored in SharedSettings, and the
 * indicator to be hidden on the same live activity.
 */
package com.draleren.expressnews.more.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.glide.FeatureFlags;

import au.com.belvonor.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    @Test
    public void showsTheSkinInUseAndOpensTheSkinPicker() {
        // FeatureFlags.enableAds is a static field shared by every test in the run, so its value
        // is saved here and put back in the finally block even when an assertion fails.
        boolean ads = FeatureFlags.enableAds;
        FeatureFlags.enableAds = false;
        try {
            SetActivity activity = Robolectric.buildActivity(SetActivity.class).setup().get();
            assertEquals("默认", ((TextView) activity.findViewById(R.id.current_skin_name)).getText().toString());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.skin_new_indicator).getVisibility());

            activity.findViewById(R.id.change_skin).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // getNextStartedActivity pops the intent the click recorded; if the click started
            // nothing it returns null and next.getComponent() throws here.
            assertEquals(ChangeSkinActivity.class.getName(), next.getComponent().getClassName());
            // Opening the skins once hides the "new" mark for good.
            assertTrue(SharedSettings.isChangeSkinClicked(activity));
            // The visibility is read from the same activity without recreating it, so it must
            // change during the click itself, not only on the next start.
            assertEquals(View.GONE, activity.findViewById(R.id.skin_new_indicator).getVisibility());
        } finally {
            FeatureFlags.enableAds = ads;
        }
    }
}
