/*
 * Robolectric test of the JPush receiver, called directly with the application as context and no
 * broadcast. Registering stores the JPush id in SharedSettings. A pass-through custom message then
 * becomes exactly one system notification carrying its title and content.
 */
package com.draleren.expressnews.push.jpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import cn.jpush.android.api.CustomMessage;

import com.draleren.expressnews.more.set.SharedSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class MyJPushMessageReceiverTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsAPassThroughMessageAsANotificationAndKeepsTheRegistration() {
        Application app = RuntimeEnvironment.getApplication();
        MyJPushMessageReceiver receiver = new MyJPushMessageReceiver();
        receiver.onRegister(app, "jpush-1");
        assertEquals("jpush-1", SharedSettings.getJpushId());

        CustomMessage message = new CustomMessage();
        message.title = "Price drop";
        message.content = "Your alert matched a deal";
        // extras is a JSON string with a scheme and ring set to false; only the notification's
        // title and text are asserted.
        message.extras = "{\"scheme\":\"belvonor://deal/show?id=9\",\"ring\":\"false\"}";
        receiver.onMessage(app, message);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow notification manager records each posted notification, so one message should
        // give exactly one.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Price drop", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your alert matched a deal", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
