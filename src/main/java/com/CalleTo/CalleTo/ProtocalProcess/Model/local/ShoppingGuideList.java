/*
 * Serializable list of shopping-guide articles with a title and a total count; all three public
 * fields start null or zero.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;

import java.io.Serializable;
import java.util.ArrayList;

public class ShoppingGuideList implements Serializable {
    public ArrayList<Article> data;
    public String title;
    public int total;
}
