/*
 * An Android activity that makes a UnityPlayer its content view and forwards the lifecycle
 * callbacks it overrides, plus focus changes and activity results, to the LifeCycle singleton.
 * Each forward happens after the framework's own handling. Touches and key presses go to
 * TouchAction before the default handling, and the framework's return value is kept.
 */
package com.evvolia.musicbeato2jam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lanmezo.action.TouchAction;
import com.unity3d.player.UnityPlayer;

/**
 * Hosts the Unity view and hands the activity's lifecycle to LifeCycle, and touches and keys to
 * TouchAction.
 */
public class UnityPlayerNativeActivity extends Activity
{
	/**
	 * Protected so that subclasses can reach the player.
	 */
	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Android requires super in each lifecycle callback. Calling it first means the framework
		// state is in place before LifeCycle reacts.
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		LifeCycle.getInstance().onCreate();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		LifeCycle.getInstance().onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		LifeCycle.getInstance().onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		LifeCycle.getInstance().onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		LifeCycle.getInstance().onStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		LifeCycle.getInstance().onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		LifeCycle.getInstance().onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		LifeCycle.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// TouchAction only observes the event; it can't consume it, because the return value still
		// comes from super.
		TouchAction.getInstance().onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		TouchAction.getInstance().onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}
}
