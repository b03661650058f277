/*
 * Serializable pairing of a voucher product with its usage rules, both public and null until set.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

public class VoucherItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public VoucherProduct voucher;
	public VoucherRule voucherDesc;
}
