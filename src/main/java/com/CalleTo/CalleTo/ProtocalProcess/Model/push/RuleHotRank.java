package com.CalleTo.CalleTo.ProtocalProcess.Model.push;

import java.io.Serializable;

/**
 * One option of a push rule's hot/rank filter: type "hot" (id is the rate, A+ to A+++) or "rank"
 * (id is the top-N count); an empty id means no filter on that axis.
 */
public class RuleHotRank implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id = "";
	public String name = "";
	public String type = "";
}
