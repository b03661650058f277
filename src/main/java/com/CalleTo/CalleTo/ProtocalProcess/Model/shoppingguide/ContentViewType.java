/*
 * One block of article content, with a type tag, text, image source, paths and size, or an
 * embedded goods item or post.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide;

import java.io.Serializable;

public class ContentViewType implements Serializable {

	private static final long serialVersionUID = 1L;
	public String type;
	public String content = "";
	public int level = 1;
	public String src = "";
	public String url = "";
	public String sdcardUrl = "";
	public int width = 0;
	public int height = 0;
	public GoodsItem goods = null;
	public ArticleInfo post = null;
}
