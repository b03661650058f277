package widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.belvonor.android.R;

import image.ImageLoader;

/**
 * Builds one page of a single-product pager: the product's picture, title and price. Any of them
 * may be null; a missing picture shows the placeholder and a missing text leaves its line empty.
 */
public class SpPageViewBuilder {
    private final Context context;

    public SpPageViewBuilder(Context context) {
        this.context = context;
    }

    public View build(String title, String imageUrl, String price) {
        View page = LayoutInflater.from(context).inflate(R.layout.sp_page_item, null);
        ImageView image = page.findViewById(R.id.sp_page_image);
        if (TextUtils.isEmpty(imageUrl)) {
            image.setImageResource(R.drawable.news_list_item_placeholder);
        } else {
            ImageLoader.loadImage(context, R.drawable.news_list_item_placeholder, image, imageUrl);
        }
        ((TextView) page.findViewById(R.id.sp_page_title)).setText(title == null ? "" : title);
        ((TextView) page.findViewById(R.id.sp_page_price)).setText(price == null ? "" : price);
        return page;
    }
}
