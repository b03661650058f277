/*
 * Robolectric tests of BuyGoodsListActivity. One feeds it SimpleProduct objects through intent
 * extras and reads the first list row. The other seeds a guide with two products on BackendRule's
 * server and follows a guide deep link to GuideDetailActivity. It then taps 相关商品 and then a
 * product, and checks that SPDetailActivity opens with that product's spId. Robolectric records
 * each started activity's intent, and each step builds the next activity from it.
 */
package com.draleren.expressnews.shoppingguide.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.router.DeepLinkRouter;
import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.singleproduct.SPDetailActivity;
import stub.backend.BackendRule;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class BuyGoodsListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Builds a product with only the id, title and store name that a list row shows.
     */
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
        // Asking the adapter for position 0 builds the first row directly, without a layout pass.
        // With two products to a row it holds both, the second in the views whose ids end in _1.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Kettle", ((TextView) row.findViewById(R.id.good_describe)).getText().toString());
        assertEquals("Toaster", ((TextView) row.findViewById(R.id.good_describe_1)).getText().toString());
        assertEquals("Store B", ((TextView) row.findViewById(R.id.good_store_1)).getText().toString());
    }

    /** A guide's 相关商品 lists its products two to a row, and a tap on a product opens the product's page. */
    @Test
    public void aGuidesProductOpensFromItsRelatedGoods() throws Exception {
        Map<String, Object> guide = new HashMap<>();
        guide.put("title", "Packing for Bali");
        guide.put("stateCode", 30);
        guide.put("sp", Arrays.asList(goods("11", "Kettle", "Store A"), goods("12", "Toaster", "Store B")));
        String id = backend.data().seed("guide", guide);
        // The deep link is routed as the app routes a link. Robolectric keeps the intent this
        // starts, and the next statement builds GuideDetailActivity from it.
        DeepLinkRouter.routeSchemeString(RuntimeEnvironment.getApplication(), "belvonor://guide/show?id=" + id, null);
        GuideDetailActivity detail = Robolectric.buildActivity(GuideDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        OnScreen.click(detail.getWindow().getDecorView(), "相关商品");

        // The tap on 相关商品 started BuyGoodsListActivity, and the list screen is built here from
        // that recorded intent.
        Intent started = shadowOf(detail).getNextStartedActivity();
        BuyGoodsListActivity activity = Robolectric.buildActivity(BuyGoodsListActivity.class, started).setup().get();
        View root = activity.getWindow().getDecorView();
        // The wait lets the list fill in first, since the click needs the Toaster text on screen.
        OnScreen.waitFor(root, "Kettle", "Toaster");
        OnScreen.click(root, "Toaster");
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(SPDetailActivity.class.getName(), product.getComponent().getClassName());
        // The extra carries the spId given to goods, 12 for Toaster, not the row position or the
        // title.
        assertEquals("12", product.getStringExtra("spId"));
    }

    /** A product of the guide's list as the server sends it: the app's own product (isDmSp) with its spId. */
    private static Map<String, Object> goods(String spId, String title, String store) {
        Map<String, Object> p = new HashMap<>();
        // This spId is the value the product page later receives as its spId extra.
        p.put("spId", spId);
        p.put("title", title);
        p.put("storeName", store);
        p.put("price", "$20");
        p.put("isDmSp", true);
        return p;
    }
}
