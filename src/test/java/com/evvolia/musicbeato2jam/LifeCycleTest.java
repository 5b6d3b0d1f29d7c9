/*
 * Checks what LifeCycle does with the activity's callbacks. Launch and pause send Unity messages
 * and affect analytics sessions, Facebook's SDK, billing setup and a music-pause broadcast. A
 * window focus change must restore the system UI visibility. The purchases-updated receiver is
 * registered once on resume and removed on pause. Other tests check that activity results, named
 * requests, and touches and keys reach their handlers.
 */
package com.evvolia.musicbeato2jam;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.FacebookSdk;
import com.lanmezo.action.TouchAction;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LifeCycleTest extends GameTestCase {

	/**
	 * Counts registered receivers whose filter has the purchases-updated action; 1 means
	 * registered exactly once.
	 */
	private int purchaseReceivers() {
		int count = 0;
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers())
			if (wrapper.intentFilter.hasAction("com.android.vending.billing.PURCHASES_UPDATED"))
				count++;
		return count;
	}

	@Test
	public void lifecycleReachesUnityServicesAndScreen() {
		assertTrue(unity().contains("LifeCycle.applicationWillEnterForeground(onStart)"));
		assertTrue(logs("GoogleAnalytics").contains("session start: UnityPlayerActivity"));
		assertTrue(FacebookSdk.isInitialized());
		assertTrue(logs("GoogleBillingAction").contains("On Iab Setup Finished Success."));
		// The first broadcast sent at launch asks the music service to pause.
		Intent music = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("com.android.music.musicservicecommand", music.getAction());
		assertEquals("pause", music.getStringExtra("command"));

		View decor = activity.getWindow().getDecorView();
		assertEquals(5894, decor.getSystemUiVisibility());
		decor.setSystemUiVisibility(0);
		controller.windowFocusChanged(true);
		// Visibility is reset to 0, and gaining focus must set it back to 5894.
		assertEquals(5894, decor.getSystemUiVisibility());

		assertEquals(1, purchaseReceivers());
		// A second onResume while already resumed must not register another receiver.
		LifeCycle.getInstance().onResume();
		assertEquals(1, purchaseReceivers());
		controller.pause();
		assertEquals(0, purchaseReceivers());
		assertTrue(unity().contains("LifeCycle.applicationDidEnterBackground(onPause)"));
		controller.stop();
		assertTrue(logs("GoogleAnalytics").contains("session stop: UnityPlayerActivity"));
		// The restart path registers the receiver again.
		controller.restart().start().resume();
		assertEquals(1, purchaseReceivers());
	}

	@Test
	public void activityResultReachesAllFourHandlers() {
		result(1001, 0, null);
		result(10002, -1, null);
		result(3001, 10001, null);
		// Each code reaches its own handler; for example, 1001 with 0 goes to billing. The launch
		// message plus these four make the count.
		result(0xface, 0, null);
		assertEquals(4, unity().size() - 1);
		assertTrue(unity().contains("BillingAction.Receive_BillingCancel(canel)"));
		assertTrue(unity().contains("MultiPlay.StartGame(StartGame)"));
		assertTrue(unity().contains("GameCenter.GamecenterLogoutProcess(LogOut)"));
		assertTrue(unity().contains("FaceBookAction.loginCallback(cancel)"));
		// getRequestCode keeps the last code delivered.
		assertEquals(0xface, LifeCycle.getRequestCode());
	}

	@Test
	public void requestDispatchesByName() {
		assertEquals(String.valueOf(android.os.Build.VERSION.SDK_INT), request("system.getOsVersion", null));
		assertEquals("Void.TPYE", request("sound.pause", null));
		// An unknown function name answers with a stack trace from Class.getMethod, because
		// functions are looked up by name.
		String error = request("system.noSuchFunction", null);
		assertTrue(error, error.contains("java.lang.Class.getMethod"));
		// analytics resolves to a class that names no function
		assertTrue(request("analytics.anything", null).contains("java.lang.Class.getMethod"));
	}

	@Test
	public void touchesAndKeysReachTouchAction() {
		final Object[] got = new Object[2];
		// A stub replaces the singleton to capture events; resetting it to null in finally stops
		// later tests from seeing the stub.
		TouchAction.instance = new TouchAction() {
			@Override
			public void onTouchEvent(MotionEvent event) {
				got[0] = event;
			}

			@Override
			public void onKeyDown(int keyCode, KeyEvent event) {
				got[1] = event;
			}
		};
		try {
			// Arguments: down time 0, event time 0, action, x = 10, y = 10, meta state 0.
			MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
			KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
			activity.onTouchEvent(touch);
			activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, key);
			// assertSame shows the exact event objects are passed on unchanged.
			assertSame(touch, got[0]);
			assertSame(key, got[1]);
		} finally {
			TouchAction.instance = null;
		}
	}
}
