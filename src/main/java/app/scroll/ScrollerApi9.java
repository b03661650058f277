/*
 * Adapts OverScroller to the ScrollerCompat interface by forwarding each call to one scroller
 * built from the context. Only computeScrollOffset adds logic. On the first call in the object's
 * life it steps the scroller twice, and on every later call it steps once. isStarted is set once
 * and nothing here clears it, so a later fling on the same instance gets no extra step.
 */
package app.scroll;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

@TargetApi(9)
public class ScrollerApi9 extends ScrollerCompat {
    /**
     * Protected so ScrollerApi14 can step the same scroller without the first-call logic.
     */
    protected OverScroller scroller;
    private boolean isStarted = false;

    public ScrollerApi9(Context context) {
        this.scroller = new OverScroller(context);
    }

    @Override
    public boolean computeScrollOffset() {
        // The first step after a fling can report 0 towards the edge it hits: step once more.
        if (!isStarted) {
            scroller.computeScrollOffset();
            isStarted = true;
        }
        return scroller.computeScrollOffset();
    }

    @Override
    public int getCurrX() {
        return scroller.getCurrX();
    }

    @Override
    public int getCurrY() {
        return scroller.getCurrY();
    }

    @Override
    public boolean isFinished() {
        return scroller.isFinished();
    }

    @Override
    public void forceFinished(boolean finished) {
        scroller.forceFinished(finished);
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY,overX,overY);
    }
}
