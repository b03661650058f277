package haitao.request;

import cipher.CipherParams;

/**
 * CipherParams with no members, for places that require a parameter object.
 */
public class NullParams implements CipherParams {}
