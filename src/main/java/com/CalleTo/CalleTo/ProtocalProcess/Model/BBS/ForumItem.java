/*
 * Describes one forum: its id, name, thread, post and new-post counts kept as strings, and its
 * latest thread, which starts as an empty ThreadItem rather than null.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.BBS;

import java.io.Serializable;

public class ForumItem implements Serializable	
{	
	private static final long serialVersionUID = 9132582199345129909L;
	public String fid = "";
	public String name = "";
	public String threads = "";//主题数
	public String posts = "";//帖子数
	public String new_posts = "";

	public ThreadItem lastthread = new ThreadItem();
}
