/*
 * Declares the callbacks that receive a finished TenQQToken or an error message.
 */
package com.evvirio.net;

public interface QQAuth2TokenListener {
	public void onComplete(TenQQToken aTenQQToken);
	public void onError(String msg);
}
