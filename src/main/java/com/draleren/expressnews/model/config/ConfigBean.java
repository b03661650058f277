/*
 * Serializable id and name pair; both start as empty strings, never null.
 */
package com.draleren.expressnews.model.config;

import java.io.Serializable;

public class ConfigBean implements Serializable{
    private static final long serialVersionUID = 1L;
    public String id = "";
    public String name = "";

}
