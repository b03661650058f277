/*
 * Callers get an instance from getScroller, start a fling with fling(), then call
 * computeScrollOffset() and read getCurrX() and getCurrY() until isFinished(); forceFinished()
 * ends the fling early.
 */
package app.scroll;

import android.content.Context;
import android.os.Build;

/**
 * A fling scroller over the platform's OverScroller: the API 14 one when the device has it.
 */
public abstract class ScrollerCompat {

    /**
     * Chooses by SDK level: ICE_CREAM_SANDWICH is API 14, so API 14 and later get ScrollerApi14
     * and older devices get ScrollerApi9.
     */
    public static ScrollerCompat getScroller(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return new ScrollerApi14(context);
        }
        return new ScrollerApi9(context);
    }

    public abstract boolean computeScrollOffset();

    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
                               int minY, int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract boolean isFinished();

    public abstract int getCurrX();

    public abstract int getCurrY();
}
