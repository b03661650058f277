package com.CalleTo.Common;

import com.mb.library.app.App;

/**
 * The backend's addresses. App.ENV_MODE picks one; CUSTOM_URL uses the address that the server
 * settings (ServerManagerActivity) stored in BELVONOR_URL_BY_CUSTOM.
 */
public class UrlDef {
    /** Stored by its ordinal (SetUtils.saveAppEnvMode): the order of the constants stays. */
    public enum AppEnvMode {
        RELEASE, DEBUG, TEST, CUSTOM_URL
    }

    public static final String BELVONOR_URL_RELEASE = "http://api.app.example";
    public static final String BELVONOR_URL_STAGING = "http://api.staging.example";

    /** Preset addresses that ServerManagerActivity lists beside the release one. */
    public static String[] DM_URL_CUSTOM_GROUP = {};

    public static String BELVONOR_URL_BY_CUSTOM = "";

    public static String getBelvonorUrl() {
        switch (App.ENV_MODE) {
            case DEBUG:
            case TEST:
                return BELVONOR_URL_STAGING;
            case CUSTOM_URL:
                return BELVONOR_URL_BY_CUSTOM;
            default:
                return BELVONOR_URL_RELEASE;
        }
    }

    /** Posts that carry files go to the same address as every other request. */
    public static String getBelvonorPostUrl() {
        return getBelvonorUrl();
    }

    /** The same address with a path of its own, e.g. "/Guide". */
    public static String getBelvonorPostUrl(String path) {
        return getBelvonorPostUrl() + path;
    }
}
