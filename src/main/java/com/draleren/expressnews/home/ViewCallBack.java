/*
 * Holds the single shared registry through which a host activity and its child views reach each
 * other by callbacks. Home and tab callbacks are keyed by a tag, so registering the same tag again
 * replaces the old one. Title and tips callbacks are kept in lists and every entry receives each
 * broadcast. Dispatch to an unregistered tag does nothing. Registered objects stay referenced
 * until clearAllListener empties the registry.
 */
package com.draleren.expressnews.home;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;

//控制Activity和各个子View交互
public class ViewCallBack {

    /**
     * Created lazily on the first getInstatnce call and kept for the life of the process.
     */
    private static ViewCallBack instatnce = null;
    public HashMap<String, HomeCallBack> callBacks = new HashMap<String, HomeCallBack>();
    /**
     * Plain list: the same callback added twice is called twice per broadcast.
     */
    public ArrayList<TitileContolCallBack> titleCallBacks = new ArrayList<ViewCallBack.TitileContolCallBack>();
    public HashMap<String, TabCtrlCallBack> tabCallBacks = new HashMap<String, ViewCallBack.TabCtrlCallBack>();
    /**
     * Holds at most one callback; each setter call replaces the previous one.
     */
    public TopTitleRefreshCallBack mRefreshCallBack = null;
    private ArrayList<TipsUpdateCallBack> tipsCallBacks = new ArrayList<TipsUpdateCallBack>();

    private ViewCallBack() {

    }

    public static ViewCallBack getInstatnce() {
        if (instatnce == null) {
            instatnce = new ViewCallBack();
        }
        return instatnce;
    }

    public void setHomeCallBack(HomeCallBack callBack, String Tag) {
        callBacks.put(Tag, callBack);
    }

    /**
     * Forwards an activity result only to the home callback registered under the given tag.
     */
    public void setOnActivityResult(String tag, int requestCode, int resultCode, Intent data) {
        HomeCallBack homeCallBack = callBacks.get(tag);
        if (homeCallBack != null) {
            homeCallBack.onTabActivityResult(requestCode, resultCode, data);
        }
    }

    public void homeCallBack(String Tag) {
        HomeCallBack homeCallBack = callBacks.get(Tag);
        if (homeCallBack != null) {
            homeCallBack.homeCallBack();
        }
    }

    public void homeDestory(String Tag) {
        HomeCallBack homeCallBack = callBacks.get(Tag);
        if (homeCallBack != null) {
            homeCallBack.homeDestory();
        }
    }

    public void homeRefresh(String Tag) {
        HomeCallBack homeCallBack = callBacks.get(Tag);
        if (homeCallBack != null) {
            homeCallBack.homeRefreshData();
        }
    }

    public void homePause(String Tag) {
        HomeCallBack homeCallBack = callBacks.get(Tag);
        if (homeCallBack != null) {
            homeCallBack.homePause();
        }
    }

    /**
     * 注册顶部title显示控制CallBack
     */
    public void setTitleCtrlCallBack(TitileContolCallBack callBack) {
        titleCallBacks.add(callBack);
    }

    /**
     * The tag is passed through to every registered title callback rather than used to select one.
     */
    public void setTitleVisibility(String Tag, boolean visibility) {
        for (TitileContolCallBack homeCallBack : titleCallBacks) {
            homeCallBack.setTitleVisibility(Tag, visibility);
        }
    }

    /**
     * Tab点击事件回调
     */
    public void setTabCtrlCallBack(TabCtrlCallBack callBack, String Tag) {
        tabCallBacks.put(Tag, callBack);
    }

    /**
     * Looks up the tab callback by tag and asks it to switch to the given position.
     */
    public void tabSetCallBack(String Tag, int position) {
        TabCtrlCallBack homeCallBack = tabCallBacks.get(Tag);
        if (homeCallBack != null) {
            homeCallBack.setTab(position);
        }
    }

    /**
     * 设置首页topTitle刷新CallBack
     */
    public void setOnTopTitleRefreshCallBack(TopTitleRefreshCallBack callBack) {
        mRefreshCallBack = callBack;
    }

    /**
     * 软件更新Tips显示
     */
    public void setTipsUpdateCallBack(TipsUpdateCallBack tipsUpdateCallBack) {
        tipsCallBacks.add(tipsUpdateCallBack);
    }

    /**
     * Every registered tips callback receives the update, in registration order.
     */
    public void updateSoftTips() {
        for (TipsUpdateCallBack tipsCallBack : tipsCallBacks) {
            tipsCallBack.softTipsUpdate();
        }
    }

    public void updateWeiboTips() {
        for (TipsUpdateCallBack tipsCallBack : tipsCallBacks) {
            tipsCallBack.weiboTipsUpdate();
        }
    }

    /**
     * 清空响应CallBack
     */
    public void clearAllListener() {
        // Empties all four registries and drops the refresh callback, so a later dispatch finds
        // nothing until callbacks register again.
        if (callBacks != null) {
            callBacks.clear();
        }
        if (titleCallBacks != null) {
            titleCallBacks.clear();
        }
        if (tipsCallBacks != null) {
            tipsCallBacks.clear();
        }
        if (tabCallBacks != null) {
            tabCallBacks.clear();
        }
        mRefreshCallBack = null;
    }

    /**
     * Implemented per tag: lifecycle and refresh events, plus activity results routed through
     * setOnActivityResult.
     */
    public static interface HomeCallBack {
        public void homeCallBack();

        public void homeDestory();

        public void homeRefreshData();

        public void homePause();


        public void onTabActivityResult(int requestCode, int resultCode, Intent data);
    }

    public static interface TitileContolCallBack {
        public void setTitleVisibility(String Tag, boolean visibility);
    }

    public static interface TabCtrlCallBack {
        public void setTab(int position);
    }

    public static interface TopTitleRefreshCallBack {
        /**
         * 刷新Title
         */
        public void topTitleRefresh();
    }

    public static interface TipsUpdateCallBack {
        /**
         * 软件更新
         */
        public void softTipsUpdate();

        /**
         * 微博更新
         */
        public void weiboTipsUpdate();
    }
}
