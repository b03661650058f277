package app.tip;

import com.draleren.expressnews.pribenex.tipview.TipView;

/**
 * Listens to TipView drag interactions.
 */
public interface TipEventListener {

    /**
     * Called when the drag gesture actually starts.
     *
     * @param tipView tip view that started dragging
     * @param rawX    raw screen x coordinate where the touch went down
     * @param rawY    raw screen y coordinate where the touch went down
     */
    void onTipDragStart(TipView tipView, int rawX, int rawY);

    /**
     * Called every time the tip moves while it is being dragged.
     *
     * @param tipView tip view being dragged
     * @param rawX    raw screen x coordinate
     * @param rawY    raw screen y coordinate
     */
    void onTipDragged(TipView tipView, int rawX, int rawY);

    /**
     * Called once the drag gesture stops (user released or cancelled).
     *
     * @param tipView tip view that finished dragging
     */
    void onTipDragEnd(TipView tipView);
}
