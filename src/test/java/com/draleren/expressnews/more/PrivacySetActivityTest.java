package com.draleren.expressnews.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Switch;

import au.com.belvonor.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacySetActivityTest {

    @Test
    public void showsTheSwitchOnUntilTheServerAnswersAndHidesDoNotSellWithoutAPage() {
        PrivacySetActivity activity = Robolectric.buildActivity(PrivacySetActivity.class).setup().get();

        Switch personalized = activity.findViewById(R.id.switch_personalized_content);
        assertTrue(personalized.isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_privacy_policy).getVisibility());
        // No "do not sell" address is configured here, so the entry stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.txt_donot_sell_my_information).getVisibility());
    }
}
