/*
 * Stand-in for Play services' client: signs in with the device's Google account and reports the
 * outcome on the main looper.
 */
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;

public class GoogleApiClient
{
	public interface ConnectionCallbacks
	{
		void onConnected(Bundle connectionHint);
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener
	{
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder
	{
		private final GoogleApiClient client;

		public Builder(Context context)
		{
			client = new GoogleApiClient(context);
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks)
		{
			client.callbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener)
		{
			client.failedListener = listener;
			return this;
		}

		/**
		 * The API is ignored, while the real builder registers it and refuses calls to APIs that
		 * were never added.
		 */
		public Builder addApi(String api)
		{
			return this;
		}

		public Builder addScope(String scope)
		{
			return this;
		}

		public GoogleApiClient build()
		{
			return client;
		}
	}

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ConnectionCallbacks callbacks;
	private OnConnectionFailedListener failedListener;
	private String accountName;
	private final ArrayList<Runnable> disconnectHooks = new ArrayList<Runnable>();

	private GoogleApiClient(Context context)
	{
		this.context = context;
	}

	public void connect()
	{
		handler.post(new Runnable() {
			@Override
			public void run()
			{
				NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
				Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
				// The result has no error code here, only a resolution or none, unlike the real
				// client.
				if (network == null || !network.isConnected())
				{
					failedListener.onConnectionFailed(new ConnectionResult(null));
				}
				else if (accounts.length == 0)
				{
					PendingIntent chooser = PendingIntent.getActivity(context, 0, AccountManager.newChooseAccountIntent(null, null, new String[] {"com.google"}, false, null, null, null, null), 0);
					failedListener.onConnectionFailed(new ConnectionResult(chooser));
				}
				else
				{
					// The first Google account is taken without asking, while the real client asks
					// the user to choose when several exist.
					accountName = accounts[0].name;
					callbacks.onConnected(null);
				}
			}
		});
	}

	/** Disconnecting ends whatever the services hold for this client, such as a room. */
	public void disconnect()
	{
		accountName = null;
		for (Runnable hook : disconnectHooks)
			hook.run();
		disconnectHooks.clear();
	}

	public boolean isConnected()
	{
		return accountName != null;
	}

	/** The signed-in account's name; for the game services stand-in. */
	public String getAccountName()
	{
		if (accountName == null)
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		return accountName;
	}

	/** Runs once when this client disconnects; for the game services stand-in. */
	public void addDisconnectHook(Runnable hook)
	{
		disconnectHooks.add(hook);
	}
}
