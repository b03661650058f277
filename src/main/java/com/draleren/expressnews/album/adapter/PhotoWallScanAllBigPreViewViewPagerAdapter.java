/*
 * Builds full-size pager pages for a list of picker Items, one inflated PhotoView per page,
 * resolving each Item's content Uri to a file path. Images that are tall compared with the screen,
 * and are not GIFs, get a matrix that scales them to cover the screen width and pins their top
 * edge; all other images are fit-centered. getItemPosition asks the hosting preview activity for
 * its current index, so notifyDataSetChanged rebuilds only the page at that index. A click and a
 * PhotoView tap both report the page position to the listener set through setOnClickImageListener.
 */
package com.draleren.expressnews.album.adapter;

import uripath.UriPathUtils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.image2.GlideImageUtils;

import au.com.belvonor.android.R;

import com.mb.library.app.App;
import com.draleren.expressnews.album.PhotoWallScanAllBigPreViewActivity;
import com.draleren.expressnews.album.PhotoWallScanBigPreViewActivity;
import com.zhihu.matisse.internal.entity.Item;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

import image.ImageSizeUtil;

/**
 * 查看视图
 */
public class PhotoWallScanAllBigPreViewViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<Item> items = new ArrayList<>();

    public PhotoWallScanAllBigPreViewViewPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Scales the image to cover the screen, centers it, then shifts it so its top edge is at 0.
     * With a 1080x2340 screen and a 1000x4000 image, the scale is max(1.08, 0.585) = 1.08. Scaling
     * about (500,2000) puts the top at -160, centering shifts by (40,-830) to a top of -990, and
     * the final shift of 990 moves the top to 0 with a width of exactly 1080.
     */
    private void fitImageToScreen(PhotoView photoView, int[] sizes) {
        RectF photoRect = new RectF();
        RectF screenRect = new RectF();

        photoRect.set(0, 0, sizes[0], sizes[1]);
        screenRect.set(0, 0, App.screenShortSide, App.screenLongSide);

        Matrix matrix = photoView.getMatrix();
        // The larger of the two ratios makes the image fill both screen dimensions, with any
        // overflow in the other one.
        float scale = Math.max(screenRect.width()/photoRect.width(), screenRect.height()/photoRect.height());
        matrix.setScale(scale, scale, photoRect.centerX(), photoRect.centerY());

        /** Move the object's center to the Screen's center */
        matrix.postTranslate(screenRect.centerX() - photoRect.centerX(), screenRect.centerY() - photoRect.centerY());

        /** center horizontally, align to the top */
        RectF mappedRect = new RectF(photoRect);
        // A copy is mapped so that photoRect keeps the source bounds; the mapped top tells how far
        // the image must move down.
        matrix.mapRect(mappedRect);
        matrix.postTranslate(0, -mappedRect.top);

        matrix.mapRect(photoRect);
        photoView.setImageMatrix(matrix);
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void setItems(List<Item> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * POSITION_NONE makes the ViewPager destroy and re-instantiate the page tagged with the
     * activity's current index on notifyDataSetChanged, while every other page keeps its view. If
     * the context is neither preview activity, the index stays 0.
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
        // With a null or empty list getCount reports 0, and this returns a plain untagged View
        // that is not added to the container.
        if (items == null || items.size() == 0) {
            return new View(context);
        }
        Item item = items.get(position);
        View view = View.inflate(context, R.layout.item_image_pager, null);
        // The tag holds the page position, which getItemPosition compares with the activity's
        // current index.
        view.setTag(position);
        PhotoView imageView = view.findViewById(R.id.image_view);

        String path = UriPathUtils.getPath(context, item.getContentUri());
        int[] sizes = ImageSizeUtil.getImageBounds(path);
        // Compares the image's height/width with the screen's long/short side. A 1000x4000 image
        // gives 4.0, which is above 2340/1080 ≈ 2.17, so it is top-aligned; a GIF is always
        // fit-centered.
        if ((float)sizes[1]/sizes[0] > (float)App.screenLongSide/App.screenShortSide && !path.endsWith(".gif")) {
            fitImageToScreen(imageView, sizes);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder_big,imageView, path);
        // A plain click and a PhotoView tap both report the same page position.
        imageView.setOnClickListener(v -> onImageClick(position, v));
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
        // Each page's key object is the view that instantiateItem added to the container.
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
