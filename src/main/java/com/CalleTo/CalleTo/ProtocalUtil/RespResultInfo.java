/*
 * Result code and tips of a response; code defaults to 0.
 */
package com.CalleTo.CalleTo.ProtocalUtil;

public class RespResultInfo {
    //数据部分
    public int code;
    public String tips = "";
}
