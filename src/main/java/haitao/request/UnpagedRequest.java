/*
 * Forwards the flag to FlagParam and ignores the params argument.
 */
package haitao.request;

import crypto.params.FlagParam;

public class UnpagedRequest extends FlagParam {
	public UnpagedRequest(boolean flag, NullParams params) {
		super(flag);
	}
}
