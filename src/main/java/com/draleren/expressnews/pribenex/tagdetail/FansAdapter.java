/*
 * Shows a list of users, each row with avatar, name, level and a follow button, and lets the
 * viewer follow or unfollow a row's user. A click on the button opens the login screen, asks the
 * viewer to confirm an unfollow, or sends a follow request. Each request goes through APIUser with
 * this adapter as its ProtocalObserver and the shared extra map as its context. The success and
 * error callbacks update that user's followed flag and then post message 12 to mHandler. The
 * handler refreshes the list and empties the map, so each request must fill the map before it is
 * sent and leaves it empty once its reply arrives.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.APIUser;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;
import com.belvonor.android.R;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.ui.widget.MyDialog;
import com.mb.library.utils.text.LanguageUtils;
import com.draleren.expressnews.pribenex.main.PribeNexBaseAdapter;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserHelp;

import java.util.ArrayList;
import java.util.HashMap;

public class FansAdapter extends PribeNexBaseAdapter  implements ProtocalObserver {

	ArrayList<UserInfo> fansList;
    Activity mActivity; 
    UserInfo selectinfo;
    String followstr;
    String followedstr;
    String followedstrme;
    public boolean addflag;
    /**
     * Request context shared by every row: key 0 holds the user being followed, key 1 the user
     * being unfollowed. It is cleared through the handler once the request succeeds or fails.
     */
    HashMap<Integer, UserInfo>extra=new HashMap<Integer, UserInfo>();
    
    private boolean hideInternalLine = false;

	public FansAdapter( Activity mActivity,ArrayList<UserInfo> fansList) {
		super(mActivity);
		this.fansList = fansList;
		this.mActivity=mActivity;
		followstr=LanguageUtils.getStringByLan(mActivity, "关注", "Follow");
		followedstr=LanguageUtils.getStringByLan(mActivity, "已关注", "Followed");
		followedstrme=LanguageUtils.getStringByLan(mActivity, "相互关注", "Friends");
	}
	
	@Override
	public int getCount() {
		return fansList==null ? 0 : fansList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView =  LayoutInflater.from(mActivity).inflate(R.layout.fans_item, null);
			holder.username=(TextView) convertView.findViewById(R.id.user_name);
			holder.mUserLevel=(TextView) convertView.findViewById(R.id.user_level);
			holder.userpic=((com.mb.library.ui.widget.user.view.AvatarWidget) convertView.findViewById(R.id.user_icon)).getAvatarView();
			holder.follow=(TextView) convertView.findViewById(R.id.follow_bt);
			holder.addicon=(ImageView) convertView.findViewById(R.id.add_icon);
			holder.addlin=(RelativeLayout) convertView.findViewById(R.id.add_lin);
			holder.internalLine=convertView.findViewById(R.id.internal_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserInfo userInfo=fansList.get(position);
		if (userInfo!=null) {
			mImageLoader.displayImage(userInfo.getAvatar(), holder.userpic, options);
			holder.username.setText(userInfo.getName());
			// When a logged-in viewer sees their own row, the button is hidden, so they can never
			// follow themselves.
			if (UserHelp.isLogin(mActivity) && userInfo.getId().equals(UserHelp.getUserId(mActivity))) {
				holder.addlin.setVisibility(View.GONE);
			}else {
				holder.addlin.setVisibility(View.VISIBLE);
				// There are three states, with mutual following checked first. If both users
				// follow each other the button shows "Friends" in grey. If only the viewer
				// follows, it shows "Followed" in grey. Otherwise it shows "Follow" in red
				// (0xffff2a00).
				if (userInfo.getIsFollowingMe()&&userInfo.getIsFollowed()) {
					holder.addicon.setVisibility(View.VISIBLE);
					holder.addicon.setImageResource(R.drawable.add_followme_icon);
					holder.follow.setText(followedstrme);
					holder.follow.setTextColor(0xff666666);
				}else if(userInfo.getIsFollowed()){
					holder.addicon.setVisibility(View.VISIBLE);
					holder.addicon.setImageResource(R.drawable.add_ok_icon);
					holder.follow.setText(followedstr);
					holder.follow.setTextColor(0xff666666);
				}else {
					holder.addicon.setVisibility(View.VISIBLE);
					holder.follow.setText(followstr);
					holder.addicon.setImageResource(R.drawable.user_profile_add_fans_p);
					holder.follow.setTextColor(0xffff2a00);
				}
			}
			Drawable d = mActivity.getResources().getDrawable(R.drawable.belvonor_lv);
			// setCompoundDrawables draws with the bounds already set on the drawable, so without
			// this step the level icon would have no size.
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			holder.mUserLevel.setCompoundDrawables(d, null, null, null);
			holder.mUserLevel.setText(userInfo.getLevel());
		}
		// The listener is replaced on every bind, so a recycled row acts on the user it shows now,
		// not on the user it showed before.
		holder.addlin.setOnClickListener(new mOnClickListener(userInfo));
		
		if (hideInternalLine) {
			holder.internalLine.setVisibility(View.GONE);
		} else {
			holder.internalLine.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	/**
	 * getView reads this flag on each bind, so a change shows only on rows bound after the call.
	 */
	public void hideInternalLine(boolean isHide) {
		hideInternalLine=isHide;
	}
	
	class ViewHolder{
		TextView username,mUserLevel,follow;
    	View internalLine;
    	ImageView userpic;
    	ImageView addicon;
    	RelativeLayout addlin;
    }
	
	
	/**
	 * One listener is created per bind, holding that row's user and its own APIUser.
	 */
	class mOnClickListener implements android.view.View.OnClickListener{
		UserInfo info;
		APIUser apiUser;
		public mOnClickListener(UserInfo info) {
			this.info=info;
			apiUser= new APIUser(mActivity);
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.add_lin:
				if (UserHelp.isLogin(mActivity)) {
					// An unfollow is never sent at once: it goes out only from the dialog's
					// confirm button, and the user is stored under key 1.
					if (info.getIsFollowed()) {
						MyDialog dialog = new MyDialog(mActivity) {
							@Override
							public void setconfirm() {
								 extra.put(1, info);
								 apiUser.unUserFollow(info.getId(), FansAdapter.this, extra);
							}
							@Override
							public void setcancle() {
							}
						};
						dialog.setContent(LanguageUtils.getStringByLan(mActivity, "确认取消关注该用户吗？", "Are you sure to unfollow this user?"));
						dialog.setTitle(SetUtils.isSetChLanguage(mActivity) ? mActivity.getResources().getString(R.string.belvonor_dialog_title):mActivity.getResources().getString(R.string.belvonor_dialog_title_en));
						dialog.settv_confirm(SetUtils.isSetChLanguage(mActivity) ? "确定":"Unfollow");	
						dialog.settv_cancle(SetUtils.isSetChLanguage(mActivity) ? "取消":"Cancel");		
						dialog.showDialog();
					}else {
						// A follow is sent at once, with the user stored under key 0 so that
						// onProtocalSuccess can set that user's flag.
						extra.put(0, info);
						apiUser.addUserFollow(info.getId(), FansAdapter.this, extra);
					}
				}else {
					// A viewer who is not logged in is sent to the login screen, which slides in
					// from the bottom; the clicked user is kept in selectinfo.
					selectinfo=info;
					mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
					mActivity.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
				}
				break;

			default:
				break;
			}
		}
	}

	 @Override
	public void onProtocalSuccess(Object obj, Object extra) {
		 // Both keys are checked, so every entry the shared map holds when the reply arrives is
		 // updated, whichever request the reply belongs to.
		 HashMap<Integer, UserInfo>map=(HashMap<Integer, UserInfo>) extra;
		 // A reply that the server refused changes no row.
		 boolean done = obj instanceof BaseBean && ((BaseBean) obj).isSuccess();
		 if (done && map.get(0)!=null) {
			 UserInfo info=map.get(0);
			 info.setIsFollowed(true);
		 }
		 if (done && map.get(1)!=null) {
			 UserInfo info=map.get(1);
			 info.setIsFollowed(false);
		 }
		 // The message is posted even when the server refused the request, so the map is still
		 // emptied and the list redrawn.
		 mHandler.sendEmptyMessage(12);
	}

	@Override
	public void onProtocalError(Object errorCode, Object extra) {
		// A failed request changes no flag, but the map is still cleared for the next click.
		mHandler.sendEmptyMessage(12);
	}
	 
	/**
	 * The refresh and the clearing run in handleMessage on the handler's thread, not inside the
	 * protocol callback.
	 */
	private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 12:
					notifyDataSetChanged();
					// The map is cleared only after the refresh, so the next follow or unfollow
					// starts with an empty map.
					FansAdapter.this.extra.clear();
					break;
					
				default:
					break;
				}
			};
		};

	@Override
	public void onProtocalProcess(Object obj) {
		
	};

}
