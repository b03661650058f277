/*
 * Holds one forum thread as strings: its id and its forum's id, sortid, date line, title, author,
 * view and reply counts, image, display order, link and forum name. Every field starts empty, so
 * none is null until assigned, and ForumItem embeds one of these as its latest thread.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.BBS;

import java.io.Serializable;

public class ThreadItem implements Serializable
{
	private static final long serialVersionUID = 5037988190343656203L;
	public String tId = "";
	public String fId = "";
	public String sortid = "";
	public String dateLine = "";
	public String title = "";//标题
	public String author = "";
	public String views = "";
	public String replies = "";//回复的数量
	public String imgUrl = "";
	public String displayorder = "";
	public String link = "";
	public String fname = "";
}
