package com.draleren.expressnews.bf.out.list;

import static org.junit.Assert.assertNotNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class OutletListActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheOutletListWithItsCityAndDistanceFilters() {
        OutletListActivity activity = Robolectric.buildActivity(OutletListActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.outlet_list));
        assertNotNull(activity.findViewById(R.id.city_text));
        assertNotNull(activity.findViewById(R.id.dis_text));
    }
}
