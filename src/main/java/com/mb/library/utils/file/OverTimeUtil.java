/*
 * Keeps up to fifty DmOvertimeItem records as one JSON array in a file under the log directory.
 * Adding reads the whole list back, appends the new item, drops the oldest and rewrites the file,
 * while clearing deletes the file. All three methods synchronize on the class, so an add's
 * read-modify-write never interleaves with another call made through this class.
 */
package com.mb.library.utils.file;

import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmOvertimeItem;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class OverTimeUtil {
	private final static String FNAME_OVERTIME = "overtimecache.log";

    public synchronized static void addOverTimeDatas(DmOvertimeItem newData){
    	String strFilePath = FileUtil.DIR_LOG+FNAME_OVERTIME;

    	ArrayList<DmOvertimeItem> overDatas = getOverTimeDatas();
    	overDatas.add(newData);

    	// 缓存超过50条的话 只保存最后50条
    	if ( overDatas.size() > 50 ){
    		// Keeps the newest fifty: with 51 items, start is 1 and items 1 to 50 stay.
    		int start = overDatas.size() - 50;
    		if ( start < 0){
    			start = 0;
    		}
    		// subList is a view of overDatas, so it is copied into a new list before clear rather
    		// than assigned.
    		List<DmOvertimeItem> cache = new ArrayList<DmOvertimeItem>(overDatas.subList(start, overDatas.size()));
    		overDatas.clear();
    		overDatas.addAll(cache);
    	}
    	byte[] data = JSON.toJSONString(overDatas).getBytes();
    	FileUtil.createNewFile(strFilePath, data);
    }

    public synchronized static ArrayList<DmOvertimeItem> getOverTimeDatas() {
    	ArrayList<DmOvertimeItem> overDatas = new ArrayList<DmOvertimeItem>();
    	String strFilePath = FileUtil.DIR_LOG+FNAME_OVERTIME;

    	// Any exception while reading or parsing is printed, and the caller gets an empty list
    	// rather than an error.
    	try {
    		byte[] bs = FileUtil.getFileContent(strFilePath);
    		String json = new String(bs,"utf-8");
    		if ( !TextUtils.isEmpty(json) ){
    			List<DmOvertimeItem> list = JSON.parseArray(json, DmOvertimeItem.class);
        		if ( list !=null ){
        			overDatas.addAll(list);
            	}
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return overDatas;
    }

    public synchronized static void clearOverTimeDatas(){
    	String strFilePath = FileUtil.DIR_LOG+FNAME_OVERTIME;
    	FileUtil.delFile(strFilePath);
    }
}
