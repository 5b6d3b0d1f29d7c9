/*
 * Stand-in for a message received in a real-time room.
 */
package com.google.android.gms.games.multiplayer.realtime;

public class RealTimeMessage
{
	private final byte[] messageData;

	public RealTimeMessage(byte[] messageData)
	{
		this.messageData = messageData;
	}

	public byte[] getMessageData()
	{
		return messageData;
	}
}
