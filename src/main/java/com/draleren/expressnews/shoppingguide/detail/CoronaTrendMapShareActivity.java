/*
 * Builds a shareable poster image from pandemic statistics and a trend-map image URL, then passes
 * previews, bitmaps and the saved file path to the base share activity. isValidIntent takes the
 * map URL from SharedSettings, clearing it there, and takes the stats from the intent.
 * prepareShareView creates the inner CoronaTrendMapPoster, adds its view to the layout root and
 * starts capture. The poster reads the activity's mapImageUrl and coronaVirusInfo fields directly,
 * loads the map and optional code image, and binds the numbers. Its callback first delivers
 * preview bitmaps and blurs the background, then, when a non-empty path arrives, hides the poster
 * and reports that path.
 */
package com.draleren.expressnews.shoppingguide.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.mb.library.app.App;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.photo.DmBlurringView;
import com.draleren.expressnews.photo.GenerateAndSharePhotoActivity;
import com.draleren.expressnews.photo.ImageItem;
import com.draleren.expressnews.photo.ShareImageCapture;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.image2.ImageUrlUtils;
import app.model2.PandemicStats;
import app.util2.ChannelUtils;
import app.util2.ScreenUtil;

public class CoronaTrendMapShareActivity extends GenerateAndSharePhotoActivity {
    /**
     * Poster view added to the share layout root; it is hidden once a path is reported, and its
     * drawing cache is freed in onDestroy.
     */
    private View posterView;
    private CoronaTrendMapPoster poster;

    private View imageContainer;
    protected DmBlurringView blurView;
    /**
     * Map URL taken from SharedSettings in isValidIntent; the poster's isValid and getImageItems
     * both need it to be non-empty.
     */
    private String mapImageUrl;
    /**
     * Stats from the "corona_virus_info" extra; stays null when the extra is missing or is not a
     * PandemicStats.
     */
    private PandemicStats coronaVirusInfo;

    @Override
    public void setupLayout() {
        setContentView(R.layout.activity_share_corona_virus_info);
    }

    @Override
    protected void setupContent() {
        super.setupContent();

        imageContainer = findViewById(R.id.image_container);
        // Background view that receives the poster preview bitmap to blur once the first capture
        // succeeds.
        blurView = (DmBlurringView) findViewById(R.id.bg_share_buttons);
    }

    @Override
    protected boolean isValidIntent(Intent intent) {
        // The stored URL is cleared right after it is read, so it serves one share screen only; a
        // later call sees an empty value and fails validation.
        mapImageUrl = SharedSettings.getCoronaVirusTrendMapImage();
        SharedSettings.setCoronaVirusTrendMapImage(this, "");

        // Reads from getIntent() rather than from the intent parameter.
        Serializable object = getIntent().getSerializableExtra("corona_virus_info");
        if (object instanceof PandemicStats) {
            coronaVirusInfo = (PandemicStats) object;
        }


        return coronaVirusInfo != null && !TextUtils.isEmpty(mapImageUrl);
    }

    @Override
    protected void initImageView(ImageView imageView) {
    }

