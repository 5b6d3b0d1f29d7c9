/*
 * Answers device and app queries from Unity with strings read from Android services and Build;
 * nothing is cached, so every call reads current values. setNotification writes the reminder text
 * both to AlarmReceive's static fields and to the alarm intent's extras. It then sets a repeating
 * alarm whose broadcast AlarmReceive handles.
 */
package com.lanmezo.action;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.immersion.content.Log;
import com.unity3d.player.UnityPlayer;

import java.util.Calendar;
import java.util.Locale;

public class SystemAction {
	
	
	String TAG = "SystemAction";
	
	public String getMacAddress()
	{
		 WifiManager wifiManager = (WifiManager) UnityPlayer.currentActivity.getSystemService(Context.WIFI_SERVICE);
         WifiInfo wifiInfo = wifiManager.getConnectionInfo();
         String macAddress = wifiInfo.getMacAddress();
         
         return macAddress;
	}

	public String getOsVersion()
	{
		String apilevel = "";
		
		// Appending the int to an empty string turns the API level into text, e.g. 19 becomes
		// "19".
		apilevel += android.os.Build.VERSION.SDK_INT;
		
		return apilevel;
	}
	
	public String getDeviceModel()
	{
		 return android.os.Build.MODEL;
	}
	
	public String getDeviceBrand()
	{
		return android.os.Build.BRAND;
	}
	
	public String getDeviceLanguage()
	{
		// The language is named in the default locale's language, not as a code.
		return UnityPlayer.currentActivity.getResources().getConfiguration().locale.getDisplayLanguage();
	}
	
	public String getNetworkCountry()
	{
		Activity context = UnityPlayer.currentActivity;
		TelephonyManager tm = (TelephonyManager) context.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
	    String iso = tm.getNetworkCountryIso();
	    
	    String locale = null;
	    // The network ISO can be empty, for example without a mobile network; the locale's country
	    // is then used. The network value is lowercase ("kr") while Locale.getCountry is uppercase
	    // ("KR"), so callers should compare without case.
	    if(iso != null && iso.length() >= 2)
	    {
	    	locale = iso;
	    }
	    else
	    {
	    	locale = Locale.getDefault().getCountry();
	    }
	    return locale;
	}
	
	public String getDeviceId()
	{
	    String deviceId;
	    String android_id = android.provider.Settings.Secure.getString(UnityPlayer.currentActivity.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
	    
	    // ANDROID_ID is preferred; the hardware serial is read by reflection only when it is null,
	    // and null is returned if that also fails.
	    if (android_id != null)
	    	deviceId = android_id;
	    else
	    {
	             try {
	                 deviceId = (String) android.os.Build.class.getField("SERIAL").get(null);
	             } catch (Exception e) {
	                 // ignore Exception
	            	 deviceId = null;
	             }
	    }
	    return deviceId;
	}
	
	public String getVersion()
	{
		PackageInfo packageInfo = null;
		try {
			packageInfo = UnityPlayer.currentActivity.getPackageManager().getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String versionName = packageInfo.versionName;
		return versionName;
	}
	/**
	 * Schedules a weekly notification every Friday at 18:00.
	 * @param params title|msg
	 */
	public void setNotification(String params)
	{
		Log.w(TAG, "In setNotification");
		// Splits on a literal pipe, e.g. "Hi|Come back" gives title "Hi" and message "Come back";
		// anything after a second pipe is dropped.
		String[] notiArr = params.split("\\|");
		
		AlarmReceive.title = notiArr[0];
		AlarmReceive.msg = notiArr[1];
		
		Intent intent = new Intent(UnityPlayer.currentActivity, AlarmReceive.class);
		intent.putExtra("title", notiArr[0]).putExtra("msg", notiArr[1]);
		// The same request code and intent are used on each call, so scheduling again replaces the
		// earlier alarm and its text.
		PendingIntent sender = PendingIntent.getBroadcast(UnityPlayer.currentActivity, 817, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// The calculation starts from the current date and time.
		Calendar cal = Calendar.getInstance();
		cal.setTime(Calendar.getInstance().getTime());
		
		int dayNum = cal.get(Calendar.DAY_OF_WEEK);
		// On a Friday, the date jumps a full week, so today is skipped even before 18:00; dayNum
		// still equals FRIDAY, so the loop below does not run. Otherwise the loop steps forward
		// day by day, e.g. from Tuesday it adds 3 days to reach Friday.
		if(dayNum == Calendar.FRIDAY)
		{
			cal.add(Calendar.DATE, 7);
		}
		
		while(dayNum != Calendar.FRIDAY)
		{
			cal.add(Calendar.DATE, 1);
			dayNum = cal.get(Calendar.DAY_OF_WEEK);
		}
		// Sets 18:00:00 on the chosen date; milliseconds keep their current value because this
		// overload does not reset them.
		cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 18, 0, 0);
		
		AlarmManager am = (AlarmManager)UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE);
		long sevenDay = AlarmManager.INTERVAL_DAY * 7;
		// RTC_WAKEUP wakes the device at the first Friday, then repeats every 7 days. Being
		// inexact, the system may shift each delivery to batch it with other alarms.
		am.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sevenDay, sender);
		
	}
	
}
