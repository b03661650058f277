/*
 * Fixed set of options, each pairing a numeric code with active and legacy flags; the private
 * constructor limits instances to these constants.
 */
package app.stage;

public class Option {
	
	private Option(int code, boolean active, boolean legacy) {
		this.code = code;
		this.active = active;
		this.legacy = legacy;
	}
	
	public static final Option
		DEFAULT = new Option(0, true, false);
	@Deprecated
	public static final Option
		DEPRECATED_DEFAULT = new Option(1, true, true);
	/**
	 * VALUES is ordered by code, so VALUES[code] returns the matching constant, for example
	 * VALUES[2] is OFF.
	 */
	public static final Option
		OFF = new Option(2, false, false),
		ON_ONE = new Option(3, true, false),
		ON_TWO = new Option(4, true, false),
		VALUES[] = {DEFAULT, DEPRECATED_DEFAULT, OFF, ON_ONE, ON_TWO};
	
	public final int code;
	public final boolean active;
	public final boolean legacy;
}
