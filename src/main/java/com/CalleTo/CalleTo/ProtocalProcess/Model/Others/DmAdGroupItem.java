/*
 * Describes one ad group entry: its type, title and image list, a click scheme, and optionally a
 * shopping guide article or a public test item.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Others;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.DmPublicTestItem;

import java.io.Serializable;
import java.util.ArrayList;

public class DmAdGroupItem implements Serializable{
	
	public String type; // 广告类型：fold 折叠（折价请单独显示在列表上）， plain 无折叠
	public String title;
	public ArrayList<String> images;
	public SchemeUtil scheme;
	public ArticleInfo guide;
	public DmPublicTestItem publicTest;
	
}
