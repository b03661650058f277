/*
 * Builds the bar in code once. bind fills it for each item, preferring the shown image's own text
 * and like count to the dish's, and hides the text line when it is empty.
 */
package com.draleren.expressnews.photo;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishImageInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationItem;

import au.com.belvonor.android.R;

/**
 * The bar under a dish photo in the photo preview: the dish's name and its photo's text, and the
 * photo's like count as a button (R.id.image_like, handled by the preview's click listener).
 */
public class PhotoPreviewInfoBar {
    private final LinearLayout root;
    private final TextView nameText;
    private final TextView descText;
    private final TextView likeButton;

    public PhotoPreviewInfoBar(Context context) {
        // 12 dp in pixels, used for the bar's padding and the gap before the like button; a
        // density of 3.0 gives 36.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        // The name sits above the description in one column.
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        nameText = new TextView(context);
        nameText.setTextColor(Color.WHITE);
        nameText.setTextSize(16);
        descText = new TextView(context);
        descText.setTextColor(Color.WHITE);
        descText.setTextSize(13);
        descText.setMaxLines(3);
        // Long photo texts stop at three lines, ending in an ellipsis.
        descText.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(nameText);
        texts.addView(descText);
        // Width 0 with weight 1: the text column takes whatever the like button leaves.
        root.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        likeButton = new TextView(context);
        likeButton.setId(R.id.image_like);
        likeButton.setTextColor(Color.WHITE);
        likeButton.setPadding(pad, 0, 0, 0);
        root.addView(likeButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public View getView() {
        return root;
    }

    /** The like button's listener. */
    public void setOnClickListener(View.OnClickListener listener) {
        likeButton.setOnClickListener(listener);
    }

    public void setViewVisibility(int visibility) {
        root.setVisibility(visibility);
    }

    /** Shows a dish item; an item without dish info empties the bar. */
    public void bind(RecommendationItem item) {
        DishInfo dish = item != null ? item.dishInfo : null;
        if (dish == null) {
            nameText.setText("");
            descText.setText("");
            likeButton.setText("");
            return;
        }
        nameText.setText(dish.getName());
        // The dish's image in use; when it has no text, the dish's first text is shown instead.
        DishImageInfo image = dish.getUseImageBean();
        String text = image != null ? image.getText() : null;
        descText.setText(TextUtils.isEmpty(text) ? dish.getFirstText() : text);
        // Hidden when both texts are empty, so the name sits alone against the button.
        descText.setVisibility(TextUtils.isEmpty(descText.getText()) ? View.GONE : View.VISIBLE);
        // The image's likes whenever there is an image, even 0; the dish's count is used only when
        // there is no image.
        int likes = image != null ? image.likeNum : dish.getLikeNum();
        // 12 likes give "♥ 12"; 0 or fewer give the hollow heart alone.
        likeButton.setText(likes > 0 ? "\u2665 " + likes : "\u2661");
    }
}
