/*
 * Serializable page holding a title, a total and a list of Article entries.
 */
package app.model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;

import java.io.Serializable;
import java.util.ArrayList;

public class ResultPage implements Serializable{

	public String title;
	public int total;
	public ArrayList<Article> data;

}
