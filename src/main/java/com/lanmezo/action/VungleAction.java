/*
 * Wraps Vungle video ads. initialization starts the SDK, attaches the listener below and sets
 * sound on with auto-rotation for every ad; show plays an ad. Results reach Unity through the same
 * AdMob.ShowAdCallback used for other networks, as "onRewarded" or "VungleFail".
 */
package com.lanmezo.action;

import android.util.Log;

import com.lanmezo.nativemanager.NativeManager;
import com.unity3d.player.UnityPlayer;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.Orientation;
import com.vungle.publisher.VunglePub;

public class VungleAction {

	private final String tag = "VungleAction";
	private final String app_id = "YOUR_VUNGLE_APP_ID";
	
	private final VunglePub vunglePub = VunglePub.getInstance();
	
	private final EventListener vungleListener = new EventListener() {
		@Override 
		public void onAdStart() 
		{
			Log.w(tag,"onAdStart");
		}
		@Override
		public void onAdEnd(boolean b) 
		{
			Log.w(tag,"onAdEnd");
		}
		@Override
		public void onAdPlayableChanged(boolean b) 
		{
			Log.w(tag,"onAdPlayableChanged");
		}
		@Override
		public void onVideoView(boolean b, int i, int j) 
		{
			Log.w(tag,"onVideoView");
			// A reward is reported on every onVideoView call, whatever its arguments say about how
			// much was watched.
			NativeManager.instance.call("AdMob.ShowAdCallback", "onRewarded");
		}
		
		@Override
		public void onAdUnavailable(String reason)
		{
			Log.w(tag,"onAdUnavailable");
			NativeManager.instance.call("AdMob.ShowAdCallback", "VungleFail");
		}
		
	};
	
	public void initialization()
	{
		vunglePub.init(UnityPlayer.currentActivity, app_id);
		vunglePub.setEventListeners(vungleListener);
		
		// set global ad configuration
		final AdConfig globalAdConfig = vunglePub.getGlobalAdConfig();
		globalAdConfig.setSoundEnabled(true);
		globalAdConfig.setOrientation(Orientation.autoRotate);
	}
	
	public void show()
	{
		vunglePub.playAd();
	}
	
	public void onPause()
	{
		// Exceptions from the SDK pause are caught and logged; onResume has no such guard.
		try
		{
			VunglePub.getInstance().onPause();
		}
		catch(Exception e)
		{
			Log.e(tag, "Vungle onPause Exception:" + e.getMessage());
		}
	}
	
	public void onResume()
	{
		VunglePub.getInstance().onResume();
	}
}
