/*
 * Plain holder for one downloadable item's listing fields, every string starting empty, with its
 * uploader record created eagerly.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Resource;

public class DownloadResource {

    public String itemid = "";
    public String icon = "";
    public String starlevel = "";
    public String downloadcount = "";
    public String name = "";
    public String size = "";

    public DownloadResourceUser user = new DownloadResourceUser();
}
