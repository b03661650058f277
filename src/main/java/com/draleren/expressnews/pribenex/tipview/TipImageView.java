/*
 * Shows one image with tappable tag labels laid over it. setPribeNexImage (or setPribeNexImages)
 * resets the view, loads the image through Glide and collects the valid tip points. It then
 * registers a one-shot global layout listener, because tips can only be placed once the image view
 * has a real width. When that listener fires, it records the image size and calls addTipViews,
 * which asks TipLayoutHelper for a positioned TipView for each tip. Tapping the image shows or
 * hides the tips, and taps on a tip are passed on to an outside listener.
 */
package com.draleren.expressnews.pribenex.tipview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.util2.FileUriHelper;
import app.util2.ScreenUtil;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexTipPoint;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.request.RequestOptions;

import model.TagInfo;

import crash.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

public class TipImageView extends RelativeLayout implements View.OnClickListener,
        TipView.TipClickListener {

    private PribeNexImage pribeNexImage;
    private ImageView imageView;
    private List<PribeNexImage> pribeNexImages = null;
    private static final String TAG = TipImageView.class.getSimpleName();
    private RelativeLayout tipsLayout;
    /**
     * The tips waiting to be turned into views; the layout listener uses it, and reset clears it.
     */
    private final List<PribeNexTipPoint> tipInfos = new ArrayList<>();
    /**
     * The TipViews currently added to tipsLayout, kept so they can be toggled as a group.
     */
    private final List<TipView> tipViews = new ArrayList<>();

    private float density = 0;
    private int imageWidth;
    private int imageHeight;
    private boolean hasCustomClickListener;

    private TipView.TipClickListener tagViewListener;

    /**
     * The layout listener still waiting to fire, tracked so a newer image or reset can remove it
     * before it places stale tips.
     */
    private ViewTreeObserver.OnGlobalLayoutListener tipsLayoutListener;

    public TipImageView(Context context) {
        super(context);
        initViews(context);
    }

    public TipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TipImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Uses imageWidth and imageHeight from the layout pass as the parent size. Only tips whose tag
     * has a non-empty title get a view. Direction "1" aligns the tip to the right edge, so its
     * right margin takes effect; the bottom margin is always 0.
     */
    private void addTipViews() {

        if (tipInfos == null) {
            return;
        }

        for (PribeNexTipPoint info : tipInfos) {
            TipView tipView = TipLayoutHelper.createTipView(getContext(), info, imageWidth, imageHeight);

            TagInfo tag = info.getPribeNexTag();
            if (tag != null && !TextUtils.isEmpty(tag.getTitle())) {
                tipView.setTagViewListener(TipImageView.this);

                RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(tipView.getLeftMargin(), tipView.getTopMargin(), tipView
                        .getRightMargin(), 0);

                if ("1".equals(info.getArrowDirection())) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }

                tipsLayout.addView(tipView, layoutParams);
                tipViews.add(tipView);
            }
        }
    }

    /**
     * Inflates the layout into this view and looks up the tips container and the image view.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.pribenex_tip_image_view, this);
        density = context.getResources().getDisplayMetrics().density;

        tipsLayout = (RelativeLayout) findViewById(R.id.st_tips_layout);
        imageView = (ImageView) findViewById(R.id.st_image);

        if (!hasCustomClickListener) {
            imageView.setOnClickListener(this);
        }
    }

    /**
     * Flips each tip on its own; isShown also looks at ancestors, so a hidden tipsLayout makes
     * every tip switch to VISIBLE.
     */
    private void toggleTipsVisibility() {
        for (TipView tipView : tipViews) {
            if (tipView.isShown()) {
                tipView.setVisibility(View.GONE);
            } else {
                tipView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Passes the tap to the listener set with setTagViewListener; if none is set, the tap is
     * dropped.
     */
    @Override
    public void onTagClick(View tagView, PribeNexTipPoint tipInfo) {
        if (tagViewListener != null) {
            tagViewListener.onTagClick(tagView, tipInfo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.st_image:
                toggleTipsVisibility();
                break;
        }
    }

    /**
     * Clears the tips, their views and the image, and removes any pending layout listener so an
     * earlier load cannot add tips after the reset.
     */
    public void reset() {
        tipInfos.clear();
        tipsLayout.removeAllViews();
        tipViews.clear();
        imageView.setImageResource(0);
        replaceTipsLayoutListener(null);
    }

    /**
     * Removes the old listener before adding the new one, so at most one tip-placement pass is
     * ever pending.
     */
    private void replaceTipsLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (tipsLayoutListener != null) {
            FileUriHelper.removeLayoutListener(imageView.getViewTreeObserver(), tipsLayoutListener);
        }
        tipsLayoutListener = listener;
        if (listener != null) {
            imageView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        }
    }

    /**
     * Starts with reset, so calling it with null leaves the view blank.
     */
    public void setPribeNexImage(final PribeNexImage pribeNexImage) {
        reset();


    this.pribeNexImage = pribeNexImage;
    if (pribeNexImage == null) {
        return;
    }

        try {
        // Both sides start at the screen width, so an image with unknown size is loaded as a
        // square. Example: a 1080 screen and an 800×600 image give a height of round(600 × 1080 /
        // 800) = 810.
        int width = ScreenUtil.getScreenWidth(getContext());
        int height = ScreenUtil.getScreenWidth(getContext());

        if (this.pribeNexImage.getWidth() > 0 && this.pribeNexImage.getHeight() > 0) {
            height = Math.round((float) (this.pribeNexImage.getHeight() * width) / this.pribeNexImage.getWidth());
        }

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.dealmoonshow_d)
                .error(R.drawable.dealmoonshow_d)
                .fallback(R.drawable.dealmoonshow_d).override(width, height);

        String url = ImageUrlUtils.convertImageUrl(this.pribeNexImage.getUrl(), 1920, 1920, 3, true, 100);
        GlideImageUtils.loadViewWithListener(this, imageView, url, options);
    } catch (Throwable t) {
        if (t instanceof OutOfMemoryError) {
            System.gc();
        }
        t.printStackTrace();
    }

    List<PribeNexTipPoint> pribeNexTipPoints = pribeNexImage.getTips();
        if (pribeNexTipPoints != null) {
        for (PribeNexTipPoint tipInfo : pribeNexTipPoints) {
            // adjustXY runs on every tip, kept or not. A tag with an empty title is reported
            // silently, while a tip with no tag is dropped without a report.
            tipInfo.adjustXY();
            TagInfo tag = tipInfo.getPribeNexTag();
            if (tag == null || TextUtils.isEmpty(tag.getTitle())) {
                if (tag != null) {
                    String msg = "TipImageView get invalid tip:" + JSON.toJSONString(tipInfo) + ",pribenexImage:" + JSON.toJSONString(pribeNexImage);
                    ErrorReporter.INSTANCE.handleSilentException(new Throwable(msg));
                }
            } else {
                this.tipInfos.add(tipInfo);
            }
        }
    }

    // Fires on the next layout pass and removes itself at once. Example: a width of 1000 for an
    // 800×600 image gives imageHeight = round(0.75 × 1000) = 750.
    replaceTipsLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            FileUriHelper.removeLayoutListener(imageView.getViewTreeObserver(), this);
            imageWidth = imageView.getWidth();
            if (pribeNexImage.getWidth() == 0 || pribeNexImage.getHeight() == 0){
                imageHeight = imageWidth;
            } else {
                imageHeight = Math.round((float)pribeNexImage.getHeight()/pribeNexImage.getWidth() * imageWidth);
            }
            addTipViews();
        }
    });
}

    public void setPribeNexImages(ArrayList<PribeNexImage> pribeNexImages) {
        reset();
        this.pribeNexImages = pribeNexImages;

        // Each pass replaces tipInfos and loads into the same imageView, so in effect only the
        // last image and its tips remain. Each pass's layout listener replaces the previous one.
        for (final PribeNexImage image : pribeNexImages) {
            try {
                try {
                    // The inner catch handles out-of-memory while loading, and the outer one
                    // handles ordinary exceptions; neither stops the loop.
                    GlideImageUtils.displayForView(this, R.drawable.dealmoonshow_d, imageView, image.getUrl());
                } catch (OutOfMemoryError error) {
                    System.gc();
                    error.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            tipInfos.clear();
            if (image.getTips() != null) {
                // These tips skip adjustXY and the title check here; addTipViews still drops those
                // without a title.
                tipInfos.addAll(image.getTips());
            }

            replaceTipsLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    FileUriHelper.removeLayoutListener(imageView.getViewTreeObserver(), this);
                    imageWidth = imageView.getWidth();
                    // Unlike setPribeNexImage, this uses the view's measured height, not the
                    // image's aspect ratio.
                    imageHeight = imageView.getHeight();
                    addTipViews();
                }
            });
        }
    }

    /**
     * Marks the image as not clickable, so taps reach this container's listener instead of
     * toggling the tips.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        hasCustomClickListener = true;
        imageView.setClickable(false);
        super.setOnClickListener(l);
    }

    /**
     * Hide or show the tags
     */
    public void setTipsVisible(boolean visible) {
        // INVISIBLE keeps the tips' space in the layout while hiding them.
        if (tipsLayout != null) {
            tipsLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setTagViewListener(TipView.TipClickListener tagviewListener) {
        this.tagViewListener = tagviewListener;
    }

    /**
     * Needs a non-null image set through setPribeNexImage first, because it reads pribeNexImage
     * directly.
     */
    public void updateTipsVisibility() {
        setTipsVisible(pribeNexImage.isShowTips());
    }
}
