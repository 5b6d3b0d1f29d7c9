/*
 * Tests the system.* and evvolia.* requests. The device getters must answer the values configured
 * on the Robolectric shadows, and the network country must fall back to the locale when empty.
 * setNotification must schedule a weekly wake-up alarm for Friday 18:00; when that alarm fires, it
 * posts a notification even with no activity left. Without a separator, setNotification throws.
 * The store links must open the developer, app and shop pages, pinned to the store app only when
 * it is installed.
 */
package com.evvolia.musicbeato2jam;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lanmezo.action.AlarmReceive;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SystemActionTest extends GameTestCase {

	@Test
	public void deviceGettersAnswerTheDevicesValues() {
		// The MAC is set on the WifiInfo shadow that the getter reads.
		shadowOf(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()).setMacAddress("02:11:22:33:44:55");
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("02:11:22:33:44:55", request("system.getMacAddress", null));
		assertEquals(Build.MODEL, request("system.getDeviceModel", null));
		assertEquals(Build.BRAND, request("system.getDeviceBrand", null));
		assertEquals(Locale.getDefault().getDisplayLanguage(), request("system.getDeviceLanguage", null));
		assertEquals("a1b2c3", request("system.getDeviceId", null));
		assertEquals("1.0", request("system.getVersion", null));
	}

	@Test
	public void networkCountryFallsBackToTheLocale() {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setNetworkCountryIso("kr");
		assertEquals("kr", request("system.getNetworkCountry", null));
		shadowOf(tm).setNetworkCountryIso("");
		// An empty ISO code makes the answer fall back to the default locale's country.
		assertEquals(Locale.getDefault().getCountry(), request("system.getNetworkCountry", null));
	}

	@Test
	public void notificationIsScheduledWeeklyOnFridayEvening() throws Exception {
		long now = System.currentTimeMillis();
		// Params are "ticker|text"; the title comes from app_name, as asserted below.
		assertEquals("Void.TPYE", request("system.setNotification", "Weekly|Come back"));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms.
		assertEquals(7L * 24 * 60 * 60 * 1000, alarm.interval);
		// The trigger must be strictly after now and within 8 days. For example, at Friday 19:00
		// it lands 6 days 23 hours ahead, and at Friday 17:00 one hour ahead.
		assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime < now + 8L * 24 * 60 * 60 * 1000);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		// Calendar.getInstance uses the default time zone, so the day and hour are checked in
		// local time.
		assertEquals(Calendar.FRIDAY, at.get(Calendar.DAY_OF_WEEK));
		assertEquals(18, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, at.get(Calendar.MINUTE));

		// The alarm fires after the game's process was killed.
		UnityPlayer.currentActivity = null;
		// With these statics cleared, the notification text must come from something that outlives
		// the process.
		AlarmReceive.title = null;
		AlarmReceive.msg = null;
		// Firing the PendingIntent broadcasts to AlarmReceive; idle() delivers it.
		alarm.operation.send();
		idle();
		// The notification is posted with id 1.
		Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals(app.getString(R.string.app_name), shadowOf(posted).getContentTitle().toString());
		assertEquals("Come back", shadowOf(posted).getContentText().toString());
		assertEquals("Weekly", posted.tickerText.toString());
		assertEquals(R.drawable.app_icon, posted.icon);
		Intent open = shadowOf(posted.contentIntent).getSavedIntent();
		// Tapping the notification opens UnityPlayerNativeActivity.
		assertEquals(UnityPlayerNativeActivity.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void notificationWithoutSeparatorSchedulesNothing() {
		String answer = request("system.setNotification", "title");
		// Without "|", the function throws, the answer carries the stack trace, and no alarm is
		// set.
		assertTrue(answer, answer.contains("java.lang.reflect.Method.invoke"));
		assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
	}

	@Test
	public void storeLinksOpenTheirPages() {
		String developerPage = "http://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID";
		request("evvolia.callHome", null);
		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, home.getAction());
		assertEquals(developerPage, home.getDataString());
		// With no store installed, the page opens without a component, so any handler may take it.
		assertNull(home.getComponent());

		PackageInfo store = new PackageInfo();
		store.packageName = "com.android.vending";
		shadowOf(app.getPackageManager()).installPackage(store);
		ComponentName storeMain = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(storeMain);
		// Installs a store package with a launcher activity, so that callHome can find the store.
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(storeMain, launcher);
		request("evvolia.callHome", null);
		home = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, home.getAction());
		assertEquals(developerPage, home.getDataString());
		assertEquals("com.android.vending", home.getComponent().getPackageName());
		// Now the same page is pinned to the store package and marked BROWSABLE.
		assertTrue(home.hasCategory(Intent.CATEGORY_BROWSABLE));

		request("evvolia.callMarket", null);
		// callMarket opens the app's own details page by package name.
		assertEquals("market://details?id=com.evvolia.musicbeato2jam", shadowOf(app).getNextStartedActivity().getDataString());
		request("evvolia.callShop", null);
		Intent shop = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, shop.getAction());
		// callShop opens CallShop's market developer URI.
		assertTrue(shop.getDataString().contains("YOUR_DEVELOPER_ID"));
	}
}
