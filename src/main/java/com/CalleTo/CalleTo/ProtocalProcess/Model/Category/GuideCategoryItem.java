package com.CalleTo.CalleTo.ProtocalProcess.Model.Category;

import java.io.Serializable;

/**
 * One shopping-guide category or tag: its id, its name and its level in the category tree.
 */
public class GuideCategoryItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private int level;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
