/*
 * Shows up to nine users plus a trailing "ALL" entry in a RecyclerView, and sizes that
 * RecyclerView to fit its items. initUI inflates the content and registers a layout listener, and
 * onFinishInflate attaches the content. setDatas or setRecyclerViewAdapter then install an
 * adapter. resizeUI runs after each of these and on every layout pass, using the adapter's item
 * count and the last measured width to set visibility and width. Touches on the list set or clear
 * the public isNeedFlingLeft flag.
 */
package com.draleren.expressnews.pribenex.detail;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;
import com.belvonor.android.R;

import java.util.ArrayList;
import java.util.List;

public class DmUserSharedView extends LinearLayout implements View.OnTouchListener {

    /**
     * Pixels per dp, read from the display metrics in initUI; the default of 1 is replaced before
     * any sizing happens.
     */
    float	mDensity = 1;
    int		mScreenWidth;
    /**
     * Measured width of this view, refreshed on every global layout pass; it is 0 until the first
     * pass, so before then resizeUI gives a non-empty list width 0.
     */
    int		mViewWidth;
    public Context	mContext;
    protected View			mChildView;

    /**
     * Mixed list handed to the adapter: UserInfo entries, then one String "ALL" marker when at
     * least one user is present.
     */
    private ArrayList<Object> mSharedDatas = new ArrayList<Object>();
    private UserHeaderRecyclerAdapter mSharedRecyclerAdapter = null;


    private LinearLayout mRecyclerViewLayout = null;

    private RecyclerView mRecyclerView = null;
    public DmUserSharedView(Context context) {
        super(context);
        initUI();
    }

    public DmUserSharedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public DmUserSharedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DmUserSharedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI();
    }

    /**
     * Called by every constructor; the content is inflated with no parent and is not part of this
     * view until onFinishInflate adds it.
     */
    protected void initUI() {
        mContext = getContext();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        mDensity = dm.density;
        mScreenWidth = dm.widthPixels;

        mChildView = View.inflate(mContext, R.layout.belvonor_user_shared_view, null);
        mRecyclerViewLayout = (LinearLayout) mChildView.findViewById(R.id.my_user_shared_layout);
        mRecyclerView = (RecyclerView) mChildView.findViewById(R.id.recyclerView_shared);
        // Registering this class as the list's touch listener only updates isNeedFlingLeft; see
        // onTouch.
        mRecyclerView.setOnTouchListener(this);

        final ViewTreeObserver observer = getViewTreeObserver();

        final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                mViewWidth = getMeasuredWidth();
                resizeUI();
            }

        }
                ;
                // The listener is never removed, so each layout pass re-reads the measured width
                // and re-runs resizeUI.
                observer.addOnGlobalLayoutListener(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Finalise inflating a view from XML. This is called as the last phase
     * of inflation, after all child views have been added.
     * <p/>
     * <p><em>Note: This method is called on the thread that inflated the view.
     * </em>
     */


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs when this view is inflated from XML; a view created with new does
        // not get mChildView added by this class.
        addView(mChildView);
    }

    /**
     * GridLayoutManager subclasses LinearLayoutManager, so it is caught by the first branch; a
     * manager of any other type is ignored and the previous one stays.
     */
    public void setRecyclerViewLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            mRecyclerView.setLayoutManager((LinearLayoutManager) layoutManager);
        } else if (layoutManager instanceof GridLayoutManager) {
            mRecyclerView.setLayoutManager((GridLayoutManager) layoutManager);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            mRecyclerView.setLayoutManager((StaggeredGridLayoutManager) layoutManager);
        }
    }

    /**
     * Rebuilds the list from scratch and installs a new adapter on each call. Example: 12 users
     * give 9 UserInfo entries plus "ALL", 10 items. A null or empty list gives 0 items, and
     * resizeUI then hides the layout.
     */
    public void setDatas(List<UserInfo> aListDatas, String sharedType, String resData) {
        if (mSharedDatas == null) {
            mSharedDatas = new ArrayList<Object>();
        }
        mSharedDatas.clear();

        if (aListDatas != null) {
            int userSz = aListDatas.size();
            for (int i = 0; i < 9 && i < userSz; ++i) {
                mSharedDatas.add(aListDatas.get(i));
            }
        }
        if (mSharedDatas.size() > 0) {
            mSharedDatas.add("ALL");
        }

        mSharedRecyclerAdapter = new UserHeaderRecyclerAdapter(mContext, mSharedDatas);
        mSharedRecyclerAdapter.setShareResource(sharedType, resData);
        mRecyclerView.setAdapter(mSharedRecyclerAdapter);
        resizeUI();
    }

    /**
     * Swaps in the given adapter without touching mSharedDatas; resizeUI then sizes the list for
     * that adapter's count.
     */
    public void setRecyclerViewAdapter(UserHeaderRecyclerAdapter adapter) {
        mSharedRecyclerAdapter = adapter;
        mRecyclerView.setAdapter(mSharedRecyclerAdapter);
        resizeUI();
    }

    /**
     * Has no effect until an adapter has been installed by setDatas or setRecyclerViewAdapter.
     */
    public void setShareResource(String sharedType, String resData) {
        if (mSharedRecyclerAdapter != null) {
            mSharedRecyclerAdapter.setShareResource(sharedType, resData);
        }
    }


    public UserHeaderRecyclerAdapter getRecyclerViewAdapter() {
        return mSharedRecyclerAdapter;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Does nothing without an adapter; the item count drives both visibility and width.
     */
    public void resizeUI() {
        if (mSharedRecyclerAdapter != null) {

            int itemCounts = mSharedRecyclerAdapter.getItemCount();
            if (itemCounts > 0) {
                mRecyclerViewLayout.setVisibility(VISIBLE);
            } else {
                mRecyclerViewLayout.setVisibility(GONE);
            }
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
            if (lp != null) {

                // Width is 36dp per item, capped at the view's width. Example: 10 items at density
                // 3 want 1080px, so a view width of 1000 gives the list 1000 and a view width of
                // 1200 gives it 1080.
                if (itemCounts * 36 * mDensity > mViewWidth) {
                    lp.width = mViewWidth;
                } else {
                    lp.width = (int) (itemCounts * 36 * mDensity);
                }
                mRecyclerView.setLayoutParams(lp);

            }
        }
    }

    public boolean isNeedFlingLeft = false;

    public void setIsNeedFlingLeft(boolean isNeedFlingLeft) {
        this.isNeedFlingLeft = isNeedFlingLeft;
    }

    //touch监听
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Down clears the flag and up sets it; other actions leave it unchanged. Returning false
        // lets the RecyclerView still receive the touch and scroll.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isNeedFlingLeft = false;
                break;
            case MotionEvent.ACTION_UP:
                isNeedFlingLeft = true;
                break;
        }
        return false;
    }
}
