/*
 * Closed set of twelve stages with indexes 0 to 10, where odd indexes and TEN_WRAPPING are
 * wrapping; next and previous move through VALUES by index, and isBefore compares indexes.
 */
package app.stage;

public class Stage {	
	private Stage(int index, boolean wrapping) {
		this.index = index;
		this.wrapping = wrapping;
	}
	
	public Stage next() {
		// Non-wrapping stages advance one slot, so TEN moves to TEN_WRAPPING at slot 11; wrapping
		// stages return themselves.
		return !wrapping ? VALUES[index + 1] : this;
	}
	
	public Stage previous() {
		if (wrapping) {
			Stage s = this == TEN_WRAPPING ? TEN : VALUES[index - 1];
			return !s.wrapping ? s : ZERO;
		}else {
			return this;
		}
	}

	public boolean isBefore(Stage s){
		boolean result = false;
		if(index < s.index){
			result = true;
		}else if((!wrapping || NINE == this) && index == s.index){
			result = true;
		}
		return result;
	}

	public static final Stage
		ZERO = new Stage(0, false),
		ONE = new Stage(1, true),
		TWO = new Stage(2, false),
		THREE = new Stage(3, true),
		FOUR = new Stage(4, false),
		FIVE = new Stage(5, true),
		SIX = new Stage(6, false),
		SEVEN = new Stage(7, true),
		EIGHT = new Stage(8, false),
		NINE = new Stage(9, true),
		TEN = new Stage(10, false),
		TEN_WRAPPING = new Stage(10, true),
		VALUES[] = {ZERO, ONE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE, TEN, TEN_WRAPPING};
	
	public final int index;
	public final boolean wrapping;
}
