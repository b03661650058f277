package com.CalleTo.CalleTo.ProtocalProcess.Model.Category;

import java.io.Serializable;

/**
 * A deal category a push rule can subscribe to, with its Chinese and English names.
 */
public class SubscriptionCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String cn;
	private String en;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCn() {
		return cn;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}

	public String getEn() {
		return en;
	}

	public void setEn(String en) {
		this.en = en;
	}
}
