/*
 * A single callback that passes the current position and a category bar view.
 */
package com.mb.library.ui.core.internal;

import android.view.View;

public interface FloatBarListener {
    //传送当前position
    void showFloatBar(int position, View categoryBar);
}
