/*
 * Base class for the game tests. Before each test it resets the NativeManager and LifeCycle
 * singletons, registers a billing service, launches UnityPlayerActivity and runs the main looper.
 * request and result also run the looper afterwards, so posted work and its Unity messages are in
 * place before a test asserts. unity() and logs() read ShadowLog. Subclasses replace the store by
 * overriding billingService.
 */
package com.evvolia.musicbeato2jam;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.lanmezo.nativemanager.NativeManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Launches the game's activity as Android does and talks to it as Unity's scripts do. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {

	protected Application app;
	protected ActivityController<UnityPlayerActivity> controller;
	protected UnityPlayerActivity activity;

	@Before
	public void launch() {
		// The static singletons would otherwise carry state from an earlier test into this
		// activity.
		NativeManager.instance = null;
		LifeCycle.instance = null;
		app = RuntimeEnvironment.getApplication();
		// This must come before buildActivity, because billing setup binds while the activity
		// launches.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(InAppBillingService.BIND_ACTION).setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "InAppBillingService"), billingService());
		controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		activity = controller.get();
		// Runs work that was posted during launch.
		idle();
	}

	/** The store's billing service that the app binds to. */
	protected InAppBillingService billingService() {
		return new InAppBillingService(app);
	}

	protected String request(String action, String params) {
		// The answer is the request's string result: a value, "Void.TPYE", or an exception's stack
		// trace.
		String answer = NativeManager.getInstance().request(action, params);
		idle();
		return answer;
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void result(int requestCode, int resultCode, Intent data) {
		// The result goes to the activity directly, so its request code need not match a started
		// screen.
		shadowOf(activity).callOnActivityResult(requestCode, resultCode, data);
		idle();
	}

	protected void goOffline() {
		// A null active network makes the app see the device as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** The messages Unity got, as "Object.method(param)". */
	protected static List<String> unity() {
		return logs("Unity");
	}

	/**
	 * ShadowLog keeps every message logged under the tag during the test, so each call returns the
	 * full list, oldest first.
	 */
	protected static List<String> logs(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			lines.add(item.msg);
		return lines;
	}
}
