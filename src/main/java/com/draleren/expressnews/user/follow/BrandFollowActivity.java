/*
 * Shows a paged list of the brands followed by the user whose id arrives in the intent, asking
 * APIBrand for ten brands per page. Each reply lands in onProtocalSuccess, which copies the page
 * into mListNet and posts message 100. parserMessage then replaces mList on a header refresh
 * (pullfalg 0) or appends to it on a scroll-triggered load more (pullfalg 1), and shows or hides
 * the footer. pullfalg, mPage and mLoadingMore are shared between the scroll and refresh handlers
 * and that reply handling. Tapping a row opens TagDetailAct for that brand.
 */
package com.draleren.expressnews.user.follow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Brand.APIBrand;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Brand.BeanBrand;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Brand.Brand;
import com.belvonor.android.R;
import com.mb.library.ui.core.internal.ReplyCallback;
import com.mb.library.ui.widget.PullToRefreshView1;
import com.draleren.expressnews.pribenex.PribeNexBaseActivity;
import com.draleren.expressnews.pribenex.tagdetail.TagDetailAct;
import com.draleren.expressnews.user.BrandAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Date;

public class BrandFollowActivity extends PribeNexBaseActivity implements PullToRefreshView1.OnHeaderRefreshListener, PullToRefreshView1.OnFooterRefreshListener, AbsListView.OnScrollListener, ReplyCallback {
    private String userid = "";
    private PullToRefreshView1 mPullToRefreshView1;
    private ListView mListView;
    private BrandAdapter mAdapter;
    private ArrayList<Brand> mListNet;
    /**
     * mList backs the adapter for the whole session, while mListNet holds only the brands of the
     * latest reply.
     */
    private ArrayList<Brand> mList;
    /**
     * 0 means the next successful reply replaces the list, 1 means it is appended and mPage
     * advances.
     */
    private int pullfalg;
    /**
     * One-based number of the last page merged into mList.
     */
    private int mPage = 1;
    /**
     * Set while a load more is in flight so a second scroll to the end sends no duplicate request;
     * a reply or an error clears it.
     */
    private boolean mLoadingMore;
    /**
     * Updated in onScroll and compared with the adapter count to detect that the footer row is on
     * screen.
     */
    int lastVisibleIndex;
    int firstVisibleItem;
    View footview;
    /**
     * Latest reply, kept so parserMessage can check its result code.
     */
    BeanBrand.BeanBrandList aBeanBrandList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.belvonor_brand_list);
        // getStringExtra gives null when the extra is absent, replacing the empty default.
        userid = getIntent().getStringExtra("userid");
        mList = new ArrayList<Brand>();
        mListNet = new ArrayList<Brand>();
        init(0);
    }

    @Override
    public void onProtocalSuccess(Object result, Object requestData) {
        if (result instanceof BeanBrand.BeanBrandList) {
            aBeanBrandList = (BeanBrand.BeanBrandList) result;
            // Cleared first, so a reply without response data counts as an empty page and the
            // footer check in parserMessage removes the footer.
            mListNet.clear();
            if (aBeanBrandList.getResponseData() != null && aBeanBrandList.getResponseData().getBrands() != null) {
                mListNet.addAll(aBeanBrandList.getResponseData().getBrands());
            }
            // The list and views are changed in parserMessage, case 100, not here.
            mHandler.sendEmptyMessage(100);
        }
        return;
    }

    @Override
    protected void setEn() {
        mTopTitleView.setCenterText("Brands I Followed");
    }

    @Override
    protected void setCh() {
        mTopTitleView.setCenterText("我关注的品牌");
    }


    @Override
    protected void initTopView() {
        mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
    }

    @Override
    protected void setupView() {
        try {
            findViewById(R.id.canjia_shaitu).setVisibility(View.GONE);
            mPullToRefreshView1 = (PullToRefreshView1) findViewById(R.id.brand_list_refresh_view);
            mPullToRefreshView1.setOnHeaderRefreshListener(this);
            mPullToRefreshView1.setOnFooterRefreshListener(this);
            mPullToRefreshView1.setLastUpdated(new Date(System.currentTimeMillis())
                    .toLocaleString());
            mListView = (ListView) findViewById(R.id.pull_refresh_brand_list);

            // The two true flags pause image loading while scrolling and flinging, and the last
            // argument forwards scroll events to this activity's onScroll and
            // onScrollStateChanged.
            PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true ,this );
            mListView.setOnScrollListener(listener);

            // Inflated once and then added or removed depending on whether another page is
            // expected.
            footview = LayoutInflater.from(this).inflate(
                    R.layout.listviewfootview, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void request(int requestID) {
        APIBrand api = new APIBrand(this);
        // A load more (pullfalg 1) asks for the page after mPage, which advances only once that
        // page's brands are appended, so a failed load is asked for again.
        api.getBrandListOfLike(userid, String.valueOf(pullfalg == 1 ? mPage + 1 : mPage), "10", this, null);
    }

    @Override
    protected void showError(Message msg) {
        // Clearing the guard lets the next scroll to the end ask for the same page again.
        mLoadingMore = false;
        super.showError(msg);
    }

    @Override
    protected void parserMessage(Message msg) {
        try {
            switch (msg.what) {
                case 100:
                    mLoadingMore = false;
                    if (aBeanBrandList != null) {
                        // Only result code 0 changes the list; any other code leaves it as it was.
                        if (aBeanBrandList.getResult().getCode() == 0) {
                            // The first reply builds the adapter whatever pullfalg is, and the
                            // footer is added before setAdapter.
                            if (mAdapter == null) {
                                mList.addAll(mListNet);
                                mListView.addFooterView(footview);
                                mAdapter = new BrandAdapter(this, 0, mList, this);
                                mListView.setAdapter(mAdapter);
                                mPullToRefreshView1.onFooterRefreshComplete();
                            } else {
                                if (pullfalg == 0) {//下拉刷新
                                    mList.clear();
                                    mList.addAll(mListNet);
                                    mPullToRefreshView1.onHeaderRefreshComplete("更新于:"
                                            + new Date(System.currentTimeMillis())
                                            .toLocaleString());
                                } else {
                                    // For example, with mPage 1 a load more asks for page 2, and
                                    // on success mPage becomes 2.
                                    mList.addAll(mListNet);
                                    mPage++;
                                    mPullToRefreshView1.onFooterRefreshComplete();
                                }

                            }

                            // A short page marks the end: 7 brands removes the footer, 10 keeps it
                            // or adds it back.
                            if (mListNet==null||mListNet.size() < 10) {
                                mListView.removeFooterView(footview);
                            } else {
                                if (mListView.getFooterViewsCount() < 1) {
                                    mListView.addFooterView(footview);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                            // The empty view appears only when the whole list, not just the latest
                            // page, has no brands.
                            if (mList != null && mList.size() == 0) {
                                mLoadingView.showEmpty(R.drawable.belvonor_empty, "还没有品牌，随便逛逛吧");
                            }
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * position indexes mList; an out-of-range tap is caught and ignored.
     */
    @Override
    public void callback(int position) {
        try {
            {
                Intent iBrand = new Intent(this, TagDetailAct.class);
                Brand aBrand = mList.get(position);
                iBrand.putExtra("type", "brand");
                iBrand.putExtra("flagtagname", aBrand.getShowNameByLan(this));
                startActivity(iBrand);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(int position) {

    }

    @Override
    public void onReLoadData() {
        // Resends with the current pullfalg and mPage, so a failed load more is retried as a load
        // more.
        request(0);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView1 view) {

        // A footer pull only ends its animation; more pages load through scrolling instead.
        mPullToRefreshView1.onFooterRefreshComplete();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView1 view) {
        // Resets to page 1 in replace mode and clears the load-more guard so the refresh reply is
        // not treated as an append.
        mPage = 1;
        pullfalg = 0;
        mLoadingMore = false;
        request(0);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The footer follows the adapter's rows, so its row index equals the adapter count: with
        // 10 brands the footer is row 10.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lastVisibleIndex == mAdapter.getCount()) {
            if (mList.size() > 0) {
                if (!mLoadingMore) {
                    mLoadingMore = true;
                    pullfalg = 1;
                    request(0);
                }
            } else {
                mPullToRefreshView1.onFooterRefreshComplete();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // For example, first item 3 with 8 visible gives a last index of 10.
        this.lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

}
