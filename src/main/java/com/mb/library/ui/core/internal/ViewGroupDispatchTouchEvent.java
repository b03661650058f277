/*
 * Callback that receives a MotionEvent passed on from a view group's touch dispatch.
 */
package com.mb.library.ui.core.internal;

import android.view.MotionEvent;

public interface ViewGroupDispatchTouchEvent {
    void getDispatchTouchEvent(MotionEvent motionEvent);
}
