/*
 * Reports a completed share to the server and turns the reply into user feedback. The constructor
 * keeps the activity (also used as the context), a view whose root hosts the upgrade popup, and
 * the ShareBean whose share platform supplies every request field. shareCount checks login, sends
 * the request, broadcasts share_suc, passes the total to the listener and then shows a level-up
 * popup, a score/gold toast or a plain toast. shareCountOnly sends the same request with increased
 * forced to true and only passes the total to the listener. Set the listener before either call,
 * since the callbacks read the field when they run.
 */
package com.mb.library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex.APIPribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex.BeanShareResult;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.ShareBean;
import app.message2.LevelUpInfo;
import com.mb.library.utils.config.ImplBroadcast;
import com.draleren.expressnews.local.SharePlatformUI;
import com.draleren.expressnews.user.UserHelp;

public class SharePlatformCount {
    Activity mActivity;
    Context mContext;
    View parentView;
	ShareBean shareBean;
	private SharePlatformUI.ShareSuccessResultListener mShareSuccessResultListener;
	/**
	 * Holds the most recent score/gold toast; each reward replaces it.
	 */
	private ScoreGoldToast sgToast = null;


    public SharePlatformCount(Activity aActivity, View aParentView, ShareBean shareBean){
        this.mActivity = aActivity;
        this.mContext = aActivity;
        this.parentView = aParentView;
		this.shareBean = shareBean;
    }


	public void setShareSuccessResultListener(SharePlatformUI.ShareSuccessResultListener aShareSuccessResultListener){
		this.mShareSuccessResultListener = aShareSuccessResultListener;
	}

