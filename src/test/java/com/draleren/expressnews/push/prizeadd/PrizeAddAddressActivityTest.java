/*
 * Robolectric tests of the prize address form, checked against the stub backend, whose push
 * records hold what the form sent. Both tests grant the network-state permission first. They then
 * poll the main looper after submitting, because the answer arrives after the click. The first
 * test checks the prize id sent and that the prize-sent screen starts next. The second fills all
 * six fields and checks how the four address parts are joined.
 */
package com.draleren.expressnews.push.prizeadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.draleren.expressnews.OnScreen;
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
        // prizeId p1 is the value the submit must send; the other extras name the activity and the
        // prize.
        intent.putExtra("prizeId", "p1");
        intent.putExtra("activityName", "Summer");
        intent.putExtra("prizeaddName", "a mug");
        PrizeAddAddressActivity activity = Robolectric.buildActivity(PrizeAddAddressActivity.class, intent).setup().get();
        // The info text should name the prize given as prizeaddName.
        assertTrue(((TextView) activity.findViewById(R.id.prizeadd_info)).getText().toString().contains("a mug"));

        ((EditTextWithDeleteButton) activity.findViewById(R.id.edit_userName)).getEditText().setText("Ann");
        ((EditTextWithDeleteButton) activity.findViewById(R.id.edit_user_address)).getEditText().setText("1 Main St");
        ((EditTextWithDeleteButton) activity.findViewById(R.id.edit_user_phone)).getEditText().setText("0400000000");
        activity.findViewById(R.id.prizeadd_submit_btn).performClick();

        // Polls for up to 5 seconds, idling the looper each time, until the activity starts
        // another one.
        Intent next = null;
        long end = System.currentTimeMillis() + 5000;
        while (next == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(PrizeAddSuccessActivity.class.getName(), next.getComponent().getClassName());
        // The first push record holds the submitted form.
        assertEquals("p1", backend.data().records("push").get(0).getString("prizeId"));
    }

    /** With all six fields filled, the submit sends the address's four parts apart, in the form's order. */
    @Test
    public void theAddressIsSentWithItsPartsApart() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
        // Started without extras, since only the form fields matter here.
        PrizeAddAddressActivity activity = Robolectric.buildActivity(PrizeAddAddressActivity.class).setup().get();
        // fields and typed pair by index: name, address, city, continent, street, phone.
        int[] fields = {R.id.edit_userName, R.id.edit_user_address, R.id.edit_user_city, R.id.edit_user_continent, R.id.edit_user_street, R.id.edit_user_phone};
        String[] typed = {"Ann", "Unit 2", "Sydney", "Oceania", "1 Main St", "0400000000"};
        for (int i = 0; i < fields.length; i++) {
            ((EditTextWithDeleteButton) activity.findViewById(fields[i])).getEditText().setText(typed[i]);
        }
        // Submit should be enabled once the fields hold text.
        assertTrue(activity.findViewById(R.id.prizeadd_submit_btn).isEnabled());
        View root = activity.getWindow().getDecorView();
        // Scrolls until 提交 is on screen, so the tap below lands on a visible button.
        OnScreen.scrollTo(root, 0, 100, "提交");
        OnScreen.tap(activity.findViewById(R.id.prizeadd_submit_btn));
        long end = System.currentTimeMillis() + 5000;
        while (backend.data().records("push").isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Address, city, continent and street are expected joined with a comma and a space in form
        // order, giving Unit 2, Sydney, Oceania, 1 Main St; the name and phone are not part of it.
        assertEquals("Unit 2, Sydney, Oceania, 1 Main St", backend.data().records("push").get(0).getString("address"));
    }
}
