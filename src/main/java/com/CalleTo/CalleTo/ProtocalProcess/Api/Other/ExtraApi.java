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

/**
 * Endpoint wrappers; each builds a JSON body and sends it through ApiRequester.send.
 */
public class ExtraApi extends ApiRequester {
    public ExtraApi(Context context) {
        super(context);
    }

    public void clickSplashScreen(String str, ResponseCallback callback, Object tag) {
        JSONObject jSONObject = new JSONObject();
        try {
            // A put failure is only logged, and the request still goes out with an empty body.
            jSONObject.put("id", str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(callback, new ApiRequest(this.context, "deal/topics/clicksplashscreen", jSONObject, tag), ResultResponse.class);
    }

    public void getSplashScreens(int timeout, ResponseCallback callback, Object tag) {
        JSONObject jSONObject = new JSONObject();
        ApiRequest apiRequest = new ApiRequest(this.context, "deal/topics/getSplashScreensnew", jSONObject, tag);
        apiRequest.setTimeout(timeout);
        send(callback, apiRequest, SplashScreenResponse.class);
    }

    /**
     * Null entries in the list are skipped; a null list sends a body without commandInfoList.
     */
    public void reportPerformance(ArrayList<CommandLog> commandLogs, ResponseCallback callback, Object tag) {
        JSONObject jSONObject = new JSONObject();
        if (commandLogs != null) {
            try {
                JSONArray jSONArray = new JSONArray();
                for (CommandLog commandLog : commandLogs) {
                    if (commandLog != null) {
                        jSONArray.put(commandLog.toJSONObject());
                    }
                }
                jSONObject.put("commandInfoList", jSONArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        send(callback, new ApiRequest(this.context, "appPackupLogger/performancepackupbatch", jSONObject, tag), ApiResponse.class);
    }

    public void uploadImages(ImageList images, ResponseCallback callback, Object tag) {
        uploadWithExtras(images, null, callback, tag);
    }

    /**
     * Uploads each image as its own request instead of one multipart request.
     */
    public void uploadImagesOneByOne(ImageList images, ResponseCallback callback, Object tag) {
        new ImageUploader(this, images, callback, tag).start();
    }

    public void uploadWithExtras(ImageList images, Bundle extras, ResponseCallback callback, Object tag) {
        JSONObject jSONObject = new JSONObject();
        try {
            // If the image list fails to convert, the empty object created above is sent instead.
            jSONObject = new JSONObject(JSON.toJSONString(images));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        if (extras != null) {
            try {
                for (String str2 : extras.keySet()) {
                    // Empty bundle keys are skipped; extras may overwrite fields taken from the
                    // image list.
                    if (!TextUtils.isEmpty(str2)) {
                        try {
                            jSONObject.put(str2, extras.get(str2));
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                }
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }
        ApiRequest apiRequest = new ApiRequest(this.context, ApiConfig.buildUrl("/upload"), "upload", jSONObject, tag);
        apiRequest.setFormFiles(images.getFilenames());
        apiRequest.setContentType(ApiRequest.ContentType.FormData);
        // Uploads get 120000 ms, which is two minutes.
        apiRequest.setTimeout(120000);
        send(callback, apiRequest, UploadResponse.class);
    }
}
