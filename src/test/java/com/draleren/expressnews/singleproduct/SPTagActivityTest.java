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
import com.draleren.expressnews.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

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

    /** Waits until the count shows text, then lays the screen out and gives the texts it shows. */
    private static Set<String> shown(SPTagActivity activity, String count) throws InterruptedException {
        TextView num = activity.findViewById(R.id.txt_num);
        long end = System.currentTimeMillis() + 15000;
        while (!count.contentEquals(num.getText()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 470);
        Set<String> texts = new HashSet<>();
        texts(root, texts);
        return texts;
    }

    private static void texts(View view, Set<String> into) {
        if (view instanceof TextView && view.isShown() && view.getHeight() > 0 && view.getWidth() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** 最新好货: every product, newest first, with their count, the sort and no filter drawer button. */
    @Test
    public void theNewListShowsEveryProductAndItsSort() throws Exception {
        seed();
        SPTagActivity activity = open("belvonor://product/new");

        Set<String> texts = shown(activity, "共3个");
        assertTrue(texts.toString(), texts.contains("共3个"));
        assertTrue(texts.toString(), texts.contains("Running shoes") && texts.contains("Water bottle"));
        assertTrue(texts.toString(), texts.contains("热门排序"));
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

        Set<String> texts = shown(activity, "共2个");
        assertTrue(texts.toString(), texts.contains("共2个"));
        assertTrue(texts.toString(), texts.contains("Running shoes") && texts.contains("Sports cap"));
        assertFalse(texts.toString(), texts.contains("Water bottle"));
    }
}
