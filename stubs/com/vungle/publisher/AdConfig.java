/*
 * Stand-in for a Vungle ad configuration.
 */
package com.vungle.publisher;

/**
 * Holds settings that VunglePub only logs.
 */
public class AdConfig
{
	boolean soundEnabled = true;
	Orientation orientation = Orientation.matchVideo;

	public void setSoundEnabled(boolean soundEnabled)
	{
		this.soundEnabled = soundEnabled;
	}

	public void setOrientation(Orientation orientation)
	{
		this.orientation = orientation;
	}
}
