/*
 * Robolectric tests of CoronaTrendMapShareActivity, which takes PandemicStats from the
 * corona_virus_info extra and its map image from SharedSettings. With an image stored, the counts
 * show and the stored image is cleared. With none stored, the activity finishes at once.
 */
package com.draleren.expressnews.shoppingguide.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.model2.PandemicStats;
import com.draleren.expressnews.more.set.SharedSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class CoronaTrendMapShareActivityTest {

    /**
     * Shared by both tests: stats with a title and whole-country counts but no image URL, because
     * each test puts the map image in SharedSettings instead.
     */
    private static Intent intent() {
        PandemicStats stats = new PandemicStats();
        stats.setTitle("Trend");
        PandemicStats.AllStatistics all = new PandemicStats.AllStatistics();
        all.showCountNum = "2,048";
        all.showAddNum = "20";
        all.showDeathNum = "5";
        stats.setAllStatistics(all);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoronaTrendMapShareActivity.class);
        intent.putExtra("corona_virus_info", stats);
        return intent;
    }

    @Test
    public void showsTheCountsUnderTheTrendMapAndUsesTheMapOnce() throws Exception {
        SharedSettings.setCoronaVirusTrendMapImage(RuntimeEnvironment.getApplication(), "https://img.example.com/trend.png");
        CoronaTrendMapShareActivity activity = Robolectric.buildActivity(CoronaTrendMapShareActivity.class, intent()).setup().get();

        assertEquals("2,048", ((TextView) activity.findViewById(R.id.diagnosis_sum)).getText().toString());
        assertEquals("5", ((TextView) activity.findViewById(R.id.death_sum)).getText().toString());
        // After setup the stored image reads as empty, so a later opening would find no map and
        // close, as the second test shows.
        assertEquals("", SharedSettings.getCoronaVirusTrendMapImage());
        settle(activity);
    }

    @Test
    public void withoutAMapImageTheScreenCloses() {
        SharedSettings.setCoronaVirusTrendMapImage(RuntimeEnvironment.getApplication(), "");
        assertTrue(Robolectric.buildActivity(CoronaTrendMapShareActivity.class, intent()).setup().get().isFinishing());
    }

    /** The card's capture ends on background threads; it is let settle so none of it runs into the next test. */
    private static void settle(Activity activity) throws InterruptedException {
        // Waits up to 3 seconds, draining the main looper every 50 ms, and stops early once the
        // activity is finishing.
        long end = System.currentTimeMillis() + 3000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
