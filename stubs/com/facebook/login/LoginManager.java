/*
 * Stand-in for the Facebook login manager: opens the login screen for a result and turns that
 * result into an access token.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager
{
	public static final int LOGIN_REQUEST_CODE = 0xface;

	private static LoginManager instance;

	private ArrayList<String> pendingPermissions = new ArrayList<String>();

	public static synchronized LoginManager getInstance()
	{
		if (instance == null)
			instance = new LoginManager();
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback)
	{
		callbackManager.registerHandler(LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
			@Override
			public void onActivityResult(int resultCode, Intent data)
			{
				if (resultCode == Activity.RESULT_OK)
				{
					// Every requested permission is granted, while the real SDK grants only those
					// the user accepted.
					AccessToken.setCurrentAccessToken(new AccessToken(pendingPermissions));
					callback.onSuccess(new LoginResult());
				}
				else if (resultCode == Activity.RESULT_CANCELED)
				{
					callback.onCancel();
				}
				else
				{
					callback.onError(new FacebookException("Login failed with result code " + resultCode));
				}
			}
		});
	}

	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions)
	{
		pendingPermissions = new ArrayList<String>(permissions);
		activity.startActivityForResult(new Intent("com.facebook.LOGIN").putStringArrayListExtra("permissions", pendingPermissions), LOGIN_REQUEST_CODE);
	}
}
