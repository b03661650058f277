/*
 * Serializable page of Deal entries with a title, a total and an optional apply-info block.
 */
package app.model.local;

import java.io.Serializable;
import java.util.ArrayList;

public class DealListResult implements Serializable{

	public String title;
	public int total;
	public SpecialApplyInfo specialApplyInfo;
	public ArrayList<Deal> data;

	/**
	 * Nested holder for a title and an email.
	 */
	public static class SpecialApplyInfo implements Serializable {
		public String title;
		public String email;
	}

}
