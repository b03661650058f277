/*
 * Keeps three downloaded files (a deal style, a guide style and a guide script) fresh.
 * refreshStaleTasks compares each file's stored update time with the current time and starts a
 * download for every file more than two hours stale. Each download's callback writes a new update
 * time only when it receives true. A download that does not report true leaves the old time, so
 * the next refresh asks for it again.
 */
package app.toast;

import com.draleren.expressnews.dataengine.common.FileDownloader;
import com.draleren.expressnews.more.set.SharedSettings;

import app.util2.EditorAssets;

import config.ApiConfig;

/**
 * Description : re-downloads files whose last update is older than two hours
 */
public class SyncScheduler {
    private static void requestTaskOne() {
        FileDownloader.getInstance().download(ApiConfig.getDealStyleUrl(), EditorAssets.dealStylePath(), SyncScheduler::onTaskOneResult);
    }

    /**
     * Only the callback writes the timestamp; starting a download does not, so an unfinished
     * download is retried on the next refresh.
     */
    private static void onTaskOneResult(Boolean error) throws Throwable {
        if (error) {
            SharedSettings.setDealDetailStyleUpdateTime(System.currentTimeMillis());
        }
    }

    public static void requestTaskTwo() {
        FileDownloader.getInstance().download(ApiConfig.getGuideStyleUrl(), EditorAssets.guideStylePath(), SyncScheduler::onTaskTwoResult);
    }

    private static void onTaskTwoResult(Boolean error) throws Throwable {
        if (error) {
            SharedSettings.setCnGuideDetailStyleUpdateTime(System.currentTimeMillis());
        }
    }

    public static void requestTaskThree() {
        FileDownloader.getInstance().download(ApiConfig.getGuideScriptUrl(), EditorAssets.guideScriptPath(), SyncScheduler::onTaskThreeResult);
    }

    private static void onTaskThreeResult(Boolean error) throws Throwable {
        if (error)
            SharedSettings.setCnGuideDetailJsUpdateTime(System.currentTimeMillis());
    }

    /**
     * The three checks are independent, so any subset can fire in one call. The threshold is
     * 1000*60*60*2 = 7,200,000 ms. A file last updated three hours ago (10,800,000 ms) is
     * requested; one updated one hour ago is not.
     */
    public static void refreshStaleTasks() {
        if (System.currentTimeMillis() - SharedSettings.getDealDetailStyleUpdateTime() > 1000 * 60 * 60 * 2)
            requestTaskOne();

        if (System.currentTimeMillis() - SharedSettings.getCnGuideDetailStyleUpdateTime() > 1000 * 60 * 60 * 2)
            requestTaskTwo();

        if (System.currentTimeMillis() - SharedSettings.getCnGuideDetailJsUpdateTime() > 1000 * 60 * 60 * 2)
            requestTaskThree();
    }
}
