package com.draleren.expressnews.shoppingguide.disclosure;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class EditDisclosureActivityTest {

    @Rule public BackendRule backend = new BackendRule();

    private static EditDisclosureActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditDisclosureActivity.class);
        intent.putExtra("mActionFrom", "0");
        return Robolectric.buildActivity(EditDisclosureActivity.class, intent).setup().get();
    }

    @Test
    public void anEmptyDisclosureClosesOnBack() {
        EditDisclosureActivity activity = start();
        activity.findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrittenReasonIsNotDroppedOnBack() {
        EditDisclosureActivity activity = start();
        ((EditText) activity.findViewById(R.id.reasons_text)).setText("Cheapest this year");
        activity.findViewById(R.id.tv_cancel).performClick();
        assertFalse(activity.isFinishing());
    }
}
