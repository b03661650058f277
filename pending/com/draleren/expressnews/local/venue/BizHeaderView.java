/*
 * Renders the header of a business venue page: name, opening hours or a closed notice, licence and
 * chain labels, feature tags, a notice row, a video count and a swipeable pager of head images.
 * The constructor looks up every child view, and then bindVenue fills them from a DealVenue and
 * stores it in the inherited venue field that the click handlers read. The first bind also sets up
 * the head image adapter, a tail-stretch listener and touch handling on the pager; later binds
 * only swap the image list. Taps on a default placeholder logo, or a tail pull when the venue has
 * no images, go to the HeadClickListener, while other image taps open the album or play a video.
 */
package com.draleren.expressnews.local.venue;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.MediaBean;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.local.main.home.LocalHomeActivity;
import com.draleren.expressnews.local.venue.recommendation.RecommendationListActivity;

import cg.StretchListener;

import j2.MessageBus;

import java.util.Arrays;
import java.util.List;

import me.next.tagview.BelvonorTagView;

import display.DensityUtil;

import app.alvidor.BaseVenueView;
import app.alvidor.BizHoursDialog;
import app.alvidor.AlviDorUtils;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import model2.ViewEventMessage;

import app.share3.RecommendUtils;

/**
 * The header keeps no venue of its own; it reads the inherited venue field, which bindVenue sets,
 * so every handler below sees the venue from the most recent non-null bind.
 */
public class BizHeaderView extends BaseVenueView {
    private TextView venueNameView;
    private TextView imageIndicatorText;
    private TextView videoNumText;
    private TextView closedText;
    private TextView businessTimeText;
    private TextView timeStatusText;
    private View timeRow;
    private View noticeRow;
    private TextView bizNoticeText;
    private ImageView businessTimeMoreIcon;
    private View couponIconLayout;
    /**
     * Slot 0 shows the chain label and slot 1 the licence label; both sit inside couponIconLayout,
     * which is shown only when at least one slot is visible.
     */
    private ImageView[] labelImages = new ImageView[2];
    private BizHeaderViewPager headerPager;
    private HeadImageAdapter headImageAdapter;
    private View tagsLayout;
    private BelvonorTagView<String> featureTagView;
    private View imageTagIcon;
    private ImageView lawyerLabelIcon;

    /**
     * Used only for plain-text hours: onClick toggles it between single-line and multi-line
     * display, and bindVenue resets it to false whenever it shows a plain hours string.
     */
    private boolean hoursExpanded = false; // 营业时间展开态

    /**
     * Mirrors the pager's current item so the touch listener can tell whether the first page is
     * showing without querying the pager on every move event.
     */
    private int currentPage;
    /**
     * Forwarded to the pager and sent in every ViewEventMessage posted when a touch starts or ends
     * on the pager.
     */
    private int eventId;
    private Paint textPaint;

    private HeadClickListener headClickListener;

    /**
     * All four rotations pivot on the centre of the view; the duration and fill-after settings are
     * applied on the first bind, not here.
     */
    private RotateAnimation rotateUpAnim = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
    private RotateAnimation rotateFromUpAnim = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
    private RotateAnimation rotateDownAnim = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
    private RotateAnimation rotateFromDownAnim = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

    /**
     * 1 while the tail stretch has been pulled past STRETCH_THRESHOLD, otherwise 0; the stretch
     * listener compares it with the new offset to detect when the threshold is crossed, and
     * onReset clears it.
     */
    private int pullState = 0;
    /**
     * 70dp converted with the system display density and rounded, e.g. a density of 3.0 gives
     * (int)(210 + 0.5) = 210 pixels; it is computed once, when the class loads.
     */
    private static final int STRETCH_THRESHOLD = (int) (70 * Resources.getSystem().getDisplayMetrics().density + 0.5);

    /**
     * The platform's scaled touch slop; a rightward drag on the first page must exceed it before
     * the parent is allowed to intercept.
     */
    private int touchSlop;

