/*
 * Single-method callback that receives a true or false flag about allowing the activity's left
 * fling.
 */
package com.mb.library.ui.core.internal;

public interface RequestAllowActivityFling {
    void allowActivityFlingLeft(boolean isAllow);
}
