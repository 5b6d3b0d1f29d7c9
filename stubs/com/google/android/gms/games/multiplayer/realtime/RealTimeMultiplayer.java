/*
 * Stand-in for the real-time multiplayer service: it auto-matches stand-in opponents at once, and
 * each opponent sends every reliable message it gets back to its sender.
 */
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public class RealTimeMultiplayer
{
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int roomCount = 0;
	private Room room;
	private RoomConfig roomConfig;

	public void create(final GoogleApiClient client, final RoomConfig config)
	{
		ArrayList<Participant> participants = new ArrayList<Participant>();
		participants.add(new Participant("p_1", client.getAccountName()));
		// Every automatch slot is filled up to max_automatch_players, while the real service may
		// start with fewer players.
		int opponents = config.autoMatchCriteria.getInt("max_automatch_players");
		for (int i = 1; i <= opponents; i++)
			participants.add(new Participant("p_" + (i + 1), "opponent_" + i));
		final Room created = new Room("room_" + (++roomCount) + "_" + config.variant, participants);
		room = created;
		roomConfig = config;
		client.addDisconnectHook(new Runnable() {
			@Override
			public void run()
			{
				if (room != created)
					return;
				room = null;
				handler.post(new Runnable() {
					@Override
					public void run()
					{
						config.roomStatusUpdateListener.onDisconnectedFromRoom(created);
					}
				});
			}
		});
		handler.post(new Runnable() {
			@Override
			public void run()
			{
				config.roomUpdateListener.onRoomCreated(0, created);
				config.roomStatusUpdateListener.onConnectedToRoom(created);
				config.roomUpdateListener.onRoomConnected(0, created);
			}
		});
	}

	public Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int minParticipantsToStart)
	{
		return new Intent("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM")
				.putExtra("room_id", room.getRoomId())
				.putExtra("min_participants_to_start", minParticipantsToStart);
	}

	public void sendReliableMessage(GoogleApiClient client, Object callback, final byte[] messageData, String roomId, String recipientParticipantId)
	{
		client.getAccountName();
		if (room != null && room.getRoomId().equals(roomId))
		{
			final RealTimeMessageReceivedListener listener = roomConfig.messageReceivedListener;
			handler.post(new Runnable() {
				@Override
				public void run()
				{
					// The message comes back to the sender's own listener, while on the real
					// service only the recipient receives it.
					listener.onRealTimeMessageReceived(new RealTimeMessage(messageData));
				}
			});
		}
	}

	public void leave(GoogleApiClient client, final RoomUpdateListener listener, final String roomId)
	{
		room = null;
		handler.post(new Runnable() {
			@Override
			public void run()
			{
				listener.onLeftRoom(0, roomId);
			}
		});
	}
}
