package com.mb.library.ui.core.internal;

/**
 * Lets a listener handle taps that land outside every child view.
 */
public interface OnTouchInvalidPositionListener {

    /**
     * Callback method to be invoked when a tap lands
     * outside the bounds of any children.
     *
     * @return true if the event was handled and can be dismissed
     *         false if the event should be sent to the view, as a standard tap.
     */
    boolean onTouchInvalidPosition(int motionEvent);

}
