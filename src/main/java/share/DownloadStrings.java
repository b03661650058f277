/*
 * Chooses the download link and title for the app's current channel and joins them into one share
 * text. A null context or the Chinese channel gets the CN values; any other channel gets the AU
 * values. buildDownloadText reads the channel once more to choose a Chinese or English prefix
 * between title and link.
 */
package share;

import android.content.Context;

import com.draleren.expressnews.more.set.SharedSettings;

public class DownloadStrings {

    public static String getDownloadLink(Context context) {
        if (context == null || SharedSettings.isChannelCh(context)) {
            return config.AppLinks.DEFAULT_DOWNLOAD_LINK_CN;
        }
        return config.AppLinks.DEFAULT_DOWNLOAD_LINK_AU;
    }

    public static String getDownloadTitle(Context context) {
        if (context == null || SharedSettings.isChannelCh(context)) {
            return config.AppLinks.DEFAULT_DOWNLOAD_TITLE_CN;
        }
        return config.AppLinks.DEFAULT_DOWNLOAD_TITLE_AU;
    }

    public static String buildDownloadText(Context context) {
        String downloadTitle = getDownloadTitle(context);
        String downloadLink = getDownloadLink(context);
        boolean cn = SharedSettings.isChannelCh(context);
        String prefix = cn ? "点击下载：" : "Download now: ";
        // The result is title, then prefix, then link; nothing is added between the title and the
        // prefix.
        return downloadTitle + prefix + downloadLink;
    }
}
