/*
 * Feeds a grid of picked comment images that ends in a "+" cell while fewer than maxCount images
 * are picked. getCount and getItemViewType together decide which position is the add cell (type 1)
 * and which positions are images (type 0). createItemView inflates or recycles the matching layout
 * and rebinds click handlers that report the position and path to the ImageActionListener.
 * bindViewHolder loads each image through GlideImageUtils. The items list is the caller's own
 * list, set through the constructor or setImages and handed back by getImages, so the caller's
 * changes show up once the adapter redraws.
 */
package com.draleren.expressnews.comment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import au.com.belvonor.android.R;

import com.belvonor.base.widget.FixedAspectRatioImageView;

import app.image2.GlideImageUtils;
import app.ui.BaseArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommentImageAdapter extends BaseArrayAdapter<String> {
    /**
     * Stays null until setListener is called; all three click handlers do nothing while it is
     * null.
     */
    private ImageActionListener listener;
    private boolean showDeleteButton = true;
    /**
     * Upper bound on images; once the list reaches it the add cell is no longer counted.
     */
    private int maxCount;

    public CommentImageAdapter(Context context, int itemLayout, int maxCount, ArrayList<String> images) {
        super(context, itemLayout);
        this.maxCount = maxCount;
        items = images;
    }

    private void onImageClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick(position, items.get(position));
        }
    }

    private void onDeleteClick(int position, View view) {
        if (listener != null) {
            listener.onDeleteClick(position, items.get(position));
        }
    }

    private void onAddClick(View view) {
        if (listener != null) {
            listener.onAddClick();
        }
    }

    @Override
    protected View createItemView(int position, View convertView) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 0:
                ImageViewHolder imageHolder;
                if (convertView == null) {
                    convertView = inflateLayout(R.layout.comment_list_item_image);
                    imageHolder = (ImageViewHolder) createViewHolder(convertView);
                    convertView.setTag(imageHolder);
                } else {
                    imageHolder = (ImageViewHolder) convertView.getTag();
                }

                try {
                    // Handlers are set on every bind because a recycled view would otherwise still
                    // report the position it was first bound to.
                    imageHolder.imageView.setOnClickListener(v -> onImageClick(position, v));
                    imageHolder.closeButton.setOnClickListener(v -> onDeleteClick(position, v));
                    bindViewHolder(imageHolder, items.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 1:
                AddViewHolder addHolder;
                if (convertView == null) {
                    convertView = inflateLayout(R.layout.comment_list_item_image_add);
                    addHolder = new AddViewHolder();
                    addHolder.addActionView = convertView.findViewById(R.id.item_add_action);
                    // The mask is shown only when the add cell sits at position 0, which means no
                    // image has been picked yet.
                    addHolder.hideMaskView = convertView.findViewById(R.id.hide_mask);
                    convertView.setTag(addHolder);
                } else {
                    addHolder = (AddViewHolder) convertView.getTag();
                }

                addHolder.addActionView.setOnClickListener(v -> onAddClick(v));

                //如果添加“+”号视图是第一位，则应隐藏前面的视图
                addHolder.hideMaskView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                break;
            default:
                //隐藏视图
                if (convertView == null) {
                    convertView = new View(context);
                }
        }

        return convertView;
    }

    @Override
    public int getCount() {
        int size = items == null ? 0 : items.size();
        // One extra cell is counted for "+" until the limit is reached. With maxCount 9 and 3
        // images the count is 4, the last being the add cell; with 9 images it is 9 and there is
        // no add cell; a list longer than maxCount is cut to maxCount.
        size = size < maxCount ? size + 1 : maxCount;
        return size;
    }


    @Override
    public int getItemViewType(int position) {
        int size = items == null ? 0 : items.size();
        // Only the position right after the last image is the add cell, and only while that
        // position is under maxCount. With 3 images and maxCount 9, position 3 is type 1 and
        // positions 0 to 2 are type 0.
        if (position < maxCount && position == size) {
            return 1;
        } else {
            return 0;
        }
    }

    protected Object createViewHolder(View convertView) {
        ImageViewHolder imageHolder = new ImageViewHolder();
        imageHolder.imageView = (FixedAspectRatioImageView) convertView.findViewById(R.id.item_image);
        imageHolder.closeButton = (ImageView) convertView.findViewById(R.id.image_close);

        return imageHolder;
    }

    protected void bindViewHolder(Object holder, Object data) {
        ImageViewHolder imageHolder = (ImageViewHolder) holder;
        String imagePath = (String) data;

        // INVISIBLE rather than GONE keeps the button's space, so image cells keep the same layout
        // either way.
        if (showDeleteButton) {
            imageHolder.closeButton.setVisibility(View.VISIBLE);
        } else {
            imageHolder.closeButton.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(imagePath) && !imagePath.startsWith("http")) {
            imagePath = "file://" + imagePath;
        }

        GlideImageUtils.loadInto(context, imageHolder.imageView, imagePath);
    }

    @Override
    public int getViewTypeCount() {
        // Two recycled layouts, matching types 0 (image) and 1 (add cell) from getItemViewType.
        return 2;
    }

    public List<String> getImages() {
        return items;
    }

    public void setImages(ArrayList<String> buildImages) {
        this.items = buildImages;
    }

    public void setListener(ImageActionListener listener) {
        this.listener = listener;
    }

    /**
     * onItemClick and onDeleteClick receive the cell position and its image path; onAddClick is
     * fired by the "+" cell.
     */
    public interface ImageActionListener {
        void onItemClick(int position, Object data);

        void onDeleteClick(int position, Object data);

        void onAddClick();
    }

    static class ImageViewHolder {
        public FixedAspectRatioImageView imageView;
        public ImageView closeButton;
    }

    static class AddViewHolder {
        public View addActionView;
        public View hideMaskView;
    }
}
