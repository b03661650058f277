/*
 * Robolectric tests of the local comments screen, opened for a deal id and type. The first checks
 * the title in either language and that the screen stays open. The second signs a user in, opens
 * the input, stops the stub server and sends from the keyboard. It then polls until the sending
 * dialog is dismissed, for at most 10 seconds.
 */
package com.draleren.expressnews.local;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LocalCommentsActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void titlesTheCommentsOfTheDeal() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalCommentsActivity.class);
        intent.putExtra("dealId", "12");
        intent.putExtra("type", "local");
        LocalCommentsActivity activity = Robolectric.buildActivity(LocalCommentsActivity.class, intent).setup().get();

        String title = ((TextView) activity.findViewById(R.id.title_hint_text)).getText().toString();
        // Either wording is accepted, so the check passes under either locale's resources; the
        // title itself is the failure message.
        assertTrue(title, Arrays.asList("全部评论", "Comments").contains(title));
        assertFalse(activity.isFinishing());
    }

    /** A comment sent while the server can't be reached: the sending dialog goes, the page is free again. */
    @Test
    public void aCommentThatCannotBeSentFreesThePage() throws Exception {
        // Signs "ann" into the stub backend before the screen starts, so the screen begins with a
        // signed-in user.
        com.draleren.expressnews.OnScreen.signIn(backend.data(), "ann");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalCommentsActivity.class);
        intent.putExtra("dealId", "12");
        intent.putExtra("type", "local");
        LocalCommentsActivity activity = Robolectric.buildActivity(LocalCommentsActivity.class, intent).setup().get();
        com.draleren.expressnews.OnScreen.tap(activity.findViewById(R.id.text_show_input));
        EditText input = activity.findViewById(R.id.edt_input);
        input.setText("Great dumplings");
        // The server stops only after the screen has loaded, so the page opens normally and only
        // the send fails.
        backend.server().stop();
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND); // the keyboard's 发送
        // The dialog must be up right after the action, which shows the send began, before the
        // loop waits for it to close.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // getLatestDialog is read again each round, so the loop follows whichever dialog was shown
        // last.
        for (long end = System.currentTimeMillis() + 10000; ShadowDialog.getLatestDialog().isShowing() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
