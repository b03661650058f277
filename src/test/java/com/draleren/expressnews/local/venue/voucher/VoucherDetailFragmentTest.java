/*
 * Checks that the voucher detail screen builds one VoucherDetailFragment page per voucher of a
 * business and opens on the voucher the intent names. The test seeds a business and two vouchers,
 * then starts VoucherMainDetailActivity with the extras the voucher list passes. It alternately
 * sleeps and idles the main looper, for at most 15 seconds, until both pages have views.
 * shownVouchers reads the names back from the fragment manager.
 */
package com.draleren.expressnews.local.venue.voucher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Map;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class VoucherDetailFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Seeds a voucher of business "4" with only an id and a name; this test reads no price.
     */
    private void voucher(int id, String name) {
        Map<String, Object> voucher = new HashMap<>();
        voucher.put("id", id);
        voucher.put("voucherName", name);
        Map<String, Object> item = new HashMap<>();
        item.put("businessId", "4");
        item.put("voucher", voucher);
        backend.data().seed("voucher", item);
    }

    @Test
    public void eachVoucherOfTheBusinessGetsAPageThatShowsItsName() throws Exception {
        Map<String, Object> business = new HashMap<>();
        business.put("id", "4");
        business.put("name", "Golden Wok");
        backend.data().seed("business", business);
        voucher(7, "$50 for $40");
        voucher(8, "$100 for $75");
        // As a business's voucher list opens one (businessId, mVoucherId, type)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoucherMainDetailActivity.class)
                .putExtra("businessId", "4").putExtra("mVoucherId", "8").putExtra("type", 3);
        VoucherMainDetailActivity activity = Robolectric.buildActivity(VoucherMainDetailActivity.class, intent).setup().get();
        long end = System.currentTimeMillis() + 15000;
        // Waits for two distinct names; a page only counts once its fragment has a view.
        while (shownVouchers(activity).size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(new HashSet<>(Arrays.asList("$50 for $40", "$100 for $75")), shownVouchers(activity));
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The current page's title must be voucher 8's name, showing that mVoucherId "8" picked
        // the page, whatever slot it landed in.
        assertEquals("$100 for $75", String.valueOf(pager.getAdapter().getPageTitle(pager.getCurrentItem()))); // the one asked for
        activity.finish();
    }

    /** The voucher names that the voucher pages show. */
    private static Set<String> shownVouchers(VoucherMainDetailActivity activity) {
        // A set, so a voucher shown by two fragments counts once. Other fragment types and
        // fragments without a view yet are skipped.
        Set<String> names = new HashSet<>();
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof VoucherDetailFragment && page.getView() != null) {
                names.add(((TextView) page.getView().findViewById(R.id.voucher_name)).getText().toString());
            }
        }
        return names;
    }
}
