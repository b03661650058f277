/*
 * Builds a comment section for one post and routes user actions to the supplied Handler. The
 * section has a header count, a non-scrolling list of comments and a three-state footer. Callers
 * feed comments through setData or setListData. Each update rewrites the footer through
 * checkDataIsEmpty, which compares the list size with the total from setTotalNum to choose among
 * the loading, "view all" and empty states. Row taps come back through the ReplyCallback methods:
 * callback sends message 5600 for a reply, and onClick on the user's own comment offers reply or
 * delete, where a confirmed delete sends 5601.
 */
package com.draleren.expressnews.pribenex.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

public class PribeNexCommands2Layout implements ReplyCallback {
    private Activity mActivity;
    private Context mContext;
    private MNoScrollListView mCommandsListView = null;
    private LayoutInflater mLayoutInflater;
    private List<PribeNexComment> mDatas;
    private PribeNexCommand2Adapter mCommandAdapter;
    private TextView mCommandText;
    private TextView mCommandNum;

    private TextView mTextFooterTips;
    /**
     * Stays -1 until setTotalNum runs, so checkDataIsEmpty cannot take even an empty list as
     * complete before a total is known.
     */
    private int mCommentTotal = -1;
    private View mView;
    private View mFooterView;
    private RelativeLayout mFooterLoadingLayout;
    private RelativeLayout mFooterLoadedLayout;
    private RelativeLayout mFooterEmptyLayout;
    private LoadingLayout mLoadingLayout;
    private TextView tx_empty_tips;
    private Button mWriteButton;
    private String mPribeNexId;
    /**
     * While true, tapping the loaded footer opens the full comment screen; setListData and
     * checkDataIsEmpty switch it.
     */
    private boolean hasLoadMore = true;
    Handler mHandler;
    /**
     * The comment last tapped through onClick. The delete dialog reads this field only when
     * confirmed, so another onClick before confirmation changes which comment is sent.
     */
    PribeNexComment aDeletePribeNexComment;
    /**
     * Public switch read by checkDataIsEmpty; the "view all" footer stays hidden unless it is
     * true.
     */
    public boolean viewAllCommentInNewActivity = false;
    /**
     * Screen density, used to turn 6 dp of drawable padding into pixels.
     */
    private float aDensity = 1.0f;
    /**
     * Threshold set by showAllCommentsWhenDisplayLimitNum and compared in checkDataIsEmpty.
     */
    private int limitNum = 0;

    /**
     * The activity also serves as the context. Views are built at once, so getHeadView can be used
     * right after construction.
     */
    public PribeNexCommands2Layout(Activity activity, String aPribeNexId, Handler aHandler) {
        mActivity = activity;
        mContext = activity;
        mHandler = aHandler;
        mPribeNexId = aPribeNexId;
        mLayoutInflater = LayoutInflater.from(mContext);
        aDensity = mContext.getResources().getDisplayMetrics().density;
        mDatas = new ArrayList<PribeNexComment>();
        initViews();
    }

