/*
 * Pairs an integer id with a display title for a selectable list entry, and defines two sets of
 * integer codes: report reasons numbered 1 to 7 and list actions numbered 20 to 26.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.ListSelect;

public class ListSelectStr {
	
	public static final int reportType1 = 1;//虚假欺诈消息
	public static final int reportType2 = 2;//侮辱诽谤他人
	public static final int reportType3 = 3;//传播酒类烟草毒品
	public static final int reportType4 = 4;//传播违禁品
	public static final int reportType5 = 5;//淫秽色情等破坏社会秩序的内容
	public static final int reportType6 = 6;//侵犯隐私
	public static final int reportType7 = 7;//敏感话题
	
	/**
	 * Action codes start at 20, which keeps them apart from report reasons 1 to 7, so the two sets
	 * never share a value.
	 */
	public static final int CANCLE = 20; // 取消
	public static final int SHARE = 21; // 分享
	public static final int DELETE = 22; // 删除
	public static final int REPORT = 23; // 举报
	public static final int EDIT = 24;  //编辑
	public static final int FAV = 25;  // 收藏
	public static final int UNFAV = 26; // 取消收藏
	
	

	private int id;
	private String titlename;

	public int getId() {  
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitlename() {
		return titlename;
	}
	public void setTitlename(String titlename) {
		this.titlename = titlename;
	}

}
