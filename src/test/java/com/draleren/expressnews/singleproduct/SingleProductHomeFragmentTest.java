package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The 抢好货 tab of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SingleProductHomeFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** The tab shows its entrances side by side in its row and the recommended products; a category opens its hot list, whose tabs are the categories. */
    @Test
    public void showsTheCategoriesAndTheProductsAndACategoryOpensItsHotList() throws Exception {
        backend.data().load("{\"entrance\": [{\"id\": \"5\", \"name\": \"Shoes\"}, {\"id\": \"7\", \"name\": \"Garden\"}, {\"id\": \"b\", \"name\": \"品牌\", \"type\": 4},"
                + " {\"id\": \"0\", \"name\": \"全部分类\", \"type\": 2}],"
                + "\"category\": [{\"id\": \"5\", \"name\": \"Shoes\"}, {\"id\": \"6\", \"name\": \"Kitchen\"},"
                + "{\"category_id\": \"New\", \"name_ch\": \"最新\"}, {\"category_id\": \"Hot\", \"name_ch\": \"热门\"}]," // the home's deal channels beside them
                + "\"sp\": [{\"id\": \"1\", \"displayTitle\": \"Running shoes\", \"spTagIds\": [\"5\"]},"
                + "{\"id\": \"2\", \"displayTitle\": \"Coffee grinder\", \"spTagIds\": [\"6\"]}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        OnScreen.click(root, "抢好货");
        activity.getSupportFragmentManager().executePendingTransactions();

        OnScreen.waitFor(root, "Running shoes", "Coffee grinder");
        OnScreen.waitFor(activity.findViewById(R.id.cy_category), "Shoes", "Garden", "品牌", "全部分类");
        // the row in its set order, 全部分类 once, at its end (the app takes the last entry for it)
        androidx.recyclerview.widget.RecyclerView row = activity.findViewById(R.id.cy_category);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            names.append(((android.widget.TextView) row.getChildAt(i).findViewById(R.id.txtCategory)).getText()).append(' ');
        }
        assertEquals("Shoes Garden 品牌 全部分类 ", names.toString());
        OnScreen.click(root, "搜索你想要的商品"); // the tab's search bar opens the search
        assertEquals(com.draleren.expressnews.search.SearchIndexActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        OnScreen.click(root, "Shoes");
        Intent hot = shadowOf(activity).getNextStartedActivity();
        SPHotListActivityKt list = Robolectric.buildActivity(SPHotListActivityKt.class, hot).setup().get();
        OnScreen.waitFor(list.getWindow().getDecorView(), "Top榜", "Shoes", "Kitchen", "Running shoes");
        assertFalse(OnScreen.shows(list.getWindow().getDecorView(), "品牌"));
        // every tab of the hot list has words: the deal channels are no product categories
        android.view.ViewGroup tabs = (android.view.ViewGroup) ((android.view.ViewGroup) ((android.view.ViewGroup) ((android.view.ViewGroup) ((android.view.ViewGroup)
                list.findViewById(R.id.magic_indicator)).getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(1);
        assertEquals(3, tabs.getChildCount());
    }

    /** Products that come in before the category row (the two answers race) keep their places when the row comes in. */
    @Test
    public void productsThatComeBeforeTheCategoriesKeepTheirPlaces() throws Exception {
        backend.data().load("{\"entrance\": [{\"id\": \"5\", \"name\": \"Shoes\"}],"
                + "\"sp\": [{\"id\": \"1\", \"displayTitle\": \"Running shoes\"}, {\"id\": \"2\", \"displayTitle\": \"Coffee grinder\"}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        OnScreen.click(root, "抢好货");
        OnScreen.waitFor(root, "Running shoes", "Coffee grinder");
        com.draleren.expressnews.singleproduct.adapter.SingleProductHomeAdapter adapter =
                (com.draleren.expressnews.singleproduct.adapter.SingleProductHomeAdapter) ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
        app.model4.Category shoes = new app.model4.Category();
        shoes.setName("Shoes");
        // the answers in the other order: no categories yet, then the products, then the categories
        adapter.setCategories(new java.util.ArrayList<>());
        adapter.setRecommendList(new java.util.ArrayList<>(adapter.getRecommendList()));
        OnScreen.waitFor(root, "Running shoes", "Coffee grinder");
        adapter.setCategories(java.util.Collections.singletonList(shoes));
        OnScreen.waitFor(root, "Running shoes", "Coffee grinder");
    }

    /** A visit to 晒晒圈 (whose header keeps its own categories) leaves the hot list its category tabs. */
    @Test
    public void theHotListKeepsItsCategoriesAfterAVisitToThePostsTab() throws Exception {
        backend.data().load("{\"entrance\": [{\"id\": \"5\", \"name\": \"Shoes\"}, {\"id\": \"6\", \"name\": \"Kitchen\"}],"
                + "\"category\": [{\"id\": \"5\", \"name\": \"Shoes\"}, {\"id\": \"6\", \"name\": \"Kitchen\"}],"
                + "\"ugc/app/discover/category/list\": [{\"name\": \"Beauty\", \"type\": \"UGC_CATEGORY\"}, {\"name\": \"Travel\", \"type\": \"UGC_CATEGORY\"}],"
                + "\"post\": [{\"title\": \"Rain jacket\", \"contentType\": \"post\"}],"
                + "\"sp\": [{\"id\": \"1\", \"displayTitle\": \"Running shoes\", \"spTagIds\": [\"5\"]},"
                + "{\"id\": \"2\", \"displayTitle\": \"Coffee grinder\", \"spTagIds\": [\"6\"]}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        OnScreen.click(root, "晒晒圈");
        OnScreen.waitFor(root, "Beauty", "Travel");
        Thread.sleep(500); // the header keeps its categories off the main thread
        OnScreen.click(root, "抢好货");
        activity.getSupportFragmentManager().executePendingTransactions();
        OnScreen.waitFor(activity.findViewById(R.id.cy_category), "Shoes", "Kitchen");
        OnScreen.click(activity.findViewById(R.id.cy_category), "Kitchen");
        Intent hot = shadowOf(activity).getNextStartedActivity();
        SPHotListActivityKt list = Robolectric.buildActivity(SPHotListActivityKt.class, hot).setup().get();
        OnScreen.waitFor(list.getWindow().getDecorView(), "Top榜", "Shoes", "Kitchen", "Coffee grinder");
        assertFalse(OnScreen.shows(list.getWindow().getDecorView(), "Running shoes"));
    }

    /** The tab's board shows the subjects marked for the home page, each with its products. */
    @Test
    public void showsTheHomeSubjectsWithTheirProducts() throws Exception {
        backend.data().load("{\"subject\": [{\"id\": \"31\", \"title\": \"Summer picks\", \"isHome\": true, \"sort\": 1},"
                + "{\"id\": \"32\", \"title\": \"Old sale\"}],"
                + "\"sp\": [{\"id\": \"1\", \"displayTitle\": \"Sun hat\", \"spSubjectIds\": [\"31\"]},"
                + "{\"id\": \"2\", \"displayTitle\": \"Coffee grinder\", \"spSubjectIds\": [\"32\"]}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.item_layout2).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();

        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Summer picks", "Sun hat"); // the subject's row opens with its title and products
        assertFalse(OnScreen.shows(root, "Old sale"));
        // the recommend title row: the title, 修改偏好 and the sort on one line
        OnScreen.scrollTo(root, 0, 100, "修改偏好");
        OnScreen.waitFor(root, "推荐好货", "推荐");
        assertTrue("one line", Math.abs(top(root, "推荐好货") - top(root, "修改偏好")) < 20);
    }

    /** An aggregation on the tab's board: its title row takes a finger and opens the group's list (its footer counts the group). */
    @Test
    public void anAggregationsTitleRowOpensItsList() throws Exception {
        backend.data().load("{\"tagAggInfo\": [{\"aggId\": \"31\", \"title\": \"Brands\", \"isHome\": true, \"tags\": ["
                + "{\"resId\": \"101\", \"resName\": \"Nike\", \"resType\": \"brand\"}, {\"resId\": \"102\", \"resName\": \"Adidas\", \"resType\": \"brand\"}]}],"
                + "\"sp\": [{\"titleEn\": \"Air Max\", \"brandId\": 101}, {\"titleEn\": \"Pegasus\", \"brandId\": 101}, {\"titleEn\": \"Ultraboost\", \"brandId\": 102}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        OnScreen.click(root, "抢好货");
        activity.getSupportFragmentManager().executePendingTransactions();
        OnScreen.waitFor(root, "Brands", "Nike", "Adidas", "更多2件");
        android.view.ViewGroup list = activity.findViewById(R.id.recycler_view);
        View row = null;
        for (int i = 0; row == null && i < list.getChildCount(); i++) {
            row = list.getChildAt(i).findViewById(R.id.relate_post_title);
        }
        OnScreen.tap(row);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("31", intent.getStringExtra("aggId"));
        BrandStoreCategoryListActivity group = Robolectric.buildActivity(BrandStoreCategoryListActivity.class, intent).setup().get();
        OnScreen.waitFor(group.getWindow().getDecorView(), "Nike", "2件单品", "Adidas", "1件单品");
    }

    /** The recommended products' sort menu: a sheet on its own ground whose words read, and a picked order is the one it marks when opened again. */
    @Test
    public void theSortMenuMarksOnlyTheOrderPicked() throws Exception {
        backend.data().load("{\"sp\": [{\"id\": \"1\", \"displayTitle\": \"Sun hat\"}, {\"id\": \"2\", \"displayTitle\": \"Coffee grinder\"}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        OnScreen.click(root, "抢好货");
        activity.getSupportFragmentManager().executePendingTransactions();
        OnScreen.scrollTo(root, 0, 100, "修改偏好");
        OnScreen.tap(activity.findViewById(R.id.tv_sort_category));
        OnScreen.readOnTheirOwnGround( // its window is see-through over the dimmed products
                org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow(), "推荐", "最热", "最新", "价格降序", "价格升序", "取消");
        OnScreen.tap(sortMenu().findViewById(R.id.rbSort3)); // 最新
        assertEquals("最新", ((android.widget.TextView) activity.findViewById(R.id.tv_sort_category)).getText().toString());
        OnScreen.tap(activity.findViewById(R.id.tv_sort_category));
        assertTrue(((android.widget.RadioButton) sortMenu().findViewById(R.id.rbSort3)).isChecked());
        assertFalse("推荐 no longer marked", ((android.widget.RadioButton) sortMenu().findViewById(R.id.rbSort1)).isChecked());
    }

    /** A countdown aggregation on the board: its product list stops counting seconds once the screen is closed. */
    @Test
    public void aCountdownListStopsCountingWhenTheScreenCloses() throws Exception {
        backend.data().load("{\"subject\": [{\"id\": \"31\", \"title\": \"Summer picks\", \"isHome\": true}],"
                + "\"sp\": [{\"id\": \"1\", \"displayTitle\": \"Sun hat\", \"spSubjectIds\": [\"31\"]}]}");
        org.robolectric.android.controller.ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        View root = screen.get().getWindow().getDecorView();
        OnScreen.click(root, "抢好货");
        screen.get().getSupportFragmentManager().executePendingTransactions();
        OnScreen.waitFor(root, "Summer picks"); // the board's own answer is in: the countdown block below replaces it
        app.model4.UgcProduct kettle = new app.model4.UgcProduct();
        kettle.setDisplayTitle("Kettle");
        kettle.countDown = 600000;
        app.model4.AggregateGroup group = new app.model4.AggregateGroup();
        group.setTitle("Ends soon");
        group.setAggregateInfo("countdown");
        group.setSpList(new java.util.ArrayList<>(java.util.Collections.singletonList(kettle)));
        app.model4.HomePageData block = new app.model4.HomePageData();
        block.setType("contentAgg");
        block.setContentAgg(group);
        ((com.draleren.expressnews.singleproduct.adapter.SingleProductHomeAdapter) ((androidx.recyclerview.widget.RecyclerView) screen.get().findViewById(R.id.recycler_view))
                .getAdapter()).setFeedItems(new java.util.ArrayList<>(java.util.Collections.singletonList(block)));
        OnScreen.waitFor(root, "Ends soon", "Kettle");
        com.draleren.expressnews.singleproduct.adapter.SingleProductListAdapter list = (com.draleren.expressnews.singleproduct.adapter.SingleProductListAdapter)
                ((androidx.recyclerview.widget.RecyclerView) screen.get().findViewById(R.id.mRecyclerViewMooShow)).getAdapter();
        screen.pause().stop().destroy();
        int counted = list.getTimeOffset();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals(counted, list.getTimeOffset());
    }

    private static View sortMenu() {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.rbSort1) != null) {
                return d.getWindow().getDecorView();
            }
        }
        throw new AssertionError("the sort menu shows");
    }

    /** The window top of the shown text view holding the text. */
    private static int top(View v, String text) {
        if (v instanceof android.widget.TextView && v.isShown() && ((android.widget.TextView) v).getText().toString().equals(text)) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            return at[1];
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                int t = top(((android.view.ViewGroup) v).getChildAt(i), text);
                if (t != Integer.MIN_VALUE) {
                    return t;
                }
            }
        }
        return Integer.MIN_VALUE;
    }
}
