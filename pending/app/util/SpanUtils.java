package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.span.CenteredImageSpan;
import display.DensityUtil;

import au.com.belvonor.android.R;

import com.draleren.expressnews.photo.ShareImageCapture;

/**
 * Utility helpers for building spannable text.
 */
public class SpanUtils {
    /**
     * Build a title with a prepended tag icon generated from the provided text.
     */
    public static CharSequence buildTagTitle(@NonNull Context context,
                                             @NonNull String title,
                                             @Nullable String tagText,
                                             @ColorRes int textColorRes,
                                             @DrawableRes int backgroundRes,
                                             int maxHeightPx) {
        // Without a context no tag view can be inflated, so the plain title is returned.
        if (context == null) {
            return title;
        }
        // With no tag text there is nothing to render, so the title is returned without a span or
        // spacing.
        if (TextUtils.isEmpty(tagText)) {
            return title;
        }
        SpannableStringBuilder result = new SpannableStringBuilder();
        // Inflated with no parent, so it is measured and laid out by hand below instead of by a
        // window.
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.home_deal_list_item_title_tag, null);
        view.setText(tagText);
        view.setTextColor(ContextCompat.getColor(context, textColorRes));
        view.setBackgroundResource(backgroundRes);
        int measureWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int measureHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Unspecified specs let the tag take its natural size from text and background.
        view.measure(measureWidth, measureHeight);
        // Layout is needed so getWidth and getHeight are non-zero and the capture has a size.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap b = ShareImageCapture.captureView(view, Bitmap.Config.ARGB_8888, true);
        // If capture fails the tag is dropped and only the title is appended.
        if (b != null) {
            // The tag text is a placeholder that the image span covers; its length sets the span
            // range.
            SpannableString clockIcon = new SpannableString(tagText);
            Drawable drawable = new BitmapDrawable(b);
            int height = view.getHeight();
            if (maxHeightPx > 0) {
                // Scales down keeping aspect ratio, e.g. 120x40 with max 20 becomes 60x20; a
                // smaller tag keeps its size.
                if (height > maxHeightPx) {
                    int width = view.getWidth() * maxHeightPx / height;
                    drawable.setBounds(0, 0, width, maxHeightPx);
                } else {
                    drawable.setBounds(0, 0, view.getWidth(), view.getHeight());
                }
            } else {
                drawable.setBounds(0, 0, view.getWidth(), height);
            }
            CenteredImageSpan span = new CenteredImageSpan(drawable);
            clockIcon.setSpan(span, 0, tagText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            result.append(clockIcon);
            // Two spaces separate the tag image from the title.
            result.append("  ");
        }
        result.append(title);

        return result;
    }

    /**
     * Build a title with a leading resource icon and text.
     */
    public static CharSequence buildTagTitleWithIcon(@NonNull Context context,
                                                     @NonNull String title,
                                                     @Nullable String tagText,
                                                     @ColorRes int textColorRes,
                                                     @DrawableRes int backgroundRes,
                                                     int maxHeightPx,
                                                     @DrawableRes int iconRes,
                                                     int iconPaddingDp) {
        if (context == null) {
            return title;
        }
        if (TextUtils.isEmpty(tagText)) {
            return title;
        }
        SpannableStringBuilder result = new SpannableStringBuilder();
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.home_deal_list_item_title_tag, null);
        view.setText(tagText);
        view.setTextColor(ContextCompat.getColor(context, textColorRes));
        view.setBackgroundResource(backgroundRes);
        // Uses the deprecated Resources.getDrawable without a theme.
        Drawable iconDrawable = context.getResources().getDrawable(iconRes);
        // Only bitmap icons are attached; other drawable types leave the tag text-only.
        if (iconDrawable instanceof BitmapDrawable) {
            BitmapDrawable drawable = (BitmapDrawable) iconDrawable;
            // Compound drawables need explicit bounds, here the icon's intrinsic minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            view.setCompoundDrawables(drawable, null, null, null);
            // Padding is given in dp and converted to pixels.
            view.setCompoundDrawablePadding(DensityUtil.dpToPx(iconPaddingDp));
        }
        int measureWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int measureHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(measureWidth, measureHeight);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap b = ShareImageCapture.captureView(view, Bitmap.Config.ARGB_8888, true);
        if (b != null) {
            SpannableString clockIcon = new SpannableString(tagText);
            Drawable drawable = new BitmapDrawable(b);
            int height = view.getHeight();
            if (maxHeightPx > 0) {
                // Same scaling as buildTagTitle: 120x40 with max 20 gives 60x20.
                if (height > maxHeightPx) {
                    int width = view.getWidth() * maxHeightPx / height;
                    drawable.setBounds(0, 0, width, maxHeightPx);
                } else {
                    drawable.setBounds(0, 0, view.getWidth(), view.getHeight());
                }
            } else {
                drawable.setBounds(0, 0, view.getWidth(), height);
            }
            CenteredImageSpan span = new CenteredImageSpan(drawable);
            clockIcon.setSpan(span, 0, tagText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            result.append(clockIcon);
            // Two spaces separate the tag image from the title.
            result.append("  ");
        }
        result.append(title);

        return result;
    }

    /**
     * Build a sequence of colored text segments.
     */
    public static CharSequence buildColoredText(@NonNull Context context,
                                                @NonNull String[] texts,
                                                @ColorRes int[] colors,
                                                @Nullable int[] styles,
                                                @Nullable int[] sizes) {
        SpannableStringBuilder result = new SpannableStringBuilder();
        // Extra entries in the longer of texts or colors are ignored.
        int max = Math.min(texts.length, colors.length);
        for (int i = 0; i < max; ++i) {
            String text = texts[i];
            // Empty segments are skipped entirely, so their style and size entries go unused.
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            int color = context.getResources().getColor(colors[i]);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            builder.setSpan(foregroundColorSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (styles != null) {
                if (i < styles.length) {
                    // Only 0 to 3 are applied, the Typeface style constants from normal to bold
                    // italic.
                    if (styles[i] >= 0 && styles[i] <= 3) {
                        StyleSpan styleSpan = new StyleSpan(styles[i]);
                        builder.setSpan(styleSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            if (sizes != null) {
                if (i < sizes.length) {
                    // Sizes are absolute pixels; zero or negative leaves the inherited size.
                    if (sizes[i] > 0) {
                        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(sizes[i]);
                        builder.setSpan(absoluteSizeSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            result.append(builder);
        }

        return result;
    }
}
