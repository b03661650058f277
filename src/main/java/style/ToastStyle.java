package style;

import android.content.Context;
import android.view.View;

/**
 * How a toast looks: builds the view that ToastUtil shows.
 */
public interface ToastStyle<V extends View> {

    V createView(Context context);
}
