/*
 * Checks with Robolectric that PrizeAddSuccessActivity, built through its full setup with no
 * intent extras, shows some text in its submit-info view.
 */
package com.draleren.expressnews.push.prizeadd;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class PrizeAddSuccessActivityTest {

    @Test
    public void tellsWhereTheSentPrizeIsKept() {
        PrizeAddSuccessActivity activity = Robolectric.buildActivity(PrizeAddSuccessActivity.class).setup().get();
        TextView info = activity.findViewById(R.id.prizeadd_submit_info);
        // Only non-emptiness is asserted, so any change of wording still passes.
        assertTrue(info.getText().length() > 0);
    }
}
