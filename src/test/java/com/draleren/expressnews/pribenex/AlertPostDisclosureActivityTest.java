/*
 * Starts AlertPostDisclosureActivity with a "sharePhoto" flag and a send-post from_page, then acts
 * on the alert it shows. Confirming with the check box ticked must start SharePhotoActivity, make
 * SharedSettings.isAlertPostDisclosureSend true and finish the activity. Dismissing the alert when
 * sharePhoto is false must finish the activity without starting anything.
 */
package com.draleren.expressnews.pribenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.photo.SharePhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AlertPostDisclosureActivityTest {

    /**
     * setup() takes the activity through resume, so the alert it shows is already up when the
     * caller reads ShadowDialog.getLatestDialog.
     */
    private static AlertPostDisclosureActivity start(boolean sharePhoto) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlertPostDisclosureActivity.class);
        intent.putExtra("sharePhoto", sharePhoto);
        intent.putExtra("from_page", "page_type_send_post");
        return Robolectric.buildActivity(AlertPostDisclosureActivity.class, intent).setup().get();
    }

    @Test
    public void closingTheAlertOpensTheSharePageAndRemembersDontRemind() {
        AlertPostDisclosureActivity activity = start(true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(android.R.id.checkbox)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the click posts to the main looper before the checks read its
        // results.
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SharePhotoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SharedSettings.isAlertPostDisclosureSend());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutShareItOnlyCloses() {
        AlertPostDisclosureActivity activity = start(false);
        // The alert is dismissed without pressing any button, so the close path alone must finish
        // the activity.
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
        // A null next-started intent means nothing was launched.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
