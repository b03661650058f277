/*
 * Shows categories as square image tiles with a name and passes a tapped category to a
 * ThirdCategoryClickListener. The tiles are sized so that three fit across three quarters of the
 * short screen side. The tile size is computed once in the constructor and handed to every holder,
 * which fixes the image's width and height. setCategories replaces the list and refreshes, and a
 * null list gives no rows.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.app.App;

import java.util.ArrayList;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.model4.Category;

public class SPThirdCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Category> categories;
    private int itemSize = 0;
    private ThirdCategoryClickListener listener;

    public SPThirdCategoryAdapter(Context context) {
        this.context = context;
        // three square images side by side in three quarters of the screen, minus their padding
        int itemWidth = App.screenShortSide / 4 * 3;
        int offset = context.getResources().getDimensionPixelOffset(R.dimen.pad10);
        // Six pad10 offsets are removed, two for each of the three tiles. Example: a short side of
        // 1080 and a pad10 of 30 give 1080 / 4 * 3 = 810, and 810 minus 180 = 630, so each tile is
        // 210 pixels. The division is integer, so remainders are dropped.
        itemWidth = itemWidth - offset * 6;
        itemSize = itemWidth / 3;
    }

    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    private static class HomeCategoryViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView name;

        public HomeCategoryViewHolder(@NonNull View itemView, int itemSize) {
            super(itemView);
            name = itemView.findViewById(R.id.item_home_name);
            image = itemView.findViewById(R.id.item_album);

            // The cast needs the image's parent to be a LinearLayout. Width and height both take
            // itemSize, which makes the image square.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) image.getLayoutParams();
            layoutParams.height = itemSize;
            layoutParams.width = itemSize;

            image.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomeCategoryViewHolder itemHolder = (HomeCategoryViewHolder) holder;
        Category category = categories.get(position);
        itemHolder.name.setText(category.getName());
        // The URL is rebuilt through ImageUrlUtils before Glide loads it, and the placeholder
        // shows until the image is ready.
        String item = ImageUrlUtils.buildUrlWithSize(category.getImageUrl(), 200, 2);
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, itemHolder.image, item);

        itemHolder.itemView.setOnClickListener(v -> onCategoryClicked(category, v));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_search_single_home_category, parent, false);
        return new HomeCategoryViewHolder(itemView, itemSize);
    }

    private void onCategoryClicked(Category item, View v) {
        // There is no null check, so setOnItemCklickListener must be called before any tile is
        // tapped.
        listener.onCategorySelected(item);
    }

    @Override
    public int getItemCount() {
        if (categories == null) return 0;
        return categories.size();
    }

    public void setOnItemCklickListener(ThirdCategoryClickListener listener) {
        this.listener = listener;
    }

    public interface ThirdCategoryClickListener {
        void onCategorySelected(Category category);
    }

}
