package com.draleren.expressnews.local.medical;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class MedicalChannelActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void opensTheChannelOfACityAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedicalChannelActivity.class)
                .putExtra("mType", "cosmetics").putExtra("cityId", "1");
        MedicalChannelActivity activity = Robolectric.buildActivity(MedicalChannelActivity.class, intent).setup().get();

        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.title_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutACityTheScreenCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedicalChannelActivity.class)
                .putExtra("mType", "cosmetics");
        assertTrue(Robolectric.buildActivity(MedicalChannelActivity.class, intent).setup().get().isFinishing());
    }
}
