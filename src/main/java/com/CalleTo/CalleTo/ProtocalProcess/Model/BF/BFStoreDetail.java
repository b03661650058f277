/*
 * Extends BFStore with the store's flyers and deals, both starting as empty lists, and is
 * serializable through BFStore.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.BF;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;

import java.util.ArrayList;

public class BFStoreDetail extends BFStore {
	
	private static final long serialVersionUID = 1L;
	
	public ArrayList<BFFlyer> flyers = new ArrayList<BFFlyer>();
	public ArrayList<Deal> deals = new ArrayList<Deal>();
}
