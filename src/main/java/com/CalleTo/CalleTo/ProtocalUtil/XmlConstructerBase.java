/*
 * Abstract base for building request packets as XML text. A subclass supplies getProtocolStr,
 * which this class calls but does not define. getProtocolByte then encodes that text as UTF-8. The
 * three info methods are hooks that return the serializer unchanged unless a subclass overrides
 * them.
 */
package com.CalleTo.CalleTo.ProtocalUtil;

import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

/**
 * 组装协议基类
 * 所有需要组装协议包的类需要实现这个接口
 */

public abstract class XmlConstructerBase implements ProtocolBase
{
	/** 实现此类的命令字 **/
	public int commandValue = 0;
	/** 实现此类所需的数据总集 **/
	public DataCollection dataSource = null;

	public XmlConstructerBase()
	{

	}

	public XmlConstructerBase(DataCollection dataCollection)
	{
		dataSource = dataCollection;
	}
	
	/**
	 * Any exception, including a null string from getProtocolStr, is caught and turns into a null
	 * return, so callers must check for null.
	 */
	@Override
	public byte[] getProtocolByte()
	{
		byte[] bytes = null;
		try
		{
			bytes = getProtocolStr().getBytes("utf-8");
		} catch (Exception e)
		{
		}
		return bytes;
	}

	/**
	 * 初始化对应类型的 XML解释器
	 * 
	 * @return
	 */
	protected XmlSerializer initXmlSerializer()
	{
		return Xml.newSerializer();
	}

	/**
	 * 组装MobileInfo
	 * 
	 * @param serializer
	 * @return
	 * @throws Exception
	 */
	public XmlSerializer getMobileInfo(XmlSerializer serializer) throws Exception
	{
		// Default adds nothing; overriding subclasses write their elements and return the same
		// serializer so calls can be chained.
		return serializer;
	}

	/**
	 * 组装ServerInfo
	 * 
	 * @param serializer
	 * @return
	 * @throws Exception
	 */
	public XmlSerializer getServerInfo(XmlSerializer serializer) throws Exception
	{
		return serializer;
	}

	/**
	 * 组装ClientInfo
	 * 
	 * @param serializer
	 * @return
	 * @throws Exception
	 */
	public XmlSerializer getClientInfo(XmlSerializer serializer) throws Exception
	{
		return serializer;
	}

	public int getCommandValue()
	{
		return commandValue;
	}

	public void setCommandValue(int commandValue)
	{
		this.commandValue = commandValue;
	}

}
