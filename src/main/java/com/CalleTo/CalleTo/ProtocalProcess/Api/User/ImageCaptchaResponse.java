/*
 * Holds an image captcha answer. ImageCaptchaResponse wraps one ImageCaptchaData, which carries a
 * big image string, a small image string and a Y position; these are filled through setters or the
 * public fields and read back through getters.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.User;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.io.Serializable;

public class ImageCaptchaResponse extends ApiResponse {
    public ImageCaptchaData responseData;

    public ImageCaptchaData getResponseData() {
        return responseData;
    }

    public void setResponseData(ImageCaptchaData responseData) {
        this.responseData = responseData;
    }


    /**
     * Static nested and Serializable, so it can be built without a response object. positionY
     * reads 0 and the image strings read null when absent.
     */
    public static class ImageCaptchaData implements Serializable {

        /**
         * Y坐标
         */
        public int positionY;

        /**
         * 缺口大图
         */
        public String bigImage;

        /**
         * 滑块小图
         */
        public String smallImage;

        public String getBigImage() {
            return bigImage;
        }

        public int getPositionY() {
            return positionY;
        }

        public String getSmallImage() {
            return smallImage;
        }

        public void setBigImage(String bigImage) {
            this.bigImage = bigImage;
        }

        public void setPositionY(int positionY) {
            this.positionY = positionY;
        }

        public void setSmallImage(String smallImage) {
            this.smallImage = smallImage;
        }
    }
}
