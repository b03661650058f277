/*
 * Adapter for a grid of entrance shortcuts built from a DealCategory list. Each cell is one fifth
 * of the screen wide and shows a rounded icon, a shortened title and an optional highlight badge.
 * Tapping the icon area sends an analytics event through the app's Tracker and then navigates.
 * Schemes whose path starts with /feed open the local category screen or the local tab list for
 * the user's selected city; every other scheme goes to ForwardUtils. setData and setCityName do
 * not refresh the grid, so the caller must call notifyDataSetChanged afterwards.
 */
package com.draleren.expressnews.local.main.header;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.City;
import com.belvonor.android.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mb.library.app.App;
import com.mb.library.utils.graphic.ImageUrlUtils;
import com.mb.library.utils.text.CharUtil;
import com.draleren.expressnews.local.main.category.LocalCategoryActivity;
import com.draleren.expressnews.local.main.home.LocalTabsListActivity;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.net.URLDecoder;
import java.util.ArrayList;

public class LocalGridEntranceAdapter extends BaseAdapter {

	private ArrayList<DealCategory> mEntranceDatas = null;
	private Activity mContext;
	protected ImageLoader mImageLoader;
	protected DisplayImageOptions options;
	/**
	 * Appended to the analytics label and passed as the mCityName extra when opening local
	 * screens.
	 */
	String aCityName = "";
	/**
	 * Stays null if the Activity's application is not an App; the ClassCastException is caught in
	 * the constructor.
	 */
	Tracker tracker;

