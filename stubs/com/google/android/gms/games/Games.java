/*
 * Stand-in for the game services: the player is the client's signed-in account, and the service
 * keeps each leaderboard's best score and the unlocked achievements.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

import java.util.ArrayList;
import java.util.HashMap;

public final class Games
{
	public static final String API = "Games.API";
	public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";

	public static final PlayersApi Players = new PlayersApi();
	public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
	public static final AchievementsApi Achievements = new AchievementsApi();
	public static final RealTimeMultiplayer RealTimeMultiplayer = new RealTimeMultiplayer();

	public static class PlayersApi
	{
		public String getCurrentPlayerId(GoogleApiClient client)
		{
			return client.getAccountName();
		}

		public Player getCurrentPlayer(GoogleApiClient client)
		{
			String account = client.getAccountName();
			// The display name is the account name up to its at sign, while real players choose
			// their own.
			return new Player(account.split("@")[0]);
		}
	}

	public static class LeaderboardsApi
	{
		/**
		 * Best scores stay in memory for the process and are shared by every signed-in account,
		 * not kept per player as on the service.
		 */
		private final HashMap<String, Long> bestScores = new HashMap<String, Long>();

		public void submitScore(GoogleApiClient client, String leaderboardId, long score)
		{
			client.getAccountName();
			Long best = bestScores.get(leaderboardId);
			if (best == null || score > best)
				bestScores.put(leaderboardId, score);
		}

		public Intent getAllLeaderboardsIntent(GoogleApiClient client)
		{
			client.getAccountName();
			Bundle scores = new Bundle();
			for (String id : bestScores.keySet())
				scores.putLong(id, bestScores.get(id));
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS").putExtra("scores", scores);
		}
	}

	public static class AchievementsApi
	{
		private final ArrayList<String> unlocked = new ArrayList<String>();

		public void unlock(GoogleApiClient client, String id)
		{
			client.getAccountName();
			if (!unlocked.contains(id))
				unlocked.add(id);
		}

		public Intent getAchievementsIntent(GoogleApiClient client)
		{
			client.getAccountName();
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS").putStringArrayListExtra("unlocked", unlocked);
		}
	}
}
