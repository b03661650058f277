/*
 * Serializable subscription record holding store, keyword and category values, with store and
 * category each paired with a separate _name field; every field starts empty.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Subscription;

import java.io.Serializable;

public class Subscription implements Serializable {

    private static final long serialVersionUID = 1L;
    public String id = "";
    public String store = "";
    public String store_name = "";
    public String keyword = "";
    public String category = "";
    public String category_name = "";

}
