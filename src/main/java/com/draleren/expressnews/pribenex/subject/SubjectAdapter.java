/*
 * Binds each SubjectList item to a row of the subject list: a banner sized to the screen width, a
 * relative publish time, view, share and favorite counts with Chinese or English suffixes, and an
 * optional thumbnail strip handled by SubjectChildLayout. getView follows the view-holder pattern.
 * It inflates a row once, caches the children found by setUpView in the view tag, calls
 * setViewData on every bind, and then sets the row's top margin. Each property is set in both
 * branches of every choice, so a recycled row does not keep values from its previous item.
 */
package com.draleren.expressnews.pribenex.subject;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Subject.SubjectList;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.more.set.SetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class SubjectAdapter extends BaseAdapter<SubjectList> {

	static class ViewHolder {
		public RelativeLayout itemLayout;
		public RelativeLayout itemAllLayout;
		public RelativeLayout itemBodyLayout;
		public ImageView imageItem;
		public TextView timeItem;
		public TextView viewedItem;
		public TextView sharedItem;
        public View sharedLine;
		public TextView favItem;
        public SubjectChildLayout mSubjectChildLayout;


    }
    
    /**
     * Both are read once from the display metrics in the constructor; screenWidth sizes the banner
     * and mDensity turns the 15dp row margin into pixels.
     */
    public int screenWidth=0;
    public float mDensity=1.0f;

	/**
	 * When true, the first row gets no top margin.
	 */
	private boolean mHiddenheaderDivider=true;

	public SubjectAdapter(Context context, int textViewResourceId, ArrayList<SubjectList> aList) {
		super(context, textViewResourceId);
		this.mDatas = aList;
        
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mDensity = context.getResources().getDisplayMetrics().density;

        // Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
        // pixel instead of four. Loading starts after 100 ms, and the rectangular placeholder
        // shows while loading, on failure and for an empty URI.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .resetViewBeforeLoading(false).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.deal_placeholder_rectangle)
                .showImageOnFail(R.drawable.deal_placeholder_rectangle)
                .delayBeforeLoading(100)
                .showImageForEmptyUri(R.drawable.deal_placeholder_rectangle).build();
	}

	@Override
	protected Object setUpView(View aView) {
		ViewHolder aViewHolder = new ViewHolder();
		aViewHolder.itemLayout = (RelativeLayout) aView
				.findViewById(R.id.item_layout);
		aViewHolder.itemAllLayout = (RelativeLayout) aView
				.findViewById(R.id.item_all_layout);
		aViewHolder.itemBodyLayout = (RelativeLayout) aView
				.findViewById(R.id.item_body_layout);
		aViewHolder.imageItem = (ImageView) aView.findViewById(R.id.item_image);
		aViewHolder.timeItem = (TextView) aView.findViewById(R.id.item_time);
		aViewHolder.viewedItem = (TextView) aView.findViewById(R.id.item_viewed);
		aViewHolder.sharedItem = (TextView) aView.findViewById(R.id.item_shared);
        aViewHolder.sharedLine = aView.findViewById(R.id.shared_line);
		aViewHolder.favItem = (TextView) aView.findViewById(R.id.item_fav);
        aViewHolder.mSubjectChildLayout = (SubjectChildLayout) aView.findViewById(R.id.subject_child);
		return aViewHolder;
	}

	@Override
	public void setViewData(Object holder, Object data) {
		ViewHolder aViewHolder = (ViewHolder) holder;
		final SubjectList aSubjectList = (SubjectList) data;

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) aViewHolder.imageItem.getLayoutParams();
        if(params != null)
        {
        	params.width = screenWidth;
			// Keeps a 750:400 aspect ratio at full screen width; with integer math a 1080px screen
			// gives 1080*400/750 = 576px.
			params.height = screenWidth*400/750;
            aViewHolder.imageItem.setLayoutParams(params);
        }

        mImageLoader.displayImage("" + aSubjectList.getImage(), aViewHolder.imageItem, options);
        // The publish time is multiplied by 1000L to give milliseconds, and the long literal keeps
        // the product from overflowing int.
        aViewHolder.timeItem.setText(DateTimeUtil.getIntervalSubjectFormat(aSubjectList.getPublishedTime()*1000L, isCh));

        // A negative count clears the text, so a recycled row does not show the previous item's
        // number.
        if(aSubjectList.getViewNum() >= 0)
		{
			if(SetUtils.isSetChLanguage(mContext)){
				aViewHolder.viewedItem.setText(aSubjectList.getViewNum() + "看过");
			}else{
				aViewHolder.viewedItem.setText(aSubjectList.getViewNum() + " views");
			}
		}
		else aViewHolder.viewedItem.setText("");
		if(aSubjectList.getShareUserCount() >= 0)
		{
			if(SetUtils.isSetChLanguage(mContext)){
				aViewHolder.sharedItem.setText(aSubjectList.getShareUserCount() + "分享");
			}else{
				aViewHolder.sharedItem.setText(aSubjectList.getShareUserCount() + " shared");

			}
		}
		else aViewHolder.sharedItem.setText("");
		if(aSubjectList.getFavNum() >= 0)
		{
			if(SetUtils.isSetChLanguage(mContext)){
				aViewHolder.favItem.setText(aSubjectList.getFavNum() + "收藏");
			}else{
				aViewHolder.favItem.setText(aSubjectList.getFavNum() + " favorites");
			}
		}
		else aViewHolder.favItem.setText("");

		// The listener is replaced on every bind, so a recycled row opens the detail screen, by
		// id, for the item it shows now.
		aViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext,SubjectDetailActivity.class);
				i.putExtra(SubjectDetailActivity.subjectidkey, aSubjectList.getId());
				mContext.startActivity(i);
			}
		});
		// The thumbnail strip is shown only when the item has at least one image, and is hidden
		// otherwise so that a recycled row does not keep an earlier strip.
		if(aSubjectList != null && aSubjectList.getImages().size()>0){
            aViewHolder.mSubjectChildLayout.setVisibility(View.VISIBLE);
            aViewHolder.mSubjectChildLayout.setData(aSubjectList);
        }else{
            aViewHolder.mSubjectChildLayout.setVisibility(View.GONE);
        }
	}

	public void setHiddenheaderDivider(boolean enable){
		mHiddenheaderDivider=enable;
	}
	@Override
	public View getView(int position, View convertView) {
		ViewHolder aViewHolder = null;
		if (convertView == null) {
			convertView = getConvertViewbyId(R.layout.subject_list_item);
			aViewHolder = (ViewHolder) setUpView(convertView);
			convertView.setTag(aViewHolder);
		} else {
			aViewHolder = (ViewHolder) convertView.getTag();
		}
		setViewData(aViewHolder, mDatas.get(position));
        
		// Both branches set the margin because rows are recycled; a view first used at position 0
		// would otherwise keep its zero margin at other positions. At density 2.0 the margin is 15
		// * 2.0 = 30px.
		if(position == 0 && mHiddenheaderDivider){
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) aViewHolder.itemLayout.getLayoutParams();
			if(params != null)
			{
				params.topMargin = 0;
				aViewHolder.itemLayout.setLayoutParams(params);
			}
		}else{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) aViewHolder.itemLayout.getLayoutParams();
			if(params != null)
			{
				params.topMargin = (int) (15.f * mDensity);
				aViewHolder.itemLayout.setLayoutParams(params);
			}

		}

		return convertView;
	}

}
