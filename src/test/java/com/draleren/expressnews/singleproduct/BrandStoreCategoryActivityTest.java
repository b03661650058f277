/*
 * Exercises BrandStoreCategoryActivity in three ways against seeded single products: opened
 * directly with a title and a position, opened from the 抢好货 tab's 品牌 entrance with no products,
 * and opened from its 全部分类 entrance. The list is read back through its adapter, whose items
 * compare equal to plain store and brand names. Row taps are checked through the SPTagActivity
 * intent they start, whose ids extra carries the store's id. Entrances are tapped inside
 * MainActivity, and the intent that MainActivity records is then used to build the category
 * activity, because Robolectric does not launch started activities by itself.
 */
package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class BrandStoreCategoryActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** The home's 商家 entry (no category: all of them) lists the stores and brands of the products. */
    @Test
    public void listsTheStoresAndBrandsAndARowOpensItsProducts() throws Exception {
        // Running shoes has a brand (Nike, id 7) and a store (Target, id 3); Cola has only a store
        // (Costco, id 4). That is why the first list holds two stores and the 品牌 switch below
        // leaves a single brand.
        backend.data().load("{\"sp\": [{\"id\": \"1\", \"displayTitle\": \"Running shoes\", \"brandId\": 7, \"brandNameCn\": \"Nike\", \"storeId\": 3, \"storeName\": \"Target\"},"
                + "{\"id\": \"2\", \"displayTitle\": \"Cola\", \"storeId\": 4, \"storeName\": \"Costco\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandStoreCategoryActivity.class);
        intent.putExtra("title", "商家");
        // With position 1, the list read below holds the stores Target and Costco, so the page
        // opens on stores.
        intent.putExtra("position", 1);
        BrandStoreCategoryActivity activity = Robolectric.buildActivity(BrandStoreCategoryActivity.class, intent).setup().get();
        assertEquals("商家", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());

        ListView list = activity.findViewById(R.id.brand_store_list);
        // Polls every 50 ms for at most fifteen seconds until two rows are present.
        long end = System.currentTimeMillis() + 15000;
        while (list.getAdapter().getCount() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getCount());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Target");
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Costco");
        android.view.View root = activity.getWindow().getDecorView();
        // Measuring and laying out the decor at 320 by 470 pixels makes the ListView build its row
        // views, so getChildCount counts real rows.
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(320, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(470, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 470);
        assertEquals(2, list.getChildCount());
        assertEquals("Costco", list.getAdapter().getItem(1));
        // The view argument is null and position 1 is Costco, so the started intent must carry
        // Costco's storeId 4 as ids and store as type.
        list.performItemClick(null, 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SPTagActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("4", opened.getStringExtra("ids"));
        assertEquals("store", opened.getStringExtra("type"));

        // Only Running shoes has a brand, so the 品牌 list has exactly one row, Nike.
        OnScreen.click(root, "品牌");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Nike", list.getAdapter().getItem(0));
    }

    /** The 抢好货 tab's 品牌 entrance, with no products yet: the page says there are none, in Chinese. */
    @Test
    public void withNoProductsTheBrandsPageSaysThereAreNone() throws Exception {
        // The second entrance has type 4 and the name 品牌; no sp data is seeded, so the page it
        // opens has nothing to list.
        backend.data().load("{\"entrance\": [{\"id\": \"5\", \"name\": \"Shoes\"}, {\"id\": \"b\", \"name\": \"品牌\", \"type\": 4}]}");
        com.draleren.expressnews.main.MainActivity main = Robolectric.buildActivity(com.draleren.expressnews.main.MainActivity.class).setup().get();
        OnScreen.click(main.getWindow().getDecorView(), "抢好货");
        // Runs the tab's pending fragment transaction so that cy_category exists before it is
        // searched.
        main.getSupportFragmentManager().executePendingTransactions();
        OnScreen.waitFor(main.findViewById(R.id.cy_category), "品牌");
        OnScreen.click(main.findViewById(R.id.cy_category), "品牌");
        // The intent recorded for the 品牌 tap becomes the launch intent of the activity built here.
        BrandStoreCategoryActivity activity = Robolectric.buildActivity(BrandStoreCategoryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        OnScreen.waitFor(activity.getWindow().getDecorView(), "暂无品牌或商家");
    }

    /** The 抢好货 tab's 全部分类 entrance (its id "0") lists the brands and stores of every category, the chosen tab reading apart. */
    @Test
    public void theAllCategoriesEntranceListsEveryCategorysBrandsAndStores() throws Exception {
        // The two products carry different spTagIds, 5 and 6, so seeing both Nike and Breville
        // shows that the entrance with id 0 lists every category's brands.
        backend.data().load("{\"entrance\": [{\"id\": \"5\", \"name\": \"Shoes\"}, {\"id\": \"0\", \"name\": \"全部分类\", \"type\": 2}],"
                + "\"sp\": [{\"id\": \"1\", \"displayTitle\": \"Running shoes\", \"spTagIds\": [\"5\"], \"brandId\": 7, \"brandNameCn\": \"Nike\", \"storeId\": 3, \"storeName\": \"Target\"},"
                + "{\"id\": \"2\", \"displayTitle\": \"Coffee grinder\", \"spTagIds\": [\"6\"], \"brandId\": 8, \"brandNameCn\": \"Breville\", \"storeId\": 4, \"storeName\": \"Costco\"}]}");
        com.draleren.expressnews.main.MainActivity main = Robolectric.buildActivity(com.draleren.expressnews.main.MainActivity.class).setup().get();
        OnScreen.click(main.getWindow().getDecorView(), "抢好货");
        main.getSupportFragmentManager().executePendingTransactions();
        OnScreen.click(main.findViewById(R.id.cy_category), "全部分类");
        BrandStoreCategoryActivity activity = Robolectric.buildActivity(BrandStoreCategoryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        android.view.View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "全部分类", "Nike", "Breville");
        OnScreen.click(root, "商家");
        OnScreen.waitFor(root, "Target", "Costco");
        // the chosen tab reads apart from the other
        org.junit.Assert.assertNotEquals("商家, chosen, reads apart from 品牌", ((TextView) activity.findViewById(R.id.tab_brand)).getCurrentTextColor(),
                ((TextView) activity.findViewById(R.id.tab_store)).getCurrentTextColor());
        ListView list = activity.findViewById(R.id.brand_store_list);
        // Finds the visible row whose text is Costco and turns its child index into an adapter
        // position by adding getFirstVisiblePosition.
        for (int i = 0; i < list.getChildCount(); i++) { // a tap on the shown row of Costco
            if ("Costco".contentEquals(((TextView) list.getChildAt(i)).getText())) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, i);
            }
        }
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SPTagActivity.class.getName(), opened.getComponent().getClassName());
        // Costco's storeId in the seed is 4.
        assertEquals("4", opened.getStringExtra("ids"));
    }
}
