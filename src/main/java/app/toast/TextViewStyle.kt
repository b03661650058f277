/*
 * Builds a centred, wrap-content TextView for a toast, taking every visual choice from open hook
 * methods. createView reads the text colour, text size, padding and elevation from those hooks and
 * the rounded GradientDrawable from createBackground, so a subclass changes the look by overriding
 * hooks without touching createView.
 */
package app.toast

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import style.ToastStyle

open class TextViewStyle : ToastStyle<TextView> {

    // Corner radius of the background, in dp
    private var cornerRadius: Float = 100F

    override fun createView(context: Context): TextView {
        val textView = TextView(context)
        textView.id = android.R.id.message
        textView.gravity = Gravity.CENTER
        textView.setTextColor(getTextColor())
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize())
        val horizontal = getHorizontalPadding(context)
        val vertical = getVerticalPadding(context)
        // Dp values are turned into pixels and truncated by toInt; for example, 13dp at density
        // 2.625 gives 34.125, which becomes 34px.
        textView.setPaddingRelative(horizontal, vertical, horizontal, vertical)
        textView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        textView.background = createBackground(context)
        // View.z exists only from API 21, so older devices get no elevation at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textView.z = getElevation(context)
        }
        // Text past three lines is cut off, so a long message cannot make the toast grow taller.
        textView.maxLines = 3
        return textView
    }

    fun createBackground(context: Context): Drawable {
        val drawable = GradientDrawable()
        drawable.setColor(getBackgroundColor())
        // The 100dp radius is scaled by the context's display density, so the rounding looks the
        // same on every screen.
        drawable.cornerRadius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            cornerRadius,
            context.resources.displayMetrics
        )
        return drawable
    }

    open fun getBackgroundColor(): Int = Color.parseColor("#EAEDEDED")

    open fun getTextColor(): Int = Color.parseColor("#333333")

    open fun getTextSize(): Float = 15F

    open fun getHorizontalPadding(context: Context): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            16F,
            context.resources.displayMetrics
        ).toInt()
    }

    open fun getVerticalPadding(context: Context): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            13F,
            context.resources.displayMetrics
        ).toInt()
    }

    /**
     * Returns 0dp, so the base style sets z to zero; a subclass overrides this to lift the view.
     */
    open fun getElevation(context: Context): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            0F,
            context.resources.displayMetrics
        )
    }

}
