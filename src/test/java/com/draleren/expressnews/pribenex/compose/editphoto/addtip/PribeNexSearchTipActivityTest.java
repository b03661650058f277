package com.draleren.expressnews.pribenex.compose.editphoto.addtip;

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

/** The tag search of the photo editor: the all-results page (with the brand page beside it). */
@RunWith(RobolectricTestRunner.class)
public class PribeNexSearchTipActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsItsPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexSearchTipActivity.class);
        PribeNexSearchTipActivity activity = Robolectric.buildActivity(PribeNexSearchTipActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SearchTipOfAllFragment));
    }
}
