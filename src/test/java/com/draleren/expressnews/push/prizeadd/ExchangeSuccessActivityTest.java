/*
 * Robolectric test of the exchange success screen for type 0. In order on one activity, it checks
 * the visible button row, the prize name in the info text, the prize code copied to the system
 * clipboard, and the prize list opened from the see button.
 */
package com.draleren.expressnews.push.prizeadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class ExchangeSuccessActivityTest {

    @Test
    public void namesThePrizeCopiesItsCodeAndOpensThePrizes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExchangeSuccessActivity.class);
        // Type 0 is the case in which the button row is expected to be visible.
        intent.putExtra("type", 0);
        intent.putExtra("prizeaddName", "Gift card");
        intent.putExtra("prizeaddCode", "CODE-42");
        ExchangeSuccessActivity activity = Robolectric.buildActivity(ExchangeSuccessActivity.class, intent).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_layout).getVisibility());
        String info = ((TextView) activity.findViewById(R.id.exchange_success_info)).getText().toString();
        assertTrue(info, info.contains("Gift card"));

        activity.findViewById(R.id.copy_exchange_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied clip holds the raw prize code as its first item.
        assertEquals("CODE-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        activity.findViewById(R.id.see_exchange_btn).performClick();
        assertEquals(PrizeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
