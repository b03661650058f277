/*
 * Drives the disclosure home under Robolectric, using data the backend rule loads, and checks
 * which screen each control starts. One test taps the done control while signed out and reads the
 * intent started for a result. The other opens the home through DisclosureMainFragmentTest.open,
 * waits for a listed title, then follows the search button into SearchDisclosureActivity.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.user.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class DisclosureMainActivityTest {

    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void myAsksASignedOutUserToLogIn() {
        // No OnScreen.signIn call comes before this, so the tap below runs as a signed-out user.
        DisclosureMainActivity activity = Robolectric.buildActivity(DisclosureMainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.img_done).performClick();
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The request code is pinned at 1000, so a different code on the activity's side fails
        // here.
        assertEquals(1000, login.requestCode);
    }

    /** The title bar's search opens the disclosure search, whose 取消 closes it. */
    @Test
    public void theSearchOpensFromItsButtonAndCancelCloses() throws Exception {
        backend.data().load("{\"disclosure\": [{\"title\": \"Laptop half price\", \"grade\": \"cherrypick\", \"dealId\": \"d1\"},"
                + " {\"title\": \"TV 30% off\", \"grade\": \"cherrypick\", \"dealId\": \"d2\"}]}");
        DisclosureMainActivity activity = DisclosureMainFragmentTest.open();
        OnScreen.waitFor(activity.getWindow().getDecorView(), "TV 30% off");
        // Pops every intent already queued on the shadow, such as those started while the home
        // opened, so the next poll returns the one the search tap starts.
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        OnScreen.tap(activity.findViewById(R.id.btn_search));

        SearchDisclosureActivity search = Robolectric.buildActivity(SearchDisclosureActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        View page = search.getWindow().getDecorView();
        OnScreen.click(page, "取消");
        assertTrue(search.isFinishing());
    }
}
