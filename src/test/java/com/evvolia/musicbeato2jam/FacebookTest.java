/*
 * Tests Facebook login, screenshot sharing and feed posting, starting each test signed out by
 * clearing the current access token. Login is a screen started for a result with code LOGIN, and
 * the tests answer it with result(). A RESULT_OK answer with no data counts as a successful login,
 * after which sharing and posting succeed.
 */
package com.evvolia.musicbeato2jam;

import com.facebook.AccessToken;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FacebookTest extends GameTestCase {

	/**
	 * The request code the login screen is started with; LifeCycleTest routes the same code.
	 */
	private static final int LOGIN = 0xface;

	@Before
	public void signedOut() {
		// JUnit runs the base class's @Before first, so the token is cleared after the activity
		// has launched.
		AccessToken.setCurrentAccessToken(null);
	}

	private void logIn() {
		request("facebook.login", null);
		assertEquals(LOGIN, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		result(LOGIN, -1, null);
	}

	@Test
	public void loginSucceedsCancelsOrFails() {
		assertEquals("false", request("facebook.checkSession", null));
		logIn();
		assertTrue(unity().contains("FaceBookAction.loginCallback(true)"));
		assertEquals("true", request("facebook.checkSession", null));
		request("facebook.login", null);
		// 0 (RESULT_CANCELED) gives cancel, and 2 gives error.
		result(LOGIN, 0, null);
		assertTrue(unity().contains("FaceBookAction.loginCallback(cancel)"));
		request("facebook.login", null);
		result(LOGIN, 2, null);
		assertTrue(unity().contains("FaceBookAction.loginCallback(error)"));
	}

	@Test
	public void screenshotIsSharedOnlyWhenLoggedIn() throws Exception {
		File shot = File.createTempFile("shot", ".png");
		FileOutputStream out = new FileOutputStream(shot);
		// A real 4×4 PNG is written, so the path given to the request points at a decodable image.
		android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Params are "path|x"; while signed out, the request reports fail and starts no share
		// screen.
		request("facebook.screenshotPostURL", shot.getPath() + "|x");
		assertTrue(unity().contains("FaceBookAction.screenshotPostDialogCallback(fail)"));
		logIn();
		request("facebook.screenshotPostURL", shot.getPath() + "|x");
		assertTrue(unity().contains("FaceBookAction.screenshotPostDialogCallback(success)"));
		// The share screen's action identifies it.
		assertEquals("com.facebook.SHARE", shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void feedPostNeedsAToken() {
		request("facebook.sendPost", "hello");
		// Without a token, the post reports no success.
		assertFalse(unity().contains("FaceBookAction.postSuccess(true)"));
		logIn();
		request("facebook.sendPost", "hello");
		assertTrue(unity().contains("FaceBookAction.postSuccess(true)"));
	}
}
