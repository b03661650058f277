package com.draleren.expressnews.shoppingguide.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.model2.PandemicStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class CoronaVirusMapShareActivityTest {

    @Test
    public void showsTheCountsOfTheStatsItWasGiven() throws Exception {
        PandemicStats stats = new PandemicStats();
        stats.setTitle("Australia");
        stats.setImageUrl("https://img.example.com/map.png");
        PandemicStats.AllStatistics all = new PandemicStats.AllStatistics();
        all.showCountNum = "1,024";
        all.showAddNum = "12";
        all.showDeathNum = "3";
        all.time = "2026-12-14";
        stats.setAllStatistics(all);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoronaVirusMapShareActivity.class);
        intent.putExtra("corona_virus_info", stats);
        CoronaVirusMapShareActivity activity = Robolectric.buildActivity(CoronaVirusMapShareActivity.class, intent).setup().get();

        assertEquals("1,024", ((TextView) activity.findViewById(R.id.diagnosis_sum)).getText().toString());
        assertEquals("12", ((TextView) activity.findViewById(R.id.new_diagnosis_sum)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.death_sum)).getText().toString());
        settle(activity);
    }

    @Test
    public void withoutStatsTheScreenCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoronaVirusMapShareActivity.class);
        assertTrue(Robolectric.buildActivity(CoronaVirusMapShareActivity.class, intent).setup().get().isFinishing());
    }

    /** The card's capture ends on background threads; it is let settle so none of it runs into the next test. */
    private static void settle(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
