/*
 * Error callback that takes a RefreshEvent and two RefreshState values. Its method is marked as
 * restricted to library, library-group and subclass callers.
 */
package app.callback2;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import app.swipe.RefreshEvent;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface MediaErrorListener {
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onError(@NonNull RefreshEvent x, @NonNull RefreshState oldState, @NonNull RefreshState playWhenReady);
}
