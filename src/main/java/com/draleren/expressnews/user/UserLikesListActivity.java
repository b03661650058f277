/*
 * Shows a paged list for one user, either "like" notifications or new followers, depending on the
 * "type" extra. Requests go out through APIMessage with a string tag. onProtocalSuccess turns each
 * tag into a handler message code, and parserMessage then merges the response into the list that
 * backs the adapter. A header pull resets to page 1 with pullfalg 0, so the reply replaces the
 * list; in likes mode, scrolling to the end raises the page with pullfalg 1, so the reply is
 * appended. The title button asks the server to clear every message of this type, and on success
 * the list is emptied.
 */
package com.draleren.expressnews.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.CalleTo.Common.UrlDef;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Notification.APIMessage;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Notification.BeanMessage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Notification.BelvoNorMessage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;
import com.belvonor.android.R;
import com.mb.library.app.App;
import com.mb.library.ui.core.internal.ReplyCallback;
import com.mb.library.ui.widget.PullToRefreshView1;
import com.mb.library.utils.text.LanguageUtils;
import com.draleren.expressnews.pribenex.PribeNexBaseActivity;
import com.draleren.expressnews.pribenex.detail.PribeNexDetailsActivity;
import com.draleren.expressnews.pribenex.tagdetail.FansAdapter;
import com.draleren.expressnews.pribenex.tagdetail.TagDetailAct;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserLikesListActivity extends PribeNexBaseActivity implements PullToRefreshView1.OnHeaderRefreshListener, PullToRefreshView1.OnFooterRefreshListener, AbsListView.OnScrollListener,ReplyCallback {
	/**
	 * Tags passed with each request; onProtocalSuccess compares the returned extra against them to
	 * pick a handler code.
	 */
	private static final String MESSAGE_READ = "MESSAGEREAD";
	private static final String MESSAGE_CLEAR = "MESSAGECLEAR";
	private static final String USER_LIKE = "USERLIKE";
	private static final String USER_NEW_FANS = "NEW_FANS";
	/**
	 * Values expected in the "type" extra; any other value gets no adapter, no request and no
	 * title text.
	 */
	private static final String TYPE_LIKES = "like";
	private static final String TYPE_FANS = "fan";
	private PullToRefreshView1 mPullToRefreshView1;
	private ListView mListView;
	private String userid = "";
	private String type = "";
	/**
	 * Only adds the "New" prefix to the likes title in initTopView.
	 */
	private boolean isnew = false;// 是否是最新的数据

	/**
	 * Set in onScroll to firstVisibleItem + visibleItemCount - 1; for example, first 5 with 6
	 * visible gives 10.
	 */
	int lastVisibleIndex;// 最后可见的Item
	int firstVisibleItem;
	/** 分页参数 */
	private int mPage = 1;
	private List<BelvoNorMessage> mDatas = new ArrayList<BelvoNorMessage>();
	/**
	 * Staging buffer for one response page, used in both modes before merging into mDatas or
	 * userNewFansList.
	 */
	private List<BelvoNorMessage> mCopyDatas = new ArrayList<BelvoNorMessage>();
	private UserLikesListAdapter mNewLikesAdapter = null;

	/**
	 * Built from getUser() of each message in a fans response, so it holds users rather than
	 * messages.
	 */
	private ArrayList<UserInfo> userNewFansList = new ArrayList<UserInfo>();
	private FansAdapter mNewFansdapter = null;// 粉丝

	View footview;// 底部
	/**
	 * 0 means the next list response replaces the list (header refresh or reload); 1 means it is
	 * appended (load more). It starts at 0.
	 */
	private int pullfalg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notifications_activity);
		// The extras are read before init(0); type must not be null, since later code calls
		// type.equals on it, and any exception here is only printed.
		try {
			userid = this.getIntent().getStringExtra("userid");
			type = this.getIntent().getStringExtra("type");
			isnew = this.getIntent().getBooleanExtra("isnew", false);
			init(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLeftTitleClick(View v) {
		this.finish();
	}

	/**
	 * The progress dialog shown here is dismissed in case 2 of parserMessage once the clear reply
	 * arrives.
	 */
	@Override
	public void onRightTitleClick(View v) {
		try {
			showProgressDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		APIMessage api = new APIMessage(this);
		api.messageClear(type, UserLikesListActivity.this, MESSAGE_CLEAR);
	}

	@Override
	public void onProtocalSuccess(Object obj, Object extra) {
		// A reply whose tag or bean class matches none of the branches is ignored, so its dialog
		// or refresh indicator is left as is.
		if (extra != null) {
			if (extra.equals(MESSAGE_READ) && obj instanceof BaseBean) {// 标为已读
				aBaseBean = (BaseBean) obj;
				this.mHandler.sendEmptyMessage(1);
			} else if (extra.equals(MESSAGE_CLEAR) && obj instanceof BaseBean) {// 全部为已读
				aBaseBean = (BaseBean) obj;
				this.mHandler.sendEmptyMessage(2);
			} else if (extra.equals(USER_LIKE) && obj instanceof BeanMessage.BeanMessageGetList) {// 喜欢
				// Each response goes with its own message: parserMessage stages it on the handler
				// thread, so a second response cannot overwrite the first before it is merged.
				this.mHandler.obtainMessage(100, obj).sendToTarget();
			} else if (extra.equals(USER_NEW_FANS) && obj instanceof BeanMessage.BeanMessageGetList) {// 新的粉丝
				this.mHandler.obtainMessage(101, obj).sendToTarget();
			}
		}
	}

	@Override
	protected void setCh() {
		mTopTitleView.setBtnText("清空");
	}

	@Override
	protected void setEn() {
		mTopTitleView.setBtnText("Clear");
	}

	@Override
	protected void setupView() {
		mPullToRefreshView1 = (PullToRefreshView1) findViewById(R.id.notification_list_refresh_view);
		mPullToRefreshView1.setOnHeaderRefreshListener(this);
		mPullToRefreshView1.setOnFooterRefreshListener(this);
		mPullToRefreshView1.setLastUpdated(new Date().toLocaleString());
		mListView = (ListView) findViewById(R.id.pull_refresh_notification_list);
		footview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.listviewfootview, null);

		// Pauses image loading while scrolling and flinging, and forwards scroll events to this
		// activity, so onScroll and onScrollStateChanged still run.
		PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true, this);
		mListView.setOnScrollListener(listener);

		if (type.equals(TYPE_FANS)) {
			mNewFansdapter = new FansAdapter(this, userNewFansList);
			mListView.addFooterView(footview);
			mListView.setAdapter(mNewFansdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					try {
						Intent intent = new Intent(UserLikesListActivity.this, TagDetailAct.class);
						intent.putExtra("type", "type_user");
						// The position indexes userNewFansList directly; the catch absorbs an
						// index that has no entry, such as a tap on the footer.
						intent.putExtra("userid", userNewFansList.get(position).getId());
						UserLikesListActivity.this.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else if (type.equals(TYPE_LIKES)) {
			// The adapter is handed mDatas itself, so later clear/addAll calls show up after
			// notifyDataSetChanged.
			mNewLikesAdapter = new UserLikesListAdapter(this, 0, mDatas, this);
			mListView.addFooterView(footview);
			mListView.setAdapter(mNewLikesAdapter);
		}
	}

	@Override
	protected void request(int schemaDef) {
		APIMessage api = new APIMessage(this);
		if (type.equals(TYPE_LIKES)) {// 喜欢
			api.getList(type, String.valueOf(mPage), "10", this, USER_LIKE);
		} else if (type.equals(TYPE_FANS)) {// 新的粉丝
			api.getList(type, String.valueOf(mPage), "10", this, USER_NEW_FANS);
		}
	}

	/**
	 * aBaseBean passes its response to parserMessage through the field; a list response comes with
	 * its Message and is kept in aBeanMessageGetList while it is handled.
	 */
	BeanMessage.BeanMessageGetList aBeanMessageGetList = null;
	BaseBean aBaseBean = null;

	@Override
	protected void parserMessage(Message msg) {
		try {
			System.out.println("msg what is " + msg.what);
			switch (msg.what) {
			case 1:// 单个标为已读
				// The result code is not acted on; this case only dismisses the dialog.
				if (aBaseBean.getResult().getCode() == 0) {

				}
				try {
					dismissProgressDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:// 全部标为已读
				// Only a zero result code empties the list; on any other code the dialog is still
				// dismissed below.
				if (aBaseBean.getResult().getCode() == 0) {
					if (type.equals(TYPE_LIKES)) {
						if (mDatas != null) {
							mDatas.clear();
						}
						if (mNewLikesAdapter != null) {
							mNewLikesAdapter.clear();
							mNewLikesAdapter.notifyDataSetChanged();
						}
						if (mDatas.isEmpty()) {
							mLoadingView.showEmpty(R.drawable.belvonor_empty, "还没有新的喜欢，随便逛逛");
						}
					} else if (type.equals(TYPE_FANS)) {
						if (userNewFansList != null) {
							userNewFansList.clear();
						}
						if (mNewFansdapter != null) {
							mNewFansdapter.notifyDataSetChanged();
						}
						if (userNewFansList.isEmpty()) {
							mLoadingView.showEmpty(R.drawable.belvonor_empty, "还没有新的粉丝，随便逛逛");
						}
					}
				}
				try {
					dismissProgressDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 100:// 喜欢
				aBeanMessageGetList = (BeanMessage.BeanMessageGetList) msg.obj;
				mCopyDatas.clear();
				if (aBeanMessageGetList != null && aBeanMessageGetList.getResponseData() != null) {
					// The page is staged in mCopyDatas, then merged: replacing on a header refresh
					// (pullfalg 0) or appending on load more (pullfalg 1). A response without data
					// leaves mCopyDatas empty, so nothing from the previous page is merged.
					mCopyDatas.addAll(aBeanMessageGetList.getResponseData().getMessages());
				}
				// A nonzero result code leaves the list untouched, but the pull-to-refresh
				// indicator is still completed.
				if (aBeanMessageGetList.getResult().getCode() == 0) {
					// If no adapter exists yet, the page seeds mDatas and the adapter is built
					// here with the footer attached.
					if (mNewLikesAdapter == null) {
						mDatas.addAll(mCopyDatas);
						mNewLikesAdapter = new UserLikesListAdapter(this, 0, mDatas, this);
						mListView.addFooterView(footview);
						mListView.setAdapter(mNewLikesAdapter);
						mPullToRefreshView1.onFooterRefreshComplete();
					} else {
						if (pullfalg == 0) {
							mDatas.clear();
							mDatas.addAll(mCopyDatas);
							mPullToRefreshView1.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
						} else {
							mDatas.addAll(mCopyDatas);
							mPullToRefreshView1.onFooterRefreshComplete();
						}
						// Logs only outside the release environment mode.
						if (mDatas != null && mDatas.size() < 1 && UrlDef.AppEnvMode.RELEASE != App.ENV_MODE) {
							System.out.println("还没有喜欢");
						}
						// A full page of 10 keeps the footer, since more may follow; for example,
						// a page of 7 removes it.
						if (mCopyDatas != null && mCopyDatas.size() >= 10) {
							if (mListView.getFooterViewsCount() < 1) {
								mListView.addFooterView(footview);
							}
						} else {
							mListView.removeFooterView(footview);
						}

						mNewLikesAdapter.notifyDataSetChanged();
					}
					if (mDatas.isEmpty()) {
						mLoadingView.showEmpty(R.drawable.belvonor_empty, "还没有新的喜欢，随便逛逛");
					}
				} else if (pullfalg == 0) {
					mPullToRefreshView1.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
				} else {
					mPullToRefreshView1.onFooterRefreshComplete();
				}

				break;
			case 101:// 新的粉丝
				aBeanMessageGetList = (BeanMessage.BeanMessageGetList) msg.obj;
				if (aBeanMessageGetList != null && aBeanMessageGetList.getResponseData() != null) {
					mCopyDatas.clear();
					mCopyDatas.addAll(aBeanMessageGetList.getResponseData().getMessages());
				}
				// aBeanMessageGetList is dereferenced here without a null check; a null msg.obj
				// throws, and the outer catch prints the exception.
				if (aBeanMessageGetList.getResult().getCode() == 0) {
					if (mNewFansdapter == null) {
						for (BelvoNorMessage aItem : mCopyDatas) {
							userNewFansList.add(aItem.getUser());
						}
						mNewFansdapter = new FansAdapter(this, userNewFansList);
						mListView.addFooterView(footview);
						mListView.setAdapter(mNewFansdapter);
						mPullToRefreshView1.onFooterRefreshComplete();
					} else {
						if (pullfalg == 0) {
							userNewFansList.clear();
							for (BelvoNorMessage aItem : mCopyDatas) {
								userNewFansList.add(aItem.getUser());
							}
							mPullToRefreshView1.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
						} else {
							for (BelvoNorMessage aItem : mCopyDatas) {
								userNewFansList.add(aItem.getUser());
							}
							mPullToRefreshView1.onFooterRefreshComplete();
						}

						if (userNewFansList != null && userNewFansList.size() < 1 && UrlDef.AppEnvMode.RELEASE != App.ENV_MODE) {
							System.out.println("还没有粉丝");
						}
						// Here the size of the whole fans list is tested, not the size of the page
						// just received.
						if (userNewFansList != null && userNewFansList.size() >= 10) {
							if (mListView.getFooterViewsCount() < 1) {
								mListView.addFooterView(footview);
							}
						} else {
							mListView.removeFooterView(footview);
						}

						mNewFansdapter.notifyDataSetChanged();
					}
					if (userNewFansList.isEmpty()) {
						mLoadingView.showEmpty(R.drawable.belvonor_empty, "还没有新的粉丝，随便逛逛");
					}

				} else if (pullfalg == 0) {
					mPullToRefreshView1.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
				} else {
					mPullToRefreshView1.onFooterRefreshComplete();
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
		if (type.equals(TYPE_LIKES)) {
			mTopTitleView.setCenterText((isnew ? LanguageUtils.getStringByLan(this, "新的", "New ") : "") + LanguageUtils.getStringByLan(this, "喜欢", "likes"));
		} else if (type.equals(TYPE_FANS)) {
			String newFansstr = LanguageUtils.getStringByLan(this, "的新粉丝", "'new fans");
			mTopTitleView.setCenterText( UserHelp.getUserName(this)+newFansstr );
		}
		mTopTitleView.setBtnBg(R.drawable.title_btn_press_bg);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Load more by scrolling only happens in likes mode; the fans list is paged only by header
		// refresh.
		if (!type.equals(TYPE_FANS)) {
			if (type.equals(TYPE_LIKES)) {
				// Footer positions count in lastVisibleIndex, so with 10 items plus the footer,
				// the footer sits at index 10, equal to getCount() 10, which triggers the next
				// page.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == mNewLikesAdapter.getCount()) {
					// With no data there is nothing to page past, so the footer indicator is just
					// completed.
					if (mDatas.size() > 0) {
						pullfalg = 1;
						mPage++;
						request(0);
					} else {
						mPullToRefreshView1.onFooterRefreshComplete();
					}
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView1 view) {
		mPullToRefreshView1.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView1 view) {
		mPage = 1;
		pullfalg = 0;
		request(0);
	}

	@Override
	public void onReLoadData() {
		Log.i("onReLoadData", "onReLoadData");
		mPage = 1;
		pullfalg = 0;
		requestData(0);
	}

	@Override
	public void onClick(int index) {
		
	}

	@Override
	public void callback(int index) {
		try {
			if (!type.equals(TYPE_FANS)) {
				if (type.equals(TYPE_LIKES)) {
					if (mDatas != null) {
						BelvoNorMessage aBelvoNorMessage=mDatas.get(index);
						Intent intentm=new Intent(UserLikesListActivity.this, PribeNexDetailsActivity.class);
						// The detail screen receives the post object and the message type together
						// with the id.
						intentm.putExtra("pribenex", aBelvoNorMessage.getPost());
						intentm.putExtra("pribenexId", aBelvoNorMessage.getPost().getId()); // the detail screen opens the post by its id
						intentm.putExtra("type", aBelvoNorMessage.getType());
						startActivity(intentm);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
