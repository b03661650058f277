package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.draleren.expressnews.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The 抢好货 tab of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SingleProductHomeFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private static void texts(View view, Set<String> into) {
        if (view instanceof TextView && view.isShown() && view.getHeight() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** Idles the app and lays the screen out until it shows every one of the texts (or time is up). */
    private static Set<String> waitFor(MainActivity activity, List<String> wanted) throws InterruptedException {
        Set<String> shown = new HashSet<>();
        View root = activity.getWindow().getDecorView();
        long end = System.currentTimeMillis() + 15000;
        while (!shown.containsAll(wanted) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 320, 470);
            shown.clear();
            texts(root, shown);
        }
        return shown;
    }

    /** The tab shows its categories and the recommended products; a category opens its hot list with its tab. */
    @Test
    public void showsTheCategoriesAndTheProductsAndACategoryOpensItsHotList() throws Exception {
        backend.data().load("{\"category\": [{\"id\": \"5\", \"name\": \"Shoes\"}, {\"id\": \"6\", \"name\": \"Kitchen\"}],"
                + "\"sp\": [{\"id\": \"1\", \"displayTitle\": \"Running shoes\", \"spTagIds\": [\"5\"]},"
                + "{\"id\": \"2\", \"displayTitle\": \"Coffee grinder\", \"spTagIds\": [\"6\"]}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.item_layout2).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();

        Set<String> shown = waitFor(activity, Arrays.asList("Shoes", "Kitchen", "Running shoes", "Coffee grinder"));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Shoes", "Kitchen", "Running shoes", "Coffee grinder")));

        View shoes = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SingleProductHomeFragment) {
                shoes = find(f.requireView(), "Shoes");
            }
        }
        clickable(shoes).performClick();
        Intent hot = shadowOf(activity).getNextStartedActivity();
        SPHotListActivityKt list = Robolectric.buildActivity(SPHotListActivityKt.class, hot).setup().get();
        Set<String> tabs = new HashSet<>();
        View root = list.getWindow().getDecorView();
        long end = System.currentTimeMillis() + 15000;
        while (!tabs.contains("Running shoes") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 320, 470);
            texts(root, tabs);
        }
        assertTrue(tabs.toString(), tabs.containsAll(Arrays.asList("Top榜", "Shoes", "Kitchen", "Running shoes")));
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

        Set<String> shown = waitFor(activity, Arrays.asList("Summer picks", "Sun hat"));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Summer picks", "Sun hat")));
        assertTrue(shown.toString(), !shown.contains("Old sale"));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view itself or the nearest parent that takes clicks. */
    private static View clickable(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }
}
