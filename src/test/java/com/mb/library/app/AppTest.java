/*
 * Robolectric tests of App, the application the manifest starts. They check its static instance
 * and context, its screen measurements, its tracking of the front activity, and how UrlDef picks
 * the backend url from App.ENV_MODE. The @After method puts back the two static fields the last
 * test changes.
 */
package com.mb.library.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;


import com.CalleTo.Common.UrlDef;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @After
    public void resetEnvironment() {
        // Static fields can carry into later tests, so release mode and an empty custom url are
        // restored.
        App.ENV_MODE = UrlDef.AppEnvMode.RELEASE;
        UrlDef.BELVONOR_URL_BY_CUSTOM = "";
    }

    @Test
    public void startsFromTheManifestAndMeasuresTheScreen() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getInstance());
        assertSame(app, App.getAppContext());
        assertEquals(app.getResources().getDisplayMetrics().density, App.density, 0f);
        assertTrue(App.screenWidth > 0 && App.screenHeight > 0);
        // The short and long sides are the min and max of width and height, so they stay the same
        // in either orientation.
        assertEquals(Math.min(App.screenWidth, App.screenHeight), App.screenShortSide);
        assertEquals(Math.max(App.screenWidth, App.screenHeight), App.screenLongSide);
        // The pixel value is truncated: at a density of 2.625, 10 dp gives (int) 26.25 = 26.
        assertEquals((int) (10 * App.density), app.dpIntToPx(10));
    }

    @Test
    public void tracksTheActivityInFront() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // After setup() the new activity is the one App reports as in front.
        assertSame(controller.get(), App.getInstance().getActivity());
        controller.pause().stop().destroy();
        // After destroy, getActivity() returns null rather than the gone activity.
        assertEquals(null, App.getInstance().getActivity());
    }

    @Test
    public void environmentPicksTheBackendAddress() {
        assertEquals(UrlDef.BELVONOR_URL_RELEASE, UrlDef.getBelvonorUrl());
        App.ENV_MODE = UrlDef.AppEnvMode.TEST;
        assertEquals(UrlDef.BELVONOR_URL_STAGING, UrlDef.getBelvonorUrl());
        App.ENV_MODE = UrlDef.AppEnvMode.CUSTOM_URL;
        // In CUSTOM_URL mode, the custom url is used both for getBelvonorUrl and for
        // getBelvonorPostUrl.
        UrlDef.BELVONOR_URL_BY_CUSTOM = "http://localhost:8080";
        assertEquals("http://localhost:8080", UrlDef.getBelvonorUrl());
        assertEquals("http://localhost:8080", UrlDef.getBelvonorPostUrl());
    }
}
