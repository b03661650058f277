/*
 * Shows a paged, pull-to-refresh list of articles fetched by personalList and lets the user
 * preview, edit or delete one through a pop-up menu and a confirm dialog. List pages are asked for
 * by request and arrive in onProtocalSuccess. From there they pass through mHandler to
 * parserMessage, which merges them into mDatas via setData; delete answers take the same route as
 * message 4. The fields pos and dialogAction carry the chosen row and action from showMoreAct to
 * the dialog buttons in onClick, so a row's menu must be opened before OK can act. Editor results
 * and local broadcasts raise messages 5, 6 and 7, each of which reloads the list from page 1.
 */
package com.draleren.expressnews.user.usercreate;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.shoppingguide.APIShoppingGuide;
import com.CalleTo.CalleTo.ProtocalProcess.Api.shoppingguide.BeanArticle;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;
import com.belvonor.android.R;
import com.mb.library.common.KLog;
import com.mb.library.ui.activity.BaseListFragment;
import com.mb.library.ui.adapter.RecyclerAdapterListener;
import com.mb.library.ui.widget.dmdialog.MAlertBuilder;
import com.mb.library.ui.widget.popAlert.PopAlertWithMultiBtn;
import com.mb.library.utils.file.FileUtil;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.shoppingguide.detail.GuideDetailActivity;
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity;
import com.draleren.expressnews.user.UserHelp;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

/**
 * Acts as the adapter's item-click and load-more listener, and through onClick as the listener for
 * both dialog buttons.
 */
public class MyArticlesFragment extends BaseListFragment implements RecyclerAdapterListener, AdapterView.OnItemLongClickListener {

    private static final String TAG = MyArticlesFragment.class.getSimpleName();
    LinearLayoutManager layoutManager;
    private View mMainView;
    RecyclerView mRecyclerView;
    MyArticlesListAdapter mAdapter;
    /**
     * The adapter is given this same list at construction, so it is changed in place, and adapter
     * positions index straight into it.
     */
    ArrayList<ArticleInfo> mDatas = new ArrayList<>();
    /**
     * Holds only the rows of the latest list answer and is replaced on each one; setData appends
     * it, and whether it is empty decides if mPage advances.
     */
    ArrayList<ArticleInfo> mDatasTemp = new ArrayList<>();
    private Activity mActivity;
    private NewMsgReceiver mNewMsgReceiver;
    /**
     * Read back from the arguments in onCreate, then replaced by UserHelp.getUserId in setupView.
     */
    private String mUserId = "";
    private MAlertBuilder mAlertBuilder;
    /**
     * Optional; while null, list answers update no title.
     */
    public IUpdateTitle mIUpdateTitle;

    /**
     * Attaches an empty Bundle as arguments so that onSaveInstanceState has a bundle to write into
     * and onCreate one to read.
     */
    public static MyArticlesFragment newInstance(Activity aActivity) {
        MyArticlesFragment aMyArticlesFragment = new MyArticlesFragment();
        KLog.i(TAG + " newInstance activity is");
        Bundle bundle = new Bundle();
        aMyArticlesFragment.setArguments(bundle);
        return aMyArticlesFragment;
    }

    /**
     * Kept as the context for the API objects, adapter, dialogs, toasts and the local broadcast
     * manager.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * Writes into the arguments bundle rather than outState; Android keeps a fragment's arguments
     * across recreation, so onCreate finds mUserId there.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);


        if (getArguments() != null) {
            Bundle args = getArguments();
            args.putBoolean("isCanLoadMore", isCanLoadMore);
            args.putString("mUserId", mUserId);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mUserId = getArguments().getString("mUserId");
        }
    }

    /**
     * Inflated without a parent; setupView later looks up the pull frame and recycler view inside
     * mMainView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.recycleview_layout, null);
        return mMainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // An exception thrown in init is printed, and registerNewMsg is then skipped.
        super.onActivityCreated(savedInstanceState);
        try {
            init(0);
            registerNewMsg();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setupView needs mMainView from onCreateView. The first load runs only while mDatas is empty,
     * so a view rebuilt on an instance that still holds rows rebinds the same list without
     * fetching again.
     */
    @Override
    protected void init(int requestSchema) {
        initHandler();
        setupView();
        setUpTopView();
        initProgressDialog();
        initLoadingView();

        if (mDatas.isEmpty()) {
            mPage = 1;
            if (mDatas.size() <= 0) {
                resumeLoadMore();
                requestData(0);
            }
        }
    }

