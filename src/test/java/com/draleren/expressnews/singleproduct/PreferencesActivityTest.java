package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void stepsThroughGenderCategoriesAndTagsAndSkipCloses() {
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        Button next = activity.findViewById(R.id.btn_step);

        assertTrue(activity.findViewById(R.id.indicator1).isSelected());
        next.performClick();
        assertTrue(activity.findViewById(R.id.indicator2).isSelected());
        next.performClick();
        assertTrue(activity.findViewById(R.id.indicator3).isSelected());
        assertEquals(activity.getString(R.string.pribenex_finish), next.getText().toString());

        activity.findViewById(R.id.btn_skip).performClick();
        assertTrue(activity.isFinishing());
    }
}
