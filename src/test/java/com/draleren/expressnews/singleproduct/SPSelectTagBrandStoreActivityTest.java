/*
 * Drives SPSelectTagBrandStoreActivity in store mode and brand mode under Robolectric with the
 * stub backend. The intent action and the mType extra choose the mode, and a FilterCache and an
 * empty TagItem selection list go in as the other extras. Store mode reads its items from
 * WeakObjectCache, and brand mode reads them from backend product data. The third test reaches the
 * picker through SPCategorySelectResultActivity's filter drawer and starts the picker from the
 * intent that page fired.
 */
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
        // Store mode takes its list from this cache under the key mFilterDataList, so the list is
        // put there before the activity is built.
        WeakObjectCache.getInstance().put("mFilterDataList", stores);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SPSelectTagBrandStoreActivity.class);
        intent.setAction("store");
        Bundle extras = new Bundle();
        // Action store with mType agg_result is the store-picker case; the brand test pairs action
        // brand with category_result.
        extras.putString("mType", "agg_result");
        extras.putSerializable("mFilterCache", new FilterCache());
        extras.putSerializable("mFilterSelects", new ArrayList<TagItem>());
        intent.putExtras(extras);
        SPSelectTagBrandStoreActivity activity = Robolectric.buildActivity(SPSelectTagBrandStoreActivity.class, intent).setup().get();

        assertEquals("商家搜索", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Both cached stores are listed before any search text is typed.
        assertEquals(2, list.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.search_edit)).setText("ＳＥＰ");
        // Only Sephora is left after typing the full-width ＳＥＰ, so this holds only if the filter
        // ignores case and matches full-width letters against ASCII ones; Amazon matches neither
        // way.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** Opened from a category's brand filter, it lists the brands of the products (search/brands). */
    @Test
    public void categoryModeListsTheBrandsOfTheProducts() throws Exception {
        // These are two products with different brands, Nike with id 7 and Bosch with id 9, and
        // brand mode builds its list from these products' brand fields.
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

        // Waits for the heading and both brand names, because they appear only after the product
        // data has been fetched.
        OnScreen.waitFor(activity.getWindow().getDecorView(), "当前分类下品牌", "Nike", "Bosch");
    }

    /** The picker as the filter drawer's 查看全部 opens it: its bar shows no back or share that nothing listens on, and 确定 closes it. */
    @Test
    public void thePickersBarShowsOnlyItsConfirm() throws Exception {
        // The same two products feed the brand section of the result page's filter drawer.
        backend.data().load("{\"sp\": [{\"displayTitle\": \"Running shoes\", \"brandId\": \"7\", \"brandNameCn\": \"Nike\"},"
                + " {\"displayTitle\": \"Coffee grinder\", \"brandId\": \"9\", \"brandNameCn\": \"Bosch\"}]}");
        SPCategorySelectResultActivity page = Robolectric.buildActivity(SPCategorySelectResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SPCategorySelectResultActivity.class)).setup().get();
        OnScreen.tap(page.findViewById(R.id.txt_filter));
        // Idling the main looper for a second lets the drawer open and its brands load before the
        // scroll.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Brings the brand section into view so its see-all link can be tapped.
        OnScreen.scrollTo(page.getWindow().getDecorView(), 0, 100, "Bosch");
        OnScreen.tap(page.findViewById(R.id.txt_brand_more));
        // The intent that the result page started is fed into a new picker, so the picker gets
        // exactly the action and extras the page sent.
        SPSelectTagBrandStoreActivity picker = Robolectric.buildActivity(SPSelectTagBrandStoreActivity.class,
                org.robolectric.Shadows.shadowOf(page).getNextStartedActivity()).setup().get();
        OnScreen.waitFor(picker.getWindow().getDecorView(), "品牌搜索", "Nike");
        // isShown is false when the view or any ancestor is hidden, so both back and share must be
        // off screen.
        org.junit.Assert.assertFalse(picker.findViewById(R.id.btn_back).isShown() || picker.findViewById(R.id.btn_share).isShown());
        // txt_right is the confirm on the picker's bar, and tapping it must finish the picker.
        OnScreen.tap(picker.findViewById(R.id.txt_right));
        org.junit.Assert.assertTrue(picker.isFinishing());
    }
}
