/*
 * Decides whether a given RefreshEvent should be intercepted and handled.
 */
package app.swipe;

import androidx.annotation.NonNull;

public interface InterceptFilter {
    /**
     * 是否拦截处理
     */
    boolean shouldIntercept(@NonNull RefreshEvent popupDialog);
}
