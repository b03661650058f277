/*
 * Checks that tapping the first row of the system config list flips the stored hide-local-category
 * flag, and that the row's label then reads differently. The list is measured and laid out by hand
 * before each read of its rows.
 */
package com.draleren.expressnews.more;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.draleren.expressnews.more.set.SetUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SysConfigManagerActivityTest {

    @Test
    public void rowFlipsTheHiddenLocalCategorySetting() {
        SysConfigManagerActivity activity = Robolectric.buildActivity(SysConfigManagerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.server_recyclerview);
        // Without a measure and layout pass the RecyclerView has no attached children, and
        // getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView row = list.getChildAt(0).findViewById(R.id.item);
        assertEquals("折扣首页Local分类：可显示", row.getText().toString());

        row.performClick();
        assertEquals(true, SetUtils.getHideLocalCategory(activity));
        // A second layout pass after the click picks up the adapter's change, so the first row's
        // text can be read again.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("折扣首页Local分类：已隐藏", ((TextView) list.getChildAt(0).findViewById(R.id.item)).getText().toString());
    }
}
