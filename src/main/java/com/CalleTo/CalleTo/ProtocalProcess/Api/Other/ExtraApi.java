/*
 * Builds requests for splash screens, performance logs and image uploads and sends each through
 * ApiRequester.send with the class its reply is parsed into. Bodies are org.json objects; a
 * failure while filling one is logged and the request is still sent with what was filled. Image
 * uploads send files as form data; uploadImagesOneByOne hands the list to ImageUploader, which
 * calls uploadImages once per image.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Other;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import config.ApiConfig;
import callback.ResponseCallback;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiRequester;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.alibaba.fastjson.JSON;

import app.ad.model.CommandLog;
import app.ad.model.ImageList;
import model.UploadResponse;

import app.download.ApiRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class ExtraApi extends ApiRequester {
    public ExtraApi(Context context) {
        super(context);
    }

    public void clickSplashScreen(String splashId, ResponseCallback callback, Object tag) {
        JSONObject body = new JSONObject();
        try {
            // If put throws, the request still goes out with an empty body.
            body.put("id", splashId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(callback, new ApiRequest(this.context, "deal/topics/clicksplashscreen", body, tag), ResultResponse.class);
    }

    public void getSplashScreens(int timeout, ResponseCallback callback, Object tag) {
        ApiRequest apiRequest = new ApiRequest(this.context, "deal/topics/getSplashScreensnew", new JSONObject(), tag);
        apiRequest.setTimeout(timeout);
        send(callback, apiRequest, SplashScreenResponse.class);
    }

    public void reportPerformance(ArrayList<CommandLog> commandLogs, ResponseCallback callback, Object tag) {
        JSONObject body = new JSONObject();
        // A null list sends a body without commandInfoList; null entries are skipped.
        if (commandLogs != null) {
            try {
                JSONArray commandInfoList = new JSONArray();
                for (CommandLog commandLog : commandLogs) {
                    if (commandLog != null) {
                        commandInfoList.put(commandLog.toJSONObject());
                    }
                }
                body.put("commandInfoList", commandInfoList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        send(callback, new ApiRequest(this.context, "appPackupLogger/performancepackupbatch", body, tag), ApiResponse.class);
    }

    public void uploadImages(ImageList images, ResponseCallback callback, Object tag) {
        uploadWithExtras(images, null, callback, tag);
    }

    public void uploadImagesOneByOne(ImageList images, ResponseCallback callback, Object tag) {
        new ImageUploader(this, images, callback, tag).start();
    }

    public void uploadWithExtras(ImageList images, Bundle extras, ResponseCallback callback, Object tag) {
        JSONObject body = new JSONObject();
        try {
            // Round-trips the images through a fastjson string into an org.json object; on failure
            // the body stays empty.
            body = new JSONObject(JSON.toJSONString(images));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (extras != null) {
            try {
                // Extras land as top-level fields and overwrite same-named ones from the images;
                // empty keys and values that fail to put are skipped one by one.
                for (String key : extras.keySet()) {
                    if (!TextUtils.isEmpty(key)) {
                        try {
                            body.put(key, extras.get(key));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Unlike the other calls, the address comes from ApiConfig.buildUrl rather than a bare
        // path.
        ApiRequest apiRequest = new ApiRequest(this.context, ApiConfig.buildUrl("/upload"), "upload", body, tag);
        apiRequest.setFormFiles(images.getFilenames());
        apiRequest.setContentType(ApiRequest.ContentType.FormData);
        // Fixed timeout for uploads, unlike getSplashScreens whose timeout the caller passes in.
        apiRequest.setTimeout(120000);
        send(callback, apiRequest, UploadResponse.class);
    }
}
