/*
 * Shows the signed-in user's push-notification subscription rules in a pull-to-refresh list and
 * opens the rule editor to add or edit one. Each time the activity resumes, the subscription list
 * is fetched through APISubscription. onProtocalSuccess stores the returned rules in mDatas and
 * posts message 1 to mHandler, and parserMessage then rebuilds the adapter and shows a sign-in
 * prompt when no rules came back for a signed-out user. A "loginok" broadcast, registered in
 * onCreate, triggers a fresh request once the user signs in, so the list fills without leaving the
 * screen.
 */
package com.draleren.expressnews.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Subscription.APISubscription;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Subscription.BeanSubscription;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Subscription.Subscription;
import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseListActivity;
import com.mb.library.ui.widget.PullToRefreshBase;
import com.mb.library.ui.widget.PullToRefreshListView;
import com.draleren.expressnews.home.ViewCallBack;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.push.adapter.RuleListAdapter;
import com.draleren.expressnews.push.rule.EditRuleActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserHelp;

import java.util.ArrayList;
import java.util.List;

public class RuleListActivity extends BaseListActivity implements ViewCallBack.HomeCallBack {

    private RelativeLayout mAddLayout;
    private TextView mNewRuleText;
    private RelativeLayout notify_login_layout;
    private TextView mNotifyText;
    private TextView mNotifyLoginText;
    /**
     * Replaced as a whole by each successful response rather than merged, so it always mirrors the
     * latest server list; list row N corresponds to mDatas index N - 1.
     */
    private List<Subscription> mDatas = new ArrayList<Subscription>();
    private RuleListActivity.MyBroadcastReceiver myBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_push_rule_list_layout);
        // The views must exist before the receiver can fire, because a "loginok" broadcast calls
        // into the progress dialog and the request path.
        init(0);

        myBroadcastReceiver = new RuleListActivity.MyBroadcastReceiver();
        //动态注册广播接收器
        registerBoradcastReceiver();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Adding a rule sends no bundle, only the add action, and uses request code 1 so the
            // result can be told apart from other launched screens.
            case R.id.new_rule_layout:
                Intent aIntent = new Intent(this, EditRuleActivity.class);
                aIntent.setAction(EditRuleActivity.RuleActions.INSTANCE.getAddAction());
                startActivityForResult(aIntent, 1);
                break;

            // Reached from the sign-in prompt that parserMessage shows when the list is empty and
            // the user is signed out.
            case R.id.notify_login_text:
                startActivity(new Intent(RuleListActivity.this, LoginActivity.class));
                overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                break;

            default:
                break;
        }
    }

    @Override
    public void onLeftTitleClick(View v) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of mDatas indexes, so tapping position 1 opens
        // mDatas.get(0).
        Subscription aSubscription = mDatas.get(position - 1);

        Intent aIntent = new Intent(this, EditRuleActivity.class);
        aIntent.setAction(EditRuleActivity.RuleActions.INSTANCE.getEditAction());
        Bundle aBundle = new Bundle();
        // The editor receives these fields under the single "data" extra; the ids (store,
        // category) and their display names travel separately so the edit form can show names
        // without a lookup.
        aBundle.putString("id", aSubscription.id);
        aBundle.putString("key", aSubscription.keyword);
        aBundle.putString("store_id", aSubscription.store);
        aBundle.putString("type_id", aSubscription.category);
        aBundle.putString("store", aSubscription.store_name);
        aBundle.putString("type", aSubscription.category_name);
        aIntent.putExtra("data", aBundle);
        startActivity(aIntent);
    }

    @Override
    public void onProtocalSuccess(Object result, Object extra) {
        // Any other result type is ignored, so mDatas and the list stay as they were.
        if (result instanceof BeanSubscription.BeanSubscriptionList) {
            BeanSubscription.BeanSubscriptionList aSubscriptionListResponseData = (BeanSubscription.BeanSubscriptionList) result;
            mDatas = aSubscriptionListResponseData.getResponseData().getSubscriptions();
            // The UI update is deferred through mHandler instead of being done inside the network
            // callback.
            mHandler.sendEmptyMessage(1);
        }

    }

    @Override
    protected void setupView() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        refreshListView.setOnRefreshListener(this);
        // Only pull-down refresh is enabled; there is no load-more, because the whole list comes
        // back in one response.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);

        mAddLayout = (RelativeLayout) findViewById(R.id.new_rule_layout);
        mAddLayout.setOnClickListener(this);
        mNewRuleText = (TextView) findViewById(R.id.new_rule_text);

        notify_login_layout = (RelativeLayout) findViewById(R.id.notify_login_layout);
        mNotifyText = (TextView) findViewById(R.id.notify_text);
        mNotifyLoginText = (TextView) findViewById(R.id.notify_login_text);
        mNotifyLoginText.setOnClickListener(this);
    }

    @Override
    protected void init(int requestSchema) {
        setupView();
        setUpTopView();
        // initTopView runs after setUpTopView has prepared the title bar; any exception it throws
        // is only printed, so loading view, dialog and texts are still set up.
        try {
            initTopView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initLoadingView();
        initProgressDialog();
        setViewTextLangRes();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including after EditRuleActivity closes, so
        // added or edited rules appear without a manual refresh.
        request(0);
    }

    @Override
    protected void request(int schemaDef) {

        APISubscription api = new APISubscription(this);
        // No extra object is passed, so onProtocalSuccess receives null as extra.
        api.getSubscriptionList(this, null);
    }

    @Override
    protected void parserMessage(Message msg) {
        // Dismissed first so the dialog shown for a broadcast-triggered reload never outlives the
        // update.
        dismissProgressDialog();

        // The sign-in prompt appears only when the list is empty and the user is signed out; a
        // signed-in user with no rules sees an empty list and no prompt.
        if (mDatas.isEmpty()) {
            if (UserHelp.isLogin(this)) {
                notify_login_layout.setVisibility(View.GONE);
            } else {
                notify_login_layout.setVisibility(View.VISIBLE);
                // The prompt texts are chosen from the language setting at display time instead of
                // string resources.
                if (SetUtils.isSetChLanguage(this)) {
                    mNotifyLoginText.setText("立即登录");
                    mNotifyText.setText("请登录后查看或添加推送规则");
                } else {
                    mNotifyLoginText.setText("Sign In");
                    mNotifyText.setText("Please sign in to view or create rules");
                }
            }
        } else {
            notify_login_layout.setVisibility(View.GONE);
        }

        // A new adapter is built on every message rather than notifying the old one, because
        // mDatas may now be a different list object.
        listView.setAdapter(new RuleListAdapter(this, 0, mDatas));

        // Ends the pull-to-refresh animation whether or not the request came from a pull.
        stopRefreshing();
    }

    @Override
    protected void initTopView() {
        mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
    }

    @Override
    public void homeCallBack() {

    }

    @Override
    public void homeRefreshData() {
        // Refresh requests arriving through the home callback go through requestData rather than
        // the direct request call used in onResume.
        requestData(0);
    }

    @Override
    public void homePause() {

    }

    @Override
    public void homeDestory() {

    }

    @Override
    public void onTabActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void setCh() {
        // setCh and setEn are the two language variants; each sets the title and the add-rule
        // label from its own resource set.
        mTopTitleView.setCenterText(R.string.belvonor_title_push_rule);
        mNewRuleText.setText(R.string.belvonor_push_rule_add);
    }

    @Override
    protected void setEn() {
        mTopTitleView.setCenterText(R.string.en_belvonor_title_push_rule);
        mNewRuleText.setText(R.string.en_belvonor_push_rule_add);
    }

    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registers only "loginok", so this check guards against any other action
            // reaching the receiver.
            if (intent.getAction().equals("loginok")) {
                // The dialog is prepared again before reloading, so parserMessage has one to
                // dismiss when the new list arrives.
                initProgressDialog();
                requestData(0);
            }
        }
    }

    /**
     * 动态注册广播接收器
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        // The action string must match exactly what the sign-in flow broadcasts, or the list will
        // not reload after sign-in.
        myIntentFilter.addAction("loginok");
        //注册广播
        registerReceiver(myBroadcastReceiver, myIntentFilter);
    }
}
