/*
 * Shows one page of the signed-in user's deals, either favourites (type 0) or purchase records
 * (type 1), in a paged pull-to-refresh list. A request asks the user API for 20 rows of the
 * current page and tags the call with the list name. onProtocalSuccess copies the returned deals
 * into a buffer and posts message 1. parserMessage then runs setData on the handler, which
 * advances the page, appends the buffer to the shown rows and clears the buffer. The type also
 * picks the title text, the empty-state view and the page name sent with the click log.
 */
package com.draleren.expressnews.user.favorite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Log.APILog;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.APIUser;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.BeanUser;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseListFragment;
import com.mb.library.ui.widget.MLoadingView;
import com.mb.library.ui.widget.TopTitleView;
import com.mb.library.utils.ErrorTextUtils;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.store.UserDealListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Built only through newInstance, which carries its settings as arguments rather than constructor
 * parameters.
 */
@SuppressLint("ValidFragment")
public class FavoriteDealFragment1 extends BaseListFragment implements UserDealListAdapter.IShowCouponNull, com.mb.library.ui.core.internal.OnTitleClickListener {
    /** The favourites page title bar (from the page layout, when it has one). */
    protected com.mb.library.ui.widget.TopTitleView mTopTitleView;

    /** The favourites title bar has only one right button. */
    @Override
    public void onSedRightTitleClick(android.view.View view) {
    }

    @Override
    public void onThirdRightTitleClick(android.view.View view) {
    }


    private Activity mActivity;
    private LinearLayout mDiscountNull; //没有折扣信息
    private TextView mDiscountNullText;//没有折扣信息

    /**
     * Rows bound to the adapter; pages are appended here, while the unnumbered mCopyDatas below
     * holds only the latest response until setData consumes it.
     */
    private List<UserDeal> mDatas = new ArrayList<UserDeal>();
    private UserDealListAdapter mUserDealListAdapter;


    /**
     * 缓存的数据
     */
    private List<UserDeal> mCopyDatas = new ArrayList<UserDeal>();
    /**
     * Passed to the adapter unchanged; nothing in this class sets it to true.
     */
    private boolean isShowCheck = false;
    private boolean noTitle = false;

    private int mType = 0; //0 收藏列表 1 购买记录

    /**
     * Both values go into the argument bundle under the same keys that onSaveInstanceState writes,
     * so onActivityCreated reads them the same way in both cases.
     */
    public static FavoriteDealFragment1 newInstance(int aType, boolean noTitleView, Activity aActivity) {
        FavoriteDealFragment1 mBelvonorListFragment = new FavoriteDealFragment1();
        Bundle bundle = new Bundle();
        bundle.putBoolean("noTitleView", noTitleView);
        bundle.putInt("aType", aType);
        mBelvonorListFragment.setArguments(bundle);
        return mBelvonorListFragment;
    }

    /**
     * Hint texts shown in the mDiscountNull panel, which onShowCouponNull shows only for an empty
     * type 1 list.
     */
    String textinfoC = "请在折扣详情页右上角点击...\r\n选择“添加到我购买过的折扣”";
    String textinfoE = "Press ... in deal detail page\r\nSelect Add to History ";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("noTitleView", noTitle);
        outState.putInt("aType", mType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mMainView = inflater.inflate(R.layout.news_store_list_layout, null);
        mDiscountNull = (LinearLayout) mMainView.findViewById(R.id.discount_null);
        mDiscountNullText = (TextView) mMainView.findViewById(R.id.discount_null_text);

        return mMainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved state wins over arguments; a missing "aType" defaults to 1 when restoring but to 0
        // from arguments.
        if (savedInstanceState != null) {
            //恢复保存的状态
            noTitle = savedInstanceState.getBoolean("noTitleView");
            mType = savedInstanceState.getInt("aType", 1);
        } else if (getArguments() != null) {

            Bundle bundle = getArguments();
            //这里将获取到的参数应用到Fragment里
            noTitle = bundle.getBoolean("noTitleView");
            mType = bundle.getInt("aType", 0);
        }

        if (mActivity == null) {
            mActivity = getActivity();
        }

        init(0);

        mFooterLayout.setGone();

        setViewTextLangRes();
    }

