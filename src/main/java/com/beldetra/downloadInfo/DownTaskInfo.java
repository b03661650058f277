/*
 * Holds the state of one download task. It has the fields DatabaseHelper stores in its table, plus
 * runtime-only values such as speed, redirect count, retry delay and the worker thread, which are
 * not persisted. Status checks combine two codes: a nonzero control status makes both ready checks
 * false and counts as paused, while running status 200 with control status 0 means success.
 * restartTime derives a retry time from lastMod and the failure count.
 */
package com.beldetra.downloadInfo;

import com.beldetra.downloadTask.DownloadThread;
import com.beldetra.util.StorePathUtils;

import org.apache.http.HttpStatus;

import java.io.File;

public class DownTaskInfo {
	

	public int m_id;
	
	public String m_itemid;

	public String mUrl;

	public String mTitle;

	public String mDescript;

	public int mTotalSize;

	public int mDownloadSize;

	public String mStorPath;
	
	public int mSpeed = 0;

	public String mContentType;

	public String mHitFileName;

	public volatile boolean hasActiveThread = false;
	
	public String mPkgName;
	
	public String mIconUrl;

	public String mRefere;
	
	public String mETag;
	
	public String mCookies;

	public long lastMod;

	public long mEndTime;
	
	public int retryAfter;

	public boolean mIsInvisiable = true;
	
	public int mControlStatus;
	
	public int mRunningStatus;

	public int mNumFailed = 0;
	
	public int redirectCount = 0;
	
	public boolean noIntegrity = true;
	
	public String dividerInfo = "";
	
	public boolean isDivider = false;
	
	
	DownloadThread mDThread;

	public DownloadThread getmDThread() {
		return mDThread;
	}

	public void setmDThread(DownloadThread mDThread) {
		this.mDThread = mDThread;
	}


	/**
	 * With no retryAfter, the delay is a random 5000 to 10005 ms, doubled for each earlier
	 * failure. For example, mNumFailed 3 and a draw of 400 give lastMod + 1400*5*4 = lastMod +
	 * 28000.
	 */
	public long restartTime() {
		long now = lastMod;
		return retryAfter > 0 ? now + retryAfter : now
				+ (1000 + StorePathUtils.randNum.nextInt(1001)) * 5
				* (1 << (mNumFailed - 1));
	}
	
	public boolean isReadyToStart(long now) {
		if (mControlStatus != 0) {
			return false;
		}

		return true;
	}
	
	public boolean isReadyToRestart(long now) {
		if (mControlStatus != 0) {
			return false;
		}

		return true;
	}
	
	public boolean isSucessed() {
		if (mControlStatus == 0 && mRunningStatus == HttpStatus.SC_OK) {
			return true;
		}
		return false;
	}
	
	public void delFile() {
		if (mHitFileName != null) {
			File _f = new File(mHitFileName);
			if (_f.exists()) {
				_f.delete();
			}
		}
	}
	
	public boolean isPause() {
		if (mControlStatus != 0) {
			return true;
		}

		// 192 is the running status; anything else counts as paused
		if (mRunningStatus != 192) {
			return true;
		}

		return false;
	}
	
	public int getType() {
		// The apk check ignores case and needs no dot, so any name ending in apk counts.
		return mHitFileName != null && mHitFileName.toLowerCase().endsWith("apk") ? StorePathUtils.APK_TYPE :StorePathUtils.getFileType(mContentType);
	}
	
	/**
	 * Copies only ids, texts, sizes and statuses; path, content type, ETag, cookies and end time
	 * keep their current values.
	 */
	public void copyValue(DownTaskInfo _info)
	{
		m_id = _info.m_id;
		m_itemid = _info.m_itemid;
		mUrl = _info.mUrl;
		mTitle = _info.mTitle;
		mDescript = _info.mDescript;
		mTotalSize = _info.mTotalSize;
		mDownloadSize = _info.mDownloadSize;
		mHitFileName= _info.mHitFileName;
		mPkgName = _info.mPkgName;
		mIconUrl = _info.mIconUrl;
		mControlStatus = _info.mControlStatus;
		mRunningStatus = _info.mRunningStatus;
	}
}
