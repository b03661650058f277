/*
 * Checks the venue map page under Robolectric. It passes one venue with coordinates both through a
 * process-wide cache and as a parcelable list extra. It then checks that the name and address fill
 * the page and that the map fragment builds its view without Play services. It walks the location
 * dialog and the route button's two outcomes: a toast when no map app is installed, and a menu
 * with one entry per installed app plus a single visible cancel.
 */
package com.draleren.expressnews.local.localmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.util2.WeakObjectCache;
import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class LocalMapActivityTest {

    @Test
    public void showsTheVenueOfTheListOnGooglesMap() throws Exception {
        // One venue with a name, an address and latitude/longitude is enough for the page to show
        // its details and place it on the map.
        DealVenue venue = new DealVenue();
        venue.setName("Golden Wok");
        venue.setAddress("1 George St");
        Coordinates at = new Coordinates();
        at.setLat(-33.86);
        at.setLon(151.2);
        venue.setCoordinates(at);
        ArrayList<DealVenue> venues = new ArrayList<>();
        venues.add(venue);
        // The list goes into the cache and into the intent under the same "key_venue_list" key, so
        // the page finds it by either route.
        WeakObjectCache.getInstance().put("key_venue_list", venues);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalMapActivity.class)
                .putParcelableArrayListExtra("key_venue_list", venues);
        LocalMapActivity activity = Robolectric.buildActivity(LocalMapActivity.class, intent).setup().get();

        assertEquals("Golden Wok", ((TextView) activity.findViewById(R.id.text_venue_name)).getText().toString());
        assertEquals("1 George St", ((TextView) activity.findViewById(R.id.text_venue_addr)).getText().toString());
        // Google's own map fragment (play-services-maps), without Play services on the device
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.map) instanceof SupportMapFragment);
        // A non-null view shows the fragment inflated its layout even though the test device has
        // no Play services.
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.map).getView());
        // location refused for good: the dialog offers the settings (OK) or 取消 (Chinese, the app's setting), which closes it
        android.app.AlertDialog ask = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        com.draleren.expressnews.OnScreen.click(ask.getWindow().getDecorView(), "取消");
        assertTrue(!ask.isShowing());
        // no Google Maps or Waze app: the route button says so
        activity.findViewById(R.id.btn_route_map).performClick();
        // With neither package installed, the route button only raises this toast and opens no
        // menu.
        assertEquals("本机未安装地图", ShadowToast.getTextOfLatestToast());
        // with both apps there, the menu offers each, on its own ground, and one 取消, which a finger closes it with
        for (String app : new String[] {"com.google.android.apps.maps", "com.waze"}) {
            android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
            info.packageName = app;
            org.robolectric.Shadows.shadowOf(activity.getPackageManager()).installPackage(info);
        }
        activity.findViewById(R.id.btn_route_map).performClick();
        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.view.View items = menu.getContentView().getRootView();
        com.draleren.expressnews.OnScreen.waitFor(items, "使用谷歌地图打开", "使用WAZA地图打开");
        // A non-null background on the menu's content is what the "on its own ground" wording in
        // the comment above checks.
        assertNotNull(menu.getContentView().getBackground());
        ArrayList<android.view.View> cancels = new ArrayList<>();
        items.findViewsWithText(cancels, "取消", android.view.View.FIND_VIEWS_WITH_TEXT);
        // Views that are not shown are dropped, so the count counts only cancels a user could see.
        // Exactly one must remain.
        cancels.removeIf(v -> !v.isShown());
        assertEquals(1, cancels.size());
        // The cancel is pressed with a simulated finger on the root rather than performClick. The
        // menu must close from that touch.
        com.draleren.expressnews.OnScreen.finger(items, cancels.get(0));
        assertTrue(!menu.isShowing());
    }
}
