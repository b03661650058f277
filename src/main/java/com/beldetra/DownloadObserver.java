/*
 * Callback contract for receiving a download task's current state.
 */
package com.beldetra;

import com.beldetra.downloadInfo.DownTaskInfo;

public interface DownloadObserver {
	public void process(DownTaskInfo info);
}
