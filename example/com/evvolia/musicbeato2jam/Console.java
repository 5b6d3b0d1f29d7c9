/*
 * Runs the game's activity under Robolectric as a single JUnit test and drives it from standard
 * input, one command per line. main runs the class through JUnitCore so Robolectric's runner
 * builds the Android environment, then exits 0 or 1. run registers an in-process billing service,
 * launches the activity and then handles each line: it answers the last screen with a result, adds
 * an account, or forwards a request to NativeManager and prints the answer. After each step,
 * report runs the main looper, prints only the new Unity messages and started screens, and records
 * the request code that a later "result" line answers.
 */
package com.evvolia.musicbeato2jam;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.lanmezo.nativemanager.NativeManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Unity's scripts and the device user on the Android host: each line of standard input is a
 * request ("action.func [params]"), a screen's result ("result CODE") or a new Google account
 * ("account NAME").
 */
@RunWith(RobolectricTestRunner.class)
public class Console {

	private ActivityController<UnityPlayerActivity> controller;
	private ShadowActivity shadow;
	/**
	 * Counts the Unity log entries already printed; ShadowLog keeps every entry, so report prints
	 * from this index on.
	 */
	private int unityLinesShown = 0;
	/**
	 * Request code of the latest screen started for a result or through an intent sender; it stays
	 * -1 until one appears, and a "result" line is sent to it.
	 */
	private int pendingRequestCode = -1;
	/**
	 * getLastIntentSenderRequest keeps returning the same object, so an identity check stops an
	 * old sender request from replacing a newer code taken from startActivityForResult.
	 */
	private ShadowActivity.IntentSenderRequest lastSenderRequest;

	public static void main(String[] args) {
		org.junit.runner.Result result = new JUnitCore().run(Console.class);
		for (org.junit.runner.notification.Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Registered before the activity is built, so the billing bind made during launch finds
		// this local service.
		Intent bind = new Intent(InAppBillingService.BIND_ACTION).setPackage("com.android.vending");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", InAppBillingService.class.getName()), new InAppBillingService(app));

		// setup() takes the activity through create, start and resume, and the focus change then
		// follows as it would on a device.
		controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		controller.windowFocusChanged(true);
		shadow = shadowOf(controller.get());
		report();

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			// Blank lines and lines starting with "#" are skipped without being echoed.
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			System.out.println("> " + line);
			// The limit of 2 keeps spaces inside the parameters; for example, "billing.Buy
			// o2jam2_shop_dia_001|payload1" gives the action "billing.Buy" and the params
			// "o2jam2_shop_dia_001|payload1", and a single word gives null params.
			String[] parts = line.split(" ", 2);
			String rest = parts.length > 1 ? parts[1] : null;
			if (parts[0].equals("result")) {
				// The result carries no data Intent; a missing code makes parseInt throw, which
				// ends the run as a failure.
				shadow.callOnActivityResult(pendingRequestCode, Integer.parseInt(rest), null);
			} else if (parts[0].equals("account")) {
				shadowOf(AccountManager.get(app)).addAccount(new Account(rest, "com.google"));
			} else {
				// Any other first word is a request; its string answer is printed, and the loop
				// below then waits at most 20 × 10 ms for posted work.
				System.out.println(NativeManager.getInstance().request(parts[0], rest));
				// Work handed to the main looper from another thread (GoogleAdMob.show) arrives shortly.
				for (int i = 0; i < 20 && shadowOf(Looper.getMainLooper()).isIdle(); i++)
					Thread.sleep(10);
			}
			report();
		}
		System.out.println("> (end of input)");
		// Tearing the activity down lets its pause, stop and destroy messages appear in the final
		// report.
		controller.pause().stop().destroy();
		report();
	}

	/** Runs the main looper, then prints the messages Unity got and the screens the app opened. */
	private void report() {
		// The looper is run first, so that posted work has logged its messages before they are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		List<ShadowLog.LogItem> unity = ShadowLog.getLogsForTag("Unity");
		for (; unityLinesShown < unity.size(); unityLinesShown++)
			System.out.println("Unity: " + unity.get(unityLinesShown).msg);
		ShadowActivity.IntentForResult forResult;
		// The queue is drained and only the last request code is kept.
		while ((forResult = shadow.getNextStartedActivityForResult()) != null)
			pendingRequestCode = forResult.requestCode;
		ShadowActivity.IntentSenderRequest sender = shadow.getLastIntentSenderRequest();
		if (sender != null && sender != lastSenderRequest) {
			lastSenderRequest = sender;
			pendingRequestCode = sender.requestCode;
		}
		Intent started;
		while ((started = shadow.getNextStartedActivity()) != null) {
			Bundle extras = started.getExtras();
			// Extras are stripped before toUri, so the URI stays short, and are printed as the
			// Bundle instead.
			System.out.println("Screen: " + started.replaceExtras((Bundle) null).toUri(0) + (extras == null ? "" : " " + extras));
		}
	}
}
