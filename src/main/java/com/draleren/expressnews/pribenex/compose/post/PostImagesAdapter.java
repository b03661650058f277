/*
 * Shows the images picked for a post in a RecyclerView and lets the user reorder them by dragging,
 * through the advrecyclerview draggable API. While there are fewer than nine images, one extra
 * "add" cell follows them: positions below the data size are images, and the position equal to it
 * is the add cell. Binding loads each image with Glide. For a network image with no cache path
 * yet, it saves the image to a file on a background executor and posts the path back to the UI
 * thread. Moves reorder the shared data list in place and report the indices to ItemMoveListener.
 * Add, image and delete taps go to the ImageActionListener set by setListener.
 */
package com.draleren.expressnews.pribenex.compose.post;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.request.RequestOptions;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.draleren.expressnews.pribenex.tipview.CachedImageInfo;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import executor.AppExecutors;
import crash.ErrorReporter;

class PostImagesAdapter extends BaseRecyclerAdapter<CachedImageInfo> implements DraggableItemAdapter<PostImagesAdapter.MyViewHolder> {
    private ItemMoveListener itemMoveListener;
    private RequestOptions requestOptions;

    public PostImagesAdapter(Context context, ArrayList<CachedImageInfo> images, ItemMoveListener listener) {
        super(context, images);

        // Ids come from getItemId: each image's own id, and the fixed value Integer.MAX_VALUE for
        // the add cell.
        setHasStableIds(true);
        itemMoveListener = listener;

        // The same placeholder drawable serves while loading, on error and for a null URL, and
        // images are center-cropped.
        requestOptions = new RequestOptions()
                .placeholder(R.drawable.deal_placeholder)
                .error(R.drawable.deal_placeholder)
                .fallback(R.drawable.deal_placeholder)
                .centerCrop();
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.pribenex_post_item_image;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new MyViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Images and the add cell share one type and one layout, so bindItemViewHolder alone
        // decides which look a holder gets.
        return 1;
    }

    // 图片不足 9 张时，多出一个添加按钮
    @Override
    public int getItemCount() {
        // Example: 3 images give 4 items, with the add cell at position 3; 9 images give 9 items
        // and no add cell.
        int itemCount = super.getItemCount();
        if (itemCount < 9) {
            itemCount += 1;
        }
        return itemCount;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder vh, int pos) {
        MyViewHolder holder = (MyViewHolder) vh;
        // Holders are recycled between the two looks, so each branch resets visibility and scale
        // type itself.
        if (!isImagePosition(pos)) {
            holder.deleteIndicator.setVisibility(View.GONE);
            holder.itemView.setVisibility(View.VISIBLE);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.imageView.setImageResource(R.drawable.pribenex_compose_add);
            holder.itemView.setOnClickListener(this::onAddClick);
        } else {
            holder.deleteIndicator.setVisibility(View.GONE);
            CachedImageInfo imageInfo = data.get(pos);

            // A cell with an empty path is reported and hidden, but it still takes its position in
            // the list.
            if (TextUtils.isEmpty(imageInfo.getImagePath())) {
                ErrorReporter.CrashLogger.report(new Throwable("postImageAdapter get invalid path:" + JSON.toJSONString(imageInfo)));
                // 不设置图片，直接隐藏起来
                holder.itemView.setVisibility(View.GONE);
                return;
            }

            holder.itemView.setVisibility(View.VISIBLE);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The cache path is fetched asynchronously; the cell is loaded from the image path
            // below either way.
            if (imageInfo.isNeturl() && TextUtils.isEmpty(imageInfo.getCacheUrl())) {
                // 网络图片还没有缓存地址时，在后台线程获取
                Executor es = AppExecutors.background();
                es.execute(() -> loadCacheUrl(imageInfo, holder));
            }

            String url = ImageUrlUtils.buildUrlForSize(imageInfo.getImagePath(), 320, 1);
            GlideImageUtils.loadWithListener(context, holder.imageView, url, requestOptions);
            // These lambdas capture pos at bind time; onItemDragFinished calls
            // notifyDataSetChanged, so the rebind after a drag refreshes them.
            holder.itemView.setOnClickListener(v -> onItemClick(imageInfo, pos, v));
            holder.deleteIndicator.setOnClickListener(v -> onItemDelete(imageInfo, pos, v));
        }
    }

    @Override
    public long getItemId(int position) {
        if (isImagePosition(position)) {
            return data.get(position).getId();
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean onCheckCanDrop(int pos1, int pos2) {
        return true;
    }

    @Override
    public void onMoveItem(int pos1, int pos2) {
        // Removing before inserting gives the final order: moving 0 to 2 on [A,B,C] gives [B,C]
        // and then [B,C,A], and the listener gets (0,2).
        CachedImageInfo imageInfo = data.remove(pos1);
        data.add(pos2, imageInfo);
        itemMoveListener.onItemMoved(pos1, pos2);
    }

    @Override
    public void onItemDragStarted(int flags) {
        notifyDataSetChanged();
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        notifyDataSetChanged();
    }

    @Override
    public boolean onCheckCanStartDrag(MyViewHolder holder, int pos, int x, int y) {
        int itemCount = super.getItemCount(); // 仅判断是否是数据图片
        // This counts data images only, so the add cell never starts a drag, and a single image
        // cannot be dragged. With 3 images, position 3 returns false.
        return pos < itemCount && itemCount > 1;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(MyViewHolder holder, int position) {
        int itemCount = super.getItemCount();
        if (itemCount > 1) {
            // Drops are limited to image slots: 4 images give the range (0,3), so nothing lands on
            // the add cell. With one image or none the range is null.
            return new ItemDraggableRange(0, --itemCount);
        }
        return null;
    }

    private void onAddClick(View v) {
        if (listener != null) {
            listener.onAddClick();
        }
    }

    private void loadCacheUrl(CachedImageInfo info, MyViewHolder holder) {
        // This runs on the background executor. Posting through imageView makes setCacheUrl run on
        // the UI thread, on the info captured at bind time, even if the holder has since been
        // rebound.
        String s = GlideImageUtils.saveImageToFile(context, null, null, info.getImagePath(), "image/jpeg");
        holder.imageView.post(() -> storeCacheUrl(info, s));
    }

    private static void storeCacheUrl(CachedImageInfo info, String path) {
        info.setCacheUrl(path);
    }

    private void onItemClick(CachedImageInfo info, int pos, View v) {
        if (listener != null) {
            listener.onItemClick(info, pos);
        }
    }

    private void onItemDelete(CachedImageInfo info, int pos, View v) {
        if (listener != null) {
            listener.onItemDelete(info, pos);
        }
    }

    private boolean isImagePosition(int pos) {
        return pos < super.getItemCount();
    }

    /**
     * This may be null; each click helper checks it before calling.
     */
    private ImageActionListener listener;
    public void setListener(ImageActionListener listener) {
        this.listener = listener;
    }

    public interface ImageActionListener {
        void onAddClick();
        void onItemClick(CachedImageInfo info, int pos);
        void onItemDelete(CachedImageInfo info, int pos);
    }

    public interface ItemMoveListener {
        void onItemMoved(int oldIndex, int newIndex);
    }

    public static class MyViewHolder extends AbstractDraggableItemViewHolder {
        public ImageView imageView;
        public ImageView deleteIndicator;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_show);
            deleteIndicator = itemView.findViewById(R.id.delete_indicator);
        }
    }
}
