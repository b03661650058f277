/*
 * Full-screen grid of the featured stores sent from the home screen's see-all link. onCreate reads
 * the store list from the "cache" extra before init. request posts a delayed message, and
 * parserMessage then sets a HotAdAdapter over that same list, so grid positions index straight
 * into mBFStoreTypes on click. The title bar's right button opens the complete store list.
 */
package com.draleren.expressnews.bf.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFStore;
import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseSimpleActivity;
import com.draleren.expressnews.bf.store.list.BFStoreListActivity;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;

public class HotAdListActivity extends BaseSimpleActivity{

    private GridView mGridView;
    private ArrayList<BFStore> mBFStoreTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.belvonor_bf_hot_ad_layout);
        // This is the list BFHomeAdTypesHandler put under "cache"; this screen makes no request of
        // its own for stores.
        mBFStoreTypes = (ArrayList<BFStore>)getIntent().getSerializableExtra("cache");
        init(0);
    }

    @Override
    public void onLeftTitleClick(View v){
        finish();
    }

    @Override
    public void onRightTitleClick(View v){
        startActivity(new Intent(this, BFStoreListActivity.class));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // The adapter shows this same list in order, so the position maps directly to the tapped
        // store.
        ForwardUtils.forward2StoreInfo(mBFStoreTypes.get(position), this);
    }

    @Override
    protected void setupView(){
        mGridView = (GridView)findViewById(R.id.hot_ad_list);
        mGridView.setOnItemClickListener(this);
    }

    @Override
    protected void request(int schemaDef){
        // No network call is made, since the data is already here; this only schedules the grid
        // fill 100 ms later.
        mHandler.sendEmptyMessageDelayed(1, 100);
    }

    @Override
    protected void parserMessage(Message msg){
        // msg.what is not checked, so any message handled here sets a fresh adapter.
        mGridView.setAdapter(new HotAdAdapter(this, 0, mBFStoreTypes));
    }

    @Override
    protected void initTopView(){
        mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
        mTopTitleView.setBtnBg(R.drawable.title_btn_press_bg);
        if (SetUtils.isSetChLanguage(this)) {
            mTopTitleView.setCenterText("热门商家海报");
            mTopTitleView.setBtnText("全部商家");
        }else {
            mTopTitleView.setCenterText("Featured Store Flyers");
            mTopTitleView.setBtnText("All Stores");
        }
    }
}
