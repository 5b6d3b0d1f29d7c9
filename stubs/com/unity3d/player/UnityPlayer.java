/*
 * Stand-in for the Unity engine's player view: it only records the hosting activity and writes
 * each message sent to the game's scripts to the log under the tag "Unity".
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout
{
	public static Activity currentActivity;

	public UnityPlayer(Activity activity)
	{
		super(activity);
		currentActivity = activity;
	}

	public static void UnitySendMessage(String object, String method, String param)
	{
		Log.i("Unity", object + "." + method + "(" + param + ")");
	}
}
