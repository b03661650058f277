/*
 * Declares two setters, setEmptyViewInternal and setEmptyView, that each take a view.
 */
package com.mb.library.ui.core.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

    void setEmptyViewInternal(View emptyView);

    void setEmptyView(View emptyView);
}
