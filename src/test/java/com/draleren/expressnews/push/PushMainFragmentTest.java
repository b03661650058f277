package com.draleren.expressnews.push;

import static org.junit.Assert.assertEquals;

import com.mb.library.ui.activity.BaseSimpleAppCompatAct;
import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PushMainFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheSubscriptionGuideAndMessageTabs() {
        BaseSimpleAppCompatAct host = Robolectric.buildActivity(BaseSimpleAppCompatAct.class).setup().get();
        PushMainFragment fragment = PushMainFragment.create(null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();

        ViewPager pager = fragment.requireView().findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
    }
}
