/*
 * Signs a user in and opens the composer through the deep-link router's intent. It fills the title
 * and body, then presses back and takes the newest dialog as the exit sheet. After tapping the
 * exact 保存草稿 view it checks that the composer is finishing. It then builds the draft list as a new
 * activity and waits for the typed title, so the saved draft must be readable from there.
 */
package com.draleren.expressnews.pribenex.compose.post;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.pribenex.compose.draft.PribeNexDraftListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.router.DeepLinkRouter;
import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** Leaving the composer with words in it: the exit sheet saves them as a draft, which the drafts screen lists. */
@RunWith(RobolectricTestRunner.class)
public class ComposerExitSheetTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theExitSheetSavesADraft() throws Exception {
        OnScreen.signIn(backend.data(), "ann");
        PribeNexPostActivity composer = Robolectric.buildActivity(PribeNexPostActivity.class,
                DeepLinkRouter.newPribeNexPostIntent(RuntimeEnvironment.getApplication())).setup().get();
        ((EditText) composer.findViewById(R.id.edit_title)).setText("Weekend market finds");
        ((EditText) composer.findViewById(R.id.edit_content)).setText("Fresh figs and a basket of plums");
        // With text in the form, back shows the exit sheet rather than closing at once.
        composer.onBackPressed();
        // getLatestDialog is the most recently shown dialog, so no other dialog may open between
        // the back press and this line.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // the action, not the message that names it too
        android.view.View decor = sheet.getWindow().getDecorView();
        OnScreen.waitFor(decor, "保存草稿");
        java.util.ArrayList<android.view.View> texts = new java.util.ArrayList<>();
        // findViewsWithText matches any view whose text contains the label, ignoring case, so the
        // message naming it is found too.
        decor.findViewsWithText(texts, "保存草稿", android.view.View.FIND_VIEWS_WITH_TEXT);
        // findFirst().get() throws if no view's text equals the label exactly, which fails the
        // test.
        texts.stream().filter(t -> "保存草稿".contentEquals(((android.widget.TextView) t).getText())).findFirst().get().performClick();
        // Saving the draft also closes the composer.
        assertTrue(composer.isFinishing());

        PribeNexDraftListActivity drafts = Robolectric.buildActivity(PribeNexDraftListActivity.class).setup().get();
        OnScreen.waitFor(drafts.getWindow().getDecorView(), "Weekend market finds");
    }
}
