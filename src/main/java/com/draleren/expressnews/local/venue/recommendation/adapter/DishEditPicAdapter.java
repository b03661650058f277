/*
 * Edits the pictures of one dish as a square three-column grid inside a vlayout DelegateAdapter.
 * The grid shows up to nine chosen image paths. While fewer than nine are chosen, a camera tile
 * comes last and launches the photo picker for the remaining slots. Tapping a picture opens the
 * editable preview for a result. The delete button asks for confirmation in a dialog, then removes
 * the path. The dish index travels with every callback to the ProgressListener so that the caller
 * can tell which dish changed.
 */
package com.draleren.expressnews.local.venue.recommendation.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.mb.library.app.App;
import com.draleren.expressnews.photo.BelvonorImagePreviewAct;

import java.util.ArrayList;

import app.router.DeepLinkRouter;
import app.share3.ProgressListener;
import display.DensityUtil;

public class DishEditPicAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutHelper layoutHelper;
    private RequestOptions glideOptions;
    /**
     * The list is held by reference, so deletions made here change the caller's list too.
     */
    private ArrayList<String> picPaths = new ArrayList<>();
    /**
     * Stays 0 until setDishIndex is called; it is passed to every listener callback.
     */
    private int dishIndex;
    private ProgressListener editListener;

    public DishEditPicAdapter(Context context, LayoutHelper layoutHelper) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.glideOptions = new RequestOptions()
                .placeholder(R.drawable.deal_placeholder)
                .error(R.drawable.deal_placeholder)
                .priority(Priority.NORMAL)
                .centerCrop();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public void setPicPaths(ArrayList<String> picPaths) {
        this.picPaths = picPaths;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
        return new DishPicHolder(itemView);
    }

    private int getPicCount() {
        return picPaths != null ? picPaths.size() : 0;
    }

    /**
     * Adds one slot for the camera tile while there are fewer than nine pictures: 4 paths give 5
     * items, and 9 paths give 9 items with no camera tile.
     */
    @Override
    public int getItemCount() {
        int count = getPicCount();
        if (count < 9) {
            return count + 1;
        }
        return count;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DishPicHolder) {
            DishPicHolder viewHolder = (DishPicHolder) holder;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.contentLayout.getLayoutParams();
            // Fits three square tiles across the screen's short side after 42dp of spacing; if
            // 42dp were 126 px on a 1080 px side, each tile would be (1080 - 126) / 3 = 318 px.
            layoutParams.width = (App.screenShortSide - DensityUtil.dp2px(42.0F)) / 3;
            layoutParams.height = layoutParams.width;

            int count = getPicCount();
            // The camera tile always sits at the last position, after every picture.
            if (count < 9 && position == getItemCount() - 1) {
                viewHolder.coverImage.setImageResource(R.drawable.ic_dish_camera_a);
                viewHolder.deleteView.setVisibility(View.GONE);
                // Remaining capacity for the picker: with 4 pictures, it may add 5 more.
                int needAdd = 9 - count;
                viewHolder.coverImage.setOnClickListener((v) -> {
                    onAddClick(needAdd, v);
                });
            } else {
                Glide.with(context)
                        .load(picPaths.get(position))
                        .apply(glideOptions)
                        .into(viewHolder.coverImage);
                viewHolder.coverImage.setOnClickListener(new PicClickListener(position));

                viewHolder.deleteView.setVisibility(View.VISIBLE);
                viewHolder.deleteView.setOnClickListener(new PicClickListener(position));
            }
        }
    }

    /**
     * Calls the listener's onCleared with the dish index before launching the picker, using
     * request code 1000 and the "dishEdit" action.
     */
    private void onAddClick(int addCount, View v) {
        if (editListener != null) {
            editListener.onCleared(dishIndex);
        }
        DeepLinkRouter.launchPhotoPickerFromAction(context, addCount, "dishEdit", 1000);
    }

    public void setDishIndex(int index) {
        this.dishIndex = index;
    }

    /**
     * One listener class serves both the cover and the delete button; it tells them apart by view
     * id and keeps the position from bind time.
     */
    class PicClickListener implements View.OnClickListener {
        private int position;

        PicClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Calls the listener's onRemoved, then opens the preview in "image_edit" mode with
            // request code 1001. The context has to be an Activity because of the cast.
            if (id == R.id.image_cover) {
                if (editListener != null) {
                    editListener.onRemoved(dishIndex);
                }
                Intent intent = new Intent(context, BelvonorImagePreviewAct.class);
                intent.putExtra("datas", picPaths);
                intent.putExtra("position", position);
                intent.putExtra("type", "image_edit");
                ((Activity) context).startActivityForResult(intent, 1001);
            } else if (id == R.id.image_delete) {
                showDeleteDialog(position);
            }
        }

        /**
         * Ignores a stale position that no longer falls inside the list, for example after an
         * earlier deletion.
         */
        private void showDeleteDialog(final int position) {
            if (position < 0 || position >= picPaths.size()) {
                return;
            }
            final Dialog mDialog = new Dialog(context, R.style.DialogStyle);
            mDialog.setCancelable(true);
            mDialog.setContentView(R.layout.pop_dialog_layout2);

            mDialog.findViewById(R.id.text_first).setOnClickListener((v) -> {
                dismissDialog(mDialog, v);
            });
            mDialog.findViewById(R.id.text_second).setOnClickListener((v) -> {
                deletePic(position, mDialog, v);
            });

            mDialog.show();
        }

        private static void dismissDialog(Dialog mDialog, View v) {
            mDialog.dismiss();
        }

        /**
         * Removes the path, redraws every tile because positions shift, and calls onSelected once
         * the list becomes empty.
         */
        private void deletePic(final int position, Dialog mDialog, View v) {
            picPaths.remove(position);
            notifyDataSetChanged();
            if (picPaths.size() <= 0 && editListener != null) {
                editListener.onSelected(dishIndex);
            }
            mDialog.dismiss();
        }
    }

    public class DishPicHolder extends RecyclerView.ViewHolder {
        final FixedAspectRatioImageView coverImage;
        final View contentLayout;
        final View deleteView;

        DishPicHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.image_cover);
            contentLayout = itemView.findViewById(R.id.layout_content);
            deleteView = itemView.findViewById(R.id.image_delete);
        }
    }

    private int getItemLayoutId() {
        return R.layout.view_dish_edit_pic_item;
    }

    public void setOnEditDishViewListener(ProgressListener listener) {
        this.editListener = listener;
    }
}
