/*
 * Builds a toast's TextView: createView pulls gravity, colour, text size, padding, elevation, line
 * limit and background from protected Context-taking getters, so a subclass can override one value
 * without rebuilding the view. The public no-argument style getters are separate and defer to
 * ViewFactoryDefaults.
 */
package toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import style.ToastStyle;
import style.ViewFactoryDefaults;

public class DefaultTextViewFactory implements ToastStyle<TextView> {
    @Override
    public TextView createView(Context context) {
        final TextView view = new TextView(context);

        // The platform message id lets other code find the text with
        // findViewById(android.R.id.message).
        view.setId(android.R.id.message);
        view.setGravity(getGravity(context));
        view.setTextColor(getTextColor(context));
        // getTextSize already converts sp to pixels, so the size is applied as pixels; passing it
        // as sp would scale it twice.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(context));

        int horizontalPadding = getHorizontalPadding(context);
        int verticalPadding = getVerticalPadding(context);

        // Relative padding puts the horizontal value at start and end, so it mirrors under
        // right-to-left layouts.
        view.setPaddingRelative(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        view.setBackground(createBackground(context));

        // setZ exists only from API 21, so older devices skip elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setZ(getElevation(context));
        }

        view.setMaxLines(getMaxLines(context));

        return view;
    }

    protected Drawable createBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        // ARGB: alpha 0x88 over black, a roughly half-transparent dark fill.
        drawable.setColor(0x88000000);
        drawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()));
        return drawable;
    }

    @Override
    public int horizontalPadding() {
        // Overriding getHorizontalPadding changes the created view but not this value, and
        // likewise for the other paired getters.
        return ViewFactoryDefaults.horizontalPadding(this);
    }

    @Override
    public float textSize() {
        return ViewFactoryDefaults.textSize(this);
    }

    @Override
    public float elevation() {
        return ViewFactoryDefaults.elevation(this);
    }

    @Override
    public int verticalPadding() {
        return ViewFactoryDefaults.verticalPadding(this);
    }

    @Override
    public int gravity() {
        return ViewFactoryDefaults.gravity(this);
    }

    protected int getHorizontalPadding(Context context) {
        // The cast truncates: 24dp at density 1.5 gives 36 pixels, and at 2.625 gives 63.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
    }

    protected int getMaxLines(Context context) {
        return 5;
    }

    protected int getTextColor(Context context) {
        // Nearly opaque white: alpha 0xEE.
        return 0xEEFFFFFF;
    }

    protected int getGravity(Context context) {
        return Gravity.CENTER;
    }

    protected float getTextSize(Context context) {
        // Sp units also follow the user's font scale, so 14sp at density 2 and font scale 1.3
        // gives 36.4 pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
    }

    protected float getElevation(Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
    }

    protected int getVerticalPadding(Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
    }
}
