package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.singleproduct.entry.SPTagBrandStore;
import com.ns.developer.tagview.entity.TagItem;
import com.renvatec.model.sku.FilterCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.util2.WeakObjectCache;
import com.draleren.expressnews.OnScreen;
import stub.backend.BackendRule;
import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class SPSelectTagBrandStoreActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private static SPTagBrandStore store(String id, String name) {
        SPTagBrandStore item = new SPTagBrandStore();
        item.setId(id);
        item.setName(name);
        return item;
    }

    @Test
    public void storeModeListsTheGivenStoresAndFiltersThemByName() {
        ArrayList<SPTagBrandStore> stores = new ArrayList<>();
        stores.add(store("1", "Amazon"));
        stores.add(store("2", "Sephora"));
        WeakObjectCache.getInstance().put("mFilterDataList", stores);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SPSelectTagBrandStoreActivity.class);
        intent.setAction("store");
        Bundle extras = new Bundle();
        extras.putString("mType", "agg_result");
        extras.putSerializable("mFilterCache", new FilterCache());
        extras.putSerializable("mFilterSelects", new ArrayList<TagItem>());
        intent.putExtras(extras);
        SPSelectTagBrandStoreActivity activity = Robolectric.buildActivity(SPSelectTagBrandStoreActivity.class, intent).setup().get();

        assertEquals("商家搜索", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.search_edit)).setText("ＳＥＰ");
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** Opened from a category's brand filter, it lists the brands of the products (search/brands). */
    @Test
    public void categoryModeListsTheBrandsOfTheProducts() throws Exception {
        backend.data().load("{\"sp\": [{\"displayTitle\": \"Running shoes\", \"brandId\": \"7\", \"brandNameCn\": \"Nike\"},"
                + " {\"displayTitle\": \"Coffee grinder\", \"brandId\": \"9\", \"brandNameCn\": \"Bosch\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SPSelectTagBrandStoreActivity.class);
        intent.setAction("brand");
        Bundle extras = new Bundle();
        extras.putString("mType", "category_result");
        extras.putSerializable("mFilterCache", new FilterCache());
        extras.putSerializable("mFilterSelects", new ArrayList<TagItem>());
        intent.putExtras(extras);
        SPSelectTagBrandStoreActivity activity = Robolectric.buildActivity(SPSelectTagBrandStoreActivity.class, intent).setup().get();

        OnScreen.waitFor(activity.getWindow().getDecorView(), "当前分类下品牌", "Nike", "Bosch");
    }
}
