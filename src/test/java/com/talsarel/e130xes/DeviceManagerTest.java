/*
 * Starts InfiniteSafe, then checks DeviceManager's static calls by their effects: the activities
 * started for a web page and for the review page, the vibrator time and the device id. It also
 * checks the last log line each forwarded call leaves under the Ads, Analytics, GameServices,
 * Social or Store tag.
 */
package com.talsarel.e130xes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {
	private final Application app = RuntimeEnvironment.getApplication();
	
	private InfiniteSafe launch() {
		SqliteManager.DB_PATH = app.getDatabasePath("x").getParent() + "/";
		return Robolectric.buildActivity(InfiniteSafe.class).setup().get();
	}
	
	private String lastLog(String tag) {
		// Throws IndexOutOfBoundsException when nothing was logged under the tag, which fails the
		// test.
		return ShadowLog.getLogsForTag(tag).get(ShadowLog.getLogsForTag(tag).size() - 1).msg;
	}
	
	@Test
	public void utilitiesReachTheDevice() {
		InfiniteSafe game = launch();
		DeviceManager.openWebPage("http://provider.example/news");
		// getNextStartedActivity removes the intent it returns, so the next call reads the review
		// page's intent.
		Intent opened = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://provider.example/news", opened.getDataString());
		DeviceManager.moveReviewPage();
		assertEquals("market://details?id=com.talsarel.e130xes", shadowOf(game).getNextStartedActivity().getDataString());
		
		DeviceManager.playVibrator();
		assertEquals(200L, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		assertEquals("356938035643809", DeviceManager.getDeviceID());
	}
	
	@Test
	public void servicesBehindTheActivityAreReached() {
		launch();
		DeviceManager.setAchievement(3);
		assertEquals("unlock achievement 3", lastLog("GameServices"));
		DeviceManager.showAchievementBoard();
		assertEquals("show achievements board", lastLog("GameServices"));
		DeviceManager.setLTVP("level_clear");
		assertEquals("event level_clear", lastLog("Analytics"));
		DeviceManager.setLTVPBegin("stage1");
		DeviceManager.setLTVPEnd("stage1");
		// Only the prefix is compared, because the milliseconds between begin and end vary.
		assertTrue(lastLog("Analytics").startsWith("section stage1 took "));
		DeviceManager.showInterstitial();
		assertEquals("show interstitial", lastLog("Ads"));
		DeviceManager.showBottomBanner();
		assertEquals("show bottom banner", lastLog("Ads"));
		DeviceManager.postToWall(new String[] {"I opened", "the safe"});
		assertEquals("post to wall: I opened | the safe", lastLog("Social"));
		
		DeviceManager.restorePurchase();
		// Store reports nothing bought by default, so the flag stays false.
		assertFalse(DeviceManager.getIsRestoreItem());
		try {
			Store.setItemBought(true);
			DeviceManager.restorePurchase();
			assertTrue(DeviceManager.getIsRestoreItem());
		} finally {
			Store.setItemBought(false);
		}
	}
}
