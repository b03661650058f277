/*
 * Share payload of link, title, image URL and description, all starting as empty strings.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.User;

import java.io.Serializable;

public class JsShareBean implements Serializable {

    public String link = ""; // url
    public String title = "";
    public String imgUrl = "";
    public String desc = "";
}
