package com.draleren.expressnews.local.venue.voucher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** A business's vouchers (VoucherMainDetailActivity): the page of the voucher asked for shows its name. */
@RunWith(RobolectricTestRunner.class)
public class VoucherDetailFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void thePageShowsTheVoucher() throws Exception {
        backend.data().load("{\"voucher\": [{\"id\": \"8\", \"data\": {\"business\": {\"name\": \"Golden Wok\"}, \"vouchers\": ["
                + "{\"voucher\": {\"id\": 7, \"type\": \"voucher\", \"voucherName\": \"$10 lunch voucher\"}},"
                + "{\"voucher\": {\"id\": 8, \"type\": \"voucher\", \"voucherName\": \"$50 dinner voucher\"}}]}}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoucherMainDetailActivity.class)
                .putExtra("businessId", "4").putExtra("mVoucherId", "8").putExtra("type", 3);
        VoucherMainDetailActivity activity = Robolectric.buildActivity(VoucherMainDetailActivity.class, intent).setup().get();

        ViewPager pager = activity.findViewById(R.id.view_pager);
        String shown = null;
        long end = System.currentTimeMillis() + 15000;
        while (shown == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            if (pager.getAdapter() != null && pager.getAdapter().getCount() == 2) {
                Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
                shown = page.getView() == null ? null : ((TextView) page.requireView().findViewById(R.id.voucher_name)).getText().toString();
            }
        }
        // the page of the voucher it was opened for
        assertEquals("$50 dinner voucher", shown);
    }
}
