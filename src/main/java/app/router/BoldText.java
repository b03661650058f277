/*
 * Turns on fake bold in a TextView's paint, thickening its text without switching to a bold
 * typeface.
 */
package app.router;

import android.text.TextPaint;
import android.widget.TextView;

public class BoldText {

    public static void setBold(TextView tv) {
        TextPaint tp = tv.getPaint();
        tp.setFakeBoldText(true);
    }
}
