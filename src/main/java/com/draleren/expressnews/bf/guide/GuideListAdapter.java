/*
 * Plain list adapter that shows only each guide's Chinese title in the guide item layout. The home
 * screen's hot-guides block uses it and handles item clicks itself.
 */
package com.draleren.expressnews.bf.guide;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFGuide;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;

import java.util.ArrayList;

public class GuideListAdapter extends BaseAdapter<BFGuide>{

    public GuideListAdapter(Context context, int textViewResourceId, ArrayList<BFGuide> aData){
        super(context, textViewResourceId);
        mDatas = aData;
    }

    /**
     * Holder creation and binding happen inline in getView, so this hook returns null and
     * setViewData does nothing.
     */
    @Override
    protected Object setUpView(View aView){
        return null;
    }

    @Override
    protected void setViewData(Object holder, Object data){
    }

    @Override
    protected View getView(int position, View convertView){
        TextView aTitle;
        // The row's TextView is stored as the tag itself, so recycled rows skip the findViewById
        // lookup.
        if (convertView == null) {
            convertView = getConvertViewbyId(R.layout.belvonor_bf_guide_item_layout);
            aTitle = (TextView)convertView.findViewById(R.id.guide_text);
            convertView.setTag(aTitle);
        } else {
            aTitle = (TextView)convertView.getTag();
        }
        aTitle.setText(mDatas.get(position).title_cn);
        return convertView;
    }

}
