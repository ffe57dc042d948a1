/*
 * Sends every log line to standard output and starts InfiniteSafe with its databases in the app's
 * own folder. It then runs the service the start asked for, idles the main looper so the resulting
 * toast is shown, and prints that toast.
 */
package com.talsarel.e130xes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app in Robolectric as Android would (README: mvn -B test -Dtest=Start), printing what
 * it logs. Robolectric does not run started services itself, so this runs the one the start asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		SqliteManager.DB_PATH = app.getDatabasePath("x").getParent() + "/";
		Robolectric.buildActivity(InfiniteSafe.class).setup();
		Intent started = shadowOf(app).getNextStartedService();
		// Null when onCreate found a stored registration id and reported it instead of
		// registering.
		if (started != null)
			Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		Thread.sleep(2000); // the provider registration goes out on its own thread
	}
}
