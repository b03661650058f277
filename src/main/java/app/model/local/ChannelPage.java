/*
 * Serializable page holder for a city and channel with a list of Article entries, a total and a
 * hasMore flag.
 */
package app.model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.ChannelNode;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;

import java.io.Serializable;
import java.util.ArrayList;

public class ChannelPage implements Serializable{

	public CityInfo city;
	public ChannelNode channel;
	public String title;
	public int total;
	public ArrayList<Article> data;
	/**
	 * Stored as given; nothing here derives it from total or data.
	 */
	public boolean hasMore;

}
