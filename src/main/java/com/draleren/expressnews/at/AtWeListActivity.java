/*
 * Screen that lists topics fetched from the server and shares a tapped topic as a Weibo post.
 * request asks APIOther for the topic list, with this activity as the callback. onProtocalSuccess
 * replaces mDatas with the response and posts message 1 on mHandler. parserMessage builds a fresh
 * AtWeListAdapter over mDatas whenever it handles a message. The share result comes back through
 * onNewIntent to the WbShareCallback methods, which show a toast on success or failure.
 */
package com.draleren.expressnews.at;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Other.APIOther;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Other.BeanOther;
import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseListActivity;
import com.mb.library.ui.widget.RoundListView;
import com.draleren.expressnews.model.WeiboApi;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.util.ArrayList;
import java.util.List;

public class AtWeListActivity extends BaseListActivity implements WbShareCallback {
    private RoundListView mListView;
    /**
     * onProtocalSuccess replaces this list rather than filling it, so an adapter built earlier
     * still points at the old list. A new adapter is made each time.
     */
    private List<String> mDatas = new ArrayList<>();
    /**
     * Built with this activity when the field is initialised. Each onItemClick wraps this same
     * handler in a new WeiboApi.
     */
    private final com.sina.weibo.sdk.share.WbShareHandler shareHandler = new com.sina.weibo.sdk.share.WbShareHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_atwe_list_layout);
        init(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets the share SDK read the result carried in the intent and call onWbShareSuccess,
        // onWbShareCancel or onWbShareFail on this activity.
        shareHandler.doResultIntent(intent, this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onLeftTitleClick(View v) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes mDatas directly, so it must match the list the current adapter was
        // built from.
        WeiboApi api = new WeiboApi(shareHandler);
        api.share2Sina(getNewWeinoHint(position));
    }

    /**
     * Wraps the topic at position in 【 】 and appends a fixed attribution suffix. For example,
     * topic "News" gives "【News】" followed by that suffix.
     */
    private String getNewWeinoHint(int position) {
        StringBuffer sb = new StringBuffer();
        sb.append("【");
        sb.append(mDatas.get(position));
        sb.append("】");
        sb.append("(来自 @示例账号  Android客户端下载地址:http://app.example/download )");
        return sb.toString();
    }

    @Override
    public void onProtocalSuccess(Object obj, Object extra) {
        // Other response types are ignored, leaving the list and adapter unchanged.
        if (obj instanceof BeanOther.BeanOtherTopicList) {
            BeanOther.BeanOtherTopicList aGetTopicsResponseData = (BeanOther.BeanOtherTopicList) obj;
            mDatas = aGetTopicsResponseData.getResponseData();
            mHandler.sendEmptyMessage(1);
        }

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    protected void setupView() {
        mListView = (RoundListView) findViewById(R.id.at_list);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void request(int schemaDef) {
        APIOther api = new APIOther(this);
        api.getTopics(this, null);
    }

    @Override
    protected void parserMessage(Message msg) {
        // msg is not read. The whole list is bound to a new adapter each time.
        mListView.setAdapter(new AtWeListAdapter(this, mDatas));
    }

    @Override
    protected void initTopView() {
        // The title always uses the Chinese app name, while AtWeListFragment chooses by the
        // language setting.
        mTopTitleView.setCenterText("@" + getResources().getString(R.string.app_name_CN));
        mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
    }

    @Override
    protected void setEn() {
    }

    @Override
    protected void setCh() {
    }

    @Override
    public void onWbShareSuccess() {
        Toast.makeText(this,
                "Share Success",
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWbShareCancel() {

    }

    @Override
    public void onWbShareFail() {
        Toast.makeText(this,
                "Share ShareFail",
                Toast.LENGTH_LONG).show();
    }
}
