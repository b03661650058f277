package com.draleren.expressnews.user.profile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mb.library.ui.activity.BaseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class UserEventsFragmentTest {

    public static class Host extends BaseActivity {
    }

    @Rule
    public BackendRule backend = new BackendRule();

    /** The first tab of a user's profile (as UserProfileFragment makes it: newInstance(userId, name, 1)) lists the user's recent feed. */
    @Test
    public void listsTheUsersRecentItems() throws Exception {
        String bob = backend.data().addUser("bob", "bob@example.com", "pw");
        backend.data().load("{\"feed\": [{\"dataType\": \"guide\", \"type\": 1, \"userId\": \"" + bob + "\", \"feedObj\": [{\"guide\": {\"title\": \"Camping stoves\"}}]},"
                + " {\"dataType\": \"guide\", \"type\": 5, \"userId\": \"" + bob + "\", \"feedObj\": [{\"guide\": {\"title\": \"Only on the guides tab\"}}]}]}");
        Host activity = Robolectric.buildActivity(Host.class).setup().get();
        UserEventsFragment events = UserEventsFragment.newInstance(bob, "bob", 1);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, events).commitNow();

        long end = System.currentTimeMillis() + 15000;
        while (!shows(events.requireView(), "Camping stoves") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shows(events.requireView(), "Camping stoves"));
        assertFalse(shows(events.requireView(), "Only on the guides tab"));
        activity.finish();
    }

    private static boolean shows(View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        return holds(root, text);
    }

    private static boolean holds(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (holds(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
