/*
 * Base screen with empty defaults for the data-loading and title-click hooks of BaseActivity, so
 * subclasses override only what they need. It can also host other screens as views. activityToView
 * starts them in a LocalActivityManager, created on first use, and the resume, pause and destroy
 * overrides pass this screen's lifecycle on to them.
 */
package com.mb.library.ui.activity;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

/**
 * 实现从网络获取数据接口
 */
public class BaseSimpleActivity extends BaseActivity {

	@Override
	protected void setCh() {

	}
	
	@Override
	protected void setEn() {

	}
	
	@Override
	protected void setupView() {
		
	}

	@Override
	protected void request(int schemaDef) {
	}

	@Override
	protected void parserMessage(Message msg) {
	}
	
	@Override
	protected void initTopView() {
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
	@Override
	public void onProtocalSuccess(Object engine, Object bp) {
		
	}
	
	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		
	}
	
    @Override
    public void onClick(View v) {

    }
    
    @Override
    public void onLeftTitleClick(View v) {
    	
    }
    
    @Override
    public void onCenterTitleClick(View v) {
    	
    }
    
    @Override
    public void onRightTitleClick(View v) {
    	
    }
    
    @Override
    public void onSedRightTitleClick(View v) {
    	
    }
    
    @Override
    public void onThirdRightTitleClick(View v) {
    	
    }


	// Tab screens that show other screens as their pages (as an ActivityGroup did): each page runs
	// in a LocalActivityManager of this screen and follows its resume, pause and destroy.
	private android.app.LocalActivityManager localActivityManager;

	protected View activityToView(String id, Class<?> cls) {
		return activityToView(id, new android.content.Intent(this, cls));
	}

	protected View activityToView(String id, android.content.Intent intent) {
		if (localActivityManager == null) {
			// The true flag puts the manager in single mode.
			localActivityManager = new android.app.LocalActivityManager(this, true);
			// Moves the new manager to the created state before any page is started in it.
			localActivityManager.dispatchCreate(null);
		}
		// The page's window decor view is returned so it can be placed in this screen's layout.
		return localActivityManager.startActivity(id, intent).getDecorView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (localActivityManager != null) localActivityManager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passing isFinishing lets the pages finish together with this screen.
		if (localActivityManager != null) localActivityManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (localActivityManager != null) localActivityManager.dispatchDestroy(isFinishing());
	}
}
