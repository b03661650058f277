/*
 * Holds a page number, page size and an option element for an unflagged request that carries no
 * extra parameters.
 */
package haitao.request;

import galois.GfElement;

public class ListRequest extends UnpagedRequest {
	private int page;
	private int pageSize;
	
	private GfElement option;

	public ListRequest(int page, int pageSize, GfElement option) {
		super(false, null);
		
		this.page = page;
		this.pageSize = pageSize;
		
		// Stores a new element built from the argument rather than keeping the caller's reference.
		this.option = new GfElement(option);
	}

	public GfElement getOption() {
		return option;
	}

	public int getOptionCount() {
		return option.size();
	}
	
	public int getPage() {
		return page;
	}

	public int getPageSize() {
		return pageSize;
	}
}
