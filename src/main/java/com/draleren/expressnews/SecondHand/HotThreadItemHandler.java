/*
 * Builds one hot-thread row whose click opens the thread's link in a web page. setData stores the
 * ThreadItem that the click listener reads later, so a click only opens a link once data is set.
 */
package com.draleren.expressnews.SecondHand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.BBS.ThreadItem;
import com.belvonor.android.R;
import com.draleren.expressnews.model.ForwardUtils;

public class HotThreadItemHandler {
	Context mContext;
	public View mView;

	private TextView mForumName;
	private TextView mForumReplyNum;
	ThreadItem mThreadItem;

	public HotThreadItemHandler(Context aContext) {
		super();
		mContext = aContext;
		initUI();

	}

	private void initUI() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.belvonor_hot_thread_item_layout, null);
		mForumName = (TextView) mView.findViewById(R.id.hot_thread_name);
		mForumReplyNum = (TextView) mView.findViewById(R.id.hot_thread_reply);
		mView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A click before setData finds mThreadItem null; the resulting exception is caught
				// and printed.
				try {
					ForwardUtils.forward2Web(mThreadItem.title, mThreadItem.link,mContext);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void setData(final ThreadItem aThreadItem) {
		if (aThreadItem != null) {
			mThreadItem = aThreadItem;
			mForumName.setText(aThreadItem.title);
			mForumReplyNum.setText(aThreadItem.replies + " 回复 " + aThreadItem.views + " 浏览");
		} else {
			// A null item hides the whole row rather than showing empty text.
			mView.setVisibility(View.GONE);
		}
	}
}
