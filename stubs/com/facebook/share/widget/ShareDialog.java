/*
 * Stand-in for the Facebook share dialog: opens the share screen with the number of photos.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.SharePhotoContent;

public final class ShareDialog
{
	public static void show(Activity activity, SharePhotoContent content)
	{
		activity.startActivity(new Intent("com.facebook.SHARE").putExtra("photo_count", content.getPhotos().size()));
	}
}
