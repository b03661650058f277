/*
 * Robolectric tests that seed a stub backend with titled records for business "9" and for another
 * business, open a list screen for business "9", and check that its title gives the screen's label
 * and the number of records of that business only. titleOnceLoaded builds the screen with the
 * business id extra, then polls the main looper until the title view has text.
 */
package com.draleren.expressnews.local.venue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class BizStrategyListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Titles starting with "Other" get businessId "8", so they belong to another business and must
     * be left out of the count; every other title gets "9", the id titleOnceLoaded passes.
     */
    private void seed(String kind, String... titles) {
        for (String t : titles) {
            Map<String, Object> r = new HashMap<>();
            r.put("businessId", t.startsWith("Other") ? "8" : "9");
            r.put("title", t);
            backend.data().seed(kind, r);
        }
    }

    private static String titleOnceLoaded(Class<? extends Activity> screen) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("businessId", "9");
        // ACCESS_NETWORK_STATE is granted at install on a device; the requests check it first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        TextView title = activity.findViewById(R.id.text_title);
        // Polls every 50 ms for at most 5 s, idling the main looper each time so posted callbacks
        // run; on timeout it returns whatever the title holds, possibly an empty string.
        long end = System.currentTimeMillis() + 5000;
        while (title.getText().length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return title.getText().toString();
    }

    @Test
    public void titlesTheGuidesOfTheBusinessWithTheirCount() throws Exception {
        // Of the three guides only two belong to business 9 ("Other guide" is seeded under 8), so
        // the title must read 2.
        seed("guide", "Noodle guide", "Tea guide", "Other guide");
        assertEquals("相关攻略 2", titleOnceLoaded(BizStrategyListActivity.class));
    }

    @Test
    public void theCaseListAsksForTheCases() throws Exception {
        // One of the two cases is business 9's, hence a count of 1.
        seed("case", "A wedding banquet", "Other case");
        assertEquals("相关案例 1", titleOnceLoaded(BizCaseListActivity.class));
    }
}
