/*
 * Checks the local-notification alarm under Robolectric. Two setNotification calls leave one
 * scheduled alarm, and firing it while the game is in front posts nothing. After pause, the same
 * alarm posts notification 1, which opens InfiniteSafe, and shows the local message as a toast.
 * clearAlarm then empties the schedule.
 */
package com.talsarel.e130xes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiveTest {
	@Test
	public void oneAlarmNotifiesOnlyWhileTheGameIsNotRunning() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The parent of any database path is the databases folder; it is set before setup because
		// onCreate copies the databases into it.
		SqliteManager.DB_PATH = app.getDatabasePath("x").getParent() + "/";
		ActivityController<InfiniteSafe> game = Robolectric.buildActivity(InfiniteSafe.class).setup();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		DeviceManager.setNotification(60);
		DeviceManager.setNotification(120);
		// The second call leaves one alarm, not two, so it replaces the first.
		assertEquals(1, alarms.getScheduledAlarms().size());
		PendingIntent alarm = alarms.getNextScheduledAlarm().operation;
		
		alarm.send();
		// Idling the main looper delivers the broadcast that send queued; a check made before it
		// would see nothing either way.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, notifications.size());
		
		game.pause();
		alarm.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = notifications.getNotification(1);
		assertEquals(InfiniteSafe.getLocalNotificationMessage(), ShadowToast.getTextOfLatestToast());
		assertEquals(InfiniteSafe.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		
		DeviceManager.clearAlarm();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}
}
