/*
 * Tests the activity's start. It marks itself in front and hands itself to DeviceManager, puts the
 * four databases in place without overwriting an existing one, and registers for push and reports
 * the token. For the push test, a local HTTP server takes the provider's path on port 80. Each
 * request is compared as an unordered set of method and form fields, after the first registration
 * and again on a second start.
 */
package com.talsarel.e130xes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gcm.GCMRegistrar;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfiniteSafeTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	
	@Before
	public void pointDatabasesAtEmptyFolder() {
		// Each test gets a fresh empty folder, so any database found there was placed by onCreate.
		SqliteManager.DB_PATH = folder.getRoot() + "/databases/";
	}
	
	@Test
	public void startHandsItselfToTheBridgesAndTracksBeingInFront() {
		ActivityController<InfiniteSafe> game = Robolectric.buildActivity(InfiniteSafe.class).setup();
		assertTrue(InfiniteSafe.isRunningActivity);
		DeviceManager.setNotification(60);
		assertEquals(1, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
		game.pause();
		assertFalse(InfiniteSafe.isRunningActivity);
	}
	
	@Test
	public void startPutsTheDatabasesInPlaceAndNeverOverwritesThem() {
		Robolectric.buildActivity(InfiniteSafe.class).setup();
		for (int type = 0; type < 4; type++)
			assertTrue(SqliteManager.openDB(type));
		// Row 7 in database 0 is what the second start must not overwrite.
		SqliteManager.nonReturnQuerysFromGameDB(new String[] {"CREATE TABLE save (level INTEGER)", "INSERT INTO save VALUES (7)"}, 0);
		SqliteManager.closeDB(0);
		Robolectric.buildActivity(InfiniteSafe.class).setup();
		assertTrue(SqliteManager.openDB(0));
		// Still 7, so the second onCreate left the existing file in place.
		assertEquals("7", SqliteManager.returnDataFromDB("SELECT level FROM save", 0)[0][0]);
		SqliteManager.closeDB(0);
	}
	
	@Test
	public void startRegistersForPushAndReportsTheTokenToTheProvider() throws Exception {
		// Each request is kept as its method and its form fields.
		BlockingQueue<HashSet<String>> posts = new LinkedBlockingQueue<HashSet<String>>();
		HttpServer provider = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		provider.createContext("/Provider/Client/SNSService", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			// Each request becomes one set, so the order of fields in the body does not matter.
			posts.add(new HashSet<String>(Arrays.asList((exchange.getRequestMethod() + "&" + body).split("&"))));
			// A length of -1 sends the 200 with no body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		provider.start();
		try {
			Robolectric.buildActivity(InfiniteSafe.class).setup();
			// The registration broadcast starts GCMIntentService through GCMBroadcastReceiver;
			// Robolectric only records started services, so the test runs it by hand.
			Intent registration = shadowOf(app).getNextStartedService();
			Robolectric.buildIntentService(GCMIntentService.class, registration).create().handleIntent();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(app.getString(R.string.gcm_registered), ShadowToast.getTextOfLatestToast());
			
			// Encoded the way a form field is; the stored id holds a colon, which URLEncoder turns
			// into %3A.
			String token = URLEncoder.encode(GCMRegistrar.getRegistrationId(app), "UTF-8");
			HashSet<String> expected = new HashSet<String>(Arrays.asList("POST", "gameuid=YOUR_GAME_ID", "market=google",
					"devicetoken=" + token, "country=US", "language=en"));
			// The POST goes out on another thread, so poll waits up to ten seconds; a timeout
			// gives null and fails the assertion.
			assertEquals(expected, posts.poll(10, TimeUnit.SECONDS));
			
			// A second start reports the stored token again and does not register again.
			Robolectric.buildActivity(InfiniteSafe.class).setup();
			// No started service means register was not called again.
			assertNull(shadowOf(app).getNextStartedService());
			assertEquals(expected, posts.poll(10, TimeUnit.SECONDS));
		} finally {
			// Stops at once, so port 80 is free for the next test.
			provider.stop(0);
		}
	}
}
