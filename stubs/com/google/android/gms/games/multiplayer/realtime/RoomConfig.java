/*
 * Stand-in for a real-time room's configuration: its listeners, auto-match criteria and variant.
 */
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

/**
 * The builder fills one RoomConfig, so each build call returns that same object and later setter
 * calls still change it; no setting is checked.
 */
public class RoomConfig
{
	final RoomUpdateListener roomUpdateListener;
	RealTimeMessageReceivedListener messageReceivedListener;
	RoomStatusUpdateListener roomStatusUpdateListener;
	Bundle autoMatchCriteria;
	int variant;

	private RoomConfig(RoomUpdateListener listener)
	{
		roomUpdateListener = listener;
	}

	public static Builder builder(RoomUpdateListener listener)
	{
		return new Builder(new RoomConfig(listener));
	}

	public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask)
	{
		Bundle criteria = new Bundle();
		criteria.putInt("min_automatch_players", minAutoMatchPlayers);
		criteria.putInt("max_automatch_players", maxAutoMatchPlayers);
		criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
		return criteria;
	}

	public static class Builder
	{
		private final RoomConfig config;

		private Builder(RoomConfig config)
		{
			this.config = config;
		}

		public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener)
		{
			config.messageReceivedListener = listener;
			return this;
		}

		public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener)
		{
			config.roomStatusUpdateListener = listener;
			return this;
		}

		public Builder setAutoMatchCriteria(Bundle criteria)
		{
			config.autoMatchCriteria = criteria;
			return this;
		}

		public Builder setVariant(int variant)
		{
			config.variant = variant;
			return this;
		}

		public RoomConfig build()
		{
			return config;
		}
	}
}
