package com.draleren.expressnews.shoppingguide.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class ShoppingGuidePagerActivityTest {

    @Test
    public void opensThePagerAndBackCloses() {
        ShoppingGuidePagerActivity activity = Robolectric.buildActivity(ShoppingGuidePagerActivity.class).setup().get();

        assertFalse(activity.isFinishing());
        assertNotNull(((ViewPager) activity.findViewById(R.id.viewpage)).getAdapter());
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
