/*
 * Runs as the game's activity: onCreate reads the local-notification texts, hands itself to
 * DeviceManager and SqliteManager, copies missing databases, then either starts GCM registration
 * or reports an already stored id to the provider through DaveNetwork. onResume and onPause keep
 * the static isRunningActivity flag. The one-line public methods forward to the ads, analytics,
 * game-services, social and store classes.
 */
package com.talsarel.e130xes;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

import java.util.Locale;

import standin.Ads;
import standin.Analytics;
import standin.GameServices;
import standin.Social;
import standin.Store;

/**
 * The game's activity: hands itself to the static bridges, registers for push and does the
 * services that DeviceManager passes on.
 */
public class InfiniteSafe extends Activity {
	public static final String PACKAGE_NAME = "com.talsarel.e130xes";
	/** The store this build is published in, as the provider server knows it. */
	public static final String MARKET = "google";
	/** True only while the activity is in front. */
	public static boolean isRunningActivity = false;
	/**
	 * Static so the getters can serve code that holds no activity; both stay empty until the first
	 * onCreate reads them from resources.
	 */
	private static String localNotificationTitle = "";
	private static String localNotificationMessage = "";
	/**
	 * Holds the last answer of Store.restorePurchases; it is false until RestorePurchase runs, and
	 * each call replaces it.
	 */
	private boolean restoreItem = false;
	
	// Shows the messages GCMIntentService sends to the UI.
	private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Toast.makeText(context, intent.getStringExtra("Message"), Toast.LENGTH_LONG).show();
		}
	};
	
	public static String getLocalNotificationTitle() { return localNotificationTitle; }
	public static String getLocalNotificationMessage() { return localNotificationMessage; }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		localNotificationTitle = getString(R.string.app_name);
		localNotificationMessage = getString(R.string.local_notification_message);
		
		DeviceManager.setContext(this);
		DeviceManager.setMainActivity(this);
		SqliteManager.setContext(this);
		SqliteManager.setInfiniteSafe(this);
		SqliteManager.copyMissingDatabases();
		
		// Registered before GCM registration starts, so the toast receiver is already listening
		// when the registration result is broadcast.
		registerReceiver(messageReceiver, new IntentFilter(ImportantDefine.INTENT_NAME));
		// An empty id means nothing is stored yet: register answers later and GCMIntentService
		// reports the new id, as InfiniteSafeTest shows, while a stored id is reported again on
		// every create.
		String regId = GCMRegistrar.getRegistrationId(this);
		if (regId.equals(""))
			GCMRegistrar.register(this, ImportantDefine.GCM_SENDER_ID);
		else
			reportPushToken(regId);
	}
	
	/** Tells the provider server where to push to this device. */
	static void reportPushToken(String registrationId) {
		// Country and language come from the default locale at call time; InfiniteSafeTest expects
		// US and en.
		Locale locale = Locale.getDefault();
		new DaveNetwork().SNSSetting(ImportantDefine.GAME_ID, MARKET, registrationId, locale.getCountry(), locale.getLanguage());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isRunningActivity = true;
	}
	
	@Override
	protected void onPause() {
		// Cleared before super.onPause; AlarmReceiveTest shows that a fired alarm posts its
		// notification only once this is false.
		isRunningActivity = false;
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Must stay paired with registerReceiver in onCreate, since unregistering a receiver that
		// is not registered throws IllegalArgumentException.
		unregisterReceiver(messageReceiver);
		super.onDestroy();
	}
	
	public void setAchievement(int n) { GameServices.unlockAchievement(n); }
	public void showAchievementBoard() { GameServices.showAchievements(this); }
	public void tagEvent(String tag) { Analytics.tagEvent(tag); }
	public void beginSection(String sectionTag) { Analytics.beginSection(sectionTag); }
	public void endSection(String sectionTag) { Analytics.endSection(sectionTag); }
	public void showInterstitial() { Ads.showInterstitial(this); }
	public void showBanner() { Ads.showBottomBanner(this); }
	public void postToWall(String[] posts) { Social.postToWall(this, posts); }
	public boolean isRestorePurchase() { return restoreItem; }
	public void RestorePurchase() { restoreItem = Store.restorePurchases(this); }
}
