/*
 * Builds a header block for a list: a title row, one banner card for the first subject and a strip
 * of that subject's extra images. The card shows the subject's image, its view, share and favorite
 * counts, and its time since publishing. getHeadView must run before setData, changeLanguage or
 * onPageSelected, because those methods write to the views it finds. Tapping the title row asks
 * the registered IChangeTabFragment to switch to tab 2. Tapping a card image opens
 * SubjectDetailActivity with that subject's id. A private PagerAdapter builds the same card for
 * each subject in mList, and onPageSelected points the image strip at the selected subject.
 */
package com.draleren.expressnews.pribenex.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Subject.Subject;
import com.belvonor.android.R;
import com.mb.library.app.App;
import com.mb.library.utils.graphic.ImageUrlUtils;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.pribenex.subject.SubjectChildLayout;
import com.draleren.expressnews.pribenex.subject.SubjectDetailActivity;
import com.draleren.expressnews.more.set.SetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SelectedTopicLayout  implements ViewPager.OnPageChangeListener{

	private static final String TAG = SelectedTopicLayout.class.getSimpleName();

	private LayoutInflater mLayoutInflater;
	private Activity mContext;
	private View mView;
	private TextView mTitle;
	private TextView mViewAll;
	private List<Subject> mList;
	protected IChangeTabFragment mIChangeTabFragment;
	/**
	 * Size token passed to ImageUrlUtils.toOtherSize. It is the screen width twice plus "_2", so a
	 * 1080-pixel-wide screen gives "1080_1080_2".
	 */
	private String mSize;
	private View subjectView;
	
	protected ImageLoader mImageLoader;
	
	
	protected DisplayImageOptions options;
	private int screenWidth;
	private RelativeLayout mRelTitle;
	private LinearLayout subject_img_layout;
	ImageView img;
	TextView viewNum;
	TextView viewShared;
	TextView viewFav;
	TextView viewTime;

	private boolean isCanScroll = true;

	private float mDensity = 1.0f;
	private BillboardPagerAdapter pageAdapter=null;
	private SubjectChildLayout mSubjectChildLayout;


	/**
	 * Reads the screen metrics and image options right away. No views exist until getHeadView
	 * inflates them.
	 */
	public SelectedTopicLayout(Activity context)
	{
		super();
		this.mContext = context;
		init();
		pageAdapter = new BillboardPagerAdapter();
	}

	private void init()
	{
		mLayoutInflater = LayoutInflater.from(mContext);
		mDensity = mContext.getResources().getDisplayMetrics().density;
	
		screenWidth = App.screenWidth;
		mSize = App.screenWidth + "_" + App.screenWidth+"_2";
		mImageLoader = ImageLoader.getInstance();
		// Caches in memory and on disk and decodes as RGB_565, which uses 2 bytes per pixel
		// instead of 4 for ARGB_8888. The rectangle placeholder is shown while loading, on failure
		// and for an empty URI.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(false).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.deal_placeholder_rectangle).showImageOnFail(R.drawable.deal_placeholder_rectangle).showImageForEmptyUri(R.drawable.deal_placeholder_rectangle)
				.build();
	}
	
	
	public View getHeadView(){
		mView = mLayoutInflater.inflate(R.layout.m_selected_topics_layout, null);
		mTitle = (TextView) mView.findViewById(R.id.title_topic);
		mViewAll = (TextView) mView.findViewById(R.id.text_topics_all);

		mRelTitle = (RelativeLayout) mView.findViewById(R.id.line_title_layout);
		subject_img_layout = (LinearLayout)mView.findViewById(R.id.subject_img_layout);

		// The banner card is inflated once and kept. setData re-attaches this same instance
		// instead of inflating a new one.
		subjectView = LayoutInflater.from(mContext).inflate(R.layout.selecte_top_item, null);
		RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);

		if(params!=null){
			params.width = screenWidth;
			// Gives the card a 750:400 aspect ratio. The multiply comes before the divide, so
			// integer division loses little: a 1080 width gives 1080*400/750 = 576.
			params.height = screenWidth*400/750;
		}

		subjectView.setLayoutParams(params);
		img = (ImageView) subjectView.findViewById(R.id.item_image);
		viewNum = (TextView) subjectView.findViewById(R.id.item_viewed);
		viewShared = (TextView) subjectView.findViewById(R.id.item_shared);
		viewFav = (TextView) subjectView.findViewById(R.id.item_fav);
		viewTime = (TextView) subjectView.findViewById(R.id.item_time);
		
		// Does nothing until setIChangeTagFramgent has registered a listener.
		mRelTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mIChangeTabFragment != null){
					mIChangeTabFragment.onChangeTagFragment(2);
				}
			}
		});

		mSubjectChildLayout= (SubjectChildLayout) mView.findViewById(R.id.subject_child);
		return mView;
	}
	
	//change fragment;
	public static interface IChangeTabFragment{
		public void onChangeTagFragment(int position);
	}
	
	public void setIChangeTagFramgent(IChangeTabFragment iChangeTabFragment){
		mIChangeTabFragment = iChangeTabFragment;
	}
	
	/**
	 * Refreshes the adapter so that rebuilt pages pick up the new language, rebinds the first
	 * subject's counts and time, then relabels the title texts.
	 */
	public void changeLanguage(boolean isCh){
		if(pageAdapter!=null){
			pageAdapter.notifyDataSetChanged();
		}
		if(mList!=null && !mList.isEmpty()){
			setSubjectData(mList.get(0));
		}
		changeLang(isCh);
	}


	/**
	 * Only the two title labels change here; the count and time texts are rebuilt by
	 * setSubjectData.
	 */
	private void changeLang(boolean isCh){
		mTitle.setText(isCh?"精选专题":"Special Topics");
		mViewAll.setText(isCh?"全部":"All");
	}

	public void setData(List<Subject> aList){
		// Copies the list so that later changes to the caller's list do not reach mList. A null
		// input becomes an empty list, so mList is never null after this call.
		this.mList = aList != null ? new ArrayList<Subject>(aList) : new ArrayList<Subject>();
		Log.d(TAG, " aList is null " + (aList == null));
		changeLang(SetUtils.isSetChLanguage(mContext));

		if(aList!=null && aList.size()>0){
			setSubjectData(mList.get(0));
			// Clearing first lets repeated setData calls re-add the same subjectView. Adding a
			// view that still has a parent throws IllegalStateException. On an empty list the old
			// card stays in place.
			subject_img_layout.removeAllViews();
			subject_img_layout.addView(subjectView);


		}

		// The strip is shown only when the first subject exists and has at least one image;
		// otherwise it is hidden with GONE, so it takes no space.
		if(!mList.isEmpty() && mList.get(0)!=null && mList.get(0).getImages().size()>0){
			mSubjectChildLayout.setVisibility(View.VISIBLE);
			mSubjectChildLayout.setData(mList.get(0));
		}else {
			mSubjectChildLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Left empty; only onPageSelected does any work for this class.
	 */
	@Override
	public void onPageScrollStateChanged(int state)
	{

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{

	}

	/**
	 * Applies the same show-or-hide rule as setData, but to the subject at the newly selected
	 * position.
	 */
	@Override
	public void onPageSelected(int position)
	{
		if(mList.get(position)!=null && mList.get(position).getImages().size()>0){
			mSubjectChildLayout.setVisibility(View.VISIBLE);
			mSubjectChildLayout.setData(mList.get(position));
		}else {
			mSubjectChildLayout.setVisibility(View.GONE);
		}
	}

	
	/**
	 * Builds one card per entry of mList. Each page view is also the key object that ViewPager
	 * uses to identify the page.
	 */
	private class BillboardPagerAdapter extends PagerAdapter
	{
	    /**
	     * Holds the view last inflated for each position. Instantiating a position again
	     * overwrites its entry.
	     */
	    private SparseArray<View> views = new SparseArray<View>();
		
	    class ViewHolder{
			ImageView img;
			TextView viewNum;
			TextView viewShared;
			TextView viewFav;
			TextView viewTime;
	    }
	    
	    /**
	     * Unlike the outer options, this has no loading placeholder, and it uses a different
	     * drawable for failed and empty images.
	     */
	    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(false).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
		.showImageOnFail(R.drawable.deal_placeholder).showImageForEmptyUri(R.drawable.deal_placeholder)
		.build();
		@Override
		public int getCount()
		{
			Log.d(TAG, " aList  " + mList.size());
			return mList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// Identity comparison works because instantiateItem returns the page view itself as
			// the key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			Log.d(TAG, " instantiateItem  " + position);
			
			// Inflated with a null root and then attached to the container by hand below.
			View v = LayoutInflater.from(mContext).inflate(R.layout.selecte_top_item, null);

			ViewHolder view = new ViewHolder();
			view.img = (ImageView) v.findViewById(R.id.item_image);
			view.viewNum = (TextView) v.findViewById(R.id.item_viewed);
			view.viewShared = (TextView) v.findViewById(R.id.item_shared);
			view.viewFav = (TextView) v.findViewById(R.id.item_fav);
			view.viewTime = (TextView) v.findViewById(R.id.item_time);
			
			setData(view,mList.get(position));
			
			views.put(position, v);
			container.addView(v);
			return v;
		}
	
		 /**
		  * Fills the holder the same way setSubjectData fills the header card. A count is written
		  * only when it is zero or more; a negative count leaves the layout's default text. The
		  * language is checked again for each field.
		  */
		 private void setData(ViewHolder view ,final Subject sub){
			
				if (sub != null && sub.getImage() != null)
				{
					String imgUrl = ImageUrlUtils.toOtherSize(sub.getImage(), mSize);
					mImageLoader.displayImage(imgUrl, view.img, options);
				}

				if(sub!=null && sub.getViewNum()>=0){
					if (SetUtils.isSetChLanguage(mContext))
					{
						view.viewNum.setText(sub.getViewNum()+ "看过");
					}else{
						view.viewNum.setText(sub.getViewNum() + " views");
					}
					
				}
				
				
				if(sub!=null && sub.getShareUserCount()>=0){
					if (SetUtils.isSetChLanguage(mContext))
					{
						view.viewShared.setText(sub.getShareUserCount()+ "分享");
					}else{
						view.viewShared.setText(sub.getShareUserCount() + " shared");
					}
					
				}
				
				if(sub!=null && sub.getFavNum()>=0){
					if (SetUtils.isSetChLanguage(mContext))
					{
						view.viewFav.setText(sub.getFavNum()+ "收藏");
					}else{
						view.viewFav.setText(sub.getFavNum() + " favorites");
					}
					
				}
				
				view.img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {


						Intent i = new Intent(mContext, SubjectDetailActivity.class);
						i.putExtra(SubjectDetailActivity.subjectidkey,sub.getId());
						mContext.startActivity(i);
						
					}
				});
				
				
				// The published time is in seconds. Multiplying by 1000L does the math in long, so
				// it cannot overflow int, which would happen for any value above 2,147,483
				// seconds.
				view.viewTime.setText(DateTimeUtil.getIntervalSubjectFormat(sub.getPublishedTime()*1000L, SetUtils.isSetChLanguage(mContext)));
		 }

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			// Removes the page view that instantiateItem added for this position.
			ViewGroup vp = (ViewGroup) object;
			container.removeView(vp);
		}
    }
    
	
	
	

	/**
	 * Binds the kept header card. setData and changeLanguage both call it with the first subject.
	 */
	private void setSubjectData(final Subject sub){
		if (sub != null && sub.getImage() != null)
		{
			String imgUrl = ImageUrlUtils.toOtherSize(sub.getImage(), mSize);
			mImageLoader.displayImage(imgUrl, img, options);
		}

		if(sub!=null && sub.getViewNum()>=0){
			if (SetUtils.isSetChLanguage(mContext))
			{
				viewNum.setText(sub.getViewNum()+ "看过");
			}else{
				viewNum.setText(sub.getViewNum() + " views");
			}
		}


		if(sub!=null && sub.getShareUserCount()>=0){
			if (SetUtils.isSetChLanguage(mContext))
			{
				viewShared.setText(sub.getShareUserCount()+ "分享");
			}else{
				viewShared.setText(sub.getShareUserCount() + " shared");
			}
		}

		if(sub!=null && sub.getFavNum()>=0){
			if (SetUtils.isSetChLanguage(mContext))
			{
				viewFav.setText(sub.getFavNum()+ "收藏");
			}else{
				viewFav.setText(sub.getFavNum() + " favorites");
			}
		}

		// A new listener is set on each call, so a tap always opens the subject bound most
		// recently.
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				Intent i = new Intent(mContext, SubjectDetailActivity.class);
				i.putExtra(SubjectDetailActivity.subjectidkey,sub.getId());
				mContext.startActivity(i);

			}
		});


		if(sub!=null){
			viewTime.setText(DateTimeUtil.getIntervalSubjectFormat(sub.getPublishedTime()*1000L, SetUtils.isSetChLanguage(mContext)));
		}
	}
    
}
