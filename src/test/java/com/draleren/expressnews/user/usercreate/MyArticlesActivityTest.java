package com.draleren.expressnews.user.usercreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.user.UserHelp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class MyArticlesActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void titleCountsTheSavedArticlesUntilTheListReportsItsOwn() {
        Context app = RuntimeEnvironment.getApplication();
        // The key joins "ID", the current user id and BELVONOR_USER_GUIDES_NUM, so the saved count
        // belongs to that user. commit() writes synchronously, so create() already reads the 3.
        UserHelp.getSharePreferences(app).edit()
                .putInt("ID" + UserHelp.getUserId(app) + "BELVONOR_USER_GUIDES_NUM", 3).commit();

        // Created only: the list has not loaded yet, so the title shows the saved count.
        org.robolectric.android.controller.ActivityController<MyArticlesActivity> controller = Robolectric.buildActivity(MyArticlesActivity.class).create();
        MyArticlesActivity activity = controller.get();
        TextView title = activity.findViewById(R.id.myarticle_title);
        assertTrue(title.getText().toString(), title.getText().toString().contains("3"));
        // Starting and resuming lets the list fragment attach into content_frame.
        controller.start().resume();
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame));

        // A count of 0 is reported by hand, and the title must then drop the number and show only
        // the heading.
        activity.doUpdateTitle(0);
        String text = title.getText().toString();
        // Both the Chinese and the English heading pass, so the check holds in either locale.
        assertTrue(text, "我的文章".equals(text) || "My Articles".equals(text));
    }

    /** belvonor://user/articles, as an entrance's scheme forwards it (ForwardUtils.forwardByScheme), lists the user's guides; the bar's close closes it. */
    @Test
    public void theBarsCloseClosesTheList() throws Exception {
        String ann = OnScreen.signIn(backend.data(), "ann");
        // Both guides belong to ann, the signed-in user, so both must appear in the list.
        backend.data().load("{\"guide\": [{\"title\": \"Tent guide\", \"userId\": \"" + ann + "\"},"
                + " {\"title\": \"Camping stoves\", \"userId\": \"" + ann + "\"}]}");
        // The activity is reached through the link rather than built directly, so the scheme's
        // routing is exercised as well.
        MyArticlesActivity activity = OnScreen.linked("belvonor://user/articles", MyArticlesActivity.class);
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Tent guide", "Camping stoves");
        OnScreen.tap(activity.findViewById(R.id.myarticle_close));
        // isFinishing turns true once the close tap has called finish().
        assertEquals(true, activity.isFinishing());
    }
}
