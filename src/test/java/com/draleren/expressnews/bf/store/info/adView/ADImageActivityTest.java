/*
 * Opens ADImageActivity with three flyers and "index" 1, then checks that the pager starts on that
 * page and that the title shows the 1-based position over the total. hasText walks the whole title
 * view, so the check does not depend on which child holds the text.
 */
package com.draleren.expressnews.bf.store.info.adView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFFlyer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ADImageActivityTest {

    @Test
    public void opensAtTheTappedFlyerAndCountsThePages() {
        ArrayList<BFFlyer> flyers = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            BFFlyer flyer = new BFFlyer();
            flyer.bigImg = "http://127.0.0.1/flyer" + i + ".jpg";
            flyers.add(flyer);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ADImageActivity.class)
                .putExtra("cache", flyers).putExtra("index", 1);
        ADImageActivity activity = Robolectric.buildActivity(ADImageActivity.class, intent).setup().get();

        ViewPager pager = activity.findViewById(R.id.bf_ad_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Page index 1 shows as "2/3": the position plus one, over the adapter's count.
        assertTrue(hasText(activity.findViewById(R.id.top_title), "2/3"));

        // With smoothScroll off, the page changes at once, so the title has already updated for
        // the next check.
        pager.setCurrentItem(2, false);
        assertTrue(hasText(activity.findViewById(R.id.top_title), "3/3"));
    }

    /**
     * Depth-first search that is true when the view is a TextView whose text equals the wanted
     * string, and otherwise recurses into a ViewGroup's children. contentEquals compares the
     * CharSequence directly, styled text included.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
