/*
 * Tests for the city picker. open() saves two cities to the city cache and then starts the screen.
 * It returns the list, the first child of the content view. The test picks a city and checks what
 * is stored. It then reopens the screen and picks the All City row, which clears the stored
 * choice.
 */
package com.draleren.expressnews.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.draleren.expressnews.OnScreen;
import android.app.Application;
import android.widget.ListView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.City;
import com.draleren.expressnews.more.set.SetUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.location.CityCacheManager;

@RunWith(RobolectricTestRunner.class)
public class AllCityListActivityTest {

    /**
     * Two cities, each with an id, a name and a position; the test expects Melbourne, with id 5,
     * to appear as row 2.
     */
    private static final String CITIES = "[{\"id\":\"3\",\"name\":\"Sydney\",\"position\":{\"lat\":-33.87,\"lon\":151.21}},"
            + "{\"id\":\"5\",\"name\":\"Melbourne\",\"position\":{\"lat\":-37.81,\"lon\":144.96}}]";

    private static ListView open() {
        Application app = RuntimeEnvironment.getApplication();
        // The cache has to be filled before the screen is built, because the list is filled from
        // it when the screen is created.
        CityCacheManager.getInstance(app).saveCities(app, CITIES);
        AllCityListActivity activity = Robolectric.buildActivity(AllCityListActivity.class).setup().get();
        return (ListView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void choosingACityStoresItAsTheLocalCityAndAllCityClearsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ListView list = open();
        // Row 0 is the All City entry, and the cached cities follow it.
        assertEquals("All City", list.getAdapter().getItem(0));
        assertEquals("Melbourne", list.getAdapter().getItem(2));
        OnScreen.waitFor(list.getRootView(), "All City", "Melbourne");

        // The click passes no view, with position 2 and id 2, which selects the Melbourne row.
        list.performItemClick(null, 2, 2);
        City city = SetUtils.getLocalCityByUserSet(app);
        assertEquals("5", city.getId());
        assertEquals("Melbourne", city.getName());

        // A fresh screen is opened over the same cache, so the All City click is tested on a new
        // screen.
        ListView again = open();
        again.performItemClick(null, 0, 0);
        assertNull(SetUtils.getLocalCityByUserSet(app));
        // At least three rows remain: All City plus the two cached cities.
        assertTrue(again.getAdapter().getCount() >= 3);
    }
}
