// Stand-in for NineOldAndroids' AnimatorProxy (view property setters for Android before 3.0),
// which the registry does not serve: on API 11+ no proxy is needed and the view's own setters run.
package proxy;

import android.os.Build;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class ViewProxy {

    /** True before Android 3.0 (API 11), where View has no scroll/translation property setters. */
    public static final boolean NEEDS_PROXY = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;

    private static final WeakHashMap<View, ViewProxy> PROXIES = new WeakHashMap<>();

    private final WeakReference<View> view;

    private ViewProxy(View view) {
        this.view = new WeakReference<>(view);
    }

    /** The one proxy of this view. */
    public static ViewProxy wrap(View view) {
        ViewProxy proxy = PROXIES.get(view);
        if (proxy == null) {
            proxy = new ViewProxy(view);
            PROXIES.put(view, proxy);
        }
        return proxy;
    }

    public int getScrollY() {
        View v = view.get();
        return v == null ? 0 : v.getScrollY();
    }

    public void setScrollY(int value) {
        View v = view.get();
        if (v != null) {
            v.scrollTo(v.getScrollX(), value);
        }
    }
}
