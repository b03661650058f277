/*
 * Overrides only the base style's colours, giving a translucent black background with white text.
 */
package app.toast

import android.graphics.Color

class DarkTextViewStyle : TextViewStyle() {
    override fun getBackgroundColor(): Int {
        return Color.parseColor("#9A000000")
    }

    override fun getTextColor(): Int {
        return Color.parseColor("#FFFFFF")
    }
}
