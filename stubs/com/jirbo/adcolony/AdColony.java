/*
 * Stand-in for the AdColony SDK: remembers the configured zones and tells whether one can show an
 * ad now, which it can while the device is online.
 */
package com.jirbo.adcolony;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Zones from every configure call add up, and a zone counts as available only once configured
 * while the device is online.
 */
public class AdColony
{
	static final Handler handler = new Handler(Looper.getMainLooper());
	private static Activity activity;
	private static final HashSet<String> zones = new HashSet<String>();

	public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds)
	{
		AdColony.activity = activity;
		zones.addAll(Arrays.asList(zoneIds));
	}

	/**
	 * Each configured zone's current availability is posted to the main looper once; the listener
	 * is not kept, so later changes are never reported.
	 */
	public static void addAdAvailabilityListener(final AdColonyAdAvailabilityListener listener)
	{
		for (final String zone : zones)
		{
			final boolean available = isAvailable(zone);
			handler.post(new Runnable() {
				@Override
				public void run()
				{
					listener.onAdColonyAdAvailabilityChange(available, zone);
				}
			});
		}
	}

	public static void pause()
	{
	}

	public static void resume(Activity activity)
	{
		AdColony.activity = activity;
	}

	static boolean isAvailable(String zoneId)
	{
		if (activity == null || !zones.contains(zoneId))
			return false;
		NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return network != null && network.isConnected();
	}
}
