/*
 * Grid adapter for HotAdListActivity that shows each store's image and a status line. The line is
 * a coming-soon label, a no-flyer label or the flyer count, in Chinese or English according to the
 * language setting.
 */
package com.draleren.expressnews.bf.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFStore;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;

public class HotAdAdapter extends BaseAdapter<BFStore>{
    public HotAdAdapter(Context context, int textViewResourceId, ArrayList<BFStore> aDatas){
        super(context, textViewResourceId);
        mDatas = aDatas;
    }

    @Override
    protected Object setUpView(View aView){
        // Views are looked up once per new row and kept in the tag so recycled rows reuse them.
        ViewHolder aViewHolder = new ViewHolder();
        aViewHolder.mIcon = (ImageView)aView.findViewById(R.id.bf_store_img);
        aViewHolder.aTitle = (TextView)aView.findViewById(R.id.info_text);
        return aViewHolder;
    }

    static class ViewHolder{
        public ImageView mIcon;
        public TextView aTitle;
    }

    /**
     * Binding is done in getView, so this hook is left empty.
     */
    @Override
    protected void setViewData(Object holder, Object data){
    }

    @Override
    protected View getView(int position, View convertView){
        ViewHolder aViewHolder;
        if (convertView == null) {
            convertView = getConvertViewbyId(R.layout.belvonor_bf_ad_home_item_layout);
            aViewHolder = (ViewHolder)setUpView(convertView);
            convertView.setTag(aViewHolder);
        } else {
            aViewHolder = (ViewHolder)convertView.getTag();
        }
        // Uses the image loader and display options inherited from the base adapter.
        mImageLoader.displayImage(mDatas.get(position).imageUrl, aViewHolder.mIcon, options);
        // comingSoon is a string; "true" in any letter case takes precedence over the flyer count.
        if ("true".equalsIgnoreCase(mDatas.get(position).comingSoon)){
            if (SetUtils.isSetChLanguage(mContext)){
                aViewHolder.aTitle.setText("即将到来"); 
            } else {
                aViewHolder.aTitle.setText("coming soon");
            }
        }else{
            // A null or empty count shows the no-flyer text. Otherwise the count is shown as
            // given, so "3" becomes "3 flyers" in English.
            if (TextUtils.isEmpty(mDatas.get(position).flyerCount)){
                aViewHolder.aTitle.setText(SetUtils.isSetChLanguage(mContext)?"没有海报":" no flyer");
            }else{
                aViewHolder.aTitle.setText(mDatas.get(position).flyerCount +( SetUtils.isSetChLanguage(mContext)?"张海报":" flyers"));
            }
        }
        return convertView;
    }
}
