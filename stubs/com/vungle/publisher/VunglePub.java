/*
 * Stand-in for the Vungle SDK: after init, an ad plays to the end while the device is online.
 * Callbacks arrive on the main looper.
 */
package com.vungle.publisher;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * No ad is shown; playAd reports results to the listeners right away.
 */
public class VunglePub
{
	private static final VunglePub instance = new VunglePub();
	private static final int VIDEO_MILLIS = 15000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final AdConfig globalAdConfig = new AdConfig();
	private Context context;
	private EventListener[] listeners = new EventListener[0];

	public static VunglePub getInstance()
	{
		return instance;
	}

	public void init(Context context, String appId)
	{
		this.context = context;
	}

	public void setEventListeners(EventListener... listeners)
	{
		this.listeners = listeners;
	}

	public AdConfig getGlobalAdConfig()
	{
		return globalAdConfig;
	}

	/**
	 * Each listener gets either the reason as onAdUnavailable, or onAdStart, a complete 15000 ms
	 * onVideoView and onAdEnd(false), all in one posted run.
	 */
	public void playAd()
	{
		final String unavailable;
		if (context == null)
		{
			unavailable = "not initialized";
		}
		else
		{
			NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			unavailable = network != null && network.isConnected() ? null : "no network connection";
		}
		Log.i("VunglePub", "playAd: sound " + globalAdConfig.soundEnabled + ", orientation " + globalAdConfig.orientation);
		handler.post(new Runnable() {
			@Override
			public void run()
			{
				for (EventListener listener : listeners)
				{
					if (unavailable != null)
					{
						listener.onAdUnavailable(unavailable);
						continue;
					}
					listener.onAdStart();
					listener.onVideoView(true, VIDEO_MILLIS, VIDEO_MILLIS);
					listener.onAdEnd(false);
				}
			}
		});
	}

	/**
	 * onPause and onResume do nothing here.
	 */
	public void onPause()
	{
	}

	public void onResume()
	{
	}
}
