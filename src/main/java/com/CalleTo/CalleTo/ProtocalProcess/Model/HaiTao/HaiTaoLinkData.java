/*
 * Serializable link entry for an overseas deal, pairing a display name with a SchemeUtil target,
 * and kept in lists by DealHaitao.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.HaiTao;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.SchemeUtil;

import java.io.Serializable;

public class HaiTaoLinkData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name; // 品牌名称
	/**
	 * Stored as given; getScheme returns null until setScheme is called.
	 */
	private SchemeUtil scheme;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public SchemeUtil getScheme() {
		return scheme;
	}

	public void setScheme(SchemeUtil scheme) {
		this.scheme = scheme;
	}



}
