/*
 * Forwards the host activity's lifecycle events to the native plugin modules through NativeManager
 * and to Unity, and keeps the screen in immersive mode. onCreate asks the billing, Facebook and
 * AdMob modules to initialize and pauses other music. onResume registers the promotion receiver
 * and onPause unregisters it, with isSetBroadcastListener tracking which state it is in.
 * onActivityResult stores the result in static fields and then notifies the modules, which read
 * the result back through the static getters. getInstance lazily creates one shared instance.
 */
package com.evvolia.musicbeato2jam;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.common.api.GoogleApiClient;
import com.immersion.content.Log;
import com.lanmezo.google.BroadcastListener;
import com.lanmezo.google.GooglePlayServices;
import com.lanmezo.nativemanager.NativeManager;
import com.unity3d.player.UnityPlayer;

public class LifeCycle {

	
	/**
	 * Holds the instance that getInstance creates; it is public, so callers can also read it
	 * directly.
	 */
	public static LifeCycle instance = null;
	public static LifeCycle getInstance()
	{
		// The first check skips the lock once the instance exists. The second check, inside the
		// lock, stops two threads that both passed the first check from each creating an instance.
		if(instance == null)
		{
			synchronized (LifeCycle.class) {
				if(instance == null)
					instance = new LifeCycle();
			}
		}
		return instance;
	}
	
	private BroadcastListener broadcastListener;
	/**
	 * True from a registerReceiver in onResume until the matching unregisterReceiver in onPause,
	 * so repeated resumes register only once.
	 */
	private boolean isSetBroadcastListener = false;
	 
	/**
	 * Holds the last activity result in static fields so modules can read it without parameters.
	 * Each new result overwrites it.
	 */
	private static int requestCode;
	private static int resultCode;
	private static Intent data;
	
	/**
	 * Set by hideSoftKey during onCreate. It stays 0 before then, so onWindowFocusChanged does
	 * nothing until onCreate has run.
	 */
	private int currentApiVersion;
	
	public LifeCycle()
	{
		
	}
	
