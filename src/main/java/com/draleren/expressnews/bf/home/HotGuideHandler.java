/*
 * Builds the home screen's hot-guides block from the guide types passed to getView, listing only
 * the first type's guides under its name. Row taps open the tapped guide's Chinese URL. The
 * see-all link opens GuideListActivity, which loads the full guide list itself. getView stores the
 * context and list for the click handlers, so clicks act on the data from the last getView call.
 */
package com.draleren.expressnews.bf.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFGuideType;
import com.belvonor.android.R;
import com.mb.library.ui.widget.MNoScrollListView;
import com.draleren.expressnews.bf.guide.GuideListActivity;
import com.draleren.expressnews.bf.guide.GuideListAdapter;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;

public class HotGuideHandler implements AdapterView.OnItemClickListener, View.OnClickListener{
    
    private ArrayList<BFGuideType> mBFGuideTypes;
    
    private Context mContext;

    public View getView(Context aContext, ArrayList<BFGuideType> aBFGuideTypes){
        View aView = LayoutInflater.from(aContext).inflate(R.layout.belvonor_bf_home_hot_guides_layout, null);
        mBFGuideTypes = aBFGuideTypes;
        mContext = aContext;
        initUIAndData(aView);
        return aView;
    }

    private void initUIAndData(View aView){
        TextView aTypeName = (TextView)aView.findViewById(R.id.ad_type);
        MNoScrollListView aListView = (MNoScrollListView)aView.findViewById(R.id.hot_guides_list);
        aView.findViewById(R.id.all_layout).setOnClickListener(this);
        TextView aAllLayoutText = (TextView)aView.findViewById(R.id.see_all);
        if (SetUtils.isSetChLanguage(mContext)) {
            aAllLayoutText.setText("查看全部>");
        } else {
            aAllLayoutText.setText("See All>");
        }
        aListView.setOnItemClickListener(this);
        // With a null or empty list, no adapter is set and the header keeps its layout text, so
        // the block shows no rows.
        if (!(mBFGuideTypes == null || mBFGuideTypes.isEmpty())) {
            BFGuideType aBFGuideType = mBFGuideTypes.get(0);
            aTypeName.setText(aBFGuideType.name);
            // The resource id passed here is the same item layout that GuideListAdapter inflates
            // in getView.
            aListView.setAdapter(new GuideListAdapter(mContext, R.layout.belvonor_bf_guide_item_layout, aBFGuideType.guides));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
       // 列表只展示第一个类目的攻略
        ForwardUtils.forward2Web("", mBFGuideTypes.get(0).guides.get(position).url_cn, mContext);
    }

    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.all_layout:
                forwardSeeAll();
                break;
            default:
                break;
        }
    }

    private void forwardSeeAll(){
        // No extras are sent; the guide screen fetches its own data.
        Intent aIntent = new Intent(mContext, GuideListActivity.class);
        mContext.startActivity(aIntent);
    }

}
