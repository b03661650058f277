/*
 * Serializable holder for region-specific purchase data of a deal: country, price and chinaPrice
 * as strings, shipping, payment and summaryPayment lists of PaymentItem, two boolean flags, a tip
 * and a list of links. The class also defines area-code string constants for callers to compare
 * against the country. It has no logic beyond getters and setters, and no field has a default, so
 * every reference starts as null.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import payment.PaymentItem;

import java.io.Serializable;
import java.util.ArrayList;

public class DealRegion implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The codes do not all have the same length ("DEU" has three letters, "KR" has two, "OTHER" is
	 * a word), so match a country only against these constants, with exact-text equality.
	 */
	public static final String AREA_CODE_KOREA = "KR";
	public static final String AREA_CODE_JAPAN = "JP";
	public static final String AREA_CODE_OTHER = "OTHER";
	public static final String AREA_CODE_CANADA = "CA";
	public static final String AREA_CODE_GERMANY = "DEU";
	public static final String AREA_CODE_FRANCE = "FR";
	public static final String AREA_CODE_BRITAIN = "UK";
	public static final String AREA_CODE_AUSTRALIA = "AU";
	public static final String AREA_CODE_USA = "USA";
	public static final String AREA_CODE_NEWZEALAND = "NZ";
	public static final String AREA_CODE_DOMESTIC = "CNEC";
	public static final String AREA_CODE_CROSS_BORDER = "CBEC";

	/**
	 * shipping, payment and summaryPayment are null until set, unlike the empty-list defaults in
	 * Deal.
	 */
	private ArrayList<PaymentItem> shipping;
	private String country;
	private String price;
	private ArrayList<PaymentItem> payment;
	private String chinaPrice;
    private boolean supportAlipay;
    private boolean directDelivery;
    private String tip;
    private ArrayList<PaymentItem> summaryPayment;
    /**
     * The elements are untyped Objects, so each one must be Serializable at runtime for a region
     * to serialize.
     */
    private ArrayList<Object> links;
	/**
	 * Sets nothing, so all references are null and both booleans are false.
	 */
	public DealRegion( ) {
		super();
	}

	public ArrayList<PaymentItem> getShipping() {
		return shipping;
	}

	public void setShipping(ArrayList<PaymentItem> shipping) {
		this.shipping = shipping;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public ArrayList<PaymentItem> getPayment() {
		return payment;
	}

	public void setPayment(ArrayList<PaymentItem> payment) {
		this.payment = payment;
	}

	public String getChinaPrice() {
		return chinaPrice;
	}

	public void setChinaPrice(String chinaPrice) {
		this.chinaPrice = chinaPrice;
	}

	/**
	 * A boolean getter with a "get" prefix; directDelivery follows the same pattern.
	 */
	public boolean getSupportAlipay() {
		return supportAlipay;
	}

	public void setSupportAlipay(boolean supportAlipay) {
		this.supportAlipay = supportAlipay;
	}

	public boolean getDirectDelivery() {
		return directDelivery;
	}

	public void setDirectDelivery(boolean directDelivery) {
		this.directDelivery = directDelivery;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public ArrayList<PaymentItem> getSummaryPayment() {
		return summaryPayment;
	}

	public void setSummaryPayment(ArrayList<PaymentItem> summaryPayment) {
		this.summaryPayment = summaryPayment;
	}

	public ArrayList<Object> getLinks() {
		return links;
	}

	public void setLinks(ArrayList<Object> links) {
		this.links = links;
	}
}
