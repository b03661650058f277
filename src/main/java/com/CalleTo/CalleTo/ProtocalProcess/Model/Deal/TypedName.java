/*
 * Serializable pair of public name and type strings, with no methods.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import java.io.Serializable;

public class TypedName implements Serializable {
    public String name;
    public String type;
}
