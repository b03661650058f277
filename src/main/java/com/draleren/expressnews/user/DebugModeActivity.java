/*
 * Debug settings screen: it shows and edits developer-only switches, opens the server, scheme,
 * sysconfig and city screens, and uploads stored slow-log records. setupView binds the views and
 * click targets, onResume repaints the city and share values through setCh or setEn, and onClick
 * dispatches taps by view id. The logging switches are read from static flags on App and written
 * through SetUtils, and then the label helpers redraw from those flags. A slow-log upload starts
 * in doOvertimeDatas and finishes in onProtocalSuccess or onProtocalError, which match it by the
 * EXTRA_OVERTIME tag.
 */
package com.draleren.expressnews.user;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleTo.Common.UrlDef;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Other.APIOther;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmOvertimeItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.City;
import com.belvonor.android.R;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleActivity;
import com.mb.library.ui.widget.dmdialog.SetShareSValueDialog;
import com.mb.library.utils.file.OverTimeUtil;
import com.draleren.expressnews.more.EnvModeClickListener;
import com.draleren.expressnews.more.SchemeManagerActivity;
import com.draleren.expressnews.more.ServerManagerActivity;
import com.draleren.expressnews.more.SysConfigManagerActivity;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;

public class DebugModeActivity extends BaseSimpleActivity implements
		EnvModeClickListener, SetShareSValueDialog.ISaveSValueListener{

	/**
	 * Tag sent with the slow-log request and compared in both protocol callbacks, so only that
	 * request's result calls resumeNet and shows its outcome.
	 */
	private static final String EXTRA_OVERTIME = "extra.overtime";

	private TextView cityName;

	private RelativeLayout mLayoutTurnOffDebugMode;
	
	private TextView mTextSysoutPrintf;
	private Button mBtnSysoutPrintf;
	
	private TextView mTextToast;
	private Button mBtnToast;

	private TextView mTvSetWeiChatShareSValue;
	private TextView mTvSetFriendsShareSValue;
	private TextView mTvSetCustomShareSValue;
	
	private TextView mTvGetuiClientId;

	/**
	 * One dialog is reused for all three share S values; the types 0, 1 and 2 set in onClick match
	 * the cases handled in OnSaveListener.
	 */
	private SetShareSValueDialog mSetShareSValueDialog;

	private TextView mAppPkgInfo;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.debug_mode_layout);
		init(0);
		
		// Both label helpers write to the text views and buttons assigned in setupView, so they
		// must only run after those fields are set.
		checkPrintfSysoutInfo();
		checkToastEnableInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both branches render the same title and values; repainting on every resume makes a city
		// or share value changed on another screen appear on return.
		if(SetUtils.isSetChLanguage(this)) {
			setCh();
		} else {
			setEn();
		}
	}
	
	@Override
	protected void setupView() {
		findViewById(R.id.cityName_Layout).setOnClickListener(this);
		cityName = (TextView) findViewById(R.id.cityName);

		mLayoutTurnOffDebugMode = (RelativeLayout) findViewById(R.id.app_turn_off_debug_layout);
		mLayoutTurnOffDebugMode.setOnClickListener(this);
		
		// 打印sysout输出
		mTextSysoutPrintf = (TextView)findViewById(R.id.tv_app_debug_sysout_printf);
		mBtnSysoutPrintf = (Button)findViewById(R.id.btn_app_debug_sysout);
		mBtnSysoutPrintf.setOnClickListener(this);
		
		// 服务地址选择
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.app_env_mode_select_layout);
		rl.setOnClickListener(this);
		TextView tv = (TextView)rl.findViewById(R.id.tv_app_env_mode_info);
		// The server row reuses the env mode item layout with fixed text and a visible arrow;
		// tapping it opens ServerManagerActivity through onClick.
		tv.setText("Server");
		rl.findViewById(R.id.item_iv_right).setVisibility(View.VISIBLE);
		
		// showToast的调试
		mTextToast = (TextView)findViewById(R.id.tv_app_debug_toast);
		mBtnToast = (Button)findViewById(R.id.btn_app_toast);
		mBtnToast.setOnClickListener(this);

		//分享的S参数：（分享到微信）
		findViewById(R.id.set_weichat_share_s_layout).setOnClickListener(this);
		mTvSetWeiChatShareSValue = (TextView)findViewById(R.id.tv_set_weichat_share_svalue);
        //分享的S参数（分享到朋友圈）
		findViewById(R.id.set_friends_share_s_layout).setOnClickListener(this);
		mTvSetFriendsShareSValue = (TextView)findViewById(R.id.tv_set_friends_share_svalue);
        //分享的S参数（自定义）
		findViewById(R.id.set_coustom_share_s_layout).setOnClickListener(this);
		mTvSetCustomShareSValue = (TextView)findViewById(R.id.tv_set_coustom_share_svalue);
		
		mSetShareSValueDialog = new SetShareSValueDialog(this);
		// Outside taps cannot dismiss the dialog, so an S value is only left by the dialog's own
		// controls.
		mSetShareSValueDialog.setCanceledOnTouchOutside(false);
		mSetShareSValueDialog.setISaveSValueListener(this);

		//scheme跳转管理器
		findViewById(R.id.app_scheme_manager_layout).setOnClickListener(this);
		
		// sysconfig调试管理
		findViewById(R.id.app_sysconfig_manager_layout).setOnClickListener(this);
		
		// 获取getui的clientId
		mTvGetuiClientId = (TextView)findViewById(R.id.tv_set_getui_clientid_value);
		// The id is shown once at setup; the long-press handler reads it again, so the copied text
		// is the value stored at that moment.
		mTvGetuiClientId.setText(SetUtils.getGetuiClientId(getApplicationContext()));
		findViewById(R.id.set_getui_layout).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				String clientId = SetUtils.getGetuiClientId(getApplicationContext());
				// With an empty id nothing is copied and no toast appears.
				if(!TextUtils.isEmpty(clientId)) {
	                //API11及以上使用android.content.ClipboardManager，低版本使用android.text.ClipboardManager
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	                    ClipboardManager cmb = (ClipboardManager) DebugModeActivity.this.getSystemService(Context.CLIPBOARD_SERVICE); 
	                    cmb.setText(clientId);
	                } else {
	                	android.text.ClipboardManager cmb = (android.text.ClipboardManager) DebugModeActivity.this.getSystemService(Context.CLIPBOARD_SERVICE); 
	                    cmb.setText(clientId); 
	                }  
					
					Toast.makeText(getApplicationContext(), "复制成功\n"+clientId, Toast.LENGTH_SHORT).show();
				}
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		
		// 慢日志
		findViewById(R.id.set_overtime_layout).setOnClickListener(this);
		
		// 获取包名
		mAppPkgInfo = (TextView)findViewById(R.id.tv_set_pkg_name);
		
		// Looks up this app's own package; if the lookup throws, the stack trace is printed and
		// the package text keeps its layout default.
		try {
			PackageInfo pkgInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			if(pkgInfo != null) {
				mAppPkgInfo.setText(pkgInfo.packageName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setCh() {
		
		mTopTitleView.setCenterText("Debug Menu");
	    
		// "All City" stays when no city is saved or the saved city has an empty name.
		cityName.setText("All City");
		City city = SetUtils.getLocalCityByUserSet(getApplicationContext());
		if (city != null) {
			String name = city.getName();
			if (!TextUtils.isEmpty(name)) {
				cityName.setText(name);
			}
		}
		
		//分享的S参数
		mTvSetWeiChatShareSValue.setText(SetUtils.getShareWeichatSValue(this));
		mTvSetFriendsShareSValue.setText(SetUtils.getShareFriendsSValue(this));
		mTvSetCustomShareSValue.setText(SetUtils.getShareCustomSValue(this));
	}
	
	@Override
	protected void setEn() {
		
		mTopTitleView.setCenterText("Debug Menu");
	    
		cityName.setText("All City");
		City city = SetUtils.getLocalCityByUserSet(getApplicationContext());
		if (city != null) {
			String name = city.getName();
			if (!TextUtils.isEmpty(name)) {
				cityName.setText(name);
			}
		}
		
		//分享的S参数
		mTvSetWeiChatShareSValue.setText(SetUtils.getShareWeichatSValue(this));
		mTvSetFriendsShareSValue.setText(SetUtils.getShareFriendsSValue(this));
		mTvSetCustomShareSValue.setText(SetUtils.getShareCustomSValue(this));
	}
	
	@Override
	public void onClick(View v) {
		// Each case matches a view registered with this listener in setupView; any other id falls
		// to default and does nothing.
		switch(v.getId()) {
			case R.id.app_env_mode_select_layout:
				Intent mEnvModeIntent = new Intent(this, ServerManagerActivity.class);
				startActivity(mEnvModeIntent);
				break;
			case R.id.cityName_Layout:
				Intent selectLocalCityIntent = new Intent(this,AllCityListActivity.class);
				startActivity(selectLocalCityIntent);
				break;
			case R.id.app_scheme_manager_layout:
				Intent schemeIntent = new Intent(this,SchemeManagerActivity.class);
				startActivity(schemeIntent);
				break;
			case R.id.app_sysconfig_manager_layout:
				Intent sysconfingIntent = new Intent(this,SysConfigManagerActivity.class);
				startActivity(sysconfingIntent);
				break;
			case R.id.set_weichat_share_s_layout:// 分享到微信的S参数
				mSetShareSValueDialog.setDialogType(0);
				// The value currently shown, trimmed, preloads the dialog, so a saved "null" is
				// offered back as that text.
				mSetShareSValueDialog.setDialogSValue(mTvSetWeiChatShareSValue.getText().toString().trim());
				mSetShareSValueDialog.show();
				break;
			case R.id.set_friends_share_s_layout:// 分享到朋友圈的S参数
				mSetShareSValueDialog.setDialogType(1);
				mSetShareSValueDialog.setDialogSValue(mTvSetFriendsShareSValue.getText().toString().trim());
				mSetShareSValueDialog.show();
				break;
			case R.id.set_coustom_share_s_layout:// 自定义的S参数
				mSetShareSValueDialog.setDialogType(2);
				mSetShareSValueDialog.setDialogSValue(mTvSetCustomShareSValue.getText().toString().trim());
				mSetShareSValueDialog.show();
				break;
			case R.id.set_overtime_layout:
				doOvertimeDatas();
				break;
			case R.id.app_turn_off_debug_layout:
				// Order matters: the static mode is set and persisted, debug support and both log
				// switches are turned off, the labels are redrawn from the App flags, and only
				// then does the screen finish.
				App.ENV_MODE = UrlDef.AppEnvMode.RELEASE;
				SetUtils.saveAppEnvMode(DebugModeActivity.this, App.ENV_MODE);
				SetUtils.setSupportDebugMode(DebugModeActivity.this, false);
				SetUtils.setEnablePrintfSysoutLog(DebugModeActivity.this, false);
				checkPrintfSysoutInfo();
				SetUtils.setEnableToastLog(DebugModeActivity.this, false);
				checkToastEnableInfo();
				finish();
				break;
			case R.id.btn_app_debug_sysout:
				// The new state is the opposite of the current App flag; for example, with the
				// flag true, false is saved, and the label is then redrawn from
				// App.printfSysoutLogEnable, not from the value just passed.
				if(App.printfSysoutLogEnable) {
					// 关闭
					SetUtils.setEnablePrintfSysoutLog(DebugModeActivity.this, false);
				} else {
					SetUtils.setEnablePrintfSysoutLog(DebugModeActivity.this, true);
				} 
				
				checkPrintfSysoutInfo();
				break;
			case R.id.btn_app_toast:
				// Same toggle pattern as the sysout switch, driven by App.toastLogEnable and
				// redrawn by checkToastEnableInfo.
				if(App.toastLogEnable) {
					// 关闭
					SetUtils.setEnableToastLog(DebugModeActivity.this, false);
				} else {
					SetUtils.setEnableToastLog(DebugModeActivity.this, true);
				} 
				
				checkToastEnableInfo();
				break;
			default:
				break;
		}
	}
	
	private void checkPrintfSysoutInfo() 
	{
		// The label is the string resource plus two spaces plus the on or off state, while the
		// button shows the action a tap would take: close when on, open when off.
		if(App.printfSysoutLogEnable) {
			mTextSysoutPrintf.setText(getResources().getString(R.string.str_belvonor_settings_sysout_printf) + "  "+"已开启");
			mBtnSysoutPrintf.setText("关闭");
		} else {
			mTextSysoutPrintf.setText(getResources().getString(R.string.str_belvonor_settings_sysout_printf) + "  "+"已关闭");
			mBtnSysoutPrintf.setText("开启");
		}
	}

	@Override
	public void OnSaveListener(int type, String svalue) {
		
		// Empty or null input is stored and shown as the literal text "null", so the row never
		// goes blank.
		if(TextUtils.isEmpty(svalue)) {
			svalue = "null";
		}
		
		// A type outside 0 to 2 changes neither the view nor the stored value.
		switch(type) {
			case 0:
				mTvSetWeiChatShareSValue.setText(svalue);
				SetUtils.saveShareWeichatSValue(this, svalue);
				break;
			case 1:
				mTvSetFriendsShareSValue.setText(svalue);
				SetUtils.saveShareFriendsSValue(this, svalue);
				break;
			case 2:
				mTvSetCustomShareSValue.setText(svalue);
				SetUtils.saveShareCustomSValue(this, svalue);
				break;
		}
	}	
	
	private void checkToastEnableInfo()
	{
		if(App.toastLogEnable) {
			mTextToast.setText(getResources().getString(R.string.str_belvonor_settings_toast) + "  "+"已开启");
			mBtnToast.setText("关闭");
		} else {
			mTextToast.setText(getResources().getString(R.string.str_belvonor_settings_toast) + "  "+"已关闭");
			mBtnToast.setText("开启");
		}
	}
	
	//  服务选择器Item
	class EnvModeItem {
		/**
		 * Row for one environment mode; it holds the inflated view and forwards taps to an
		 * EnvModeClickListener.
		 */
		public Context mContext;
		public View childView;
		public RelativeLayout mLayout;
		public ImageView mImgIcon;
		public ImageView mImgRightArraw;
		public ImageView mImgSecect;
		
		public TextView mUrlInfo;
		
		private UrlDef.AppEnvMode mode;
		
		EnvModeClickListener envModeClickListener;
		
		/**
		 * The view is built in the constructor, so getEnvModeItemView returns the inflated row as
		 * soon as the item exists.
		 */
		public EnvModeItem(Context context, UrlDef.AppEnvMode envMode, EnvModeClickListener envModeClickListener) {
			mContext = context;
			mode = envMode;
			this.envModeClickListener = envModeClickListener;
			initView();
		}
		
		public void initView() {
			childView = View.inflate(mContext, R.layout.belvonor_app_env_mode_item, null);
			mLayout = (RelativeLayout) childView.findViewById(R.id.app_env_mode_select_layout);
			mImgIcon = (ImageView) childView.findViewById(R.id.imgv_app_debugmode);
			mImgRightArraw = (ImageView) childView.findViewById(R.id.item_iv_right);
			mImgSecect = (ImageView) childView.findViewById(R.id.item_env_select);
			
			mUrlInfo = (TextView)childView.findViewById(R.id.tv_app_env_mode_info);
			
			// A tap forwards this row's mode to the listener, and is skipped when no listener was
			// given.
			mLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View objV) {
					if(envModeClickListener != null) {
						envModeClickListener.onEnvModeClickListener(mode);
					}
				}
			});
			
			// The address label depends on the mode; DEBUG and TEST show the same address, and any
			// other mode keeps the inflated text.
			if(UrlDef.AppEnvMode.RELEASE == mode) {
				mUrlInfo.setText("http://api.release.example");
			} else if(UrlDef.AppEnvMode.DEBUG == mode) {
				mUrlInfo.setText("http://api.staging.example");
			} else if(UrlDef.AppEnvMode.TEST == mode) {
				mUrlInfo.setText("http://api.staging.example");
			}
			
		}
		
		public View getEnvModeItemView() {
			return childView;
		}
		
		public UrlDef.AppEnvMode getMode() {
			return mode;
		}
		
		/**
		 * Only the selection image's selected state changes; the rest of the row is untouched.
		 */
		public void setSelected(boolean selected) {
			mImgSecect.setSelected(selected);
		}
	}

	@Override
	protected void initTopView() {
		mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
	}

	@Override
	public void onLeftTitleClick(View v) {
		finish();
	}

	@Override
	public void onEnvModeClickListener(UrlDef.AppEnvMode mode) {
		// Whatever mode is passed, the same ServerManagerActivity opens.
		Intent i = new Intent(this,
				ServerManagerActivity.class);
		startActivity(i);
	}
	
	/** 慢日志手动提交 */
	private void doOvertimeDatas() {
		// The upload runs only when isNet() returns false; waitNet is called first, and each later
		// exit (the empty list here, or either protocol callback with this tag) calls resumeNet.
		if(!isNet()) {
			waitNet();
			ArrayList<DmOvertimeItem> overDatas = OverTimeUtil.getOverTimeDatas();
			// With a null or empty list no request is made: resumeNet runs at once and a toast
			// reports that there is nothing to submit.
			if(overDatas != null && overDatas.size() > 0) {
				APIOther apiOtherCategory = new APIOther(getApplicationContext());
				apiOtherCategory.requestOverTime(overDatas, DebugModeActivity.this, EXTRA_OVERTIME);
			}  else {
				resumeNet();
				Toast.makeText(getApplicationContext(), "暂无需要提交的数据", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public void onProtocalSuccess(Object obj, Object extra) {
		// A result code of 0 saves the current time in milliseconds and clears the stored records;
		// any other code toasts the server tips and keeps the records.
		if(EXTRA_OVERTIME.equals(extra)){
			resumeNet();
			if (obj instanceof BaseBean) {
				BaseBean baseBean = (BaseBean) obj;
				if(baseBean != null && baseBean.getResultCode() == 0) {
					SetUtils.setLastTimePointLog(getApplicationContext(), System.currentTimeMillis());
					OverTimeUtil.clearOverTimeDatas();
					Toast.makeText(getApplicationContext(), "慢日志数据提交成功", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(getApplicationContext(), baseBean.getTips(), Toast.LENGTH_SHORT).show();
				}
			}
			
		}
	}
	
	@Override
	public void onProtocalError(Object errorCode, Object extra) {
		// On error only resumeNet runs; the stored records remain for another attempt.
		if (EXTRA_OVERTIME.equals(extra)) {
			resumeNet();
		}
	}
}
