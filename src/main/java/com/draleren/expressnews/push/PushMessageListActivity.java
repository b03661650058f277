/*
 * Shows a paged list of alert deals fetched from the subscription API, and lets the user open a
 * deal or delete it with a long press. It also reloads itself when a broadcast arrives. Replies
 * arrive in onProtocalSuccess, which tells list replies from delete replies by the tag passed with
 * each call. A list reply is copied into mCopyDatas and handed on through mHandler, so
 * parserMessage and setData can append it to mDatas and the adapter. A successful delete starts
 * the same automatic reload as the broadcast, and doAutoRefresh only starts one while no refresh
 * or load-more is running.
 */
package com.draleren.expressnews.push;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Subscription.APISubscription;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Subscription.BeanSubscription;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import com.belvonor.android.R;
import com.mb.library.common.KLog;
import com.mb.library.ui.activity.BaseListActivity;
import com.mb.library.utils.ErrorTextUtils;
import com.draleren.expressnews.home.ViewCallBack;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.push.adapter.PushMsgListAdapter;
import com.draleren.expressnews.push.adapter.PushMsgCacheBean;

import java.util.ArrayList;
import java.util.List;

public class PushMessageListActivity extends BaseListActivity implements ViewCallBack.HomeCallBack,
        AdapterView.OnItemLongClickListener {

    /**
     * Tags passed as the extra argument of each API call and returned to onProtocalSuccess, so a
     * reply can be matched to the request that produced it.
     */
    private static final String API_DELETE_ALERT = "del_alert";
    private static final String API_GET_ALERTS = "get_alerts";

    private final static String TAG = PushMessageListActivity.class.getSimpleName();

    public static final int MAX_CACHE_SIZE = 200;

    private PushMsgListAdapter mAdapter;
    /**
     * mDatas is the list the adapter shows; mCopyDatas holds only the latest fetched batch until
     * setData appends it.
     */
    private ArrayList<PushMsgCacheBean> mDatas = new ArrayList<PushMsgCacheBean>();
    private ArrayList<PushMsgCacheBean> mCopyDatas = new ArrayList<PushMsgCacheBean>();
    /**
     * Set after the first error toast, so repeated failures show one toast; request clears it
     * before each new list call.
     */
    private boolean isShowToast = false;
    private AutoRefreshReceiver mAutoRefreshReceiver;

    /**
     * True while an automatic reload is in progress; doAutoRefresh sets it and setData clears it
     * once the reloaded batch is shown.
     */
    private boolean isAutoRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_push_msg_list_layout);
        init(0);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onLeftTitleClick(View v) {
        finish();
    }

    @Override
    public void onRightTitleClick(View v) {
        Intent aIntent = new Intent(PushMessageListActivity.this, RuleListActivity.class);
        startActivity(aIntent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // List positions are one ahead of mDatas: position 3 opens the deal at index 2.
            // Position 0 maps to index -1, and the exception it throws is caught and printed
            // below.
            ForwardUtils.forward2DealDetail(this, mDatas.get(position - 1));
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProtocalSuccess(Object result, Object extra) {
        // resumeNet runs for each reply before the tag is inspected; request calls waitNet before
        // starting a list fetch.
        resumeNet();
        if (extra != null) {
            // extra is the tag passed to the API call. It tells a delete reply apart from a list
            // reply.
            if (extra.equals(API_DELETE_ALERT)) {
                BaseBean aDeleteAlertResponseData = (BaseBean) result;
                if (aDeleteAlertResponseData.isSuccess()) {
                    // Delete outcomes go through the handler as message 3 on success or 4 on
                    // failure, and parserMessage hides the progress dialog and shows the toast.
                    mHandler.sendEmptyMessage(3);
                } else {
                    mHandler.sendEmptyMessage(4);
                }
            } else if (extra.equals(API_GET_ALERTS)) {
                BeanSubscription.BeanSubscriptionAlertList aMyAlertsResponseData = (BeanSubscription.BeanSubscriptionAlertList) result;
                dealResult(aMyAlertsResponseData);
            }
        }
    }

    private void dealResult(BeanSubscription.BeanSubscriptionAlertList aMyAlertsResponseData) {
        // Each LocalDeal is copied field by field into a PushMsgCacheBean; the comment count
        // becomes a string, and since is stamped with the current time in milliseconds as text.
        List<LocalDeal> mDeals = aMyAlertsResponseData.getResponseData().getDeals();
        // Cleared first, so mCopyDatas holds only this reply's batch; a reply with no deals leaves
        // it empty, which setData treats as the last page.
        mCopyDatas.clear();
        for (LocalDeal aDeal : mDeals) {
            PushMsgCacheBean mPushMsgCacheBean = new PushMsgCacheBean();
            mPushMsgCacheBean.setHot(aDeal.hot);
            mPushMsgCacheBean.setCommendCunt(String.valueOf(aDeal.nComment));
            mPushMsgCacheBean.setIconUrl(aDeal.imgUrl);
            mPushMsgCacheBean.setUnread(aDeal.unread);
            mPushMsgCacheBean.setTime(aDeal.time);
            mPushMsgCacheBean.setTitle(aDeal.title);
            mPushMsgCacheBean.setStore(aDeal.store);
            mPushMsgCacheBean.setId(aDeal.dealId);
            mPushMsgCacheBean.setFullTitle(aDeal.fullTitle);
            mPushMsgCacheBean.setSince(System.currentTimeMillis() + "");
            mPushMsgCacheBean.setHotpush(aDeal.isPromoted);
            mPushMsgCacheBean.setLikenum(aDeal.likeNums);
            mPushMsgCacheBean.setExpirationTime(aDeal.expirationTime);
            mPushMsgCacheBean.setPrice(aDeal.price);
            mPushMsgCacheBean.setListPrice(aDeal.listPrice);
            mPushMsgCacheBean.setHavePriceInfo(aDeal.isHavePriceInfo());
            mPushMsgCacheBean.setTitleEx(aDeal.titleEx);
            mPushMsgCacheBean.setIsExpired(aDeal.isExpired);
            mPushMsgCacheBean.setSubTitle(aDeal.subTitle);
            mPushMsgCacheBean.setLocal(aDeal.local);
            mCopyDatas.add(mPushMsgCacheBean);
        }
        // Message 1 makes parserMessage call setData, which merges mCopyDatas into the displayed
        // list.
        mHandler.sendEmptyMessage(1);
    }

    @Override
    protected void setupView() {
        initListView();
        listView.setOnItemLongClickListener(this);
        // The reload receiver is registered here and unregistered in onDestroy.
        doRegisterReceiver();
    }

    @Override
    protected void showError(Message aMsg) {
        super.showError(aMsg);
        // When a load-more fails, the list scrolls back near its end: with 20 items, the selection
        // goes to position 16.
        if (loadingMore)
            listView.setSelection(mDatas.size() - 4);
        if (isShowToast == false) {
            isShowToast = true;
            Toast.makeText(this, ErrorTextUtils.getErrorText(aMsg.obj), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void request(int aFromWhere) {
        // A list fetch starts only when isNet() is false; waitNet is called before the request,
        // and resumeNet is called when the reply arrives.
        if (!isNet()) {
            isShowToast = false;
            waitNet();
            getDataFromServer();
        }
    }

    private void getDataFromServer() {
        KLog.d(TAG, "getDataFromServer");
        APISubscription api = new APISubscription(this);
        // pageIndex is sent as the page number. setData increments it after each batch, including
        // after a refresh.
        api.getAlertList(String.valueOf(pageIndex), this, API_GET_ALERTS);
    }

    @Override
    protected void parserMessage(Message aMsg) {
        // Handler codes: 1 shows a fetched batch, 2 shows the auto-refresh state, and 3 and 4
        // report a delete that succeeded or failed; 3 also starts an automatic reload.
        switch (aMsg.what) {
            case 1:
                setData();
                break;
            case 2:
                setAutoRefreshui();
                break;
            case 3:
                hideProgressDialog();
                Toast.makeText(this, SetUtils.isSetChLanguage(this) ? "已成功删除" : "Deleted", Toast.LENGTH_LONG).show();
                doAutoRefresh();
                break;
            case 4:
                hideProgressDialog();
                Toast.makeText(this, SetUtils.isSetChLanguage(this) ? "删除失败"
                        : "Fail", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    private void setData() {
        // A refresh replaces the list instead of appending to it, and turns load-more back on in
        // case an earlier empty batch turned it off.
        if (refreshing) {
            mDatas.clear();
            enableLoadMore();
        }
        mDatas.addAll(mCopyDatas);
        // An empty batch is taken as the last page: load-more is disabled and the footer shows a
        // finished message in the chosen language.
        if (mCopyDatas.size() < 1) {
            disableLoadMore();
            if (SetUtils.isSetChLanguage(this))
                footerLayout.setEmpty("列表加载完毕");
            else
                footerLayout.setEmpty("Loaded");
        }
        // The adapter is created once over mDatas itself, so each later batch only needs
        // notifyDataSetChanged after being added to that same list.
        if (mAdapter == null) {
            mAdapter = new PushMsgListAdapter(this, 0, mDatas);
            listView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        refreshListView.onRefreshComplete();
        if (isAutoRefresh) { // 清除自动更新标记。
            setAutoFlag(false);
        }
        pageIndex++;
        stopRefreshing();
    }

    private void sendUpdateReceiver(int aCount) {
    }

    @Override
    protected void initTopView() {
        mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
    }

    //********************HomeCallBack************************//
    @Override
    public void homeCallBack() {

    }

    @Override
    public void homeRefreshData() {
        refreshData();
    }

    @Override
    public void homePause() {
    }

    @Override
    public void homeDestory() {
    }

    /**
     * 消息更新接收器
     */
    private class AutoRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Fired by the "com.belvonor.auto_refresh_push" broadcast.
            doAutoRefresh();
        }
    }

    /**
     * 注册自动刷新接收器
     */
    private void doRegisterReceiver() {
        mAutoRefreshReceiver = new AutoRefreshReceiver();
        IntentFilter aFilter = new IntentFilter();
        aFilter.addAction("com.belvonor.auto_refresh_push");
        registerReceiver(mAutoRefreshReceiver, aFilter);
    }

    @Override
    protected void onDestroy() {
        // Unregisters only if setupView registered the receiver, then clears the field.
        if (mAutoRefreshReceiver != null) {
            unregisterReceiver(mAutoRefreshReceiver);
            mAutoRefreshReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * 设置自动更新
     */
    private void doAutoRefresh() {
        // Skipped while a refresh or load-more is running, so a broadcast or delete reply that
        // arrives mid-request does not start a second fetch.
        if (!refreshing && !loadingMore) {
            setAutoFlag(true);
            setAutoRefreshui();
            refreshData();
        }
    }

    private void setAutoRefreshui() {
        // Scrolls to position 1 only when mDatas holds at least two items; the auto-refresh state
        // is shown either way.
        if (mDatas.size() > 1)
            listView.setSelection(1);
        autoUpdateUi();
    }

    /**
     * 设置自动更新的标记
     *
     * @param aFlag 标记
     */
    private void setAutoFlag(boolean aFlag) {
        isAutoRefresh = aFlag;
    }

    /**
     * 显示自动刷新状态
     */
    private void autoUpdateUi() {
        refreshListView.setAutoRefresh();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Uses the same one-position offset as onItemClick; a failed lookup is ignored and no
            // dialog appears.
            showDiaLog(mDatas.get(position - 1));
        } catch (Exception e) {
        }
        // Returns true, so the long press is consumed and no normal click follows it.
        return true;
    }

    private void doDelAlert(PushMsgCacheBean aPushMsgCacheBean) {
        showProgressDialog();
        KLog.i(TAG, "doDelAlert");
        APISubscription api = new APISubscription(this);
        // Sends the alert id with the API_DELETE_ALERT tag; the reply comes back through
        // onProtocalSuccess, and message 3 or 4 hides this progress dialog.
        api.deleteAlert(aPushMsgCacheBean.getId(), this, API_DELETE_ALERT);
    }

    /**
     * 弹框
     */
    private void showDiaLog(final PushMsgCacheBean aPushMsgCacheBean) {
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
        aBuilder.setMessage(SetUtils.isSetChLanguage(this) ? "确定要删除 " + aPushMsgCacheBean.getTitle()
                : "Delete " + aPushMsgCacheBean.getTitle() + "?");
        // Delete sits on the negative button and Cancel on the positive one; only Delete calls
        // doDelAlert.
        aBuilder.setNegativeButton(SetUtils.isSetChLanguage(this) ? "删除" : "Delete",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        doDelAlert(aPushMsgCacheBean);
                    }
                });
        aBuilder.setPositiveButton(SetUtils.isSetChLanguage(this) ? "取消" : "Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        aBuilder.create().show();
    }

    @Override
    public void onTabActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void setCh() {
        // setCh and setEn set up the same title bar, one in Chinese and one in English.
        mTopTitleView.setCenterText(R.string.belvonor_title_push_list);
        mTopTitleView.setBtnBg(R.drawable.title_btn_press_bg);
        mTopTitleView.setBtnText("推送规则");
    }

    @Override
    protected void setEn() {
        mTopTitleView.setBtnBg(R.drawable.title_btn_press_bg);
        mTopTitleView.setCenterText(R.string.en_belvonor_title_push_list);
        mTopTitleView.setBtnText("Rule");
    }

    @Override
    public void finish() {
        // After finishing, MainActivity is started, so the back title button and any other call to
        // finish both lead there.
        super.finish();
        startActivity(new Intent(this, MainActivity.class));
    }

}
