package com.draleren.expressnews.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Notification.APIMessage;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Notification.BeanMessage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Notification.BelvoNorMessage;
import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseSimpleActivity;
import com.mb.library.ui.core.internal.ReplyCallback;
import com.mb.library.ui.widget.PullToRefreshView1;
import com.draleren.expressnews.pribenex.detail.PribeNexDetailsActivity;
import com.draleren.expressnews.user.UserHelp;
import com.draleren.expressnews.user.UserLikesListActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Notifications screen: a header with follower and like entries, a paged message list, and a
 * clear-all action in the title bar.
 */
public class NotificationsActivity extends BaseSimpleActivity implements
        PullToRefreshView1.OnHeaderRefreshListener, PullToRefreshView1.OnFooterRefreshListener, AbsListView.OnScrollListener,
        ReplyCallback {

    private static final String MESSAGE_CLEAR_ALL = "MESSAGECLEARALL";
    private LinearLayout mLayoutFans;
    private LinearLayout mLayoutLikes;
    private TextView mTextFans;
    private TextView mTextLikes;
    private View mHeaderView;
    private PullToRefreshView1 mPullToRefreshView1;
    private ListView mListView;
    int lastVisibleIndex;
    int firstVisibleItem;
    private int pullfalg;
    private String userid = "";
    private NotificationAdapter mAdapter = null;
    View footview;
    private View mFooterView;
    private int mPage = 1;

    private List<BelvoNorMessage> mDatas = new ArrayList<BelvoNorMessage>();
    private List<BelvoNorMessage> mCopyDatas = new ArrayList<BelvoNorMessage>();
    private ImageView mFansNum;
    private ImageView mLikesNum;

    BeanMessage.BeanMessageGetList aBeanMessageGetList = null;
    BaseBean aBaseBean=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifications_activity);
        try {
            // The user id is read once from the launching intent; init runs inside the try so
            // setup failures are logged rather than thrown.
            userid = getIntent().getStringExtra("userid");
            init(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        setViewTextLangRes();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_fans:
                Intent iFans = new Intent(this, UserLikesListActivity.class);
                // Both header entries open the list for the signed-in user, not for the id passed
                // in the intent.
                iFans.putExtra("userid", UserHelp.getUserId(getApplicationContext()));
                iFans.putExtra("type", "fan");
                startActivity(iFans);
                // The unread tip is hidden as soon as the list is opened, without waiting for the
                // server.
                mFansNum.setVisibility(View.INVISIBLE);
                break;
            case R.id.layout_likes:
                Intent iLikes = new Intent(this, UserLikesListActivity.class);
                iLikes.putExtra("userid",  UserHelp.getUserId(getApplicationContext()));
                iLikes.putExtra("type", "like");
                iLikes.putExtra("isnew", true);
                startActivity(iLikes);
                mLikesNum.setVisibility(View.INVISIBLE);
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
    public void onRightTitleClick(View v) {
        try {
            // The dialog is shown before the clear request and dismissed when the clear result
            // is handled.
            showProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final APIMessage api = new APIMessage(this);
        api.messageClear(null,
                this, MESSAGE_CLEAR_ALL);
    }
    @Override
    public void onProtocalSuccess(Object obj, Object extra) {
        if(extra!=null){
            // The clear-all request is told apart from list loads by its extra tag; list loads
            // pass a null extra.
            if (extra.equals(MESSAGE_CLEAR_ALL)) {
                if(obj instanceof BaseBean) {
                    aBaseBean = (BaseBean) obj;
                    // Message 2 carries the clear-all outcome; the bean is kept in a field for the
                    // handler to read.
                    mHandler.sendEmptyMessage(2);
                }
            }
        }else {
            if (obj instanceof BeanMessage.BeanMessageGetList) {
                aBeanMessageGetList = (BeanMessage.BeanMessageGetList) obj;
                mCopyDatas.clear();
                if (aBeanMessageGetList != null && aBeanMessageGetList.getResponseData() != null) {
                    // Each response lands in mCopyDatas first and is merged into mDatas on the
                    // handler, so the adapter's list only changes on that thread.
                    mCopyDatas.addAll(aBeanMessageGetList.getResponseData().getMessages());
                }
                // Message 100 is posted even when the response has no data, and then an empty
                // copy is merged.
                mHandler.sendEmptyMessage(100);
            }
        }
    }

    @Override
    protected void setCh() {
        mTopTitleView.setCenterText("消息");
        mTopTitleView.setBtnText("清空");
        mTextFans.setText("新的粉丝");
        mTextLikes.setText("新的喜欢");
    }

    @Override
    protected void setEn() {
        mTopTitleView.setCenterText("Messages");
        mTopTitleView.setBtnText("Clear");
        mTextFans.setText("New followers");
        mTextLikes.setText("New likes");
    }

    @Override
    protected void setupView() {
        mHeaderView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.notifications_activity_head, null);

        mFooterView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.foot_layout_view, null);

        mLayoutFans = (LinearLayout) mHeaderView.findViewById(R.id.layout_fans);
        mLayoutLikes = (LinearLayout) mHeaderView
                .findViewById(R.id.layout_likes);
        TextView aTextView=((TextView) mFooterView.findViewById(R.id.text_foot));
        aTextView.setText("还没有消息，随便逛逛吧");

        mLayoutFans.setOnClickListener(this);
        mLayoutLikes.setOnClickListener(this);

        mTextFans = (TextView) mHeaderView.findViewById(R.id.text_new_followers);
        mTextLikes = (TextView) mHeaderView.findViewById(R.id.text_new_likes);

        mFansNum = (ImageView) mHeaderView
                .findViewById(R.id.item_fans_unread_tip);

        mLikesNum = (ImageView) mHeaderView
                .findViewById(R.id.item_likes_unread_tip);

        mPullToRefreshView1 = (PullToRefreshView1) findViewById(R.id.notification_list_refresh_view);
        mPullToRefreshView1.setOnHeaderRefreshListener(this);
        mPullToRefreshView1.setOnFooterRefreshListener(this);
        mPullToRefreshView1.setLastUpdated(new Date().toLocaleString());
        mListView = (ListView) findViewById(R.id.pull_refresh_notification_list);
        // This load-more footer is inflated once and added or removed as page sizes change.
        footview = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.listviewfootview, null);
        // Header and footers must be added before setAdapter for the ListView to wrap the adapter
        // with them.
        mListView.addHeaderView(mHeaderView);
        mListView.addFooterView(mFooterView);
        mListView.setOnScrollListener(this);
        mAdapter = new com.draleren.expressnews.notifications.NotificationAdapter(
                this, 0, mDatas, this);
        mListView.setAdapter(mAdapter);

    }

    @Override
    protected void request(int schemaDef) {
        APIMessage api = new APIMessage(this);
        // The page number and size are sent as strings; the size of 10 matches the threshold used
        // to decide whether more pages exist.
        api.getList(null, String.valueOf(mPage), "10", this, null);
    }

    @Override
    protected void parserMessage(Message msg) {
        try {
            System.out.println("msg what is " + msg.what);
            switch (msg.what) {
                case 2:
                    // The list and unread tips are cleared only on result code 0; the progress
                    // dialog is dismissed either way.
                    if(aBaseBean.getResult().getCode()==0){
                        // The adapter shares this list, so clearing it also empties the adapter
                        // before it is notified.
                        if (mDatas != null)
                            mDatas.clear();
                        if (mAdapter != null) {
                            mAdapter.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        mFansNum.setVisibility(View.INVISIBLE);
                        mLikesNum.setVisibility(View.INVISIBLE);
                        mFooterView.setVisibility(View.VISIBLE);
                    }
                    try {
                        dismissProgressDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 100:
                    if(aBeanMessageGetList.getResult().getCode()==0) {
                        // pullfalg 0 means a refresh from the top, so the current page replaces
                        // everything; any other value appends.
                        if (pullfalg == 0) {
                            mDatas.clear();
                            mDatas.addAll(mCopyDatas);
                            mPullToRefreshView1.onHeaderRefreshComplete("更新于:"
                                    + new Date().toLocaleString());
                        } else {
                            mDatas.addAll(mCopyDatas);
                            mPullToRefreshView1.onFooterRefreshComplete();
                        }

                        // A full page of 10 is taken to mean more may follow, so the load-more
                        // footer is shown; a shorter page removes it.
                        if (mCopyDatas != null && mCopyDatas.size() >= 10) {
                            // Checks the count so the load-more footer is added at most once.
                            if (mListView.getFooterViewsCount() < 2)
                                mListView.addFooterView(footview);
                        } else {
                            mListView.removeFooterView(footview);
                        }

                        mAdapter.notifyDataSetChanged();
                        // The empty-state footer appears only when there are no messages and both
                        // counters are exactly "0"; a null or empty count string keeps it hidden.
                        if (mDatas != null && mDatas.size() == 0&&aBeanMessageGetList.getResponseData() != null&&"0".equals(aBeanMessageGetList.getResponseData().getFanNum())&&"0".equals(aBeanMessageGetList.getResponseData().getLikeNum())) {
                            mFooterView.setVisibility(View.VISIBLE);
                        } else {
                            mFooterView.setVisibility(View.GONE);
                        }
                        if (aBeanMessageGetList.getResponseData() != null) {
                            if (!TextUtils.isEmpty(aBeanMessageGetList.getResponseData().getFanNum())) {
                                // Counts arrive as strings; a non-numeric value throws here, which
                                // the outer catch swallows after earlier steps have run.
                                if (Integer.parseInt(aBeanMessageGetList.getResponseData().getFanNum()) > 0)
                                    mFansNum.setVisibility(View.VISIBLE);
                                else
                                    mFansNum.setVisibility(View.INVISIBLE);
                            } else
                                mFansNum.setVisibility(View.INVISIBLE);

                            if (!TextUtils.isEmpty(aBeanMessageGetList.getResponseData().getLikeNum())) {
                                if (Integer.parseInt(aBeanMessageGetList.getResponseData().getLikeNum()) > 0)
                                    mLikesNum.setVisibility(View.VISIBLE);
                                else
                                    mLikesNum.setVisibility(View.INVISIBLE);
                            } else
                                mLikesNum.setVisibility(View.INVISIBLE);
                        }
                    }

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initTopView() {
        mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
        mTopTitleView.setBtnBg(R.drawable.title_btn_press_bg);
    }

    protected boolean closeInputMethod() {
        try {
            // Any failure, such as no focused view, is ignored and the method still reports true.
            InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {

        }
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Reaching the last row while idle starts the next page; the header row and the two
        // footers are not items in the adapter count, which this index is compared against.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lastVisibleIndex == mAdapter.getCount()) {
            // With no messages yet, paging is not started and any footer refresh indicator is
            // closed.
            if (mDatas.size() > 0) {
                pullfalg = 1;
                // The page advances before the request, and pullfalg 1 makes the result be
                // appended rather than replace the list.
                mPage++;

                request(0);

            } else {
                mPullToRefreshView1.onFooterRefreshComplete();
            }
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        this.firstVisibleItem = firstVisibleItem;
        // Index of the last visible row including the header, compared with the adapter count to
        // detect the list end.
        this.lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;

    }

    @Override
    public void onFooterRefresh(PullToRefreshView1 view) {
        // Pull-up refresh only closes its indicator; more pages are loaded from the scroll
        // listener instead.
        mPullToRefreshView1.onFooterRefreshComplete();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView1 view) {
        // A pull from the top restarts at page 1, and pullfalg 0 makes the result replace the
        // list.
        mPage = 1;
        pullfalg = 0;

        request(0);

    }

    @Override
    public void callback(int index) {
        try {
            if (mDatas != null) {
                // The index comes from the adapter position; a stale index throws and is only
                // logged.
                BelvoNorMessage aBelvoNorMessage = mDatas.get(index);
                Intent intentm = new Intent(this, PribeNexDetailsActivity.class);
                intentm.putExtra("pribenex", aBelvoNorMessage.getPost());
                intentm.putExtra("pribenexId", aBelvoNorMessage.getPost().getId()); // the detail screen opens the post by its id
                intentm.putExtra("type", aBelvoNorMessage.getType());
                startActivity(intentm);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(int index) {

    }


}
