/*
 * Fragment form of the topic list: it fetches topics, shows them in a rounded list and shares a
 * tapped topic as a Weibo post. onCreateView builds the views. If mDatas is empty it requests
 * data; otherwise it posts message 1 so that parserMessage rebinds the existing topics without a
 * new request. onItemClick needs shareHandler, which is created and registered in
 * onActivityCreated. The title shows the Chinese or English app name, according to the saved
 * language setting.
 */
package com.draleren.expressnews.at;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Other.APIOther;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Other.BeanOther;
import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.MLoadingView;
import com.mb.library.ui.widget.RoundListView;
import com.mb.library.ui.widget.TopTitleView;
import com.draleren.expressnews.model.WeiboApi;
import com.draleren.expressnews.more.set.SetUtils;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class AtWeListFragment extends BaseSimpleFragment {
    private RoundListView mListView;
    private List<String> mDatas = new ArrayList<>();
    /**
     * Context for the request, the adapter and the share handler. It stays null until the
     * one-argument constructor or onCreateView sets it.
     */
    private Activity mActivity;
    protected WbShareHandler shareHandler ;
    public AtWeListFragment() {

    }
    /**
     * Uses the given activity for the share handler, requests and the adapter; with the no-argument
     * constructor the attached activity is used once the view is created.
     */
    public AtWeListFragment(Activity aActivity) {
        mActivity = aActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to the attached activity, so the no-argument constructor also works. This
        // must run before request and setLang use mActivity.
        if (mActivity == null) {
            mActivity = getActivity();
        }
        View aView = inflater.inflate(R.layout.news_atwe_list_layout, null);
        // Called before anything below posts to mHandler.
        initHandler();
        mListView = (RoundListView) aView.findViewById(R.id.at_list);
        mListView.setOnItemClickListener(this);

        mLoadingView = new MLoadingView(getActivity(), aView);
        mLoadingView.setReLoadingListener(this);

        mTopTitleView = (TopTitleView) aView.findViewById(R.id.top_title);
        mTopTitleView.setOnTitleClickListener(this);
        initTopView();
        // mDatas is a field, so when the view is rebuilt, a list fetched earlier is rebound
        // instead of fetched again.
        if (mDatas.isEmpty()) {
            requestData(0);
        } else {
            mHandler.sendEmptyMessage(1);
        }
        return aView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created with mActivity, which onCreateView has set by this point, and registered before
        // any tap uses it.
        shareHandler = new WbShareHandler(mActivity);
        shareHandler.registerApp();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        WeiboApi api = new WeiboApi(shareHandler);
        api.share2Sina(getNewWeinoHint(position));
    }

    /**
     * Topics that contain a particular marker text are wrapped in # as a hashtag; all others are
     * wrapped in 【 】. For example, "News" gives "【News】" and then the fixed attribution suffix.
     */
    private String getNewWeinoHint(int position) {
        StringBuffer sb = new StringBuffer();
        if(mDatas.get(position).contains("2015黑色星期五")){
            sb.append("#");
            sb.append(mDatas.get(position));
            sb.append("#");
        }else{
            sb.append("【");
            sb.append(mDatas.get(position));
            sb.append("】");
        }
        sb.append("(来自 @示例账号  Android客户端下载地址:http://app.example/download )");
        return sb.toString();
    }

    @Override
    public void onProtocalSuccess(Object obj, Object extra) {
        if (obj instanceof BeanOther.BeanOtherTopicList) {
            BeanOther.BeanOtherTopicList aGetTopicsResponseData = (BeanOther.BeanOtherTopicList) obj;
            // Only the topic-list response is handled. The list is replaced, not merged.
            mDatas = aGetTopicsResponseData.getResponseData();
            mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onReLoadData() {
        // A reload repeats the same fetch as the first load.
        requestData(0);
    }

    @Override
    protected void setupView() {

    }

    @Override
    protected void request(int schemaDef) {
        APIOther api = new APIOther(mActivity);
        api.getTopics(this, null);
    }

    @Override
    protected void parserMessage(Message msg) {
        mListView.setAdapter(new AtWeListAdapter(mActivity, mDatas));
    }

    @Override
    protected void initTopView() {
        setLang();
        mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);

    }

    public void setLang() {
        // The Chinese setting picks app_name_CN, and any other setting picks app_name_EN. Either
        // name is prefixed with @.
        if (SetUtils.isSetChLanguage(mActivity)) {
            String aStr = getResources().getString(R.string.app_name_CN);
            mTopTitleView.setCenterText("@" + aStr);
        } else {
            String aStr = getResources().getString(R.string.app_name_EN);
            mTopTitleView.setCenterText("@" + aStr);
        }
    }
}
