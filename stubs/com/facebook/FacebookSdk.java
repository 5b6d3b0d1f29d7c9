/*
 * Stand-in for the Facebook SDK's entry point: initializing only marks it ready.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk
{
	public interface InitializeCallback
	{
		void onInitialized();
	}

	private static boolean initialized = false;

	public static synchronized void sdkInitialize(Context applicationContext, InitializeCallback callback)
	{
		initialized = true;
		if (callback != null)
			callback.onInitialized();
	}

	public static synchronized boolean isInitialized()
	{
		return initialized;
	}
}
