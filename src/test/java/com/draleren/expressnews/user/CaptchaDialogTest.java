/*
 * Robolectric test of the slide-captcha dialog, hosted on a QRegisterActivity and given a listener
 * that counts refreshes. It checks the dialog's texts, shows the failure tip, taps refresh and
 * then close.
 */
package com.draleren.expressnews.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The slide captcha QRegisterActivity shows before it sends an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class CaptchaDialogTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void refreshAsksForANewImageAndCloseCancels() throws Exception {
        QRegisterActivity host = Robolectric.buildActivity(QRegisterActivity.class).setup().get();
        // A one-element array lets the anonymous listener increment a count that the test reads
        // afterwards.
        final int[] refreshes = {0};
        CaptchaDialog dialog = new CaptchaDialog(host, new CaptchaListener() {
            @Override
            public void onSlideFinished(int x) {
            }

            @Override
            public void onRefresh() {
                refreshes[0]++;
            }
        });
        dialog.show();
        assertTrue(dialog.isShowing());
        android.view.View card = dialog.getWindow().getDecorView();
        com.draleren.expressnews.OnScreen.waitFor(card, "请完成安全验证", "拖动滑块");
        // The failure tip must be absent until finishVerify(false) is called.
        org.junit.Assert.assertFalse(com.draleren.expressnews.OnScreen.shows(card, "验证失败"));
        dialog.finishVerify(false); // a failed slide shows its tip over the picture
        com.draleren.expressnews.OnScreen.waitFor(card, "验证失败");

        dialog.findViewById(R.id.btn_refresh).performClick();
        // One tap on refresh calls onRefresh exactly once.
        assertEquals(1, refreshes[0]);
        dialog.findViewById(R.id.btn_close).performClick();
        // Close dismisses the dialog.
        assertFalse(dialog.isShowing());
    }
}
