/*
 * Wraps AdColony rewarded video. initialization configures the SDK with the app and zone IDs and
 * registers this object for availability changes. show plays a video in the same zone with this
 * object as its listener. The activity must forward onPause and onResume. The outcome reaches
 * Unity through the same AdMob.ShowAdCallback used for other ad networks.
 */
package com.lanmezo.action;

import com.immersion.content.Log;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.lanmezo.nativemanager.NativeManager;
import com.unity3d.player.UnityPlayer;

public class AdColonyAction implements  AdColonyAdAvailabilityListener,AdColonyAdListener {

	private final String tag = "AdColonyAction";
	private final String APP_ID = "YOUR_ADCOLONY_APP_ID";
	private final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";
	
	public void initialization()
	{
		Log.w(tag, "In AdColony initialization");
		AdColony.configure(UnityPlayer.currentActivity, "version:1.0,store:google", APP_ID, ZONE_ID);
		AdColony.addAdAvailabilityListener(this);
	}
	
	public void show()
	{
		Log.w(tag, "In AdColony show");
		AdColonyVideoAd vAd  = new AdColonyVideoAd(ZONE_ID).withListener(this);
		vAd.show();
	}
	
	public void onPause()
	{
		AdColony.pause();
	}
	
	public void onResume()
	{
		AdColony.resume(UnityPlayer.currentActivity);
	}
	

	@Override
	public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
		Log.w(tag, "onAdColonyAdAttemptFinished: ");
		// Any attempt whose ad was not actually shown is reported as "AdcolonyFail"; only a shown
		// ad reports "onRewarded".
		if(ad.shown())
			NativeManager.instance.call("AdMob.ShowAdCallback", "onRewarded");
		else
			NativeManager.instance.call("AdMob.ShowAdCallback", "AdcolonyFail");
	}
	
	@Override
	public void onAdColonyAdStarted(AdColonyAd ad) {
		Log.w(tag, "onAdColonyAdStarted");
	}

	@Override
	public void onAdColonyAdAvailabilityChange(boolean AdCache, String ZoneID) {
		Log.w(tag, "onAdColonyAdAvailabilityChange");
		
	}
	
}
