/*
 * Binds SectionListItem rows, each carrying a BFGuide, to a title row that opens the guide's
 * Chinese URL in a web page when tapped. GuideListActivity wraps this adapter in a
 * SectionListAdapter and rebuilds it on every filter change.
 */
package com.draleren.expressnews.bf.guide;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFGuide;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.ui.widget.setionList.SectionListItem;
import com.draleren.expressnews.model.ForwardUtils;

import java.util.ArrayList;

public class GuideListSectionAdapter extends BaseAdapter<SectionListItem>{

    public GuideListSectionAdapter(Context context, int textViewResourceId, ArrayList<SectionListItem> aDatas){
        super(context, textViewResourceId);
        mDatas = aDatas;
    }

    /**
     * Returns the wrapped SectionListItem, not the guide, so callers must unwrap its item field
     * themselves.
     */
    @Override
    public SectionListItem getItem(int aIndex){
        return mDatas.get(aIndex);
    }

    @Override
    protected View getView(int position, View convertView){
        TextView aTitle;
        if (convertView == null) {
            convertView = getConvertViewbyId(R.layout.belvonor_bf_guide_item_layout);
            aTitle = (TextView)convertView.findViewById(R.id.guide_text);
            convertView.setTag(aTitle);
        } else {
            aTitle = (TextView)convertView.getTag();
        }
        // Every item must hold a BFGuide, as convertToSectionListItem builds them, or this cast
        // fails.
        final BFGuide aGuide = (BFGuide)mDatas.get(position).item;
        aTitle.setText(aGuide.title_cn);
        // The listener is replaced on every bind. A recycled row therefore opens the guide it now
        // shows, not the one it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v){
                ForwardUtils.forward2Web("", aGuide.url_cn, mContext);
            }
        });
        return convertView;
    }

    @Override
    protected Object setUpView(View aView){
        return null;
    }

    @Override
    protected void setViewData(Object holder, Object data){
    }
}
