/*
 * Tests Google Play games sign-in, scores, achievements and multiplayer. Each test starts logged
 * out. signIn adds a Google account and logs in, which reports the player to Unity. Without an
 * account, login resolves through an intent sender with code 9001, answered by result(). The
 * leaderboard (3001), achievements (3002) and waiting room (10002) are screens started for a
 * result, whose answers produce the Unity messages checked here.
 */
package com.evvolia.musicbeato2jam;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GamesTest extends GameTestCase {

	/**
	 * The player message carries the account name and display name, separated by "|".
	 */
	private static final String PLAYER = "GameCenter.LoginCallback(me@example.com|me)";

	@Before
	public void startFresh() {
		// Runs after the base class has launched the activity, so no earlier sign-in carries over.
		request("gamecenter.logout", null);
	}

	private void signIn() {
		// The account type must be "com.google" for login to find it.
		shadowOf(AccountManager.get(app)).addAccount(new Account("me@example.com", "com.google"));
		request("gamecenter.login", null);
	}

	@Test
	public void loginReportsThePlayerOncePerCycle() {
		signIn();
		assertTrue(unity().contains(PLAYER));
		controller.pause().stop();
		controller.restart().start().resume();
		idle();
		// A pause, stop, restart and resume cycle must not report the player a second time.
		assertEquals(1, Collections.frequency(unity(), PLAYER));
	}

	@Test
	public void signInCancelledFailedOrOffline() {
		request("gamecenter.login", null);
		// With no account, the sign-in resolution is started through an intent sender with 9001.
		assertEquals(9001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
		result(9001, 0, null);
		assertTrue(unity().contains("GameCenter.LoginCallback(cancel)"));

		request("gamecenter.logout", null);
		request("gamecenter.login", null);
		// Result code 1 is a failure: it reports fail and shows the sign_in_failed text in an
		// alert.
		result(9001, 1, null);
		assertTrue(unity().contains("GameCenter.LoginCallback(fail)"));
		assertEquals(app.getString(R.string.sign_in_failed), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		goOffline();
		request("gamecenter.logout", null);
		request("gamecenter.login", null);
		// Offline, login fails by itself, with no result needed, and the alert shows
		// signin_other_error instead.
		assertEquals(2, Collections.frequency(unity(), "GameCenter.LoginCallback(fail)"));
		assertEquals(app.getString(R.string.signin_other_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void scoresAndScreensWaitForSignIn() {
		// Before sign-in, both requests answer "Void.TPYE" and start no screen.
		assertEquals("Void.TPYE", request("gamecenter.submitScore", "board|1200"));
		assertEquals("Void.TPYE", request("gamecenter.showLeaderBoardUI", null));
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void scoresAndAchievementsScreensAndTheirLogout() {
		signIn();
		request("gamecenter.submitScore", "board|1200");
		request("gamecenter.achievementUnLock", "ach1");
		request("gamecenter.showLeaderBoardUI", null);
		ShadowActivity.IntentForResult board = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(3001, board.requestCode);
		// Params "board|1200" end up in the leaderboard screen's "scores" bundle as the long 1200
		// under key "board".
		assertEquals(1200L, board.intent.getBundleExtra("scores").getLong("board"));
		request("gamecenter.showAchievementUI", null);
		ShadowActivity.IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(3002, achievements.requestCode);
		assertTrue(achievements.intent.getStringArrayListExtra("unlocked").contains("ach1"));
		// The achievements screen answering with 10001 makes the game log out.
		result(3002, 10001, null);
		assertTrue(unity().contains("GameCenter.GamecenterLogoutProcess(LogOut)"));
	}

	@Test
	public void matchFromStartToMessageAndDisconnect() {
		signIn();
		// Quick game announces WaitGame and opens the waiting room with 10002; RESULT_OK starts
		// the game.
		request("multiplay.startQuickGame", "3");
		assertTrue(unity().contains("MultiPlay.WaitGame(WaitGame)"));
		assertEquals(10002, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		result(10002, -1, null);
		assertTrue(unity().contains("MultiPlay.StartGame(StartGame)"));
		request("multiplay.sendMessage", "hello");
		// The sent message is expected to come back as MessageReceived.
		assertTrue(unity().contains("MultiPlay.MessageReceived(hello)"));
		controller.pause().stop();
		idle();
		// Stopping the activity leaves the room and reports the disconnect.
		assertTrue(unity().contains("MultiPlay.DisconnectedFromRoom(Challenger exit game.)"));
	}

	@Test
	public void cancelledWaitingRoomLeavesTheRoom() {
		signIn();
		request("multiplay.startQuickGame", "3");
		// The keep-screen-on flag is set while waiting; a cancelled room (0) clears it, and later
		// messages go nowhere.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		result(10002, 0, null);
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		request("multiplay.sendMessage", "hello");
		assertFalse(unity().contains("MultiPlay.MessageReceived(hello)"));
		assertFalse(unity().contains("MultiPlay.StartGame(StartGame)"));
	}
}
