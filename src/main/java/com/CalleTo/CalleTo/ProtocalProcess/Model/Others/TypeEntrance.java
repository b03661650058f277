/*
 * Describes one entrance with id, title, image, type, status, highlight and a click scheme.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Others;

public class TypeEntrance {

	public String id = "";
	public String title = "";
	public String image = "";

	public String type = "";

	/**
	 * 0启用，1禁用
	 */
	public String status = "";
	public String highlight = "";
	public SchemeUtil scheme;
}
