/*
 * Builds full-size pager pages for a list of SelectableImage entries, one inflated PhotoView per
 * page, loaded directly from each entry's image path. Non-GIF images whose height-to-width ratio
 * exceeds the screen's long-to-short ratio get a matrix that covers the screen width and pins the
 * top edge; all other images are fit-centered. getItemPosition asks the hosting preview activity
 * for its current index, so notifyDataSetChanged rebuilds just that page. A click and a PhotoView
 * tap both send the page position to the listener set through setOnClickImageListener.
 */
package com.draleren.expressnews.album.adapter;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.image.SelectableImage;
import app.image2.GlideImageUtils;

import au.com.belvonor.android.R;

import com.mb.library.app.App;
import com.draleren.expressnews.album.PhotoWallScanAllBigPreViewActivity;
import com.draleren.expressnews.album.PhotoWallScanBigPreViewActivity;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

import image.ImageSizeUtil;

/**
 * 查看视图
 */
public class PhotoWallScanBigPreViewViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<SelectableImage> items = new ArrayList<>();

    public PhotoWallScanBigPreViewViewPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * After centering, the image top sits at the screen's centerY minus half the scaled height, so
     * the last shift of scale*height/2 - centerY moves that top to 0. With a 1080x2340 screen and
     * a 1000x4000 image the scale is 1.08, and the shift is 1.08*4000/2 - 1170 = 990, which brings
     * a top of -990 to 0.
     */
    private void fitImageToScreen(PhotoView photoView, int[] sizes) {
        RectF photoRect = new RectF();
        RectF screenRect = new RectF();

        photoRect.set(0, 0, sizes[0], sizes[1]);
        screenRect.set(0, 0, App.screenShortSide, App.screenLongSide);

        Matrix matrix = photoView.getMatrix();
        // Taking the larger ratio makes the image fill both screen dimensions; for a tall image
        // the width ratio wins.
        float scale = Math.max(screenRect.width()/photoRect.width(), screenRect.height()/photoRect.height());
        matrix.setScale(scale, scale, photoRect.centerX(), photoRect.centerY());

        /** Move the object's center to the Screen's center */
        matrix.postTranslate(screenRect.centerX() - photoRect.centerX(), screenRect.centerY() - photoRect.centerY());

        /** center horizontally, align to the top */
        matrix.postTranslate(0, scale * photoRect.height() / 2 - screenRect.centerY());

        // photoRect is mapped only after every translation, so the height used in the shift above
        // is still the source height.
        matrix.mapRect(photoRect);
        photoView.setImageMatrix(matrix);
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void setItems(List<SelectableImage> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Returns POSITION_NONE only for the page tagged with the activity's current index, which the
     * ViewPager then destroys and re-instantiates on notifyDataSetChanged. If the context is
     * neither preview activity, the index stays 0.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        View view = (View) object;
        int index = 0;
        if (context instanceof PhotoWallScanAllBigPreViewActivity) {
            index = ((PhotoWallScanAllBigPreViewActivity)context).getCurrentIndex();
        } else if (context instanceof PhotoWallScanBigPreViewActivity) {
            index = ((PhotoWallScanBigPreViewActivity)context).getCurrentIndex();
        }
        if (index == (int)view.getTag()) {
            return POSITION_NONE;
        } else return POSITION_UNCHANGED;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A null or empty list makes getCount return 0, and this returns a plain untagged View
        // that is not added to the container.
        if (items == null || items.size() == 0) {
            return new View(context);
        }
        SelectableImage item = items.get(position);
        View view = View.inflate(context, R.layout.item_image_pager, null);
        // getItemPosition reads this position back.
        view.setTag(position);
        PhotoView imageView = view.findViewById(R.id.image_view);

        int[] sizes = ImageSizeUtil.getImageBounds(item.getImagePath());
        // For example, a 1000x4000 image gives a ratio of 4.0 against 2340/1080 ≈ 2.17 on a
        // 1080x2340 screen, so it is top-aligned; GIFs always fall through to FIT_CENTER.
        if ((float)sizes[1]/sizes[0] > (float)App.screenLongSide/App.screenShortSide && !item.getImagePath().endsWith(".gif")) {
            fitImageToScreen(imageView, sizes);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder_big,imageView, item.getImagePath());
        imageView.setOnClickListener(v -> onImageClick(position, v));
        // A tap detected by PhotoView and a plain click report the same position.
        imageView.setOnViewTapListener((v, x, y) -> onImageTap(position, v, x, y));
        container.addView(view);
        return view;
    }

    private void onImageClick(int position, View v) {
        clickListener.onItemClick(position);
    }
    private void onImageTap(int position, View v, float x, float y) {
        clickListener.onItemClick(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return items != null ? items.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key object for each page is the view that instantiateItem added.
        return view == object;
    }

    public interface OnImageClickListener {
        void onItemClick(int index);
    }

    private OnImageClickListener clickListener;

    public void setOnClickImageListener(OnImageClickListener listener) {
        this.clickListener = listener;
    }

}