	public LocalGridEntranceAdapter(Activity context, ArrayList<DealCategory> aEntrance) {
		mContext = context;
		mEntranceDatas = aEntrance;
		mImageLoader = ImageLoader.getInstance();
		
		try {
			App application = (App) mContext.getApplication();
			if (application != null) {
				tracker = application.getDefaultTracker();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The placeholder covers loading, failure and empty uri; a radius of 90 rounds the icons
		// strongly.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.resetViewBeforeLoading(false)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageOnLoading(R.drawable.deal_placeholder)
		.showImageOnFail(R.drawable.deal_placeholder)
		.displayer(new RoundedBitmapDisplayer(90))
		.showImageForEmptyUri(R.drawable.deal_placeholder)
		.build();
	}
	
	public void setData(ArrayList<DealCategory> aEntrance) {
		mEntranceDatas = aEntrance;
	}
	
	public void setCityName(String aCityName) {
		this.aCityName = aCityName;
	}

	/**
	 * Trims the count to whole groups of five, capped at ten: null gives 0, 3 items give 3, 7 give
	 * 5 and 12 give 10. Items past the returned count are never shown.
	 */
	@Override
	public int getCount() {
		int aCount =0;
		if (mEntranceDatas==null) {
			return 0;
		}
		if (mEntranceDatas.size()<10) {
			aCount = mEntranceDatas.size()>=5?5:mEntranceDatas.size();
		} else {
			aCount = 10;
		}
		
		return aCount;
	}

	@Override
	public DealCategory getItem(int position) {
		return mEntranceDatas.get(position);
	}

	/**
	 * Every item reports id 0.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * The whole bind is wrapped in one try, so an exception leaves this cell partly bound and
	 * returns whatever convertView holds at that point.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder= null;
		try {
		    int mWidth = App.screenWidth;
		    // Cell side is a fifth of the screen width; for example 1080 px gives 216 px.
		    int itemRel = mWidth/5;
			// Sizes are set only when a view is first inflated; recycled views keep them.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.local_grid_entrance_layout, null);
				holder = new ViewHolder();
				
				holder.aImgRelativeview = (RelativeLayout) convertView.findViewById(R.id.img_relativeview);
				holder.aImageView = (ImageView) convertView.findViewById(R.id.image_item);
				holder.aEntranceTip = (TextView) convertView.findViewById(R.id.entrance_tip);
				holder.aEntranceTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
				holder.aTextView = (TextView) convertView.findViewById(R.id.text_item);
								
				int margin = (int) (10 * App.density);
				int margin1 = (int) (6 * App.density);
				int margin2 = (int) (4 * App.density);
				int wItem =  (int)((mWidth-30*App.density)/5);
				// Icon side is (width − 160 dp) / 5; at 1080 px and density 3 that is (1080 − 480)
				// / 5 = 120 px.
				int tWItem =  (int)((mWidth-160*App.density)/5);
				
				LinearLayout.LayoutParams params_rel = new LinearLayout.LayoutParams(itemRel, itemRel);
				if (params_rel != null) {
					params_rel.width = itemRel;
					params_rel.height = itemRel;
					params_rel.gravity = Gravity.CENTER;
					holder.aImgRelativeview.setLayoutParams(params_rel);
				}
				
				AbsListView.LayoutParams params1 = new AbsListView.LayoutParams(itemRel, itemRel);
				if (params1 != null) {
					params1.width = itemRel;
					params1.height = itemRel;
							
					convertView.setLayoutParams(params1);
				}
				
				RelativeLayout.LayoutParams params_edit = new RelativeLayout.LayoutParams(tWItem, tWItem);
				if (params_edit != null) {
					params_edit.width = tWItem;
					params_edit.height = tWItem;
					
					params_edit.addRule(RelativeLayout.CENTER_HORIZONTAL);
					params_edit.setMargins(0, margin1, 0, 0);
					holder.aImageView.setLayoutParams(params_edit);
				}
				
				// Title area is one cell wide and 20 dp high (2 × 10 dp), placed 4 dp below the
				// icon.
				RelativeLayout.LayoutParams params_text = new RelativeLayout.LayoutParams(itemRel, margin*2);
				if (params_text != null) {
					params_text.width = itemRel;
					params_text.height = margin*2;
					
					params_text.setMargins(0, margin2, 0, 0);
					holder.aTextView.setPadding(0, 0, 0, 0);
					
					holder.aTextView.setGravity(Gravity.CENTER);
					holder.aTextView.setLines(1);
					holder.aTextView.setEllipsize(TruncateAt.MARQUEE);
					
					params_text.addRule(RelativeLayout.BELOW, R.id.image_item);
					
					holder.aTextView.setLayoutParams(params_text);
				}
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final DealCategory aEntrance = mEntranceDatas.get(position);
			
			// The badge is recalculated on every bind because its left offset depends on this
			// item's highlight. It is half a cell wide and about width/24 tall; for example 1080 /
			// 24 + 0.5 gives 45 px.
			RelativeLayout.LayoutParams divider_edit = new RelativeLayout.LayoutParams(itemRel/2, (int) (mWidth/24f+0.5f));
			if (divider_edit != null) {
				divider_edit.width = itemRel/2;
				divider_edit.height = (int) (mWidth/24f+0.5f);
				// If CharUtil.CountChar gives more than 2 for the highlight, the badge moves 22 dp
				// left over the icon; otherwise it moves 15 dp. Both inner branches use 22 dp.
				if (!TextUtils.isEmpty(aEntrance.getHighlight()) && CharUtil.CountChar(aEntrance.getHighlight())>2) {
					if (CharUtil.CountChar(aEntrance.getHighlight())>4) {
						divider_edit.leftMargin = -((int) (22*App.density));
					} else {
						divider_edit.leftMargin = -((int) (22*App.density));
					}
				} else {
					divider_edit.leftMargin = -((int) (15*App.density));
				}
				
				divider_edit.addRule(RelativeLayout.RIGHT_OF, R.id.image_item);
				holder.aEntranceTip.setGravity(Gravity.CENTER_VERTICAL);
				{
					holder.aEntranceTip.setEllipsize(TruncateAt.MARQUEE);	
				}
				
			    	
				holder.aEntranceTip.setPadding((int) (2 * App.density), 0, (int) (2 * App.density), 0);
				holder.aEntranceTip.setMaxWidth(itemRel/2);
				holder.aEntranceTip.setLayoutParams(divider_edit);
			}
			
			if (!TextUtils.isEmpty(aEntrance.getHighlight())) {
				holder.aEntranceTip.setVisibility(View.VISIBLE);
				
	    		// The cut here uses String.length, keeping at most the first four chars.
	    		if (aEntrance.getHighlight().length() >4) {
	    			holder.aEntranceTip.setText(aEntrance.getHighlight().substring(0, 4));
	    		} else {
	    			holder.aEntranceTip.setText(aEntrance.getHighlight());
	    		}
			} else {
				holder.aEntranceTip.setVisibility(View.GONE);
			}
			
			
			if (!TextUtils.isEmpty(aEntrance.getImageUrl())) {
				mImageLoader.displayImage(ImageUrlUtils.getSmallImgUrl(aEntrance.getImageUrl(), "200"), holder.aImageView,
		                options);
			} else {
				holder.aImageView.setImageResource(R.drawable.deal_placeholder);
			}
	
			holder.aTextView.setVisibility(View.VISIBLE);
			String title = getEntranceTitle(aEntrance);
			// A title longer than five chars keeps four and gains "...": "abcdef" becomes
			// "abcd...". A five-char title is left unchanged.
			if (title.length()>5){
				title = title.substring(0,4)+"...";
			}
			// The title is empty when both names are empty, and then the text view is hidden.
			if (!TextUtils.isEmpty(title)) {
				holder.aTextView.setText(title);
			} else {
				holder.aTextView.setVisibility(View.GONE);
			}
			
			// Only the icon container is clickable. The listener is set again on each bind so that
			// it captures this position's entry, not the entry a recycled view showed before.
			holder.aImgRelativeview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (aEntrance.getScheme() != null) {

							String title = getEntranceTitle(aEntrance);
                            tracker.send(new HitBuilders.EventBuilder()
                                    .setCustomDimension(5, title)
									.setCategory("ui_action")
                                    .setAction("button_press")
                                    .setLabel(mContext.getResources().getString(R.string.trackEvent_label_localhome_bannerpressed)+aCityName)
                                    .build());
							
							Uri scheme = Uri.parse(aEntrance.getScheme().scheme);
							// Only the path is tested, so query parameters such as id do not
							// change the routing.
							if(scheme.getPath().startsWith("/feed")){
								jumptotab(scheme, title);
							}else{
								ForwardUtils.forwardByScheme(mContext, aEntrance.getScheme());
							}
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}
	
	/**
	 * Uses the name in the app's set language first and falls back to the other language; returns
	 * "" when both are empty.
	 */
	private String getEntranceTitle(DealCategory aEntrance) {
		String title = "";
		if (SetUtils.isSetChLanguage(mContext)) {
			if (!TextUtils.isEmpty(aEntrance.getName_ch())) {
				title = aEntrance.getName_ch();
			} else if (!TextUtils.isEmpty(aEntrance.getName_en())) {
				title = aEntrance.getName_en();
			} 
		} else {
			if (!TextUtils.isEmpty(aEntrance.getName_en())) {
				title = aEntrance.getName_en();
			} else if (!TextUtils.isEmpty(aEntrance.getName_ch())) {
				title = aEntrance.getName_ch();
			}
		}
		return title;
	}
	
	/**
	 * Does nothing unless the user has selected a city with a non-empty id. The path is decoded as
	 * UTF-8 and its last segment picks the screen. For example, "/feed/category?id=12" gives the
	 * path "/feed/category" and the tab "category", which opens LocalCategoryActivity with
	 * categoryId "12" as a string extra.
	 */
	private void jumptotab(Uri scheme,String name){
		try {
			City c = SetUtils.getLocalDataSourceCityByUserSelected(mContext);
			String feedpath = scheme.getPath();
			String[] aPaths;
			if(c!=null && !TextUtils.isEmpty(c.getId())){
				String aCityId = c.getId();
				{
					aPaths = URLDecoder.decode(feedpath, "utf-8").split("/");
					String tab = aPaths[aPaths.length - 1];
					if("category".equals(tab) || "scene".equals(tab)){
						Intent in = new Intent(mContext, LocalCategoryActivity.class);
						in.putExtra("cityId", aCityId);
						in.putExtra("mCityName", aCityName);
						if("category".equals(tab)){
							in.putExtra("isScenceList", false);
							in.putExtra("categoryId", scheme.getQueryParameter("id"));
						}else if("scene".equals(tab)){
							in.putExtra("isScenceList", true);
							in.putExtra("scenceId", scheme.getQueryParameter("id"));
							
						}
						mContext.startActivity(in);
					}else{
						jumpToLocalTabsListActivity(name, aCityId, tab);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The tabs "new", "activity" and "guide" map to mConViewType 1, 2 and 3. Any other tab starts
	 * the activity without that extra.
	 */
	private void jumpToLocalTabsListActivity(String title, String aCityId, String tab) {
		Intent i = new Intent(mContext, LocalTabsListActivity.class);
        if("new".equals(tab)){
        	
        	i.putExtra("mConViewType", 1);
        }else if("activity".equals(tab)){
        	i.putExtra("mConViewType", 2);
        }else if("guide".equals(tab)){
        	i.putExtra("mConViewType", 3);
        }
        i.putExtra("mCityId", aCityId);
        i.putExtra("mCityName", aCityName);
        i.putExtra("mTitle", title);
        mContext.startActivity(i);
	}
	
	/**
	 * Kept in the cell's tag so recycled views can skip findViewById.
	 */
	private class ViewHolder {
		RelativeLayout aImgRelativeview;
		ImageView aImageView;
		TextView aEntranceTip;
		TextView aTextView;
	}

}
