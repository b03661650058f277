package com.draleren.expressnews.local.medical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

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
    public void showsTheReportsTitleAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedicalReportListActivity.class)
                .putExtra("cityId", "1").putExtra("mType", "medical");
        MedicalReportListActivity activity = Robolectric.buildActivity(MedicalReportListActivity.class, intent).setup().get();

        assertEquals("探店报告", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
        activity.findViewById(R.id.title_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
