/*
 * Holds a shared message type code, -1, that marks a data-load error.
 */
package com.mb.library.utils;

/**
 * 消息处理
 */
public class HandlerTypeUtils
{
	public static final int HANDLER_TYPE_LOAD_DATA_ERROR = -1;
}
