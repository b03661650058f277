/*
 * Unchecked exception type whose only member is a serial version number.
 */
package com.mb.library.db.sqlite;

/**
 * 使用AFinalException代替运行时异常
 **/
public class AfinalException extends RuntimeException {
	
	private static final long serialVersionUID = 1L;

}
