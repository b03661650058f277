package crypto.params;

import crypto.CryptoParams;

/**
 * Marker parameter that carries a single boolean.
 */
public class FlagParam
	implements
		CryptoParams
{
	/**
	 * Package-private, so only classes in crypto.params can read it.
	 */
	boolean flag;

	public FlagParam(boolean flag) {
		this.flag = flag;
	}
}
