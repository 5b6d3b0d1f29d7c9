/*
 * Stand-in for a room participant: its id within the room and the player it is.
 */
package com.google.android.gms.games.multiplayer;

public class Participant
{
	private final String participantId;
	private final String playerId;

	public Participant(String participantId, String playerId)
	{
		this.participantId = participantId;
		this.playerId = playerId;
	}

	public String getParticipantId()
	{
		return participantId;
	}

	public String getPlayerId()
	{
		return playerId;
	}
}
