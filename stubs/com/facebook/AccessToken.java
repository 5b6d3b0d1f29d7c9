/*
 * Stand-in for a Facebook access token: the permissions granted at login.
 */
package com.facebook;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken
{
	private static AccessToken current = null;

	private final Set<String> permissions;

	public AccessToken(Collection<String> permissions)
	{
		this.permissions = new HashSet<String>(permissions);
	}

	public Set<String> getPermissions()
	{
		return permissions;
	}

	public static AccessToken getCurrentAccessToken()
	{
		return current;
	}

	public static void setCurrentAccessToken(AccessToken token)
	{
		// The token is held only in memory; the SDK also caches it.
		current = token;
	}
}
