/*
 * Shows one edited photo in a GPUImageView, with an optional nickname watermark at the bottom
 * right. setImageEditInfo must be called first, because loadEditedImage and setWatermarkVisible
 * read its rectangles, path, ratio and filter index. loadEditedImage decodes the bitmap on the IO
 * scheduler and hands it to applyImage on the main thread; applyImage sets the bitmap, rebuilds
 * the chosen filter when the filter index is non-zero, and reveals the view. The static helpers
 * release the previous filter before a new one is set or the image is deleted, and clear cancels
 * pending work and tears down the GPU image.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.belvonor.android.R;

import app.image2.GlideImageUtils;

import com.draleren.expressnews.pribenex.compose.editphoto.addtip.ActivityPribeNexAddTip;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.AdapterPribeNexImageFilter;
import com.draleren.expressnews.user.UserSessionHelper;

import io.reactivex.rxjava3.disposables.Disposable;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

import mainthread.MainSchedulers;

import io.reactivex.rxjava3.core.Observable;

import schedulers.IoSchedulers;

public class AddTipImageView extends FrameLayout {
    /**
     * The pending decode. Each load disposes the previous one and clear disposes the last, so an
     * older result cannot land after a newer one.
     */
    private Disposable disposable;
    private GPUImageView gpuImageView;
    private View watermarkView;
    private TextView watermarkNickName;
    private int position;

    private ActivityPribeNexAddTip.ImageEditInfo imageEditInfo;

    private boolean watermarkVisible = false;

    public AddTipImageView(@NonNull Context context) {
        super(context);
        init();
    }

    public AddTipImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddTipImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The GPU view stays invisible until applyImage receives the first bitmap, so an empty surface
     * is never shown. The white background is split into RGB parts because GPUImage takes them
     * separately.
     */
    private void init() {
        inflate(getContext(), R.layout.add_tip_image_view_layout, this);

        gpuImageView = findViewById(R.id.gpu_image);
        watermarkView = findViewById(R.id.ll_watermark);
        watermarkNickName = findViewById(R.id.tv_watermark_nick_name);
        watermarkNickName.setText(UserSessionHelper.getCachedNickname());

        int color = getResources().getColor(R.color.white);
        gpuImageView.getGPUImage().setBackgroundColor(Color.red(color), Color.green(color), Color.blue(color));
        gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);

        gpuImageView.setVisibility(INVISIBLE);
    }

    /**
     * A null bitmap returns before showImage, so the view stays invisible. When fromFilterChange
     * is true, the old filter and image are dropped first, then the filter at
     * imageEditInfo.mFilterIndex is rebuilt through AdapterPribeNexImageFilter and applied over
     * the new bitmap.
     */
    private void applyImage(boolean fromFilterChange, Bitmap bitmap) throws Throwable {
        if (bitmap == null) {
            return;
        }
        if (!fromFilterChange) {
            gpuImageView.setImage(bitmap);
        } else {
            resetGpuImage(gpuImageView);
            gpuImageView.setImage(bitmap);
            GPUImageFilter imageFilter = AdapterPribeNexImageFilter.createFilterAt(imageEditInfo.mFilterIndex, getContext());
            applyFilter(gpuImageView, imageFilter);
        }
        showImage();
    }

    /**
     * Decodes through Glide at the capped size chosen in loadEditedImage. It runs on the IO
     * thread, and any exception it throws reaches the subscribe error handler.
     */
    private Bitmap renderImage(Point size, String path) throws Throwable {
        return GlideImageUtils.fetchBitmapByUrl(getContext(), size.x, size.y, 1, path);
    }

    public GPUImageView getGpuImageView() {
        return gpuImageView;
    }

    /**
     * Destroys the current filter's resources; a two-input filter also recycles the second bitmap
     * it holds.
     */
    public static void releaseFilter(GPUImageView gpuImageView) {
        GPUImageFilter filter = gpuImageView.getFilter();
        if (filter != null) {
            filter.destroy();
            if (filter instanceof GPUImageTwoInputFilter) {
                ((GPUImageTwoInputFilter) filter).recycleBitmap();
            }
        }
    }

    public static void resetGpuImage(GPUImageView gpuImageView) {
        releaseFilter(gpuImageView);
        if (gpuImageView.getGPUImage() != null) {
            gpuImageView.getGPUImage().deleteImage();
        }
    }

    /**
     * Releasing the old filter before setting the new one keeps a single live filter per view.
     */
    public static void applyFilter(GPUImageView gpuImageView, GPUImageFilter filter) {
        releaseFilter(gpuImageView);
        gpuImageView.setFilter(filter);
    }

    public void loadEditedImage(boolean fromFilterChange) {
        // Width is capped at 540 and the height recomputed from mNewRatio to keep the aspect
        // ratio. For example, a 1080x720 rect with ratio 1.5 becomes 540x360; below the cap the
        // display rect's size is used unchanged.
        Point size = new Point(imageEditInfo.mDisplayRect.width(), imageEditInfo.mDisplayRect.height());

        if (size.x > 540) {
            size.x = 540;
            size.y = Math.round(1f * size.x / imageEditInfo.mNewRatio);
        }

        // The flag passed in decides whether the watermark shows, while whether the filter is
        // rebuilt depends on the filter index, not on this flag.
        setWatermarkVisible(fromFilterChange);

        // add is true for any filter index other than 0, and applyImage receives it as
        // fromFilterChange.
        final boolean add = imageEditInfo.mFilterIndex != 0;
        // decode the image off the main thread, then show it on the main thread
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = Observable.just(imageEditInfo.mNewPath)
                .map(fileName -> renderImage(size, fileName))
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.main())
                .subscribe(bitmap -> {
                    applyImage(add, bitmap);
                }, error -> {
                    // Errors are only printed; the view keeps what it showed before, or stays
                    // invisible on a first load.
                    error.printStackTrace();
                });
    }

    /**
     * removeAllViews detaches the inflated children and init does not run again, so the fields
     * still point at detached views.
     */
    public void clear() {
        if (disposable != null) {
            disposable.dispose();
        }
        resetGpuImage(gpuImageView);
        removeAllViews();
    }

    public void showImage() {
        gpuImageView.setVisibility(VISIBLE);
    }

    public void setFilter(GPUImageFilter filter) {
        applyFilter(gpuImageView, filter);
    }

    public void setImageEditInfo(ActivityPribeNexAddTip.ImageEditInfo imageEditInfo) {
        this.imageEditInfo = imageEditInfo;
    }

    public ActivityPribeNexAddTip.ImageEditInfo getImageEditInfo() {
        return imageEditInfo;
    }

    public View getWatermarkView() {
        return watermarkView;
    }

    public void setWatermarkVisible(boolean toShow) {
        // The margins equal the gaps between the display rect and the parent container's bottom
        // and right edges, pinning the watermark to the image's corner. For example, a parent
        // bottom of 1000 and a display bottom of 900 give a bottom margin of 100. New layout
        // params are built on every call.
        Rect parentRect = imageEditInfo.mParentContainerRect;
        Rect displayRect = imageEditInfo.mDisplayRect;
        int bottomMargin = parentRect.bottom -
                displayRect.bottom;
        int rightMargin = parentRect.right - displayRect.right;

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = bottomMargin;
        lp.rightMargin = rightMargin;
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        watermarkView.setLayoutParams(lp);

        if (toShow) {
            watermarkView.setVisibility(VISIBLE);
        } else {
            watermarkView.setVisibility(GONE);
        }
        watermarkVisible = toShow;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
