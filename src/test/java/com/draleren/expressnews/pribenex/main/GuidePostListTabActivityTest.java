/*
 * Opens the guide and post tab screen the way a caller does, through
 * GuidePostListTabActivity.start, then checks the tab labels, the seeded rows, that the pager lies
 * fully on screen and that a header tap moves the pager. The activity is built from the intent the
 * host activity recorded, so its extras are exactly those start puts in.
 */
package com.draleren.expressnews.pribenex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class GuidePostListTabActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** As the home feed's 晒单攻略 "more" opens it: the three titled tabs, and a tap on one shows its page's rows: the posts and guides that exist. */
    @Test
    public void showsTheAllPostAndGuideTabsAndAHeaderTapSwitchesThem() throws Exception {
        backend.data().load("{\"post\": [{\"title\": \"Morning run\", \"contentType\": \"post\"}], \"guide\": [{\"title\": \"Buying a kettle\"}]}"); // the posts and guides there are
        Activity home = Robolectric.setupActivity(Activity.class);
        GuidePostListTabActivity.start(home, new ArrayList<>());
        GuidePostListTabActivity activity = Robolectric.buildActivity(GuidePostListTabActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        View screen = activity.getWindow().getDecorView();
        OnScreen.waitFor(screen, "全部", "晒单", "攻略", "Morning run", "Buying a kettle");
        View pager = activity.findViewById(R.id.view_pager);
        android.graphics.Rect shown = new android.graphics.Rect();
        // The visible rectangle matches the pager's own height only when no part of it is clipped
        // by the window or a parent.
        assertTrue(pager.getGlobalVisibleRect(shown) && shown.height() == pager.getHeight()); // its rows end on the screen

        OnScreen.click(screen, "攻略");
        // The guide tab is the third header, so the pager moves to index 2.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        OnScreen.waitFor(screen, "Buying a kettle");
        // The post row must be gone, so the guide page lists guides alone.
        assertFalse(OnScreen.shows(screen, "Morning run"));
    }
}
