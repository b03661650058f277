/*
 * Robolectric test of SetLanguageActivity. At start the Chinese row's arrow must show. The test
 * then registers a receiver for the language-change local broadcast and taps the English row by
 * its visible text. It checks SharedSettings, the swapped arrows and that exactly one broadcast
 * went out. A final click on more_setting_layout must turn the Chinese channel flag back on.
 */
package com.draleren.expressnews.more.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.belvonor.android.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetLanguageActivityTest {

    @Test
    public void tappingEnglishSwitchesTheSettingAndTellsTheOtherScreens() throws Exception {
        SetLanguageActivity activity = Robolectric.buildActivity(SetLanguageActivity.class).setup().get();
        // The start state relies on the default setting being Chinese, since nothing in this test
        // sets it beforehand.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.more_ch_manage_arrow).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.more_en_manage_arrow).getVisibility());

        // The receiver only records action strings, and it is registered after setup, so a
        // broadcast sent while the activity started would not be counted; the size check below
        // sees only what the tap sends.
        List<String> sent = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getAction());
            }
        }, new IntentFilter("com.belvonor.action.change.lang"));

        com.draleren.expressnews.OnScreen.click(activity.getWindow().getDecorView(), "English"); // the row, by its words
        assertTrue(SharedSettings.isEnglish(activity));
        assertFalse(SharedSettings.isChannelCh(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.more_en_manage_arrow).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.more_ch_manage_arrow).getVisibility());
        // LocalBroadcastManager delivers through a handler on the main looper, so the looper must
        // be idled before the receiver has added the action to the list.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one: a second send from the same tap would fail here, as would none.
        assertEquals(1, sent.size());

        // Clicking more_setting_layout sets isChannelCh back to true and moves the arrow back to
        // the ch row, checked on the same activity.
        activity.findViewById(R.id.more_setting_layout).performClick();
        assertTrue(SharedSettings.isChannelCh(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.more_ch_manage_arrow).getVisibility());
    }
}
