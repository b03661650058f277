/*
 * Shows the categories in a full-screen popup grid where a tap picks one and a long-press drag
 * reorders them. Display names and category ids sit in two parallel lists kept index-aligned, with
 * a fixed "New" entry at index 0. Whichever way the popup closes, dismiss makes one report per
 * showing to the IReloadView callback. The report gives the current id, whether the order changed
 * and whether a different category was tapped; a changed order is first saved to ColumnCache and
 * the shared category list is refreshed. setiReloadView must be called before the popup closes,
 * because the report does not check for null.
 */
package com.draleren.expressnews.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.belvonor.android.R;
import com.mb.library.app.App;
import com.mb.library.ui.widget.draglist.DragGridViewItemLine;
import com.draleren.expressnews.model.dealcategory.ColumnCache;
import com.draleren.expressnews.model.dealcategory.DealCategoryListShow;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类说明：自定义 的 PopWindow
 */

public class EditGridPopMenu  {

	protected Context mContext = null;
	protected PopupWindow mPopWin;
	protected LayoutInflater mInflater;
	protected View mPopView;
	protected IReloadView iReloadView;
	private DragGridViewItemLine mDragGridView;
	private TextViewAdapter mAdapter;
	private DealCategoryListShow mCategoryListShow;
	private List<String> mListDatas;
	/**
	 * Category ids aligned index by index with mListDatas; index 0 holds the "New" placeholder id.
	 */
	private List<String> mCategoryIdList = new ArrayList<String>();
	private TextView chose_category, edit_category;
	private App mApp;
	public static final int ACTIVITY_RESULT_UNCHANGE = 0; //Grid中的内容未改变
	public static final int ACTIVITY_RESULT_CHANGE = 1; //Grid中的内容改变
	/**
	 * Set only by an accepted drag, and decides between the unchanged and changed result in
	 * storeDragResult.
	 */
	private boolean isChange = false;
	private String mCateGoryId = "";
	private String mCateGoryName = "";
	/**
	 * Set when a tap selects an id that differs from the current one.
	 */
	private boolean isClick = false;
	/**
	 * Stops a second report when the dismiss listener re-enters dismiss; showPopMenu clears it.
	 */
	private boolean isResultStored = false;

	/**
	 * The context must be an Activity whose Application is App. The view is built right away, so
	 * cateGoryId already decides the name passed to the grid adapter.
	 */
	public EditGridPopMenu(Context aContext, String cateGoryId){
		mContext = aContext;
		mInflater = LayoutInflater.from(mContext);
		mApp = (App)((Activity)mContext).getApplication();
		mCategoryListShow = mApp.getCategoryListShow();
		mCateGoryId = cateGoryId;
		setUpView();
	}


