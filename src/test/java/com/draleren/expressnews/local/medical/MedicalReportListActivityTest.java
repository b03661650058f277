package com.draleren.expressnews.local.medical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class MedicalReportListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheReportsTitleAndBackCloses() throws Exception {
        for (String[] r : new String[][] {{"medical", "1", "Clinic visit"}, {"medical", "1", "Dental check"}, {"legal", "1", "Law firm tour"}}) {
            java.util.Map<String, Object> report = new java.util.HashMap<>();
            report.put("channelType", r[0]);
            report.put("cityId", r[1]);
            report.put("title", r[2]);
            backend.data().seed("report", report);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedicalReportListActivity.class)
                .putExtra("cityId", "1").putExtra("mType", "medical");
        MedicalReportListActivity activity = Robolectric.buildActivity(MedicalReportListActivity.class, intent).setup().get();

        OnScreen.waitFor(activity.getWindow().getDecorView(), "探店报告 2", "Dental check");
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Clinic visit");
        assertTrue(!OnScreen.shows(activity.getWindow().getDecorView(), "Law firm tour"));
        activity.findViewById(R.id.title_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
