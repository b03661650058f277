/*
 * Event object carrying one boolean flag, fixed by the constructor.
 */
package app.holder;

public class FinishEvent {
	private boolean enabled;

	public FinishEvent(boolean enabled) {
		this.enabled = enabled;
	}
	
	public boolean getEnabled(){
		return enabled;
	}
}
