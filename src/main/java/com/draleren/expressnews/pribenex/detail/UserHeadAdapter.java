/*
 * Feeds a row of circular user avatars in one of four modes. Mode 0 lists every user. Mode 1 puts
 * a like cell first, showing a heart and the list size, then the users. Mode 2 lists users and
 * ends with a cell showing mTotalNum. Mode 3 puts a heart cell first and a total cell last. Modes
 * 2 and 3 cap the cell count at what fits across the screen. Tapping an avatar opens TagDetailAct
 * for that user, and tapping a heart cell passes its position to the ReplyCallback. The adapter
 * works directly on the caller's list: addItemIfNotExist and removeItemIfExist change it in place
 * and redraw.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.ui.core.internal.ReplyCallback;
import com.mb.library.ui.widget.CircleImageView;
import com.draleren.expressnews.pribenex.tagdetail.FansListActivity;
import com.draleren.expressnews.pribenex.tagdetail.TagDetailAct;
import com.draleren.expressnews.user.UserHelp;

import java.util.List;

public class UserHeadAdapter extends BaseAdapter<UserInfo> {
	private int mode = 0;// 0表示标签描述处显示用户头像，1表示喜欢头像，2表示列表页喜欢头像
	/**
	 * Computed only for modes 2 and 3; it stays 1 in the others, where getCount ignores it.
	 */
	private int maxAllowColumns = 1;
	private float mDensity = 1;
	private int screenWidth = 1;
	private int mTotalNum = 0;
	private boolean userIsExist = false;
	ReplyCallback mReplyCallback;

	public UserHeadAdapter(Context context, int textViewResourceId,
			List<UserInfo> aDatas, int mode, ReplyCallback aReplyCallback) {
		super(context, textViewResourceId);
		this.mDatas = aDatas;
		mContext = context;
		this.mode = mode;
		mReplyCallback = aReplyCallback;
		screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		if (mode == 2) {
			mDensity = mContext.getResources().getDisplayMetrics().density;
			// Each cell is taken as 36dp wide. Example: a 1080px screen at density 3 gives 1080 /
			// 108 = 10 columns. In mode 3 it gives (1080 - 48) / 108 = 9.55, truncated to 9.
			maxAllowColumns = (int) (screenWidth / (mDensity * 36));
		} else if (mode == 3) {
			mDensity = mContext.getResources().getDisplayMetrics().density;
			maxAllowColumns = (int) ((screenWidth - mDensity * 16) / (mDensity * 36));
		}
	}

	/**
	 * A null or empty list gives 0 cells in every mode, so the heart and count cells need at least
	 * one user. Example, mode 2 with 10 columns: 5 users give 6 cells and 12 users give 10 (9
	 * avatars plus the total). Mode 3 with 9 columns: 5 users give 7 cells and 12 users give 9
	 * (heart, 7 avatars, total). Mode 1 is not capped.
	 */
	@Override
	public int getCount() {
		if (mDatas != null && mDatas.size() > 0) {
			if (mode == 0) {
				return mDatas.size();
			} else if (mode == 1) {
				return mDatas.size() + 1;
			} else if (mode == 2) {
				if (mDatas.size() + 1 < maxAllowColumns) {
					return mDatas.size() + 1;
				} else {
					return maxAllowColumns;
				}
			} else if (mode == 3) {
				if (mDatas.size() + 2 < maxAllowColumns) {
					return mDatas.size() + 2;
				} else {
					return maxAllowColumns;
				}
			}
		}
		return 0;
	}

	/**
	 * Changes only what the mode 2 and 3 total cell shows, not the number of cells.
	 */
	public void setTotalNum(int num) {
		mTotalNum = num;
		notifyDataSetChanged();
	}

	/**
	 * Lets the caller force the red heart even when the current user's id is not in the list.
	 */
	public void setUserIsExist(boolean exist) {
		userIsExist = exist;
		notifyDataSetChanged();
	}

	@Override
	protected Object setUpView(View aView) {
		ViewHolder aViewHolder = new ViewHolder();
		aViewHolder.mIcon = (CircleImageView) aView.findViewById(R.id.item_icon);
		aViewHolder.mImageLikeTag = (ImageView) aView.findViewById(R.id.image_like_tag);
		aViewHolder.mCountLayout = (LinearLayout) aView.findViewById(R.id.item_count_layout);
		aViewHolder.mTextView = (TextView) aView.findViewById(R.id.item_count);
		return aViewHolder;
	}

	@Override
	protected void setViewData(Object aViewHolder, Object aData) {
		final ViewHolder viewHolder = (ViewHolder) aViewHolder;
		final UserInfo userInfo = (UserInfo) aData;

		// mImageLoader comes from the base adapter and loads the avatar URL into the icon.
		mImageLoader.displayImage(userInfo.getAvatar(), viewHolder.mIcon);

		viewHolder.mIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(mContext, TagDetailAct.class);
					intent.putExtra("type", "type_user");
					intent.putExtra("userid", userInfo.getId());
					mContext.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected View getView(final int position, View convertView) {
		ViewHolder aViewHolder;
		// Rows are recycled, with the holder stored in the view's tag so the child lookups happen
		// once per view.
		if (convertView == null) {
			convertView = getConvertViewbyId(R.layout.pribenex_grid_item_head);
			aViewHolder = (ViewHolder) setUpView(convertView);
			convertView.setTag(aViewHolder);
		} else {
			aViewHolder = (ViewHolder) convertView.getTag();
		}

		if (mode == 0) {
			aViewHolder.mCountLayout.setVisibility(View.GONE);
			setViewData(aViewHolder, mDatas.get(position));
		} else if (mode == 1) {
			// Cell 0 is the like counter, so user rows are shifted by one (position - 1).
			if (position == 0) {
				aViewHolder.mCountLayout.setVisibility(View.VISIBLE);
				aViewHolder.mIcon.setImageResource(R.drawable.buying_show_post_detail_like_bg);

				// Mode 1 counts the loaded list, while modes 2 and 3 show mTotalNum.
				aViewHolder.mTextView.setText(""+ (mDatas != null ? mDatas.size() : 0));
				if(checkUserExist() || userIsExist){
					aViewHolder.mImageLikeTag.setImageResource(R.drawable.buying_show_post_detail_heart1_red);
				}else{
					aViewHolder.mImageLikeTag.setImageResource(R.drawable.buying_show_post_detail_heart1);
				}

				aViewHolder.mIcon.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mReplyCallback.callback(position);
					}
				});
			} else {
				aViewHolder.mCountLayout.setVisibility(View.GONE);
				setViewData(aViewHolder, mDatas.get(position - 1));
			}
		} else if (mode == 2) {
			// The last cell is the total. When getCount is capped, users from index getCount() - 1
			// onward are not shown.
			if (position == getCount() - 1) {
				aViewHolder.mCountLayout.setVisibility(View.VISIBLE);
				aViewHolder.mIcon.setImageResource(R.drawable.buying_show_post_detail_like_bg);

				aViewHolder.mImageLikeTag.setVisibility(View.GONE);

				aViewHolder.mTextView.setText("" + mTotalNum);
				aViewHolder.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						mContext.getResources().getDimension(R.dimen.sp13));
			} else {
				aViewHolder.mCountLayout.setVisibility(View.GONE);
				setViewData(aViewHolder, mDatas.get(position));
			}
		} else if (mode == 3) {
			if (position == getCount() - 1) {
				aViewHolder.mCountLayout.setVisibility(View.VISIBLE);
				aViewHolder.mIcon.setImageResource(R.drawable.buying_show_post_detail_like_bg);

				aViewHolder.mImageLikeTag.setVisibility(View.GONE);
				aViewHolder.mTextView.setText("" + mTotalNum);
				aViewHolder.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						mContext.getResources().getDimension(R.dimen.sp13));
			} else if (position == 0) {
				aViewHolder.mCountLayout.setVisibility(View.VISIBLE);
				aViewHolder.mIcon.setImageResource(R.drawable.buying_show_post_detail_like_bg);

				aViewHolder.mTextView.setVisibility(View.GONE);
				// The heart is resized to 16dp, with +0.5 rounding to the nearest pixel; density 3
				// gives 48px.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) aViewHolder.mImageLikeTag.getLayoutParams();
				if (null != params) {
					params.width = (int) (16 * mDensity + 0.5f);
					params.height = (int) (16 * mDensity + 0.5f);
					params.gravity = Gravity.CENTER;
					aViewHolder.mImageLikeTag.setLayoutParams(params);
				}

				if(checkUserExist() || userIsExist){
					aViewHolder.mImageLikeTag.setImageResource(R.drawable.buying_show_post_detail_heart1_red);
				}else{
					aViewHolder.mImageLikeTag.setImageResource(R.drawable.buying_show_post_detail_heart1);
				}

				aViewHolder.mIcon.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mReplyCallback.callback(position);
					}
				});
			} else {
				// The heart cell takes position 0, so users are read from position - 1, and the
				// last slot is the total cell.
				aViewHolder.mCountLayout.setVisibility(View.GONE);
				setViewData(aViewHolder, mDatas.get(position - 1));
			}
		}
		return convertView;
	}

	public String mSharedType = "";
	public String mResData = "";

	/**
	 * Stored only for toSharedListView, which refuses to start when either value is empty.
	 */
	public void setShareResource(String type, String resData) {
		this.mSharedType = type;
		this.mResData = resData;
	}

	/**
	 * Shows a toast and does not navigate when either share value is empty. Otherwise it opens
	 * FansListActivity with type 2 and both values.
	 */
	private void toSharedListView() {
		if (TextUtils.isEmpty(mSharedType) || TextUtils.isEmpty(mResData)) {
			Toast.makeText(mContext, "分享数据来源未知", Toast.LENGTH_SHORT).show();
			return;
		}

		Intent allShared = new Intent(mContext, FansListActivity.class);
		allShared.putExtra("type", 2);
		allShared.putExtra("SHARED_TYPE", mSharedType);
		allShared.putExtra("SHARED_RESDATA", mResData);
		mContext.startActivity(allShared);
	}

	/**
	 * True when any listed user's id equals the signed-in user's id. A null list or null id raises
	 * an exception that is caught, and the current result is returned.
	 */
	private boolean checkUserExist() {
		boolean exist = false;
		if (mDatas != null && mDatas.size() == 0) {
			return exist;
		}
		try {
			for (UserInfo userInfo : mDatas) {
				if (userInfo.getId().equals(
						UserHelp.getUserId(mContext))) {
					exist = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return exist;
	}

	/**
	 * Matches by id and appends the user at the end only when no entry shares its id, redrawing
	 * just in that case.
	 */
	public void addItemIfNotExist(UserInfo user) {
		if (mDatas == null || user == null) {
			return;
		}
		boolean exist = false;
		if (mDatas != null && mDatas.size() == 0) {
			exist = false;
		}
		try {
			for (UserInfo userInfo : mDatas) {
				if (userInfo.getId().equals(user.getId())) {
					exist = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!exist) {
			mDatas.add(user);
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns at once for a null list, a null user or an empty list. Otherwise it takes out the
	 * entry whose id matches and redraws only if a match was found.
	 */
	public void removeItemIfExist(UserInfo user) {
		if (mDatas == null || user == null) {
			return;
		}
		boolean exist = false;
		if (mDatas != null && mDatas.size() == 0) {
			return;
		}
		try {
			for (UserInfo userInfo : mDatas) {
				if (userInfo.getId().equals(user.getId())) {
					exist = true;
					mDatas.remove(userInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (exist) {
			notifyDataSetChanged();
		}
	}

	/**
	 * Holds one cell's child views and is cached in the cell's tag by getView.
	 */
	static class ViewHolder {
		CircleImageView mIcon;
		ImageView mImageLikeTag;
		LinearLayout mCountLayout;
		TextView mTextView;
	}
}
