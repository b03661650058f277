package style;

import android.view.Gravity;

/**
 * The default placement values of a {@link ToastStyle}: centred, with no offset and no margin.
 * A style that overrides one of them can still reach the default here.
 */
public final class ViewFactoryDefaults {

    private ViewFactoryDefaults() {
    }

    public static int gravity(ToastStyle<?> style) {
        return Gravity.CENTER;
    }

    public static int horizontalPadding(ToastStyle<?> style) {
        return 0;
    }

    public static int verticalPadding(ToastStyle<?> style) {
        return 0;
    }

    public static float textSize(ToastStyle<?> style) {
        return 0f;
    }

    public static float elevation(ToastStyle<?> style) {
        return 0f;
    }
}
