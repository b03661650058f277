/*
 * Robolectric tests for the product filter screen, run against the stub backend that the rule
 * provides. Each test starts the screen through start(). The first seeds two products and checks
 * that their brands and stores appear. The others fill the price fields or leave them empty, tap
 * done, and read back the filter JSON that the screen returns as its result.
 */
package com.draleren.expressnews.singleproduct.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import au.com.belvonor.android.R;
import com.draleren.expressnews.OnScreen;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SPFilterConditionsActivityTest {

    @Rule public BackendRule backend = new BackendRule();

    /**
     * Starts the screen as a caller would, with "spTagIds" set to "new", an empty sub-category
     * list and an empty "filterStr", so nothing is picked yet; setup() runs the lifecycle through
     * resume so the views exist before a test touches them.
     */
    private static SPFilterConditionsActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SPFilterConditionsActivity.class);
        intent.putExtra("spTagIds", "new");
        intent.putExtra("mSubCategories", new ArrayList<>());
        intent.putExtra("filterStr", "");
        return Robolectric.buildActivity(SPFilterConditionsActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheBrandsAndStoresOfTheListsProducts() throws InterruptedException {
        // Each row holds a title, a brand name and a store name; the loop index gives the ids, so
        // the first row gets brand b0 and store s0, and the second gets b1 and s1.
        String[][] products = {{"Desk fan", "Acme", "Myer"}, {"Ice tray", "Frosty", "Kmart"}};
        for (int i = 0; i < products.length; i++) {
            Map<String, Object> sp = new HashMap<>();
            sp.put("titleEn", products[i][0]);
            sp.put("brandId", "b" + i);
            sp.put("brandNameEn", products[i][1]);
            sp.put("storeId", "s" + i);
            sp.put("storeName", products[i][2]);
            backend.data().seed("sp", sp);
        }
        SPFilterConditionsActivity activity = start();
        View root = activity.getWindow().getDecorView();
        // The done label is expected to carry the count 2, one for each seeded product, so waiting
        // for it means the seeded products have loaded before any name is looked for.
        OnScreen.waitFor(root, "完成（2）");
        // Each name is searched for by scrolling in steps, so the check passes wherever the screen
        // places it in the list.
        OnScreen.scrollTo(root, 0, 100, "Myer");
        OnScreen.scrollTo(root, 0, 100, "Kmart");
        OnScreen.scrollTo(root, 0, 100, "Acme");
        OnScreen.scrollTo(root, 0, 100, "Frosty");
    }

    @Test
    public void returnsThePriceRangeTyped() {
        SPFilterConditionsActivity activity = start();
        ((EditText) activity.findViewById(R.id.sp_filter_minprice)).setText("10");
        ((EditText) activity.findViewById(R.id.sp_filter_maxprice)).setText("50");
        activity.findViewById(R.id.sp_filter_condition_done).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the filter as JSON text under "filterStr", and the prices come back
        // as the typed strings, not as numbers.
        JSONObject filter = JSON.parseObject(shadowOf(activity).getResultIntent().getStringExtra("filterStr"));
        assertEquals("10", filter.getString("minPrice"));
        assertEquals("50", filter.getString("maxPrice"));
    }

    /** The price fields take decimals: typing one no longer ends the screen. */
    @Test
    public void returnsADecimalPriceTyped() {
        SPFilterConditionsActivity activity = start();
        ((EditText) activity.findViewById(R.id.sp_filter_minprice)).setText("12.5");
        activity.findViewById(R.id.sp_filter_condition_done).performClick();

        JSONObject filter = JSON.parseObject(shadowOf(activity).getResultIntent().getStringExtra("filterStr"));
        // "12.5" must come back exactly as typed, so a decimal price has to survive the field and
        // the JSON round trip.
        assertEquals("12.5", filter.getString("minPrice"));
    }

    @Test
    public void withNothingPickedTheFilterIsCleared() {
        SPFilterConditionsActivity activity = start();
        activity.findViewById(R.id.sp_filter_condition_done).performClick();
        // With nothing picked, the result is an empty string rather than JSON with empty fields.
        assertEquals("", shadowOf(activity).getResultIntent().getStringExtra("filterStr"));
    }
}
