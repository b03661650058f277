/*
 * Relays each single-image upload result to its ImageUploader: the request tag is unboxed as the
 * image's index, the result is recorded and the next upload started, then finish checks whether
 * all are done. Both callback methods do the same.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Other;

import androidx.collection.SparseArrayCompat;

import callback.ApiCallback;

class UploadCallback extends ApiCallback {
    final ImageUploader uploader;
    private final SparseArrayCompat results;

    UploadCallback(ImageUploader anUploader, SparseArrayCompat compat) {
        this.uploader = anUploader;
        this.results = compat;
    }

    @Override
    public void onResponse(Object loadLayoutResult, Object tag) {
        // The tag must be the Integer index set by uploadIndex, or the cast throws.
        this.uploader.onItemUploaded(this, loadLayoutResult, ((Integer) tag).intValue(), this.results);
        this.uploader.finish(this.uploader.callback, this.uploader.tag, this.results);
    }

    @Override
    public void onLoaded(Object httpResponse, Object tag) {
        this.uploader.onItemUploaded(this, httpResponse, ((Integer) tag).intValue(), this.results);
        this.uploader.finish(this.uploader.callback, this.uploader.tag, this.results);
    }
}
