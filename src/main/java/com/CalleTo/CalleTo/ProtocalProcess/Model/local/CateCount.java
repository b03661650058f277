/*
 * Serializable record pairing an id with its purchased count, total, starting at 0.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

public class CateCount implements Serializable {

       public String id="";

       public int total=0;//已购买数量
}
