/*
 * Builds a horizontally scrolling, single-row grid of user heads and forwards changes to its
 * UserHeadAdapter. getHeadView must run before setDatas, which creates the adapter and sizes the
 * grid to one 36dp column per item. The total count and the current-user flag can be set before or
 * after the adapter exists; they are stored and applied at both times. A touch listener records
 * whether a drag is under way, and isFlingVer reads that flag together with the scroll offset.
 */
package com.draleren.expressnews.user;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;
import com.belvonor.android.R;
import com.mb.library.ui.core.internal.ReplyCallback;
import com.mb.library.ui.widget.MNoScrollGridView;
import com.draleren.expressnews.pribenex.detail.UserHeadAdapter;

import java.util.List;

public class UserHeadImageLayout {

    private Context mContext;
    private Activity mActivity;
    private LayoutInflater mLayoutInflater;
    public View mView;
    private HorizontalScrollView mHorizontalScrollView;
    private MNoScrollGridView mMNoScrollGridView;
    private float mDensity = 1;
    private UserHeadAdapter mUserImagesdAdapter = null;
    /**
     * -1 means no total was given, so setDatas skips setTotalNum.
     */
    private int mTotalNum = -1;
    private boolean mCurrUserIsExist = false;

    private int mode = 0;
    private ReplyCallback mCallback;
    private int screenWidth;

    public UserHeadImageLayout(Activity aActivity , int aMode, ReplyCallback aCallback){
        this.mActivity = aActivity;
        this.mContext = aActivity;
        this.mode = aMode;
        this.mCallback = aCallback;
        mLayoutInflater = LayoutInflater.from(mContext);
        screenWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
        mDensity = mActivity.getResources().getDisplayMetrics().density;
    }

    public View getHeadView(){
        mView = mLayoutInflater.inflate(R.layout.user_head_image_layout, null);
        mHorizontalScrollView = (HorizontalScrollView)mView.findViewById(R.id.horizontal_scrollView);
        mMNoScrollGridView = (MNoScrollGridView) mView.findViewById(R.id.user_image_gridview);

        mHorizontalScrollView.setOnTouchListener(mOnTouchListener);

        return mView;
    }
    /**
     * True from a finger down or move until the finger is lifted; it is also cleared by
     * isFlingVer.
     */
    boolean isTouchScroll ;

    public void setDatas(List<UserInfo> aDatas){
        // A new adapter is made on each call, so stored settings are reapplied below.
        mUserImagesdAdapter = new UserHeadAdapter(mContext, 0, aDatas, mode, mCallback);
        mMNoScrollGridView.setAdapter(mUserImagesdAdapter);
        if (mTotalNum != -1){
            mUserImagesdAdapter.setTotalNum(mTotalNum);
        }
        mUserImagesdAdapter.setUserIsExist(mCurrUserIsExist);

        // each head item is 36dp wide
        int numCol = mUserImagesdAdapter.getCount();
        // For example, 5 heads at density 3 give 5 × 36 × 3 = 540 px, with 5 columns. The cast
        // needs the grid's parent in the layout to be a LinearLayout.
        int mGridWidth = (int) (numCol * 36 * mDensity);
        LinearLayout.LayoutParams params =(LinearLayout.LayoutParams)mMNoScrollGridView.getLayoutParams();
        params.width = mGridWidth;
        mMNoScrollGridView.setLayoutParams(params);
        mMNoScrollGridView.setNumColumns(numCol);
    }

    /**
     * Applied at once when the adapter exists, and stored for setDatas.
     */
    public void setAdapterTotalNum(int aTotalNum){
        mTotalNum = aTotalNum;
        if (mUserImagesdAdapter != null){
            mUserImagesdAdapter.setTotalNum(aTotalNum);
        }
    }

    public int getAdapterCount(){
        // 0 until setDatas has run.
        return mUserImagesdAdapter == null ? 0 : mUserImagesdAdapter.getCount();
    }

    public void setAdapterUserIsExist(boolean aUserIsExist){
        mCurrUserIsExist = aUserIsExist;
        if (mUserImagesdAdapter != null){
            mUserImagesdAdapter.setUserIsExist(aUserIsExist);
        }
    }

    /**
     * Before setDatas these calls are dropped, not queued.
     */
    public void addAdapterItemIfNotExist(UserInfo aUserInfo){
        if (mUserImagesdAdapter != null){
            mUserImagesdAdapter.addItemIfNotExist(aUserInfo);
        }
    }

    public void removeAdapterItemIfExist(UserInfo aUserInfo){
        if (mUserImagesdAdapter != null){
            mUserImagesdAdapter.removeItemIfExist(aUserInfo);
        }
    }

    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    isTouchScroll = true;
                    break;
                case MotionEvent.ACTION_UP:
                    isTouchScroll = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    isTouchScroll = true;
                    break;
            }
            // Returning false leaves the scroll view to scroll normally.
            return false;
        }
    };

    /**
     * Returns false only while a touch is in progress and the strip is scrolled past its start.
     * For example, a drag at scrollX 120 gives false once, and the flag is cleared, so the next
     * call gives true. At scrollX 0 it always gives true.
     */
    public boolean isFlingVer(MotionEvent ev){
        boolean result = false;
        if (isTouchScroll && mHorizontalScrollView.getScrollX() > 0) {
            isTouchScroll = false;
        }else{
            result = true;
        }
        return result;
    }
}
