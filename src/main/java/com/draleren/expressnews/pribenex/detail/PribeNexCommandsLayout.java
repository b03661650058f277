/*
 * Builds the comment section for one subject: a header with a "Comments" label and count, a list
 * of comments, and a footer that shows one of three states (a loading row, a "view all"/"loaded"
 * row, or an empty row with a write button). getHeadView creates all the views, so it must run
 * before setData, setListData, setTotalNum or checkDataIsEmpty. The comment list mDatas is shared
 * with the adapter; each change to it is followed by notifyDataSetChanged and checkDataIsEmpty,
 * which picks the footer state from mDatas, mCommentTotal and hasLoadMore. Reply and delete
 * requests are not handled here but sent to the given Handler as messages 5600 and 5601.
 */
package com.draleren.expressnews.pribenex.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexComment;
import com.belvonor.android.R;
import com.mb.library.ui.core.internal.LoadingLayout;
import com.mb.library.ui.core.internal.ReplyCallback;
import com.mb.library.ui.widget.MNoScrollListView;
import com.mb.library.ui.widget.MyDialog;
import com.mb.library.ui.widget.PullToRefreshBase;
import com.mb.library.ui.widget.popAlert.PopAlertWithMultiBtn;
import com.mb.library.utils.text.LanguageUtils;
import com.draleren.expressnews.pribenex.PostCommentsActivity;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserHelp;

import java.util.ArrayList;
import java.util.List;

public class PribeNexCommandsLayout implements ReplyCallback {

    private View mView;
    private TextView mCommandText;
    private TextView mCommandNum;
    private MNoScrollListView mCommandsListView = null;
    private List<PribeNexComment> mDatas;
    private RelativeLayout mFooterEmptyLayout;
    private RelativeLayout mFooterLoadedLayout;
    private RelativeLayout mFooterLoadingLayout;
    private View mFooterView;
    private LoadingLayout mLoadingLayout;
    private TextView mTextFooterTips;
    private float aDensity = 1.0F;
    private TextView tx_empty_tips;
    private Button mWriteButton;
    private PribeNexCommandAdapter mCommandAdapter;
    /**
     * -1 means no total has been set yet; it can never equal a list size, so checkDataIsEmpty will
     * not treat the list as fully loaded until setTotalNum runs.
     */
    private int mCommentTotal = -1;
    /**
     * Starts true and is set false once all comments are known to be loaded; it gates the "view
     * all" click and the visibility of the loaded row.
     */
    private boolean hasLoadMore = true;
    private Context mContext;
    private Activity mActivity;
    private LayoutInflater mLayoutInflater;
    Handler mHandler;
    private String subjectid;

    public PribeNexCommandsLayout(Activity context, String subjectId, Handler handler) {
        this.mActivity = context;
        this.mContext = context;
        this.mHandler = handler;
        this.subjectid = subjectId;
        // The Activity is kept both as Context and as Activity because starting screens with a
        // transition animation needs the Activity.
        mLayoutInflater = LayoutInflater.from(mContext);
        this.aDensity = this.mContext.getResources().getDisplayMetrics().density;
        mDatas = new ArrayList<PribeNexComment>();
    }