	public void onCreate() {
        broadcastListener = new BroadcastListener();

        
        //결제, 페이스북, 광고 초기화
        NativeManager.getInstance().request("billing.initialization", null);
        NativeManager.getInstance().request("facebook.initialization", null);
        NativeManager.getInstance().request("admob.initialization", null);
        
        // Any exception from the UI or music steps is swallowed, so onCreate still completes after
        // the module initializations were requested.
        try
        {
        	hideSoftKey();
        	MediaPlayer(false);
        }
        catch(Exception e)
        {
        	
        }
    }

    
    private void MediaPlayer(boolean isplay)
    {
    	// Broadcasts a command to the music service; onCreate passes false, which sends "pause" so
    	// music from other apps stops when the game starts.
    	Intent commandIntent = new Intent("com.android.music.musicservicecommand");
    	if(isplay)
    	{
    		commandIntent.putExtra("command", "play");
    	}
    	else
    	{
    		commandIntent.putExtra("command", "pause");
    	}
    	UnityPlayer.currentActivity.sendBroadcast(commandIntent);
    }
    
    
    private void hideSoftKey()
    {
    	
    	currentApiVersion = android.os.Build.VERSION.SDK_INT;
    	
    	// This work only for android 4.4+
    	if(currentApiVersion >= android.os.Build.VERSION_CODES.KITKAT)
    	{
    		// 5894: immersive sticky, full screen, hidden navigation, stable layout
    		UnityPlayer.currentActivity.getWindow().getDecorView().setSystemUiVisibility(5894);
    		final View decorView = UnityPlayer.currentActivity.getWindow().getDecorView();
    		// Whenever the system bars reappear, for example after a swipe, the fullscreen bit is
    		// cleared and this listener re-applies the immersive flags.
    		decorView.setOnSystemUiVisibilityChangeListener (new View.OnSystemUiVisibilityChangeListener() {

				@Override
				public void onSystemUiVisibilityChange(int visibility) 
				{
					if((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
					{
						decorView.setSystemUiVisibility(5894);
					}
				}
    			
    		});
    	}
    }
    
    public void onStart() {
    	// Reports the activity start to Analytics and reconnects the Google API client only if
    	// getGoogleApiClient returned one. Unity is then told the app came to the foreground.
    	GoogleAnalytics.getInstance(UnityPlayer.currentActivity.getApplicationContext()).reportActivityStart(UnityPlayer.currentActivity);
        
        GoogleApiClient client =  GooglePlayServices.getGoogleApiClient();
        if(client != null)
        	client.connect();
        
        NativeManager.getInstance().call("LifeCycle.applicationWillEnterForeground", "onStart");
    }
    
    public void onStop() {
    	Log.w("LifeCycle","LifeCycle onStop");
    	GoogleAnalytics.getInstance(UnityPlayer.currentActivity.getApplicationContext()).reportActivityStop(UnityPlayer.currentActivity);
    	GoogleApiClient client =  GooglePlayServices.getGoogleApiClient();
    	if(client != null)
    		client.disconnect();
    	
    	// When the activity is no longer visible, game sound is paused and any multiplayer room is
    	// left.
    	NativeManager.getInstance().request("sound.pause", null);
    	NativeManager.getInstance().request("multiplay.leaveRoom", null);
    }
    
    public void onDestroy() {
    }

    public void onPause() {
        Log.w("LifeCycle", "LifeCycle onPause");
        NativeManager.getInstance().call("LifeCycle.applicationDidEnterBackground", "onPause");
    	
    	NativeManager.getInstance().request("sound.pause", null);
        
        // 일시정지 동안에는 구매 갱신 브로드캐스트 수신을 해제함
        UnityPlayer.currentActivity.unregisterReceiver(broadcastListener);
        
        // Cleared so the next onResume registers the receiver again. The unregister above relies
        // on onResume having registered it since the last pause, because the platform rejects
        // unregistering a receiver that is not registered.
        isSetBroadcastListener = false;
    }

    public void onResume() {
        
          //Broadcast Activity Manual Registering ( Registration during runtime )	
    	
        if(broadcastListener == null)
            broadcastListener = new BroadcastListener();

		if(!isSetBroadcastListener){
	        // Only broadcasts whose action is BroadcastListener.promotionAction reach the
	        // listener.
	        IntentFilter promoFilter = new IntentFilter(BroadcastListener.promotionAction);
	        UnityPlayer.currentActivity.registerReceiver(broadcastListener, promoFilter);
	    	isSetBroadcastListener = true;
		}	
    }
    
    public void onWindowFocusChanged(boolean hasFocus)
    {
    	// Re-applies the immersive flags each time the window regains focus, because other windows
    	// or dialogs can reset them.
    	if(currentApiVersion >= android.os.Build.VERSION_CODES.KITKAT && hasFocus)
    	{
    		UnityPlayer.currentActivity.getWindow().getDecorView().setSystemUiVisibility(5894);
    	}
    }
	    
	    public static int getRequestCode(){
	    	return requestCode;
	    }
	    
	    public static int getResultCode(){
	    	return resultCode;
	    }
	    
	    public static Intent getIntentData(){
	    	return data;
	    }

    public void onActivityResult(int reqc, int resultc, Intent i) {
        // These are stored before any request below, so each module's handler (for example
        // FaceBookAction.onActivityResult) reads this result. All four modules are notified
        // whatever the request code is.
        requestCode = reqc;
        resultCode = resultc;
        data = i;

        NativeManager.getInstance().request("billing.onActivityResult", null);
        NativeManager.getInstance().request("multiplay.onActivityResult", null);
        NativeManager.getInstance().request("gamecenter.onActivityResult", null);
        
        NativeManager.getInstance().request("facebook.onActivityResult", null);
    }
}
