/*
 * Robolectric tests of WriteActivity, the comment editor, built from intent extras such as "id",
 * "type", "content", "reply" and "moonshowcomment". They cover the counter of characters left, and
 * leaving via the title bar or back key with empty versus changed text. They also cover posting a
 * comment to the stub backend. Finally they check the level-up popup that a success reply brings
 * up over the screen the editor returns to, after the editor has closed.
 */
package com.draleren.expressnews.write;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class WriteActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void countsWhatIsLeftOfTheCommentAndLeavesWhenEmpty() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteActivity.class);
        intent.putExtra("id", "3");
        intent.putExtra("type", "deal");
        WriteActivity activity = Robolectric.buildActivity(WriteActivity.class, intent).setup().get();

        EditText input = activity.findViewById(R.id.input);
        input.setText("Great deal");
        // "Great deal" is 10 characters and 135 are left, so the counter counts down from 135 + 10
        // = 145.
        assertEquals("135", ((TextView) activity.findViewById(R.id.text_count_length)).getText().toString());

        // With the input empty, the left title button closes the screen without asking.
        input.setText("");
        activity.onLeftTitleClick(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aReplyPrefillsItsTextAndKeepsThePageWhileChanged() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteActivity.class);
        intent.putExtra("id", "3");
        // The "content" extra prefills the input, which the next assertion checks.
        intent.putExtra("content", "Thanks");
        WriteActivity activity = Robolectric.buildActivity(WriteActivity.class, intent).setup().get();

        EditText input = activity.findViewById(R.id.input);
        assertEquals("Thanks", input.getText().toString());
        input.setText("Thanks a lot");
        activity.onLeftTitleClick(null);
        // Once the prefilled text has been changed, the left title button leaves the screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theBackKeyWithTypedTextAsksBeforeLeaving() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteActivity.class);
        intent.putExtra("id", "3");
        WriteActivity activity = Robolectric.buildActivity(WriteActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.input)).setText("Great deal");
        // Both the down and up events are sent, as a real key press would send them.
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        // The alert dialog is the question asked before leaving; the screen has not finished.
        assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    /** A comment on a post (as the post's comment list opens the editor) posts the typed text. */
    @Test
    public void aCommentOnAPostPostsTheTypedText() throws Exception {
        // signIn returns ann's user id, which is used as the owner of the seeded posts.
        String uid = com.draleren.expressnews.OnScreen.signIn(backend.data(), "ann");
        // An empty UserInfo is cached for the application before the editor opens.
        com.draleren.expressnews.user.UserHelp.cacheUserInfo(new com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo(), RuntimeEnvironment.getApplication());
        // seed returns the new record's id, and the editor comments on that post through its "id"
        // extra.
        String post = backend.data().seed("post", com.alibaba.fastjson.JSON.parseObject("{\"userId\":\"" + uid + "\",\"title\":\"My kettle\"}"));
        backend.data().seed("post", com.alibaba.fastjson.JSON.parseObject("{\"userId\":\"" + uid + "\",\"title\":\"My toaster\"}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteActivity.class);
        intent.putExtra("id", post);
        intent.putExtra("reply", "");
        intent.putExtra("moonshowcomment", true);
        WriteActivity activity = Robolectric.buildActivity(WriteActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.input)).setText("Lovely shine");
        // The right title button sends the typed text.
        activity.onRightTitleClick(null);
        // The loop polls for up to 5 s, idling the main looper every 50 ms, until the stub store
        // holds a comment record.
        for (long end = System.currentTimeMillis() + 5000; backend.data().records("comment").isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        // One send must produce exactly one comment, stored with the typed text as its "message".
        assertEquals(1, backend.data().records("comment").size());
        assertEquals("Lovely shine", backend.data().records("comment").get(0).getString("message"));
    }

    /** A signed-in user's comment, on a post and on a deal, that earns a new level: the page closes, and the level-up shows over the screen it went back to. */
    @Test
    public void aNewLevelShowsOverTheScreenTheCommentWentBackTo() {
        com.draleren.expressnews.user.UserHelp.cacheUserInfo(new com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo(), RuntimeEnvironment.getApplication());
        // The reply carries result code 0 and a reward with newLevelName "Lv2", the case in which
        // the level-up popup appears.
        String reply = "{\"result\":{\"code\":0},\"responseData\":{\"reward\":{\"newLevelName\":\"Lv2\"}}}";
        // The post round parses the reply as the post comment bean with tag "api_write"; the deal
        // round uses the deal comment bean with a null tag.
        for (boolean post : new boolean[] {true, false}) {
            // A plain Activity, already set up and then paused, stands for the screen the editor
            // was opened from.
            org.robolectric.android.controller.ActivityController<android.app.Activity> back = Robolectric.buildActivity(android.app.Activity.class).setup().pause();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteActivity.class).putExtra("id", "3").putExtra("moonshowcomment", post);
            org.robolectric.android.controller.ActivityController<WriteActivity> write = Robolectric.buildActivity(WriteActivity.class, intent).setup();
            // onProtocalSuccess is called directly with the parsed reply, so no request goes over
            // the network.
            write.get().onProtocalSuccess(com.alibaba.fastjson.JSON.parseObject(reply, post ? com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex.BeanPribeNex.BeanPribeNexCommentAdd.class
                    : com.CalleTo.CalleTo.ProtocalProcess.Api.Deal.BeanDeal.BeanDealCommentAdd.class), post ? "api_write" : null);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            assertTrue(write.get().isFinishing());
            // Lifecycle steps follow a device's order: the editor pauses, the earlier screen
            // resumes, then the editor stops and is destroyed.
            write.pause();
            back.resume();
            write.stop().destroy();
            // The main looper is advanced by 1500 ms, so work posted with a delay up to that long
            // has run.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
            android.widget.PopupWindow levelUp = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(levelUp.isShowing());
            // The popup's window token equals the earlier screen's decor view token, so the popup
            // is attached to that screen and not to the destroyed editor.
            assertEquals(back.get().getWindow().getDecorView().getWindowToken(),
                    ((android.view.WindowManager.LayoutParams) levelUp.getContentView().getRootView().getLayoutParams()).token);
        }
    }
}
