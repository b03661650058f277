/*
 * Serializable holder for two strings: a qrcode value and an image.
 */
package app.auth;

import java.io.Serializable;

public class QrCodeInfo implements Serializable {
    public String qrcode;
    public String image;
}
