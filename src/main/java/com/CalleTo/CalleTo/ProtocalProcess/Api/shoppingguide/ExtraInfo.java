/*
 * Serializable holder for a single reason string, which starts empty rather than null.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.shoppingguide;

import java.io.Serializable;

public class ExtraInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public String reason = "";
}
