/*
 * Tests the business introduction screen. It seeds one business and introductions for two business
 * ids, opens the screen for business 7, and waits for the subtitle to load. It then checks the
 * fixed title, the business name and that the list shows business 7's description, not business
 * 8's.
 */
package com.draleren.expressnews.local.venue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class BizIntroductionActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheBusinessNameAndItsDescription() throws Exception {
        Map<String, Object> biz = new HashMap<>();
        biz.put("id", "7");
        biz.put("name", "Cafe Uno");
        backend.data().seed("business", biz);
        // Business 8's introduction is seeded so that only business 7's may appear.
        for (String[] n : new String[][] {{"7", "Family cafe since 1990"}, {"8", "Bakery by the bridge"}}) {
            Map<String, Object> intro = new HashMap<>();
            intro.put("businessId", n[0]);
            intro.put("description", n[1]);
            backend.data().seed("introduction", intro);
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BizIntroductionActivity.class);
        intent.putExtra("businessId", "7");
        // ACCESS_NETWORK_STATE is granted at install on a device; the requests check it first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        BizIntroductionActivity activity = Robolectric.buildActivity(BizIntroductionActivity.class, intent).setup().get();
        TextView subTitle = activity.findViewById(R.id.text_sub_title);
        // Polls for up to 5 seconds, idling the main looper between 50 ms sleeps, until the
        // subtitle holds the business name.
        long end = System.currentTimeMillis() + 5000;
        while (subTitle.getText().length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("商家介绍", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
        assertEquals("Cafe Uno", subTitle.getText().toString());

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The list has no rows until it is laid out, here at 480x1600. findViewById then returns
        // the first text_desc, which must be business 7's.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertEquals("Family cafe since 1990", ((TextView) list.findViewById(R.id.text_desc)).getText().toString());
    }
}
