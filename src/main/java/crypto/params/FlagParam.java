/*
 * Wraps one boolean as CipherParameters, readable only within crypto.params.
 */
package crypto.params;

import org.bouncycastle.crypto.CipherParameters;

public class FlagParam
	implements
		CipherParameters
{
	boolean flag;

	public FlagParam(boolean flag) {
		this.flag = flag;
	}
}
