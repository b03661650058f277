/*
 * Shows SimpleProduct items as narrow cards in a horizontal row, and can add a "view more" footer
 * as view type 3. View types 0–2 get their holders from the base class, and type 3 inflates the
 * footer layout. Each holder sets its card width from the static screenWidth, which the adapter
 * constructor records. Card and footer clicks both report their position to mItemClickListener.
 */
package com.draleren.expressnews.shoppingguide.main;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.mb.library.utils.graphic.ImageUrlUtils;

import java.util.ArrayList;

public class ProductRecyclerAdapter extends BaseRecyclerAdapter<SimpleProduct> {

    protected static final int VIEW_MORE_FOOTER = 3; // 查看更多的footer
    /**
     * Static so the static holder classes can read it; each new adapter overwrites it with its
     * context's screen width in pixels.
     */
    private static int screenWidth;

    public ProductRecyclerAdapter(Context context, ArrayList<SimpleProduct> datas) {
        super(context, datas);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.recyclerview_item_product;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Types 0, 1 and 2 all use the base-class holder, and VIEW_MORE_FOOTER uses its own
        // layout; any other type returns a null holder.
        switch (viewType){
            case 0:
                holder = super.onCreateViewHolder(viewGroup, viewType);
                break;
            case 1:
                holder = super.onCreateViewHolder(viewGroup, viewType);
                break;
            case 2:
                holder = super.onCreateViewHolder(viewGroup, viewType);
                break;
            case VIEW_MORE_FOOTER:
                View convertView =  mInflater.inflate(R.layout.recyclerview_item_product_more, viewGroup, false);
                holder = new ViewMoreFooterViewHolder(convertView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        // Type 0 is left unbound, types 1 and 2 go to the base-class binding, and the footer gets
        // its own binder.
        switch (viewType){
            case 0:
                break;
            case 1:
                super.onBindViewHolder(viewHolder, position);
                break;
            case 2:
                super.onBindViewHolder(viewHolder, position);
                break;
            case VIEW_MORE_FOOTER:
                ViewMoreFooterViewHolder imagefooterHolder = (ViewMoreFooterViewHolder) viewHolder;
                bindViewMoreFooterHolder(imagefooterHolder, position);
                break;
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;

        // The position indexes straight into mDatas, so it has to be a valid data index for this
        // holder type.
        SimpleProduct gProduct = mDatas.get(position);

        holder.mTvDesc.setText(gProduct.getTitle());
        holder.mTvPrice.setText(gProduct.getPrice());

        holder.mItemContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null){
                    // The listener receives null parent and view, with the position passed as both
                    // position and id, so only the index is usable.
                    mItemClickListener.onItemClick(null,null,position,position);
                }
            }
        });

        // Requests a resized copy of the product image by adding the "_200_200_2" size suffix
        // through ImageUrlUtils.toOtherSize.
        String newImageUrl = ImageUrlUtils.toOtherSize(gProduct.getImageUrl(), "_200_200_2");

        // 使用ImageLoader异步加载图片
        mImageLoader.displayImage(newImageUrl, holder.mImage, options);
    }

    /**
     * 查看更多 footer
     */
    protected void bindViewMoreFooterHolder(ViewMoreFooterViewHolder holder, final int position) {
        // INVISIBLE rather than GONE keeps the space the card area takes, so the footer stays as
        // wide as a product card while its content is hidden.
        holder.mItemContent.setVisibility(View.INVISIBLE);
        // A click anywhere in the child container reports the footer's position to the same
        // listener that product cards use.
        holder.mChildContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(null, null, position,position);
                }
            }
        });
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder{

        LinearLayout mItemContent;
        ImageView mImage;
        TextView mTvDesc;
        TextView mTvPrice;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mItemContent = (LinearLayout) itemView.findViewById(R.id.item_context);
            mImage = (ImageView) itemView.findViewById(R.id.item_image);
            mTvDesc = (TextView) itemView.findViewById(R.id.item_desc);
            mTvPrice = (TextView) itemView.findViewById(R.id.item_price);

            // The cast expects item_context to sit in a LinearLayout in this layout; null params
            // leave the width as inflated.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mItemContent.getLayoutParams();
            if(lp != null){
                // The width is screenWidth divided by 3.5: a 1080 px screen gives (int) 308.57 =
                // 308 px, so about three and a half cards fit across.
                lp.width = (int) (screenWidth/3.5f);

                mItemContent.setLayoutParams(lp);
            }
        }
    }

    public static class ViewMoreFooterViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout mChildContent;
        LinearLayout mItemContent;
        ImageView mImage;
        TextView mTvDesc;
        TextView mTvPrice;
        TextView mViewMore;

        public ViewMoreFooterViewHolder(View itemView) {
            super(itemView);
            mChildContent = (RelativeLayout) itemView.findViewById(R.id.child_context);
            mItemContent = (LinearLayout) itemView.findViewById(R.id.item_context);
            mImage = (ImageView) itemView.findViewById(R.id.item_image);
            mTvDesc = (TextView) itemView.findViewById(R.id.item_desc);
            mTvPrice = (TextView) itemView.findViewById(R.id.item_price);
            mViewMore = (TextView) itemView.findViewById(R.id.item_view_more);

            // Same width rule as the product card, but here the card sits in a RelativeLayout, so
            // the params are cast to that type.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mItemContent.getLayoutParams();
            if(lp != null){
                lp.width = (int) (screenWidth/3.5f);

                mItemContent.setLayoutParams(lp);
            }
        }
    }
}
