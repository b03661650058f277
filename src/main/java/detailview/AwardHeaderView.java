/*
 * Builds the header in code as one horizontal row: a black title on the left and a small gray
 * count on the right. Both texts switch between Chinese and English with
 * SharedSettings.isChinese(). Callers add getView() to their own layout and update the count
 * through setCount.
 */
package detailview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draleren.expressnews.more.set.SharedSettings;

/**
 * The header over a deal's awarded products: a title and how many products won.
 */
public class AwardHeaderView {

    private final LinearLayout view;
    private final TextView countText;

    public AwardHeaderView(Context context, ViewGroup parent) {
        // 15 dp in pixels, so at density 2 the padding is 30 px, and the bottom gets half of it.
        int pad = (int) (15 * context.getResources().getDisplayMetrics().density);
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(pad, pad, pad, pad / 2);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleText.setTextColor(Color.BLACK);
        titleText.setText(SharedSettings.isChinese() ? "获奖商品" : "Award winners");
        // Zero width with weight 1 lets the title take all space the count leaves, which pushes
        // the count to the right edge.
        view.addView(titleText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        countText = new TextView(context);
        countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        countText.setTextColor(Color.GRAY);
        view.addView(countText);
    }

    public View getView() {
        return view;
    }

    /** The number of awarded products; none hides the count. */
    public void setCount(int count) {
        // A count of 0 or below gives empty text; 3 gives "3 items" or "共3件".
        countText.setText(count > 0 ? (SharedSettings.isChinese() ? "共" + count + "件" : count + " items") : "");
    }
}
