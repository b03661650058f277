package com.draleren.expressnews.singleproduct;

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
public class SubjectActivityDetailActivityTest {

    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void opensUnderTheSubjectsNameAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectActivityDetailActivity.class);
        intent.putExtra("single_product_subject_id", -1);
        intent.putExtra("single_product_subject_name", "Winter sale");
        SubjectActivityDetailActivity activity = Robolectric.buildActivity(SubjectActivityDetailActivity.class, intent).setup().get();

        assertEquals("Winter sale", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
