/*
 * Shows a list of products on a detail page, one row per SimpleProduct, with its image, store,
 * title, price and an action label. getView reuses row views through a ViewHolder made by
 * setUpView, then setViewData binds the product and sets the tap action. A tap first offers the
 * buy URL to ForwardUtils.parserDealUrl and, only when that returns false, opens it with
 * forward2Web under a title built from the app name and product title.
 */
package com.draleren.expressnews.shoppingguide.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.utils.graphic.ImageUrlUtils;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.List;

public class BuyGoodsAdapter extends BaseAdapter<SimpleProduct> {
	
    /**
     * Keeps the caller's list reference as mDatas, so later changes to that list show up on the
     * next bind.
     */
    public BuyGoodsAdapter(Context context, int textViewResourceId, List<SimpleProduct> dealDetail) {
        super(context, textViewResourceId);
        mDatas = dealDetail;
    }
    
    //设置数据
	public void setData(List<SimpleProduct> dealDetail) {
		// Only swaps the list reference; it does not call notifyDataSetChanged, so the caller must
		// refresh the list.
		this.mDatas = dealDetail;
	}
	
    //加载item布局
    @Override
    protected Object setUpView(View aView) {
        // Looks up each child view once per inflated row so that recycled rows skip findViewById;
        // the casts must match the view types in the row layout.
        ViewHolder aViewHolder=new ViewHolder();
        aViewHolder.mSpLayout = (RelativeLayout) aView.findViewById(R.id.sp_layout);
        aViewHolder.mGoodImg = (ImageView) aView.findViewById(R.id.good_img);
        aViewHolder.mGoodBuy = (TextView) aView.findViewById(R.id.good_buy);
        aViewHolder.mGoodStore = (TextView) aView.findViewById(R.id.good_store);
        aViewHolder.mGoodDescribe = (TextView) aView.findViewById(R.id.good_describe);
        aViewHolder.mGoodPrice = (TextView) aView.findViewById(R.id.good_price);
        aViewHolder.mGoodsLine = aView.findViewById(R.id.goods_line);
        return aViewHolder;
    }

    @Override
	public View getView(int position, View convertView) {
    	ViewHolder aViewHolder;
        // A new row is inflated and tagged with its holder; a recycled row carries its holder in
        // its tag.
        if (convertView == null) {
            convertView = getConvertViewbyId(R.layout.buy_goods_list_item);
            aViewHolder=(ViewHolder)setUpView(convertView);
            convertView.setTag(aViewHolder);
        }
        else {
            aViewHolder=(ViewHolder)convertView.getTag();
        }
        // The divider is hidden only under the last row, e.g. with 3 products only position 2.
        // Both branches set it because a recycled row keeps its old visibility.
        if(position==mDatas.size()-1){
        	aViewHolder.mGoodsLine.setVisibility(View.GONE);
        }else {
        	aViewHolder.mGoodsLine.setVisibility(View.VISIBLE);
		}
        // Any exception while binding is printed, and the row is returned partly bound instead of
        // failing the whole list.
        try {
            setViewData(aViewHolder,mDatas.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
    
    //设置item的view
    @Override
	protected void setViewData(Object holder,Object item) {
		ViewHolder aViewHolder=(ViewHolder)holder;
		final SimpleProduct aDeal=(SimpleProduct)item; 
        aViewHolder.mSpLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// parserDealUrl returning false means the URL was not handled in the app, so it
				// falls back to forward2Web; the " - " separator is added only when the title is
				// non-empty, e.g. title "Shoes" gives "<app name> - Shoes".
				if(!ForwardUtils.parserDealUrl(aDeal.getBuyUrl(), mContext)) {
		    		if (SetUtils.isSetChLanguage(mContext)) {
		        		ForwardUtils.forward2Web(mContext.getResources().getString(R.string.app_name_CN) + (TextUtils.isEmpty(aDeal.getTitle())?"":" - ") + aDeal.getTitle(), aDeal.getBuyUrl(), mContext);
		        	} else {
		        		ForwardUtils.forward2Web(mContext.getResources().getString(R.string.app_name_EN) + (TextUtils.isEmpty(aDeal.getTitle())?"":" - ") + aDeal.getTitle(), aDeal.getBuyUrl(), mContext);
		        	}
		    	}
			}
		});
		// The suffix string is passed to toOtherSize to get another size variant of the image URL
		// before loading.
		String newImageUrl = ImageUrlUtils.toOtherSize(aDeal.getImageUrl(), "_200_200_2");
		mImageLoader.displayImage(newImageUrl, aViewHolder.mGoodImg, options); 
	    aViewHolder.mGoodStore.setText(aDeal.getStoreName());
	    aViewHolder.mGoodDescribe.setText(aDeal.getTitle());
	    aViewHolder.mGoodPrice.setText(aDeal.getPrice());
	    // Rows with a buy URL read "购买" (buy); rows without one read "查看" (view).
	    if (!TextUtils.isEmpty(aDeal.getBuyUrl())) {
	    	aViewHolder.mGoodBuy.setText("购买");
	    } else {
	    	aViewHolder.mGoodBuy.setText("查看");
	    }
	}

    /**
     * Holds one row's child views, filled by setUpView and kept in the row's tag.
     */
    class ViewHolder{
    	RelativeLayout mSpLayout;
    	ImageView mGoodImg;
    	TextView mGoodBuy;
    	TextView mGoodStore;
    	TextView mGoodDescribe;
    	TextView mGoodPrice;
    	View mGoodsLine;
    }
}
