/*
 * Holds forum ids as strings in public static fields, which any code can reassign.
 */
package com.draleren.expressnews.SecondHand;

public final class ForumId {
	public static String ForumId_Car = "69";
	public static String ForumId_Zufang = "48";
	public static String ForumId_Market = "46";
	public static String ForumId_Help = "41";
	public static String ForumId_Chat = "52";
}
