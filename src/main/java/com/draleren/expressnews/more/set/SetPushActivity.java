/*
 * A settings screen for push notifications. It keeps each on/off choice (push, hot push, sound,
 * vibration) through SetUtils and uses the checkboxes to mirror those stored values. Clicking a
 * row flips the stored flag and calls setCheckState, and the checkbox listeners then persist the
 * value again and react to it. Turning hot push on or off goes through requestData/request to the
 * APIPush calls. Results from the subscription API come back in onProtocalSuccess, are matched by
 * tag, and are passed to the handler as codes 1 to 4, which parserMessage turns into toasts. The
 * language-specific texts come from setCh or setEn.
 */
package com.draleren.expressnews.more.set;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Push.APIPush;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Subscription.APISubscription;
import com.belvonor.android.R;
import com.draleren.expressnews.pribenex.PribeNexBaseActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserHelp;

public class SetPushActivity extends PribeNexBaseActivity {
	
	private TextView mVersionText;
	
	private LinearLayout mPushSetLayout;
	private CheckBox mPushCheckBox;
	
	private LinearLayout mHotPushSetLayout;
	private CheckBox mHotPushCheckBox;
	
	private CheckBox mSoundCheck;
	private CheckBox mVibCheck;
	private LinearLayout mDelPushLayout;
	private LinearLayout mSetReadLayout;
	private LinearLayout mSoundLayout;
	private LinearLayout mVibLayout;
	private TextView mHandHot;
	private TextView mHandPush;
	private TextView mSetVoice;
	private TextView mSetVB;
	private TextView setDel;
	private TextView setRead;
	private TextView mLine1;
	private TextView mLine2;
	
