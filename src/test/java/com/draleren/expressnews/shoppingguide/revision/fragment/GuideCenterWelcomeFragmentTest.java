/*
 * Signs a user in against the stubbed backend, opens MainActivity's guide tab and checks that the
 * welcome page shows its 完成 button and the seeded guidecategory channels. Tapping 跳过 must mark the
 * shopping guide as first shown in SharedSettings and lead to the centre, where the seeded guide
 * can be found. The @After method undoes the two pieces of static state the test changes: the
 * wishlist flag and the saved user token.
 */
package com.draleren.expressnews.shoppingguide.revision.fragment;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.more.set.SharedSettings;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.glide.FeatureFlags;
import app.protocol.ServicePrefs;
import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** A signed-in user's first visit of the guide tab: the welcome page offers the channels; 跳过 leads to the centre. */
@RunWith(RobolectricTestRunner.class)
public class GuideCenterWelcomeFragmentTest {

    @Rule public BackendRule backend = new BackendRule();

    @After
    public void restoreTheFlag() {
        FeatureFlags.showWishlist = true;
        // Saving an empty token keeps the sign-in below from carrying into later tests.
        ServicePrefs.saveUserToken(RuntimeEnvironment.getApplication(), "");
    }

    @Test
    public void offersTheChannelsAndSkipLeadsToTheCentre() throws Exception {
        backend.data().load("{\"guidecategory\": [{\"id\": 1, \"name\": \"Food\","
                + " \"children\": [{\"id\": 11, \"name\": \"Cafes\"}]}, {\"id\": 2, \"name\": \"Travel\","
                + " \"children\": [{\"id\": 21, \"name\": \"Japan\"}]}],"
                + " \"guide\": [{\"title\": \"Tokyo on a budget\", \"publishTime\": 1}]}");
        // The sign-in comes before the activity is built, so the guide tab is opened by a
        // signed-in user.
        OnScreen.signIn(backend.data(), "ann");
        FeatureFlags.showWishlist = false; // the package's flag set that puts the guide tab third
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.item_layout3).performClick();
        View screen = activity.getWindow().getDecorView();
        OnScreen.waitFor(screen, "完成", "Food");
        OnScreen.scrollTo(screen, 0, 100, "Travel");

        OnScreen.click(screen, "跳过");
        // The first-shown setting is checked before the centre's guide is looked for, so 跳过 itself
        // must store it.
        assertTrue(SharedSettings.isShoppingGuideFirstShown(activity));
        OnScreen.scrollTo(screen, 0, 100, "Tokyo on a budget");
    }
}
