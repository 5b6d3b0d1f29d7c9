/*
 * Opens store pages from Unity. callHome opens the developer's page, preferring the Play Store app
 * and falling back to a plain VIEW intent. callMarket opens this app's details through a market
 * URI. callShop hands off to CallShop.
 */
package com.lanmezo.action;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

public class EvvoliaAction {

	public void callHome()
	{
		Activity current = UnityPlayer.currentActivity;
		Intent it = null;
		
		// Check if the Market application is installed.
		try {
			// getApplicationInfo throws NameNotFoundException when the Play Store package is
			// absent, which leads to the web fallback in the catch.
			ApplicationInfo info = current.getPackageManager()
					.getApplicationInfo("com.android.vending", 0);
			if (info.packageName.equals("com.android.vending")) {
				it = current.getPackageManager().getLaunchIntentForPackage(
							"com.android.vending");
				// Reuses the Play Store's launch intent but switches it to VIEW with the web URL,
				// so the store app itself opens the page.
				it.setAction(Intent.ACTION_VIEW);
				it.addCategory(Intent.CATEGORY_BROWSABLE);
				Uri uri = Uri
						.parse("http://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID");
				it.setData(uri);

			} else {
				// Reached only if the returned package name differs from the one queried.
				Uri uri = Uri
						.parse("http://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID");
				it = new Intent(Intent.ACTION_VIEW, uri);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Uri uri = Uri
					.parse("http://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID");
			it = new Intent(Intent.ACTION_VIEW, uri);
		}

		current.startActivity(it);
	}
	
	public void callMarket()
	{
		Activity current = UnityPlayer.currentActivity;
		Uri uri = Uri.parse("market://details?id=com.evvolia.musicbeato2jam");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		// Requires an app that handles market URIs; otherwise startActivity throws
		// ActivityNotFoundException.
		current.startActivity(it);
	}
	
	public void callShop()
	{
		Activity activity = UnityPlayer.currentActivity;
		CallShop.showCallShop(activity);

	}
}
