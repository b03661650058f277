/*
 * A SwipeBase that takes a back request and returns whether it handled it.
 */
package app.swipe;

import androidx.annotation.RestrictTo;

public interface MediaItem extends SwipeBase {
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    boolean handleBack(boolean hasBackground);
}
