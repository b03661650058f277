/*
 * Turns a tap on a share pop-up menu row into a share action. onItemClick remaps the tapped index,
 * tags the ShareBean's platform with a fixed name and calls the matching ShareMethod routine,
 * which the constructor builds from the same ShareBean, Activity and Context. The two setters pass
 * a Weibo share handler and a parent view down and must be called before the tap that needs them.
 * Every handled tap ends by handing the bean back to the menu and dismissing it.
 */
package com.draleren.expressnews.pribenex.sharepop;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.User.ShareBean;
import com.mb.library.ui.widget.MPopMenu;
import com.sina.weibo.sdk.share.WbShareHandler;

public class PopMenuListener implements AdapterView.OnItemClickListener {
    ShareBean shareBean;
    Activity mActivity;
    MPopMenu mMPopMenu;
    Context mContext;
    ShareMethod shareMethod;
    private View parentView;

    public PopMenuListener(ShareBean shareBean, Activity mActivity, MPopMenu mMPopMenu, Context mContext) {
        this.shareBean = shareBean;
        this.mActivity = mActivity;
        this.mMPopMenu = mMPopMenu;
        this.mContext = mContext;
        // ShareMethod is built here, so shareMethod is never null afterwards; its constructor
        // reads the ShareBean, so a null shareBean throws at this point.
        shareMethod = new ShareMethod(shareBean, mActivity, mContext);
    }

    /**
     * Forwards to ShareMethod so share2Sina reuses this handler instead of creating and
     * registering its own.
     */
    public void setWbShareHandler(WbShareHandler aWbShareHandler) {
        if (shareMethod != null) {
            shareMethod.setWbShareHandler(aWbShareHandler);
        }
    }

    /**
     * Used only by the Facebook case, where ShareMethod takes its root view after a successful
     * share; it must be set before that row is tapped.
     */
    public void setparentView(View view) {
        parentView = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The switch acts on the index MPopMenu.withFacebook returns, not on the raw row position.
        position = MPopMenu.withFacebook(mContext, position);
        // With no ShareBean nothing is shared and the menu just closes.
        if (shareBean == null) {
            mMPopMenu.dismiss();
            return;
        }
        // Each case first records a platform name on the bean's SharePlatform, when it has one,
        // then starts that platform's share; an index with no case shares nothing but still
        // reaches the dismiss below.
        switch (position) {
            case 0:
                if (shareBean != null && shareBean.getSharePlatform() != null) {
                    shareBean.getSharePlatform().setPlatform("wechatfriend");
                }
                shareMethod.share2Weixin(false);
                break;
            case 1:
                if (shareBean != null && shareBean.getSharePlatform() != null) {
                    shareBean.getSharePlatform().setPlatform("wechat");
                }
                shareMethod.share2Weixin(true);
                break;
            case 2:
                if (shareBean != null && shareBean.getSharePlatform() != null) {
                    shareBean.getSharePlatform().setPlatform("weibo");
                }
                shareMethod.share2Sina();
                break;
            case 3:
                if (shareBean != null && shareBean.getSharePlatform() != null) {
                    shareBean.getSharePlatform().setPlatform("qq");
                }
                shareMethod.share2QQF();
                break;
            case 4:
                if (shareBean != null && shareBean.getSharePlatform() != null) {
                    shareBean.getSharePlatform().setPlatform("qqzone");
                }
                shareMethod.share2QQZ();
                break;
            case 6:
                if (shareBean != null && shareBean.getSharePlatform() != null) {
                    shareBean.getSharePlatform().setPlatform("email");
                }
                shareMethod.share2Email();
                break;
            case 7:
                if (shareBean != null && shareBean.getSharePlatform() != null) {
                    shareBean.getSharePlatform().setPlatform("copylink");
                }
                shareMethod.copyUrl();
                break;
            case 5:// facebook
                if (shareBean != null && shareBean.getSharePlatform() != null) {
                    shareBean.getSharePlatform().setPlatform("facebook");
                }
                shareMethod.share2FaceBook(parentView);
                break;
            case 8:
                if (shareBean != null && shareBean.getSharePlatform() != null) {
                    shareBean.getSharePlatform().setPlatform("message");
                }
                shareMethod.share2Sms();
                break;
        }
        mMPopMenu.setShareBean(shareBean);
        mMPopMenu.dismiss();
    }

}
