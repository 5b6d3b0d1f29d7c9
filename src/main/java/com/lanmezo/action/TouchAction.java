/*
 * Lazily created shared receiver for touch and key events; both handlers have empty bodies, so
 * events are accepted and ignored.
 */
package com.lanmezo.action;

import android.view.KeyEvent;
import android.view.MotionEvent;

public class TouchAction {

	public static TouchAction instance = null;
	public static TouchAction getInstance() 
	{
		if(instance == null)
		{
			synchronized (TouchAction.class) {
				if(instance == null)
					instance = new TouchAction();
			}
		}
		return instance;
	}
	
	public void onTouchEvent(MotionEvent event) {
	};
	
	public void onKeyDown(int keyCode, KeyEvent event)
	{
	}
}
