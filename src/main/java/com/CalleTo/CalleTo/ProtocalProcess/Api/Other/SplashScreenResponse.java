/*
 * Reply model for getSplashScreens: adds responseData, which holds the list of MediaItem splash
 * screens read from the reply's JSON.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Other;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import app.ad.model.MediaItem;

import java.io.Serializable;
import java.util.ArrayList;

public class SplashScreenResponse extends ApiResponse {
    private static final long serialVersionUID = 1;
    /**
     * Null when the reply has no responseData object.
     */
    private SplashScreenData responseData;

    public static class SplashScreenData implements Serializable {
        private static final long serialVersionUID = 1;
        /**
         * Package-visible list, null until set; callers check it before iterating.
         */
        ArrayList<MediaItem> splashScreens;

        public ArrayList<MediaItem> getSplashScreens() {
            return this.splashScreens;
        }

        public void setSplashScreens(ArrayList<MediaItem> splashScreens) {
            this.splashScreens = splashScreens;
        }
    }

    public SplashScreenData getResponseData() {
        return this.responseData;
    }

    public void setResponseData(SplashScreenData responseData) {
        this.responseData = responseData;
    }
}
