/*
 * Stand-in for the haptics SDK's log helper: hands on to android.util.Log.
 */
package com.immersion.content;

public class Log
{
	public static int w(String tag, String msg)
	{
		return android.util.Log.w(tag, msg);
	}
}
