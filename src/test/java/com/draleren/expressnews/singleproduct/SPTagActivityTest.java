package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.router.DeepLinkRouter;
import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SPTagActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** Opens the product link as the app routes it and starts the screen it leads to. */
    private static SPTagActivity open(String link) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DeepLinkRouter.routeSchemeStringDefault(main, link);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SPTagActivity.class, intent).setup().get();
    }

    private void seed() {
        backend.data().load("{\"sp\": [{\"id\": \"1\", \"displayTitle\": \"Running shoes\", \"brandId\": 31, \"brandNameCn\": \"Nike\"},"
                + "{\"id\": \"2\", \"displayTitle\": \"Sports cap\", \"discountPrice\": \"25\", \"spTagIds\": [\"31\"]},"
                + "{\"id\": \"3\", \"displayTitle\": \"Water bottle\", \"discountPrice\": \"10\", \"brandId\": 32}]}");
    }


    /** 最新好货: every product, newest first, with their count, the sort and no filter drawer button. */
    @Test
    public void theNewListShowsEveryProductAndItsSort() throws Exception {
        seed();
        SPTagActivity activity = open("belvonor://product/new");

        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "共3个", "热门排序");
        OnScreen.scrollTo(root, 0, 150, "Running shoes");
        OnScreen.scroll(root, 0, -10000);
        OnScreen.scrollTo(root, 0, 150, "Water bottle");
        assertEquals(View.GONE, activity.findViewById(R.id.ll_filter).getVisibility());

        // The sort: price from low to high puts the cheapest first.
        activity.findViewById(R.id.txt_sort).performClick();
        ViewGroup options = (ViewGroup) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < options.getChildCount(); i++) {
            if ("价格从低到高".contentEquals(((TextView) options.getChildAt(i)).getText())) {
                options.getChildAt(i).performClick();
            }
        }
        assertEquals("价格从低到高", ((TextView) activity.findViewById(R.id.txt_sort)).getText().toString());
        ViewGroup list = activity.findViewById(R.id.fragment_container);
        long end = System.currentTimeMillis() + 15000;
        while (!first(list).equals("Water bottle") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 320, 400);
        }
        assertEquals("Water bottle", first(list));
    }

    /** The first product title (or any text) shown under view, in layout order. */
    private static String first(View view) {
        if (view instanceof TextView && view.getHeight() > 0 && ((TextView) view).getText().length() > 3) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = first(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) {
                    return text;
                }
            }
        }
        return "";
    }

    /** A brand's page: the products of the brand's tag (its own or tagged with it), not the others. */
    @Test
    public void aBrandPageShowsTheBrandsProducts() throws Exception {
        seed();
        SPTagActivity activity = open("belvonor://product/brand/31");

        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "共2个");
        OnScreen.scrollTo(root, 0, 150, "Running shoes");
        OnScreen.scroll(root, 0, -10000);
        OnScreen.scrollTo(root, 0, 150, "Sports cap");
        assertFalse(OnScreen.shows(root, "Water bottle"));
    }

    /** 精选好货's 筛选 drawer: 查看全部 of the brands and of the stores opens their picker, listing the products' ones with their counts, and its 确定 hands the choice back. */
    @Test
    public void theFiltersSeeAllOpensTheBrandAndStorePickers() throws Exception {
        backend.data().load("{\"sp\": [{\"id\": \"1\", \"displayTitle\": \"Running shoes\", \"spTagIds\": [\"5\"], \"brandId\": \"7\","
                + " \"brandNameCn\": \"Nike\", \"storeId\": \"8\", \"storeName\": \"Amazon\"}, {\"id\": \"2\", \"displayTitle\": \"Coffee grinder\","
                + " \"spTagIds\": [\"5\"], \"brandId\": \"9\", \"brandNameCn\": \"Bosch\", \"storeId\": \"10\", \"storeName\": \"Target\"},"
                + " {\"id\": \"3\", \"displayTitle\": \"Trail shoes\", \"spTagIds\": [\"5\"], \"brandId\": \"7\", \"brandNameCn\": \"Nike\"}]}");
        SPTagActivity activity = open("belvonor://product/cate?ids=5");
        View root = activity.getWindow().getDecorView();
        OnScreen.click(root, "筛选");
        OnScreen.waitFor(root, "Nike", "Bosch");
        assertFalse("a spinner beside the loaded filters", activity.findViewById(R.id.result_filter).findViewById(R.id.progress_loading).isShown());

        OnScreen.click(root, "查看全部");
        pick(activity, "brand", "品牌搜索", "Nike", "Bosch", "2"); // Nike's two products

        View stores = activity.findViewById(R.id.rl_stores_filter);
        ((android.widget.ScrollView) stores.getParent().getParent()).scrollTo(0, stores.getTop());
        OnScreen.tap(stores.findViewById(R.id.txt_store_more)); // the stores' 查看全部
        pick(activity, "store", "商家搜索", "Amazon", "Target");
        android.widget.TextView reset = activity.findViewById(R.id.btn_reset_filter);
        int off = reset.getCurrentTextColor();
        OnScreen.click(root, "Bosch"); // a brand picked lights 重置 in a colour of its own
        assertTrue("重置 lit apart", reset.isSelected() && reset.getCurrentTextColor() != off && OnScreen.contrast(root, "重置") >= 3);
    }

    /** The picker that the filter started: its kind, title and items, and its 确定 that closes it with the choice. */
    private static void pick(SPTagActivity from, String kind, String... shown) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(kind, intent.getAction());
        SPSelectTagBrandStoreActivity picker = Robolectric.buildActivity(SPSelectTagBrandStoreActivity.class, intent).setup().get();
        View root = picker.getWindow().getDecorView();
        OnScreen.waitFor(root, shown);
        OnScreen.click(root, "确定");
        assertTrue(picker.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }
}
