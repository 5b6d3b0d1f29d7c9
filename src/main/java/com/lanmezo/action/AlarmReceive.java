/*
 * Runs when the alarm fires. It reads the text from the intent extras rather than from the static
 * fields, builds a notification with the default sound that opens UnityPlayerNativeActivity when
 * tapped, and posts it.
 */
package com.lanmezo.action;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.evvolia.musicbeato2jam.R;
import com.evvolia.musicbeato2jam.UnityPlayerNativeActivity;

/**
 * Posts the notification scheduled by SystemAction.setNotification, using the title and message it
 * put in the alarm's intent, so they outlast the game's process.
 */
public class AlarmReceive extends BroadcastReceiver{
	public static String title = null;
	public static String msg = null;
	
	NotificationManager mNM;
	Notification mNoti;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so the tap
		// target is always freshly built.
		PendingIntent mPendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, new Intent(context.getApplicationContext(), UnityPlayerNativeActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);
		// The visible title is the app name and the "msg" extra is the body; the "title" extra
		// appears only as the ticker.
		mNoti = new NotificationCompat.Builder(context.getApplicationContext())
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(intent.getStringExtra("msg"))
				.setSmallIcon(R.drawable.app_icon)
				.setTicker(intent.getStringExtra("title"))
				.setAutoCancel(true)
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
				.setContentIntent(mPendingIntent)
				.build();
		
		// Uses the fixed id 1, so a new reminder replaces one that is still showing instead of
		// stacking.
		mNM.notify(1, mNoti);
	}
}
