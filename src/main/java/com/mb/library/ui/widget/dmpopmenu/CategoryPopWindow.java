/*
 * Builds a bottom-anchored popup that lists SimpleCate entries and reports the tapped one to a
 * listener. Each constructor stores the list and calls setListView, which inflates the layout,
 * binds a PopOperateAdapterBg with this object as its ReplyCallback, and wraps the view in a
 * full-width PopupWindow. A row tap runs from the adapter's click handler into callback, which
 * dismisses the window and then notifies the listener. Highlight selections live in static fields
 * shared by every instance. The setters update those fields and refresh the adapter, and the
 * adapter's type string ("0", "1" or "2") decides which selection colours its matching row.
 */
package com.mb.library.ui.widget.dmpopmenu;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvonor.android.R;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.ui.core.internal.ReplyCallback;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出popwindow统一菜单
 *
 */
public class CategoryPopWindow implements ReplyCallback {

    public static boolean isCDefault = true;//币别是否是默认值
    public static boolean isUDefault = true;//国家是否是默认值
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected PopupWindow mPopWin;
    protected View mPopView;
    protected RelativeLayout mMenuListLayout;
    protected ListView mListView;

    protected TextView mTvMenuCancel;

    protected LinearLayout mCancelLayout;

    protected ImageView mBGCancel;
    /**
     * Stays -1 unless the first constructor supplies it, and is handed back unchanged as the third
     * argument of the three-argument listener call.
     */
    private int otherIndex = -1;

    /**
     * Static, so a selection set through one instance is seen by the adapters of all instances;
     * only adapters of type "0" read it.
     */
    public static SimpleCate mSubOrderBy;
    /**
     * Static and shared in the same way; only adapters of type "1" read it.
     */
    public static SimpleCate mCountryOrderBy;

    /**
     * Read only by adapters of type "2", which match rows by their cate text rather than by id,
     * and with no default flag.
     */
    public static SimpleCate mOrderBy;

    /**
     * Only the second constructor assigns this; with the empty default, setViewData skips the
     * switch and no row is ever highlighted.
     */
    String mType = "";

    ArrayList<SimpleCate> categories;

    MyPopItemClickListener mMyPopItemClickListener;

    PopOperateAdapterBg mPopOperateAdapter = null;


    /**
     * Every constructor must set categories before setListView, since the adapter is built from it there.
     */
    public CategoryPopWindow(Context aContext, MyPopItemClickListener aMyPopItemClickListener, ArrayList<SimpleCate> categories, int otherIndex, PopupWindow.OnDismissListener dismissListener) {
        super();
        mContext = aContext;
        mInflater = LayoutInflater.from(aContext);
        mMyPopItemClickListener = aMyPopItemClickListener;
        this.categories = categories;
        this.otherIndex = otherIndex;
        setListView(dismissListener);
    }

    /**
     * The type must be assigned before setListView, because the adapter copies mType when it is
     * built there.
     */
    public CategoryPopWindow(Context aContext, MyPopItemClickListener aMyPopItemClickListener, ArrayList<SimpleCate> categories, String type, PopupWindow.OnDismissListener dismissListener) {
        super();
        mContext = aContext;
        mInflater = LayoutInflater.from(aContext);
        mMyPopItemClickListener = aMyPopItemClickListener;
        this.categories = categories;
        mType = type;

        setListView(dismissListener);
    }

    /**
     * Leaves the listener null, so a tap only dismisses the popup until
     * setOnMyPopItemClickListener is called.
     */
    public CategoryPopWindow(Context aContext, ArrayList<SimpleCate> categories, PopupWindow.OnDismissListener dismissListener) {
        super();
        mContext = aContext;
        mInflater = LayoutInflater.from(aContext);

        this.categories = categories;

        setListView(dismissListener);
    }

