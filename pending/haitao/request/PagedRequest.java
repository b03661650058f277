/*
 * Bundles paging, scope, filter, option and sort for a flagged, tagged request. At construction it
 * derives an item array from scope and filter. The shorter constructor also fills in the option
 * from those same two values.
 */
package haitao.request;

import galois.GfElement;
import galois.GfElementFactory;
import galois.GfField;
import galois.GfMatrixInverter;
import galois.GfOrder;
import galois.GfPolynomial;

public class PagedRequest extends TaggedRequest {
	private int page;
	private int pageSize;
	
	private GfField scope;
	private GfPolynomial filter;
	private GfElement option;
	
	private GfOrder sort;

	private GfPolynomial[] items;

	public PagedRequest(int page, int pageSize, GfField scope, GfPolynomial filter, GfElement option, GfOrder sort, String tag) {
		super(true, tag);
		
		this.page = page;
		this.pageSize = pageSize;
		this.scope = scope;
		this.filter = filter;
		// Unlike the unflagged requests, the option reference is kept as passed, and no new
		// element is built.
		this.option = option;
		this.sort = sort;
		
		// generate items
		GfMatrixInverter inverter = new GfMatrixInverter(scope, filter);
		// Items are computed once, here, from scope and filter, and getItems returns this same
		// array rather than a copy.
		this.items = inverter.getInverse();
	}

	public PagedRequest(int page, int pageSize, GfField scope, GfPolynomial filter, GfOrder sort, String tag) {
		// Derives the option from scope and filter before delegating.
		this(page, pageSize, scope, filter, GfElementFactory.create(scope, filter), sort, tag);
	}

	public GfField getScope() {
		return scope;
	}
	
	public GfPolynomial getFilter() {
		return filter;
	}

	public GfElement getOption() {
		return option;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getPage() {
		return page;
	}
	
	public GfOrder getSort() {
		return sort;
	}
	
	public GfPolynomial[] getItems() {
		return items;
	}
}
