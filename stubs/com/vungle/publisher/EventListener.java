package com.vungle.publisher;

/**
 * Stand-in for the Vungle event listener.
 */
public interface EventListener
{
	void onAdStart();
	void onAdEnd(boolean wasCallToActionClicked);
	void onAdPlayableChanged(boolean isAdPlayable);
	void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);
	void onAdUnavailable(String reason);
}
