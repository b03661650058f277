/*
 * Runs downloads as a started and bound service that keeps unfinished tasks in an in-memory list
 * and finished ones in the database. On creation it loads the unfinished tasks from the database
 * into taskList and starts a DownloadThread for each. Add, start, pause and remove operations find
 * tasks by comparing m_itemid. Each download thread reports back through process(), which forwards
 * the task to up to two observers and drops tasks with status 200 from the list. Database access
 * opens a new DatabaseHelper for each operation and closes it afterwards. taskList is only
 * assigned in onCreate, so every list method needs onCreate to have run.
 */
package com.beldetra;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.beldetra.downloadInfo.DatabaseHelper;
import com.beldetra.downloadInfo.DownTaskInfo;
import com.beldetra.downloadTask.DownloadThread;
import com.beldetra.downloadTask.Downloads;
import com.beldetra.util.ApnUtils;
import com.beldetra.util.StorePathCfgEngine;
import com.beldetra.util.StorePathUtils;

import java.io.File;
import java.util.Vector;

public class DownloadService extends Service implements DownloadObserver{

	boolean LOGV = true;
    /**
     * Unfinished tasks, newest first, matched by m_itemid with equals, so each entry needs a
     * non-null m_itemid; the add methods reject null or empty ids before inserting.
     */
    private Vector<DownTaskInfo> taskList;
    /**
     * Set by setObserver and notified first in process; null means no notification.
     */
    DownloadObserver observer;
    /**
     * Set by setAppObserver and notified in process after observer.
     */
    DownloadObserver mAppliactionBoserver;
    private int statusCode = 0;
    /**
     * Created up front; onBind only builds a new one if this is null.
     */
    private DlServiceBinder serviceBinder = new DlServiceBinder();
    
