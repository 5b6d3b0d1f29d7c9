/*
 * Bridges the Facebook SDK to Unity; results go back through NativeManager.call as short strings.
 * initialization starts the SDK and, once it reports ready, creates the shared CallbackManager and
 * registers the login callback, so login and onActivityResult depend on that having finished.
 * LifeCycle stores each activity result and requests "facebook.onActivityResult", which lands in
 * onActivityResult here and passes the result to the callback manager so login results arrive.
 * screenshotPostURL shares a saved image; sendPost writes a feed post through the Graph API.
 */
package com.lanmezo.action;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.evvolia.musicbeato2jam.LifeCycle;
import com.lanmezo.nativemanager.NativeManager;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class FaceBookAction {
	
	/**
	 * Null until the SDK's onInitialized runs setCallbackManager, which is why onActivityResult
	 * checks it.
	 */
	public static CallbackManager callbackManager = null;
	private String tag = "FacebookAction";
	/**
	 * Holds the decoded screenshot from decoding until a share callback fires; each callback
	 * resets it to null.
	 */
	Bitmap bitmap = null;
	
	
	public void initialization()
	{
		FacebookSdk.sdkInitialize(UnityPlayer.currentActivity.getApplicationContext() , new FacebookSdk.InitializeCallback(){
			@Override
			public void onInitialized()
			{
				setCallbackManager();
			}
		});
	}
	
	public String checkSession()
	{
		Log.w(tag, "In Facebook checkSession");
		AccessToken accesstoken = AccessToken.getCurrentAccessToken();
		// Returned as the text "true" or "false" for Unity; only the presence of a current token
		// is checked, not whether it has expired.
		return (accesstoken != null) ? "true" : "false";
	}
	
	private void setCallbackManager()
	{
		
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager, 
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						NativeManager.getInstance().call("FaceBookAction.loginCallback", "true");
					}

					@Override
					public void onCancel() {
						NativeManager.getInstance().call("FaceBookAction.loginCallback", "cancel");
					}

					@Override
					public void onError(FacebookException exception) {
						NativeManager.getInstance().call("FaceBookAction.loginCallback","error");
					}
		});
		
	}
	
	public void login()
	{
		// If the SDK is not ready, this only logs, and Unity receives no login callback.
		if(FacebookSdk.isInitialized() == false)
		{
			Log.w(tag, "isInitalized" + FacebookSdk.isInitialized());
		}
		else
		{
			// The login UI starts an activity, so it is launched on the UI thread.
			UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
				@Override
				public void run()
				{
					LoginManager.getInstance().logInWithPublishPermissions(UnityPlayer.currentActivity, Arrays.asList("publish_actions"));
				}
			});
		}
	}
	
	
	// params: imagePath|extra
	public void screenshotPostURL(final String params)
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
			@Override
			public void run()
			{
				try {
					// The input is split on a literal pipe, e.g. "/sdcard/shot.png|x" gives
					// imagePath "/sdcard/shot.png". A missing separator throws and is only logged,
					// and an unreadable file makes decodeFile return null. In either case sharing
					// continues with the current bitmap field.
					String parts[] = params.split("\\|");
					
				    String imagePath = parts[0];
				    String extra = parts[1];
				    
				    BitmapFactory.Options options = new BitmapFactory.Options();
				    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				    bitmap = BitmapFactory.decodeFile(imagePath, options);
				}
				catch(Exception e)
				{
					Log.w(tag, "Facebook Bitmap Null");
				}
				
				SharePhoto photo = new SharePhoto.Builder()
				.setBitmap(bitmap)
				.build();
				
				SharePhotoContent content = new SharePhotoContent.Builder()
				.addPhoto(photo)
				.build();
				
				
				// Opens the share dialog and also posts the same content directly through
				// ShareApi. Only the ShareApi outcome is reported to Unity.
				ShareDialog.show(UnityPlayer.currentActivity, content);
				
				ShareApi.share(content, new FacebookCallback<Sharer.Result>() {
					
					@Override
					public void onSuccess(Sharer.Result result) {
						NativeManager.getInstance().call("FaceBookAction.screenshotPostDialogCallback","success");
						bitmap = null;
					}
					
					@Override
					public void onError(FacebookException e) {
						NativeManager.getInstance().call("FaceBookAction.screenshotPostDialogCallback","fail");
						bitmap = null;
					}
					
					@Override
					public void onCancel() {
						NativeManager.getInstance().call("FaceBookAction.screenshotPostDialogCallback","cancel");
						bitmap = null;
					}
				});
			}
		});
	}
	
	

	public byte[] bitmapToByteArray( Bitmap bitmap ) {
	    ByteArrayOutputStream stream = new ByteArrayOutputStream() ;
	    // PNG is lossless, so the quality value 100 has no effect on the output.
	    bitmap.compress( Bitmap.CompressFormat.PNG, 100, stream) ;
	    byte[] byteArray = stream.toByteArray() ;
	    return byteArray ;
	}
	
	public void sendPost(String msg)
	{
		Bundle params = new Bundle();
		params.putString("name", "TapTapDisco by o2jam");
		params.putString("picture", "http://downloads.example/gsp_ttd/qa/facebook/share_img.png");
		params.putString("link", "https://page.example/");
		params.putString("description", msg);
		 
		// Posts to the user's feed with the current token. Unity is told only of success, judged
		// by a non-null JSON body; other responses send no callback.
		new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/feed", params, HttpMethod.POST, new GraphRequest.Callback(){
			@Override
			public void onCompleted(GraphResponse response) {
				if(response.getJSONObject() != null)
				{
					NativeManager.instance.call("FaceBookAction.postSuccess", "true");
				}
			}
		}).executeAsync();
	}
	
	public void onActivityResult()
	{
		// Reads the result that LifeCycle.onActivityResult stored just before requesting this
		// method.
		int requestCode = LifeCycle.getRequestCode();
	    int resultCode = LifeCycle.getResultCode();
	    Intent data = LifeCycle.getIntentData();
		if(callbackManager != null)
		{
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}
}
