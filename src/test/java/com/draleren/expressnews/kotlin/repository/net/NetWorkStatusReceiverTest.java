/*
 * Robolectric tests that the app's registered network receiver pushes the connection state into
 * the NetWorkLiveData singleton, and that unrelated intents leave that state unchanged. The helper
 * fakes a Wi-Fi network in the shadow ConnectivityManager, broadcasts the connectivity action and
 * drains the main looper, so the broadcast is delivered before any assertion.
 */
package com.draleren.expressnews.kotlin.repository.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetWorkStatusReceiverTest {

    private void connectivityChanges(boolean connected) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is replaced as a whole. A disconnected state is built with both the
        // detailed and the coarse state set to DISCONNECTED, so the receiver sees no usable
        // network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // setPackage limits the broadcast to this app's own receivers.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRegisteredReceiverTellsTheStatusPagesWhenTheNetworkComesAndGoes() {
        connectivityChanges(false);
        // The singleton lives across tests, so each test first sets a known state and does not
        // rely on an initial value.
        assertEquals(Boolean.FALSE, NetWorkLiveData.INSTANCE.getValue());
        connectivityChanges(true);
        assertEquals(Boolean.TRUE, NetWorkLiveData.INSTANCE.getValue());
    }

    @Test
    public void otherIntentsLeaveTheStatusAsItWas() {
        connectivityChanges(true);
        // onReceive is called directly instead of by broadcast, so only the receiver's own action
        // check decides whether the TRUE set just before survives.
        new NetWorkStatusReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent("other"));
        assertEquals(Boolean.TRUE, NetWorkLiveData.INSTANCE.getValue());
    }
}