    // Binder handed to bound clients
    public class DlServiceBinder extends Binder {
      public int getStatusCode() {
          return statusCode;
    }
      /**
       * Gives a bound client the service object itself, so it can call the public task methods
       * directly.
       */
      public DownloadService getService() {
          return DownloadService.this;
    }
 
      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply,
              int flags) throws RemoteException {
    	  return super.onTransact(code, data, reply, flags);
      }
    }
	
	/**
	 * Only the in-memory list is searched, so a task that process has dropped after status 200
	 * reports false here; a null id also gives false.
	 */
	public boolean isDownloading(String itemIdOrUrl){
		boolean retCode = false;
		if(itemIdOrUrl != null){
			Vector<DownTaskInfo> result = taskList;
			DownTaskInfo info;
			for (int i = 0; i < result.size(); i++) {
				info = result.elementAt(i);
				if(info.m_itemid.equals(itemIdOrUrl)){
					retCode = true;
					break;
				}
			}
		}
		return retCode;
	}
	
	/*by url*/
	public boolean isDownloadCompleted(String itemIdOrUrl){
		boolean retCode = false;
		if(itemIdOrUrl != null){
			DatabaseHelper db = new DatabaseHelper(this);
			Vector<DownTaskInfo> result = db.queryAllDownloaded();
			db.close();
			DownTaskInfo info;
			for (int i = 0; i < result.size(); i++) {
				info = result.elementAt(i);
				if(info.m_itemid.equals(itemIdOrUrl)){
					retCode = true;
					break;
				}
			}
		}
		return retCode;
	}

	/*by url*/
	public boolean isDownloadCompletedInSd(String itemIdOrUrl){
		boolean retCode = false;
		if(itemIdOrUrl != null){
			DatabaseHelper db = new DatabaseHelper(this);
			Vector<DownTaskInfo> result = db.queryAllDownloaded();
			db.close();
			DownTaskInfo info;
			for (int i = 0; i < result.size(); i++) {
				info = result.elementAt(i);
				if(info.m_itemid.equals(itemIdOrUrl)){
					File dFile = new File(info.mHitFileName);
					return dFile.exists();
				}
			}
		}
		return retCode;
	}
	
	public void delAlldownloaded(){
		DatabaseHelper db = new DatabaseHelper(this);
		db.delAllDownloaded();
		db.close();
	}
	
	/**
	 * Queries the database again on each call, so the result reflects rows written since the last
	 * call.
	 */
	public final Vector<DownTaskInfo> getAllDownloaded(){
		DatabaseHelper db = new DatabaseHelper(this);
		Vector<DownTaskInfo> result = db.queryAllDownloaded();
		db.close();
		return result;
	}
	
	/**
	 * Hands out the live list, so callers see entries that process removes later on the main
	 * thread.
	 */
	public final Vector<DownTaskInfo> getTaskList() {
		return taskList;
	}
	/*
	 * Looks in the in-memory task list first, then in the database.
	 * */
	public final DownTaskInfo getTaskInfo(String itemIdOrUrl){
		Vector<DownTaskInfo> result = taskList;
		DownTaskInfo info;
		for (int i = 0; i < result.size(); i++) {
			info = result.elementAt(i);
			if(info.m_itemid.equals(itemIdOrUrl)){
				return info;
			}
		}
		DatabaseHelper db = new DatabaseHelper(this);
		DownTaskInfo dInfo = db.getTaskInfo(itemIdOrUrl);
		db.close();
		return dInfo;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		if (serviceBinder == null){
			serviceBinder = new DlServiceBinder();
		}
		return serviceBinder;
	}

	@Override
	public void onCreate() {
		Log.i("DownloadService", "onCreate_in");
		// The stored path is applied before any task thread is started below.
		initDefaultStorePath();
		DatabaseHelper db = new DatabaseHelper(this);
		// Only assignment of taskList; until this runs, every method that walks the list fails.
		taskList = db.queryAllLoading();
		int _cnt = taskList.size();
		for (int i = 0; i < _cnt; i++) {
			Log.i("DownloadService_onCreate", "" + taskList.elementAt(i).mDownloadSize);
			// Marked before start so startTask(DownTaskInfo) will not launch a second thread for
			// it, and startTask(String) throws instead.
			taskList.elementAt(i).hasActiveThread = true;
			DownloadThread dThread = new DownloadThread(this, taskList.elementAt(i));
			// Routes thread progress through process, and from there to both observers.
			dThread.setObserver(this);
			dThread.start();
		}
		db.queryAllDownloaded();
		db.close();
		Log.i("DownloadService", "onCreate_out");
		
	}

	@Override
	public void onDestroy() {
		Log.i("DownloadService", "onDestroy_in");
		DownTaskInfo info;
		Vector<DownTaskInfo> result = taskList;
		for (int i = 0; i < result.size(); i++) {
			info = result.elementAt(i);
			this.pauseTask(info);
		}
		Log.i("DownloadService", "onDestroy_in");
	}
	
	/**
	 * Writes each in-memory task to the database with its own helper, so an exception on one task
	 * is printed and the loop moves on to the next.
	 */
	public void saveDown(){
		DownTaskInfo info;
		Vector<DownTaskInfo> result = taskList;
		for (int i = 0; i < result.size(); i++) {
			info = result.elementAt(i);
			try {
				DatabaseHelper db = new DatabaseHelper(this);
				db.update(info);
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void onResume(){
		
	}
	/**
	 * Sets the observer that is notified of task progress.
	 */
	public void setObserver(DownloadObserver observer){
		this.observer = observer;
	}


	public void setAppObserver(DownloadObserver abserver){
		this.mAppliactionBoserver = abserver;
	}
	
	
	@Override
	public void onStart(Intent intent, int startId) {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}
	
	/**
	 * Adds a task to the download list in paused state.
	 */
	public boolean addPauseTask(DownTaskInfo taskInfo){
		if(taskInfo == null)return false;
		if(taskInfo.m_itemid == null || taskInfo.m_itemid.length() == 0)
			return false;
		DatabaseHelper db;
		// If the id is already listed, the existing task is paused and true is returned without
		// touching the database.
		for(int i=0;i<taskList.size();i++){
			if(taskList.elementAt(i).m_itemid.equals(taskInfo.m_itemid)){
				pauseTask(taskInfo);
				// Uses the argument's thread, not the listed object's; the two are only the same
				// when the caller passed the listed instance.
				if(taskInfo.getmDThread() != null){
					taskInfo.getmDThread().pause();
					taskInfo.getmDThread().setObserver(this);
				}
				return true;
			}
		}
		// Any existing row with the same id is replaced, so the database holds one row per id; an
		// insert result of -1 or an exception returns false.
		db = new DatabaseHelper(this);
		long taskId = -1;
		try {
			DownTaskInfo info = db.getTaskInfo(taskInfo.m_itemid);
			if(info != null){
				db.delete(taskInfo.m_itemid);
			}
			taskId = db.insert(taskInfo);
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		db.close();
		
		if(taskId == -1)return false;
		
		// A second check under the list lock, so two concurrent adds with the same id cannot both
		// enter the list; the loser returns false even though its row was written.
		synchronized (taskList) {
			for(int i=0;i<taskList.size();i++){
				if(taskList.elementAt(i).m_itemid.equals(taskInfo.m_itemid)){
					return false;
				}
			}
			// Index 0 keeps the newest task first.
			taskList.add(0, taskInfo);
		}
	
		// The first notification is sent from a separate thread, so observers hear of the new task
		// off the calling thread.
		new Thread(){
			public void run(){
				process(taskInfo);//process first time.
			}
		}.start();
		
		// Sets control status 1 and running status 490 straight away; no download thread is
		// started on this path.
		pauseTask(taskInfo);
		if(taskInfo.getmDThread() != null){
			taskInfo.getmDThread().setObserver(this);
		}
		return true;
	}
	
	public boolean addTask(DownTaskInfo taskInfo){
		if(taskInfo == null)return false;
		if(taskInfo.m_itemid == null || taskInfo.m_itemid.length() == 0)
			return false;
		DatabaseHelper db;
		for(int i=0;i<taskList.size();i++){
			if(taskList.elementAt(i).m_itemid.equals(taskInfo.m_itemid)){
				// If a thread is already active the existing task is only given new status values;
				// no second thread starts.
				startTask(taskInfo);
				if(taskInfo.getmDThread() != null){
					taskInfo.getmDThread().setObserver(this);
				}
				return true;
			}
		}
		// Same replace-then-insert step as in addPauseTask.
		db = new DatabaseHelper(this);
		long taskId = -1;
		try {
			DownTaskInfo info = db.getTaskInfo(taskInfo.m_itemid);
			if(info != null){
				db.delete(taskInfo.m_itemid);
			}
			taskId = db.insert(taskInfo);
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		db.close();
		
		if(taskId == -1)return false;
		
		synchronized (taskList) {
			for(int i=0;i<taskList.size();i++){
				if(taskList.elementAt(i).m_itemid.equals(taskInfo.m_itemid)){
					return false;
				}
			}
			taskList.add(0, taskInfo);
		}
	
		new Thread(){
			public void run(){
				process(taskInfo);//process first time.
			}
		}.start();
		
		startTask(taskInfo);
		// startTask runs on the same object that was just added, but no thread is started when the
		// network is unavailable or the task is not ready to restart.
		if(taskInfo.getmDThread() != null){
			taskInfo.getmDThread().setObserver(this);
		}
		return true;
	}
	
	/**
	 * continue to download after call stop download
	 */
	public void startTask(DownTaskInfo taskInfo){
		if(taskInfo == null)return;
		long now = System.currentTimeMillis();
		for(int i=0;i<taskList.size();i++){
			if(taskList.elementAt(i).m_itemid.equals(taskInfo.m_itemid)){
				synchronized (taskList.elementAt(i)) {
					// Control status 0 and running status 192 are set together under the task's
					// lock, so the thread never sees one without the other.
					taskList.elementAt(i).mControlStatus = 0;
					taskList.elementAt(i).mRunningStatus = 192;
				}
				if(ApnUtils.networkIsAvailable(this)){
					// isReadyToRestart is checked against one timestamp taken before the loop.
					if(taskList.elementAt(i).isReadyToRestart(now)){
						if (!taskList.elementAt(i).hasActiveThread) {
			                taskList.elementAt(i).hasActiveThread = true;
			                DownloadThread dThread = new DownloadThread(this, taskList.elementAt(i));
			    			dThread.setObserver(this);
			    			dThread.start();
		                }
					}
				}else{
					taskList.elementAt(i).mRunningStatus = 496;// network unavailable
				}
				
				return;
			}
		}
	}
	
	/**
	 * you can continue downloading by the return value after call stop.
	 * @param itemId
	 * @return true if a download thread was started for the task.
	 */
	public boolean startTask(String itemId){
		if(itemId == null)return false;
		long now = System.currentTimeMillis();
		for(int i=0;i<taskList.size();i++){
			if(taskList.elementAt(i).m_itemid.equals(itemId)){
				synchronized (taskList.elementAt(i)) {
					taskList.elementAt(i).mControlStatus = 0;
				}
				taskList.elementAt(i).mRunningStatus = 192;
				if(ApnUtils.networkIsAvailable(this)){
					if(taskList.elementAt(i).isReadyToRestart(now)){
						if (taskList.elementAt(i).hasActiveThread) {
			                throw new IllegalStateException("Multiple threads on same download on update");
			            }
			            taskList.elementAt(i).hasActiveThread = true;
			            DownloadThread dThread = new DownloadThread(this, taskList.elementAt(i));
		    			dThread.setObserver(this);
		    			dThread.start();
		    			return true;
					}
				}else{
					taskList.elementAt(i).mRunningStatus = 496;// network unavailable
				}
				// An id that is found but not started, because the network is down or the task is
				// not ready, stops the search and returns false.
				break;
			}
		}
		return false;
	}
	
	/**
	 *  Sets and saves the default store path.
	 * */
	public boolean setDefaultStorePath(String path){
		if(path.length() == 0)return false;
		StorePathUtils.DEFAULT_DL_SUBDIR = path;
		StorePathCfgEngine.writeDefaultStorePath(this,path);
		
		return true;
	}
	
	private void initDefaultStorePath()
	{
		// A saved non-empty path overrides the static default; otherwise the current default is
		// saved, so the config holds a value afterwards.
		String pathTmp = StorePathCfgEngine.readDefaultStorePath(this);
		if(pathTmp.length() > 0)
		{
			StorePathUtils.DEFAULT_DL_SUBDIR = pathTmp;
		}
		else
		{
			StorePathCfgEngine.writeDefaultStorePath(this,StorePathUtils.DEFAULT_DL_SUBDIR);
		}
	}
	
	public String getDefaultStorePath(){
		return StorePathUtils.DEFAULT_DL_SUBDIR;
	}
	
	
	/**
	 *  Pauses a task that has not finished yet.
	 */
	public void pauseTask(DownTaskInfo taskInfo){
		if(taskInfo == null)return;
		long now = System.currentTimeMillis();
		for(int i=0;i<taskList.size();i++){
			if(taskList.elementAt(i).m_itemid.equals(taskInfo.m_itemid)){
				if(Downloads.isStatusSuccess(taskList.elementAt(i).mRunningStatus))
					return;
				synchronized (taskList.elementAt(i)) {
					taskList.elementAt(i).mControlStatus = 1;
				}
				taskList.elementAt(i).mRunningStatus = 490;
				DownloadThread thread = taskList.elementAt(i).getmDThread();
				if(thread != null){
					thread.pause();
				}
				return;
			}
		}
	}
	
	/*by ItemID*/
	public void pauseTask(String itemId){
		if(itemId == null)return;
		long now = System.currentTimeMillis();
		for(int i=0;i<taskList.size();i++){
			if(taskList.elementAt(i).m_itemid.equals(itemId)){
				if(Downloads.isStatusSuccess(taskList.elementAt(i).mRunningStatus))
					return;
				synchronized (taskList.elementAt(i)) {
					taskList.elementAt(i).mControlStatus = 1;
				}
				taskList.elementAt(i).mRunningStatus = 490;
				DownloadThread thread = taskList.elementAt(i).getmDThread();
				if(thread != null){
					thread.pause();
				}
				return;
			}
		}
	}
	
	/*by url*/
	public void removeDownloaded(String itemIdOrUrl){
		if(itemIdOrUrl != null){
			boolean retCode = false;
			DatabaseHelper db = new DatabaseHelper(this);
			Vector<DownTaskInfo> result = db.queryAllDownloaded();
			db.close();
			DownTaskInfo info = null;
			for (int i = 0; i < result.size(); i++) {
				info = result.elementAt(i);
				if(info.m_itemid.equals(itemIdOrUrl)){
					retCode = true;
					break;
				}
			}
			
			if(retCode){
				DatabaseHelper db1 = new DatabaseHelper(this);
				db1.delete(itemIdOrUrl);
				db1.close();
				if(info != null)
					info.delFile();
			}
		}
	}
	
	/**
	 * A listed task whose status counts as success returns early, keeping its row. Otherwise the
	 * task gets control status 2, its thread is paused and detached, and it is dropped from the
	 * list and its file deleted. The database row is deleted even when the id is not listed.
	 */
	public void removeTask(DownTaskInfo taskInfo){
		if(taskInfo == null)return;
		for(int i=0;i<taskList.size();i++){
			if(taskList.elementAt(i).m_itemid.equals(taskInfo.m_itemid)){
				DownTaskInfo info = taskList.elementAt(i);
				if(Downloads.isStatusSuccess(info.mRunningStatus))
					return;
				synchronized (info) {
					info.mControlStatus = 2;
					info.mRunningStatus = 490;
					if(info.getmDThread() != null){
						info.getmDThread().pause();
						// Detaching the observer means process is not called for this task again.
						info.getmDThread().setObserver(null);//not process this info again.
					}
					taskList.remove(info);// drop it from the task list
				}
				
				info.delFile();
				// Stops right after the removal, so the index shift does not affect the loop.
				break;
			}
		}
		
		DatabaseHelper db = new DatabaseHelper(this);
		db.delete(taskInfo.m_itemid);
		db.close();
	}
	
	/*by ItemID*/
	public void removeTask(String itemId){
		if(itemId == null || itemId.length() == 0)return;
		long now = System.currentTimeMillis();
		for(int i=0;i<taskList.size();i++){
			if(taskList.elementAt(i).m_itemid.equals(itemId)){
				if(Downloads.isStatusSuccess(taskList.elementAt(i).mRunningStatus))
					return;//can't delete the download completed file.
				DownTaskInfo info = taskList.elementAt(i);
				synchronized (info) {
					info.mControlStatus = 2;
					info.mRunningStatus = 490;
					if(info.getmDThread() != null){
						info.getmDThread().pause();
						info.getmDThread().setObserver(null);//not process this info again.
					}
					taskList.remove(i);
				}
				info.delFile();
				break;
			}
		}
		
		DatabaseHelper db = new DatabaseHelper(this);
		db.delete(itemId);
		db.close();
	}

	@Override
	public void process(DownTaskInfo info) {
		if(observer != null){
			observer.process(info);
		}
		if(mAppliactionBoserver != null){
			mAppliactionBoserver.process(info);
		}
		// A status of 200 drops the task from the in-memory list after observers are told, so
		// later lookups fall through to the database. The drop runs on the main thread, so a
		// download thread never shifts the list under a method walking it by index (a task that
		// was started again by then stays).
		if(info.mRunningStatus == 200){
			new Handler(Looper.getMainLooper()).post(() -> { if (info.mRunningStatus == 200) taskList.remove(info); });
		}
	}
}
