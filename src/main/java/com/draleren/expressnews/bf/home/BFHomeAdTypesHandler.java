/*
 * Builds the home screen's featured-store-flyers block: a horizontal strip of stores plus a
 * see-all link. getView inflates and wires the views and must run before setViewData. setViewData
 * either fills the strip's adapter or hides the store area when there are no stores. Tapping
 * see-all opens HotAdListActivity with the last non-empty store list passed under the "cache"
 * extra.
 */
package com.draleren.expressnews.bf.home;

import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFStore;
import com.belvonor.android.R;
import com.draleren.expressnews.local.MyRecycleView;
import com.draleren.expressnews.more.set.SetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BFHomeAdTypesHandler implements View.OnClickListener{
    /**
     * The last non-empty list given to setViewData; the see-all intent sends it.
     */
    private ArrayList<BFStore> mStores;
    private View mView;
    private LayoutInflater mLayoutInflater;
    private MyRecycleView aItemLayout;
    /**
     * A separate list handed to the adapter, so later changes to the caller's list do not reach
     * the strip until the next setViewData.
     */
    private ArrayList<BFStore> aCopyDatas = new ArrayList<BFStore>();
    private Activity mActivity;
    private HotStoresRecyclerAdapter mHotStoresRecyclerAdapter;
    private LinearLayout aStoresLayout;
    /**
     * Static, so these are shared by every instance and outlive the handler; they are updated on
     * each scroll of the strip.
     */
    public static int firstVisiblePosition = 0;
    public static int lastVisiblePosition = 0;
    private String mType;
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;

    public BFHomeAdTypesHandler(Activity aActivity){
        mActivity = aActivity;
        mLayoutInflater = LayoutInflater.from(mActivity);
        mImageLoader = ImageLoader.getInstance();
        // Images are cached on disk only, and the placeholder shows when loading fails or the URL
        // is empty.
        options = new DisplayImageOptions.Builder().cacheInMemory(false).resetViewBeforeLoading(false).cacheOnDisc(true).showImageOnFail(R.drawable.deal_placeholder).showImageForEmptyUri(R.drawable.deal_placeholder).build();
    }

    public View getView(){
        mView = mLayoutInflater.inflate(R.layout.belvonor_bf_home_ad_list_layout, null);
        aStoresLayout = (LinearLayout)mView.findViewById(R.id.stores_layout);
        // Hidden until setViewData receives at least one store.
        aStoresLayout.setVisibility(View.GONE);
        TextView aTypeText = (TextView)mView.findViewById(R.id.ad_type);
        if (SetUtils.isSetChLanguage(mActivity)){
            mType = "热门商家海报";
        } else {
            mType = "Featured Store Flyers";
        }
        aTypeText.setText(mType);
        aItemLayout = (MyRecycleView)mView.findViewById(R.id.hot_ad_list);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        // The horizontal orientation makes the strip scroll sideways.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        aItemLayout.setLayoutManager(linearLayoutManager);
        // Starts with no data; setViewData supplies it.
        mHotStoresRecyclerAdapter = new HotStoresRecyclerAdapter(mActivity, null);
        aItemLayout.setAdapter(mHotStoresRecyclerAdapter);

        aItemLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // These come from the layout manager and are RecyclerView.NO_POSITION (-1) when
                // nothing is shown.
                firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition =  linearLayoutManager.findLastVisibleItemPosition();
            }
        });
        mView.findViewById(R.id.all_layout).setOnClickListener(this);
        TextView aAllLayoutText = (TextView)mView.findViewById(R.id.see_all);
        if (SetUtils.isSetChLanguage(mActivity)) {
            aAllLayoutText.setText("查看全部>");
        } else {
            aAllLayoutText.setText("See All>");
        }
        return mView;
    }

    public MyRecycleView getItemLayout(){
        return aItemLayout;
    }

    public void setViewData(ArrayList<BFStore> aBFStoreTypes){
        int aSize = aBFStoreTypes.size();
        // An empty list hides the store area and leaves mStores and the adapter's data as they
        // were.
        if (aSize > 0) {
            aStoresLayout.setVisibility(View.VISIBLE);
            mStores = aBFStoreTypes;
            aCopyDatas.clear();
            aCopyDatas.addAll(mStores);
            mHotStoresRecyclerAdapter.setDatas(aCopyDatas);
            mHotStoresRecyclerAdapter.notifyDataSetChanged();
        } else {
            aStoresLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.all_layout:
                Intent aIntnet = new Intent(mActivity, HotAdListActivity.class);
                // ArrayList is Serializable, so the whole list travels in the intent;
                // HotAdListActivity reads it back under the same key.
                aIntnet.putExtra("cache", mStores);
                mActivity.startActivity(aIntnet);
            break;
            default:
                break;
        }
    }

}
