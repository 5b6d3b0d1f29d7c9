package com.google.android.gms.games.multiplayer.realtime;

/**
 * Stand-in for the game services' real-time message listener.
 */
public interface RealTimeMessageReceivedListener
{
	void onRealTimeMessageReceived(RealTimeMessage message);
}
