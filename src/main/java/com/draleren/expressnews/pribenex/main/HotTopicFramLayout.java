/*
 * Builds a header view holding a titled, horizontally scrolling row of HotTopic tiles and keeps
 * their images cycling. While mRunning is true, a Handler message repeats every five seconds. Each
 * time it picks a random position between the first and last visible ones recorded by the scroll
 * listener and asks HotTopicRecycleAdapter to rebind it, which draws a new random image.
 * getHeadView must run before setData, changeLanguage or showNextItemImage, because it creates the
 * views and the adapter those methods use. parentViewIsVisiable starts or stops the cycle.
 */
package com.draleren.expressnews.pribenex.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.HotTopic;
import com.belvonor.android.R;
import com.draleren.expressnews.pribenex.topic.TopicListActivity;

import java.util.List;
import java.util.Random;

public class HotTopicFramLayout {

    private static final String TAG = HotTopicFramLayout.class.getSimpleName();
    private Context mContext;
    private Activity mActivity;
    private LayoutInflater mLayoutInflater;
    private View mView;
    private RelativeLayout mGridviewBodyLayout;
    private RelativeLayout mTitleLayout;
    private TextView mTitle;
    private TextView mViewAll;
    private RecyclerView mRecyclerView;

    private float mDensity = 1.0f;
    private int screenWidth;

    private HotTopicRecycleAdapter mHotTopicAdapter;

    private final int FLIP_MSG = 1;
    private boolean mRunning = false;
    private final int mFlipInterval = 5000;
    /**
     * Created with no Looper argument, so it runs on the thread that constructs this object. Each
     * handled message schedules the next one, forming a chain that ends once mRunning is false and
     * the message is not re-sent.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FLIP_MSG) {
                if (mRunning) {
                    showNextItemImage();
                    sendMessageDelayed(obtainMessage(FLIP_MSG), mFlipInterval);
                }
            }
        }
    };

    public HotTopicFramLayout(Activity activity){
        mContext = activity;
        mActivity = activity;
        mLayoutInflater = LayoutInflater.from(mContext);
        mDensity = activity.getResources().getDisplayMetrics().density;
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
    }

    public View getHeadView(){
        // Inflated with no parent, so the caller must attach the returned view itself.
        mView = mLayoutInflater.inflate(R.layout.m_topiclayout, null);
        mGridviewBodyLayout = (RelativeLayout)mView.findViewById(R.id.gridview_body_layout);
        mTitleLayout = (RelativeLayout)mView.findViewById(R.id.title_layout);
        mTitle = (TextView)mView.findViewById(R.id.txt_gridview_links);
        mViewAll = (TextView)mView.findViewById(R.id.txt_topics_all);

        mRecyclerView = (RecyclerView)mView.findViewById(R.id.recycler_view);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with a null list and shows no items until setData supplies one.
        mHotTopicAdapter = new HotTopicRecycleAdapter(mContext,null);
        mRecyclerView.setAdapter(mHotTopicAdapter);

        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
        if (mLayoutParams !=null){
            // Uses the same formula as the tile side in the adapter, so the row is exactly one
            // tile tall: a 1080 px wide screen gives 309 px.
            mLayoutParams.height = (int) (screenWidth/3.5f+0.5f);
            mRecyclerView.setLayoutParams(mLayoutParams);
        }

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Records the visible range that showNextItemImage draws from; both values start
                // at 0.
                firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
            }
        });

        mTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, TopicListActivity.class);
                // Opens the full topic list with a "type" extra of 1.
                intent.putExtra("type",1);
                mActivity.startActivity(intent);
            }
        });
        // Starts the flip cycle right away. The body stays hidden until setData receives a
        // non-empty list.
        mRunning = true;
        updateRunning();
        mGridviewBodyLayout.setVisibility(View.GONE);
        return mView;
    }

    int firstVisiblePosition = 0;
    int lastVisiblePosition = 0;
    public void showNextItemImage(){
        Random random = new Random();
        // Picks uniformly from first to last inclusive. With first 2 and last 5 the bound is 4, so
        // rInt is 2, 3, 4 or 5. The bound is clamped to at least 1 because nextInt throws on zero
        // or a negative value.
        int rInt = firstVisiblePosition + random.nextInt(
                lastVisiblePosition - firstVisiblePosition + 1 < 1 ? 1 : lastVisiblePosition - firstVisiblePosition + 1);
        if (mHotTopicAdapter != null) {
            mHotTopicAdapter.showNextItemImage(rInt);
        }
    }

    /**
     * Lets the owner pause the cycle while the view is hidden and resume it when the view is shown
     * again.
     */
    public void parentViewIsVisiable(boolean isVisiable){
        mRunning = isVisiable;
        updateRunning();
    }

    private void updateRunning(){
        if (mRunning) {
            // Removing pending messages first keeps at most one chain alive, so repeated calls do
            // not make the flips faster.
            mHandler.removeMessages(FLIP_MSG);
            Message msg = mHandler.obtainMessage(FLIP_MSG);
            mHandler.sendMessageDelayed(msg, mFlipInterval);
        } else {
            mHandler.removeMessages(FLIP_MSG);
        }
    }


    public void changeLanguage(boolean isCh){
        // Chooses the Chinese strings when isCh is true and English otherwise. Calling this before
        // getHeadView would hit null views.
        mTitle.setText(isCh?"热门活动":"Topics");
        mViewAll.setText(isCh?"全部":"All");
    }

    public void setData(List<HotTopic> aList){
        // Hands the list reference to the adapter and scrolls back to the start, so a new data set
        // is shown from its first item.
        mHotTopicAdapter.setDatas(aList);
        mRecyclerView.smoothScrollToPosition(0);
        // A null list and an empty list both hide the body.
        if (aList !=null && aList.size() >0){
            mGridviewBodyLayout.setVisibility(View.VISIBLE);
        }else {
            mGridviewBodyLayout.setVisibility(View.GONE);
        }
    }

}
