/*
 * Stand-in for sharing through the Graph API without a dialog. No server is reached: a share
 * succeeds when a token with publish permission is current and every photo has a bitmap.
 */
package com.facebook.share;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public final class ShareApi
{
	public static void share(SharePhotoContent content, FacebookCallback<Sharer.Result> callback)
	{
		AccessToken token = AccessToken.getCurrentAccessToken();
		if (token == null || !token.getPermissions().contains("publish_actions"))
		{
			callback.onError(new FacebookException("Sharing needs a token with publish_actions."));
			return;
		}
		for (SharePhoto photo : content.getPhotos())
		{
			if (photo.getBitmap() == null)
			{
				callback.onError(new FacebookException("A photo has no bitmap."));
				return;
			}
		}
		callback.onSuccess(new Sharer.Result());
	}
}
