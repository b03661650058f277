package tip;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Watches the image views that carry tips (the labels pinned on a post's photos) inside one
 * screen. The photo pager marks each such view with bindTipView; a screen attaches its controller
 * to its root view and adds a Callback while it is shown. When a marked view under that root
 * comes onto the window the callbacks hear onTipAttached (the detail screen then shows its tips),
 * and when it leaves, onTipDetached (the tips are hidden). A callback added while marked views are
 * already shown hears onTipAttached for each of them at once.
 */
public class TipController {

    /** What a screen does when a photo with tips comes and goes. */
    public interface Callback {
        void onTipAttached(View view);

        void onTipDetached(View view);
    }

    /** The marked views (weakly held) and the controllers alive (weakly held). */
    private static final Map<View, Boolean> TIP_VIEWS = Collections.synchronizedMap(new WeakHashMap<>());
    private static final List<WeakReference<TipController>> CONTROLLERS = new ArrayList<>();

    private static final View.OnAttachStateChangeListener ATTACH_LISTENER = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            for (TipController controller : liveControllers()) {
                controller.dispatch(v, true);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            for (TipController controller : liveControllers()) {
                controller.dispatch(v, false);
            }
        }
    };

    private final List<Callback> callbacks = new ArrayList<>();
    private WeakReference<View> root;

    public TipController() {
        synchronized (CONTROLLERS) {
            CONTROLLERS.add(new WeakReference<>(this));
        }
    }

    /** Marks view as one that carries tips; marking it twice changes nothing. */
    public static void bindTipView(View view) {
        if (view == null || TIP_VIEWS.containsKey(view)) {
            return;
        }
        TIP_VIEWS.put(view, Boolean.TRUE);
        view.addOnAttachStateChangeListener(ATTACH_LISTENER);
    }

    /** The screen whose tip views this controller reports: only views under root count. */
    public void attachTo(View root) {
        this.root = root != null ? new WeakReference<>(root) : null;
    }

    public void addCallback(Callback callback) {
        if (callback == null || callbacks.contains(callback)) {
            return;
        }
        callbacks.add(callback);
        for (View view : attachedTipViews()) {
            callback.onTipAttached(view);
        }
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /** The marked views under the root that are on the window now. */
    List<View> attachedTipViews() {
        List<View> result = new ArrayList<>();
        View rootView = root != null ? root.get() : null;
        if (rootView == null) {
            return result;
        }
        List<View> views;
        synchronized (TIP_VIEWS) {
            views = new ArrayList<>(TIP_VIEWS.keySet());
        }
        for (View view : views) {
            if (view != null && view.getWindowToken() != null && isUnder(view, rootView)) {
                result.add(view);
            }
        }
        return result;
    }

    private void dispatch(View view, boolean attached) {
        View rootView = root != null ? root.get() : null;
        if (rootView == null || callbacks.isEmpty() || !isUnder(view, rootView)) {
            return;
        }
        for (Callback callback : new ArrayList<>(callbacks)) {
            if (attached) {
                callback.onTipAttached(view);
            } else {
                callback.onTipDetached(view);
            }
        }
    }

    private static boolean isUnder(View view, View rootView) {
        if (view == rootView) {
            return true;
        }
        ViewParent parent = view.getParent();
        while (parent instanceof ViewGroup) {
            if (parent == rootView) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }

    private static List<TipController> liveControllers() {
        List<TipController> result = new ArrayList<>();
        synchronized (CONTROLLERS) {
            for (int i = CONTROLLERS.size() - 1; i >= 0; i--) {
                TipController controller = CONTROLLERS.get(i).get();
                if (controller == null) {
                    CONTROLLERS.remove(i);
                } else {
                    result.add(controller);
                }
            }
        }
        return result;
    }
}
