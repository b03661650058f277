/*
 * Opens the brand picker with one brand already chosen, passed as a JSON string in "brand_list",
 * and presses enter without changing anything. It checks that the activity finishes with RESULT_OK
 * and hands that brand back in the result's "brand_list" extra.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class ChoiceBrandTagActivityTest {

    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void enterSendsBackTheBrandsChosenBefore() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoiceBrandTagActivity.class);
        intent.putExtra("brand_list", "[{\"id\":\"44\",\"title\":\"Lego\"}]");
        ChoiceBrandTagActivity activity = Robolectric.buildActivity(ChoiceBrandTagActivity.class, intent).setup().get();

        // No brand is picked or removed before this click.
        activity.findViewById(R.id.btn_enter).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String back = shadowOf(activity).getResultIntent().getStringExtra("brand_list");
        // The returned string is also the assertion's message, so a failure prints what came back.
        assertTrue(back, back.contains("\"44\"") && back.contains("Lego"));
    }
}
