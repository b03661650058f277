package com.draleren.expressnews.local.venue.voucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mb.library.ui.widget.TopTitleView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class VoucherMainDetailActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void titlesAVoucherAndTheBackArrowCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoucherMainDetailActivity.class);
        intent.putExtra("businessId", "4");
        intent.putExtra("mVoucherId", "8");
        intent.putExtra("type", 3);
        VoucherMainDetailActivity activity = Robolectric.buildActivity(VoucherMainDetailActivity.class, intent).setup().get();

        assertEquals("代金券详情", ((TopTitleView) activity.findViewById(R.id.top_title)).getCentTextView().getText().toString());
        assertFalse(activity.isFinishing());
        activity.onLeftTitleClick(null);
        assertTrue(activity.isFinishing());
    }
}
