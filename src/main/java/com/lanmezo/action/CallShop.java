package com.lanmezo.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store's page of the developer's apps.
 */
public class CallShop {

	public static void showCallShop(Activity activity)
	{
		Uri uri = Uri.parse("market://dev?id=YOUR_DEVELOPER_ID");
		activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
