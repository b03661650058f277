/*
 * Builds a bottom-anchored share sheet: a grid of icons and labels inside a popup window, with a
 * localised title, and a close button and background that dismiss it. Callers set a ShareBean and
 * optional listeners, then call showPopMenu with an anchor view. A tap on an item goes first to
 * the caller's listener, then writes a platform key into the bean's share platform according to
 * the position, and finally hands the bean and anchor to SharePlatformCount to record the share.
 * Which key a position means depends on the app package, since the ca/au packages use a menu
 * without the "facebook" entry.
 */
package com.mb.library.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Model.User.ShareBean;
import com.belvonor.android.R;
import com.mb.library.utils.ListArrayUtil;
import com.mb.library.utils.ResourceUtil;
import com.mb.library.utils.SharePlatformCount;
import com.mb.library.utils.apk.PackageUtil;
import com.mb.library.utils.device.DeviceInfo;
import com.draleren.expressnews.NewsDetail.BottomMenuAdapter;
import com.draleren.expressnews.local.SharePlatformUI;
import com.draleren.expressnews.more.set.SetUtils;
import com.sina.weibo.sdk.WeiboAppManager;

import java.util.List;

public class MPopMenu implements View.OnClickListener,AdapterView.OnItemClickListener {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected PopupWindow mPopWin;
    protected View mPopView;
    private GridView mMenuView;
    /**
     * Set to a language-dependent label in setUpView and replaceable by setTitle.
     */
    TextView aTitle;
    /**
     * The caller's listener; onItemClick forwards to it before its own platform handling.
     */
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Anchor last passed to showPopMenu and later given to SharePlatformCount; null until a menu
     * has been shown.
     */
    private View parentView;
    private SharePlatformUI.ShareSuccessResultListener mShareSuccessResultListener;
    /**
     * Share data whose platform key onItemClick sets; when it or its platform is null the key is
     * skipped but counting still runs.
     */
    public ShareBean shareBean;
    public MPopMenu(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        setUpView();
    }

    /**
     * Drops the popup, its view and the inflater without dismissing, so call dismiss first if the
     * popup is up.
     */
    public void clear() {
        mPopView = null;
        mInflater = null;
        mPopWin = null;
    }

    private void setUpView() {
        // Inflated with no parent, so its size comes from the popup window: full width, content
        // height.
        mPopView = mInflater.inflate(R.layout.pop_menu, null);
        mMenuView = (GridView) mPopView.findViewById(R.id.pop_menu);
        Button mCloseBtn = (Button) mPopView.findViewById(R.id.close_btn);
        // The background dismisses the menu on tap, the same as the close button (see onClick).
        mPopView.findViewById(R.id.main_bg).setOnClickListener(this);
        aTitle = (TextView) mPopView.findViewById(R.id.share_title);
        if (SetUtils.isSetChLanguage(mContext))
            aTitle.setText("分享到");
        else
            aTitle.setText("Share");

        mCloseBtn.setOnClickListener(this);

    }

