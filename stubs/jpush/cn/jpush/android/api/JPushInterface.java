/*
 * Stand-in for the JPush push SDK, which no registry here serves: only the members the app calls.
 * No push service is reached; notifications reach the app as intents with a "url" extra.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}
}
