package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.FilterConditionsResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.model4.FilterOption;
import app.model4.HotSummary;
import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class BrandStoreCategoryActivityTest {

    private static FilterOption option(String id, String name) {
        FilterOption o = new FilterOption();
        o.id = id;
        o.name = name;
        return o;
    }

    @Test
    public void showsTheAskedTabAndARowOpensItsProducts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandStoreCategoryActivity.class);
        intent.putExtra("title", "商家");
        intent.putExtra("position", 1);
        BrandStoreCategoryActivity activity = Robolectric.buildActivity(BrandStoreCategoryActivity.class, intent).setup().get();
        assertEquals("商家", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());

        HotSummary summary = new HotSummary();
        ArrayList<FilterOption> brands = new ArrayList<>();
        brands.add(option("7", "Nike"));
        ArrayList<FilterOption> stores = new ArrayList<>();
        stores.add(option("3", "Target"));
        stores.add(option("4", "Costco"));
        summary.setHotBrands(brands);
        summary.setHotStores(stores);
        FilterConditionsResult result = new FilterConditionsResult();
        result.setData(summary);
        activity.onSuccess(result, "brand_store_category");

        ListView list = activity.findViewById(R.id.brand_store_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Costco", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SPTagActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("4", opened.getStringExtra("ids"));
        assertEquals("store", opened.getStringExtra("type"));

        activity.findViewById(R.id.tab_brand).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Nike", list.getAdapter().getItem(0));
    }
}
