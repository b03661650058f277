/*
 * Holds the same page, page size and option data as the unflagged list request, plus a
 * caller-supplied tag that is passed through to the tagged base.
 */
package haitao.request;

import galois.GfElement;

public class OptionRequest extends TaggedRequest {
	private int page;
	private int pageSize;
	
	private GfElement option;

	public OptionRequest(int page, int pageSize, GfElement option, String tag) {
		super(false, tag);
		
		this.page = page;
		this.pageSize = pageSize;
		
		// Keeps a new element built from the argument, not the caller's reference.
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
