/*
 * Adds a string tag to a FlagParam, stored as given and possibly null.
 */
package haitao.request;

import crypto.params.FlagParam;

public class TaggedRequest extends FlagParam {
	private String tag;
	
	public TaggedRequest(boolean isPaged, String tag) {
		super(isPaged);
		this.tag = tag;
	}
	
	public String getTag() {
		return tag;
	}
}
