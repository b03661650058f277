/*
 * Robolectric tests for the nickname editor. The first caches a user and checks that the field
 * starts with that name, and that a blank name keeps the screen open. The second signs one user in
 * through the stub backend and submits another user's name. It polls for the refusal toast and
 * checks that the signed-in user is unchanged.
 */
package com.draleren.expressnews.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.auth.UserProfile;
import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class EditNicknameActivityTest {

    @Test
    public void startsWithTheCachedNameAndRefusesAnEmptyOne() {
        UserProfile user = new UserProfile();
        user.setId("7");
        user.setName("Old name");
        // The screen reads the cached user when it starts, so the cached user must be saved before
        // it is built.
        UserSessionHelper.saveUser(user);

        EditNicknameActivity activity = Robolectric.buildActivity(EditNicknameActivity.class).setup().get();
        EditText edit = activity.findViewById(R.id.nickname_edit);
        assertEquals("Old name", edit.getText().toString());

        // A name made only of spaces counts as empty, so save must not finish the screen.
        edit.setText("  ");
        activity.findViewById(R.id.nickname_save).performClick();
        // Idling runs anything the click posted, so the assertion sees its effect.
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
    }

    @Rule
    public stub.backend.BackendRule backend = new stub.backend.BackendRule();

    @Test
    public void aNameAnotherUserHoldsIsRefusedAndTheSignedInUserKept() throws Exception {
        // signIn returns ann's id, which is compared with the cached id at the end.
        String ann = com.draleren.expressnews.OnScreen.signIn(backend.data(), "ann");
        backend.data().addUser("bob", "bob@example.com", "pw");
        // As the account page's nickname entry starts it.
        EditNicknameActivity activity = Robolectric.buildActivity(EditNicknameActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.nickname_edit)).setText("bob");
        activity.findViewById(R.id.nickname_save).performClick();
        // The loop polls for up to 150 × 50 ms, about 7.5 seconds, until a toast appears.
        for (int i = 0; i < 150 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        String said = com.draleren.expressnews.OnScreen.said(ShadowToast.getLatestToast());
        // said() may return null, in which case the toast's own text is compared instead.
        assertEquals("该昵称已被使用", said == null ? ShadowToast.getTextOfLatestToast() : said);
        assertFalse(activity.isFinishing());
        // A refused name must leave ann as the cached user.
        assertEquals(ann, UserSessionHelper.getCachedId());
    }
}