	private void setUpView(){
		mPopView = mInflater.inflate(R.layout.edit_grid_layout, null);
		mPopView.findViewById(R.id.edit_close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss(mCateGoryId);
			}
		});
		
		// Full-screen and focusable, so touches and the back key go to the popup rather than to
		// the screen behind it.
		mPopWin = new PopupWindow(mPopView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);

		mPopWin.setFocusable(true);
		mPopWin.setTouchable(true);
		mPopWin.setOutsideTouchable(true);
		mPopWin.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.dm_bg));
		mPopWin.setAnimationStyle(R.style.AnimBottom);
		// Covers closing by outside touch or the back key, so those paths report a result too.
		mPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				dismiss(mCateGoryId);
			}
		});
		chose_category = (TextView) mPopView.findViewById(R.id.chose_category);
		edit_category = (TextView) mPopView.findViewById(R.id.edit_category);
		if (SetUtils.isSetChLanguage(mContext)) {
			chose_category.setText("点击选择分类");
			edit_category.setText("长按拖拽排序");
		}else {
			chose_category.setText("Select category");
			edit_category.setText("Drag to reorder");
		}
		
		mDragGridView = (DragGridViewItemLine) mPopView.findViewById(R.id.grid_images);
		mDragGridView.setFocusable(true);
		mDragGridView.requestFocus();
		
		loadListDatas();
		
		// No shown category matched the starting id (for example the id "New"), so the adapter is
		// given "New" as the current name.
		if (TextUtils.isEmpty(mCateGoryName)) {
			mCateGoryName = "New";
		}
		System.out.println("mCateGoryName:"+mCateGoryName);

		mAdapter = new TextViewAdapter(mContext, 0, mListDatas, mCateGoryName);
		mDragGridView.setAdapter(mAdapter);
		
		mDragGridView.setSelector(new ColorDrawable(mContext.getResources().getColor(R.color.dm_main)));

		mDragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the id list directly, which only works because both lists
				// share their order, with "New" at 0.
				String idTemp = mCategoryIdList.get(position);
				if (!mCateGoryId.equals(idTemp)) {
					isClick = true;
				}
				mCateGoryId = idTemp;
				dismiss(mCateGoryId);
			}
		});
		
		mDragGridView.setOnChangeListener(new DragGridViewItemLine.OnChanageListener() {

			@Override
			public void onChange(int from, int to) {
				// from and to must be above 0 so that "New" at index 0 is never moved away from the
				// front. Both lists are moved together to stay aligned.
				if (from>0 && to>0 && to<mListDatas.size()) {
					String catId = mCategoryIdList.remove(from);
					mCategoryIdList.add(to, catId);
					String name = mListDatas.remove(from);
					mListDatas.add(to, name);
					mAdapter.notifyDataSetChanged();
					isChange = true;
				}
			}
		});

	}

	public void showPopMenu(View aParentView)
	{
		// Re-arms the one-time report so each showing delivers its own result.
		isResultStored = false;
		mAdapter.notifyDataSetChanged();
		int apiLevel = android.os.Build.VERSION.SDK_INT;
        // On API 24 and later the height is limited to the space below the anchor; on every level
        // the popup drops down directly below it. Example: y=200, anchor height 100, screen 1920 gives a popup height
        // of 1620.
        if (apiLevel >= 24) {
        // 7.0以上
	        int[] location = new int[2];
	        // 获取控件在屏幕中的位置,返回的数组分别为控件左顶点的 x、y 的值
	        aParentView.getLocationOnScreen(location);
	        
	        int y = location[1];
	        int yOff = aParentView.getHeight();
	        int screenH = mContext.getResources().getDisplayMetrics().heightPixels;
			int popHeight = (screenH - y) - yOff;
			mPopWin.setHeight(popHeight);
		}
		mPopWin.showAsDropDown(aParentView, 0, 0);// 然后 显示菜单
		mPopWin.update(); // 刷新状态
	}


	public interface IReloadView {
		public void onReloadView(int acticityResult, String topic_id, boolean isClick);
	}


	public void setiReloadView(IReloadView iReloadView) {
		this.iReloadView = iReloadView;
	}

	/**
	 * Both the close button and the dismiss listener call this; the result is reported once per
	 * showing.
	 */
	public void dismiss(String id) {
		if (!isResultStored) {
			isResultStored = true;
			storeDragResult(id);
		}
		// Closing the window fires the dismiss listener, which calls back into this method; the
		// flag stops that second call from reporting again.
		mPopWin.dismiss();
	}

	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		// Key events are handed straight to the host Activity.
		return ((Activity)mContext).onKeyDown( keyCode, event );
	}
	
	private void loadListDatas() {
		mListDatas = new ArrayList<String>();
		List<DealCategory> list = mCategoryListShow.getCategoryList();
		if (list != null) {
			for (DealCategory cat : list) {
				// Entries of the new type are skipped because a single "New" entry is inserted at
				// index 0 below; categories that should not show are left out too.
				if (!cat.isTypeNew()) {
					if (cat.shouldShow(mContext)) {
						String name = cat.getShowNameByLan(mContext);
						mListDatas.add(name);
						String id = cat.getCategory_id();
						// Remembers the display name of the starting category so that the adapter
						// receives it.
						if (mCateGoryId.equals(id)) {
							mCateGoryName = name;
						}
						mCategoryIdList.add(id);
					}
				}
			}
		}
		// Example: shown categories A (id 5) and B (id 7) give names [New, A, B] and ids [New, 5,
		// 7]. The language only changes the display label, and the id stays "New".
		if (SetUtils.isSetChLanguage(mContext)) {
			mListDatas.add(0, "最新");
		}else {
			mListDatas.add(0, "New");
		}
		mCategoryIdList.add(0, "New");
	}
	
	private void storeDragResult(String id) {
		if (!isChange) {
			iReloadView.onReloadView(ACTIVITY_RESULT_UNCHANGE, id, isClick);
		}else {
			// The whole id list is persisted in its dragged order, with the "New" placeholder
			// included, before the shared category list is refreshed.
			ColumnCache.putCategoryIdList(mContext, mCategoryIdList);
			mCategoryListShow.refreshCategoryList();
			iReloadView.onReloadView(ACTIVITY_RESULT_CHANGE, id, isClick);
		}
	}
}
