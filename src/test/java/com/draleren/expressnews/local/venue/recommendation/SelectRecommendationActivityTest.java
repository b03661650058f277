package com.draleren.expressnews.local.venue.recommendation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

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

    @Test
    public void recommendingADishFromItsPageOffersThatDishOfTheBusiness() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        for (String[] d : new String[][] {{"3", "Peking duck", "9"}, {"7", "Dumplings", "9"}, {"6", "Pancakes", "5"}}) {
            Map<String, Object> dish = new HashMap<>();
            dish.put("id", d[0]);
            dish.put("name", d[1]);
            dish.put("businessId", d[2]);
            backend.data().seed("dish", dish);
        }
        // As the dish page's 推荐 starts it (SelectRecommendationActivity.startWithDish).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectRecommendationActivity.class)
                .putExtra("businessId", "9").putExtra("dishId", 3);
        SelectRecommendationActivity activity = Robolectric.buildActivity(SelectRecommendationActivity.class, intent).setup().get();
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Peking duck");
        LinearLayout dishes = activity.findViewById(R.id.layout_content);
        assertEquals(1, dishes.getChildCount());
        // The dish's name stands below its photo row: scrolled to as a finger does.
        activity.findViewById(R.id.scroll_view).scrollTo(0, dishes.getChildAt(0).findViewById(R.id.text_name).getTop());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Peking duck");
    }
}
