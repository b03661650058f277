/*
 * Builds and fills the header shown above a subject's detail content: banner image, title, view,
 * share and favourite counts, publish time, description and a list of related deals.
 * getsubjectheadview must be called before setheadData, because it inflates the layout and binds
 * the views that setheadData writes to. relationDeals is the list given to SubjectdealAdapter, so
 * it is changed in place and the adapter is then notified. relationDealstemp keeps the full set so
 * the deal_more control can switch between showing one deal and all of them. Tapping a deal opens
 * its news detail screen by deal id.
 */
package com.draleren.expressnews.pribenex.subject;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Subject.Subject;
import com.belvonor.android.R;
import com.mb.library.ui.widget.MNoScrollListView;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.NewsDetail.NewsDetailActivity;
import com.draleren.expressnews.more.set.SetUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SubjectDetailhead implements View.OnClickListener, AdapterView.OnItemClickListener {
	private View headview;
	private Activity mActivity;
	private LinearLayout recommend_layout;
	private LinearLayout deallin;
	private MNoScrollListView mListView;
	public SubjectdealAdapter adapter;
	private ImageView subject_logo;
	private TextView subject_description;
	/**
	 * Passed to the adapter in the constructor, so it must only be cleared and refilled, never
	 * replaced, or the adapter would keep showing the old list.
	 */
	private ArrayList<Deal> relationDeals = new ArrayList<Deal>();
	/**
	 * Full copy of the subject's related deals, used to refill relationDeals when the list is
	 * expanded.
	 */
	private ArrayList<Deal> relationDealstemp = new ArrayList<Deal>();
	private TextView subject_subtitle;
	private TextView subject_viewnum;
	private TextView subject_sharenum;
	private TextView subject_collect;
	private TextView recommend_disCount;
	private TextView subject_time;
	private RelativeLayout deal_more;

	public SubjectDetailhead(Activity mActivity) {
		this.mActivity = mActivity;
		adapter = new SubjectdealAdapter(mActivity, relationDeals);
	}

	public View getsubjectheadview() {
		headview = LayoutInflater.from(mActivity).inflate(
				R.layout.subjectheadview, null);
		recommend_layout = (LinearLayout) headview
				.findViewById(R.id.recommend_layout);
		deallin = (LinearLayout) headview.findViewById(R.id.deal_lin);
		mListView = (MNoScrollListView) headview.findViewById(R.id.deal_list);

		subject_logo = (ImageView) headview.findViewById(R.id.subject_logo);
		subject_description = (TextView) headview
				.findViewById(R.id.subject_description);
		subject_subtitle = (TextView) headview
				.findViewById(R.id.subject_subtitle);
		subject_viewnum = (TextView) headview
				.findViewById(R.id.subject_viewnum);
		subject_sharenum = (TextView) headview
				.findViewById(R.id.subject_sharenum);
		subject_collect = (TextView) headview.findViewById(R.id.subject_collect);

		recommend_disCount = (TextView) headview
				.findViewById(R.id.recommend_disCount);
		subject_time = (TextView) headview.findViewById(R.id.subject_time);
		deal_more = (RelativeLayout) headview.findViewById(R.id.deal_more);
		// The adapter is attached here rather than in the constructor, because the list view only
		// exists after inflation.
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		return headview;
	}

	public void setheadData(Subject subject) {
		ImageLoader mImageLoader = ImageLoader.getInstance();
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				screenWidth, screenWidth*400/750);
		subject_logo.setLayoutParams(layoutParams);
		mImageLoader.displayImage(subject.getImage(), subject_logo);
		subject_subtitle.setText(subject.getName());
		
		// Labels and count suffixes follow the app's language setting, with Chinese text when it
		// is set and English otherwise.
		if (SetUtils.isSetChLanguage(mActivity)) {
			recommend_disCount.setText("推荐折扣");
			subject_viewnum.setText(subject.getViewNum()+"看过");
			subject_sharenum.setText(subject.getShareUserCount()+"分享");
			subject_collect.setText(subject.getFavNum()+"收藏");	
		} else {
			recommend_disCount.setText("Related Deals");
			subject_viewnum.setText(subject.getViewNum()+" views");
			subject_sharenum.setText(subject.getShareUserCount()+" shared");	
			subject_collect.setText(subject.getFavNum()+" favorites");	
		}
		subject_description.setText(subject.getDescription());

		// The published time is in seconds. Multiplying by 1000L converts it to milliseconds in
		// long arithmetic, which avoids int overflow.
		String time = DateTimeUtil.getIntervalSubjectFormat(subject.getPublishedTime() * 1000L,
				SetUtils.isSetChLanguage(mActivity.getApplicationContext()));
		subject_time.setText(time);
		
		relationDeals.clear();
		relationDeals.addAll(subject.getRelationDeals());
		relationDealstemp.clear();
		relationDealstemp.addAll(relationDeals);
		// No deals hides the whole section. More than one deal shows only the first, with
		// deal_more to expand. Exactly one deal shows it without deal_more.
		if (relationDeals.size() < 1) {
			recommend_layout.setVisibility(View.GONE);
			recommend_disCount.setVisibility(View.GONE);
			deal_more.setVisibility(View.GONE);
		} else if (relationDeals.size() > 1) {
			recommend_layout.setVisibility(View.VISIBLE);
			recommend_disCount.setVisibility(View.VISIBLE);
			relationDeals.clear();
			relationDeals.add(relationDealstemp.get(0));
			deal_more.setVisibility(View.VISIBLE);
			deal_more.setOnClickListener(this);
		} else {
			recommend_layout.setVisibility(View.VISIBLE);
			recommend_disCount.setVisibility(View.VISIBLE);
			deal_more.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.deal_more:
			// A list of one deal means it is collapsed, so it expands to the full set. Either way,
			// deal_more is hidden after the tap.
			if (relationDeals.size() == 1) {
				deal_more.setVisibility(View.GONE);
				relationDeals.clear();
				relationDeals.addAll(relationDealstemp);
				adapter.notifyDataSetChanged();
			} else {
				deal_more.setVisibility(View.GONE);
				relationDeals.clear();
				relationDeals.add(relationDealstemp.get(0));
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent aIntent = new Intent(mActivity, NewsDetailActivity.class);
		// The position indexes relationDeals directly, which is the list the adapter currently
		// shows, so it matches the tapped row.
		aIntent.putExtra("dealId", relationDeals.get(position).dealId);
		mActivity.startActivity(aIntent);
	}

}
