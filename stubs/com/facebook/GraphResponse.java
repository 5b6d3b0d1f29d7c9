/*
 * Stand-in for a Graph API response: its JSON body, null on error.
 */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse
{
	private final JSONObject jsonObject;

	public GraphResponse(JSONObject jsonObject)
	{
		this.jsonObject = jsonObject;
	}

	public JSONObject getJSONObject()
	{
		return jsonObject;
	}
}
