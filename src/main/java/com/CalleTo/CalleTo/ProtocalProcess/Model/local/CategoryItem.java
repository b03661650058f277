/*
 * Serializable category record holding only a numeric id and a name.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

public class CategoryItem implements Serializable {
    public int id;
    public String name;
}