    /**
     * Logged-out users get no request, only the plain toast, and only for the platforms listed in
     * sharePlatformNeedShowToast.
     */
    public void  shareCount(){
        if (!UserHelp.isLogin(mContext)) {
			if(sharePlatformNeedShowToast())
            	Toast.makeText(mContext, "分享成功", Toast.LENGTH_LONG).show();
			return;
        }
		
		// Since && binds tighter than ||, this returns only when the bean or platform is missing
		// or when type and platform are both empty; for example, an empty type with platform "qq"
		// still sends the request.
		if(shareBean == null || shareBean.getSharePlatform() == null || TextUtils.isEmpty(shareBean.getSharePlatform().getType())&&TextUtils.isEmpty(shareBean.getSharePlatform().getPlatform())){
			return;
		}
        APIPribeNex shareCNT = new APIPribeNex(mContext);
        // The increased flag comes from the bean here, unlike shareCountOnly, which always passes
        // true.
        shareCNT.shareCount(shareBean.getSharePlatform().getType(), shareBean.getSharePlatform().getPostId(), shareBean.getSharePlatform().getTagName(), shareBean.getSharePlatform().getSubjectId(), shareBean.getSharePlatform().getDealId(), shareBean.getSharePlatform().getGuideId(), shareBean.getSharePlatform().getPlatform(), shareBean.getSharePlatform().isIncreased(), new ProtocalObserver() {
            @Override
            public void onProtocalProcess(Object o) {
				// share_suc is sent from both the progress and the success callbacks, limited to
				// receivers holding the private permission.
				mContext.sendBroadcast(new Intent("share_suc"),ImplBroadcast.BROADCAST_PRIVATE_PERMISSION);
            }

            @Override
            public void onProtocalSuccess(Object o, Object o2) {
                mContext.sendBroadcast(new Intent("share_suc"),ImplBroadcast.BROADCAST_PRIVATE_PERMISSION);
                // This cast sits outside the try, so a reply of another type throws here.
                BeanShareResult shareResult = (BeanShareResult) o;
                // Result code 0 takes the reward path; any other code with a non-null result shows
                // the server's tips text instead.
                if (shareResult != null && shareResult.getResultCode() == 0) {
					if (shareResult.getResponseData() != null) {
						try {
							if (mShareSuccessResultListener != null) {
								mShareSuccessResultListener.responseShareResult(shareResult.getResponseData().getTotal());
							}

							// Priority: a new level name (while logged in) wins over score or
							// gold, which wins over the plain toast, so only one form of feedback
							// is shown.
							LevelUpInfo reward = shareResult.getResponseData().getReward();
							if (reward != null) {
								if(UserHelp.isLogin(mContext) && (!TextUtils.isEmpty((reward.getNewLevelName())))){
									// The popup is posted to the Handler of the current thread's
									// looper, so it opens after this callback returns.
									new Handler().post(new Runnable() {
										@Override
										public void run() {
											new PopUpgradeWindow(parentView.getRootView(), reward.getNewLevelName()).show();
										}
									});

								}else if( (reward.getScore() > 0) || reward.getGold() > 0){
									sgToast = new ScoreGoldToast(mActivity, reward.getScore(), reward.getGold(), "分享奖励");
									sgToast.show(0);
								}else if(sharePlatformNeedShowToast()){
									Toast.makeText(mContext, "分享成功", Toast.LENGTH_LONG).show();
								}
							} else if (sharePlatformNeedShowToast()) {
								Toast.makeText(mContext, "分享成功", Toast.LENGTH_LONG).show();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (sharePlatformNeedShowToast()) {
						Toast.makeText(mContext, "分享成功", Toast.LENGTH_LONG).show();
					}
				}else if (shareResult != null) {
               		Toast.makeText(mContext, shareResult.getResult().getTips()+"", Toast.LENGTH_LONG).show();
				}
            }

            @Override
            public void onProtocalError(Object o, Object o2) {

            }
        }, null);
    }


	/**
	 * Matches the platform string exactly and case-sensitively against six names; any other value,
	 * or null, shows no plain toast.
	 */
	private boolean sharePlatformNeedShowToast(){
		if(shareBean != null && shareBean.getSharePlatform() != null &&
				("wechat".equals(shareBean.getSharePlatform().getPlatform()) ||
						"wechatfriend".equals(shareBean.getSharePlatform().getPlatform()) ||
						"weibo".equals(shareBean.getSharePlatform().getPlatform()) ||
						"qq".equals(shareBean.getSharePlatform().getPlatform())||
						"qqzone".equals(shareBean.getSharePlatform().getPlatform()) ||
						"facebook".equals(shareBean.getSharePlatform().getPlatform()))){
			return true;
		}else{
			return false;
		}
	}


    /**
     * Stricter than shareCount: type and platform must both be non-empty, and no login check,
     * broadcast, toast or error handling happens.
     */
    public void  shareCountOnly(){
		if(shareBean == null || shareBean.getSharePlatform() == null || TextUtils.isEmpty(shareBean.getSharePlatform().getType())||TextUtils.isEmpty(shareBean.getSharePlatform().getPlatform())){
			return;
		}
        APIPribeNex shareCNT = new APIPribeNex(mContext);
        shareCNT.shareCount(shareBean.getSharePlatform().getType(), shareBean.getSharePlatform().getPostId(), shareBean.getSharePlatform().getTagName(), shareBean.getSharePlatform().getSubjectId(), shareBean.getSharePlatform().getDealId(), shareBean.getSharePlatform().getGuideId(), shareBean.getSharePlatform().getPlatform(), true, new ProtocalObserver() {
			@Override
			public void onProtocalProcess(Object o) {

			}

			@Override
            public void onProtocalSuccess(Object o, Object o2) {
				BeanShareResult shareResult = (BeanShareResult) o;
				if(shareResult!=null){
					if(shareResult.getResultCode() == 0){
						if(shareResult.getResponseData()!=null){
							try{
								if(mShareSuccessResultListener!=null){
									mShareSuccessResultListener.responseShareResult(shareResult.getResponseData().getTotal());
								}
							}catch (Exception e){
								e.printStackTrace();
							}
						}
					}
				}
            }

            @Override
            public void onProtocalError(Object o, Object o2) {

            }
        }, null);
    }


}
