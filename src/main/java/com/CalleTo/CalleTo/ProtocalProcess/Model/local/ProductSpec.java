package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

/**
 * One part of a bundle: price text, name and count.
 */
public class ProductSpec implements Serializable {

//    price	string	单价
//    name	string	名字
//    num	Integer	数量

    public String price = "";

    public String name = "";

    public int num;

}
