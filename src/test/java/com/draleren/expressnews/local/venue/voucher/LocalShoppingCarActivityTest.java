package com.draleren.expressnews.local.venue.voucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LocalShoppingCarActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void opensTheCartAndBackCloses() {
        // As UserFragment's cart entry starts it (no extras).
        LocalShoppingCarActivity activity = Robolectric.buildActivity(LocalShoppingCarActivity.class).setup().get();

        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.str_page_title_shopping_car), ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        activity.findViewById(R.id.title_image_btn_back).performClick();
        assertEquals(true, activity.isFinishing());
    }
}
