/*
 * setLicenses copies the given pictures into the adapter's own list, and getItemCount and
 * onBindViewHolder read only that list. setLicenses does not notify the adapter, so whoever calls
 * it must refresh the list afterwards.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealImage;

import app.image2.GlideImageUtils;

import java.util.ArrayList;

/**
 * The licence pictures of a business's introduction page, one cell each (the page lays them out in
 * a two-column grid): each picture fills its cell's width at a 4:3 ratio.
 */
public class BizIntroductionLicenseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Never null, and separate from the caller's list, so later changes to that list do not reach
     * the adapter until setLicenses is called again.
     */
    private final ArrayList<DealImage> licenses = new ArrayList<>();

    public BizIntroductionLicenseAdapter(Context context) {
        this.context = context;
    }

    public void setLicenses(ArrayList<DealImage> images) {
        licenses.clear();
        if (images != null) {
            licenses.addAll(images);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        // The cell width is half the parent, or half the screen if the parent has not been
        // measured yet. The height is 3/4 of that width with integer division: a 1080 px parent
        // gives 540 wide and 405 high.
        int width = parent.getWidth() > 0 ? parent.getWidth() / 2 : context.getResources().getDisplayMetrics().widthPixels / 2;
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width * 3 / 4));
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // ViewHolder is abstract, so an empty anonymous subclass wraps the image view.
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The placeholder shows until the picture at this position has loaded.
        GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4,
                (ImageView) holder.itemView, licenses.get(position).imageUrl);
    }

    @Override
    public int getItemCount() {
        return licenses.size();
    }
}
