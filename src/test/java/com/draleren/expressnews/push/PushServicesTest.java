/*
 * Resolves an explicit intent for PushService through the package manager: a null answer means the
 * app's manifest declares no such service, and comparing the name guards against the intent
 * resolving to a different class.
 */
package com.draleren.expressnews.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.draleren.expressnews.push.jpush.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushServicesTest {

    @Test
    public void thePushServiceIsRegisteredWithTheApp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushService.class);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        assertNotNull(info);
        assertEquals(PushService.class.getName(), info.serviceInfo.name);
    }
}
