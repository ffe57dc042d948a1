/*
 * Static bridge that lets other code reach device services and the running InfiniteSafe activity
 * without holding references itself. setContext must run before the methods that use _context
 * (device id, store page, web page, vibration, alarms), because those dereference it directly. The
 * methods that forward to the activity do nothing until setMainActivity has stored one. Local
 * reminders are scheduled here as a single alarm that fires AlarmReceive.
 */
package com.talsarel.e130xes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

public class DeviceManager {
	
	// activity variables //////////////////////////////////////////////////////
	private static Context _context; // Context pointer for Activity
	private static InfiniteSafe _infiniteSafe = null;
	
	// Activity setup methods ///////////////////////////////////////////////////
	public static void setContext(Context ctx) {_context = ctx;}
	public static void setMainActivity(InfiniteSafe act) {_infiniteSafe = act;}
	
	// Utility methods //////////////////////////////////////////////////////////
	public static String getDeviceID()
	{
		TelephonyManager tm = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
	
	public static void moveReviewPage()
	{
		Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
		// Opens the store listing for this package through the market scheme, using the same
		// ACTION_VIEW route as openWebPage.
		marketLaunch.setData(Uri.parse("market://details?id=" + InfiniteSafe.PACKAGE_NAME)); 
		_context.startActivity(marketLaunch);
	}
	
	public static void openWebPage( String url )
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(url);
		intent.setData(uri);
		_context.startActivity(intent);
	}
	
	public static void setBadgeNumber( int n )
	{
		// badge number not supported
	}
	public static void setAchievement(int n){
		if ( _infiniteSafe != null )
			_infiniteSafe.setAchievement(n);
	}
	public static void showAchievementBoard(){
		if ( _infiniteSafe != null )
			_infiniteSafe.showAchievementBoard();
	}
	
	public static void setLTVP( String tag )
	{
		if ( _infiniteSafe != null )
			_infiniteSafe.tagEvent(tag);
	}
	public static void setLTVPBegin( String sectionTag )
	{
		if ( _infiniteSafe != null )
			_infiniteSafe.beginSection(sectionTag);
	}
	public static void setLTVPEnd( String sectionTag )
	{
		if ( _infiniteSafe != null )
			_infiniteSafe.endSection(sectionTag);
	}

	public static void playVibrator()
	{
	  Vibrator v = (Vibrator) _context.getSystemService(Context.VIBRATOR_SERVICE);
	  v.vibrate(200L);
	}
	
	public static void setNotification(int seconds) {
		// Cancelling first keeps at most one reminder pending, because clearAlarm builds a
		// PendingIntent with the same request code 0 and the same target as the one set below.
		clearAlarm();
		
		AlarmManager alarmManager = (AlarmManager)_context.getSystemService(Context.ALARM_SERVICE);
	    PendingIntent pIntent = PendingIntent.getBroadcast(_context, 0, new Intent(_context, AlarmReceive.class), PendingIntent.FLAG_UPDATE_CURRENT);
	    
	    // The delay is counted in seconds from now in wall-clock time; for seconds = 60 the alarm
	    // is set 60000 ms after the current time, and RTC_WAKEUP lets it fire while the device
	    // sleeps.
	    long alarmTime = System.currentTimeMillis() + seconds * 1000;
	
	    alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pIntent);
	}
	
	public static void clearAlarm() {
		AlarmManager alarmManager = (AlarmManager)_context.getSystemService(Context.ALARM_SERVICE);
	    PendingIntent pIntent = PendingIntent.getBroadcast(_context, 0, new Intent(_context, AlarmReceive.class), PendingIntent.FLAG_UPDATE_CURRENT);
	    
	    alarmManager.cancel(pIntent);
	}
	
	public static void showInterstitial() {
		if ( _infiniteSafe != null )
			_infiniteSafe.showInterstitial();
	}
	
	public static void showBottomBanner() {
		if ( _infiniteSafe != null )
			_infiniteSafe.showBanner();
	}
	
	public static void postToWall( String[] posts )
	{
		if ( _infiniteSafe != null )
			_infiniteSafe.postToWall(posts);
	}
	
	public static boolean getIsRestoreItem()
	{
		// Returns false when no activity is registered; otherwise it returns what the activity
		// reports for restored purchases.
		if (_infiniteSafe != null && _infiniteSafe.isRestorePurchase())
			return _infiniteSafe.isRestorePurchase();
		return false;
	}
	
	public static void restorePurchase()
	{
		if(_infiniteSafe != null)
			_infiniteSafe.RestorePurchase();
	}
}
