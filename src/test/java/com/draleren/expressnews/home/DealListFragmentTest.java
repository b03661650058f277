package com.draleren.expressnews.home;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.main.MainFragment;
import com.draleren.expressnews.model.dealcategory.DealCategoryListShow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The home tab's category page (DealListFragment): its deals and, from the home ads, its store entrances. */
@RunWith(RobolectricTestRunner.class)
public class DealListFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheCategorysDealsAndItsOpenStoreEntrances() throws Exception {
        for (String title : new String[]{"Headphones half price", "Laptop sale"}) {
            Map<String, Object> deal = new HashMap<>();
            deal.put("title", title);
            deal.put("category", java.util.Collections.singletonList("tech"));
            backend.data().seed("deal", deal);
        }
        for (String[] b : new String[][]{{"Target", "open"}, {"Kmart", "open"}, {"Myer", "open"}, {"Aldi", "open"},
                {"Closed shop", "closed"}}) {
            Map<String, Object> banner = new HashMap<>();
            banner.put("title", b[0]);
            banner.put("status", b[1]);
            banner.put("category", java.util.Collections.singletonList("tech"));
            backend.data().seed("banner", banner);
        }
        DealCategoryListShow.saveDealCategoryListToFile(RuntimeEnvironment.getApplication(),
                "[{\"category_id\":\"tech\",\"name_ch\":\"数码\",\"name_en\":\"Tech\",\"supported_category\":[\"ch\",\"en\"]}]");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment home = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        RecyclerView list = null;
        String shown = "";
        for (int i = 0; i < 150 && !(shown.contains("Laptop sale") && shown.contains("Aldi")); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (f instanceof DealListFragment && f.getView() != null) {
                    list = dealList(f.getView());
                }
            }
            if (list != null) {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 4000);
                shown = texts(list);
            }
        }
        assertTrue(shown, shown.contains("Headphones half price") && shown.contains("Laptop sale"));
        assertTrue(shown, shown.contains("Target") && shown.contains("Aldi") && !shown.contains("Closed shop"));
        activity.finish();
    }

    private static RecyclerView dealList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof DealListAdapter) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = dealList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
