/*
 * Shows a full-width popup listing the subcategories of one main category, headed by its name and
 * led by an "All" entry. The constructor first builds the row list in initData, then inflates the
 * popup and attaches a SelectCategoryAdapter over that list. showPopMenu refreshes the check mark
 * from the stored selection and opens the popup below an anchor view. Tapping a row reports that
 * category to the listener and closes the popup; the back button only closes it.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.alibaba.fastjson.JSON;
import com.belvonor.android.R;
import com.mb.library.ui.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryListMenu {
	private static final int WHAT_BIND_DATAS_TO_VIEW = 1;
	private static final String TAG = SubCategoryListMenu.class.getSimpleName();
	private SelectCategoryAdapter mAdapter;
	private ListView mListview;
	protected PopupWindow mPopWin;
	protected LayoutInflater mInflater;
	protected Context mContext;
	protected View mPopView;
	protected CategorySelectListener mCategoryListener;
	DealCategory mDealCategory;
	DealCategory mDealCategorySelected;
	private TextView tvCategoryName;
	private List<DealCategory> mDealCategoryDatas = new ArrayList<DealCategory>();
	public SubCategoryListMenu(Context aContext, DealCategory mainDealCategory,DealCategory categorySelected) {
		mInflater = LayoutInflater.from(aContext);
		mContext = aContext;
		this.mDealCategory = mainDealCategory;
		this.mDealCategorySelected = categorySelected;
		// initData must run before setUpView: it replaces mDealCategoryDatas with a new list, and
		// the adapter keeps the list it is given, so the reverse order would leave the adapter on
		// the empty initial list.
		initData();
		setUpView();
	}
	
	public SubCategoryListMenu(Context aContext, DealCategory mainDealCategory) {
		// Uses the main category as the selection, so the "All" entry, which shares its id, is
		// checked first.
		this(aContext,mainDealCategory,mainDealCategory);
	}
	
	private void setUpView() {
		mPopView=mInflater.inflate(R.layout.title_listview, null);
		mPopView.findViewById(R.id.subcategory_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopWin.dismiss();
			}
		});
		tvCategoryName = (TextView) mPopView.findViewById(R.id.category_name);
		 if (mDealCategory != null) {
			 tvCategoryName.setText(mDealCategory.getShowNameByLan(mContext));
		 } else {
			 tvCategoryName.setText("");
		 }
		// The final true makes the popup focusable, so it takes key and touch input while open.
		mPopWin = new PopupWindow(mPopView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true) ;
		mPopWin.setFocusable(true);
		mPopWin.setTouchable(true);
		mPopWin.setOutsideTouchable(true);
		mPopWin.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.dm_bg));   
		mPopWin.setAnimationStyle(R.style.AnimBottom);
		mPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		
		PullToRefreshListView mPullToRefreshListView =  (PullToRefreshListView) mPopView.findViewById(R.id.subcategory_listview);
		mListview = mPullToRefreshListView.getRefreshableView();
		mListview.setDividerHeight(0);
		mListview.setFocusable(true);
		mListview.requestFocus();
		
		mAdapter = new SelectCategoryAdapter(mContext, 0, mDealCategoryDatas,mDealCategorySelected);
		
		mListview.setAdapter(mAdapter);
		
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions count list headers, such as any added by PullToRefreshListView;
				// subtracting them maps a position to an index in mDealCategoryDatas, e.g. one
				// header and position 1 give index 0, the All entry.
				int headerCount = mListview.getHeaderViewsCount();
				if(mCategoryListener!=null){
					DealCategory category = mDealCategoryDatas.get(position - headerCount);
					mCategoryListener.onCategorySelected(category);
				}
				// Dismissed whether or not a listener is set.
				mPopWin.dismiss();
			  }
			});
	}
	
	public void showPopMenu(View aParentView) {
		// The selection set by setSelectedData reaches the adapter only here, so rows are
		// refreshed on each show.
		mAdapter.setSelectedDealCategory(mDealCategorySelected);
		mAdapter.notifyDataSetChanged();
		// On API 24 and above the height is set explicitly to the space below the anchor.
		// Example: anchor at y=300, height 100, screen 1920 gives a
		// 1520px popup.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			int[] location = new int[2];
			aParentView.getLocationOnScreen(location);
			int y = location[1];
			int yOff = aParentView.getHeight();
			int screenH = mContext.getResources().getDisplayMetrics().heightPixels;
			int popHeight = screenH - y - yOff;
			mPopWin.setHeight(popHeight);
		}
		mPopWin.showAsDropDown(aParentView, 0, 0);
		mPopWin.update();
	}
	
	void initData(){
		if (mDealCategory != null && mDealCategory.getSubcategories()!=null) {

			// Copy of the main category serves as the "All" entry
			String objStr = JSON.toJSONString(mDealCategory);
			DealCategory aDealCategory = JSON.parseObject(objStr, DealCategory.class);

			aDealCategory.setName_ch("全部");
			aDealCategory.setName_en("All");

			List<DealCategory> list = new ArrayList<DealCategory>();

			list.add(0, aDealCategory);

			// Example: subcategories A and B give the list [All, A, B]; with a null subcategory
			// list initData does nothing and the popup lists no rows.
			list.addAll(mDealCategory.getSubcategories());

			mDealCategoryDatas = list;

		}
	}

	
	public void setCategorySelectListener(CategorySelectListener aCategoryDialogSelectlistener) {
		mCategoryListener = aCategoryDialogSelectlistener;
	}

	public void setSelectedData(DealCategory categorySelected) {
		mDealCategorySelected = categorySelected;
	}
}
