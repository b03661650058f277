package com.draleren.expressnews.local.venue.recommendation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
    public void recommendingADishFromItsPageOffersThatDishAndTheBusinessDishesForItsName() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        for (String[] d : new String[][] {{"3", "Peking duck", "9"}, {"7", "Dumplings", "9"}, {"6", "Pancakes", "5"}}) {
            Map<String, Object> dish = new HashMap<>();
            dish.put("id", d[0]);
            dish.put("name", d[1]);
            dish.put("businessId", d[2]);
            backend.data().seed("dish", dish);
        }
        // As the dish page's 推荐 starts it (RecommendationDetailActivity: startWithDish).
        Bundle extra = new Bundle();
        extra.putString("key.mark.from.activity", "RecommendationDetailActivity");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectRecommendationActivity.class)
                .putExtra("businessId", "9").putExtra("dishId", 3).putExtra("extra", extra);
        SelectRecommendationActivity activity = Robolectric.buildActivity(SelectRecommendationActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        OnScreen.waitFor(screen, "推荐菜品", "提交", "Peking duck");
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.layout_content)).getChildCount());
        // A tap on the dish's name opens it for editing; cleared, it offers the business's dishes, and the one picked names the row.
        OnScreen.click(screen, "Peking duck");
        View names = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        names.findViewById(R.id.image_clear).performClick();
        OnScreen.waitFor(names, "Dumplings");
        assertFalse(OnScreen.shows(names, "Pancakes"));
        OnScreen.click(names, "Dumplings");
        OnScreen.waitFor(screen, "Dumplings");
    }
}
