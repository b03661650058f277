/*
 * Event object that carries a single Draft, set by the constructor and read back.
 */
package app.holder;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Draft;

public class ArticleLoadedEvent {
	private Draft guide;
	
	public ArticleLoadedEvent(Draft guide) {
		this.guide = guide;
	}
	
	public Draft getGuide(){
		return guide;
	}
}
