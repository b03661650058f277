/*
 * Drives IntroGuideActivity's three-page pager with the back key. From page 1 it steps to page 0,
 * and from the last page it steps back while the activity stays open.
 */
package com.draleren.expressnews.introguide;

import static org.junit.Assert.assertEquals;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class IntroGuideActivityTest {
    @Test
    public void showsThreeIntroPagesAndBackStepsTowardTheStart() {
        IntroGuideActivity activity = Robolectric.buildActivity(IntroGuideActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.intro_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        // onKeyDown is called directly with a KeyEvent whose action 0 is ACTION_DOWN, skipping
        // dispatch through the window.
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(0, pager.getCurrentItem());
    }

    /** Back from the last page stops its countdown: the guide stays open on the page before it. */
    @Test
    public void backFromTheLastPageStaysInTheGuide() {
        IntroGuideActivity activity = Robolectric.buildActivity(IntroGuideActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.intro_viewpager);
        pager.setCurrentItem(2);
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        // Ten seconds of main-looper time let every pending delayed task run, so a countdown that
        // went on to move or finish the guide would show up in the checks below.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        assertEquals(1, pager.getCurrentItem());
        org.junit.Assert.assertFalse(activity.isFinishing());
    }
}
