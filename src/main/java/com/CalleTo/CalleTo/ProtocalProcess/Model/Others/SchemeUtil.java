/*
 * Holds a click target's scheme, scheme type and URL, all empty by default, and a source key that
 * starts null.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Others;

import java.io.Serializable;

/**
 * URL 点击类
 *
 */
public class SchemeUtil implements Serializable{

	private static final long serialVersionUID = 1L;

	public String scheme = "";
	public String schemeType = "";
	public String schemeUrl = "";
	public String bcReqSrcKey = null;//微店来源key
}
