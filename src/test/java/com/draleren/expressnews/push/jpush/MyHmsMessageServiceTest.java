package com.draleren.expressnews.push.jpush;

import static org.junit.Assert.assertEquals;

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
}
