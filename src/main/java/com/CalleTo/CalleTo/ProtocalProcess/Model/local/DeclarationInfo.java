/*
 * Serializable pair of a declaration URL and its description, both public and null until set.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

public class DeclarationInfo implements Serializable {
    public String declareUrl;
    public String description;
}
