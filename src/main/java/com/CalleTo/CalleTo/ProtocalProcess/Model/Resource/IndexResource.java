/*
 * Subtype of Resource that adds no fields; only its class tells it apart.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Resource;

public class IndexResource extends Resource {

    private static final long serialVersionUID = 1L;

    public IndexResource() {

    }

}
