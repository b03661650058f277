package toast;

import android.view.Gravity;
import android.widget.Toast;

import app.util2.GlobalContext;

/**
 * A short plain message near the bottom of the screen.
 */
public final class SimpleToast {

    private SimpleToast() {
    }

    public static void showBottomSimpleToast(String message) {
        Toast toast = Toast.makeText(GlobalContext.getAppContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
        toast.show();
    }
}
