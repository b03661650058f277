package com.draleren.expressnews.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bus.EventBus;
import event.UnregisterStepEvent;

@RunWith(RobolectricTestRunner.class)
public class RemoveAccountActivityTest {

    private static Object step(RemoveAccountActivity activity, boolean next) {
        EventBus.getInstance().post(new UnregisterStepEvent(next));
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void goesThroughTheStepsAndBacksOut() {
        RemoveAccountActivity activity = Robolectric.buildActivity(RemoveAccountActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof RemoveAccountFragment1);

        assertTrue(step(activity, true) instanceof RemoveAccountFragment2);
        assertTrue(step(activity, false) instanceof RemoveAccountFragment1);
        step(activity, false);
        assertTrue(activity.isFinishing());
    }
}
