package com.draleren.expressnews.local.venue.recommendation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SelectRecommendationActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aBusinessWithNoDishesYetOffersOneEmptyDishToFillIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // As DeepLinkRouter opens "add a dish" for a business (startFromActivity).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectRecommendationActivity.class)
                .putExtra("businessId", "9");
        SelectRecommendationActivity activity = Robolectric.buildActivity(SelectRecommendationActivity.class, intent).setup().get();
        LinearLayout dishes = activity.findViewById(R.id.layout_content);
        long end = System.currentTimeMillis() + 10000;
        while (dishes.getChildCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(activity.isFinishing());
        assertEquals(1, dishes.getChildCount());
    }
}
