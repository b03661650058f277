package com.draleren.expressnews.main;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.draleren.expressnews.push.PushMainFragment;
import com.draleren.expressnews.pribenex.main.PribeNexMainV3Fragment;
import com.draleren.expressnews.shoppingguide.revision.fragment.GuideMainFragment;
import com.draleren.expressnews.singleproduct.SingleProductHomeFragment;
import com.draleren.expressnews.user.UserFragment;
import app.glide.FeatureFlags;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The launcher: it opens on the home tab and each tab shows its own page. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private static Fragment page(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void opensOnTheHomeTabAndTheTabsSwitchThePage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(page(activity) instanceof MainFragment);

        activity.findViewById(R.id.item_layout4).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PushMainFragment && f.isVisible()));
        int[] tabs = {R.id.item_layout2, R.id.item_layout3, R.id.item_layout5};
        Class<?>[] pages = {SingleProductHomeFragment.class,
                FeatureFlags.showWishlist ? PribeNexMainV3Fragment.class : GuideMainFragment.class, UserFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            activity.getSupportFragmentManager().executePendingTransactions();
            Class<?> page = pages[i];
            assertTrue(page.getSimpleName(), activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> page.isInstance(f) && f.isVisible()));
        }

    }
}
