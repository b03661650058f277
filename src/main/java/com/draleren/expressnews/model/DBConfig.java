/*
 * Holds the cache database name and version as mutable public static fields.
 */
package com.draleren.expressnews.model;

public class DBConfig
{
	public static String DB_NAME = "BELVONOR_CACHE";
	public static int DB_VERSION = 1;
}
