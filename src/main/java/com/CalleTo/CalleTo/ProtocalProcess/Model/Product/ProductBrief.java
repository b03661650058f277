/*
 * Serializable product brief with a string id, a name, and counts of users and viewers, exposed
 * through getters and setters. Both counts start at zero when unset, and serialVersionUID is fixed
 * at 1 so serialized forms from different builds stay compatible.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Product;

import java.io.Serializable;

public class ProductBrief implements Serializable {
	// 序列号
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	// 使用人数
	private int useNum = 0;
	// 浏览人数
	private int viewNum;
	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
	
	public int getUseNum()
	{
		return useNum;
	}
	public int getViewNum() {
		return viewNum;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setUseNum(int useNum)
	{
		this.useNum = useNum;
	}
	public void setViewNum(int viewNum) {
		this.viewNum = viewNum;
	}

}
