/*
 * Serializable usage rules for a voucher: available date and time, a currency rule, combos,
 * recommendations and service rules. The constructor sets only the three strings to empty; combos,
 * recommends and serviceRule stay null until set.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VoucherRule implements Serializable {
	private static final long serialVersionUID = 1L;
	public String availableDate;
	public String availableTime;
	public ArrayList<ProductBundle> combos;
	public String currencyRule;
	public ArrayList<UrlInfo> recommends;
	public List<String> serviceRule;
	
	public VoucherRule() {
		this.availableDate = "";
		this.availableTime = "";
		this.currencyRule = "";
	}
}
