/*
 * Stand-in for the Vungle event listener.
 */
package com.vungle.publisher;

/**
 * Callbacks that VunglePub invokes from playAd.
 */
public interface EventListener
{
	void onAdStart();
	void onAdEnd(boolean wasCallToActionClicked);
	void onAdPlayableChanged(boolean isAdPlayable);
	void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);
	void onAdUnavailable(String reason);
}
