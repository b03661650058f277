/*
 * Builds a BelvonorNotifyDialog with a title, a message and only a positive label. It checks that
 * the texts land in their views, that the negative button stays hidden and that the positive
 * button dismisses the dialog.
 */
package com.draleren.expressnews.kotlin.business.commonui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import au.com.belvonor.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BelvonorNotifyDialogTest {

    @Test
    public void showsTheNoticeAndClosesOnItsOnlyButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BelvonorNotifyDialog dialog = new BelvonorNotifyDialog.Builder(activity)
                .setTitle2("提示").setMessage("内容").setPositiveText("知道了").show2();

        assertTrue(dialog.isShowing());
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.belvonorDialogTitleTV)).getText().toString());
        assertEquals("内容", ((TextView) dialog.findViewById(R.id.belvonorDialogMessageTV)).getText().toString());
        // With no negative text only the positive button shows.
        assertEquals(View.GONE, dialog.findViewById(R.id.belvonorDialogNegativeBT).getVisibility());

        dialog.findViewById(R.id.belvonorDialogPositiveBT).performClick();
        // The check runs right after the click with no looper step, so the dismissal must happen
        // inside the click handler itself.
        assertFalse(dialog.isShowing());
    }
}
