package com.draleren.expressnews.shoppingguide.detail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class BuyGoodsListActivityTest {

    private static SimpleProduct product(String id, String title, String store) {
        SimpleProduct p = new SimpleProduct();
        p.setId(id);
        p.setTitle(title);
        p.setStoreName(store);
        return p;
    }

    @Test
    public void listsTheGuideProductsTwoToARow() {
        ArrayList<SimpleProduct> products = new ArrayList<>();
        products.add(product("1", "Kettle", "Store A"));
        products.add(product("2", "Toaster", "Store B"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyGoodsListActivity.class);
        intent.putExtra("key_single_product_list", products);
        intent.putExtra("key_single_product_guide_id", "42");
        BuyGoodsListActivity activity = Robolectric.buildActivity(BuyGoodsListActivity.class, intent).setup().get();

        ListView list = activity.findViewById(R.id.list_view);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Kettle", ((TextView) row.findViewById(R.id.good_describe)).getText().toString());
        assertEquals("Toaster", ((TextView) row.findViewById(R.id.good_describe_1)).getText().toString());
        assertEquals("Store B", ((TextView) row.findViewById(R.id.good_store_1)).getText().toString());
    }
}
