/*
 * Shows a full-screen popup grid of shopping-guide categories where the user can tap one to select
 * it or long-press and drag to reorder, then reports the outcome to an IReloadView listener. The
 * constructor loads categories through GuideCategoryListShow and keeps three lists aligned by
 * position: category objects, names and string ids. Drag moves mark the order as changed. Every
 * close path (close button, item tap, or the popup's own dismiss) goes through dismiss. On its
 * first call per showing it reports a result code, the current id and whether a different category
 * was picked, and if the order changed it first saves the id order to ColumnCache and refreshes
 * the shared list. showAsDrop resets that once-per-showing guard.
 */
package com.draleren.expressnews.shoppingguide;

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

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.ShoppingGuideCategory;
import com.belvonor.android.R;
import com.mb.library.ui.widget.draglist.DragGridViewItemLine;
import com.draleren.expressnews.model.dealcategory.ColumnCache;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideCategoryEditGridPopMenu {

    protected IReloadView iReloadView;
    protected View mPopView;
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected PopupWindow mPopWin;
    /**
     * This is the same ArrayList instance that GuideCategoryListShow keeps internally and that the
     * adapter renders, so a refresh of that source reorders this list in place.
     */
    private ArrayList<ShoppingGuideCategory> mDatas;
    private List<String> mListDatas;
    private GuideCategoryRankAdapter mAdapter;
    private DragGridViewItemLine mDragGridView;
    /**
     * String ids in display order; item clicks index into this list, so it must stay aligned with
     * the adapter's list.
     */
    private List<String> mCategoryIdList = new ArrayList<String>();
    /**
     * Once set to true, nothing in this class sets it back, so a reorder still counts as a change
     * in later showings.
     */
    private boolean isChange = false;
    private String mCategoryId = "";
    private String mCategoryName = "";
    private TextView choseCategory;
    private TextView editCategory;
    /**
     * Like isChange, this stays true for later showings once a different category has been tapped.
     */
    private boolean isClick = false;
    /**
     * Guards against a second report, because closing the popup can reach dismiss twice.
     */
    private boolean isResultStored = false;
    private GuideCategoryListShow mCategoryListShow ;

    public static final int ACTIVITY_RESULT_UNCHANGE = 0;
    public static final int ACTIVITY_RESULT_CHANGE = 1;

    public GuideCategoryEditGridPopMenu(Context aContext, String categoryId, ArrayList<ShoppingGuideCategory> aDatas) {
        mContext = aContext;
        mInflater = LayoutInflater.from(aContext);
        mCategoryListShow = new GuideCategoryListShow(aContext);
        mDatas = mCategoryListShow.getCategoryList();
        mCategoryId = categoryId;
        // mCategoryId must be set before this call, since loadListDatas and the adapter compare
        // against it.
        setUpView();
    }

    private void setUpView() {
        mPopView = mInflater.inflate(R.layout.edit_grid_layout, null);
        mPopView.findViewById(R.id.edit_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(mCategoryId);
            }
        });
        // Dismissing also fires the dismiss listener; dismiss reports the result once per showing.
        mPopWin = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWin.setFocusable(true);
        mPopWin.setTouchable(true);
        mPopWin.setOutsideTouchable(true);
        mPopWin.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.dm_bg));
        mPopWin.setAnimationStyle(R.style.AnimBottom);
        mPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                dismiss(mCategoryId);
            }
        });
        choseCategory = (TextView) mPopView.findViewById(R.id.chose_category);
        editCategory = (TextView) mPopView.findViewById(R.id.edit_category);
        // Header labels follow the app's language setting.
        if (SetUtils.isSetChLanguage(mContext)) {
            choseCategory.setText("点击选择分类");
            editCategory.setText("长按拖拽排序");
        } else {
            choseCategory.setText("Select category");
            editCategory.setText("Drag to reorder");
        }
        mDragGridView = (DragGridViewItemLine) mPopView.findViewById(R.id.grid_images);
        mDragGridView.setFocusable(true);
        mDragGridView.requestFocus();
        // Must run before the adapter and the click handler use the id list; it also sets
        // mCategoryName when the current id matches a category.
        loadListDatas();
        if (TextUtils.isEmpty(mCategoryName)) {
            // Fallback name used when the current id matches no loaded category; the name is only
            // printed.
            mCategoryName = "New";
        }
        System.out.println("mCateGoryName:" + mCategoryName);
        mAdapter = new GuideCategoryRankAdapter(mContext, 0, mDatas, mCategoryId);
        mDragGridView.setAdapter(mAdapter);
        mDragGridView.setSelector(new ColorDrawable(mContext.getResources().getColor(R.color.dm_main)));
        mDragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes the id list directly, which works because drag moves
                // reorder all three lists together.
                String idTemp = mCategoryIdList.get(position);
                // isClick is set only when a different category is chosen; tapping the current one
                // still closes the popup.
                if (!mCategoryId.equals(idTemp)) {
                    isClick = true;
                }
                mCategoryId = idTemp;
                dismiss(mCategoryId);
            }
        });
        mDragGridView.setOnChangeListener(new DragGridViewItemLine.OnChanageListener() {
            @Override
            public void onChange(int from, int to) {
                // Position 0 is never moved from or onto, keeping the first category pinned; the
                // three lists are reordered together so positions stay aligned.
                if (from > 0 && to > 0 && to < mListDatas.size()) {
                    String catId = mCategoryIdList.remove(from);
                    mCategoryIdList.add(to, catId);
                    String name = mListDatas.remove(from);
                    mListDatas.add(to, name);
                    ShoppingGuideCategory aCategory = mDatas.remove(from);
                    mDatas.add(to, aCategory);
                    mAdapter.notifyDataSetChanged();
                    isChange = true;
                }
            }
        });
    }

    public void showAsDrop(View aParentView) {
        // Reset so the next dismiss reports a result again for this showing.
        isResultStored = false;
        mAdapter.notifyDataSetChanged();
        // On API 24 and above the popup height is set to the space below the anchor, e.g. screen
        // 1920, anchor top 200 and height 100 give 1620, and the popup drops directly below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            aParentView.getLocationOnScreen(location);
            int y = location[1];

            int yOff = aParentView.getHeight();
            int screenH = mContext.getResources().getDisplayMetrics().heightPixels;


            int popHeight = screenH - y - yOff;
            mPopWin.setHeight(popHeight);
            mPopWin.showAsDropDown(aParentView, 0, 0);
        } else {
            // Below API 24 the popup keeps the MATCH_PARENT height set at construction.
            mPopWin.showAsDropDown(aParentView, 0, 0);
        }
        mPopWin.update();
    }

    public void setIReloadView(IReloadView iReloadView) {
        this.iReloadView = iReloadView;
    }

    /**
     * The id passed here becomes the reported category id. mPopWin.dismiss fires the dismiss
     * listener, which calls back in here, and the guard keeps that second call from reporting
     * again.
     */
    public void dismiss(String id) {
        if (!isResultStored) {
            isResultStored = true;
            storeDragResult(id);
        }
        mPopWin.dismiss();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Forwards key events to the hosting activity; mContext must be an Activity or the cast
        // throws ClassCastException.
        return ((Activity) mContext).onKeyDown(keyCode, event);
    }

    /**
     * @Description:加载适配数据
     */
    private void loadListDatas() {
        // The names list is rebuilt here, while mCategoryIdList is only appended to; the only
        // caller is setUpView.
        mListDatas = new ArrayList<String>();
        List<ShoppingGuideCategory> list = mCategoryListShow.getCategoryList();
        if (list != null) {
            for (ShoppingGuideCategory cat : list) {
                String name = cat.getName();
                mListDatas.add(name);
                // Ids are compared as strings, e.g. id 12 becomes "12".
                String id = "" + cat.getId();
                if (mCategoryId.equals(id)) {
                    mCategoryName = name;
                }
                mCategoryIdList.add(id);
            }
        }
    }

    private void storeDragResult(String id) {
        // With the order unchanged nothing is saved and only the UNCHANGE result is reported.
        if (!isChange) {
            if (iReloadView != null)
                iReloadView.onReloadView(ACTIVITY_RESULT_UNCHANGE, id, isClick);
            return;
        } else {
            // The save must come first because refreshCategoryList orders the list by the id order
            // read back from ColumnCache.
            ColumnCache.putGuideCategoryIdList(mContext,mCategoryIdList);
            mCategoryListShow.refreshCategoryList();
            if (iReloadView != null)
                iReloadView.onReloadView(ACTIVITY_RESULT_CHANGE, id, isClick);
            return;
        }
    }


    /**
     * Receives ACTIVITY_RESULT_UNCHANGE or ACTIVITY_RESULT_CHANGE, the selected category id, and
     * whether a different category was tapped.
     */
    public interface IReloadView {
        void onReloadView(int result, String categoryId, boolean isClick);
    }

}
