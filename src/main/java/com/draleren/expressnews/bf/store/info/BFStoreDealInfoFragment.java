/*
 * Lists a store's deals with NewsListAdapter and opens the deal detail screen on tap. Deals arrive
 * only through setData; the fragment fetches nothing itself. As in the flyer tab, setData keeps
 * the list even when the view is not built yet, and onCreateView replays it, so data given before
 * view creation is still shown.
 */
package com.draleren.expressnews.bf.store.info;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.MLoadingView;
import com.draleren.expressnews.home.NewsListAdapter;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;

public class BFStoreDealInfoFragment extends BaseSimpleFragment{

	private Activity mActivity;
	private ListView mListView;
	private ArrayList<Deal> mDatas;
	
	private MLoadingView mMLoadingView;
	public static BFStoreDealInfoFragment newInstance() {
		BFStoreDealInfoFragment f = new BFStoreDealInfoFragment();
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
		View mMainView = inflater.inflate(R.layout.belvonor_bf_store_info_deal_layout, null);
		mMLoadingView = new MLoadingView(mActivity, mMainView);
		mListView = (ListView) mMainView.findViewById(R.id.deal_list);
		mListView.setOnItemClickListener(this);
		setData(mDatas);
		return mMainView;
	}
	
	public void setData(ArrayList<Deal> aDatas) {
		mDatas = aDatas;
		if(mActivity==null){
			mActivity = getActivity();
		}
		// Without the list or the ListView nothing is shown yet; the stored list is used when
		// onCreateView calls setData.
		if (mDatas==null||mListView==null) {
			return;
		}
		if (mMLoadingView!=null) {
			mMLoadingView.loadOver();
			if (mDatas.isEmpty()) {
				mMLoadingView.showEmpty(SetUtils.isSetChLanguage(mActivity)?R.drawable.comingsoon_ch:R.drawable.comingsoon_en, "");
			}
		}
		mListView.setAdapter(new NewsListAdapter(mActivity, 0, mDatas));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The position indexes straight into mDatas, which matches the adapter's rows because both
		// use the same list.
		ForwardUtils.forward2DealDetail(mActivity, mDatas.get(position));
	}
}
