/*
 * Serializable pair of a method string and its integer total.
 */
package app.auth;

import java.io.Serializable;

public class MethodCount implements Serializable {
    public int total;
    public String method;
}
