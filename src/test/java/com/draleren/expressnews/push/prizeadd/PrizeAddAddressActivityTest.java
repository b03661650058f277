package com.draleren.expressnews.push.prizeadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mb.library.ui.widget.EditTextWithDeleteButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PrizeAddAddressActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void sendsTheAddressAndShowsThePrizeSent() throws Exception {
        // A normal permission, granted at install on a device.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrizeAddAddressActivity.class);
        intent.putExtra("prizeId", "p1");
        intent.putExtra("activityName", "Summer");
        intent.putExtra("prizeaddName", "a mug");
        PrizeAddAddressActivity activity = Robolectric.buildActivity(PrizeAddAddressActivity.class, intent).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.prizeadd_info)).getText().toString().contains("a mug"));

        ((EditTextWithDeleteButton) activity.findViewById(R.id.edit_userName)).getEditText().setText("Ann");
        ((EditTextWithDeleteButton) activity.findViewById(R.id.edit_user_address)).getEditText().setText("1 Main St");
        ((EditTextWithDeleteButton) activity.findViewById(R.id.edit_user_phone)).getEditText().setText("0400000000");
        activity.findViewById(R.id.prizeadd_submit_btn).performClick();

        Intent next = null;
        long end = System.currentTimeMillis() + 5000;
        while (next == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(PrizeAddSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p1", backend.data().records("push").get(0).getString("prizeId"));
    }
}
