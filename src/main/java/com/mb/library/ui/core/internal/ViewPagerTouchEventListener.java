/*
 * Marker subtype of the touch-dispatch callback that adds no methods of its own.
 */
package com.mb.library.ui.core.internal;

public interface ViewPagerTouchEventListener extends ViewGroupDispatchTouchEvent {
}
