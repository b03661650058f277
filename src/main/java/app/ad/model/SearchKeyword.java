/*
 * Holds one search keyword with a count and a hot marker. All three are strings with non-null
 * defaults: "", "0" and "".
 */
package app.ad.model;

import java.io.Serializable;

public class SearchKeyword implements Serializable {
	private static final long serialVersionUID = 1L;

	private String keyword = "";
	/**
	 * Kept as a string with default "0", so callers that want a number must parse it themselves.
	 */
	private String num = "0";
	private String isHot="";

	public SearchKeyword() {
		
	}

	public String getIsHot() {
		return isHot;
	}

	public void setIsHot(String isHot) {
		this.isHot = isHot;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
