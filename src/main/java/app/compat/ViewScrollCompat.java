/*
 * Sets a view's vertical scroll offset, going through ViewProxy when ViewProxy.NEEDS_PROXY is true
 * and otherwise calling View.setScrollY directly through a nested helper.
 */
package app.compat;

import android.view.View;

import proxy.ViewProxy;

/**
 * View 滚动兼容工具
 *
 */
public final class ViewScrollCompat {
    public static void setScrollY(View view, int scrollY) {
        if (ViewProxy.NEEDS_PROXY) {
            ViewProxy.wrap(view).setScrollY(scrollY);
        } else {
            ScrollYImpl.setScrollY(view, scrollY);
        }
    }

    private static final class ScrollYImpl {
        static void setScrollY(View view, int scrollY) {
            view.setScrollY(scrollY);
        }
    }
}
