/*
 * Binds up to three image URLs into one of three pre-laid tile groups, looked up once in the
 * constructor, so a recycled row can be filled again just by calling a show method. Each show
 * method first runs showGroup, which switches the matching group and its tiles on and every other
 * one off, then calls bind for each tile to load its image and set its tap. setAutoHeight must be
 * called before a show method for it to affect that call's ratios, since only bind reads it.
 * showTwoImages and showThreeImages do exactly what showDoubleImages and showTripleImages do.
 */
package collage;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.image2.GlideImageUtils;
import au.com.belvonor.android.R;
import com.belvonor.base.widget.FixedAspectRatioImageView;

/**
 * Shows one, two or three cover images in a row's picture block (message_pics_item160_layout:
 * image_group1_layout with cover, image_group2_layout with cover_2_0/1, image_group3_layout with
 * cover_3_0/1/2): only the group that fits the number of images is visible. With auto height on
 * (the default) the tiles' heights follow their widths (16:9 for one image, square for two or
 * three); off, the tiles keep the sizes the layout gives them.
 */
public class ImageCollageHelper {
    /**
     * Passed for the single tile: 9f / 16f = 0.5625; the two- and three-image tiles pass 1f.
     */
    private static final float SINGLE_RATIO = 9f / 16f;

    private final View group1;
    private final View group2;
    private final View group3;
    private final ImageView cover;
    private final ImageView[] covers2;
    private final ImageView[] covers3;
    /**
     * Read only in bind, so a change applies from the next show call on; when false, the ratio a
     * tile already has is left untouched.
     */
    private boolean autoHeight = true;

    /**
     * Any lookup may give null when the layout lacks that id; setVisible and bind skip null views
     * instead of failing.
     */
    public ImageCollageHelper(View root) {
        group1 = root.findViewById(R.id.image_group1_layout);
        group2 = root.findViewById(R.id.image_group2_layout);
        group3 = root.findViewById(R.id.image_group3_layout);
        cover = root.findViewById(R.id.cover);
        covers2 = new ImageView[]{root.findViewById(R.id.cover_2_0), root.findViewById(R.id.cover_2_1)};
        covers3 = new ImageView[]{root.findViewById(R.id.cover_3_0), root.findViewById(R.id.cover_3_1),
                root.findViewById(R.id.cover_3_2)};
    }

    public void setAutoHeight(boolean autoHeight) {
        this.autoHeight = autoHeight;
    }

    /** Shows count images (0 to 3) without taps; count 0 hides the whole block. */
    public void showImages(Context context, int count, @Nullable String url1, @Nullable String url2, @Nullable String url3) {
        // Counts above 3 still show three tiles (count 5 shows url1 to url3); zero or negative
        // counts fall through to showGroup(0), which hides all three groups.
        if (count >= 3) {
            showTripleImages(context, url1, url2, url3, null, null, null);
        } else if (count == 2) {
            showDoubleImages(context, url1, url2, null, null);
        } else if (count == 1) {
            showSingleImage(context, url1, null);
        } else {
            showGroup(0);
        }
    }

    public void showSingleImage(Context context, @Nullable String url, @Nullable View.OnClickListener click) {
        showGroup(1);
        bind(context, cover, url, click, SINGLE_RATIO);
    }

    public void showDoubleImages(Context context, @Nullable String url1, @Nullable String url2,
                                 @Nullable View.OnClickListener click1, @Nullable View.OnClickListener click2) {
        showGroup(2);
        bind(context, covers2[0], url1, click1, 1f);
        bind(context, covers2[1], url2, click2, 1f);
    }

    public void showTwoImages(Context context, @Nullable String url1, @Nullable String url2,
                              @Nullable View.OnClickListener click1, @Nullable View.OnClickListener click2) {
        showDoubleImages(context, url1, url2, click1, click2);
    }

    public void showTripleImages(Context context, @Nullable String url1, @Nullable String url2, @Nullable String url3,
                                 @Nullable View.OnClickListener click1, @Nullable View.OnClickListener click2,
                                 @Nullable View.OnClickListener click3) {
        showGroup(3);
        bind(context, covers3[0], url1, click1, 1f);
        bind(context, covers3[1], url2, click2, 1f);
        bind(context, covers3[2], url3, click3, 1f);
    }

    public void showThreeImages(Context context, @Nullable String url1, @Nullable String url2, @Nullable String url3,
                                @Nullable View.OnClickListener click1, @Nullable View.OnClickListener click2,
                                @Nullable View.OnClickListener click3) {
        showTripleImages(context, url1, url2, url3, click1, click2, click3);
    }

    /**
     * Turns the tiles on and off as well as their groups, so a group shown again after a recycle
     * has no tile left hidden; count 0 hides everything.
     */
    private void showGroup(int count) {
        setVisible(group1, count == 1);
        setVisible(group2, count == 2);
        setVisible(group3, count == 3);
        setVisible(cover, count == 1);
        for (ImageView v : covers2) setVisible(v, count == 2);
        for (ImageView v : covers3) setVisible(v, count == 3);
    }

    private static void setVisible(@Nullable View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void bind(Context context, @Nullable ImageView view, @Nullable String url,
                      @Nullable View.OnClickListener click, float ratio) {
        if (view == null) {
            return;
        }
        // Only FixedAspectRatioImageView tiles take a ratio; plain ImageViews keep their layout
        // size even with auto height on.
        if (autoHeight && view instanceof FixedAspectRatioImageView) {
            ((FixedAspectRatioImageView) view).setAspectRatio(ratio);
        }
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, view, url);
        // Setting a non-null listener makes an Android view clickable, so setClickable has to come
        // after it; with a null click, the tile drops any listener from an earlier bind and ends
        // up not clickable.
        view.setOnClickListener(click);
        view.setClickable(click != null);
    }
}
