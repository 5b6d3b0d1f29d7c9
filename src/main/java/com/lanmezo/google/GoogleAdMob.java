/*
 * Loads and plays a rewarded video ad for the Unity game and reports the outcome through
 * NativeManager as AdMob.ShowAdCallback messages. initialization() must run first: on the UI
 * thread it fetches the ad object, registers this instance as its listener and installs a crash
 * handler that logs. show() posts to the Handler, whose handleMessage starts an ad load. The SDK
 * then calls onRewardedVideoAdLoaded, which plays the ad, and the reward, close and failure
 * callbacks send onRewarded, onRewardedClosed or onAdFailedToLoad.
 */
package com.lanmezo.google;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.lanmezo.nativemanager.NativeManager;
import com.unity3d.player.UnityPlayer;

public class GoogleAdMob implements RewardedVideoAdListener
{

    private final String tag = "GoogleAdMob";

    private final String mAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    /**
     * Assigned only inside initialization()'s UI-thread runnable, so the handler's load and the
     * loaded callback depend on that having run first.
     */
    private RewardedVideoAd mAd;

    /**
     * Set by onRewarded and cleared by onRewardedVideoAdClosed, so closing after a reward does not
     * also send onRewardedClosed.
     */
    private boolean isRewarded = false;

    public void initialization()
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() 
        {
            public void run() 
            {
                // The new handler's field initializer reads the current default before this call
                // replaces it, so a crash is logged and then passed on to the earlier handler.
                Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExceptionHandler());

                Activity activity = UnityPlayer.currentActivity;

                mAd = MobileAds.getRewardedVideoAdInstance(activity);
                mAd.setRewardedVideoAdListener(GoogleAdMob.this);
            }
        });
    }

    public void show()
    {
        // The worker thread only posts a message; the load itself runs in handleMessage on the
        // thread whose looper the Handler was created with.
        Thread myThread = new Thread ( new Runnable()
        {
            @Override
            public void run()
            {
                handler.sendMessage(handler.obtainMessage());
            }
        });
        myThread.start();
    }

    public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler   {
        
        // The handler this one replaced; it still ends the crashed app.
        private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

        public void uncaughtException(Thread thread, Throwable ex)   {  
            Log.e(tag, "UncaughtException Error!!!: ", ex);
            if (previous != null)
            {
                previous.uncaughtException(thread, ex);
            }
        }
    }

    // Loads the rewarded video ad; it is shown once loading completes.
    Handler handler = new Handler() 
    {  
        @Override  
        public void handleMessage(Message msg)
        {
            synchronized (mLock) 
            {
                AdRequest adRequest = new AdRequest.Builder().build();

                mAd.loadAd(mAdUnitId, adRequest);
            }
        }  
    };
    private final Object mLock = new Object();

    @Override
    public void onRewarded(RewardItem item)
    {
        Log.w(tag, "onRewarded");
        isRewarded = true;
        NativeManager.instance.call("AdMob.ShowAdCallback", "onRewarded");
    }

    @Override
    public void onRewardedVideoAdClosed()
    {
        Log.w(tag, "onRewardedVideoAdClosed");

        // Closing with no onRewarded first reports onRewardedClosed; after a reward only
        // onRewarded was sent. The flag then resets for the next ad.
        if (!isRewarded)
        {
            NativeManager.instance.call("AdMob.ShowAdCallback", "onRewardedClosed");
        }

        isRewarded = false;
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int result)
    {
        Log.w(tag, "onRewardedVideoAdFailedToLoad");

        NativeManager.instance.call("AdMob.ShowAdCallback", "onAdFailedToLoad");
    }

    @Override
    public void onRewardedVideoAdLeftApplication()
    {
        Log.w(tag, "onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdLoaded()
    {
        Log.w(tag, "onRewardedVideoAdLoaded");

        if (mAd.isLoaded())
        {
            mAd.show();
        }
    }

    @Override
    public void onRewardedVideoAdOpened()
    {
        Log.w(tag, "onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted()
    {
        Log.w(tag, "onRewardedVideoStarted");
    }

}
