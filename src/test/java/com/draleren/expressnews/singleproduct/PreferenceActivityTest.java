package com.draleren.expressnews.singleproduct;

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
public class PreferenceActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void cancelClosesWithoutSaving() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreferenceActivity.class);
        PreferenceActivity activity = Robolectric.buildActivity(PreferenceActivity.class, intent).setup().get();

        activity.findViewById(R.id.btn_cacnle).performClick();
        assertTrue(activity.isFinishing());
    }
}
