package com.draleren.expressnews.shoppingguide.revision.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.more.set.SharedSettings;

import com.mb.library.ui.activity.BaseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.protocol.ServicePrefs;
import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** A signed-in user's first visit of the guide tab: the welcome page offers the channels; skipping leads to the centre. */
@RunWith(RobolectricTestRunner.class)
public class GuideCenterWelcomeFragmentTest {

    @Rule public BackendRule backend = new BackendRule();

    /** A screen of the app's base, as MainActivity is. */
    public static class Host extends BaseActivity {
    }

    @Test
    public void offersTheChannelsAndSkipLeadsToTheCentre() throws Exception {
        backend.data().load("{\"guidecategory\": [{\"id\": 1, \"name\": \"Food\","
                + " \"children\": [{\"id\": 11, \"name\": \"Cafes\"}]}, {\"id\": 2, \"name\": \"Travel\","
                + " \"children\": [{\"id\": 21, \"name\": \"Japan\"}]}]}");
        ActivityController<Host> host = Robolectric.buildActivity(Host.class).setup();
        ServicePrefs.saveUserToken(host.get(), "token-of-a-signed-in-user");
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, GuideMainFragment.newInstance(null)).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment navHost = host.get().getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentById(R.id.nav_host_fragment);
        GuideCenterWelcomeFragment welcome = (GuideCenterWelcomeFragment) navHost.getChildFragmentManager().getPrimaryNavigationFragment();
        RecyclerView channels = welcome.requireView().findViewById(R.id.recycler_view);
        for (int i = 0; i < 150 && channels.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(channels.getAdapter().getItemCount() >= 2);
        OnScreen.waitFor(host.get().getWindow().getDecorView(), "Food");
        OnScreen.scrollTo(host.get().getWindow().getDecorView(), 0, 100, "Travel");

        welcome.requireView().findViewById(R.id.btn_skip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SharedSettings.isShoppingGuideFirstShown(host.get()));
        assertTrue(navHost.getChildFragmentManager().getPrimaryNavigationFragment() instanceof GuideCenterFragment);
        host.pause().stop().destroy();
    }
}
