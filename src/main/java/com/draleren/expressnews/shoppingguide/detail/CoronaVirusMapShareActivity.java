/*
 * Builds a shareable image of pandemic statistics from a PandemicStats object in the launching
 * intent, shows it as a preview over a blurred backdrop, and reports the results through the base
 * class's ShareStateListener. prepareShareView reads the extra into coronaInfo, creates a
 * CoronaVirusMapCard, adds the card's view to the container and starts a capture. The card's
 * callback then reports a preview bitmap and starts a save; when it carries a saved path, it
 * reports that path. The inner card reads the activity's coronaInfo field, not its data argument,
 * so that field must be set before the card builds or binds its view.
 */
package com.draleren.expressnews.shoppingguide.detail;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.belvonor.android.R;
import com.mb.library.app.App;
import com.draleren.expressnews.photo.DmBlurringView;
import com.draleren.expressnews.photo.GenerateAndSharePhotoActivity;
import com.draleren.expressnews.photo.ShareImageCapture;
import com.draleren.expressnews.photo.ImageItem;
import app.model2.PandemicStats;
import app.image2.ImageUrlUtils;
import qrcode.QrCodeEncoder;
import app.util2.ChannelUtils;
import app.util2.ScreenUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CoronaVirusMapShareActivity extends GenerateAndSharePhotoActivity {
    /**
     * Blur backdrop behind the share buttons, looked up in setupContent; it receives the preview
     * bitmap from the card callback and is null-checked both there and in onDestroy.
     */
    protected DmBlurringView blurringView2;
    /**
     * Root view of the card, added to the share container and set to GONE once a non-empty image
     * path arrives.
     */
    private View mapView;
    /**
     * Its height is capped to the image view's measured height when a saved path arrives.
     */
    private View imageContainer;
    private CoronaVirusMapCard mapCard;
    /**
     * Statistics from the intent; this stays null when the extra is not a PandemicStats. The inner
     * card reads this field for its image list, binding and validity check.
     */
    private PandemicStats coronaInfo;

    @Override
    public void setupLayout() {
        setContentView(R.layout.activity_share_corona_virus_info);
    }

    @Override
    protected boolean isValidIntent(Intent intent) {
        // Only checks that the extra is present on getIntent(). Its type is checked later in
        // prepareShareView.
        if (getIntent().hasExtra("corona_virus_info")) {
            return true;
        }
        return false;
    }

    @Override
    protected void initImageView(ImageView imageView) {
    }

    /**
     * Renders the card's share content (or the whole card when it has none) into a bitmap.
     */
    private Bitmap captureBitmap(ShareImageCapture mapCard) {
        // A null card gives a null bitmap, and onSuccess passes that straight to saveBitmapAsync.
        if (mapCard == null) return null;
        // Null container and data ask the card for its view without supplying new statistics. The
        // layout's share_content region is preferred, so only that part is captured for saving.
        View rootView = mapCard.getOrCreateView(null, null);
        View contentView = rootView.findViewById(R.id.share_content);
        // RGB_565 stores no alpha and uses half the bytes per pixel of ARGB_8888, so the saved
        // copy is smaller than the preview bitmap.
        return ShareImageCapture.captureViewDefault(contentView != null ? contentView : rootView, Bitmap.Config.RGB_565);
    }

    @Override
    protected void prepareShareView(ViewGroup container, ShareStateListener listener) {
        mapCard = new CoronaVirusMapCard(this, new ShareImageCapture.ShareCardCallback() {
            @Override
            public void onSuccess(ShareImageCapture shareCard, String imagePath) {
                // An empty path is the stage where the view has been rendered but nothing has been
                // saved yet. The ARGB_8888 preview bitmap made here also feeds the blur below.
                if (TextUtils.isEmpty(imagePath)) {
                    Bitmap bitmap = ShareImageCapture.captureView(shareCard.getView(), Bitmap.Config.ARGB_8888, true);
                    listener.onBitmapPreview(bitmap);
                    // Save the rendered share content
                    if (TextUtils.isEmpty(imagePath)) {
                        // Starts an asynchronous save of the share_content region. The
                        // path-carrying branch below handles a callback that brings a saved path.
                        shareCard.saveBitmapAsync(captureBitmap(shareCard), true);
                    }
                    // The secondary view is the card's contentImage, so the listener gets a bitmap
                    // of just the content picture.
                    View secondaryView = shareCard.getSecondaryView();
                    listener.onBitmapGenerated(ShareImageCapture.captureViewDefault(secondaryView, Bitmap.Config.ARGB_8888));
                    // Apply blur on UI thread
                    Bitmap finalBlurSource = bitmap;
                    // The blur view is updated through runOnUiThread and invalidated after the
                    // bitmap is set, so it redraws with the new source.
                    runOnUiThread(() -> applyBlur(finalBlurSource));
                }
                // A non-empty path means an image has been saved. The live card view is set to
                // GONE, and the container is capped to the image view's measured height: a
                // container measuring 1400 px against a 1200 px image view is set to 1200 px,
                // while a shorter container keeps its height.
                if (!TextUtils.isEmpty(imagePath)) {
                    mapView.setVisibility(View.GONE);
                    int fixedHeight = imageView.getMeasuredHeight();
                    if (imageContainer.getMeasuredHeight() > fixedHeight) {
                        ViewGroup.LayoutParams layoutParams = imageContainer.getLayoutParams();
                        layoutParams.height = fixedHeight;
                        imageContainer.setLayoutParams(layoutParams);
                    }
                    listener.onPathGenerated(imagePath);
                }
            }

            @Override
            public void onFailure() {
                listener.onFailure();
            }

            private void applyBlur(Bitmap blurSource) {
                if (blurringView2 != null) {
                    blurringView2.setBitmapToBlur(blurSource);
                    blurringView2.invalidate();
                }
            }
        });
        // Read before getOrCreateView and capture, because the card's getImageItems and bindBean
        // read coronaInfo rather than their argument.
        Serializable data = getIntent().getSerializableExtra("corona_virus_info");
        if (data instanceof PandemicStats) {
            coronaInfo = (PandemicStats) data;
        }
        mapView = mapCard.getOrCreateView(container, coronaInfo);
        container.addView(mapView);
        // Results of the capture arrive through the callback above.
        mapCard.capture(coronaInfo);
    }

    @Override
    protected void setupContent() {
        super.setupContent();
        // The card callback uses both fields: imageContainer when a path arrives, and
        // blurringView2 when the preview is blurred.
        imageContainer = findViewById(R.id.image_container);
        blurringView2 = (DmBlurringView) findViewById(R.id.bg_share_buttons);
    }

    @Override
    public void onBackPressed() {
        Dialog dialog = loadingDialog;
        // While the loading dialog is showing, back dismisses it and finishes the activity instead
        // of running the default back handling.
        if (dialog != null && dialog.isShowing()) {
            loadingDialog.dismiss();
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the loading dialog be cancelled. A dialog that already exists after super.onCreate
        // is given the flag directly.
        loadingCancelable = true;
        if (loadingDialog != null) {
            loadingDialog.setCancelable(loadingCancelable);
        }
    }

    @Override
    protected void onDestroy() {
        // Drawing caches and blur bitmaps are released before super.onDestroy.
        if (mapView != null) {
            mapView.setDrawingCacheEnabled(false);
            mapView.destroyDrawingCache();
        }
        if (mapCard != null) {
            mapCard.clearDrawingCaches();
        }
        if (blurringView2 != null) {
            blurringView2.recycleBitmaps();
        }
        super.onDestroy();
    }

    /**
     * Non-static inner card that uses the activity's coronaInfo for its content and validity. Its
     * contentImage field is set while images are listed or the bean is bound, and is then returned
     * as the secondary view.
     */
    public class CoronaVirusMapCard extends ShareImageCapture<PandemicStats> {
        private ImageView contentImage;

        public CoronaVirusMapCard(Context context, ShareCardCallback callback) {
            super(context, callback);
        }

        @Override
        protected List<ImageItem> getImageItems(PandemicStats data) {
            // The list is empty when there are no statistics. Otherwise it holds up to two items,
            // the content image first and then the QR image, each added only when its URL is
            // non-empty.
            List<ImageItem> list = new ArrayList<>();
            if (coronaInfo == null) return list;
            String imageUrl = coronaInfo.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                String imageItemUrl = ImageUrlUtils.buildUrlWithQuality(imageUrl, 1080, 0, 3);
                // Also stores the content image view in contentImage, which getSecondaryView
                // returns.
                contentImage = contentView.findViewById(R.id.content_image);
                list.add(new ImageItem(imageItemUrl, contentImage));
            }
            String androidAdjustImageUrl = coronaInfo.getAndroidAdjustImageUrl();
            if (!TextUtils.isEmpty(androidAdjustImageUrl)) {
                // When this QR image URL is empty, bindBean instead encodes androidAdjustUrl
                // locally into the same view.
                String qrcodeUrl = ImageUrlUtils.buildUrlWithQuality(androidAdjustImageUrl, 320, 0, 3);
                ImageView qrcode = contentView.findViewById(R.id.qr_code);
                list.add(new ImageItem(qrcodeUrl, qrcode));
            }
            return list;
        }

        @Override
        protected void bindBean(PandemicStats data) {
            TextView titleTv = contentView.findViewById(androidx.media.R.id.title);
            TextView timeTv = contentView.findViewById(androidx.media.R.id.time);
            TextView diagnosisSumTv = contentView.findViewById(R.id.diagnosis_sum);
            TextView newDiagnosisSumTv = contentView.findViewById(R.id.new_diagnosis_sum);
            TextView deathSumTv = contentView.findViewById(R.id.death_sum);
            View regionDetailsLl = contentView.findViewById(R.id.region_details);

            TextView regionDetails1Tv = contentView.findViewById(R.id.region_details_1);
            TextView regionDetails2Tv = contentView.findViewById(R.id.region_details_2);
            TextView regionDetails3Tv = contentView.findViewById(R.id.region_details_3);
            TextView regionDetails4Tv = contentView.findViewById(R.id.region_details_4);
            TextView regionDetails5Tv = contentView.findViewById(R.id.region_details_5);
            TextView regionDetails6Tv = contentView.findViewById(R.id.region_details_6);

            View column2 = contentView.findViewById(R.id.column_2);
            View column3 = contentView.findViewById(R.id.column_3);

            TextView regionDetails7Tv = contentView.findViewById(R.id.region_details_7);
            TextView regionDetails8Tv = contentView.findViewById(R.id.region_details_8);
            TextView regionDetails9Tv = contentView.findViewById(R.id.region_details_9);
            contentImage = contentView.findViewById(R.id.content_image);
            TextView localInfoTv = contentView.findViewById(R.id.local_info);
            TextView viewNumTv = contentView.findViewById(R.id.view_num);
            ImageView qrcode = contentView.findViewById(R.id.qr_code);
            TextView qrcodeTips = contentView.findViewById(R.id.qr_code_tips);

            // All binding is skipped when coronaInfo is null, leaving the inflated layout as it
            // is.
            if (coronaInfo != null) {
                titleTv.setText(coronaInfo.getTitle());
                if (coronaInfo.getAllStatistics() != null) {
                    if (!TextUtils.isEmpty(coronaInfo.getAllStatistics().getTime())) {
                        // With time T, zone Z and country N this builds "截止日期 T (Z) N". Zone and
                        // country are appended only when non-empty, and the whole line is skipped
                        // when there is no time.
                        StringBuilder builder = new StringBuilder();
                        builder.append("截止日期 ").append(coronaInfo.getAllStatistics().getTime());
                        if (!TextUtils.isEmpty(coronaInfo.getAllStatistics().getTimeZone())) {
                            builder.append(" (").append(coronaInfo.getAllStatistics().getTimeZone()).append(") ");
                        }
                        if (!TextUtils.isEmpty(coronaInfo.getAllStatistics().getCountryName())) {
                            builder.append(coronaInfo.getAllStatistics().getCountryName());
                        }
                        timeTv.setText(builder);
                    }

                    // One third of the screen width after subtracting 30 dp per side and adding
                    // back 3 dp per side, in integer pixels. For example, a 1080 px screen at
                    // density 3 gives (1080 - 180 + 18) / 3 = 306 px per number column.
                    int maxWidth = (ScreenUtil.getScreenWidth(CoronaVirusMapShareActivity.this) - ScreenUtil.dipToPx(CoronaVirusMapShareActivity.this, 30.0F) * 2 + ScreenUtil.dipToPx(CoronaVirusMapShareActivity.this, 3.0F) * 2) / 3;
                    String diagnosisSum = coronaInfo.getAllStatistics().getShowCountNum();
                    String newDiagnosisSum = coronaInfo.getAllStatistics().getShowAddNum();
                    String deathSum = coronaInfo.getAllStatistics().getShowDeathNum();

                    // Shrink the font when any number is too wide for its column
                    float diagnosisSumWidth = diagnosisSumTv.getPaint().measureText(diagnosisSum);
                    float newDiagnosisSumWidth = newDiagnosisSumTv.getPaint().measureText(newDiagnosisSum);
                    float deathSumWidth = deathSumTv.getPaint().measureText(deathSum);
                    // First step: if any of the three numbers is at least maxWidth at the current
                    // size, all three drop to dip20 together so they keep one size. For example,
                    // widths 320, 200 and 150 against 306 trigger this step.
                    boolean needReset = diagnosisSumWidth >= maxWidth || newDiagnosisSumWidth >= maxWidth || deathSumWidth >= maxWidth;
                    if (needReset) {
                        float textSize = context.getResources().getDimensionPixelSize(R.dimen.dip20);
                        diagnosisSumTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        newDiagnosisSumTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        deathSumTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    }
                    // Re-measured at the new size. If any number is still at least maxWidth, all
                    // three drop again to dip17, and there is no further step.
                    diagnosisSumWidth = diagnosisSumTv.getPaint().measureText(diagnosisSum);
                    newDiagnosisSumWidth = newDiagnosisSumTv.getPaint().measureText(newDiagnosisSum);
                    deathSumWidth = deathSumTv.getPaint().measureText(deathSum);
                    needReset = diagnosisSumWidth >= maxWidth || newDiagnosisSumWidth >= maxWidth || deathSumWidth >= maxWidth;
                    if (needReset) {
                        float textSize = context.getResources().getDimensionPixelSize(R.dimen.dip17);
                        diagnosisSumTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        newDiagnosisSumTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        deathSumTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    }

                    // The text is set after sizing, since measureText depends only on the paint
                    // and the string given, not on what the view shows.
                    diagnosisSumTv.setText(diagnosisSum);
                    newDiagnosisSumTv.setText(newDiagnosisSum);
                    deathSumTv.setText(deathSum);
                }

                if (coronaInfo.getRegionStatistics() != null && coronaInfo.getRegionStatistics().size() > 0) {
                    regionDetailsLl.setVisibility(View.VISIBLE);
                    int maxWidth;
                    int margin;
                    // Uses the container's real width once it is laid out, with 2 dp margins;
                    // before layout it falls back to the screen width with 32 dp margins. For
                    // example, unmeasured on a 1080 px, density-3 screen: margin is 96 px, so
                    // maxWidth is 1080 - 192 = 888 px.
                    if (regionDetailsLl.getWidth() > 0) {
                        maxWidth = regionDetailsLl.getWidth();
                        margin = ScreenUtil.dipToPx(CoronaVirusMapShareActivity.this, 1 * 2);
                    } else {
                        maxWidth = ScreenUtil.getScreenWidth(CoronaVirusMapShareActivity.this);
                        margin = ScreenUtil.dipToPx(CoronaVirusMapShareActivity.this, 16 * 2);
                    }
                    maxWidth -= margin * 2;

                    // Each entry reads "stateName countNum". Slot 1 always gets entry 0, and slots
                    // 2 to 6 get entries 1 to 5 only when the list is long enough. Missing slots
                    // are hidden and keep width 0, so they do not count in the fitting checks
                    // below.
                    PandemicStats.RegionStatistics regionStatistics1 = coronaInfo.getRegionStatistics().get(0);
                    String regionDetails1 = regionStatistics1.getStateName() + " " + regionStatistics1.getShowCountNum();
                    regionDetails1Tv.setText(regionDetails1);
                    float regionDetails1Width = regionDetails1Tv.getPaint().measureText(regionDetails1);

                    String regionDetails2 = null;
                    float regionDetails2Width = 0;
                    if (coronaInfo.getRegionStatistics().size() > 1) {
                        PandemicStats.RegionStatistics regionStatistics2 = coronaInfo.getRegionStatistics().get(1);
                        regionDetails2 = regionStatistics2.getStateName() + " " + regionStatistics2.getShowCountNum();
                        regionDetails2Width = regionDetails2Tv.getPaint().measureText(regionDetails2);
                        regionDetails2Tv.setVisibility(View.VISIBLE);
                        regionDetails2Tv.setText(regionDetails2);
                    } else {
                        regionDetails2Tv.setVisibility(View.GONE);
                    }

                    String regionDetails3 = null;
                    float regionDetails3Width = 0;
                    if (coronaInfo.getRegionStatistics().size() > 2) {
                        PandemicStats.RegionStatistics regionStatistics3 = coronaInfo.getRegionStatistics().get(2);
                        regionDetails3 = regionStatistics3.getStateName() + " " + regionStatistics3.getShowCountNum();
                        regionDetails3Width = regionDetails3Tv.getPaint().measureText(regionDetails3);
                        regionDetails3Tv.setVisibility(View.VISIBLE);
                        regionDetails3Tv.setText(regionDetails3);
                    } else {
                        regionDetails3Tv.setVisibility(View.GONE);
                    }

                    String regionDetails4 = null;
                    float regionDetails4Width = 0;
                    if (coronaInfo.getRegionStatistics().size() > 3) {
                        PandemicStats.RegionStatistics regionStatistics4 = coronaInfo.getRegionStatistics().get(3);
                        regionDetails4 = regionStatistics4.getStateName() + " " + regionStatistics4.getShowCountNum();
                        regionDetails4Width = regionDetails4Tv.getPaint().measureText(regionDetails4);
                        regionDetails4Tv.setVisibility(View.VISIBLE);
                        regionDetails4Tv.setText(regionDetails4);
                    } else {
                        regionDetails4Tv.setVisibility(View.GONE);
                    }

                    String regionDetails5 = null;
                    float regionDetails5Width = 0;
                    if (coronaInfo.getRegionStatistics().size() > 4) {
                        PandemicStats.RegionStatistics regionStatistics5 = coronaInfo.getRegionStatistics().get(4);
                        regionDetails5 = regionStatistics5.getStateName() + " " + regionStatistics5.getShowCountNum();
                        regionDetails5Width = regionDetails5Tv.getPaint().measureText(regionDetails5);
                        regionDetails5Tv.setVisibility(View.VISIBLE);
                        regionDetails5Tv.setText(regionDetails5);
                    } else {
                        regionDetails5Tv.setVisibility(View.GONE);
                    }

                    String regionDetails6 = null;
                    float regionDetails6Width = 0;
                    if (coronaInfo.getRegionStatistics().size() > 5) {
                        PandemicStats.RegionStatistics regionStatistics6 = coronaInfo.getRegionStatistics().get(5);
                        regionDetails6 = regionStatistics6.getStateName() + " " + regionStatistics6.getShowCountNum();
                        regionDetails6Width = regionDetails6Tv.getPaint().measureText(regionDetails6);
                        regionDetails6Tv.setVisibility(View.VISIBLE);
                        regionDetails6Tv.setText(regionDetails6);
                    } else {
                        regionDetails6Tv.setVisibility(View.GONE);
                    }

                    // Three-per-row test: entries 1/4, 2/5 and 3/6 share columns, so the row width
                    // is the sum of the wider member of each pair. If that exceeds maxWidth,
                    // column 3 is hidden and a two-per-row test follows, with entries 1/3/5 and
                    // 2/4/6 sharing columns.
                    if (Math.max(regionDetails1Width, regionDetails4Width) + Math.max(regionDetails2Width, regionDetails5Width) + Math.max(regionDetails3Width, regionDetails6Width) > maxWidth) {
                        column3.setVisibility(View.GONE);
                        if (Math.max(Math.max(regionDetails1Width, regionDetails3Width), regionDetails5Width) + Math.max(Math.max(regionDetails2Width, regionDetails4Width), regionDetails6Width) > maxWidth) {
                            // Still too wide, so column 2 is hidden as well. Only entries 2 and 3
                            // are moved, into slots 4 and 7.
                            column2.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(regionDetails2)) {
                                regionDetails4Tv.setVisibility(View.VISIBLE);
                                regionDetails4Tv.setText(regionDetails2);
                            }
                            if (!TextUtils.isEmpty(regionDetails3)) {
                                regionDetails7Tv.setVisibility(View.VISIBLE);
                                regionDetails7Tv.setText(regionDetails3);
                            }
                        } else {
                            // Two columns fit, so entries 2 to 6 go into slots 2, 4, 5, 7 and 8,
                            // each only when present.
                            if (!TextUtils.isEmpty(regionDetails2)) {
                                regionDetails2Tv.setText(regionDetails2);
                            }
                            if (!TextUtils.isEmpty(regionDetails3)) {
                                regionDetails4Tv.setVisibility(View.VISIBLE);
                                regionDetails4Tv.setText(regionDetails3);
                            }
                            if (!TextUtils.isEmpty(regionDetails4)) {
                                regionDetails5Tv.setVisibility(View.VISIBLE);
                                regionDetails5Tv.setText(regionDetails4);
                            }
                            if (!TextUtils.isEmpty(regionDetails5)) {
                                regionDetails7Tv.setVisibility(View.VISIBLE);
                                regionDetails7Tv.setText(regionDetails5);
                            }
                            if (!TextUtils.isEmpty(regionDetails6)) {
                                regionDetails8Tv.setVisibility(View.VISIBLE);
                                regionDetails8Tv.setText(regionDetails6);
                            }
                        }
                    }
                } else {
                    regionDetailsLl.setVisibility(View.GONE);
                }

                // Shown only with a non-empty state name and a positive count.
                if (coronaInfo.getLocationStatistics() != null && !TextUtils.isEmpty(coronaInfo.getLocationStatistics().getStateName()) && coronaInfo.getLocationStatistics().getCountNum() > 0) {
                    String local = "我所在的";
                    local += coronaInfo.getLocationStatistics().getStateName() + "，累计确诊";
                    int countIndex = local.length();
                    local += coronaInfo.getLocationStatistics().getCountNum();
                    int countIndex2 = local.length();
                    local += "例。";

                    SpannableStringBuilder builder = new SpannableStringBuilder(local);
                    // The state span starts at 4 because the fixed prefix 我所在的 is four characters
                    // long, so changing the prefix means changing this offset. For example, with
                    // state Ohio and count 12 the state spans 4 to 8, and countIndex 13 to
                    // countIndex2 15 covers just "12", which is shown enlarged and red.
                    builder.setSpan(new RelativeSizeSpan(1.2f), 4, 4 + coronaInfo.getLocationStatistics().getStateName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(CoronaVirusMapShareActivity.this.getResources().getColor(R.color.red)), countIndex, countIndex2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new RelativeSizeSpan(1.2f), countIndex, countIndex2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    localInfoTv.setVisibility(View.VISIBLE);
                    localInfoTv.setText(builder);
                } else {
                    localInfoTv.setVisibility(View.GONE);
                }

                viewNumTv.setText("我是第 " + coronaInfo.getViewNum() + " 位关注者");

                if (TextUtils.isEmpty(coronaInfo.getAndroidAdjustImageUrl()) && !TextUtils.isEmpty(coronaInfo.getAndroidAdjustUrl())) {
                    // Encoded locally only when there is no QR image URL (getImageItems loads that
                    // case) but a target URL exists. Before layout the size falls back to a 100 dp
                    // square, for example 300 x 300 px at density 3.
                    int width = qrcode.getMeasuredWidth();
                    int height = qrcode.getMeasuredHeight();
                    if (width == 0 || height == 0) {
                        width = Math.round(App.density * 100.0F);
                        height = width;
                    }
                    qrcode.setImageBitmap(QrCodeEncoder.encode(coronaInfo.getAndroidAdjustUrl(), width, height));
                }

                // Channels are checked in this order and the first match picks the prompt. Any
                // other channel gets the final branch's text.
                if (ChannelUtils.isCaChannel(context)) {
                    qrcodeTips.setText("长按扫码查看加拿大实时疫情");
                } else if (ChannelUtils.isUkChannel(context)) {
                    qrcodeTips.setText("长按扫码查看英国实时疫情");
                } else if (ChannelUtils.isFrChannel(context)) {
                    qrcodeTips.setText("长按扫码查看法国实时疫情");
                } else if (ChannelUtils.isDeChannel(context)) {
                    qrcodeTips.setText("长按扫码查看德国实时疫情");
                } else if (ChannelUtils.isAuChannel(context)) {
                    qrcodeTips.setText("长按扫码查看澳洲实时疫情");
                } else {
                    qrcodeTips.setText("长按扫码查看美国实时疫情");
                }
            }
        }

        @Override
        protected boolean isValid(PandemicStats data) {
            // Validity depends only on the activity's coronaInfo having a non-empty image URL; the
            // data argument is not read.
            return !TextUtils.isEmpty(coronaInfo.getImageUrl());
        }

        @Override
        protected int getLayoutRes(PandemicStats data) {
            return R.layout.layout_corona_virus_map;
        }

        @Override
        public View getSecondaryView() {
            // Null until getImageItems or bindBean has looked up the content image view.
            return contentImage;
        }
    }
}
