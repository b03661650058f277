/*
 * Binds deals to list rows of two side-by-side cells, backed by the list passed in, which
 * VisaActivity supplies as its growing mDatas. getCount halves the deal count, rounding up.
 * getView fills the left cell from index 2 * position and the right cell from the next index. When
 * the list has an odd length, the last row's right cell is hidden. Tapping a cell opens that
 * deal's referUrl through ForwardUtils.forward2Web.
 */
package com.draleren.expressnews.Visa;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;
import com.draleren.expressnews.model.ForwardUtils;

import java.util.List;

public class VisaAdapter extends BaseAdapter<Deal> {
    
   

    /**
     * textViewResourceId goes only to the superclass; the caller's list reference is stored as
     * mDatas, so changes the caller makes show after notifyDataSetChanged.
     */
    public VisaAdapter(Context context, int textViewResourceId,
            List<Deal> aDatas) {
        super(context, textViewResourceId);
        mDatas = aDatas;
    }
    

    @Override
    protected Object setUpView(View aView) {
        VisaHolder aVisaHolder = new VisaHolder();
        aVisaHolder.mLeftLayout = aView.findViewById(R.id.left_layout);
        aVisaHolder.mRightLayout = aView.findViewById(R.id.right_layout);
       aVisaHolder.mLeftIcon =(ImageView) aView.findViewById(R.id.item_icon);
       aVisaHolder.mLeftName = (TextView)aView.findViewById(R.id.item_name);
       
       aVisaHolder.mRightIcon =(ImageView) aView.findViewById(R.id.item_icon_r);
       aVisaHolder.mRightName = (TextView)aView.findViewById(R.id.item_name_r);
      
        return aVisaHolder;
    }

    /**
     * Left empty because getView does all the binding itself.
     */
    @Override
    protected void setViewData(Object holder, Object data) {

    }

    /**
     * 每行显示两个 Deal：左侧为 2 * position，右侧为 2 * position + 1
     */
    @Override
    protected View getView(final int position, View convertView) {
        VisaHolder aVisaHolder = null;
        // New rows inflate the item layout and cache their views in a VisaHolder tag; recycled
        // rows reuse that holder.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.belvonor_visa_adapter_item_layout, null);
            aVisaHolder = (VisaHolder) setUpView(convertView);
            convertView.setTag(aVisaHolder);
        } else {
            aVisaHolder = (VisaHolder) convertView.getTag();
        }
        
       final Deal aDeal = mDatas.get(2 * position);
       mImageLoader.displayImage(aDeal.imgUrl, aVisaHolder.mLeftIcon, options);
       // The label is price then title when price is set, otherwise subTitle then title, or only
       // title when subTitle is empty too; price "$10" and title "Visa" give "$10 Visa".
       if (!android.text.TextUtils.isEmpty(aDeal.price)) {
           aVisaHolder.mLeftName.setText(aDeal.price + " " + aDeal.title);
       } else {
           aVisaHolder.mLeftName.setText(android.text.TextUtils.isEmpty(aDeal.subTitle) ? aDeal.title : aDeal.subTitle + " " + aDeal.title);
       }
       
       
       
       
       
       int rP = 2 * position + 1;
       // Example: with 5 deals, row 2 has left index 4 and right index 5, which is past the end,
       // so the right cell is hidden.
       if (rP >= mDatas.size()) {
           aVisaHolder.mRightIcon.setVisibility(View.INVISIBLE);
           aVisaHolder.mRightName.setVisibility(View.INVISIBLE);
           // Clearing the listener keeps a recycled row from opening the deal it showed before.
           aVisaHolder.mRightLayout.setOnClickListener(null);
       } else {
           // Visibility is restored explicitly because a recycled row may have had its right cell
           // hidden.
           aVisaHolder.mRightIcon.setVisibility(View.VISIBLE);
           aVisaHolder.mRightName.setVisibility(View.VISIBLE);
           final Deal aDealR = mDatas.get(rP);
           mImageLoader.displayImage(aDealR.imgUrl, aVisaHolder.mRightIcon, options);
           if (!android.text.TextUtils.isEmpty(aDealR.price)) {
               aVisaHolder.mRightName.setText(aDealR.price + " " + aDealR.title);
           } else {
               aVisaHolder.mRightName.setText(android.text.TextUtils.isEmpty(aDealR.subTitle) ? aDealR.title : aDealR.subTitle + " " + aDealR.title);
           }
           
           aVisaHolder.mRightLayout.setOnClickListener(new View.OnClickListener() {
               
               @Override
               public void onClick(View v) {
                   ForwardUtils.forward2Web("", aDealR.referUrl, mContext);
               }
           });
           
       }
       
       aVisaHolder.mLeftLayout.setOnClickListener(new View.OnClickListener() {
           
           @Override
           public void onClick(View v) {
               ForwardUtils.forward2Web("", aDeal.referUrl, mContext);
           }
       });

        return convertView;
    }
    
    

    @Override
    public int getCount() {
        // Rounds up: 4 deals give 2 rows, 5 deals give 3, and a null list gives 0.
        return mDatas == null ? 0 : ((mDatas.size() % 2 == 0) ? mDatas.size() / 2
                : (mDatas.size() / 2 + 1));
    }
    
    
    
    /**
     * Holds one row's two cell layouts, images and labels so getView skips repeated findViewById
     * calls.
     */
    public static class VisaHolder {
        
        public View mLeftLayout;
        public View mRightLayout;
        public ImageView mLeftIcon;
        public TextView mLeftName;
        
        public ImageView mRightIcon;
        public TextView mRightName;
    }

}
