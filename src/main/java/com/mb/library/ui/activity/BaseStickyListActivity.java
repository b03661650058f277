/*
 * Abstract base that adds paging and loading-state fields to BaseSimpleActivity for list screens;
 * it has no methods, so subclasses manage these fields themselves.
 */
package com.mb.library.ui.activity;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Resource.Resource;

import java.util.ArrayList;

/** 
 * 实现从网络获取数据接口
 */
abstract public class BaseStickyListActivity  extends BaseSimpleActivity {

    // for loading data from net
	protected boolean isLoadData = false;
    /**
     * Page number to request, starting at 1.
     */
    protected int mPage  = 1;
    protected ArrayList<Resource> mResource = new ArrayList<Resource>();
	
    protected boolean isLoadMore = false;
    
    protected boolean isRefresh = true;
    
    protected boolean isCanLoadMore = true;
    
    protected boolean isRequestFail = false; //请求失败
    
}
