package com.draleren.expressnews.local.main.category;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.draleren.expressnews.local.main.search.LocalSearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LocalCategoryActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheSearchBarWhichSearchesTheSameCity() {
        // As DeepLinkRouter opens a city's category page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalCategoryActivity.class)
                .putExtra("cityId", "1").putExtra("mCityName", "sydney")
                .putExtra("isScenceList", false).putExtra("categoryId", "5");
        LocalCategoryActivity activity = Robolectric.buildActivity(LocalCategoryActivity.class, intent).setup().get();

        assertEquals("Local search", ((TextView) activity.findViewById(R.id.search_txt)).getText().toString());
        activity.findViewById(R.id.search_input).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("1", search.getStringExtra("cityId"));
    }
}
