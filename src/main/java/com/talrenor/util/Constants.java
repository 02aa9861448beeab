/*
 * Holds app-wide settings as public static fields that are not final, so other code can reassign
 * them at run time.
 */
package com.talrenor.util;

public class Constants {
	public static String VERNAME = "1.0";
	public static String CHANNEL = "test";
	public static int VERCODE = 10;
	public static String PAYCHANNEL = "";
	public static int WOSHOP = 0;
	public static int EGAME = 0;
	public static String APPNAME = "贪吃蛇大决战";
	public static String STATURL = "http://203.0.113.1:8001/app/tcsapp?";
}
