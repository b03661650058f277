package screen;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.draleren.expressnews.kotlin.utils.ActivityUtils;

/** Screen-wide window settings of the main screen. */
public class ScreenHelper {

    /**
     * The page draws under a transparent status bar, and its content view is not padded down for
     * it (the page's own title bar makes room where it needs to).
     */
    public static void immersiveWithoutPadding(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        ActivityUtils.makeStatusBarTransparent(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            root.setFitsSystemWindows(false);
            root.setPadding(root.getPaddingLeft(), 0, root.getPaddingRight(), root.getPaddingBottom());
        }
    }
}