    /**
     * initViews runs before the touch slop is read, and it needs the contentView supplied by the
     * superclass, so the base class must have inflated the layout by the time super(context)
     * returns.
     */
    BizHeaderView(Context context) {
        super(context);
        initViews();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Adds the per-character widths returned by Paint.getTextWidths and truncates to int at every
     * step. For two characters of width 7.6 each, the total goes 0 to 7, then 7 to 14, instead of
     * 15. An empty string returns 0.
     */
    private int measureTextWidth(Paint paint, String str) {
        int iRet = 0;
        int len = str.length();
        float[] widths = new float[len];
        paint.getTextWidths(str, widths);
        for (int j = 0; j < len; j++) {
            iRet = (int) (iRet + widths[j]);
        }
        return iRet;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.business_header_layout;
    }

    /**
     * The paint is set to 14dp so isMultiline measures hours text at that size before comparing it
     * with the available width.
     */
    private void initViews() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtil.dp2px(14));
        venueNameView = contentView.findViewById(R.id.venue_store_name);

        businessTimeText = contentView.findViewById(R.id.business_avaliable_time);
        timeRow = contentView.findViewById(R.id.rl_time);
        timeRow.setOnClickListener(this);
        businessTimeMoreIcon = contentView.findViewById(R.id.business_time_more);
        couponIconLayout = contentView.findViewById(R.id.layout_coupon_icon);
        labelImages[0] = contentView.findViewById(R.id.image_label_3);
        labelImages[1] = contentView.findViewById(R.id.image_label_4);
        headerPager = contentView.findViewById(R.id.pager);
        imageIndicatorText = contentView.findViewById(R.id.txt_indicator_num);
        featureTagView = contentView.findViewById(R.id.tagview_feature);
        tagsLayout = contentView.findViewById(R.id.layout_tags);
        tagsLayout.setOnClickListener(this);
        imageTagIcon = contentView.findViewById(R.id.image_tag);

