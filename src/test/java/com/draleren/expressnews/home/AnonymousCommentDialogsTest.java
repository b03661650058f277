/*
 * Drives the two anonymous-comment dialogs against real comment screens, with BackendRule as the
 * backend. The guide test uses AnonymousCommDialog, whose listener goes through a static setter
 * and so has to be cleared at the end. The post test uses AnonymousCommentDialog with an instance
 * listener taken from the comments fragment. In both, tapping send with nothing typed must raise
 * an empty-input toast.
 */
package com.draleren.expressnews.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.draleren.expressnews.comment.CommentsActivity;
import com.draleren.expressnews.shoppingguide.GuideCommentsActivity;
import com.draleren.expressnews.user.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.router.DeepLinkRouter;
import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The "comment without signing in?" dialogs, as the comment screens make them: send sends the input, sign-in opens the login. */
@RunWith(RobolectricTestRunner.class)
public class AnonymousCommentDialogsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theGuideCommentsDialogSendsOrSignsIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideCommentsActivity.class).putExtra("guideId", "g1").putExtra("type", "guide");
        GuideCommentsActivity activity = Robolectric.buildActivity(GuideCommentsActivity.class, intent).setup().get();
        AnonymousCommDialog dialog = new AnonymousCommDialog(activity);
        // The activity is the listener, set through a static setter, so it stays in place beyond
        // this test unless it is reset.
        AnonymousCommDialog.setiAnonyComm(activity);
        dialog.show();
        assertEquals("您尚未登录，确定以访客身份发布评论吗？", ((TextView) dialog.findViewById(R.id.anony_title)).getText().toString());

        dialog.findViewById(R.id.anony_comm).performClick(); // sends what was typed: nothing yet
        // The toast is the only sign checked that the empty input was refused rather than posted.
        assertEquals("评论内容不能为空，请重新输入", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.anony_login).performClick();
        // Sign-in must both dismiss the dialog and start LoginActivity, which is read back from
        // the activity's Robolectric shadow.
        assertFalse(dialog.isShowing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Clears the static listener so later tests don't find this finished activity set as the
        // listener.
        AnonymousCommDialog.setiAnonyComm(null);
    }

    @Test
    public void thePostCommentsDialogSendsTheInput() {
        Intent intent = DeepLinkRouter.buildCommentsIntent(RuntimeEnvironment.getApplication(), "post").putExtra("resId", "12");
        CommentsActivity activity = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        // Idles the main looper so CommentsActivity's fragment transaction commits and
        // fragment_container holds the comments fragment.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment comments = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        AnonymousCommentDialog dialog = new AnonymousCommentDialog(activity);
        // The cast throws ClassCastException if the fragment in the container doesn't implement
        // AnonymousCommentListener, so the test also pins the fragment's type.
        dialog.setListener((AnonymousCommentDialog.AnonymousCommentListener) comments);
        dialog.show();

        dialog.findViewById(R.id.anony_comm).performClick(); // sends what was typed: nothing yet
        // OnScreen.said reads the toast's text. The assert accepts the English or the Chinese
        // empty-input wording, whichever the app shows, and prints the text on failure.
        String shown = com.draleren.expressnews.OnScreen.said(ShadowToast.getLatestToast());
        assertTrue(shown, shown.contains("empty") || shown.contains("不能为空"));
    }
}
