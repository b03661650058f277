/*
 * Share payload built from a business, an image type string and an optional local image entry.
 * getImageTypes picks the type to use.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation;

import android.text.TextUtils;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    public BusinessInfo businessInfo;
    public String imageTypes;
    public ImageBean localImageBean;

    public String getImageTypes() {
        // Falls back in order: the non-empty own imageTypes, otherwise the local image's type,
        // otherwise imageTypes itself, which is then null or empty.
        if (!TextUtils.isEmpty(imageTypes)) {
            return imageTypes;
        } else if (localImageBean != null) {
            return localImageBean.getType();
        } else {
            return imageTypes;
        }
    }

}