        // Setting even a null click listener makes the view clickable, so taps on the content area
        // are consumed there instead of reaching the views behind it.
        contentView.findViewById(R.id.layout_content).setOnClickListener(null);
        View head = contentView.findViewById(R.id.layout_head_image);
        ViewGroup.LayoutParams p = head.getLayoutParams();
        // The head image area is three quarters of the screen's short side plus 15dp; a 1080-pixel
        // short side gives 810 pixels plus 15dp. The existing layout params object is changed in
        // place.
        p.height = (int) ((double) App.screenShortSide * 0.75 + DensityUtil.dp2px(15f));
        videoNumText = contentView.findViewById(R.id.txt_video_num);
        videoNumText.setOnClickListener(this);
        noticeRow = contentView.findViewById(R.id.rl_notice);
        noticeRow.setOnClickListener(this);
        bizNoticeText = contentView.findViewById(R.id.text_biz_notice);
        lawyerLabelIcon = contentView.findViewById(R.id.image_label_lawyer);
        timeStatusText = contentView.findViewById(R.id.text_time_status);
        closedText = contentView.findViewById(R.id.text_biz_close);
        RecommendUtils.setUniformRoundedBackground(closedText, 0, 0, 0, context.getResources().getColor(R.color.dm_white_alphaF4), context.getResources().getColor(R.color.dm_white_alphaF4), DensityUtil.dp2px(16));
        // The font tag colours only the trailing link text; Html.fromHtml turns it into a styled
        // span.
        String des = "此商家已关店，去看看 " + "<font color='#FF285A'>" + "其他好店" + "</font>";
        // The two-argument Html.fromHtml exists only from API 24 (N); older releases use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            closedText.setText(Html.fromHtml(des, Html.FROM_HTML_MODE_LEGACY));
        } else {
            closedText.setText(Html.fromHtml(des));
        }
        closedText.setOnClickListener(this);
    }

    /**
     * The introduction screen opens for the id of the venue passed in, while the click is logged
     * against the bound this.venue. Nothing happens when the venue has no introduction.
     */
    private void onLicenseClick(DealVenue venue, View v){
        if (venue.bizIntroduction!=null){
            BizIntroductionActivity.startScrollLicense(context,venue.getId(),true);
            AlviDorUtils.logBizEvent(context, "click-biz-cert", this.venue, "");
        }
    }

    /**
     * True when the text has an explicit line break, or when its summed glyph width at 14dp is
     * greater than the short side minus 61dp. With a 1080-pixel short side at density 3, the limit
     * is 1080 - 183 = 897 pixels.
     */
    private boolean isMultiline(String str) {
        if (str.contains("\n")){
            return true;
        } else {
            int textLength = measureTextWidth(textPaint, str);
            int limitedLength = App.screenShortSide - DensityUtil.dp2px(61);
            return limitedLength < textLength;
        }
    }

    /**
     * Same behaviour as onLicenseClick; bindVenue wires it to the licence label shown for venues
     * that are not lawyers.
     */
    private void onLicenseDetailClick(DealVenue venue, View v){
        if (venue.bizIntroduction!=null){
            BizIntroductionActivity.startScrollLicense(context,venue.getId(),true);
            AlviDorUtils.logBizEvent(context, "click-biz-cert", this.venue, "");
        }
    }

    /**
     * The tag position is ignored; any tag opens the introduction screen, and only when one
     * exists, which matches the tag icon that bindVenue shows only in that case.
     */
    private void onFeatureTagClick(DealVenue venue, int position){
        if (venue.bizIntroduction!=null){
            BizIntroductionActivity.start(context,venue.getId());
        }
    }

    /**
     * Opens the album tab at the id of the media item stored at the given index of the head image
     * list, then logs an image click.
     */
    private void onHeadImageIndexClick(int position, View v){
        MediaBean image = venue.getHeadImages().get(position);
        if (venue != null && image != null) {
            RecommendationListActivity.startAlbumTab(context, venue.getId(), "all", image.getId());
            AlviDorUtils.logBizEvent(context, "click-biz-image", venue, "");
        }
    }

    /**
     * Used when the indicator points before the first real image, i.e. the default logo page, so
     * the album opens with id 0 instead of a specific image.
     */
    private void onVenueImageClick(View v){
        if (venue != null) {
            RecommendationListActivity.startAlbumTab(context, venue.getId(), "all", 0);
            AlviDorUtils.logBizEvent(context, "click-biz-image", venue, "");
        }
    }

    /**
     * A video with a non-empty URL is played directly and not logged. Every other item opens the
     * album at its own id and logs an image click.
     */
    private void onHeadImageClick(MediaBean image) {
        if (venue == null || image == null) {
            return;
        }
        if (TextUtils.equals(image.getMediaType(), "video") && !TextUtils.isEmpty(image.getVideoUrl())) {
            AlviDorUtils.playVideo(context, image.getVideoUrl(), image.isOriginal());
        } else {
            RecommendationListActivity.startAlbumTab(context, venue.getId(), "all", image.getId());
            AlviDorUtils.logBizEvent(context, "click-biz-image", venue, "");
        }
    }

    /**
     * Both flags stay false unless position is a valid index. isBizDefaultLogo is true when the
     * first head image is a default logo; isBizDefaultLogoHeadImage only checks that the current
     * item has type logo. Example: images [default logo, a, b] with imageNum 2 show "2" on
     * position 0 and "1/2" on position 1, because the default logo is not counted.
     */
    private void updateImageIndicator(int position) {
        boolean isBizDefaultLogo = false;
        boolean isBizDefaultLogoHeadImage = false;
        if (position >= 0 && venue.getHeadImages() != null && position < venue.getHeadImages().size()) {
            isBizDefaultLogoHeadImage = "logo".equals(venue.getHeadImages().get(position).getType());
            MediaBean firstImage = venue.getHeadImages().get(0);
            if ("logo".equals(firstImage.getType()) && firstImage.getIsBizDefault()) {
                isBizDefaultLogo = true;
            }
        }
        if (isBizDefaultLogoHeadImage && isBizDefaultLogo) {
            imageIndicatorText.setText(String.valueOf(venue.getImageNum()));
        } else {
            // 位置减去一个默认logo图
            String indexText = String.format("%s/%s", String.valueOf(position + 1 - (isBizDefaultLogo ? 1 : 0)), String.valueOf(venue.getImageNum()));
            imageIndicatorText.setText(indexText);
        }
        // The counter is hidden for zero or one image, whatever text was set above.
        imageIndicatorText.setVisibility(venue.getImageNum() > 1 ? View.VISIBLE : View.GONE);
        // 减掉一个默认的logo图的index
        int realIndex = position - (isBizDefaultLogo ? 1 : 0);
        if (realIndex < 0) {
            imageIndicatorText.setOnClickListener(this::onVenueImageClick);
        } else if (venue.getHeadImages() != null && realIndex < venue.getHeadImages().size()) {
            imageIndicatorText.setOnClickListener(v -> onHeadImageIndexClick(realIndex, v));
        } else {
            imageIndicatorText.setOnClickListener(null);
        }
    }

    /**
     * Reads the page the pager currently shows. A default logo goes to headClickListener, any
     * other item goes to onHeadImageClick. A missing venue, a null list or an out-of-range page
     * does nothing.
     */
    private void onPagerClick() {
        if (venue == null || venue.getHeadImages() == null) {
            return;
        }
        int position = headerPager.getCurrentItem();
        if (position < 0 || position >= venue.getHeadImages().size()) {
            return;
        }
        MediaBean image = venue.getHeadImages().get(position);
        if (image != null) {
            if ("logo".equals(image.getType())) {
                if (!image.getIsBizDefault()) {
                    onHeadImageClick(image);
                } else {
                    if (headClickListener != null) {
                        headClickListener.onTriggered();
                    }
                }
            } else {
                onHeadImageClick(image);
            }
        }
    }

    /**
     * headerPager is assigned in initViews, so this works any time after construction.
     */
    public void setEventId(int eventId) {
        this.eventId = eventId;
        headerPager.setEventId(eventId);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bindVenue(DealVenue venue) {
        if (venue == null) {
            setVisible(false);
            return;
        }
        this.venue = venue;
        setVisible(true);
        // Both names are joined with a space when both are present; otherwise whichever is
        // non-empty is used, or an empty string.
        if (!TextUtils.isEmpty(venue.getName()) && !TextUtils.isEmpty(venue.getNameEn())){
            String venueName = venue.getName()+" "+venue.getNameEn();
            venueNameView.setText(venueName);
        } else {
            String venueName = !TextUtils.isEmpty(venue.getName())?venue.getName():(!TextUtils.isEmpty(venue.getNameEn())? venue.getNameEn():"");
            venueNameView.setText(venueName);
        }
        // Status 6 is treated as closed: the closed banner and a status label are shown, and the
        // hours text and arrow are hidden. onClick also ignores taps on the hours row in this
        // state.
        if (venue.status == 6) {
            closedText.setVisibility(View.VISIBLE);
            timeRow.setVisibility(View.VISIBLE);
            timeStatusText.setVisibility(View.VISIBLE);
            businessTimeMoreIcon.setVisibility(View.GONE);
            businessTimeText.setVisibility(View.GONE);
            timeStatusText.setText("已关店");
            timeStatusText.setTextColor(context.getResources().getColor(R.color.dm_main));
        } else {
            closedText.setVisibility(View.GONE);
            // Structured hours take priority over the plain hours string. The row shows an open or
            // resting label, and taps open BizHoursDialog instead of expanding the text.
            if (venue.formatHours != null && venue.formatHours.today != null) {
                timeRow.setVisibility(View.VISIBLE);
                timeStatusText.setVisibility(View.VISIBLE);
                StringBuilder str = new StringBuilder();
                if (venue.formatHours.today.isOpen()) {
                    timeStatusText.setText("营业中");
                    timeStatusText.setTextColor(context.getResources().getColor(R.color.color_00A682));
                    businessTimeText.setTextColor(context.getResources().getColor(R.color.color_333333));
                } else {
                    timeStatusText.setText("休息中");
                    timeStatusText.setTextColor(context.getResources().getColor(R.color.dm_main));
                    businessTimeText.setTextColor(context.getResources().getColor(R.color.text_color_99));
                }
                // Example: day "周一" with hours ["09:00-12:00", "14:00-18:00"] builds the day, two
                // blank-place strings, then "09:00-12:00，14:00-18:00", with a full-width comma
                // between ranges and none after the last.
                if (venue.formatHours.today.hours != null && venue.formatHours.today.hours.size() > 0) {
                    if (!TextUtils.isEmpty(venue.formatHours.today.day)) {
                        str.append(venue.formatHours.today.day);
                        str.append(context.getResources().getString(R.string.dm_blank_place));
                        str.append(context.getResources().getString(R.string.dm_blank_place));
                    }
                    for (int i = 0; i < venue.formatHours.today.hours.size(); i++) {
                        str.append(venue.formatHours.today.hours.get(i));
                        if (i != venue.formatHours.today.hours.size() - 1) {
                            str.append("，");
                        }
                    }
                }
                businessTimeText.setSingleLine(true);
                businessTimeText.setText(str.toString());
                businessTimeMoreIcon.setVisibility(View.VISIBLE);
                businessTimeMoreIcon.setImageResource(R.drawable.ic_business_arrows_a);
            } else if (!TextUtils.isEmpty(venue.getHours())) {
                timeRow.setVisibility(View.VISIBLE);
                timeStatusText.setVisibility(View.GONE);
                hoursExpanded = false;
                businessTimeText.setSingleLine(true);
                businessTimeText.setTextColor(context.getResources().getColor(R.color.color_333333));
                businessTimeText.setText(venue.getHours());
                if (isMultiline(venue.getHours())) {
                    businessTimeMoreIcon.setVisibility(View.VISIBLE);
                    businessTimeMoreIcon.setImageResource(R.drawable.ic_business_arrows_c);
                } else {
                    businessTimeMoreIcon.setVisibility(View.GONE);
                }

            } else {
                timeRow.setVisibility(View.GONE);
            }
        }
        // Lawyer venues hide the chain and licence container and use their own licence icon
        // instead, shown only when the licence list is non-empty.
        if (venue.isLawyerType()){
            couponIconLayout.setVisibility(View.GONE);

            if (venue.licenseList!=null && venue.licenseList.size()>0){
                lawyerLabelIcon.setVisibility(View.VISIBLE);
                lawyerLabelIcon.setOnClickListener(v1 -> onLicenseClick(venue,v1));
            } else {
                lawyerLabelIcon.setVisibility(View.GONE);
            }
        } else {
            lawyerLabelIcon.setVisibility(View.GONE);
            boolean display = false;
            if (venue.isChains) {
                labelImages[0].setVisibility(View.VISIBLE);
                display = true;
            } else {
                labelImages[0].setVisibility(View.GONE);
            }

            if (venue.licenseList != null && venue.licenseList.size() > 0) {
                labelImages[1].setVisibility(View.VISIBLE);
                labelImages[1].setOnClickListener(v -> onLicenseDetailClick(venue, v));
                display = true;
            } else {
                labelImages[1].setVisibility(View.GONE);
            }
            if (display) {
                couponIconLayout.setVisibility(View.VISIBLE);
            } else {
                couponIconLayout.setVisibility(View.GONE);
            }
        }

        // Feature tags are split on commas with no trimming, so "a, b" yields "a" and " b". The
        // info icon appears only when an introduction exists, because only then does tapping the
        // tags navigate anywhere.
        if (!venue.isRestaurantType() && !TextUtils.isEmpty(venue.getFeatureTags())) {
            tagsLayout.setVisibility(View.VISIBLE);
            if (venue.bizIntroduction == null) {
                imageTagIcon.setVisibility(View.GONE);
            } else {
                imageTagIcon.setVisibility(View.VISIBLE);
            }
            String[] tags = venue.getFeatureTags().split(",");
            featureTagView.setOnBindViewDataListener(BizHeaderView::setTagText);
            featureTagView.setTags(Arrays.asList(tags));
            featureTagView.setOnTagClickListener(index -> onFeatureTagClick(venue, index));
        } else {
            tagsLayout.setVisibility(View.GONE);
        }
        // From the second bind on, only the image list is swapped and the adapter is re-set so the
        // pager rebuilds its pages. setHeadImages ignores null, so a venue without images keeps
        // the previous venue's list.
        if (headImageAdapter != null) {
            headImageAdapter.setHeadImages(venue.getHeadImages());
            headerPager.setAdapter(headImageAdapter);
        } else {
            // This one-time setup runs only on the first bind, so the listeners are not stacked on
            // later binds. The fill-after flag keeps the arrow flipped after the downward rotation
            // ends.
            rotateUpAnim.setFillAfter(true);
            rotateUpAnim.setDuration(300L);
            rotateFromUpAnim.setDuration(300L);
            rotateDownAnim.setFillAfter(true);
            rotateDownAnim.setDuration(300L);
            rotateFromDownAnim.setDuration(300L);

            // The inflated tail view carries the pull hint text and arrow that the stretch
            // listener updates.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_pager_right, null);
            headerPager.setStretchViews(null, itemView);
            headImageAdapter = new HeadImageAdapter(context, venue.getHeadImages());
            headerPager.setAdapter(headImageAdapter);
            // stretch mode 1: head, 16: tail
            headerPager.setOnStretchListener(new StretchListener() {
                @Override
                public void onStretch(int mode, int offset) {
                    if (1 == mode) {
                        // Head stretches only record whether the threshold was passed; they change
                        // no views.
                        pullState = Math.abs(offset) > STRETCH_THRESHOLD ? 1 : 0;
                    } else if (16 == mode) {
                        // Math.abs makes the check independent of the offset's sign. With a
                        // 210-pixel threshold, an offset of -250 while pullState is 0 switches the
                        // hint to its release text and rotates the arrow. A following offset of
                        // -100 switches it back and rotates the arrow home. The views change only
                        // when the triggered state differs from pullState.
                        boolean triggered = Math.abs(offset) > STRETCH_THRESHOLD;
                        if (triggered != (pullState == 1)) {
                            TextView pullTips = itemView.findViewById(R.id.tv_tips);
                            ImageView pullIcon = itemView.findViewById(R.id.iv_pull);
                            pullTips.setText(context.getResources().getString(triggered ? R.string.gd_pull_refresh : R.string.gd_pull_normal));
                            if (triggered) {
                                pullIcon.startAnimation(rotateDownAnim);
                            } else if (pullState == 1) {
                                pullIcon.startAnimation(rotateFromDownAnim);
                            }
                        }
                        pullState = triggered ? 1 : 0;
                    }
                }

                @Override
                public void onRelease(int mode, int offset) {
                    if (1 == mode) {

                    } else if (16 == mode) {
                        // Unlike the stretch check, this compares the signed offset, so only an
                        // offset at or above the threshold acts on release.
                        if (offset >= STRETCH_THRESHOLD) {
                            DealVenue venue = BizHeaderView.this.venue;
                            int position = headerPager.getCurrentItem();
                            boolean isBizDefaultLogo = false;
                            boolean isBizDefaultLogoHeadImage = false;

                            // Same default-logo detection as updateImageIndicator, but on the
                            // pager's live current item.
                            if (position >= 0 && venue.getHeadImages() != null && position < venue.getHeadImages().size()) {
                                isBizDefaultLogoHeadImage = "logo".equals(venue.getHeadImages().get(position).getType());
                                MediaBean firstImage = venue.getHeadImages().get(0);
                                if ("logo".equals(firstImage.getType()) && firstImage.getIsBizDefault()) {
                                    isBizDefaultLogo = true;
                                }
                            }
                            // When the page is a logo, the first image is a default logo and the
                            // venue reports no images, there is no album to open, so the pull is
                            // handed to headClickListener. Otherwise the album opens from the
                            // start and the click is logged.
                            if (isBizDefaultLogoHeadImage && isBizDefaultLogo && venue.getImageNum() == 0) {
                                if (headClickListener != null) {
                                    headClickListener.onTriggered();
                                }
                            } else {
                                RecommendationListActivity.startAlbumTab(context, venue.getId(), "all", 0);
                                AlviDorUtils.logBizEvent(context, "click-biz-image", venue, "");
                            }
                        }
                    }
                }

                @Override
                public void onReset(int mode) {
                    // Clears the pull state for both modes. For the tail, it also stops the arrow
                    // animation, restores the normal hint and notifies the adapter, so untagged
                    // placeholder pages are rebuilt through getItemPosition.
                    pullState = 0;
                    if (1 == mode) {

                    } else if (16 == mode) {
                        TextView pullTips = itemView.findViewById(R.id.tv_tips);
                        ImageView pullIcon = itemView.findViewById(R.id.iv_pull);
                        pullIcon.clearAnimation();
                        pullTips.setText(context.getResources().getString(R.string.gd_pull_normal));
                        headImageAdapter.notifyDataSetChanged();
                    }
                }
            });
            headerPager.setStretchModel(16);
            headerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    onPageScrolled(position, 0, 0);
                    currentPage = position;
                    updateImageIndicator(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            headerPager.setOnTouchListener(new View.OnTouchListener() {
                // 0 means no down position is recorded; it is reset on up or cancel.
                int startX;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            // Swipe-back on the hosting activity stays enabled only on the first
                            // page, so that on later pages a rightward swipe moves the pager back
                            // instead of closing the screen.
                            if (context instanceof SlideBackAppCompatActivity){
                                int item = BizHeaderView.this.headerPager.getCurrentItem();
                                ((SlideBackAppCompatActivity)context).setSlideBackEnabled(item == 0);
                            }
                            // The false flag is posted when a touch starts and true when it ends
                            // (see ACTION_UP), tagged with this header's event id.
                            MessageBus.getInstance().post(new ViewEventMessage(BizHeaderView.this.eventId,false));
                            headerPager.getParent().requestDisallowInterceptTouchEvent(true);
                            startX = (int) event.getX();
                        } break;
                        case MotionEvent.ACTION_MOVE: {
                            // Falls back to the first move position when no down position was
                            // recorded.
                            if (startX == 0) {
                                startX = (int) event.getX();
                            }
                            int endX = (int) event.getX();
                            int dx = endX - startX;
                            // On the first page, a rightward drag past the touch slop lets the
                            // parent intercept unless bit 1 of the pager's refresh model is set.
                            // On any other page the parent is always kept from intercepting.
                            // Returning false lets the pager handle the event as well.
                            if (currentPage == 0) {
                                if (dx > touchSlop) {
                                    boolean needRefresh = (headerPager.getRefreshModel() & 1) > 0;
                                    if (!needRefresh) {
                                        headerPager.getParent().requestDisallowInterceptTouchEvent(false);
                                    }else{
                                        headerPager.getParent().requestDisallowInterceptTouchEvent(true);
                                    }
                                }
                                return false;
                            } else {
                                headerPager.getParent().requestDisallowInterceptTouchEvent(true);
                                return false;
                            }
                        }
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP: {
                            // Clears the start position and restores swipe-back. The ending
                            // ViewEventMessage is posted for both up and cancel.
                            startX = 0;
                            if (context instanceof SlideBackAppCompatActivity){
                                ((SlideBackAppCompatActivity)context).setSlideBackEnabled(true);
                            }
                            headerPager.getParent().requestDisallowInterceptTouchEvent(true);
                            MessageBus.getInstance().post(new ViewEventMessage(BizHeaderView.this.eventId, true));
                        } break;
                    }
                    return false;
                }
            });
        }
        // Runs on every bind, so the counter matches the page the pager shows after the adapter
        // was set or replaced.
        currentPage = headerPager.getCurrentItem();
        updateImageIndicator(currentPage);
        // The count text comes straight from venueNum's videoNum field; zero or a negative value
        // hides it.
        if (venue.videoNum > 0) {
            videoNumText.setVisibility(View.VISIBLE);
            videoNumText.setText(String.valueOf(venue.videoNum));
        } else {
            videoNumText.setVisibility(View.GONE);
        }
        if (venue.bizNotice != null && !TextUtils.isEmpty(venue.bizNotice.title)) {
            noticeRow.setVisibility(View.VISIBLE);
            bizNoticeText.setText(venue.bizNotice.title);
        } else {
            noticeRow.setVisibility(View.GONE);
        }
    }

    /**
     * The tag view inflates its own item views; this cast assumes each one is a TextView.
     */
    private static void setTagText(View view, String tag) {
        TextView tagView = (TextView) view;
        tagView.setText(tag);
    }

    @Override
    public void onClick(View v){
        if (venue == null) {
            return;
        }
        switch (v.getId()){
            case R.id.rl_notice: {
                // The cast requires the view to have been created with an Activity context.
                BizNoticeActivity.start((Activity) context, venue.getId());
            } break;
            case R.id.rl_time: {
                if (venue.status == 6) {
                    return;
                }
                // Structured hours open the detail dialog. Otherwise the plain text toggles
                // between one and several lines, but only when the arrow is visible, i.e. when
                // isMultiline was true at bind time. The hours click is logged in every case
                // except a closed venue.
                if (venue.formatHours != null && venue.formatHours.today != null) {
                    BizHoursDialog dialog = new BizHoursDialog(context);
                    dialog.bindData(venue.formatHours);
                } else if (businessTimeMoreIcon.getVisibility() == View.VISIBLE) {
                    if (hoursExpanded) {
                        hoursExpanded = false;
                        businessTimeText.setSingleLine(true);
                        businessTimeMoreIcon.setImageResource(R.drawable.ic_business_arrows_c);
                    } else {
                        hoursExpanded = true;
                        businessTimeText.setSingleLine(false);
                        businessTimeMoreIcon.setImageResource(R.drawable.ic_business_arrows_b);
                    }
                }
                AlviDorUtils.logBizEvent(context, "click-biz-hour", venue, "");
            } break;
            case R.id.layout_tags: {
                if (venue.bizIntroduction != null) {
                    BizIntroductionActivity.start(context, venue.getId());
                }
            } break;
            case R.id.pager: {
                onPagerClick();
            } break;
            case R.id.txt_video_num: {
                RecommendationListActivity.startAlbumTab(context, venue.getId(), "video", 0);
            } break;
            case R.id.text_biz_close: {
                // Closing the venue page after opening the local home, whenever the context is an
                // Activity, keeps the closed venue's page out of the back stack.
                Intent intent = new Intent(context, LocalHomeActivity.class);
                context.startActivity(intent);
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            } break;
        }
    }

    /**
     * Builds one page per head image. Each inflated page is tagged with its position, while
     * placeholder pages get no tag. That tag drives getItemPosition when the data set changes.
     */
    private class HeadImageAdapter extends PagerAdapter {
        private final Context context;
        private List<MediaBean> headImages;

        HeadImageAdapter(Context context, List<MediaBean> headImages) {
            this.context = context;
            this.headImages = headImages;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        /**
         * Removes the first child that is the page object, and nothing if it was never added to
         * the container.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            for(int i = 0, count = container.getChildCount(); i < count; i++) {
                View item = container.getChildAt(i);
                if (item == object) {
                    container.removeView(item);
                    break;
                }
            }
        }

        /**
         * Untagged placeholder pages report POSITION_NONE so the pager recreates them on
         * notifyDataSetChanged. Tagged pages keep the PagerAdapter default, which leaves them in
         * place.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            View item = (View)object;
            Integer index = (Integer)item.getTag();
            if (index == null) {
                return POSITION_NONE;
            } else {
                return super.getItemPosition(object);
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Out-of-range positions and null entries get a bare ImageView, which is returned
            // without being added to the container and has no position tag.
            if (headImages == null || position >= headImages.size()) {
                return new ImageView(context);
            }
            MediaBean image = headImages.get(position);
            if (image == null) {
                return new ImageView(context);
            } else {
                String imageUrl = image.getImageUrl();
                View itemView = LayoutInflater.from(context).inflate(R.layout.view_biz_head_image, null);
                ImageView imageView = itemView.findViewById(R.id.image_bg);
                itemView.setTag(position);
                ImageView videoIcon = itemView.findViewById(R.id.image_video);
                if (TextUtils.equals(image.getMediaType(), "video") && !TextUtils.isEmpty(image.getVideoUrl())) {
                    videoIcon.setVisibility(View.VISIBLE);
                } else {
                    videoIcon.setVisibility(View.GONE);
                }
                // Logo URLs are always rewritten to the 1080-wide quality form. Other images are
                // rewritten only when the URL is non-empty, so an empty URL goes to the loader
                // unchanged and the placeholder drawable shows.
                if ("logo".equals(image.getType())) {
                    imageUrl = ImageUrlUtils.buildUrlWithQuality(imageUrl, 1080, 0, 3);
                    GlideImageUtils.displayForContext(context,R.drawable.deal_placeholder_big,imageView,imageUrl);
                    // A non-default logo behaves like any image; a default logo hands the tap to
                    // headClickListener instead of opening the album.
                    if (!image.getIsBizDefault()) {
                        itemView.setOnClickListener(v -> onImageItemClick(image, v));
                    } else {
                        itemView.setOnClickListener(this::onDefaultLogoClick);
                    }
                } else {
                    if (!TextUtils.isEmpty(imageUrl)) {
                        imageUrl = ImageUrlUtils.buildUrlWithQuality(imageUrl, 1080, 0, 3);
                    }
                    itemView.setOnClickListener(v -> onBannerItemClick(image, v));
                    GlideImageUtils.displayForContext(context,R.drawable.deal_placeholder_big,imageView,imageUrl);
                }
                container.addView(itemView);
                return itemView;
            }
        }

        private void onDefaultLogoClick(View view) {
            if (headClickListener != null) {
                headClickListener.onTriggered();
            }
        }

        /**
         * Same as onBannerItemClick; both delegate to the outer onHeadImageClick.
         */
        private void onImageItemClick(MediaBean image, View view) {
            BizHeaderView.this.onHeadImageClick(image);
        }

        private void onBannerItemClick(MediaBean image, View view) {
            BizHeaderView.this.onHeadImageClick(image);
        }

        @Override
        public int getCount() {
            // A null list means no pages, so the pager shows nothing.
            return headImages == null ? 0 : headImages.size();
        }

        /**
         * A null list is ignored, so the previous images remain; the caller must re-set the
         * adapter for the pager to pick up a new list.
         */
        void setHeadImages(List<MediaBean> headImages) {
            if (headImages == null) {
                return;
            }
            this.headImages = headImages;
        }
    }

    /**
     * The listener is read at tap time, so it can be set before or after the first bind.
     */
    void setHeadClickListener(HeadClickListener listener) {
        headClickListener = listener;
    }

    /**
     * Called when the default placeholder logo is tapped, either through the pager or its page
     * view, and when a tail pull is released on a default logo while the venue reports zero
     * images.
     */
    interface HeadClickListener {
        void onTriggered();
    }
}
