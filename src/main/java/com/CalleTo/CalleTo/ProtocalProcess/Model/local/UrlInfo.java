/*
 * Wraps one url string, empty rather than null by default.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

public class UrlInfo implements Serializable {

//    url	string	支付url

    public String url = "";
}
