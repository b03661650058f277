/*
 * Builds the "May You Like" header: a horizontal strip of recommended local items that sends
 * analytics events, opens an item when it is tapped, and opens the full list when the title row is
 * tapped. The constructor fetches the analytics tracker from the application. getLikeView inflates
 * and wires the views. setDatas refills the shared mLocalExt list and shows the block only when
 * there are at least three items. getLikeView must run before setDatas,
 * setViewPagerTouchEventListener or getRecyclerView, because those use the views it creates.
 * onItemClick looks up mLocalExt by adapter position, so that list and the adapter's data must
 * stay in the same order. The observer interface lets this object be passed to the deal-view log
 * request.
 */
package com.draleren.expressnews.local.main.header;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Log.APILog;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalExt;
import com.belvonor.android.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mb.library.app.App;
import com.mb.library.ui.core.internal.ViewPagerTouchEventListener;
import com.draleren.expressnews.local.MyRecycleView;
import com.draleren.expressnews.local.main.MyLinearLayout;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;
import java.util.List;

public class MayYouLikeLayout implements AdapterView.OnItemClickListener, ProtocalObserver {

    private static final String TAG = MayYouLikeLayout.class.getSimpleName();
    /**
     * The same list object is handed to the adapter. setDatas clears and refills it in place, and
     * onItemClick indexes into it.
     */
    ArrayList<LocalExt> mLocalExt = new ArrayList<LocalExt>();
    private String mCityId = "";
    private String mCityName = "";
    private Activity mContext;
    private LayoutInflater mLayoutInflater;
    private View mView;
    private TextView mTitle;
    private View mImgAll;

    private MyRecycleView mRecyclerView;
    private MayYouLikeAdapter mAdapter;
    private MyLinearLayout mGridviewBodyLayout;

    int firstVisiblePosition = 0;
    int lastVisiblePosition = 0;
    /**
     * Stays null if the application lookup below fails.
     */
    Tracker tracker;


    public MayYouLikeLayout(Activity activity) {

        mContext = activity;

        mLayoutInflater = LayoutInflater.from(mContext);

        // The cast to App throws if the application is another class. The exception is printed,
        // and the tracker is left null.
        try {
            App application = (App) mContext.getApplication();
            if (application != null) {
                tracker = application.getDefaultTracker();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This id is sent to the full-list screen. setDatas overwrites it.
     */
    public void setmCityId(String cityId) {
        mCityId = cityId;
    }

    public View getLikeView() {

        mView = mLayoutInflater.inflate(R.layout.may_youlike_recyclerview, null);

        mGridviewBodyLayout = (MyLinearLayout) mView.findViewById(R.id.gridview_body_layout);
        mGridviewBodyLayout.setVisibility(View.GONE);

        mImgAll = mView.findViewById(R.id.img_all);
        mRecyclerView = (MyRecycleView) mView.findViewById(R.id.recycler_view);
        mRecyclerView.smoothScrollToPosition(0);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // The adapter gets mLocalExt itself, so changes setDatas makes to that list reach the
        // adapter.
        mAdapter = new MayYouLikeAdapter(mContext, mLocalExt);
        mAdapter.setAllList(false);
        mRecyclerView.setAdapter(mAdapter);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
        if (lp != null) {
            // The strip height is 40% of the screen width, rounded to the nearest pixel; for
            // example, 1080 / 2.5 + 0.5 gives 432.
            lp.height = (int) ((App.screenWidth / 2.5f) + 0.5f);
            mRecyclerView.setLayoutParams(lp);
        }

        // Taps on adapter items are routed to onItemClick below.
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
            }
        });

        mTitle = (TextView) mView.findViewById(R.id.txt_gridview_links);
        // The title language is chosen once, when the view is built.
        mTitle.setText(SetUtils.isSetChLanguage(mContext)?"猜你喜欢":"May You Like");

        try {
            final View linksView = mView.findViewById(R.id.txt_gridview_links_view);
            ViewTreeObserver vto = mTitle.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // size the side bar to the measured title height once
                    if (mTitle.getMeasuredHeight() > 0) {
                        // The listener removes itself so the bar is sized only once. The API 16
                        // method name is used where available, and the older name otherwise.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            mTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            mTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        // The bar is 2dp wide and 5dp shorter than the title; for example, at
                        // density 3 with a 60px title it is 6px wide and 45px tall.
                        LinearLayout.LayoutParams linkslp = new LinearLayout.LayoutParams((int) (2.0f * App.density ), (int) (mTitle.getMeasuredHeight()-5.0f * App.density));
                        linksView.setLayoutParams(linkslp);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        mImgAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The whole title row sends a tracking event and then opens the full list with the current
        // city id and name.
        mView.findViewById(R.id.title_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tracker.send(new HitBuilders.EventBuilder().setCategory("ui_action").setAction("button_press")
                        .setLabel(mContext.getResources().getString(R.string.trackEvent_label_localhome_likeList_allpressed) + mCityName).build());
                Intent in = new Intent(mContext, MayYouLikeListActivity.class);
                in.putExtra("mCityId", mCityId);
                in.putExtra("mCityName", mCityName);
                mContext.startActivity(in);
            }
        });

        return mView;
    }