    @Override
    protected void init(int requestSchema) {
        // Steps run in order in one try block, so an exception in any step skips every later step,
        // including initTopView and the loading view.
        try {
            initHandler();
            setupView();
            setUpTopView();
            requestData(requestSchema);
            initTopView();
            initProgressDialog();
            initLoadingView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void setUpTopView() {
        // getView is the view returned by onCreateView; the title bar is optional in that layout,
        // hence the null check.
        mTopTitleView = ((TopTitleView) getView().findViewById(R.id.top_title));
        if (mTopTitleView != null) {
            mTopTitleView.setOnTitleClickListener(this);
        }
    }

    @Override
    protected void showError(Message msg) {
        super.showError(msg);
        isRequestFail = true;
        if (isLoadMore) {
            mFooterLayout.setEmpty(SetUtils.isSetChLanguage(this.getActivity()) ? "加载失败，点击重试" : "Error,Retry");
        }

        // isShowToast is reset by each new request in request(), so at most one error toast
        // appears per request.
        if (!isShowToast) {
            isShowToast = true;
            Toast.makeText(mActivity, ErrorTextUtils.getErrorText(msg.obj), Toast.LENGTH_SHORT).show();
        }
        onRefreshComplete();
    }

    @Override
    protected void initLoadingView() {
        mLoadingView = new MLoadingView(mActivity, getView());
        mLoadingView.setReLoadingListener(this);
    }

    @Override
    public void onLeftTitleClick(View v) {
        getActivity().finish();
    }

    /**
     * The page name depends on the type: fav_list for 0, history_list for 1, and an empty name for
     * any other type.
     */
    private void sendLog(String dealId) {
        APILog api = new APILog(mActivity);

        String fromPage = "";
        if (mType == 0) {
            fromPage = "fav_list";
        } else if (mType == 1) {
            fromPage = "history_list";
        }

        api.addLog(APILog.DEAL_VIEW, dealId, fromPage, "", "", this, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // List positions are one ahead of mDatas, so position 1 opens mDatas[0]; an index
            // outside the list throws and is caught below.
            UserDeal aUserDeal = mDatas.get(position - 1);
            // A non-null local field sends the row to the detail page as a LocalDeal instead of a
            // Deal.
            if (aUserDeal.local == null) {
                Deal deal = aUserDeal.toDeal();
                ForwardUtils.forward2DealDetail(mActivity, deal);
                sendLog(deal.dealId);
            } else {
                LocalDeal deal = aUserDeal.toLocalDeal();
                ForwardUtils.forward2DealDetail(mActivity, deal);
                sendLog(deal.dealId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProtocalSuccess(Object result, Object extra) {
        resumeNet();
        // Only responses tagged FAV_LIST or BUYRECORD_LIST are buffered here. A null body or a
        // null deal list leaves the buffer unchanged and sends no message.
        if (result instanceof BeanUser.BeanUserDealList && ("FAV_LIST".equals(extra) || "BUYRECORD_LIST".equals(extra))) {
            BeanUser.BeanUserDealList aBeanUserDealList = (BeanUser.BeanUserDealList) result;
            if (aBeanUserDealList.getResponseData() != null && aBeanUserDealList.getResponseData().getDeals() != null) {
                mCopyDatas.clear();
                mCopyDatas.addAll(aBeanUserDealList.getResponseData().getDeals());
                mHandler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public void onPullDownToRefresh() {
        // Drops all rows and restarts at page 1, so the next setData goes through its first-page
        // branch.
        mPage = 1;
        mDatas.clear();
        request(0);
    }

    @Override
    public void onPullUpToRefresh() {
        Log.e("onPullUpToRefresh", "onPullUpToRefresh");
        // Ignored while a load-more is running or after noLoadMore; if the isHasCache1 flag is set
        // without isHasCache, paging starts over at page 1.
        if (!isLoadMore && isCanLoadMore) {
            if (!isHasCache && isHasCache1) {
                mPage = 1;
            }
            mFooterLayout.refreshing();
            isLoadMore = true;
            requestData(0);
        }
    }

    @Override
    protected void setupView() {
        setListView(getView());
        mListView.setFooterDividersEnabled(false);
    }

    @Override
    protected void request(int schemaDef) {
        try {
            // Only schema 0 sends a request, and only while isNet() is false.
            if (schemaDef == 0 && !isNet()) {
                isShowToast = false;
                waitNet();
                isRequestFail = false;

                APIUser api = new APIUser(mActivity);

                if (mType == 0) {
                    // mPage is the page number to fetch; the page size is fixed at 20 rows.
                    api.getUserFavoritelist(String.valueOf(mPage), "20", this, "FAV_LIST");
                } else if (mType == 1) {
                    api.getUserBuyRecord(String.valueOf(mPage), "20", this, "BUYRECORD_LIST");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isShowToast = false;

    /**
     * Paired flags read by setData and onPullUpToRefresh. When isHasCache is set, the first page
     * it receives clears it and sets isHasCache1. The next first page then keeps the rows already
     * shown instead of clearing them.
     */
    boolean isHasCache = false;

    boolean isHasCache1 = false;

    /**
     * 设置数据
     */
    private void setData() {
        try {
            if (mActivity == null) {
                mActivity = getActivity();
            }

            // Example: first load with mPage 1 and no flags set: mPage becomes 2, mDatas is
            // cleared, then 20 rows are appended. A later load-more with mPage 2 only increments
            // it to 3 and appends.
            if (isRefresh || mPage == 1) {
                if (isHasCache) {
                    isHasCache = false;
                    isHasCache1 = true;
                } else {
                    mPage++;
                    if (isHasCache1) {
                        isHasCache1 = false;
                    } else {
                        mDatas.clear();
                    }
                }

                resumeLoadMore();
            } else {
                mPage++;
            }

            // The buffer is appended after the page bookkeeping, so a first-page load replaces the
            // list and later pages extend it.
            mDatas.addAll(mCopyDatas);

            if (mUserDealListAdapter == null) {
                mUserDealListAdapter = new UserDealListAdapter(mType, isShowCheck, mActivity, 0, mDatas);
                mListView.setAdapter(mUserDealListAdapter);
            } else {
                mUserDealListAdapter.notifyDataSetChanged();
            }

            mUserDealListAdapter.setIShowCouponNull(this);

            // An empty page ends paging; purchase records hide the footer, and favourites show a
            // load-complete label.
            if (mCopyDatas.isEmpty()) {
                noLoadMore();

                if (mType == 1) {
                    mFooterLayout.setVisibility(View.GONE);
                } else if (mType == 0) {
                    mFooterLayout.setEmpty(SetUtils.isSetChLanguage(this.getActivity()) ? "加载完成" : "Load");
                }
            }
            // Clearing the buffer here means a repeated message 1 appends nothing.
            mCopyDatas.clear();
            onRefreshComplete();

            // An empty list after appending shows the empty state for the current type; any rows
            // hide the purchase-record hint panel.
            if (mDatas.isEmpty()) {
                onShowCouponNull(mType);
            } else {
                mDiscountNull.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void parserMessage(Message msg) {
        switch (msg.what) {
            case 1:
                setData();
                break;
            // Rebinds or refreshes the adapter with the current mDatas without touching the buffer
            // or mPage.
            case 2:
                if (mListView == null) {
                    break;
                }
                if (mUserDealListAdapter == null) {
                    mUserDealListAdapter = new UserDealListAdapter(mType, isShowCheck, mActivity, 0, mDatas);
                    mListView.setAdapter(mUserDealListAdapter);
                } else {
                    mUserDealListAdapter.notifyDataSetChanged();
                }

                mUserDealListAdapter.setIShowCouponNull(this);
                resumeLoadMore();
                onRefreshComplete();


                if (mDatas.isEmpty()) {
                    onShowCouponNull(mType);
                } else {
                    mDiscountNull.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onShowCouponNull(int type) {
        // Favourites use the loading view's empty picture and text; purchase records show the hint
        // panel filled by setCh or setEn.
        if (type == 0) {
            mLoadingView.showEmpty(R.drawable.belvonor_empty, "还没有折扣信息，随便逛逛");
        } else if (type == 1) {
            mDiscountNull.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initTopView() {
        mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);

        mTopTitleView.setBtnBg(R.drawable.title_btn_press_bg);
        float aDensity = getResources().getDisplayMetrics().density;
        // Padding of 8 dp is turned into pixels; at density 2.0 each side gets 16 px.
        mTopTitleView.mRightBtn.setPadding((int) (8 * aDensity), 0, (int) (8 * aDensity), 0);
    }

    public void setLang() {
        if (mDatas != null && mDatas.isEmpty()) {
            mLoadingView.showEmpty(R.drawable.belvonor_empty, SetUtils.isSetChLanguage(mActivity) ? "" : "");
        }
        setViewTextLangRes();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter belongs to the destroyed list view; nulling it makes setData or message 2
        // build a new one for the next view.
        mUserDealListAdapter = null;
    }

    /**
     * Runs after init in onActivityCreated, so mTopTitleView and mDiscountNullText are already
     * bound.
     */
    protected void setViewTextLangRes() {
        if (SetUtils.isSetChLanguage(mActivity)) {
            setCh();
        } else {
            setEn();
        }
    }

    protected void setCh() {
        if (mType == 0) {
            mTopTitleView.setCenterText("我的收藏");
        } else if (mType == 1) {
            mTopTitleView.setCenterText("我购买过的折扣");
        }
        mDiscountNullText.setText(textinfoC);
    }

    protected void setEn() {
        if (mType == 0) {
            mTopTitleView.setCenterText("Bookmarks");
        } else if (mType == 1) {
            mTopTitleView.setCenterText("DisCount");
        }
        mDiscountNullText.setText(textinfoE);
        // Only the English setup sets the right-button label.
        mTopTitleView.setBtnText("Edit");
    }

}
