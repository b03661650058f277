/*
 * Base fragment screen with empty defaults for the data-loading, service and title-click hooks of
 * BaseFragmentActivity, so subclasses override only what they need. Only the left title click has
 * behavior, and it just writes a log line.
 */
package com.mb.library.ui.activity;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.draleren.expressnews.main.BaseFragmentActivity;

/**
 * 实现从网络获取数据接口
 */
public class BaseSimpleFragmentActivity extends BaseFragmentActivity {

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
        Log.i("BaseSimpleFragmentActivity","onLeftTitleClick");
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
	
}