    /**
     * Logs a deal view with this object as the observer of the request.
     */
    private void sendLog(String mDealId, String fromPage, String fromObj) {
        APILog api = new APILog(mContext);
        api.addLog(APILog.DEAL_VIEW, mDealId, fromPage, fromObj, "", this, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is the adapter position, which is valid only while mLocalExt matches the
        // adapter's data. A null entry ends the handler without tracking or forwarding.
        LocalExt localDeal = mLocalExt.get(position);
        if (localDeal == null) {
            return;
        }

        // "deal" falls through, so it is logged and then tracked with the deal id in custom
        // dimension 2. "guide" and "post" are tracked with the article id in dimension 7. Other
        // types send no event.
        switch (localDeal.getType()) {
            case "deal":
                // deals are logged, then tracked like the other local items
                sendLog(localDeal.getLocalDeal().dealId, APILog.LOCAL_HOME, APILog.RECOMMENDATIONS);
            case "local":
            case "local_guide":
            case "local_activity":
                tracker.send(new HitBuilders.EventBuilder().setCustomDimension(2, localDeal.getLocalDeal().dealId)
                        .setCategory("ui_action").setAction("button_press")
                        .setLabel(mContext.getResources().getString(R.string.trackEvent_label_localhome_likeList_cellpressed) + mCityName).build());
                break;

            case "guide":
            case "post":
                tracker.send(new HitBuilders.EventBuilder().setCustomDimension(7, localDeal.getArticle().getId())
                        .setCategory("ui_action").setAction("button_press")
                        .setLabel(mContext.getResources().getString(R.string.trackEvent_label_localhome_likeList_cellpressed) + mCityName).build());
                break;
        }

        // Every non-null item is opened through its scheme, whatever its type.
        ForwardUtils.forwardByScheme(mContext, localDeal.getScheme());

    }

    public MyRecycleView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * A null listener is ignored. Otherwise the body layout receives touch events from the pager.
     */
    public void setViewPagerTouchEventListener (ViewPagerTouchEventListener touchListener) {
        if (touchListener != null) {
            mGridviewBodyLayout.setViewPagerTouchEventListener(touchListener);
        }
    }

    /**
     * The city id and name are stored even when the block ends up hidden. A null list or one with
     * fewer than three items hides the block.
     */
    public void setDatas(String aCityId, String aCityName, List<LocalExt> aList) {
        mCityId = aCityId;
        mCityName = aCityName;

        // Cleared before the size check, so a hidden block leaves the backing list empty.
        mLocalExt.clear();
        if (aList == null || aList.size() < 3) {
            mGridviewBodyLayout.setVisibility(View.GONE);
        } else {
            try {
                mGridviewBodyLayout.setVisibility(View.VISIBLE);

                mLocalExt.addAll(aList);

                // Recreates and attaches the adapter only if none exists, again sharing mLocalExt.
                if (mAdapter == null) {
                    mAdapter = new MayYouLikeAdapter(mContext, mLocalExt);
                    mAdapter.setAllList(false);
                    mRecyclerView.setAdapter(mAdapter);
                }
                // The adapter also receives aList directly. It is then refreshed, and the strip
                // scrolls back to the first item.
                mAdapter.setDatas(aList);
                mAdapter.notifyDataSetChanged();
                mRecyclerView.smoothScrollToPosition(0);

                mImgAll.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                // A failure is printed, and the block may stay visible with the data it already
                // had.
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onProtocalProcess(Object obj) {

    }

    @Override
    public void onProtocalError(Object errorCode, Object extra) {

    }

    @Override
    public void onProtocalSuccess(Object obj, Object extra) {

    }
}
