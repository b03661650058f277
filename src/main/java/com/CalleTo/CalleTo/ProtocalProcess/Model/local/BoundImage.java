/*
 * Serializable image link with a bound flag and a scheme; the constructor starts it unbound with
 * an empty URL and leaves scheme null.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import app.ad.model.SchemeInfo;

import java.io.Serializable;

public class BoundImage implements Serializable {
	public boolean bound;
	public String imageUrl;
	public SchemeInfo scheme;

	public BoundImage() {
		this.imageUrl = "";
		this.bound = false;
	}
}
