package com.draleren.expressnews.pribenex.compose.post.atuser;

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

/** The @-user search of the composer: the user search page. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySearchAtUserTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsItsPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySearchAtUser.class);
        ActivitySearchAtUser activity = Robolectric.buildActivity(ActivitySearchAtUser.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SearchAtUserFragment));
    }
}
