/*
 * Builds the bar's views in code once. The preview places getView and sets the button's listener
 * and the bar's visibility. It then calls bind with each item, which changes only the title.
 */
package com.draleren.expressnews.photo;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationItem;

import au.com.belvonor.android.R;

/**
 * The bar under a menu photo in the photo preview: the business's name and a download button
 * (R.id.btn_download, handled by the preview's click listener) that saves the menu photo.
 */
public class PhotoPreviewDownloadBar {
    private final LinearLayout root;
    private final TextView titleText;
    private final TextView downloadButton;

    public PhotoPreviewDownloadBar(Context context) {
        // 12 dp in pixels: a density of 2.0 gives 24.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        // Black at alpha 128 of 255, about half transparent, so the photo shows through.
        root.setBackgroundColor(Color.argb(128, 0, 0, 0));
        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        // Width 0 with weight 1: the title takes the room left after the button, which sits at the
        // right end.
        root.addView(titleText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        downloadButton = new TextView(context);
        // The id lets a listener shared with other views tell this button apart.
        downloadButton.setId(R.id.btn_download);
        downloadButton.setTextColor(Color.WHITE);
        downloadButton.setText("下载");
        root.addView(downloadButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public View getView() {
        return root;
    }

    /** The download button's listener. */
    public void setOnClickListener(View.OnClickListener listener) {
        downloadButton.setOnClickListener(listener);
    }

    public void setViewVisibility(int visibility) {
        root.setVisibility(visibility);
    }

    public void bind(RecommendationItem item) {
        // A null item, or one without dish info, empties the title.
        DishInfo dish = item != null ? item.dishInfo : null;
        titleText.setText(dish != null ? dish.getBusinessName() : "");
    }
}
