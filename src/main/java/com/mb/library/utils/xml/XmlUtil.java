/*
 * Parses an XML byte array into a DOM and returns the first element named Reply, or null when
 * there is none. Before building the parser, it turns off external general entities, external
 * parameter entities and external DTD loading, each through disableFeature.
 */
package com.mb.library.utils.xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class XmlUtil {
	
	/**
	 * 解析xml并返回第一个Reply节点
	 * @param bs xml内容
	 * @return Reply节点，不存在时为null
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public static Element xmlToDocumentUtf(byte[] bs) throws ParserConfigurationException, SAXException, IOException{
		DocumentBuilderFactory domfac=DocumentBuilderFactory.newInstance();
		disableFeature(domfac, "http://xml.org/sax/features/external-general-entities");
		disableFeature(domfac, "http://xml.org/sax/features/external-parameter-entities");
		disableFeature(domfac, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
		DocumentBuilder dombuilder=domfac.newDocumentBuilder();
		// item(0) returns null when no Reply element exists; malformed input makes parse throw
		// SAXException.
		return (Element)dombuilder.parse(new ByteArrayInputStream(bs)).getElementsByTagName("Reply").item(0);
	}

	// 关闭外部实体加载；解析器不支持该特性时忽略
	private static void disableFeature(DocumentBuilderFactory domfac, String feature) {
		try {
			// A parser that does not support the feature throws ParserConfigurationException,
			// which is ignored so parsing still goes ahead.
			domfac.setFeature(feature, false);
		} catch (ParserConfigurationException e) {
			// 不支持的特性
		}
	}
}
