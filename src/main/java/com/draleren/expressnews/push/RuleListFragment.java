/*
 * Fragment form of the push-rule list: it fetches the user's subscriptions on every resume, shows
 * them in a pull-to-refresh list, and opens EditRuleActivity when a rule is tapped. The hosting
 * activity stored in onAttach serves as context for inflating, API calls and language checks.
 * onProtocalSuccess stores the rules and posts message 1 to mHandler; parserMessage then chooses
 * between a sign-in prompt and a "No Rules" footer row and rebuilds the adapter. Unlike the
 * activity form, there is no add-rule button here.
 */
package com.draleren.expressnews.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Subscription.APISubscription;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Subscription.BeanSubscription;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Subscription.Subscription;
import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseListFragment;
import com.mb.library.ui.widget.MLoadingView;
import com.mb.library.ui.widget.PullToRefreshBase;
import com.mb.library.ui.widget.PullToRefreshListView;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.push.adapter.RuleListAdapter;
import com.draleren.expressnews.push.rule.EditRuleActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserHelp;

import java.util.ArrayList;
import java.util.List;

public class RuleListFragment extends BaseListFragment {

  private Activity mActivity;
  private View mainview;
  private RelativeLayout notify_login_layout;
  private TextView mNotifyText;
  private TextView mNotifyLoginText;
  /**
   * Footer row that tells a signed-in user they have no rules; it is part of the list, so taps on
   * it reach onItemClick.
   */
  private View mFooterView;
  private TextView mTextTips;

  private List<Subscription> mDatas = new ArrayList<Subscription>();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated without a parent, so the layout's root attributes are not matched to the container.
    mainview = inflater.inflate(R.layout.news_push_rule_list_fragmentlayout, null);
    return mainview;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    init(0);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Saved here because onAttach runs before onActivityCreated, so setupView and request always
    // have a context.
    mActivity = activity;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.notify_login_text:
        startActivity(new Intent(mActivity, LoginActivity.class));
        mActivity.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
        break;

      default:
        break;
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // the "No Rules" footer row has no rule behind it
    if (position - 1 < 0 || position - 1 >= mDatas.size()) {
      return;
    }
    // Row 1 maps to mDatas.get(0), the same offset the bounds check above uses.
    Subscription aSubscription = mDatas.get(position - 1);

    Intent aIntent = new Intent(mActivity, EditRuleActivity.class);
    aIntent.setAction(EditRuleActivity.RuleActions.INSTANCE.getEditAction());
    Bundle aBundle = new Bundle();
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
    if (result instanceof BeanSubscription.BeanSubscriptionList) {
      BeanSubscription.BeanSubscriptionList aSubscriptionListResponseData = (BeanSubscription.BeanSubscriptionList) result;
      mDatas = aSubscriptionListResponseData.getResponseData().getSubscriptions();
      mHandler.sendEmptyMessage(1);
    }

  }

  @Override
  protected void setupView() {
    mPullToRefreshListView = (PullToRefreshListView) mainview.findViewById(R.id.pull_refresh_list);
    mPullToRefreshListView.setOnRefreshListener(this);
    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
    mListView = mPullToRefreshListView.getRefreshableView();
    // The footer is added before any adapter is set, keeping it in place each time parserMessage
    // sets a new adapter.
    mFooterView = LayoutInflater.from(mActivity).inflate(R.layout.foot_layout_view, null);
    mTextTips = (TextView) mFooterView.findViewById(R.id.text_foot);
    mTextTips.setText(SetUtils.isSetChLanguage(mActivity) ? "无规则" : "No Rules");
    mListView.addFooterView(mFooterView);
    mListView.setOnItemClickListener(this);
    mListView.setFooterDividersEnabled(false);
    mListView.setHeaderDividersEnabled(false);
    notify_login_layout = (RelativeLayout) mainview.findViewById(R.id.notify_login_layout);
    mNotifyText = (TextView) mainview.findViewById(R.id.notify_text);
    mNotifyLoginText = (TextView) mainview.findViewById(R.id.notify_login_text);
    mNotifyLoginText.setOnClickListener(this);
  }

  @Override
  protected void init(int requestSchema) {
    setupView();
    initLoadingView();
    initProgressDialog();
  }

  @Override
  protected void initLoadingView() {
    // Overridden to attach the loading view to this fragment's own root from onCreateView, which
    // exists by the time init runs in onActivityCreated.
    mLoadingView = new MLoadingView(mActivity, getView());
    mLoadingView.setReLoadingListener(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The footer text is recomputed here, so a language change made elsewhere shows on return.
    mTextTips.setText(SetUtils.isSetChLanguage(mActivity) ? "无规则" : "No Rules");
    request(0);
  }

  @Override
  protected void request(int schemaDef) {

    APISubscription api = new APISubscription(mActivity);
    api.getSubscriptionList(this, null);
  }

  @Override
  protected void parserMessage(Message msg) {
    // With rules, the footer is first made VISIBLE and then hidden by the check below, so in the
    // end it shows only when the list is empty and the user is signed in; a signed-out user sees
    // the sign-in prompt instead.
    if (mDatas.isEmpty()) {
      if (UserHelp.isLogin(mActivity)) {
        notify_login_layout.setVisibility(View.GONE);
        mFooterView.setVisibility(View.VISIBLE);
      } else {
        notify_login_layout.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE, so the footer row keeps its height beneath the sign-in
        // prompt.
        mFooterView.setVisibility(View.INVISIBLE);
        if (SetUtils.isSetChLanguage(mActivity)) {
          mNotifyLoginText.setText("立即登录");
          mNotifyText.setText("请登录后查看或添加推送规则");
        } else {
          mNotifyLoginText.setText("Sign In");
          mNotifyText.setText("Please sign in to view or create rules");
        }
      }
    } else {
      notify_login_layout.setVisibility(View.GONE);
      mFooterView.setVisibility(View.VISIBLE);
    }

    if (!mDatas.isEmpty()) {
      mFooterView.setVisibility(View.GONE);
    }

    // A new adapter each time, since mDatas may now be a different list object than the one the
    // old adapter held.
    mListView.setAdapter(new RuleListAdapter(mActivity, 0, mDatas));

    // Unlike the activity form, no progress dialog is dismissed here; only the pull-to-refresh
    // state is ended.
    onRefreshComplete();
  }

}
