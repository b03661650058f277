/*
 * Tree node for a channel: children hold sub-nodes and neighborChannel points to one more node,
 * and each node carries id, city, type, name, scheme and a business count.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import app.ad.model.SchemeInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class ChannelNode implements Serializable {
	public ArrayList<ChannelNode> children;
	public TimeRange backgroundColor;
	public int cityId;
	public int id;
	public ChannelNode neighborChannel;
	public SchemeInfo scheme;
	public int totalBizNum;
	public String type;
	public String name;

	/**
	 * A non-static inner class, so each instance is bound to an enclosing ChannelNode; begin and
	 * end are kept as unparsed strings.
	 */
	public class TimeRange implements Serializable {
		public String begin;
		public String end;
	}
}
