/*
 * Builds a shareable image of regional pandemic statistics. prepareShareView reads a PandemicStats
 * object from the starting intent into the shared stats field, inflates a table card through the
 * inner RegionShareCardGenerator, adds it to the given container and asks the generator to capture
 * it. The card binds a title, a cutoff-time line, a QR code and a RecyclerView whose adapter draws
 * a header row, an optional total row and region rows, all read from that same field. The capture
 * callback reports either no image path or a path. Without a path it feeds a preview into the
 * blurred background and starts an async save; with a path it hides the live card and forwards the
 * path to the listener.
 */
package com.draleren.expressnews.shoppingguide.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.app.App;
import com.draleren.expressnews.photo.DmBlurringView;
import com.draleren.expressnews.photo.GenerateAndSharePhotoActivity;
import com.draleren.expressnews.photo.ImageItem;
import com.draleren.expressnews.photo.ShareImageCapture;

import app.image2.ImageUrlUtils;
import app.model2.PandemicStats;
import app.util2.ChannelUtils;
import qrcode.QrCodeEncoder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RegionCoronaVirusInfoShareActivity extends GenerateAndSharePhotoActivity {

    /**
     * Found in setupContent. Once an image path arrives, its height is shrunk to the measured
     * height of imageView if it is taller.
     */
    private View imageContainer;
    /**
     * The live card added to the container in prepareShareView. It is hidden once the image path
     * is known, and its drawing cache is released in onDestroy.
     */
    private View shareView;
    /**
     * Set only when the intent extra is a PandemicStats, otherwise null. The generator and the
     * adapter read this field rather than their data arguments. When it is null, bindBean sets no
     * text and the adapter reports zero rows.
     */
    private PandemicStats stats;
    private RegionShareCardGenerator shareCardGenerator;
    /**
     * Background behind the share buttons, found in setupContent. The callback hands it the
     * preview bitmap to blur.
     */
    protected DmBlurringView blurringView;

    @Override
    protected void initImageView(ImageView imageView) {

    }

    /**
     * Returns null for a null generator. Otherwise it asks the generator for its view, captures
     * only the share_content child when that exists, and falls back to the whole view. RGB_565
     * drops alpha and uses two bytes per pixel, unlike the ARGB_8888 preview.
     */
    private Bitmap createShareBitmap(ShareImageCapture generator) {
        if (generator == null) {
            return null;
        }
        View view = generator.getOrCreateView(null, null);
        View captureView = view.findViewById(R.id.share_content);
        if (captureView == null) {
            captureView = view;
        }
        Bitmap bitmap = ShareImageCapture.captureViewDefault(captureView, Bitmap.Config.RGB_565);
        return bitmap;
    }

    @Override
    protected void prepareShareView(ViewGroup container, ShareStateListener listener) {
        // The generator is created before the intent is read. Its callback closes over listener,
        // shareView, imageContainer and imageView, so those must be set by the time it fires.
        shareCardGenerator = new RegionShareCardGenerator(this, new ShareImageCapture.ShareCardCallback() {
            private void applyBlur(Bitmap bitmap) {
                if (blurringView != null) {
                    blurringView.setBitmapToBlur(bitmap);
                    blurringView.invalidate();
                }
            }

            @Override
            public void onFailure() {
                listener.onFailure();
            }

            @Override
            public void onSuccess(ShareImageCapture generator, String imagePath) {
                // No path yet: the whole view is captured in ARGB_8888 as a preview for the
                // listener, then a separate capture from createShareBitmap is saved
                // asynchronously.
                if (TextUtils.isEmpty(imagePath)) {
                    Bitmap previewBitmap = ShareImageCapture.captureView(generator.getView(), Bitmap.Config.ARGB_8888,
                            true);
                    listener.onBitmapPreview(previewBitmap);
                    if (TextUtils.isEmpty(imagePath)) {
                        Bitmap bitmap = createShareBitmap(generator);
                        generator.saveBitmapAsync(bitmap, true);
                    }
                    // runOnUiThread runs the blur at once when already on the UI thread and posts
                    // it otherwise, so the view is touched only on the UI thread.
                    runOnUiThread(() -> {
                        applyBlur(previewBitmap);
                    });
                }
                // Path known: the live card is hidden and the container is shrunk to the image
                // height. For example, an image view measured at 900 px inside a 1200 px container
                // sets the container to 900; with an 800 px container nothing changes.
                if (!TextUtils.isEmpty(imagePath)) {
                    shareView.setVisibility(View.GONE);
                    int height = imageView.getMeasuredHeight();
                    int containerHeight = imageContainer.getMeasuredHeight();
                    if (containerHeight > height) {
                        ViewGroup.LayoutParams params = imageContainer.getLayoutParams();
                        params.height = height;
                        imageContainer.setLayoutParams(params);
                    }
                    listener.onPathGenerated(imagePath);
                }
            }
        });

        // The instanceof check leaves stats null when the extra is missing or holds another type.
        Intent starter = getIntent();
        Serializable extraData = starter.getSerializableExtra("corona_virus_info");
        if (extraData instanceof PandemicStats) {
            stats = (PandemicStats) extraData;
        }

        // The view must be created and attached before capture is called, and both calls receive
        // the same stats.
        shareView = shareCardGenerator.getOrCreateView(container, stats);
        container.addView(shareView);
        shareCardGenerator.capture(stats);
    }

    @Override
    protected void setupContent() {
        // The super call runs first, so these lookups see the layout set in setupLayout.
        super.setupContent();
        imageContainer = findViewById(R.id.image_container);
        blurringView = findViewById(R.id.bg_share_buttons);
    }

    @Override
    public void setupLayout() {
        setContentView(R.layout.activity_share_corona_region_table);
    }

    @Override
    protected boolean isValidIntent(Intent starter) {
        // Only the presence of the extra is checked; its type is checked later in
        // prepareShareView.
        return getIntent().hasExtra("corona_virus_info");
    }

    /**
     * Accepts every data value. As an inner class it reads the activity's stats field and builds
     * the adapter from it.
     */
    public class RegionShareCardGenerator extends ShareImageCapture<PandemicStats> {

        public RegionShareCardGenerator(Context context, CaptureCallback captureCallback) {
            super(context, captureCallback);
        }

        @Override
        protected boolean isValid(PandemicStats data) {
            return true;
        }

        @Override
        protected int getLayoutRes(PandemicStats data) {
            return R.layout.layout_region_corona_info_table;
        }

        @Override
        protected List<ImageItem> getImageItems(PandemicStats data) {
            List<ImageItem> items = new ArrayList<>();
            if (stats != null) {
                String url = stats.getAndroidAdjustImageUrl();
                if (!TextUtils.isEmpty(url)) {
                    String resizeUrl = ImageUrlUtils.buildUrlWithQuality(url, 320, 0, 3);
                    ImageView icon = contentView.findViewById(R.id.qr_code);
                    items.add(new ImageItem(resizeUrl, icon));
                }
            }
            return items;
        }

        @Override
        public View getSecondaryView() {
            return null;
        }

        @Override
        protected void bindBean(PandemicStats data) {
            TextView title = contentView.findViewById(androidx.media.R.id.title);
            TextView time = contentView.findViewById(androidx.media.R.id.time);
            RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);
            // A fresh layout manager and adapter are attached on every bind, so the table always
            // reflects the current stats.
            recyclerView.setLayoutManager(new LinearLayoutManager(RegionCoronaVirusInfoShareActivity.this));
            recyclerView.setAdapter(new CoronaInfoTableAdapter());

            ImageView qrCodeImage = contentView.findViewById(R.id.qr_code);
            View maskMoreData = contentView.findViewById(R.id.mask_more_data);
            View tipsMoreData = contentView.findViewById(R.id.tips_more_data);
            TextView qrCodeTips = contentView.findViewById(R.id.qr_code_tips);

            if (stats != null) {
                title.setText(stats.getTitle());
                if (!TextUtils.isEmpty(stats.getTitle())) {
                    // Longer titles get smaller text: more than 10 characters uses dip26, 9 or 10
                    // uses dip30, and 8 or fewer uses dip32. A 12-character title gets dip26 and a
                    // 9-character one gets dip30.
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            stats.getTitle().length() > 10 ? context.getResources().getDimensionPixelSize(R.dimen.dip26) :
                                    (stats.getTitle().length() > 8 ? context.getResources().getDimensionPixelSize(R.dimen.dip30) : context.getResources().getDimensionPixelSize(R.dimen.dip32)));
                }
                // The time line is left unset when all-statistics or its time is missing. With
                // time T, zone Z and country C it reads the prefix, then "T (Z) C". Without a zone
                // the country follows the time with no space between them.
                if (stats.getAllStatistics() != null && !TextUtils.isEmpty(stats.getAllStatistics().getTime())) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("截止日期 ");
                    sb.append(stats.getAllStatistics().getTime());
                    if (!TextUtils.isEmpty(stats.getAllStatistics().getTimeZone())) {
                        sb.append(" (");
                        sb.append(stats.getAllStatistics().getTimeZone());
                        sb.append(") ");
                    }
                    if (!TextUtils.isEmpty(stats.getAllStatistics().getCountryName())) {
                        sb.append(stats.getAllStatistics().getCountryName());
                    }
                    time.setText(sb);
                }
                // A QR code is generated only when there is no image URL and the adjust URL is
                // non-empty. Before layout the measured size can be zero, so it falls back to a
                // 100 dp square; at density 3 that is 300 by 300 px.
                if (TextUtils.isEmpty(stats.getAndroidAdjustImageUrl())) {
                    if (!TextUtils.isEmpty(stats.getAndroidAdjustUrl())) {
                        int qrCodeWidth = qrCodeImage.getMeasuredWidth();
                        int qrCodeHeight = qrCodeImage.getMeasuredHeight();
                        if (qrCodeWidth == 0 || qrCodeHeight == 0) {
                            qrCodeWidth = Math.round(App.density * 100);
                            qrCodeHeight = qrCodeWidth;
                        }
                        Bitmap qrCodeImageBitmap = QrCodeEncoder.encode(stats.getAndroidAdjustUrl(), qrCodeWidth, qrCodeHeight);
                        qrCodeImage.setImageBitmap(qrCodeImageBitmap);
                    }
                }
                // The "more data" mask and tips stay hidden only for a non-null list of at most 10
                // regions, which fits within the adapter's 12-row cap with the header and total
                // rows. A null list or more than 10 regions shows them.
                if (stats.getRegionStatistics() != null && stats.getRegionStatistics().size() <= 10) {
                    maskMoreData.setVisibility(View.GONE);
                    tipsMoreData.setVisibility(View.GONE);
                } else {
                    maskMoreData.setVisibility(View.VISIBLE);
                    tipsMoreData.setVisibility(View.VISIBLE);
                }

                // The QR tip text depends on the distribution channel. The first matching check
                // wins, and the last branch is the default when none matches.
                if (ChannelUtils.isCaChannel(context)) {
                    qrCodeTips.setText("长按扫码查看加拿大实时疫情");
                } else if (ChannelUtils.isUkChannel(context)) {
                    qrCodeTips.setText("长按扫码查看英国实时疫情");
                } else if (ChannelUtils.isFrChannel(context)) {
                    qrCodeTips.setText("长按扫码查看法国实时疫情");
                } else if (ChannelUtils.isDeChannel(context)) {
                    qrCodeTips.setText("长按扫码查看德国实时疫情");
                } else if (ChannelUtils.isAuChannel(context)) {
                    qrCodeTips.setText("长按扫码查看澳洲实时疫情");
                } else {
                    qrCodeTips.setText("长按扫码查看美国实时疫情");
                }
            }
        }
    }

    public class CoronaInfoTableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        // Header row, optional total row and region rows, capped at 12 rows
        @Override
        public int getItemCount() {
            // For example, a total plus 15 regions gives 1 + 15 + 1 = 17, which is capped to 12.
            // With no total and 3 regions the count is 4. When nothing is present the count is 0,
            // with no header row either.
            int size = 0;
            if (stats != null) {
                if (stats.getAllStatistics() != null) {
                    size += 1;
                }
                if (stats.getRegionStatistics() != null) {
                    size += stats.regionStatistics.size();
                }
                if (size > 0) {
                    size += 1;
                }
            }

            if (size > 12) {
                size = 12;
            }
            return size;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Rows of type 0, the header, are left as inflated and get no binding.
            if (getItemViewType(position) == 1) {
                if (stats != null && stats.getAllStatistics() != null) {
                    if (holder instanceof TableLineViewHolder) {
                        TableLineViewHolder viewHolder = (TableLineViewHolder) holder;
                        viewHolder.newDiagnosisSum.setText(stats.getAllStatistics().getShowAddNum());
                        viewHolder.totalAmount.setText(stats.getAllStatistics().getShowCountNum());
                        viewHolder.deathSum.setText(stats.getAllStatistics().getShowDeathNum());
                        if (stats.getAllStatistics().getStayHome() == 1) {
                            // The stay-home icon replaces the last trailing space of the name
                            String regionName = stats.getAllStatistics().getStateName() + "   ";
                            SpannableString regionNameSpan = new SpannableString(regionName);
                            int lineHeight;
                            Drawable stayHomeDrawable = getResources().getDrawable(R.drawable.ic_stay_home);
                            lineHeight = viewHolder.area.getLineHeight();
                            // The icon size tracks the line height but shrinks by 14 px from 40
                            // upward, so a line height of 48 gives a 34 px icon and 36 gives 36.
                            if (viewHolder.area.getLineHeight() >= 40) {
                                lineHeight = viewHolder.area.getLineHeight() - 14;
                            }
                            stayHomeDrawable.setBounds(0, 0, lineHeight, lineHeight);
                            ImageSpan imgSpan = new ImageSpan(stayHomeDrawable, ImageSpan.ALIGN_BASELINE);
                            regionNameSpan.setSpan(imgSpan, regionName.length() - 1,
                                    regionName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            viewHolder.area.setText(regionNameSpan);
                        } else {
                            viewHolder.area.setText(stats.getAllStatistics().getStateName());
                        }
                    }
                }
            } else if (getItemViewType(position) == 2) {
                if (stats != null && stats.getRegionStatistics() != null) {
                    // Region rows start after the header row and, when present, the total row. The
                    // bounds check keeps any position outside the region list from binding.
                    int offset = position - (stats.getAllStatistics() != null ? 2 : 1);
                    if (offset >= 0 && stats.getRegionStatistics().size() > offset) {
                        if (holder instanceof TableLineViewHolder) {
                            TableLineViewHolder viewHolder = (TableLineViewHolder) holder;
                            // Rows alternate by adapter position: even positions are gray and odd
                            // ones are white, so position 2 is gray and position 3 is white.
                            if (position % 2 == 0) {
                                holder.itemView.setBackgroundColor(getResources().getColor(R.color.color_gray_F5));
                            } else {
                                holder.itemView.setBackgroundColor(getResources().getColor(R.color.white));
                            }

                            PandemicStats.RegionStatistics regionData = stats.getRegionStatistics().get(offset);
                            String regionName = regionData.getStateName();
                            // Falls back to the county name when there is no state name.
                            if (TextUtils.isEmpty(regionName)) {
                                regionName = regionData.getCountyName();
                            }
                            viewHolder.newDiagnosisSum.setText(regionData.getShowAddNum());
                            viewHolder.totalAmount.setText(regionData.getShowCountNum());
                            viewHolder.deathSum.setText(regionData.getShowDeathNum());

                            // Two spaces are appended and the icon replaces the last one, leaving
                            // a one-space gap after the name. With an empty name the area text is
                            // not set.
                            if (regionData.getStayHome() == 1) {
                                if (!TextUtils.isEmpty(regionName)) {
                                    regionName = regionName + "  ";
                                    SpannableString regionNameSpan = new SpannableString(regionName);
                                    int lineHeight;
                                    Drawable stayHomeDrawable = getResources().getDrawable(R.drawable.ic_stay_home);
                                    lineHeight = viewHolder.area.getLineHeight();
                                    if (viewHolder.area.getLineHeight() >= 40) {
                                        lineHeight = viewHolder.area.getLineHeight() - 14;
                                    }
                                    stayHomeDrawable.setBounds(0, 0, lineHeight, lineHeight);
                                    ImageSpan imgSpan = new ImageSpan(stayHomeDrawable, ImageSpan.ALIGN_BASELINE);
                                    regionNameSpan.setSpan(imgSpan, regionName.length() - 1,
                                            regionName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                    viewHolder.area.setText(regionNameSpan);
                                }
                            } else {
                                viewHolder.area.setText(regionName);
                            }
                        }
                    }
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Type 0 is the header. It is never bound, so a plain anonymous holder is enough. Type
            // 1 uses the total layout and anything else uses the data layout.
            if (viewType == 0) {
                View headerVIew = LayoutInflater.from(RegionCoronaVirusInfoShareActivity.this)
                        .inflate(R.layout.item_corona_table_header, viewGroup, false);
                return new RecyclerView.ViewHolder(headerVIew) {
                };
            } else if (viewType == 1) {
                View totalVIew = LayoutInflater.from(RegionCoronaVirusInfoShareActivity.this)
                        .inflate(R.layout.item_corona_table_total, viewGroup, false);
                return new TableLineViewHolder(totalVIew);
            } else {
                View dataView = LayoutInflater.from(RegionCoronaVirusInfoShareActivity.this)
                        .inflate(R.layout.item_corona_table_data, viewGroup, false);
                return new TableLineViewHolder(dataView);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is always the header. Position 1 is the total row only when
            // all-statistics exist, and every other position is a region row. This matches the
            // offset used in onBindViewHolder.
            if (position == 0) {
                return 0;
            }
            if (stats != null && stats.getAllStatistics() != null && position == 1) {
                return 1;
            }
            return 2;
        }
    }

    /**
     * Both the total and the data layouts are looked up with the same four ids. onBindViewHolder
     * writes to these fields directly through the outer class.
     */
    public class TableLineViewHolder extends RecyclerView.ViewHolder {
        private TextView area;
        private TextView newDiagnosisSum;
        private TextView totalAmount;
        private TextView deathSum;

        public TableLineViewHolder(@NonNull View itemView) {
            super(itemView);
            area = itemView.findViewById(R.id.area);
            newDiagnosisSum = itemView.findViewById(R.id.new_diagnosis_sum);
            totalAmount = itemView.findViewById(R.id.total_amount);
            deathSum = itemView.findViewById(R.id.death_sum);
        }
    }

    @Override
    public void onBackPressed() {
        // While the loading dialog is showing, back dismisses it and closes the activity instead
        // of running the default back handling.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An invalid intent returns right after super. Otherwise loading is marked cancelable, and
        // any loading dialog that already exists is made cancelable too.
        if (!isValidIntent(getIntent())) {
            return;
        }

        this.loadingCancelable = true;
        if (this.loadingDialog != null) {
            this.loadingDialog.setCancelable(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Drawing caches and blur bitmaps are released before super.onDestroy, and each step is
        // skipped when its object was never created.
        if (shareView != null) {
            shareView.setDrawingCacheEnabled(false);
            shareView.destroyDrawingCache();
        }
        if (shareCardGenerator != null) {
            shareCardGenerator.clearDrawingCaches();
        }
        if (blurringView != null) {
            blurringView.recycleBitmaps();
        }
        super.onDestroy();
    }
}
