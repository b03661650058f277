/*
 * Robolectric test that the Xiaomi push receiver stores the registration id from a successful
 * register command result in SharedSettings, the same setting the other push receiver tests check.
 */
package com.draleren.expressnews.push.jpush;

import static org.junit.Assert.assertEquals;

import com.draleren.expressnews.more.set.SharedSettings;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class XMPushReceiverTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void keepsTheRegistrationIdOfASuccessfulRegister() throws Exception {
        MiPushCommandMessage message = new MiPushCommandMessage();
        // The command field is set through reflection on the declared private field, because the
        // message is built directly in the test.
        Field command = MiPushCommandMessage.class.getDeclaredField("command");
        command.setAccessible(true);
        command.set(message, "register");
        // The first command argument is the registration id the receiver should keep.
        message.getCommandArguments().add("reg-1");

        new XMPushReceiver().onReceiveRegisterResult(RuntimeEnvironment.getApplication(), message);
        assertEquals("reg-1", SharedSettings.getJpushId());
    }
}
