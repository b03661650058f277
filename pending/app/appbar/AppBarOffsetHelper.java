/*
 * Reports when app bars in a CoordinatorLayout reach full expansion or full collapse. It first
 * turns off nested scrolling on the controller's layout, then registers an offset listener on each
 * direct AppBarLayout child. Any other view type is left untouched, and a Throwable thrown while
 * binding is printed and swallowed.
 */
package app.appbar;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import app.callback2.PlaybackStateListener;
import fans.SpFansList;

public class AppBarOffsetHelper {
    public static void bindAppBarOffset(View coordinatorLayout, SpFansList controller,
                                        PlaybackStateListener listener) {
        try {
            if (coordinatorLayout instanceof CoordinatorLayout) {
                controller.getLayout().setNestedScrollEnabled(false);
                ViewGroup group = (ViewGroup) coordinatorLayout;
                for (int index = group.getChildCount() - 1; index >= 0; index--) {
                    View child = group.getChildAt(index);
                    if (child instanceof AppBarLayout) {
                        AppBarLayout.OnOffsetChangedListener onOffsetChangedListener = (appBarLayout, offset) -> {
                            // Offset is zero at full expansion and goes negative as the bar
                            // scrolls; with a 200px range, -50 gives neither state and -200 gives
                            // collapsed.
                            boolean fullyExpanded = offset >= 0;
                            boolean fullyCollapsed = appBarLayout.getTotalScrollRange() + offset <= 0;
                            listener.onStateChanged(fullyExpanded, fullyCollapsed);
                        };
                        ((AppBarLayout) child).addOnOffsetChangedListener(onOffsetChangedListener);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
