/*
 * Stand-in for a Graph API request. No server is reached: a request with an access token answers
 * with the new object's id, one without it answers with an error.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest
{
	public interface Callback
	{
		void onCompleted(GraphResponse response);
	}

	private static int objectCount = 0;

	private final AccessToken accessToken;
	private final String graphPath;
	private final Callback callback;

	public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback)
	{
		this.accessToken = accessToken;
		this.graphPath = graphPath;
		this.callback = callback;
	}

	public void executeAsync()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run()
			{
				JSONObject body = null;
				if (accessToken != null)
				{
					try
					{
						body = new JSONObject().put("id", graphPath + "/" + (++objectCount));
					}
					catch (JSONException e)
					{
						throw new IllegalStateException(e);
					}
				}
				callback.onCompleted(new GraphResponse(body));
			}
		});
	}
}
