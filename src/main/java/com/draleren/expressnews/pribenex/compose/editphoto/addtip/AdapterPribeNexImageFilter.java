/*
 * Supplies adapter rows for thirteen image filters, each row showing a preview icon and title, and
 * highlights the row at the selected position. The entries are built once in the constructor in a
 * fixed order, so a position always names the same filter. A caller takes an ImageFilterItem
 * through getItem and calls createFilter, which matches its stored class against the known filter
 * classes and builds a new instance with the adapter's context.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.DMImageFilter.DMImageCityNightFilter;
import com.DMImageFilter.DMImageColdSummerFilter;
import com.DMImageFilter.DMImageCyanForestFilter;
import com.DMImageFilter.DMImageFearlessFilter;
import com.DMImageFilter.DMImageGreenLandscapeFilter;
import com.DMImageFilter.DMImageNormalFilter;
import com.DMImageFilter.DMImagePinkRomanticFilter;
import com.DMImageFilter.DMImageSoftWhiteFilter;
import com.DMImageFilter.DMImageSuperFilter;
import com.DMImageFilter.DMImageTukiefFilter;
import com.DMImageFilter.DMImageWarmForestFilter;
import com.DMImageFilter.DMImageWheatFilter;
import com.DMImageFilter.DMImageWhiteFadeFilter;
import com.belvonor.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class AdapterPribeNexImageFilter extends BaseAdapter {
	
	private final static boolean DEBUG_PRINT = false;
	private final static String TAG = AdapterPribeNexImageFilter.class.getSimpleName();
	
	private Context mContext;
	private LayoutInflater mInflater;
	private List<ImageFilterItem> mFilterList;
	/**
	 * Records the holder last bound at each position; a recycled holder is put again under its new
	 * position, so several keys can share one holder.
	 */
	private Map<Integer, CellHolder> mViewMap;

	/**
	 * Defaults to 0, so the first filter, "Normal", is highlighted until selectPosition is called.
	 */
	private int mSelectedPos;
	
	public AdapterPribeNexImageFilter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mFilterList = new ArrayList<ImageFilterItem>();
		
		mViewMap = new HashMap<Integer, CellHolder>();
		
		addAllFilters();
	}
	
	/**
	 * Only stores the position; the highlight moves when rows are next bound through getView.
	 */
	public void selectPosition(int pos) {
		mSelectedPos = pos;
	}

	@Override
	public int getCount() {
		return mFilterList.size();
	}

	@Override
	public Object getItem(int position) {
		return mFilterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, matching the fixed order of mFilterList.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageFilterItem item = mFilterList.get(position);
		
		CellHolder cellHolder;
		
		// A new row is inflated and its holder kept in the view's tag; a recycled row reuses that
		// holder, so every field below must be set again each time.
		if (convertView == null) {
			cellHolder = new CellHolder();
			convertView = mInflater.inflate(R.layout.pribenex_list_item_filter, null);
			cellHolder.ivIcon = (ImageView) convertView.findViewById(R.id.image_filter_icon);
			cellHolder.tvTitle = (TextView) convertView.findViewById(R.id.text_fiter_title);
			convertView.setTag(cellHolder);
		} else {
			cellHolder = (CellHolder) convertView.getTag();
		}
		
		cellHolder.ivIcon.setImageResource(item.imageResId);
		cellHolder.tvTitle.setText(item.title);

		ColorStateList csl = null;
		// The selected row gets a pink background behind its icon and pink title text; every other
		// row is reset to black and the normal text color, which recycled rows need.
		if (position == mSelectedPos) {
			cellHolder.ivIcon.setBackgroundColor(0xFFFF2D58);
			csl = mContext.getResources().getColorStateList(R.color.color_pink);
		} else {
			cellHolder.ivIcon.setBackgroundColor(0xFF000000);
			csl = mContext.getResources().getColorStateList(R.color.pribenex_radio_text_normal);
		}
		cellHolder.tvTitle.setTextColor(csl);
		
		bindViewOnPos(position, cellHolder);
		
		return convertView;
	}
	
	private void bindViewOnPos(int pos, CellHolder holder) {
		this.mViewMap.put(pos, holder);
	}
	
	
	private void addAllFilters() {
		// The order here fixes each filter's position; the shown titles do not follow the class
		// names, e.g. DMImageColdSummerFilter is titled "Lomo".
		mFilterList.add(new ImageFilterItem(DMImageNormalFilter.class, org.insta.R.drawable.dm_normal, "Normal"));
		mFilterList.add(new ImageFilterItem(DMImageGreenLandscapeFilter.class, org.insta.R.drawable.dm_greenlandscape, "Elegant"));
		mFilterList.add(new ImageFilterItem(DMImageColdSummerFilter.class, org.insta.R.drawable.dm_coldsummer, "Lomo"));
		mFilterList.add(new ImageFilterItem(DMImageWarmForestFilter.class, org.insta.R.drawable.dm_warmforest, "Sunshine"));
		mFilterList.add(new ImageFilterItem(DMImageCyanForestFilter.class, org.insta.R.drawable.dm_cyanforest, "Fade"));
		mFilterList.add(new ImageFilterItem(DMImageSoftWhiteFilter.class, org.insta.R.drawable.dm_softwhite, "Vintage"));
		mFilterList.add(new ImageFilterItem(DMImageTukiefFilter.class, org.insta.R.drawable.dm_tukief, "Tukief"));
		mFilterList.add(new ImageFilterItem(DMImageSuperFilter.class, org.insta.R.drawable.dm_super, "Latte"));
		mFilterList.add(new ImageFilterItem(DMImageWheatFilter.class, org.insta.R.drawable.dm_wheat, "Sunset"));
		mFilterList.add(new ImageFilterItem(DMImageCityNightFilter.class, org.insta.R.drawable.dm_citynight, "MoonLight"));
		mFilterList.add(new ImageFilterItem(DMImageFearlessFilter.class, org.insta.R.drawable.dm_fearless, "Ocean"));
		mFilterList.add(new ImageFilterItem(DMImagePinkRomanticFilter.class, org.insta.R.drawable.dm_pinkromantic, "PinkRomantic"));
		mFilterList.add(new ImageFilterItem(DMImageWhiteFadeFilter.class, org.insta.R.drawable.dm_whitefade, "Film"));
	}
	
	/**
	 * Pairs a filter class with its preview drawable and title; the class is only used as a key
	 * for createFilterByClass.
	 */
	public class ImageFilterItem {
		public Class<?> filterClass;
		public int imageResId;
		public String title;
		
		public ImageFilterItem(Class<?> filterClass, int imageResId, String title) {
			this.filterClass = filterClass;
			this.imageResId = imageResId;
			this.title = title;
		}
		
		/**
		 * Each call builds a fresh filter instance.
		 */
		public GPUImageFilter createFilter() {
			return createFilterByClass(this.filterClass);
		}
	}
	
	/**
	 * Compares the class with each known filter class in turn and constructs the match with
	 * mContext; a class not listed gives null.
	 */
	private GPUImageFilter createFilterByClass(Class<?> cls) {
		GPUImageFilter ret = null;
		
		if (cls.equals(DMImageNormalFilter.class)) {
			ret = new DMImageNormalFilter(mContext);
		}
		else if (cls.equals(DMImageGreenLandscapeFilter.class)) {
			ret = new DMImageGreenLandscapeFilter(mContext);
		}
		else if (cls.equals(DMImageColdSummerFilter.class)) {
			ret = new DMImageColdSummerFilter(mContext);
		}
		else if (cls.equals(DMImageWarmForestFilter.class)) {
			ret = new DMImageWarmForestFilter(mContext);
		}
		else if (cls.equals(DMImageCyanForestFilter.class)) {
			ret = new DMImageCyanForestFilter(mContext);
		}
		else if (cls.equals(DMImageSoftWhiteFilter.class)) {
			ret = new DMImageSoftWhiteFilter(mContext);
		}
		else if (cls.equals(DMImageTukiefFilter.class)) {
			ret = new DMImageTukiefFilter(mContext);
		}
		else if (cls.equals(DMImageSuperFilter.class)) {
			ret = new DMImageSuperFilter(mContext);
		}
		else if (cls.equals(DMImageWheatFilter.class)) {
			ret = new DMImageWheatFilter(mContext);
		}
		else if (cls.equals(DMImageCityNightFilter.class)) {
			ret = new DMImageCityNightFilter(mContext);
		}
		else if (cls.equals(DMImageFearlessFilter.class)) {
			ret = new DMImageFearlessFilter(mContext);
		}
		else if (cls.equals(DMImagePinkRomanticFilter.class)) {
			ret = new DMImagePinkRomanticFilter(mContext);
		}
		else if (cls.equals(DMImageWhiteFadeFilter.class)) {
			ret = new DMImageWhiteFadeFilter(mContext);
		}
		return ret;
	}
	
	/**
	 * Holds the icon and title views of one row so getView need not look them up again.
	 */
	private class CellHolder {
		ImageView ivIcon;
		TextView tvTitle;
	}
	
}
