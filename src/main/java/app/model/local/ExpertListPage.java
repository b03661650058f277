/*
 * Serializable page holding a title, a total and Expert entries.
 */
package app.model.local;

import java.io.Serializable;
import java.util.ArrayList;

public class ExpertListPage implements Serializable{

	public String title;
	public int total;
	public ArrayList<Expert> data;

}
