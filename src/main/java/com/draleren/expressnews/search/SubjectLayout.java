/*
 * Builds a search-results header that shows a capped list of subjects with a "more" row, and hides
 * the whole body whenever the adapter has no items. getHeadView inflates and wires the views. It
 * must run before setDatas, which uses the "more" row without a null check. setDatas builds a
 * fresh adapter on each call and applies the item cap and any padding stored earlier.
 * setItemPadding either forwards to the current adapter or stores the values for the next one. A
 * click on the "more" text is passed to the page-change listener when one is set.
 */
package com.draleren.expressnews.search;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Subject.SubjectList;
import com.belvonor.android.R;
import com.mb.library.ui.core.internal.DmPageChangeListener;
import com.mb.library.ui.widget.MNoScrollListView;
import com.draleren.expressnews.pribenex.subject.SubjectSearchRstAdapter;

import java.util.ArrayList;

public class SubjectLayout{
    private Context mContext;
    private Activity mActivity;
    private LinearLayout mBodyLayout;
    private LinearLayout mLLMore;
    private TextView mTvMore;
    private MNoScrollListView mMNoScrollListView;
    private LayoutInflater mLayoutInflater;
    private SubjectSearchRstAdapter mRstAdapter;
    private DmPageChangeListener mDmPageChangeListener;
    /**
     * Item cap handed to each new adapter, so a change only affects adapters created by later
     * setDatas calls.
     */
    private int mShowAdapterMaximum = 0;
    private View mView;
    private int screenWidth;
    private float mDensity = 1.0f;
    /**
     * Padding held here until an adapter exists; setDatas applies these stored values to every
     * adapter it creates.
     */
    public int mLeft = 0,mTop = 0,mRight = 0,mBottom = 0;
    public SubjectLayout(Activity activity) {
        mContext = activity;
        mActivity = activity;
        mLayoutInflater = LayoutInflater.from(mContext);
        mDensity = activity.getResources().getDisplayMetrics().density;
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
    }
    public View getHeadView() {
        mView = mLayoutInflater.inflate(R.layout.subjectlayout_in_listview, null);
        mBodyLayout = mView.findViewById(R.id.body);
        mLLMore = (LinearLayout) mView.findViewById(R.id.ll_more);
        mMNoScrollListView = (MNoScrollListView) mView.findViewById(R.id.no_scroll_listview);
        // Converts 10 dp to pixels for the left and right padding, e.g. density 3.0 gives 30 px on
        // each side.
        mMNoScrollListView.setPadding((int) (10 * mDensity), 0, (int) (10 * mDensity), 0);

        mTvMore = (TextView) mView.findViewById(R.id.tv_more);
        mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDmPageChangeListener != null)
                    mDmPageChangeListener.onSetPageChangedTo(4);
            }
        });
        // The body starts hidden and is shown only once setDatas finds items.
        mBodyLayout.setVisibility(View.GONE);
        return mView;
    }

    public void setOnDmPageChangeListener(DmPageChangeListener aDmPageChangeListener) {
        mDmPageChangeListener = aDmPageChangeListener;
    }

    public void setShowAdapterMaximum(int max) {
        mShowAdapterMaximum = max;
    }

    /**
     * 设置要显示的数据
     */
    public void setDatas(ArrayList<SubjectList> aList) {
        // The "more" row appears only for two or more subjects; a null, empty or single-item list
        // hides it.
        if (aList != null && aList.size() > 1) {
            mLLMore.setVisibility(View.VISIBLE);
        } else {
            mLLMore.setVisibility(View.GONE);
        }
        if (mMNoScrollListView != null) {
            // A new adapter replaces the old one on every call. Padding that setItemPadding sent
            // straight to the previous adapter is not carried over; only the stored fields are
            // applied.
            mRstAdapter = new SubjectSearchRstAdapter(mContext, 0, aList);
            mRstAdapter.setShowMaximunItems(mShowAdapterMaximum);
            mMNoScrollListView.setAdapter(mRstAdapter);
            mRstAdapter.setItemPadding(mLeft,mTop,mRight,mBottom);
        }
        // Body visibility follows the new adapter's item count.
        if (null != mRstAdapter && mRstAdapter.getCount() != 0)
            mBodyLayout.setVisibility(View.VISIBLE);
        else
            mBodyLayout.setVisibility(View.GONE);
    }
    public void setItemPadding(int left,int top,int right,int bottom){
        if (mRstAdapter != null){
            mRstAdapter.setItemPadding(left,top,right,bottom);
        }else{
            mLeft = left;
            mTop = top;
            mRight = right;
            mBottom = bottom;
        }
    }
    /**
     * The body can only be shown when the adapter holds items; with no adapter or zero items it is
     * forced to GONE whatever value is passed, and before getHeadView the call does nothing.
     */
    public void setVisibility(int Visibility){
        if (null != mBodyLayout) {
            if (null != mRstAdapter && mRstAdapter.getCount() != 0)
                mBodyLayout.setVisibility(Visibility);
            else
                mBodyLayout.setVisibility(View.GONE);
        }
    }

}
