/*
 * A ToastStyle that hands view creation to a wrapped style while reporting its own horizontal and
 * vertical padding, gravity, text size and elevation, all fixed at construction rather than read
 * from the delegate.
 */
package toast;

import android.content.Context;
import android.view.View;

import style.ToastStyle;

public class PaddedViewFactory implements ToastStyle<View> {

    private final ToastStyle<?> delegate;
    private final int horizontalPadding;
    private final int verticalPadding;
    private final int gravity;
    private final float textSize;
    private final float elevation;

    public PaddedViewFactory(ToastStyle<?> delegate, int horizontalPadding, int verticalPadding, int gravity, float textSize, float elevation) {
        this.delegate = delegate;
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
        this.gravity = gravity;
        this.textSize = textSize;
        this.elevation = elevation;
    }

    @Override
    public int horizontalPadding() {
        return horizontalPadding;
    }

    @Override
    public float textSize() {
        return textSize;
    }

    @Override
    public View createView(Context context) {
        // The delegate's view is returned unchanged; the stored padding, gravity, text size and
        // elevation are not applied to it here.
        return delegate.createView(context);
    }

    @Override
    public float elevation() {
        return elevation;
    }

    @Override
    public int verticalPadding() {
        return verticalPadding;
    }

    @Override
    public int gravity() {
        return gravity;
    }
}
