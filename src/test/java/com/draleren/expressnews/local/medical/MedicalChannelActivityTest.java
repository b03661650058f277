package com.draleren.expressnews.local.medical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.local.main.search.LocalSearchActivity;
import com.draleren.expressnews.local.venue.BusinessDetailActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class MedicalChannelActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void opensTheChannelOfACityAndItsBarSearchesAndGoesBack() throws Exception {
        // As a channel link (belvonor://local/channel/main?type=&cityId=) opens it
        MedicalChannelActivity activity = BusinessDetailActivityTest.open(MedicalChannelActivity.class,
                "belvonor://local/channel/main?type=cosmetics&cityId=1");

        assertFalse(activity.isFinishing());
        OnScreen.click(activity.getWindow().getDecorView(), "搜索");
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LocalSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("cosmetics", search.getStringExtra("channelType"));
        OnScreen.click(activity.getWindow().getDecorView(), "返回");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutACityTheScreenCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedicalChannelActivity.class)
                .putExtra("mType", "cosmetics");
        assertTrue(Robolectric.buildActivity(MedicalChannelActivity.class, intent).setup().get().isFinishing());
    }
}
