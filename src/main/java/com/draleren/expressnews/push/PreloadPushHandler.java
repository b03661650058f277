/*
 * Keeps one shared, in-memory list of push-alert entries for the whole process. doPreLoadRequest
 * sends the alert-list request on a background thread and hands the reply to the caller's
 * observer. dealResult turns a reply's deals into PushMsgCacheBean entries and stores them.
 * isHavePreLoadData, getPreloadData and clear then read or reset that stored list.
 */
package com.draleren.expressnews.push;

import android.content.Context;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Subscription.APISubscription;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Subscription.BeanSubscription;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import com.mb.library.common.KLog;
import com.draleren.expressnews.push.adapter.PushMsgCacheBean;

import java.util.ArrayList;
import java.util.List;

public class PreloadPushHandler {

    private static PreloadPushHandler mPreloadPushHandler;
    private static final String TAG = PreloadPushHandler.class.getSimpleName();
    private ArrayList<PushMsgCacheBean> mPushDatas;

    /**
     * Builds the instance on the first call; every later call returns that same instance, so all
     * callers share one cached list.
     */
    public static PreloadPushHandler getInstance(){

        if (mPreloadPushHandler == null){
            mPreloadPushHandler = new PreloadPushHandler();
        }

        return mPreloadPushHandler;
    }

    private PreloadPushHandler(){

    }

    public boolean isHavePreLoadData(){

        // Returns true once dealResult has run, even if the reply held no deals and the list is
        // empty, and stays true until clear sets the list back to null.
        return mPushDatas != null;
    }

    public void clear(){

        mPushDatas = null;
    }

    public ArrayList<PushMsgCacheBean> getPreloadData(){

        return mPushDatas;
    }

    public void doPreLoadRequest(final Context aContext, final ProtocalObserver aProtocalObserver){

        // The request runs on a new thread so the caller is not blocked while it waits.
        new Thread(new Runnable() {
            @Override
            public void run() {
                doRequest(aContext, aProtocalObserver);
            }
        }).start();
    }

    private void doRequest(Context aContext, ProtocalObserver aProtocalObserver){

        KLog.d(TAG, "getAlertList");
        APISubscription api = new APISubscription(aContext);
        api.getAlertList("1", aProtocalObserver, null);
    }

    public void dealResult(BeanSubscription.BeanSubscriptionAlertList aMyAlertsResponseData){

        List<LocalDeal> mDeals = aMyAlertsResponseData.getResponseData().getDeals();

        // Each call builds a fresh list that replaces the old one, so deals from an earlier reply
        // are dropped rather than merged.
        mPushDatas = new ArrayList<PushMsgCacheBean>();

        for (LocalDeal aDeal : mDeals) {
            PushMsgCacheBean mPushMsgCacheBean = new PushMsgCacheBean();
            mPushMsgCacheBean.setHot(aDeal.hot);
            // The comment count is stored as text, so 12 becomes "12".
            mPushMsgCacheBean.setCommendCunt(String.valueOf(aDeal.nComment));
            mPushMsgCacheBean.setIconUrl(aDeal.imgUrl);
            mPushMsgCacheBean.setUnread(aDeal.unread);
            mPushMsgCacheBean.setTime(aDeal.time);
            mPushMsgCacheBean.setTitle(aDeal.title);
            mPushMsgCacheBean.setStore(aDeal.store);
            mPushMsgCacheBean.setId(aDeal.dealId);
            mPushMsgCacheBean.setFullTitle(aDeal.fullTitle);
            // This is the moment of conversion in epoch milliseconds, not a value from the deal,
            // so all entries from one call get nearly the same time.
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

            mPushDatas.add(mPushMsgCacheBean);
        }
    }
}
