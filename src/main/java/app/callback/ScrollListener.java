/*
 * Callback for a view's scroll position and, separately, its new width and height.
 */
package app.callback;

import android.view.View;

public interface ScrollListener {
    void onScroll(View view, int x, int y);

    void onSizeChanged(int w, int h);
}
