/*
 * Robolectric tests of MyFirebaseMessagingService, whose callbacks are called directly on a
 * created service. A new token is stored and read back through SharedSettings. A push with a
 * notification part is posted once with its title and text, and a data-only push posts nothing
 * without stopping the next push from showing. Posted notifications are read through the
 * NotificationManager shadow.
 */
package com.draleren.expressnews.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.draleren.expressnews.more.set.SharedSettings;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsAPushAsANotificationAndKeepsANewToken() {
        // create() runs onCreate only, which is enough for the callbacks to be called directly.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken("fcm-1");
        // The token is read back through SharedSettings.getJpushId, which is where onNewToken
        // stores it.
        assertEquals("fcm-1", SharedSettings.getJpushId());

        Map<String, String> data = new HashMap<>();
        data.put("scheme", "belvonor://deal/show?id=7");
        // The push carries a deep-link scheme in its data and a notification part with title and
        // body; the null is the notification's third argument.
        service.onMessageReceived(new RemoteMessage(data, new RemoteMessage.Notification("Deal alert", "A new deal", null)));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted for one push.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Deal alert", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("A new deal", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** A data-only push (no notification part) is not shown, and the service keeps going: the next push still shows. */
    @Test
    public void aDataOnlyPushIsSkippedAndTheNextOneShows() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Map<String, String> data = new HashMap<>();
        data.put("scheme", "belvonor://deal/show?id=7");
        // A null notification makes this a data-only push.
        service.onMessageReceived(new RemoteMessage(data, null));
        service.onMessageReceived(new RemoteMessage(data, new RemoteMessage.Notification("Deal alert", "A new deal", null)));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // One notification in total: the data-only push added none, and the next push still posted
        // its own.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals("Deal alert", shadowOf(manager).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