	/**
	 * Action codes handled by request(). The two string tags are passed to the subscription API
	 * and compared again in onProtocalSuccess to tell the two replies apart.
	 */
	private static final int HOTDEAL_UNREGISTER = 100;
	private static final int HOTDEAL_REGISTER = 200;
	private static final int SUBSCRIPTION_DELETE_All_ALERT = 300;
	private static final int SUBSCRIPTION_READ_ALL_MYALERT = 400;
	private static final String API_READ_ALL_ALERTS = "read_all_alerts";
	private static final String API_DELETE_ALL_ALERTS = "del_all_alerts";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_push_set_layout);
		init(0);
	}

	/**
	 * Four rows toggle a stored flag. The read-all and delete-all rows first check whether the
	 * user is logged in.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_push_layout:
			setPush();
			break;
		case R.id.hot_push_layout:
			setHotPush();
			break;
		case R.id.sound_push_layout:
			setPushSound();
			break;
		case R.id.vib_push_layout:
			setPushVib();
			break;
			case R.id.set_readed_push_layout:
				doSetReadAlert();
			break;
			case R.id.del_push_layout:
				doDelPushAlert();
			break;

		default:
			break;
		}
	}
	
	/**
	 * The flag is flipped in storage first, so setCheckState sees the new value. Changing the
	 * vibration checkbox then fires its listener, which writes the same value back.
	 */
	private void setPushVib(){
		boolean aCacheSet = SetUtils.isSetPushVib(this);
		SetUtils.setPushVibFlag(this, !aCacheSet);
		setCheckState();
	}
	
	private void setPushSound(){
		boolean aCacheSet = SetUtils.isSetPushSound(this);
		SetUtils.setPushSoundFlag(this, !aCacheSet);
		setCheckState();
	}
	
	/**
	 * These strings are set only in setCh or setEn. 1 to 4 are the toast texts for handler codes 1
	 * to 4, 5 and 8 are the confirmation messages, and 6 and 7 are the dialog button labels.
	 */
	private String mTips7;
	private String mTips1;
	private String mTips2;
	private String mTips3;
	private String mTips4;
	private String mTips5;
	private String mTips6;
	private String mTips8;
	
	/**
	 * A user who is not logged in is sent to LoginActivity with a slide-up transition and no
	 * dialog is shown. Otherwise the positive button closes the dialog and then calls
	 * doDelPushAction.
	 */
	private void doDelPushAlert() {
		if (!UserHelp.isLogin(this)) {
			Intent aIntent = new Intent(this, LoginActivity.class);
			startActivity(aIntent);
			this.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(mTips8).setPositiveButton(mTips6,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
							doDelPushAction();
						}
					}).setNegativeButton(mTips7,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}
	
	/**
	 * Follows the same login check and confirmation flow as doDelPushAlert, with mTips5 as the
	 * message and doSetReadAction on confirm.
	 */
	private void doSetReadAlert(){
		if (!UserHelp.isLogin(this)) {
			Intent aIntent = new Intent(this, LoginActivity.class);
			startActivity(aIntent);
			this.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(mTips5).setPositiveButton(mTips6,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
							doSetReadAction();
						}
					}).setNegativeButton(mTips7,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
			AlertDialog dialog = builder.create();
			dialog.show();
		}
				
	}
	
	
	/**
	 * The broadcast carries a permission, so only receivers holding that permission get it. The
	 * message count becomes a flag: newMsg 0 gives false and 3 gives true.
	 */
	private void sendUpdateReceiver(int pCount, int pActvityCount, int newMsg){
		Intent aPushIntent = new Intent("com.belvonor.push.action");
		aPushIntent.putExtra("com.belvonor.push.rulecount", pCount);
		aPushIntent.putExtra("com.belvonor.push.activitycount", pActvityCount);
		aPushIntent.putExtra("com.belvonor.push.is_have_msg", (newMsg>0)?true:false);
		sendBroadcast(aPushIntent, "au.com.belvonor.android.permission.PRIVATE_PERMISSION");
	}

	private void doSetReadAction(){

	}
	
	private void doDelPushAction(){
		
	}
	
	/**
	 * Delete replies become handler code 1 (success) or 2 (failure), and read-all replies become 3
	 * or 4. A null tag or any other tag is ignored, so the hot push calls made with a null tag
	 * produce no toast.
	 */
	@Override
	public void onProtocalSuccess(Object pObject, Object pTag) {
		if (pTag != null) {
			if (API_DELETE_ALL_ALERTS.equals(pTag)) {
				BaseBean aDeleteAllAlertResponseData = (BaseBean) pObject;
				if (aDeleteAllAlertResponseData.isSuccess()) {
					mHandler.sendEmptyMessage(1);
				} else {
					mHandler.sendEmptyMessage(2);
				}
			}else if (API_READ_ALL_ALERTS.equals(pTag)) {
				BaseBean aReadAllAlertResponseData = (BaseBean) pObject;
				if (aReadAllAlertResponseData.isSuccess()) {
					mHandler.sendEmptyMessage(3);
				} else {
					mHandler.sendEmptyMessage(4);
				}
			}
		}
	}

	@Override
	protected void setupView() {
		mPushSetLayout = (LinearLayout) findViewById(R.id.more_push_layout);
		mPushSetLayout.setOnClickListener(this);
		mPushCheckBox = (CheckBox) findViewById(R.id.push_check);
		
		mHotPushSetLayout = (LinearLayout) findViewById(R.id.hot_push_layout);
		mHotPushSetLayout.setOnClickListener(this);
		mHotPushCheckBox = (CheckBox) findViewById(R.id.hot_push_check);
		// Fires both on a direct tap and on setChecked from setCheckState. In both cases the value
		// is saved and a register or unregister request is sent to match it.
		mHotPushCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SetUtils.putHotPushSet(SetPushActivity.this, isChecked);
				if(isChecked){
					requestData(HOTDEAL_REGISTER);
				}else{
					requestData(HOTDEAL_UNREGISTER);
				}
			}
		});
		
		// Saves the push choice, then setPushView shows or hides the sound and vibration rows to
		// match.
		mPushCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Log.i("isChecked--->", isChecked + "---");
				SetUtils.putPushSet(SetPushActivity.this, isChecked);
				Log.i("isChecked11111--->", SetUtils.isOpenPush(getApplicationContext()) + "---");
				setPushView();
			}
		});
		mSoundCheck = (CheckBox) findViewById(R.id.sound_push_check);
		mSoundCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SetUtils.setPushSoundFlag(SetPushActivity.this, isChecked);
			}
		});
		
		mVibCheck = (CheckBox) findViewById(R.id.vib_push_check);
		mVibCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SetUtils.setPushVibFlag(SetPushActivity.this, isChecked);
			}
		});
		
		mDelPushLayout = (LinearLayout)findViewById(R.id.del_push_layout);
		mSetReadLayout = (LinearLayout) findViewById(R.id.set_readed_push_layout);
		
		mDelPushLayout.setOnClickListener(this);
		mSetReadLayout.setOnClickListener(this);
		
		mSoundLayout = (LinearLayout) findViewById(R.id.sound_push_layout);
		mSoundLayout.setOnClickListener(this);
		
		mVibLayout = (LinearLayout) findViewById(R.id.vib_push_layout);
		mVibLayout.setOnClickListener(this);
		
		mLine1 = (TextView) findViewById(R.id.line_1);
		mLine2 = (TextView) findViewById(R.id.line_2);
		
		mVersionText = (TextView)findViewById(R.id.push_api_version);
		
		// The listeners are already attached here, so setChecked fires them wherever a stored
		// value differs from the checkbox's current state. For example, a stored hot push value of
		// true on an unchecked box sends a register request.
		setCheckState();
		setPushView();
		
		// These labels are filled only by setCh and setEn.
		mHandHot = (TextView) findViewById(R.id.push_set_handler_hot);
		mHandPush = (TextView) findViewById(R.id.push_set_handler_push);
		mSetVoice = (TextView) findViewById(R.id.push_set_voice);
		mSetVB = (TextView) findViewById(R.id.push_set_vb);
		setDel = (TextView) findViewById(R.id.push_set_del_all);
		setRead = (TextView) findViewById(R.id.push_set_read_flag);
		
		
		
	}
	
	/**
	 * For example, a stored value of true is written as false. setCheckState then unchecks the
	 * push box, and its listener writes false again and hides the sound and vibration rows.
	 */
	private void setPush(){
		boolean aCacheSet = SetUtils.isOpenPush(this);
		SetUtils.putPushSet(this, !aCacheSet);
		setCheckState();
	}
	
	/**
	 * When push is off, the sound and vibration rows and both divider lines are hidden. The hot
	 * push row then uses the bottom-item background because it becomes the last visible row.
	 */
	private void setPushView(){
		if(SetUtils.isOpenPush(this)){
			mSoundLayout.setVisibility(View.VISIBLE);
			mVibLayout.setVisibility(View.VISIBLE);
			mHotPushSetLayout.setBackgroundResource(R.drawable.selector_item_middle);
			mLine1.setVisibility(View.VISIBLE);
			mLine2.setVisibility(View.VISIBLE);
		}else{
			mSoundLayout.setVisibility(View.GONE);
			mVibLayout.setVisibility(View.GONE);
			mHotPushSetLayout.setBackgroundResource(R.drawable.selector_item_bottom);
			mLine1.setVisibility(View.GONE);
			mLine2.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Flips the stored hot push flag. The network call is made by the hot push checkbox listener
	 * when setCheckState changes the box.
	 */
	private void setHotPush(){
		boolean aCacheSet = SetUtils.isOpenHotPush(this);
		SetUtils.putHotPushSet(this, !aCacheSet);
		setCheckState();
	}
	
	private void setCheckState(){
    	Log.i("checked--setHotPush---mPushCheckBox-->", SetUtils.isOpenHotPush(this)+ "---"+ SetUtils.isOpenPush(this));
		mPushCheckBox.setChecked(SetUtils.isOpenPush(this));
		mHotPushCheckBox.setChecked(SetUtils.isOpenHotPush(this));
		mSoundCheck.setChecked(SetUtils.isSetPushSound(this));
		mVibCheck.setChecked(SetUtils.isSetPushVib(this));
    }

	/**
	 * Unknown tags do nothing. The two hot push calls pass a null tag, so their results are not
	 * acted on in onProtocalSuccess.
	 */
	@Override
	protected void request(int pActionTag) {
		switch (pActionTag) {
		case HOTDEAL_UNREGISTER:
			doUnHotPush();
			break;
		case HOTDEAL_REGISTER:
			doRequestSwitch();
			break;
		case SUBSCRIPTION_DELETE_All_ALERT:
			doDelAllAlertAction();
			break;
		case SUBSCRIPTION_READ_ALL_MYALERT:
			doReadAllAlertAction();
			break;

		default:
			break;
		}
	}

	private void doReadAllAlertAction() {
		APISubscription aAPISubscription = new APISubscription(this);
		aAPISubscription.setAllAlertsReaded(this, API_READ_ALL_ALERTS);
	}

	private void doDelAllAlertAction() {
		APISubscription aAPISubscription = new APISubscription(this);
		aAPISubscription.deleteAllAlerts(this, API_DELETE_ALL_ALERTS);
	}
	
	private void doRequestSwitch(){
		APIPush aAPIPush = new APIPush(this);
		aAPIPush.registerHotPush(this, null);
	}
	
	private void doUnHotPush(){
		APIPush aAPIPush = new APIPush(this);
		aAPIPush.unregisterHotPush(this, null);
	}

	/**
	 * The progress dialog is hidden before the switch, so it closes for every code, including ones
	 * not listed.
	 */
	@Override
	protected void parserMessage(Message msg) {
		hideProgressDialog();
		switch (msg.what) {
		case 1:
			Toast.makeText(this, mTips1, Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(this, mTips2, Toast.LENGTH_LONG).show();
			break;
		case 3:
			Toast.makeText(this, mTips3, Toast.LENGTH_LONG).show();
			break;
		case 4:
			Toast.makeText(this, mTips4, Toast.LENGTH_LONG).show();
			break;

		default:
			break;
		}
	}

	@Override
	protected void initTopView() {
		mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
	}

	/**
	 * The Chinese variant. setEn fills the same views and tip fields with English text.
	 */
	@Override
	protected void setCh() {
		mTopTitleView.setCenterText(R.string.belvonor_title_set_push);
		mHandHot.setText(R.string.belvonor_push_set_get_hot);
		mHandPush.setText(R.string.belvonor_push_set_get_push);
		mSetVB.setText(R.string.belvonor_push_set_vibration);
		mSetVoice.setText(R.string.belvonor_push_set_voice);
		setDel.setText(R.string.belvonor_push_set_del);
		setRead.setText(R.string.belvonor_push_set_readed);
		mTips1 = "全部删除成功";
		mTips2 = "删除失败";
		mTips3 = "标记成功";
		mTips4 = "标记失败";
		mTips5 = "确认设置全部消息为已读？";
		mTips6 = "确定";
		mTips7 = "取消";
		mTips8 = "确认删除所有推送消息？";
	}

	@Override
	protected void setEn() {
		mTopTitleView.setCenterText(R.string.en_belvonor_title_set_push);
		mHandHot.setText(R.string.en_belvonor_push_set_get_hot);
		mHandPush.setText(R.string.en_belvonor_push_set_get_push);
		mSetVB.setText(R.string.en_belvonor_push_set_vibration);
		mSetVoice.setText(R.string.en_belvonor_push_set_voice);
		setDel.setText(R.string.en_belvonor_push_set_del);
		setRead.setText(R.string.en_belvonor_push_set_readed);
		mTips1 = "Delete successfully";
		mTips2 = "Delete fail";
		mTips3 = "Tags successfully";
		mTips4 = "Tags fail";
		mTips5 = "Does the confirmation set the complete news to read?";
		mTips6 = "Yes";
		mTips7 = "No";
		mTips8 = "The confirmation deletes all push news?";
	}

}
