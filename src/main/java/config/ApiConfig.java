package config;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.CalleTo.Common.UrlDef;
import com.mb.library.app.App;

import java.util.Locale;

/**
 * The backend's addresses as the network code and the web pages ask for them. They follow the
 * app's one server setting (UrlDef, picked by App.ENV_MODE) unless the server settings screen
 * chose another address (currentUrl). BuildType is stored by its ordinal: the order stays.
 */
public class ApiConfig {

    public enum BuildType {
        RELEASE, DEBUG
    }

    public enum Environment {
        RELEASE, DEBUG
    }

    /** The addresses the server settings screen offers beside the release one. */
    public static String[] debugUrls = {UrlDef.BELVONOR_URL_STAGING};

    /** The address chosen in the server settings screen; empty follows UrlDef. */
    public static String currentUrl = "";

    public static String getDefaultUrl() {
        return UrlDef.BELVONOR_URL_RELEASE;
    }

    public static String getCurrentUrl() {
        return TextUtils.isEmpty(currentUrl) ? UrlDef.getBelvonorUrl() : currentUrl;
    }

    public static String getBaseUrl() {
        return getCurrentUrl();
    }

    public static String getApiBaseUrl() {
        return getCurrentUrl();
    }

    public static String getDomain() {
        return getCurrentUrl();
    }

    public static String getServerUrl(boolean websocket, boolean secure) {
        String url = getCurrentUrl();
        return secure ? url.replaceFirst("^http:", "https:") : url;
    }

    /** The release address of the api (or of the web app's api). */
    public static String getDefaultApiDomain(boolean webApp) {
        return getDefaultUrl();
    }

    /** The address with a trailing "/", as Retrofit wants its base. */
    public static String getBelvonorUrl(boolean withSlash) {
        String url = getCurrentUrl();
        return withSlash && !url.endsWith("/") ? url + "/" : url;
    }

    public static String getBelvonorImpressionUrl() {
        return getBelvonorUrl(true);
    }

    public static String api2BaseUrl() {
        return getCurrentUrl();
    }

    public static String wsapiBaseUrl(boolean secure) {
        return getServerUrl(true, secure);
    }

    public static String buildUrl(String path) {
        return getCurrentUrl() + path;
    }

    public static String getHost() {
        String host = Uri.parse(getCurrentUrl()).getHost();
        return host == null ? "" : host;
    }

    /** "release" or "debug", as the share links name the server they came from. */
    public static String getEnvValue() {
        return App.buildType == BuildType.RELEASE ? "release" : "debug";
    }

    /**
     * A host of this backend: the one in use, the release one, or a host below the release
     * one's domain (the last two parts of its name).
     */
    public static boolean isOwnHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        String releaseHost = Uri.parse(getDefaultUrl()).getHost();
        if (host.equals(getHost()) || host.equals(releaseHost)) {
            return true;
        }
        String domain = domainOf(releaseHost);
        return domain != null && (host.equals(domain) || host.endsWith("." + domain));
    }

    public static boolean isTrustedHost(String host) {
        return isOwnHost(host);
    }

    public static String getDealStyleUrl() {
        return buildUrl("/static/app/deal.css");
    }

    public static String getGuideStyleUrl() {
        return buildUrl("/static/app/guide.css");
    }

    public static String getGuideScriptUrl() {
        return buildUrl("/static/app/guide.js");
    }

    public static String getDownloadUrl() {
        return buildUrl("/static/app/download.json");
    }

    /** The stylesheet link that detail pages put into the html they show. */
    public static String getWebViewStyle(Context context) {
        return "<link rel=\"stylesheet\" type=\"text/css\" href=\"" + getDealStyleUrl() + "\"/>";
    }

    public static String getHtmlStyle(Context context) {
        return getWebViewStyle(context);
    }

    private static String domainOf(String host) {
        if (host == null) {
            return null;
        }
        String[] parts = host.split("\\.");
        return parts.length < 2 ? null : parts[parts.length - 2] + "." + parts[parts.length - 1];
    }
}