    /**
     * A null title clears the text and hides the title and line views; a later non-null title sets
     * the text but does not show them again.
     */
    public void setTitle(String aStr) {
        if (aTitle != null) {
            aTitle.setText(aStr);
        }
        if (aStr == null) {
            mPopView.findViewById(R.id.title).setVisibility(View.GONE);
            mPopView.findViewById(R.id.line).setVisibility(View.GONE);
        }
    }
    /**
     * Rebuilds the adapter from the icon and label arrays on every call, picking the label array
     * by language, and creates a new focusable popup each time.
     */
    public void showPopMenu(View parent) {
        if (parent != null) {
            parentView = parent;
            List<Integer> mIcons = ListArrayUtil.ArrayToList(ResourceUtil
                    .getResArray(mContext, R.array.pop_menu_icons));
            if (SetUtils.isSetChLanguage(mContext)) {
                mMenuView.setAdapter(new BottomMenuAdapter("", mContext, 0,
                        mIcons, mContext.getResources().getStringArray(
                        R.array.pop_menu_items)));
            } else {
                mMenuView.setAdapter(new BottomMenuAdapter("", mContext, 0,
                        mIcons, mContext.getResources().getStringArray(
                        R.array.en_pop_menu_items)));
            }
            mMenuView.requestFocus();

            mPopWin = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopWin.setBackgroundDrawable(mContext.getResources().getDrawable(
                    R.color.transparent));
            mPopWin.setAnimationStyle(R.style.AnimBottom);
            mPopWin.update();
            // Shown at the bottom of the window that holds parent, with no offset; parent only
            // locates that window.
            mPopWin.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }
    /**
     * A null list or array, or sizes that differ (say 9 icons and 8 names), returns without
     * showing anything, though parentView is already updated. The popup window is created on the
     * first call only and reused after.
     */
    public void showPopMenu(View parent,List<Integer> icons,String[] names) {
        if (parent != null) {
            parentView = parent;
            if(icons == null || names == null){
                return;
            }
            if(icons!=null&&names!=null&&icons.size()!=names.length){
                return;
            }
            mMenuView.setAdapter(new BottomMenuAdapter("", mContext, 0,
                    icons, names));
            mMenuView.requestFocus();
            if(mPopWin==null){
                mPopWin = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                mPopWin.setBackgroundDrawable(mContext.getResources().getDrawable(
                        R.color.transparent));
            }
            mPopWin.setAnimationStyle(R.style.AnimBottom);
            mPopWin.update();
            mPopWin.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }


    /**
     * Also makes this class the grid's item listener, so platform handling and counting happen
     * only after this has been called.
     */
    public void setOnItemListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
        mMenuView.setOnItemClickListener(this);
    }

    public void dismiss() {
        mPopWin.dismiss();

    }

    public boolean isShowing() {
        // No popup yet gives false.
        return mPopWin!=null?mPopWin.isShowing():false;
    }

    /**
     * Close button and background both dismiss; any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_btn:
            case R.id.main_bg:
                dismiss();
                break;
            default:
                break;
        }
    }



    /**
     * Default menu keys by position: 0 wechatfriend, 1 wechat, 2 weibo, 3 qq, 4 qqzone, 5
     * facebook, 6 email, 7 copylink, 8 message. A missing app at 0, 1, 3 or 4 only brings a toast
     * and the key is still set; a missing Weibo app at 2 returns at once, so nothing is counted.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(parent, view, position, id);
        }
        // Any exception from the package lookup, the app checks or the bean is printed, and the
        // count below still runs.
        try {
            // The ca/au builds have no Facebook entry in the menu
            if (!"ca.com.belvonor.android".equals(DeviceInfo.getAppPackageName(mContext))&&!"au.com.belvonor.android".equals(DeviceInfo.getAppPackageName(mContext))) {
                switch (position) {
                    case 0:
                        if(!PackageUtil.isInstallApp(mContext, PackageUtil.PKG_NAME_WECHAT)){
                        Toast.makeText(mContext, "微信客户端未安装", Toast.LENGTH_SHORT).show();
                    }
                        if(shareBean!=null&&shareBean.getSharePlatform()!=null) {
                            shareBean.getSharePlatform().setPlatform("wechatfriend");
                        }
                     break;
                case 1:
                    if(!PackageUtil.isInstallApp(mContext, PackageUtil.PKG_NAME_WECHAT)){
                        Toast.makeText(mContext, "微信客户端未安装", Toast.LENGTH_SHORT).show();
                    }
                    if(shareBean!=null&&shareBean.getSharePlatform()!=null) {
                        shareBean.getSharePlatform().setPlatform("wechat");
                    }
                    break;
                case 2:
                    // The one case that returns instead of breaking, skipping platformCntOnly.
                    if(!WeiboAppManager.getInstance(mContext).hasWbInstall()){
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.hint_WeiboApp_notInstall), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(shareBean!=null&&shareBean.getSharePlatform()!=null) {
                        shareBean.getSharePlatform().setPlatform("weibo");
                    }
                    break;
                case 3:
                    if(!PackageUtil.isInstallQQApp(mContext)){
                        Toast.makeText(mContext, "QQ客户端未安装", Toast.LENGTH_SHORT).show();
                    }
                    if(shareBean!=null&&shareBean.getSharePlatform()!=null) {
                        shareBean.getSharePlatform().setPlatform("qq");
                    }
                    break;
                case 4:
                    if(!PackageUtil.isInstallQQApp(mContext)){
                        Toast.makeText(mContext, "QQ客户端未安装", Toast.LENGTH_SHORT).show();
                    }
                    if(shareBean!=null&&shareBean.getSharePlatform()!=null) {
                        shareBean.getSharePlatform().setPlatform("qqzone");
                    }
                    break;
                case 5:
                    if(shareBean!=null&&shareBean.getSharePlatform()!=null) {
                        shareBean.getSharePlatform().setPlatform("facebook");
                    }
                    break;
                case 6:
                    if(shareBean!=null&&shareBean.getSharePlatform()!=null) {
                        shareBean.getSharePlatform().setPlatform("email");
                    }
                    break;
                case 7:
                    if(shareBean!=null&&shareBean.getSharePlatform()!=null) {
                        shareBean.getSharePlatform().setPlatform("copylink");
                    }
                    break;
                case 8:
                    if(shareBean!=null&&shareBean.getSharePlatform()!=null) {
                        shareBean.getSharePlatform().setPlatform("message");
                    }
                    break;
                default:
                    break;
            }


        }else {
                // Positions 0 to 4 match the default menu; from 5 on each key is the next one in
                // that list, e.g. position 5 here is email, which is position 6 in the default
                // menu.
                switch (position) {
                    case 0:
                        if(!PackageUtil.isInstallApp(mContext, PackageUtil.PKG_NAME_WECHAT)){
                            Toast.makeText(mContext, "微信客户端未安装", Toast.LENGTH_SHORT).show();
                        }
                        if(shareBean!=null&&shareBean.getSharePlatform()!=null) {
                            shareBean.getSharePlatform().setPlatform("wechatfriend");
                        }
                        break;
                    case 1:
                        if(!PackageUtil.isInstallApp(mContext, PackageUtil.PKG_NAME_WECHAT)){
                            Toast.makeText(mContext, "微信客户端未安装", Toast.LENGTH_SHORT).show();
                        }
                        if(shareBean!=null&&shareBean.getSharePlatform()!=null) {
                            shareBean.getSharePlatform().setPlatform("wechat");
                        }
                        break;
                    case 2:
                        if(!WeiboAppManager.getInstance(mContext).hasWbInstall()){
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.hint_WeiboApp_notInstall), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if(shareBean!=null&&shareBean.getSharePlatform()!=null) {
                            shareBean.getSharePlatform().setPlatform("weibo");
                        }
                        break;
                    case 3:
                        if(!PackageUtil.isInstallQQApp(mContext)){
                            Toast.makeText(mContext, "QQ客户端未安装", Toast.LENGTH_SHORT).show();
                        }
                        if(shareBean!=null&&shareBean.getSharePlatform()!=null) {
                            shareBean.getSharePlatform().setPlatform("qq");
                        }
                        break;
                    case 4:
                        if(!PackageUtil.isInstallQQApp(mContext)){
                            Toast.makeText(mContext, "QQ客户端未安装", Toast.LENGTH_SHORT).show();
                        }
                        if(shareBean!=null&&shareBean.getSharePlatform()!=null) {
                            shareBean.getSharePlatform().setPlatform("qqzone");
                        }
                        break;
                    case 5:
                        if(shareBean!=null&&shareBean.getSharePlatform()!=null) {
                            shareBean.getSharePlatform().setPlatform("email");
                        }
                        break;
                    case 6:
                        if(shareBean!=null&&shareBean.getSharePlatform()!=null) {
                            shareBean.getSharePlatform().setPlatform("copylink");
                        }
                        break;
                    case 7:
                        if(shareBean!=null&&shareBean.getSharePlatform()!=null) {
                            shareBean.getSharePlatform().setPlatform("message");
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
       // Runs after every tap except the missing-Weibo case, with whatever platform key the bean
       // now has.
       platformCntOnly();
    }
    /** The item's position as the menu with Facebook numbers it: this package's menu (ca/au) has none, so from the fifth on each is one further. */
    public static int withFacebook(Context context, int position) {
        // In a ca/au package, position 5 gives 6 while 4 stays 4; in any other package the
        // position is returned unchanged.
        return position > 4 && ("ca.com.belvonor.android".equals(DeviceInfo.getAppPackageName(context)) || "au.com.belvonor.android".equals(DeviceInfo.getAppPackageName(context))) ? position + 1 : position;
    }
    public void setShareBean(ShareBean aShareBean){
        shareBean = aShareBean;
    }

    public void setShareSuccessResultListener(SharePlatformUI.ShareSuccessResultListener aShareSuccessResultListener){
        mShareSuccessResultListener = aShareSuccessResultListener;
    }
    public void  platformCntWhenShareSuccess(){
        // Uses shareCount with the success listener attached; mContext must be an Activity or the
        // cast throws ClassCastException.
        SharePlatformCount platformCount = new SharePlatformCount((Activity) mContext,parentView,shareBean);
        platformCount.setShareSuccessResultListener(mShareSuccessResultListener);
        platformCount.shareCount();
    }

    private void  platformCntOnly(){
        // Same set-up as platformCntWhenShareSuccess but calls shareCountOnly; runs on each item
        // tap handled by onItemClick.
        SharePlatformCount platformCount = new SharePlatformCount((Activity) mContext,parentView,shareBean);
        platformCount.setShareSuccessResultListener(mShareSuccessResultListener);
        platformCount.shareCountOnly();
    }
}
