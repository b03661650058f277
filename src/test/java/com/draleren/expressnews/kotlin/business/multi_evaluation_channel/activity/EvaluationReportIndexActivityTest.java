package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.router.DeepLinkRouter;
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

/** The evaluation reports: the index (its link), and the goods and local report lists its rows open. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationReportIndexActivityTest {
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

    /** Idles and lays the screen out (320x470) until it shows the texts, or time is up; gives what it shows. */
    private static Set<String> waitFor(Activity activity, List<String> wanted) throws InterruptedException {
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

    /** Taps the row that shows the text and starts the screen it opens. */
    private static <T extends Activity> T tap(Activity from, String text, Class<T> screen) {
        View row = find(from.getWindow().getDecorView(), text);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theIndexShowsTheCategoriesAndCitiesWhoseReportsTheyOpen() throws Exception {
        backend.data().load("{\"evaluation\": [{\"categoryList\": [{\"id\": \"c1\", \"name\": \"Audio\"}],"
                + " \"localCityList\": [{\"id\": \"c9\", \"name\": \"Sydney\"}]}],"
                + "\"report\": ["
                + "{\"providerType\": 3, \"categoryId\": \"c1\", \"title\": \"Headphones tested\", \"contentType\": \"article\", \"author\": {\"id\": \"u1\", \"name\": \"Mia\"}},"
                + "{\"providerType\": 2, \"localCityIds\": [\"c9\"], \"title\": \"Cafe tour\", \"author\": {\"id\": \"u2\", \"name\": \"Leo\"}}],"
                + "\"evaluationgoods\": [{\"categoryId\": \"c1\", \"totalNum\": 1, \"categoryList\": [{\"id\": \"c1\", \"name\": \"Audio\"}], \"storeList\": [], \"goodsList\": []}],"
                + "\"evaluationlocal\": [{\"cityIds\": \"c9\", \"totalNum\": 1, \"cityList\": [{\"id\": \"c9\", \"name\": \"Sydney\"}], \"categoryList\": [], \"storeList\": []}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DeepLinkRouter.routeSchemeStringDefault(main, "belvonor://evaluation/report_index");
        EvaluationReportIndexActivity index = Robolectric.buildActivity(EvaluationReportIndexActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Set<String> shown = waitFor(index, Arrays.asList("测评报告", "Audio", "Sydney"));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("测评报告", "Audio", "Sydney")));

        EvaluationGoodsActivity goods = tap(index, "Audio", EvaluationGoodsActivity.class);
        shown = waitFor(goods, Arrays.asList("Headphones tested", "Mia"));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Headphones tested", "Mia")));
        assertTrue(shown.toString(), !shown.contains("Cafe tour"));
        goods.findViewById(R.id.tvFilter).performClick();
        DrawerLayout drawer = goods.findViewById(R.id.drawer_layout);
        for (int i = 0; i < 40 && !drawer.isDrawerOpen(Gravity.END); i++) { // the drawer slides in
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.END));

        EvaluationLocalActivity local = tap(index, "Sydney", EvaluationLocalActivity.class);
        shown = waitFor(local, Arrays.asList("Cafe tour", "Leo"));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Cafe tour", "Leo")));
        assertTrue(shown.toString(), !shown.contains("Headphones tested"));
    }
}
