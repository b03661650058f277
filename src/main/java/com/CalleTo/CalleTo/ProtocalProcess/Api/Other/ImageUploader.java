/*
 * Uploads each image of an ImageList as its own request, keeping up to four in flight. start
 * launches the first batch; each reply comes back through one shared UploadCallback, which calls
 * onItemUploaded to record the image's URL and launch the next index, then finish. finish acts
 * only once pending reaches zero and reports all URLs in the list's order. nextIndex, pending and
 * the result map are shared by all uploads and changed without locks.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Other;

import androidx.collection.SparseArrayCompat;

import callback.ResponseCallback;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import app.ad.model.ImageList;
import model.UploadResponse;


import java.util.ArrayList;

public class ImageUploader {
    final ExtraApi api;
    final ImageList imageList;
    final ResponseCallback callback;
    /**
     * Next image index to upload; starts at the batch size and grows by one per finished upload.
     */
    private int nextIndex;
    private int total;
    /**
     * Uploads not yet reported back; finish waits for it to reach zero.
     */
    private int pending;
    final Object tag;

    // Starts up to 4 uploads at once; each finished upload starts the next one
    public void start() {
        // With 10 images, indexes 0 to 3 start here and nextIndex becomes 4; with 0 images nothing
        // starts and the caller gets onResult with a null result at once.
        int count = this.nextIndex = Math.min(4, this.total);
        // Maps image index to its uploaded URL; failed images get no entry.
        SparseArrayCompat results = new SparseArrayCompat(this.total);
        // One callback serves every upload; each request's tag is its index, which tells the
        // callback which slot to fill.
        UploadCallback uploadCallback = new UploadCallback(this, results);
        for (int i = 0; i < count; i++) {
            uploadIndex(uploadCallback, i);
        }
        if (this.total == 0) {
            finish(this.callback, this.tag, results);
        }
    }

    ImageUploader(ExtraApi anApi, ImageList imageList, ResponseCallback callback, Object tag) {
        this.api = anApi;
        this.imageList = imageList;
        this.callback = callback;
        this.tag = tag;
        this.total = this.pending = imageList.getImages().size();
    }

    /**
     * If every upload failed the caller gets onResult(null, tag); otherwise onSuccess with code 0
     * even when some failed. Example: 3 images with index 1 failing give urls [u0, null, u2].
     */
    final void finish(ResponseCallback fallbackCallback, Object tag, SparseArrayCompat<String> results) {
        if (this.pending <= 0) {
            if (results.isEmpty()) {
                fallbackCallback.onResult(null, tag);
                return;
            }
            UploadResponse response = new UploadResponse();
            ApiResponse.ResultStatus status = new ApiResponse.ResultStatus();
            status.setCode(0);
            UploadResponse.ResponseData responseData = new UploadResponse.ResponseData();
            String[] urls = new String[this.total];
            for (int i = 0; i < this.total; i++) {
                urls[i] = results.get(i);
            }
            responseData.setImageurls(urls);
            response.setResult(status);
            response.setResponseData(responseData);
            fallbackCallback.onSuccess(response, tag);
        }
    }

    final void onItemUploaded(ResponseCallback onUploadEnd, Object httpResponse, int index, SparseArrayCompat<String> tag) {
        this.pending--;
        // Calls beyond the expected count drive pending below zero and are ignored.
        if (this.pending >= 0) {
            if (httpResponse instanceof UploadResponse) {
                UploadResponse response = (UploadResponse) httpResponse;
                UploadResponse.ResponseData data = response.getResponseData();
                // Only a successful reply with exactly one URL counts; anything else leaves the
                // slot empty.
                if (response.isSuccess() && data != null && data.getImageurls() != null && data.getImageurls().length == 1) {
                    tag.put(index, data.getImageurls()[0]);
                }
            }
            if (this.nextIndex < this.total) {
                int i = this.nextIndex;
                this.nextIndex = i + 1;
                uploadIndex(onUploadEnd, i);
            }
        }
    }

    /**
     * Sends the image at index alone, using its path and file name from the parent list.
     */
    private void uploadIndex(ResponseCallback callback, int index) {
        ImageList single = new ImageList();
        ArrayList<String> images = new ArrayList<>();
        images.add(this.imageList.getImages().get(index));
        single.setImages(images);
        single.addImage(this.imageList.getImages().get(index), this.imageList.getFilenames().get(index));
        this.api.uploadImages(single, callback, Integer.valueOf(index));
    }

    /**
     * An upload of the picture at path has ended (sent or failed): a copy made for it in the app's
     * cache is deleted; a picture elsewhere (the gallery's own) is left alone.
     */
    public static void finishUpload(String path) {
        if (path == null) {
            return;
        }
        try {
            java.io.File file = new java.io.File(path).getCanonicalFile();
            java.io.File cache = app.util2.GlobalContext.getAppContext().getCacheDir().getCanonicalFile();
            // Canonical paths resolve .. and links, so cache/../x is not taken for a cache file;
            // the trailing separator keeps a sibling folder such as cache2 from matching.
            if (file.getPath().startsWith(cache.getPath() + java.io.File.separator)) {
                file.delete();
            }
        } catch (java.io.IOException | RuntimeException e) {
            // Nothing to clean up.
        }
    }
}
