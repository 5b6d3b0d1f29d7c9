/*
 * Stand-in for Google Analytics: logs each activity's screen session start and stop.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics
{
	private static GoogleAnalytics instance;
	private final String tag = "GoogleAnalytics";

	public static synchronized GoogleAnalytics getInstance(Context context)
	{
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	public void reportActivityStart(Activity activity)
	{
		// This only writes to the log, and nothing is sent to Analytics.
		Log.i(tag, "session start: " + activity.getClass().getSimpleName());
	}

	public void reportActivityStop(Activity activity)
	{
		Log.i(tag, "session stop: " + activity.getClass().getSimpleName());
	}
}
