package config;

import com.belvonor.android.shareconfig.ShareBaseConfig;

/**
 * Where the app can be downloaded, and the title of that link, as shares append them (by channel:
 * CN for the Chinese channel, AU otherwise).
 */
public class AppLinks {
    public static final String DEFAULT_DOWNLOAD_LINK_CN = "http://apps.saver-au.example/get-app?from=au";
    public static final String DEFAULT_DOWNLOAD_LINK_AU = "http://apps.saver-au.example/get-app?from=au";
    public static final String DEFAULT_DOWNLOAD_TITLE_CN = "SaverAU移动客户端";
    public static final String DEFAULT_DOWNLOAD_TITLE_AU = "SaverAU Mobile App";

    /** The download link that shares of single-product subjects append. */
    public static String downloadUrl = ShareBaseConfig.SHARE_URL_CN;
}
