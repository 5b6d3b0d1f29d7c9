/*
 * Signs the player in to Google Play Games through a GoogleApiClient and exposes leaderboard and
 * achievement calls to the Unity game, reporting sign-in results as GameCenter.LoginCallback
 * messages. login() builds a new static client and connects. A failed connect lets
 * onConnectionFailed start a single resolution attempt, whose screen result arrives in
 * onActivityResult, which reconnects or reports cancel or fail. onConnected reports
 * "playerId|displayName" only while isConnected is false and isFirstConnected true.
 * GoogleMultiPlay uses the same static client through getGoogleApiClient, and it also calls
 * isOnline.
 */
package com.lanmezo.google;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.evvolia.musicbeato2jam.LifeCycle;
import com.evvolia.musicbeato2jam.R;
import com.lanmezo.nativemanager.NativeManager;
import com.unity3d.player.UnityPlayer;

public class GooglePlayServices implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{

    // Request code used to invoke sign in user interactions.
    private static int RC_SIGN_IN = 9001;
    private static int RC_LEADERBOARD = 3001;
    private static int RC_ACHIEVEMENT = 3002;

    private final String tag = "GooglePlayServices.java";

    private Activity activity = null;

    /**
     * Static so GoogleMultiPlay can reach it; every login() replaces it, so references taken
     * earlier point to a disconnected client.
     */
    private static GoogleApiClient mGoogleApiClient = null;

    /**
     * mResolvingConnectionFailure blocks a second resolution while one runs; mAutoStartSignInflow
     * and mSignInClicked each allow an attempt and are both cleared when one starts.
     */
    private boolean mResolvingConnectionFailure = false;
    private boolean mAutoStartSignInflow = true;
    private boolean mSignInClicked = false;

    /**
     * isFirstConnected turns false after a success, a cancel or a failed resolution, and from then
     * on onConnected reports nothing until logout() resets it.
     */
    private boolean isConnected = false;
    private boolean isFirstConnected = true;

    public GooglePlayServices()
    {
        this.activity = UnityPlayer.currentActivity;
    }

    static public GoogleApiClient getGoogleApiClient()
    {
        return mGoogleApiClient;
    }

    public void login()
    {
        // Each login disconnects the static client and builds a fresh one in its place.
        if (mGoogleApiClient != null)
        {
            mGoogleApiClient.disconnect();
            mGoogleApiClient = null;
        }

        mGoogleApiClient = new GoogleApiClient.Builder(activity)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .addApi(Games.API)
            .addScope(Games.SCOPE_GAMES)
            .build();

        // Marks the attempt as user-started so onConnectionFailed opens the resolution flow for
        // it.
        mSignInClicked = true;
        mGoogleApiClient.connect();
    }

    public void logout()
    {
        // Only resets flags; the client is left as it is, and the next onConnected reports the
        // player again.
        mResolvingConnectionFailure = false;
        mAutoStartSignInflow = true;
        isFirstConnected = true;
        mSignInClicked = false;
        isConnected = false;
    }

