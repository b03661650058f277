/*
 * Holds a string beside key material and tells the superclass whether the key is private.
 */
package app.keys;

import crypto.KeyMaterial;

public class Credential
extends KeyMaterial {
    private final String secret;

    protected Credential(boolean isPrivate, String secret) {
        super(isPrivate);
        this.secret = secret;
    }

    public String getSecret() {
        return this.secret;
    }
}
