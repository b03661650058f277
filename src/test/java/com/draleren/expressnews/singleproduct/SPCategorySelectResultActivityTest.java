/*
 * Drives the category select result screen under Robolectric against a stub backend. Each test
 * loads products, and sometimes a category tree, into the backend. It then opens the screen either
 * from an explicit intent or through DeepLinkRouter, and checks what the screen lists and how its
 * category bar, sort bar, title bar and filter drawer respond. Helpers turn a link path into a
 * started intent, open and settle the filter drawer, and push keyboard insets into the window.
 * Loading and drawer animations run on the main looper, so the tests wait on text through
 * OnScreen, or idle the looper for a set time, before checking.
 */
package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ns.developer.tagview.widget.TagCloudLinkView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import com.draleren.expressnews.OnScreen;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SPCategorySelectResultActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Builds the activity through setup, so it is created, started and resumed with the intent's
     * extras before any check runs.
     */
    private static SPCategorySelectResultActivity start(Intent intent) {
        return Robolectric.buildActivity(SPCategorySelectResultActivity.class, intent).setup().get();
    }

    @Test
    public void opensOnAllProductsWithTheGenderFilter() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SPCategorySelectResultActivity.class);
        SPCategorySelectResultActivity activity = start(intent);

        // With no extras at all, the screen stays open, titles itself 全部好货 and offers three gender
        // tags.
        assertFalse(activity.isFinishing());
        assertEquals("全部好货", ((TextView) activity.findViewById(R.id.txt_category)).getText().toString());
        assertEquals(3, ((TagCloudLinkView) activity.findViewById(R.id.filter_sex)).getTags().size());
    }

    @Test
    public void priceOfTheLinkFillsBothBounds() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SPCategorySelectResultActivity.class);
        // The price extra is two numbers separated by a comma. The first fills the minimum box and
        // the second fills the maximum box, so 10,50 gives 10 and 50.
        intent.putExtra("price", "10,50");
        SPCategorySelectResultActivity activity = start(intent);

        assertEquals("10", ((EditText) activity.findViewById(R.id.edit_minprice)).getText().toString());
        assertEquals("50", ((EditText) activity.findViewById(R.id.edit_maxprice)).getText().toString());
    }

    /** The filter drawer offers the brands and the stores of the listed products, and no tag section it doesn't fill. */
    @Test
    public void theFilterOffersTheProductsBrandsAndStores() throws Exception {
        // Two products, each with its own brand id and name and its own store id and name, so the
        // drawer should offer two brands and two stores.
        backend.data().load("{\"sp\": [{\"displayTitle\": \"Running shoes\", \"brandId\": \"7\", \"brandNameCn\": \"Nike\","
                + " \"storeId\": \"8\", \"storeName\": \"Amazon\"}, {\"displayTitle\": \"Coffee grinder\", \"brandId\": \"9\","
                + " \"brandNameCn\": \"Bosch\", \"storeId\": \"10\", \"storeName\": \"Target\"}]}");
        SPCategorySelectResultActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), SPCategorySelectResultActivity.class));
        activity.findViewById(R.id.txt_filter).performClick();
        View root = activity.getWindow().getDecorView();
        // Waiting for the gender tag 男士 confirms that the drawer has laid out before it is
        // scrolled.
        OnScreen.waitFor(root, "男士");

        // the panel scrolls down to the brands, then to the stores
        View brands = activity.findViewById(R.id.rl_brand_filter);
        ((ScrollView) brands.getParent().getParent()).scrollTo(0, brands.getTop());
        OnScreen.waitFor(root, "Nike", "Bosch");
        View stores = activity.findViewById(R.id.rl_stores_filter);
        ((ScrollView) stores.getParent().getParent()).scrollTo(0, stores.getTop());
        TagCloudLinkView storeTags = activity.findViewById(R.id.filter_store);
        // Collects the tag texts into a set, so their order in the cloud does not matter.
        java.util.Set<String> names = new java.util.HashSet<>();
        storeTags.getTags().forEach(t -> names.add(t.getText()));
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("Amazon", "Target")), names);
        // Holding the tags is not enough: the store cloud must also be visible, with a height
        // above zero.
        assertTrue(storeTags.isShown() && storeTags.getHeight() > 0);
        // the page fills no tag section and joins nothing to its 查看全部: the drawer doesn't offer it
        assertFalse(activity.findViewById(R.id.txt_tag_more).isShown());
    }

    /** The gender filter (女士) keeps the products of that subject. */
    @Test
    public void theGenderFilterKeepsItsProducts() throws Exception {
        // The first product has subject id 2 and the second has subject id 1, so picking 女士 should
        // leave only the first.
        backend.data().load("{\"sp\": [{\"displayTitle\": \"Silk scarf\", \"storeName\": \"Myer\", \"spSubjectIds\": [\"2\"]},"
                + " {\"displayTitle\": \"Leather belt\", \"storeName\": \"Target\", \"spSubjectIds\": [\"1\"]}]}");
        SPCategorySelectResultActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), SPCategorySelectResultActivity.class));
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Silk scarf", "Leather belt");

        activity.findViewById(R.id.txt_filter).performClick();
        OnScreen.click(root, "女士");
        OnScreen.click(root, "完成");
        // Polls up to 300 times at 50 ms each, idling the main looper, until the second product's
        // title leaves the screen. The filtered list only arrives after a round trip to the
        // backend.
        for (int i = 0; i < 300 && OnScreen.shows(root, "Leather belt"); i++) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        OnScreen.waitFor(root, "Silk scarf");
        assertFalse(OnScreen.shows(root, "Leather belt"));
    }

    /** A category link (/product/cate/<id>, as DeepLinkRouter routes it) lists the category's products under its name; an unknown id closes the page. */
    @Test
    public void aCategoryLinkListsItsProducts() throws Exception {
        // Three products across two categories: two in category 1 and one in category 2. The link
        // to category 1 must show the two and hide the third.
        backend.data().load("{\"category\": [{\"id\": \"1\", \"name\": \"服饰\"}, {\"id\": \"2\", \"name\": \"数码\"}],"
                + " \"sp\": [{\"displayTitle\": \"Running shoes\", \"category1\": \"1\"}, {\"displayTitle\": \"Coffee grinder\", \"category1\": \"2\"},"
                + " {\"displayTitle\": \"Silk scarf\", \"category1\": \"1\"}]}");
        SPCategorySelectResultActivity activity = openLink("/product/cate/1");
        View root = activity.getWindow().getDecorView();
        assertFalse(activity.isFinishing());
        OnScreen.waitFor(root, "服饰", "Running shoes", "Silk scarf");
        assertFalse(OnScreen.shows(root, "Coffee grinder"));

        // No category with id 9 is loaded, so the screen opened by that link finishes itself.
        assertTrue(openLink("/product/cate/9").isFinishing());
    }

    /**
     * Shared tree for the following tests. Category 1 has two level-2 children, 11 and 12, and
     * category 2 has none. The three products sit in 1/11, 1/12 and 2, with discount prices 180,
     * 300 and 200, which the price, sort and crumb checks rely on.
     */
    private static final String TREE = "{\"category\": [{\"id\": \"1\", \"name\": \"服饰\", \"level\": 1, \"subCategories\": ["
            + "{\"id\": \"11\", \"name\": \"跑鞋\", \"level\": 2}, {\"id\": \"12\", \"name\": \"运动服\", \"level\": 2}]},"
            + " {\"id\": \"2\", \"name\": \"数码\", \"level\": 1}],"
            + " \"sp\": [{\"displayTitle\": \"Running shoes\", \"category1\": \"1\", \"category2\": \"11\", \"discountPrice\": \"180\"},"
            + " {\"displayTitle\": \"Track jacket\", \"category1\": \"1\", \"category2\": \"12\", \"discountPrice\": \"300\"},"
            + " {\"displayTitle\": \"Coffee grinder\", \"category1\": \"2\", \"discountPrice\": \"200\"}]}";

    /** The category bar's popup shows the category's sub-categories as chips; a chip lists its sub-category's products. */
    @Test
    public void aChipOfTheCategoryPopupPicksItsSubCategory() throws Exception {
        backend.data().load(TREE);
        SPCategorySelectResultActivity activity = openLink("/product/cate/1");
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Running shoes", "Track jacket");
        OnScreen.tap(activity.findViewById(R.id.txt_category));
        // The category bar opens a PopupWindow, so its chips are looked up in the latest popup's
        // view tree, not the activity's.
        View popup = org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().getRootView();
        // The popup's first chip reads 全部 followed by the category's name, and then comes one chip
        // per sub-category.
        OnScreen.waitFor(popup, "全部服饰", "运动服");
        OnScreen.click(popup, "跑鞋");
        // After 跑鞋 is picked, the product in 12 leaves the list, and the bar reads 全部跑鞋 while the
        // product in 11 stays listed.
        OnScreen.waitGone(root, "Track jacket");
        OnScreen.waitFor(root, "全部跑鞋", "Running shoes");
    }

    /** The title bar: the search bar reads 搜索 and opens the search, the back closes the page. */
    @Test
    public void theTitleBarsSearchOpensTheSearchAndItsBackCloses() throws Exception {
        backend.data().load(TREE);
        SPCategorySelectResultActivity activity = openLink("/product/cate/1");
        OnScreen.waitFor(activity.getWindow().getDecorView(), "搜索");
        // Tapping the search text starts the search index screen. The back button then finishes
        // this screen.
        OnScreen.tap(activity.findViewById(R.id.search_text));
        assertEquals(com.draleren.expressnews.search.SearchIndexActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        OnScreen.tap(activity.findViewById(R.id.btn_back));
        assertTrue(activity.isFinishing());
    }

    /** The sort bar reads apart while its orders are open, and names the picked order. */
    @Test
    public void theSortBarNamesThePickedOrder() throws Exception {
        backend.data().load(TREE);
        SPCategorySelectResultActivity activity = openLink("/product/cate/1");
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Running shoes", "热门排序");
        android.widget.CheckedTextView sort = activity.findViewById(R.id.txt_sort);
        // Records the sort label's colour while its orders are closed, so the test can show that
        // the tap changes it.
        int closed = sort.getCurrentTextColor();
        OnScreen.tap(sort);
        org.junit.Assert.assertTrue(sort.isChecked());
        org.junit.Assert.assertNotEquals("the open sort reads apart", closed, sort.getCurrentTextColor());
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        OnScreen.click(popup.getContentView().getRootView(), "价格从高到低");
        // Picking an order closes the popup and relabels the sort bar, and the 300-priced product
        // is still listed.
        assertFalse(popup.isShowing());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "价格从高到低", "Track jacket");
    }

    /** The filter drawer's first crumb (全部好货) lists all categories' products, a typed price range keeps its
     *  products and 不限价格 empties it and shows every price again; 重置分类和标签 goes back to the link's category. */
    @Test
    public void theDrawersCrumbAndAnyPriceResetTheCategory() throws Exception {
        backend.data().load(TREE);
        SPCategorySelectResultActivity activity = openLink("/product/cate/1");
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Running shoes");
        openFilter(activity);
        // The first crumb widens the list from category 1 to all categories, which lets the
        // category 2 product appear.
        OnScreen.tap(activity.findViewById(R.id.txt_zero_category));
        EditText min = activity.findViewById(R.id.edit_minprice);
        EditText max = activity.findViewById(R.id.edit_maxprice);
        // Focuses the minimum box and raises the keyboard before typing, as a user would. The
        // keyboard is lowered again after the drawer shuts.
        OnScreen.tap(min);
        keyboard(activity, 300);
        // A range of 150 to 250 keeps only the product priced 200, because 180 and 300 fall
        // outside it.
        min.setText("150");
        max.setText("250");
        closeFilter(root);
        keyboard(activity, 0);
        OnScreen.waitFor(root, "Coffee grinder");
        OnScreen.waitGone(root, "Track jacket");
        openFilter(activity);
        OnScreen.tap(activity.findViewById(R.id.txt_unlimit));
        // 不限价格 clears both boxes, so their joined text is empty, and every price shows again
        // afterwards.
        assertEquals("", min.getText().toString() + max.getText());
        closeFilter(root);
        OnScreen.waitFor(root, "Track jacket", "Coffee grinder");
        openFilter(activity);
        // 重置分类和标签 returns the list to the link's category 1, so the category 2 product leaves it.
        OnScreen.tap(activity.findViewById(R.id.txt_clear_filter));
        closeFilter(root);
        OnScreen.waitGone(root, "Coffee grinder");
    }

    /** The soft keyboard comes up (height above 0) or goes down, as the window tells the page by its insets. */
    private static void keyboard(SPCategorySelectResultActivity activity, int height) {
        // Builds insets whose bottom ime inset is the given height and whose ime visibility is
        // whether the height is above zero, so 0 means the keyboard is down. The insets are
        // dispatched from the drawer layout's parent, so the drawer and everything below it
        // receive them.
        android.view.WindowInsets insets = new android.view.WindowInsets.Builder()
                .setInsets(android.view.WindowInsets.Type.ime(), android.graphics.Insets.of(0, 0, 0, height))
                .setVisible(android.view.WindowInsets.Type.ime(), height > 0).build();
        ((View) activity.findViewById(R.id.drawer_layout).getParent()).dispatchApplyWindowInsets(insets);
        // Idles the main looper so anything reacting to the new insets runs before the caller goes
        // on.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Opens the filter drawer and lets it settle open, as a finger waits for it. */
    private static void openFilter(SPCategorySelectResultActivity activity) throws InterruptedException {
        OnScreen.tap(activity.findViewById(R.id.txt_filter));
        // Gives the drawer one second of looper time to finish opening, then waits for its 重置
        // text.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        OnScreen.waitFor(activity.getWindow().getDecorView(), "重置");
    }

    /** Taps 完成 and lets the drawer settle shut, as a finger waits for it: a row it still covers would read as gone. */
    private static void closeFilter(View root) throws InterruptedException {
        OnScreen.click(root, "完成");
        // One second of looper time covers the closing animation before the caller checks the
        // list.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /**
     * Builds a plain Activity, routes the release base URL plus the path through DeepLinkRouter
     * from it, and starts the select result screen with the intent the router started. The screen
     * therefore goes through the same routing a link would.
     */
    private static SPCategorySelectResultActivity openLink(String path) {
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        app.router.DeepLinkRouter.routeSchemeStringDefault(from, com.CalleTo.Common.UrlDef.BELVONOR_URL_RELEASE + path);
        return start(org.robolectric.Shadows.shadowOf(from).getNextStartedActivity());
    }
}