    public void showLeaderBoardUI()
    {
        // Does nothing until login() has connected a client.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
        {
            UnityPlayer.currentActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), RC_LEADERBOARD);
        }
    }

    //업적 표시.
    public void showAchievementUI()
    {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
        {
            activity.startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), RC_ACHIEVEMENT);
        }

    }

    //점수 랭킹 입력.
    public void submitScore(String param) 
    {
        // Expects "leaderboardId|score", with the pipe escaped because split takes a regex:
        // "board1|1500" gives id "board1" and score 1500. Parsing runs before the connection
        // check, so a bad number throws even when signed out.
        String[] data = param.split("\\|");

        String leaderboardId = data[0];
        String point = data[1];
        long score = Long.parseLong(point);
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
        {
            Games.Leaderboards.submitScore(mGoogleApiClient, leaderboardId, score); 
        }
    }

    //업적입력.
    public void achievementUnLock(String achievement_id) 
    {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
        {
            Games.Achievements.unlock(mGoogleApiClient, achievement_id); 
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) 
    {
        if (mResolvingConnectionFailure)
        {
            // Already resolving
            return;
        }

        // If the sign in button was clicked or if auto sign-in is enabled,
        // launch the sign-in flow
        if (mSignInClicked || mAutoStartSignInflow)
        {
            mAutoStartSignInflow = false;
            mSignInClicked = false;
            mResolvingConnectionFailure = true;

            // Attempt to resolve the connection failure using BaseGameUtils.
            if (!BaseGameUtils.resolveConnectionFailure(activity, mGoogleApiClient, connectionResult, RC_SIGN_IN, UnityPlayer.currentActivity.getString(R.string.signin_other_error)))
            {
                // No resolution screen could be started, so the attempt ends here with "fail";
                // otherwise the outcome arrives in onActivityResult under RC_SIGN_IN.
                mResolvingConnectionFailure = false;
                isFirstConnected = false;
                NativeManager.getInstance().call("GameCenter.LoginCallback", "fail");
            }
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) 
    {
        if (!isConnected && isFirstConnected)
        {
            // Checked even though the client connected, so a device with neither Wi-Fi nor mobile
            // data reports fail.
            if (!isOnline())
            {
                // Device is offline: report failure
                NativeManager.getInstance().call("GameCenter.LoginCallback", "fail");
            }
            else
            {
                try
                {
                    // An exception while reading the player reports fail and leaves both flags
                    // unchanged, so a later onConnected can report again.
                    String playerId = Games.Players.getCurrentPlayerId(mGoogleApiClient);
                    String displayName = Games.Players.getCurrentPlayer(mGoogleApiClient).getDisplayName();

                    NativeManager.getInstance().call("GameCenter.LoginCallback", playerId + "|" + displayName);

                    isConnected = true;
                    isFirstConnected = false;
                } 
                catch(Exception ex) 
                {
                    NativeManager.getInstance().call("GameCenter.LoginCallback", "fail");
                }
            }
        }
    }

    @Override
    public void onConnectionSuspended(int cause) 
    {
        // Attempt to reconnect
        mGoogleApiClient.connect();
    }

    /**
     * 연결 여부를 알려줌
     * @return 연결 되어 있다면: true 아니면  false
     */
    public static boolean isOnline() 
    {
        boolean online = false;

        // Wi-Fi is checked first, then mobile, and connecting counts as online; a null NetworkInfo
        // for either type raises the caught NullPointerException and leaves the result false.
        try
        {
            ConnectivityManager conMan = (ConnectivityManager)UnityPlayer.currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

            if (wifi == State.CONNECTED || wifi == State.CONNECTING)
            {
                online = true;
            } 
            else
            {
                State mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
                if (mobile == State.CONNECTED || mobile == State.CONNECTING)
                {
                    online = true;
                }
            }
        }
        catch(NullPointerException e) 
        {
        }

        return online;
    }

    public void onActivityResult()
    {
    	int requestCode = LifeCycle.getRequestCode();        
		int resultCode = LifeCycle.getResultCode();
		
        if (requestCode == RC_SIGN_IN)
        {
            // Both flags clear whatever the result, and mAutoStartSignInflow is already false, so
            // a later connection failure is not resolved again until a new login().
            mSignInClicked = false;
            mResolvingConnectionFailure = false;

            if (resultCode == Activity.RESULT_OK)
            {
                // Reconnecting after a successful resolution leads back to onConnected, which
                // sends the player report.
                mGoogleApiClient.connect();
            }
            else if (resultCode == Activity.RESULT_CANCELED)
            {
                NativeManager.getInstance().call("GameCenter.LoginCallback", "cancel");
                isFirstConnected = false;
            }
            else
            {
                // Bring up an error dialog to alert the user that sign-in failed.
                BaseGameUtils.showActivityResultError(UnityPlayer.currentActivity, requestCode, resultCode, R.string.sign_in_failed);
                NativeManager.getInstance().call("GameCenter.LoginCallback", "fail");
                isFirstConnected = false;
            }
        }
        else if(requestCode == RC_LEADERBOARD || requestCode == RC_ACHIEVEMENT) 
        {
        	// A result code of 10001 from either screen is passed to the game as a logout request.
        	if(resultCode == 10001) 
        	{
        		NativeManager.getInstance().call("GameCenter.GamecenterLogoutProcess", "LogOut");
        	}
        }
    }
}
