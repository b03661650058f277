/*
 * Serializable ad entry with id, title, target url and image url, all starting null.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Resource;

import java.io.Serializable;

public class ResourceAd implements Serializable {

    public String id;
    public String title;
    public String url;
    public String imageUrl;
}
