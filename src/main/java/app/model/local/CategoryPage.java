/*
 * Serializable page holder pairing a ChannelNode with a title, a total and a list of
 * LocalContentItem entries.
 */
package app.model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.ChannelNode;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContentItem;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryPage implements Serializable{

	public ChannelNode categories;
	public String title;
	/**
	 * Set independently of data, so nothing here ties it to data's size.
	 */
	public int total;
	public ArrayList<LocalContentItem> data;

}
