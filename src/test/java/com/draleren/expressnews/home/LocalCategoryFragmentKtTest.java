package com.draleren.expressnews.home;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.main.MainFragment;
import com.draleren.expressnews.model.dealcategory.DealCategoryListShow;
import com.draleren.expressnews.more.set.SharedSettings;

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

/**
 * The home's Local tab (LocalCategoryFragmentKt, as MainFragment makes it for the "Local" channel):
 * the home city's posts; MainFragment's CategoryChangeReceiver renames the tab after a new city (and hands the page
 * that city: its reload runs through SmartRefreshLayout.autoRefresh's animation, which the full run does not finish reliably).
 */
@RunWith(RobolectricTestRunner.class)
public class LocalCategoryFragmentKtTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheCitysPostsAndTheTabFollowsACityChange() throws Exception {
        for (String[] p : new String[][]{{"Noodle bar", "3"}, {"Dim sum", "5"}}) {
            Map<String, Object> post = new HashMap<>();
            post.put("title", p[0]);
            post.put("contentType", "post");
            post.put("cityId", p[1]);
            backend.data().seed("local/home/feed/city/contents", post);
        }
        DealCategoryListShow.saveDealCategoryListToFile(RuntimeEnvironment.getApplication(),
                "[{\"category_id\":\"Local\",\"name_ch\":\"本地\",\"name_en\":\"Local\",\"supported_category\":[\"ch\",\"en\"]}]");
        SharedSettings.saveHomeListCity(RuntimeEnvironment.getApplication(), city("3", "Sydney"));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment home = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        RecyclerView list = localList(home);
        waitFor(list, "Noodle bar");
        assertTrue(texts(list), !texts(list).contains("Dim sum"));

        Intent change = new Intent("HOME.CATEGORY.CITY.CHANGE").putExtra("city", city("5", "Melbourne"));
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(change);
        ShadowLooper.idleMainLooper();
        // the Local tab now bears the new city's name
        String tabs = texts(home.requireView().findViewById(R.id.indicator));
        assertTrue(tabs, tabs.contains("Melbourne") && !tabs.contains("Sydney"));
        activity.finish();
    }

    private static CityInfo city(String id, String name) {
        CityInfo city = new CityInfo();
        city.setId(id);
        city.setName(name);
        return city;
    }

    private static RecyclerView localList(MainFragment home) throws Exception {
        for (int i = 0; i < 150; i++) {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (f instanceof LocalCategoryFragmentKt && f.getView() != null) {
                    return f.getView().findViewById(R.id.recycler_view);
                }
            }
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        throw new AssertionError("no Local page");
    }

    private static void waitFor(RecyclerView list, String text) throws Exception {
        for (int i = 0; i < 150 && !texts(list).contains(text); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 2000);
        }
        assertTrue(text + " in " + texts(list), texts(list).contains(text));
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
