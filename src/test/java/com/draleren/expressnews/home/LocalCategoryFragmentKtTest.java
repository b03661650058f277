/*
 * Drives the Local home tab end to end through MainActivity. The backend gets two posts tagged
 * with different city ids and a two-channel list, and the saved home city decides which post
 * shows. A city-change broadcast must then rename the tab. The city helper builds the CityInfo
 * used both for the saved setting and for the broadcast, and texts flattens the tab strip into one
 * searchable string.
 */
package com.draleren.expressnews.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.main.MainFragment;
import com.draleren.expressnews.OnScreen;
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
        // Each pair is a title and a cityId; only the post of city 3 should reach the list,
        // because city 3 is saved as the home city below.
        for (String[] p : new String[][]{{"Noodle bar", "3"}, {"Dim sum", "5"}}) {
            Map<String, Object> post = new HashMap<>();
            post.put("title", p[0]);
            post.put("contentType", "post");
            post.put("cityId", p[1]);
            backend.data().seed("local/home/feed/city/contents", post);
        }
        backend.data().load("{\"category\": [{\"category_id\": \"Local\", \"name_ch\": \"本地\", \"name_en\": \"Local\", \"supported_category\": [\"ch\", \"en\"], \"time\": 2},"
                + "{\"category_id\": \"tech\", \"name_ch\": \"数码\", \"name_en\": \"Tech\", \"supported_category\": [\"ch\", \"en\"], \"time\": 1}]}");
        // The city is saved before the activity is built, so the Local tab opens on city 3 from
        // its first load.
        SharedSettings.saveHomeListCity(RuntimeEnvironment.getApplication(), city("3", "Sydney"));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment home = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Noodle bar");
        // Dim sum carries cityId 5, so its absence shows the feed is filtered by the saved city.
        assertFalse(OnScreen.shows(root, "Dim sum"));

        Intent change = new Intent("HOME.CATEGORY.CITY.CHANGE").putExtra("city", city("5", "Melbourne"));
        // sendBroadcastSync delivers to the registered receivers before it returns; idleMainLooper
        // then runs any work they posted to the main thread, such as relabelling the tab.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(change);
        ShadowLooper.idleMainLooper();
        // the Local tab now bears the new city's name
        String tabs = texts(home.requireView().findViewById(R.id.indicator));
        // The flattened text doubles as the failure message, so a failing run prints every tab
        // label; Sydney must be gone, not merely Melbourne added.
        assertTrue(tabs, tabs.contains("Melbourne") && !tabs.contains("Sydney"));
        activity.finish();
    }

    private static CityInfo city(String id, String name) {
        CityInfo city = new CityInfo();
        city.setId(id);
        city.setName(name);
        return city;
    }

    /**
     * Depth-first walk: a TextView yields its text plus a "|" separator and stops there, a
     * ViewGroup concatenates its children in order, and any other view, or null, yields an empty
     * string.
     */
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