    private void initViews() {
        mView = mLayoutInflater.inflate(R.layout.mnoscroll_listview_command, null);
        mCommandText = (TextView) mView.findViewById(R.id.belvonor_command_text);
        mCommandNum = (TextView) mView.findViewById(R.id.news_command_num);
        mCommandsListView = (MNoScrollListView) mView.findViewById(R.id.command_listview);
        mFooterView = mLayoutInflater.inflate(R.layout.pribenex_command_footer_layout, null);
        mFooterLoadingLayout = (RelativeLayout) mFooterView.findViewById(R.id.footer_layout_loading);
        // A pull-up style loading indicator sits inside the footer's loading area; setListData
        // resets it on every load.
        mLoadingLayout = new LoadingLayout(mContext, PullToRefreshBase.Mode.PULL_UP_TO_REFRESH, null);
        mFooterLoadingLayout.addView(mLoadingLayout);
        mFooterLoadedLayout = (RelativeLayout) mFooterView.findViewById(R.id.footer_layout_loaded);
        mTextFooterTips = (TextView) mFooterLoadedLayout.findViewById(R.id.item_mark);
        mFooterEmptyLayout = (RelativeLayout) mFooterView.findViewById(R.id.footer_layout_empty);
        tx_empty_tips = (TextView) mFooterEmptyLayout.findViewById(R.id.tx_empty_tips);
        mWriteButton = (Button) mFooterEmptyLayout.findViewById(R.id.btn_write_comment);
        mWriteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // -11 marks a new comment that is not tied to any row; callback sends a null
                // object for it.
                callback(-11);
            }
        });
        mCommandsListView.addFooterView(mFooterView);
        // Adding 0.5 before the int cast rounds to the nearest pixel; e.g. density 1.75 gives 10.5
        // + 0.5 = 11.
        mTextFooterTips.setCompoundDrawablePadding((int) ((6.0f * aDensity) + 0.5f));
        Drawable draw = mContext.getResources().getDrawable(R.drawable.compose_tab_triangle_r);
        mTextFooterTips.setCompoundDrawablesWithIntrinsicBounds(null, null, draw, null);
        if (SetUtils.isSetChLanguage(mContext)) {
            tx_empty_tips.setText("暂时还没有评论，");
            mWriteButton.setText("写评论");
            mTextFooterTips.setText("查看全部评论");
        } else {
            tx_empty_tips.setText("No comments yet, ");
            mWriteButton.setText("Leave a comment");
            mTextFooterTips.setText("Loading All");
        }
        mFooterLoadedLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the full comment screen only while more comments may exist; once
                // everything is loaded, the footer tap does nothing.
                if (hasLoadMore) {
                    Intent aIntent = new Intent(mContext, PostCommentsActivity.class);
                    aIntent.putExtra("id", mPribeNexId);
                    aIntent.putExtra("type", "pribenex");
                    mActivity.startActivity(aIntent);
                    mActivity.overridePendingTransition(R.anim.push_right_in, 0);
                }
            }
        });
    }

    public View getHeadView() {
        return mView;
    }

    /**
     * 设置数据
     *
     * @param commands
     */
    public void setData(List<PribeNexComment> commands, int num) {
        // A non-null list replaces the contents, and an empty one forces the total to 0 whatever
        // num says, e.g. ([], 8) gives 0. A null list keeps the previous comments. Both paths
        // attach a new adapter.
        if (commands != null) {
            mDatas.clear();
            mDatas.addAll(commands);
            if (mDatas.size() == 0) {
                setTotalNum(0);
            } else {
                setTotalNum(num);
            }
            mCommandAdapter = new PribeNexCommand2Adapter(mContext, 0, mDatas, this);
            mCommandsListView.setAdapter(mCommandAdapter);

        } else {
            mCommandAdapter = new PribeNexCommand2Adapter(mContext, 0, mDatas, this);
            mCommandsListView.setAdapter(mCommandAdapter);
        }
        checkDataIsEmpty();
    }

    /**
     * Shows the count with a leading space, e.g. 8 as " 8". This does not rerun checkDataIsEmpty,
     * so the footer follows a new total only on the next data change.
     */
    public void setTotalNum(int num) {
        mCommentTotal = num;
        if (mCommandText != null) {
            mCommandText.setText(SetUtils.isSetChLanguage(mContext) ? "评论" : "Comments");
        }
        if (mCommandNum != null) {
            mCommandNum.setText(" " + num);
        }
    }

    public int getTotalNum() {
        return mCommentTotal;
    }

    public void addItemAt(int location, PribeNexComment aPribeNexComment) {
        // Negative positions and null comments are ignored, but a location above the current size
        // still throws from List.add. The adapter must already exist from setData or setListData.
        if (location <= -1 || mDatas == null || aPribeNexComment == null) {
            return;
        }
        mDatas.add(location, aPribeNexComment);
        mCommandAdapter.notifyDataSetChanged();
        checkDataIsEmpty();

    }

    /**
     * A position outside the list throws IndexOutOfBoundsException; null is returned only when
     * mDatas is null.
     */
    public PribeNexComment getItemAt(int location) {
        PribeNexComment aPribeNexComment = null;
        if (mDatas != null) {
            aPribeNexComment = mDatas.get(location);
            return aPribeNexComment;
        } else {
            return null;
        }
    }

    public void removeItem(PribeNexComment aPribeNexComment) {
        if (mDatas == null) {
            return;
        }
        // Removes the first comment equal to the argument; if none matches, nothing is removed,
        // but the footer is still rechecked.
        mDatas.remove(aPribeNexComment);
        mCommandAdapter.notifyDataSetChanged();
        checkDataIsEmpty();
    }

    /**
     * aType 0 appends a page and 1 replaces everything. Any other value leaves the list as it is
     * but still updates the footer. A null aDatas only resets the loading indicator.
     */
    public void setListData(List<PribeNexComment> aDatas, int displayCommentCount, int aType) {
        if (mLoadingLayout != null) {
            mLoadingLayout.reset();
        }
        if (aDatas != null) {
            if (mDatas == null) {
                mDatas = new ArrayList<PribeNexComment>();
            }
            if (aType == 0) {
                mDatas.addAll(aDatas);
            } else if (aType == 1) {
                mDatas.clear();
                mDatas.addAll(aDatas);
            }
            // A page shorter than displayCommentCount counts as the last one. E.g. asking for 10
            // and getting 7 shows "Loaded" with no arrow and disables the footer tap, while 10 of
            // 10 keeps the arrow and "Loading All". checkDataIsEmpty runs afterwards and can still
            // hide the footer.
            if (aDatas.size() < displayCommentCount) {
                mTextFooterTips.setCompoundDrawablePadding((int) ((6.0f * aDensity) + 0.5f));
                mTextFooterTips.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                mFooterLoadingLayout.setVisibility(View.GONE);
                mFooterLoadedLayout.setVisibility(View.VISIBLE);
                mFooterEmptyLayout.setVisibility(View.GONE);
                mTextFooterTips.setText(SetUtils.isSetChLanguage(mContext) ? "已加载全部" : "Loaded");
                hasLoadMore = false;
            } else {
                mTextFooterTips.setCompoundDrawablePadding((int) ((6.0f * aDensity) + 0.5f));
                Drawable draw = mContext.getResources().getDrawable(R.drawable.compose_tab_triangle_r);
                mTextFooterTips.setCompoundDrawablesWithIntrinsicBounds(null, null, draw, null);
                mFooterLoadingLayout.setVisibility(View.GONE);
                mFooterLoadedLayout.setVisibility(View.VISIBLE);
                mFooterEmptyLayout.setVisibility(View.GONE);
                mTextFooterTips.setText(SetUtils.isSetChLanguage(mContext) ? "查看全部评论" : "Loading All");
                hasLoadMore = true;
            }

            // The adapter is created only if none exists yet; later calls just notify it.
            if (mCommandAdapter == null) {
                mCommandAdapter = new PribeNexCommand2Adapter(mContext, 0, mDatas, this);
                mCommandsListView.setAdapter(mCommandAdapter);
            }
            mCommandAdapter.notifyDataSetChanged();
            checkDataIsEmpty();

        }
    }

    public void showAllCommentsWhenDisplayLimitNum(String num) {
        // A non-numeric value is printed and leaves the previous limit in place.
        if (!TextUtils.isEmpty(num)) {
            try {
                limitNum = Integer.parseInt(num);
                checkDataIsEmpty();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }

    }

    private void checkDataIsEmpty() {
        // A list holding exactly the total means everything is loaded, e.g. a total of 5 with 5
        // comments. All footer parts are hidden and the footer tap is disabled.
        if ((mDatas != null) && (mCommentTotal == mDatas.size())) {
            mFooterLoadingLayout.setVisibility(View.GONE);
            mFooterLoadedLayout.setVisibility(View.GONE);
            mFooterEmptyLayout.setVisibility(View.GONE);
            hasLoadMore = false;
        }
        // An empty list shows only the "no comments / write" footer, even after the block above
        // hid everything.
        if (mDatas == null || mDatas.size() == 0) {
            mFooterLoadingLayout.setVisibility(View.GONE);
            mFooterLoadedLayout.setVisibility(View.GONE);
            mFooterEmptyLayout.setVisibility(View.VISIBLE);
            if (viewAllCommentInNewActivity) {
            }
        } else {
            mFooterLoadingLayout.setVisibility(View.GONE);
            // The "view all" footer stays visible only when viewAllCommentInNewActivity and
            // hasLoadMore are both true, since both inner branches hide it. E.g. a total of 20
            // with 5 loaded and the flag false shows no footer.
            if ((viewAllCommentInNewActivity) && hasLoadMore) {
                mFooterLoadedLayout.setVisibility(View.VISIBLE);
            } else {
                if ((mDatas.size() > limitNum || mCommentTotal > limitNum) && viewAllCommentInNewActivity) {
                    mFooterLoadedLayout.setVisibility(View.GONE);
                } else {
                    mFooterLoadedLayout.setVisibility(View.GONE);
                }
            }
            mFooterEmptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(final int index) {

        // index must be a valid position; getItemAt runs before the try, so a bad index throws out
        // of this method.
        aDeletePribeNexComment = getItemAt(index);
        try {
            // Only the logged-in author of the comment gets the menu; anyone else goes straight to
            // callback, which replies or asks for login. A null author or id throws here, and the
            // exception is printed with no menu shown.
            if (UserHelp.isLogin(mActivity.getApplication()) && aDeletePribeNexComment.getAuthor().getId().equals(UserHelp.getUserId(mActivity.getApplication()))) {

                ArrayList<String> strOperate = new ArrayList<String>();
                strOperate.add(SetUtils.isSetChLanguage(mActivity) ? "回复" : "Reply");
                strOperate.add(SetUtils.isSetChLanguage(mActivity) ? "删除" : "Delete");
                strOperate.add(SetUtils.isSetChLanguage(mActivity) ? "取消" : "Cancel");
                PopAlertWithMultiBtn aPopAlertWithTwoBtn = new PopAlertWithMultiBtn(mActivity, new PopAlertWithMultiBtn.MyPopItemClickListener() {

                    @Override
                    public void onPopItemClickListener(int position) {
                    }

                    @Override
                    public void onPopItemClickListener(int position, Object mode, int indexpath) {
                    }

                    @Override
                    public void onPopItemClickListener(int position, Object mode) {
                        if (mode == null) {
                            return;
                        }
                        // The chosen label is matched in both languages. "Cancel" matches neither
                        // branch and does nothing.
                        if (mode.equals("回复") || mode.equals("Reply")) {
                            callback(index);
                        } else if (mode.equals("删除") || mode.equals("Delete")) {
                            MyDialog dialog = new MyDialog(mActivity) {
                                public void setconfirm() {// 确定删除
                                    // Message 5601 carries the comment stored in
                                    // aDeletePribeNexComment when the delete is confirmed.
                                    Message message = mHandler.obtainMessage(5601);
                                    message.obj = aDeletePribeNexComment;
                                    mHandler.sendMessage(message);
                                }

                                public void setcancle() {// 点击取消时的操作
                                }
                            };
                            dialog.setContent(LanguageUtils.getStringByLan(mActivity, "确认删除这条评论吗？", "Delete Comment?"));
                            dialog.setTitle(SetUtils.isSetChLanguage(mActivity) ? mActivity.getResources().getString(R.string.belvonor_dialog_title) : mActivity.getResources().getString(R.string.belvonor_dialog_title_en));
                            dialog.settv_confirm(SetUtils.isSetChLanguage(mActivity) ? "确定" : "Delete");
                            dialog.settv_cancle(SetUtils.isSetChLanguage(mActivity) ? "取消" : "Cancel");
                            dialog.showDialog();

                        }
                    }
                }, strOperate);
                // The menu is anchored to the whole comment section view.
                aPopAlertWithTwoBtn.showPopLocation(mView);

            } else {
                callback(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void callback(int aIndex) {
        // Message 5600 asks for a reply: its object is the row's comment, or null when aIndex is
        // -11 from the write button. Any exception, such as one from a bad index, is swallowed and
        // no message is sent.
        if (UserHelp.isLogin(mActivity.getApplication())) {
            try {
                Message aMessage = mHandler.obtainMessage(5600);
                if (aIndex == -11) {
                    aMessage.obj = null;
                } else {
                    aMessage.obj = getItemAt(aIndex);
                }
                mHandler.sendMessage(aMessage);
            } catch (Exception e) {

            }
        } else {
            // The login screen is built with the application context but started from the
            // activity, with a slide-in from the bottom.
            Intent i = new Intent(mActivity.getApplicationContext(), LoginActivity.class);
            mActivity.startActivity(i);
            mActivity.overridePendingTransition(R.anim.slide_in_from_bottom, 0);

        }
    }

}
