/*
 * Routes calls both ways between Unity and the native action objects. request takes an
 * "key.method" string. The key selects a class from classMap, and getAction creates one instance
 * of it on first use and caches it in actionMap. The method is then found by reflection, first
 * with no arguments, then with one String. call works the other way: it splits "Object.Method" and
 * sends the parameter through UnitySendMessage.
 */
package com.lanmezo.nativemanager;

import android.util.Log;

import com.lanmezo.action.AdColonyAction;
import com.lanmezo.action.FaceBookAction;
import com.lanmezo.action.EvvoliaAction;
import com.lanmezo.action.SoundManager;
import com.lanmezo.action.SystemAction;
import com.lanmezo.action.VungleAction;
import com.lanmezo.google.GoogleAdMob;
import com.lanmezo.google.GoogleMultiPlay;
import com.lanmezo.google.GooglePlayAnalytics;
import com.lanmezo.google.GooglePlayServices;
import com.lanmezo.inapp.GoogleBillingAction;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.HashMap;

public class NativeManager {
	
	private static final String TAG = "NativeManager";
	/**
	 * Action classes reach Unity through this field directly, so getInstance must have run before
	 * their callbacks. A manager made with the public constructor does not set it.
	 */
	public static NativeManager instance = null;
	
	/**
	 * Holds one cached action object per key, so state such as the billing connection persists
	 * between requests.
	 */
	private HashMap<String,Object> actionMap;
	private HashMap<String,Class> classMap;
	
	public static NativeManager getInstance() {

		if (instance == null) {
			synchronized (NativeManager.class) {
				if (instance == null) {					
					instance = new NativeManager();
				}
			}
		}
		return instance;
	}
	
	//constructor
    public NativeManager(){
    	actionMap = new HashMap<String,Object>();
    	
    	classMap = new HashMap<String,Class>();
    	// Keys match the first segment of the action string that Unity sends.
    	classMap.put("system", SystemAction.class);
    	classMap.put("sound", SoundManager.class);
    	classMap.put("gamecenter", GooglePlayServices.class);
    	classMap.put("multiplay", GoogleMultiPlay.class);
    	classMap.put("analytics", GooglePlayAnalytics.class);
    	classMap.put("evvolia", EvvoliaAction.class);
    	classMap.put("billing", GoogleBillingAction.class);
    	classMap.put("facebook", FaceBookAction.class);
    	
    	classMap.put("vungle", VungleAction.class);
    	classMap.put("adcolony", AdColonyAction.class);    	
    	classMap.put("admob", GoogleAdMob.class);
    }
    
	
	
    //Call from Unity
	public String request(String _action, String _params) {
		
		Log.w("Native", "In request!!!!!!");
		
		String returnValue = "";		
		// "billing.Buy" gives action "billing" and func "Buy". A string with no dot throws here,
		// outside the try block.
		String commands[] = _action.split("\\.");
		String action = commands[0];
		String func = commands[1];
		
		Log.w(TAG, "Call From Unity:" + action + ":" + func + ":" + _params);
		
		try {
			Object obj = getAction(action);		
			Method method;
			
			try {
				// getMethod finds only public methods, inherited ones included.
				method = obj.getClass().getMethod(func);
				if(method.getReturnType().equals(void.class)){
					method.invoke(obj);
					// Void methods return the literal "Void.TPYE" in place of a value.
					returnValue = "Void.TPYE";					
				}
				else{
					// A non-void result must be a String; any other type throws
					// ClassCastException, which the outer catch turns into the return value.
					returnValue = (String)method.invoke(obj);
				}
			}
			catch (NoSuchMethodException e) {
				
				// If no String overload exists either, that second NoSuchMethodException reaches
				// the outer catch.
				if(obj.getClass().getMethod(func, String.class).getReturnType().equals(void.class)){
					obj.getClass().getMethod(func, String.class).invoke(obj, _params);
					returnValue = "Void.TPYE";
				}else{
					returnValue =  (String)obj.getClass().getMethod(func, String.class).invoke(obj, _params);
				}				
			}	
			
		} catch (Exception e) {
			// The caller always gets a string back; a failure returns stack frames in place of the
			// result.
			returnValue = getStackTrace(e);
		}		
		return returnValue;
	}
	
	
	private Object getAction(String action) throws Exception {
		
		Object obj = actionMap.get(action);
		if (obj == null) {
			// An unknown key yields null and a NullPointerException. newInstance needs a public
			// no-argument constructor.
			Class c = classMap.get(action);
			obj = c.newInstance();
			actionMap.put(action, obj);
		}
		return obj;
	}
	
	private String getStackTrace(Exception e) {
		
		String stackTrace = "";
		for (StackTraceElement el : e.getStackTrace()) {
			// Frames are joined with no separator, and the exception message is not included.
			stackTrace += el.toString();
		}
		
		return stackTrace;
	}
	
	
	// call to Unity
	public void call(String command, String param) {
		
		// "BillingAction.Receive_Google" sends to GameObject "BillingAction", method
		// "Receive_Google".
		String commands[] = command.split("\\.");
		String objName = commands[0];
		String method = commands[1];		
		UnityPlayer.UnitySendMessage(objName, method, param);
	}  
}
