/*
 * Bundles paging, scope, filter, primary and secondary sort and an option for a flagged request
 * with no extra parameters. Two values are derived at construction from scope and filter: a range
 * element and an item array.
 */
package haitao.request;

import galois.GfElement;
import galois.GfElementFactory;
import galois.GfField;
import galois.GfMatrixInverter;
import galois.GfOrder;
import galois.GfPolynomial;

public class SearchRequest extends UnpagedRequest {
	private int page;
	private int pageSize;
	
	private GfField scope;
	private GfPolynomial filter;
	private GfElement option;
	private GfElement range;
	
	private GfOrder sort;
	private GfOrder secondarySort;
	
	private GfPolynomial[] items;

	public SearchRequest(int page, int pageSize, GfField scope, GfPolynomial filter, GfOrder sort, GfOrder secondarySort, GfElement option) {
		super(true, null);
		
		this.page = page;
		this.pageSize = pageSize;
		this.scope = scope;
		this.filter = filter;
		this.option = option;
		this.sort = sort;
		this.secondarySort = secondarySort;
		
		// The range is only ever derived here and never supplied, so it always follows the scope
		// and filter given.
		this.range = GfElementFactory.create(scope, filter);
		
		// generate items
		GfMatrixInverter inverter = new GfMatrixInverter(scope, filter);
		// Runs once per request, and getItems returns this same array.
		this.items = inverter.getInverse();
	}

	public GfField getScope() {
		return scope;
	}
	
	public GfPolynomial getFilter() {
		return filter;
	}

	public GfElement getRange() {
		return range;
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
	
	public GfOrder getSecondarySort() {
		return secondarySort;
	}
	
	public GfPolynomial[] getItems() {
		return items;
	}

	public GfElement getOption() {
		return option;
	}
}
