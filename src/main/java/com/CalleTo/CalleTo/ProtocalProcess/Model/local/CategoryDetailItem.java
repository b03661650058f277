/*
 * Category entry that adds an alias, recommended LocalContentItem entries and a SchemeInfo to
 * CategoryItem's id and name.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import app.ad.model.SchemeInfo;

import java.util.ArrayList;

public class CategoryDetailItem extends CategoryItem {
    public String alias;
    public ArrayList<LocalContentItem> recommendations;
    public SchemeInfo scheme;
}
