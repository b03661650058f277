/*
 * Empty implementation of the BouncyCastle CipherParameters marker interface, carrying no data.
 */
package haitao.request;

import org.bouncycastle.crypto.CipherParameters;

public class NullParams implements CipherParameters {}
