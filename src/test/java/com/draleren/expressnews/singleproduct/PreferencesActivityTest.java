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
import com.draleren.expressnews.OnScreen;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void stepsThroughGenderCategoriesAndTagsAndSkipCloses() throws Exception {
        backend.data().load("{\"adviselabel\": [{\"id\": 1, \"type\": 0, \"name\": \"male\"}, {\"id\": 7, \"type\": 1, \"name\": \"Shoes\"},"
                + "{\"id\": 8, \"type\": 1, \"name\": \"Bags\"}, {\"id\": 31, \"type\": 4, \"name\": \"Nike\"}, {\"id\": 32, \"type\": 4, \"name\": \"Adidas\"}]}");
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        Button next = activity.findViewById(R.id.btn_step);

        assertTrue(activity.findViewById(R.id.indicator1).isSelected());
        next.performClick();
        assertTrue(activity.findViewById(R.id.indicator2).isSelected());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Shoes", "Bags"); // the options the server offers
        next.performClick();
        assertTrue(activity.findViewById(R.id.indicator3).isSelected());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Nike", "Adidas");
        assertEquals(activity.getString(R.string.pribenex_finish), next.getText().toString());

        activity.findViewById(R.id.btn_skip).performClick();
        assertTrue(activity.isFinishing());
    }
}
