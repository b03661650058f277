/*
 * Static helpers for channel-type checks and for styling tag labels and backgrounds. The category
 * checks are layered: isMedicalType and isLawyerEstateType delegate to the beauty, legal and
 * real-estate string comparisons, and isLocalType combines them. isGeneralType covers every other
 * non-empty type. buildCountLabel writes into one shared builder with shared size spans.
 * applyGradientFromRange turns the begin and end color strings of a ChannelNode.TimeRange into a
 * rounded left-to-right gradient through setGradientBackground.
 */
package com.draleren.expressnews.local.medical;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.ChannelNode;

import display.DensityUtil;

public class ReportStyleUtil {
    /**
     * These spans are single shared instances. Setting one on the builder again moves it rather
     * than adding a second copy.
     */
    private static AbsoluteSizeSpan smallSizeSpan = new AbsoluteSizeSpan(10, true);
    private static AbsoluteSizeSpan largeSizeSpan = new AbsoluteSizeSpan(12, true);
    private static SpannableStringBuilder labelBuilder = new SpannableStringBuilder();

    public static boolean isRealEstateCategory(String category) {
        return TextUtils.equals(category, "realestate");
    }

    public static boolean isBeautyCategory(String category) {
        // The category matches exactly "cosmetics" or "beauty-hair-and-spa", and comparisons are
        // case-sensitive.
        return TextUtils.equals(category, "cosmetics") || TextUtils.equals(category, "beauty-hair-and-spa");
    }

    public static boolean isLegalCategory(String category) {
        return TextUtils.equals(category, "legal");
    }

    public static boolean isRealEstateOrLegal(String category) {
        return isLegalCategory(category) || isRealEstateCategory(category);
    }

    /** Channel types that the medical-beauty channel (MedicalChannelActivity) shows. */
    public static boolean isMedicalType(String type) {
        return isBeautyCategory(type);
    }

    /** Channel types that the lawyer and real-estate channel (LawyerEstateChannelActivity) shows. */
    public static boolean isLawyerEstateType(String type) {
        return isRealEstateOrLegal(type);
    }

    /**
     * The channel types whose category filter is the local tag view (LocalChannelCustomTagView):
     * the local business channels, medical beauty and lawyer/real estate.
     */
    public static boolean isLocalType(String type) {
        return isMedicalType(type) || isLawyerEstateType(type);
    }

    /** Any other channel type: its category filter is the general (guide) filter layout. */
    public static boolean isGeneralType(String type) {
        // For example, "legal" is local and not general, "food" is general, and null or "" is
        // neither.
        return !TextUtils.isEmpty(type) && !isLocalType(type);
    }

    /** buildCountLabel under the name the category tag view calls. */
    public static CharSequence formatNameWithCount(String label, int count, int smallSize) {
        return buildCountLabel(label, count, smallSize);
    }

    // 设置标签带数量
    @SuppressLint("StringFormatInvalid")
    public static CharSequence buildCountLabel(String label, int count, int smallSize) {
        // Every call clears and refills the same static builder and returns it. A label returned
        // earlier is therefore overwritten by the next call and should be used before calling
        // again.
        labelBuilder.delete(0, labelBuilder.length());
        labelBuilder.append(label).append(" (").append(String.valueOf(count)).append(")");
        // With label "Botox" and count 12 the text is "Botox (12)", and the span covers indexes 5
        // to 10, so only " (12)" gets the size change.
        int appendLabelStart = label.length();
        int appendLabelEnd = labelBuilder.length();
        // A smallSize of exactly 10 selects the 10dip span; any other value selects the 12dip
        // span.
        if (smallSize == 10) {
            labelBuilder.setSpan(smallSizeSpan, appendLabelStart, appendLabelEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            labelBuilder.setSpan(largeSizeSpan, appendLabelStart, appendLabelEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return labelBuilder;
    }

    public static void applyGradientFromRange(Context context, View view, ChannelNode.TimeRange timeRange) {
        // A null range gives empty color strings, so the background becomes the solid dm_bg color
        // with 4dp rounded corners.
        String beginColor = timeRange != null ? timeRange.begin : "";
        String endColor = timeRange != null ? timeRange.end : "";

        setGradientBackground(view, 0, 0, beginColor, endColor,
                context.getResources().getColor(R.color.dm_bg), DensityUtil.dp2px(4.0f));
    }

    public static void setGradientBackground(View view, int strokeWidth, int strokeColor,
                                             String startColorHex, String endColorHex,
                                             int defaultColor, float cornerRadius) {
        int startColor = defaultColor;
        int endColor = defaultColor;

        // Both hex strings must be non-empty; if either is missing, both ends use defaultColor.
        if (!TextUtils.isEmpty(startColorHex) && !TextUtils.isEmpty(endColorHex)) {
            try {
                // A missing '#' is added in front, so "ff6600" becomes "#ff6600". The check looks
                // for '#' anywhere in the string, not only at the start.
                if (!startColorHex.contains("#")) {
                    startColorHex = "#" + startColorHex;
                }
                if (!endColorHex.contains("#")) {
                    endColorHex = "#" + endColorHex;
                }
                // both colors fall back to the default if either one fails to parse
                int parsedStartColor = Color.parseColor(startColorHex);
                endColor = Color.parseColor(endColorHex);
                startColor = parsedStartColor;
            } catch (Exception ignored) {
            }
        }

        // The array holds eight values because GradientDrawable takes an x and y radius for each
        // of the four corners, and here all of them are equal.
        float[] radii = {cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius};

        int[] colors;
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        colors = new int[]{startColor, endColor};
        GradientDrawable gradientDrawable = new GradientDrawable(orientation, colors);
        gradientDrawable.setCornerRadii(radii);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setUseLevel(true);

        // A stroke is drawn only for a positive width, so callers that pass 0 get a borderless
        // background.
        if (strokeWidth > 0) {
            gradientDrawable.setStroke(strokeWidth, strokeColor);
        }
        view.setBackground(gradientDrawable);
    }
}