    public View getHeadView() {

        // Each call inflates a new view tree and replaces every view field, so the layout object
        // only drives the tree from its latest call.
        mView = mLayoutInflater.inflate(R.layout.mnoscroll_listview_command, null);
        mCommandText = (TextView) mView.findViewById(R.id.belvonor_command_text);
        mCommandNum = (TextView) mView.findViewById(R.id.news_command_num);
        mCommandsListView = (MNoScrollListView) mView.findViewById(R.id.command_listview);

        //footer
        mFooterView = mLayoutInflater.inflate(R.layout.pribenex_command_footer_layout, null);

        mFooterLoadingLayout = (RelativeLayout) mFooterView.findViewById(R.id.footer_layout_loading);
        // A pull-up style loading indicator sits inside the loading footer; setListData resets it
        // when a batch arrives.
        mLoadingLayout = new LoadingLayout(mContext, PullToRefreshBase.Mode.PULL_UP_TO_REFRESH, null);
        mFooterLoadingLayout.addView(mLoadingLayout);

        mFooterLoadedLayout = (RelativeLayout)mFooterView.findViewById(R.id.footer_layout_loaded);
        mTextFooterTips = (TextView) mFooterLoadedLayout.findViewById(R.id.item_mark);

        mFooterEmptyLayout = (RelativeLayout)mFooterView.findViewById(R.id.footer_layout_empty);
        tx_empty_tips = (TextView) mFooterEmptyLayout.findViewById(R.id.tx_empty_tips);
        mWriteButton = (Button) mFooterEmptyLayout.findViewById(R.id.btn_write_comment);
        mWriteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // -11 marks a comment on the subject itself rather than a reply; callback turns it
                // into a message with a null comment.
                callback(-11);
            }
        });

        // The footer is added before any adapter is set, since setData and setListData attach the
        // adapter later.
        mCommandsListView.addFooterView(mFooterView);
        // Converts 6 dp to pixels with rounding: at density 2.0 this is 6*2+0.5 = 12.5, cast to 12
        // px.
        mTextFooterTips.setCompoundDrawablePadding((int) (6 * aDensity + 0.5F));
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.compose_tab_triangle_r);
        mTextFooterTips.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        if (SetUtils.isSetChLanguage(mContext)) {
            tx_empty_tips.setText("暂时还没有评论，");
            mWriteButton.setText("写评论");
            mTextFooterTips.setText("查看全部评论");
        } else {
            mTextFooterTips.setText("Loading All");
            tx_empty_tips.setText("No comments yet, ");
            mWriteButton.setText("Leave a comment");
        }

        mFooterLoadedLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens the full comment screen only while more comments may exist; once
                // everything is loaded the row becomes a plain label.
                if (hasLoadMore) {

                    Intent i = new Intent(mContext, PostCommentsActivity.class);
                    i.putExtra("id", subjectid);
                    i.putExtra("type", "subject");
                    mActivity.startActivity(i);
                    mActivity.overridePendingTransition(R.anim.push_right_in, 0);
                }
            }
        });

        return mView;
    }

    /**
     * Replaces the list contents and rebuilds the adapter. With null data the old list and total
     * are kept and only the adapter is rebuilt; with an empty list the total is forced to 0, so
     * checkDataIsEmpty hides the link rows and shows the empty row.
     */
    public void setData(List<PribeNexComment> data, int totalCount){

        if(data != null){
            mDatas.clear();
            mDatas.addAll(data);
            if(mDatas.size() == 0){
                setTotalNum(0);
            }else{
                setTotalNum(totalCount);
            }

            mCommandAdapter = new PribeNexCommandAdapter(mContext, 0, mDatas, this);
            mCommandsListView.setAdapter(mCommandAdapter);
        }else{
            mCommandAdapter = new PribeNexCommandAdapter(mContext, 0, mDatas, this);
            mCommandsListView.setAdapter(mCommandAdapter);
        }
        checkDataIsEmpty();
    }

    public void setTotalNum(int num) {
        mCommentTotal = num;
        mCommandText.setText(SetUtils.isSetChLanguage(mContext)?"评论":"Comments");
        // The leading space separates the number from the label text.
        mCommandNum.setText(" " + num);
    }

    public int getTotalNum() {
        return mCommentTotal;
    }

    /**
     * Negative positions and null inputs are ignored; a position past the end makes List.add
     * throw. mCommandAdapter is only created in setData or setListData, so one of them must have
     * run first.
     */
    public void addItemAt(int location, PribeNexComment aPribeNexComment){
        if (location <= -1 || mDatas == null || aPribeNexComment == null) return;
        mDatas.add(location, aPribeNexComment);
        mCommandAdapter.notifyDataSetChanged();
        checkDataIsEmpty();
    }

    public PribeNexComment getItemAt(int location){
        if (mDatas != null) {
            // An index outside the list throws; onClick relies on its try block to catch this.
            return mDatas.get(location);
        }
        return null;
    }

    /**
     * Removes by equality; if the comment is not in the list nothing changes but the adapter is
     * still refreshed. mCommentTotal stays as it was, so checkDataIsEmpty compares the shorter
     * list against the old total.
     */
    public void removeItem(PribeNexComment aPribeNexComment) {

        if (mDatas != null) {

            mDatas.remove(aPribeNexComment);
            mCommandAdapter.notifyDataSetChanged();
            checkDataIsEmpty();
        }
    }

    /**
     * aAddFlag 0 appends the batch, 1 replaces the list, and any other value leaves the list
     * unchanged while still updating the footer. displayCommentCount is the page size the batch is
     * compared against.
     */
    public void setListData(List<PribeNexComment> aDatas, int displayCommentCount, int aAddFlag) {


        if (mLoadingLayout != null){
            // Reset runs before the null check so the loading indicator stops even when no data
            // arrives.
            mLoadingLayout.reset();
        }

        if(aDatas == null)
            return;

        if(mDatas == null)
            mDatas = new ArrayList<PribeNexComment>();

        if(aAddFlag == 0){ // add
            mDatas.addAll(aDatas);
        }else if(aAddFlag == 1){ //set
            mDatas.clear();
            mDatas.addAll(aDatas);
        }

        // A batch shorter than the page size means no further page: with a page size of 10, a
        // batch of 7 shows "Loaded" without the arrow and clears hasLoadMore, while a batch of 10
        // keeps the arrow and "view all" link.
        if(aDatas.size() < displayCommentCount){

            mTextFooterTips.setCompoundDrawablePadding((int)(6 * aDensity + 0.5F));
            mTextFooterTips.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            mFooterLoadingLayout.setVisibility(View.GONE);
            mFooterLoadedLayout.setVisibility(View.VISIBLE);
            mFooterEmptyLayout.setVisibility(View.GONE);
            mTextFooterTips.setText(SetUtils.isSetChLanguage(mContext) ? "已加载全部" : "Loaded");
            hasLoadMore = false;
        }else{
            mTextFooterTips.setCompoundDrawablePadding((int)(6 * aDensity + 0.5F));
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.compose_tab_triangle_r);
            mTextFooterTips.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

            mFooterLoadingLayout.setVisibility(View.GONE);
            mFooterLoadedLayout.setVisibility(View.VISIBLE);
            mFooterEmptyLayout.setVisibility(View.GONE);
            mTextFooterTips.setText(SetUtils.isSetChLanguage(mContext)?"查看全部评论":"Loading All");
            hasLoadMore = true;
        }

        // The adapter is created only once here; later calls just notify it, which works because
        // it holds mDatas itself.
        if (mCommandAdapter == null){
            mCommandAdapter = new PribeNexCommandAdapter(mContext, 0, mDatas, this);
            mCommandsListView.setAdapter(mCommandAdapter);
        }
        mCommandAdapter.notifyDataSetChanged();

        // Runs last so it can override the state chosen above, for example hiding the link when
        // the loaded count already equals the total.
        checkDataIsEmpty();

    }

    private void checkDataIsEmpty()
    {
        // When every comment is loaded (total 12, list size 12) all footer rows are hidden and
        // hasLoadMore is cleared; if the total differs, hasLoadMore keeps its previous value.
        if((mDatas != null) && (mCommentTotal == mDatas.size())){
            mFooterLoadingLayout.setVisibility(View.GONE);
            mFooterLoadedLayout.setVisibility(View.GONE);
            mFooterEmptyLayout.setVisibility(View.GONE);
            hasLoadMore = false;
        }

        // A non-empty list shows the loaded row only while more comments may exist; an empty list
        // always shows the empty row with the write button.
        if((mDatas != null) && (mDatas.size() != 0)){
            mFooterLoadingLayout.setVisibility(View.GONE);
            if(hasLoadMore) {
                mFooterLoadedLayout.setVisibility(View.VISIBLE);
            } else {
                mFooterLoadedLayout.setVisibility(View.GONE);
            }
            mFooterEmptyLayout.setVisibility(View.GONE);

        } else {

            mFooterLoadingLayout.setVisibility(View.GONE);
            mFooterLoadedLayout.setVisibility(View.GONE);
            mFooterEmptyLayout.setVisibility(View.VISIBLE);
        }
        return;
    }

    /**
     * Holds the comment last tapped; the delete dialog reads it at confirm time, so a later tap
     * before confirming changes which comment is sent.
     */
    PribeNexComment aDeletePribeNexComment;
    @Override
    public void onClick(final int postion) {
        // postion is the adapter position of the tapped comment; the author check below decides
        // between an options menu and an immediate reply.
        aDeletePribeNexComment = getItemAt(postion);
        try {
            // A null author or user id, or a bad position, throws and is caught below, so nothing
            // is shown for that tap.
            if (UserHelp.isLogin(mActivity.getApplication()) &&
                    aDeletePribeNexComment.getAuthor().getId().equals(UserHelp.getUserId(mActivity.getApplication()))) {
                //如果当前登录用户是评论作者的话新增 删除操作
                ArrayList<String> strOperate = new ArrayList<String>();
                strOperate.add(SetUtils.isSetChLanguage(mActivity)?"回复":"Reply");
                strOperate.add(SetUtils.isSetChLanguage(mActivity)?"删除":"Delete");
                strOperate.add(SetUtils.isSetChLanguage(mActivity)?"取消":"Cancel");
                PopAlertWithMultiBtn aPopAlertWithTwoBtn = new PopAlertWithMultiBtn(mActivity,
                        new PopAlertWithMultiBtn.MyPopItemClickListener() {

                            @Override
                            public void onPopItemClickListener(int position, Object obj) {

                                if(obj != null){
                                    // The chosen item is matched by its label text in either
                                    // language; "Cancel" matches neither branch and just closes
                                    // the menu.
                                    if(obj.equals("回复") || obj.equals("Reply")){
                                        callback(postion);
                                    }else if(obj.equals("删除") || obj.equals("Delete")){
                                        MyDialog dialog = new MyDialog(mActivity) {

                                            @Override
                                            public void setconfirm() {
                                                //send message
                                                Message msg = mHandler.obtainMessage(5601);
                                                // The confirm button sends message 5601 with the
                                                // comment; removing it from the list is left to the
                                                // Handler's owner.
                                                msg.obj = aDeletePribeNexComment;
                                                mHandler.sendMessage(msg);
                                            }

                                            @Override
                                            public void setcancle() {

                                            }

                                        };
                                        dialog.setContent(LanguageUtils.getStringByLan(mActivity,"确认删除这条评论吗？","Delete Comment?"));
                                        dialog.setTitle(SetUtils.isSetChLanguage(mActivity) ? mActivity.getResources()
                                                        .getString(R.string.belvonor_dialog_title) : mActivity
                                                        .getResources().getString(R.string.belvonor_dialog_title_en));
                                        dialog.settv_confirm(SetUtils.isSetChLanguage(mActivity)?"确定":"Delete");
                                        dialog.settv_cancle(SetUtils.isSetChLanguage(mActivity)?"取消":"Cancel");
                                        dialog.showDialog();
                                    }
                                }
                            }

                            @Override
                            public void onPopItemClickListener(int position) {

                            }

                            @Override
                            public void onPopItemClickListener(int position, Object obj, int aDealId) {

                            }

                        },
                        strOperate
                );
                // The menu is anchored to the view from the latest getHeadView call.
                aPopAlertWithTwoBtn.showPopLocation(mView);
            } else {
                // For comments by other users, or when not logged in, a tap goes straight to
                // reply, which itself handles the login check.
                callback(postion);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void callback(int commentPosition) {
        if (UserHelp.isLogin(mActivity.getApplication())) {

            try {
                // 回复的评论
                Message msg = mHandler.obtainMessage(5600);
                if (commentPosition == -11) {
                    // 文章的评论
                    msg.obj = null;
                } else {
                    msg.obj = getItemAt(commentPosition);
                }
                // Any exception while building or sending the message is swallowed, so the request
                // is simply dropped.
                mHandler.sendMessage(msg);
            } catch (Exception e) {
            }
        } else {
            mActivity.startActivity(new Intent(
                    mActivity.getApplicationContext(), LoginActivity.class)
            );
            mActivity.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
        }
    }
}
