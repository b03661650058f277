/*
 * Serializable page holding a title, a total and a list of LocalContentItem entries.
 */
package app.model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContentItem;

import java.io.Serializable;
import java.util.ArrayList;

public class LocalListPage implements Serializable{

	public String title;
	public int total;
	public ArrayList<LocalContentItem> data;

}
