/*
 * Shows a deal's hot comments in a non-scrolling list under a title and a total count. It also
 * shows a footer that opens the full comment list when the total exceeds the comments shown.
 * `getHeadView` must be called before `setDatas` or `setTitleAndTotalNum`, since both use the
 * views it caches. `setDatas` resets the list and `mTotalNum`, and `setTitleAndTotalNum` sets
 * `mTotalNum` again from the count it parses. The footer's visibility then comes from comparing
 * the two.
 */
package com.draleren.expressnews.NewsDetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Comment;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail;
import com.belvonor.android.R;
import com.mb.library.ui.core.internal.ReplyCallback;
import com.mb.library.ui.widget.MNoScrollListView;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;

public class HotCommentsLayout {
    private static final String TAG = HotCommentsLayout.class.getSimpleName();
    private Context         mContext;
    private Activity        mActivity;
    private ArrayList<Comment> mDatas = new ArrayList<Comment>();
    private LayoutInflater mLayoutInflater;
    private NewsCommandAdapter mNewsCommandAdapter;
    private MNoScrollListView      mMNoScrollListView;
    private TextView mCommandText;
    private TextView mCommandNum;
    private ReplyCallback mCallback;
    private RelativeLayout          aFooterLayout;    private RelativeLayout          mBody;
    private View                    mView;
    /**
     * -1 means no known total. Because a list size is never below -1, the footer stays hidden in
     * that state.
     */
    private int mTotalNum = -1;
    private DealDetail mDealDetail = null;

    public HotCommentsLayout(Activity activity, ReplyCallback aCallback) {
        mContext = activity;
        mActivity = activity;
        mCallback = aCallback;

        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public View getHeadView() {
        mView = mLayoutInflater.inflate(R.layout.mnoscroll_listview_deal_comment, null);
        mBody = (RelativeLayout) mView.findViewById(R.id.body_layout);
        aFooterLayout = (RelativeLayout)mView.findViewById(R.id.afooter_layout);
        mCommandText = (TextView) mView.findViewById(R.id.belvonor_command_text);
        mCommandNum = (TextView) mView.findViewById(R.id.news_command_num);
        mMNoScrollListView = (MNoScrollListView) mView.findViewById(R.id.command_listview);

        // Opens `DealListOfCommentActivity` with the current deal's id under "dealId". Before a
        // non-null deal has been set, a tap does nothing.
        aFooterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDealDetail != null) {
                    Intent intent = new Intent(mContext, DealListOfCommentActivity.class);
                    intent.putExtra("dealId", mDealDetail.dealId);
                    mContext.startActivity(intent);
                }
            }
        });

        return mView;
    }

    public void setDatas(DealDetail dealDetail) {
        mDealDetail = dealDetail;
        // Clearing before re-adding keeps repeated calls from piling up old comments. The same
        // list object is shared with the adapter.
        mDatas.clear();
        mTotalNum = -1;
        if (dealDetail != null && dealDetail.hotComments != null) {
            mDatas.addAll(dealDetail.hotComments);

            // The title language follows the setting read by `SetUtils`. The count is passed as a
            // string, so "0" can be treated as no count.
            setTitleAndTotalNum(SetUtils.isSetChLanguage(mContext) ? "热门评论" : "Hot Comments", dealDetail.hotCommentNum + "");

            mNewsCommandAdapter = new NewsCommandAdapter(mContext, 0, 0, mDatas, mCallback);
            mNewsCommandAdapter.setHintLastDivider(true);

            mMNoScrollListView.setAdapter(mNewsCommandAdapter);
        } else {
            // When there are no comments, an adapter over the now-empty list is still installed,
            // so rows from a previous deal disappear.
            mNewsCommandAdapter = new NewsCommandAdapter(mContext, 0, 0, mDatas, mCallback);
            mNewsCommandAdapter.setHintLastDivider(true);

            mMNoScrollListView.setAdapter(mNewsCommandAdapter);
        }

        if (mDatas.size() > 0) {
            mBody.setVisibility(View.VISIBLE);
        } else {
            mBody.setVisibility(View.GONE);
        }
        // For example, 3 shown with a total of 12 makes the footer visible. A total of 0 leaves
        // `mTotalNum` at -1, which hides the footer.
        if(mDatas.size() < mTotalNum)
            aFooterLayout.setVisibility(View.VISIBLE);
        else
            aFooterLayout.setVisibility(View.GONE);
        mNewsCommandAdapter.setHintLastDivider(true);
    }

    /**
     * An empty title leaves the current title text unchanged. A non-zero count is shown with a
     * leading space and parsed into `mTotalNum`, and a non-numeric count throws
     * `NumberFormatException`. An empty or "0" count clears the label and leaves `mTotalNum` as it
     * was.
     */
    public void setTitleAndTotalNum(String title, String totalNum){
        if(!TextUtils.isEmpty(title))
            mCommandText.setText(title);
        if(!TextUtils.isEmpty(totalNum) && !"0".equals(totalNum)){
            mCommandNum.setText(" " + totalNum);
            mTotalNum = Integer.parseInt(totalNum);
        }else if(TextUtils.isEmpty(totalNum) || "0".equals(totalNum)){
            mCommandNum.setText("");
        }
        if (mNewsCommandAdapter != null) {
            mNewsCommandAdapter.notifyDataSetChanged();
        }
    }
}
