package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Bundle made of a list of product specs.
 */
public class ProductBundle implements Serializable {

//    title	string	标题
//    desc	string	描述
//    products	Array	组合商品（json数组）

    public String title = "";

    public String desc = "";

    public ArrayList<ProductSpec> products;

}
