package com.draleren.expressnews.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.CalleTo.Common.UrlDef;
import com.mb.library.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class DebugModeActivityTest {

    @Test
    public void showsThePackageAndTurningDebugOffGoesBackToTheReleaseServer() {
        DebugModeActivity activity = Robolectric.buildActivity(DebugModeActivity.class).setup().get();
        assertEquals(activity.getPackageName(), ((TextView) activity.findViewById(R.id.tv_set_pkg_name)).getText().toString());
        assertEquals("All City", ((TextView) activity.findViewById(R.id.cityName)).getText().toString());

        App.ENV_MODE = UrlDef.AppEnvMode.TEST;
        activity.findViewById(R.id.app_turn_off_debug_layout).performClick();
        assertEquals(UrlDef.AppEnvMode.RELEASE, App.ENV_MODE);
        assertFalse(App.printfSysoutLogEnable);
        assertTrue(activity.isFinishing());
    }
}
