/*
 * Lets an object take a MotionEvent and return a boolean, with the same signature as
 * View.dispatchTouchEvent.
 */
package app.callback;

import android.view.MotionEvent;

public interface TouchInterceptor {
    public boolean dispatchTouchEvent(MotionEvent ev);
}
