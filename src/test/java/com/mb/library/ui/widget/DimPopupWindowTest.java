/*
 * Shows a DimPopupWindow as a drop-down under the activity's content view and dims the screen with
 * 0.4f. It then dismisses the popup and calls dimBackground with 0; only isShowing is checked,
 * before and after.
 */
package com.mb.library.ui.widget;

import static org.junit.Assert.assertFalse;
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
public class DimPopupWindowTest {

    @Test
    public void showsUnderItsAnchorWithTheScreenDimmedAndClosesWithoutIt() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View anchor = host.findViewById(android.R.id.content);
        // As UserCollectionFragment and CollectionToast use it: a menu under its anchor, the screen dimmed.
        DimPopupWindow popup = new DimPopupWindow(new TextView(host), ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.showAsDropDown(anchor);
        // Dimming comes after the popup is showing and is undone with 0 only after dismiss, the
        // order this test keeps.
        popup.dimBackground(host, 0.4f);
        assertTrue(popup.isShowing());

        popup.dismiss();
        popup.dimBackground(host, 0);
        assertFalse(popup.isShowing());
    }
}
