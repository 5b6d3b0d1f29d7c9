package com.google.android.gms.games.multiplayer.realtime;

/**
 * Stand-in for a message received in a real-time room.
 */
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
