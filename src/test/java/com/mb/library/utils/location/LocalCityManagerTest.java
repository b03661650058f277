/*
 * Calls LocalCityManager's singleton directly. The first test checks that checkGPSCity picks the
 * nearest city from the singleton's city list. The second checks that getLocalMainData is empty
 * once the cached file is gone.
 */
package com.mb.library.utils.location;

import static org.junit.Assert.assertEquals;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.City;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The city list's GPS match (no screen of the build asks for it: called directly). */
@RunWith(RobolectricTestRunner.class)
public class LocalCityManagerTest {

    private static City city(String id, double lat, double lon) {
        City city = new City();
        city.setId(id);
        Coordinates at = new Coordinates();
        at.setLat(lat);
        at.setLon(lon);
        city.setPosition(at);
        return city;
    }

    @Test
    public void checkGPSCityGivesTheNearestCity() {
        ArrayList<City> cities = LocalCityManager.getInstance(RuntimeEnvironment.getApplication()).getCityList();
        // The singleton outlives the test, so its list is swapped in place and restored in the
        // finally block for later tests.
        ArrayList<City> kept = new ArrayList<>(cities);
        cities.clear();
        cities.add(new City()); // no position: skipped
        cities.add(city("1", -33.87, 151.21)); // Sydney
        cities.add(city("2", -37.81, 144.96)); // Melbourne
        try {
            // From -37.9, 145.1 the second city is 0.09 and 0.14 degrees away and the first 3.97
            // and 6.11, so the id must be 2.
            assertEquals("2", LocalCityManager.getInstance(RuntimeEnvironment.getApplication()).checkGPSCity(-37.9, 145.1).getId());
        } finally {
            cities.clear();
            cities.addAll(kept);
        }
    }

    @Test
    public void withNoCachedCitiesTheOpenedCitiesAreEmpty() {
        // File.delete returns false without throwing when the file is absent, so this also works
        // when there is nothing to delete.
        new java.io.File(com.mb.library.utils.file.FileUtil.DIR_CACHE + LocalCityManager.SAVE_OPENED_LOCAL_CITY_DATA).delete(); // as at a first start
        assertEquals(0, LocalCityManager.getInstance(RuntimeEnvironment.getApplication()).getLocalMainData().size()); // no file, no bundled list
    }
}
