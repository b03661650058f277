/*
 * Holds an uploader's uuid and screen name, both starting as empty strings.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Resource;

public class DownloadResourceUser {

    public String uuid = "";
    public String screen_name = "";

}
