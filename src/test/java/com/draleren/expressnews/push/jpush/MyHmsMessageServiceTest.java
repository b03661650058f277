/*
 * Robolectric tests of the HMS push service's token handling, checked against SharedSettings and
 * the stub backend's push records. The first test checks that a new token is kept as the push id.
 * The second test receives a token while offline and checks that it reaches the backend only once
 * it is received again online. Offline means the backend server is stopped and the active network
 * info is cleared, and both are restored, the server on the same port, before the second call.
 */
package com.draleren.expressnews.push.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.draleren.expressnews.more.set.SharedSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class MyHmsMessageServiceTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void keepsANewToken() {
        MyHmsMessageService service = Robolectric.buildService(MyHmsMessageService.class).create().get();
        service.onNewToken("hms-1");
        assertEquals("hms-1", SharedSettings.getJpushId());
    }

    /** A token that arrives with no network is sent to the server when it arrives again online. */
    @Test
    public void aTokenThatArrivesOfflineIsSentWhenItArrivesOnline() throws Exception {
        MyHmsMessageService service = Robolectric.buildService(MyHmsMessageService.class).create().get();
        ConnectivityManager cm = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network info can be restored later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Saved so the server restarts on the port the app still sends to.
        int port = backend.port();
        backend.server().stop(); // offline: no request reaches the server
        shadowOf(cm).setActiveNetworkInfo(null);
        service.onNewToken("hms-1");
        // About 1.5 seconds of sleeping and looper idling lets any request started by the offline
        // call fail before the server comes back.
        for (int i = 0; i < 30; i++) { // a request sent meanwhile fails
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        backend.server().start(port);
        shadowOf(cm).setActiveNetworkInfo(online);
        service.onNewToken("hms-1");
        // Waits up to 5 seconds for the first push record.
        for (long end = System.currentTimeMillis() + 5000; backend.data().records("push").isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one record shows that nothing from the offline call arrived once the server was
        // back up.
        assertEquals(1, backend.data().records("push").size());
        assertTrue(backend.data().records("push").get(0).toString().contains("hms-1"));
    }
}
