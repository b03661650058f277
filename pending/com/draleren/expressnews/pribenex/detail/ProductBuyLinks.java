/*
 * Builds a header view around a non-scrolling list and fills it with a BuyLinksAdapter made from
 * the PribeNex's getSp() list. The adapter gets this object as its ReplyCallback. getHeadView must
 * run before setData, because setData reads the layout and list fields, which are null until the
 * view is inflated.
 */
package com.draleren.expressnews.pribenex.detail;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.belvonor.android.R;
import com.mb.library.ui.core.internal.ReplyCallback;
import com.mb.library.ui.widget.MNoScrollListView;

/**
 * Header block that lists the buy links of a PribeNex; it stays hidden until setData is given at
 * least one link.
 */
public class ProductBuyLinks implements ReplyCallback {
	private MNoScrollListView mBuyListView = null;
	private PribeNex mPribeNex;
	private Context mContext;
	private Activity mActivity;
	private LayoutInflater mLayoutInflater;
	private View mView;
	private LinearLayout bodyMNoScrollListviewLayout;

	public ProductBuyLinks(Activity aActivity) {
		this.mActivity = aActivity;
		this.mContext = aActivity;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Inflates a new view on each call and repoints the fields at it, so setData only affects the
	 * view from the latest call. The body starts GONE until data arrives.
	 */
	public View getHeadView() {
		mView = mLayoutInflater.inflate(R.layout.mnoscroll_listview, null);
		bodyMNoScrollListviewLayout = (LinearLayout) mView
				.findViewById(R.id.body_mnoscroll_listview_layout);
		mBuyListView = (MNoScrollListView) mView.findViewById(R.id.buy_listview);
		// A zero divider height removes the list's built-in separator line between link rows.
		mBuyListView.setDividerHeight(0);

		bodyMNoScrollListviewLayout.setVisibility(View.GONE);
		return mView;
	}

	/**
	 * Replaces the stored PribeNex and redraws at once; passing null hides the block.
	 */
	public void setData(PribeNex aPribeNex) {
		mPribeNex = aPribeNex;
		setData2ListView();
	}

	@Override
	public void onClick(int position) {

	}

	@Override
	public void callback(int position) {

	}

	/**
	 * A null PribeNex, a null getSp() list or an empty list hides the body. Otherwise the body is
	 * shown and a new adapter is attached each time, rather than the old one being updated.
	 */
	private void setData2ListView() {
		if (mPribeNex == null
				|| mPribeNex.getSp() == null
				|| mPribeNex.getSp().size() <= 0) {
			bodyMNoScrollListviewLayout.setVisibility(View.GONE);
			return;
		}

		bodyMNoScrollListviewLayout.setVisibility(View.VISIBLE);
		BuyLinksAdapter linkAdapter = new BuyLinksAdapter(mContext, 0,
				mPribeNex.getSp(), this);
		mBuyListView.setAdapter(linkAdapter);

	}

}
