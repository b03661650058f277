/*
 * Shows a store's flyers in a grid and opens ADImageActivity at the tapped one. setData may be
 * called before or after the view exists. It always stores the list but fills the grid only once
 * both the list and the grid are present. onCreateView then calls setData again with the stored
 * list, so data given early is shown when the view is built.
 */
package com.draleren.expressnews.bf.store.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFFlyer;
import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.MLoadingView;
import com.draleren.expressnews.bf.store.info.adView.ADImageActivity;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;

public class BFStoreADFragment extends BaseSimpleFragment{

	private Activity mActivity;
	private GridView mGridView;
	private ArrayList<BFFlyer> mDatas;
	private MLoadingView mMLoadingView;
	public static BFStoreADFragment newInstance() {
		BFStoreADFragment f = new BFStoreADFragment();
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mMainView = inflater.inflate(R.layout.belvonor_bf_store_info_ad_layout, null);
		mMLoadingView = new MLoadingView(mActivity, mMainView);
		mGridView = (GridView) mMainView.findViewById(R.id.deal_list);
		mGridView.setOnItemClickListener(this);
		setData(mDatas);
		return mMainView;
	}
	
	public void setData(ArrayList<BFFlyer> aDatas) {
		mDatas = aDatas;
		// Falls back to getActivity if mActivity was not yet set by onAttach.
		if(mActivity==null){
			mActivity = getActivity();
		}
		if (mDatas==null||mGridView==null) {
			return;
		}
		if (mMLoadingView!=null) {
			mMLoadingView.loadOver();
			// An empty list shows a coming-soon image chosen by language instead of an empty grid.
			if (mDatas.isEmpty()) {
				mMLoadingView.showEmpty(SetUtils.isSetChLanguage(mActivity)?R.drawable.comingsoon_ch:R.drawable.comingsoon_en, "");
			}
		}
		mGridView.setAdapter(new BFADGridViewAdapter(mActivity,0, mDatas));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent aIntent = new Intent(mActivity, ADImageActivity.class);
		// The whole list goes with the tapped index, so the next screen receives every flyer, not
		// just the tapped one.
		aIntent.putExtra("cache", mDatas);
		aIntent.putExtra("index", position);
		startActivity(aIntent);
	}
}
