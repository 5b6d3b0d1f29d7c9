package com.jirbo.adcolony;

/**
 * Stand-in for the AdColony ad listener.
 */
public interface AdColonyAdListener
{
	void onAdColonyAdAttemptFinished(AdColonyAd ad);
	void onAdColonyAdStarted(AdColonyAd ad);
}
