/*
 * Steps the inherited OverScroller directly on every call, so this subclass drops the extra first
 * step that ScrollerApi9 takes after a fling.
 */
package app.scroll;

import android.annotation.TargetApi;
import android.content.Context;

@TargetApi(14)
public class ScrollerApi14 extends ScrollerApi9 {

    public ScrollerApi14(Context context) {
        super(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }
}
