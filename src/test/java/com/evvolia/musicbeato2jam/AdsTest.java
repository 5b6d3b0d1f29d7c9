/*
 * Tests the ad requests for AdMob, AdColony and Vungle through NativeManager. Each show should
 * leave one AdMob.ShowAdCallback message in Unity's log: a reward when online, a network-specific
 * failure when offline. AdMob's show posts its work from another thread, so showAdMob waits for it
 * before running the looper. Other tests check that AdMob's initialization still passes crashes to
 * the earlier default handler, and how closing and rewarding callbacks are ordered.
 */
package com.evvolia.musicbeato2jam;

import android.os.Looper;

import com.lanmezo.google.GoogleAdMob;
import com.lanmezo.nativemanager.NativeManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends GameTestCase {

	/** GoogleAdMob.show hands its work to the main looper from a new thread. */
	private void showAdMob() throws InterruptedException {
		request("admob.show", null);
		// Waits at most 500 × 10 ms (5 s) and stops as soon as the main looper has a message;
		// idle() then runs it.
		for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++)
			Thread.sleep(10);
		idle();
	}

	private void showAll() throws InterruptedException {
		showAdMob();
		request("adcolony.initialization", null);
		request("adcolony.show", null);
		request("vungle.initialization", null);
		request("vungle.show", null);
	}

	@Test
	public void eachNetworkRewardsAWatchedVideo() throws Exception {
		showAll();
		String rewarded = "AdMob.ShowAdCallback(onRewarded)";
		// The first Unity message comes from launching the activity, so only the later ones are
		// compared, one reward per network.
		assertEquals(Arrays.asList(rewarded, rewarded, rewarded), unity().subList(1, unity().size()));
		// "Void.TPYE" is the answer for a function that returns nothing, as sound.pause in
		// LifeCycleTest also shows.
		assertEquals("Void.TPYE", request("adcolony.onPause", null));
		assertEquals("Void.TPYE", request("vungle.onResume", null));
	}

	@Test
	public void offlineEachNetworkFails() throws Exception {
		goOffline();
		showAll();
		assertEquals(Arrays.asList("AdMob.ShowAdCallback(onAdFailedToLoad)", "AdMob.ShowAdCallback(AdcolonyFail)",
				"AdMob.ShowAdCallback(VungleFail)"), unity().subList(1, unity().size()));
	}

	@Test
	public void adMobHandsACrashOnToThePlatform() throws Exception {
		final List<Throwable> crashes = new ArrayList<Throwable>();
		// The platform's handler is saved and restored in finally, so later tests get it back.
		Thread.UncaughtExceptionHandler platform = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable ex) {
				crashes.add(ex);
			}
		});
		try {
			request("admob.initialization", null);
			final RuntimeException crash = new RuntimeException("crash");
			Thread worker = new Thread(new Runnable() {
				public void run() {
					throw crash;
				}
			});
			worker.start();
			worker.join();
			// After initialization, an uncaught crash on another thread must still reach the
			// handler that was the default before, exactly once.
			assertEquals(Arrays.asList(crash), crashes);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(platform);
		}
	}

	@Test
	public void adMobClosedBeforeItsReward() {
		// Makes sure the NativeManager singleton exists before GoogleAdMob is built directly
		// rather than through a request.
		NativeManager.getInstance();
		GoogleAdMob admob = new GoogleAdMob();
		admob.onRewardedVideoAdClosed();
		admob.onRewarded(null);
		admob.onRewardedVideoAdClosed();
		// A close before the reward reports onRewardedClosed and the reward reports onRewarded;
		// the close after the reward adds nothing.
		assertEquals(Arrays.asList("AdMob.ShowAdCallback(onRewardedClosed)", "AdMob.ShowAdCallback(onRewarded)"),
				unity().subList(1, unity().size()));
	}
}
