/*
 * Describes how a toast looks. An implementation must build the view, and it may override the
 * gravity, paddings, text size and elevation, which otherwise come from ViewFactoryDefaults, given
 * the style itself.
 */
package style;

import android.content.Context;
import android.view.View;

/**
 * How a toast looks: builds the view that ToastUtil shows.
 */
public interface ToastStyle<V extends View> {

    V createView(Context context);

    default int gravity() {
        return ViewFactoryDefaults.gravity(this);
    }

    default int horizontalPadding() {
        return ViewFactoryDefaults.horizontalPadding(this);
    }

    default int verticalPadding() {
        return ViewFactoryDefaults.verticalPadding(this);
    }

    default float textSize() {
        return ViewFactoryDefaults.textSize(this);
    }

    default float elevation() {
        return ViewFactoryDefaults.elevation(this);
    }
}
