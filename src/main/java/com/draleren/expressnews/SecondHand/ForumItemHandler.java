/*
 * Builds and fills one forum row. The constructor inflates the layout and looks up its views.
 * setBaseData then sets a fixed icon and name, and setData overlays live values from a ForumItem.
 * The owner adds the public mView to its own layout.
 */
package com.draleren.expressnews.SecondHand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.BBS.ForumItem;
import com.belvonor.android.R;

public class ForumItemHandler {
	Context mContext;
	public View mView;

	private TextView mForumName;
	private TextView mForumReplyNum;
	private TextView mLastThreadTitle;
	private ImageView mIconView;
	public String fid;

	public ForumItemHandler(Context aContext, String afid) {
		super();
		mContext = aContext;
		fid = afid;
		initUI();

	}

	private void initUI() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.belvonor_forum_item_layout, null);
		mForumName = (TextView) mView.findViewById(R.id.forum_name);
		mForumReplyNum = (TextView) mView.findViewById(R.id.forum_reply_num);
		mLastThreadTitle = (TextView) mView.findViewById(R.id.last_thread_title);
		mIconView = (ImageView) mView.findViewById(R.id.forum_icon);
	}

	public void setData(final ForumItem aForumItem) {
		if (aForumItem != null) {
			mForumName.setText(aForumItem.name);
			// The new-post count gets a 新帖 suffix, so 12 shows as "12新帖". A null item leaves every
			// view unchanged.
			mForumReplyNum.setText(aForumItem.new_posts + "新帖");
			mLastThreadTitle.setText(aForumItem.lastthread.title);
		}
	}

	public void setBaseData(int aIconId, String aForumName) {
		// The check on the views from initUI means a layout missing either id leaves the row
		// untouched instead of throwing.
		if (mIconView != null && mForumName != null) {
			mIconView.setImageResource(aIconId);
			mForumName.setText(aForumName);
		}
	}
}
