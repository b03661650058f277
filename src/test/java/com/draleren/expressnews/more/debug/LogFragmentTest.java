/*
 * Hosts the log fragment in a bare base activity, posts a clear event on RxBus, and checks that
 * the fragment shows its empty tip and an empty text view. The main looper is idled after the
 * fragment is added and again after the event is posted. This lets any work queued on the main
 * thread run before the views are read.
 */
package com.draleren.expressnews.more.debug;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.mb.library.ui.activity.BaseSimpleAppCompatAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import au.com.belvonor.android.R;
import bus.RxBus;

@RunWith(RobolectricTestRunner.class)
public class LogFragmentTest {

    @Test
    public void clearEventEmptiesTheShownLog() {
        BaseSimpleAppCompatAct host = Robolectric.buildActivity(BaseSimpleAppCompatAct.class).setup().get();
        LogFragment fragment = LogFragment.newInstance();
        // commitNow attaches the fragment at once into the activity's content frame, so
        // requireView can later return its root.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();

        RxBus.getInstance().post(new ClearLogEvent());
        ShadowLooper.idleMainLooper();
        View root = fragment.requireView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.tips_empty).getVisibility());
        assertEquals("", ((TextView) root.findViewById(R.id.content)).getText().toString());
    }
}
