/*
 * Shows, hides and toggles the soft keyboard through InputMethodManager, and clears stale view
 * references the manager keeps after an activity goes away. The fragment and activity entry points
 * route to toggleSoftInput to show and to hideSoftInput on the focused view to hide. Each path
 * returns quietly when the context, view, manager or window token is missing.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;

public class KeyboardUtils {
    public static void toggleKeyboard(final Context mContext) {
        toggleSoftInput(mContext, true);
    }

    /**
     * Always forces the toggle when showing. A fragment that is not attached passes a null
     * activity, which both branches ignore.
     */
    public static void toggleKeyboardForFragment(final Fragment fragment, final boolean visible) {
        toggleKeyboardForActivity(fragment.getActivity(), visible, true);
    }

    /**
     * Showing toggles the keyboard, so it only shows if it is currently hidden. Hiding acts on
     * whichever view has focus.
     */
    public static void toggleKeyboardForActivity(final Activity context, final boolean visible, final boolean force) {
        if (visible) {
            toggleSoftInput(context, force);
        } else {
            hideKeyboardForActivity(context);
        }
    }

    public static void toggleSoftInput(final Context context, final boolean force) {
        if (null == context) {
            return;
        }
        final InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null == inputMethodManager) {
            return;
        }
        // Without force, the toggle happens only when the manager reports it is not active.
        // Toggling shows a hidden keyboard and hides a shown one, with HIDE_NOT_ALWAYS as the hide
        // flag.
        if (force || !inputMethodManager.isActive()) {
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void hideKeyboardForActivity(Activity a) {
        if (a != null) {
            KeyboardUtils.hideKeyboardForView(a.getCurrentFocus());
        }
    }

    public static void hideKeyboardForView(View v) {
        hideSoftInput(v, true);
    }

    /**
     * Hides the keyboard from the window the view belongs to and then, if unfocus is true, clears
     * the view's focus.
     */
    public static void hideSoftInput(final View view, final boolean unfocus) {
        if (null == view) {
            return;
        }
        final InputMethodManager inputMethodManager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != inputMethodManager) {
            final IBinder windowToken = view.getWindowToken();
            // A view not attached to a window has no token, so the hide step is skipped, but focus
            // is still cleared.
            if (null != windowToken) {
                inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
            }
        }
        if (unfocus) {
            try {
                view.clearFocus();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The view must be non-null. SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
     */
    public static void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    @SuppressLint("BlockedPrivateApi")
    public static void fixInputMethodLeak(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // Fields are tried in this order. A name missing on the running platform throws, gets
        // printed, and the loop moves on to the next name.
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field f;
        Object obj_get;
        for (String param : arr) {
            try {
                f = imm.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                obj_get = f.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    if (v_get.getContext() == context) {
                        f.set(imm, null);
                    } else {
                        // The first field holding a view from a different context ends the loop,
                        // so the later fields are left as they are.
                        break;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
