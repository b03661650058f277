/*
 * Builds the pages of the comment image preview. Each page inflates a layout holding a drag
 * helper, a zoomable subsampling image view and a progress bar. It downloads the image through
 * Glide as a file and hands that file to the zoomable view. Dragging shrinks the image, and
 * tapping it forwards the page position and item to the listener set by the screen.
 */
package com.draleren.expressnews.comment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import au.com.belvonor.android.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mb.library.app.App;
import com.mb.library.ui.widget.image.FingerHelper;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.util.ArrayList;

import app.thread.FileTarget;

public class CommentImagePreviewPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<CommentData> items;
    private OnClickImageListener clickListener;

    public CommentImagePreviewPagerAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<CommentData> items) {
        this.items = items;
        // Notifies the pager so that it rebuilds its pages for the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Each page's key object is its own root view, as returned by instantiateItem.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removal errors are printed and swallowed, so teardown continues.
        try {
            container.removeView((View) object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Without a context no page is inflated, and the container itself is returned as the page
        // key.
        if (context == null) {
            return container;
        }

        View itemView = View.inflate(context, R.layout.item_comment_image_pager, null);
        FingerHelper fingerDragHelper = (FingerHelper) itemView.findViewById(R.id.fingerDragHelper);
        final SubsamplingScaleImageView photoView = (SubsamplingScaleImageView) itemView.findViewById(R.id.photo_view);
        final ProgressBar loadingBar = (ProgressBar) itemView.findViewById(R.id.loading);

        CommentData itemData = items.get(position);

        photoView.setOnClickListener(view -> onImageClicked(position, itemData, view));
        loadingBar.setVisibility(View.VISIBLE);

        fingerDragHelper.setOnAlphaChangeListener(new FingerHelper.OnAlphaChangeListener() {
            @Override
            public void onAlphaChanged(float alpha) {
                // The drag offset shrinks the image in proportion to the screen's long side. For
                // example, a 480px drag on a 1920px side gives a scale of 1 - 480/1920 = 0.75. Up
                // and down drags give the same result because of the absolute value.
                float scale = 1 - Math.abs(alpha) / App.screenLongSide;
                if (photoView.getVisibility() == View.VISIBLE) {
                    photoView.setScaleY(scale);
                    photoView.setScaleX(scale);

                }
            }

            @Override
            public void onScrollChanged(float scrollPercent) {

            }
        });

        // Loading the image as a File rather than a bitmap lets the subsampling view decode it
        // itself from a file URI.
        Glide.with(context)
                .asFile()
                .load(itemData.image)
                .addListener(new RequestListener<File>() {
                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        ImageSource source = ImageSource.uri(Uri.fromFile(resource));
                        photoView.setImage(source);
                        loadingBar.setVisibility(View.GONE);
                        // Returning true marks the result as handled, so Glide does not pass it on
                        // to the FileTarget.
                        return true;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        // On failure, a bundled placeholder is shown instead and the spinner is
                        // hidden, as on success.
                        ImageSource source = ImageSource.resource(R.drawable.deal_placeholder_big);
                        photoView.setImage(source);
                        loadingBar.setVisibility(View.GONE);
                        return true;
                    }
                })
                .into(new FileTarget() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }
                });



        container.addView(itemView);
        return itemView;
    }

    private void onImageClicked(int position, CommentData itemData, View view) {
        // A listener must be set before any tap; the preview screen sets one in initView.
        clickListener.onItemClick(position, itemData);
    }

    public void setOnClickImageListener(OnClickImageListener listener) {
        this.clickListener = listener;
    }

    public interface OnClickImageListener {
        void onItemClick(int position, CommentData itemData);
    }
}