    private void setListView(PopupWindow.OnDismissListener dismissListener) {

        // Inflated with no parent, because the PopupWindow below supplies the width and height.
        mPopView = mInflater.inflate(R.layout.cate_popwin_layout, null);
        mMenuListLayout = (RelativeLayout) mPopView.findViewById(R.id.menu_list_layout);
        mListView = (ListView) mPopView.findViewById(R.id.pop_list);
        mTvMenuCancel = (TextView) mPopView.findViewById(R.id.menu_cancel);
        mCancelLayout = (LinearLayout) mPopView.findViewById(R.id.menu_cancel_layout);
        mBGCancel = (ImageView) mPopView.findViewById(R.id.main_bg);

        mBGCancel = (ImageView) mPopView.findViewById(R.id.main_bg);
        mBGCancel.setBackgroundResource(R.color.transparent_background);

        // The adapter keeps a reference to the same categories list that callback indexes into, so
        // the positions it reports match categories.get(index).
        mPopOperateAdapter = new PopOperateAdapterBg(mContext, 0, categories, this, mType);
        mListView.setAdapter(mPopOperateAdapter);
        // The final true makes the window focusable, so it takes key input while shown.
        mPopWin = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        mPopWin.setOnDismissListener(dismissListener);

        // A background drawable is set so that a focusable PopupWindow can be dismissed by touches
        // outside it and by the back key.
        mPopWin.setBackgroundDrawable(
                mContext.getResources().getDrawable(R.color.transparent_background));

        // Tapping the background image closes the popup without calling the item listener; only
        // the dismiss listener hears about it.
        mBGCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Shows the cancel row and pins the list to the bottom at a fixed 272dp height, e.g. 816px
     * when App.density is 3.0.
     */
    public void setMenuAlignBottom() {
        mCancelLayout.setVisibility(View.VISIBLE);
        mTvMenuCancel.setText(SetUtils.isSetChLanguage(mContext) ? "取消" : "CanCel");
        mTvMenuCancel.setTextColor(mContext.getResources().getColor(R.color.dm_black));
        ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams ls = null;
        if (lp != null) {
            ls = (RelativeLayout.LayoutParams) lp;
        }

        if (ls != null) {
            ls.height = (int) (272 * App.density);
            ls.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mMenuListLayout.setLayoutParams(lp);

        }

        mListView.setDividerHeight(0);
    }

    /**
     * Highlighting for type "0" happens only when isC is false, so passing true clears it even if
     * subOrderBy is non-null. The refresh redraws only this instance's list.
     */
    public void setCurrOrderBy(boolean isC, SimpleCate subOrderBy) {
        this.mSubOrderBy = subOrderBy;
        this.isCDefault = isC;
        if (mPopOperateAdapter != null) {
            mPopOperateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Works like setCurrOrderBy for type "1" adapters, with isU false enabling the highlight.
     */
    public void setCountryOrderBy(boolean isU, SimpleCate subOrderBy) {
        this.mCountryOrderBy = subOrderBy;
        this.isUDefault = isU;
        if (mPopOperateAdapter != null) {
            mPopOperateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Type "2" has no default flag, so any non-null orderBy is highlighted at once; null clears
     * the highlight.
     */
    public void setOrderBy(SimpleCate orderBy) {
        this.mOrderBy = orderBy;
        if (mPopOperateAdapter != null) {
            mPopOperateAdapter.notifyDataSetChanged();
        }
    }

    public void setOnMyPopItemClickListener(MyPopItemClickListener aMyPopItemClickListener) {
        mMyPopItemClickListener = aMyPopItemClickListener;
    }

    public void dismiss() {
        mPopWin.dismiss();
    }

    /**
     * The parent view only supplies the window to attach to, and the popup is placed at the bottom
     * of that window with no offset.
     */
    public void showPopLocation(View aParentView) {
        mPopWin.showAtLocation(aParentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Dismisses first, then fires all three listener overloads in turn, so an implementer usually
     * acts in only one of them. index must be within categories or get throws.
     */
    @Override
    public void callback(int index) {
        dismiss();
        if (mMyPopItemClickListener != null) {
            mMyPopItemClickListener.onPopItemClickListener(index);
            mMyPopItemClickListener.onPopItemClickListener(index, categories.get(index));
            mMyPopItemClickListener.onPopItemClickListener(index, categories.get(index), otherIndex);

        }
    }

    /**
     * Every row tap calls all three methods, in declaration order.
     */
    public interface MyPopItemClickListener {
        void onPopItemClickListener(int index);

        void onPopItemClickListener(int index, Object item);

        void onPopItemClickListener(int index, Object item, int otherIndex);
    }

    @Override
    public void onClick(int aState) {
    }

    /**
     * Renders each category as a white row with centred black text and delegates taps back to the
     * owning popup through ReplyCallback.
     */
    private static class PopOperateAdapterBg extends BaseAdapter<SimpleCate> {
        ReplyCallback aReplyCallback;
        String mType;

        public PopOperateAdapterBg(Context context, int textViewResourceId,
                                   List<SimpleCate> aDatas, ReplyCallback aReplyCallback, String type) {
            super(context, textViewResourceId);
            // Keeps the caller's list itself, so later changes to it appear after
            // notifyDataSetChanged.
            mDatas = aDatas;
            this.aReplyCallback = aReplyCallback;
            mType = type;
        }

        static class ViewHolder {
            LinearLayout mLayout;
            TextView mTextView;
        }

        @Override
        protected Object setUpView(View aView) {
            ViewHolder aViewHolder = new ViewHolder();
            aViewHolder.mLayout = (LinearLayout) aView.findViewById(R.id.operate_layout);
            aViewHolder.mTextView = (TextView) aView.findViewById(R.id.operate_text);
            aView.findViewById(R.id.operate_line).setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            aViewHolder.mLayout.setLayoutParams(lp);
            aViewHolder.mTextView.setLayoutParams(lp);
            aViewHolder.mTextView.setGravity(Gravity.CENTER);
            aViewHolder.mLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            // Gives 15dp of vertical padding, e.g. 45px above and below when App.density is 3.0.
            aViewHolder.mTextView.setPadding(0, (int) (15 * App.density), 0, (int) (15 * App.density));
            aViewHolder.mTextView.setTextColor(mContext.getResources().getColor(R.color.dm_black));
            return aViewHolder;
        }

        @Override
        protected void setViewData(Object holder, Object data) {
            ViewHolder aViewHolder = (ViewHolder) holder;
            SimpleCate mString = (SimpleCate) data;
            if (!TextUtils.isEmpty(mString.cate)) {
                aViewHolder.mTextView.setText(mString.cate);
            }
            // The colour is reset to black first, so a recycled row does not keep a highlight from
            // an earlier position before the type check below runs.
            aViewHolder.mTextView.setTextColor(mContext.getResources().getColor(R.color.dm_black));
            if (!TextUtils.isEmpty(mType)) {
                switch (mType) {
                    case "0": {
                        // Example: with type "0", isCDefault false and mSubOrderBy.id "5", only
                        // the row whose id is "5" turns dm_main; an empty or null id highlights
                        // nothing.
                        if (!isCDefault && mSubOrderBy != null && !TextUtils.isEmpty(mSubOrderBy.id) && mSubOrderBy.id.equals(mString.id)) {
                            aViewHolder.mTextView.setTextColor(mContext.getResources().getColor(R.color.dm_main));
                        } else
                            aViewHolder.mTextView.setTextColor(mContext.getResources().getColor(R.color.dm_black));
                    }
                    break;
                    case "1": {
                        if (!isUDefault && mCountryOrderBy != null && !TextUtils.isEmpty(mCountryOrderBy.id) && mCountryOrderBy.id.equals(mString.id)) {
                            aViewHolder.mTextView.setTextColor(mContext.getResources().getColor(R.color.dm_main));
                        } else
                            aViewHolder.mTextView.setTextColor(mContext.getResources().getColor(R.color.dm_black));
                    }
                    break;
                    case "2": {
                        // Compares cate text, so two entries with the same label are both
                        // highlighted; mOrderBy.cate must be non-null here.
                        if (mOrderBy != null && mOrderBy.cate.equals(mString.cate)) {
                            aViewHolder.mTextView.setTextColor(mContext.getResources().getColor(R.color.dm_main));
                        } else
                            aViewHolder.mTextView.setTextColor(mContext.getResources().getColor(R.color.dm_black));
                    }
                    break;
                }
            }
        }

        @Override
        protected View getView(final int position, View convertView) {
            ViewHolder aViewHolder;
            // A fresh row is inflated only when there is nothing to recycle; its ViewHolder is
            // stored in the tag so later binds skip the findViewById lookups.
            if (convertView == null) {
                convertView = getConvertViewbyId(R.layout.pop_layout_item);
                aViewHolder = (ViewHolder) setUpView(convertView);
                convertView.setTag(aViewHolder);
            } else {
                aViewHolder = (ViewHolder) convertView.getTag();
            }
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            setViewData(aViewHolder, mDatas.get(position));
            // A new listener is attached on every bind, so a recycled row reports its current
            // position and not the one it was first created for.
            aViewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This leads to CategoryPopWindow.callback, which dismisses the window and
                    // forwards the index to the item listener.
                    aReplyCallback.callback(position);
                }
            });
            return convertView;
        }
    }
}
