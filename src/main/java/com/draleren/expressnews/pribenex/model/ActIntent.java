/*
 * Serializable holder of a Brand, Store, PribeNexTag, city-name list and isfrist flag, exposed as
 * public fields that callers read and write directly.
 */
package com.draleren.expressnews.pribenex.model;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Brand.Brand;
import com.CalleTo.CalleTo.ProtocalProcess.Model.HashTag.PribeNexTag;
import store.Store;

import java.io.Serializable;
import java.util.ArrayList;

public class ActIntent implements Serializable {
	private static final long serialVersionUID = 1L;
	public Brand iBrand;
    public Store iStore;
    public PribeNexTag iPribeNexTag;
    public ArrayList<String> cities;
    public boolean isfrist;
}
