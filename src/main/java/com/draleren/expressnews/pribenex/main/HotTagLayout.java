/*
 * Builds a vertical stack of hot-tag groups, each with a divider, a title row and a horizontal
 * RecyclerView of tags. setDatas rebuilds every group, stopping the old groups' timers first.
 * parentViewIsVisiable starts or stops a per-group timer. While a group's timer runs, every 5000
 * ms it asks its adapter to refresh the image of a random currently visible item. New groups start
 * stopped and with Chinese labels, so after setDatas the caller must call
 * parentViewIsVisiable(true) to start flipping and changeLanguage to switch labels.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.HashTag.DmGroupTag;
import com.belvonor.android.R;
import com.draleren.expressnews.pribenex.tagdetail.TagListActivity;

import java.util.ArrayList;
import java.util.Random;

public class HotTagLayout {
    private static final String TAG = HotTagLayout.class.getSimpleName();

    /**
     * Starts at 1.0 and is replaced by the display density in the constructor. It converts dp to
     * pixels for the divider margin.
     */
    float mDensity = 1.0f;
    private Context mContext;
    private LinearLayout mView;
    /**
     * Delay between image flips, in milliseconds (5000).
     */
    private final int mFlipInterval = 3000 + 2000;

    private int screenWidth;
    private View parentView;
    /**
     * Holds the groups in display order; it is the only way to reach each group's timer and
     * labels.
     */
    private ArrayList<TagLayoutItem> mCacheView = new ArrayList<>();

    /**
     * Inflates the outer container once. Later setDatas calls only replace its children.
     */
    public HotTagLayout(Activity context) {
        super();
        mContext = context;
        mDensity = context.getResources().getDisplayMetrics().density;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        parentView = LayoutInflater.from(mContext).inflate(R.layout.list_custom_item, null);
        mView = (LinearLayout) parentView.findViewById(R.id.list_custom_item_layout);
    }

    public View getHeadView(){
        return parentView;
    }

    /**
     * true restarts each group's flip loop, and false removes its pending flip messages.
     */
    public void parentViewIsVisiable(boolean visiable){
        if(mCacheView!=null){
            int size=mCacheView.size();
            for(int i=0;i<size;i++){
                TagLayoutItem item = mCacheView.get(i);
                item.parentViewIsVisiable(visiable);
            }
        }
    }

    public void changeLanguage(boolean isCh) {
        if(mCacheView!=null){
            int size=mCacheView.size();
            for(int i=0;i<size;i++){
                TagLayoutItem item = mCacheView.get(i);
                item.changeLanguage(isCh);
            }
        }
    }

    public void setDatas(ArrayList<DmGroupTag> aList) {
        // Stops the old groups before dropping them. After removal nothing could reach them, and
        // their handlers would keep rescheduling flips for views no longer shown.
        parentViewIsVisiable(false);
        mCacheView.clear();
        mView.removeAllViews();

        // A null or empty list leaves the container empty.
        if (aList != null && aList.size() > 0) {
            int j = aList.size();

            for (int i = 0; i < j; i++) {
                // Every group is preceded by a divider with an 8 dp top margin; at density 3.0
                // that is (int)(8*3.0) = 24 px.
                View aDivider = LayoutInflater.from(mContext).inflate(R.layout.view_divider_line, null);
                LinearLayout.LayoutParams lpDivider = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lpDivider.topMargin = (int)(8* mDensity);
                mView.addView(aDivider, lpDivider);

                TagLayoutItem item = new TagLayoutItem(mContext);
                item.setDatas(aList.get(i));

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mView.addView(item.getView(), lp);

                mCacheView.add(item);
            }
        }
    }

    /**
     * One tag group. Its handler loop, visible-range tracking and adapter together drive the
     * periodic image change.
     */
    private class TagLayoutItem {
        Context mContext;
        private View mainView;
        DmGroupTag mGroupTag;
        private TextView mTitle;
        private RelativeLayout mBodyLayout;
        private RecyclerView mRecyclerView;
        private RelativeLayout titleLayout;
        private TextView txtAll;
        private HotTagRecycleAdapter mHotTagAdapter;

        private final int FLIP_MSG = 1;
        private boolean mRunning = false;
        boolean isCh = true;
        /**
         * Both start at 0 and are refreshed from the layout manager in onScrolled. They bound the
         * random pick in showNextItemImage.
         */
        int firstVisiblePosition = 0;
        int lastVisiblePosition = 0;

        public TagLayoutItem(Context context){
            mContext = context;
            initView();
        }

        public View getView(){
            return mainView;
        }

        private void initView() {
            mainView = LayoutInflater.from(mContext).inflate(R.layout.m_taglayout, null);

            mBodyLayout = (RelativeLayout) mainView.findViewById(R.id.gridview_body_layout);

            mRecyclerView = (RecyclerView) mainView.findViewById(R.id.recycler_view);

            // 水平滑动
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            // Created with no data; setDatas fills it once a group with tags arrives.
            mHotTagAdapter = new HotTagRecycleAdapter(mContext, null);
            mRecyclerView.setAdapter(mHotTagAdapter);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
            if (lp != null) {
                // The row height is a third-and-a-half of the screen width, rounded to the nearest
                // pixel. For example, 1080 px gives 1080/3.5 + 0.5 = 309.07, which becomes 309. It
                // is applied only when the view already has layout params.
                lp.height = (int)(screenWidth / 3.5f + 0.5f) ;
                mRecyclerView.setLayoutParams(lp);
            }

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                    lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                }
            });

            titleLayout = (RelativeLayout) mainView.findViewById(R.id.title_layout);
            mTitle = (TextView) mainView.findViewById(R.id.txt_gridview_links);
            txtAll = (TextView) mainView.findViewById(R.id.txt_all);

            // Passes the group as "groupTag" when one is set. FLAG_ACTIVITY_NEW_TASK is added for
            // a non-Activity context because Android requires it when starting an activity from
            // outside an Activity.
            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TagListActivity.class);
                    if (mGroupTag != null) {
                        intent.putExtra("groupTag", mGroupTag);
                    }

                    if (!(mContext instanceof Activity)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    mContext.startActivity(intent);
                }
            });

            // The body stays hidden until setDatas receives a group with at least one tag.
            mBodyLayout.setVisibility(View.GONE);
        }

        public void parentViewIsVisiable(boolean visiable){
            mRunning = visiable;
            updateRunning();
        }

        /**
         * Removing pending flips before sending keeps repeated true calls from stacking several
         * loops on the same handler.
         */
        private void updateRunning() {
            if (mRunning) {
                mHandler.removeMessages(FLIP_MSG);

                Message msg = new Message();
                msg.what = FLIP_MSG;
                mHandler.sendMessageDelayed(msg, mFlipInterval);
            } else {
                mHandler.removeMessages(FLIP_MSG);
            }
        }

        /**
         * Each delivered flip changes one image and schedules the next one only while mRunning is
         * true, so setting it false ends the chain even if a message is already queued.
         */
        @SuppressLint("HandlerLeak")
        private final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == FLIP_MSG && mRunning) {
                    showNextItemImage();
                    sendMessageDelayed(obtainMessage(FLIP_MSG),mFlipInterval);
                }
            }
        };

        // 每隔一段时间，重新随机选择个显示的图片
        public void showNextItemImage() {
            Random rand = new Random();
            // Picks a position in [first, last] inclusive. The range size is clamped to at least 1
            // because nextInt needs a positive bound. Example: first 2, last 5 gives size 4, so
            // nextInt(4) returns 0..3 and the pick is 2..5.
            int rInt = firstVisiblePosition + rand.nextInt((lastVisiblePosition - firstVisiblePosition + 1) >= 1 ? (lastVisiblePosition - firstVisiblePosition + 1): 1);
            if (mHotTagAdapter != null) {
                mHotTagAdapter.showNextItemImage(rInt);
            }
        }

        /**
         * Only the "all" label depends on the language; the title is reset from the group name, or
         * cleared when there is no group.
         */
        public void changeLanguage(boolean isCh) {
            this.isCh = isCh;
            txtAll.setText(isCh ? "全部": "All");
            if (mGroupTag != null) {
                mTitle.setText(mGroupTag.getName());
            }else{
                mTitle.setText("");
            }
        }

        /**
         * Scrolls back to the first tag on each new group. The stored visible positions are not
         * reset here and update on the next scroll callback.
         */
        public void setDatas(DmGroupTag groupTag) {
            mGroupTag = groupTag;
            if (mGroupTag != null && mGroupTag.getTags() != null && mGroupTag.getTags().size() > 0) {
                mTitle.setText(mGroupTag.getName());
                txtAll.setText(isCh? "全部": "All");
                mHotTagAdapter.setDatas(mGroupTag.getTags());
                mRecyclerView.smoothScrollToPosition(0);
                mBodyLayout.setVisibility(View.VISIBLE);
            }else{
                mBodyLayout.setVisibility(View.GONE);
            }
        }
    }
}
