package com.draleren.expressnews.pribenex.subject;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SubjectDetailActivityTest {

    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void startsForASubjectAndBackFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectDetailActivity.class);
        intent.putExtra(SubjectDetailActivity.subjectidkey, "9");
        SubjectDetailActivity activity = Robolectric.buildActivity(SubjectDetailActivity.class, intent).setup().get();

        activity.findViewById(R.id.imagebtn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
