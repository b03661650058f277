package com.draleren.expressnews.local.main.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LocalSearchActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheCityItSearchesIn() {
        // As LocalHomeActivity's search bar starts it.
        CityInfo city = new CityInfo();
        city.setId("1");
        city.setName("Sydney");
        city.setNameEn("Sydney");
        city.setStatus("opened");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalSearchActivity.class)
                .putExtra("cityId", "1").putExtra("city", city);
        LocalSearchActivity activity = Robolectric.buildActivity(LocalSearchActivity.class, intent).setup().get();

        assertFalse(activity.isFinishing());
        assertEquals("Sydney", ((TextView) activity.findViewById(R.id.local_main_city_name)).getText().toString());
    }
}
