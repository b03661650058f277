/*
 * Shows a CompatPopupWindow holding a TextView, full width and wrapped height, as a drop-down
 * under the activity's content view. It then checks that the popup is showing with the very view
 * it was given.
 */
package com.mb.library.ui.widget;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompatPopupWindowTest {

    @Test
    public void dropsDownUnderItsAnchor() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // android.R.id.content exists in every set-up activity, so it serves as an anchor already
        // attached to the window.
        View anchor = host.findViewById(android.R.id.content);
        TextView content = new TextView(host);
        content.setText("Categories");
        // As ChannelCategoryPopup and LocalCategoryActivity use it: a content view shown under a bar.
        CompatPopupWindow popup = new CompatPopupWindow(host);
        popup.setContentView(content);
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.showAsDropDown(anchor);

        assertTrue(popup.isShowing());
        assertSame(content, popup.getContentView());
    }
}