    @Override
    protected void prepareShareView(ViewGroup layoutRoot, final ShareStateListener listener) {
        poster = new CoronaTrendMapPoster(this, new ShareImageCapture.ShareCardCallback() {
            @Override
            public void onSuccess(ShareImageCapture capture, String path) {
                // Empty path is the preview stage: capture the poster, send it as the preview,
                // start the async save of the share bitmap, then send the captured map image as
                // the generated bitmap.
                if (TextUtils.isEmpty(path)) {
                    Bitmap bitmap=ShareImageCapture.captureView(capture.getView(), Bitmap.Config.ARGB_8888, true);
                    listener.onBitmapPreview(bitmap);
                    if (TextUtils.isEmpty(path)) {
                        capture.saveBitmapAsync(captureShareBitmap(capture), true);
                    }
                    View view = capture.getSecondaryView();
                    Bitmap bitmapAfterBlur = ShareImageCapture.captureViewDefault(view, Bitmap.Config.ARGB_8888);
                    listener.onBitmapGenerated(bitmapAfterBlur);
                    // Posted with runOnUiThread so setBitmapToBlur and invalidate run on the main
                    // thread whichever thread delivers this callback.
                    runOnUiThread(() -> applyBlur(bitmap));
                }

                if (!TextUtils.isEmpty(path)) {
                    posterView.setVisibility(View.GONE);

                    // Shrinks the container to the image view's height when it is taller. For
                    // example, container 1600 px and image 1400 px gives a container height of
                    // 1400; a shorter container is left unchanged.
                    int imageViewHeight = imageView.getMeasuredHeight();
                    int imageContainerHeight = imageContainer.getMeasuredHeight();
                    if (imageContainerHeight > imageViewHeight) {
                        ViewGroup.LayoutParams lp = imageContainer.getLayoutParams();
                        lp.height = imageViewHeight;
                        imageContainer.setLayoutParams(lp);
                    }

                    listener.onPathGenerated(path);
                }
            }
            // Skips blurring when the layout has no bg_share_buttons view.
            private void applyBlur(Bitmap bitmap) {
                DmBlurringView view = blurView;
                if (view != null) {
                    view.setBitmapToBlur(bitmap);
                    CoronaTrendMapShareActivity.this.blurView.invalidate();
                }
            }


            @Override
            public void onFailure() {
                listener.onFailure();
            }
        });
        // Reads the stats from the intent again; getOrCreateView and capture both receive this
        // coronaVirusInfo.
        Serializable object = getIntent().getSerializableExtra("corona_virus_info");
        if (object instanceof PandemicStats) {
            coronaVirusInfo = (PandemicStats) object;
        }
        // The view is added to layoutRoot before capture starts, so it is already in the view
        // hierarchy when capture runs.
        View view = poster.getOrCreateView(layoutRoot, coronaVirusInfo);
        layoutRoot.addView(view);
        posterView = view;
        poster.capture(coronaVirusInfo);
    }

