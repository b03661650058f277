package com.draleren.expressnews.local.venue.recommendation;

import static org.junit.Assert.assertTrue;

import com.draleren.expressnews.local.venue.BusinessDetailActivityTest;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class RecommendationDetailActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aDishPageShowsTheDishAndItsBusiness() throws Exception {
        for (String[] b : new String[][] {{"4", "Golden Wok"}, {"5", "Blue Door"}}) {
            Map<String, Object> business = new HashMap<>();
            business.put("id", b[0]);
            business.put("name", b[1]);
            backend.data().seed("business", business);
        }
        for (String[] d : new String[][] {{"3", "Peking duck", "4"}, {"6", "Pancakes", "5"}}) {
            Map<String, Object> dish = new HashMap<>();
            dish.put("id", d[0]);
            dish.put("name", d[1]);
            dish.put("businessId", d[2]);
            backend.data().seed("dish", dish);
        }

        // As DeepLinkRouter opens a dish (/dish/show?id=).
        RecommendationDetailActivity activity = BusinessDetailActivityTest.open(RecommendationDetailActivity.class,
                "belvonor://local/dish/show?id=3");
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Peking duck", "Golden Wok");
        assertTrue(!OnScreen.shows(activity.getWindow().getDecorView(), "Pancakes") && !OnScreen.shows(activity.getWindow().getDecorView(), "Blue Door"));
    }
}