    /**
     * refreshComplete is called on this after every handler message and on errors, so the pull
     * spinner always stops.
     */
    PtrClassicFrameLayout mPtr;

    @Override
    protected void setupView() {
        try {
            mUserId = UserHelp.getUserId(mActivity);

            mAlertBuilder = new MAlertBuilder(mActivity);
            mAlertBuilder.setCancelButtonListener(this);
            mAlertBuilder.setOkButtonListener(this);


            mPtr = (PtrClassicFrameLayout) mMainView.findViewById(R.id.ptr_classic_frame);
            mRecyclerView = (RecyclerView) mMainView.findViewById(R.id.recycler_view);

            // A pull starts only when PtrDefaultHandler finds the content scrolled to its top. It
            // resets paging to page 1; the old rows stay visible until the page-1 answer makes
            // setData clear them.
            mPtr.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    mPage = 1;
                    resumeLoadMore();
                    request(0);
                }
            });

            layoutManager = new LinearLayoutManager(mActivity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);

            // The adapter shares mDatas rather than a copy, so setData and the delete branch only
            // need to notify it.
            mAdapter = new MyArticlesListAdapter(mActivity, mDatas);
            // Passes the flag as it stands now; setData passes it again after each page.
            mAdapter.canLoadMore(isCanLoadMore);
            mAdapter.setLoadMoreListener(this);
            mAdapter.setShowLoadInfo(true);
            mAdapter.setOnItemClickListener(this);
            mAdapter.setOnLongClickListener(this);

            mRecyclerView.setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * position is the row index into mDatas. The cached edit-list file is deleted before the
     * action menu opens.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        FileUtil.delFile(FileUtil.DIR_ARTICLE_DATA_CACHE + "dl_edie_article_list_file");

        showMoreAct(position);
    }

    /**
     * Returning true consumes the long press without any action, so no other handler receives it.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }

    /**
     * Starts the editor from the host activity with request code 2126, the code onActivityResult
     * checks; the editor's result then picks message 6 or 7.
     */
    private void editArticle(ArticleInfo info) {
        // 编辑文章
        Intent in = new Intent(mActivity, EditArticleActivity.class);
        in.putExtra("isPreview", false);
        in.putExtra("articleId", info.getId());
        in.putExtra("myarticleedit", true);
        in.putExtra("articleFrom", 2);
        getActivity().startActivityForResult(in, 2126);
    }

    /**
     * Row index of the last menu opened. OK in onClick and the delete success branch both read it;
     * it stays -1 until a menu has opened.
     */
    private int pos = -1;

    /**
     * 更多操作
     *
     * @param position
     */
    private void showMoreAct(int position) {
        // Stored before the menu shows so the later dialog button knows which row it is for.
        pos = position;

        final ArticleInfo info = mDatas.get(position);

        // Review is always offered, Edit only when state is not 30 and platform is not 0, Delete
        // only when state is not 30. Example: state 30 shows just Review; state 14 with platform 0
        // shows Review and Delete.
        ArrayList<String> strOperate = new ArrayList<>();
        strOperate.add(SetUtils.isSetChLanguage(mActivity) ? "预览" : "Review");

        if (info.state != 30) {
            if (0 != info.platform) {
                strOperate.add(SetUtils.isSetChLanguage(mActivity) ? "编辑" : "Edit");
            }
        }

        if (info.state != 30) {
            strOperate.add(SetUtils.isSetChLanguage(mActivity) ? "删除" : "Delete");
        }
        // Of the three overloads only (position, obj) acts. It matches the clicked label in either
        // language, so the labels must equal the strings added above.
        PopAlertWithMultiBtn aPopAlertWithTwoBtn = new PopAlertWithMultiBtn(mActivity, new PopAlertWithMultiBtn.MyPopItemClickListener() {
            @Override
            public void onPopItemClickListener(int position, Object obj, int parentPosition) {

            }

            @Override
            public void onPopItemClickListener(int position, Object obj) {
                try {
                    if ("预览".equals(obj) || "Review".equals(obj)) {
                        Intent i = new Intent(mActivity, GuideDetailActivity.class);
                        i.putExtra("guideid", info.getId());
                        mActivity.startActivity(i);
                    } else if ("编辑".equals(obj) || "Edit".equals(obj)) {
                        // Set before knowing whether a dialog will show; only OK in onClick reads
                        // it.
                        dialogAction = 1;

                        if (info.state != -1) {

                            // States 13, 16 and 20 ask first, and OK then calls editArticle
                            // through onClick. State 14 edits at once, and any other state does
                            // nothing.
                            switch (info.state) {
                                case 13: //状态为 正在审核，弹框警示是否要编辑,那么编辑完成后又会到草稿中.
                                    if (SetUtils.isSetChLanguage(mActivity)) {
                                        mAlertBuilder.setTitle("提示");
                                        mAlertBuilder.setMessage("文章编辑后会进入草稿箱，需再次提交审核，确定编辑吗？");
                                        mAlertBuilder.setCancelButtonText("取消");
                                        mAlertBuilder.setOkButtonText("确定");
                                    } else {
                                        mAlertBuilder.setTitle("Prompt");
                                        mAlertBuilder.setMessage("Article will enter the draft after edit box, need to resubmit audit, determine the editor?");
                                        mAlertBuilder.setCancelButtonText("Cancel");
                                        mAlertBuilder.setOkButtonText("Confirm");
                                    }
                                    mAlertBuilder.setContinueGone();
                                    mAlertBuilder.show();
                                    break;
                                case 14:
                                    editArticle(info);
                                    break;
                                case 16://状态为 已经发布,编辑时候,弹框警示是否要编辑？ 那么,编辑完成后文章还是到草稿箱中
                                case 20:
                                    if (SetUtils.isSetChLanguage(mActivity)) {
                                        mAlertBuilder.setTitle("提示");
                                        mAlertBuilder.setMessage("已发布文章编辑后会进入草稿箱，相应奖励将被收回，需再次提交审核，确定编辑吗？");
                                        mAlertBuilder.setCancelButtonText("取消");
                                        mAlertBuilder.setOkButtonText("确定");
                                    } else {
                                        mAlertBuilder.setTitle("Prompt");
                                        mAlertBuilder.setMessage("Published article will enter the draft after edit box, the corresponding reward will be back, need to resubmit audit, determine the editor?");
                                        mAlertBuilder.setCancelButtonText("Cancel");
                                        mAlertBuilder.setOkButtonText("Confirm");
                                    }
                                    mAlertBuilder.setContinueGone();
                                    mAlertBuilder.show();
                                    break;
                            }

                        }


                    } else if ("删除".equals(obj) || "Delete".equals(obj)) {
                        // Deletion always asks first: states 13, 14, 16 and 20 each show a dialog
                        // whose OK calls requestOperate, and other states show nothing.
                        dialogAction = 2;

                        if (info.state != -1) {

                            switch (info.state) {
                                case 13: //状态为 正在审核
                                    if (SetUtils.isSetChLanguage(mActivity)) {
                                        mAlertBuilder.setTitle("提示");
                                        mAlertBuilder.setMessage("文章正在审核中，确定要删除吗？");
                                        mAlertBuilder.setCancelButtonText("取消");
                                        mAlertBuilder.setOkButtonText("确定");
                                    } else {
                                        mAlertBuilder.setTitle("Prompt");
                                        mAlertBuilder.setMessage("The article is under review, sure you want to delete?");
                                        mAlertBuilder.setCancelButtonText("Cancel");
                                        mAlertBuilder.setOkButtonText("Confirm");
                                    }
                                    mAlertBuilder.setContinueGone();
                                    mAlertBuilder.show();
                                    break;
                                case 14:
                                    if (SetUtils.isSetChLanguage(mActivity)) {
                                        mAlertBuilder.setTitle("提示");
                                        mAlertBuilder.setMessage("删除该文章将不能恢复,您确定要删除吗？");
                                        mAlertBuilder.setCancelButtonText("取消");
                                        mAlertBuilder.setOkButtonText("确定");
                                    } else {
                                        mAlertBuilder.setTitle("Prompt");
                                        mAlertBuilder.setMessage("Delete this article will not be able to recover, are you sure you want to delete?");
                                        mAlertBuilder.setCancelButtonText("Cancel");
                                        mAlertBuilder.setOkButtonText("Confirm");
                                    }
                                    mAlertBuilder.setContinueGone();
                                    mAlertBuilder.show();
                                    break;
                                case 16://状态为 已经发布
                                case 20:
                                    if (SetUtils.isSetChLanguage(mActivity)) {
                                        mAlertBuilder.setTitle("提示");
                                        mAlertBuilder.setMessage("删除已发布文章，相应奖励将被收回，是否确认？");
                                        mAlertBuilder.setCancelButtonText("取消");
                                        mAlertBuilder.setOkButtonText("确定");
                                    } else {
                                        mAlertBuilder.setTitle("Prompt");
                                        mAlertBuilder.setMessage("Delete the published articles, the corresponding reward will be retrieved, confirm?");
                                        mAlertBuilder.setCancelButtonText("Cancel");
                                        mAlertBuilder.setOkButtonText("Confirm");
                                    }
                                    mAlertBuilder.setContinueGone();
                                    mAlertBuilder.show();
                                    break;
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPopItemClickListener(int position) {

            }
        }, strOperate);
        // The menu is placed relative to the fragment's root view.
        aPopAlertWithTwoBtn.showPopLocation(mMainView);
    }


    /**
     * Both dialog buttons land here because setupView registers this fragment for cancel and OK.
     */
    @Override
    public void onClick(View v) {

        // pos is -1 until an item's action menu has been opened once. Until then only the cancel
        // button acts, so mDatas.get never sees -1.
        if (this.pos == -1 && v.getId() != R.id.cancel_btn)
            return;

        switch (v.getId()) {
            case R.id.cancel_btn:
                mAlertBuilder.dismiss();
                break;
            // Reads the row at pos. dialogAction 1 opens the editor and 2 sends the delete; 3, set
            // by the submit notice, or -1 only dismisses.
            case R.id.ok_btn:
                mAlertBuilder.dismiss();
                ArticleInfo info = mDatas.get(this.pos);
                switch (dialogAction) {
                    case 1:
                        editArticle(info);
                        break;
                    case 2:
                        requestOperate(info.getId());
                        break;
                }
                break;
        }
    }

    /**
     * Asks for mPage, which setData has already moved past the last page that brought rows.
     */
    @Override
    public void onLoadMore() {
        request(0);
    }

    /**
     * Sends only while isNet() is false and calls waitNet first; both protocol callbacks call
     * resumeNet. A call made while another is out is dropped, not queued.
     */
    @Override
    protected void request(int schemaDef) {
        if (!isNet()) {
            waitNet();

            APIShoppingGuide api = new APIShoppingGuide(mActivity);
            // Pages hold 10 rows.
            api.personalList(mPage, 10, MyArticlesFragment.this, mPage); // the page comes back as the answer's extra
        }
    }

    /**
     * Sends no extra; the answer arrives as a BeanArticleOperate and is handled as message 4.
     */
    private void requestOperate(String editorId) {
        APIShoppingGuide api = new APIShoppingGuide(mActivity);
        api.deleteArticle(editorId, MyArticlesFragment.this, null);
    }

    @Override
    public void onProtocalSuccess(Object result, Object extra) {
        resumeNet();
        if (result instanceof BeanArticle.BeanPersonalArticleList && !Integer.valueOf(mPage).equals(extra)) {
            // A reload reset the paging while this page was out (and was not sent then): ask for the reload's page.
            mHandler.post(() -> request(0));
        } else if (result instanceof BeanArticle.BeanPersonalArticleList) {
            try {
                BeanArticle.BeanPersonalArticleList beanPersonalArticleList = (BeanArticle.BeanPersonalArticleList) result;
                if (beanPersonalArticleList != null && beanPersonalArticleList.getResponseData() != null) {
                    // The server's total drives setData's stop check and the title callback.
                    mDataTotalCount = beanPersonalArticleList.getResponseData().total;
                    // If the response has no data, mDatasTemp is emptied, so setData appends
                    // nothing.
                    mDatasTemp = beanPersonalArticleList.getResponseData().getList();
                } else {
                    mDatasTemp = new ArrayList<>();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Message 1 is sent even after a parse exception, so parserMessage still stops the
            // spinner.
            mHandler.sendEmptyMessage(1);
        } else if (result instanceof BeanArticle.BeanArticleOperate) {
            // Kept in a field because parserMessage reads it when message 4 arrives.
            beanArticleOperate = (BeanArticle.BeanArticleOperate) result;
            mHandler.sendEmptyMessage(4);
        }
    }

    BeanArticle.BeanArticleOperate beanArticleOperate;

    /**
     * mPage is left unchanged, so the next load-more or pull asks for the same page again; the
     * flags reset and the spinner stops.
     */
    @Override
    public void onProtocalError(Object obj, Object extra) {
        resumeNet();
        onRefreshComplete();
    }

    @Override
    protected void showError(Message msg) {
        mPtr.refreshComplete();
    }

    private int mDataTotalCount = 0;

    /**
     * Runs only from message 1, after onProtocalSuccess has filled mDatasTemp.
     */
    private void setData() {
        // Page 1 is always a reload (first load, pull or doOnrefresh), so earlier rows are dropped
        // first.
        if (mPage == 1) {
            mDatas.clear();
        }

        mDatas.addAll(mDatasTemp);
        // Passes the same list the adapter already holds, so only the notify below redraws.
        mAdapter.setDatas(mDatas);

        // Paging stops once the loaded count reaches the server's total. For example,
        // total 25 loaded in pages of 10 stops after the third page (10 + 10 + 5).
        if (mDataTotalCount <= mDatas.size()) {
            noLoadMore();
        } else {
            resumeLoadMore();
        }
        mAdapter.canLoadMore(isCanLoadMore); // after the check: a footer left on past the total asked for a page more
        mAdapter.notifyDataSetChanged();

        // The page number advances only after a list response that brought rows. The next
        // load-more then asks for the following page, and a refresh resets it to 1 first.
        if (!mDatasTemp.isEmpty()) {
            mPage++;
        }
        onRefreshComplete();
    }

    /**
     * Starts true and is cleared by onRefreshComplete, so doOnrefresh ignores calls until the
     * first answer or error. Example: a save broadcast arriving while the first page is still out
     * does nothing.
     */
    protected boolean isRefresh = true;
    protected boolean isLoadMore = false;
    /**
     * Saved into the arguments with mUserId and handed to the adapter by setData.
     */
    protected boolean isCanLoadMore = true;

    public void resumeLoadMore() {
        isCanLoadMore = true;
    }

    public void noLoadMore() {
        isCanLoadMore = false;
    }

    /**
     * Sets isRefresh before sending, so several of messages 5, 6 and 7 arriving before the answer
     * start just one reload.
     */
    protected void doOnrefresh() {
        if (!isRefresh) {
            Log.i("doOnrefresh", "doOnrefresh----下拉刷新");
            resumeLoadMore();
            mPage = 1;
            isRefresh = true;
            requestData(0);
        }
    }

    /**
     * Called from setData and onProtocalError, which makes doOnrefresh usable again.
     */
    protected void onRefreshComplete() {
        isLoadMore = false;
        isRefresh = false;

        if (mPtr != null) {
            mPtr.refreshComplete();
        }
    }


    public void setmIUpdateTitle(IUpdateTitle mIUpdateTitle) {
        this.mIUpdateTitle = mIUpdateTitle;
    }

    /**
     * Every message stops the pull spinner before its own case runs.
     */
    @Override
    protected void parserMessage(Message msg) {
        mPtr.refreshComplete();
        switch (msg.what) {
            case 1:
                try {
                    // The title callback gets the total before the rows are merged.
                    if (mIUpdateTitle != null)
                        mIUpdateTitle.doUpdateTitle(mDataTotalCount);

                    setData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                // Code 0 removes the row at pos locally without fetching again. Other codes show
                // the server's tips, and a missing result shows a generic error.
                if (beanArticleOperate != null && beanArticleOperate.getResult() != null) {
                    if (beanArticleOperate.getResult().getCode() == 0) {
                        Toast.makeText(mActivity, "删除成功！", Toast.LENGTH_SHORT).show();
                        mDatas.remove(pos);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(mActivity, "" + beanArticleOperate.getResult().getTips(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mActivity, "服务器异常！", Toast.LENGTH_SHORT).show();
                }
                break;
            // From the finish_edit_article broadcast: reloads and shows a submitted notice.
            // dialogAction 3 makes OK in onClick only dismiss.
            case 5:
                doOnrefresh();
                if (mAlertBuilder != null) {
                    dialogAction = 3;
                    mAlertBuilder.okBtnDismiss();
                    if (SetUtils.isSetChLanguage(mActivity)) {
                        mAlertBuilder.setTitle("提交成功");
                        mAlertBuilder.setMessage("君君将在48小时内完成审核，如遇稿件数量庞大或节假日等情况，审核结果会稍后延迟。请耐心等待。");
                        mAlertBuilder.setCancelButtonText("好的，我知道了");
                    } else {
                        mAlertBuilder.setTitle("Submitted Successfully");
                        mAlertBuilder.setMessage("Belvonor will complete the audit within 48 hours, in case of manuscript large number or holidays, etc., the audit results will be delayed later. Please be patient.");
                        mAlertBuilder.setCancelButtonText("Ok, I know");
                    }
                    mAlertBuilder.setContinueGone();
                    mAlertBuilder.show();
                }
                break;

            // From the save broadcast or an editor result marked isSave: reloads and shows a saved
            // toast. Message 7 only reloads.
            case 6:
                doOnrefresh();
                Toast.makeText(mActivity, "保存成功！", Toast.LENGTH_SHORT).show();
                break;
            case 7:
                doOnrefresh();
                break;
        }
    }


    /**
     * 1 means edit, 2 delete and 3 the submit notice; -1 means nothing chosen yet.
     */
    private int dialogAction = -1;

    /**
     * Only RESULT_CANCELED results go on. For 2126, an isSave extra of true sends 6, and a missing
     * extra or false sends 7.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {
            case 2126: {
                if (data == null || !data.hasExtra("isSave") || !data.getBooleanExtra("isSave", false)) {
                    mHandler.sendEmptyMessage(7);
                } else {
                    mHandler.sendEmptyMessage(6);
                }
            }
            break;

        }
    }

    /**
     * Turns the editor's local broadcasts into handler messages, so the UI work happens in
     * parserMessage.
     */
    private class NewMsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent aIntent) {
            String act = aIntent.getAction();

            if ("finish_edit_article".equals(act)) {
                mHandler.sendEmptyMessage(5);
            } else if ("save_edit_article".equals(act)) {
                mHandler.sendEmptyMessage(6);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy while mActivity is still set; this is the only place
        // the receiver is removed.
        if (mNewMsgReceiver != null) {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mNewMsgReceiver);
        }

        super.onDestroy();
    }

    private void registerNewMsg() {
        // The guard makes a second call do nothing, so at most one receiver is registered per
        // fragment.
        if (mNewMsgReceiver != null) {
            return;
        }
        mNewMsgReceiver = new NewMsgReceiver();
        IntentFilter aIntentFilter = new IntentFilter();
        aIntentFilter.addAction("finish_edit_article");
        aIntentFilter.addAction("save_edit_article");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(mActivity).registerReceiver(mNewMsgReceiver, aIntentFilter); // ArticlePostSendService sends them locally
    }

    /**
     * Receives the server's total from each list answer before setData runs.
     */
    public interface IUpdateTitle {
        public void doUpdateTitle(int totalCount);
    }
}
