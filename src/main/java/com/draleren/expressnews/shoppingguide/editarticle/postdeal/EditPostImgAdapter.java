/*
 * Shows a post's images in a RecyclerView in one of four display modes, read from displayMode: 0
 * is a numbered multi-select grid, 1 is an editable grid with remove buttons and an "add" tile,
 * and 2 and 3 are display only. In mode 1, a sentinel item whose URL is "add" is kept as the last
 * entry while there are fewer than four items; it is appended by setDisplayMode and after each
 * removal. Selection state lives in selectedImages, matched to data by URL and id, and
 * syncImageIds copies ids from data into selected entries that lack one. Drag moves come in
 * through onMove2, which keeps the add tile pinned at the end.
 */
package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.ImageUrlItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.draleren.expressnews.shoppingguide.disclosure.MyItemTouchCallback;
import com.zhihu.matisse.internal.ui.widget.CheckView;

import app.glide.GlideHelper;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditPostImgAdapter extends BaseRecyclerAdapter<PribeNexImage> implements MyItemTouchCallback.SwipeMoveListener {

    private OnImageRemoveListener removeListener;
    private OnImageClickListener imageClickListener;
    View.OnClickListener addClickListener;
    /**
     * Read both when a view holder is created (for sizing) and on every bind (for behaviour), so
     * callers should set it through setDisplayMode, which also refreshes the list.
     */
    int displayMode = 0;

    /**
     * Order matters: an entry's index plus one is the number drawn on that image's check view.
     * setSelectedImages replaces this list with the caller's own list, which toggles then change
     * in place.
     */
    private List<ImageUrlItem> selectedImages = new ArrayList<>();

    public EditPostImgAdapter(Context context, ArrayList<PribeNexImage> pribeNexImages) {
        super(context, pribeNexImages);
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Sizes are fixed in the constructor from the displayMode current at that moment, so a holder
     * keeps the layout of the mode it was created in. The background, check view and remove button
     * all start hidden, and the bind methods show the ones each mode needs.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        ImageView image;
        ImageView removeButton;
        CheckView checkView;
        View background;
        View maskEdit;

        public ImageViewHolder(View view) {
            super(view);
            container = (RelativeLayout) view.findViewById(R.id.image_layout);
            image = (ImageView) view.findViewById(com.yalantis.ucrop.R.id.image);
            background = view.findViewById(R.id.post_img_bg);
            background.setVisibility(View.GONE);
            checkView = (CheckView) view.findViewById(R.id.post_img_check);
            checkView.setVisibility(View.GONE);
            removeButton = (ImageView) view.findViewById(R.id.post_img_remove);
            removeButton.setVisibility(View.GONE);
            maskEdit = view.findViewById(R.id.mask_edit);

            if (displayMode == 0) {  // 选择图片
                checkView.setCountable(true);
                checkView.setShowUncheckDrawable(false);
                checkView.setVisibility(View.VISIBLE);

                // Four columns share the screen's short side after 50dp of gaps. Example: short
                // side 1080px at density 3 gives (1080 - 150) / 4 = 232.5, truncated to 232, so
                // the container is 241 x 262 and the image is 202 x 202.
                float itemWidth = (int) ((App.screenShortSide - 10 * App.density * 5) / 4);
                RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams((int) (itemWidth + 3 * App.density), (int) (itemWidth + 10 * App.density));
                container.setLayoutParams(containerParams);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (itemWidth - 10 * App.density), (int) (itemWidth - 10 * App.density));
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                image.setLayoutParams(params);

            } else if (displayMode == 1) { // 编辑
                // Same column width as mode 0, but the image is 15dp smaller instead of 10dp
                // (187px in the 232px example), and there is a 5dp right margin and padding around
                // the remove button.
                float itemWidth = (int) ((App.screenShortSide - 10 * App.density * 5) / 4);
                RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams((int) (itemWidth + 3 * App.density), (int) (itemWidth + 10 * App.density));
                containerParams.setMargins(0, 0, (int) (5 * App.density), 0);
                container.setPadding(0, 0, (int) (5 * App.density), 0);
                container.setLayoutParams(containerParams);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (itemWidth - 15 * App.density), (int) (itemWidth - 15 * App.density));
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                image.setLayoutParams(params);

            } else if (displayMode == 2) {  // 浏览
                // The image fills the whole container, which is 3dp shorter than it is wide (232 x
                // 223 in the example), and there is no check view or remove button.
                float itemWidth = (int) ((App.screenShortSide - 10 * App.density * 5) / 4);
                RelativeLayout.LayoutParams parent = new RelativeLayout.LayoutParams((int) itemWidth, (int) (itemWidth - 3 * App.density));
                parent.setMargins(0, 0, (int)(5 * App.density),0);
                container.setLayoutParams(parent);

                RelativeLayout.LayoutParams ivp = new RelativeLayout.LayoutParams((int)(itemWidth), (int)(itemWidth - 3 * App.density));
                image.setLayoutParams(ivp);
            } else if (displayMode == 3) {
                // One large square image per row, the full short side minus 20dp (1080 - 60 =
                // 1020px at density 3). FIT_CENTER scales the whole picture to fit inside it.
                float width = App.screenShortSide - 10 * App.density * 2;
                RelativeLayout.LayoutParams parent = new RelativeLayout.LayoutParams((int)width, (int)width);
                parent.setMargins(0,0,0,(int) (15 * App.density));
                container.setLayoutParams(parent);

                RelativeLayout.LayoutParams ivp = new RelativeLayout.LayoutParams((int)width, (int)width);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setLayoutParams(ivp);
            }
        }
    }

    /**
     * Captures the adapter position at bind time. A removal is reported to removeListener after
     * the item has already been taken out of data.
     */
    class RemoveClickListener implements View.OnClickListener {
        int position;

        RemoveClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            int ids = v.getId();
            if (ids == R.id.post_img_remove) {
                data.remove(position);
                if (removeListener != null) {
                    removeListener.onImageRemoved(position);
                }
                // Restores the add tile when the list drops below four entries and none is
                // present. Example: four photos, remove one, then three entries and no "add", so
                // one is appended for four in total.
                if (data != null && data.size() < 4) {
                    int flag = -1;
                    for (PribeNexImage d : data) {
                        if ("add".equals(d.getUrl())) {
                            flag = 0;
                            break;
                        }
                    }
                    if (flag == -1) {
                        PribeNexImage img = new PribeNexImage();
                        img.setUrl("add");
                        data.add(data.size(), img);
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 按 url 匹配，为尚未获得 id 的已选图片赋予 data 中对应图片的 id。
     */
    private void syncImageIds() {
        if (selectedImages == null || data == null) return;
        int total = selectedImages.size();
        int synced = 0;
        for (PribeNexImage img : data) {
            for (ImageUrlItem selected : selectedImages) {
                if (selected.getId() == null && TextUtils.equals(img.getUrl(), selected.getUrl())) {
                    selected.setId(img.getId());
                    synced++;
                    break;
                }
            }
            // Each matched selected entry counts once, so the scan of data stops as soon as every
            // selected entry has been assigned an id.
            if (synced >= total) break;
        }
    }

    /**
     * 在 selectedImages 中按 url（+id）找到对应项，返回其下标（-1 表示未找到）。
     */
    private int findSelectedIndex(PribeNexImage item) {
        String url = item.getUrl();
        Integer id = item.getId();
        for (int i = 0; i < selectedImages.size(); i++) {
            ImageUrlItem selected = selectedImages.get(i);
            // A null id on the data item matches any selected entry with the same URL. A non-null
            // id must also equal the selected entry's id.
            if (url.equals(selected.getUrl()) && (id == null || id.equals(selected.getId()))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Notifies the base class's item listener with the position passed as both position and id,
     * then adds or removes the item in selectedImages. A full refresh follows so that every check
     * view's number matches its new index.
     */
    private void toggleSelection(int position, PribeNexImage item, ImageViewHolder holder, View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(null, null, position, position);
        }
        int idx = findSelectedIndex(item);
        if (idx < 0) {
            // 未选中 → 添加到 selectedImages
            holder.background.setVisibility(View.VISIBLE);
            // The new entry goes to the end of the list, so its badge number is the new selection
            // count. Example: two selected, tap a third, and it shows 3.
            ImageUrlItem newUrl = new ImageUrlItem();
            newUrl.setUrl(item.getUrl());
            newUrl.setId(item.getId());
            selectedImages.add(newUrl);
            notifyDataSetChanged();
        } else {
            // 已选中 → 从 selectedImages 中移除
            if (selectedImages.size() > 1) {
                // Reached only while more than one image is selected, so the last remaining
                // selection cannot be cleared by tapping.
                holder.background.setVisibility(View.GONE);
                selectedImages.remove(idx);
                holder.checkView.setCheckedNum(CheckView.UNCHECKED);
                notifyDataSetChanged();
            }
        }
    }

    private void onImageClicked(int position, View v) {
        if (imageClickListener != null) {
            imageClickListener.onImageClick(position);
        }
    }

    private void bindNormalImage(ImageViewHolder holder, PribeNexImage item, int position) {
        String picUrl = ImageUrlUtils.buildUrlForSize(item.getUrl(), 320, 1);
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.image, picUrl);
        int idx = findSelectedIndex(item);
        // A found index becomes a 1-based badge. Example: selected [A, B] and binding B gives idx
        // 1, so the badge shows 2.
        if (selectedImages.size() > 0 && idx >= 0) {
            holder.background.setVisibility(View.VISIBLE);
            holder.checkView.setCheckedNum(idx + 1);
        } else {
            holder.background.setVisibility(View.GONE);
            holder.checkView.setCheckedNum(CheckView.UNCHECKED);
        }
        // The lambda keeps this bind's position, item and holder, and the next bind of the holder
        // replaces it.
        holder.image.setOnClickListener(it -> toggleSelection(position, item, holder, it));
    }

    private void bindRemovableImage(ImageViewHolder holder, PribeNexImage item, int position) {
        // The sentinel tile shows the add drawable and hands its clicks to the listener from
        // setClickLis. It has no remove button.
        if ("add".equals(item.getUrl())) {
            holder.removeButton.setVisibility(View.GONE);
            GlideHelper.with(context).load(R.drawable.disclosure_compose_add).into(holder.image);
            holder.image.setOnClickListener(addClickListener);
        } else {
            holder.removeButton.setVisibility(View.VISIBLE);
            holder.removeButton.setOnClickListener(new RemoveClickListener(position));
            String picUrl = ImageUrlUtils.buildUrlForSize(item.getUrl(), 320, 2);
            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.image, picUrl);
            holder.image.setOnClickListener(it -> onImageClicked(position, it));
        }
    }

    private void bindStaticImage(ImageViewHolder holder, PribeNexImage item) {
        String picUrl = ImageUrlUtils.buildUrlForSize(item.getUrl(), 320, 2);
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.image, picUrl);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Any exception during binding, including a holder of another type, is printed and the row
        // is left as it was.
        try {
            ImageViewHolder holder = (ImageViewHolder) viewHolder;
            PribeNexImage item = data.get(position);
            if (item == null) return;

            if (displayMode == 0) {  // 选择图片
                bindNormalImage(holder, item, position);
            } else if (displayMode == 1) { // 编辑
                bindRemovableImage(holder, item, position);
            } else if (displayMode == 2 || displayMode == 3) {  // 浏览
                bindStaticImage(holder, item);
            }

            // The edit mask is shown on every real image in all modes and hidden only on the add
            // tile.
            if(TextUtils.equals(item.getUrl(), "add")) {
                holder.maskEdit.setVisibility(View.GONE);
            } else {
                holder.maskEdit.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.image_layout;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ImageViewHolder(view);
    }

    /**
     * Stores the list itself as the adapter's data and fills in ids on selected entries. It does
     * not refresh the view.
     */
    public void setImages(ArrayList<PribeNexImage> items) {
        data = items;
        syncImageIds();
    }

    public void setDisplayMode(int mode, ArrayList<PribeNexImage> items) {
        displayMode = mode;
        // Appends the add tile to the caller's own list when it holds fewer than four entries and
        // the last one is not already "add". Example: three photos become three photos plus the
        // add tile, while four photos stay unchanged.
        if (mode == 1 && items != null) {
            try {
                if (items.size() < 4) {
                    int flag = -1;
                    if (items.size() > 0) {
                        PribeNexImage d = items.get(items.size() - 1);
                        if ("add".equals(d.getUrl())) {
                            flag = 0;
                        }
                    }
                    if (flag == -1) {
                        PribeNexImage img = new PribeNexImage();
                        img.setUrl("add");
                        items.add(items.size(), img);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        setImages(items);
        notifyDataSetChanged();
    }

    /**
     * Stores the given list by reference and fills in any missing ids from the current data by
     * URL.
     */
    public void setSelectedImages(List<ImageUrlItem> items) {
        selectedImages = items;
        syncImageIds();
    }

    @Override
    public void onMove2(int fromPosition, int toPosition) {
        try {
            // A drag to or from the last position is ignored when that slot holds the add tile,
            // which keeps the tile at the end.
            if (fromPosition == data.size() - 1 || toPosition == data.size() - 1) {
                if (data.size() > 0) {
                    PribeNexImage d = data.get(data.size() - 1);
                    if ("add".equals(d.getUrl())) {
                        return;
                    }
                }
            }
            // Adjacent swaps shift the dragged item one step at a time. Example: moving from 0 to
            // 2 swaps (0,1) and then (1,2), so the item lands at 2 and the two items between move
            // up by one.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(data, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(data, i, i - 1);
                }
            }
            notifyItemMoved(fromPosition, toPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSwiped2(int position) {

    }

    /**
     * Returns the adapter's live list, so it reflects later toggles.
     */
    public List<ImageUrlItem> getSelectedImages() {
        return selectedImages;
    }

    public void setOnImageRemoveListener(OnImageRemoveListener listener) {
        removeListener = listener;
    }

    /**
     * Sets the click handler used only by the add tile in mode 1.
     */
    public void setClickLis(View.OnClickListener clickLis) {
        addClickListener = clickLis;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        imageClickListener = listener;
    }

    public interface OnImageRemoveListener {
        void onImageRemoved(int position);
    }

    public interface OnImageClickListener {
        void onImageClick(int position);
    }

}
