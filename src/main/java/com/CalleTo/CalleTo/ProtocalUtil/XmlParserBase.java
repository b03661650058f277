/*
 * Contract for XML reply parsers. It provides shared element tag names and one parse method whose
 * untyped result callers must cast to whatever the implementing parser builds.
 */
package com.CalleTo.CalleTo.ProtocalUtil;

/**
 * 解析协议基类
 * 所有需要解析XML的类都需要实现此接口
 */
public interface XmlParserBase
{
	// serviceInfo 是否有新版本tag
	public static final String NEWVERSIONINFO = "NewVersionInfo";
	// 更新类型
	public static final String RESOURCEINFO = "ResourceInfo";

	public static final String SERVICEINFO = "ServiceInfo";

	// belvoNor OtherList 和 HOUSELIST相关TAG
	public static final String ITEMINFO = "ItemInfo";

	// deal_update 用的
	public static final String ITEM = "Item";

	public static final String COLUMN = "Column";

	public static final String RESOURCE = "Resource";

	public static final String REPLY = "Reply";

	public static final String COMMAND = "Command";

	public Object parse();

}
