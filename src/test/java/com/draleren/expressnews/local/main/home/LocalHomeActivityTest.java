package com.draleren.expressnews.local.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;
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
public class LocalHomeActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheGivenCityAndItsSearchOpensForIt() {
        CityInfo city = new CityInfo();
        city.setId("1");
        city.setName("Sydney");
        city.setStatus("opened");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalHomeActivity.class).putExtra("city", city);
        LocalHomeActivity activity = Robolectric.buildActivity(LocalHomeActivity.class, intent).setup().get();

        assertEquals("Sydney", ((TextView) activity.findViewById(R.id.local_main_city_name)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LocalHomeFragmentKt);

        activity.findViewById(R.id.local_search_layout).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("1", search.getStringExtra("cityId"));
    }
}