    /**
     * Returns null for a null capture. Otherwise it captures the share_content subview when the
     * layout has one, else the whole view, in RGB_565, which has no alpha channel.
     */
    private Bitmap captureShareBitmap(ShareImageCapture capture) {
        if (capture == null) {
            return null;
        }
        View contentView = capture.getOrCreateView(null,null);
        View shareContent = contentView.findViewById(R.id.share_content);
        if (shareContent != null) {
            return ShareImageCapture.captureViewDefault(shareContent, Bitmap.Config.RGB_565);
        } else {
            return ShareImageCapture.captureViewDefault(contentView, Bitmap.Config.RGB_565);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On an invalid intent this returns early, so back-cancel of the loading dialog is never
        // enabled.
        // isValidIntent already ran (in super.onCreate) and used up the stored map URL; asking it
        // again would clear mapImageUrl before the poster is drawn, so its result is read back here.
        if (coronaVirusInfo == null || TextUtils.isEmpty(mapImageUrl)) {
            return;
        }
        loadingCancelable = true;
        if (loadingDialog != null) {
            loadingDialog.setCancelable(true);
        }
    }

    @Override
    public void onBackPressed() {
        // While the loading dialog is showing, back dismisses it and closes the screen instead of
        // doing the default back handling.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            finish();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onDestroy() {
        // Releases the drawing caches and the blur bitmaps before super.onDestroy().
        if (posterView != null) {
            posterView.setDrawingCacheEnabled(false);
            posterView.destroyDrawingCache();
        }
        if (poster != null) {
            poster.clearDrawingCaches();
        }
        if (blurView != null) {
            blurView.recycleBitmaps();
        }
        super.onDestroy();
    }

    /**
     * Inner, non-static poster. Its bindBean, getImageItems and isValid read the enclosing
     * activity's mapImageUrl and coronaVirusInfo rather than the data argument.
     */
    public class CoronaTrendMapPoster extends ShareImageCapture<PandemicStats> {
        private FixedAspectRatioImageView contentImage;

        public CoronaTrendMapPoster(Context context, ShareImageCapture.CaptureCallback callback) {
            super(context, callback);
        }


        @Override
        protected void onPrepare() {
            super.onPrepare();

            // Fits the map view to the loaded image when the drawable has a non-zero intrinsic
            // size.
            if (contentImage != null) {
                Drawable drawable = contentImage.getDrawable();
                if (drawable != null) {
                    int width = drawable.getIntrinsicWidth();
                    int height = drawable.getIntrinsicHeight();
                    if (width != 0 && height != 0) {
                        // Aspect ratio is height over width; a 1080×720 drawable gives 720/1080 ≈
                        // 0.667.
                        contentImage.setAspectRatio((float) height / width);
                    }
                }
            }

        }

        @Override
        protected List<ImageItem> getImageItems(PandemicStats data) {
            List<ImageItem> imageItems = new ArrayList<>();
            // Nothing is loaded without stats. The map image is requested at width 1080 and the
            // optional code image at width 320.
            if (coronaVirusInfo!=null) {
                if (!TextUtils.isEmpty(mapImageUrl)) {
                    String url = ImageUrlUtils.buildSizedUrl(mapImageUrl, 1080, 0, 3);

                    // contentImage is also set here, so onPrepare and getSecondaryView have the
                    // map view whether this runs before or after bindBean.
                    contentImage = contentView.findViewById(R.id.content_image);

                    imageItems.add(new ImageItem(url, contentImage));
                }

                String adjustUrl = coronaVirusInfo.getAndroidAdjustImageUrl();
                if (!TextUtils.isEmpty(adjustUrl)) {
                    String url = ImageUrlUtils.buildSizedUrl(adjustUrl, 320, 0, 3);
                    ImageView codeView = contentView.findViewById(R.id.qr_code);
                    imageItems.add(new ImageItem(url, codeView));
                }
            }
            return imageItems;
        }

        @Override
        protected int getLayoutRes(PandemicStats data) {
            return R.layout.layout_corona_trend_map;
        }

        @Override
        protected boolean isValid(PandemicStats data) {
            // Only the map URL decides validity; the data argument is not checked.
            return !TextUtils.isEmpty(mapImageUrl);
        }

        @Override
        protected void bindBean(PandemicStats content) {
            TextView titleView = contentView.findViewById(R.id.title);
            TextView timeView = contentView.findViewById(R.id.time);
            TextView diagnosisSumView = contentView.findViewById(R.id.diagnosis_sum);
            TextView newDiagnosisSumView = contentView.findViewById(R.id.new_diagnosis_sum);
            TextView deathSumView = contentView.findViewById(R.id.death_sum);
            this.contentImage = contentView.findViewById(R.id.content_image);
            ImageView qrCode = contentView.findViewById(R.id.qr_code);
            TextView tipsView = contentView.findViewById(R.id.qr_code_tips);
            if (coronaVirusInfo != null) {
                titleView.setText(coronaVirusInfo.getTitle());

                // When getAllStatistics() is null, the time and the three number views are left as
                // the layout sets them.
                if (coronaVirusInfo.getAllStatistics()!=null){
                    if (!TextUtils.isEmpty(coronaVirusInfo.getAllStatistics().getTime())){
                        // The time text is a fixed label plus the time, then an optional bracketed
                        // time zone and an optional country name.
                        StringBuilder time = new StringBuilder("截止日期 ").append(coronaVirusInfo.getAllStatistics().getTime());
                        if (!TextUtils.isEmpty(coronaVirusInfo.getAllStatistics().getTimeZone())){
                            time.append(" (").append(coronaVirusInfo.getAllStatistics().getTimeZone()).append(") ");
                        }
                        if (!TextUtils.isEmpty(coronaVirusInfo.getAllStatistics().getCountryName())){
                            time.append(coronaVirusInfo.getAllStatistics().getCountryName());
                        }
                        timeView.setText(time);
                    }

                    // Width limit per number column. For example, a 1080 px screen at density 3
                    // gives padding 180 and margin 18, so tvWidth = (1080 - 180 + 18) / 3 = 306
                    // px.
                    int screenWidth = ScreenUtil.getScreenWidth(CoronaTrendMapShareActivity.this);
                    int padding = ScreenUtil.dp2px(CoronaTrendMapShareActivity.this, 30)*2; //padding大小
                    int margin = ScreenUtil.dp2px(CoronaTrendMapShareActivity.this, 3)*2; //margin大小
                    int tvWidth = (screenWidth - padding + margin)/3;

                    String showCountNum = coronaVirusInfo.getAllStatistics().getShowCountNum();
                    String showAddNum = coronaVirusInfo.getAllStatistics().getShowAddNum();
                    String showDeathNum = coronaVirusInfo.getAllStatistics().getShowDeathNum();

                    float countWidth = diagnosisSumView.getPaint().measureText(showCountNum);
                    float addWidth = newDiagnosisSumView.getPaint().measureText(showAddNum);
                    float deathWidth = deathSumView.getPaint().measureText(showDeathNum);
                    // If any of the three numbers is at least tvWidth wide, all three views shrink
                    // together so they keep one size. The second measurement uses the paint after
                    // the first resize, and dip17 is the smallest size tried.
                    if (countWidth >= tvWidth || addWidth >= tvWidth || deathWidth >= tvWidth){
                        //如果文本超过限宽，则缩小一号
                        float textSize1 = context.getResources().getDimensionPixelSize(R.dimen.dip20);
                        diagnosisSumView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize1);
                        newDiagnosisSumView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize1);
                        deathSumView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize1);
                        float countWidth2 = diagnosisSumView.getPaint().measureText(showCountNum);
                        float addWidth2 = newDiagnosisSumView.getPaint().measureText(showAddNum);
                        float deathWidth2 = deathSumView.getPaint().measureText(showDeathNum);

                        if (countWidth2 >= tvWidth || addWidth2 >= tvWidth || deathWidth2 >= tvWidth){
                            //仍超过限宽，则再缩小一号
                            float textSize2 = context.getResources().getDimensionPixelSize(R.dimen.dip17);
                            diagnosisSumView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
                            newDiagnosisSumView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
                            deathSumView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
                        }
                    }

                    //开始设置文本内容
                    diagnosisSumView.setText(showCountNum);
                    newDiagnosisSumView.setText(showAddNum);
                    deathSumView.setText(showDeathNum);
                }

                // A code bitmap is generated locally only when there is no ready-made code image
                // URL but there is a target URL; otherwise getImageItems loads the image into
                // qr_code.
                if (TextUtils.isEmpty(coronaVirusInfo.getAndroidAdjustImageUrl()) &&
                        !TextUtils.isEmpty(coronaVirusInfo.getAndroidAdjustUrl())) {
                    int w = qrCode.getMeasuredWidth();
                    int h = qrCode.getMeasuredHeight();
                    if (w == 0 || h == 0) {
                        // Before layout the view measures 0, so a square of 100 dp is used
                        // instead, e.g. 300×300 px at density 3.
                        w = h = Math.round(App.density * 100);
                    }
                    qrCode.setImageBitmap(qrcode.QrCodeEncoder.encode(coronaVirusInfo.getAndroidAdjustUrl(), w, h));
                }


                //根据渠道生成不同的文案
                if (ChannelUtils.isCaChannel(context)) {
                    tipsView.setText("长按扫码查看加拿大实时疫情");
                } else if (ChannelUtils.isUkChannel(context)) {
                    tipsView.setText("长按扫码查看英国实时疫情");
                } else if (ChannelUtils.isFrChannel(context)) {
                    tipsView.setText("长按扫码查看法国实时疫情");
                } else if (ChannelUtils.isDeChannel(context)) {
                    tipsView.setText("长按扫码查看德国实时疫情");
                } else if (ChannelUtils.isAuChannel(context)) {
                    tipsView.setText("长按扫码查看澳洲实时疫情");
                } else {
                    // Used when none of the five channel checks matches.
                    tipsView.setText("长按扫码查看美国实时疫情");
                }
            }
        }

        @Override
        public View getSecondaryView() {
            return contentImage;
        }
    }
}
