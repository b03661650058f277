/*
 * A header that shows the shop-visit report count above a list and hides itself when there is
 * nothing to count.
 */
package app.alvidor;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import au.com.belvonor.android.R;

public class DealReportHeaderAdapter extends BaseVenueView {

    private TextView countText;

    public DealReportHeaderAdapter(Context context) {
        super(context);

        initViews();
    }

    public void showCount(int count) {
        // Zero or a negative count hides the header; any positive count shows it with the number
        // appended to the fixed label.
        if (count <= 0) {
            setVisible(false);
        } else {
            setVisible(true);
            countText.setText(String.format("探店报告 %s", String.valueOf(count)));
        }
    }

    private void initViews() {
        countText = contentView.findViewById(R.id.text_tips);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_biz_comment_report_head;
    }

    /**
     * Taps are not handled; the override is empty.
     */
    @Override
    public void onClick(View v) {

    }
}
