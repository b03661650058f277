/*
 * Renders "like" notification rows from the list the activity passes in, storing that same
 * reference as mDatas. getView creates or reuses a row, caches a ViewHolder in the view tag and
 * fills it through setViewData. A tap on the row's content area reports the position to the
 * ReplyCallback, while a tap on the avatar opens that user's page.
 */
package com.draleren.expressnews.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Notification.BelvoNorMessage;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.ui.core.internal.ReplyCallback;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.pribenex.tagdetail.TagDetailAct;

import java.util.List;

public class UserLikesListAdapter extends BaseAdapter<BelvoNorMessage> {
	private ReplyCallback mCallback;

	/**
	 * textViewResourceId is only passed to the base class; the row layout is chosen in getView.
	 */
	public UserLikesListAdapter(Context context, int textViewResourceId, List<BelvoNorMessage> aDatas, ReplyCallback aReplyCallback) {
		super(context, textViewResourceId);
		this.mDatas = aDatas;
		mCallback = aReplyCallback;
	}

	@Override
	protected Object setUpView(View aView) {
		ViewHolder aViewHolder = new ViewHolder();
		aViewHolder.mLLayout = (LinearLayout) aView.findViewById(R.id.layout_message_content);
		aViewHolder.mIcon = (CircleImageView) aView.findViewById(R.id.item_icon);
		aViewHolder.mUnreadFlag = (ImageView) aView.findViewById(R.id.imgv_unread_flag);
		aViewHolder.mNickName = (TextView) aView.findViewById(R.id.item_nickname);
		aViewHolder.mTime = (TextView) aView.findViewById(R.id.item_time);
		aViewHolder.mContent = (TextView) aView.findViewById(R.id.item_content);
		aViewHolder.mPribeNexPic = (ImageView) aView.findViewById(R.id.imgv_pribenex_pic);
		return aViewHolder;
	}

	@Override
	protected void setViewData(Object holder, Object item) {
		ViewHolder aViewHolder = (ViewHolder) holder;
		final BelvoNorMessage aBelvoNorMessage = (BelvoNorMessage) item;
		// Rows of any type other than "like" are cleared so a recycled view shows nothing stale.
		aViewHolder.mNickName.setText("");
		aViewHolder.mTime.setText("");
		aViewHolder.mContent.setText("");
		aViewHolder.mIcon.setImageDrawable(null);
		aViewHolder.mIcon.setOnClickListener(null);
		// Only "like" rows get their fields filled; "followed" rows and rows of any other type
		// keep the cleared values.
		if (aBelvoNorMessage.getType().equals("like")) {
			String name = aBelvoNorMessage.getUser().getName();
			aViewHolder.mNickName.setText(name);
			// The published time is multiplied by 1000 to get milliseconds, and the 1000L literal
			// makes that product a long.
			aViewHolder.mTime.setText(DateTimeUtil.getInterval(aBelvoNorMessage.getPublishedTime() * 1000L, isCh));
			// Every occurrence of the user's name is removed from the message text, since the name
			// already shows in its own field; with name "A", "A liked your post" becomes " liked
			// your post".
			aViewHolder.mContent.setText(aBelvoNorMessage.getMessage().replace(name, ""));
			mImageLoader.displayImage(aBelvoNorMessage.getUser().getAvatar(), aViewHolder.mIcon);
			aViewHolder.mIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, TagDetailAct.class);
					intent.putExtra("type", "type_user");
					intent.putExtra("userid", aBelvoNorMessage.getUser().getId());
					mContext.startActivity(intent);
				}
			});
		} else if (aBelvoNorMessage.getType().equals("followed")) {

		}
		
		// The picture is cleared first, so a recycled row whose post has no image shows none.
		aViewHolder.mPribeNexPic.setImageDrawable(null);
		try {
			// The post or its image list may be absent; the catch keeps one bad row from breaking
			// the list. With no image, the picture stays empty.
			if (aBelvoNorMessage.getPost().getImages() != null && aBelvoNorMessage.getPost().getImages().size() > 0) {
				mImageLoader.displayImage(aBelvoNorMessage.getPost().getImages().get(0).getUrl(), aViewHolder.mPribeNexPic);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected View getView(final int position, View convertView) {
		final ViewHolder aViewHolder;
		if (convertView == null) {
			convertView = getConvertViewbyId(R.layout.notifications_list_item_two);
			aViewHolder = (ViewHolder) setUpView(convertView);
			convertView.setTag(aViewHolder);
		} else {
			aViewHolder = (ViewHolder) convertView.getTag();
		}
		// mDatas is the activity's list, so it reflects the activity's latest changes at bind
		// time.
		setViewData(aViewHolder, mDatas.get(position));

		// The listener is set again on each bind, so a recycled view reports its current position
		// rather than an old one.
		aViewHolder.mLLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallback.callback(position);
			}
		});
		return convertView;
	}

	/**
	 * Created once per row view in setUpView and kept in the view tag, so rebinding skips the
	 * findViewById calls.
	 */
	static class ViewHolder {
		/** 标记未读的小红点 */
		ImageView mUnreadFlag;
		/** 用户头像 */
		CircleImageView mIcon;
		/** 用户名称 */
		TextView mNickName;
		/** 时间 */
		TextView mTime;
		/** 消息内容 */
		TextView mContent;
		/** 右侧的图片 */
		ImageView mPribeNexPic;
		LinearLayout mLLayout;
	};
}
