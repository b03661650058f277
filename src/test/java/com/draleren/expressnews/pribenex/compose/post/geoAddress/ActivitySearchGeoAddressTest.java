/*
 * Opens the address search activity with a plain intent and no extras over the stub backend. It
 * checks only that a SearchAddressFragment is among the activity's fragments once the main looper
 * has run.
 */
package com.draleren.expressnews.pribenex.compose.post.geoAddress;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.backend.BackendRule;

/** The place search of the composer: the address search page. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySearchGeoAddressTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsItsPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySearchGeoAddress.class);
        ActivitySearchGeoAddress activity = Robolectric.buildActivity(ActivitySearchGeoAddress.class, intent).setup().get();
        // Running the main looper commits fragment transactions posted during setup before the
        // fragment list is read.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SearchAddressFragment));
    }
}
